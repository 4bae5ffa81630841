/*
 * Chooses this LinearLayout's background from key_app_mode in the CET_FOUR preferences. Mode 2
 * gives black_4, mode 3 gives white during DateUtils.isDaytime and black_4 otherwise, and every
 * other value, including the unset default 0, gives white. Each constructor calls applyNightMode
 * once; a later change of mode takes effect only when it is called again.
 */
package com.leo.kang.cetfour.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.leo.kang.cetfour.R;

import unnamed.DateUtils;

public class NightLinearLayout extends LinearLayout {
    public NightLinearLayout(Context context) {
        super(context);
        applyNightMode();
    }

    public void applyNightMode() {
        // The application context is used so every instance reads the same preferences file.
        SharedPreferences prefs = this.getContext().getApplicationContext().getSharedPreferences("CET_FOUR", Context.MODE_PRIVATE);
        int appMode = prefs.getInt("key_app_mode", 0);
        switch (appMode) {
            case 1:
                setBackgroundResource(R.color.white);
                break;
            case 2:
                setBackgroundResource(R.color.black_4);
                break;
            case 3:
                if (DateUtils.isDaytime(getContext().getApplicationContext())) {
                    setBackgroundResource(R.color.white);
                } else {
                    setBackgroundResource(R.color.black_4);
                }
                break;
            default:
                setBackgroundResource(R.color.white);
        }
    }

    public NightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyNightMode();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyNightMode();
    }
}
