// Stand-in for the haibin CalendarView library's CalendarView (not on Maven Central): a month grid,
// Sunday first, that marks scheme days with a disc in their colour and their text, rings the
// selected day and reports a tapped day; a sideways fling shows the next or the last month. v(year)
// shows that year's twelve months to pick one from; a fling there changes the year.
// The app calls the library's obfuscated names, kept here: i = OnCalendarSelectListener
// (e = onCalendarSelect), k = OnYearChangeListener (i = onYearChange), l = OnMonthChangeListener
// (f = onMonthChange), v = showYearSelectLayout, m = scrollToCurrent.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarView extends View {

    public interface i {
        void e(Calendar calendar, boolean isClick);
    }

    public interface k {
        void i(int year);
    }

    /**
     * No setter takes this listener here, so onMonthChange is never called, unlike the library's
     * CalendarView, which calls it when the shown month changes.
     */
    public interface l {
        void f(int year, int month);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final Calendar today;
    private Calendar selected;
    private List<Calendar> schemes = new ArrayList<>();
    private i selectListener;
    private k yearChangeListener;
    private int shownYear;
    private int shownMonth;
    private boolean yearSelecting;

    /**
     * Beyond passing attrs to View, this stub reads none of them, unlike the library, which takes
     * colours and sizes from its XML attributes.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        shownYear = today.year;
        shownMonth = today.month;
        paint.setTextAlign(Paint.Align.CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    int step = velocityX < 0 ? 1 : -1;
                    if (yearSelecting) {
                        shownYear += step;
                        invalidate();
                        if (yearChangeListener != null) {
                            yearChangeListener.i(shownYear);
                        }
                    } else {
                        showMonth(shownYear, shownMonth + step);
                    }
                }
                return true;
            }
        });
    }

    public int getCurYear() {
        return today.year;
    }

    public int getCurMonth() {
        return today.month;
    }

    public int getCurDay() {
        return today.day;
    }

    public void setSchemeDate(List<Calendar> schemes) {
        this.schemes = schemes;
        invalidate();
    }

    public void setOnDateSelectedListener(i listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(k listener) {
        yearChangeListener = listener;
    }

    /**
     * showYearSelectLayout: the twelve months of year; a tapped month is shown as a grid.
     */
    public void v(int year) {
        yearSelecting = true;
        shownYear = year;
        invalidate();
    }

    /**
     * scrollToCurrent: shows this month and selects today.
     */
    public void m() {
        yearSelecting = false;
        shownYear = today.year;
        shownMonth = today.month;
        select(today, false);
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = new Calendar();
        calendar.year = year;
        calendar.month = month;
        calendar.day = dayOfMonth;
        return calendar;
    }

    /**
     * Shows month (which may run past December or before January into the next or last year) and
     * selects today if it is in that month, else the first day.
     */
    private void showMonth(int year, int month) {
        yearSelecting = false;
        shownYear = year + Math.floorDiv(month - 1, 12);
        shownMonth = Math.floorMod(month - 1, 12) + 1;
        select(shownYear == today.year && shownMonth == today.month ? today : day(shownYear, shownMonth, 1), false);
    }

    private void select(Calendar day, boolean isClick) {
        selected = day;
        invalidate();
        if (selectListener != null) {
            selectListener.e(day, isClick);
        }
    }

    private java.util.Calendar firstOfMonth() {
        return new GregorianCalendar(shownYear, shownMonth - 1, 1);
    }

    /**
     * The month view has a row of weekday names over six rows of days; the year view has four rows
     * of three months.
     */
    private void tap(float x, float y) {
        if (yearSelecting) {
            showMonth(shownYear, (int) (y * 4 / getHeight()) * 3 + (int) (x * 3 / getWidth()) + 1);
            return;
        }
        int cell = ((int) (y * 7 / getHeight()) - 1) * 7 + (int) (x * 7 / getWidth());
        int dayOfMonth = cell - (firstOfMonth().get(java.util.Calendar.DAY_OF_WEEK) - 1) + 1;
        if (cell >= 0 && dayOfMonth >= 1 && dayOfMonth <= firstOfMonth().getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) {
            select(day(shownYear, shownMonth, dayOfMonth), true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        if (yearSelecting) {
            float cellWidth = getWidth() / 3f;
            float cellHeight = getHeight() / 4f;
            paint.setTextSize(cellHeight / 4);
            paint.setColor(0xff333333);
            for (int month = 1; month <= 12; month++) {
                canvas.drawText(month + "月", cellWidth * ((month - 1) % 3 + 0.5f), cellHeight * ((month - 1) / 3 + 0.5f), paint);
            }
            return;
        }
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / 7f;
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        paint.setTextSize(cellHeight / 3);
        paint.setColor(0xff999999);
        for (int column = 0; column < 7; column++) {
            canvas.drawText("日一二三四五六".substring(column, column + 1), cellWidth * (column + 0.5f), cellHeight * 0.6f, paint);
        }
        java.util.Calendar first = firstOfMonth();
        int firstCell = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        for (int dayOfMonth = 1; dayOfMonth <= first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); dayOfMonth++) {
            Calendar day = day(shownYear, shownMonth, dayOfMonth);
            int cell = firstCell + dayOfMonth - 1;
            float x = cellWidth * (cell % 7 + 0.5f);
            float y = cellHeight * (cell / 7 + 1.5f);
            Calendar scheme = null;
            for (Calendar each : schemes) {
                if (each.isSameDay(day)) {
                    scheme = each;
                }
            }
            if (scheme != null) {
                paint.setColor(scheme.schemeColor);
                canvas.drawCircle(x, y, radius, paint);
                if (scheme.scheme != null) {
                    paint.setTextSize(cellHeight / 5);
                    canvas.drawText(scheme.scheme, x + radius, y - radius, paint);
                    paint.setTextSize(cellHeight / 3);
                }
            }
            if (selected.isSameDay(day)) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius / 8);
                paint.setColor(0xff1e88e5);
                canvas.drawCircle(x, y, radius, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            paint.setColor(scheme != null ? 0xffffffff : today.isSameDay(day) ? 0xffe53935 : 0xff333333);
            canvas.drawText(String.valueOf(dayOfMonth), x, y + paint.getTextSize() / 3, paint);
        }
    }
}
