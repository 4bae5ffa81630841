/*
 * Full-screen dialog that shows a disclaimer with links to the user agreement and privacy policy
 * and records the user's choice. The constructor may start the SDKs first, then setupWindow
 * inflates the layout and bindViews wires the text links and the two buttons. Agree stores true
 * under key_not_show_desclaim and cancel stores false; either then notifies the optional
 * DialogCallback and dismisses.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.leo.kang.cetfour.App;
import com.leo.kang.cetfour.BrowserActivity;
import com.leo.kang.cetfour.R;
import com.umeng.commonsdk.UMConfigure;

public class StartupDisclaimerDialog extends AppCompatDialog {
    public TextView tvTitle;
    public TextView agreeView;
    /**
     * Optional; both button handlers skip it when null.
     */
    private DialogCallback callback;
    public Context context;
    public String privacyUrl;
    public String termsUrl;

    public Button btnOk;
    public Button btnCancel;

    public StartupDisclaimerDialog(Context context) {
        this(context, 0);
    }

    /**
     * Returns without building any content when the dialog has no window, so bindViews never runs
     * and the view fields stay null.
     */
    private void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Features must be requested before content is set, or the platform throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.desclaim_layout, null);
        // Inflated with no parent, so the params are set here to fill the window.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Calls the superclass directly, bypassing this class's setContentView(View) override.
        super.setContentView(view);
        bindViews();

        // A transparent window background leaves only the inflated layout visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Makes the window itself fill the screen, matching the view's own params.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setContentView(View view) {
        // Passes null layout params to the two-argument overload.
        setContentView(view, null);
    }


    private void onAgreeClick(View view) {
        // Stored before the callback and dismiss, so the choice is saved even if the callback
        // throws.
        Prefs.putBoolean2("key_not_show_desclaim", true);
        if (callback != null) {
            callback.onAgree();
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        // Any exception from storing, the callback or dismiss is caught and printed, so cancel
        // never throws into the click handler.
        try {
            Prefs.putBoolean2("key_not_show_desclaim", false);
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isOwnerActive() {
        Activity ownerActivity = getOwnerActivity();
        // True only when an owner activity is set and it is neither finishing nor destroyed.
        return (ownerActivity == null || ownerActivity.isFinishing() || ownerActivity.isDestroyed()) ? false : true;
    }

    public void bindViews() {
        tvTitle = findViewById(R.id.tvTitle);
        agreeView = findViewById(R.id.warning_agree);
        String message = getContext().getResources().getString(R.string.warning_agree_message);
        // Plain text first; the spanned copy below replaces it.
        agreeView.setText(message);
        // The link spans use fixed character offsets 71–77 and 79–84 into this resource string. A
        // reworded or translated message moves them, and one shorter than 84 chars makes setSpan
        // throw IndexOutOfBoundsException.
        SpannableString spannableString = new SpannableString(message);
        ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(Color.parseColor("#1B9AF4"));
        ClickableSpan agreementClickSpan = new ClickableSpan() {
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), BrowserActivity.class);
                intent.putExtra("browser_url", AppUrls.userAgreementUrl);
                getContext().startActivity(intent);
            }

            // Overrides the default link look: blue text on white, no underline.
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(Color.parseColor("#1B9AF4"));
                textPaint.bgColor = Color.parseColor("#FFFFFF");
                textPaint.setUnderlineText(false);
            }
        };
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(Color.parseColor("#1B9AF4"));
        ClickableSpan privacyClickSpan = new ClickableSpan() {
            public void onClick(View view) {
                Uri.parse(AppUrls.privacyPolicyUrl);
                Intent intent = new Intent(getContext(), BrowserActivity.class);
                intent.putExtra("browser_url", AppUrls.privacyPolicyUrl);
                getContext().startActivity(intent);
            }

            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(Color.parseColor("#1B9AF4"));
                textPaint.bgColor = Color.parseColor("#FFFFFF");
                textPaint.setUnderlineText(false);
            }
        };
        // Make the two link ranges inside the message clickable.
        spannableString.setSpan(agreementColorSpan, 71, 77, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(agreementClickSpan, 71, 77, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacyColorSpan, 79, 84, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacyClickSpan, 79, 84, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan onClick
        // handlers.
        agreeView.setMovementMethod(LinkMovementMethod.getInstance());
        agreeView.setText(spannableString);
        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener((View view) -> {
            onAgreeClick(view);
        });
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener((View view) -> {
            onCancelClick(view);
        });
    }

    public void setCallback(DialogCallback dialogCallback) {
        this.callback = dialogCallback;
    }

    public void setContentView(int layoutResID) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        setContentView(LayoutInflater.from(context).inflate(layoutResID, null));
    }


    public void show() {
        super.show();
    }

    public StartupDisclaimerDialog(Context context, int theme) {
        // The theme argument is not used; ProtocolDialog is always applied.
        super(context, R.style.ProtocolDialog);

        // SDKs are started here only when UMConfigure reports them as not yet initialised.
        if (!UMConfigure.isInit) {
            App.app.initSdks();
        }
        setupWindow();
    }
}
