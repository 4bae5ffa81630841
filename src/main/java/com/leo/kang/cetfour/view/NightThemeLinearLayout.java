/*
 * Sets this LinearLayout's background from key_app_mode in the CET_FOUR preferences, taking the
 * non-black colour from ThemeManager. Mode 2 means black_4, and mode 3 picks by
 * DateUtils.isDaytime. All other values, the unset default 0 included, use the ThemeManager
 * colour. Each constructor applies it once; changes to the mode or the theme colour show only
 * after applyNightMode runs again.
 */
package com.leo.kang.cetfour.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.leo.kang.cetfour.R;

import unnamed.ThemeManager;
import unnamed.DateUtils;

public class NightThemeLinearLayout extends LinearLayout {
    public NightThemeLinearLayout(Context context) {
        super(context);
        applyNightMode();
    }

    public void applyNightMode() {
        SharedPreferences prefs = this.getContext().getApplicationContext().getSharedPreferences("CET_FOUR", Context.MODE_PRIVATE);
        int appMode = prefs.getInt("key_app_mode", 0);
        // A colour value rather than a resource id, so the light cases use setBackgroundColor;
        // black_4 is still set as a resource.
        int backgroundColor = ThemeManager.getInstance(getContext()).getBackgroundColor();
        switch (appMode) {
            case 1:
                setBackgroundColor(backgroundColor);
                break;
            case 2:
                setBackgroundResource(R.color.black_4);
                break;
            case 3:
                if (DateUtils.isDaytime(getContext().getApplicationContext())) {
                    setBackgroundColor(backgroundColor);
                } else {
                    setBackgroundResource(R.color.black_4);
                }
                break;
            default:
                setBackgroundColor(backgroundColor);
        }
    }

    public NightThemeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyNightMode();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NightThemeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyNightMode();
    }
}
