/*
 * Binds doctor cards for a RecyclerView, with each entry of a shared list of AllExpertDetailsBean
 * either drawn as a card or, when null, as a loading-spinner row. A scroll listener fires the
 * load-more callback once near the end of the list, and the owner re-arms it with setLoaded. Card
 * taps copy the chosen doctor into static fields of ServiceConstants and CommenUtil before opening
 * screens or starting tasks, and the tasks read the doctor id back from those statics.
 * Before_Call_select_session_Async fetches session charges into three reused pack lists and then
 * opens the appointment screen or the fragment's consult dialog. GettingNotificationAsync posts
 * the notify-me toggle and updates the card's label and flag.
 */
package com.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.qualetec.R;
import com.qualetec.hospital.CircleTransFormForPicasso;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.NewAppointmentScreen;
import com.qualetec.hospital.NewExperProfileScreen;
import com.qualetec.hospital.NewMyApplication;
import com.qualetec.hospital.NewOnlineDoctor;
import com.qualetec.hospital.Preferences;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardViewDataAdapter extends RecyclerView.Adapter
{
    private Typeface face_light;
    static final String KEY_ID = "ConsultantID";
    static final String KEY_NAME = "Name";
    static final String KEY_THUMB_URL = "ProfilePicture", KEY_OFFLINE = "OnlineStatus", KEY_VOIP = "VOIPSTATUS";
    static final String KEY_DESCRIPTION = "Description";
    static final String KEY_RESPONSE = "Response";

    int Totalitem_count = 0;
    int visITEM = 10;
    int LastVis = 0;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder: 0 for a
     * doctor card, 1 (VIEW_PROG) for a spinner row.
     */
    int VIEW_ITEM = 0;
    String opinion = null;
    int VIEW_PROG = 1;
    String msgNotify = "You must sign up or login to be notified of when a doctor is online";
    String msgConsult = "You must sign up or login to consult";
    String msgAppointment = " You must sign up or login to request an appointment";
    private Context context;
    /**
     * Backing list owned by the caller and shared by reference; a null entry marks a spinner row,
     * and the charge task writes button flags and charge values back into its beans.
     */
    private ArrayList<AllExpertDetailsBean> chllist;
    private float f;
    Typeface typefacBold, typefacLighte, typefaceRegular;
    ViewHolder holder;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment load-more fires until the owner calls setLoaded, so one approach to the
     * end triggers only one callback.
     */
    private boolean loading;
    /**
     * Load-more fires once the last visible position is within this many items of the end.
     */
    private int visibleThreshold = 10;
    private int lastVisibleItem, totalItemCount;
    private Activity _activity;
    private String notification = "on";
    String Type = null, userCurrencySign, selectedTool;
    /**
     * When true, cards show only a status icon and a widened appointment button instead of the
     * consult or notify label.
     */
    boolean HideConsultOnline = false;
    /**
     * Phone, video and chat pack lists filled by the charge task; the same three objects are
     * cleared and refilled on every fetch and handed to the fragment by reference.
     */
    ArrayList<NewDurationPackBean> ExpertDurationDetail;
    ArrayList<NewDurationPackBean> ExpertDurationDetailVideo;
    ArrayList<NewDurationPackBean> ExpertDurationDetailChat;
    /**
     * Balance parsed from the latest charge response and forwarded to the consult dialog together
     * with userCurrencySign.
     */
    double userBalance;
    private String finalNameForThanksDilaog;
    RadioGroup rdgDuration;

    /**
     * Holds only the timer from the most recent spinner-row bind; each such bind replaces it.
     */
    private CountDownTimer countDownTimer;
    NewOnlineDoctor fragment;
    /**
     * Connectivity check consulted before every network action started from a card.
     */
    ConnectionDetector cn;
    private RecyclerView recyclerView;

    /**
     * The RecyclerView's layout manager must already be set before this runs, because the
     * load-more listener is attached only when it is a LinearLayoutManager (GridLayoutManager
     * counts, being a subclass). The three Roboto fonts are loaded once here from the app's assets
     * and shared by all holders and dialogs.
     */
    public CardViewDataAdapter(NewOnlineDoctor fragment, RecyclerView recyclerView, Activity context, ArrayList<AllExpertDetailsBean> chllist, boolean HideConsultOnline)
    {
        this.HideConsultOnline = HideConsultOnline;
        ExpertDurationDetail = new ArrayList<NewDurationPackBean>();
        ExpertDurationDetailVideo = new ArrayList<NewDurationPackBean>();
        ExpertDurationDetailChat = new ArrayList<NewDurationPackBean>();

        this.fragment = fragment;
        this.context = context;
        cn = new ConnectionDetector(this.context);
        this.chllist = chllist;
        // These three .ttf files must be present in the assets folder, since every holder and
        // dialog applies these typefaces.
        typefaceRegular = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Bold.ttf");

        this.recyclerView = recyclerView;
        // With any other layout manager, or none, no scroll listener is added and load-more never
        // fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager)
        {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    super.onScrolled(recyclerView, dx, dy);

                    // Both values are re-read on every scroll event, so the check below uses the
                    // current adapter size, which counts spinner rows too.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: 20 items with the last visible at position 10 gives 20 <= 10 + 10,
                    // so it fires; with the last visible at 9 it waits.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold))
                    {
                        // End has been reached
                        if (onLoadMoreListener != null)
                        {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so load-more stays off until
                        // setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // A null entry is how a caller asks for a spinner row, for example by appending null while
        // the next page loads.
        return chllist.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * The owner calls this after appending a page; until then, scrolling never triggers another
     * load-more.
     */
    public void setLoaded()
    {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener)
    {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        RecyclerView.ViewHolder vh;
        // Card rows inflate newdoctorlistadaptar and spinner rows inflate progress_item; the view
        // type comes from getItemViewType.
        if (viewType == VIEW_ITEM)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.newdoctorlistadaptar, parent, false);
            vh = new ViewHolder(v);
        }
        else
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    /**
     * Slides the view in from the left over 900 ms; the position argument is not read.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        Animation animation = null;

        animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
        animation.setDuration(900);

        viewToAnimate.startAnimation(animation);

    }

    /**
     * Fades the view in over 400 ms, matching the 400 ms delay before the card is rebound after a
     * notify toggle; position is not read.
     */
    private void setAnimationForNotification(View viewToAnimate, int position)
    {
        Animation animation = null;

        animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        animation.setDuration(400);

        viewToAnimate.startAnimation(animation);

    }

    /**
     * Fades the view in over 400 ms, like setAnimationForNotification; position is not read.
     */
    private void setAnimationflyRightin(View viewToAnimate, int position)
    {
        Animation animation = null;

        animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        animation.setDuration(400);

        viewToAnimate.startAnimation(animation);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {

        // pos is taken once at bind time, and every click listener set below keeps this value
        // until the row is bound again.
        final int pos = holder.getAdapterPosition();
        if (holder instanceof ViewHolder)
        {
            try
            {
                // NO_CACHE skips Picasso's memory cache, so each bind fetches and decodes the
                // picture again; it is cut to 80x80 before the circle transform. An empty URL
                // string makes Picasso throw, and the catch lets the rest of the card still bind.
                Picasso.with(context).load(chllist.get(pos).getProfileImage()).transform(new CircleTransFormForPicasso()).placeholder(R.drawable.doctorimage).memoryPolicy(MemoryPolicy.NO_CACHE)
                        .error(R.drawable.doctorimage).resize(80, 80).into(((ViewHolder) holder).profile_pic);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The experience text must parse as a number; any value above zero, for example "5",
            // shows "5 Years", while zero or less hides both views with INVISIBLE so the row keeps
            // its space.
            if (Double.parseDouble(chllist.get(pos).getExperienceYears()) > 0)
            {
                ((ViewHolder) holder).tvYearOfExperiance.setText(Html.fromHtml(chllist.get(pos).getExperienceYears() + " Years"));
                ((ViewHolder) holder).imgvExperiance.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tvYearOfExperiance.setVisibility(View.VISIBLE);
            }
            else
            {
                ((ViewHolder) holder).imgvExperiance.setVisibility(View.INVISIBLE);
                ((ViewHolder) holder).tvYearOfExperiance.setVisibility(View.INVISIBLE);

            }

            // In this mode the consult label is never set here, so tvConsult keeps whatever text
            // the layout gives it, and the click handler below then treats it as the notify
            // toggle.
            if (HideConsultOnline == true)
            {
                // Status matching ignores case; any value other than Online or Busy, such as an
                // empty string, falls through to the offline icon.
                if (chllist.get(pos).getOnlineStatus().equalsIgnoreCase("Online"))
                {
                    ((ViewHolder) holder).tvDoctorStatusIndecator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newonline));
                }
                else if (chllist.get(pos).getOnlineStatus().equalsIgnoreCase("Busy"))
                {
                    ((ViewHolder) holder).tvDoctorStatusIndecator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newbusy));
                }
                else
                {
                    ((ViewHolder) holder).tvDoctorStatusIndecator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newoffline));
                }
                ((ViewHolder) holder).tvAppointment.setText("REQUEST APPOINTMENT");
                // A weight of 2 lets the appointment button take the larger share of its
                // LinearLayout row in this mode.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f);
                ((ViewHolder) holder).tvAppointment.setLayoutParams(lp);
            }
            else
            {
                // Each status sets label, colour and icon together so a recycled holder never
                // keeps another doctor's consult state.
                if (chllist.get(pos).getOnlineStatus().equalsIgnoreCase("Online"))
                {

                    ((ViewHolder) holder).tvConsult.setText("CONSULT NOW");
                    ((ViewHolder) holder).tvConsult.setTextColor(ContextCompat.getColor(context, R.color.Gre));
                    ((ViewHolder) holder).tvDoctorStatusIndecator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newonline));
                    // The fade replays on every bind of an online or busy card, including rebinds
                    // after notifyItemChanged.
                    setAnimationflyRightin(((ViewHolder) holder).tvDoctorStatusIndecator, pos);
                }
                else if (chllist.get(pos).getOnlineStatus().equalsIgnoreCase("Busy"))
                {

                    ((ViewHolder) holder).tvConsult.setText("BUSY");
                    ((ViewHolder) holder).tvConsult.setTextColor(ContextCompat.getColor(context, R.color.red));
                    ((ViewHolder) holder).tvDoctorStatusIndecator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newbusy));
                    setAnimationflyRightin(((ViewHolder) holder).tvDoctorStatusIndecator, pos);
                }
                else
                {
                    ((ViewHolder) holder).tvConsult.setTextColor(ContextCompat.getColor(context, R.color.blue));

                    ((ViewHolder) holder).tvDoctorStatusIndecator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.newoffline));

                    // An offline card's label reflects the bean's flag, which
                    // GettingNotificationAsync updates before asking for a rebind.
                    if (chllist.get(pos).isNotifyMeWhenOnline())
                    {
                        ((ViewHolder) holder).tvConsult.setText("NOTIFY ME (ON)");
                    }
                    else
                    {
                        ((ViewHolder) holder).tvConsult.setText("NOTIFY ME (OFF)");
                    }

                }
            }

            ((ViewHolder) holder).tvConsult.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // No connection gives only a toast; no shared fields are written and no dialog
                    // opens.
                    if (cn.isConnectingToInternet())
                    {
                        NewMyApplication.getInstance().trackEvent("request consult button in online doctor list card screen", "click", "online doctor list card view screen ,request consult");
                        // These statics must be set before any task starts, because both tasks
                        // read the doctor id from ServiceConstants rather than from their own pos.
                        ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                        ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
                        ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
                        CommenUtil.DoctorChatConnectionId = chllist.get(pos).getChatConnectionId();

                        // Offline doctor: the button toggles the "notify me" subscription
                        if (!((ViewHolder) holder).tvConsult.getText().toString().equalsIgnoreCase("CONSULT NOW") && !((ViewHolder) holder).tvConsult.getText().toString().equalsIgnoreCase("BUSY"))
                        {
                            // Flag off: ask whether to subscribe once or always. Flag on: confirm
                            // turning it off. Both reuse the newdeletereportdialog layout with
                            // relabelled buttons.
                            if (!chllist.get(pos).isNotifyMeWhenOnline())
                            {
                                ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                                ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
                                ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
                                CommenUtil.DoctorChatConnectionId = chllist.get(pos).getChatConnectionId();
                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.newdeletereportdialog);
                                dialog.setCancelable(true);
                                TextView dialogtxt3 = (TextView) dialog.findViewById(R.id.txt1);
                                dialogtxt3.setText(Html.fromHtml("Notification"));
                                dialogtxt3.setTypeface(typefacBold);
                                TextView dialogtxt2 = (TextView) dialog.findViewById(R.id.txt2);
                                dialogtxt2.setTypeface(typefaceRegular);
                                dialogtxt2.setText(Html.fromHtml("Do you want to be notified just once or every time the doctor is online?"));
                                TextView dialogtxt1 = (TextView) dialog.findViewById(R.id.tvNo);
                                dialogtxt1.setTypeface(typefacBold);
                                dialogtxt1.setText(Html.fromHtml("ALWAYS"));
                                TextView dialogtxt = (TextView) dialog.findViewById(R.id.tvYes);
                                dialogtxt.setTypeface(typefacBold);
                                // The layout's Yes button becomes JUST ONCE and its No button
                                // becomes ALWAYS; their handlers below send "Once" and "Always" as
                                // the notify type.
                                dialogtxt.setText(Html.fromHtml("JUST ONCE"));
                                dialogtxt.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // Without a connection this tap does nothing and the
                                        // dialog stays open.
                                        if (cn.isConnectingToInternet())
                                        {
                                            dialog.dismiss();

                                            ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                                            ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
                                            ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
                                            CommenUtil.DoctorChatConnectionId = chllist.get(pos).getChatConnectionId();

                                            // The card's own tvConsult is passed so the task can
                                            // change its label right away without waiting for a
                                            // rebind.
                                            new GettingNotificationAsync(pos, ((ViewHolder) holder).tvConsult).execute("Once");

                                        }
                                    }
                                });

                                dialogtxt1.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        if (cn.isConnectingToInternet())
                                        {
                                            dialog.dismiss();
                                            ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                                            ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
                                            ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
                                            CommenUtil.DoctorChatConnectionId = chllist.get(pos).getChatConnectionId();

                                            // Same flow as JUST ONCE, sending "Always" as the
                                            // notify type instead.
                                            new GettingNotificationAsync(pos, ((ViewHolder) holder).tvConsult).execute("Always");
                                        }
                                    }
                                });

                                dialog.show();
                            }
                            else
                            {
                                ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                                ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
                                ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
                                CommenUtil.DoctorChatConnectionId = chllist.get(pos).getChatConnectionId();
                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.newdeletereportdialog);
                                dialog.setCancelable(true);
                                TextView dialogtxt3 = (TextView) dialog.findViewById(R.id.txt1);
                                dialogtxt3.setText(Html.fromHtml("Turn off notifications?"));
                                dialogtxt3.setTypeface(typefacBold);
                                TextView dialogtxt2 = (TextView) dialog.findViewById(R.id.txt2);
                                dialogtxt2.setTypeface(typefaceRegular);
                                // DOCTOR_NAME was set just above, so the message names this card's
                                // doctor.
                                dialogtxt2.setText(Html.fromHtml("Are you sure you want to turn off notification for when " + ServiceConstants.DOCTOR_NAME + " comes online?"));
                                TextView dialogtxt1 = (TextView) dialog.findViewById(R.id.tvNo);
                                dialogtxt1.setTypeface(typefacBold);
                                dialogtxt1.setText(Html.fromHtml("NO"));
                                TextView dialogtxt = (TextView) dialog.findViewById(R.id.tvYes);
                                dialogtxt.setTypeface(typefacBold);
                                dialogtxt.setText(Html.fromHtml("YES"));
                                dialogtxt.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        if (cn.isConnectingToInternet())
                                        {
                                            dialog.dismiss();
                                            ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                                            ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
                                            ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
                                            CommenUtil.DoctorChatConnectionId = chllist.get(pos).getChatConnectionId();

                                            // Turning off also sends "Always"; onPostExecute
                                            // decides what to show from the bean's current flag,
                                            // not from the type sent.
                                            new GettingNotificationAsync(pos, ((ViewHolder) holder).tvConsult).execute("Always");
                                        }
                                    }
                                });
                                // NO only closes the dialog; nothing is sent and the flag stays
                                // on.
                                dialogtxt1.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();
                            }

                        }
                        else
                        {
                            // Only reached for CONSULT NOW or BUSY labels; the status is checked
                            // again from the bean, so a label that is out of date still gets the
                            // right outcome.
                            if (chllist.get(pos).getOnlineStatus().equalsIgnoreCase("Online"))
                            {
                                if (cn.isConnectingToInternet())
                                {
                                    // "Consultation" makes the task open the fragment's phone,
                                    // video and chat dialog once the charges load.
                                    new Before_Call_select_session_Async(pos, "Consultation").execute();
                                }
                                else
                                {
                                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else if (chllist.get(pos).getOnlineStatus().equalsIgnoreCase("Busy"))
                            {
                                Toast.makeText(context, "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Toast.makeText(context, "Doctor is offline", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            ((ViewHolder) holder).relMainDoctor.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (cn.isConnectingToInternet())
                    {
                        // Profile opening fills more shared fields than consult does (category,
                        // status, free-consult flag, profile link), which the profile screen can
                        // read alongside the three extras.
                        ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                        ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
                        ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
                        CommenUtil.DoctorDisplaySubCategory = chllist.get(pos).getDisplaySubCategory();
                        CommenUtil.DoctorStatus = chllist.get(pos).getOnlineStatus();
                        CommenUtil.DoctorChatConnectionId = chllist.get(pos).getChatConnectionId();
                        CommenUtil.IsFreeConsultation = chllist.get(pos).isFirstFreeConsultation();
                        ServiceConstants.DOCTOR_PROFILE_LINK = chllist.get(pos).getExpertProfileUrlParam();

                        // Both branches start the same intent with the same extras.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        {
                            context.startActivity(new Intent(context, NewExperProfileScreen.class)
                                    .putExtra("profileImage", chllist.get(pos).getProfileImage()).putExtra("ExpertId", chllist.get(pos).getId())
                                    .putExtra("Name", chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName()));
                        }
                        else
                        {
                            context.startActivity(new Intent(context, NewExperProfileScreen.class)
                                    .putExtra("profileImage", chllist.get(pos).getProfileImage()).putExtra("ExpertId", chllist.get(pos).getId())
                                    .putExtra("Name", chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName()));
                        }

                    }
                    else
                    {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Everything from here to the catch is protected, so a null field in the bean (for
            // example a null city) aborts the rest of this block but not the whole bind.
            try
            {
                // INVISIBLE rather than GONE keeps the free badge's space, so the layout is the
                // same for every card.
                if (chllist.get(pos).isFirstFreeConsultation())
                {

                    ((ViewHolder) holder).imgvFree.setVisibility(View.VISIBLE);
                }
                else
                {
                    ((ViewHolder) holder).imgvFree.setVisibility(View.INVISIBLE);
                }

                ((ViewHolder) holder).imgvFree.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The badge's listener is set even when the badge is hidden; an invisible
                        // view receives no taps.
                        FreeDialogshow();
                    }
                });
                ((ViewHolder) holder).tvDoctorName.setText(Html.fromHtml(chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName()));
                ((ViewHolder) holder).tvRecomendation.setText(Html.fromHtml(String.valueOf(chllist.get(pos).getRatingCount())));
                // An empty city hides the address line completely with GONE; the other branch must
                // make it VISIBLE again because holders are recycled.
                if (chllist.get(pos).getCity().isEmpty())
                {
                    ((ViewHolder) holder).tvDoctorAddress.setVisibility(View.GONE);
                }
                else
                {
                    ((ViewHolder) holder).tvDoctorAddress.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).tvDoctorAddress.setText(chllist.get(pos).getCity());
                }
                // Only the exact text "0.00" skips the onward-price line; "0" or "0.0" still show
                // it. When skipped, the text view is cleared.
                if (!chllist.get(pos).getOnWarValue().equals("0.00"))
                {
                    ((ViewHolder) holder).tvDoctorOnwerd.setText(Html.fromHtml(chllist.get(pos).getOnwardChargeMoneyCurrency() + " " + chllist.get(pos).getOnWarValue() + " onwards"));
                }
                else
                {
                    ((ViewHolder) holder).tvDoctorOnwerd.setText("");
                }
                ((ViewHolder) holder).tvDoctorCatogory.setText(Html.fromHtml(chllist.get(pos).getDisplaySubCategory()));
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
        }
        else
        {
            // Only a spinner row at the very end of the list shows its spinner; a null entry
            // anywhere else is bound as an empty row.
            if (pos == chllist.size() - 1)
            {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
                ((ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);

                // Total 2000 ms with a 1000 ms tick and an empty onTick, so it only hides the
                // spinner about two seconds after the bind.
                countDownTimer = new CountDownTimer(2000, 1000)
                {
                    public void onTick(long millisUntilFinished)
                    {
                    }

                    public void onFinish()
                    {
                        ((ProgressViewHolder) holder).progressBar.setIndeterminate(false);
                        ((ProgressViewHolder) holder).progressBar.setVisibility(View.GONE);

                        // The countdown is already over when onFinish runs; cancel here just makes
                        // sure nothing else is scheduled on this timer.
                        cancel();
                    }
                };
                countDownTimer.start();
            }
            else
            {
                ((ProgressViewHolder) holder).progressBar.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public int getItemCount()
    {
        // Spinner placeholders count as items, so the scroll check in the constructor counts them
        // too.
        return chllist.size();
    }

    /**
     * Fonts and view lookups happen once per holder; only tvAppointment is wired to this holder's
     * onClick, while the other card listeners are set in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        final ImageView imgvExperiance;
        final TextView tvYearOfExperiance;

        private ImageView profile_pic;
        final TextView tvDoctorName, tvConsult, tvRecomendation, tvDoctorAddress, tvDoctorOnwerd, tvDoctorCatogory, tvAppointment;

        final ImageView tvDoctorStatusIndecator, imgvFree;
        final RelativeLayout relMainDoctor;
        private AlertDialog alertDialog;
        private String Selected_Id;
        private String fullname, gray_btn_name, blue_btn_name;

        public ViewHolder(View itemView)
        {
            super(itemView);
            imgvExperiance = (ImageView) itemView.findViewById(R.id.imgvExperiance);
            tvYearOfExperiance = (TextView) itemView.findViewById(R.id.tvYearOfExperiance);
            tvYearOfExperiance.setTypeface(typefaceRegular);

            relMainDoctor = (RelativeLayout) itemView.findViewById(R.id.relMainDoctor);
            profile_pic = (ImageView) itemView.findViewById(R.id.profile_pic);
            tvDoctorName = (TextView) itemView.findViewById(R.id.tvDoctorName);
            tvDoctorName.setTypeface(typefaceRegular);
            tvConsult = (TextView) itemView.findViewById(R.id.tvConsult);
            tvConsult.setTypeface(typefaceRegular);
            tvRecomendation = (TextView) itemView.findViewById(R.id.tvRecomendation);
            tvRecomendation.setTypeface(typefaceRegular);
            tvDoctorAddress = (TextView) itemView.findViewById(R.id.tvDoctorAddress);
            tvDoctorAddress.setTypeface(typefaceRegular);
            tvDoctorOnwerd = (TextView) itemView.findViewById(R.id.tvDoctorOnwerd);
            tvDoctorOnwerd.setTypeface(typefaceRegular);
            tvDoctorCatogory = (TextView) itemView.findViewById(R.id.tvDoctorCatogory);
            tvDoctorCatogory.setTypeface(typefaceRegular);
            tvAppointment = (TextView) itemView.findViewById(R.id.tvAppointment);
            tvAppointment.setTypeface(typefaceRegular);
            tvDoctorStatusIndecator = (ImageView) itemView.findViewById(R.id.tvDoctorStatusIndecator);
            imgvFree = (ImageView) itemView.findViewById(R.id.imgvFree);

            tvAppointment.setOnClickListener(this);

        }

        @Override
        public void onClick(View v)
        {
            // Unlike the bind-time listeners, this reads the position at click time, so it follows
            // any moves since the last bind.
            final int pos = getAdapterPosition();
            switch (v.getId())
            {
                case R.id.profile_pic:
                    if (cn.isConnectingToInternet())
                    {
                        ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                        ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
                        ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
                        CommenUtil.DoctorDisplaySubCategory = chllist.get(pos).getDisplaySubCategory();
                        CommenUtil.DoctorStatus = chllist.get(pos).getOnlineStatus();
                        CommenUtil.DoctorChatConnectionId = chllist.get(pos).getChatConnectionId();
                        CommenUtil.IsFreeConsultation = chllist.get(pos).isFirstFreeConsultation();
                        ServiceConstants.DOCTOR_PROFILE_LINK = chllist.get(pos).getExpertProfileUrlParam();

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        {
                            context.startActivity(new Intent(context, NewExperProfileScreen.class).putExtra("profileImage", chllist.get(pos).getProfileImage())
                                    .putExtra("ExpertId", chllist.get(pos).getId()).putExtra("Name", chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName()));
                        }
                        else
                        {
                            context.startActivity(new Intent(context, NewExperProfileScreen.class).putExtra("profileImage", chllist.get(pos).getProfileImage())
                                    .putExtra("ExpertId", chllist.get(pos).getId()).putExtra("Name", chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName()));
                        }

                    }
                    else
                    {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Fills the same shared fields as opening the profile, then loads charges before
                // the appointment screen opens.
                case R.id.tvAppointment:
                    if (cn.isConnectingToInternet())
                    {
                        NewMyApplication.getInstance().trackEvent("request appointment button in online doctor list card screen", "click", "online doctor list card view screen ,request appointment");

                        ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                        ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
                        ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastName();
                        CommenUtil.DoctorDisplaySubCategory = chllist.get(pos).getDisplaySubCategory();
                        CommenUtil.DoctorStatus = chllist.get(pos).getOnlineStatus();
                        CommenUtil.DoctorChatConnectionId = chllist.get(pos).getChatConnectionId();
                        CommenUtil.IsFreeConsultation = chllist.get(pos).isFirstFreeConsultation();
                        ServiceConstants.DOCTOR_PROFILE_LINK = chllist.get(pos).getExpertProfileUrlParam();

                        ServiceConstants.DOCTOR_ID = chllist.get(pos).getId();
                        // "Appointment" sends onPostExecute to appointmentDialog, which reads the
                        // button flags the task has just written into this doctor's bean.
                        new Before_Call_select_session_Async(pos, "Appointment").execute();
                    }
                    else
                    {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Shows a one-button notice about granting permissions by hand; the dialog is built with the
     * fragment as its Context, and OK cancels it.
     */
    public void permissiondialog()
    {
        final Dialog dialog = new Dialog(fragment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_bell_thanks);

        TextView dialog_heading = (TextView) dialog.findViewById(R.id.tvHeading);
        dialog_heading.setText(Html.fromHtml("PLEASE NOTE"));
        dialog_heading.setTypeface(typefacBold);
        TextView dialog_body = (TextView) dialog.findViewById(R.id.textView2);
        dialog_body.setTypeface(typefaceRegular);
        dialog_body.setText(" In order to use this feature, you must manually allow all app permissions. Go to Settings > App > Permissions > Allow.\nYou are required to do this because of the android version you are using.");

        TextView ok = (TextView) dialog.findViewById(R.id.b_ok_thanks);
        ok.setTypeface(typefacBold);
        ok.setText(Html.fromHtml("OK"));

        ok.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                dialog.cancel();

            }
        });
        dialog.show();
    }

    /**
     * Shows the free-consultation info dialog; only its tvConsult view gets a listener, which
     * dismisses it, and since it is cancelable, back or an outside tap also closes it.
     */
    private void FreeDialogshow()
    {

        final Dialog dialog = new Dialog(context);
        opinion = null;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.newfreeexpertprofileselectdurationformanidrawerscreendialog);
        dialog.setCancelable(true);
        TextView tvConsult = (TextView) dialog.findViewById(R.id.tvConsult);
        TextView tvAppointment = (TextView) dialog.findViewById(R.id.textView2);
        TextView tvFreeText = (TextView) dialog.findViewById(R.id.tvFreeText);
        tvFreeText.setTypeface(typefaceRegular);
        tvConsult.setTypeface(typefacBold);
        tvAppointment.setTypeface(typefacBold);

        tvConsult.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Called from the charge task after it has updated this bean's PHONE, VIDEO and CHAT show
     * flags, so the extras carry the freshly fetched availability. The same doctor data goes both
     * into the intent and into the shared statics.
     */
    public void appointmentDialog(int position)
    {
        Type = null;
        Type = "Online";
        Intent i = new Intent(context, NewAppointmentScreen.class);

        ServiceConstants.DOCTOR_ID = chllist.get(position).getId();
        ServiceConstants.DOCTOR_NAME = chllist.get(position).getFirstName() + " " + chllist.get(position).getLastName();

        i.putExtra("ExpertId", chllist.get(position).getId());
        i.putExtra("Name", chllist.get(position).getFirstName() + " " + chllist.get(position).getLastName());

        i.putExtra("profileImage", chllist.get(position).getProfileImage());
        i.putExtra("OnwardChargeMoney", chllist.get(position).getOnwardChargeMoney());
        i.putExtra("FreeConsultationOnwards", chllist.get(position).isFreeConsultationOnwards());

        CommenUtil.DoctorDisplaySubCategory = chllist.get(position).getDisplaySubCategory();
        ServiceConstants.ProfileImage = chllist.get(position).getProfileImage();
        ServiceConstants.DOCTOR_NAME = chllist.get(position).getFirstName() + " " + chllist.get(position).getLastName();
        chllist.get(position).getOnwardChargeMoney();
        double money = chllist.get(position).getOnwardChargeMoney();
        String price=null;
        if (money > 0)
        {
            // "0.00" gives two decimals with a leading zero. For example, 250 becomes "250.00"
            // and 0.75 becomes "0.75". Zero or a negative amount becomes "0.00".
            DecimalFormat formatter = new DecimalFormat("0.00");
            price = formatter.format(money);

        }
        else
        {
            price = "0.00";
        }
        // Example: currency sign "$" and money 250 give "$ 250.00 " followed by the Onwards string
        // resource.
        CommenUtil.OnwardChargeMoney = chllist.get(position).getOnwardChargeMoneyCurrency() + " " + price + " " + context.getResources().getString(R.string.Onwards);

        i.putExtra("OnwardChargeMoneyCurrency", chllist.get(position).getOnwardChargeMoneyCurrency());

        i.putExtra("PHONE_BUTTON_SHOW", chllist.get(position).isPHONE_BUTTON_SHOW());
        i.putExtra("VIDEO_BUTTON_SHOW", chllist.get(position).isVIDEO_BUTTON_SHOW());
        i.putExtra("CHAT_BUTTON_SHOW", chllist.get(position).isCHAT_BUTTON_SHOW());
        i.putExtra("ALL_SHOW", chllist.get(position).isALL_SHOW());
        context.startActivity(i);
    }

    /**
     * Holds the spinner of a progress_item row; onBindViewHolder shows it only for the last
     * position and hides it two seconds later.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder
    {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v)
        {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Fetches the doctor's session charges for one card, then opens either the appointment screen
     * or the consult dialog depending on Type. The pos given is used only when writing results
     * back into the bean; the request itself uses ServiceConstants.DOCTOR_ID.
     */
    class Before_Call_select_session_Async extends AsyncTask<String, String, String>
    {

        private ProgressDialog dialog;
        String respons;
        String token, url, Type;
        int pos;

        public Before_Call_select_session_Async(int pos, String Type)
        {
            this.pos = pos;
            this.Type = Type;

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // show() comes before setContentView because showing an AlertDialog-based
            // ProgressDialog installs its default content, which the custom centred layout then
            // replaces; the transparent window leaves only that layout visible.
            dialog = new ProgressDialog(context);

            try
            {
                dialog.show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null)
            {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            // Not cancelable, so the user cannot dismiss the spinner while the request runs;
            // onPostExecute dismisses it in every case.
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                token = Preferences.getREAL_TOKEN(context);
                // The id is taken from the static DOCTOR_ID, which each caller sets just before
                // execute; the task never reads it from chllist.
                url = "https://api.example/api/ExpertSession/GetExpertSessionCharge?expertId=" + ServiceConstants.DOCTOR_ID;
                respons = ServiceProcessor.getServiceWithHeaderToken(context, url, token);
                return respons;
            }
            catch (IllegalStateException e)
            {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            catch (Exception e)
            {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            // Any exception is logged and tracked and ends as null, which onPostExecute reports
            // with the Try_Some_Time toast.
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if (dialog != null)
            {
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }

            if (result == null)
            {
                Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            }
            else
            {
                try
                {
                    // Clearing before filling matters because the same lists are reused; without
                    // it, packs from an earlier doctor or an earlier tap would stay in the lists.
                    if (!ExpertDurationDetail.isEmpty())
                    {
                        ExpertDurationDetail.clear();
                    }
                    if (!ExpertDurationDetailVideo.isEmpty())
                    {
                        ExpertDurationDetailVideo.clear();
                    }
                    if (!ExpertDurationDetailChat.isEmpty())
                    {
                        ExpertDurationDetailChat.clear();
                    }

                    // Expected shape: UserBalance {Value, CurrencySign} and
                    // ExpertSessionChargeList {IsFreeConsultation, PhoneSessionCharges,
                    // VideoSessionCharges, ChatSessionCharges}. A missing key throws, and the
                    // catch at the end only logs it, so no screen opens and no toast appears.
                    JSONObject jsonObject = new JSONObject(result);
                    // getString on a nested object returns its JSON text, so re-parsing it works
                    // whether the server sends an object or a JSON-encoded string.
                    String str_UserBalance = jsonObject.getString("UserBalance");
                    JSONObject json_UserBalance = new JSONObject(str_UserBalance);
                    userBalance = json_UserBalance.getDouble("Value");
                    userCurrencySign = json_UserBalance.getString("CurrencySign");
                    CommenUtil.userCurrencySign = userCurrencySign;
                    // Published to CommenUtil so other screens can read the latest balance and
                    // currency sign.
                    CommenUtil.UserBalance = userBalance;

                    String str_ExpertSessionChargeList = jsonObject.getString("ExpertSessionChargeList");
                    JSONObject json_ExpertSessionChargeList = new JSONObject(str_ExpertSessionChargeList);
                    // Overwrites the free-consult flag that the click handler copied from the bean
                    // with the value from this response.
                    CommenUtil.IsFreeConsultation = json_ExpertSessionChargeList.getBoolean("IsFreeConsultation");
                    JSONArray json_PhoneSessionCharges = new JSONArray(json_ExpertSessionChargeList.getString("PhoneSessionCharges"));
                    JSONArray json_VideoSessionCharges = new JSONArray(json_ExpertSessionChargeList.getString("VideoSessionCharges"));
                    JSONArray json_ChatSessionCharges = new JSONArray(json_ExpertSessionChargeList.getString("ChatSessionCharges"));

                    // CommenUtil.ConsultHide ends true only when none of the three charge lists
                    // has packs.
                    if (json_PhoneSessionCharges.length() == 0)
                    {
                        CommenUtil.ConsultHide = true;
                        // With no phone packs, the bean's phone button is turned off and its phone
                        // charge reset to 0.
                        chllist.get(pos).setPHONE_BUTTON_SHOW(false);
                        chllist.get(pos).setPhoneChargesValue(0);
                    }
                    else
                    {
                        CommenUtil.ConsultHide = false;
                        chllist.get(pos).setPHONE_BUTTON_SHOW(true);
                        // Each array element becomes one phone pack bean with its balance check,
                        // metrics id, pack name, charge and currency.
                        for (int pos_phone = 0; pos_phone < json_PhoneSessionCharges.length(); pos_phone++)
                        {
                            NewDurationPackBean bean = new NewDurationPackBean();
                            bean.setTool("Phone");
                            bean.setUserHasSufficientBalance(json_PhoneSessionCharges.getJSONObject(pos_phone).getBoolean("UserHasSufficientBalance"));
                            bean.setSessionMetricsId(json_PhoneSessionCharges.getJSONObject(pos_phone).getString("SessionMetricsId"));
                            bean.setPackName(json_PhoneSessionCharges.getJSONObject(pos_phone).getString("SessionType"));
                            JSONObject jsonCharge = new JSONObject(json_PhoneSessionCharges.getJSONObject(pos_phone).getString("SessionCharge"));
                            double value = jsonCharge.getDouble("Value");
                            // Only a pack named Quick Consult, ignoring case, updates the bean's
                            // phone charge; if the list has packs but none with that name, the
                            // bean keeps its earlier value.
                            if (bean.getPackName().equalsIgnoreCase("Quick Consult"))
                            {
                                chllist.get(pos).setPhoneChargesValue(value);
                            }
                            if (value > 0)
                            {
                                // "0.00" always prints two decimals and a leading zero, using the
                                // device locale's separator. For example, 150 becomes "150.00" and
                                // 0.5 becomes "0.50". Zero or negative values are stored as "0.00".
                                DecimalFormat formatter = new DecimalFormat("0.00");
                                String price = formatter.format(value);
                                bean.setPrice(price);
                            }
                            else
                            {
                                bean.setPrice("0.00");
                            }
                            // Both the raw amount and the two-decimal text are kept: the text for
                            // display, the number for any arithmetic.
                            bean.setValue(value);
                            bean.setCurrencySign(jsonCharge.getString("CurrencySign"));
                            ExpertDurationDetail.add(bean);

                        }
                    }

                    // Same handling as phone for video; setting ConsultHide here only counts if
                    // the chat check below does not overwrite it.
                    if (json_VideoSessionCharges.length() == 0)
                    {
                        chllist.get(pos).setVideoChargesValue(0.0);
                        CommenUtil.ConsultHide = true;
                        chllist.get(pos).setVIDEO_BUTTON_SHOW(false);
                    }
                    else
                    {
                        CommenUtil.ConsultHide = false;
                        chllist.get(pos).setVIDEO_BUTTON_SHOW(true);

                        for (int pos_video = 0; pos_video < json_VideoSessionCharges.length(); pos_video++)
                        {
                            NewDurationPackBean bean = new NewDurationPackBean();
                            bean.setTool("Video");
                            bean.setUserHasSufficientBalance(json_VideoSessionCharges.getJSONObject(pos_video).getBoolean("UserHasSufficientBalance"));
                            bean.setSessionMetricsId(json_VideoSessionCharges.getJSONObject(pos_video).getString("SessionMetricsId"));
                            bean.setPackName(json_VideoSessionCharges.getJSONObject(pos_video).getString("SessionType"));
                            JSONObject jsonCharge = new JSONObject(json_VideoSessionCharges.getJSONObject(pos_video).getString("SessionCharge"));
                            double value = jsonCharge.getDouble("Value");
                            if (bean.getPackName().equalsIgnoreCase("Quick Consult"))
                            {
                                chllist.get(pos).setVideoChargesValue(value);
                            }

                            if (value > 0)
                            {
                                DecimalFormat formatter = new DecimalFormat("0.00");
                                String price = formatter.format(value);
                                bean.setPrice(price);
                            }
                            else
                            {
                                bean.setPrice("0.00");
                            }

                            bean.setValue(value);
                            bean.setCurrencySign(jsonCharge.getString("CurrencySign"));

                            ExpertDurationDetailVideo.add(bean);
                        }
                    }

                    // Chat is handled last, so its branch settles the final value of ConsultHide.
                    // Example: phone empty, video with packs, chat empty gives true, then false,
                    // then false from the recomputation.
                    if (json_ChatSessionCharges.length() == 0)
                    {
                        chllist.get(pos).setChatChargesValue(0.0);
                        chllist.get(pos).setCHAT_BUTTON_SHOW(false);
                        CommenUtil.ConsultHide = json_PhoneSessionCharges.length() == 0 && json_VideoSessionCharges.length() == 0;
                    }
                    else
                    {
                        CommenUtil.ConsultHide = false;
                        chllist.get(pos).setCHAT_BUTTON_SHOW(true);

                        for (int pos_chat = 0; pos_chat < json_ChatSessionCharges.length(); pos_chat++)
                        {
                            NewDurationPackBean bean = new NewDurationPackBean();
                            bean.setTool("Chat");
                            bean.setUserHasSufficientBalance(json_ChatSessionCharges.getJSONObject(pos_chat).getBoolean("UserHasSufficientBalance"));
                            bean.setSessionMetricsId(json_ChatSessionCharges.getJSONObject(pos_chat).getString("SessionMetricsId"));
                            bean.setPackName(json_ChatSessionCharges.getJSONObject(pos_chat).getString("SessionType"));
                            JSONObject jsonCharge = new JSONObject(json_ChatSessionCharges.getJSONObject(pos_chat).getString("SessionCharge"));
                            double value = jsonCharge.getDouble("Value");
                            if (bean.getPackName().equalsIgnoreCase("Quick Consult"))
                            {
                                chllist.get(pos).setChatChargesValue(value);
                            }

                            if (value > 0)
                            {
                                DecimalFormat formatter = new DecimalFormat("0.00");
                                String price = formatter.format(value);
                                bean.setPrice(price);
                            }
                            else
                            {
                                bean.setPrice("0.00");
                            }
                            bean.setValue(value);
                            bean.setCurrencySign(jsonCharge.getString("CurrencySign"));

                            ExpertDurationDetailChat.add(bean);
                        }
                    }

                    // Type here is the task's own field from its constructor ("Appointment" or
                    // "Consultation"), which hides the adapter's field of the same name.
                    if (Type.equalsIgnoreCase("Appointment"))
                    {

                        appointmentDialog(pos);
                    }
                    else
                    {
                        // Any Type other than Appointment opens the fragment's dialog with the
                        // balance, the bean and the three freshly filled lists.
                        fragment.loadPhoneVideoChatDialog(userBalance, userCurrencySign, chllist.get(pos), ExpertDurationDetail, ExpertDurationDetailVideo, ExpertDurationDetailChat);

                    }
                }
                catch (Exception e)
                {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Posts the notify-me toggle for the doctor in ServiceConstants.DOCTOR_ID and, on HTTP 200,
     * flips the bean's flag and the given label. The notify type is passed as the single execute
     * argument.
     */
    class GettingNotificationAsync extends AsyncTask<String, String, String>
    {

        ProgressDialog dialog;
        String url;
        String response;
        String token;
        String Type;
        TextView view;
        int pos;

        public GettingNotificationAsync(int pos, TextView view)
        {
            // view is the tvConsult captured at bind time; it is relabelled at once, and
            // notifyItemChanged later redraws the row from the bean.
            this.view = view;
            this.pos = pos;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog = new ProgressDialog(context);

            try
            {
                dialog.show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null)
            {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {

                token = Preferences.getREAL_TOKEN(context);

                url = "https://api.example/api/UserTasksV2/ToggleNotifyMeWhenOnline";
                JSONObject jsonob = new JSONObject();
                jsonob.put("ExpertId", ServiceConstants.DOCTOR_ID);
                // params[0] is "Once" or "Always", as passed by the dialog buttons in
                // onBindViewHolder.
                jsonob.put("NotifyType", params[0]);

                response = ServiceProcessor.postLoginRegisterService(context, jsonob, url, token);

                return response;
            }
            catch (IllegalStateException e)
            {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            catch (Exception e)
            {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            // Exceptions become null, which onPostExecute reports with the Try_Some_Time toast.
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if (dialog != null)
            {
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }

            if (result == null)
            {
                Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            }
            else
            {
                try
                {
                    // Success is judged from the static CommenUtil.responseCode, not from the
                    // result text, so it reflects whatever last stored that code.
                    if (CommenUtil.responseCode == 200)
                    {
                        // The flag is read before it is changed. If it was on, the card switches
                        // to OFF at once. If it was off, the card turns ON when the thanks dialog
                        // is closed.
                        if (chllist.get(pos).isNotifyMeWhenOnline())
                        {
                            Toast.makeText(context, "Notification off for " + ServiceConstants.DOCTOR_NAME, Toast.LENGTH_SHORT).show();

                            chllist.get(pos).setNotifyMeWhenOnline(false);
                            view.setText("NOTIFY ME (OFF)");
                            // The fade plays first, and the rebind is posted 400 ms later, once
                            // the fade has ended, so the new label is visible before the row
                            // redraws.
                            setAnimationForNotification(view, pos);
                            // Created on the main thread in onPostExecute, so the runnable runs on
                            // the main looper, where adapter notifications must happen.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable()
                            {
                                public void run()
                                {
                                    notifyItemChanged(pos);
                                }
                            }, 400);
                        }
                        else
                        {
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.layout_dialog_bell_thanks);
                            TextView dialog_heading = (TextView) dialog.findViewById(R.id.tvHeading);
                            dialog_heading.setTypeface(typefacBold);
                            dialog_heading.setText("Notification");
                            TextView dialog_body = (TextView) dialog.findViewById(R.id.textView2);
                            dialog_body.setTypeface(typefaceRegular);

                            dialog_body.setText("We will let you know by SMS when " + ServiceConstants.DOCTOR_NAME + " is online");
                            dialog.dismiss();
                            TextView ok = (TextView) dialog.findViewById(R.id.b_ok_thanks);
                            ok.setTypeface(typefacBold);

                            // The card's flag and label change when the dialog is cancelled.
                            ok.setOnClickListener(new View.OnClickListener()
                            {

                                @Override
                                public void onClick(View arg0)
                                {
                                    // cancel() rather than dismiss() so the cancel listener below
                                    // runs; back or an outside tap also cancels and turns the flag
                                    // on the same way.
                                    dialog.cancel();
                                }
                            });
                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                            {

                                @Override
                                public void onCancel(DialogInterface d)
                                {
                                    // The bean's flag changes only when this dialog is cancelled,
                                    // so until then the card still shows OFF.
                                    chllist.get(pos).setNotifyMeWhenOnline(true);
                                    view.setText("NOTIFY ME (ON)");
                                    setAnimationForNotification(view, pos);

                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable()
                                    {
                                        public void run()
                                        {
                                            notifyItemChanged(pos);
                                        }
                                    }, 400);
                                }
                            });

                            dialog.show();

                        }

                        System.out.println("result :" + result);
                    }
                    else
                    {
                        // A non-200 reply is parsed as JSON and its Message, if present, shown as
                        // a toast; a body without Message or one that is not JSON shows nothing.
                        try
                        {
                            JSONObject json = new JSONObject(result);
                            if (json.has("Message"))
                            {
                                Toast.makeText(context, json.getString("Message"), Toast.LENGTH_SHORT).show();
                            }

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                }
                catch (Exception e)
                {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }

        }

    }

}
