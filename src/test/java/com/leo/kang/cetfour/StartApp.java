/*
 * Boots MainActivity under Robolectric with native graphics. It points the app at a local HTTP
 * server over stubs/server/data and at the stubs/remote.properties config, unless system
 * properties already name others. The class-level setup sets these properties before any activity
 * is built, and teardown stops the server only if setup started one. Both tests go through open(),
 * which waits for the layout and then lets network work settle. start() prints texts, writes a
 * screenshot and checks the defaults, while the second test stores a tab in preferences before
 * opening.
 */
package com.leo.kang.cetfour;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The app's start (README): MainActivity as a user opens it, against the server stand-in with
 * stubs/server/data and the remote config stubs/remote.properties, unless -Dcet.api.base or
 * -Dumeng.remote.config is given. Prints what the screen and each tab show and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Set only when serveStandIns started a server. It stays null when cet.api.base was already
     * given, which is how stopServer knows there is nothing to stop.
     */
    private static StubServer server;

    @BeforeClass
    public static void serveStandIns() throws IOException {
        if (System.getProperty("cet.api.base") == null) {
            server = new StubServer(new File("stubs/server/data"), 0);
            System.setProperty("cet.api.base", "http://localhost:" + server.getPort());
        }
        if (System.getProperty("umeng.remote.config") == null) {
            // A relative path, so it resolves against the working directory the tests run in.
            System.setProperty("umeng.remote.config", "stubs/remote.properties");
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static MainActivity open() throws InterruptedException {
        // setup() takes the activity through create, start and resume, but viewPager may still be
        // null when it returns, hence the loop below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The layout is inflated on a background thread, then handed to the main looper.
        for (int i = 0; i < 200 && activity.viewPager == null; i++) {
            // Stops as soon as viewPager is set, after at most 200 rounds. If it never is set,
            // later dereferences of viewPager fail.
            EntryPointsTest.settle(20);
        }
        // Lets the fetches and the carousel's pictures arrive.
        EntryPointsTest.settle(2000);
        // Advances the main looper's clock by one more second, so delayed posts queued during the
        // wait also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * Collects non-empty texts depth-first, in child order, into out and returns that same list.
     * The early return for a view that is not VISIBLE also skips its whole subtree.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static View page(MainActivity activity) {
        // Looks up the current page by the tag format FragmentPagerAdapter gives its items,
        // android:switcher:<pager id>:<position>. The fragment at that position must already
        // exist.
        Fragment fragment = activity.fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":" + activity.viewPager.getCurrentItem());
        return fragment.getView();
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = open();
        System.out.println("toolbar: " + activity.toolbar.getTitle());
        System.out.println("tabs: " + texts(activity.bottomNavigationBar, new ArrayList<>()));
        System.out.println("page " + activity.viewPager.getCurrentItem() + ": " + texts(page(activity), new ArrayList<>()));
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on the decor view having
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Prints each of the five pages in turn. This leaves the pager on tab 4, which is why it
        // is set back to 1 before the asserts.
        for (int tab = 0; tab < 5; tab++) {
            activity.viewPager.setCurrentItem(tab);
            EntryPointsTest.settle(1000);
            System.out.println("tab " + tab + ": " + texts(page(activity), new ArrayList<>()));
        }
        activity.viewPager.setCurrentItem(1);

        assertEquals("大学英语四级", activity.toolbar.getTitle().toString());
        assertEquals(List.of("首页", "阅读", "背单词", "听力", "我的"), texts(activity.bottomNavigationBar, new ArrayList<>()));
        // No saved tab: 阅读.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(1, activity.bottomNavigationBar.getCurrentSelectedPosition());
        // The tab pages show no Up arrow.
        assertEquals(0, activity.actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void savedTabOpensAndTappingATabShowsItsPage() throws Exception {
        // The settings store 1 for 背单词.
        RuntimeEnvironment.getApplication().getSharedPreferences("CET_FOUR", 0).edit().putInt("key_tab_index_new", 1).commit();
        MainActivity activity = open();
        // The stored 1 comes out as pager item 2 and as the same bottom bar position.
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(2, activity.bottomNavigationBar.getCurrentSelectedPosition());

        // The tab buttons are children of the item container in bar order, so child 4 is the fifth
        // tab, 我的 in the start test's list.
        View tab = ((ViewGroup) activity.bottomNavigationBar.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(4);
        tab.performClick();
        // Idles the main looper for a second so that any work the click posted runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, page(activity).getVisibility());
    }
}
