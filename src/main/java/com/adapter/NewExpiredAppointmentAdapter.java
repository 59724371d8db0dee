/*
 * Reuses the cancelled-appointment adapter's binding and then changes each card row. The row's
 * mark is hidden and its tap is rerouted to the details screen with the expired status. The tapped
 * appointment travels two ways: as intent extras, and through static CommenUtil fields that stay
 * set after this list is finished.
 */
package com.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bean.MyAppointmentBean;
import com.qualetec.hospital.NewMyAppointments;
import com.qualetec.hospital.newAppointmentDetailsScreen;
import com.sytetix.lib.utility.CommenUtil;

import java.util.ArrayList;

/**
 * Adapter for expired appointments: the cancelled list's cards and paging, without the cancelled
 * mark; a tap opens the appointment with the status "Expired".
 */
public class NewExpiredAppointmentAdapter extends NewCancelledAppointmentAdapter {

    /**
     * The same activity and list given to the parent, kept here for the click handler below.
     */
    private FragmentActivity context;
    private ArrayList<MyAppointmentBean> chllist;

    public NewExpiredAppointmentAdapter(RecyclerView recyclrview, FragmentActivity context, ArrayList<MyAppointmentBean> chllist) {
        super(recyclrview, context, chllist);
        this.context = context;
        this.chllist = chllist;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        // The parent binds the card first, so the hidden mark and the new listener set below
        // replace whatever the parent applied.
        super.onBindViewHolder(holder1, position);
        // Other holder types, such as any row the parent adds for paging, keep the parent's
        // binding unchanged.
        if (holder1 instanceof ViewHolder) {
            ((ViewHolder) holder1).ivCancelled.setVisibility(View.GONE);
            ((ViewHolder) holder1).ll_full_card_cancelled_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time rather than taken from the bound position, because rows
                    // can move after binding.
                    int pos = holder1.getAdapterPosition();
                    if (cn.isConnectingToInternet()) {
                        // Status and selected bean go into CommenUtil's static fields in addition
                        // to the extras set below.
                        CommenUtil.StrAppointmentStatus = "Expired";
                        CommenUtil.currentSelectedAppointment = chllist.get(pos);
                        Intent intent = new Intent(context, newAppointmentDetailsScreen.class);
                        intent.putExtra("AppointmentIdPassed", chllist.get(pos).getId());
                        intent.putExtra("StatusPassesFor", "Expired");
                        intent.putExtra("UserId", chllist.get(pos).getUserId());
                        intent.putExtra("Notification", false);
                        context.startActivity(intent);
                        // This screen is finished, so going back from the details screen does not
                        // return to this instance of the list.
                        context.finish();
                    } else
                        NewMyAppointments.showSnackBar();
                }
            });
        }
    }
}
