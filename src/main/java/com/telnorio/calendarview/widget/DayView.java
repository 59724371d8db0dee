/*
 * A TextView cell that shows one calendar date as its day-of-month number. It later applies a list
 * of DayDecorator objects to itself.
 */
package com.telnorio.calendarview.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telnorio.calendarview.decor.DayDecorator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DayView extends TextView {

	private Date mDate;
	private List<DayDecorator> mDayDecoratorList;

	public DayView(Context context) {
		this(context, null);
	}

	public DayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE && isInEditMode()) {
			return;
		}

	}

	public void bind(Date date, List<DayDecorator> decoratorList) {
		mDayDecoratorList = decoratorList;
		final Date firstDay = date;
		mDate = firstDay;

		// Pattern "d" gives the day of month without padding. For example, the 7th formats as "7",
		// parses to 7 and is shown as "7".
		SimpleDateFormat sdf = new SimpleDateFormat("d", Locale.getDefault());
		String sDay = sdf.format(firstDay);
		int nDay = Integer.parseInt(sDay);

		setText(String.valueOf(nDay));
	}

	/**
	 * Runs each decorator on this view in list order. Until bind has supplied a list, it does
	 * nothing.
	 */
	public void decorate() {
		if (mDayDecoratorList != null) {
			for (DayDecorator decorator : mDayDecoratorList) {
				decorator.decorate(this);
			}
		}
	}

	public Date getDate() {
		return mDate;
	}

}
