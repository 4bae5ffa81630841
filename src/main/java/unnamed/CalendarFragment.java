/*
 * Shows a month calendar of study history and the chosen day's stats. onCreateView inflates the
 * layout, initView binds the views, registers this fragment as date and year listener and fills
 * the header with today, then loadStudyData marks every recorded day and shows the total. Choosing
 * a day in e builds a zero-padded date key, loads that StudyRecord and shows its time and word
 * count. selectedYear is shared by e, initView and the header click, and the share button reports
 * today's record.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.haibin.calendarview.CalendarView;
import com.leo.kang.cetfour.R;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.share.ShareDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarFragment extends WordVoiceFragment implements CalendarView.i, CalendarView.l, CalendarView.k, View.OnClickListener {

    public TextView monthDayText;
    public TextView yearText;
    public TextView lunarText;
    public CalendarView calendarView;
    public RelativeLayout toolLayout;
    public TextView currentDayText;
    /**
     * Holds the record last loaded by e.
     */
    public StudyRecord learningRecord;
    /**
     * Set by loadStudyData and reused in the share text.
     */
    public int totalDays;
    public TextView totalDaysText;
    public TextView dayStudyNumText;
    public TextView learnTimeText;
    public Button startButton;
    /**
     * Year of the last chosen day, first today's year; the header click shows it.
     */
    private int selectedYear;

    /**
     * Builds one calendar marker for a date with the given color and scheme text.
     */
    private com.haibin.calendarview.Calendar createScheme(int year, int month, int day, int color, String dateStr) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(dateStr);
        return calendar;
    }

    /**
     * Treats getDuration as milliseconds and rounds to whole units, since the * 100 / 100 cancels
     * out. 150000 gives 150 s, then 2.5 minutes, then "3分钟"; 45000 gives "45秒", and exactly 60000
     * gives "60秒" because the test is > 60.
     */
    @NonNull
    private String formatLearnTime(StudyRecord record) {
        float duration = record.getDuration() / 1000.0f;
        if (duration > 60.0f) {
            return String.valueOf(Math.round(duration / 60.0f * 100.0f / 100.0f)) + "分钟";
        }
        return String.valueOf(Math.round(duration * 100.0f / 100.0f)) + "秒";
    }

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    /**
     * Each stamp is split as year-month-day and parsed, so "05" becomes 5. Empty stamps are
     * skipped; a malformed one throws. Every marked day gets the same opaque green and the scheme
     * text "假".
     */
    public void loadStudyData() {
        this.totalDays = StudyRecordDao.getInstance().getRecordCount();
        List<com.haibin.calendarview.Calendar> schemes = new ArrayList<>();
        List<String> recentTimeStamps = StudyRecordDao.getInstance().getRecentTimeStamps();
        for (String timeStamps : recentTimeStamps) {
            if (!TextUtils.isEmpty(timeStamps)) {
                String[] timeData = timeStamps.split("-");
                schemes.add(createScheme(Integer.parseInt(timeData[0]), Integer.parseInt(timeData[1]), Integer.parseInt(timeData[2]), 0xff40db25, "假"));
            }
        }
        totalDaysText.setText("学习总天数\n" + totalDays);
        calendarView.setSchemeDate(schemes);
    }

    /**
     * Fills the header with the chosen day's month, day, year and lunar text, and shows the lunar
     * and year views that the header click hid. The lookup key pads month and day to two digits:
     * month 3, day 5 gives "-03-05".
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void e(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        lunarText.setVisibility(View.VISIBLE);
        yearText.setVisibility(View.VISIBLE);
        monthDayText.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        yearText.setText(String.valueOf(calendar.getYear()));
        lunarText.setText(calendar.getLunar());
        selectedYear = calendar.getYear();
        int day = calendar.getDay();
        int month = calendar.getMonth();
        String dateVal = selectedYear + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
        learningRecord = StudyRecordDao.getInstance().getRecordByTimeStamps(dateVal);
        // A day with no record gets an empty record (0 words, 0 s); null comes only when the
        // query gets no cursor, and then the stats text keeps the last selected day's values.
        if (learningRecord == null) {
            return;
        }
        String learnTimeWrapStr = formatLearnTime(learningRecord);
        learnTimeText.setText("学习时长\n" + learnTimeWrapStr);
        dayStudyNumText.setText("学习词数\n" + learningRecord.getNum() + "个");
    }

    @Override
    public void f(int year, int month) {
    }

    /**
     * Puts the year alone into the month-day header.
     */
    @Override
    public void i(int year) {
        monthDayText.setText(String.valueOf(year));
    }

    /**
     * The header starts at today with the "今日" label. Clicking the month-day text hides the lunar
     * and year views and shows selectedYear alone.
     */
    @SuppressLint("SetTextI18n")
    public void initView() {
        startButton = findViewById(R.id.btnStart);
        startButton.setOnClickListener(this);
        totalDaysText = findViewById(R.id.tvTotalDay);
        dayStudyNumText = findViewById(R.id.tvDayStudyNum);
        learnTimeText = findViewById(R.id.tvLearnTime);
        monthDayText = findViewById(R.id.tv_month_day);
        yearText = findViewById(R.id.tv_year);
        lunarText = findViewById(R.id.tv_lunar);
        toolLayout = findViewById(R.id.rl_tool);
        calendarView = findViewById(R.id.calendarView);
        currentDayText = findViewById(R.id.tv_current_day);
        monthDayText.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                calendarView.v(selectedYear);
                lunarText.setVisibility(View.GONE);
                yearText.setVisibility(View.GONE);
                monthDayText.setText(String.valueOf(selectedYear));
            }
        });
        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                calendarView.m();
            }
        });
        calendarView.setOnDateSelectedListener(this);
        calendarView.setOnYearChangeListener(this);
        yearText.setText(String.valueOf(calendarView.getCurYear()));
        selectedYear = calendarView.getCurYear();
        monthDayText.setText(calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日");
        lunarText.setText("今日");
        currentDayText.setText(String.valueOf(calendarView.getCurDay()));
    }

    /**
     * Looks up today's record; with none, the text is only the hashtag and the remote "share_url"
     * value. The same text fills both share dialog arguments.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.btnStart) {
            StudyRecord record = StudyRecordDao.getInstance().getRecordByTimeStamps(DateUtils.formatDate(new Date()));
            String msg = "";
            if (record != null) {
                msg = "学习总天数: " + totalDays + "天, 今日学习单词数: " + record.getNum() + "个, 今日学习时长: " + formatLearnTime(record);
            }
            msg = msg + " #英语四级词汇# " + UMRemoteConfig.getInstance().getConfigValue("share_url");
            ShareDialog.newInstance(msg, msg, null).show(getFragmentManager(), "ShareDialog");
        }
    }

    /**
     * initView must run first, since loadStudyData writes into the views it binds.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = getRootView(viewGroup, R.layout.learning_calendar_fragment);
        initView();
        loadStudyData();
        return rootView;
    }
}
