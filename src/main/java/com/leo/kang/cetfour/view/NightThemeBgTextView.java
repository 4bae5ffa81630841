/*
 * Gives this text view a background chosen by key_app_mode in the CET_FOUR preferences. Mode 2
 * uses the black_4 resource, and mode 3 chooses between the two by DateUtils.isDaytime. Every
 * other value, including the unset default 0, uses the colour ThemeManager supplies. Both
 * constructors apply it once.
 */
package com.leo.kang.cetfour.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.leo.kang.cetfour.R;

import unnamed.ThemeManager;
import unnamed.DateUtils;

public class NightThemeBgTextView extends AppCompatTextView {
    public NightThemeBgTextView(Context context) {
        super(context);
        applyNightMode();
    }

    public void applyNightMode() {
        SharedPreferences prefs = this.getContext().getApplicationContext().getSharedPreferences("CET_FOUR", Context.MODE_PRIVATE);
        int appMode = prefs.getInt("key_app_mode", 0);
        // A colour value rather than a resource id, so it goes through setBackgroundColor; it is
        // fetched even in mode 2, where it goes unused.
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

    public NightThemeBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyNightMode();
    }

}
