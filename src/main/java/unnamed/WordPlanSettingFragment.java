/*
 * Lets the user pick a target completion date for the word study plan on three linked year, month
 * and day wheels, shows the days left and the words needed per day, and saves both to the plan.
 * onCreateView loads the plan and calls initPlan, which bounds the dates from now to the
 * configured maximum and places the wheels on the plan's saved date. Each wheel index is an offset
 * from a minimum that depends on the wheels above it, so the year is read before the month and the
 * month before the day. Wheel changes cascade through three listeners, and savePlan writes the
 * result and closes the screen.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jzxiang.pickerview.wheel.WheelView;
import com.leo.kang.cetfour.R;

import java.util.Calendar;

public class WordPlanSettingFragment extends WordVoiceFragment implements View.OnClickListener {
    public StudyPlan planInfo;
    public int completeWordCount;
    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;
    public NumberWheelAdapter yearAdapter;
    public NumberWheelAdapter monthAdapter;
    public NumberWheelAdapter dayAdapter;
    public CalendarLookupImpl dateHelper;
    public CalendarConfig pickerConfig;
    public TextView dailyWordNumView;
    public TextView totalDayNumView;
    public RefreshCallback refreshCallback;
    public int dailyWordCount;
    /**
     * Registered on the year wheel only, because only a new year changes the month range.
     */
    public OnWheelChangedListener yearChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateMonthWheel();
        }
    };
    public OnWheelChangedListener monthChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateDayWheel();
        }
    };
    public OnWheelChangedListener dayChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateRemainingStats();
        }
    };

    public static WordPlanSettingFragment newInstance(RefreshCallback callback) {
        WordPlanSettingFragment fragment = new WordPlanSettingFragment();
        fragment.refreshCallback = callback;
        return fragment;
    }

    public void savePlan() {
        Calendar target = Calendar.getInstance();
        target.set(Calendar.YEAR, getSelectedYear());
        // Selected months are 1-based while Calendar.MONTH is 0-based, hence the minus one; the
        // time of day stays at the current time.
        target.set(Calendar.MONTH, getSelectedMonth() - 1);
        target.set(Calendar.DAY_OF_MONTH, getSelectedDay());
        planInfo.setCompleteTime(target.getTimeInMillis());
        planInfo.setDayWordCount(dailyWordCount);
        StudyPlanManager.getInstance().updatePlan(planInfo);
        if (refreshCallback != null) {
            refreshCallback.onRefresh();
        }
        // Closes the screen right after saving; both buttons reach this, so Back also saves.
        getFragmentManager().popBackStackImmediate();
    }

    public int getSelectedDay() {
        // The day is the item index plus the month's minimum day; for example, a minimum of 1 and
        // item 14 give day 15.
        return dayWheel.getCurrentItem() + dateHelper.getMinDay(getSelectedYear(), getSelectedMonth());
    }

    public int getSelectedMonth() {
        return monthWheel.getCurrentItem() + dateHelper.getMinMonth(getSelectedYear());
    }

    public int getSelectedYear() {
        return yearWheel.getCurrentItem() + dateHelper.getMinYear();
    }

    public void initPlan() {
        pickerConfig = new CalendarConfig();
        pickerConfig.isCyclic = false;
        pickerConfig.minDate = new CalendarTable(System.currentTimeMillis());
        // five years of 365 days ahead
        pickerConfig.maxDate = new CalendarTable(System.currentTimeMillis() + 157680000000L);
        long planTime = planInfo.getCompleteTime();
        pickerConfig.currentDate = new CalendarTable(planTime);
        pickerConfig.normalTextColor = getResources().getColor(R.color.timetimepicker_default_text_color);
        pickerConfig.themeColor = getResources().getColor(R.color.timepicker_toolbar_bg);
        pickerConfig.textSize = 13;
        dateHelper = new CalendarLookupImpl(pickerConfig);
        initView();
        initYearWheel();
        scrollMonthWheel();
        scrollDayWheel();
    }

    public void scrollDayWheel() {
        updateDayWheel();
        int year = getSelectedYear();
        int month = getSelectedMonth();
        int monthDays = dateHelper.getMinDay(year, month);
        // Positions the wheel on the config's current date, which initPlan took from the plan's
        // stored completion time, as an offset from the month's first selectable day.
        dayWheel.setCurrentItem(dateHelper.getCurrentDate().day - monthDays);
        dayWheel.setCyclic(pickerConfig.isCyclic);
    }

    public void scrollMonthWheel() {
        updateMonthWheel();
        int year = getSelectedYear();
        int minMonth = dateHelper.getMinMonth(year);
        monthWheel.setCurrentItem(dateHelper.getCurrentDate().month - minMonth);
        monthWheel.setCyclic(pickerConfig.isCyclic);
    }

    public void initYearWheel() {
        int minYear = dateHelper.getMinYear();
        int maxYear = dateHelper.getMaxYear();
        yearAdapter = new NumberWheelAdapter(context, minYear, maxYear, "%02d", pickerConfig.yearLabel);
        yearAdapter.setConfig(pickerConfig);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(dateHelper.getCurrentDate().year - minYear);
    }

    public void updateDayWheel() {
        // A hidden wheel is left as it is.
        if (dayWheel.getVisibility() == View.GONE)
            return;
        int year = getSelectedYear();
        int month = getSelectedMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, month);
        int days = dateHelper.getMaxDay(year, month);
        int monthDays = dateHelper.getMinDay(year, month);
        dayAdapter = new NumberWheelAdapter(context, monthDays, days, "%02d", pickerConfig.dayLabel);
        dayAdapter.setConfig(pickerConfig);
        dayWheel.setViewAdapter(dayAdapter);
        // When dateHelper reports the minimum month, the wheel jumps back to its first item.
        if (dateHelper.isMinMonth(year, month)) {
            dayWheel.setCurrentItem(0, true);
        }
        // Keeps the index in range when the new month is shorter: with days 1 to 30, item 30 (day
        // 31) becomes item 29, which is day 30.
        int count = dayAdapter.getItemsCount();
        if (dayWheel.getCurrentItem() >= count) {
            dayWheel.setCurrentItem(count - 1, true);
        }
    }

    public void updateMonthWheel() {
        if (monthWheel.getVisibility() == View.GONE)
            return;
        int year = getSelectedYear();
        int startMonth = dateHelper.getMinMonth(year);
        int endMonth = dateHelper.getMaxMonth(year);
        monthAdapter = new NumberWheelAdapter(context, startMonth, endMonth, "%02d", pickerConfig.monthLabel);
        monthAdapter.setConfig(pickerConfig);
        monthWheel.setViewAdapter(monthAdapter);
        // When dateHelper reports the minimum year, the wheel resets to its first month.
        if (dateHelper.isMinYear(year)) {
            monthWheel.setCurrentItem(0, false);
        }
    }

    public void updateRemainingStats() {
        int year = getSelectedYear();
        int month = getSelectedMonth();
        int day = getSelectedDay();
        Calendar target = Calendar.getInstance();
        target.set(Calendar.YEAR, year);
        target.set(Calendar.MONTH, month - 1);
        target.set(Calendar.DAY_OF_MONTH, day);
        long millisLeft = target.getTimeInMillis() - System.currentTimeMillis();
        // Whole days left, rounded down. For example, a target 10 days and a few hours ahead gives
        // 10, and with 405 words done the daily count is (3405 - 405) / 10 = 300.
        long daysLeft = millisLeft / 86400000L;
        totalDayNumView.setText("剩余天数" + '\n' + daysLeft + "天");
        // The text above already shows the raw count; zero is raised to 1 only to keep the
        // division below defined.
        if (daysLeft == 0) daysLeft = 1;
        dailyWordCount = (int) ((3405 - completeWordCount) / daysLeft);
        dailyWordNumView.setText("每日单词数" + '\n' + dailyWordCount + "个");
    }

    public void initView() {
        dailyWordNumView = findViewById(R.id.tvDailyWordNum);
        totalDayNumView = findViewById(R.id.tvTotalDayNum);
        findViewById(R.id.btnOk).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        yearWheel = findViewById(R.id.year);
        monthWheel = findViewById(R.id.month);
        dayWheel = findViewById(R.id.day);
        // Listener order matters. A year change rebuilds the months first, then the days from the
        // new month, then the stats from the final day; a month change skips the first step.
        yearWheel.addChangingListener(yearChangeListener);
        yearWheel.addChangingListener(monthChangeListener);
        yearWheel.addChangingListener(dayChangeListener);
        monthWheel.addChangingListener(monthChangeListener);
        monthWheel.addChangingListener(dayChangeListener);
        dayWheel.addChangingListener(dayChangeListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack || id == R.id.btnOk) {
            savePlan();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = getRootView(container, R.layout.word_plan_setting_layout);
        // The plan must be loaded before initPlan, which reads its completion time, and before the
        // stats use the finished-word count.
        planInfo = StudyPlanManager.getInstance().getPlan(WordStatsSync.getWordType());
        completeWordCount = planInfo.getCompleteWordCount();
        initPlan();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
