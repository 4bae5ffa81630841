/*
 * Shows a short message as a toast-like Dialog: it builds a non-cancelable dialog with a
 * transparent window background, shifts it by a y offset of 300 in the window attributes, puts the
 * text into the dialog_alert view and shows it. A Handler then dismisses it after 2000 ms, but
 * only if its decor view is still attached.
 */
package com.umeng.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class DialogToastUtil {
    /**
     * Holds the most recently shown dialog; the delayed runnable reads this field when it fires,
     * so it acts on whatever dialog the instance holds at that moment.
     */
    public Dialog dialog = null;

    /**
     * 显示toast
     *
     * @param mContext
     * @param strId
     */
    public void showDialogToast(Context mContext, int strId) {
        // Resolves the string resource and hands the text to the CharSequence overload.
        showDialogToast(mContext, mContext.getResources().getString(strId));
    }

    /**
     * 显示toast
     *
     * @param mContext
     * @param str
     */
    public void showDialogToast(Context mContext, CharSequence str) {
        this.dialog = new Dialog(mContext, R.style.DialogToast);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.y = 300;// 这里可以调toast弹出的位置
        window.setAttributes(wl);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_toast);
        // 拿到自编辑toast对象， 获得textView对象供外层调用
        TextView text = window.findViewById(R.id.dialog_alert);
        text.setText(str);
        dialog.show();
        // 延时两秒消失
        Handler handler = new Handler();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // An activity that went in the meantime has already taken the window away.
                if (dialog.getWindow().getDecorView().isAttachedToWindow()) {
                    dialog.dismiss();
                }
            }
        };
        handler.postDelayed(run, 2000);
    }
}
