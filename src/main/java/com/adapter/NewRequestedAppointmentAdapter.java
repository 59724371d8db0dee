/*
 * Shows a scrolling list of requested appointments in a RecyclerView, drawing each non-null entry
 * as a tappable card and each null entry as a progress row. The constructor loads three typefaces
 * and, when the list uses a LinearLayoutManager, attaches a scroll listener that asks the
 * OnLoadMoreListener for more data near the end and then sets the loading flag. setLoaded must be
 * called after new data arrives, or no further request is made. Tapping a card while online
 * records the appointment in static CommenUtil fields, opens the details screen with the
 * appointment id, status and user id, and finishes the current activity.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Ralbebex.OnLoadMoreListener;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.MyAppointmentBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.NewMyAppointments;
import com.qualetec.hospital.newAppointmentDetailsScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NewRequestedAppointmentAdapter extends RecyclerView.Adapter{

    /**
     * Fonts are loaded once per adapter and shared by every card holder, which applies them when
     * it is built.
     */
    Typeface typefaceRegular, typefacLighte,typefacBold;
    int VIEW_ITEM = 0;
    int VIEW_PROG = 1;
    ConnectionDetector cn;
    /**
     * Updated by the scroll listener on each scroll event. The loading flag blocks repeat requests
     * until setLoaded clears it.
     */
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    /**
     * Number of rows from the end at which a load is triggered.
     */
    private int visibleThreshold = 10;
    String imageclick = "true", imageclick2="true";
    private OnLoadMoreListener onLoadMoreListener;
    private Context context;
    private ArrayList<MyAppointmentBean> chllist;
    RecyclerView recyclrview;

    public NewRequestedAppointmentAdapter(RecyclerView recyclrview, FragmentActivity activity, ArrayList<MyAppointmentBean> chllist) {
        this.context = activity;
        this.chllist = chllist;
        this.recyclrview = recyclrview;
        this.typefaceRegular=Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        this.typefacLighte = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        this.typefacBold = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        cn = new ConnectionDetector(context);
        if (recyclrview.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclrview.getLayoutManager();

            // Example: with 25 items and the last visible position at 15, the check 25 <= 15 + 10
            // holds and a load is requested. At position 14 it does not hold.
            recyclrview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            // Close to the end of the list: ask for more items

                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }

                        // Set whether or not a listener exists, so scrolling further triggers
                        // nothing until setLoaded resets it.
                        loading = true;
                    }
                }
            });
        }
    }




    @Override
    public int getItemViewType(int position) {
        // A null entry in the list marks a progress row; any other entry is an appointment card.
        return chllist.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Called by the host once a requested page has been added, which lets the scroll trigger fire
     * again.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            //inflate your layout and pass it to view holder
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.newsingle_requested_appointment_item, parent, false);
            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The position is captured here so the click listener reads the same list entry that was
        // bound.
        final int pos = holder.getAdapterPosition();

        if (holder instanceof ViewHolder) {
            final ViewHolder castedHolder = (ViewHolder) holder;

            castedHolder.ll_full_card_requested_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Without a connection nothing is stored or opened; a snackbar is shown on the
                    // appointments screen instead.
                    if(cn.isConnectingToInternet()){


                        // The chosen appointment and its status go into static CommenUtil fields,
                        // which hold state shared outside this adapter, alongside the intent
                        // extras below.
                        CommenUtil.StrAppointmentStatus ="Requested";
                        CommenUtil.currentSelectedAppointment = chllist.get(pos);

                        Intent mBack = new Intent(context, newAppointmentDetailsScreen.class);
                        mBack.putExtra("AppointmentIdPassed", chllist.get(pos).getId());
                        mBack.putExtra("StatusPassesFor", "Requested");
                        mBack.putExtra("UserId", chllist.get(pos).getUserId());
                        mBack.putExtra("Notification", false);
                        // The details screen is started first and the current activity is finished
                        // after it. The Activity cast holds because the constructor stores the
                        // FragmentActivity passed in as the context.
                        context.startActivity(mBack);
                        ((Activity) context).finish();

                    }else{
                        showSnackBar();
                    }

                }
            });

            System.out.println(chllist.get(pos).getAppointmentStatusId());

            // Status ids 0 to 15 map to a label. An id outside that range finds no entry, and the
            // lookup returns null.
            castedHolder.tvConfirmation.setText(appointmentStatusStr().get(chllist.get(position).getAppointmentStatusId()));

            // Shows first and last name followed by the id, e.g. "first last (#42)".
            castedHolder.tvDoctorName.setText(chllist.get(pos).getExpertFirstName() + " " + chllist.get(pos).getExpertLastName() +" (#"+chllist.get(pos).getId()+")");
            castedHolder.tvCategoryName.setText(chllist.get(pos).getExpertProfession());
            // The communication mode gets a prefix, e.g. a mode of "video" shows as "via video".
            castedHolder.tvToolUsed.setText("via " + chllist.get(pos).getRequestedCommunicationMode());

        } else {

            // The spinner is shown only when the progress row is the last entry; a progress row
            // anywhere else is hidden.
            if (pos == (chllist.size() - 1)) {

                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
                ((ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
            } else {
                ((ProgressViewHolder) holder).progressBar.setVisibility(View.GONE);
            }
        }
    }

    private void showSnackBar() {
        NewMyAppointments.showSnackBar();
    }

    /**
     * Builds a new read-only map on each call. Several ids share a label: 1, 2 and 4 all give
     * "Doctor will confirm time", and 9, 12, 13 and 15 give "Expired".
     */
    protected static Map<Integer,String> appointmentStatusStr(){
        return Collections.unmodifiableMap(new HashMap<Integer,String>(){{
            put(0,"Not created yet");
            put(1,"Doctor will confirm time");
            put(2,"Doctor will confirm time");
            put(3,"Please confirm time");
            put(4,"Doctor will confirm time");
            put(5,"Please confirm time");
            put(6,"Confirmed");
            put(7,"Cancelled by doctor/patient");
            put(8,"Cancelled by doctor/patient");
            put(9,"Expired");
            put(10,"Cancelled by doctor/patient");
            put(11,"Completed");
            put(12,"Expired");
            put(13,"Expired");
            put(14,"Cancelled by doctor/patient");
            put(15,"Expired");
        }});
    }

    @Override
    public int getItemCount() {
        return chllist.size();
    }

    /**
     * Holds the spinner of a progress row. It is static because it needs nothing from the adapter.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Not static, because it reads the adapter's typeface fields when applying fonts to its text
     * views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDoctorName, tvCategoryName, tvToolUsed, tvConfirmation;
        LinearLayout ll_full_card_requested_appointment;

        public ViewHolder(View itemView) {
            super(itemView);
            Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");

            tvDoctorName = (TextView) itemView.findViewById(R.id.tvDoctorName);
            tvDoctorName.setTypeface(typefacBold);

            tvCategoryName = (TextView) itemView.findViewById(R.id.tvCategoryName);
            tvCategoryName.setTypeface(typefaceRegular);

            tvToolUsed = (TextView) itemView.findViewById(R.id.tvToolUsed);
            tvToolUsed.setTypeface(typefaceRegular);

            tvConfirmation = (TextView) itemView.findViewById(R.id.tvConfirmation);
            tvConfirmation.setTypeface(typefaceRegular);

            // The whole card is the click target, wired in onBindViewHolder.
            ll_full_card_requested_appointment = (LinearLayout) itemView.findViewById(R.id.ll_full_card_requested_appointment);
        }
    }

}
