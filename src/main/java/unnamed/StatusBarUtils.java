/*
 * Paints a colored bar behind a translucent status bar. It places a tagged View at the top of the
 * window's decor view and pushes the activity's first content child down by the status bar height.
 * setStatusBarColor and setTranslucentStatus are the two entry points: the first adds the bar and
 * the margin, the second removes both, and each one turns on the translucent-status window flag.
 * State is kept on the views themselves as tags, so repeated calls find the earlier bar and never
 * add the margin twice.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class StatusBarUtils {
    /**
     * Adds a full-width view with the given height and color at the top of the decor view; its tag
     * is what removeStatusBarView later searches for.
     */
    private static View addStatusBarView(Activity activity, int color, int statusBarHeight) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        params.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(color);
        statusBarView.setTag(STATUS_BAR_TAG);
        decorView.addView(statusBarView);
        return statusBarView;
    }

    private static void addTopMargin(View contentChild, int statusBarHeight) {
        if (contentChild == null) {
            return;
        }
        // The tag records that the margin is already applied, so calling setStatusBarColor again
        // to change the color keeps the margin at one status bar height rather than two. The cast
        // requires the child's layout params to be FrameLayout params.
        if (!MARGIN_ADDED_TAG.equals(contentChild.getTag())) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
            lp.topMargin += statusBarHeight;
            contentChild.setLayoutParams(lp);
            contentChild.setTag(MARGIN_ADDED_TAG);
        }
    }

    /**
     * Looks up the platform's status bar height dimension by name and returns 0 when the resource
     * is absent, in which case both the bar and the margin are 0 px.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }

    private static void removeStatusBarView(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = decorView.findViewWithTag(STATUS_BAR_TAG);
        if (statusBarView != null) {
            decorView.removeView(statusBarView);
        }
    }

    private static void removeTopMargin(View contentChild, int statusBarHeight) {
        if (contentChild == null) {
            return;
        }
        // Undoes only a margin this class added: with a height of 63, a top margin of 63 drops
        // back to 0, and the tag is cleared so a later add applies again.
        if (MARGIN_ADDED_TAG.equals(contentChild.getTag())) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
            lp.topMargin -= statusBarHeight;
            contentChild.setLayoutParams(lp);
            contentChild.setTag(null);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup rootView = window.findViewById(android.R.id.content);
        View contentView = rootView.getChildAt(0);
        int statusBarHeight = getStatusBarHeight(activity);
        // Removing first means repeated calls replace the bar instead of stacking several tagged
        // views.
        removeStatusBarView(activity);
        addStatusBarView(activity, color, statusBarHeight);
        addTopMargin(contentView, statusBarHeight);
        if (contentView != null) {
            ViewCompat.setFitsSystemWindows(contentView, false);
        }
    }

    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        View contentView = rootView.getChildAt(0);
        removeStatusBarView(activity);
        int statusBarHeight = getStatusBarHeight(activity);
        // Reverses setStatusBarColor, so the content starts at the top edge again and draws under
        // the translucent status bar.
        removeTopMargin(contentView, statusBarHeight);
        if (contentView != null) {
            ViewCompat.setFitsSystemWindows(contentView, false);
        }
    }

    /**
     * View tags used as markers; setting the margin tag replaces any tag the content child already
     * had.
     */
    private static final String STATUS_BAR_TAG = "statusBarView";
    private static final String MARGIN_ADDED_TAG = "marginAdded";
}
