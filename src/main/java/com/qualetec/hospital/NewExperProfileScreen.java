/*
 * Shows one doctor's profile and the consult menu, and keeps the doctor's online, busy or offline
 * state current while the screen is open. onCreate loads fonts and views through init, which
 * starts GetExpertsProfileSummary; that task fills the views, stores prices and flags in the
 * static fields of CommenUtil and ServiceConstants, starts GettingTimeScheduleAsync and redraws
 * the menu through newloadExpertData. A Pusher channel delivers status changes to
 * lodaExpertStatus, which updates CommenUtil.DoctorStatus and redraws through the same method.
 * Tapping a consult entry while the doctor is Online runs Before_Call_select_session_Async, which
 * fills ExpertDurationDetail for selectedTool and opens loadConsultNowDialog; the chosen pack
 * leads to CallingAsync or to the chat and video screen. Most handlers read state that these tasks
 * wrote earlier, so a summary load has to finish before the menu shows correct choices.
 */
package com.qualetec.hospital;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewDurationPackBean;
import com.qualetec.R;
import com.pusher.client.Pusher;
import com.pusher.client.channel.ChannelEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Array;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick switch serves the header, the onward row,
 * the free-call row, the like icon and all five menu buttons that init registers. The inner
 * AsyncTask classes write straight into this activity's fields and into the static CommenUtil
 * fields.
 */
public class NewExperProfileScreen extends AppCompatActivity implements View.OnClickListener {

    private static final String INTRO_CARD = "fab";
    private static final String SHOWCASE_ID = "doctorprofilescreen";
    /**
     * True while the consult menu is open. Only animateFAB flips it, and onBackPressed closes an
     * open menu instead of leaving the screen.
     */
    private Boolean isFabOpen = false;
    /**
     * Taken from the launching intent's "Notification" extra, false when absent. When true,
     * onResume refreshes the token before reloading the summary, and back navigation restarts
     * MainPageQualeTec in a cleared task instead of simply going back.
     */
    boolean Notification;
    double selectedPackValue = 0.0;
    /**
     * Starts as the intent's "profileImage" extra, which init loads when it is not null. The
     * summary tasks replace it with an image address built from the response, and fab4 passes
     * whatever value it holds at that moment on to NewAppointmentScreen.
     */
    String profileImage;
    /**
     * selectedTool holds "Phone", "Video" or "Chat". It must be set before
     * Before_Call_select_session_Async runs, because that task picks the charge list by it, and
     * the consult dialog uses it again to choose between a phone call and the chat and video
     * screen.
     */
    String NotificationOffMessage, selectedTool, Type;
    /**
     * Packs for the currently selected tool, emptied and refilled by
     * Before_Call_select_session_Async. The consult dialog gives each radio button its list index
     * as id, so a checked id reads straight back into this list.
     */
    ArrayList<NewDurationPackBean> ExpertDurationDetail;

    RelativeLayout includeLAyoutExpertDetail, RelativOnwards, relIner;
    Typeface typefaceRegular, typefacBold, typefacLighte;
    /**
     * The three Is...Available flags come from the summary response and decide which of relFab1,
     * relFab2 and relFab3 the status code shows. checkStatus is set true by lodaExpertStatus when
     * a pushed entry matches this doctor's connection id.
     */
    boolean IsChatAvailable, IsVideoAvailable, IsPhoneAvailable, checkStatus;

    /**
     * One push client per screen instance; it is connected at the end of onCreate and disconnected
     * in onDestroy.
     */
    Pusher pusher;

    ImageView imgvDrImage;
    ImageView imgvOnlineOfline;
    ImageView fab;
    ImageView fab1;
    ImageView fab2;
    ImageView fab3;
    ImageView fab4;
    ImageView fab5;
    AppCompatTextView tvExpertEducationFirst;
    AppCompatTextView tvExpertEducationSecond;
    AppCompatTextView tvExpertSkil1;
    AppCompatTextView tvExpertSkil2;
    AppCompatTextView tvExpertLanguage1;
    AppCompatTextView tvExpertLanguage2;
    AppCompatTextView tvTimeFirst;
    AppCompatTextView tvAboutExpert;
    AppCompatImageView imgvExpertLike;

    TextView tvDotLanguage2;
    TextView tvAboutHeader;
    LinearLayout linear;
    TextView tvSkillHeader;
    TextView tvAllSkillExpert;
    LinearLayout linearvSkill;
    TextView tvLanguageHeader;
    TextView tvAllLanguage;
    LinearLayout linearvLanguage;
    TextView tvTimeTittel;
    TextView tvAllTimingExpandable;
    LinearLayout relvSlidedExpertTimeSlot;
    TextView tvdot1;
    TextView tvdot2;
    TextView tvdot;
    TextView tvdotSkil1;
    TextView tvdotSkil2;

    TextView tvHeadingRegistration;
    TextView tvQualificationHeader;
    RelativeLayout relLightBackForFab;
    TextView tvDrName;
    TextView tvDoctorSpecialization;
    TextView tvRatingCount;
    TextView tvConcultaionFee;
    AppCompatTextView tvExpertRegistration;
    TextView tvOk;

    /**
     * Checked before every network task and every screen change started from here; when it reports
     * no connection, the code shows a toast or showSnackBar instead of starting anything.
     */
    ConnectionDetector cn;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    TextView tv5;
    AppCompatTextView tvDegree;
    AppCompatTextView tvExpertExperiance;
    Intent intent;
    /**
     * relFab1, relFab2 and relFab3 carry the phone (or notify me), video and chat entries that
     * newloadExpertData and the fab handler show or hide. Most newloadExpertData branches act only
     * while relFab4 is visible.
     */
    RelativeLayout relFab1;
    RelativeLayout relFab2;
    RelativeLayout relFab3;
    RelativeLayout relFab4;
    RelativeLayout relFab5;

    /**
     * Loaded in init and replayed by animateFAB each time the menu opens or closes.
     */
    Animation fab_open, fab_close, rotate_forward, rotate_backward;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    CoordinatorLayout coordinata;
    NestedScrollView scrollView;
    ImageView header;
    /**
     * Free-call row. It is visible only while the doctor is Online and
     * CommenUtil.IsFreeConsultation is true; tapping it opens loadFreeConsultNowDialog.
     */
    LinearLayout freecall;

    /**
     * Currency sign of the user's balance as returned by the charge task, shown beside the balance
     * in the consult dialog. It stays null until that task has succeeded once.
     */
    String userCurrencySign;

    double userBalance;
    RadioGroup rdgDuration;
    RadioButton rbphone, rbvideo, rbchat;
    /**
     * Text of the checked duration button. loadConsultNowDialog resets it to null each time it
     * opens, and the Consult button refuses to continue while it is still null.
     */
    String opinion = null;
    ImageView onwardIcon;
    boolean loadFreeConsultNowDialog = false;
    /**
     * Server flag stored by the summary tasks. When true the onward row and its icon are hidden,
     * taps on header and RelativOnwards do nothing, and fab4 forwards the flag to
     * NewAppointmentScreen.
     */
    boolean FreeConsultation = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fonts are created before init(), because init applies them to nearly every text view on
        // the screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newexpertprofile);
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

        // The key comes from resources; the connection is opened at the end of onCreate, together
        // with its listener, so the listener sees the CONNECTED state.
        pusher = new Pusher(getResources().getString(R.string.PusherApiKey));

        // intent and cn must exist before init(): init reads no extras itself, but it checks cn
        // before starting GetExpertsProfileSummary.
        intent = getIntent();
        cn = new ConnectionDetector(this);

        tvConcultaionFee = (TextView) findViewById(R.id.tvConcultaionFee);
        onwardIcon = (ImageView) findViewById(R.id.onwardIcon);
        // The list must exist before any charge task finishes, since that task calls isEmpty and
        // clear on it.
        ExpertDurationDetail = new ArrayList<>();

        // profileImage has to be read before init(), which hands it to Picasso as the first
        // picture.
        Notification = intent.getBooleanExtra("Notification", false);
        profileImage = intent.getStringExtra("profileImage");

