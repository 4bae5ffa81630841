/*
 * Robolectric tests that drive the word-study screens of MainActivity by clicks, menu items and
 * intents, then check shown text, started services and activities, and the stores behind them.
 * Each test begins with open(), which writes a remote config file with an exam time, stores the
 * start tab, builds the activity and waits for it to settle. The app loads data on background
 * threads, so settle() alternates real sleeps with idling the main looper, while shown() and row()
 * poll in bounded rounds until a fragment or a list row exists. The tests use the singleton stores
 * (WordDatabase, StudyPlanManager, StudyRecordDao, WordTestManager) both to set up data and to
 * check what the screens saved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.MainActivity;
import com.leo.kang.cetfour.MusicService;
import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.SearchActivity;
import com.leo.kang.cetfour.view.SideBar1;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import lecho.lib.hellocharts.view.ColumnChartView;
import server.StubServer;

/**
 * The word-study jobs, each as a user runs it from the 背单词 tab (or the menu, the home tab, a push).
 */
@RunWith(RobolectricTestRunner.class)
public class WordJobsTest {
    /**
     * A fresh folder per test holds the remote.properties file and, in the voice test, the files
     * the stub server serves.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity activity;
    /**
     * Today's date in the format the study records are keyed by; JUnit makes a new instance per
     * test, so it is taken when each test starts.
     */
    private final String today = DateUtils.formatDate(new Date());

