/*
 * A vertical, centred NightLinearLayout built in code, holding a message TextView above a retry
 * Button. Every constructor calls initView, so both children exist before any setter runs. A
 * button click is forwarded to the RetryListener when one is set. Callers toggle the panel with
 * setErrorVisible and change its text with setErrorMessage.
 */
package com.leo.kang.cetfour.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leo.kang.cetfour.R;

import unnamed.DisplayUtil;

/**
 * Des: 自定义view
 */

public class ErrorLayout extends NightLinearLayout {

    /**
     * While this is null, a click on the retry button does nothing.
     */
    public RetryListener retryListener;
    public TextView messageView;
    public Button retryButton;

    public ErrorLayout(Context context) {
        super(context);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ErrorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // A clickable view takes the touch events it receives, so taps on the panel's empty space
        // don't reach views behind it.
        setClickable(true);
        messageView = new TextView(getContext());
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParams.gravity = Gravity.CENTER;
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, messageParams);

        // The button is 30dp tall and sits 10dp below the message.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(getContext(), 30.0f));
        buttonParams.gravity = Gravity.CENTER;
        buttonParams.topMargin = DisplayUtil.dpToPx(getContext(), 10.0f);
        retryButton = new Button(getContext());
        // Zero padding leaves the full 30dp height for the label.
        retryButton.setPadding(0, 0, 0, 0);
        retryButton.setTextColor(Color.WHITE);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setText(getResources().getString(R.string.retry_msg));
        retryButton.setBackgroundResource(R.drawable.button_selector);
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        addView(retryButton, buttonParams);
    }

    /**
     * @param isShow 设置是否显示错误信息
     */
    public void setErrorVisible(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden panel takes no space in its parent.
        if (isShow) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * @param errorMsg 设置显示的错误信息
     */
    public void setErrorMessage(String errorMsg) {
        messageView.setText(errorMsg);
    }

    public RetryListener getRetryListener() {
        return retryListener;
    }

    /**
     * @param retryListener 设置重试按钮的监听器
     */
    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Callback the retry button invokes on each click.
     */
    public interface RetryListener {
        void onRetry();
    }
}
