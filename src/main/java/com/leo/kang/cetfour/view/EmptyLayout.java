/*
 * A NightFrameLayout that inflates empty_layout into itself and shows a title, which callers can
 * change with setEmptyText. Every constructor calls initView after super.
 */
package com.leo.kang.cetfour.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.leo.kang.cetfour.R;

public class EmptyLayout extends NightFrameLayout {

    public TextView titleView;

    public EmptyLayout(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        // With this as the root, the layout is attached to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, this);
        titleView = findViewById(R.id.tvTitle);
    }

    public void setEmptyText(String msg) {
        // An empty or null message is ignored and the current title stays. titleView is null only
        // if the layout has no tvTitle.
        if (TextUtils.isEmpty(msg) || titleView == null) {
            return;
        }
        titleView.setText(msg);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public EmptyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
}
