/*
 * Shows appointments in a sticky-header RecyclerView, one section per appointmentBean entry with
 * its date as header, and runs the dialogs and calls behind each row. A null entry is a loading
 * row with a spinner header; scrolling near the end calls the OnLoadMoreListener once, until
 * hideLoadingIndicator clears the loading flag. Tapping a row fetches that appointment by id,
 * fills the shared appointmentDetail bean and opens a detail dialog leading to cancel, approve or
 * time-slot selection. Cancel and approve re-fetch the appointment and rebind only its row;
 * suggest and reschedule pass state through static CommenUtil fields and reload through the
 * fragment.
 */
package com.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.OnLoadMoreListener;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.HospitalReportDataExternalBean;
import com.bean.MyAppointmentBean;
import com.bean.NewAppointmentAllBean;
import com.bean.NewSelectTimeSlotBean;
import com.bean.NewTimeSlotDate;
import com.bean.ReportBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.DocotrAppointmentScreen;
import com.qualetec.hospital.MySpannable;
import com.qualetec.hospital.NewMyApplication;
import com.qualetec.hospital.NewStyleTimeSlotOnlineReshadule;
import com.qualetec.hospital.Preferences;
import com.qualetec.hospital.StickyHeaderLayoutManager;
import com.qualetec.hospital.TouchImageView;
import com.service.ServiceProcessor;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * SectioningAdapter asks for sections, their item counts and their header types through the
 * overrides below, and every answer comes straight from appointmentBean. The list must therefore
 * only change together with a matching notify call, as hideLoadingIndicator and getAppointmentById
 * do, or the RecyclerView's view of the sections goes out of step with the data.
 */
public class StickyTestAdapter extends SectioningAdapter {
    /**
     * Header view type for a null section: getSectionHeaderUserType returns it, and
     * onCreateHeaderViewHolder inflates the progress layout for it.
     */
    private static final int Progress_Header_Type = 1;
    /**
     * Header view type for a non-null section, whose header shows the section's date text.
     */
    private static final int Main_Header_Type = 0;
    /**
     * Bitmap of the report currently shown in the zoom dialog; set when that dialog opens and set
     * back to null by its close control.
     */
    Bitmap ReportId;
    /**
     * Timer that hides the loading spinner; each bind of a visible progress header stores a new
     * two-second timer here, replacing the previous reference.
     */
    CountDownTimer countDownTimer;
    /**
     * Adapter position of the bottom-most child view, refreshed on every scroll callback and
     * compared with totalItemCount plus visibleThreshold.
     */
    private int lastVisibleItem;
    private int totalItemCount;
    /**
     * True from the moment a load-more is triggered until hideLoadingIndicator runs; while it is
     * true, scrolling triggers no further load.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Set by the status switch in showAppointmentDetaildilog and read only when the dialog's
     * cancel control is clicked; false means that click just closes the dialog.
     */
    private boolean CanCancel;

    /**
     * Fonts loaded once in the constructor and reused by every dialog and view holder instead of
     * being read from assets per view.
     */
    private Typeface typefacBold, typefaceRegular, typefacLighte;
    private ConnectionDetector cn;
    /**
     * Section list shared with the caller by reference: element i is section i and a null element
     * is the loading row. The adapter removes entries from it and edits appointment fields in
     * place, so the caller sees those changes too.
     */
    private ArrayList<NewAppointmentAllBean> appointmentBean;
    /**
     * One detail bean reused for every appointment that is opened; each fetch overwrites the
     * fields it parses, and the detail dialog reads from it.
     */
    private MyAppointmentBean appointmentDetail;
    private RecyclerView recyclerView;
    private Context context;

    /**
     * Host screen, used to start the slot picker activity for a result and to reload the list
     * after a successful suggestion or reschedule.
     */
    private DocotrAppointmentScreen fragment;

    /**
     * Days of available slots parsed by Before_Call_select_session_Async and then handed on
     * through CommenUtil.ExpertTimeSlotBeanMain.
     */
    private ArrayList<NewSelectTimeSlotBean> ExpertTimeSlotBean;
    /**
     * Reason group of the cancel-reason dialog most recently built; kept as a field so its change
     * listener can walk its children.
     */
    RadioGroup rdgDuration;
    /**
     * Rows from the end at which paging starts. With 20 items, a bottom-most position of 17 gives
     * 20 <= 17 + 3 and triggers a load, while a position of 16 gives 20 <= 19, which does not.
     */
    private int visibleThreshold = 3;

    /**
     * Action flags for the detail dialog's buttons; all three, with CanCancel, are reset to false
     * at the start of every showAppointmentDetaildilog call and then set by its status switch.
     */
    private boolean CanSuggestNewTimings = false;
    private boolean CanApproveTiming = false;
    private boolean CanReschedule = false;
    /**
     * Holds the reason picked in the cancel-reason dialog. It lives on the adapter and is cleared
     * when each reason dialog opens and when that dialog's Cancel button is pressed.
     */
    String opinion = null;

