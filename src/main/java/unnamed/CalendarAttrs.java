/*
 * Reads the CalendarView styled attributes once, in the constructor, into colors, text sizes,
 * heights, view class names and a year and month range, using a default for each attribute that is
 * absent. After the attributes are read and recycled, it builds today's Calendar with lunar data.
 * It then derives, through setRange, how far today lies from the minimum year and month, both in
 * months and in weeks. Getters expose the values, the set* methods replace groups of colors later,
 * and the public fields hold the selection, the scheme list, the listeners and the current index
 * and position for other classes to share.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.R;

import java.util.Date;
import java.util.List;

/**
 * 日历属性配置类
 */
public final class CalendarAttrs {

    /**
     * Values for monthViewShowMode; the attribute read in the constructor falls back to MODE_ALL.
     */
    public static final int MODE_ALL = 0;
    public static final int MODE_ONLY_CURRENT = 1;
    public static final int MODE_FIX = 2;
    /**
     * 最小年份下限
     */
    public static final int MIN_YEAR_LIMIT = 1900;
    /**
     * 最大年份上限
     */
    private static final int MAX_YEAR_LIMIT = 2099;

    /**
     * Public flag that no method of this class reads or writes; holders of the instance set and
     * read it.
     */
    public boolean enabled;

    /**
     * Scheme colors start from the attributes; setSchemeColors replaces all three, and
     * setThemeColors replaces schemeColor as well.
     */
    private int schemeTextColor;
    private int schemeLunarTextColor;
    private int schemeColor;

    /**
     * View class names taken from XML attributes; each stays null when its attribute is absent,
     * since getString is given no default here.
     */
    private String monthViewClass;
    private String weekViewClass;
    private String weekBarViewClass;

    /**
     * Pixel height truncated from getDimension, defaulting to 40 dp converted by
     * CalendarUtil.dipToPx.
     */
    private int weekBarHeight;
    /**
     * event标记文本
     */
    private String schemeText;
    /**
     * 月视图的显示模式 {@link #MODE_ALL}/{@link #MODE_ONLY_CURRENT}/{@link #MODE_FIX}
     */
    private int monthViewShowMode;


    /**
     * Defaults to opaque white when the attribute is absent.
     */
    private int weekBackground;
    /**
     * 周分割线颜色
     */
    private int weekLineBackground;
    /**
     * Defaults to opaque white, like weekBackground.
     */
    private int yearViewBackground;

    /**
     * weekTextColor and currentDayLunarTextColor have no setter and keep their attribute values;
     * the other text colors can be replaced by setMonthColors, setSelectedColors or
     * setThemeColors.
     */
    private int weekTextColor;
    private int currentDayTextColor;
    private int currentDayLunarTextColor;
    private int selectedThemeColor;
    private int selectedTextColor;
    private int selectedLunarTextColor;

    private int currentMonthTextColor;
    private int otherMonthTextColor;
    private int currentMonthLunarTextColor;
    private int otherMonthLunarTextColor;
    /**
     * 最小年份
     */
    private int minYear;
    /**
     * 最大年份
     */
    private int maxYear;
    /**
     * 最小年的月份
     */
    private int minYearMonth;
    /**
     * 最大年的月份
     */
    private int maxYearMonth;
    /**
     * 月日期字体大小
     */
    private int dayTextSize;
    /**
     * 农历字体大小
     */
    private int lunarTextSize;
    /**
     * 月日历条目高度
     */
    private int calendarHeight;

    /**
     * Year-view sizes and colors; yearViewSchemeColor defaults to the schemeColor read just before
     * it, and a later setSchemeColors call does not change it.
     */
    private int yearViewMonthTextSize;
    private int yearViewDayTextSize;
    private int yearViewMonthTextColor;
    private int yearViewDayTextColor;
    private int yearViewSchemeColor;

    /**
     * Public state shared with the calendar's other classes; this class only declares it, and none
     * of its methods reads it.
     */
    public List<Calendar> schemes;

    /**
     * Today's date, built by initCurrentDay; setRange reads it, so it must exist before setRange
     * runs.
     */
    private Calendar currentDay;
    public Calendar selectedDate;

    /**
     * Callback types from CalendarView, stored here for other classes; no method in this class
     * calls them.
     */
    public CalendarView.i onSelectListener;
    public CalendarView.k onLongClickListener;
    public CalendarView.l onMonthChangeListener;
    public CalendarView.j onYearChangeListener;
    public CalendarView.h onInterceptListener;

