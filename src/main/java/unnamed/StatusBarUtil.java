package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

public class StatusBarUtil {

    /**
     * The window draws under the status bar (BaseActivity), so the toolbar grows by the bar's
     * height and keeps its own content below it.
     */
    public static void adjustToolbar(Activity activity, Toolbar toolbar) {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
        toolbar.getLayoutParams().height += statusBarHeight;
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }

    /**
     * The light status bar flag exists from API 23. On earlier versions, and on null inputs, this
     * returns without change.
     */
    public static void clearLightStatusBar(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        if (activity == null)
            return;
        Window window = activity.getWindow();
        if (window == null)
            return;
        View decorView = window.getDecorView();
        if (decorView == null)
            return;
        int vis = decorView.getSystemUiVisibility();
        // Clears only the light flag; all other visibility flags are kept.
        vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(vis);
    }

    public static void setLightStatusBar(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        if (activity == null)
            return;
        Window window = activity.getWindow();
        if (window == null)
            return;
        View decorView = window.getDecorView();
        if (decorView == null)
            return;
        int vis = decorView.getSystemUiVisibility();
        vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(vis);
    }

    /**
     * Set statusbar color.
     *
     * @param activity Activity
     * @param color    status bar color value
     */
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color) {
        // Uses StatusBarUtilsLollipop from API 21 and StatusBarUtils on API 19–20. Below API 19 it
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtilsLollipop.setStatusBarColor(activity, color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setStatusBarColor(activity, color);
        }
    }

    /**
     * Apply the target alpha on the base color, than set the result color to statusbar
     *
     * @param color base color
     * @param alpha [0,255], 0 will have no effect, 255 will set statusbar to be black
     */
    public static void setStatusBarColorWithAlpha(@NonNull Activity activity, @ColorInt int color, int alpha) {
        setStatusBarColor(activity, applyAlpha(color, alpha));
    }

    public static void makeStatusBarTransparent(@NonNull Activity activity) {
        StatusBarUtil.setStatusBarTransparent(activity, false);
    }

    /**
     * Transparent the statusBar.
     *
     * @param hideStatusBackground whether to hide the status bar background
     */
    public static void setStatusBarTransparent(@NonNull Activity activity, boolean hideStatusBackground) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtilsLollipop.setStatusBarTransparent(activity, hideStatusBackground);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19–20 hideStatusBackground has no effect.
            StatusBarUtils.setTranslucentStatus(activity);
        }
    }

    /**
     * Darkens the color toward black and always returns it fully opaque; the base color's own
     * alpha byte is ignored. For example, 0xFF8040 with alpha 128 gives 0xFF7F4020.
     */
    public static int applyAlpha(@ColorInt int baseColor, int targetAlpha) {
        float alpha = 1f - (float) targetAlpha / 0xFF;
        float r = alpha * ((baseColor >> 16) & 0xFF);
        float g = alpha * ((baseColor >> 8) & 0xFF);
        float b = alpha * (baseColor & 0xFF);
        int color = 0xFF << 24;
        // Adding 0.5 before the cast rounds each channel to the nearest integer.
        color |= (int) (r + 0.5) << 0x10;
        color |= (int) (g + 0.5) << 0x08;
        color |= (int) (b + 0.5);
        return color;
    }

}
