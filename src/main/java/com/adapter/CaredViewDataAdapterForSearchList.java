/*
 * Binds a paged list of doctor search results into a RecyclerView, where a null entry in the list
 * stands for a loading row drawn with a spinner. The constructor attaches a scroll listener that
 * asks the OnLoadMoreListener for more once the last visible row comes within ten of the end, and
 * the owner must call setLoaded before another request can fire. Each doctor row shows photo,
 * status, price and city. Its buttons copy the chosen doctor into static fields of
 * ServiceConstants and CommenUtil before they open a profile screen or start one of two
 * AsyncTasks. One task toggles the notify-when-online setting; the other fetches session charges,
 * fills three shared pack lists and then opens either the appointment screen or the fragment's
 * phone, video and chat dialog.
 */
package com.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.OnLoadMoreListener;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.AllExpertDetailsBean;
import com.bean.NewDurationPackBean;
import com.quarevex.NewDoctorSearchList;
import com.qualetec.R;
import com.qualetec.hospital.CircleTransFormForPicasso;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.NewAppointmentScreen;
import com.qualetec.hospital.NewExperProfileScreen;
import com.qualetec.hospital.NewMyApplication;
import com.qualetec.hospital.Preferences;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends the raw RecyclerView.Adapter type so it can return two holder classes, and
 * onBindViewHolder uses instanceof checks to tell them apart.
 */
public class CaredViewDataAdapterForSearchList extends RecyclerView.Adapter {
    Typeface typefaceRegular;
    Typeface typefacLighte;
    Typeface typefacBold;
    /**
     * View type codes returned by getItemViewType: VIEW_ITEM (0) for a doctor row and VIEW_PROG
     * (1) for a null entry, which is drawn as a progress row.
     */
    int VIEW_ITEM = 0;
    String opinion = null;
    int VIEW_PROG = 1;
    String msgNotify = "You must sign up or login to be notified of when a doctor is online";
    String msgConsult = "You must sign up or login to consult";
    String msgAppointment = " You must sign up or login to request an appointment";
    private ArrayList<AllExpertDetailsBean> chllist;
    private Context context;
    private String notification = "on";
    /**
     * Timer for the most recently bound progress row; each bind of a progress row in the last
     * position replaces it with a new two-second timer.
     */
    private CountDownTimer countDownTimer;
    private float f;
    ViewHolder holder;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment a load-more request fires until the owner calls setLoaded; while it is
     * true, the scroll listener sends no further requests.
     */
    private boolean loading;
    /**
     * Rows of slack: a load is requested once no more than this many rows remain past the last
     * visible one.
     */
    private int visibleThreshold = 10;
    private int lastVisibleItem, totalItemCount;
    private RecyclerView recyclerView;
    /**
     * Balance and currency sign read from the latest session-charge response; they are passed on
     * to the fragment's consultation dialog.
     */
    double userBalance;
    String userCurrencySign;
    /**
     * Set to "Online" by appointmentDialog. This is a different field from the Type inside
     * Before_Call_select_session_Async, which picks the follow-up action.
     */
    String Type = null;
    RadioGroup rdgDuration;
    NewDoctorSearchList fragment;
    /**
     * Phone, video and chat packs of the last fetched doctor. Before_Call_select_session_Async
     * clears and refills these same list objects on each run and hands them to the fragment by
     * reference.
     */
    ArrayList<NewDurationPackBean> ExpertDurationDetail = new ArrayList<>();
    ArrayList<NewDurationPackBean> ExpertDurationDetailVideo = new ArrayList<>();
    ArrayList<NewDurationPackBean> ExpertDurationDetailChat = new ArrayList<>();
    /**
     * Queried before the network actions; most click handlers show a "No Internet Connection"
     * toast when it reports no connection.
     */
    ConnectionDetector cn;

    /**
     * The activity becomes the context for fonts, dialogs, toasts and new screens. The three fonts
     * are loaded from assets once here and reused by every holder. The scroll listener is attached
     * only when the RecyclerView already has a LinearLayoutManager, so the layout manager must be
     * set before this adapter is built, or load-more never fires.
     */
    public CaredViewDataAdapterForSearchList(NewDoctorSearchList fragment, RecyclerView recyclerView, Activity activity, ArrayList<AllExpertDetailsBean> chllist) {
        this.fragment = fragment;
        context = activity;
        cn = new ConnectionDetector(context);
        this.chllist = chllist;
        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        this.recyclerView = recyclerView;
        if (this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.recyclerView
                    .getLayoutManager();
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Recomputed on every scroll event. Example: with 30 items and row 20 as the
                    // last visible one, 30 <= 20 + 10 holds and a load is requested; with row 19
                    // as the last visible one it does not.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so paging stays blocked until
                        // setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in chllist marks the loading slot; any other entry is a doctor row.
        return chllist.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setLoaded() {
        // Called by the owner after a page has arrived; it re-enables the scroll check.
        loading = false;
    }

    public void setOnLoadMoreListener(
            OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      int viewType) {

        // Picks the layout from the view type; any value other than VIEW_ITEM gets the progress
        // layout.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.newdoctorlistadaptar, viewGroup, false);

            return new ViewHolder(view);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_item, viewGroup, false);

            return new ProgressViewHolder(v);
        }
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Slides the view in from the left with the platform animation, stretched to 900 ms.
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
        animation.setDuration(900);
        viewToAnimate.startAnimation(animation);
    }

