package unnamed;

/**
 * Range of the date wheels: the first and last selectable year, month, day, hour and minute.
 */
public interface CalendarLookup {
    int getStartYear();

    int getMaxYear();

    int getPrimaryLeapMonth(int year);

    int getSecondaryMonthCount(int year);

    int getPrimaryMonthStart(int year, int month);

    int getDaysInMonth(int year, int month);

    int getPrimaryDayValue(int year, int month, int day);

    int getSecondaryDayValue(int year, int month, int day);

    int getPrimaryWeekValue(int year, int month, int day, int hour);

    int getSecondaryMinute(int year, int month, int day, int hour);

    boolean hasPrimaryYear(int year);

    boolean hasPrimaryMonth(int year, int month);

    boolean hasPrimaryDay(int year, int month, int day);

    boolean hasPrimaryRecord(int year, int month, int day, int hour);

    CalendarTable getSecondaryTable();
}
