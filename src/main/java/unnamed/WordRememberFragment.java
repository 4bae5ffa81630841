/*
 * Builds the word-study dashboard: onCreateView has loadStudyPlan find the plan for the current
 * word type, creating one from older preference values if none is stored, and then initView writes
 * its day counts, today's word count and study time into the layout and fills two card grids.
 * Buttons and grid items each replace the visible fragment with another screen, some also sending
 * an analytics event. Screens given refreshCallback can call back into refreshData, which re-reads
 * the plan and today's records and updates the labels already bound.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.view.ChildGridView;
import com.leo.kang.cetfour.view.DashboardView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class WordRememberFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * wordGrid shows studyItems and reviewGrid shows testItems; each click handler looks up its
     * own list by the tapped position, so list order decides what each cell opens.
     */
    public ChildGridView wordGrid;
    public ChildGridView reviewGrid;
    public CardGridAdapter wordAdapter;
    public CardGridAdapter reviewAdapter;
    public List<CardItem> studyItems;
    public List<CardItem> testItems;
    public DashboardView dashboardView;
    public int creditScore = 0;
    public StudyPlan studyPlan;
    public long daysLeft = 0;
    public long daysProceeded = 0;
    /**
     * Starts at 1 and is replaced by the record store's count for today once loadStudyPlan or
     * refreshData runs.
     */
    public int todayWordCount = 1;
    public ProgressBar progressBar;
    public Button startButton;
    public TextView countDownView;
    public TextView wordSettingView;
    public TextView dayPlanWordNumView;
    public TextView currentDayWordNumView;
    public TextView dayStudyTimeView;
    public TextView learningRecordView;
    public FrameLayout currentFrame;
    /**
     * Passed to the card screen and the plan-setting screen; when they invoke it, refreshData runs
     * on this fragment and updates the plan figures.
     */
    public RefreshCallback refreshCallback = () -> onRefreshRequest();
    /**
     * Type ids stored in each CardItem; both click handlers switch on these ids to pick the screen
     * to open.
     */
    public static final int CARD_INDEX_TABLE = 1;
    public static final int CARD_NEW_WORDS = 2;
    public static final int CARD_EN_ZH_TEST = 3;
    public static final int CARD_ERROR_SET = 4;
    public static final int CARD_SPELLING_TEST = 5;
    public static final int CARD_SHUFFLED_FLASH = 6;
    public static final int CARD_ORDERED_FLASH = 7;
    public static final int CARD_ORDERED_LIST = 8;
    public static final int CARD_SHUFFLED_LIST = 9;
    public static final int CARD_WEIBO_TOPIC = 10;
    public static final int CARD_CET4_PAGE = 11;
    public static final int CARD_ZH_EN_TEST = 12;

    /**
     * Handles taps on the review grid: the position indexes testItems, and its typeId picks the
     * test screen; the three WordTestFragment cases differ only in the number passed to
     * newInstance, and an id with no case does nothing.
     */
    private void onTestItemClick(AdapterView parent, View view, int position, long id)
    {
        switch (testItems.get(position).typeId)
        {
            case CARD_EN_ZH_TEST:
                FragmentUtils.replaceShareFragment(getFragmentManager(), WordTestFragment.newInstance(10000));
                MobclickAgent.onEvent(context, "CLICK_ENGLISH_TEST");
                break;
            case CARD_ERROR_SET:
                FragmentUtils.replaceShareFragment(getFragmentManager(), WordTestFragment.newInstance(10001));
                MobclickAgent.onEvent(context, "CLICK_ENGLISH_TEST_ERROR");
                break;
            case CARD_SPELLING_TEST:
                FragmentUtils.replaceShareFragment(getFragmentManager(), SpellingTestFragment.newInstance());
                break;
            case CARD_ZH_EN_TEST:
                FragmentUtils.replaceShareFragment(getFragmentManager(), WordTestFragment.newInstance(10002));
                MobclickAgent.onEvent(context, "CLICK_ZH_EN_TEST");
                break;
        }
    }

    private void onRefreshRequest()
    {
        refreshData();
    }

    public static WordRememberFragment newInstance()
    {
        return new WordRememberFragment();
    }

    /**
     * Returns 0 when no plan is loaded, leaving creditScore as it was.
     */
    public int getCreditScore()
    {
        if (studyPlan == null)
        {
            return 0;
        }

        creditScore = studyPlan.getCompleteWordCount();

        if (creditScore > WordStatsSync.getWordLimit())
        {
            creditScore = 1;
        } else if (creditScore < 0)
        {
            creditScore = WordStatsSync.getWordLimit();
        }

        return creditScore;
    }

    public void initStudyItems()
    {
        // The order of these adds is the order of the cells on screen, which onItemClick relies on
        // when it reads studyItems by position.
        studyItems = new ArrayList<>();
        studyItems.add(new CardItem(CARD_INDEX_TABLE, R.drawable.cycle_pink, "索", "索引表"));
        studyItems.add(new CardItem(CARD_ORDERED_LIST, R.drawable.cycle_teal, "列", "顺序列表"));
        studyItems.add(new CardItem(CARD_SHUFFLED_LIST, R.drawable.cycle_cyan, "表", "乱序列表"));
        studyItems.add(new CardItem(CARD_SHUFFLED_FLASH, R.drawable.cycle_orange, "乱", "乱序卡片"));
        studyItems.add(new CardItem(CARD_ORDERED_FLASH, R.drawable.cycle_purple, "顺", "顺序卡片"));
        studyItems.add(new CardItem(CARD_NEW_WORDS, R.drawable.cycle_pink, "生", "生词列表"));
        studyItems.add(new CardItem(CARD_WEIBO_TOPIC, R.drawable.cycle_red, "##", "微博话题"));
        studyItems.add(new CardItem(CARD_CET4_PAGE, R.drawable.cycle_green, "题", "历年试题"));

        // This fragment itself is the listener, so taps on the study grid land in onItemClick.
        wordGrid.setOnItemClickListener(this);
        wordGrid.setVisibility(View.VISIBLE);
        wordAdapter = new CardGridAdapter(context, studyItems, true);
        wordGrid.setAdapter(wordAdapter);
    }

    public void initTestItems()
    {
        testItems = new ArrayList<>();
        testItems.add(new CardItem(CARD_EN_ZH_TEST, R.drawable.ic_en_zh, "", "英中测试"));
        testItems.add(new CardItem(CARD_ZH_EN_TEST, R.drawable.ic_zh_en, "", "中英测试"));
        testItems.add(new CardItem(CARD_ERROR_SET, R.drawable.ic_en_error, "", "错题集合"));
        testItems.add(new CardItem(CARD_SPELLING_TEST, R.drawable.ic_en_speeling, "", "拼写测试"));
        // Unlike the study grid, taps here go to onTestItemClick, which reads testItems instead of
        // studyItems.
        reviewGrid.setOnItemClickListener((parent, view, position, id) -> onTestItemClick(parent, view, position, id));
        reviewGrid.setVisibility(View.VISIBLE);
        reviewAdapter = new CardGridAdapter(context, testItems, true);
        reviewGrid.setAdapter(reviewAdapter);
    }

    /**
     * When no plan exists for the current word type, the new one starts with one hundredth of the
     * word limit per day and an end 100 days from now, e.g. a limit of 4500 gives 45 words a day;
     * each older preference key that is present overrides its default and is removed right after,
     * so this carry-over happens only once.
     */
    public void loadStudyPlan()
    {
        // Create a plan for the current book, taking over any values left in the old preferences
        if (!StudyPlanManager.getInstance().hasPlan(WordStatsSync.getWordType()))
        {
            int dailyWordNum = WordStatsSync.getWordLimit() / 100;
            long startTime = System.currentTimeMillis();
            // The 100L makes the product long: 100 days is 8,640,000,000 ms, which would overflow
            // an int.
            long endTime = startTime + 100L * 24 * 60 * 60 * 1000;

            if (Prefs.contains2("key_word_day_plan"))
            {
                endTime = Prefs.getLong2("key_word_day_plan", System.currentTimeMillis());
                Prefs.remove2("key_word_day_plan");
            }

            if (Prefs.contains2("key_word_daily_word_num"))
            {
                // The daily count is read as a long and narrowed to int.
                dailyWordNum = (int) Prefs.getLong2("key_word_daily_word_num", 0L);
                Prefs.remove2("key_word_daily_word_num");
            }

            if (Prefs.contains2("key_first_setting_word_day_plan"))
            {
                startTime = Prefs.getLong2("key_first_setting_word_day_plan", System.currentTimeMillis());
                Prefs.remove2("key_first_setting_word_day_plan");
            }

            // A saved position becomes the plan's completed word count; without one the plan
            // starts at 0.
            int remPosition = 0;
            if (Prefs.contains2("key_word_rem_position"))
            {
                remPosition = Prefs.getInt2("key_word_rem_position", 0);
                Prefs.remove2("key_word_rem_position");
            }

            StudyPlan newPlan = new StudyPlan();
            newPlan.setWordType(WordStatsSync.getWordType());
            newPlan.setFirstSettingTime(startTime);
            newPlan.setCompleteTime(endTime);
            newPlan.setCompleteWordCount(remPosition);
            newPlan.setDayWordCount(dailyWordNum);
            newPlan.setTotalWordCount(WordStatsSync.getWordLimit());

            StudyPlanManager.getInstance().insertPlan(newPlan);
        }

        // onCreateView already fetched the plan, so this fetch only matters when none existed then
        // and one was just inserted above.
        if (studyPlan == null)
        {
            studyPlan = StudyPlanManager.getInstance().getPlan(WordStatsSync.getWordType());
        }

        // With still no plan, daysLeft, daysProceeded and todayWordCount keep their earlier
        // values.
        if (studyPlan == null)
        {
            return;
        }

        // Integer division truncates toward zero: an end 36 hours away gives 1 day, an end passed
        // by less than a day gives 0, and a later date goes negative.
        daysLeft = (studyPlan.getCompleteTime() - System.currentTimeMillis()) / (24 * 60 * 60 * 1000);
        long planStart = studyPlan.getFirstSettingTime();
        daysProceeded = (System.currentTimeMillis() - planStart) / (24 * 60 * 60 * 1000);

        Date date = new Date();
        // Today's count comes from the study records keyed by the formatted current date, not from
        // the plan.
        todayWordCount = StudyRecordDao.getInstance().getNumByTimeStamps(DateUtils.formatDate(date));
    }

    /**
     * Shows today's recorded duration in whole minutes above 60 seconds and whole seconds
     * otherwise; for example 150000 ms is 150 s, shown as 3m because 2.5 rounds up, while exactly
     * 60 s still shows as 60s.
     */
    public void updateStudyTimeText()
    {
        // The label is null until initView binds it, so an earlier call leaves the text unset.
        if (dayStudyTimeView != null)
        {
            long time = StudyRecordDao.getInstance().getDurationByTimeStamps(DateUtils.formatDate(new Date()));
            float seconds = time / 1000.0f;
            if (seconds > 60)
            {
                dayStudyTimeView.setText("今日时长 " + (Math.round(seconds / 60 * 100 / 100)) + "m");
            } else
            {
                dayStudyTimeView.setText("今日时长 " + (Math.round(seconds * 100 / 100)) + "s");
            }
        }
    }

    /**
     * Fetches the plan again instead of reusing studyPlan, so a plan changed elsewhere shows up;
     * with no plan it returns before touching any label.
     */
    public void refreshData()
    {
        studyPlan = StudyPlanManager.getInstance().getPlan(WordStatsSync.getWordType());

        if (studyPlan == null)
        {
            return;
        }

        daysLeft = (studyPlan.getCompleteTime() - System.currentTimeMillis()) / (24 * 60 * 60 * 1000);
        findTypedViewById(R.id.tvNeedDay, TextView.class).setText("剩余 " + daysLeft + "天");
        long dayWordCount = studyPlan.getDayWordCount();

        if (dayPlanWordNumView != null)
        {
            dayPlanWordNumView.setText("" + dayWordCount);
        }

        if (dashboardView != null)
        {
            // getCreditScore also stores the value it returns in creditScore.
            dashboardView.setCreditValue(getCreditScore());
        }

        Date date = new Date();
        todayWordCount = StudyRecordDao.getInstance().getNumByTimeStamps(DateUtils.formatDate(date));

        if (currentDayWordNumView != null)
        {
            currentDayWordNumView.setText("" + todayWordCount);
        }

        updateStudyTimeText();
    }

    /**
     * Colors only today's weekday label with the theme's primary color, taking the day in the
     * GMT+8 time zone rather than the device's; labels of other days are not reset here.
     */
    public void highlightToday()
    {
        int primaryColor = ThemeManager.getInstance(context).getPrimaryColor();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));

        switch (calendar.get(Calendar.DAY_OF_WEEK))
        {
            case Calendar.MONDAY:
                findTypedViewById(R.id.tvMon, TextView.class).setTextColor(primaryColor);
                break;

            case Calendar.TUESDAY:
                findTypedViewById(R.id.tvTue, TextView.class).setTextColor(primaryColor);
                break;

            case Calendar.WEDNESDAY:
                findTypedViewById(R.id.tvWed, TextView.class).setTextColor(primaryColor);
                break;

            case Calendar.THURSDAY:
                findTypedViewById(R.id.tvThu, TextView.class).setTextColor(primaryColor);
                break;

            case Calendar.FRIDAY:
                findTypedViewById(R.id.tvFri, TextView.class).setTextColor(primaryColor);
                break;

            case Calendar.SATURDAY:
                findTypedViewById(R.id.tvSat, TextView.class).setTextColor(primaryColor);
                break;

            case Calendar.SUNDAY:
                findTypedViewById(R.id.tvSun, TextView.class).setTextColor(primaryColor);
                break;
        }
    }

    /**
     * Opens the full-screen card pager with key_words_position set to -1; shuffle picks the second
     * pair of source and page codes, which the pager receives in its argument bundle.
     */
    public void openWordCards(boolean shuffle)
    {
        Bundle args = new Bundle();
        args.putInt("key_words_position", -1);
        args.putString("key_sub_feed_last_position", "key_details_card");

        if (!shuffle)
        {
            args.putInt("key_words_from", 10087);
            args.putInt("key_from_page", 10006);
        } else
        {
            args.putInt("key_words_from", 10088);
            args.putInt("key_from_page", 10007);
        }

        FragmentUtils.replaceFullscreenFragment(getFragmentManager(), PagerContainerFragment.newInstance(args));
    }

    /**
     * Binds the layout's views and writes the values loadStudyPlan computed, so those fields must
     * be set before this runs; the grids are filled last.
     */
    public void initView()
    {
        highlightToday();

        currentFrame = findViewById(R.id.fl_current);
        currentFrame.setOnClickListener(this);

        wordGrid = findViewById(R.id.wordGridView);
        reviewGrid = findViewById(R.id.reviewGridview);

        // These show daysLeft and daysProceeded as loadStudyPlan left them, 0 when no plan was
        // found.
        findTypedViewById(R.id.tvNeedDay, TextView.class).setText("剩余 " + daysLeft + "天");
        findTypedViewById(R.id.tvProceedDay, TextView.class).setText("进行 " + daysProceeded + "天");

        progressBar = findViewById(R.id.progressBar);

        dayPlanWordNumView = findViewById(R.id.tvDayPlanWordNum);

        // Without a plan, the day-plan label keeps the text from the layout.
        if (studyPlan != null)
        {
            dayPlanWordNumView.setText(studyPlan.getDayWordCount() + " ");
        }

        dayStudyTimeView = findViewById(R.id.tvDayStudyTime);
        dashboardView = findViewById(R.id.dashboardView);
        // Writes 0 to the dashboard when no plan exists.
        dashboardView.setCreditValue(getCreditScore());
        learningRecordView = findViewById(R.id.tvLearningRecord);
        learningRecordView.setOnClickListener(this);
        currentDayWordNumView = findViewById(R.id.tvCurrentDayWordNum);
        currentDayWordNumView.setText(todayWordCount + " ");
        wordSettingView = findViewById(R.id.tvWordSetting);
        wordSettingView.setOnClickListener(this);
        countDownView = findViewById(R.id.tvCoundDown);
        countDownView.setText(DateUtils.daysUntilCet4Test() + " ");
        findViewById(R.id.btnStartComplete).setOnClickListener(this);
        findViewById(R.id.btnShenci).setOnClickListener(this);
        startButton = findViewById(R.id.btnStart);
        startButton.setOnClickListener(this);
        findViewById(R.id.tvCoundDown).setOnClickListener(this);
        findViewById(R.id.btnCompleteWords).setOnClickListener(this);
        updateStudyTimeText();
        initStudyItems();
        initTestItems();
    }

    /**
     * Routes taps by view id; the start button and plan setting pass refreshCallback so those
     * screens can trigger refreshData, and ids that share a case open the same page.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnStart:
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), WordCardFragment.newInstanceWithCallback(refreshCallback));
                break;

            case R.id.btnNewWord:
            case R.id.btnShenci:
                FragmentUtils.replaceShareFragment(getFragmentManager(), SubFeedFragment.newInstance("new_words_page", false));
                break;

            case R.id.btnStartComplete:
            case R.id.btnCompleteWords:
                FragmentUtils.replaceShareFragment(getFragmentManager(), SubFeedFragment.newInstance("complete_words_page", true));
                break;

            case R.id.tvWordSetting:
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), WordPlanSettingFragment.newInstance(refreshCallback));
                MobclickAgent.onEvent(context, "WORD_PLAN_SETTING");
                break;

            case R.id.fl_current:
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), CalendarFragment.newInstance());
                break;

            case R.id.tvLearningRecord:
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), LearningRecordChartFragment.newInstance());
                MobclickAgent.onEvent(context, "LEARNING_RECORD_BTN");
                break;
        }
    }

    /**
     * Plan loading must come before initView, which writes studyPlan, daysLeft, daysProceeded and
     * todayWordCount into labels.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = getRootView(container, R.layout.word_layout);
        // A plan found here makes loadStudyPlan skip its own fetch.
        studyPlan = StudyPlanManager.getInstance().getPlan(WordStatsSync.getWordType());
        loadStudyPlan();
        initView();
        return view;
    }

    /**
     * Handles taps on the study grid: the position indexes studyItems, so their order fixes which
     * card each cell opens; a type with no matching case does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        switch (studyItems.get(position).typeId)
        {
            case CARD_EN_ZH_TEST:
                FragmentUtils.replaceShareFragment(getFragmentManager(), WordTestFragment.newInstance(10000));
                MobclickAgent.onEvent(context, "CLICK_ENGLISH_TEST");
                break;
            case CARD_NEW_WORDS:
                FragmentUtils.replaceShareFragment(getFragmentManager(), SubFeedFragment.newInstance("new_words_page", false));
                break;
            case CARD_ERROR_SET:
                FragmentUtils.replaceShareFragment(getFragmentManager(), WordTestFragment.newInstance(10001));
                MobclickAgent.onEvent(context, "CLICK_ENGLISH_TEST_ERROR");
                break;
            case CARD_SPELLING_TEST:
                FragmentUtils.replaceShareFragment(getFragmentManager(), SpellingTestFragment.newInstance());
                break;
            // Shuffled and ordered flash cards share openWordCards and differ only in its flag.
            case CARD_SHUFFLED_FLASH:
                this.openWordCards(true);
                MobclickAgent.onEvent(context, "CLICK_WORDS_CARD_SHUFFLE");
                break;
            case CARD_ORDERED_FLASH:
                this.openWordCards(false);
                MobclickAgent.onEvent(context, "CLICK_WORDS_CARD");
                break;
            case CARD_ORDERED_LIST:
                FragmentUtils.replaceShareFragment(getFragmentManager(), CardListFragment.newInstance(false));
                break;
            case CARD_SHUFFLED_LIST:
                FragmentUtils.replaceShareFragment(getFragmentManager(), CardListFragment.newInstance(true));
                break;
            case CARD_WEIBO_TOPIC:
                // Uses the installed app's own link scheme when that package is present and a web
                // page otherwise; any failure while building or starting the intent is caught and
                // ignored, so the tap then has no effect.
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (DeviceUtil.isPackageInstalled(context, "com.sina.weibo"))
                    {
                        intent.setData(Uri.parse("sinaweibo://searchall?containerid=231522&q=%23%E8%8B%B1%E8%AF%AD%E5%9B%9B%E7%BA%A7%E8%AF%8D%E6%B1%87%23&isnewpage=1"));
                    } else
                    {
                        intent.setData(Uri.parse("http://m.weibo.cn/p/1008082490eba030c967cbcb1b44fab868fe0c"));
                    }
                    getActivity().startActivity(intent);
                } catch (Throwable e)
                {
                }
                break;
            case CARD_CET4_PAGE:
                // The page address comes from remote configuration; TextUtils.isEmpty treats null
                // and empty alike, so either one falls back to the fixed address.
                String url = UMRemoteConfig.getInstance().getConfigValue("cet4_test_page_url");
                if (TextUtils.isEmpty(url))
                {
                    url = "https://m.hujiang.com/en/zt/yingyusijizhenti/";
                }
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), BrowserFragment.newInstance(url));
                break;
            case CARD_INDEX_TABLE:
                FragmentUtils.replaceShareFragment(getFragmentManager(), new CategoriesFragment());
                break;
        }
    }

    /**
     * Asks the dashboard to lay out again each time the fragment becomes visible; the null check
     * covers calls that come before initView has bound it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            if (dashboardView != null)
            {
                dashboardView.requestLayout();
            }
        }
    }
}
