package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.leo.kang.cetfour.R;

/**
 * Opens a page over the main screen with a back-stack entry, so the back key and the Up arrow
 * close it: below the toolbar (content_layout) or over it (content_layout_fullscreen). Pages are
 * added, not replaced, since their roots are clickable overlays. A null page is ignored.
 */
public class FragmentUtils {

    public static void replaceShareFragment(FragmentManager fragmentManager, Fragment fragment) {
        addFragment(fragmentManager, fragment, R.id.content_layout);
    }

    public static void replaceFullscreenFragment(FragmentManager fragmentManager, Fragment fragment) {
        addFragment(fragmentManager, fragment, R.id.content_layout_fullscreen);
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment) {
        addFragment(fragmentManager, fragment, R.id.content_layout_fullscreen);
    }

    private static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        if (fragment == null) {
            return;
        }
        fragmentManager.beginTransaction().add(containerId, fragment).addToBackStack(null).commitAllowingStateLoss();
    }
}
