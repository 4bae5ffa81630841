package unnamed;

import java.util.Calendar;

/**
 * One point in time split into its calendar fields (month 1-12); 0 milliseconds means no value.
 */
public class CalendarTable {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    private final boolean empty;

    public CalendarTable(long millis) {
        empty = millis == 0;
        if (!empty) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
    }

    public boolean isEmpty() {
        return empty;
    }
}
