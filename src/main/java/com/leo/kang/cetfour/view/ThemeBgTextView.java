/*
 * A TextView whose background is painted with the current theme colour when it is constructed.
 */
package com.leo.kang.cetfour.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ThemeManager;

public class ThemeBgTextView extends TextView {

    public ThemeBgTextView(Context context) {
        super(context);
        applyThemeBackground();
    }

    public ThemeBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyThemeBackground();
    }

    /**
     * Reads the theme colour afresh on each call, so calling it again picks up a changed colour.
     */
    public void applyThemeBackground() {
        int themeColor = ThemeManager.getInstance(getContext()).getThemeColor();
        setBackgroundColor(themeColor);
    }
}
