/*
 * Builds a month calendar. The constructor inflates the layout, applies attribute colours, creates
 * seven weekday headers and a 6×7 grid of DayView cells, then shows the current month.
 * refreshCalendar is the one redraw path: it relabels the headers, rebinds all 42 cells starting
 * from the week that holds the 1st, and colours each cell by month, weekend, today and selection.
 * Every setter that changes display state, and the back, next and day clicks, stores the new value
 * and then calls refreshCalendar, so the change shows at once.
 */
package com.telnorio.calendarview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnorio.calendarview.R;
import com.telnorio.calendarview.util.AttributeUtil;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A month grid of DayView cells (six weeks of seven days) under a title with back and next
 * buttons that change the month. Colours come from the CustomCalendarView attributes.
 */
public class CalendarView extends LinearLayout {

    public interface OnDateClickListener {
        void onDateClick(@NonNull Date selectedDate);
    }

    /**
     * These colours are read once from the attributes. weekend is a bit mask of weekdays rather
     * than a colour.
     */
    private final int dayTextColor, disabledDayBackgroundColor, disabledDayTextColor,
            selectedDayBackgroundColor, selectedDayTextColor, currentDayColor, weekendColor, weekend;

    private ImageView backButton, nextButton;
    private TextView dateTitle;
    private final TextView[] weekDayViews = new TextView[7];
    /**
     * 42 cells cover six weeks, which fits any month. For example, a 31-day month whose 1st falls
     * on the last column needs all six rows.
     */
    private final DayView[] dayViews = new DayView[42];

    /**
     * The Calendar passed to refreshCalendar is stored by reference and moved in place by the
     * month buttons, so the caller's own instance changes too.
     */
    private Calendar currentCalendar;
    private int firstDayOfWeek = Calendar.SUNDAY;
    private boolean isOverflowDateVisible;
    /**
     * currentDay and selectedDate stay null until set. isSameDay treats null as no match, so no
     * cell is highlighted.
     */
    private Date currentDay, selectedDate;
    private OnDateClickListener onDateClickListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The indices follow the StyleableConst order: 0 calendar background, 1 title background,
        // 2 title text, 3 week background, then 4 to 11 as assigned below.
        int[] attributes = AttributeUtil.getAttributes(context, attrs);
        dayTextColor = attributes[4];
        disabledDayBackgroundColor = attributes[5];
        disabledDayTextColor = attributes[6];
        selectedDayBackgroundColor = attributes[7];
        selectedDayTextColor = attributes[8];
        currentDayColor = attributes[9];
        weekendColor = attributes[10];
        weekend = attributes[11];