    /**
     * Both are set by setRange: currentMonthIndex counts months from minYear/minYearMonth to
     * today's month, and currentPosition is the week offset that CalendarUtil.getWeekFromMinMonth
     * returns for today.
     */
    public int currentMonthIndex;
    public int currentPosition;

    /**
     * attrs may be null, in which case no XML values are read. Every attribute is read with a
     * default, the year bounds are clamped, and the TypedArray is recycled; only then are today's
     * Calendar and the range built.
     */
    public CalendarAttrs(Context context, @Nullable AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        // Runs ahead of any lunar work; initCurrentDay, called at the end of this constructor,
        // calls LunarProvider.setupLunarCalendar.
        LunarProvider.init(context);
        schemeTextColor = ta.getColor(R.styleable.CalendarView_scheme_text_color, Color.WHITE);
        schemeLunarTextColor = ta.getColor(R.styleable.CalendarView_scheme_lunar_text_color, 0xffe1e1e1);
        schemeColor = ta.getColor(R.styleable.CalendarView_scheme_theme_color, 0x50cfcfcf);
        monthViewClass = ta.getString(R.styleable.CalendarView_month_view);
        weekViewClass = ta.getString(R.styleable.CalendarView_week_view);
        weekBarViewClass = ta.getString(R.styleable.CalendarView_week_bar_view);
        // getDimension returns float pixels and the cast truncates, so 40.75 px becomes 40.
        weekBarHeight = (int)ta.getDimension(R.styleable.CalendarView_week_bar_height, CalendarUtil.dipToPx(context, 40));
        schemeText = ta.getString(R.styleable.CalendarView_scheme_text);
        // A missing or empty attribute falls back to the one-character label below.
        if (TextUtils.isEmpty(schemeText)) {
            schemeText = "记";
        }
        monthViewShowMode = ta.getInt(R.styleable.CalendarView_month_view_show_mode, MODE_ALL);
        weekBackground = ta.getColor(R.styleable.CalendarView_week_background, 0xFFFFFFFF);
        // The default of 0 is a fully transparent color.
        weekLineBackground = ta.getColor(R.styleable.CalendarView_week_line_background, 0);
        yearViewBackground = ta.getColor(R.styleable.CalendarView_year_view_background, 0xFFFFFFFF);

        weekTextColor = ta.getColor(R.styleable.CalendarView_week_text_color, 0xFF333333);
        currentDayTextColor = ta.getColor(R.styleable.CalendarView_current_day_text_color, 0xFFFF0000);
        currentDayLunarTextColor = ta.getColor(R.styleable.CalendarView_current_day_lunar_text_color, 0xFFFF0000);
        selectedThemeColor = ta.getColor(R.styleable.CalendarView_selected_theme_color, 0x50cfcfcf);
        selectedTextColor = ta.getColor(R.styleable.CalendarView_selected_text_color, 0xFF111111);
        selectedLunarTextColor = ta.getColor(R.styleable.CalendarView_selected_lunar_text_color, 0xFF111111);
        currentMonthTextColor = ta.getColor(R.styleable.CalendarView_current_month_text_color, 0xFF111111);
        otherMonthTextColor = ta.getColor(R.styleable.CalendarView_other_month_text_color, 0xffe1e1e1);
        currentMonthLunarTextColor = ta.getColor(R.styleable.CalendarView_current_month_lunar_text_color, 0xffe1e1e1);
        otherMonthLunarTextColor = ta.getColor(R.styleable.CalendarView_other_month_lunar_text_color, 0xffe1e1e1);
        // With none of the four attributes set, the range runs from 1971 month 1 to 2055 month 12.
        minYear = ta.getInt(R.styleable.CalendarView_min_year, 1971);
        maxYear = ta.getInt(R.styleable.CalendarView_max_year, 2055);
        minYearMonth = ta.getInt(R.styleable.CalendarView_min_year_month, 1);
        maxYearMonth = ta.getInt(R.styleable.CalendarView_max_year_month, 12);

        // getDimensionPixelSize rounds to whole pixels, unlike the truncating casts used for the
        // two heights.
        dayTextSize = ta.getDimensionPixelSize(R.styleable.CalendarView_day_text_size, CalendarUtil.dipToPx(context, 16));
        lunarTextSize = ta.getDimensionPixelSize(R.styleable.CalendarView_lunar_text_size, CalendarUtil.dipToPx(context, 10));
        calendarHeight = (int) ta.getDimension(R.styleable.CalendarView_calendar_height, CalendarUtil.dipToPx(context, 56));

        yearViewMonthTextSize = ta.getDimensionPixelSize(R.styleable.CalendarView_year_view_month_text_size, CalendarUtil.dipToPx(context, 18));
        yearViewDayTextSize = ta.getDimensionPixelSize(R.styleable.CalendarView_year_view_day_text_size, CalendarUtil.dipToPx(context, 8));
        yearViewMonthTextColor = ta.getColor(R.styleable.CalendarView_year_view_month_text_color, 0xff111111);
        yearViewDayTextColor = ta.getColor(R.styleable.CalendarView_year_view_day_text_color, 0xff111111);
        // Must come after schemeColor is read, since schemeColor is its fallback.
        yearViewSchemeColor = ta.getColor(R.styleable.CalendarView_year_view_scheme_color, schemeColor);
        // A minimum of 1900 or below is replaced by 1971, and a maximum of 2099 or above by 2055;
        // values in between are kept as given.
        if (minYear <= MIN_YEAR_LIMIT) {
            minYear = 1971;
        }
        if (maxYear >= MAX_YEAR_LIMIT) {
            maxYear = 2055;
        }
        // Recycled before initCurrentDay; nothing after this line reads ta.
        ta.recycle();
        initCurrentDay();
    }

