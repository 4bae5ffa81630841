// Stand-in for the haibin CalendarView library's Calendar (not on Maven Central): one day, with
// the colour and text of its scheme mark if it has one.
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

public class Calendar {
    int year;
    int month;
    int day;
    int schemeColor;
    String scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * The day of the Chinese lunar month, e.g. 初五, 十五, 廿三, 三十.
     */
    public String getLunar() {
        int lunarDay = new ChineseCalendar(new GregorianCalendar(year, month - 1, day).getTime()).get(ChineseCalendar.DAY_OF_MONTH);
        String tens = lunarDay <= 10 ? "初" : lunarDay < 20 ? "十" : lunarDay == 20 ? "二" : lunarDay < 30 ? "廿" : "三";
        return tens + "十一二三四五六七八九".charAt(lunarDay % 10);
    }

    boolean isSameDay(Calendar other) {
        return year == other.year && month == other.month && day == other.day;
    }
}