        setOrientation(VERTICAL);
        setBackgroundColor(attributes[0]);
        // Inflating with attachToRoot true adds calendar_view's views under this layout, so the
        // findViewById calls below search its children.
        LayoutInflater.from(context).inflate(R.layout.calendar_view, this, true);
        findViewById(R.id.calendar_view_title_layout).setBackgroundColor(attributes[1]);
        dateTitle = (TextView) findViewById(R.id.calendar_view_date_title);
        dateTitle.setTextColor(attributes[2]);
        backButton = (ImageView) findViewById(R.id.calendar_view_back_button);
        nextButton = (ImageView) findViewById(R.id.calendar_view_next_button);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls the year over, so going back from the first month of a year
                // shows the last month of the previous year.
                currentCalendar.add(Calendar.MONTH, -1);
                refreshCalendar(currentCalendar);
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCalendar.add(Calendar.MONTH, 1);
                refreshCalendar(currentCalendar);
            }
        });

        LinearLayout weekLayout = (LinearLayout) findViewById(R.id.calendar_view_week_layout);
        weekLayout.setBackgroundColor(attributes[3]);
        for (int i = 0; i < weekDayViews.length; i++) {
            weekDayViews[i] = new TextView(context);
            weekDayViews[i].setGravity(Gravity.CENTER);
            weekDayViews[i].setTextColor(dayTextColor);
            // Zero width with weight 1 gives each header an equal share of the row. The day cells
            // use the same parameters, so the columns line up.
            weekLayout.addView(weekDayViews[i], new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }

        // One listener serves all 42 cells. It reads the date from the tapped DayView, stores it
        // as selected, redraws so the highlight moves, and then notifies the listener if one is
        // set.
        OnClickListener onDayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = ((DayView) v).getDate();
                selectedDate = date;
                refreshCalendar(currentCalendar);
                if (onDateClickListener != null) {
                    onDateClickListener.onDateClick(date);
                }
            }
        };
        LinearLayout daysLayout = (LinearLayout) findViewById(R.id.calendar_view_days_layout);
        // This is 12 dp of vertical padding converted to pixels, e.g. 36 px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(context);
            daysLayout.addView(row);
            for (int day = 0; day < 7; day++) {
                DayView dayView = new DayView(context);
                dayView.setGravity(Gravity.CENTER);
                dayView.setPadding(0, padding, 0, padding);
                dayView.setOnClickListener(onDayClick);
                row.addView(dayView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                dayViews[week * 7 + day] = dayView;
            }
        }
        // Starts on the device's current month. No cell is marked as today until setCurrentDay is
        // called.
        refreshCalendar(Calendar.getInstance(Locale.getDefault()));
    }

    /**
     * Shows the month of the given calendar. The back and next buttons move this same calendar.
     */
    public void refreshCalendar(Calendar currentCalendar) {
        this.currentCalendar = currentCalendar;
        // Each call builds a new formatter, so the title uses the default locale at that moment:
        // the full month name and a four-digit year.
        dateTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(currentCalendar.getTime()));
        String[] weekDayNames = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < weekDayViews.length; i++) {
            // getShortWeekdays is indexed by the Calendar constants 1 (Sunday) to 7 (Saturday),
            // with index 0 empty. The formula rotates the names from firstDayOfWeek; for example,
            // Monday (2) gives indices 2, 3, …, 7, 1, so the row ends on Sunday.
            weekDayViews[i].setText(weekDayNames[(firstDayOfWeek - 1 + i) % 7 + 1]);
        }

        // The grid starts on firstDayOfWeek on or before the 1st, at midnight.
        Calendar day = (Calendar) currentCalendar.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Clearing the time fields makes every bound Date fall at midnight of its day.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // month is read from the 1st before stepping back, so cells from the neighbouring months
        // can be told apart.
        int month = day.get(Calendar.MONTH);
        // Steps back to the nearest firstDayOfWeek. With Sunday first and the 1st on a Wednesday
        // (4), (4−1+7)%7 = 3 days back. Adding 7 keeps the result non-negative: with Monday first
        // and the 1st on a Sunday, (1−2+7)%7 = 6.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
        for (DayView dayView : dayViews) {
            dayView.bind(day.getTime(), null);
            // Overflow cells are never clickable even when shown, so only dates of the displayed
            // month can be selected.
            if (day.get(Calendar.MONTH) != month) {
                // INVISIBLE rather than GONE keeps the empty cell's space, so the columns stay
                // aligned.
                dayView.setVisibility(isOverflowDateVisible ? VISIBLE : INVISIBLE);
                dayView.setClickable(false);
                dayView.setBackgroundColor(disabledDayBackgroundColor);
                dayView.setTextColor(disabledDayTextColor);
            } else {
                dayView.setVisibility(VISIBLE);
                dayView.setClickable(true);
                dayView.setBackgroundColor(Color.TRANSPARENT);
                dayView.setTextColor(dayTextColor);
                // Sunday (1) is bit 0 and Saturday (7) is bit 6, so a mask of 65 marks both.
                if ((weekend & (1 << (day.get(Calendar.DAY_OF_WEEK) - 1))) != 0) {
                    dayView.setTextColor(weekendColor);
                }
                // Later checks override earlier ones: weekend colour, then today's colour, then
                // the selection's background and text. A selected today therefore shows as
                // selected.
                if (isSameDay(day, currentDay)) {
                    dayView.setTextColor(currentDayColor);
                }
                if (isSameDay(day, selectedDate)) {
                    dayView.setBackgroundColor(selectedDayBackgroundColor);
                    dayView.setTextColor(selectedDayTextColor);
                }
            }
            // Advances one day per cell, crossing into the next month after the last day.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Compares year and day of year in the default time zone and ignores the time of day, so any
     * moment on the same date matches.
     */
    private static boolean isSameDay(Calendar day, Date date) {
        if (date == null) {
            return false;
        }
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * @param firstDayOfWeek a Calendar day constant, e.g. Calendar.MONDAY (2)
     */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        // Expects a Calendar day constant from 1 to 7; both the header rotation and the grid
        // offset formula depend on that range.
        this.firstDayOfWeek = firstDayOfWeek;
        refreshCalendar(currentCalendar);
    }

    /**
     * Whether the days of the previous and next month that fill the first and last week show.
     */
    public void setIsOverflowDateVisible(boolean isOverflowDateVisible) {
        this.isOverflowDateVisible = isOverflowDateVisible;
        refreshCalendar(currentCalendar);
    }

    /** Marks today's date in the current-day colour. */
    public void setCurrentDay(Date currentDay) {
        this.currentDay = currentDay;
        refreshCalendar(currentCalendar);
    }

    /**
     * null clears the highlight. Setting a date here does not call the click listener; only taps
     * do.
     */
    public void setDateAsSelected(Date selectedDate) {
        this.selectedDate = selectedDate;
        refreshCalendar(currentCalendar);
    }

    public void setBackButtonColor(@ColorRes int colorId) {
        // colorId is a colour resource id, resolved through ContextCompat, not a colour value. The
        // tint applies over whatever image the button shows.
        backButton.setColorFilter(ContextCompat.getColor(getContext(), colorId));
    }

    public void setNextButtonColor(@ColorRes int colorId) {
        nextButton.setColorFilter(ContextCompat.getColor(getContext(), colorId));
    }

    public void setBackButtonDrawable(@DrawableRes int drawableId) {
        backButton.setImageResource(drawableId);
    }

    public void setNextButtonDrawable(@DrawableRes int drawableId) {
        nextButton.setImageResource(drawableId);
    }

    /**
     * Applies the typeface to the title, the seven headers and all 42 cells.
     */
    public void setTypeface(Typeface typeface) {
        dateTitle.setTypeface(typeface);
        for (TextView weekDayView : weekDayViews) {
            weekDayView.setTypeface(typeface);
        }
        for (DayView dayView : dayViews) {
            dayView.setTypeface(typeface);
        }
    }

    public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        // Only one listener is kept. A new one replaces the old, and null stops the callbacks.
        this.onDateClickListener = onDateClickListener;
    }
}
