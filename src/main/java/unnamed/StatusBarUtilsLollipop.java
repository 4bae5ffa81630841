package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The API 21+ form of StatusBarUtils: the window paints the status bar itself.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class StatusBarUtilsLollipop {

    /**
     * Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not draw the bar, and
     * setStatusBarColor has no visible effect.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * The content draws under the status bar; without its background the bar is fully clear,
     * otherwise a light shade keeps its icons readable.
     */
    public static void setStatusBarTransparent(Activity activity, boolean hideStatusBackground) {
        // LAYOUT_STABLE keeps the content insets fixed when the system bars show or hide.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 0x33000000 is black at alpha 0x33, about 20% opacity.
        setStatusBarColor(activity, hideStatusBackground ? Color.TRANSPARENT : 0x33000000);
    }
}
