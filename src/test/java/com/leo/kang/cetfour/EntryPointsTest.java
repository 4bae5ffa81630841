/*
 * Robolectric tests that start MainActivity and the other entry points against a local test server
 * folder. They check the word data download and its version check, the Wi-Fi voice pack download,
 * push intents chosen by their type extra and the push click activity. They also check the daily
 * sentence broadcast, the consent dialog, the messaging-app menu item and Back and Up. Server
 * files are written into the ServerFolder rule before an activity opens. Background work is
 * awaited by sleeping and idling the main looper in settle, open and waitForZh, so results depend
 * on these loops giving it enough time.
 */
package com.leo.kang.cetfour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.renlelin.game2048.GameActivity;
import com.umeng.commonsdk.UMConfigure;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.ServerFolder;
import unnamed.AppUrls;
import unnamed.ArticleListFragment;
import unnamed.BrowserFragment;
import unnamed.Cet4Database;
import unnamed.DailyEnglishFragment;
import unnamed.DailySentenceStore;
import unnamed.StartupDisclaimerDialog;
import unnamed.FragmentUtils;
import unnamed.ListenInfoRepository;
import unnamed.Prefs;
import unnamed.SentenceListFragment;
import unnamed.SpellingTestFragment;
import unnamed.StorageUtil;
import unnamed.StudyPlan;
import unnamed.StudyPlanManager;
import unnamed.UpdateDialogFragment;
import unnamed.WordDatabase;
import unnamed.WordDetailFragment;
import unnamed.WordListFragment;
import unnamed.WordPlanSettingFragment;