    @Before
    public void open() throws Exception {
        // The exam is 10 days and an hour away; the app starts on the 背单词 tab.
        File config = folder.newFile("remote.properties");
        // 241 hours is 241 * 3600000 = 867600000 ms, or 10 days and 1 hour, so the whole-day
        // countdown reads 10 even after the time spent in setup.
        String exam = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 241 * 3600000L));
        Files.writeString(config.toPath(), "cet4_test_time=" + exam + "\n");
        // Set before the activity is built, so the config file is already in place when setup
        // runs.
        System.setProperty("umeng.remote.config", config.getPath());
        // Committed synchronously so the value is stored before the activity is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("CET_FOUR", 0).edit().putInt("key_tab_index_new", 1).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls in single rounds, at most 200, until the view pager exists, then settles a further
        // 30 rounds for the first pages to load.
        for (int i = 0; i < 200 && activity.viewPager == null; i++) {
            settle(1);
        }
        settle(30);
    }

    /** Lets background tasks finish and runs what they hand to the main thread. */
    private static void settle(int rounds) throws InterruptedException {
        // Each round sleeps 20 ms of real time for background threads, then advances the main
        // looper 20 ms so posted results and delayed tasks run; 30 rounds is about 600 ms.
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private View page(int index) {
        // Finds a main pager page by the tag FragmentPagerAdapter gives it; this throws if that
        // page's fragment has not been made yet.
        return activity.fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
    }

    private static View card(Fragment pager, int index) {
        // The same tag lookup, but in the child fragment manager of a fragment that hosts its own
        // pager of cards.
        return pager.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
    }

    /** The newest page of that type, once its view is made. */
    private <T extends Fragment> T shown(Class<T> type) throws InterruptedException {
        T found = null;
        // The first round looks without waiting; each later one settles once, up to 250 rounds,
        // until a match has a view.
        for (int i = 0; i < 250 && (found == null || found.getView() == null); i++) {
            if (i > 0) {
                settle(1);
            }
            // Every match overwrites found, so the last one in the manager's list wins; after the
            // rounds run out the result can be null or have no view.
            for (Fragment fragment : activity.fragmentManager.getFragments()) {
                if (type.isInstance(fragment)) {
                    found = type.cast(fragment);
                }
            }
        }
        return found;
    }

    private static void click(View root, int id) throws InterruptedException {
        root.findViewById(id).performClick();
        settle(30);
    }

    private static void clickItem(View root, int id, int position) throws InterruptedException {
        ((AdapterView<?>) root.findViewById(id)).performItemClick(null, position, position);
        settle(30);
    }

    /** Waits until the list has laid out the row: its words load on a background thread. */
    private static View row(View root, int position) throws InterruptedException {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Up to 250 single rounds; the result is null if the row never gets laid out.
        for (int i = 0; i < 250 && list.getLayoutManager().findViewByPosition(position) == null; i++) {
            settle(1);
        }
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsPlanTodayAndCountdown() throws Exception {
        View tab = page(2);
        // 34 here is 3405 / 99 in integer division, the same rule the plan-setting test checks for
        // the daily count.
        assertEquals("剩余 99天", text(tab, R.id.tvNeedDay));
        assertEquals("进行 0天", text(tab, R.id.tvProceedDay));
        assertEquals("34 ", text(tab, R.id.tvDayPlanWordNum));
        assertEquals("0 ", text(tab, R.id.tvCurrentDayWordNum));
        assertEquals("今日时长 0s", text(tab, R.id.tvDayStudyTime));
        // The exam time in open() is 10 days and 1 hour ahead, so whole days left give 10.
        assertEquals("10 ", text(tab, R.id.tvCoundDown));
        // The white gauge stands on the app's primary colour.
        assertEquals(activity.getColor(R.color.toolbar_bg), ((ColorDrawable) tab.findViewById(R.id.dashboardView).getBackground()).getColor());
    }

    @Test
    public void recitingWritesTodaysRecordAndMovesThePlan() throws Exception {
        // The book in the fixed-seed order of PushStatsHelper.shuffledIds, from the plan's position.
        List<String> book = new ArrayList<>();
        // 34 is the day's word count shown on the tab, so these are exactly the words one day of
        // reciting covers.
        for (int i = 0; i < 34; i++) {
            book.add(WordDatabase.getInstance().getWordWithZh(PushStatsHelper.shuffledIds.get(i)).english);
        }
        click(page(2), R.id.btnStart);
        WordCardFragment cards = shown(WordCardFragment.class);
        assertEquals(book.get(0), text(card(cards, 0), R.id.tvEnglish));
        View gauge = page(2).findViewById(R.id.dashboardView);
        // Cleared before the answer so that the later wasInvalidated check can only pass on a
        // redraw caused by the new count.
        shadowOf(gauge).clearWasInvalidated();
        click(card(cards, 0), R.id.btnKnow);
        assertEquals("今日 1/34", text(cards.getView(), R.id.tvCurrentDivTotal));

        activity.onBackPressed();
        settle(30);
        assertEquals("1", text(page(2), R.id.tvCurrentDayWordNum));
        // The gauge redraws with the new count.
        assertTrue(shadowOf(gauge).wasInvalidated());
        assertEquals(1, StudyRecordDao.getInstance().getNumByTimeStamps(today));
        assertEquals(1, StudyPlanManager.getInstance().getPlan(0).getCompleteWordCount());

        // The next start goes on with new words to the end of the day's count; the completed
        // words are then those recited.
        click(page(2), R.id.btnStart);
        cards = shown(WordCardFragment.class);
        // One word was recited before; 33 more make 1 + 33 = 34, which fills the day and triggers
        // the finished toast.
        for (int i = 0; i < 33; i++) {
            assertEquals(book.get(i + 1), text(card(cards, i), R.id.tvEnglish));
            click(card(cards, i), R.id.btnKnow);
        }
        assertEquals("今日单词已背完", ShadowToast.getTextOfLatestToast());
        click(page(2), R.id.btnStart);
        // With the day done, a further start pushes no card screen, so the back stack stays empty.
        assertEquals(0, activity.fragmentManager.getBackStackEntryCount());
        click(page(2), R.id.btnCompleteWords);
        assertEquals(new HashSet<>(book), shown(SubFeedFragment.class).words.stream().map(word -> word.english).collect(Collectors.toSet()));
    }

    @Test
    public void planSettingShowsDaysAndDailyWordsAndBackSavesIt() throws Exception {
        click(page(2), R.id.tvWordSetting);
        WordPlanSettingFragment setting = shown(WordPlanSettingFragment.class);
        // One step on the year wheel; the expected target assumes the wheel starts 100 days ahead,
        // so one year later.
        setting.yearWheel.setCurrentItem(setting.yearWheel.getCurrentItem() + 1);
        LocalDate target = LocalDate.now().plusDays(100).plusYears(1);
        // Whole days left, the time of day cut off.
        long days = Long.parseLong(text(setting.getView(), R.id.tvTotalDayNum).replaceAll("\\D", ""));
        // For a target about 465 days ahead, the shown count may be that or one less, depending on
        // the time of day.
        assertTrue(days == ChronoUnit.DAYS.between(LocalDate.now(), target) || days == ChronoUnit.DAYS.between(LocalDate.now(), target) - 1);
        // Integer division, for example 3405 / 465 = 7, so the line reads 7个.
        assertEquals("每日单词数\n" + 3405 / days + "个", text(setting.getView(), R.id.tvDailyWordNum));

        // Going back is what saves the plan; the stored values are checked only after it.
        activity.onBackPressed();
        settle(30);
        StudyPlan plan = StudyPlanManager.getInstance().getPlan(0);
        assertEquals(3405 / days, plan.getDayWordCount());
        // The completion time is compared as a local date in the system zone, so its time of day
        // does not matter.
        assertEquals(target, Instant.ofEpochMilli(plan.getCompleteTime()).atZone(ZoneId.systemDefault()).toLocalDate());
    }

    @Test
    public void calendarShowsStudiedDaysAndADaysWordsAndTime() throws Exception {
        // 150000 ms is 2.5 minutes; the calendar shows it as 3 minutes.
        StudyRecordDao.getInstance().saveRecord(5, 150000, today);
        click(page(2), R.id.fl_current);
        View calendar = shown(CalendarFragment.class).getView();
        click(calendar, R.id.fl_current);
        assertEquals("学习总天数\n1", text(calendar, R.id.tvTotalDay));
        assertEquals("学习词数\n5个", text(calendar, R.id.tvDayStudyNum));
        assertEquals("学习时长\n3分钟", text(calendar, R.id.tvLearnTime));
    }

    @Test
    public void recordsShowChartsTotalsAndTheFullList() throws Exception {
        StudyRecordDao.getInstance().saveRecord(5, 60000, "2024-03-01");
        StudyRecordDao.getInstance().saveRecord(7, 30000, "2024-03-02");
        click(page(2), R.id.tvLearningRecord);
        View charts = shown(LearningRecordChartFragment.class).getView();
        // 5 + 7 words over the two days give 12.
        assertEquals("总词数\n\n12 个", text(charts, R.id.tvTotalNum));
        // 60000 + 30000 ms is 90000 ms, shown as 90 seconds.
        assertEquals("总时长\n\n90 秒", text(charts, R.id.tvTotalDuration));
        // One column for each of the two recorded days.
        assertEquals(2, ((ColumnChartView) charts.findViewById(R.id.numChat)).getColumnChartData().getColumns().size());

        click(charts, R.id.header);
        View list = shown(LearningRecordFragment.class).getView();
        // The full list puts the newer day first, so the 2024-03-01 record with 5 words is row 1.
        assertEquals("2024-03-02", text(row(list, 0), R.id.tvTimeStamps));
        assertEquals("5", text(row(list, 1), R.id.tvNum));
    }

    @Test
    public void letterTableNewWordsAndCompletedWords() throws Exception {
        // The threads that change the toolbar's title: views belong to the main thread.
        List<Thread> titleThreads = new ArrayList<>();
        // A watcher goes on each TextView child of the toolbar, which covers the title view.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof TextView) {
                ((TextView) activity.toolbar.getChildAt(i)).addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void afterTextChanged(Editable s) {
                        // Records the thread of every title change, so the test can check that
                        // none came from a background thread.
                        titleThreads.add(Thread.currentThread());
                    }
                });
            }
        }
        clickItem(page(2), R.id.wordGridView, 0);
        // Item 1 of the letter grid is B, the second letter.
        clickItem(shown(CategoriesFragment.class).getView(), R.id.gridview, 1);
        SubFeedFragment letter = shown(SubFeedFragment.class);
        assertEquals("字母索引 - B", activity.toolbar.getTitle().toString());
        assertFalse(titleThreads.isEmpty());
        assertTrue(titleThreads.stream().allMatch(thread -> thread == Looper.getMainLooper().getThread()));
        // 156 is the number of B words in the book, and every entry must carry that letter.
        assertEquals(156, letter.words.size());
        for (Word word : letter.words) {
            assertEquals("B", word.letter);
        }

        // Marks word 2 as a new word so the new-word list has a known entry.
        WordDatabase.getInstance().updateNewWordFlag("2", "1");
        click(page(2), R.id.btnShenci);
        SubFeedFragment newWords = shown(SubFeedFragment.class);
        // Waits until a SubFeedFragment other than the letter list has loaded its words, up to 250
        // rounds.
        for (int i = 0; i < 250 && (newWords == letter || !newWords.loaded); i++) {
            settle(1);
            newWords = shown(SubFeedFragment.class);
        }
        // Robolectric can leave this window's layout pass pending here; lay it out as a frame would.
        View decor = activity.getWindow().getDecorView();
        // Measures and lays out the window at its current size with exact specs, so the list can
        // place rows before row() looks for them.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        assertEquals("ability", text(row(newWords.getView(), 0), R.id.tvEnglish));

        StudyPlan plan = StudyPlanManager.getInstance().getPlan(0);
        // The completed-words list follows the plan's count, so setting it to 3 must give 3
        // entries.
        plan.setCompleteWordCount(3);
        StudyPlanManager.getInstance().updatePlan(plan);
        click(page(2), R.id.btnCompleteWords);
        assertEquals(3, shown(SubFeedFragment.class).words.size());
    }

    @Test
    public void orderedListAddsNewWordsJumpsByLetterAndOpensDictionaryAndPhrases() throws Exception {
        // Item 1 of the word grid opens the book in alphabetical order, so its first row is
        // abandon.
        clickItem(page(2), R.id.wordGridView, 1);
        View list = shown(CardListFragment.class).getView();
        assertEquals("abandon", text(row(list, 0), R.id.tvEnglish));
        click(row(list, 0), R.id.btnAddOrDelete);
        assertEquals("删除", text(row(list, 0), R.id.btnAddOrDelete));
        // Word id 1 is abandon; adding it sets its new-word flag to 1 in the database.
        assertEquals("1", WordDatabase.getInstance().getWordWithZh("1").isnewword);
        click(row(list, 0), R.id.btnPhrase);
        assertEquals("abandon", shown(SentenceListFragment.class).word);
        assertEquals("abandon oneself to", text(row(shown(SentenceListFragment.class).getView(), 0), R.id.tvEnglish));
        // Closes the phrase list so the ordered list is on top again for the side bar.
        activity.onBackPressed();
        settle(30);

        SideBar1 bar = list.findViewById(R.id.sideBar);
        // A touch at height * 3.5 / 26 hits the middle of the fourth of 26 equal letter bands,
        // which is D.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 3.5f / 26, 0));
        settle(30);
        // After the jump the first visible row is the first word under D.
        int first = ((LinearLayoutManager) ((RecyclerView) list.findViewById(R.id.recyclerView)).getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals("dairy", text(row(list, first), R.id.tvEnglish));

        click(row(list, first), R.id.btnYoudao);
        // The dictionary page gets its address through the key_browser argument, with the row's
        // word as the query.
        assertEquals("http://m.youdao.com/dict?le=eng&q=dairy", shown(BrowserFragment.class).getArguments().getString("key_browser"));
    }

    @Test
    public void wordCardsKnowShowChineseAndResumeWhereTheUserLeft() throws Exception {
        clickItem(page(2), R.id.wordGridView, 4);
        PagerContainerFragment pager = shown(PagerContainerFragment.class);
        // Item 4 of the grid opens the cards at the first of the 3405 words.
        assertEquals("1/3405", text(pager.getView(), R.id.tvCurrentDivTotal));
        click(card(pager, 0), R.id.btnUnknow);
        // Not knowing a word reveals its Chinese meaning on the same card.
        assertEquals(View.VISIBLE, card(pager, 0).findViewById(R.id.tvChinese).getVisibility());
        click(card(pager, 0), R.id.btnKnow);
        assertEquals("2/3405", text(pager.getView(), R.id.tvCurrentDivTotal));

        activity.onBackPressed();
        settle(30);
        clickItem(page(2), R.id.wordGridView, 4);
        View reopened = shown(PagerContainerFragment.class).getView();
        // After leaving at the second card, reopening offers to resume at ability, the second
        // word, and the counter already stands there.
        assertEquals("您上次浏览到:ability, 点击恢复.", text(reopened, R.id.tvMsg));
        assertEquals("2/3405", text(reopened, R.id.tvCurrentDivTotal));
    }

    @Test
    public void shuffledCardsShowTheWholeBookInTheFixedShuffle() throws Exception {
        clickItem(page(2), R.id.wordGridView, 3);
        PagerContainerFragment pager = shown(PagerContainerFragment.class);
        // Positions are 0-based while the counter is 1-based, so item 41 reads 42/3405.
        pager.viewPager.setCurrentItem(41);
        settle(30);
        assertEquals("42/3405", text(pager.getView(), R.id.tvCurrentDivTotal));
        // Card 41 shows the word at index 41 of the fixed shuffle, the same order the daily plan
        // uses.
        assertEquals(WordDatabase.getInstance().getWordWithZh(PushStatsHelper.shuffledIds.get(41)).english, text(card(pager, 41), R.id.tvEnglish));
    }

    @Test
    public void shuffledListRowOpensItsOwnWord() throws Exception {
        clickItem(page(2), R.id.wordGridView, 2);
        View row = row(shown(CardListFragment.class).getView(), 0);
        String english = text(row, R.id.tvEnglish);
        row.performClick();
        settle(30);
        PagerContainerFragment pager = shown(PagerContainerFragment.class);
        // A row tap opens the cards at the pager item of that same word, whatever its place in the
        // shuffle.
        assertEquals(english, text(card(pager, pager.viewPager.getCurrentItem()), R.id.tvEnglish));
    }

    @Test
    public void examplesOfAWordAndThePhraseList() throws Exception {
        // sentence2 holds a JSON array of example pairs, each with an en and a zh field, for word
        // id 1.
        ContentValues examples = new ContentValues();
        examples.put("id", "1");
        examples.put("sentence2", "[{\"en\":\"Never abandon hope.\",\"zh\":\"永不放弃希望。\"}]");
        WordDatabase.getInstance().insertWords(new ContentValues[]{examples});
        clickItem(page(2), R.id.wordGridView, 4);
        // Card 0 of grid item 4 is word id 1, whose example list now holds the inserted sentence.
        click(card(shown(PagerContainerFragment.class), 0), R.id.tvWordSentence);
        assertEquals("Never abandon hope.", text(row(shown(SentenceFragment.class).getView(), 0), R.id.tvEnglish));

        // A push-style intent with type 5 opens the phrase list.
        activity.onNewIntent(new Intent().putExtra("type", "5"));
        settle(30);
        View phrases = shown(SentenceListFragment.class).getView();
        // The phrase text keeps its trailing space as stored.
        assertEquals("give up ", text(row(phrases, 0), R.id.tvEnglish));
        assertEquals("放弃", text(row(phrases, 0), R.id.tvChinese));
    }

    @Test
    public void multipleChoiceTestScoresAndKeepsWrongAnswers() throws Exception {
        // Item 0 of the review grid starts the multiple-choice test.
        clickItem(page(2), R.id.reviewGridview, 0);
        WordTestFragment test = shown(WordTestFragment.class);
        // An unanswered question's options are written in the day style's colour.
        assertEquals(activity.getColor(R.color.black_3), ((TextView) test.getView().findViewById(R.id.meaning0)).getCurrentTextColor());
        int[] options = {R.id.meaning0, R.id.meaning1, R.id.meaning2, R.id.meaning3};
        // getCorrectOptionIndex is 1-based, so 1 is subtracted to index the options array.
        int right = test.getCorrectOptionIndex(test.currentQuestion) - 1;
        click(test.getView(), options[right]);
        assertEquals("得分:1", text(test.getView(), R.id.tvScore));
        click(test.getView(), R.id.btnNext);
        // Taking the 1-based answer c modulo 4 picks the 0-based option c, the one after the right
        // one, wrapping from the fourth to the first, so this always answers wrongly and the score
        // stays 1.
        click(test.getView(), options[(test.getCorrectOptionIndex(test.currentQuestion)) % 4]);
        assertEquals("得分:1", text(test.getView(), R.id.tvScore));

        activity.onBackPressed();
        settle(30);
        // Item 2 of the review grid tests only the wrongly answered words, here the single one.
        clickItem(page(2), R.id.reviewGridview, 2);
        View errors = shown(WordTestFragment.class).getView();
        assertEquals("1/1", text(errors, R.id.tvCurrentDivTotal));
        // The sentence and the new-word button belong to the wrongly answered word.
        String id = WordTestManager.getInstance().loadErrorWordIds().get(0);
        // The sentence is shown as HTML, so the expected text is the first item's English with its
        // markup removed.
        assertEquals(Html.fromHtml(WordDatabase.getInstance().getWordWithZh(id).items.get(0).english).toString(), text(errors, R.id.tvSentence));
        click(errors, R.id.btnAddOrDelete);
        assertEquals("1", WordDatabase.getInstance().getWordWithZh(id).isnewword);
    }

    @Test
    public void spellingTestTakesTheRightLettersAndMovesOn() throws Exception {
        // The book's one word longer than 14 letters, at its place in the test's fixed order.
        Prefs.putInt2(SpellingTestFragment.KEY_SPELLING, 2010);
        clickItem(page(2), R.id.reviewGridview, 3);
        SpellingTestFragment spelling = shown(SpellingTestFragment.class);
        String word = spelling.targetWord;
        assertEquals("straightforward", word);
        // The 15-letter word gets 16 tiles; after spelling it, tile 15 is the one whose tap moves
        // on.
        assertEquals(16, spelling.letters.size());
        spell(spelling, word);
        settle(30);
        assertEquals(word, text(spelling.getView(), R.id.tvWord));
        row(spelling.getView(), 15).performClick();
        settle(30);
        // After moving on the target is another word and its blanks are shown anew.
        assertTrue(!word.equals(spelling.targetWord));
        assertTrue(text(spelling.getView(), R.id.tvWord).startsWith("_ _"));
    }

    @Test
    public void wordVoiceIsFetchedFromTheServerAndPlayed() throws Exception {
        // The served copy has 3 bytes, so its length tells a downloaded file from the empty cached
        // one.
        File voice = new File(folder.getRoot(), "voicedata/cet4free/" + CacheKeyUtils.hashKey("abandon.mp3") + ".dat");
        voice.getParentFile().mkdirs();
        Files.write(voice.toPath(), new byte[]{1, 2, 3});
        // An empty cached file, left by a download cut short, is fetched again.
        new File(StorageUtil.getAppDataDir(".word"), CacheKeyUtils.hashKey("abandon.mp3") + ".dat").createNewFile();
        // Port 0 gives a free port; the app's API base is pointed at it before the click that
        // needs the voice.
        StubServer server = new StubServer(folder.getRoot(), 0);
        System.setProperty("cet.api.base", "http://localhost:" + server.getPort());
        try {
            clickItem(page(2), R.id.wordGridView, 1);
            click(row(shown(CardListFragment.class).getView(), 0), R.id.voiceArea);
            Intent started = null;
            // The download runs in the background, so this polls up to 100 rounds for the service
            // start.
            for (int i = 0; i < 100 && started == null; i++) {
                settle(1);
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
            assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
            // The path passed to the service holds the 3 served bytes, so the empty cached file
            // was fetched again.
            assertEquals(3, new File(started.getStringExtra("key_word_path")).length());
            // A start whose file is gone plays nothing: the service stops with its notification.
            new File(started.getStringExtra("key_word_path")).delete();
            // Builds the service with the same intent and runs one start command, flags 0 and
            // start id 1.
            assertTrue(shadowOf(Robolectric.buildService(MusicService.class, started).create().startCommand(0, 1).get()).isStoppedBySelf());
        } finally {
            // Stopped in finally so the server closes even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void searchShowsMatchingWordsAndTheChosenWordsCard() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        // The menu only starts SearchActivity as an intent; the test then builds that activity
        // itself.
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.searchView.setText("ab");
        settle(30);
        assertEquals(16, search.searchView.getAdapter().getCount());
        search.searchView.showDropDown();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        settle(30);
        assertEquals("ability", ((TextView) search.findViewById(R.id.tvEnglish)).getText().toString());
    }

    @Test
    public void homeTabShowsTheDailyWordAndItsGrids() throws Exception {
        ((ViewGroup) activity.bottomNavigationBar.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(0).performClick();
        settle(50);
        View home = page(0);
        assertEquals("ability", text(home, R.id.tvEnglish));
        assertEquals(8, ((AdapterView<?>) home.findViewById(R.id.gridview)).getCount());
        assertEquals(4, ((AdapterView<?>) home.findViewById(R.id.gridview1)).getCount());
    }

    @Test
    public void pastPapersAndTheWeiboTopicOpenTheirPages() throws Exception {
        // Item 7 of the word grid opens the in-app browser page, item 6 starts an outside activity
        // with a web address as its data.
        clickItem(page(2), R.id.wordGridView, 7);
        assertEquals("https://m.hujiang.com/en/zt/yingyusijizhenti/", shown(BrowserFragment.class).getArguments().getString("key_browser"));
        clickItem(page(2), R.id.wordGridView, 6);
        assertEquals("http://m.weibo.cn/p/1008082490eba030c967cbcb1b44fab868fe0c", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void spellingTestStartsEachWordAfreshAndTakesACorrectedAnswer() throws Exception {
        clickItem(page(2), R.id.reviewGridview, 3);
        SpellingTestFragment spelling = shown(SpellingTestFragment.class);
        // Without a stored position the test starts at fashionable, then moves to accumulate.
        assertEquals("fashionable", spelling.targetWord);
        // A partial spelling, after which next still moves on to a word spelled from scratch.
        spell(spelling, "f");
        click(spelling.getView(), R.id.btnNext);
        assertEquals("accumulate", spelling.targetWord);
        // A wrong spelling shows the word; deleting two letters and typing them right is taken.
        spell(spelling, "accumulaet确定");
        assertEquals("accumulate", text(spelling.getView(), R.id.tvCorrect));
        // Each delete removes the last letter, so two deletes leave accumula and te completes it.
        click(spelling.getView(), R.id.btnDel);
        click(spelling.getView(), R.id.btnDel);
        spell(spelling, "te确定");
        assertEquals("emergency", spelling.targetWord);
    }

    /** Taps, for each letter and for 确定, the first enabled tile that shows it: others take no tap. */
    private static void spell(SpellingTestFragment spelling, String tiles) throws InterruptedException {
        // The split is made before every character except one after 确, so 确定 stays one token, for
        // example te确定 becomes t, e and 确定.
        for (String tile : tiles.split("(?<!确)")) {
            int i = 0;
            // Scans from the first tile with no bound, so a token with no enabled matching tile
            // ends in an IndexOutOfBoundsException.
            while (!(spelling.letters.get(i).enabled && spelling.letters.get(i).letter.equals(tile))) {
                i++;
            }
            // Each tap waits only for the tile's row to be laid out, with no settle between taps.
            row(spelling.getView(), i).performClick();
        }
    }
}