    /**
     * Builds today from the system clock, taking year, month and day as numbers from
     * CalendarUtil.getDate with the patterns yyyy, MM and dd. It marks the Calendar as the current
     * day and fills its lunar fields, then applies the attribute range so that currentMonthIndex
     * and currentPosition are set.
     */
    private void initCurrentDay(){
        currentDay = new Calendar();
        Date date = new Date();
        currentDay.setYear(CalendarUtil.getDate("yyyy", date));
        currentDay.setMonth(CalendarUtil.getDate("MM", date));
        currentDay.setDay(CalendarUtil.getDate("dd", date));
        currentDay.setCurrentDay(true);
        LunarProvider.setupLunarCalendar(currentDay);
        setRange(minYear, minYearMonth, maxYear, maxYearMonth);
    }

    public int getWeekBarHeight() {
        return weekBarHeight;
    }

    public int getWeekLineBackground() {
        return weekLineBackground;
    }

    public int getWeekTextColor() {
        return weekTextColor;
    }

    public String getWeekView() {
        return weekViewClass;
    }

    public int getYearViewBackground() {
        return yearViewBackground;
    }

    public int getYearViewDayTextColor() {
        return yearViewDayTextColor;
    }

    public int getYearViewDaySize() {
        return yearViewDayTextSize;
    }

    public int getYearViewMonthTextColor() {
        return yearViewMonthTextColor;
    }

    public int getYearViewMonthTextSize() {
        return yearViewMonthTextSize;
    }

    public int getYearViewSchemeColor() {
        return yearViewSchemeColor;
    }

    /**
     * Needs currentDay, so it can run only after initCurrentDay. maxYear is raised to today's year
     * when it is lower, while maxYearMonth is kept as given. Example: minYear 2000, minYearMonth 3
     * and today in year 2001, month 2 give currentMonthIndex (2001-2000)*12+2-3 = 11.
     */
    public void setRange(int minYear, int minYearMonth, int maxYear, int maxYearMonth){
        this.minYear = minYear;
        this.minYearMonth = minYearMonth;

        this.maxYear = maxYear >= currentDay.getYear() ? maxYear : currentDay.getYear();
        this.maxYearMonth = maxYearMonth;
        currentMonthIndex = (currentDay.getYear() - this.minYear) * 12 + currentDay.getMonth() - this.minYearMonth;
        currentPosition = CalendarUtil.getWeekFromMinMonth(currentDay, this.minYear, this.minYearMonth);
    }

    /**
     * Replaces the three scheme colors together; yearViewSchemeColor keeps its earlier value.
     */
    public void setSchemeColors(int schemeColor, int schemeTextColor, int schemeLunarTextColor){
        this.schemeColor = schemeColor;
        this.schemeTextColor = schemeTextColor;
        this.schemeLunarTextColor = schemeLunarTextColor;
    }

