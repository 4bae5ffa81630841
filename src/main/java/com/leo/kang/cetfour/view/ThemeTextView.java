/*
 * A TextView whose text colour is set to the current theme colour when it is constructed.
 */
package com.leo.kang.cetfour.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ThemeManager;

public class ThemeTextView extends TextView {

    public ThemeTextView(Context context) {
        super(context);
        applyThemeTextColor();
    }

    public ThemeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyThemeTextColor();
    }

    /**
     * Reads the theme colour afresh on each call, so calling it again picks up a changed colour.
     */
    public void applyThemeTextColor() {
        int themeColor = ThemeManager.getInstance(getContext()).getThemeColor();
        setTextColor(themeColor);
    }
}
