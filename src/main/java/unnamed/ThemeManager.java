package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.leo.kang.cetfour.R;

/**
 * The theme colour chosen in the settings (key_theme_color 1 pink, 2 purple, 3 blue, 4 teal,
 * 5 cyan, 6 green, 7 orange, 8 brown) and the day or night look (key_app_mode).
 */
public class ThemeManager {
    private static final int[] THEME_COLORS = {R.color.theme_pink, R.color.theme_purple, R.color.theme_blue,
            R.color.theme_teal, R.color.theme_cyan, R.color.theme_green, R.color.theme_orange, R.color.theme_brown};
    private final Context context;

    private ThemeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Each call builds a new instance. Only the application context is kept, so no activity is
     * held.
     */
    public static ThemeManager getInstance(Context context) {
        return new ThemeManager(context);
    }

    private boolean isNight() {
        int appMode = Prefs.getInt2("key_app_mode", 0);
        // Mode 2 is always night, and mode 3 is night whenever DateUtils.isDaytime is false. Any
        // other value means day.
        return appMode == 2 || (appMode == 3 && !DateUtils.isDaytime(context));
    }

    /**
     * A colour resource id, as the bottom bar's colour setters take.
     */
    public int getTextColor() {
        int themeId = Prefs.getInt2("key_theme_color", 4);
        // Setting ids are 1-based, so the default 4 maps to index 3, theme_teal. Values outside 1
        // to 8 fall back to toolbar_bg.
        return themeId >= 1 && themeId <= THEME_COLORS.length ? THEME_COLORS[themeId - 1] : R.color.toolbar_bg;
    }

    public int getThemeColor() {
        return ContextCompat.getColor(context, getTextColor());
    }

    public int getColor() {
        return getThemeColor();
    }

    public int getPrimaryColor() {
        return getThemeColor();
    }

    public int getToolbarColor() {
        return getThemeColor();
    }

    /**
     * The toolbar and the theme-coloured panels: the theme colour by day, dark by night.
     */
    public int getBackgroundColor() {
        return isNight() ? ContextCompat.getColor(context, R.color.black_3) : getThemeColor();
    }

    public int getDividerRes() {
        // Returns a colour resource id, not a resolved colour.
        return isNight() ? R.color.black_4 : R.color.c_dddddd;
    }
}
