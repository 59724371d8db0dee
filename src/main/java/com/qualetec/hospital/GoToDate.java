/*
 * Shows a month calendar for picking a date and returns the pick through CommenUtil.IsDateSelected
 * and CommenUtil.SelectedDate. init opens the calendar on the saved date when one was chosen,
 * otherwise on today. The toolbar subtitle jumps back to today and clears the saved-choice flag.
 * Tapping a day stores it and closes the screen.
 */
package com.qualetec.hospital;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.sytetix.lib.utility.CommenUtil;
import com.qualetec.R;
import com.telnorio.calendarview.widget.CalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GoToDate extends AppCompatActivity {

    Toolbar toolBar;
    TextView toolbar_right_subtitle;
    CalendarView calendar_view;
    Calendar currentCalendar;
    Typeface typefaceRegular;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gotodatescreen);
        init();
    }

    public void init() {
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        toolbar_right_subtitle = (TextView) findViewById(R.id.toolbar_right_subtitle);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        calendar_view = (CalendarView) findViewById(R.id.calendar_view);
        calendar_view.setFirstDayOfWeek(2); // Monday
        calendar_view.setIsOverflowDateVisible(true);
        calendar_view.setBackButtonDrawable(R.drawable.date_left_arrow);
        calendar_view.setNextButtonDrawable(R.drawable.date_right_arrow);
        toolbar_right_subtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This goes back to the current month and marks today. Only the flag is
                    // cleared, so SelectedDate keeps its old value until another day is tapped.
                    calendar_view.refreshCalendar(Calendar.getInstance(Locale.getDefault()));
                    calendar_view.setCurrentDay(new Date(System.currentTimeMillis()));
                    CommenUtil.IsDateSelected = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // There are three paths. A saved date opens its month with that day selected; a set flag
        // with a null date falls back to today; and no saved choice also opens on today.
        if (CommenUtil.IsDateSelected) {
            try {
                if (CommenUtil.SelectedDate != null) {
                    currentCalendar = Calendar.getInstance();
                    currentCalendar.setTime(CommenUtil.SelectedDate);
                    // The month is refreshed to the saved date before the day is marked, so the
                    // selection falls in the displayed month.
                    calendar_view.refreshCalendar(currentCalendar);
                    calendar_view.setDateAsSelected(CommenUtil.SelectedDate);
                    calendar_view.setFirstDayOfWeek(2); // Monday
                    calendar_view.setIsOverflowDateVisible(true);
                } else {
                    calendar_view.refreshCalendar(Calendar.getInstance(Locale.getDefault()));
                    calendar_view.setCurrentDay(new Date(System.currentTimeMillis()));
                    calendar_view.setFirstDayOfWeek(2); // Monday
                    calendar_view.setIsOverflowDateVisible(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            calendar_view.refreshCalendar(Calendar.getInstance(Locale.getDefault()));
            calendar_view.setCurrentDay(new Date(System.currentTimeMillis()));
            calendar_view.setFirstDayOfWeek(2); // Monday
            calendar_view.setIsOverflowDateVisible(true);
        }
        calendar_view.setBackButtonColor(R.color.GoToDateNextPreviousArrow);
        calendar_view.setNextButtonColor(R.color.GoToDateNextPreviousArrow);
        calendar_view.setOnDateClickListener(new CalendarView.OnDateClickListener() {
            @Override
            public void onDateClick(@NonNull Date date) {
                // The date is stored before closing, so the screen returning to view reads the new
                // value.
                CommenUtil.IsDateSelected = true;
                CommenUtil.SelectedDate = date;
                onBackPressed();
            }
        });
        // The Roboto font is loaded from the app's assets and applied only when the result is
        // non-null.
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        if (typefaceRegular != null) {
            calendar_view.setTypeface(typefaceRegular);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish() is called after the default back handling, so the screen always closes.
        super.onBackPressed();
        finish();
    }



}
