/*
 * Shows confirmed appointments in a RecyclerView, where each null entry in the shared list becomes
 * a progress row instead of an appointment card. The constructor attaches a scroll listener that
 * calls onLoadMore once the last visible row is within visibleThreshold rows of the end, then sets
 * loading so no further request fires until the owner calls setLoaded. Binding fills a card with
 * the expert's name, profession, communication mode and a reformatted appointment time. Tapping a
 * card while online stores the bean in CommenUtil statics, opens newAppointmentDetailsScreen with
 * its ids, and finishes the current activity; offline it shows a snackbar through
 * NewMyAppointments.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NewConfirmedAppointmentAdapter extends RecyclerView.Adapter {
    /**
     * getItemViewType returns VIEW_ITEM for a non-null list entry and VIEW_PROG for a null one,
     * and onCreateViewHolder picks the layout from that value.
     */
    int VIEW_ITEM = 0, VIEW_PROG = 1;
    private boolean loading;
    /**
     * Paging fires when totalItemCount <= lastVisibleItem + visibleThreshold. Both counters are
     * rewritten on every scroll event.
     */
    private int visibleThreshold = 10, totalItemCount, lastVisibleItem;
    private OnLoadMoreListener onLoadMoreListener;
    String imageclick = "true";
    String imageclick2 = "true";
    ConnectionDetector cn;
    Typeface typefaceRegular, typefacLighte, typefacBold;
    RecyclerView recyclrview;
    private Context context;
    private ArrayList<MyAppointmentBean> chllist;

    /**
     * The layout manager must already be set on the RecyclerView, because paging is wired only
     * when it is a LinearLayoutManager at construction time. The context is kept for intents and
     * for the later Activity cast, and the three typefaces are loaded once here so that every
     * ViewHolder shares them.
     */
    public NewConfirmedAppointmentAdapter(final RecyclerView recyclrview, FragmentActivity context, final ArrayList<MyAppointmentBean> chllist) {
        this.context = context;
        this.chllist = chllist;
        this.recyclrview = recyclrview;
        cn = new ConnectionDetector(NewConfirmedAppointmentAdapter.this.context);
        typefaceRegular = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Bold.ttf");
        if (recyclrview.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclrview.getLayoutManager();
            // Requests more items once the list is scrolled close to its end
            recyclrview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // For example, with 25 items and the last visible position at 15, 25 <= 15 +
                    // 10 holds and a load is requested. At position 14 it does not (25 > 24).
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // loading is set even when no listener is registered, so paging stays
                        // blocked until setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A caller shows the spinner by appending a null entry and removes it again before
        // appending real data.
        return chllist.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Call this after new items are added (or after a failed load), or the scroll listener will
     * never request another page.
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
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.newsingle_confirmed_appointment_item, parent, false);
            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            vh = new NewConfirmedAppointmentAdapter.ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click listener below captures this index when the row is bound, and it is refreshed
        // only when the row is bound again.
        final int pos = holder.getAdapterPosition();
        if (holder instanceof ViewHolder) {
            System.out.println("Id" + chllist.get(pos).getId());
            final ViewHolder userViewHolder = (ViewHolder) holder;
            userViewHolder.ll_full_card_confirm_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cn.isConnectingToInternet()) {
                        // The selected bean and its status are stored in CommenUtil static fields,
                        // and the id, user id, status and a false Notification flag also travel as
                        // intent extras.
                        CommenUtil.StrAppointmentStatus = "Confirmed";
                        CommenUtil.currentSelectedAppointment = chllist.get(pos);
                        Intent intent = new Intent(context, newAppointmentDetailsScreen.class);
                        intent.putExtra("AppointmentIdPassed", chllist.get(pos).getId());
                        intent.putExtra("StatusPassesFor", "Confirmed");
                        intent.putExtra("UserId", chllist.get(pos).getUserId());
                        intent.putExtra("Notification", false);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    } else {
                        NewConfirmedAppointmentAdapter.this.showSnackBar();
                    }
                }
            });
            // The name reads as first name, space, last name, then the id in brackets, so id 42
            // ends the text with " (#42)".
            userViewHolder.tvDoctorName.setText(chllist.get(pos).getExpertFirstName() + " " + chllist.get(pos).getExpertLastName() + " (#" + chllist.get(pos).getId() + ")");
            userViewHolder.tvCategoryName.setText(chllist.get(pos).getExpertProfession());
            userViewHolder.tvToolUsed.setText("via " + chllist.get(pos).getRequestedCommunicationMode());
            String str = chllist.get(pos).getAppointmentFixedTime();
            // Parsing uses the device's default time zone and needs a value such as ...T14:30:00,
            // which later renders as "02:30 PM". DateFormat.parse(String) ignores trailing text,
            // so a suffix after the seconds still parses.
            SimpleDateFormat inport = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            Date date = null;
            try {
                date = inport.parse(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            System.out.println(date);
            // When parsing fails, tvTime and tvDate are cleared.
            if (date != null) {
                SimpleDateFormat outportTime = new SimpleDateFormat("hh:mm a", Locale.US);
                System.out.println("time--" + outportTime.format(date));
                SimpleDateFormat outportDate = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US);
                System.out.println("date--" + outportDate.format(date));
                userViewHolder.tvTime.setText(outportTime.format(date));
                userViewHolder.tvDate.setText(outportDate.format(date));
            } else {
                userViewHolder.tvTime.setText("");
                userViewHolder.tvDate.setText("");
            }


        } else {
            // A null entry shows its spinner only when it is the last item. A null placeholder
            // anywhere else is bound as a hidden (GONE) progress bar.
            if (pos == chllist.size() - 1) {
                NewConfirmedAppointmentAdapter.ProgressViewHolder progressViewHolder = (NewConfirmedAppointmentAdapter.ProgressViewHolder) holder;
                progressViewHolder.progressBar.setIndeterminate(true);
                progressViewHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                NewConfirmedAppointmentAdapter.ProgressViewHolder progressViewHolder = (NewConfirmedAppointmentAdapter.ProgressViewHolder) holder;
                progressViewHolder.progressBar.setVisibility(View.GONE);
            }

        }
    }

    private void showSnackBar() {
        // This delegates to a static method on NewMyAppointments, so no activity reference is
        // needed here.
        NewMyAppointments.showSnackBar();
    }

    /**
     * This is an inner (non-static) class, so it can reach the adapter's context and its shared
     * typefaces.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDoctorName, tvCategoryName, tvToolUsed, tvTime, tvDate;
        LinearLayout ll_full_card_confirm_appointment;

        public ViewHolder(View view) {

            super(view);
            Typeface typefacLighte = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
            tvDoctorName = (TextView) view.findViewById(R.id.tvDoctorName);
            // The name uses the bold face, and the other four text views use the regular face.
            tvDoctorName.setTypeface(typefacBold);
            tvCategoryName = (TextView) view.findViewById(R.id.tvCategoryName);
            tvCategoryName.setTypeface(typefaceRegular);
            tvToolUsed = (TextView) view.findViewById(R.id.tvToolUsed);
            tvToolUsed.setTypeface(typefaceRegular);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvTime.setTypeface(typefaceRegular);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvDate.setTypeface(typefaceRegular);
            ll_full_card_confirm_appointment = (LinearLayout) view.findViewById(R.id.ll_full_card_confirm_appointment);
        }
    }

    /**
     * Holds only the ProgressBar of progress_item. Its visibility is set in onBindViewHolder.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    @Override
    public int getItemCount() {
        // Null placeholder entries are counted too, so a visible spinner occupies one position.
        return chllist.size();
    }
}
