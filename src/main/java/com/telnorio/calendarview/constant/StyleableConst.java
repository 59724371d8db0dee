/*
 * Gives each CustomCalendarView attribute a readable name for its index in the styleable array, so
 * attribute-reading code can fetch colours and the weekend setting by meaning rather than by raw
 * index.
 */
package com.telnorio.calendarview.constant;

import com.telnorio.calendarview.R;

/**
 * Indices into R.styleable.CustomCalendarView, in the order AttributeUtil reads them.
 */
public interface StyleableConst {
    int CALENDAR_BACKGROUND_COLOR = R.styleable.CustomCalendarView_calendarBackgroundColor;
    int TITLE_BACKGROUND_COLOR = R.styleable.CustomCalendarView_titleBackgroundColor;
    int TITLE_TEXT_COLOR = R.styleable.CustomCalendarView_titleTextColor;
    int WEEK_BACKGROUND_COLOR = R.styleable.CustomCalendarView_weekBackgroundColor;
    int DAY_TEXT_COLOR = R.styleable.CustomCalendarView_dayTextColor;
    int DISABLE_DAY_BACKGROUND_COLOR = R.styleable.CustomCalendarView_disabledDayBackgroundColor;
    int DISABLE_DAY_TEXT_COLOR = R.styleable.CustomCalendarView_disabledDayTextColor;
    int SELECTED_DAY_BACKGROUND_COLOR = R.styleable.CustomCalendarView_selectedDayBackgroundColor;
    int SELECTED_DAY_TEXT_COLOR = R.styleable.CustomCalendarView_selectedDayTextColor;
    int CURRENT_DAY_COLOR = R.styleable.CustomCalendarView_currentDayOfMonthColor;
    int WEEKEND_COLOR = R.styleable.CustomCalendarView_weekendColor;
    /**
     * WEEKEND holds a bit mask, not a colour. CalendarView tests bit (day-of-week − 1), so bit 0
     * is Sunday (1) and bit 6 is Saturday (7).
     */
    int WEEKEND = R.styleable.CustomCalendarView_weekend;
}