    /**
     * Overwrites selectedThemeColor, which setThemeColors also sets; whichever call comes last
     * wins.
     */
    public void setSelectedColors(int selectedThemeColor, int selectedTextColor, int selectedLunarTextColor){
        this.selectedThemeColor = selectedThemeColor;
        this.selectedTextColor = selectedTextColor;
        this.selectedLunarTextColor = selectedLunarTextColor;
    }

    /**
     * The parameters are in a different order from the assignments; each value goes to the field
     * of the same name.
     */
    public void setMonthColors(int currentDayTextColor, int currentMonthTextColor, int otherMonthTextColor,
                               int currentMonthLunarTextColor, int otherMonthLunarTextColor){
        this.currentDayTextColor = currentDayTextColor;
        this.otherMonthTextColor = otherMonthTextColor;
        this.currentMonthTextColor = currentMonthTextColor;
        this.currentMonthLunarTextColor = currentMonthLunarTextColor;
        this.otherMonthLunarTextColor = otherMonthLunarTextColor;
    }

    /**
     * Touches the same fields as setSelectedColors and setSchemeColors, so the latest call decides
     * the value.
     */
    public void setThemeColors(int selectedThemeColor, int schemeColor){
        this.selectedThemeColor = selectedThemeColor;
        this.schemeColor = schemeColor;
    }

    /**
     * Does not change yearViewBackground or the year-view text sizes, which keep their attribute
     * values.
     */
    public void setYearViewColors(int yearViewMonthTextColor, int yearViewDayTextColor, int yearViewSchemeColor){
        this.yearViewMonthTextColor = yearViewMonthTextColor;
        this.yearViewDayTextColor = yearViewDayTextColor;
        this.yearViewSchemeColor = yearViewSchemeColor;
    }


    /**
     * Returns a new Calendar with today's year, week, month and day and freshly computed lunar
     * fields. The current-day flag set in initCurrentDay is not copied.
     */
    public Calendar copyCurrentDay(){
        Calendar clone = new Calendar();
        clone.setYear(currentDay.getYear());
        clone.setWeek(currentDay.getWeek());
        clone.setMonth(currentDay.getMonth());
        clone.setDay(currentDay.getDay());
        LunarProvider.setupLunarCalendar(clone);
        return clone;
    }

    public int getCalendarHeight() {
        return calendarHeight;
    }

    public int getCurrentDayLunarTextColor() {
        return currentDayLunarTextColor;
    }

    public int getCurrentDayTextColor() {
        return currentDayTextColor;
    }

    /**
     * Returns the field itself, so a caller that changes it changes this object's currentDay.
     */
    public Calendar getCurrentDay() {
        return currentDay;
    }

    public int getCurrentMonthLunarTextColor() {
        return currentMonthLunarTextColor;
    }

    public int getCurrentMonthTextColor() {
        return currentMonthTextColor;
    }

    public int getDayTextSize() {
        return dayTextSize;
    }

    public int getLunarTextSize() {
        return lunarTextSize;
    }

    /**
     * After construction this is never below today's year, because setRange raises it.
     */
    public int getMaxYear() {
        return maxYear;
    }

    public int getMaxYearMonth() {
        return maxYearMonth;
    }

    public int getMinYear() {
        return minYear;
    }

    public int getMinYearMonth() {
        return minYearMonth;
    }

    public String getMonthViewClass() {
        return monthViewClass;
    }

    /**
     * Returned as read from the attribute, normally MODE_ALL, MODE_ONLY_CURRENT or MODE_FIX.
     */
    public int getMonthViewShowMode() {
        return monthViewShowMode;
    }

    public int getOtherMonthLunarTextColor() {
        return otherMonthLunarTextColor;
    }

    public int getOtherMonthTextColor() {
        return otherMonthTextColor;
    }

    public int getSchemeLunarTextColor() {
        return schemeLunarTextColor;
    }

    /**
     * Never empty, because the constructor replaces an empty value.
     */
    public String getSchemeText() {
        return schemeText;
    }

    public int getSchemeTextColor() {
        return schemeTextColor;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public int getSelectedLunarTextColor() {
        return selectedLunarTextColor;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public int getSelectedThemeColor() {
        return selectedThemeColor;
    }

    public int getWeekBackground() {
        return weekBackground;
    }

    public String getWeekBarViewClass() {
        return weekBarViewClass;
    }
}