    /**
     * Keeps references to the caller's list, screen and RecyclerView, creates empty working
     * containers, and wires paging when the RecyclerView uses StickyHeaderLayoutManager. The
     * layout manager must already be set on the RecyclerView when the adapter is built, because
     * the check below runs only once, here.
     */
    public StickyTestAdapter(DocotrAppointmentScreen fragment, Context context,
                             RecyclerView recyclerView,
                             ArrayList<NewAppointmentAllBean> appointmentBean) {
        this.appointmentBean = appointmentBean;
        this.fragment = fragment;
        this.ExpertTimeSlotBean = new ArrayList<>();
        this.appointmentDetail = new MyAppointmentBean();
        this.context = context;
        cn = new ConnectionDetector(this.context);
        this.recyclerView = recyclerView;

        // Each typeface is read from the app assets once; createFromAsset throws when the font
        // file is missing, which would fail construction of the adapter.
        typefaceRegular = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Bold.ttf");

        // Paging relies on StickyHeaderLayoutManager's getBottommostChildView and
        // getViewAdapterPosition; with any other layout manager no scroll listener is added, so
        // this adapter never calls onLoadMore.
        if (this.recyclerView.getLayoutManager() instanceof StickyHeaderLayoutManager) {
            final StickyHeaderLayoutManager linearLayoutManager = (StickyHeaderLayoutManager)
                    this.recyclerView.getLayoutManager();

            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Runs on every scroll event, in either direction and for any distance, so the
                    // end check below is evaluated often and must stay cheap.
                    totalItemCount = linearLayoutManager.getItemCount();
                    View v = linearLayoutManager.getBottommostChildView();
                    lastVisibleItem = linearLayoutManager.getViewAdapterPosition(v);
                    // Only the loading flag keeps this from firing repeatedly: once it is set
                    // below, further scroll events near the end are ignored until
                    // hideLoadingIndicator resets it.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so without a listener paging
                        // stays blocked until hideLoadingIndicator is called.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Ends a load-more cycle: clears the loading flag and removes the last section of
     * appointmentBean, whatever it holds, then reports that section as removed. The caller must
     * therefore have appended the loading row last and call this after handling the page, before
     * the next page can be requested.
     */
    public void hideLoadingIndicator() {
        loading = false;
        int position = appointmentBean.size();
        // Example: with 5 sections, index 4 is removed from the list and notifySectionRemoved(4)
        // is sent.
        if (position > 0) {
            appointmentBean.remove(position - 1);
            notifySectionRemoved(position - 1);
        } else if (position == 0) {
            appointmentBean.remove(position);
            notifySectionRemoved(position);
        }

    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * A null section is the loading row and has no items; otherwise the count is the size of that
     * day's appointment list, which must not be null.
     */
    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        if (appointmentBean.get(sectionIndex) != null) {
            return appointmentBean.get(sectionIndex).getAppointmentDetail().size();
        } else {
            return 0;
        }
    }

    @Override
    public int getNumberOfSections() {
        return appointmentBean.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        if (appointmentBean.get(sectionIndex) != null && !TextUtils.isEmpty(appointmentBean.get(sectionIndex).getDate())) {
            return true;
        } else if (appointmentBean.get(sectionIndex) == null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctorappoinmentlist, parent, false);


        return new ItemViewHolder(itemView);
    }

    @Override
    public SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        View itemView;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (headerUserType) {
            case Main_Header_Type:
                itemView = inflater.inflate(R.layout.datesectionforappointmentadaptar, parent, false);
                return new HeaderViewHolder(itemView);
            case Progress_Header_Type:
                itemView = inflater.inflate(R.layout.progress_item, parent, false);
                return new LoadingIndicatorItemViewHolder(itemView);
            default:
                throw new IllegalArgumentException("Unrecognized item type: " + headerUserType);
        }
    }

    /**
     * Maps a server status code to the localized label shown in toasts. Matching ignores case, and
     * the checks run one after another on the possibly replaced value; a status matching none of
     * the keys comes back unchanged. Example: fixed becomes the Confirmed_Stick string, while
     * Pending is returned as Pending.
     */
    private String getStatusOfAppointment(String status) {
        if (status.equalsIgnoreCase("Created")) {
            status = context.getResources().getString(R.string.Doctor_to_confirm);
        }
        if (status.equalsIgnoreCase("UserSuggestedNewTimings")) {
            status = context.getResources().getString(R.string.Doctor_to_confirm);
        }
        if (status.equalsIgnoreCase("ExpertSuggestedNewTimings")) {
            status = context.getResources().getString(R.string.Patient_to_confirm);
        }
        if (status.equalsIgnoreCase("UserRescheduled")) {
            status = context.getResources().getString(R.string.Doctor_to_confirm);
        }
        if (status.equalsIgnoreCase("ExpertRescheduled")) {
            status = context.getResources().getString(R.string.Patient_to_confirm);
        }
        if (status.equalsIgnoreCase("Fixed")) {
            status = context.getResources().getString(R.string.Confirmed_Stick);
        }
        if (status.equalsIgnoreCase("CancelledByUser")) {
            status = context.getResources().getString(R.string.Cancelled_by_patient_Stick);
        }
        if (status.equalsIgnoreCase("CancelledByExpert")) {
            status = context.getResources().getString(R.string.Cancelled_by_doctor_Stick);
        }
        if (status.equalsIgnoreCase("Expired")) {
            status = context.getResources().getString(R.string.Expired_Stick);
        }
        if (status.equalsIgnoreCase("RejectedByExpert")) {
            status = context.getResources().getString(R.string.Cancelled_by_doctor_Stick);
        }
        if (status.equalsIgnoreCase("Completed")) {
            status = context.getResources().getString(R.string.Completed_Stick);
        }
        if (status.equalsIgnoreCase("FixedAndExpired")) {
            status = context.getResources().getString(R.string.Expired_Stick);
        }
        if (status.equalsIgnoreCase("FixedCancelledByUser")) {
            status = context.getResources().getString(R.string.Cancelled_by_patient_Stick);
        }
        return status;
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder holder, final int sectionIndex, final int itemIndex, int itemType) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        // Both time views are given the same getTime value.
        viewHolder.tvStarttimeOfAppointment.setText(appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getTime());
        viewHolder.tvEndtimeOfAppointment.setText(appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getTime());
        // The name is the expert first and last names joined by one space; by Java string
        // concatenation a null part appears as the text null.
        viewHolder.tvPatienName.setText(appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getExpertFirstName() + " " + appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getExpertLastName());

        // Online rows show their tool and session type; every other type shows the in-clinic label
        // and hides the session-type view, which is why the online branch sets it visible again on
        // recycled views.
        if (appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getType().equalsIgnoreCase("Online")) {
            viewHolder.tvAppointmenttools.setText(appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getTool());
            viewHolder.tvShaduletimeOfAppointment.setText(appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getSessionType());
            viewHolder.tvShaduletimeOfAppointment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvAppointmenttools.setText(context.getResources().getString(R.string.In_Clinic));
            viewHolder.tvShaduletimeOfAppointment.setVisibility(View.GONE);
        }

        // Colour scheme by AppointmentGroup, compared without case: Fixed gives blue, Cancelled
        // red, Completed green, Expired grey and any other value amber. All three views are set in
        // each branch, so a recycled row does not keep another row's colours.
        if (appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getAppointmentGroup().equalsIgnoreCase("Fixed")) {
            viewHolder.btvColor.setBackgroundColor(ContextCompat.getColor(context, R.color.blueConfirmed));
            viewHolder.relTimeSection.setBackgroundColor(ContextCompat.getColor(context, R.color.cyan));
            viewHolder.tvAppointmentConfiermation.setTextColor(ContextCompat.getColor(context, R.color.blueConfirmed));
        } else if (appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getAppointmentGroup().equalsIgnoreCase("Cancelled")) {
            viewHolder.btvColor.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
            viewHolder.relTimeSection.setBackgroundColor(ContextCompat.getColor(context, R.color.deep_orange));
            viewHolder.tvAppointmentConfiermation.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else if (appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getAppointmentGroup().equalsIgnoreCase("Completed")) {
            viewHolder.btvColor.setBackgroundColor(ContextCompat.getColor(context, R.color.greenCompleted));
            viewHolder.relTimeSection.setBackgroundColor(ContextCompat.getColor(context, R.color.color1_gradient));
            viewHolder.tvAppointmentConfiermation.setTextColor(ContextCompat.getColor(context, R.color.greenCompleted));
        } else if (appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getAppointmentGroup().equalsIgnoreCase("Expired")) {
            viewHolder.btvColor.setBackgroundColor(ContextCompat.getColor(context, R.color.greyExpired));
            viewHolder.relTimeSection.setBackgroundColor(ContextCompat.getColor(context, R.color.greyExpiredlight));
            viewHolder.tvAppointmentConfiermation.setTextColor(ContextCompat.getColor(context, R.color.greyExpired));
        } else {
            viewHolder.btvColor.setBackgroundColor(ContextCompat.getColor(context, R.color.amber));
            viewHolder.relTimeSection.setBackgroundColor(ContextCompat.getColor(context, R.color.amberUnconferedLight));
            viewHolder.tvAppointmentConfiermation.setTextColor(ContextCompat.getColor(context, R.color.amber));
        }
        // Status label by ComputedStatus after trimming and with exact case, unlike
        // getStatusOfAppointment; the key-to-label mapping matches it entry for entry. A status
        // with no case sets no text here.
        switch (appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getComputedStatus().trim()) {
            case "Created":
                viewHolder.tvAppointmentConfiermation.setText(context.getResources().getString(R.string.Doctor_to_confirm));
                break;
            case "UserSuggestedNewTimings":
                viewHolder.tvAppointmentConfiermation.setText(context.getResources().getString(R.string.Doctor_to_confirm));
                break;
            case "ExpertSuggestedNewTimings":
                viewHolder.tvAppointmentConfiermation.setText(context.getResources().getString(R.string.Patient_to_confirm));
                break;
            case "UserRescheduled":
                viewHolder.tvAppointmentConfiermation.setText(context.getResources().getString(R.string.Doctor_to_confirm));
                break;
            case "ExpertRescheduled":
                viewHolder.tvAppointmentConfiermation.setText(context.getResources().getString(R.string.Patient_to_confirm));
                break;
            case "Fixed":
                viewHolder.tvAppointmentConfiermation.setText(context.getResources().getString(R.string.Confirmed_Stick));
                break;
            case "CancelledByUser":
                viewHolder.tvAppointmentConfiermation.setText(context.getResources().getString(R.string.Cancelled_by_patient_Stick));
                break;
            case "CancelledByExpert":
                viewHolder.tvAppointmentConfiermation.setText(context.getResources().getString(R.string.Cancelled_by_doctor_Stick));
                break;
            case "Expired":
                viewHolder.tvAppointmentConfiermation.setText(context.getResources().getString(R.string.Expired_Stick));
                break;
            case "RejectedByExpert":
                viewHolder.tvAppointmentConfiermation.setText(context.getResources().getString(R.string.Cancelled_by_doctor_Stick));
                break;
            case "Completed":
                viewHolder.tvAppointmentConfiermation.setText(context.getResources().getString(R.string.Completed_Stick));
                break;
            case "FixedAndExpired":
                viewHolder.tvAppointmentConfiermation.setText(context.getResources().getString(R.string.Expired_Stick));
                break;
            case "FixedCancelledByUser":
                viewHolder.tvAppointmentConfiermation.setText(context.getResources().getString(R.string.Cancelled_by_patient_Stick));
                break;
        }

        // On tap, online rows load the online detail passing the row's user id, offline rows load
        // the offline detail passing its expert id, and rows of any other type do nothing. When
        // cn.isConnectingToInternet() returns false, only a toast is shown.
        viewHolder.linerMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cn.isConnectingToInternet()) {
                    if (appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getType().equalsIgnoreCase("Online")) {
                        new getOnlineAppointmentDetail(appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getId(), sectionIndex, itemIndex, String.valueOf(appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getUserId())).execute();
                    } else if (appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getType().equalsIgnoreCase("Offline")) {
                        new getOfflineAppointment(appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getId(), sectionIndex, itemIndex, String.valueOf(appointmentBean.get(sectionIndex).getAppointmentDetail().get(itemIndex).getExpertId())).execute();
                    }
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    //--------------------------- Online Offline Appointments ------------------------------------------------------------------------------------------------------------------------------------------
    public void loadOnlineOfflineSuggestNewtiming(String type, int sectionPosetion, int itemPosetion) {
        // Entry point for sending a picked time as a suggestion. It resets CommenUtil.IsSugested,
        // then acts only for the Online type; any other type is ignored without a message. The
        // request reads CommenUtil.NewTimeSlected when it runs, so that value must be stored
        // before this call.
        CommenUtil.IsSugested = false;
        if (type.equalsIgnoreCase("Online")) {
            if (cn.isConnectingToInternet()) {
                new setOnlineOfflineSuggestNewtiming(appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).getId(), sectionPosetion, itemPosetion).execute();
            } else {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same flow as the suggest entry point but posting to the Reschedule endpoint; the appointment
     * is looked up by section and item position, so those positions must still point at the
     * intended row when this is called.
     */
    public void loadOnlineOfflineRecheduleNewtiming(String type, int sectionPosetion, int itemPosetion) {
        CommenUtil.IsSugested = false;
        if (type.equalsIgnoreCase("Online")) {
            if (cn.isConnectingToInternet()) {
                new setOnlineOfflineRescheduleNewtiming(appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).getId(), sectionPosetion, itemPosetion).execute();
            } else {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, final int sectionIndex, final int headerUserType) {
        switch (headerUserType) {
            case Main_Header_Type:
                ((StickyTestAdapter.HeaderViewHolder) viewHolder).tvAppointmetnDate.setText(appointmentBean.get(sectionIndex).getDate());
                break;
            case Progress_Header_Type:
                final StickyTestAdapter.LoadingIndicatorItemViewHolder lvh = (StickyTestAdapter.LoadingIndicatorItemViewHolder) viewHolder;
                lvh.progressBar.setIndeterminate(true);
                if (lvh.progressBar.getVisibility() == View.VISIBLE) {
                    // The timer starts only while the bar is VISIBLE; once onFinish has set it
                    // GONE, later binds of the same holder skip this block and the bar stays
                    // hidden.
                    countDownTimer = new CountDownTimer(2000, 1000) {

                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            lvh.progressBar.setIndeterminate(false);
                            lvh.progressBar.setVisibility(View.GONE);
                            countDownTimer.cancel();
                        }
                    }.start();
                }
                break;
        }
    }

    @Override
    public int getSectionHeaderUserType(int sectionIndex) {
        if (appointmentBean.get(sectionIndex) != null) {
            return Main_Header_Type;
        } else {
            return Progress_Header_Type;
        }
    }

    /**
     * Builds and shows the detail dialog from the filled bean. Click handlers are attached before
     * the status switch sets CanCancel and the other flags, which works because each handler reads
     * those fields when clicked, not when attached. The ids and row position are passed on so
     * cancel, approve and slot flows act on the same row, and uId is forwarded to the slot lookup.
     */
    private void showAppointmentDetaildilog(final MyAppointmentBean appointmentDetail, final double appointmentId, final int sectionPosetion, final int itemPosetion, final String uId) {
        // Reset first so flags from the previously opened appointment do not carry over; statuses
        // whose case sets nothing leave every action off.
        CanSuggestNewTimings = false;
        CanCancel = false;
        CanApproveTiming = false;
        CanReschedule = false;

        final Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.appointmentdetaildialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }

        final ImageView imgvReports = (ImageView) dialog.findViewById(R.id.imgvReports);
        final TextView tvDoctorCatogory = (TextView) dialog.findViewById(R.id.tvDoctorCatogory);
        tvDoctorCatogory.setTypeface(this.typefaceRegular);
        // The category text is shown only when present; null or empty hides the view.
        if (appointmentDetail.getDisplaySubCategory() != null && !appointmentDetail.getDisplaySubCategory().isEmpty()) {
            tvDoctorCatogory.setText(appointmentDetail.getDisplaySubCategory());
        } else {
            tvDoctorCatogory.setVisibility(View.GONE);
        }

        final TextView tvReports = (TextView) dialog.findViewById(R.id.tvReports);
        tvReports.setTypeface(this.typefacBold);
        final TextView tvReportOne = (TextView) dialog.findViewById(R.id.tvReportOne);
        final TextView tvReportTwo = (TextView) dialog.findViewById(R.id.tvReportTwo);
        final TextView tvReportThree = (TextView) dialog.findViewById(R.id.tvReportThree);
        final View devider = dialog.findViewById(R.id.devider8);


        // Up to three report names are shown. Two or three reports fill that many slots, while any
        // other count, such as one or four, shows only the first name; a bean marked as having
        // reports must therefore carry at least one report.
        if (appointmentDetail.isReportAttached()) {
            imgvReports.setVisibility(View.VISIBLE);
            tvReports.setVisibility(View.VISIBLE);
            devider.setVisibility(View.VISIBLE);
            if (appointmentDetail.getReportDetail().size() == 3) {
                tvReportOne.setVisibility(View.VISIBLE);
                tvReportTwo.setVisibility(View.VISIBLE);
                tvReportThree.setVisibility(View.VISIBLE);
                tvReportOne.setText(appointmentDetail.getReportDetail().get(0).getReportName());
                tvReportTwo.setText(appointmentDetail.getReportDetail().get(1).getReportName());
                tvReportThree.setText(appointmentDetail.getReportDetail().get(2).getReportName());
            } else if (appointmentDetail.getReportDetail().size() == 2) {
                tvReportOne.setVisibility(View.VISIBLE);
                tvReportTwo.setVisibility(View.VISIBLE);
                tvReportThree.setVisibility(View.GONE);
                tvReportOne.setText(appointmentDetail.getReportDetail().get(0).getReportName());
                tvReportTwo.setText(appointmentDetail.getReportDetail().get(1).getReportName());
            } else {
                tvReportOne.setVisibility(View.VISIBLE);
                tvReportTwo.setVisibility(View.GONE);
                tvReportThree.setVisibility(View.GONE);
                tvReportOne.setText(appointmentDetail.getReportDetail().get(0).getReportName());
            }
        } else {
            tvReportOne.setVisibility(View.GONE);
            tvReportTwo.setVisibility(View.GONE);
            tvReportThree.setVisibility(View.GONE);
            imgvReports.setVisibility(View.GONE);
            tvReports.setVisibility(View.GONE);
            devider.setVisibility(View.GONE);
        }

        final ImageView imgvTimeConfermation = (ImageView) dialog.findViewById(R.id.imgvTimeConfermation);
        final ImageView imgvClose = (ImageView) dialog.findViewById(R.id.imgvClose);
        final ImageView imgvConsultationType = (ImageView) dialog.findViewById(R.id.imgvConsultationType);

        final TextView tvAppointmenHeader = (TextView) dialog.findViewById(R.id.tvAppointmenHeader);
        final RelativeLayout relvOrUse = (RelativeLayout) dialog.findViewById(R.id.relvOrUse);
        tvAppointmenHeader.setTypeface(this.typefacBold);
        final TextView tvPatienName = (TextView) dialog.findViewById(R.id.tvPatienName);
        tvPatienName.setTypeface(this.typefacBold);
        final TextView tvAppointmentId = (TextView) dialog.findViewById(R.id.tvAppointmentId);
        tvAppointmentId.setTypeface(this.typefacBold);
        final TextView tvConsultationType = (TextView) dialog.findViewById(R.id.tvConsultationType);
        tvConsultationType.setTypeface(this.typefacBold);
        final TextView tvClinicName = (TextView) dialog.findViewById(R.id.tvClinicName);
        tvClinicName.setTypeface(this.typefacLighte);
        final TextView tvSymtons = (TextView) dialog.findViewById(R.id.tvSymtons);
        tvSymtons.setTypeface(this.typefacBold);
        final TextView tvSymtonsText = (TextView) dialog.findViewById(R.id.tvSymtonsText);
        tvSymtonsText.setTypeface(this.typefacLighte);
        final TextView tvConfermationstatus = (TextView) dialog.findViewById(R.id.tvConfermationstatus);
        tvConfermationstatus.setTypeface(this.typefacBold);
        final TextView tvConfirmationtime = (TextView) dialog.findViewById(R.id.tvConfirmationtime);
        tvConfirmationtime.setTypeface(this.typefacLighte);
        final TextView tvConfirOrOk = (TextView) dialog.findViewById(R.id.tvConfirOrOk);
        tvConfirOrOk.setTypeface(this.typefacBold);
        final TextView tvSuggestalternate = (TextView) dialog.findViewById(R.id.tvSuggestalternate);
        tvSuggestalternate.setTypeface(this.typefacBold);
        final TextView tvCancelAppointment = (TextView) dialog.findViewById(R.id.tvCancelAppointment);
        tvCancelAppointment.setTypeface(this.typefacBold);

        tvDoctorCatogory.setText(Html.fromHtml(appointmentDetail.getDisplaySubCategory()));
        tvPatienName.setText(appointmentDetail.getExpertFirstName() + " " + appointmentDetail.getExpertLastName());
        tvAppointmentId.setText(appointmentDetail.getId());

        // Offline details are labelled as in-person; others show their consultation type and the
        // tool, so a tool value of Video gives the text Over Video.
        if (appointmentDetail.getConsultationType().equalsIgnoreCase("Offline Consultation")) {
            tvConsultationType.setText("In-person Consultation");
            tvClinicName.setText("In-person");
        } else {
            tvConsultationType.setText(appointmentDetail.getConsultationType());
            tvClinicName.setText("Over " + appointmentDetail.getTool());
        }
        tvSymtonsText.setText(appointmentDetail.getMessage());

        // The line count is only known after layout, so it is read in a posted runnable; more than
        // one line switches the symptoms text to the collapsible Read More form.
        tvSymtonsText.post(new Runnable() {
            @Override
            public void run() {
                TextView tv = (TextView) dialog.findViewById(R.id.tvSymtonsText);
                int lineCount = tv.getLineCount();
                if (lineCount > 1) {
                    makeTextViewResizable(((TextView) dialog.findViewById(R.id.tvSymtonsText)), 1, "Read More...", true);
                }
            }
        });

        // Each report name downloads the report at the matching index of getReportDetail and opens
        // it in the zoom dialog when the bitmap decodes.
        tvReportOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new downloadReportDetail(appointmentDetail.getReportDetail().get(0).getId()).execute();
            }
        });
        tvReportTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new downloadReportDetail(appointmentDetail.getReportDetail().get(1).getId()).execute();
            }
        });
        tvReportThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new downloadReportDetail(appointmentDetail.getReportDetail().get(2).getId()).execute();
            }
        });
        // Messages longer than 35 characters also get the collapsible form right away, without
        // waiting for the measured line count.
        if (appointmentDetail.getMessage().length() > 35) {
            makeTextViewResizable(tvSymtonsText, 1, "Read More...", true);
        }

        tvConfirmationtime.setText(appointmentDetail.getTime());

        imgvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // When approval is allowed, it closes the dialog and, for online consultations only, posts
        // the approval with hospital id 0; when it is not allowed, the click just closes the
        // dialog.
        tvConfirOrOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CanApproveTiming) {
                    dialog.cancel();
                    if (cn.isConnectingToInternet()) {
                        if (appointmentDetail.getConsultationType().equalsIgnoreCase("Online Consultation")) {
                            new ConfermAppointmentOnlineOffline(appointmentId, sectionPosetion, itemPosetion, 0).execute();
                        }
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialog.cancel();
                }
            }
        });

        // Suggest is checked before reschedule; either one closes the dialog, records its mode in
        // CommenUtil.SuggestOrReschedule and, for online rows, loads available slots before
        // opening the picker. If neither flag is set, the click does nothing and the dialog stays
        // open.
        tvSuggestalternate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CanSuggestNewTimings) {
                    dialog.cancel();
                    if (cn.isConnectingToInternet()) {
                        CommenUtil.SuggestOrReschedule = "Suggest";
                        if (appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).getType().equalsIgnoreCase("Online")) {
                            new Before_Call_select_session_Async("Online", appointmentId, sectionPosetion, itemPosetion, uId).execute();
                        }
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } else if (CanReschedule) {
                    dialog.cancel();
                    if (cn.isConnectingToInternet()) {
                        CommenUtil.SuggestOrReschedule = "Reschedule";
                        if (appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).getType().equalsIgnoreCase("Online")) {
                            new Before_Call_select_session_Async("Online", appointmentId, sectionPosetion, itemPosetion, uId).execute();
                        }
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The dialog closes first; then, if cancelling is allowed, online rows ask for a reason
        // and all other rows ask yes or no. Both follow-up dialogs can reopen this detail dialog
        // for the same row.
        tvCancelAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                if (CanCancel) {
                    if (cn.isConnectingToInternet()) {
                        if (appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).getType().equalsIgnoreCase("Online")) {
                            dialoCancelMessage("Online", appointmentDetail, appointmentId, sectionPosetion, itemPosetion, uId);
                        } else {
                            cancelappointment("Offline", appointmentDetail, appointmentId, sectionPosetion, itemPosetion, uId);
                        }
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Sets button visibility, texts, colours and action flags from the trimmed ComputedStatus
        // with exact case. In the six waiting or confirmed states cancelling is allowed and shown;
        // in the cancelled, rejected, expired and completed states the Or section and the cancel
        // control are hidden and only OK remains.
        switch (appointmentDetail.getComputedStatus().trim()) {
            // Awaiting the doctor: yellow clock, amber text, OK and cancel visible. The online
            // branch differs from the offline one by also setting the suggest text, which stays
            // hidden, and clearing CanSuggestNewTimings again.
            case "Created":
                if (appointmentDetail.getConsultationType().equalsIgnoreCase("Online Consultation")) {

                    CanSuggestNewTimings = false;
                    CanCancel = true;
                    CanApproveTiming = false;

                    tvSuggestalternate.setText(context.getString(R.string.SUGGEST_ALTERNATE_TIME));
                    tvConfermationstatus.setText(context.getResources().getString(R.string.Doctor_to_confirm_time));
                    relvOrUse.setVisibility(View.VISIBLE);
                    imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_yellow));
                    tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.amber));

                    tvConfirOrOk.setVisibility(View.VISIBLE);
                    tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                    tvSuggestalternate.setVisibility(View.GONE);
                    tvCancelAppointment.setVisibility(View.VISIBLE);
                } else {

                    CanCancel = true;
                    CanApproveTiming = false;

                    relvOrUse.setVisibility(View.VISIBLE);
                    tvConfermationstatus.setText(context.getResources().getString(R.string.Doctor_to_confirm_time));
                    imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_yellow));
                    tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.amber));

                    tvConfirOrOk.setVisibility(View.VISIBLE);
                    tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                    tvSuggestalternate.setVisibility(View.GONE);
                    tvCancelAppointment.setVisibility(View.VISIBLE);
                }
                break;
            case "UserSuggestedNewTimings":
                if (appointmentDetail.getConsultationType().equalsIgnoreCase("Online Consultation")) {

                    CanSuggestNewTimings = false;
                    CanCancel = true;
                    CanApproveTiming = false;

                    relvOrUse.setVisibility(View.VISIBLE);
                    tvSuggestalternate.setText(context.getString(R.string.SUGGEST_ALTERNATE_TIME));
                    tvConfermationstatus.setText(context.getResources().getString(R.string.Doctor_to_confirm_time));
                    imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_yellow));
                    tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.amber));

                    tvConfirOrOk.setVisibility(View.VISIBLE);
                    tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                    tvSuggestalternate.setVisibility(View.GONE);
                    tvCancelAppointment.setVisibility(View.VISIBLE);
                } else {
                    CanCancel = true;
                    CanApproveTiming = false;

                    relvOrUse.setVisibility(View.VISIBLE);
                    tvConfermationstatus.setText(context.getResources().getString(R.string.Doctor_to_confirm_time));
                    imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_yellow));
                    tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.amber));

                    tvConfirOrOk.setVisibility(View.VISIBLE);
                    tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                    tvSuggestalternate.setVisibility(View.GONE);
                    tvCancelAppointment.setVisibility(View.VISIBLE);
                }
                break;
            // Awaiting the patient after the doctor's suggestion: the same layout as awaiting the
            // doctor, but with the patient-confirmation text and the cancel label set explicitly.
            case "ExpertSuggestedNewTimings":
                if (appointmentDetail.getConsultationType().equalsIgnoreCase("Online Consultation")) {

                    CanSuggestNewTimings = false;
                    CanApproveTiming = false;
                    CanCancel = true;

                    relvOrUse.setVisibility(View.VISIBLE);
                    tvSuggestalternate.setText(context.getString(R.string.SUGGEST_ALTERNATE_TIME));
                    tvConfermationstatus.setText(context.getResources().getString(R.string.Patient_to_confirm_time));
                    imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_yellow));
                    tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.amber));

                    tvConfirOrOk.setVisibility(View.VISIBLE);
                    tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                    tvSuggestalternate.setVisibility(View.GONE);
                    tvSuggestalternate.setText(context.getString(R.string.SUGGEST_ALTERNATE_TIME));
                    tvCancelAppointment.setVisibility(View.VISIBLE);
                    tvCancelAppointment.setText(context.getResources().getString(R.string.CANCEL_APPOINTMENT));
                } else {
                    CanCancel = true;

                    relvOrUse.setVisibility(View.VISIBLE);
                    tvConfermationstatus.setText(context.getResources().getString(R.string.Patient_to_confirm_time));
                    imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_yellow));
                    tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.amber));

                    tvConfirOrOk.setVisibility(View.VISIBLE);
                    tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                    tvSuggestalternate.setVisibility(View.GONE);
                    tvCancelAppointment.setVisibility(View.VISIBLE);
                    tvCancelAppointment.setText(context.getResources().getString(R.string.CANCEL_APPOINTMENT));
                }
                break;
            // Rescheduled by the user: same doctor-confirmation look; the online branch here
            // leaves the OK text as the layout or the previous case set it.
            case "UserRescheduled":
                if (appointmentDetail.getConsultationType().equalsIgnoreCase("Online Consultation")) {

                    CanSuggestNewTimings = false;
                    CanCancel = true;
                    CanApproveTiming = false;

                    relvOrUse.setVisibility(View.VISIBLE);
                    tvSuggestalternate.setText(context.getString(R.string.SUGGEST_ALTERNATE_TIME));
                    tvConfermationstatus.setText(context.getResources().getString(R.string.Doctor_to_confirm_time));
                    imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_yellow));
                    tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.amber));

                    tvConfirOrOk.setVisibility(View.VISIBLE);
                    tvSuggestalternate.setVisibility(View.GONE);
                    tvCancelAppointment.setVisibility(View.VISIBLE);
                } else {
                    CanCancel = true;
                    CanApproveTiming = false;

                    relvOrUse.setVisibility(View.VISIBLE);
                    tvConfermationstatus.setText(context.getResources().getString(R.string.Doctor_to_confirm_time));
                    imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_yellow));
                    tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.amber));

                    tvConfirOrOk.setVisibility(View.VISIBLE);
                    tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                    tvSuggestalternate.setVisibility(View.GONE);
                    tvCancelAppointment.setVisibility(View.VISIBLE);
                }
                break;
            case "ExpertRescheduled":
                if (appointmentDetail.getConsultationType().equalsIgnoreCase("Online Consultation")) {
                    CanSuggestNewTimings = false;
                    CanCancel = true;
                    CanApproveTiming = false;

                    relvOrUse.setVisibility(View.VISIBLE);
                    tvSuggestalternate.setText(context.getString(R.string.SUGGEST_ALTERNATE_TIME));
                    tvConfermationstatus.setText(context.getResources().getString(R.string.Patient_to_confirm_time));
                    imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_yellow));
                    tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.amber));

                    tvConfirOrOk.setVisibility(View.VISIBLE);
                    tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                    tvSuggestalternate.setVisibility(View.GONE);
                    tvSuggestalternate.setText(context.getResources().getString(R.string.SUGGEST_NEW_TIMEING));
                    tvCancelAppointment.setVisibility(View.VISIBLE);
                    tvCancelAppointment.setText(context.getResources().getString(R.string.CANCEL_APPOINTMENT));
                } else {
                    CanCancel = true;

                    relvOrUse.setVisibility(View.VISIBLE);
                    tvConfermationstatus.setText(context.getString(R.string.Patient_to_confirm_time));
                    imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_yellow));
                    tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.amber));

                    tvConfirOrOk.setVisibility(View.VISIBLE);
                    tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                    tvSuggestalternate.setVisibility(View.GONE);
                    tvCancelAppointment.setVisibility(View.VISIBLE);
                    tvCancelAppointment.setText(context.getResources().getString(R.string.CANCEL_APPOINTMENT));
                }
                break;
            // Confirmed: blue clock and text; cancelling stays allowed, while the online branch
            // also sets CanReschedule to false.
            case "Fixed":
                if (appointmentDetail.getConsultationType().equalsIgnoreCase("Online Consultation")) {

                    CanReschedule = false;
                    CanCancel = true;

                    relvOrUse.setVisibility(View.VISIBLE);
                    tvSuggestalternate.setText(context.getResources().getString(R.string.RESCHEDULE_NEW_TIMEING));
                    tvConfermationstatus.setText(context.getResources().getString(R.string.Confirmed_Stick));
                    tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.blueConfirmed));
                    imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_blue));

                    tvConfirOrOk.setVisibility(View.VISIBLE);
                    tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                    tvSuggestalternate.setVisibility(View.GONE);
                    tvSuggestalternate.setText(context.getResources().getString(R.string.RESCHEDULE_NEW_TIMEING));
                    tvCancelAppointment.setVisibility(View.VISIBLE);
                    tvCancelAppointment.setText(context.getResources().getString(R.string.CANCEL_APPOINTMENT));

                } else {
                    CanCancel = true;

                    relvOrUse.setVisibility(View.VISIBLE);
                    tvConfermationstatus.setText(context.getResources().getString(R.string.Confirmed_Stick));
                    tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.blueConfirmed));
                    imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_blue));

                    tvConfirOrOk.setVisibility(View.VISIBLE);
                    tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                    tvSuggestalternate.setVisibility(View.GONE);
                    tvCancelAppointment.setVisibility(View.VISIBLE);
                    tvCancelAppointment.setText(context.getResources().getString(R.string.CANCEL_APPOINTMENT));
                }
                break;
            // Terminal states start here: red clock, cancel and the Or section hidden, and the
            // action flags keep the false they were reset to.
            case "CancelledByUser":
                tvConfermationstatus.setText(context.getResources().getString(R.string.Cancelled_by_patient));
                tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.red));
                imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_red));

                tvConfirOrOk.setVisibility(View.VISIBLE);
                tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                tvSuggestalternate.setVisibility(View.GONE);
                relvOrUse.setVisibility(View.GONE);
                tvCancelAppointment.setVisibility(View.GONE);
                break;
            case "CancelledByExpert":
                tvConfermationstatus.setText(context.getResources().getString(R.string.Cancelled_by_doctor));
                tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.red));
                imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_red));

                tvConfirOrOk.setVisibility(View.VISIBLE);
                tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                tvSuggestalternate.setVisibility(View.GONE);
                relvOrUse.setVisibility(View.GONE);
                tvCancelAppointment.setVisibility(View.GONE);

                break;
            // Expired and FixedAndExpired share the grey look, Completed uses green, and the
            // cancelled and rejected cases share red; none of these cases enables an action.
            case "Expired":
                tvConfermationstatus.setText(context.getResources().getString(R.string.Expired));
                tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.greyExpired));
                imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_gray));

                tvConfirOrOk.setVisibility(View.VISIBLE);
                tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                tvSuggestalternate.setVisibility(View.GONE);
                relvOrUse.setVisibility(View.GONE);
                tvCancelAppointment.setVisibility(View.GONE);
                break;
            case "RejectedByExpert":
                tvConfermationstatus.setText(context.getResources().getString(R.string.Cancelled_by_doctor));
                tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.red));
                imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_red));

                tvConfirOrOk.setVisibility(View.VISIBLE);
                tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                tvSuggestalternate.setVisibility(View.GONE);
                relvOrUse.setVisibility(View.GONE);
                tvCancelAppointment.setVisibility(View.GONE);
                break;
            case "Completed":
                tvConfermationstatus.setText(context.getResources().getString(R.string.Completed));
                tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.greenCompleted));
                imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_green));

                tvConfirOrOk.setVisibility(View.VISIBLE);
                tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                tvSuggestalternate.setVisibility(View.GONE);
                relvOrUse.setVisibility(View.GONE);
                tvCancelAppointment.setVisibility(View.GONE);
                break;
            case "FixedAndExpired":
                tvConfermationstatus.setText(context.getResources().getString(R.string.Expired));
                tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.greyExpired));
                imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_gray));

                tvConfirOrOk.setVisibility(View.VISIBLE);
                tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                tvSuggestalternate.setVisibility(View.GONE);
                relvOrUse.setVisibility(View.GONE);
                tvCancelAppointment.setVisibility(View.GONE);
                break;
            case "FixedCancelledByUser":
                tvConfermationstatus.setText(context.getResources().getString(R.string.Cancelled_by_patient));
                tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.red));
                imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_red));

                tvConfirOrOk.setVisibility(View.VISIBLE);
                tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                tvSuggestalternate.setVisibility(View.GONE);
                relvOrUse.setVisibility(View.GONE);
                tvCancelAppointment.setVisibility(View.GONE);
                break;
            // Unknown statuses get the amber waiting look; no status text is set, so the layout's
            // own text remains.
            default:
                if (appointmentDetail.getConsultationType().equalsIgnoreCase("Online Consultation")) {
                    tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.amber));
                    imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_yellow));

                    tvConfirOrOk.setVisibility(View.VISIBLE);
                    tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                    tvSuggestalternate.setVisibility(View.GONE);
                    tvCancelAppointment.setVisibility(View.VISIBLE);
                } else {
                    tvConfermationstatus.setTextColor(ContextCompat.getColor(context, R.color.amber));
                    imgvTimeConfermation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock_yellow));

                    tvConfirOrOk.setVisibility(View.VISIBLE);
                    tvConfirOrOk.setText(context.getResources().getString(R.string.OK));
                    tvSuggestalternate.setVisibility(View.GONE);
                    tvCancelAppointment.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Icon follows consultation type: the Online Consultation label gets the consultation icon
        // and anything else the clinic icon.
        if (appointmentDetail.getConsultationType().equalsIgnoreCase("Online Consultation")) {
            imgvConsultationType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.consultation));
        } else {
            imgvConsultationType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clinic));
        }

        dialog.show();
    }

    /**
     * Collapses a TextView to maxLine lines followed by a clickable expandText or, with a negative
     * maxLine, shows the full text followed by it. The work waits for the next global layout
     * because line ends are only known after layout, and the listener removes itself so it runs
     * once per call. The full original text lives in the view tag and is restored on each toggle.
     */
    private static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // The tag is written only on the first call, so later calls, whose text already carries
        // the link, keep the original text in the tag.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                String text;
                int lineEndIndex;
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // Removed before anything else so the setText calls below, which cause new
                // layouts, do not run this listener again.
                obs.removeGlobalOnLayoutListener(this);
                // maxLine 0 keeps text up to the end of the first line, cut back by the link
                // length so the link fits, then a space, a newline and the link.
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " \n" + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    // Example with maxLine 1 and Read More... (12 characters): if line one ends at
                    // index 40, characters 0 to 28 are kept, followed by a space, newline, space
                    // and the link. The result goes through Html.fromHtml before the clickable
                    // span is added.
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " \n " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Covers negative maxLine, used for the expanded form, and a view with fewer
                    // lines than maxLine: the whole text is kept and the link is appended after
                    // one space.
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }

            }
        });

    }

    /**
     * Wraps the text in a SpannableStringBuilder and makes the first occurrence of spanableText
     * clickable. Clicking restores the full text from the tag and calls makeTextViewResizable in
     * the opposite mode: Read More expands with maxLine -1 and Read Less, and Read Less collapses
     * back to one line with Read More. Text without the link text is returned with no span.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv, final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {

            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "Read Less...", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 1, "Read More...", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;
    }

    //--------- Suggest and Resedule --------------------------------------------------------------------------------------------------------------------------------------
    private void suggestnewDialog(String appointmentType, double appointmentId, int sectionPosetion, int itemPosetion) {
        // Stores the appointment type, row position and id in static CommenUtil fields, then opens
        // the slot picker activity through the fragment with request code 901, so its result goes
        // to the fragment. CommenUtil.NewTimeSlected is overwritten with a fixed string first, so
        // a time picked earlier is not reused. The stored positions are also what the suggest task
        // rebinds when it fails.
        if (cn.isConnectingToInternet()) {
            CommenUtil.AppointmentType = appointmentType;
            CommenUtil.sectionPosetion = sectionPosetion;
            CommenUtil.itemPosetion = itemPosetion;
            CommenUtil.appointmentId = appointmentId;
            CommenUtil.NewTimeSlected = "XYZ";

            Intent intent = new Intent(context, NewStyleTimeSlotOnlineReshadule.class);
            fragment.startActivityForResult(intent, 901);
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    //---------- Zoom on the report Dailog --------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void dialogShowZoomReport(Bitmap finalImageLoad) {
        // Shows a downloaded report bitmap in a zoomable image dialog and keeps it in ReportId
        // while the dialog is open; a null bitmap leaves the image view empty.
        ReportId = finalImageLoad;
        final Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.zoomingimagereport);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);

        final RelativeLayout relImageClose = (RelativeLayout) dialog.findViewById(R.id.relImageClose);
        final TouchImageView expanded_image = (TouchImageView) dialog.findViewById(R.id.expanded_image);

        if (ReportId != null) {
            expanded_image.setImageBitmap(ReportId);
        }
        // Closing through this control also drops the bitmap reference held in ReportId.
        relImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ReportId = null;
            }
        });
        dialog.show();
    }

    //--------------------- Load available time slots before suggesting or rescheduling ------------------------------------------------------------------------------------------------------------
    private class Before_Call_select_session_Async extends AsyncTask<String, String, String> {
        /**
         * Loads the expert's available days and time periods before a suggestion or reschedule,
         * turns them into NewSelectTimeSlotBean objects and then opens the slot picker through
         * suggestnewDialog. The picker opens only when the request returns a body and every date
         * and time in it parses.
         */
        private ProgressDialog dialog;
        String respons, token, url, Type, UserId;
        double appointmentId;
        int sectionPosetion, itemPosetion;

        private Before_Call_select_session_Async(String type, double appointmentId, int sectionPosetion, int itemPosetion, String userId) {
            Type = type;
            UserId = userId;
            this.appointmentId = appointmentId;
            this.sectionPosetion = sectionPosetion;
            this.itemPosetion = itemPosetion;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                this.token = Preferences.getREAL_TOKEN(context);
                // UserId, exactly as given to the constructor, is sent as the expertId query
                // value.
                this.url = "https://api.clinic.example/api/UserAppointmentV3/PreAppointment?expertId=" + UserId;

            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            try {
                this.respons = ServiceProcessor.getServiceWithHeaderToken(context, url, token);
                return respons;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressBar.VISIBLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (s == null) {
                Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Cleared before parsing so slots from a previously opened appointment are not
                    // mixed into this one.
                    ExpertTimeSlotBean.clear();
                    System.out.println("Appointment- Details Timings--" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject jsonData = new JSONObject(jsonObject.getString("Data"));
                    // Expected shape: Data, read as a string and parsed, holding
                    // AppointmentAvalableTime, an array of days each with Date and
                    // AppointmentAvailablePeriod; each period has Period, IsAvailable and an
                    // AvailableTimeList of entries with Time and Reason.
                    JSONArray appiontmentDateArray = new JSONArray(jsonData.getString("AppointmentAvalableTime"));
                    if (!ExpertTimeSlotBean.isEmpty()) {
                        ExpertTimeSlotBean.clear();
                        CommenUtil.ExpertTimeSlotBeanMain.clear();
                    }
                    // One bean per available date, filled with that date's periods and added to
                    // ExpertTimeSlotBean in server order.
                    for (int i = 0; i < appiontmentDateArray.length(); i++) {
                        NewSelectTimeSlotBean newSelectTimeSlotBean = new NewSelectTimeSlotBean();
                        JSONArray appiontmentTimeArray = new JSONArray(appiontmentDateArray.getJSONObject(i).getString("AppointmentAvailablePeriod"));
                        //--------- Converting Date------------------------------------------------------------------------
                        String jsonDate = appiontmentDateArray.getJSONObject(i).getString("Date");
                        newSelectTimeSlotBean.setJsonDateGet(jsonDate);
                        try {
                            // The raw date is kept for sending back and a display form is built
                            // with pattern EEE, MMM dd, yyyy in US English. A parse failure is
                            // caught here, leaving only the raw date set on the bean.
                            Date date = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.US).parse(jsonDate);
                            System.out.println(date);
                            SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US);
                            newSelectTimeSlotBean.setAppiontmentDate(sdf.format(date));
                            System.out.println(sdf.format(date));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Each period gets its own fresh list of NewTimeSlotDate entries, so no
                        // two periods share a list.
                        for (int j = 0; j < appiontmentTimeArray.length(); j++) {
                            JSONArray appiontmentTimeArrayCheck = new JSONArray(appiontmentTimeArray.getJSONObject(j).getString("AvailableTimeList"));
                            String Period = appiontmentTimeArray.getJSONObject(j).getString("Period");
                            boolean IsAvailable = appiontmentTimeArray.getJSONObject(j).getBoolean("IsAvailable");
                            ArrayList<NewTimeSlotDate> newTimeSlotDates = new ArrayList<>();
                            for (int k = 0; k < appiontmentTimeArrayCheck.length(); k++) {
                                NewTimeSlotDate newTimeSlotList = new NewTimeSlotDate();
                                //--------- Converting Time------------------------------------------------------------------------
                                String timea = appiontmentTimeArrayCheck.getJSONObject(k).getString("Time");
                                newTimeSlotList.setJsonDate(timea);
                                // A time that fails to parse is not caught here: it jumps to the
                                // outer catch, which skips the hand-off to CommenUtil and the
                                // picker. Example: a time part of 14:30:00 formats as 02:30 PM and
                                // is lowercased to 02:30 pm.
                                Date timet = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.US).parse(timea);
                                System.out.println(timet);
                                SimpleDateFormat sdft = new SimpleDateFormat("hh:mm a", Locale.US);
                                System.out.println(sdft.format(timet));
                                newTimeSlotList.setTime(sdft.format(timet).toLowerCase());
                                newTimeSlotList.setReason(appiontmentTimeArrayCheck.getJSONObject(k).getString("Reason"));
                                newTimeSlotList.setSetBy("Admin");
                                newTimeSlotDates.add(newTimeSlotList);
                            }
                            // Period names are compared without case; Morning, Afternoon and
                            // Evening go to their own lists, and any other name, not just Night,
                            // is stored as night. IsAvailable sets the matching availability flag.
                            if (Period.equalsIgnoreCase("Morning")) {
                                newSelectTimeSlotBean.setMorning(newTimeSlotDates);
                                if (IsAvailable) {
                                    newSelectTimeSlotBean.setMorningAvailable(true);
                                } else {
                                    newSelectTimeSlotBean.setMorningAvailable(false);
                                }
                            } else if (Period.equalsIgnoreCase("Afternoon")) {
                                newSelectTimeSlotBean.setAfternoon(newTimeSlotDates);
                                if (IsAvailable) {
                                    newSelectTimeSlotBean.setAfternoonAvailable(true);
                                } else {
                                    newSelectTimeSlotBean.setAfternoonAvailable(false);
                                }
                            } else if (Period.equalsIgnoreCase("Evening")) {
                                if (IsAvailable) {
                                    newSelectTimeSlotBean.setEveningAvailable(true);
                                } else {
                                    newSelectTimeSlotBean.setEveningAvailable(false);
                                }
                                newSelectTimeSlotBean.setEvening(newTimeSlotDates);
                            } else {
                                if (IsAvailable) {
                                    newSelectTimeSlotBean.setNightAvailable(true);
                                } else {
                                    newSelectTimeSlotBean.setNightAvailable(false);
                                }
                                newSelectTimeSlotBean.setNight(newTimeSlotDates);
                            }
                        }
                        ExpertTimeSlotBean.add(newSelectTimeSlotBean);
                    }
                    // Publishes the same list object, not a copy, for the slot picker activity;
                    // while CommenUtil.ExpertTimeSlotBeanMain still points here, a later clear()
                    // on ExpertTimeSlotBean also empties it.
                    CommenUtil.ExpertTimeSlotBeanMain = ExpertTimeSlotBean;
                    // Reached only after every date and time parsed; the appointment type, id and
                    // row position go on to suggestnewDialog.
                    suggestnewDialog(Type, appointmentId, sectionPosetion, itemPosetion);
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    //--------------------- Download Appointment Reports ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private class downloadReportDetail extends AsyncTask<String, String, Bitmap> {
        /**
         * Downloads one report file by id with the stored bearer token and decodes it as an image
         * for the zoom dialog.
         */
        Bitmap bmp;
        private ProgressDialog dialog;
        String token, fileName, ReportId;
        StringBuffer res;

        downloadReportDetail(String reportId) {
            this.ReportId = reportId;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                URL url = new URL("https://api.clinic.example/api/UserReportV2/GetUserReportFile/" + this.ReportId);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                token = Preferences.getREAL_TOKEN(context);
                String AuthToken = "Bearer " + token;
                conn.setUseCaches(false);
                conn.setReadTimeout(1000 * 20);
                conn.setConnectTimeout(1000 * 20);
                conn.setRequestProperty("Authorization", AuthToken);
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.setRequestMethod("GET");
                // The status goes into the static CommenUtil.responseCode, the same field the
                // other tasks in this file check; getResponseCode sends the request if it has not
                // been sent yet.
                CommenUtil.responseCode = conn.getResponseCode();
                if (conn.getResponseCode() == 200) {
                    conn.getContentLength();
                    InputStream ins = conn.getInputStream();
                    BufferedInputStream bufferInput = new BufferedInputStream(ins);
                    // decodeStream returns null when the bytes are not a decodable image, which
                    // ends in the same retry toast as an HTTP error.
                    Bitmap bm = BitmapFactory.decodeStream(bufferInput);
                    bmp = bm;
                    ins.close();
                    conn.disconnect();
                } else {
                    // On any status other than 200 the error body is read into res and the task
                    // returns null. If getErrorStream gives null, building the reader throws and
                    // the outer catch also returns null.
                    BufferedReader br = new BufferedReader(new InputStreamReader((conn.getErrorStream())));
                    res = new StringBuffer();
                    String line;
                    while ((line = br.readLine()) != null) {
                        res.append(line);
                    }
                    br.close();
                    conn.disconnect();
                    return null;
                }
                return bmp;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressBar.VISIBLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Bitmap s) {
            super.onPostExecute(s);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (s == null) {
                Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    dialogShowZoomReport(s);
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    //--------------------- Get Appointment Offline------------------------------------------------------------------------------------------------------------------------------------------------------
    private class getOfflineAppointment extends AsyncTask<String, String, String> {
        /**
         * Fetches an offline appointment by id, copies its fields into the shared
         * appointmentDetail bean and opens the detail dialog. The report and external-data lists
         * belong to this task object, so they start empty on every tap.
         */
        ProgressDialog dialog;
        String token, url, response, UserId;
        double appointmentId;
        int sectionPosetion, itemPosetion;
        ArrayList<ReportBean> arrayReport;
        ArrayList<HospitalReportDataExternalBean> KeyValueArray;

        private getOfflineAppointment(double appointmentId, int sectionPosetion, int itemPosetion, String userId) {
            UserId = userId;
            this.appointmentId = appointmentId;
            this.sectionPosetion = sectionPosetion;
            this.itemPosetion = itemPosetion;
            this.arrayReport = new ArrayList<>();
            this.KeyValueArray = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                this.token = Preferences.getREAL_TOKEN(context);
                this.url = "https://api.clinic.example/api/UserOfflineAppointment/GetById/?id=" + appointmentId;
                this.response = ServiceProcessor.getServiceWithHeaderToken(context, url, token);
                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressBar.VISIBLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (s == null) {
                Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (CommenUtil.responseCode == 200) {
                        JSONObject jsonData = new JSONObject(jsonObject.getString("Data"));
                        System.out.println("result :" + jsonData);
                        // The shared bean is overwritten field by field; fields not parsed here
                        // are left as the bean already holds them.
                        appointmentDetail.setId(jsonData.getString("Id"));
                        appointmentDetail.setUserId(jsonData.getString("UserId"));
                        appointmentDetail.setExpertId(jsonData.getString("ExpertId"));
                        appointmentDetail.setDisplaySubCategory(jsonData.getString("DisplaySubCategory"));
                        appointmentDetail.setExpertFirstName(jsonData.getString("ExpertFirstName"));
                        appointmentDetail.setExpertLastName(jsonData.getString("ExpertLastName"));
                        appointmentDetail.setUserFirstName(jsonData.getString("UserFirstName"));
                        appointmentDetail.setUserLastName(jsonData.getString("UserLastName"));
                        appointmentDetail.setConsultationMinutes(jsonData.getString("ConsultationMinutes"));

                        appointmentDetail.setHospitalId(jsonData.getInt("HospitalId"));
                        appointmentDetail.setHospitalName(jsonData.getString("HospitalName"));
                        appointmentDetail.setHospitalBranchName(jsonData.getString("HospitalBranchName"));
                        appointmentDetail.setHospitalBranchState(jsonData.getString("HospitalBranchState"));
                        appointmentDetail.setHospitalBranchCity(jsonData.getString("HospitalBranchCity"));
                        appointmentDetail.setHospitalBranchAddressLine1(jsonData.getString("HospitalBranchAddressLine1"));
                        appointmentDetail.setHospitalBranchLocality(jsonData.getString("HospitalBranchLocality"));

                        // ConsultationCharge is read as nested JSON. A positive Value is formatted
                        // with two decimals, so 12.5 gives 12.50 and 1234.567 gives 1234.57; zero
                        // or a negative value gives 0.00.
                        JSONObject jsonprice = new JSONObject(jsonData.getString("ConsultationCharge"));
                        double price = jsonprice.getDouble("Value");
                        if (price > 0) {
                            DecimalFormat x = new DecimalFormat("#.00");
                            appointmentDetail.setValue(x.format(price));
                        } else {
                            appointmentDetail.setValue("0.00");
                        }

                        // UserReport is optional here: when present, an empty array marks no
                        // reports and each entry becomes a ReportBean; when absent, the attached
                        // flag is not changed.
                        if (jsonData.has("UserReport")) {
                            JSONArray UserReportArray = new JSONArray(jsonData.getString("UserReport"));
                            if (UserReportArray.length() == 0) {
                                appointmentDetail.setReportAttached(false);
                            } else
                                appointmentDetail.setReportAttached(true);
                            for (int i = 0; i < UserReportArray.length(); i++) {
                                JSONObject jsonobject = new JSONObject(UserReportArray.get(i).toString());
                                ReportBean reportBean = new ReportBean();
                                reportBean.setId(jsonobject.getString("Id"));
                                reportBean.setUserId(jsonobject.getString("UserId"));
                                reportBean.setReportName(jsonobject.getString("Name"));
                                reportBean.setReportType(jsonobject.getString("ReportType"));
                                reportBean.setReportCreatedOn(jsonobject.getString("CreatedOn"));
                                arrayReport.add(reportBean);
                            }
                        }
                        // Optional key-value pairs from ExternalHospitalData are collected into
                        // HospitalReportDataExternalBean entries in the same way.
                        if (jsonData.has("ExternalHospitalData")) {
                            JSONArray UserReportArray = new JSONArray(jsonData.getString("ExternalHospitalData"));
                            for (int i = 0; i < UserReportArray.length(); i++) {
                                JSONObject jsonobject = new JSONObject(UserReportArray.get(i).toString());
                                HospitalReportDataExternalBean hos_ExternalBean = new HospitalReportDataExternalBean();
                                hos_ExternalBean.setKey(jsonobject.getString("Key"));
                                hos_ExternalBean.setValue(jsonobject.getString("Value"));
                                KeyValueArray.add(hos_ExternalBean);
                            }
                        }
                        // Each list is assigned only when it has entries; otherwise the bean's
                        // existing list is left in place.
                        if (!KeyValueArray.isEmpty()) {
                            appointmentDetail.setKeyValuePair(KeyValueArray);
                        }
                        if (!arrayReport.isEmpty()) {
                            appointmentDetail.setReportDetail(arrayReport);
                        }
                        appointmentDetail.setCurrencySign(jsonprice.getString("CurrencySign"));
                        appointmentDetail.setTool("Offline");
                        // The raw Time is kept, and a display form with pattern hh:mm a, EEE dd
                        // MMM, yyyy is set; if parsing fails, the display time keeps its previous
                        // value.
                        appointmentDetail.setJasonTime(jsonData.getString("Time"));
                        try {
                            Date date = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.US).parse(jsonData.getString("Time"));
                            System.out.println(date);
                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a, EEE dd MMM, yyyy", Locale.US);
                            appointmentDetail.setTime(sdf.format(date));
                            System.out.println(sdf.format(date));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        appointmentDetail.setComputedStatus(jsonData.getString("ComputedStatus"));
                        appointmentDetail.setCreatedOn(jsonData.getString("CreatedOn"));
                        appointmentDetail.setConsultationType("Offline Consultation");

                        // The dialog opens only if cn.isConnectingToInternet() still returns true
                        // when the response arrives; otherwise a toast is shown and the parsed
                        // data stays in the bean.
                        if (cn.isConnectingToInternet()) {
                            showAppointmentDetaildilog(appointmentDetail, appointmentId, sectionPosetion, itemPosetion, UserId);
                        } else {
                            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                        System.out.println("result :" + s);
                    } else {
                        // On a non-200 status the message comes from Data.Message; a body without
                        // Data or without Message shows nothing.
                        try {
                            JSONObject jsonData = new JSONObject(jsonObject.getString("Data"));
                            if (jsonData.has("Message")) {
                                Toast.makeText(context, jsonData.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    //--------------------- Get Appointment Online ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private class getOnlineAppointmentDetail extends AsyncTask<String, String, String> {
        /**
         * Fetches an online appointment by id, copies its fields into the shared appointmentDetail
         * bean and opens the detail dialog.
         */
        ProgressDialog dialog;
        String token, url, response, UserId;
        double appointmentId;
        int sectionPosetion, itemPosetion;
        ArrayList<ReportBean> arrayReport;

        private getOnlineAppointmentDetail(double appointmentId, int sectionPosetion, int itemPosetion, String userId) {
            UserId = userId;
            this.appointmentId = appointmentId;
            this.sectionPosetion = sectionPosetion;
            this.itemPosetion = itemPosetion;
            this.arrayReport = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                this.token = Preferences.getREAL_TOKEN(context);
                this.url = "https://api.clinic.example/api/UserAppointmentV3/GetById/" + appointmentId;
                this.response = ServiceProcessor.getServiceWithHeaderToken(context, url, token);
                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressBar.VISIBLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (s == null) {
                Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (CommenUtil.responseCode == 200) {
                        JSONObject jsonData = new JSONObject(jsonObject.getString("Data"));
                        System.out.println("result :" + jsonData);
                        appointmentDetail.setId(jsonData.getString("Id"));
                        appointmentDetail.setUserId(jsonData.getString("UserId"));
                        appointmentDetail.setDisplaySubCategory(jsonData.getString("DisplaySubCategory"));
                        appointmentDetail.setExpertId(jsonData.getString("ExpertId"));
                        appointmentDetail.setExpertFirstName(jsonData.getString("ExpertFirstName"));
                        appointmentDetail.setExpertLastName(jsonData.getString("ExpertLastName"));
                        appointmentDetail.setUserFirstName(jsonData.getString("UserFirstName"));
                        appointmentDetail.setUserLastName(jsonData.getString("UserLastName"));
                        appointmentDetail.setMessage(jsonData.getString("Message"));
                        appointmentDetail.setCancelMessage(jsonData.getString("CancelMessage"));
                        appointmentDetail.setTool(jsonData.getString("Tool"));
                        appointmentDetail.setJasonTime(jsonData.getString("Time"));
                        try {
                            Date date = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.US).parse(jsonData.getString("Time"));
                            System.out.println(date);
                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a, EEE dd MMM, yyyy", Locale.US);
                            appointmentDetail.setTime(sdf.format(date));
                            System.out.println(sdf.format(date));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        appointmentDetail.setComputedStatus(jsonData.getString("ComputedStatus"));
                        appointmentDetail.setAppointmentNote(jsonData.getString("AppointmentNote"));
                        appointmentDetail.setExpertChatConnectionId(jsonData.getString("ExpertChatConnectionId"));
                        appointmentDetail.setExpertProfession(jsonData.getString("ExpertProfession"));
                        appointmentDetail.setSessionType(jsonData.getString("SessionType"));
                        appointmentDetail.setSessionMetricsId(jsonData.getInt("SessionMetricsId"));
                        appointmentDetail.setAppointmentStatusId(jsonData.getInt("AppointmentStatusId"));
                        appointmentDetail.setAppointmentStatusStr(jsonData.getString("AppointmentStatusStr"));
                        appointmentDetail.setAppointmentGroup(jsonData.getString("AppointmentGroup"));
                        appointmentDetail.setAppointmentFixedTime(jsonData.getString("AppointmentFixedTime"));
                        appointmentDetail.setCreatedOn(jsonData.getString("CreatedOn"));
                        appointmentDetail.setModifiedOn(jsonData.getString("ModifiedOn"));
                        appointmentDetail.setRequestedCommunicationMode(jsonData.getString("RequestedCommunicationMode"));
                        // This label is what the detail dialog compares against Online
                        // Consultation to decide online behaviour.
                        appointmentDetail.setConsultationType("Online Consultation");

                        JSONArray UserReportArray = new JSONArray(jsonData.getString("UserReport"));
                        if (UserReportArray.length() == 0) {
                            appointmentDetail.setReportAttached(false);
                        } else
                            appointmentDetail.setReportAttached(true);
                        for (int i = 0; i < UserReportArray.length(); i++) {
                            JSONObject jsonobject = new JSONObject(UserReportArray.get(i).toString());
                            ReportBean reportBean = new ReportBean();
                            reportBean.setId(jsonobject.getString("Id"));
                            reportBean.setUserId(jsonobject.getString("UserId"));
                            reportBean.setReportName(jsonobject.getString("Name"));
                            reportBean.setReportType(jsonobject.getString("ReportType"));
                            reportBean.setReportCreatedOn(jsonobject.getString("CreatedOn"));
                            arrayReport.add(reportBean);
                        }
                        if (!arrayReport.isEmpty()) {
                            appointmentDetail.setReportDetail(arrayReport);
                        }
                        showAppointmentDetaildilog(appointmentDetail, appointmentId, sectionPosetion, itemPosetion, UserId);
                        System.out.println("result :" + s);
                    } else {
                        try {
                            // Here the error message is taken from the top-level Message, not from
                            // Data.
                            if (jsonObject.has("Message")) {
                                Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    //--------------------- Cancel Appointment------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private void cancelappointment(final String AppointmentType, final MyAppointmentBean appointmentDetail, final double appointmentId, final int sectionPosetion, final int itemPosetion, final String uId) {

        // Yes or no confirmation for cancelling a non-online appointment. No returns to the detail
        // dialog for the same row; Yes posts the cancellation with a single-space message.
        final Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cnacelappointmentyesnodialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        final TextView txt1 = (TextView) dialog.findViewById(R.id.txt1);
        txt1.setTypeface(typefacBold);
        final TextView txt2 = (TextView) dialog.findViewById(R.id.txt2);
        txt2.setTypeface(typefaceRegular);


        final TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        txt1.setTypeface(typefacBold);
        final TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
        txt1.setTypeface(typefacBold);

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showAppointmentDetaildilog(appointmentDetail, appointmentId, sectionPosetion, itemPosetion, uId);
            }
        });

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (cn.isConnectingToInternet()) {
                    // Hospital, expert and user ids come from the detail bean; the expert and user
                    // ids must be numeric strings because they go through Integer.parseInt.
                    new postCancelOnlineOffline(AppointmentType, appointmentId, sectionPosetion, itemPosetion, appointmentDetail.getHospitalId(), Integer.parseInt(appointmentDetail.getExpertId()), Integer.parseInt(appointmentDetail.getUserId()), " ").execute();
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Reason picker for cancelling an online appointment. The dialog cannot be dismissed by back
     * or an outside touch; it closes only through OK with a reason or through Cancel, which
     * reopens the detail dialog.
     */
    public void dialoCancelMessage(final String AppointmentType, final MyAppointmentBean appointmentDetail, final double appointmentId, final int sectionPosetion, final int itemPosetion, final String uId) {

        final Dialog dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.newcancelreasondialog);
        dialog.setCancelable(false);
        opinion = null;

        rdgDuration = (RadioGroup) dialog.findViewById(R.id.rdgDuration);
        final TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
        final TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        // Finds the checked button by id among the group's direct children and stores its text as
        // the reason; each child is cast to RadioButton, so the layout must put only radio buttons
        // directly in the group.
        rdgDuration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                for (int j = 0; j < rdgDuration.getChildCount(); j++) {
                    RadioButton btn = (RadioButton) rdgDuration.getChildAt(j);
                    if (btn.getId() == i) {
                        opinion = btn.getText().toString();
                    }
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A reason must be picked first. opinion is cleared when this dialog opens, so only
                // a reason picked in this dialog passes this check.
                if (opinion != null) {
                    dialog.dismiss();
                    if (cn.isConnectingToInternet()) {
                        // The chosen button's text is sent as the cancel message, and the ids must
                        // be numeric strings for Integer.parseInt.
                        new postCancelOnlineOffline(AppointmentType, appointmentId, sectionPosetion, itemPosetion, appointmentDetail.getHospitalId(), Integer.parseInt(appointmentDetail.getExpertId()), Integer.parseInt(appointmentDetail.getUserId()), opinion).execute();
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Please Select the Reason", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Cancel returns to a freshly built detail dialog for the same row, which resets and
        // recomputes the action flags.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                opinion = null;
                dialog.dismiss();
                showAppointmentDetaildilog(appointmentDetail, appointmentId, sectionPosetion, itemPosetion, uId);
            }
        });
        dialog.show();
    }
    /**
     * Posts a cancellation and, on success, re-fetches that appointment so the row's status and
     * colours update.
     */
    private class postCancelOnlineOffline extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String token, url, response, Type, Message;
        double appointmentId;
        int sectionPosetion, itemPosetion, HospitalId, UserId, ExpertId;

        postCancelOnlineOffline(String type, double appointmentId, int sectionPosetion, int itemPosetion, int hospitalId, int expertId, int userId, String message) {
            this.appointmentId = appointmentId;
            this.sectionPosetion = sectionPosetion;
            this.itemPosetion = itemPosetion;
            this.HospitalId = hospitalId;
            this.ExpertId = expertId;
            this.UserId = userId;
            this.Message = message;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                this.token = Preferences.getREAL_TOKEN(context);
                final JSONObject obj = new JSONObject();
                if (appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).getType().equalsIgnoreCase("Online")) {
                    obj.put("AppointmentId", appointmentId);
                    obj.put("ExpertId", appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).getExpertId());
                    obj.put("UserId", appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).getUserId());
                    obj.put("CancelMessage", Message);
                    this.url = "https://api.clinic.example/api/UserAppointmentV3/Cancel";
                } else {
                    obj.put("Id", appointmentId);
                    this.url = "https://api.clinic.example/api/UserOfflineAppointment/Cancel";

                }
                response = ServiceProcessor.postLoginRegisterService(context, obj, url, token);
                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressBar.VISIBLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (s == null) {
                Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (CommenUtil.responseCode == 200) {
                        JSONObject jsonData = new JSONObject(jsonObject.getString("Data"));
                        System.out.println("result :" + jsonData);
                        new getAppointmentById(appointmentId, sectionPosetion, itemPosetion, HospitalId).execute();
                    } else {
                        try {
                            JSONObject jsonData = new JSONObject(jsonObject.getString("Data"));
                            if (jsonObject.has("Message")) {
                                Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    //------------------------------- Approve Online or offline Appointments-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private class ConfermAppointmentOnlineOffline extends AsyncTask<String, String, String> {
        /**
         * Approves an online appointment time and then refreshes its row from the server.
         */
        ProgressDialog dialog;
        String token, url, response;
        double appointmentId;
        int sectionPosetion, itemPosetion, HospitalId;

        ConfermAppointmentOnlineOffline(double appointmentId, int sectionPosetion, int itemPosetion, int hospitalId) {
            this.appointmentId = appointmentId;
            this.sectionPosetion = sectionPosetion;
            this.HospitalId = hospitalId;
            this.itemPosetion = itemPosetion;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                this.token = Preferences.getREAL_TOKEN(context);
                final JSONObject obj = new JSONObject();
                obj.put("AppointmentId", appointmentId);
                obj.put("ExpertId", appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).getExpertId());
                obj.put("UserId", appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).getUserId());
                if (appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).getType().equalsIgnoreCase("Online")) {
                    this.url = "https://api.clinic.example/api/UserAppointmentV3/Approve";
                }
                response = ServiceProcessor.postLoginRegisterService(context, obj, url, token);
                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressBar.VISIBLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (s == null) {
                Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (CommenUtil.responseCode == 200) {
                        JSONObject jsonData = new JSONObject(jsonObject.getString("Data"));
                        System.out.println("result :" + jsonData);
                        if (jsonData.has("ComputedStatus")) {
                            Toast.makeText(context, getStatusOfAppointment(jsonData.getString("ComputedStatus")), Toast.LENGTH_SHORT).show();
                        }
                        new getAppointmentById(appointmentId, sectionPosetion, itemPosetion, HospitalId).execute();
                    } else {
                        try {
                            JSONObject jsonData = new JSONObject(jsonObject.getString("Data"));
                            if (jsonData.has("Message")) {
                                Toast.makeText(context, jsonData.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    //------------------------------- Appointment Status Change--------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private class getAppointmentById extends AsyncTask<String, String, String> {
        /**
         * Re-fetches one appointment after a cancel or approve, copies its AppointmentGroup and
         * ComputedStatus into the list entry and rebinds that single row; other fields of the
         * entry are not updated.
         */
        ProgressDialog dialog;
        String token, url, response;
        double appointmentId;
        int sectionPosetion, itemPosetion, HospitalId;

        getAppointmentById(double appointmentId, int sectionPosetion, int itemPosetion, int hospitalId) {
            this.appointmentId = appointmentId;
            this.sectionPosetion = sectionPosetion;
            this.itemPosetion = itemPosetion;
            this.HospitalId = hospitalId;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                this.token = Preferences.getREAL_TOKEN(context);
                // The endpoint follows the row's type: Online uses the online GetById path with
                // the id appended, and anything else the offline one.
                if (appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).getType().equalsIgnoreCase("Online")) {
                    this.url = "https://api.clinic.example/api/UserAppointmentV3/GetById/" + appointmentId;
                } else {
                    this.url = "https://api.clinic.example/api/UserOfflineAppointment/GetById/" + appointmentId;
                }
                response = ServiceProcessor.getServiceWithHeaderToken(context, url, token);
                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressBar.VISIBLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (s == null) {
                Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (CommenUtil.responseCode == 200) {
                        JSONObject jsonData = new JSONObject(jsonObject.getString("Data"));
                        System.out.println("result :" + jsonData);
                        // These two fields drive the row's colour and label in
                        // onBindItemViewHolder, so updating them and notifying the item is enough
                        // to redraw it.
                        appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).setAppointmentGroup(jsonData.getString("AppointmentGroup"));
                        appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).setComputedStatus(jsonData.getString("ComputedStatus"));
                        notifySectionItemChanged(sectionPosetion, itemPosetion);
                    } else {
                        try {
                            JSONObject jsonData = new JSONObject(jsonObject.getString("Data"));
                            if (jsonData.has("Message")) {
                                Toast.makeText(context, jsonData.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    //--------------------- Suggest New Appointment timing ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private class setOnlineOfflineSuggestNewtiming extends AsyncTask<String, String, String> {
        /**
         * Posts the time picked in the slot picker as a suggested new timing for an online
         * appointment.
         */
        ProgressDialog dialog;
        String token, url, response;
        double appointmentId;
        int sectionPosetion, itemPosetion;

        setOnlineOfflineSuggestNewtiming(double appointmentId, int sectionPosetion, int itemPosetion) {
            this.appointmentId = appointmentId;
            this.sectionPosetion = sectionPosetion;
            this.itemPosetion = itemPosetion;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                this.token = Preferences.getREAL_TOKEN(context);
                final JSONObject obj = new JSONObject();
                obj.put("AppointmentId", appointmentId);
                obj.put("ExpertId", appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).getExpertId());
                obj.put("UserId", appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).getUserId());
                // Time is read from the static CommenUtil.NewTimeSlected when the task runs, so
                // the picker result must be stored there before loadOnlineOfflineSuggestNewtiming
                // is called.
                obj.put("Time", CommenUtil.NewTimeSlected);

                this.url = "https://api.clinic.example/api/UserAppointmentV3/Suggest";

                response = ServiceProcessor.postLoginRegisterService(context, obj, url, token);
                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressBar.VISIBLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (s == null) {
                Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (CommenUtil.responseCode == 200) {
                        JSONObject jsonData = new JSONObject(jsonObject.getString("Data"));
                        System.out.println("result :" + jsonData);
                        fragment.LoadAdaptar();
                    } else {
                        try {
                            JSONObject jsonData = new JSONObject(jsonObject.getString("Data"));
                            notifySectionItemChanged(CommenUtil.sectionPosetion, CommenUtil.itemPosetion);
                            if (jsonData.has("Message")) {
                                Toast.makeText(context, jsonData.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            notifySectionItemChanged(CommenUtil.sectionPosetion, CommenUtil.itemPosetion);
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    notifySectionItemChanged(CommenUtil.sectionPosetion, CommenUtil.itemPosetion);
                    e.printStackTrace();
                }
            }
        }
    }

    //--------------------- Reschedule Appointment timing ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private class setOnlineOfflineRescheduleNewtiming extends AsyncTask<String, String, String> {
        /**
         * Posts the picked time as a reschedule of an online appointment, using the same body as a
         * suggestion.
         */
        ProgressDialog dialog;
        String token, url, response;
        double appointmentId;
        int sectionPosetion, itemPosetion;

        setOnlineOfflineRescheduleNewtiming(double appointmentId, int sectionPosetion, int itemPosetion) {
            this.appointmentId = appointmentId;
            this.sectionPosetion = sectionPosetion;
            this.itemPosetion = itemPosetion;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                this.token = Preferences.getREAL_TOKEN(context);
                final JSONObject obj = new JSONObject();
                obj.put("AppointmentId", appointmentId);
                obj.put("ExpertId", appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).getExpertId());
                obj.put("UserId", appointmentBean.get(sectionPosetion).getAppointmentDetail().get(itemPosetion).getUserId());
                obj.put("Time", CommenUtil.NewTimeSlected);
                // As with a suggestion, the Time sent is whatever CommenUtil.NewTimeSlected holds
                // when the task runs.
                this.url = "https://api.clinic.example/api/UserAppointmentV3/Reschedule";


                response = ServiceProcessor.postLoginRegisterService(context, obj, url, token);
                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressBar.VISIBLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (s == null) {
                Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (CommenUtil.responseCode == 200) {
                        JSONObject jsonData = new JSONObject(jsonObject.getString("Data"));
                        System.out.println("result :" + jsonData);
                        // The list reloads only when the success payload's Data has a Message key;
                        // a 200 without it changes nothing on screen.
                        if (jsonData.has("Message")) {
                            fragment.LoadAdaptar();
                        }
                    } else {
                        try {
                            JSONObject jsonData = new JSONObject(jsonObject.getString("Data"));
                            if (jsonData.has("Message")) {
                                Toast.makeText(context, jsonData.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Date header holder; the date view gets the bold font once, when the holder is created.
     */
    private class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        TextView tvAppointmetnDate;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            tvAppointmetnDate = (TextView) itemView.findViewById(R.id.tvAppointmetnDate);
            tvAppointmetnDate.setTypeface(typefacBold);
        }
    }

    /**
     * Row holder: looks up the row views once and sets their fonts, so bind code only sets text,
     * colours and visibility.
     */
    private class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
        Button btvColor;
        RelativeLayout relTimeSection;
        TextView tvStarttimeOfAppointment, tvEndtimeOfAppointment, tvShaduletimeOfAppointment, tvAppointmentConfiermation, tvPatienName, tvAppointmenttools;
        LinearLayout linerMain;
        TextView tvDepartment;

        private ItemViewHolder(View itemView) {
            super(itemView);
            tvDepartment = (TextView) itemView.findViewById(R.id.tvDepartment);
            relTimeSection = (RelativeLayout) itemView.findViewById(R.id.relTimeSection);
            btvColor = (Button) itemView.findViewById(R.id.btvColor);
            tvStarttimeOfAppointment = (TextView) itemView.findViewById(R.id.tvStarttimeOfAppointment);
            tvStarttimeOfAppointment.setTypeface(typefacBold);
            tvEndtimeOfAppointment = (TextView) itemView.findViewById(R.id.tvEndtimeOfAppointment);
            tvEndtimeOfAppointment.setTypeface(typefaceRegular);
            tvShaduletimeOfAppointment = (TextView) itemView.findViewById(R.id.tvShaduletimeOfAppointment);
            tvShaduletimeOfAppointment.setTypeface(typefacBold);
            tvPatienName = (TextView) itemView.findViewById(R.id.tvPatienName);
            tvPatienName.setTypeface(typefaceRegular);
            tvAppointmenttools = (TextView) itemView.findViewById(R.id.tvAppointmenttools);
            tvAppointmenttools.setTypeface(typefaceRegular);
            tvAppointmentConfiermation = (TextView) itemView.findViewById(R.id.tvAppointmentConfiermation);
            tvAppointmentConfiermation.setTypeface(typefaceRegular);
            linerMain = (LinearLayout) itemView.findViewById(R.id.linerMain);
        }
    }

    /**
     * Spinner header holder for the null loading section; the bar's state is driven by
     * onBindHeaderViewHolder.
     */
    private class LoadingIndicatorItemViewHolder extends SectioningAdapter.HeaderViewHolder {
        private ProgressBar progressBar;

        private LoadingIndicatorItemViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }
}
