/*
 * Drives the listen and mine tabs of MainActivity through the bottom bar and the options menu,
 * reusing ReadTabJobsTest's helpers to open, settle, read texts and tap. Each test writes server
 * files through the ServerFolder rule, including remote.properties for switches, and then opens a
 * fresh activity. Network state is toggled by swapping the connectivity shadow's active network.
 * Results are checked through the top fragment, started intents, toasts, preferences and
 * notifications. Opening a second activity within a test shows what is kept: cached cards, the
 * tab, the theme and the product list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ReadTabJobsTest.click;
import static unnamed.ReadTabJobsTest.clipboard;
import static unnamed.ReadTabJobsTest.open;
import static unnamed.ReadTabJobsTest.push;
import static unnamed.ReadTabJobsTest.settle;
import static unnamed.ReadTabJobsTest.texts;
import static unnamed.ReadTabJobsTest.top;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;

import com.leo.kang.cetfour.AppReceiver;
import com.leo.kang.cetfour.MainActivity;
import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.card.modles.ListenCardInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;


/**
 * The listen and mine tabs' jobs, settings, update, products, about and share (issue 9), from
 * MainActivity, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenMineJobsTest {
    @Rule
    public ServerFolder data = new ServerFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * The default active network, captured when the test instance is built. online(true) puts it
     * back, and online(false) sets none, so the app sees no connection.
     */
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();

    private void online(boolean online) {
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    /**
     * Taps the tab's button in the bottom bar, then lets a second of background and looper work
     * run.
     */
    private static void tab(MainActivity activity, int index) throws InterruptedException {
        ((ViewGroup) activity.bottomNavigationBar.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(index).performClick();
        settle(1000);
    }

    private static View page(MainActivity activity) {
        // Uses the same position tag as the pager's items, so the current item's fragment must
        // already exist.
        return activity.fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":" + activity.viewPager.getCurrentItem()).getView();
    }

    @Test
    public void listenTabRetriesListsCachedCardsOpensSubListAndBrowser() throws Exception {
        // The picture URL comes from the rule, so the card image is fetched from the same server.
        // Category 7 matches the row in listen/7.json that the sub-list shows.
        data.write("listen/0.json", "[{\"title\":\"Unit 1\",\"desc\":\"short talks\",\"url\":\"http://localhost/u1\",\"image_url\":\"" + data.picture("u1.png") + "\",\"category\":7}]");
        data.write("listen/7.json", "[{\"title\":\"Part A\",\"url\":\"http://localhost/pa\",\"category\":7}]");
        // Offline before opening, so the tab's first load fails and shows the retry text.
        online(false);
        MainActivity activity = open(null);
        tab(activity, 3);
        assertTrue(texts(page(activity)).contains("请检查您的网络连接，然后重试!"));

        online(true);
        click(page(activity), "重试");
        settle(1000);
        // Position 3 is the listen tab. It is fetched by tag so that its recyclerView and adapter
        // can be read.
        ListenFragment listen = (ListenFragment) activity.fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":3");
        assertEquals(List.of("Unit 1", "short talks"), texts(listen.recyclerView));
        assertTrue(listen.adapter.getItems().stream().allMatch(item -> item instanceof ListenCardInfo));
        // Waits until the card's image view has the fetched picture.
        ServerFolder.awaitPicture(listen.recyclerView.findViewById(R.id.imgPic));

        click(listen.recyclerView, "Unit 1");
        settle(1000);
        // The sub-list page on top repeats the card's title and description above its Part A row.
        assertTrue(texts(top(activity).getView()).containsAll(List.of("Unit 1", "short talks", "Part A")));
        click(top(activity).getView(), "Part A");
        // A sub-list row opens a BrowserFragment on that row's url.
        assertEquals("http://localhost/pa", ((BrowserFragment) top(activity)).url);

        // Offline again in a new activity, Unit 1 still shows, so the cards from the first fetch
        // were kept.
        online(false);
        activity = open(null);
        tab(activity, 3);
        assertTrue(texts(page(activity)).contains("Unit 1"));
    }

    @Test
    public void messagesMenuOpensTheMessageList() throws Exception {
        // A row with category 0 is what the message list shows.
        data.write("listen/0.json", "[{\"title\":\"Exam news\",\"url\":\"http://localhost/n1\",\"category\":0}]");
        MainActivity activity = open(null);
        shadowOf(activity).clickMenuItem(R.id.menu_notify);
        settle(1000);
        assertEquals("消息", activity.toolbar.getTitle().toString());
        assertTrue(texts(top(activity).getView()).contains("Exam news"));
    }

    @Test
    public void mineTilesOpenTheirPagesAndVoiceDataDownloadsAfterConfirm() throws Exception {
        // A one-entry zip served as voice.zip, which the remote voice_data key points to.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(data.getRoot(), "voice.zip")))) {
            zip.putNextEntry(new ZipEntry("abc.dat"));
            zip.write(1);
        }
        data.write("remote.properties", "voice_data=http://localhost:" + data.server.getPort() + "/voice.zip\n");
        MainActivity activity = open(null);
        tab(activity, 4);
        View grid = page(activity);
        // Tiles and the expected class of the top fragment are paired by index. The last three
        // tiles all open a browser.
        String[] tiles = {"应用设置", "关于我们", "更多产品", "意见反馈", "官方主页", "四级博客"};
        Class<?>[] pages = {SettingsFragment.class, AboutFragment.class, ProductFragment.class, BrowserFragment.class, BrowserFragment.class, BrowserFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            click(grid, tiles[i]);
            assertEquals(pages[i], top(activity).getClass());
        }
        click(grid, "倒计时");
        // 倒计时 shows a toast rather than a page.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("距离四级考试还有"));
        click(grid, "给我评分");
        // 给我评分 starts an activity on a market: URI that names this app's package.
        assertEquals("market://details?id=com.leo.kang.cetfour", shadowOf(activity).getNextStartedActivity().getDataString());
        click(grid, "检查更新");
        assertTrue(top(activity) instanceof UpdateDialogFragment);
        ((UpdateDialogFragment) top(activity)).dismiss();

        click(grid, "单词语音");
        // Confirming starts the download, which unpacks abc.dat into the .word data folder.
        click(((MessageDialog) top(activity)).getDialog().getWindow().getDecorView(), "确定");
        settle(1000);
        assertTrue(new File(StorageUtil.getAppDataDir(".word"), "abc.dat").exists());
    }

    @Test
    public void settingsChoicesAreStoredWhereTheAppReadsThem() throws Exception {
        MainActivity activity = open(null);
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        settle(500);
        View settings = top(activity).getView();
        // Defaults when nothing has been chosen: 阅读 as the page choice and the Baidu-labelled
        // option.
        assertTrue(((RadioButton) settings.findViewById(R.id.rdReadPage)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.rdBaidu)).isChecked());
        click(settings, "我的");
        // Tapping 我的 in settings starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(settings, "夜间");
        click(settings, "有道");
        ((GridView) settings.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        String[] boxes = {"自动朗读单词", "显示中文释义", "Wi-Fi下自动下载语音数据", "分类单词乱序", "每日一句通知", "精简列表模式", "显示状态栏", "测试按键音效"};
        String[] keys = {"key_word_auto_read", "key_display_zh", "key_wifi_auto_download_voice_data", "key_category_shuffle", "key_notification_switch",
                "key_feed_simple_mode_switch", "key_display_statusbar", "key_word_test_btn_sound"};
        // Each tap flips the stored boolean, which is read before and after with false as the
        // default.
        for (int i = 0; i < boxes.length; i++) {
            boolean before = Prefs.getBoolean2(keys[i], false);
            click(settings, boxes[i]);
            assertEquals(!before, Prefs.getBoolean2(keys[i], false));
        }
        // Choosing 有道 stores voice channel 2.
        assertEquals(2, Prefs.getInt2("key_sentence_voice_channel", 1));
        assertEquals(app.getColor(R.color.theme_pink), ThemeManager.getInstance(app).getThemeColor());

        activity = open(null);
        // The reopened activity starts on tab 4 and has the dark window background chosen with 夜间.
        assertEquals(4, activity.viewPager.getCurrentItem());
        assertEquals(app.getColor(R.color.window_background_dark), ((ColorDrawable) page(activity).getBackground()).getColor());
        ContentValues today = new ContentValues();
        today.put("time_stamps", DateUtils.currentDateCompact());
        today.put("sentence", "{\"english\":\"Keep going.\",\"chinese\":\"坚持下去。\"}");
        // Stores a sentence dated today so the receiver has one available.
        DailySentenceStore.getInstance().insertAll(List.of(today));
        new AppReceiver().onReceive(app, new Intent());
        // No notification is posted even though today's sentence is stored, after the loop changed
        // key_notification_switch.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void updatePushShowsNewVersionWithLogOrSaysLatest() throws Exception {
        // Push type 8 opens the update dialog. version_code 90 counts as newer, while 87, used
        // below, does not.
        data.write("update.json", "{\"version_code\":90,\"new_version\":\"9.0\",\"update_log\":\"<b>new lists</b>\",\"apk_size\":\"12MB\",\"apk_url\":\"http://localhost/a.apk\"}");
        MainActivity activity = open(push("8"));
        UpdateDialogFragment dialog = (UpdateDialogFragment) top(activity);
        // (?s) lets .* cross the line breaks between version, size and log, and the HTML log shows
        // as the plain text new lists.
        assertTrue(dialog.logText.getText().toString().matches("(?s)最新版本:9.0.*12MB.*new lists"));
        assertTrue(dialog.okButton.isEnabled());

        data.write("update.json", "{\"version_code\":87,\"new_version\":\"8.7\",\"update_log\":\"\",\"apk_size\":\"\",\"apk_url\":\"\"}");
        dialog = (UpdateDialogFragment) top(open(push("8")));
        assertEquals("已经是最新版本.", dialog.logText.getText().toString());
        // When nothing is newer, the OK button is disabled.
        assertFalse(dialog.okButton.isEnabled());
    }

    @Test
    public void productsMenuListsOtherAppsKeepsThemByVersionAndHidesByRemoteSwitch() throws Exception {
        // The second entry carries this app's own package name, and the list leaves it out.
        data.write("appinfos.json", "[{\"app_name\":\"Word Game\",\"package_name\":\"com.example.game\",\"url\":\"http://localhost/g\"},"
                + "{\"app_name\":\"This app\",\"package_name\":\"com.leo.kang.cetfour\",\"url\":\"http://localhost/s\"}]");
        // appinfo_data_version gives the product list a version to be kept under.
        data.write("remote.properties", "appinfo_data_version=1\n");
        MainActivity activity = open(null);
        shadowOf(activity).clickMenuItem(R.id.menu_recommand);
        settle(1000);
        List<String> shown = texts(top(activity).getView());
        assertTrue(shown.contains("Word Game"));
        assertFalse(shown.contains("This app"));

        // With the server file gone, Word Game still appears, so the list comes from what was kept
        // under version 1.
        new File(data.getRoot(), "appinfos.json").delete();
        activity = open(null);
        shadowOf(activity).clickMenuItem(R.id.menu_recommand);
        settle(1000);
        assertTrue(texts(top(activity).getView()).contains("Word Game"));

        // owner_product=0 hides the products menu item.
        data.write("remote.properties", "appinfo_data_version=1\nowner_product=0\n");
        activity = open(null);
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_recommand).isVisible());
    }

    @Test
    public void aboutMenuShowsNameAndVersion() throws Exception {
        MainActivity activity = open(null);
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        settle(500);
        // The about page joins the name and the version with a space.
        assertTrue(texts(top(activity).getView()).contains("大学英语四级 8.7"));
    }

    @Test
    public void shareHandsTextToAndroidAndBrowserMenuCopiesTheLink() throws Exception {
        // Installs a package before opening, then taps the 微信 entry. The result is a chooser whose
        // wrapped intent carries non-empty text.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weixin);
        MainActivity activity = open(null);
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        settle(500);
        click(((com.umeng.share.ShareDialog) top(activity)).getDialog().getWindow().getDecorView(), "微信");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).length() > 0);

        // Push type 1 with an operation URL opens a browser on it, and that page's 分享 offers 复制链接.
        activity = open(push("1").putExtra("operation", "http://localhost/page1"));
        click(top(activity).getView(), "分享");
        click(((com.umeng.share.ShareDialog) top(activity)).getDialog().getWindow().getDecorView(), "复制链接");
        assertEquals("http://localhost/page1", clipboard());
    }

    @Test
    public void listenSubListLeftBeforeItsRequestFailsLeavesTheTabWorking() throws Exception {
        data.write("listen/0.json", "[{\"title\":\"Unit 1\",\"url\":\"http://localhost/u1\",\"category\":7}]");
        MainActivity activity = open(null);
        tab(activity, 3);
        ListenFragment listen = (ListenFragment) activity.fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":3");
        // Taps the card, commits the sub-list page and backs out at once, before its request has
        // finished.
        listen.recyclerView.getChildAt(0).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        settle(1000);
        // The tab still lists its card once the abandoned request completes.
        assertTrue(texts(page(activity)).contains("Unit 1"));
    }
}
