/*
 * Reads the CustomCalendarView styled attributes from an AttributeSet and returns them as a
 * fixed-order int array: eleven colours followed by the WEEKEND integer. Each colour falls back to
 * the colour resource named beside it when no value resolves, and WEEKEND falls back to 0.
 */
package com.telnorio.calendarview.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.telnorio.calendarview.R;
import com.telnorio.calendarview.constant.StyleableConst;

/**
 * Implements StyleableConst so that its constants, such as CALENDAR_BACKGROUND_COLOR, can be used
 * without a prefix.
 */
public class AttributeUtil implements StyleableConst {

    @SuppressWarnings("deprecation")
    public static int[] getAttributes(@NonNull Context context, AttributeSet attrs) {
        TypedArray calendarViewAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomCalendarView, 0, 0);
        try {
            // Array position is the only label each value carries. Adding or reordering entries
            // therefore changes what every later index means to whoever reads the array.
            return new int[]{
                    calendarViewAttrs.getColor(CALENDAR_BACKGROUND_COLOR, ContextCompat.getColor(context, R.color.white)),
                    calendarViewAttrs.getColor(TITLE_BACKGROUND_COLOR, ContextCompat.getColor(context, R.color.white)),
                    calendarViewAttrs.getColor(TITLE_TEXT_COLOR, ContextCompat.getColor(context, R.color.black)),
                    calendarViewAttrs.getColor(WEEK_BACKGROUND_COLOR, ContextCompat.getColor(context, R.color.white)),
                    calendarViewAttrs.getColor(DAY_TEXT_COLOR, ContextCompat.getColor(context, R.color.black)),
                    calendarViewAttrs.getColor(DISABLE_DAY_BACKGROUND_COLOR, ContextCompat.getColor(context, R.color.day_disabled_background_color)),
                    calendarViewAttrs.getColor(DISABLE_DAY_TEXT_COLOR, ContextCompat.getColor(context, R.color.day_disabled_text_color)),
                    calendarViewAttrs.getColor(SELECTED_DAY_BACKGROUND_COLOR, ContextCompat.getColor(context, R.color.selected_day_background)),
                    calendarViewAttrs.getColor(SELECTED_DAY_TEXT_COLOR, ContextCompat.getColor(context, R.color.white)),
                    calendarViewAttrs.getColor(CURRENT_DAY_COLOR, ContextCompat.getColor(context, R.color.current_day_of_month)),
                    calendarViewAttrs.getColor(WEEKEND_COLOR, ContextCompat.getColor(context, R.color.weekend_color)),
                    calendarViewAttrs.getInteger(WEEKEND, 0)
            };
        } finally {
            // Recycling in finally releases the TypedArray even if a lookup throws. The returned
            // array is already built by the time this runs.
            calendarViewAttrs.recycle();
        }
    }

}
