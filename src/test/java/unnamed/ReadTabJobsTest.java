/*
 * Tests the read tab and the pages it opens, and provides the helpers other test classes import:
 * settle, open, push, top, texts, find, click and clipboard. open builds MainActivity with an
 * optional intent, waits for the pager and lets fetches finish. click climbs from the matching
 * TextView to something tappable and settles afterwards, so most steps need no extra wait. A push
 * intent's type extra selects the page shown on start: a browser on an operation URL, an article
 * list, the update dialog or the daily pager. Tests supply data either through ServerFolder files
 * or by inserting rows into DailySentenceStore before opening.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.leo.kang.cetfour.MainActivity;
import com.leo.kang.cetfour.R;
import com.renlelin.game2048.GameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;


/**
 * The read tab's jobs (issue 8), from MainActivity, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadTabJobsTest {
    @Rule
    public ServerFolder data = new ServerFolder();

    /** Lets background threads and the main looper (its clock too) run for about the given time. */
    static void settle(int millis) throws InterruptedException {
        // Runs millis / 20 rounds, so settle(1000) is 50 rounds and any value under 20 does
        // nothing. Each round sleeps real time for worker threads and advances the looper clock
        // for delayed posts.
        for (int i = 0; i < millis / 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static MainActivity open(Intent intent) throws InterruptedException {
        // A null intent gives a plain launch, and setup() runs create through resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits up to 200 rounds of 20 ms, about four seconds, for viewPager to be set, then 1.5 s
        // more for fetches.
        for (int i = 0; i < 200 && activity.viewPager == null; i++) {
            settle(20);
        }
        settle(1500);
        return activity;
    }

    static Intent push(String type) {
        // Targets MainActivity with a type extra. Callers add further extras to the returned
        // intent.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", type);
    }

    static Fragment top(MainActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Returns the last entry of getFragments(). An empty list throws.
        return fragments.get(fragments.size() - 1);
    }

    /**
     * Builds a fresh list on each call. A view that is not VISIBLE contributes nothing, and
     * neither do its children.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static View find(View view, String text) {
        // Matches the whole text exactly, searching depth-first and returning the first hit, or
        // null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row, tile or button that shows the text, as a finger would. */
    static void click(View root, String text) throws InterruptedException {
        View view = find(root, text);
        // Climbs to the nearest clickable ancestor, stopping early at a direct child of an
        // AdapterView. If find returned null, this line throws.
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // A row's item click needs its adapter position and id, which performClick on the row
            // would not supply.
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle(500);
    }

    static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, so something must have been copied first.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static String today() {
        // Local day in the compact yyyyMMdd form, the same form as the time_stamps values these
        // tests write.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    @Test
    public void carouselShowsFetchedSentenceTurnsAndOpensThePager() throws Exception {
        // The sentence is dated today so the carousel shows it, and its picture is served by the
        // rule.
        data.write("daily_english.json", "[{\"time_stamps\":\"" + today() + "\",\"sentence\":{\"english\":\"Practice makes perfect.\",\"chinese\":\"熟能生巧。\",\"pic\":\""
                + data.picture("p.png") + "\"},\"hot_words\":\"\"}]");
        MainActivity activity = open(null);
        ViewPager pager = activity.findViewById(R.id.viewPager1);
        assertTrue(texts(pager).contains("Practice makes perfect."));
        ServerFolder.awaitPicture(pager.findViewById(R.id.imgPic));

        int page = pager.getCurrentItem();
        // Five seconds of looper time moves the carousel on by exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(page + 1, pager.getCurrentItem());

        click(pager, "Practice makes perfect.");
        assertTrue(top(activity) instanceof DailyEnglishFragment);
        assertTrue(texts(top(activity).getView()).containsAll(List.of("每日一句", "熟能生巧。")));
    }

    @Test
    public void featureTilesOpenTheirPagesAndRemoteSwitchShowsRedEnvelope() throws Exception {
        MainActivity activity = open(null);
        View grid = activity.findViewById(R.id.featureRecyclerView);
        // The red envelope tile stays hidden until the remote switch is on.
        assertFalse(texts(grid).contains("让红包飞"));
        String[] tiles = {"每日一句", "短语列表", "单词图卡", "万年历", "美国之音"};
        // Tiles and expected top fragment classes are paired by index.
        Class<?>[] pages = {WordListFragment.class, SentenceListFragment.class, ScreenshotManagerFragment.class, CalendarFragment.class, BrowserFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            click(grid, tiles[i]);
            assertEquals(pages[i], top(activity).getClass());
        }
        click(grid, "2048");
        assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Turns the switch on with a message. On the next open the tile shows, and its page's
        // first text ends with that message.
        data.write("remote.properties", "alipay_red_envelope_switch=1\nalipay_red_envelope_msg=ABC\n");
        activity = open(null);
        click(activity.findViewById(R.id.featureRecyclerView), "让红包飞");
        assertTrue(top(activity) instanceof ScreenshotFragment);
        assertTrue(texts(top(activity).getView()).get(0).endsWith("ABC"));
    }

    @Test
    public void categoriesOpenStoredReadingsAndSubCategoryLists() throws Exception {
        // Dated today in the dashed form with category 4, the category 每日阅读推荐 lists.
        data.write("reading.json", "[{\"title\":\"A good read\",\"desc\":\"d\",\"url\":\"http://localhost/r1\",\"image_url\":\"http://localhost/r1.png\",\"time_stamps\":\""
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\",\"uniq_id\":\"r1\",\"category\":4}]");
        data.write("listen/1.json", "[{\"title\":\"Listening 2019\",\"desc\":\"real test\",\"url\":\"http://localhost/l1\",\"category\":1}]");
        MainActivity activity = open(null);
        View read = activity.findViewById(R.id.listview);

        click(read, "每日阅读推荐");
        settle(1000);
        ListenCardCategoryFragment readings = (ListenCardCategoryFragment) top(activity);
        click(readings.getView(), "重试");
        // The category title heads the list, followed by the reading's title and description.
        assertEquals(List.of("每日阅读推荐", "A good read", "d"), texts(readings.recyclerView));

        activity.onBackPressed();
        click(read, "四级听力");
        settle(1000);
        // The listen category page shows its header, a section title and the row from
        // listen/1.json.
        assertTrue(texts(top(activity).getView()).containsAll(List.of("四级听力", "历年四级听力真题", "Listening 2019")));
    }

    @Test
    public void dailyPagerPushShowsOneCardADayWithCopyScreenshotShareAndVoice() throws Exception {
        data.write("voice/today.mp3", "mp3");
        String sentence = "{\"english\":\"Well begun is half done.\",\"chinese\":\"好的开始是成功的一半。\",\"voice_url\":\"http://localhost:" + data.server.getPort() + "/voice/today.mp3\"}";
        List<ContentValues> rows = new ArrayList<>();
        // Two rows, an older day and today, which is why the pager reads 1/2.
        for (String day : new String[]{"20240101", today()}) {
            ContentValues row = new ContentValues();
            row.put("time_stamps", day);
            row.put("sentence", sentence);
            row.put("hot_words", "");
            rows.add(row);
        }
        DailySentenceStore.getInstance().insertAll(rows);
        // Push type 4096 opens the daily pager on the stored rows.
        MainActivity activity = open(push("4096"));
        View page = top(activity).getView();
        assertTrue(texts(page).containsAll(List.of("0% | 1/2", "Well begun is half done.", "好的开始是成功的一半。")));

        click(page, "复制");
        assertTrue(clipboard().contains("Well begun is half done."));
        click(page, "截图");
        settle(1000);
        // After the screenshot, an 打开 action appears on the page.
        assertTrue(find(page, "打开") != null);
        click(page, "分享");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(page, "发音");
        settle(1000);
        // 发音 starts the app's MusicService.
        assertEquals("com.leo.kang.cetfour.MusicService", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void hotWordListShowsStoredRowsAndOpensTheSharePage() throws Exception {
        ContentValues row = new ContentValues();
        row.put("time_stamps", "20240105");
        // A hot-word row with an empty sentence.
        row.put("sentence", "");
        row.put("hot_words", "{\"english\":\"carbon neutral\",\"chinese\":\"碳中和\"}");
        DailySentenceStore.getInstance().insertAll(List.of(row));
        MainActivity activity = open(null);
        click(activity.findViewById(R.id.featureRecyclerView), "每日热词");
        click(top(activity).getView(), "carbon neutral");
        BrowserFragment browser = (BrowserFragment) top(activity);
        // The hot word opens a browser on a share address that ends with the row's time_stamps.
        assertEquals("https://hcapi.dict.cn/api/v1/dict/daily/share?p=5&c=1&d=20240105", browser.url);
    }

    @Test
    public void articlePushListsFetchedArticlesKeepsThemByVersionAndOpensOne() throws Exception {
        data.write("article_3.json", "{\"version_code\":5,\"result\":[{\"id\":1,\"title\":\"Word roots\",\"url\":\"http://localhost/a1\",\"desc\":\"lesson 1\"}]}");
        // Type 2 with article_type 3 lists the articles served from article_3.json.
        Intent intent = push("2").putExtra("article_type", "3");
        MainActivity activity = open(intent);
        assertTrue(texts(top(activity).getView()).contains("Word roots"));

        // A second open still lists the article, kept under version 5.
        activity = open(intent);
        assertTrue(texts(top(activity).getView()).contains("Word roots"));
        click(top(activity).getView(), "Word roots");
        assertEquals("http://localhost/a1", ((BrowserFragment) top(activity)).url);

        // Blanks every cached file under article_api and raises the server's version to 6. A new
        // open still lists the article.
        for (File cache : new File(RuntimeEnvironment.getApplication().getFilesDir(), "article_api").listFiles()) {
            Files.writeString(cache.toPath(), "{\"result\":\"\"}");
        }
        data.write("article_3.json", "{\"version_code\":6,\"result\":[{\"id\":1,\"title\":\"Word roots\",\"url\":\"http://localhost/a1\",\"desc\":\"lesson 1\"}]}");
        assertTrue(texts(top(open(intent)).getView()).contains("Word roots"));
    }

    @Test
    public void browserShowsTitleGoesBackHandsOtherLinksToAndroidAndCloses() throws Exception {
        MainActivity activity = open(push("1").putExtra("operation", "http://localhost/page1"));
        BrowserFragment browser = (BrowserFragment) top(activity);
        WebView webView = browser.webView;
        // The browser loads the operation URL from the push.
        assertEquals("http://localhost/page1", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Page one");
        assertTrue(texts(browser.getView()).contains("Page one"));

        // A weixin: link is claimed by the page's client and handed to Android as an ACTION_VIEW
        // intent.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(webView).pushEntryToHistory("http://localhost/page2");
        shadowOf(webView).pushEntryToHistory("http://localhost/page3");
        // Back with entries in the WebView's history shows the close button, and tapping that
        // button removes the browser.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, browser.closeButton.getVisibility());
        browser.closeButton.performClick();
        assertFalse(activity.getSupportFragmentManager().getFragments().contains(browser));

        // With BrowserFragmentPro placed fullscreen, one back leaves the back stack empty.
        FragmentUtils.replaceFullscreenFragment(activity.getSupportFragmentManager(), BrowserFragmentPro.newInstance("http://localhost/pro"));
        settle(300);
        activity.onBackPressed();
        settle(300);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void hotWordListKeepsItsTypeWhenTheSystemMakesTheScreenAgain() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        settle(2500);
        click(screen.get().findViewById(R.id.featureRecyclerView), "每日热词");
        // recreate() destroys and rebuilds the activity. The hot-word page must come back with its
        // 每日热词 title.
        screen.recreate();
        settle(1500);
        assertTrue(texts(top(screen.get()).getView()).contains("每日热词"));
    }

    /** A provider like a cloud storage app's: its rows name a file but give no path to it. */
    public static class NoPathProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Answers every query with one row that holds only a display name, so no column gives
            // a file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"notes.txt"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void browserUploadIsAnsweredForFilesPickedFromCloudAndDownloads() throws Exception {
        // Registers the provider under the downloads documents authority with a documents-provider
        // intent filter, and also under cloud.
        String downloads = "com.android.providers.downloads.documents";
        ProviderInfo provider = new ProviderInfo();
        provider.authority = downloads;
        provider.packageName = RuntimeEnvironment.getApplication().getPackageName();
        provider.name = NoPathProvider.class.getName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(provider);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForProvider(
                new ComponentName(provider.packageName, provider.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        Robolectric.setupContentProvider(NoPathProvider.class, downloads);
        Robolectric.setupContentProvider(NoPathProvider.class, "cloud");
        MainActivity activity = open(push("1").putExtra("operation", "http://localhost/page1"));
        WebView webView = ((BrowserFragment) top(activity)).webView;
        // One URI from a plain provider and one document URI in downloads. Each pick must answer
        // the chooser callback exactly once.
        for (Uri picked : new Uri[]{Uri.parse("content://cloud/files/1"), DocumentsContract.buildDocumentUri(downloads, "msf:12")}) {
            List<Uri[]> answers = new ArrayList<>();
            shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answers::add, null);
            // Feeds the picked URI back as the result of the picker activity that the chooser
            // started.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
            assertEquals(1, answers.size());
        }
    }
}