        // Joins three string resources, with a single space between each.
        NotificationOffMessage = getResources().getString(R.string.Are_you_sure) + " " + getResources().getString(R.string.Doctor_Name) + " " + getResources().getString(R.string.next_Online);
        // init() assigns collapsingToolbar and the expandable views, so the toolbar styling and
        // the three listeners below must come after it.
        init();
        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));
        collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        collapsingToolbar.setTitle("About the doctor");
        collapsingToolbar.setCollapsedTitleTypeface(typefaceRegular);
        collapsingToolbar.setExpandedTitleTypeface(typefaceRegular);
        // A transparent expanded title hides the text while the header is open; the white title
        // appears only once the toolbar collapses.
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(this, R.color.Transparent));
        collapsingToolbar.setCollapsedTitleTextColor(Color.rgb(255, 255, 255));


        // The first tap expands the extra skill rows that loadSkill added and relabels the link
        // SHOW LESS; the next tap collapses them and shows SHOW MORE again.
        tvAllSkillExpert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (skill) {
                    expand(linearvSkill);
                    skill = false;
                    tvAllSkillExpert.setText(Html.fromHtml("SHOW LESS"));
                } else {
                    collapse(linearvSkill);
                    skill = true;
                    tvAllSkillExpert.setText(Html.fromHtml("SHOW MORE"));
                    String str="DFDSFFf";
                    System.out.print(str.length());
                    Array[] r=new Array[5];
                    System.out.print(r.length);
                }
            }
        });
        // Same toggle for the extra time rows that loadTiming adds; the collapsed label is SHOW
        // ALL TIMINGS.
        tvAllTimingExpandable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeSlot) {
                    expand(relvSlidedExpertTimeSlot);
                    TimeSlot = false;
                    tvAllTimingExpandable.setText(Html.fromHtml("SHOW LESS"));
                } else {
                    collapse(relvSlidedExpertTimeSlot);
                    TimeSlot = true;
                    tvAllTimingExpandable.setText(Html.fromHtml("SHOW ALL TIMINGS"));
                }
            }
        });
        // Same toggle for the extra language rows that loadLanguage adds.
        tvAllLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (language) {
                    expand(linearvLanguage);
                    language = false;
                    tvAllLanguage.setText(Html.fromHtml("SHOW LESS"));
                } else {
                    collapse(linearvLanguage);
                    language = true;
                    tvAllLanguage.setText(Html.fromHtml("SHOW MORE"));
                }
            }
        });

        // The listener is handed over with connect, so it also sees every later state change of
        // this connection, not only the first.
        pusher.connect(new ConnectionEventListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
                // Subscribing only when the state is CONNECTED and the channel is not known yet
                // keeps any later CONNECTED change from subscribing onlineExpertsStatusChannel a
                // second time.
                if (change.getCurrentState() == ConnectionState.CONNECTED && pusher.getChannel("onlineExpertsStatusChannel") == null) {
                    // The listener is bound to the updateOnlineExperts event named as the last
                    // argument; other events on the channel are not received here.
                    pusher.subscribe("onlineExpertsStatusChannel", new ChannelEventListener() {
                        @Override
                        public void onSubscriptionSucceeded(String channelName) {
                            System.out.println("Subscribed!+onlineExpertsStatusChannel");
                            System.out.println("Subscribed!+onlineExpertsStatusChannel get chanel name=" + channelName);
                        }

                        @Override
                        public void onEvent(String channelName, String eventName, final String data) {
                            // Update the busy/offline/online state when the doctor's status changes
                            lodaExpertStatus(data);
                            System.out.println("The Chanel Name= " + channelName + "and  Event Name= " + eventName + "Data get from chanal=" + data);
                        }
                    }, "updateOnlineExperts");
                }
            }

            @Override
            public void onError(String message, String code, Exception e) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screen tracking is only sent when a connection is present; offline the user just gets a
        // toast.
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewExperProfileScreen screen");
        } else {
            Toast.makeText(NewExperProfileScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // Clears the flag that fab5 sets before opening NewMyReport, so it is reset whenever the
        // user returns here.
        CommenUtil.isSendFromExpertProfile = false;
        // DOCTOR_NAME may have been rewritten by a summary task while the screen was hidden, so
        // the name is shown again on every resume.
        tvDrName.setText(ServiceConstants.DOCTOR_NAME);
        // Reload path. With CommenUtil.IsFreeConsultation true and not opened from a notification,
        // the summary is fetched again; opened from a notification, the token is refreshed first
        // and that task then fetches the summary; otherwise nothing reloads here. On first start
        // this runs right after onCreate, so it can overlap the GetExpertsProfileSummary that init
        // started.
        if (CommenUtil.IsFreeConsultation && !Notification) {
            if (cn.isConnectingToInternet()) {
                new GetExpertsProfileSummaryForFree().execute();
            } else {
                showSnackBar();
            }
        } else if (Notification) {
            if (cn.isConnectingToInternet()) {
                new Login_RefreshTokenAsync().execute();
            } else {
                showSnackBar();
            }
        }
    }

    /**
     * Posts the stored token to the refresh service, stores the token that comes back and only
     * then starts GetExpertsProfileSummaryForFree, which reads the stored token in its own
     * background step.
     */
    private class Login_RefreshTokenAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // show() comes before setContentView because a ProgressDialog builds its own layout
            // when first shown; setting the spinner layout afterwards replaces it. A failure to
            // show is only printed and the setup goes on.
            dialog = new ProgressDialog(NewExperProfileScreen.this);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                // A transparent window background leaves only the custom spinner layout visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            // Unlike the other tasks on this screen, this spinner can be cancelled by the user;
            // the request itself keeps running.
            dialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... strings) {
            String url = null;
            String response = "";
            try {
                // The request body is a single field, Token, holding the stored real token.
                JSONObject object = new JSONObject();
                object.put("Token", Preferences.getREAL_TOKEN(NewExperProfileScreen.this));
                url = "https://ch.carelink.example/api/TokenOps/RefreshToken";
                response = ServiceProcessor.postService(NewExperProfileScreen.this, object, url);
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
        protected void onPostExecute(String aString) {
            super.onPostExecute(aString);
            // The spinner is dismissed before any result handling, so it also closes when the
            // request failed.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            if (aString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(aString);
                    // Success is decided by the shared CommenUtil.responseCode rather than by the
                    // body, so this relies on the service call having stored its status there.
                    if (CommenUtil.responseCode == 200) {
                        // Data arrives as a nested JSON text and is parsed a second time to read
                        // Token.
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("Data"));
                        System.out.println("USER TOKEN-REFRESHED-RESULT---");
                        // The new token is stored before the summary task starts, because that
                        // task reads it back from Preferences in doInBackground.
                        if (jsonObject1.getString("Token") != null) {
                            Preferences.setREAL_TOKEN(NewExperProfileScreen.this, jsonObject1.getString("Token"));
                            new GetExpertsProfileSummaryForFree().execute();
                        }
                    } else {
                        // Server errors show the response's Message when it has one, else the
                        // generic try-again text.
                        if (jsonObject.has("Message")) {
                            Toast.makeText(NewExperProfileScreen.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewExperProfileScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(NewExperProfileScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Applies one pushed status payload to the shared CommenUtil state and then redraws through
     * newloadExpertData. It runs on the push client's thread, not the main thread.
     */
    public void lodaExpertStatus(String data) {
        try {
            // The payload is URL-decoded as UTF-8 before parsing. For example %7B%7D becomes {},
            // an empty object, which marks the doctor Offline.
            JSONObject jsonDoctorObject = new JSONObject(URLDecoder.decode(data, "UTF-8"));
            if (jsonDoctorObject.length() == 0) {
                CommenUtil.DoctorStatus = "Offline";
            } else {
                // expertConnectionStatusList is itself a JSON text and is parsed a second time
                // into an array.
                String updateOnlineString = jsonDoctorObject.getString("expertConnectionStatusList");
                JSONArray jsonArray_updateArray = new JSONArray(updateOnlineString);
                // An empty list means no expert is connected at all, so this doctor is set
                // Offline.
                if (jsonArray_updateArray.length() != 0) {
                    // checkStatus records whether any entry matched; it starts false for every
                    // non-empty list.
                    checkStatus = false;
                    for (int i = 0; i < jsonArray_updateArray.length(); i++) {
                        // Entries are matched to this doctor by ChatConnectionId, ignoring case.
                        // When none matches, DoctorStatus and the IVR flag keep their previous
                        // values.
                        if (CommenUtil.DoctorChatConnectionId
                                .equalsIgnoreCase(jsonArray_updateArray.getJSONObject(i).getString("ChatConnectionId"))) {

                            // The IVR flag is refreshed for a matching entry even when the status
                            // itself is unchanged.
                            CommenUtil.DoctorIvrLoginStatus = jsonArray_updateArray.getJSONObject(i).getBoolean("IvrLogin");
                            checkStatus = true;

                            // Only a real change is announced. Example: stored Online, entry Busy,
                            // so the stored value becomes Busy and the busy snackbar shows; a
                            // second Busy entry later changes nothing and shows nothing. Any other
                            // status is stored without a snackbar.
                            if (!CommenUtil.DoctorStatus.equalsIgnoreCase(jsonArray_updateArray.getJSONObject(i).getString("Status"))) {

                                CommenUtil.DoctorStatus = jsonArray_updateArray.getJSONObject(i).getString("Status");

                                if (CommenUtil.DoctorStatus.equalsIgnoreCase("Busy")) {
                                    Snackbar.make(relLightBackForFab,ServiceConstants.DOCTOR_NAME + "  is currently busy on another consultation" , Snackbar.LENGTH_LONG).show();
                                } else if (CommenUtil.DoctorStatus.equalsIgnoreCase("Online")) {
                                    Snackbar.make(relLightBackForFab,ServiceConstants.DOCTOR_NAME + "  is online now" , Snackbar.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                } else {
                    CommenUtil.DoctorStatus = "Offline";
                }
            }
            // The redraw runs after every parsed payload, whether or not an entry matched.
            newloadExpertData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the status icon, the free-call row and the consult menu entries from
     * CommenUtil.DoctorStatus, DoctorIvrLoginStatus and the three availability flags. Online and
     * Offline are matched ignoring case; every other value is drawn as busy. All view work is
     * posted with runOnUiThread because lodaExpertStatus calls this from the push thread.
     */
    public void newloadExpertData() {

        if (CommenUtil.DoctorStatus.equalsIgnoreCase("Online")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The free-call row follows the first-free-consultation flag only while the
                    // doctor is Online.
                    if (CommenUtil.IsFreeConsultation)
                        freecall.setVisibility(View.VISIBLE);
                    if (!CommenUtil.IsFreeConsultation)
                        freecall.setVisibility(View.GONE);


                    imgvOnlineOfline.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.newonlineexpert));

                    /**
                     *  If the doctor is logged in to IVR, then
                     *  show only Phone button
                     */
                    if (CommenUtil.DoctorIvrLoginStatus) {
                        if (relFab1.getVisibility() == View.VISIBLE) {
                            tv1.setText("Phone");
                            fab1.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.phone));
                            relFab2.setVisibility(View.GONE);
                            relFab3.setVisibility(View.GONE);
                        }
                    } else {

                        // Cases run from all three tools down to one, so the first matching
                        // combination wins. The all-three case is guarded by relFab1's visibility,
                        // the others by relFab4's; while the guard view is hidden, the rows stay
                        // as they were. Example: video and chat only, with relFab4 visible, hides
                        // relFab1 and shows relFab2 and relFab3.
                        if (IsVideoAvailable && IsPhoneAvailable && IsChatAvailable) {
                            if (relFab1.getVisibility() == View.VISIBLE) {
                                relFab2.setVisibility(View.VISIBLE);
                                relFab3.setVisibility(View.VISIBLE);
                                tv1.setText(Html.fromHtml("Phone"));
                                tv2.setText(Html.fromHtml("Video"));
                                tv3.setText(Html.fromHtml(" Chat"));
                                fab1.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.phone));
                            }
                        } else if (IsVideoAvailable && IsPhoneAvailable) {
                            if (relFab4.getVisibility() == View.VISIBLE) {
                                relFab2.setVisibility(View.VISIBLE);
                                relFab3.setVisibility(View.GONE);
                                tv2.setText(Html.fromHtml("Video"));
                                relFab1.setVisibility(View.VISIBLE);
                                tv1.setText(Html.fromHtml("Phone"));
                                fab1.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.phone));
                            }
                        } else if (IsVideoAvailable && IsChatAvailable) {
                            if (relFab4.getVisibility() == View.VISIBLE) {
                                relFab2.setVisibility(View.VISIBLE);
                                relFab3.setVisibility(View.VISIBLE);
                                relFab1.setVisibility(View.GONE);
                                tv2.setText(Html.fromHtml("Video"));
                                tv3.setText(Html.fromHtml(" Chat"));
                            }
                        } else if (IsPhoneAvailable && IsChatAvailable) {
                            if (relFab4.getVisibility() == View.VISIBLE) {
                                relFab1.setVisibility(View.VISIBLE);
                                relFab2.setVisibility(View.GONE);
                                relFab3.setVisibility(View.VISIBLE);
                                tv3.setText(Html.fromHtml(" Chat"));
                                tv1.setText(Html.fromHtml("Phone"));
                                fab1.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.phone));
                            }
                        } else if (IsVideoAvailable) {
                            if (relFab4.getVisibility() == View.VISIBLE) {
                                relFab2.setVisibility(View.VISIBLE);
                                relFab1.setVisibility(View.GONE);
                                relFab3.setVisibility(View.GONE);
                                tv2.setText(Html.fromHtml("Video"));
                            }
                        } else if (IsPhoneAvailable) {
                            if (relFab4.getVisibility() == View.VISIBLE) {
                                relFab1.setVisibility(View.VISIBLE);
                                relFab2.setVisibility(View.GONE);
                                relFab3.setVisibility(View.GONE);
                                tv1.setText(Html.fromHtml("Phone"));
                                fab1.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.phone));
                            }
                        } else if (IsChatAvailable) {
                            if (relFab4.getVisibility() == View.VISIBLE) {
                                relFab3.setVisibility(View.VISIBLE);
                                relFab1.setVisibility(View.GONE);
                                tv3.setText(Html.fromHtml(" Chat"));
                                relFab2.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        } else if (CommenUtil.DoctorStatus.equalsIgnoreCase("Offline")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    freecall.setVisibility(View.GONE);
                    imgvOnlineOfline.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.newofflineexpert));
                    tvConcultaionFee.setText(CommenUtil.OnwardChargeMoney);

                    if (relFab2.getVisibility() == View.VISIBLE) {
                        relFab2.setVisibility(View.GONE);
                    }
                    if (relFab3.getVisibility() == View.VISIBLE) {
                        relFab3.setVisibility(View.GONE);
                    }

                    // Both branches call loadNotificatioIcone, which itself picks the bell image
                    // and label from DoctorNotifyMeWhenOnline.
                    if (CommenUtil.DoctorNotifyMeWhenOnline) {
                        loadNotificatioIcone();

                    } else {
                        loadNotificatioIcone();
                    }
                }
            });
        } else {
            // Any status other than Online or Offline, such as Busy, lands here; the labels get a
            // (Busy) suffix while the rows stay tappable.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    freecall.setVisibility(View.GONE);
                    imgvOnlineOfline.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.busy_newexpert));
                    tvConcultaionFee.setText(CommenUtil.OnwardChargeMoney);


                    /**
                     *  If the doctor is busy and logged in to IVR, then
                     *  show only Phone button
                     */
                    if (CommenUtil.DoctorIvrLoginStatus) {
                        // Unlike the online IVR case, relFab2 and relFab3 are not hidden here;
                        // only relFab1's label and icon change, and only while relFab1 is visible.
                        if (relFab1.getVisibility() == View.VISIBLE) {
                            tv1.setText(Html.fromHtml("Phone (Busy)"));
                            fab1.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.phone));
                        }
                    } else {
                        // Same combination order and the same visibility guards as the online
                        // branch, with (Busy) labels.
                        if (IsVideoAvailable && IsPhoneAvailable && IsChatAvailable) {
                            if (relFab1.getVisibility() == View.VISIBLE) {
                                relFab2.setVisibility(View.VISIBLE);
                                relFab3.setVisibility(View.VISIBLE);
                                tv1.setText(Html.fromHtml("Phone (Busy)"));
                                tv2.setText(Html.fromHtml("Video (Busy)"));
                                tv3.setText(Html.fromHtml("Chat (Busy)"));
                                fab1.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.phone));
                            }
                        } else if (IsVideoAvailable && IsPhoneAvailable) {
                            if (relFab4.getVisibility() == View.VISIBLE) {
                                relFab2.setVisibility(View.VISIBLE);
                                tv2.setText(Html.fromHtml("Video (Busy)"));
                                tv1.setText(Html.fromHtml("Phone (Busy)"));
                                fab1.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.phone));
                            }
                        } else if (IsVideoAvailable && IsChatAvailable) {
                            if (relFab4.getVisibility() == View.VISIBLE) {
                                relFab2.setVisibility(View.VISIBLE);
                                relFab3.setVisibility(View.VISIBLE);
                                relFab1.setVisibility(View.GONE);
                                tv2.setText(Html.fromHtml("Video (Busy)"));
                                tv3.setText(Html.fromHtml("Chat (Busy)"));
                            }
                        } else if (IsPhoneAvailable && IsChatAvailable) {
                            if (relFab4.getVisibility() == View.VISIBLE) {
                                relFab2.setVisibility(View.GONE);
                                relFab3.setVisibility(View.VISIBLE);
                                relFab1.setVisibility(View.VISIBLE);
                                tv1.setText(Html.fromHtml("Phone (Busy)"));
                                tv3.setText(Html.fromHtml("Chat (Busy)"));
                                fab1.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.phone));
                            }
                        } else if (IsVideoAvailable) {
                            if (relFab4.getVisibility() == View.VISIBLE) {
                                relFab3.setVisibility(View.GONE);
                                relFab2.setVisibility(View.VISIBLE);
                                relFab1.setVisibility(View.GONE);
                                tv2.setText(Html.fromHtml("Video (Busy)"));
                            }
                        } else if (IsPhoneAvailable) {
                            if (relFab4.getVisibility() == View.VISIBLE) {
                                relFab1.setVisibility(View.VISIBLE);
                                relFab2.setVisibility(View.GONE);
                                relFab3.setVisibility(View.GONE);
                                tv1.setText(Html.fromHtml("Phone (Busy)"));
                                fab1.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.phone));
                            }
                        } else if (IsChatAvailable) {
                            if (relFab4.getVisibility() == View.VISIBLE) {
                                relFab2.setVisibility(View.GONE);
                                relFab3.setVisibility(View.VISIBLE);
                                relFab1.setVisibility(View.GONE);
                                tv3.setText(Html.fromHtml("Chat (Busy)"));
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Disconnecting first stops status events from reaching lodaExpertStatus once the views
        // are being torn down.
        pusher.disconnect();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_main supplies text_chat_icon, which onOptionsItemSelected treats as the share
        // action.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home goes through onBackPressed, so an open menu is closed first and the notification
        // case restarts the main page.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.text_chat_icon) {
            Intent sendintent = new Intent(android.content.Intent.ACTION_SEND);
            URL url = null;
            try {
                url = new URL("https://APP_LINK_DOMAIN.app.goo.gl/?link=https://www.carelink.example/profile/"+ServiceConstants.DOCTOR_PROFILE_LINK+"&apn=com.example.carelink[&amv=10]]");
            } catch (Exception e) {
                e.printStackTrace();
            }

            sendintent.setType("text/plain");
            String doctorDetail = "Consult " + ServiceConstants.DOCTOR_NAME + "\n through CareLink - Simplifying Healthcare App. \nNo travel, No wait. Get a consultation in Real-Time!\nDownload the app \n "+url;
            sendintent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            sendintent.putExtra(android.content.Intent.EXTRA_TEXT, doctorDetail);
            // createChooser shows the system picker every time, even when a default app for plain
            // text exists.
            startActivity(Intent.createChooser(sendintent, "Share via"));
        }
        // Every item, handled here or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each flag is true while its section is collapsed. The matching click listener in onCreate
     * expands when the flag is true and collapses when it is false, then flips it.
     */
    boolean skill = true, TimeSlot = true, language = true;

    /**
     * Cuts tv to a number of lines once its layout exists and appends expandText as a tappable
     * link. maxLine 0 keeps only the first line, a positive maxLine trims only when the text has
     * at least that many lines, and anything else, such as the -1 used for SHOW LESS, keeps the
     * full text.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // The untrimmed text is saved in the tag on the first call only. Later calls see trimmed
        // text and leave the tag alone, so each toggle restores from the original.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        // getLayout() is null until the view has been laid out, so the work waits for the next
        // global layout and then removes its own listener, running just once per call.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    // Room for the label is taken from the end of the kept line. Example: with the
                    // first line ending at index 40 and SHOW MORE (9 characters), the first 32
                    // characters stay, followed by a space and the label.
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    // LinkMovementMethod routes taps on the text to the ClickableSpan added in the
                    // next step.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(tv.getText().toString(), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    // Example: maxLine 3, third line ending at index 120, label SHOW MORE (9
                    // characters): subSequence(0, 112) keeps 112 characters, and with the space
                    // and the label the new text is 122 long. The test is >=, so a text of exactly
                    // three lines is trimmed as well.
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(tv.getText().toString(), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Short text, or a negative maxLine: the text is kept up to the end of its
                    // last line and the label follows after a space.
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(tv.getText().toString(), tv, lineEndIndex, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Turns the first occurrence of spanableText into a MySpannable link; if the text does not
     * contain it, the builder comes back with no link at all. A tap restores the full text from
     * the tag and re-runs makeTextViewResizable in the opposite mode: viewMore true asks for all
     * lines with SHOW LESS, false for three lines with SHOW MORE.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final String strText, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strText.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strText);

        if (str.contains(spanableText)) {
            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    if (viewMore) {
                        // Setting the same layout params again requests a layout pass, which the
                        // listener of the following makeTextViewResizable call needs in order to
                        // fire.
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "SHOW LESS", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 3, "SHOW MORE", true);
                    }
                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;
    }


    /**
     * Binds views and fonts, sets up the toolbar and the closed-menu state, registers click
     * handlers, loads the menu animations and finally starts GetExpertsProfileSummary or shows the
     * no-connection snackbar. It needs the fonts, cn and profileImage that onCreate sets before
     * calling it.
     */
    public void init() {
        tvdot = (TextView) findViewById(R.id.tvdot);
        tvdot.setTypeface(typefaceRegular);
        tvdot1 = (TextView) findViewById(R.id.tvdot1);
        tvdot1.setTypeface(typefaceRegular);
        tvdot2 = (TextView) findViewById(R.id.tvdot2);
        tvdot2.setTypeface(typefaceRegular);
        tvDotLanguage2 = (TextView) findViewById(R.id.tvDotLanguage2);
        tvDotLanguage2.setTypeface(typefaceRegular);

        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        coordinata = (CoordinatorLayout) findViewById(R.id.coordinata);
        imgvDrImage = (ImageView) findViewById(R.id.imgvDrImage);
        // The bundled placeholder shows first; when profileImage is not null, Picasso loads the
        // picture, scales it to 80 by 80 pixels and crops it with CircleTransform. A failure to
        // start the load is only printed.
        imgvDrImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.doctorimage));
        tvdotSkil1 = (TextView) findViewById(R.id.tvdotSkil1);
        tvdotSkil2 = (TextView) findViewById(R.id.tvdotSkil2);
        try {
            if (profileImage != null) {
                Picasso.with(this).load(profileImage).placeholder(R.drawable.doctorimage).resize(80, 80).transform(new CircleTransform()).into(imgvDrImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        // With the toolbar as action bar and home-as-up on, the back arrow arrives in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);

        toolbar.inflateMenu(R.menu.menu_main);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("About the doctor");
        }

        includeLAyoutExpertDetail = (RelativeLayout) findViewById(R.id.includeLAyoutExpertDetail);
        relIner = (RelativeLayout) findViewById(R.id.relIner);
        tvLanguageHeader = (TextView) findViewById(R.id.tvLanguageHeader);
        tvAboutHeader = (TextView) findViewById(R.id.tvAboutHeader);
        tvSkillHeader = (TextView) findViewById(R.id.tvSkillHeader);
        tvTimeTittel = (TextView) findViewById(R.id.tvTimeTittel);
        tvHeadingRegistration = (TextView) findViewById(R.id.tvHeadingRegistration);
        tvQualificationHeader = (TextView) findViewById(R.id.tvQualificationHeader);
        tvDrName = (TextView) findViewById(R.id.tvDrName);
        tvDrName.setText(Html.fromHtml(ServiceConstants.DOCTOR_NAME));
        tvDoctorSpecialization = (TextView) findViewById(R.id.tvDoctorSpecialization);
        tvConcultaionFee = (TextView) findViewById(R.id.tvConcultaionFee);
        tvRatingCount = (TextView) findViewById(R.id.tvRatingCount);
        tvExpertRegistration = (AppCompatTextView) findViewById(R.id.tvExpertRegistration);
        // Until the summary returns, the fee shows whatever OnwardChargeMoney the previously shown
        // profile left behind.
        tvConcultaionFee.setText(CommenUtil.OnwardChargeMoney);
        relFab1 = (RelativeLayout) findViewById(R.id.relFab1);
        relFab2 = (RelativeLayout) findViewById(R.id.relFab2);
        relFab3 = (RelativeLayout) findViewById(R.id.relFab3);
        relFab4 = (RelativeLayout) findViewById(R.id.relFab4);
        relFab5 = (RelativeLayout) findViewById(R.id.relFab5);
        RelativOnwards = (RelativeLayout) findViewById(R.id.RelativOnwards);
        // Closed-menu state: the details layout takes focus and taps while the dimmed overlay and
        // relIner do not; animateFAB swaps these flags on each open and close.
        relIner.setFocusable(false);
        relIner.setClickable(false);
        relLightBackForFab = (RelativeLayout) findViewById(R.id.relLightBackForFab);
        includeLAyoutExpertDetail.setFocusable(true);
        includeLAyoutExpertDetail.setClickable(true);
        relLightBackForFab.setFocusable(false);
        relLightBackForFab.setClickable(false);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        imgvOnlineOfline = (ImageView) findViewById(R.id.imgvOnlineOfline);
        tvExpertEducationFirst = (AppCompatTextView) findViewById(R.id.tvExpertEducationFirst);
        tvDegree = (AppCompatTextView) findViewById(R.id.tvDegree);
        tvDegree.setTypeface(typefaceRegular);

        tvExpertEducationSecond = (AppCompatTextView) findViewById(R.id.tvExpertEducationSecond);
        tvExpertSkil1 = (AppCompatTextView) findViewById(R.id.tvExpertSkil1);
        tvExpertSkil2 = (AppCompatTextView) findViewById(R.id.tvExpertSkil2);
        tvExpertLanguage1 = (AppCompatTextView) findViewById(R.id.tvExpertLanguage1);
        tvExpertLanguage2 = (AppCompatTextView) findViewById(R.id.tvExpertLanguage2);
        tvTimeFirst = (AppCompatTextView) findViewById(R.id.tvTimeFirst);

        tvAboutExpert = (AppCompatTextView) findViewById(R.id.tvAboutExpert);
        tvExpertExperiance = (AppCompatTextView) findViewById(R.id.tvExpertExperiance);
        fab4 = (ImageView) findViewById(R.id.fab4);
        fab3 = (ImageView) findViewById(R.id.fab3);
        fab = (ImageView) findViewById(R.id.fab);
        // CommenUtil.HideConsultOnline removes the main menu button, so the consult menu cannot be
        // opened at all.
        if (CommenUtil.HideConsultOnline) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }
        fab1 = (ImageView) findViewById(R.id.fab1);
        fab5 = (ImageView) findViewById(R.id.fab5);
        fab2 = (ImageView) findViewById(R.id.fab2);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        //Expandable View initialization
        linearvLanguage = (LinearLayout) findViewById(R.id.linearvLanguage);
        tvAllLanguage = (TextView) findViewById(R.id.tvAllLanguage);
        relvSlidedExpertTimeSlot = (LinearLayout) findViewById(R.id.relvSlidedExpertTimeSlot);
        tvAllTimingExpandable = (TextView) findViewById(R.id.tvAllTimingExpandable);
        tvAllSkillExpert = (TextView) findViewById(R.id.tvAllSkillExpert);
        linearvSkill = (LinearLayout) findViewById(R.id.linearvSkill);


        // Load the animations
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        imgvExpertLike = (AppCompatImageView) findViewById(R.id.imgvExpertLike);
        freecall = (LinearLayout) findViewById(R.id.freecall);
        header = (ImageView) findViewById(R.id.header);

        // Any exception in this block is printed and skips the remaining font calls and the header
        // and freecall listeners after it.
        try {

            tvAboutExpert.setTypeface(typefaceRegular);
            tvTimeFirst.setTypeface(typefaceRegular);
            tvExpertLanguage2.setTypeface(typefaceRegular);
            tvExpertLanguage1.setTypeface(typefaceRegular);
            tvExpertSkil2.setTypeface(typefaceRegular);
            tvExpertSkil1.setTypeface(typefaceRegular);
            tvExpertEducationSecond.setTypeface(typefaceRegular);
            tvExpertEducationFirst.setTypeface(typefaceRegular);
            tv5.setTypeface(typefaceRegular);
            tv4.setTypeface(typefaceRegular);
            tv3.setTypeface(typefaceRegular);
            tv2.setTypeface(typefaceRegular);
            tv1.setTypeface(typefaceRegular);
            tvExpertRegistration.setTypeface(typefaceRegular);
            tvRatingCount.setTypeface(typefaceRegular);
            tvConcultaionFee.setTypeface(typefaceRegular);
            tvDoctorSpecialization.setTypeface(typefaceRegular);
            tvDrName.setTypeface(typefaceRegular);
            tvQualificationHeader.setTypeface(typefacBold);
            tvHeadingRegistration.setTypeface(typefacBold);
            tvTimeTittel.setTypeface(typefacBold);
            tvSkillHeader.setTypeface(typefacBold);
            tvAboutHeader.setTypeface(typefacBold);
            tvLanguageHeader.setTypeface(typefacBold);
            tvExpertExperiance.setTypeface(typefaceRegular);

            //Expandable View
            tvAllTimingExpandable.setTypeface(typefaceRegular);
            tvAllSkillExpert.setTypeface(typefaceRegular);
            tvAllLanguage.setTypeface(typefaceRegular);
            //Free call
            header.setOnClickListener(this);
            freecall.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This activity handles all of these clicks in onClick; header and freecall were
        // registered inside the block above.
        fab.setOnClickListener(this);
        fab1.setOnClickListener(this);
        fab2.setOnClickListener(this);
        fab3.setOnClickListener(this);
        fab5.setOnClickListener(this);
        imgvExpertLike.setOnClickListener(this);
        RelativOnwards.setOnClickListener(this);
        fab4.setOnClickListener(this);
        // Only the first summary load starts here; later reloads come from onResume and
        // Login_RefreshTokenAsync.
        if (cn.isConnectingToInternet()) {
            new GetExpertsProfileSummary().execute();
        } else {
            showSnackBar();
        }
    }

    /**
     * Fills the availability section from an array of objects with Day, From and To. Example: Day
     * Monday, From 10:00, To 12:00 becomes Mon 10:00 - 12:00. The first entry goes into
     * tvTimeFirst after a leading dash; each later entry becomes an inflated row in the
     * collapsible relvSlidedExpertTimeSlot.
     */
    public void loadTiming(String Data) {
        try {
            JSONArray jsonArray = new JSONArray(Data);
            if (jsonArray.length() > 0) {
                // The SHOW ALL TIMINGS link appears only when there is more than the one line
                // already visible.
                if (jsonArray.length() <= 1) {
                    tvAllTimingExpandable.setVisibility(View.GONE);
                } else {
                    tvAllTimingExpandable.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    // substring(0, 3) throws for a day name shorter than three characters; the
                    // catch then prints it, and rows added before that entry stay.
                    String str = jsonArray.getJSONObject(i).getString("Day").substring(0, 3) + " " + jsonArray.getJSONObject(i).getString("From") + " - " + jsonArray.getJSONObject(i).getString("To") ;

                    if (i == 0) {
                        tvTimeFirst.setText(  "-" + "  " + str );
                    } else {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        // Inflated without a parent, the row has no layout params of its own,
                        // hence the explicit wrap-content params handed to addView.
                        View rowView = LayoutInflater.from(this).inflate(R.layout.newexpertprofileskillayout, null);
                        TextView textView = (TextView) rowView.findViewById(R.id.tvExpertSkill);
                        textView.setTypeface(typefaceRegular);
                        textView.setTextSize(14);
                        textView.setText(str);
                        relvSlidedExpertTimeSlot.addView(rowView, lp);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Used when the schedule array is empty: shows Availability on request and hides the expand
     * link.
     */
    public void notiming() {
        tvTimeFirst.setText(Html.fromHtml("Availability on request"));
        tvAllTimingExpandable.setVisibility(View.GONE);
    }

    /**
     * Shows the first two skills in fixed views and appends the rest as rows in the collapsible
     * linearvSkill; the SHOW MORE link appears only with more than two. Example: four skills give
     * two fixed entries, two hidden rows and a visible link; one skill hides the second entry and
     * its dot.
     */
    public void loadSkill(String Data) {
        try {
            JSONArray jsonArray = new JSONArray(Data);
            if (jsonArray.length() > 0) {
                if (jsonArray.length() <= 2) {
                    tvAllSkillExpert.setVisibility(View.GONE);
                } else {
                    tvAllSkillExpert.setVisibility(View.VISIBLE);
                }

                if (jsonArray.length() == 1) {
                    tvExpertSkil2.setVisibility(View.GONE);
                    tvdotSkil2.setVisibility(View.GONE);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (i == 0) {
                        tvExpertSkil1.setVisibility(View.VISIBLE);
                        // get(i).toString() also accepts entries that are not strings, such as
                        // numbers.
                        tvExpertSkil1.setText(jsonArray.get(i).toString());
                    } else if (i == 1) {
                        tvdotSkil2.setVisibility(View.VISIBLE);
                        tvExpertSkil2.setVisibility(View.VISIBLE);
                        tvExpertSkil2.setText(jsonArray.get(i).toString());
                    } else {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        View rowView = LayoutInflater.from(this).inflate(R.layout.newexpertprofileskillayout, null);
                        TextView textView = (TextView) rowView.findViewById(R.id.tvExpertSkill);
                        textView.setTypeface(typefaceRegular);
                        textView.setTextSize(14);
                        textView.setTextColor(ContextCompat.getColor(this, R.color.ClickeFaules));
                        textView.setText(jsonArray.get(i).toString());
                        linearvSkill.addView(rowView, lp);
                    }
                }
            } else {
                // Empty list: only the first dot stays visible; INVISIBLE keeps the space the two
                // entries take.
                tvdotSkil1.setVisibility(View.VISIBLE);
                tvdotSkil2.setVisibility(View.INVISIBLE);
                tvExpertSkil1.setVisibility(View.INVISIBLE);
                tvExpertSkil2.setVisibility(View.INVISIBLE);
                tvAllSkillExpert.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same split as loadSkill for the language list: two fixed entries, the rest as rows in
     * linearvLanguage behind the SHOW MORE link.
     */
    public void loadLanguage(String Data) {
        try {
            JSONArray jsonArray = new JSONArray(Data);
            if (jsonArray.length() > 0) {
                if (jsonArray.length() <= 2) {
                    tvAllLanguage.setVisibility(View.GONE);
                } else {
                    tvAllLanguage.setVisibility(View.VISIBLE);
                }

                if (jsonArray.length() == 1) {
                    tvExpertLanguage2.setVisibility(View.GONE);
                    tvDotLanguage2.setVisibility(View.GONE);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (i == 0) {
                        tvExpertLanguage1.setText(jsonArray.get(i).toString());
                    } else if (i == 1) {
                        tvExpertLanguage2.setText(jsonArray.get(i).toString());
                    } else {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        View rowView = LayoutInflater.from(this).inflate(R.layout.newexpertprofileskillayout, null);
                        TextView textView = (TextView) rowView.findViewById(R.id.tvExpertSkill);
                        textView.setTypeface(typefaceRegular);
                        textView.setTextColor(ContextCompat.getColor(this, R.color.ClickeFaules));
                        textView.setTextSize(14);
                        textView.setText(jsonArray.get(i).toString());

                        linearvLanguage.addView(rowView, lp);
                    }
                }
            } else {
                // Empty list: a single dash takes the first entry's place and the second entry is
                // hidden.
                tvAllLanguage.setVisibility(View.GONE);
                tvExpertLanguage2.setVisibility(View.GONE);
                tvExpertLanguage1.setText("-");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header:
                // The onward pricing screen opens only for experts without FreeConsultation; with
                // it, taps on header and RelativOnwards do nothing.
                if (!FreeConsultation) {
                    if (cn.isConnectingToInternet()) {
                        startActivity(new Intent(this, NewOnwardsScreen.class));
                    } else {
                        showSnackBar();
                    }
                }
                break;

            case R.id.RelativOnwards:
                if (!FreeConsultation) {
                    if (cn.isConnectingToInternet()) {
                        startActivity(new Intent(this, NewOnwardsScreen.class));
                    } else {
                        showSnackBar();
                    }
                }
                break;
            case R.id.freecall:
                // The free consultation zeroes the three per-minute charges in CommenUtil, so
                // anything reading them later sees 0 until a summary task stores them again.
                CommenUtil.DoctorVideoChargesMin = 0;
                CommenUtil.DoctorPhoneChargesMin = 0;
                CommenUtil.DoctorChatChargesMin = 0;
                loadFreeConsultNowDialog();
                break;

            case R.id.imgvExpertLike:
                break;
            // Appointment booking: forwards the three availability flags, the doctor's id, name
            // and image and FreeConsultation to NewAppointmentScreen.
            case R.id.fab4:
                if (cn.isConnectingToInternet()) {
                    if (cn.isConnectingToInternet()) {
                        if (CommenUtil.DoctorIvrLoginStatus) {

                            startActivity(new Intent(this, NewAppointmentScreen.class)
                                    .putExtra("PHONE_BUTTON_SHOW", IsPhoneAvailable)
                                    .putExtra("VIDEO_BUTTON_SHOW", IsVideoAvailable)
                                    .putExtra("CHAT_BUTTON_SHOW", IsChatAvailable)
                                    .putExtra("ExpertId", ServiceConstants.DOCTOR_ID)
                                    .putExtra("Name", ServiceConstants.DOCTOR_NAME)
                                    .putExtra("profileImage", profileImage)
                                    .putExtra("FreeConsultationOnwards", FreeConsultation)
                            );
                        } else {

                            startActivity(new Intent(this, NewAppointmentScreen.class)
                                    .putExtra("PHONE_BUTTON_SHOW", IsPhoneAvailable)
                                    .putExtra("VIDEO_BUTTON_SHOW", IsVideoAvailable)
                                    .putExtra("CHAT_BUTTON_SHOW", IsChatAvailable)
                                    .putExtra("ExpertId", ServiceConstants.DOCTOR_ID)
                                    .putExtra("Name", ServiceConstants.DOCTOR_NAME)
                                    .putExtra("profileImage", profileImage)
                                    .putExtra("FreeConsultationOnwards", FreeConsultation)
                            );
                        }
                    } else {
                        showSnackBar();
                    }
                } else {
                    showSnackBar();
                }
                break;
            // Main menu button: before toggling the menu, the entries are set up for the current
            // status. Online and Busy use the same combination order as newloadExpertData but
            // without its visibility guards; any other status leaves only relFab1, turned into the
            // notify me toggle.
            case R.id.fab:
                if (cn.isConnectingToInternet()) {
                    if (CommenUtil.DoctorStatus.equalsIgnoreCase("Online")) {
                        if (IsPhoneAvailable && IsVideoAvailable && IsChatAvailable) {
                            relFab2.setVisibility(View.VISIBLE);
                            relFab3.setVisibility(View.VISIBLE);
                            fab1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.phone));
                            tv1.setText(Html.fromHtml("Phone"));
                            tv2.setText(Html.fromHtml("Video"));
                            tv3.setText(Html.fromHtml("Chat"));

                        } else if (IsVideoAvailable && IsChatAvailable) {
                            relFab1.setVisibility(View.GONE);
                            relFab2.setVisibility(View.VISIBLE);
                            relFab3.setVisibility(View.VISIBLE);
                            tv2.setText(Html.fromHtml("Video"));
                            tv3.setText(Html.fromHtml("Chat"));
                        } else if (IsPhoneAvailable && IsVideoAvailable) {
                            fab1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.phone));
                            tv1.setText(Html.fromHtml("Phone"));
                            tv2.setText(Html.fromHtml("Video"));

                            relFab1.setVisibility(View.VISIBLE);
                            relFab2.setVisibility(View.VISIBLE);
                            relFab3.setVisibility(View.GONE);
                        } else if (IsPhoneAvailable && IsChatAvailable) {
                            fab1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.phone));
                            tv1.setText(Html.fromHtml("Phone"));
                            tv3.setText(Html.fromHtml("Chat"));

                            relFab1.setVisibility(View.VISIBLE);
                            relFab2.setVisibility(View.GONE);
                            relFab3.setVisibility(View.VISIBLE);
                        } else if (IsPhoneAvailable) {
                            relFab1.setVisibility(View.VISIBLE);
                            relFab2.setVisibility(View.GONE);
                            relFab3.setVisibility(View.GONE);
                            fab1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.phone));
                            tv1.setText(Html.fromHtml("Phone"));
                        } else if (IsVideoAvailable) {
                            relFab2.setVisibility(View.VISIBLE);
                            tv2.setText(Html.fromHtml("Video"));
                            relFab1.setVisibility(View.GONE);
                            relFab3.setVisibility(View.GONE);
                        } else if (IsChatAvailable) {
                            relFab3.setVisibility(View.VISIBLE);
                            tv3.setText(Html.fromHtml("Chat"));
                            relFab1.setVisibility(View.GONE);
                            relFab2.setVisibility(View.GONE);
                        }
                    } else if (CommenUtil.DoctorStatus.equalsIgnoreCase("Busy")) {

                        if (IsPhoneAvailable && IsVideoAvailable && IsChatAvailable) {
                            relFab2.setVisibility(View.VISIBLE);
                            relFab3.setVisibility(View.VISIBLE);
                            fab1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.phone));
                            tv1.setText(Html.fromHtml("Phone (Busy)"));
                            tv2.setText(Html.fromHtml("Video (Busy)"));
                            tv3.setText(Html.fromHtml("Chat (Busy)"));

                        } else if (IsVideoAvailable && IsChatAvailable) {
                            relFab1.setVisibility(View.GONE);
                            relFab2.setVisibility(View.VISIBLE);
                            relFab3.setVisibility(View.VISIBLE);
                            tv2.setText(Html.fromHtml("Video (Busy)"));
                            tv3.setText(Html.fromHtml("Chat (Busy)"));
                        } else if (IsPhoneAvailable && IsVideoAvailable) {
                            fab1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.phone));
                            relFab1.setVisibility(View.VISIBLE);
                            relFab2.setVisibility(View.VISIBLE);
                            relFab3.setVisibility(View.GONE);
                            tv1.setText(Html.fromHtml("Phone (Busy)"));
                            tv2.setText(Html.fromHtml("Video (Busy)"));
                        } else if (IsPhoneAvailable && IsChatAvailable) {
                            fab1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.phone));
                            relFab1.setVisibility(View.VISIBLE);
                            relFab2.setVisibility(View.GONE);
                            relFab3.setVisibility(View.VISIBLE);
                            tv1.setText(Html.fromHtml("Phone (Busy)"));
                            tv3.setText(Html.fromHtml("Chat (Busy)"));
                        } else if (IsPhoneAvailable) {
                            relFab1.setVisibility(View.VISIBLE);
                            relFab2.setVisibility(View.GONE);
                            relFab3.setVisibility(View.GONE);
                            fab1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.phone));
                            tv1.setText(Html.fromHtml("Phone (Busy)"));
                        } else if (IsVideoAvailable) {
                            relFab2.setVisibility(View.VISIBLE);
                            relFab3.setVisibility(View.GONE);
                            tv2.setText(Html.fromHtml("Video (Busy)"));
                        } else if (IsChatAvailable) {
                            relFab3.setVisibility(View.VISIBLE);
                            relFab2.setVisibility(View.GONE);
                            tv3.setText(Html.fromHtml("Chat (Busy)"));
                        }
                    } else {
                        relFab2.setVisibility(View.GONE);
                        relFab3.setVisibility(View.GONE);
                        relFab1.setVisibility(View.VISIBLE);
                        loadNotificatioIcone();
                    }
                    // Called for every status once a connection is present, so the same button
                    // both opens and closes the menu.
                    animateFAB();
                } else {
                    showSnackBar();
                }
                break;

            case R.id.fab1:
                if (cn.isConnectingToInternet()) {
                    // Phone entry: Online starts the charge lookup for Phone, Busy only shows a
                    // toast, and any other status treats relFab1 as the notify me toggle.
                    if (CommenUtil.DoctorStatus.equalsIgnoreCase("Online")) {
                        selectedTool = "Phone";
                        new Before_Call_select_session_Async().execute();
                    } else if (CommenUtil.DoctorStatus.equalsIgnoreCase("Busy")) {
                        Toast.makeText(NewExperProfileScreen.this, "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();
                    } else {

                        // Notify me is off: the dialog offers JUST ONCE and ALWAYS, sent to
                        // GettingNotificationAsync as Once and Always. Window feature 1 is
                        // Window.FEATURE_NO_TITLE.
                        if (!CommenUtil.DoctorNotifyMeWhenOnline) {
                            Dialog dialog = new Dialog(NewExperProfileScreen.this);
                            dialog.requestWindowFeature(1);
                            dialog.setContentView(R.layout.newdeletereportdialog);
                            dialog.setCancelable(true);
                            TextView tvHeading = (TextView) dialog.findViewById(R.id.txt1);
                            tvHeading.setText(Html.fromHtml("Notification"));
                            tvHeading.setTypeface(typefacBold);
                            TextView tvMessage = (TextView) dialog.findViewById(R.id.txt2);
                            tvMessage.setTypeface(typefaceRegular);
                            tvMessage.setText(Html.fromHtml("Do you want to be notified just once or every time the doctor is online?"));
                            TextView tvno = (TextView) dialog.findViewById(R.id.tvNo);
                            tvno.setTypeface(typefacBold);
                            tvno.setText(Html.fromHtml("ALWAYS"));
                            TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
                            tvYes.setTypeface(typefacBold);
                            tvYes.setText(Html.fromHtml("JUST ONCE"));
                            tvYes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (cn.isConnectingToInternet()) {
                                        dialog.dismiss();
                                        new GettingNotificationAsync().execute("Once");
                                    } else {
                                        showSnackBar();
                                    }
                                }
                            });

                            tvno.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (cn.isConnectingToInternet()) {
                                        dialog.dismiss();
                                        new GettingNotificationAsync().execute("Always");
                                    } else {
                                        showSnackBar();
                                    }
                                }
                            });
                            dialog.show();
                        } else {


                            // Notify me is on: YES sends Always, and GettingNotificationAsync,
                            // finding CommenUtil.notification on, reports notifications as turned
                            // off.
                            Dialog dialog = new Dialog(NewExperProfileScreen.this);
                            dialog.requestWindowFeature(1);
                            dialog.setContentView(R.layout.newdeletereportdialog);
                            dialog.setCancelable(true);
                            TextView tvHeading = (TextView) dialog.findViewById(R.id.txt1);
                            tvHeading.setText(Html.fromHtml("Turn off notifications?"));
                            tvHeading.setTypeface(typefacBold);
                            TextView tvMessage = (TextView) dialog.findViewById(R.id.txt2);
                            tvMessage.setTypeface(typefaceRegular);
                            tvMessage.setText(Html.fromHtml("Are you sure you want to turn off notification for when " + ServiceConstants.DOCTOR_NAME + " comes online?"));
                            TextView tvno = (TextView) dialog.findViewById(R.id.tvNo);
                            tvno.setTypeface(typefacBold);
                            tvno.setText(Html.fromHtml("NO"));
                            TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
                            tvYes.setTypeface(typefacBold);
                            tvYes.setText(Html.fromHtml("YES"));
                            tvYes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (cn.isConnectingToInternet()) {
                                        dialog.dismiss();
                                        new GettingNotificationAsync().execute("Always");
                                    } else {
                                        showSnackBar();
                                    }
                                }
                            });

                            tvno.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();


                        }

                    }
                } else {
                    showSnackBar();
                }
                break;
            case R.id.fab2:
                // Video entry: permissions are checked one at a time, camera, then audio, then
                // storage, and each request also asks for those after it. Its request code picks
                // the handler branch. Example: camera granted and audio missing asks for audio and
                // storage under CALL_PERMISSIONS3.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CALL_PERMISSIONS1);
                } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CALL_PERMISSIONS3);
                } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CALL_PERMISSIONS5);
                } else if (cn.isConnectingToInternet()) {
                    tv2.getText().toString().trim();
                    // With every permission held, only Online starts the charge lookup; any other
                    // status, Offline included, shows the busy toast.
                    if (CommenUtil.DoctorStatus.equalsIgnoreCase("Online")) {
                        selectedTool = "Video";
                        new Before_Call_select_session_Async().execute();
                    } else {
                        Toast.makeText(NewExperProfileScreen.this, "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showSnackBar();
                }
                break;
            case R.id.fab3:
                // Chat entry: camera and storage are needed, and the results come back under the
                // CALL_PERMISSIONS_CHAT codes.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CALL_PERMISSIONS_CHAT1);
                } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CALL_PERMISSIONS_CHAT3);
                else if (cn.isConnectingToInternet()) {
                    tv3.getText().toString().trim();
                    if (CommenUtil.DoctorStatus.equalsIgnoreCase("Online")) {
                        selectedTool = "Chat";
                        new Before_Call_select_session_Async().execute();
                    } else {
                        Toast.makeText(NewExperProfileScreen.this, "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showSnackBar();
                }
                break;
            case R.id.fab5:
                if (cn.isConnectingToInternet()) {
                    // Set before opening NewMyReport; onResume and onBackPressed clear it again.
                    CommenUtil.isSendFromExpertProfile = true;
                    startActivity(new Intent(this, NewMyReport.class));
                } else {
                    showSnackBar();
                }
                break;
        }
    }

    /**
     * Builds the duration choice dialog from ExpertDurationDetail: one radio button and one price
     * label per pack, both given the pack's list index as id. The dialog cannot be cancelled by
     * touch or back, so Cancel or a successful Consult closes it.
     */
    public void loadConsultNowDialog() {
        final Dialog dialog = new Dialog(NewExperProfileScreen.this);
        opinion = null;
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.newexpertprofileselectdurationformanidrawerscreendialog);
        dialog.setCancelable(false);

        TextView heading = (TextView) dialog.findViewById(R.id.textView2);
        heading.setTypeface(typefacBold);
        TextView tvUserBalance = (TextView) dialog.findViewById(R.id.tvUserBalance);
        TextView tvWalet = (TextView) dialog.findViewById(R.id.tvWaletText);
        tvWalet.setTypeface(typefaceRegular);
        tvUserBalance.setTypeface(typefaceRegular);
        RelativeLayout relWalet = (RelativeLayout) dialog.findViewById(R.id.relWalet);
        // HideWallet_Flag hides the balance row and makes prices INVISIBLE rather than GONE, so
        // each price label still takes its place beside its radio button.
        if (CommenUtil.HideWallet_Flag) {
            relWalet.setVisibility(View.GONE);
        } else {
            relWalet.setVisibility(View.VISIBLE);
        }
        rdgDuration = (RadioGroup) dialog.findViewById(R.id.rdgDuration);
        LinearLayout linearValue = (LinearLayout) dialog.findViewById(R.id.linearValue);
        for (int i = 0; i < ExpertDurationDetail.size(); i++) {
            final RadioButton rdb = new RadioButton(this);

            TextView tvr = new TextView(this);
            tvr.setTypeface(typefaceRegular);
            tvr.setHeight(60);
            tvr.setGravity(Gravity.CENTER);
            tvr.setTextColor(ContextCompat.getColor(NewExperProfileScreen.this, R.color.HintTextColor));
            if (CommenUtil.HideWallet_Flag) {
                tvr.setVisibility(View.INVISIBLE);
            } else {
                tvr.setVisibility(View.VISIBLE);
            }
            // A price reads currency sign, a space and the two-decimal price, so $ and 12.50 give
            // $ 12.50; a pack named Free Consultation, in any letter case, shows FREE instead.
            if (ExpertDurationDetail.get(i).getPackName().equalsIgnoreCase("Free Consultation")) {
                tvr.setText("FREE");
            } else {
                tvr.setText(Html.fromHtml(ExpertDurationDetail.get(i).getCurrencySign() + " " + ExpertDurationDetail.get(i).getPrice()));
            }
            rdb.setHeight(60);
            rdb.setTypeface(typefaceRegular);
            rdb.setTextColor(ContextCompat.getColor(NewExperProfileScreen.this, R.color.HintTextColor));
            rdb.setButtonDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.button_radio));
            rdb.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // A Quick consult pack gets (charged per min) added after its name.
            if (ExpertDurationDetail.get(i).getPackName().equalsIgnoreCase("Quick consult")) {
                rdb.setText(Html.fromHtml(ExpertDurationDetail.get(i).getPackName() + "\n(charged per min)"));
            } else {
                rdb.setText(Html.fromHtml(ExpertDurationDetail.get(i).getPackName()));
            }
            // Ids equal the list indices, counting from 0; the checked-change listener relies on
            // that to find the pack again.
            tvr.setId(i);
            rdb.setId(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) getResources().getDimension(R.dimen.DurationTag)
            );
            RadioGroup.LayoutParams lpDynamicNew = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) getResources().getDimension(R.dimen.DurationTag)
            );
            linearValue.addView(tvr, lp);
            rdgDuration.addView(rdb, lpDynamicNew);


        }

        TextView tvConsult = (TextView) dialog.findViewById(R.id.tvConsult);
        tvConsult.setTypeface(typefacBold);
        // ConsultHide is set by the charge task when the chosen tool has no packs; the dialog then
        // offers Cancel only.
        if (CommenUtil.ConsultHide) {
            tvConsult.setVisibility(View.GONE);
        } else {
            tvConsult.setVisibility(View.VISIBLE);
        }
        TextView tvct = (TextView) dialog.findViewById(R.id.tvCancel);
        tvct.setTypeface(typefacBold);
        // "0.00" gives two decimals and keeps a leading zero: 12.5 becomes "12.50" and 0.5 becomes
        // "0.50". Zero or a negative balance stays "0.00". userBalance holds the UserBalance value
        // just stored by the charge task; the summary tasks write the onward charge into the same
        // field.
        String Value = "0.00";
        if (userBalance > 0)
            Value = new DecimalFormat("0.00").format(userBalance);
        tvUserBalance.setText(userCurrencySign + " " + Value);

        // Selecting a button stores its text in opinion and the pack at the same index in
        // CommenUtil.CurrentSelecteddurationBean, which the Consult handler reads next.
        rdgDuration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                for (int j = 0; j < rdgDuration.getChildCount(); j++) {
                    RadioButton rdobtn = (RadioButton) rdgDuration.getChildAt(j);
                    if (rdobtn.getId() == i) {
                        opinion = rdobtn.getText().toString();
                        CommenUtil.CurrentSelecteddurationBean = ExpertDurationDetail.get(i);
                    }
                }
            }
        });
        tvConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (opinion != null) {

                    //  Check IsSufficient Balance for Phone , Video or Chat OR not
                    if (!CommenUtil.CurrentSelecteddurationBean.isUserHasSufficientBalance()) {
                        dialog.dismiss();
                        dialog.dismiss();
                        final Dialog dialog = new Dialog(NewExperProfileScreen.this);
                        dialog.requestWindowFeature(1);
                        dialog.setContentView(R.layout.newbalancenotvalid);
                        TextView heading = (TextView) dialog.findViewById(R.id.textView2);
                        heading.setTypeface(typefaceRegular);
                        TextView balanceValue = (TextView) dialog.findViewById(R.id.tvYouNeedBalance);
                        TextView tvNo = (TextView) dialog.findViewById(R.id.tvCancel);
                        tvNo.setTypeface(typefacBold);
                        TextView tvYes = (TextView) dialog.findViewById(R.id.tvSend);
                        tvYes.setTypeface(typefacBold);
                        balanceValue.setTypeface(typefaceRegular);
                        RelativeLayout relSend = (RelativeLayout) dialog.findViewById(R.id.relSend);
                        RelativeLayout relCancle = (RelativeLayout) dialog.findViewById(R.id.relCancel);
                        balanceValue.setText(Html.fromHtml("You need balance for at least 2 minutes to connect to " + ServiceConstants.DOCTOR_NAME));
                        relSend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                startActivity(new Intent(NewExperProfileScreen.this, WalletActivtiy.class));
                            }
                        });
                        relCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        // Affordable pack: Phone calls the expert through CallingAsync with the
                        // pack's SessionMetricsId; Video and Chat open NewConectingChatandVideo
                        // with that id and the tool name.
                        System.out.println("selectedTool-" + selectedTool);
                        dialog.dismiss();
                        if (selectedTool.equalsIgnoreCase("Phone")) {

                            if (cn.isConnectingToInternet())
                                new CallingAsync().execute(CommenUtil.CurrentSelecteddurationBean.getSessionMetricsId());
                            else
                                showSnackBar();

                        } else if (selectedTool.equalsIgnoreCase("Video") || selectedTool.equalsIgnoreCase("Chat")) {
                            if (cn.isConnectingToInternet()) {
                                Intent i = new Intent(NewExperProfileScreen.this, NewConectingChatandVideo.class);
                                i.putExtra("SessionMatrixId", CommenUtil.CurrentSelecteddurationBean.getSessionMetricsId());
                                i.putExtra("selectedTool", selectedTool);
                                startActivity(i);
                            } else {
                                showSnackBar();
                            }

                        }
                    }
                } else {
                    Toast.makeText(NewExperProfileScreen.this, "Please Select the Duration", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves CurrentSelecteddurationBean as it was; only
                // selectedConcultaionMode is cleared.
                dialog.dismiss();
                CommenUtil.selectedConcultaionMode = "";
            }
        });
        dialog.show();
    }


    /**
     * Shows the free consultation notice. Its only button dismisses it, and nothing is sent to the
     * server from here.
     */
    public void loadFreeConsultNowDialog() {


        final Dialog dialog = new Dialog(NewExperProfileScreen.this);
        opinion = null;
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.newfreeexpertprofileselectdurationformanidrawerscreendialog);
        dialog.setCancelable(true);
        TextView tvText = (TextView) dialog.findViewById(R.id.tvConsult);
        TextView heading = (TextView) dialog.findViewById(R.id.textView2);
        TextView freeText = (TextView) dialog.findViewById(R.id.tvFreeText);
        freeText.setTypeface(typefaceRegular);
        tvText.setTypeface(typefacBold);
        heading.setTypeface(typefacBold);
        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Anchored on relLightBackForFab, from which Snackbar looks up a parent layout to attach to.
     */
    private void showSnackBar() {
        Snackbar.make(relLightBackForFab, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Function for Animate Circular Plus Icon
     */
    public void animateFAB() {
        // Opening dims the page with relLightBackForFab, moves focus and taps from the details
        // layout to the overlay and relIner, swaps the icon to close and fades the entries in;
        // closing does the reverse.
        if (isFabOpen) {
            relLightBackForFab.setVisibility(View.GONE);
            scrollView.setSmoothScrollingEnabled(true);

            includeLAyoutExpertDetail.setFocusable(true);
            includeLAyoutExpertDetail.setClickable(true);
            relLightBackForFab.setFocusable(false);
            relLightBackForFab.setClickable(false);
            relIner.setFocusable(false);
            relIner.setClickable(false);
            fab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.plus_open));
            fab.startAnimation(rotate_backward);
            fab1.startAnimation(fab_close);
            fab5.startAnimation(fab_close);
            tv1.startAnimation(fab_close);
            fab2.startAnimation(fab_close);
            tv2.startAnimation(fab_close);
            fab3.startAnimation(fab_close);
            tv3.startAnimation(fab_close);
            fab4.startAnimation(fab_close);
            tv4.startAnimation(fab_close);
            tv5.startAnimation(fab_close);

            // View animations do not change a view's real state, so clicks are switched off
            // separately to keep faded-out buttons from taking taps.
            fab1.setClickable(false);
            fab5.setClickable(false);
            fab2.setClickable(false);
            fab3.setClickable(false);
            fab4.setClickable(false);
            isFabOpen = false;
        } else {
            scrollView.setSmoothScrollingEnabled(false);
            relLightBackForFab.setVisibility(View.VISIBLE);
            includeLAyoutExpertDetail.setFocusable(false);
            includeLAyoutExpertDetail.setClickable(false);
            relLightBackForFab.setFocusable(true);
            relLightBackForFab.setClickable(true);
            relIner.setFocusable(true);
            relIner.setClickable(true);
            fab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.close));
            fab.startAnimation(rotate_forward);
            fab1.startAnimation(fab_open);
            fab5.startAnimation(fab_open);
            tv1.startAnimation(fab_open);
            fab3.startAnimation(fab_open);
            tv3.startAnimation(fab_open);
            fab2.startAnimation(fab_open);
            tv2.startAnimation(fab_open);
            fab4.startAnimation(fab_open);
            tv4.startAnimation(fab_open);
            tv5.startAnimation(fab_open);
            fab1.setClickable(true);
            fab5.setClickable(true);
            fab2.setClickable(true);
            fab3.setClickable(true);
            fab4.setClickable(true);
            isFabOpen = true;
        }
    }


    /**
     * Animates v from 1 pixel to its full height. It measures v at the parent's exact width with
     * unlimited height to find that height, grows it each frame and ends at WRAP_CONTENT so later
     * content changes still resize it.
     */
    public static void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Starting at 1 rather than 0 gives the view a non-zero size as it becomes visible, so it
        // is drawn and the animation advances.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Example: target 300 pixels, halfway through gives 150; the last frame hands
                // sizing back to WRAP_CONTENT.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the framework the animation changes layout bounds, not only what is drawn.
                return true;
            }
        };


        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        // Example: 300 pixels at density 2.0 run for 150 ms; a view that measures 0 gets duration
        // 0 and jumps straight to its final state.
        v.startAnimation(a);
    }

    /**
     * Shrinks v from its current measured height to nothing and sets it GONE on the last frame.
     * Example: 240 pixels at density 3.0 run for 80 ms, and a quarter of the way through the
     * height is 240 - 60 = 180.
     */
    public static void collapse(final View v) {
        int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden rather than given height 0; expand resets
                // the height before showing it again.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Mirrors CommenUtil.DoctorNotifyMeWhenOnline onto relFab1's icon and label and into
     * CommenUtil.notification as on or off. GettingNotificationAsync reads that string to decide
     * whether a successful request turned notifications off or on.
     */
    public void loadNotificatioIcone() {
        fab1.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.check));
        if (CommenUtil.DoctorNotifyMeWhenOnline) {
            fab1.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.bell_on));
            tv1.setText(Html.fromHtml("Notify me when online (on)"));
            CommenUtil.notification = "on";
        } else {
            fab1.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.bell_off));
            tv1.setText(Html.fromHtml("Notify me when online (off)"));
            CommenUtil.notification = "off";
        }
    }

    /**
     * First profile load: fetches the expert summary with the stored token, puts the header, about
     * text, education, fees and per-minute charges into views and CommenUtil, then loads skills
     * and languages and redraws the menu entries. It also starts GettingTimeScheduleAsync for the
     * availability section.
     */
    class GetExpertsProfileSummary extends AsyncTask<String, String, String> {
        String url, token, response;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewExperProfileScreen.this);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            // Not cancelable: the spinner blocks the screen until the response arrives.
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... contactId) {
            try {
                token = Preferences.getREAL_TOKEN(NewExperProfileScreen.this);
                // The expert is chosen by the shared ServiceConstants.DOCTOR_ID; the user token
                // goes in a header.
                url = "https://ch.carelink.example/api/ExpertDetailV2/GetExpertSummaryById?expertId=" + ServiceConstants.DOCTOR_ID;
                response = ServiceProcessor.getServiceWithHeaderToken(NewExperProfileScreen.this, url, token);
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(NewExperProfileScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The schedule request starts before the body is parsed, so it runs for any
                    // non-null response, whatever the status code.
                    new GettingTimeScheduleAsync().execute();
                    System.out.println("RESULT::" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (CommenUtil.responseCode == 200) {
                        JSONObject jsonObject_Data = new JSONObject(jsonObject.getString("Data"));
                        String expertAboutText = jsonObject_Data.getString("ResumeText");

                        // These getBoolean and getString calls throw when a key is missing; the
                        // outer catch then reports it and skips the rest of the update.
                        IsChatAvailable = jsonObject_Data.getBoolean("IsChatAvailable");
                        IsVideoAvailable = jsonObject_Data.getBoolean("IsVideoAvailable");
                        IsPhoneAvailable = jsonObject_Data.getBoolean("IsPhoneAvailable");
                        FreeConsultation = jsonObject_Data.getBoolean("FreeConsultation");
                        // Free consultation experts have no onward price row.
                        if (FreeConsultation) {
                            onwardIcon.setVisibility(View.GONE);
                            RelativOnwards.setVisibility(View.GONE);
                        } else {
                            onwardIcon.setVisibility(View.VISIBLE);
                            RelativOnwards.setVisibility(View.VISIBLE);
                        }

                        tvAboutExpert.setText(expertAboutText);
                        // The about text is cut to three lines with a SHOW MORE link.
                        makeTextViewResizable(tvAboutExpert, 3, "SHOW MORE", true);
                        CommenUtil.IsFreeConsultation = jsonObject_Data.getBoolean("FirstFreeConsultation");
                        CommenUtil.DoctorIvrLoginStatus = jsonObject_Data.getBoolean("IvrLoginStatus");
                        CommenUtil.DoctorFirstName = jsonObject_Data.getString("FirstName");
                        CommenUtil.DoctorLastName = jsonObject_Data.getString("LastName");
                        ServiceConstants.DOCTOR_NAME = CommenUtil.DoctorFirstName + " " + CommenUtil.DoctorLastName;
                        // The image address is built from a fixed base plus the ProfileImage name,
                        // so it is never null at the check below.
                        profileImage = "http://images.carelink.example/expertimage/" + jsonObject_Data.getString("ProfileImage");
                        try {
                            if (profileImage != null) {
                                Picasso.with(NewExperProfileScreen.this).load(profileImage).placeholder(R.drawable.doctorimage).resize(80, 80).transform(new CircleTransform()).into(imgvDrImage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        CommenUtil.DoctorNotifyMeWhenOnline = jsonObject_Data.getBoolean("NotifyMeWhenOnline");
                        CommenUtil.DoctorStatus = jsonObject_Data.getString("OnlineStatus");
                        CommenUtil.MedicalRegNo = jsonObject_Data.getString("MedicalRegNo");
                        CommenUtil.DoctorDisplaySubCategory = jsonObject_Data.getString("DisplaySubCategory");
                        tvDoctorSpecialization.setText(Html.fromHtml(CommenUtil.DoctorDisplaySubCategory));
                        CommenUtil.RatingCount = jsonObject_Data.getInt("RatingCount");
                        tvRatingCount.setText(Html.fromHtml(CommenUtil.RatingCount + " Recommendations"));
                        JSONObject jsonObject_onwards = new JSONObject(jsonObject_Data.getString("OnwardChargeMoney"));
                        // Example: Value 199.5 formats to 199.50 and gives the currency sign,
                        // 199.50 and the Onwards string; a free consultation expert gets no
                        // Onwards suffix, and a value of 0 or less shows 0.00.
                        userBalance = jsonObject_onwards.getDouble("Value");
                        String Value = "0.00";
                        if (userBalance > 0) {
                            Value = new DecimalFormat("0.00").format(userBalance);
                        }
                        if (FreeConsultation) {
                            CommenUtil.OnwardChargeMoney = jsonObject_onwards.getString("CurrencySign") + " " + Value;
                        } else {
                            CommenUtil.OnwardChargeMoney = jsonObject_onwards.getString("CurrencySign") + " " + Value + " " + getResources().getString(R.string.Onwards);
                        }

                        tvConcultaionFee.setText(CommenUtil.OnwardChargeMoney);


                        // Each charge object arrives as JSON text with Value and CurrencySign and
                        // is parsed on its own; the per-minute values land in CommenUtil, where
                        // the free-call tap later zeroes them.
                        JSONObject jsonObject_PhoneCharges = new JSONObject(jsonObject_Data.getString("PhoneCharges"));
                        JSONObject jsonObjectVideoCharges = new JSONObject(jsonObject_Data.getString("VideoChargesPerMin"));
                        JSONObject jsonObject_ChatCharges = new JSONObject(jsonObject_Data.getString("ChatChargesPerMin"));
                        /**
                         *  Declare Phone Charges
                         *  Declare Video Charges
                         *  Declare Chat Charges
                         *  Currency Sign
                         */
                        CommenUtil.DoctorPhoneChargesMin = jsonObject_PhoneCharges.getDouble("Value");
                        CommenUtil.DoctorPhoneCurrencySign = jsonObject_PhoneCharges.getString("CurrencySign");

                        CommenUtil.DoctorVideoChargesMin = jsonObjectVideoCharges.getDouble("Value");
                        CommenUtil.DoctorVideoCurrencySign = jsonObjectVideoCharges.getString("CurrencySign");

                        CommenUtil.DoctorChatChargesMin = jsonObject_ChatCharges.getDouble("Value");
                        CommenUtil.DoctorChatCurrencySign = jsonObject_ChatCharges.getString("CurrencySign");


                        String ExperienceYears = jsonObject_Data.getString("ExperienceYears");
                        String SchoolName = jsonObject_Data.optString("SchoolName", "");
                        // optString returns the text null for a JSON null, so a null degree,
                        // school, college or registration hides that line and, except for the
                        // registration, its dot.
                        if (!(jsonObject_Data.optString("DegreeName", "").equalsIgnoreCase("null"))) {
                            tvDegree.setText(Html.fromHtml(jsonObject_Data.getString("DegreeName")));
                        } else {
                            tvDegree.setVisibility(View.GONE);
                            tvdot.setVisibility(View.GONE);
                        }
                        if (!(SchoolName.equalsIgnoreCase("null"))) {
                            tvExpertEducationFirst.setText(Html.fromHtml(jsonObject_Data.getString("SchoolName")));
                        } else {
                            tvExpertEducationFirst.setVisibility(View.GONE);
                            tvdot1.setVisibility(View.GONE);
                        }
                        if (!(jsonObject_Data.optString("CollegeName", "").equalsIgnoreCase("null"))) {
                            tvExpertEducationSecond.setText(Html.fromHtml(jsonObject_Data.getString("CollegeName")));
                        } else {
                            tvExpertEducationSecond.setVisibility(View.GONE);
                            tvdot2.setVisibility(View.GONE);
                        }
                        if (!(jsonObject_Data.optString("MedicalRegNo", "").equalsIgnoreCase("null"))) {
                            tvExpertRegistration.setText(CommenUtil.MedicalRegNo);
                        } else {
                            tvExpertRegistration.setVisibility(View.GONE);
                        }

                        String tvExperianceValue = ExperienceYears + " years experience";
                        tvExpertExperiance.setText(tvExperianceValue);
                        // A Java switch compares exactly, so only Online and Offline spelled this
                        // way match; any other value, such as Busy, gets the busy icon.
                        switch (CommenUtil.DoctorStatus) {
                            case "Online":
                                try {
                                    if (CommenUtil.IsFreeConsultation)
                                        freecall.setVisibility(View.VISIBLE);
                                    else
                                        freecall.setVisibility(View.GONE);

                                    imgvOnlineOfline.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.newonlineexpert));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;

                            case "Offline":
                                imgvOnlineOfline.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.newofflineexpert));
                                freecall.setVisibility(View.GONE);
                                break;

                            default:
                                freecall.setVisibility(View.GONE);
                                imgvOnlineOfline.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.busy_newexpert));
                        }

                        // Skills and languages are added before newloadExpertData redraws the menu
                        // for the status just read.
                        loadSkill(jsonObject_Data.getString("Skills"));
                        loadLanguage(jsonObject_Data.getString("LanguagesList"));
                        newloadExpertData();

                    } else {
                        if (jsonObject.has("Message")) {
                            Toast.makeText(NewExperProfileScreen.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewExperProfileScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    /********
     * Getting Doctor Time Availability asynctask
     **************/
    class GettingTimeScheduleAsync extends AsyncTask<String, String, String> {
        String url, token, response;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewExperProfileScreen.this);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... contactId) {
            try {
                // This request sends no user token; only the expert id selects the schedule.
                url = "https://ch.carelink.example/api/ExpertTimeAvailability/GetExpertTimeAvailability?expertId=" + ServiceConstants.DOCTOR_ID;
                response = ServiceProcessor.getServiceWithHeader(NewExperProfileScreen.this, url);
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(NewExperProfileScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {

                    JSONObject jsonObject = new JSONObject(result);

                    if (CommenUtil.responseCode == 200) {
                        // DailyTimeAvailabilityDtos is parsed here only to test for entries;
                        // loadTiming parses the same text again to fill the rows.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("DailyTimeAvailabilityDtos"));
                        if (jsonArray.length() > 0) {
                            try {
                                loadTiming(jsonObject.getString("DailyTimeAvailabilityDtos"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An empty schedule shows Availability on request instead of times.
                            notiming();
                        }
                    } else {
                        if (jsonObject.has("Message")) {
                            Toast.makeText(NewExperProfileScreen.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewExperProfileScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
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
     * Reloads the expert summary for the free consultation and notification flows
     */
    class GetExpertsProfileSummaryForFree extends AsyncTask<String, String, String> {
        String url, token, response;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewExperProfileScreen.this);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... contactId) {
            try {
                token = Preferences.getREAL_TOKEN(NewExperProfileScreen.this);
                url = "https://ch.carelink.example/api/ExpertDetailV2/GetExpertSummaryById?expertId=" + ServiceConstants.DOCTOR_ID;
                response = ServiceProcessor.getServiceWithHeaderToken(NewExperProfileScreen.this, url, token);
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(NewExperProfileScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    System.out.println("RESULT::" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (CommenUtil.responseCode == 200) {
                        JSONObject jsonObject_Data = new JSONObject(jsonObject.getString("Data"));
                        String expertAboutText = jsonObject_Data.getString("ResumeText");
                        IsChatAvailable = jsonObject_Data.getBoolean("IsChatAvailable");
                        IsVideoAvailable = jsonObject_Data.getBoolean("IsVideoAvailable");
                        IsPhoneAvailable = jsonObject_Data.getBoolean("IsPhoneAvailable");
                        FreeConsultation = jsonObject_Data.getBoolean("FreeConsultation");

                        if (FreeConsultation) {
                            onwardIcon.setVisibility(View.GONE);
                            RelativOnwards.setVisibility(View.GONE);
                        } else {
                            onwardIcon.setVisibility(View.VISIBLE);
                            RelativOnwards.setVisibility(View.VISIBLE);
                        }


                        tvAboutExpert.setText(expertAboutText);
                        makeTextViewResizable(tvAboutExpert, 3, "SHOW MORE", true);
                        CommenUtil.IsFreeConsultation = jsonObject_Data.getBoolean("FirstFreeConsultation");

                        CommenUtil.DoctorIvrLoginStatus= jsonObject_Data.getBoolean("IvrLoginStatus");
                        CommenUtil.DoctorFirstName = jsonObject_Data.getString("FirstName");
                        CommenUtil.DoctorLastName = jsonObject_Data.getString("LastName");
                        ServiceConstants.DOCTOR_NAME = CommenUtil.DoctorFirstName + " " + CommenUtil.DoctorLastName;
                        // ExpertProfileUrlParam feeds the share link in onOptionsItemSelected; no
                        // other code here sets it.
                        ServiceConstants.DOCTOR_PROFILE_LINK = jsonObject_Data.getString("ExpertProfileUrlParam");
                        profileImage = "http://images.carelink.example/expertimage/" + jsonObject_Data.getString("ProfileImage");
                        try {
                            if (profileImage != null) {
                                // NO_CACHE skips Picasso's memory cache, so a changed picture at
                                // the same address is fetched again.
                                Picasso.with(NewExperProfileScreen.this).load(profileImage).placeholder(R.drawable.doctorimage).memoryPolicy(MemoryPolicy.NO_CACHE).resize(80, 80).transform(new CircleTransform()).into(imgvDrImage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tvDrName.setText(ServiceConstants.DOCTOR_NAME);
                        CommenUtil.DoctorNotifyMeWhenOnline = jsonObject_Data.getBoolean("NotifyMeWhenOnline");
                        CommenUtil.DoctorStatus = jsonObject_Data.getString("OnlineStatus");
                        CommenUtil.MedicalRegNo = jsonObject_Data.getString("MedicalRegNo");
                        CommenUtil.DoctorDisplaySubCategory = jsonObject_Data.getString("DisplaySubCategory");
                        tvDoctorSpecialization.setText(Html.fromHtml(CommenUtil.DoctorDisplaySubCategory));
                        CommenUtil.RatingCount = jsonObject_Data.getInt("RatingCount");
                        tvRatingCount.setText(Html.fromHtml(CommenUtil.RatingCount + " Recommendations"));
                        JSONObject jsonObject_onwards = new JSONObject(jsonObject_Data.getString("OnwardChargeMoney"));
                        userBalance = jsonObject_onwards.getDouble("Value");
                        String Value = "0.00";
                        if (userBalance > 0) {
                            Value = new DecimalFormat("0.00").format(userBalance);
                        }
                        if (FreeConsultation) {
                            CommenUtil.OnwardChargeMoney = jsonObject_onwards.getString("CurrencySign") + " " + Value;
                        } else {
                            CommenUtil.OnwardChargeMoney = jsonObject_onwards.getString("CurrencySign") + " " + Value + " " + getResources().getString(R.string.Onwards);
                        }
                        tvConcultaionFee.setText(CommenUtil.OnwardChargeMoney);


                        JSONObject jsonObject_PhoneCharges = new JSONObject(jsonObject_Data.getString("PhoneCharges"));
                        JSONObject jsonObjectVideoCharges = new JSONObject(jsonObject_Data.getString("VideoChargesPerMin"));
                        JSONObject jsonObject_ChatCharges = new JSONObject(jsonObject_Data.getString("ChatChargesPerMin"));
                        /**
                         *  Declare Phone Charges
                         *  Declare Video Charges
                         *  Declare Chat Charges
                         *  Currency Sign
                         */
                        CommenUtil.DoctorPhoneChargesMin = jsonObject_PhoneCharges.getDouble("Value");
                        CommenUtil.DoctorPhoneCurrencySign = jsonObject_PhoneCharges.getString("CurrencySign");

                        CommenUtil.DoctorVideoChargesMin = jsonObjectVideoCharges.getDouble("Value");
                        CommenUtil.DoctorVideoCurrencySign = jsonObjectVideoCharges.getString("CurrencySign");

                        CommenUtil.DoctorChatChargesMin = jsonObject_ChatCharges.getDouble("Value");
                        CommenUtil.DoctorChatCurrencySign = jsonObject_ChatCharges.getString("CurrencySign");


                        String ExperienceYears = jsonObject_Data.getString("ExperienceYears");
                        String SchoolName = jsonObject_Data.optString("SchoolName", "");
                        if (!(jsonObject_Data.optString("DegreeName", "").equalsIgnoreCase("null"))) {
                            // Education lines get a leading dash and spaces here, unlike in the
                            // first load.
                            tvDegree.setText(Html.fromHtml("-    " + jsonObject_Data.getString("DegreeName")));
                        } else {
                            tvDegree.setVisibility(View.GONE);
                            tvdot.setVisibility(View.GONE);
                        }
                        if (!(SchoolName.equalsIgnoreCase("null"))) {
                            tvExpertEducationFirst.setText(Html.fromHtml("-    " + jsonObject_Data.getString("SchoolName")));
                        } else {
                            tvExpertEducationFirst.setVisibility(View.GONE);
                            tvdot1.setVisibility(View.GONE);
                        }
                        if (!(jsonObject_Data.optString("CollegeName", "").equalsIgnoreCase("null"))) {
                            tvExpertEducationSecond.setText(Html.fromHtml("-    " + jsonObject_Data.getString("CollegeName")));
                        } else {
                            tvExpertEducationSecond.setVisibility(View.GONE);
                            tvdot2.setVisibility(View.GONE);
                        }
                        if (!(jsonObject_Data.optString("MedicalRegNo", "").equalsIgnoreCase("null"))) {
                            tvExpertRegistration.setText(CommenUtil.MedicalRegNo);
                        } else {
                            tvExpertRegistration.setVisibility(View.GONE);
                        }

                        String tvExperianceValue = ExperienceYears + " years experience";
                        tvExpertExperiance.setText(tvExperianceValue);

                        switch (CommenUtil.DoctorStatus) {
                            case "Online":
                                try {
                                    if (CommenUtil.IsFreeConsultation)
                                        freecall.setVisibility(View.VISIBLE);
                                    else
                                        freecall.setVisibility(View.GONE);

                                    imgvOnlineOfline.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.newonlineexpert));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;

                            case "Offline":
                                imgvOnlineOfline.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.newofflineexpert));
                                freecall.setVisibility(View.GONE);
                                break;

                            default:
                                freecall.setVisibility(View.GONE);
                                imgvOnlineOfline.setImageDrawable(ContextCompat.getDrawable(NewExperProfileScreen.this, R.drawable.busy_newexpert));
                        }


                    } else {
                        if (jsonObject.has("Message")) {
                            Toast.makeText(NewExperProfileScreen.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewExperProfileScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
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
     * For Calling
     *
     * @Asynctask
     **/
    class CallingAsync extends AsyncTask<String, String, String> {
        String url, token, response;

        /**
         * No spinner is shown while the call request runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... contactId) {
            try {
                // Falls back to the splash token when no real token is stored.
                if (Preferences.getREAL_TOKEN(NewExperProfileScreen.this) != null) {
                    token = Preferences.getREAL_TOKEN(NewExperProfileScreen.this);
                } else {
                    token = Preferences.getSplash_TOKEN(NewExperProfileScreen.this);
                }
                // Starts the call with the doctor id and the SessionMetricsId passed as the first
                // execute argument.
                url = "https://ch.carelink.example/api/Call/MakeCallToExpertByUser?expertId=" + ServiceConstants.DOCTOR_ID + "&sessionMetricsId=" + contactId[0];
                response = ServiceProcessor.getServiceWithHeaderToken(NewExperProfileScreen.this, url, token);
                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                Toast.makeText(NewExperProfileScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // On success the body is not read; the user goes straight to
                    // NewThanksPageAfterCall with the doctor's name.
                    if (CommenUtil.responseCode == 200) {
                        System.out.println("SENDINF TO THANKS PAGE");
                        Intent i = new Intent(NewExperProfileScreen.this, NewThanksPageAfterCall.class);
                        i.putExtra("EXPERTNAME", ServiceConstants.DOCTOR_NAME);
                        startActivity(i);
                    } else {
                        // Only failures parse the body, showing its Message or else the
                        // technical-problem text.
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("Message")) {
                            Toast.makeText(NewExperProfileScreen.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewExperProfileScreen.this, getResources().getString(R.string.Some_technical_problem), Toast.LENGTH_SHORT).show();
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
     * For Before Call
     *
     * @Asynctask
     **/
    class Before_Call_select_session_Async extends AsyncTask<String, String, String> {
        String url, token, respons;
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewExperProfileScreen.this);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... contactId) {
            try {
                token = Preferences.getREAL_TOKEN(NewExperProfileScreen.this);
                url = "https://ch.carelink.example/api/ExpertSession/GetExpertSessionCharge?expertId=" + ServiceConstants.DOCTOR_ID;
                respons = ServiceProcessor.getServiceWithHeaderToken(NewExperProfileScreen.this, url, token);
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            if (result == null) {
                Toast.makeText(NewExperProfileScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The list is emptied for every non-null result, so packs from an earlier tool
                    // never mix with the current ones.
                    if (!ExpertDurationDetail.isEmpty()) {
                        ExpertDurationDetail.clear();
                    }

                    JSONObject jsonObject = new JSONObject(result);
                    if (CommenUtil.responseCode == 200) {

                        /*************UserBalance****************/

                        JSONObject jsonObject_USerBalace = new JSONObject(jsonObject.getString("UserBalance"));
                        // The balance is stored both here, for the consult dialog, and in
                        // CommenUtil.UserBalance.
                        userBalance = jsonObject_USerBalace.getDouble("Value");  /// USER balace Value
                        userCurrencySign = jsonObject_USerBalace.getString("CurrencySign");  /// USER balace Currency
                        CommenUtil.UserBalance = userBalance;
                        /**************Expertsessionchargelist************/
                        JSONObject jsonObject_Exprtsessionchargelist = new JSONObject(jsonObject.getString("ExpertSessionChargeList"));
                        // This overwrites the free consultation flag that the summary tasks stored
                        // earlier.
                        CommenUtil.IsFreeConsultation = jsonObject_Exprtsessionchargelist.getBoolean("IsFreeConsultation");

                        // Only the array for selectedTool is read. A missing array leaves the list
                        // empty and ConsultHide unchanged; an empty one shows the not available
                        // toast and sets ConsultHide, and the dialog still opens with no choices
                        // and no Consult button.
                        if (selectedTool.equalsIgnoreCase("Phone")) {

                            if (jsonObject_Exprtsessionchargelist.has("PhoneSessionCharges")) {
                                JSONArray jsonArray_Phone = new JSONArray(jsonObject_Exprtsessionchargelist.getString("PhoneSessionCharges"));
                                if (jsonArray_Phone.length() == 0) {
                                    Toast.makeText(NewExperProfileScreen.this, "This consultation is not available right now.", Toast.LENGTH_SHORT).show();
                                    CommenUtil.ConsultHide = true;
                                } else {
                                    CommenUtil.ConsultHide = false;
                                    for (int i = 0; i < jsonArray_Phone.length(); i++) {
                                        NewDurationPackBean expertDurationpackBean = new NewDurationPackBean();
                                        expertDurationpackBean.setTool("Phone");
                                        // Each charge becomes one pack: SessionType is its name,
                                        // and the raw Value is kept beside a two-decimal price, so
                                        // 7.5 gives 7.50 and 0 or less gives 0.00.
                                        expertDurationpackBean.setUserHasSufficientBalance(jsonArray_Phone.getJSONObject(i).getBoolean("UserHasSufficientBalance"));
                                        expertDurationpackBean.setSessionMetricsId(jsonArray_Phone.getJSONObject(i).getString("SessionMetricsId"));
                                        expertDurationpackBean.setPackName(jsonArray_Phone.getJSONObject(i).getString("SessionType"));
                                        JSONObject jsonObject_sessionCharge = new JSONObject(jsonArray_Phone.getJSONObject(i).getString("SessionCharge"));
                                        double sessionCharge = jsonObject_sessionCharge.getDouble("Value");
                                        String sessionChargeValue="0.00";
                                        if (sessionCharge>0){
                                            sessionChargeValue=  new DecimalFormat("0.00").format(sessionCharge);
                                        }
                                        expertDurationpackBean.setPrice(sessionChargeValue);
                                        expertDurationpackBean.setValue(sessionCharge);
                                        expertDurationpackBean.setCurrencySign(jsonObject_sessionCharge.getString("CurrencySign"));
                                        ExpertDurationDetail.add(expertDurationpackBean);
                                    }
                                }
                            }
                        } else if (selectedTool.equalsIgnoreCase("Video")) {

                            if (jsonObject_Exprtsessionchargelist.has("VideoSessionCharges")) {
                                JSONArray jsonArray_Video = new JSONArray(jsonObject_Exprtsessionchargelist.getString("VideoSessionCharges"));
                                if (jsonArray_Video.length() == 0) {
                                    Toast.makeText(NewExperProfileScreen.this, "This consultation is not available right now.", Toast.LENGTH_SHORT).show();
                                    CommenUtil.ConsultHide = true;
                                } else {
                                    CommenUtil.ConsultHide = false;
                                    for (int l = 0; l < jsonArray_Video.length(); l++) {
                                        NewDurationPackBean expertDurationpackBean = new NewDurationPackBean();
                                        expertDurationpackBean.setTool("Video");
                                        expertDurationpackBean.setUserHasSufficientBalance(jsonArray_Video.getJSONObject(l).getBoolean("UserHasSufficientBalance"));
                                        expertDurationpackBean.setSessionMetricsId(jsonArray_Video.getJSONObject(l).getString("SessionMetricsId"));
                                        expertDurationpackBean.setPackName(jsonArray_Video.getJSONObject(l).getString("SessionType"));
                                        JSONObject jsonObject_sessionCharge = new JSONObject(jsonArray_Video.getJSONObject(l).getString("SessionCharge"));
                                        double sessionCharge = jsonObject_sessionCharge.getDouble("Value");

                                        String sessionChargeValue="0.00";
                                        if (sessionCharge>0){
                                            sessionChargeValue=  new DecimalFormat("0.00").format(sessionCharge);
                                        }

                                        expertDurationpackBean.setPrice(sessionChargeValue);
                                        expertDurationpackBean.setValue(sessionCharge);
                                        expertDurationpackBean.setCurrencySign(jsonObject_sessionCharge.getString("CurrencySign"));
                                        ExpertDurationDetail.add(expertDurationpackBean);
                                    }
                                }
                            }
                        } else if (selectedTool.equalsIgnoreCase("Chat")) {

                            if (jsonObject_Exprtsessionchargelist.has("ChatSessionCharges")) {
                                JSONArray jsonArray_Chat = new JSONArray(jsonObject_Exprtsessionchargelist.getString("ChatSessionCharges"));
                                if (jsonArray_Chat.length() == 0) {
                                    Toast.makeText(NewExperProfileScreen.this, "This consultation is not available right now.", Toast.LENGTH_SHORT).show();
                                    CommenUtil.ConsultHide = true;
                                } else {
                                    CommenUtil.ConsultHide = false;
                                    for (int j = 0; j < jsonArray_Chat.length(); j++) {
                                        NewDurationPackBean expertDurationpackBean = new NewDurationPackBean();
                                        expertDurationpackBean.setTool("Chat");
                                        expertDurationpackBean.setUserHasSufficientBalance(jsonArray_Chat.getJSONObject(j).getBoolean("UserHasSufficientBalance"));
                                        expertDurationpackBean.setSessionMetricsId(jsonArray_Chat.getJSONObject(j).getString("SessionMetricsId"));
                                        expertDurationpackBean.setPackName(jsonArray_Chat.getJSONObject(j).getString("SessionType"));
                                        JSONObject jsonObject_sessionCharge = new JSONObject(jsonArray_Chat.getJSONObject(j).getString("SessionCharge"));
                                        double sessionCharge = jsonObject_sessionCharge.getDouble("Value");

                                        String sessionChargeValue="0.00";
                                        if (sessionCharge>0){
                                            sessionChargeValue=  new DecimalFormat("0.00").format(sessionCharge);
                                        }

                                        expertDurationpackBean.setPrice(sessionChargeValue);
                                        expertDurationpackBean.setValue(sessionCharge);
                                        expertDurationpackBean.setCurrencySign(jsonObject_sessionCharge.getString("CurrencySign"));
                                        ExpertDurationDetail.add(expertDurationpackBean);
                                    }
                                }
                            }
                        }
                        // The dialog opens for any 200 response, even when no pack was added.
                        loadConsultNowDialog();
                    } else {
                        if (jsonObject.has("Message")) {
                            Toast.makeText(NewExperProfileScreen.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewExperProfileScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open menu is closed first. Opened from a notification, the main page starts in a
        // fresh task that replaces the back stack; otherwise the normal back step runs, with
        // transition-aware finishing from Lollipop on.
        CommenUtil.isSendFromExpertProfile = false;
        if (isFabOpen) {
            animateFAB();
        } else {
            if (Notification) {
                startActivity(new Intent(NewExperProfileScreen.this, MainPageQualeTec.class).
                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).
                        putExtra("Notification", true));
                finish();
            } else {
                super.onBackPressed();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    supportFinishAfterTransition();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Request codes tie each permission request in onClick to its branch in
     * onRequestPermissionsResult; they only need to differ from one another.
     */
    private static final int CALL_PERMISSIONS1 = 225;
    private static final int CALL_PERMISSIONS3 = 227;
    private static final int CALL_PERMISSIONS5 = 228;
    private static final int CALL_PERMISSIONS_CHAT1 = 235;
    private static final int CALL_PERMISSIONS_CHAT3 = 237;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Five independent checks; a request code matches at most one of them.
        if (requestCode == CALL_PERMISSIONS1) {

            // CALL_PERMISSIONS1 asked for camera, audio and storage in that order, so all three
            // results must be granted.
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                if (cn.isConnectingToInternet()) {
                    if (CommenUtil.DoctorStatus.equalsIgnoreCase("Online")) {
                        if (cn.isConnectingToInternet()) {
                            // This callback already runs on the main thread, so runOnUiThread
                            // starts the task at once.
                            CommenUtil.Video = true;
                            selectedTool = "Video";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Before_Call_select_session_Async().execute();
                                }
                            });
                        } else {
                            Toast.makeText(NewExperProfileScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(NewExperProfileScreen.this, "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NewExperProfileScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        permissiondialog();
                    }
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                permissiondialog();
            }
        }


        // CALL_PERMISSIONS3 covers audio and storage, asked when the camera was already granted.
        if (requestCode == CALL_PERMISSIONS3) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (cn.isConnectingToInternet()) {
                    if (CommenUtil.DoctorStatus.equalsIgnoreCase("Online")) {
                        if (cn.isConnectingToInternet()) {
                            CommenUtil.Video = true;
                            selectedTool = "Video";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Before_Call_select_session_Async().execute();
                                }
                            });
                        } else {
                            Toast.makeText(NewExperProfileScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(NewExperProfileScreen.this, "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NewExperProfileScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                permissiondialog();
            }
        }


        // CALL_PERMISSIONS5 covers storage alone.
        if (requestCode == CALL_PERMISSIONS5) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (cn.isConnectingToInternet()) {
                    if (CommenUtil.DoctorStatus.equalsIgnoreCase("Online")) {
                        if (cn.isConnectingToInternet()) {
                            CommenUtil.Video = true;
                            selectedTool = "Video";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Before_Call_select_session_Async().execute();
                                }
                            });
                        } else {
                            Toast.makeText(NewExperProfileScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(NewExperProfileScreen.this, "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(NewExperProfileScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The settings dialog appears only when storage may no longer be asked for.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();
                }
            }
        }


        // Chat flow: camera and storage both granted; CommenUtil.Video is set false and Chat
        // chosen.
        if (requestCode == CALL_PERMISSIONS_CHAT1) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (cn.isConnectingToInternet()) {
                    if (CommenUtil.DoctorStatus.equalsIgnoreCase("Online")) {
                        CommenUtil.Video = false;
                        selectedTool = "Chat";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Before_Call_select_session_Async().execute();
                            }
                        });

                    } else {
                        Toast.makeText(NewExperProfileScreen.this, "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(NewExperProfileScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                    permissiondialog();
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                permissiondialog();

            }
        }

        // Storage alone, asked when the camera was already granted for chat.
        if (requestCode == CALL_PERMISSIONS_CHAT3) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (cn.isConnectingToInternet()) {
                    if (CommenUtil.DoctorStatus.equalsIgnoreCase("Online")) {
                        CommenUtil.Video = false;
                        selectedTool = "Chat";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Before_Call_select_session_Async().execute();
                            }
                        });

                    } else {

                        Toast.makeText(NewExperProfileScreen.this, "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(NewExperProfileScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();
                }
            }
        }
    }

    /**
     * Explains that permissions must be allowed in the system settings; OK only cancels the
     * dialog, and nothing is requested again.
     */
    public void permissiondialog() {
        final Dialog dialog = new Dialog(NewExperProfileScreen.this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.layout_dialog_bell_thanks);
        TextView heading = (TextView) dialog.findViewById(R.id.tvHeading);
        heading.setText(Html.fromHtml("PLEASE NOTE"));
        heading.setTypeface(typefacBold);
        TextView mesage = (TextView) dialog.findViewById(R.id.textView2);
        mesage.setTypeface(typefaceRegular);
        mesage.setText(" In order to use this feature, you must manually allow all app permissions. Go to Settings > App > Permissions > Allow.\n" +
                "You are required to do this because of the android version you are using.");
        TextView Ok = (TextView) dialog.findViewById(R.id.b_ok_thanks);
        Ok.setTypeface(typefacBold);
        Ok.setText(Html.fromHtml("OK"));
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Posts the expert id and the notify type passed to execute, Once or Always, with the user
     * token, then updates the notify me state according to CommenUtil.notification.
     */
    class GettingNotificationAsync extends AsyncTask<String, String, String> {
        String url, token, response;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewExperProfileScreen.this);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... contactId) {

            try {
                token = Preferences.getREAL_TOKEN(NewExperProfileScreen.this);
                url = "https://ch.carelink.example/api/UserTasksV2/ToggleNotifyMeWhenOnline";
                JSONObject ToggleNotifyMeWhenOnline = new JSONObject();
                ToggleNotifyMeWhenOnline.put("ExpertId", ServiceConstants.DOCTOR_ID);
                ToggleNotifyMeWhenOnline.put("NotifyType", contactId[0]);
                response = ServiceProcessor.postLoginRegisterService(NewExperProfileScreen.this, ToggleNotifyMeWhenOnline, url, token);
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            if (result == null) {
                Toast.makeText(NewExperProfileScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    if (CommenUtil.responseCode == 200) {

                        // CommenUtil.notification was on, so success means notifications are now
                        // off: the flags are cleared and the icon is redrawn.
                        if (CommenUtil.notification.equalsIgnoreCase("on")) {
                            Toast.makeText(NewExperProfileScreen.this, "Notification off for " + ServiceConstants.DOCTOR_NAME, Toast.LENGTH_SHORT).show();
                            CommenUtil.notification = "off";
                            CommenUtil.DoctorNotifyMeWhenOnline = false;
                            loadNotificatioIcone();
                        } else {
                            final Dialog dialog = new Dialog(NewExperProfileScreen.this);
                            dialog.requestWindowFeature(1);
                            dialog.setContentView(R.layout.layout_dialog_bell_thanks);

                            TextView tvHeading = (TextView) dialog.findViewById(R.id.tvHeading);
                            tvHeading.setTypeface(typefacBold);
                            tvHeading.setText("Notification");
                            TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
                            textView2.setTypeface(typefaceRegular);
                            textView2.setText("We will let you know by SMS when " + ServiceConstants.DOCTOR_NAME + " is online");
                            // This redraw runs before the flags below change, so relFab1 still
                            // shows off; the OK button's call redraws it as on.
                            loadNotificatioIcone();
                            CommenUtil.notification = "on";
                            CommenUtil.DoctorNotifyMeWhenOnline = true;
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            TextView b_ok_thanks = (TextView) dialog.findViewById(R.id.b_ok_thanks);
                            b_ok_thanks.setTypeface(typefacBold);
                            b_ok_thanks.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadNotificatioIcone();
                                    dialog.cancel();
                                }
                            });
                            dialog.show();
                        }

                    } else {
                        // Failure bodies are parsed for a Message in their own try, so a body that
                        // is not JSON is only reported.
                        try {
                            JSONObject temp = new JSONObject(result);
                            if (temp.has("Message")) {
                                Toast.makeText(NewExperProfileScreen.this, temp.getString("Message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(NewExperProfileScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            NewMyApplication.getInstance().trackException(e);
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
}
