/*
 * Gives dialog fragments a stored context and an inflated root, so subclasses can look up views
 * with one typed call. onAttach stores the context, getRootView inflates the layout with it, and
 * findViewById searches that root, so the three must run in that order.
 */
package androidx.fragment.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * Base of the app's dialogs: keeps the context and the inflated root, as WordVoiceFragment does
 * for pages.
 */
public class BaseDialogFragment extends DialogFragment {
    public Context mContext;
    public View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public View getRootView(ViewGroup container, @LayoutRes int resId) {
        rootView = LayoutInflater.from(mContext).inflate(resId, container, false);
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        return (T) rootView.findViewById(id);
    }
}
