/*
 * Static helpers for calendar views: one hides any number of views and one checks a CalendarTable
 * against a year, month, day and hour prefix.
 */
package unnamed;

import android.view.View;

/**
 * 日历的辅助类
 *
 */
public class CalendarHelper {

    /**
     *
     * @param views 控件集合
     */
    public static void hideViews(View... views) {
        // Sets every passed view to GONE, so each is hidden and takes no layout space; an empty
        // call does nothing.
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

    /**
     * 判断传入的参数是否跟 CalendarTable 相等
     *
     * @param date  控件记录的元素
     * @param value 要比较的元素
     */
    public static boolean matchesValues(CalendarTable date, int... value) {
        // The argument count picks how many fields are compared, in the order year, month, day,
        // hour; two values check only year and month, while zero or more than four values return
        // false.
        switch (value.length) {
            case 1:
                return date.year == value[0];
            case 2:
                return date.year == value[0]
                        && date.month == value[1] ;
            case 3:
                return date.year == value[0]
                        && date.month == value[1]
                        && date.day == value[2];
            case 4:
                return date.year == value[0]
                        && date.month == value[1]
                        && date.day == value[2]
                        && date.hour == value[3];
            default:
                return false;
        }
    }
}
