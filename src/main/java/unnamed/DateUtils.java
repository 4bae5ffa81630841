/*
 * Turns dates into display strings and checks them against time windows. Compact "yyyyMMdd" or
 * dashed date strings become month-and-day labels, and Date values become "yyyy-MM-dd" strings.
 * daysUntilCet4Test reads an exam time from remote config, falls back to a fixed value when it is
 * empty, and passes the parsed time with the current time to daysBetween. isBeforeSevenAm reduces
 * the current time and two bounds to times of day with one pattern, then hands them to
 * isTimeInRange. No state is shared between calls, since each method builds its own formatters.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.cconfig.UMRemoteConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Month abbreviations shared by formatDateToMonthDay and formatTimestampToDisplay; September
     * is the four-letter "Sept".
     */
    public static final String MONTH_JAN = "Jan";
    public static final String MONTH_FEB = "Feb";
    public static final String MONTH_MAR = "Mar";
    public static final String MONTH_APR = "Apr";
    public static final String MONTH_MAY = "May";
    public static final String MONTH_JUN = "Jun";
    public static final String MONTH_JUL = "Jul";
    public static final String MONTH_AUG = "Aug";
    public static final String MONTH_SEPT = "Sept";
    public static final String MONTH_OCT = "Oct";
    public static final String MONTH_NOV = "Nov";
    public static final String MONTH_DEC = "Dec";

    /**
     * @return 两个时间相差的天数
     */
    public static int daysBetween(Date d1, Date d2) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d1);
        long time1 = cal.getTimeInMillis();
        cal.setTime(d2);
        long time2 = cal.getTimeInMillis();
        // Integer division drops partial days toward zero, so a difference of 36 hours gives 1 and
        // one of minus 36 hours gives -1; a d2 earlier than d1 always yields zero or a negative
        // count.
        long betweenDays = (time2 - time1) / (1000 * 3600 * 24);

        // Going through a String means a difference outside int range makes parseInt throw
        // NumberFormatException rather than wrap.
        return Integer.parseInt(String.valueOf(betweenDays));
    }

    public static String formatDate(Date date){
        String returnDate = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            returnDate = simpleDateFormat.format(date) ;

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Because the return sits in finally, the method hands back the empty string whenever
            // format fails, and any throwable raised in the try is discarded.
            return  returnDate;
        }
    }

    /**
     * 获取到cet4考试的剩余日期
     */
    public static int daysUntilCet4Test() {
        long remainingDays = 0;
        Date now = new Date();
        SimpleDateFormat dateFormatter,timeFormatter;
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        //从远程配置获取cet4 考试的时间
        String cet4TestTime = UMRemoteConfig.getInstance().getConfigValue("cet4_test_time");
        if (TextUtils.isEmpty(cet4TestTime)) {
            cet4TestTime = "2022-12-17 8:00:00";
        }

        timeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = timeFormatter.parse(cet4TestTime);
            // now is passed first, so an exam time already past gives a negative result.
            remainingDays = daysBetween(now, date);
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            // A value that fails to parse leaves remainingDays at 0, so it cannot be told apart from
            // an exam that is less than a day away.
            return (int) remainingDays;
        }

    }

    /**
     * 获取到今日的日期
     */
    public static String currentDateCompact() {
        String currentDate = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            currentDate = simpleDateFormat.format(new Date());

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            return currentDate;
        }

    }

    /**
     * 日期转成 月 日 形式, 如 Nov 19
     *
     * @param date 20181119
     * @return Nov 19
     */
    public static String formatDateToMonthDay(String date) {
        if (TextUtils.isEmpty(date))
            return null;
        if (date.contains("-")) {
            date = date.replaceAll("-", "");
        }
        // Assumes at least six characters once dashes are gone: "2018-11-19" becomes "20181119",
        // month "11" and day "19", giving "Nov 19". The day keeps any leading zero ("20181105"
        // gives "Nov 05"), and a shorter string throws StringIndexOutOfBoundsException.
        String month = date.substring(4, 6);
        String day = date.substring(6);
        String monthName = "";
        // A month outside 1 to 12 leaves monthName empty, giving " 19". A non-numeric month throws
        // NumberFormatException.
        switch (Integer.valueOf(month)) {
            case 1:
                monthName = MONTH_JAN;
                break;
            case 2:
                monthName = MONTH_FEB;
                break;
            case 3:
                monthName = MONTH_MAR;
                break;
            case 4:
                monthName = MONTH_APR;
                break;
            case 5:
                monthName = MONTH_MAY;
                break;
            case 6:
                monthName = MONTH_JUN;
                break;
            case 7:
                monthName = MONTH_JUL;
                break;
            case 8:
                monthName = MONTH_AUG;
                break;
            case 9:
                monthName = MONTH_SEPT;
                break;
            case 10:
                monthName = MONTH_OCT;
                break;
            case 11:
                monthName = MONTH_NOV;
                break;
            case 12:
                monthName = MONTH_DEC;
                break;
        }
        return monthName + " " + day;
    }

    /**
     * 时间戳正式显示
     *
     * @param timeStamps 20181024
     * @return 2018\nOct. 24
     */
    public static String formatTimestampToDisplay(String timeStamps) {
        if (TextUtils.isEmpty(timeStamps))
            return null;
        if (timeStamps.contains("-")) {
            timeStamps = timeStamps.replaceAll("-", "");
        }
        Logger.debug("date.lee" + timeStamps);
        // Trace: "20181024" gives year "2018", month "10" mapped to "Oct", and result "2018\nOct.
        // 24". A month outside 1 to 12 keeps its digits, so "20181324" gives "2018\n13. 24", while
        // a non-numeric month throws NumberFormatException.
        String year = timeStamps.substring(0, 4);
        String month = timeStamps.substring(4, 6);
        switch (Integer.valueOf(month)) {
            case 1:
                month = MONTH_JAN;
                break;
            case 2:
                month = MONTH_FEB;
                break;
            case 3:
                month = MONTH_MAR;
                break;
            case 4:
                month = MONTH_APR;
                break;
            case 5:
                month = MONTH_MAY;
                break;
            case 6:
                month = MONTH_JUN;
                break;
            case 7:
                month = MONTH_JUL;
                break;
            case 8:
                month = MONTH_AUG;
                break;
            case 9:
                month = MONTH_SEPT;
                break;
            case 10:
                month = MONTH_OCT;
                break;
            case 11:
                month = MONTH_NOV;
                break;
            case 12:
                month = MONTH_DEC;
                break;
        }
        return year + "\n" + month + ". " + timeStamps.substring(6);
    }

    /**
     * 判断是否是在7点-19点之间
     */
    public static boolean isDaytime(Context context) {
        boolean isDaytime = false;
        // Only the hour is compared, so the window runs from 07:00 through 19:59:59, because every
        // minute of hour 19 passes the test.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
        String currentHourString = simpleDateFormat.format(new Date());
        try {
            int hour = Integer.parseInt(currentHourString);
            if (hour >= 7 && hour <= 19) {
                isDaytime = true;
            }
        } catch (Throwable e) {

        }
        return isDaytime;
    }

    /**
     * 判断当前时间是否是在凌晨到七点之间
     */
    public static boolean isBeforeSevenAm() {
        boolean result = false;

        // Formatting and reparsing with "HH:mm:ss" drops the calendar date, so now and both bounds
        // fall on the same day and are compared by time of day alone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        String nowHourStr = simpleDateFormat.format(new Date());

        try {
            Date nowTime = new SimpleDateFormat("HH:mm:ss").parse(nowHourStr);
            Date beginTime = new SimpleDateFormat("HH:mm:ss").parse("00:00:00");
            Date endTime = new SimpleDateFormat("HH:mm:ss").parse("07:00:00");
            if (isTimeInRange(nowTime, beginTime, endTime)) {
                result = true;
                System.out.println("系统时间在早上0点到下午7点之间.");
            } else System.out.println("系统时间不在早上0点到下午7点之间.");


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isTimeInRange(Date nowTime, Date beginTime, Date endTime) {
        // Both bounds count as inside: exactly 00:00:00 or 07:00:00 returns true, while the strict
        // after and before checks below cover the interior, so 06:59:59 is in range and 07:00:01
        // is not.
        if (nowTime.getTime() == beginTime.getTime()
                || nowTime.getTime() == endTime.getTime()) {
            return true;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        // When beginTime lies after endTime, as in a window crossing midnight, no time passes both
        // checks, so only the two exact bounds return true.
        if ((date.after(begin)) && (date.before(end))) {

            return true;
        } else {
            return false;
        }

    }


}