    private void setAnimationForNotification(View viewToAnimate, int position) {
        // Fades the view in over 400 ms; used on the notify label after a successful toggle
        // request.
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        animation.setDuration(400);
        viewToAnimate.startAnimation(animation);
    }

    private void setAnimationflyRightin(View viewToAnimate, int position) {
        // The same 400 ms fade as setAnimationForNotification, applied on bind to the status icon
        // of online and busy doctors.
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        animation.setDuration(400);
        viewToAnimate.startAnimation(animation);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        // The holder's adapter position is read once here and captured by every click listener set
        // below, so a click acts on the entry this row showed when it was last bound.
        final int pos = viewHolder.getAdapterPosition();

        if (viewHolder instanceof ViewHolder) {

            try {
                // Loads the photo cropped to a circle at 80x80 pixels. It skips Picasso's memory
                // cache, so the image is fetched again rather than read from memory, and the
                // doctor placeholder shows while loading and on error. Any exception is printed
                // and binding goes on.
                Picasso.with(context)
                        .load(chllist.get(pos).getProfileImage())
                        .transform(new CircleTransFormForPicasso())
                        .placeholder(R.drawable.doctorimage)
                        .error(R.drawable.doctorimage)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .resize(80, 80)
                        .into(((ViewHolder) viewHolder).profile_pic);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the global HideConsultOnline flag is set, the row only gets a status icon and a
            // reworked appointment button, and the consult label is not written here. Otherwise
            // the consult label and its colour follow the doctor's status.
            if (CommenUtil.HideConsultOnline) {


                // Status matching ignores case; any value other than Online or Busy is drawn as
                // offline.
                if (chllist.get(pos).getOnlineStatus().equalsIgnoreCase("Online")) {

                    ((ViewHolder) viewHolder).tvDoctorStatusIndecator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newonline));


                } else if (chllist.get(pos).getOnlineStatus().equalsIgnoreCase("Busy")) {

                    ((ViewHolder) viewHolder).tvDoctorStatusIndecator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newbusy));

                } else {

                    ((ViewHolder) viewHolder).tvDoctorStatusIndecator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newoffline));

                }

                ((ViewHolder) viewHolder).tvAppointment.setText("REQUEST APPOINTMENT");
                // Gives the appointment button match-parent width and height with a layout weight
                // of 2.0 inside its LinearLayout parent.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);


                ((ViewHolder) viewHolder).tvAppointment.setLayoutParams(param);
            } else if (chllist.get(pos).getOnlineStatus().equalsIgnoreCase("Online")) {

                ((ViewHolder) viewHolder).tvConsult.setText("CONSULT NOW");
                ((ViewHolder) viewHolder).tvConsult.setTextColor(ContextCompat.getColor(context, R.color.Gre));
                ((ViewHolder) viewHolder).tvDoctorStatusIndecator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newonline));

                // On this path only the online and busy icons are animated on bind; offline rows
                // get no animation.
                setAnimationflyRightin(((ViewHolder) viewHolder).tvDoctorStatusIndecator, pos);
            } else if (chllist.get(pos).getOnlineStatus().equalsIgnoreCase("Busy")) {
                ((ViewHolder) viewHolder).tvConsult.setText("BUSY");
                ((ViewHolder) viewHolder).tvConsult.setTextColor(ContextCompat.getColor(context, R.color.red));
                ((ViewHolder) viewHolder).tvDoctorStatusIndecator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newbusy));

                setAnimationflyRightin(((ViewHolder) viewHolder).tvDoctorStatusIndecator, pos);
            } else {
                ((ViewHolder) viewHolder).tvDoctorStatusIndecator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newoffline));
                ((ViewHolder) viewHolder).tvConsult.setTextColor(ContextCompat.getColor(context, R.color.blue));

                // Offline rows show a notify toggle instead of a consult action. Its label mirrors
                // the doctor's notify flag, and the click handler below tells the cases apart by
                // this label text.
                if (chllist.get(pos).isNotifyMeWhenOnline()) {
                    ((ViewHolder) viewHolder).tvConsult.setText("NOTIFY ME (ON)");
                } else {
                    ((ViewHolder) viewHolder).tvConsult.setText("NOTIFY ME (OFF)");
                }
            }


            ((ViewHolder) viewHolder).tvConsult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cn.isConnectingToInternet()) {
                        // The chosen doctor is copied into static fields before any branch runs,
                        // because the async tasks and the next screens read the doctor from these
                        // fields rather than from this adapter.
                        ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                        ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
                        ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
                        CommenUtil.DoctorChatConnectionId = chllist.get(pos).getChatConnectionId();

                        // The branch is chosen from the label text set at bind time, not from the
                        // status. Any label other than CONSULT NOW or BUSY, such as a NOTIFY ME
                        // label, leads to the notify dialogs.
                        if (!(((ViewHolder) viewHolder).tvConsult.getText().toString().equalsIgnoreCase("CONSULT NOW")) &&

                                !(((ViewHolder) viewHolder).tvConsult.getText().toString().equalsIgnoreCase("BUSY"))
                        ) {
                            // Notify is off: the dialog asks whether to notify once or always. The
                            // layout's yes button becomes JUST ONCE and its no button becomes
                            // ALWAYS.
                            if (!chllist.get(pos).isNotifyMeWhenOnline()) {


                                ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                                ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
                                ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
                                CommenUtil.DoctorChatConnectionId = chllist.get(pos).getChatConnectionId();

                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.newdeletereportdialog);
                                dialog.setCancelable(true);
                                TextView txt_headMgs = (TextView) dialog.findViewById(R.id.txt1);
                                txt_headMgs.setText(Html.fromHtml("Notification"));
                                txt_headMgs.setTypeface(typefacBold);
                                TextView txtMsg = (TextView) dialog.findViewById(R.id.txt2);
                                txtMsg.setTypeface(typefaceRegular);

                                txtMsg.setText(Html.fromHtml("Do you want to be notified just once or every time the doctor is online?"));
                                TextView ButtonTwo = (TextView) dialog.findViewById(R.id.tvNo);
                                ButtonTwo.setTypeface(typefacBold);
                                ButtonTwo.setText(Html.fromHtml("ALWAYS"));
                                TextView ButtonOne = (TextView) dialog.findViewById(R.id.tvYes);
                                ButtonOne.setTypeface(typefacBold);
                                ButtonOne.setText(Html.fromHtml("JUST ONCE"));

                                ButtonOne.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (cn.isConnectingToInternet()) {
                                            dialog.dismiss();
                                            ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                                            ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
                                            ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
                                            CommenUtil.DoctorChatConnectionId = chllist.get(pos).getChatConnectionId();
                                            // Sends NotifyType "Once". The task reads the doctor
                                            // id from ServiceConstants.DOCTOR_ID, set just above,
                                            // and on success updates this row's label.
                                            new GettingNotificationAsync(pos, ((ViewHolder) viewHolder).tvConsult).execute("Once");
                                        } else {
                                            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                                ButtonTwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (cn.isConnectingToInternet()) {
                                            dialog.dismiss();
                                            ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                                            ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
                                            ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
                                            CommenUtil.DoctorChatConnectionId = chllist.get(pos).getChatConnectionId();
                                            // Sends the same request with NotifyType "Always".
                                            new GettingNotificationAsync(pos, ((ViewHolder) viewHolder).tvConsult).execute("Always");
                                        }
                                    }
                                });

                                dialog.show();

                            } else {


                                // Notify is already on: the dialog asks for confirmation before
                                // turning it off, and it names the doctor from the static name set
                                // on the lines above.
                                ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                                ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
                                ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
                                CommenUtil.DoctorChatConnectionId = chllist.get(pos).getChatConnectionId();
                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.newdeletereportdialog);
                                dialog.setCancelable(true);
                                TextView txt_headMgs = (TextView) dialog.findViewById(R.id.txt1);
                                txt_headMgs.setText(Html.fromHtml("Turn off notifications?"));
                                txt_headMgs.setTypeface(typefacBold);
                                TextView txtMsg = (TextView) dialog.findViewById(R.id.txt2);
                                txtMsg.setTypeface(typefaceRegular);

                                txtMsg.setText(Html.fromHtml("Are you sure you want to turn off notification for when " + ServiceConstants.DOCTOR_NAME + " comes online?"));
                                TextView ButtonTwo = (TextView) dialog.findViewById(R.id.tvNo);
                                ButtonTwo.setTypeface(typefacBold);
                                ButtonTwo.setText(Html.fromHtml("NO"));
                                TextView ButtonOne = (TextView) dialog.findViewById(R.id.tvYes);
                                ButtonOne.setTypeface(typefacBold);
                                ButtonOne.setText(Html.fromHtml("YES"));


                                ButtonOne.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (cn.isConnectingToInternet()) {
                                            dialog.dismiss();
                                            ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                                            ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
                                            ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
                                            CommenUtil.DoctorChatConnectionId = chllist.get(pos).getChatConnectionId();
                                            // Confirming sends NotifyType "Always". After the
                                            // request, the task acts on the row's current flag,
                                            // which is on here, so it turns the flag and the label
                                            // off.
                                            new GettingNotificationAsync(pos, ((ViewHolder) viewHolder).tvConsult).execute("Always");
                                        }

                                    }
                                });

                                ButtonTwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // NO only closes the dialog; no request is sent.
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();
                            }
                        } else {

                            // The label reads CONSULT NOW or BUSY, and the status is checked
                            // again. An online doctor leads to a charge fetch and then the
                            // consultation dialog; busy and any other status only show a toast.
                            if (chllist.get(pos).getOnlineStatus().equalsIgnoreCase("Online")) {


                                if (cn.isConnectingToInternet()) {

                                    // The "Consultation" type makes the task open the fragment's
                                    // phone, video and chat dialog instead of the appointment
                                    // screen.
                                    new Before_Call_select_session_Async(pos, "Consultation").execute();


                                } else {
                                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }


                            } else if (chllist.get(pos).getOnlineStatus().equalsIgnoreCase("Busy")) {
                                Toast.makeText(context, "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "Doctor is offline", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            ((ViewHolder) viewHolder).relMainDoctor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cn.isConnectingToInternet()) {

                        // A tap on the row body stores the doctor, status, category, chat id,
                        // free-consultation flag and profile link in static fields. It then opens
                        // the profile screen with the image, id and full name as extras.
                        ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                        ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
                        ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
                        CommenUtil.DoctorDisplaySubCategory = chllist.get(pos).getDisplaySubCategory();
                        CommenUtil.DoctorStatus = chllist.get(pos).getOnlineStatus();
                        CommenUtil.DoctorChatConnectionId = chllist.get(pos).getChatConnectionId();
                        CommenUtil.IsFreeConsultation = chllist.get(pos).isFirstFreeConsultation();
                        ServiceConstants.DOCTOR_PROFILE_LINK = chllist.get(pos).getExpertProfileUrlParam();
                        context.startActivity(new Intent(context, NewExperProfileScreen.class).putExtra("profileImage", chllist.get(pos).getProfileImage()).putExtra("ExpertId", chllist.get(pos).getId()).putExtra("Name", chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName()));
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Any exception below, such as from a null city or category, is printed and skips the
            // rest of this block, so the remaining fields are not set on this bind.
            try {
                // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or
                // not a free first consultation is offered. Tapping the badge opens the
                // free-consultation dialog.
                if (chllist.get(pos).isFirstFreeConsultation()) {
                    ((ViewHolder) viewHolder).imgvFree.setVisibility(View.VISIBLE);

                } else {
                    ((ViewHolder) viewHolder).imgvFree.setVisibility(View.INVISIBLE);
                }
                ((ViewHolder) viewHolder).imgvFree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        FreeDialogshow();

                    }
                });
                ((ViewHolder) viewHolder).tvDoctorName.setText(Html.fromHtml(chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName()));
                ((ViewHolder) viewHolder).tvRecomendation.setText(Html.fromHtml(String.valueOf(chllist.get(pos).getRatingCount())));
                // An empty city hides the address line completely instead of leaving a blank line.
                if (chllist.get(pos).getCity().isEmpty()) {
                    ((ViewHolder) viewHolder).tvDoctorAddress.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) viewHolder).tvDoctorAddress.setVisibility(View.VISIBLE);
                    ((ViewHolder) viewHolder).tvDoctorAddress.setText(chllist.get(pos).getCity());
                }


                // The onward price text is written when the value string is not exactly
                // "0.00", and cleared otherwise.
                if (!chllist.get(pos).getOnWarValue().equals("0.00")) {
                    ((ViewHolder) viewHolder).tvDoctorOnwerd.setText(Html.fromHtml(chllist.get(pos).getOnwardChargeMoneyCurrency() + " " + chllist.get(pos).getOnWarValue() + " onwards"));
                } else {
                    ((ViewHolder) viewHolder).tvDoctorOnwerd.setText("");
                }


                ((ViewHolder) viewHolder).tvDoctorCatogory.setText(Html.fromHtml(chllist.get(pos).getDisplaySubCategory()));

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Only a progress row in the last position shows the spinner, which then hides itself
            // after two seconds. A null entry anywhere else gets a hidden bar.
            if (pos == chllist.size() - 1) {
                ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
                progressViewHolder.progressBar.setIndeterminate(true);
                progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                // A two-second timer whose one-second ticks do nothing; only onFinish matters,
                // because it stops and hides the bar.
                countDownTimer = new CountDownTimer(2000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {

                        ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(false);
                        ((ProgressViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
                        cancel();

                    }

                }.start();
            } else {
                ((ProgressViewHolder) viewHolder).progressBar.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // The count includes null loading entries, so the progress row takes a real adapter
        // position.
        return chllist.size();
    }


    /**
     * Holder for the loading row; it keeps only the progress bar.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holder for a doctor row. Its text views get the regular font once, at creation. The holder
     * itself listens for clicks on the appointment button, while the consult button, the row body
     * and the badge get their listeners in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tvDoctorName;
        final TextView tvConsult;
        private String fullname, gray_btn_name, blue_btn_name;
        final RelativeLayout relMainDoctor;
        final TextView tvRecomendation;
        final TextView tvDoctorAddress;
        final TextView tvDoctorOnwerd;
        final TextView tvDoctorCatogory;
        final TextView tvAppointment;
        final ImageView tvDoctorStatusIndecator;
        private String Selected_Id;
        private AlertDialog alertDialog;
        final ImageView imgvFree;
        private ImageView profile_pic;

        public ViewHolder(View convertView) {
            super(convertView);
            relMainDoctor = (RelativeLayout) convertView.findViewById(R.id.relMainDoctor);
            profile_pic = (ImageView) convertView.findViewById(R.id.profile_pic);
            tvDoctorName = (TextView) convertView.findViewById(R.id.tvDoctorName);
            tvDoctorName.setTypeface(typefaceRegular);
            tvConsult = (TextView) convertView.findViewById(R.id.tvConsult);
            tvConsult.setTypeface(typefaceRegular);
            tvRecomendation = (TextView) convertView.findViewById(R.id.tvRecomendation);
            tvRecomendation.setTypeface(typefaceRegular);
            tvDoctorAddress = (TextView) convertView.findViewById(R.id.tvDoctorAddress);
            tvDoctorAddress.setTypeface(typefaceRegular);
            tvDoctorOnwerd = (TextView) convertView.findViewById(R.id.tvDoctorOnwerd);
            tvDoctorOnwerd.setTypeface(typefaceRegular);
            tvDoctorCatogory = (TextView) convertView.findViewById(R.id.tvDoctorCatogory);
            tvDoctorCatogory.setTypeface(typefaceRegular);
            tvAppointment = (TextView) convertView.findViewById(R.id.tvAppointment);
            tvAppointment.setTypeface(typefaceRegular);
            tvDoctorStatusIndecator = (ImageView) convertView.findViewById(R.id.tvDoctorStatusIndecator);
            imgvFree = (ImageView) convertView.findViewById(R.id.imgvFree);
            tvAppointment.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Reads the position at click time, unlike the listeners set in onBindViewHolder,
            // which use the position captured at bind time.
            int pos = getAdapterPosition();

            switch (v.getId()) {
                case R.id.tvAppointment:
                    if (cn.isConnectingToInternet()) {

                        // The doctor id is stored first because the charge task builds its request
                        // from ServiceConstants.DOCTOR_ID. The "Appointment" type makes the task
                        // open the appointment screen when it finishes.
                        ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                        new Before_Call_select_session_Async(pos, "Appointment").execute();
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.profile_pic:


                    // Opens the profile screen with the same static fields and extras as a tap on
                    // the row body.
                    if (cn.isConnectingToInternet()) {

                        ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                        ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
                        ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
                        CommenUtil.DoctorDisplaySubCategory = chllist.get(pos).getDisplaySubCategory();
                        CommenUtil.DoctorStatus = chllist.get(pos).getOnlineStatus();
                        CommenUtil.DoctorChatConnectionId = chllist.get(pos).getChatConnectionId();
                        CommenUtil.IsFreeConsultation = chllist.get(pos).isFirstFreeConsultation();
                        ServiceConstants.DOCTOR_PROFILE_LINK = chllist.get(pos).getExpertProfileUrlParam();
                        context.startActivity(new Intent(context, NewExperProfileScreen.class).putExtra("profileImage", chllist.get(pos).getProfileImage()).putExtra("ExpertId", chllist.get(pos).getId()).putExtra("Name", chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName()));
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }


    }

    /**
     * Shows a one-button notice about granting app permissions by hand. The dialog is built on the
     * fragment's activity rather than on the adapter context, and OK cancels it.
     */
    public void permissiondialog() {

        final Dialog dialog = new Dialog(fragment.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_bell_thanks);
        TextView txtHeading = (TextView) dialog.findViewById(R.id.tvHeading);
        txtHeading.setText(Html.fromHtml("PLEASE NOTE"));
        txtHeading.setTypeface(typefacBold);
        TextView txtDesc = (TextView) dialog.findViewById(R.id.textView2);
        txtDesc.setTypeface(typefaceRegular);
        txtDesc.setText(" In order to use this feature, you must manually allow all app permissions. Go to Settings > App > Permissions > Allow.\n" +
                "You are required to do this because of the android version you are using.");

        TextView txtButton = (TextView) dialog.findViewById(R.id.b_ok_thanks);
        txtButton.setTypeface(typefacBold);
        txtButton.setText(Html.fromHtml("OK"));
        txtButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Resets opinion to null and shows the free-consultation info dialog; the dialog's consult
     * button only dismisses it.
     */
    private void FreeDialogshow() {

        final Dialog dialog = new Dialog(context);
        opinion = null;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.newfreeexpertprofileselectdurationformanidrawerscreendialog);
        dialog.setCancelable(true);

        TextView tvConsult = (TextView) dialog.findViewById(R.id.tvConsult);
        TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
        TextView tvFreeText = (TextView) dialog.findViewById(R.id.tvFreeText);
        tvFreeText.setTypeface(typefaceRegular);


        tvConsult.setTypeface(typefacBold);
        textView2.setTypeface(typefacBold);


        tvConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Posts a notify-when-online request for the doctor in ServiceConstants.DOCTOR_ID, with the
     * NotifyType passed to execute. It then updates the row at pos and its label view from the
     * result.
     */
    class GettingNotificationAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String url;
        String token;
        String response;
        int pos;
        String Type;
        TextView view;

        /**
         * The position and label belong to the row whose dialog started the request.
         */
        public GettingNotificationAsync(int position, TextView view) {
            this.view = view;
            this.pos = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A blocking spinner with a transparent window, a centred custom layout and no cancel,
            // shown until onPostExecute dismisses it. The show call is wrapped, so a failure there
            // is only printed.
            dialog = new ProgressDialog(context);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                JSONObject jOrder;
                // Runs off the main thread. The body carries ExpertId and NotifyType and is posted
                // with the stored token. Any exception is reported to the app's tracker and gives
                // null, which onPostExecute turns into a try-again toast.
                token = Preferences.getREAL_TOKEN(context);
                url = "https://service.example/api/UserTasksV2/ToggleNotifyMeWhenOnline";
                jOrder = new JSONObject();
                jOrder.put("ExpertId", ServiceConstants.DOCTOR_ID);
                jOrder.put("NotifyType", params[0]);
                response = ServiceProcessor.postLoginRegisterService(context, jOrder, url, token);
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
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);

            // The spinner is closed first, so it never stays up on a failure path.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (result == null) {
                Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();

            } else {
                try {

                    // Success is judged from the shared CommenUtil.responseCode, not from the
                    // body. Any other code shows the body's Message field when there is one.
                    if (CommenUtil.responseCode == 200) {
                        // The toast and the local flag flip are decided by the row's current flag,
                        // not by the NotifyType that was sent. If the flag was on, it is cleared
                        // at once. If it was off, it is set on at once, before the dialog below
                        // is shown.
                        if (chllist.get(pos).isNotifyMeWhenOnline()) {

                            Toast.makeText(context, "Notification off for " + ServiceConstants.DOCTOR_NAME, Toast.LENGTH_SHORT).show();
                            chllist.get(pos).setNotifyMeWhenOnline(false);
                            view.setText("NOTIFY ME (OFF)");
                            setAnimationForNotification(view, pos);
                            // The rebind waits 400 ms so the fade just started on the label can
                            // run before notifyItemChanged redraws the row.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    notifyItemChanged(pos);
                                }
                            }, 400);

                        } else {
                            chllist.get(pos).setNotifyMeWhenOnline(true);
                            view.setText("NOTIFY ME (ON)");
                            // Builds a one-button notice saying the user will be told by SMS when
                            // the doctor is online; only its OK button animates the label and
                            // rebinds the row.
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.layout_dialog_bell_thanks);
                            TextView txtHeading = (TextView) dialog.findViewById(R.id.tvHeading);
                            txtHeading.setTypeface(typefacBold);
                            txtHeading.setText("Notification");


                            TextView txtDesc = (TextView) dialog.findViewById(R.id.textView2);
                            txtDesc.setTypeface(typefaceRegular);


                            txtDesc.setText("We will let you know by SMS when " + ServiceConstants.DOCTOR_NAME + " is online");


                            dialog.dismiss();

                            TextView txtButton = (TextView) dialog.findViewById(R.id.b_ok_thanks);
                            txtButton.setTypeface(typefacBold);
                            txtButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();

                                    // The row is already marked as notify-on; confirming
                                    // animates the label and rebinds the row.
                                    chllist.get(pos).setNotifyMeWhenOnline(true);
                                    view.setText("NOTIFY ME (ON)");
                                    setAnimationForNotification(view, pos);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyItemChanged(pos);
                                        }
                                    }, 400);

                                }
                            });
                            dialog.show();
                        }

                        System.out.println("result :" + result);

                    } else {
                        try {
                            // The error body is parsed as JSON; a body that is not JSON is only
                            // printed.
                            JSONObject json = new JSONObject(result);

                            if (json.has("Message")) {
                                Toast.makeText(context, json.getString("Message"), Toast.LENGTH_SHORT).show();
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
     * Fetches the session charges of the doctor in ServiceConstants.DOCTOR_ID and stores the
     * balance, the free flag and the packs for each tool. It marks which tool buttons the row
     * should show, then opens the screen chosen by its type.
     */
    class Before_Call_select_session_Async extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;
        String url;
        String token, respons;

        int pos;
        String Type;

        /**
         * type is compared with "Appointment" ignoring case; any other value, such as
         * "Consultation", leads to the fragment's dialog.
         */
        public Before_Call_select_session_Async(int position, final String type) {
            pos = position;
            Type = type;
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

            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // A GET with the stored token, with the doctor id as a query parameter. Errors are
                // tracked and give null.
                token = Preferences.getREAL_TOKEN(context);

                url = "https://service.example/api/ExpertSession/GetExpertSessionCharge?expertId=" + ServiceConstants.DOCTOR_ID;


                respons = ServiceProcessor.getServiceWithHeaderToken(context, url, token);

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
        protected void onPostExecute(String strJson) {
            super.onPostExecute(strJson);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (strJson == null) {
                Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {

                try {


                    // The shared pack lists are emptied first, so packs from a previously chosen
                    // doctor never mix with this doctor's.
                    if (!ExpertDurationDetail.isEmpty()) {
                        ExpertDurationDetail.clear();
                    }

                    if (!ExpertDurationDetailVideo.isEmpty()) {
                        ExpertDurationDetailVideo.clear();
                    }
                    if (!ExpertDurationDetailChat.isEmpty()) {
                        ExpertDurationDetailChat.clear();
                    }
                    JSONObject objMain = new JSONObject(strJson);


                    JSONObject objUserBalance;
                    // Nested values are read with getString and then parsed again. Android's
                    // JSONObject.getString turns an object value into its JSON text, so this works
                    // for a nested object as well as for one sent as an encoded string.
                    strJson = objMain.getString("UserBalance");
                    objUserBalance = new JSONObject(strJson);
                    userBalance = objUserBalance.getDouble("Value");
                    userCurrencySign = objUserBalance.getString("CurrencySign");
                    // The balance and currency sign are kept in this adapter and also copied into
                    // CommenUtil.
                    CommenUtil.userCurrencySign = userCurrencySign;
                    CommenUtil.UserBalance = userBalance;


                    JSONObject obj;
                    strJson = objMain.getString("ExpertSessionChargeList");
                    obj = new JSONObject(strJson);
                    CommenUtil.IsFreeConsultation = obj.getBoolean("IsFreeConsultation");

                    // Three arrays, one per tool, each handled the same way below.
                    JSONArray DurationArry = new JSONArray(obj.getString("PhoneSessionCharges"));

                    JSONArray DurationArry1 = new JSONArray(obj.getString("VideoSessionCharges"));

                    JSONArray DurationArry2 = new JSONArray(obj.getString("ChatSessionCharges"));

                    // No phone packs: the row's phone button is hidden and its charge set to 0.
                    // ConsultHide is written by each of the three blocks in turn, so it ends up
                    // reflecting only the chat block. For example, empty phone and video arrays
                    // with one chat pack leave it false.
                    if (DurationArry.length() == 0) {

                        CommenUtil.ConsultHide = true;

                        chllist.get(pos).setPHONE_BUTTON_SHOW(false);
                        chllist.get(pos).setPhoneChargesValue(0.00);

                    } else {
                        CommenUtil.ConsultHide = false;

                        chllist.get(pos).setPHONE_BUTTON_SHOW(true);

                        double durationValue;
                        // Each entry becomes one pack holding the tool name, the
                        // sufficient-balance flag, the metrics id, the pack name, the formatted
                        // price, the raw value and the currency sign.
                        for (int i = 0; i < DurationArry.length(); i++) {
                            NewDurationPackBean beanportion = new NewDurationPackBean();
                            beanportion.setTool("Phone");
                            beanportion.setUserHasSufficientBalance(DurationArry.getJSONObject(i).getBoolean("UserHasSufficientBalance"));
                            beanportion.setSessionMetricsId(DurationArry.getJSONObject(i).getString("SessionMetricsId"));

                            beanportion.setPackName(DurationArry.getJSONObject(i).getString("SessionType"));

                            JSONObject objItem;
                            String strDurationCountJson;
                            strDurationCountJson = DurationArry.getJSONObject(i).getString("SessionCharge");
                            objItem = new JSONObject(strDurationCountJson);

                            durationValue = objItem.getDouble("Value");
                            // The row's phone charge comes from the pack named Quick Consult,
                            // matched ignoring case. If several packs match, the last one wins; if
                            // none matches, the charge keeps whatever value it had before.
                            if (beanportion.getPackName().equalsIgnoreCase("Quick Consult")) {
                                chllist.get(pos).setPhoneChargesValue(durationValue);
                            }

                            // Prices are formatted with "0.00": 150.5 gives "150.50" and 0.5 gives
                            // "0.50". A value of zero or below is written as
                            // the literal "0.00".
                            beanportion.setPrice(durationValue > 0 ? new DecimalFormat("0.00").format(durationValue) : "0.00");


                            beanportion.setValue(durationValue);
                            beanportion.setCurrencySign(objItem.getString("CurrencySign"));
                            ExpertDurationDetail.add(beanportion);

                        }
                    }


                    // Video follows the same rules as phone: it has its own button flag and its
                    // own Quick Consult charge.
                    if (DurationArry1.length() == 0) {
                        chllist.get(pos).setVideoChargesValue(0.00);
                        CommenUtil.ConsultHide = true;
                        chllist.get(pos).setVIDEO_BUTTON_SHOW(false);

                    } else {
                        CommenUtil.ConsultHide = false;
                        chllist.get(pos).setVIDEO_BUTTON_SHOW(true);

                        double durationValue;
                        for (int i = 0; i < DurationArry1.length(); i++) {
                            NewDurationPackBean beanportion = new NewDurationPackBean();
                            beanportion.setTool("Video");
                            beanportion.setUserHasSufficientBalance(DurationArry1.getJSONObject(i).getBoolean("UserHasSufficientBalance"));
                            beanportion.setSessionMetricsId(DurationArry1.getJSONObject(i).getString("SessionMetricsId"));

                            beanportion.setPackName(DurationArry1.getJSONObject(i).getString("SessionType"));

                            JSONObject objItem;
                            String strDurationCountJson;
                            strDurationCountJson = DurationArry1.getJSONObject(i).getString("SessionCharge");
                            objItem = new JSONObject(strDurationCountJson);

                            durationValue = objItem.getDouble("Value");
                            if (beanportion.getPackName().equalsIgnoreCase("Quick Consult")) {

                                chllist.get(pos).setVideoChargesValue(durationValue);
                            }
                            // Formatted the same way as the phone price.
                            beanportion.setPrice(durationValue > 0 ? new DecimalFormat("0.00").format(durationValue) : "0.00");
                            beanportion.setValue(durationValue);
                            beanportion.setCurrencySign(objItem.getString("CurrencySign"));
                            ExpertDurationDetailVideo.add(beanportion);


                        }
                    }
                    // Chat follows the same rules, and its write to ConsultHide is the last of the
                    // three.
                    if (DurationArry2.length() == 0) {
                        chllist.get(pos).setChatChargesValue(0.00);
                        chllist.get(pos).setCHAT_BUTTON_SHOW(false);
                        CommenUtil.ConsultHide = true;

                    } else {
                        CommenUtil.ConsultHide = false;
                        chllist.get(pos).setCHAT_BUTTON_SHOW(true);

                        double durationValue;
                        for (int i = 0; i < DurationArry2.length(); i++) {
                            NewDurationPackBean beanportion = new NewDurationPackBean();
                            beanportion.setTool("Chat");
                            beanportion.setUserHasSufficientBalance(DurationArry2.getJSONObject(i).getBoolean("UserHasSufficientBalance"));
                            beanportion.setSessionMetricsId(DurationArry2.getJSONObject(i).getString("SessionMetricsId"));

                            beanportion.setPackName(DurationArry2.getJSONObject(i).getString("SessionType"));

                            JSONObject objItem;
                            String strDurationCountJson;
                            strDurationCountJson = DurationArry2.getJSONObject(i).getString("SessionCharge");
                            objItem = new JSONObject(strDurationCountJson);

                            durationValue = objItem.getDouble("Value");
                            if (beanportion.getPackName().equalsIgnoreCase("Quick Consult")) {

                                chllist.get(pos).setChatChargesValue(durationValue);
                            }
                            beanportion.setPrice(durationValue > 0 ? new DecimalFormat("0.00").format(durationValue) : "0.00");
                            beanportion.setValue(durationValue);
                            beanportion.setCurrencySign(objItem.getString("CurrencySign"));
                            ExpertDurationDetailChat.add(beanportion);


                        }
                    }

                    // ALL_SHOW is true only when all three tools have at least one pack. For
                    // example, phone and chat packs with no video packs give false.
                    if (DurationArry2.length() > 0 && DurationArry.length() > 0 && DurationArry1.length() > 0) {
                        chllist.get(pos).setALL_SHOW(true);
                    } else {
                        chllist.get(pos).setALL_SHOW(false);
                    }

                    // Type here is the task's own field. The screen opens only after all the flags
                    // above are set, and a parse failure earlier skips this step, so it is only
                    // tracked and printed.
                    if (Type.equalsIgnoreCase("Appointment")) {
                        appointmentDialog(pos);

                    } else {
                        // The fragment gets the same three list objects this adapter keeps, and
                        // the next charge fetch clears and refills them.
                        fragment.loadPhoneVideoChatDialog(userBalance, userCurrencySign, chllist.get(pos), ExpertDurationDetail, ExpertDurationDetailVideo, ExpertDurationDetailChat);
                    }


                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the appointment screen for the entry at pos with its id, name, image, onward charge,
     * free-onward flag and tool-button flags. The tool-button flags are the ones written by the
     * charge fetch that calls this method.
     */
    public void appointmentDialog(int pos) {
        Type = null;
        // Sets only the adapter's own Type field; the fetch task's Type is not touched.
        Type = "Online";
        Intent intent = new Intent(context, NewAppointmentScreen.class);
        ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
        ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
        intent.putExtra("ExpertId", chllist.get(pos).getId());
        intent.putExtra("Name", chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName());
        intent.putExtra("profileImage", chllist.get(pos).getProfileImage());
        intent.putExtra("OnwardChargeMoney", chllist.get(pos).getOnwardChargeMoney());
        intent.putExtra("FreeConsultationOnwards", chllist.get(pos).isFreeConsultationOnwards());
        CommenUtil.DoctorDisplaySubCategory = chllist.get(pos).getDisplaySubCategory();
        ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
        ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();

        double valueOnWard;
        chllist.get(pos).getOnwardChargeMoney();
        valueOnWard = chllist.get(pos).getOnwardChargeMoney();
        // Onward charge text: 250.0 with the currency sign "$" gives "$ 250.00 " followed by the
        // Onwards string, and zero or a negative value becomes "0.00".
        String onWardValue = valueOnWard > 0 ? new DecimalFormat("0.00").format(valueOnWard) : "0.00";
        CommenUtil.OnwardChargeMoney = chllist.get(pos).getOnwardChargeMoneyCurrency() + " " + onWardValue + " " + context.getResources().getString(R.string.Onwards);

        intent.putExtra("OnwardChargeMoneyCurrency", chllist.get(pos).getOnwardChargeMoneyCurrency());
        intent.putExtra("PHONE_BUTTON_SHOW", chllist.get(pos).isPHONE_BUTTON_SHOW());
        intent.putExtra("VIDEO_BUTTON_SHOW", chllist.get(pos).isVIDEO_BUTTON_SHOW());
        intent.putExtra("CHAT_BUTTON_SHOW", chllist.get(pos).isCHAT_BUTTON_SHOW());
        intent.putExtra("ALL_SHOW", chllist.get(pos).isALL_SHOW());
        context.startActivity(intent);


    }

}
