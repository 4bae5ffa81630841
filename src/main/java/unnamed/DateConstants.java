/*
 * Shared bounds for year, month, day, hour and minute values, plus a format string that pads to
 * two digits, for example 7 to 07.
 */
package unnamed;

public class DateConstants {

    public static final int START_YEAR = 2015;
    public static final int YEAR_SPAN = 50;
    public static final int MIN_MONTH = 1;
    public static final int MAX_MONTH = 12;
    public static final int MIN_DAY = 1;
    public static final String TWO_DIGIT_FORMAT = "%02d";
    public static final int MIN_HOUR = 0;
    public static final int MAX_HOUR = 23;
    public static final int MIN_MINUTE = 0;
    public static final int MAX_MINUTE = 59;
}
