/*
 * Shows a modal disclaimer dialog with a title taken from the fragment arguments and an agreement
 * message in which two character ranges are clickable links. Each link opens BrowserActivity with
 * the privacy URL or the user agreement URL. The OK button stores key_not_show_desclaim as true,
 * calls the callback's onConfirm and dismisses the dialog. Cancel stores false, calls onCancel and
 * dismisses. onCreateView requests a title-less window, consumes back and home key presses,
 * inflates the layout, and only then calls initView, which looks up views in that layout.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.BaseDialogFragment;

import com.leo.kang.cetfour.BrowserActivity;
import com.leo.kang.cetfour.R;

public class DisclaimerDialog extends BaseDialogFragment {


    public TextView agreeView;
    public Button okButton;
    public Button cancelButton;
    public Context context;
    public String content;
    public String title;
    public TextView titleView;
    /**
     * newInstance overwrites this static with every dialog it creates, and this class never clears
     * it.
     */
    public static DisclaimerDialog instance;
    /**
     * May be null; both button handlers check it before calling.
     */
    private DialogCallback callback;

    private void onAgreeClicked(View view) {
        Prefs.putBoolean2("key_not_show_desclaim", true);
        if (callback != null) {
            callback.onConfirm();
        }
        // dismissAllowingStateLoss dismisses even after the host's state has been saved, where a
        // plain dismiss would throw IllegalStateException.
        dismissAllowingStateLoss();
    }

    private void onDisagreeClicked(View view) {
        // Exceptions from the callback or the dismiss are caught and printed, so a failure after
        // the preference write leaves the flag stored as false.
        try {
            Prefs.putBoolean2("key_not_show_desclaim", false);
            if (callback != null) {
                callback.onCancel();
            }
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DisclaimerDialog newInstance() {
        instance = new DisclaimerDialog();
        return instance;
    }

    /**
     * Depends on the layout inflated in onCreateView. The title is set only when arguments exist;
     * otherwise the layout's own text stays.
     */
    public void initView() {
        titleView = findViewById(R.id.tvTitle);
        agreeView = findViewById(R.id.warning_agree);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            content = bundle.getString("content");
            titleView.setText(title);

        }

        // 原始文字内容
        String agreeMessage = getResources().getString(R.string.warning_agree_message);

        agreeView.setText(agreeMessage);

        SpannableString spannable = new SpannableString(agreeMessage);
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(Color.parseColor("#1B9AF4"));
        // Each link uses a colour span plus a click span over the same range; updateDrawState
        // repaints the text anyway.
        ClickableSpan privacyClickSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("browser_url", AppUrls.privacyUrl);
                getActivity().startActivity(intent);


            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#1B9AF4"));
                ds.bgColor = Color.parseColor("#FFFFFF");
                ds.setUnderlineText(false);
            }
        };


        ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(Color.parseColor("#1B9AF4"));
        ClickableSpan agreementClickSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                Uri uri = Uri.parse(AppUrls.userAgreementUrl);
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("browser_url", AppUrls.userAgreementUrl);
                getActivity().startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#1B9AF4"));
                ds.bgColor = Color.parseColor("#FFFFFF");
                ds.setUnderlineText(false);
            }
        };


        // The offsets are character indices into the warning_agree_message string. If the text
        // changes, they must be recomputed, and an end past the message length makes setSpan throw
        // IndexOutOfBoundsException.
        spannable.setSpan(privacyColorSpan, 71, 77, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(privacyClickSpan, 71, 77, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannable.setSpan(agreementColorSpan, 79, 84, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(agreementClickSpan, 79, 84, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        agreeView.setMovementMethod(LinkMovementMethod.getInstance());
        agreeView.setText(spannable);


        okButton = findViewById(R.id.btnOk);
        okButton.setOnClickListener(view -> {
            onAgreeClicked(view);
        });

        cancelButton = findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(view -> {
            onDisagreeClicked(view);
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature works only before the window content is set, so it runs first in
        // onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        context = getActivity();

        // block back and home keys so the dialog must be answered
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            // Returning true marks these keys as handled, so the dialog's default back handling,
            // which would cancel it, never runs. Other keys return false and are handled normally.
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                return true;
            }
            return false;
        });

        View rootView = getRootView(container, R.layout.desclaim_layout);
        // Runs after the layout is inflated because initView looks up views within it.
        initView();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Set this before the buttons can be tapped. With no callback, both buttons still write the
     * flag and dismiss the dialog.
     */
    public void setCallback(DialogCallback promptCallback) {
        this.callback = promptCallback;
    }
}