/**
 * Start-up work and entry points (issue 10): MainActivity's start, push intents, the vendor push
 * click, the daily-English broadcast, consent, the WeChat item, Back and Up.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {
    /**
     * Tests write remote.properties and data files under its root, and data.server gives the port
     * the app downloads from.
     */
    @Rule
    public ServerFolder data = new ServerFolder();

    @Before
    public void resetConsentAndGrantNotifications() {
        // The SDK's init flag is cleared so the consent test can tell whether agreeing starts it;
        // the notification permission lets the broadcast test's notification be posted.
        UMConfigure.isInit = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** The word data file as the server keeps it: cet4word.json in a 7z. */
    private void serveWordData(String json) throws Exception {
        // The archive is stored under files/ with this fixed name, the path the download fetches.
        File file = new File(data.getRoot(), "files/752b7a1a40f563142cb95108dc76a588");
        file.getParentFile().mkdirs();
        try (SevenZOutputFile out = new SevenZOutputFile(file)) {
            SevenZArchiveEntry entry = new SevenZArchiveEntry();
            // One entry, cet4word.json, holding the given JSON as UTF-8 bytes.
            entry.setName("cet4word.json");
            out.putArchiveEntry(entry);
            out.write(json.getBytes("UTF-8"));
            out.closeArchiveEntry();
        }
    }

    /**
     * Sleeps in 20 ms steps and idles the main looper after each, so background threads get real
     * time and their posted results run; settle(1000) does 50 rounds, and anything under 20 does
     * none.
     */
    static void settle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static MainActivity open(Intent intent) throws InterruptedException {
        // setup runs create, start and resume; the loop then waits up to 200 rounds of 20 ms for
        // viewPager to be set, and then settles a further second for start-up work.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && activity.viewPager == null; i++) {
            settle(20);
        }
        settle(1000);
        return activity;
    }

    private static Intent push(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", type);
    }

    /**
     * The last fragment in the manager's list is taken as the page on top.
     */
    private static Fragment top(MainActivity activity) {
        List<Fragment> fragments = activity.fragmentManager.getFragments();
        return fragments.get(fragments.size() - 1);
    }

    private static String wordZh() {
        return WordDatabase.getInstance().getWordWithZh("3").chinese;
    }

    /**
     * Polls up to 100 times, 100 ms apart, until word 3's translation equals zh; it never fails
     * itself, so the caller's assert decides.
     */
    private static void waitForZh(String zh) throws InterruptedException {
        for (int i = 0; i < 100 && !zh.equals(wordZh()); i++) {
            settle(100);
        }
    }

    @Test
    public void wordDataIsDownloadedAtStartAndImported() throws Exception {
        // The served version 3 differs from the stored one, so start-up downloads and imports the
        // archive and then stores 3.
        data.write("remote.properties", "cet4word_db_data_version=3");
        // One word, id 3, with a translation, and its sentence list escaped as a JSON string
        // inside s.
        serveWordData("[{\"id\":3,\"zh\":\"吸收\",\"s\":\"[{\\\"en\\\":\\\"Sponges absorb water.\\\",\\\"zh\\\":\\\"海绵吸水。\\\"}]\"}]");
        MainActivity activity = open(null);
        waitForZh("吸收");
        assertEquals("吸收", wordZh());
        assertEquals("Sponges absorb water.", WordDatabase.getInstance().getSentences("3").sentences.get(0).en);
        assertEquals(3, Prefs.getInt2("cet4word_db_data_version", 0));
        // The loading text is still set after the import, while the loading layout has been
        // hidden.
        assertEquals("正在加载词汇更新数据...", activity.loadingMessage.getText().toString());
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        // Start-up also imports the 10 phrases.
        assertEquals(10, Cet4Database.getInstance().getSentences().size());
    }

    @Test
    public void sameVersionSkipsTheDownloadAndAFileOnDiskIsImportedWithoutOne() throws Exception {
        serveWordData("[{\"id\":3,\"zh\":\"下载的\",\"s\":\"[]\"}]");
        data.write("remote.properties", "cet4word_db_data_version=3");
        // The stored version equals the served one, so nothing is fetched: no archive appears and
        // the words stay untranslated.
        Prefs.putInt2("cet4word_db_data_version", 3);
        File archive = new File(StorageUtil.getAppDataDir(".word_db"), "cet4word.7z");
        open(null);
        settle(1000);
        assertFalse(archive.exists());
        assertTrue(WordDatabase.getInstance().hasUntranslated());

        // Version 4 is served, but cet4word.json already sits where the archive is unpacked; it is
        // imported without fetching an archive, and the stored version stays 3.
        data.write("remote.properties", "cet4word_db_data_version=4");
        Files.writeString(new File(archive.getParent(), "cet4word.json").toPath(), "[{\"id\":3,\"zh\":\"盘上的\",\"s\":\"[]\"}]");
        open(null);
        waitForZh("盘上的");
        assertEquals("盘上的", wordZh());
        assertFalse(archive.exists());
        assertEquals(3, Prefs.getInt2("cet4word_db_data_version", 0));
    }

    @Test
    public void voicePackDownloadsOnWifi10SecondsAfterStartWhenTheSettingAllows() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi one.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The voice pack URL points at voice.zip on the test server's port, a zip holding one
        // entry, apple.dat.
        data.write("remote.properties", "voice_data=http://localhost:" + data.server.getPort() + "/voice.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(data.getRoot(), "voice.zip")))) {
            zip.putNextEntry(new ZipEntry("apple.dat"));
            zip.write("mp3".getBytes());
        }
        File voice = new File(StorageUtil.getAppDataDir(".word"), "apple.dat");
        // With the setting off, no file appears even 11 seconds after start.
        Prefs.putBoolean2("key_wifi_auto_download_voice_data", false);
        open(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        settle(1000);
        assertFalse(voice.exists());

        Prefs.putBoolean2("key_wifi_auto_download_voice_data", true);
        open(null);
        // With it on, nothing appears at 9 seconds plus half a second of settling. One more second
        // of looper time passes the 10-second mark, and the download is then awaited for up to 50
        // rounds of 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        settle(500);
        assertFalse(voice.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 50 && !voice.exists(); i++) {
            settle(100);
        }
        assertEquals("mp3", Files.readString(voice.toPath()));
    }

    @Test
    public void pushIntentsOpenTheirPagesOnStartAndOnNewIntent() throws Exception {
        // Article list served for the type 2 page: one entry, whose click must open its url in the
        // browser page.
        data.write("cet4article.json", "{\"version_code\":1,\"result\":[{\"id\":1,\"title\":\"写作句型\",\"url\":\"http://localhost/w1\",\"desc\":\"\"}]}");
        // Type 4096 with num must leave a word detail page in the stack and the daily English page
        // on top.
        MainActivity activity = open(push("4096").putExtra("num", 17));
        assertTrue(activity.fragmentManager.getFragments().stream().anyMatch(f -> f instanceof WordDetailFragment));
        assertTrue(top(activity) instanceof DailyEnglishFragment);
        // Each row pairs a push intent with the fragment class expected on top after onNewIntent.
        Object[][] pages = {{push("1").putExtra("operation", "http://localhost/p"), BrowserFragment.class},
                {push("2").putExtra("article_type", "0"), ArticleListFragment.class}, {push("4"), SpellingTestFragment.class},
                {push("5"), SentenceListFragment.class}, {push("7"), WordListFragment.class}, {push("8"), UpdateDialogFragment.class}};
        for (Object[] page : pages) {
            activity.onNewIntent((Intent) page[0]);
            settle(300);
            assertEquals(page[1], top(activity).getClass());
            if (top(activity) instanceof ArticleListFragment) {
                ((ArticleListFragment) top(activity)).recyclerView.getLayoutManager().findViewByPosition(0).performClick();
                settle(300);
                assertEquals("http://localhost/w1", ((BrowserFragment) top(activity)).url);
            }
        }
        // Type 6 starts the game activity instead of pushing a fragment.
        activity.onNewIntent(push("6"));
        assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingOrBadPushExtrasDoNothing() throws Exception {
        MainActivity activity = open(push("x"));
        // An unknown type, no extras, type 3, types 1 and 2 without their extras, and a
        // non-numeric article_type must push no page and start no activity.
        for (Intent intent : new Intent[]{new Intent(), push("3"), push("1"), push("2"), push("2").putExtra("article_type", "x")}) {
            activity.onNewIntent(intent);
        }
        settle(300);
        assertEquals(0, activity.fragmentManager.getBackStackEntryCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void vendorPushClickStoresTheMessageAndOpensMainWithItsExtras() throws Exception {
        // Push click payload: msg_id, a body with title and text, and extra fields that become the
        // main activity's extras.
        String body = "{\"msg_id\":\"m1\",\"body\":{\"title\":\"新文章\",\"text\":\"词汇\"},\"extra\":{\"type\":\"2\",\"article_type\":\"3\",\"operation\":\"http://localhost/a\",\"image_url\":\"http://localhost/a.png\"}}";
        MiAndHuaweiPushActivity click = Robolectric.buildActivity(MiAndHuaweiPushActivity.class, new Intent().putExtra("body", body)).setup().get();
        settle(300);
        // The click activity must finish after storing the message as a card and starting
        // MainActivity.
        assertTrue(click.isFinishing());
        assertEquals("新文章", ListenInfoRepository.getInstance().getCardInfosByCategory(0, 0).get(0).title);
        Intent started = shadowOf(click).getNextStartedActivity();
        assertEquals("http://localhost/a", started.getStringExtra("operation"));
        // Opening the started intent must show the article list, as a type 2 push does.
        assertEquals(ArticleListFragment.class, top(open(started)).getClass());
    }

    @Test
    public void dailyEnglishBroadcastNotifiesTodaysSentenceWhenNotificationsAreOn() throws Exception {
        ContentValues row = new ContentValues();
        // Today's date in yyyyMMdd form is the key the broadcast looks up.
        row.put("time_stamps", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        row.put("sentence", "{\"english\":\"Well begun is half done.\",\"chinese\":\"好的开始是成功的一半。\"}");
        row.put("hot_words", "");
        DailySentenceStore.getInstance().insertAll(List.of(row));
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both actions must post a notification titled with today's English sentence, and tapping
        // it must open MainActivity with type 4096.
        for (String action : new String[]{"com.leo.kang.cetfour.DAILY_ENGLISH_NOTIFICATION", "com.example.cetfour.DAILY_ENGLISH_NOTIFICATION"}) {
            manager.cancelAll();
            app.sendBroadcast(new Intent(app, AppReceiver.class).setAction(action));
            settle(100);
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("Well begun is half done.", notification.extras.getString(Notification.EXTRA_TITLE));
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("4096", open.getStringExtra("type"));
        }
        manager.cancelAll();
        // With the notification switch off, the broadcast posts nothing.
        Prefs.putBoolean2("key_notification_switch", false);
        app.sendBroadcast(new Intent(app, AppReceiver.class).setAction("com.leo.kang.cetfour.DAILY_ENGLISH_NOTIFICATION"));
        settle(100);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void consentIsAskedAtStartUntilAgreedAndAgreeingStartsTheSdks() throws Exception {
        open(null);
        StartupDisclaimerDialog dialog = (StartupDisclaimerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Each link opens the page its title names.
        Spanned message = (Spanned) dialog.agreeView.getText();
        // Each link must start a browser intent: the user agreement title maps to its URL, and any
        // other link to the privacy policy URL.
        for (ClickableSpan link : message.getSpans(0, message.length(), ClickableSpan.class)) {
            link.onClick(dialog.agreeView);
            String title = message.subSequence(message.getSpanStart(link), message.getSpanEnd(link)).toString();
            assertEquals(title.equals("《用户协议》") ? AppUrls.userAgreementUrl : AppUrls.privacyPolicyUrl,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("browser_url"));
        }
        // Agreeing closes the dialog and stores the flag, so the next start shows no new dialog
        // and the count of shown dialogs stays at one.
        dialog.btnOk.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Prefs.getBoolean2("key_not_show_desclaim", false));
        open(null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Running the application's onCreate again after consent must start the SDK.
        UMConfigure.isInit = false;
        App.app.onCreate();
        assertTrue(UMConfigure.isInit);
    }

    @Test
    public void weChatItemCopiesTheAccountAndOpensWeChat() throws Exception {
        // Registers a launcher activity for the messaging app so its launch intent resolves in the
        // shadow package manager.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        MainActivity activity = open(null);
        shadowOf(activity).clickMenuItem(R.id.menu_weichat);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The menu item must copy the account name to the clipboard and start that launcher
        // activity.
        assertEquals("cet4free", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(weChat, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void backAndUpClosePushedPagesThePlanSavesFirstAndASecondBackExits() throws Exception {
        // A plan of one word a day with a completion time 100 days ahead; 86400000 ms is one day.
        StudyPlan plan = new StudyPlan();
        plan.setDayWordCount(1);
        plan.setCompleteTime(System.currentTimeMillis() + 100 * 86400000L);
        StudyPlanManager.getInstance().insertPlan(plan);
        MainActivity activity = open(null);
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        settle(300);
        assertEquals(1, activity.fragmentManager.getBackStackEntryCount());
        // Up (android.R.id.home) must pop the About page.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(0, activity.fragmentManager.getBackStackEntryCount());

        WordPlanSettingFragment page = WordPlanSettingFragment.newInstance(null);
        FragmentUtils.replaceFullscreenFragment(activity.fragmentManager, page);
        settle(300);
        // Moving the year wheel changes the daily count, and Back must save it to plan 0 as the
        // page closes.
        page.yearWheel.setCurrentItem(1);
        activity.onBackPressed();
        assertEquals(0, activity.fragmentManager.getBackStackEntryCount());
        assertTrue(page.dailyWordCount > 1);
        assertEquals(page.dailyWordCount, StudyPlanManager.getInstance().getPlan(0).getDayWordCount());

        // Three seconds pass after the previous Back, so the next press only shows the press-again
        // toast and keeps the activity, and an immediate second press finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
