/*
 * Renders one month of an appointment calendar as a six-week grid that marks which days have
 * available expert slots. Each instance reads its month index from the "Pos" argument and looks it
 * up in the shared CommenUtil.availabelMonthForAppointment list, and the previous and next buttons
 * move the enclosing ViewPager to the neighbouring index. setUpCalendarAdapter builds 42 cells,
 * reusing matched availability entries and marking the rest unavailable, and hands them to
 * recyclerviewAdapter. Tapping the month title opens a year list dialog whose selection returns
 * through yearClick. yearClick writes the choice into CommenUtil fields and finishes the host
 * activity, either directly or after opening NewStyleTimeSlot.
 */
package com.quarevex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.Ralbebex.yearclicklisner;
import com.adapter.YearListAdapter;
import com.adapter.recyclerviewAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.AvailableDateForExpert;
import com.qualetec.R;
import com.qualetec.hospital.NewStyleTimeSlot;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarCustomView extends Fragment implements yearclicklisner {
    private static final String TAG = "CalendarCustomView";
    /**
     * Six rows of seven columns hold any month, matching the seven-span grid. A 31-day month whose
     * 1st falls on Saturday needs 6 + 31 = 37 cells.
     */
    private static final int MAX_CALENDAR_COLUMN = 42;
    View view = null;
    ImageView previousButton, nextButton;
    private TextView currentDate;
    private RecyclerView calendarRelView;
    private SimpleDateFormat formatter = new SimpleDateFormat(
            "MMMM yyyy", Locale.ENGLISH);
    private Calendar cal = Calendar.getInstance(Locale.ENGLISH);
    private recyclerviewAdapter mAdapter;
    Dialog dialog;
    ArrayList<String> years;
    private int year;
    private int month;
    CalendarCustomView adapter;
    private YearListAdapter yearAdapter;
    private yearclicklisner listener;
    int selectedPosetion;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in a field and reused if the fragment's view is recreated, so
        // the lookups below run against the same layout instance.
        if (view == null) {
            this.view = inflater.inflate(R.layout.activity_main, container, false);
        }
        // Pos indexes CommenUtil.availabelMonthForAppointment. The arguments must carry it, and
        // that list must already hold an entry at this index before the view is created.
        selectedPosetion = getArguments().getInt("Pos");
        years = new ArrayList<String>();
        initializeUILayout();
        setUpCalendarAdapter();
        return view;
    }

    private void initializeUILayout() {
        previousButton = (ImageView) view.findViewById(R.id.previous_month);
        nextButton = (ImageView) view.findViewById(R.id.next_month);
        currentDate = (TextView) view.findViewById(R.id.display_current_date);
        calendarRelView = (RecyclerView) view.findViewById(R.id.calendarRelView);
        calendarRelView.setHasFixedSize(true);

        // Seven columns lay the cells out one week per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(
                getActivity(), 7);
        calendarRelView.setLayoutManager(gridLayoutManager);

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each month is a page of the pager this view sits in, so the button turns its page.
                ((ViewPager) getView().getParent()).setCurrentItem(selectedPosetion - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewPager) getView().getParent()).setCurrentItem(selectedPosetion + 1);
            }
        });
        currentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowlistOfYear();
            }
        });


    }

    /**
     * Parses the year, which must be an integer string, and sets it on a copy of the current date
     * stored in cal. It then rebuilds the grid.
     */
    public void setYearOfCalander(String year) {
        int yearint = Integer.parseInt(year);
        Calendar myCal = Calendar.getInstance();
        myCal.set(Calendar.YEAR, yearint);
        cal = (Calendar) myCal.clone();
        setUpCalendarAdapter();

    }

    private void ShowlistOfYear() {
        Calendar mycal = Calendar.getInstance();
        int currentYear = mycal.get(Calendar.YEAR);
        // The list is rebuilt on each opening so that it ends at the current year. It starts at
        // 1850, so it holds currentYear - 1849 entries.
        if (!years.isEmpty()) {
            years.clear();
        }
        for (int j = 1850; j <= currentYear; j++) {
            years.add(String.valueOf(j));
        }

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.yeardialog);
        dialog.setCancelable(true);

        RecyclerView reclvYear = (RecyclerView) dialog.findViewById(R.id.reclvYearList);
        reclvYear.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        reclvYear.setLayoutManager(layoutManager);
        // The fragment is the adapter's listener, so a tapped year arrives in yearClick.
        yearAdapter = new YearListAdapter(getActivity(), years, this);
        reclvYear.setAdapter(yearAdapter);

        dialog.show();


    }


    private void setUpCalendarAdapter() {
        ArrayList<AvailableDateForExpert> dayValueInCells = new ArrayList<>();
        // The month is converted to Calendar's zero-based form, so a stored "03" becomes 2.
        year = Integer.parseInt(CommenUtil.availabelMonthForAppointment.get(selectedPosetion).getYear());
        month = Integer.parseInt(CommenUtil.availabelMonthForAppointment.get(selectedPosetion).getMonth()) - 1;
        Calendar mCal = Calendar.getInstance(Locale.ENGLISH);
        mCal.setTime(CommenUtil.availabelMonthForAppointment.get(selectedPosetion).getDate());
        Calendar calendar = (Calendar) mCal.clone();
        String mon = new SimpleDateFormat("MMM", Locale.US).format(mCal.getTime());
        // Start the grid on the first day of the week that contains the 1st of the month
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfMonth = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. If the 1st is a Wednesday (4), the
        // calendar steps back 3 days and the first cell is the preceding Sunday.
        int numberOfDaysToAdd = 1 - firstDayOfMonth;
        calendar.add(Calendar.DAY_OF_MONTH, numberOfDaysToAdd);

        String datemonth = "", dateYear = "", dateDayOfMonth = "";
        String datemonth1 = "", dateYear1 = "", dateDayOfMonth1 = "";
        while (dayValueInCells.size() < MAX_CALENDAR_COLUMN) {
            AvailableDateForExpert date = new AvailableDateForExpert();
            Date newDate = null;
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                String format = dateFormat.format(calendar.getTime());
                // Formatting and then parsing with a date-only pattern drops the time of day. The
                // cell's month, year and day are left as two- and four-digit strings for
                // comparison.
                newDate = dateFormat.parse(format);
                datemonth = (String) android.text.format.DateFormat.format("MM", newDate);
                dateYear = (String) android.text.format.DateFormat.format("yyyy", newDate);
                dateDayOfMonth = (String) android.text.format.DateFormat.format("dd", newDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean exists = false;
            // Each cell is compared against every available date of this month by its month, year
            // and day strings, and the first match ends the search.
            for (AvailableDateForExpert person : CommenUtil.availabelMonthForAppointment.get(selectedPosetion).getAvailableDateForexpert()) {
                try {
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                    // Availability dates arrive as text in the yyyy-MM-dd'T'HH:mm:ss pattern, and
                    // only their date part is compared.
                    newDate = dateFormat1.parse(person.getJasonDate());
                    datemonth1 = (String) android.text.format.DateFormat.format("MM", newDate);
                    dateYear1 = (String) android.text.format.DateFormat.format("yyyy", newDate);
                    dateDayOfMonth1 = (String) android.text.format.DateFormat.format("dd", newDate);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ((datemonth1.equals(datemonth)) && (dateYear1.equals(dateYear)) && (dateDayOfMonth1.equals(dateDayOfMonth))) {
                    exists = true;
                    date = person;
                    break;
                }
            }
            // On a match, the shared list entry itself becomes the cell, and setDateAll writes the
            // cell's day onto that entry.
            if (exists) {

                date.setDateAll(calendar.getTime());
                dayValueInCells.add(date);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            } else {
                // Days without a match get a new entry marked Not Available. Its display date is
                // taken from the current day rather than from the cell's day.
                date.setAvailable("Not Available");
                try {
                    Calendar cal1 = Calendar.getInstance();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                    String format = dateFormat.format(cal1.getTime());
                    newDate = dateFormat.parse(format);
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US);
                    String reportDate = dateFormat1.format(newDate);
                    date.setDate(reportDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                date.setDateAll(calendar.getTime());
                dayValueInCells.add(date);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // The title and the adapter use the month's own date, not the grid's start. A grid that
        // begins in the previous month is therefore still titled with this month.
        String sDate = formatter.format(mCal.getTime());
        currentDate.setText(sDate);
        mAdapter = new recyclerviewAdapter(getActivity(), this, dayValueInCells, mCal);
        calendarRelView.setAdapter(mAdapter);
    }


    @Override
    public void yearClick(int position, String year) {
        // The tapped value is stored as the chosen time before either branch runs.
        CommenUtil.NewTimeSlected = year;

        if (CommenUtil.SkipOfflineAppointmentTimePicker) {
            Date datte = null;
            // In this branch the stored value has to parse with this pattern for the formatting
            // below to have a date to work on.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
            try {
                datte = df.parse(CommenUtil.NewTimeSlected);

            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            System.out.println(datte);

            String times = new SimpleDateFormat("MMM", Locale.US).format(datte);
            String timess = new SimpleDateFormat("dd", Locale.US).format(datte);
            String timesss = new SimpleDateFormat("EEE", Locale.US).format(datte);
            String timessss = new SimpleDateFormat("yyyy", Locale.US).format(datte);
            SimpleDateFormat daate = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            System.out.println("date--" + daate.format((datte)));

            // Only this "MMM dd, yyyy" string is kept for later use, and the host activity is then
            // finished without opening the time slot screen.
            CommenUtil.NormalFormatNewTimeSlected = daate.format(datte);
            getActivity().finish();


        } else {
            // Otherwise the time slot screen is opened and the host activity is finished, so going
            // back from that screen does not return to this calendar.
            startActivity(new Intent(getActivity(), NewStyleTimeSlot.class));
            getActivity().finish();
        }


    }

    private void setSelectedYearAdapter(Calendar selectedYear) {

    }

}
