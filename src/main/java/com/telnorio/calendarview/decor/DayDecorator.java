package com.telnorio.calendarview.decor;

import com.telnorio.calendarview.widget.DayView;

/**
 * Changes the look of one day cell after it has been bound to its date.
 */
public interface DayDecorator {
    void decorate(DayView dayView);
}
