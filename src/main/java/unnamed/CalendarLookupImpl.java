package unnamed;

import java.util.Calendar;

public class CalendarLookupImpl implements CalendarLookup
{
    public CalendarConfig config;
    public CalendarTable primaryTable;
    public CalendarTable secondaryTable;
    public boolean primaryUnavailable;
    public boolean secondaryUnavailable;

    public CalendarLookupImpl(CalendarConfig config)
    {
        this.config = config;
        this.primaryTable = config.minMillis;
        this.secondaryTable = config.maxMillis;
        // The two availability flags are fixed here from the tables' emptiness at construction;
        // later changes to the tables do not update them.
        this.primaryUnavailable = primaryTable.isEmpty();
        this.secondaryUnavailable = secondaryTable.isEmpty();
    }

    @Override
    public int getPrimaryDayValue(int year, int month, int day)
    {
        // With no primary table, or when the date does not match it, the value is 0.
        if (primaryUnavailable || !CalendarHelper.matchesValues(primaryTable, year, month, day))
        {
            return 0;
        }
        return primaryTable.hour;
    }

    @Override
    public boolean hasPrimaryMonth(int year, int month)
    {
        return CalendarHelper.matchesValues(primaryTable, year, month);
    }

    @Override
    public int getSecondaryMonthCount(int year)
    {
        // Falls back to 12 months when the secondary table is empty or the year does not match.
        if (secondaryUnavailable || !CalendarHelper.matchesValues(secondaryTable, year))
        {
            return 12;
        }
        return secondaryTable.month;
    }

    @Override
    public int getPrimaryMonthStart(int year, int month)
    {
        if (primaryUnavailable || !CalendarHelper.matchesValues(primaryTable, year, month))
        {
            return 1;
        }
        return primaryTable.day;
    }

    @Override
    public int getDaysInMonth(int year, int month)
    {
        // Without a matching secondary entry, the real length of the month comes from the platform
        // calendar.
        if (secondaryUnavailable || !CalendarHelper.matchesValues(secondaryTable, year, month))
        {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // The date is set to 1 before the month so a current day such as 31 cannot roll the
            // calendar into the next month; for example, year 2021 and month 2 then give 28.
            calendar.set(Calendar.DATE, 1);
            // Calendar months are zero-based, so the 1-based month is shifted down by one.
            calendar.set(Calendar.MONTH, month - 1);
            return calendar.getActualMaximum(Calendar.DATE);
        }
        return secondaryTable.day;
    }

    @Override
    public CalendarTable getSecondaryTable()
    {
        // This returns config.currentMillis, not the secondaryTable field captured in the
        // constructor.
        return config.currentMillis;
    }

    @Override
    public boolean hasPrimaryDay(int year, int month, int day)
    {
        // Unlike the value getters, this check does not consult primaryUnavailable.
        return CalendarHelper.matchesValues(primaryTable, year, month, day);
    }

    @Override
    public int getPrimaryWeekValue(int year, int month, int day, int week)
    {
        if (primaryUnavailable || !CalendarHelper.matchesValues(primaryTable, year, month, day, week))
        {
            return 0;
        }
        // The stored minute is returned plus one, so a match on minute 0 gives 1, which stays
        // distinct from the 0 returned when nothing matches.
        return primaryTable.minute + 1;
    }

    @Override
    public int getSecondaryDayValue(int year, int month, int day)
    {
        if (secondaryUnavailable || !CalendarHelper.matchesValues(secondaryTable, year, month, day))
        {
            // The fallbacks here (23) and in getSecondaryMinute (59) are the last hour and minute
            // of a day.
            return 23;
        }
        return secondaryTable.hour;
    }

    @Override
    public int getMaxYear()
    {
        if (secondaryUnavailable)
        {
            // With no secondary table the range is the start year plus 50; for example, 2015 gives
            // 2065.
            return getStartYear() + 50;
        }
        return secondaryTable.year;
    }

    @Override
    public boolean hasPrimaryYear(int year)
    {
        return CalendarHelper.matchesValues(primaryTable, year);
    }

    @Override
    public int getPrimaryLeapMonth(int year)
    {
        if (primaryUnavailable || !CalendarHelper.matchesValues(primaryTable, year))
        {
            return 1;
        }
        return primaryTable.month;
    }

    @Override
    public int getStartYear()
    {
        if (primaryUnavailable)
        {
            return 2015;
        }
        return primaryTable.year;
    }

    @Override
    public int getSecondaryMinute(int year, int month, int day, int hour)
    {
        if (secondaryUnavailable || !CalendarHelper.matchesValues(secondaryTable, year, month, day, hour))
        {
            return 59;
        }
        return secondaryTable.minute;
    }

    @Override
    public boolean hasPrimaryRecord(int year, int month, int day, int hour)
    {
        return CalendarHelper.matchesValues(primaryTable, year, month, day, hour);
    }
}
