/*
 * Turns a list of AvailableDateForExpert cells into a RecyclerView calendar grid for the month
 * held in currentDate. getItemViewType sorts cells into those inside that month and those outside
 * it, onCreateViewHolder maps the type to one of two holder classes over the same layout, and
 * onBindViewHolder picks its branch by holder class. In-month cells are coloured by their status
 * string, and only Available ones stay enabled. Tapping one while online highlights it, stores its
 * date in CommenUtil.expandDate and reports it to the yearclicklisner. Cells outside the month are
 * disabled and hidden.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.yearclicklisner;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.AvailableDateForExpert;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class recyclerviewAdapter extends RecyclerView.Adapter {
    private static final String TAG = "recyclerviewAdapter";
    /**
     * The month the grid shows; getItemViewType compares each cell's month and year with this
     * calendar.
     */
    private Calendar currentDate;
    private static final int TYPE_CurrentMonthDate = 1;
    private static final int TYPE_PrivousMonthDate = 0;
    /**
     * One entry per grid cell in display order, including cells from neighbouring months; the item
     * count and every position lookup read this list.
     */
    ArrayList<AvailableDateForExpert> dayValueInCells;
    Context context;
    /**
     * Starts true in the constructor and becomes false once an outside-month cell at position 35
     * is bound; nothing sets it back, so the change lasts for this adapter instance.
     */
    boolean checkDateMaxFlag;
    /**
     * Checked on each tap, so a date is reported only while the device has a connection.
     */
    ConnectionDetector cn;
    /**
     * Receives the position and the getJasonDate() value of a tapped cell.
     */
    yearclicklisner clicklisner;

    public recyclerviewAdapter(Context context, yearclicklisner clicklisner,ArrayList<AvailableDateForExpert> dayValueInCells, Calendar currentDate) {
        this.dayValueInCells = dayValueInCells;
        this.currentDate = currentDate;
        this.context = context;
        checkDateMaxFlag = true;
        cn = new ConnectionDetector(this.context);
        this.clicklisner=clicklisner;

    }


    /**
     * Returns 1 only when the cell's month and year both equal currentDate's, otherwise 0.
     * Calendar.MONTH is zero-based, but both sides get +1, so the comparison holds. Example: a
     * cell in month 2 with currentDate in month 3 gives 0, and the same month in a different year
     * also gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        Date monthBeginningCell = dayValueInCells.get(position).getDateAll();
        Calendar cal = Calendar.getInstance();
        cal.setTime(monthBeginningCell);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        int month1 = currentDate.get(Calendar.MONTH) + 1;
        int year2 = currentDate.get(Calendar.YEAR);
        int num = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (month == month1 && year == year2) {
            return TYPE_CurrentMonthDate;
        } else {
            return TYPE_PrivousMonthDate;
        }
    }


    /**
     * Both view types inflate single_cell_layout; the type only decides which holder class wraps
     * the view, and onBindViewHolder branches on that class with instanceof.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CurrentMonthDate) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_cell_layout, parent, false);
            return new ViewHolderCurrentMonth(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_cell_layout, parent, false);
            return new ViewHolderPreviousMonth(v);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final  int i) {
        // The position is taken from the holder instead of the parameter i and is captured by the
        // click listener below.
        final int positon=holder.getAdapterPosition();
        Date monthBeginningCell = dayValueInCells.get(positon).getDateAll();
        Calendar cal = Calendar.getInstance();
        cal.setTime(monthBeginningCell);
        final int dayValue = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        if (holder instanceof ViewHolderCurrentMonth) {
            final ViewHolderCurrentMonth vhCurrentMonth = (ViewHolderCurrentMonth) holder;

            Calendar today = Calendar.getInstance();
            // Each status branch sets the background, text colour and enabled state again because
            // holders are recycled. Without this, a cell could keep the look of a day it showed
            // earlier. The status match ignores case.
            if(dayValueInCells.get(positon).isAvailable().equalsIgnoreCase("Available"))
            {
                vhCurrentMonth.relCalanderDate.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                vhCurrentMonth.cellNumber.setTextColor(ContextCompat.getColor(context, R.color.AppointmentTextGreen));
                vhCurrentMonth.cellNumber.setText(String.valueOf(dayValue));
                vhCurrentMonth.relCalanderDate.setClickable(true);
                vhCurrentMonth.relCalanderDate.setFocusable(true);
                vhCurrentMonth.relCalanderDate.setEnabled(true);
                // highlight today's date
                if(dayValue==today.get(Calendar.DAY_OF_MONTH)&& month == today.get(Calendar.MONTH) + 1 && year == today.get(Calendar.YEAR))
                {
                    // Only an Available cell for today gets the selecteddategreen drawable and
                    // white text; today with any other status is not highlighted.
                    vhCurrentMonth.relCalanderDate.setBackground(ContextCompat.getDrawable(context, R.drawable.selecteddategreen));
                    vhCurrentMonth.cellNumber.setTextColor(ContextCompat.getColor(context, R.color.white));
                    vhCurrentMonth.cellNumber.setText(String.valueOf(dayValue));
                }

            }
            else  if(dayValueInCells.get(positon).isAvailable().equalsIgnoreCase("Appointment"))
            {
                vhCurrentMonth.relCalanderDate.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                vhCurrentMonth.cellNumber.setTextColor(ContextCompat.getColor(context, R.color.Not_Avaliabel));
                vhCurrentMonth.cellNumber.setText(String.valueOf(dayValue));
                vhCurrentMonth.relCalanderDate.setClickable(false);
                vhCurrentMonth.relCalanderDate.setFocusable(false);
                vhCurrentMonth.relCalanderDate.setEnabled(false);
            }
            else   if(dayValueInCells.get(positon).isAvailable().equalsIgnoreCase("Holiday"))
            {
                vhCurrentMonth.relCalanderDate.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                vhCurrentMonth.cellNumber.setTextColor(ContextCompat.getColor(context, R.color.Holiday));
                vhCurrentMonth.cellNumber.setText(String.valueOf(dayValue));
                vhCurrentMonth.relCalanderDate.setClickable(false);
                vhCurrentMonth.relCalanderDate.setFocusable(false);
                vhCurrentMonth.relCalanderDate.setEnabled(false);
            }
            else
            {
                // Any status other than the three matched strings is drawn as a plain disabled day
                // in the Day colour.
                vhCurrentMonth.relCalanderDate.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                vhCurrentMonth.cellNumber.setTextColor(ContextCompat.getColor(context, R.color.Day));
                vhCurrentMonth.cellNumber.setText(String.valueOf(dayValue));
                vhCurrentMonth.relCalanderDate.setClickable(false);
                vhCurrentMonth.relCalanderDate.setFocusable(false);
                vhCurrentMonth.relCalanderDate.setEnabled(false);
            }
            // The listener is attached to every in-month cell, but Android does not deliver clicks
            // to a disabled view, so only Available cells react.
            vhCurrentMonth.relCalanderDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An offline tap only shows a toast; nothing is highlighted or reported.
                    if (cn.isConnectingToInternet())
                    {
                        // The highlight stays on this holder until it is bound again; other cells
                        // are not cleared here.
                        vhCurrentMonth.relCalanderDate.setBackground(ContextCompat.getDrawable(context, R.drawable.selecteddategreen));
                        vhCurrentMonth.cellNumber.setTextColor(ContextCompat.getColor(context, R.color.white));
                        vhCurrentMonth.cellNumber.setText(String.valueOf(dayValue));
                        // The date is written to the static CommenUtil.expandDate before yearClick
                        // runs, so code reached from the callback can read it there.
                        CommenUtil.expandDate=dayValueInCells.get(positon).getJasonDate();
                        clicklisner.yearClick(positon,dayValueInCells.get(positon).getJasonDate());
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            // Outside-month cells are disabled first, so a recycled holder never keeps an enabled
            // state from an in-month day.
            ViewHolderPreviousMonth vhPreviousMonth = (ViewHolderPreviousMonth) holder;
            vhPreviousMonth.relCalanderDate.setClickable(false);
            vhPreviousMonth.relCalanderDate.setFocusable(false);
            vhPreviousMonth.relCalanderDate.setEnabled(false);
            // Binding position 35 switches the flag off for every later outside-month binding of
            // this adapter.
            if (positon == 35) {
                checkDateMaxFlag = false;
            }
            // Both branches end with the cell GONE; the flag only decides whether colour and day
            // text are also set on the hidden view.
            if (checkDateMaxFlag) {
                vhPreviousMonth.relCalanderDate.setVisibility(View.GONE);
                vhPreviousMonth.cellNumber.setVisibility(View.GONE);
                vhPreviousMonth.relCalanderDate.setBackgroundColor(Color.parseColor("#cccccc"));
                vhPreviousMonth.cellNumber.setTextColor(ContextCompat.getColor(context, R.color.Seletedt));
                vhPreviousMonth.cellNumber.setText(String.valueOf(dayValue));
            } else {
                vhPreviousMonth.relCalanderDate.setVisibility(View.GONE);
                vhPreviousMonth.cellNumber.setVisibility(View.GONE);
            }


        }
    }


    /**
     * The grid shows exactly as many cells as the list holds.
     */
    @Override
    public int getItemCount() {

        int dayvalue = dayValueInCells.size();
        return dayvalue;
    }

    /**
     * Holder for in-month cells: the day label plus the container whose background and enabled
     * state show the status.
     */
    private class ViewHolderCurrentMonth extends RecyclerView.ViewHolder {

        TextView cellNumber;
        LinearLayout relCalanderDate;

        ViewHolderCurrentMonth(View itemView) {

            super(itemView);

            cellNumber = (TextView) itemView.findViewById(R.id.calendar_date_id);
            relCalanderDate = (LinearLayout) itemView.findViewById(R.id.relCalanderDate);
        }
    }

    /**
     * Holder for outside-month cells; it finds the same two views and differs only in class, which
     * selects the bind branch.
     */
    private class ViewHolderPreviousMonth extends RecyclerView.ViewHolder {

        TextView cellNumber;
        LinearLayout relCalanderDate;

        ViewHolderPreviousMonth(View itemView) {
            super(itemView);


            cellNumber = (TextView) itemView.findViewById(R.id.calendar_date_id);
            relCalanderDate = (LinearLayout) itemView.findViewById(R.id.relCalanderDate);
        }
    }
}
