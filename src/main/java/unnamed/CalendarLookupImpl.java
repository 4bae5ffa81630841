package unnamed;

import java.util.Calendar;

public class CalendarLookupImpl implements CalendarLookup
{
    public CalendarConfig config;
    public CalendarTable minDate;
    public CalendarTable maxDate;
    public boolean minDateUnset;
    public boolean maxDateUnset;

    public CalendarLookupImpl(CalendarConfig config)
    {
        this.config = config;
        this.minDate = config.minDate;
        this.maxDate = config.maxDate;
        // The two availability flags are fixed here from the tables' emptiness at construction;
        // later changes to the tables do not update them.
        this.minDateUnset = minDate.isEmpty();
        this.maxDateUnset = maxDate.isEmpty();
    }

    @Override
    public int getMinHour(int year, int month, int day)
    {
        // With no minimum date, or when the date does not match it, the value is 0.
        if (minDateUnset || !CalendarHelper.matchesValues(minDate, year, month, day))
        {
            return 0;
        }
        return minDate.hour;
    }

    @Override
    public boolean isMinMonth(int year, int month)
    {
        return CalendarHelper.matchesValues(minDate, year, month);
    }

    @Override
    public int getMaxMonth(int year)
    {
        // Falls back to 12 months when the maximum date is empty or the year does not match.
        if (maxDateUnset || !CalendarHelper.matchesValues(maxDate, year))
        {
            return 12;
        }
        return maxDate.month;
    }

    @Override
    public int getMinDay(int year, int month)
    {
        if (minDateUnset || !CalendarHelper.matchesValues(minDate, year, month))
        {
            return 1;
        }
        return minDate.day;
    }

    @Override
    public int getMaxDay(int year, int month)
    {
        // Without a matching maximum date, the real length of the month comes from the platform
        // calendar.
        if (maxDateUnset || !CalendarHelper.matchesValues(maxDate, year, month))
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
        return maxDate.day;
    }

    @Override
    public CalendarTable getCurrentDate()
    {
        // This returns config.currentDate, not the maxDate field captured in the
        // constructor.
        return config.currentDate;
    }

    @Override
    public boolean isMinDay(int year, int month, int day)
    {
        // Unlike the value getters, this check does not consult minDateUnset.
        return CalendarHelper.matchesValues(minDate, year, month, day);
    }

    @Override
    public int getMinMinute(int year, int month, int day, int hour)
    {
        if (minDateUnset || !CalendarHelper.matchesValues(minDate, year, month, day, hour))
        {
            return 0;
        }
        // The stored minute is returned plus one, so a match on minute 0 gives 1, which stays
        // distinct from the 0 returned when nothing matches.
        return minDate.minute + 1;
    }

    @Override
    public int getMaxHour(int year, int month, int day)
    {
        if (maxDateUnset || !CalendarHelper.matchesValues(maxDate, year, month, day))
        {
            // The fallbacks here (23) and in getMaxMinute (59) are the last hour and minute
            // of a day.
            return 23;
        }
        return maxDate.hour;
    }

    @Override
    public int getMaxYear()
    {
        if (maxDateUnset)
        {
            // With no maximum date the range is the minimum year plus 50; for example, 2015 gives
            // 2065.
            return getMinYear() + 50;
        }
        return maxDate.year;
    }

    @Override
    public boolean isMinYear(int year)
    {
        return CalendarHelper.matchesValues(minDate, year);
    }

    @Override
    public int getMinMonth(int year)
    {
        if (minDateUnset || !CalendarHelper.matchesValues(minDate, year))
        {
            return 1;
        }
        return minDate.month;
    }

    @Override
    public int getMinYear()
    {
        if (minDateUnset)
        {
            return 2015;
        }
        return minDate.year;
    }

    @Override
    public int getMaxMinute(int year, int month, int day, int hour)
    {
        if (maxDateUnset || !CalendarHelper.matchesValues(maxDate, year, month, day, hour))
        {
            return 59;
        }
        return maxDate.minute;
    }

    @Override
    public boolean isMinHour(int year, int month, int day, int hour)
    {
        return CalendarHelper.matchesValues(minDate, year, month, day, hour);
    }
}
