/*
 * A confirmation dialog rebuilt from the title and message kept in its arguments. Only the
 * positive button reaches the listener, which the caller sets with setOnClickListener before
 * showing it; cancel just closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks a yes/no question; the listener runs when the user answers yes.
 */
public class MessageDialog extends DialogFragment {
    /**
     * Held only by this instance, not in the arguments bundle; when it is null the positive button
     * only closes the dialog.
     */
    public View.OnClickListener onClickListener;

    /**
     * Title and message go into the arguments so that onCreateDialog can read them back, also
     * after the fragment is recreated.
     */
    public static MessageDialog newInstance(String title, String message) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (onClickListener != null) {
                        // The listener gets the dialog's positive Button view, because
                        // DialogInterface passes only the dialog and the button index.
                        onClickListener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .create();
    }
}
