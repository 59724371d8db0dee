/*
 * Shows one doctor's profile and starts a paid consultation from it. When online, init starts
 * GetExpertsProfileSummary, which fills the name, photo, specialization, education, registration,
 * skills and languages, and copies status and prices into static fields of CommenUtil and
 * ServiceConstants. Later, a permission result sets selectedTool and runs
 * Before_Call_select_session_Async, which rebuilds ExpertDurationDetail for that tool and opens
 * loadConsultNowDialog. Consult in that dialog either requests a phone call through CallingAsync
 * or opens the chat/video connecting screen. Every network task does its request in doInBackground
 * and updates views in onPostExecute, and most branch on the shared CommenUtil.responseCode rather
 * than on the parsed body.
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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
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
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewDurationPackBean;
import com.qualetec.R;
import com.pusher.client.Pusher;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;
import com.squareup.picasso.Picasso;

import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so RelativOnwards, header and imgvExpertLike share one onClick.
 * imgvExpertLike has no case of its own there, so its taps reach the default branch and do
 * nothing.
 */
public class NewExpertOfflineProfileScreen extends AppCompatActivity implements View.OnClickListener {

    private static final String INTRO_CARD = "fab";
    private static final String SHOWCASE_ID = "doctorprofilescreen";
    /**
     * Reassigned to the new dialog's RadioGroup each time loadConsultNowDialog runs, so it always
     * refers to the most recently built duration list.
     */
    RadioGroup rdgDuration;
    /**
     * Packs for the tool in selectedTool. Before_Call_select_session_Async clears and refills this
     * list just before it opens the consult dialog. The dialog then uses each pack's position as
     * its views' ids, so the list must not change while that dialog is open.
     */
    ArrayList<NewDurationPackBean> ExpertDurationDetail;
    Typeface typefacLighte, typefacBold;
    ImageView imgvDrImage, onwardIcon;
    LinearLayout linear, linearvLanguage, linearvSkill;
    double selectedPackValue = 0;
    /**
     * True means the section is collapsed and the next tap on its link expands it. Both start
     * true, so the first tap on SHOW MORE expands.
     */
    boolean skill = true, language = true;
    RadioButton rbchat, rbphone, rbvideo;
    Intent intent;
    RelativeLayout RelativOnwards;
    AppCompatTextView tvExpertLanguage1, tvExpertLanguage2,
            tvExpertSkil1, tvExpertSkil2, tvExpertEducationFirst, tvExpertEducationSecond, tvExpertRegistration,
            tvExpertExperiance, tvDegree;
    /**
     * Holds the text of the checked duration button. Each consult dialog resets it to null, and
     * Consult refuses to go on while it is still null.
     */
    String opinion = null;
    TextView tvdotSkil1, tvdotSkil2, tvSkillHeader, tvOk, tvRatingCount, tvdot, tvdot1, tvdot2, tvLanguageHeader, tvHeadingRegistration, tvAboutHeader, tvQualificationHeader, tvAllSkillExpert, tvDotLanguage2, tvAllLanguage, tvDrName, tvDoctorSpecialization;
    /**
     * ShowOnwards is taken from the summary's FreeConsultation flag. When it is true, the onward
     * icon is hidden and CommenUtil.OnwardChargeMoney is built without the Onwards suffix.
     */
    boolean checkStatus, loadFreeConsultNowDialog = false, ShowOnwards = true;
    /**
     * Created in onCreate before init runs, because init already calls isConnectingToInternet on
     * it.
     */
    ConnectionDetector cn;
    /**
     * Realtime client built from the PusherApiKey string resource and connected in onCreate.
     */
    Pusher pusher;
    AppCompatTextView tvAboutExpert;
    RelativeLayout relLightBackForFab;
    CollapsingToolbarLayout collapsingToolbar;
    CoordinatorLayout coordinata;
    RelativeLayout relvideo, includeLAyoutExpertDetail;
    NestedScrollView scrollView;
    ProgressBar progresVideo;
    private Boolean isFabOpen = false;
    String Type;
    /**
     * Built in onCreate from three string resources joined by single spaces.
     */
    String NotificationOffMessage;
    Typeface typefaceRegular;
    ImageView header;
    VideoView videvShowVideoHosptal;
    /**
     * Handed to the VideoView in init. Playback waits for a tap on relvideo and then for the
     * player's prepared callback.
     */
    String VideoURL = "http://www.androidbegin.com/tutorial/AndroidCommercial.3gp";
    Toolbar toolbar;
    /**
     * The summary tasks write this from OnwardChargeMoney. Before_Call_select_session_Async then
     * overwrites it with the wallet UserBalance before it opens the dialog that prints it.
     */
    double userBalance;
    AppCompatImageView imgvExpertLike;
    /**
     * Set from the UserBalance object in Before_Call_select_session_Async just before the consult
     * dialog that shows it is opened.
     */
    String userCurrencySign;
    /**
     * Compared ignoring case against Phone, Video and Chat. It selects which charge list is parsed
     * and what Consult does. Within this class only the permission results assign it, always to
     * Video or Chat.
     */
    String selectedTool;

    /**
     * Shortens a TextView to maxLine lines and ends it with a clickable expandText, or appends the
     * link to the full text. The work waits for the next layout pass, because line positions are
     * unknown until then. With viewMore true the link expands and the text is redrawn with SHOW
     * LESS; with false it collapses back to three lines with SHOW MORE.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // The first call saves the untouched text in the tag, and later calls leave it alone.
        // Toggling can therefore restore the full text instead of an already shortened copy.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        // getLayout() can be null before the view has been laid out, so the measuring happens
        // inside the global layout callback.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself at once so it runs one time per call. Otherwise each
                // setText below would start another layout and shorten the text again.
                obs.removeGlobalOnLayoutListener(this);

                // Zero keeps only the first line. No caller in this class passes zero; it uses 3
                // and -1.
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    // Without LinkMovementMethod, taps on the span added below would not reach its
                    // onClick.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The plain string set just above is read back and wrapped with the span, so
                    // the span offsets match the shown text exactly.
                    tv.setText(
                            addClickablePartTextViewResizable(tv.getText().toString(), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    // Reached when the text fills at least maxLine lines. For maxLine 3, if line
                    // index 2 ends at 120, then 120 - 9 + 1 = 112 characters stay, plus a space
                    // and SHOW MORE.
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(tv.getText().toString(), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Reached for -1 from the SHOW LESS path, or when the text is shorter than
                    // maxLine lines. The whole text stays and expandText follows it, so a two-line
                    // text with maxLine 3 still ends in SHOW MORE.
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // addClickablePartTextViewResizable never reads its maxLine parameter, so
                    // passing lineEndIndex here changes nothing.
                    tv.setText(
                            addClickablePartTextViewResizable(tv.getText().toString(), tv, lineEndIndex, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Returns a SpannableStringBuilder copy of strSpanned with a click span over the first
     * occurrence of spanableText. If the phrase is absent, the copy has no span. The span's click
     * swaps between the expanded and collapsed forms by calling makeTextViewResizable again.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final String strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // indexOf finds the first match. If the body text itself contains SHOW MORE before the
        // appended link, the span lands on that earlier copy.
        if (str.contains(spanableText)) {


            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    // A SHOW MORE link (viewMore true) restores the saved full text and calls back
                    // with -1. That reaches the branch that appends SHOW LESS after everything.
                    if (viewMore) {
                        // Setting the same layout params again asks for a new layout, which fires
                        // the listener the recursive call registers.
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "SHOW LESS", false);
                    } else {
                        // A SHOW LESS link restores the full text and shortens it back to three
                        // lines with a fresh SHOW MORE.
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
     * Order matters here: typefaces, cn and onwardIcon must exist before init uses them, and
     * collapsingToolbar exists only after init binds it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newexpertofflineexpertprofile);
        // These three typefaces are applied throughout init and the dialogs, so they are loaded
        // before anything else.
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

        // Connects the realtime client as soon as the screen is created. No handler is attached to
        // it in this class.
        pusher = new Pusher(this.getResources().getString(R.string.PusherApiKey));
        pusher.connect();

        intent = getIntent();

        cn = new ConnectionDetector(NewExpertOfflineProfileScreen.this);

        // Bound here rather than in init. It must exist before the summary task started by init
        // reaches onPostExecute and toggles its visibility.
        onwardIcon = (ImageView) findViewById(R.id.onwardIcon);
        // Allocated before any charge fetch can run, because Before_Call_select_session_Async
        // calls isEmpty and clear on it.
        ExpertDurationDetail = new ArrayList<NewDurationPackBean>();

        NotificationOffMessage = this.getResources().getString(R.string.Are_you_sure) + " "
                + this.getResources().getString(R.string.Doctor_Name) + " "
                + this.getResources().getString(R.string.next_Online);

        // Binds every view, wires listeners and, when online, starts the profile summary request.
        init();
        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));
        collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        collapsingToolbar.setTitle("About the doctor");
        collapsingToolbar.setCollapsedTitleTypeface(typefaceRegular);
        collapsingToolbar.setExpandedTitleTypeface(typefaceRegular);
        // A transparent expanded title means the title text shows only once the toolbar has
        // collapsed.
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(this, R.color.Transparent));
        collapsingToolbar.setCollapsedTitleTextColor(Color.rgb(255, 255, 255));

        // Expands or collapses the extra skill rows that loadSkill adds to linearvSkill, and flips
        // the link between SHOW MORE and SHOW LESS.
        tvAllSkillExpert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (skill) {
                    expand(linearvSkill);
                    skill = false;
                    tvAllSkillExpert.setText(Html.fromHtml("SHOW LESS"));
                } else {

                    collapse(linearvSkill);
                    skill = true;
                    tvAllSkillExpert.setText(Html.fromHtml("SHOW MORE"));
                }
            }
        });

        // Same toggle for the extra language rows in linearvLanguage, tracked by its own flag so
        // the two sections expand independently.
        tvAllLanguage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
    }

    /**
     * The screen view is tracked only when a connection is reported; otherwise a toast is shown
     * instead.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewExpertOfflineProfileScreen screen");
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // Cleared on every resume, and again in onBackPressed.
        CommenUtil.isSendFromExpertProfile = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Home behaves like the back button. The share item builds a plain-text message with a profile
     * deep link and the doctor's name. Every case then reaches super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                NewExpertOfflineProfileScreen.this.onBackPressed();
                break;
            case R.id.text_chat_icon:
                URL url = null;
                // This local intent shadows the field of the same name, so the launch intent kept
                // by onCreate is left alone.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                try {
                    // Uses ServiceConstants.DOCTOR_PROFILE_LINK. Only
                    // GetExpertsProfileSummaryForFree writes it in this class, so the link holds
                    // whatever value was last stored there.
                    url = new URL("https://YOUR_LINK_PREFIX.app.goo.gl/?link=https://www.healthdesk.example/profile/"
                            + ServiceConstants.DOCTOR_PROFILE_LINK + "&apn=com.oyehelp[&amv=10]]");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.setType("text/plain");
                // Also reads ServiceConstants.DOCTOR_NAME, which the summary task overwrites with
                // first and last name once it succeeds.
                String shareBody = "Consult " + ServiceConstants.DOCTOR_NAME
                        + "\n through HealthDesk - Simplifying Healthcare App. \nNo travel, No wait. Get a consultation in Real-Time!\nDownload the app \n "
                        + url;
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        NewExpertOfflineProfileScreen.this.getResources().getString(R.string.app_name));
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // createChooser makes the system show the app picker with the given title.
                startActivity(Intent.createChooser(intent, "Share via"));
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds views, applies typefaces, sets up the video and toolbar, and registers click
     * listeners. It ends by fetching the summary when online, or by showing the no-connection
     * snackbar.
     */
    public void init() {
        relvideo = (RelativeLayout) findViewById(R.id.relvideo);
        progresVideo = (ProgressBar) findViewById(R.id.progresVideo);
        videvShowVideoHosptal = (VideoView) findViewById(R.id.videvShowVideoHosptal);
        // Bound first because showSnackBar anchors on it, and the last step of init may already
        // call showSnackBar.
        relLightBackForFab = (RelativeLayout) findViewById(R.id.relLightBackForFab);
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
        // Shows a local placeholder until the summary task loads the real picture with Picasso.
        imgvDrImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.doctorimage));
        tvdotSkil1 = (TextView) findViewById(R.id.tvdotSkil1);
        tvdotSkil2 = (TextView) findViewById(R.id.tvdotSkil2);

        // The VideoView receives its media controller and source here, while playback starts from
        // the relvideo tap. The try block keeps a bad source from stopping the rest of init.
        try {
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videvShowVideoHosptal);
            Uri video = Uri.parse(VideoURL);
            videvShowVideoHosptal.setMediaController(mediaController);
            videvShowVideoHosptal.setVideoURI(video);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A tap shows the spinner and installs a prepared listener. Once the player is prepared,
        // the spinner is hidden and playback starts.
        relvideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                videvShowVideoHosptal.requestFocus();
                progresVideo.setVisibility(View.VISIBLE);
                videvShowVideoHosptal.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        progresVideo.setVisibility(View.GONE);
                        videvShowVideoHosptal.start();
                    }
                });
            }
        });

        toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        // The toolbar must be set as the support action bar before getSupportActionBar can return
        // it.
        setSupportActionBar(toolbar);
        toolbar.inflateMenu(R.menu.menu_main);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("About the doctor");

        }

        includeLAyoutExpertDetail = (RelativeLayout) findViewById(R.id.includeLAyoutExpertDetail);
        tvLanguageHeader = (TextView) findViewById(R.id.tvLanguageHeader);
        tvAboutHeader = (TextView) findViewById(R.id.tvAboutHeader);
        tvSkillHeader = (TextView) findViewById(R.id.tvSkillHeader);
        tvHeadingRegistration = (TextView) findViewById(R.id.tvHeadingRegistration);
        tvQualificationHeader = (TextView) findViewById(R.id.tvQualificationHeader);
        tvDrName = (TextView) findViewById(R.id.tvDrName);
        // Shows the name already in ServiceConstants.DOCTOR_NAME. The summary task replaces that
        // static with first and last name once it succeeds.
        tvDrName.setText(Html.fromHtml(ServiceConstants.DOCTOR_NAME));
        tvDoctorSpecialization = (TextView) findViewById(R.id.tvDoctorSpecialization);
        tvRatingCount = (TextView) findViewById(R.id.tvRatingCount);
        tvExpertRegistration = (AppCompatTextView) findViewById(R.id.tvExpertRegistration);

        RelativOnwards = (RelativeLayout) findViewById(R.id.RelativOnwards);

        // Making the detail panel clickable means it consumes taps, so they do not pass through to
        // the views behind it.
        includeLAyoutExpertDetail.setFocusable(true);
        includeLAyoutExpertDetail.setClickable(true);

        tvExpertEducationFirst = (AppCompatTextView) findViewById(R.id.tvExpertEducationFirst);
        tvDegree = (AppCompatTextView) findViewById(R.id.tvDegree);
        tvDegree.setTypeface(typefaceRegular);
        tvExpertEducationSecond = (AppCompatTextView) findViewById(R.id.tvExpertEducationSecond);
        tvExpertSkil1 = (AppCompatTextView) findViewById(R.id.tvExpertSkil1);
        tvExpertSkil2 = (AppCompatTextView) findViewById(R.id.tvExpertSkil2);
        tvExpertLanguage1 = (AppCompatTextView) findViewById(R.id.tvExpertLanguage1);
        tvExpertLanguage2 = (AppCompatTextView) findViewById(R.id.tvExpertLanguage2);
        tvAboutExpert = (AppCompatTextView) findViewById(R.id.tvAboutExpert);
        tvExpertExperiance = (AppCompatTextView) findViewById(R.id.tvExpertExperiance);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        linearvLanguage = (LinearLayout) findViewById(R.id.linearvLanguage);
        tvAllLanguage = (TextView) findViewById(R.id.tvAllLanguage);
        tvAllSkillExpert = (TextView) findViewById(R.id.tvAllSkillExpert);

        linearvSkill = (LinearLayout) findViewById(R.id.linearvSkill);

        imgvExpertLike = (AppCompatImageView) findViewById(R.id.imgvExpertLike);
        header = (ImageView) findViewById(R.id.header);

        // Typefaces and the header listener sit in one try block. A failure stops the remaining
        // steps in that block but not the rest of init.
        try {
            tvAboutExpert.setTypeface(typefaceRegular);
            tvExpertLanguage2.setTypeface(typefaceRegular);
            tvExpertLanguage1.setTypeface(typefaceRegular);
            tvExpertSkil2.setTypeface(typefaceRegular);
            tvExpertSkil1.setTypeface(typefaceRegular);
            tvExpertEducationSecond.setTypeface(typefaceRegular);
            tvExpertEducationFirst.setTypeface(typefaceRegular);
            tvExpertRegistration.setTypeface(typefaceRegular);
            tvRatingCount.setTypeface(typefaceRegular);
            tvDoctorSpecialization.setTypeface(typefaceRegular);
            tvDrName.setTypeface(typefaceRegular);


            tvQualificationHeader.setTypeface(typefacBold);
            tvHeadingRegistration.setTypeface(typefacBold);
            tvSkillHeader.setTypeface(typefacBold);
            tvAboutHeader.setTypeface(typefacBold);
            tvLanguageHeader.setTypeface(typefacBold);
            tvExpertExperiance.setTypeface(typefaceRegular);
            tvAllSkillExpert.setTypeface(typefaceRegular);
            tvAllLanguage.setTypeface(typefaceRegular);

            header.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // RelativOnwards and header both lead to NewOnwardsScreen through onClick.
        imgvExpertLike.setOnClickListener(this);
        RelativOnwards.setOnClickListener(this);
        // The summary is requested only when a connection is reported; otherwise the user gets the
        // snackbar and the profile keeps its layout defaults.
        if (cn.isConnectingToInternet()) {
            new GetExpertsProfileSummary().execute();
        } else {
            showSnackBar();
        }

    }

    /**
     * Fills the skill section from a JSON array string. The first two entries go into the two
     * fixed TextViews. Each later entry inflates a row into linearvSkill, hidden behind the SHOW
     * MORE toggle. Example: four skills fill both fixed slots, add two rows and show the toggle
     * link.
     */
    public void loadSkill(String SkillList) {
        try {

            JSONArray languageArray = new JSONArray(SkillList);

            if (languageArray.length() > 0) {

                // The toggle appears only when more than two skills exist, the point at which rows
                // are added to linearvSkill.
                if (languageArray.length() <= 2) {
                    tvAllSkillExpert.setVisibility(View.GONE);
                } else {
                    tvAllSkillExpert.setVisibility(View.VISIBLE);
                }

                // With one skill, the second slot and its dot are removed from the layout
                // entirely, not just left blank.
                if (languageArray.length() == 1) {
                    tvExpertSkil2.setVisibility(View.GONE);
                    tvdotSkil2.setVisibility(View.GONE);
                }
                for (int i = 0; i < languageArray.length(); i++) {

                    if (i == 0) {

                        tvExpertSkil1.setVisibility(View.VISIBLE);
                        tvExpertSkil1.setText(languageArray.get(i).toString());
                    } else if (i == 1) {
                        tvdotSkil2.setVisibility(View.VISIBLE);
                        tvExpertSkil2.setVisibility(View.VISIBLE);
                        tvExpertSkil2.setText(languageArray.get(i).toString());
                    } else {
                        // Inflated with a null parent, so the row gets its size from the
                        // WRAP_CONTENT params passed to addView.
                        LinearLayout.LayoutParams LayoutParameters = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        LayoutInflater inflater = LayoutInflater.from(this);
                        View addview = inflater.inflate(R.layout.newexpertprofileskillayout, null);

                        TextView tvExpertSkill = (TextView) addview.findViewById(R.id.tvExpertSkill);
                        tvExpertSkill.setTypeface(typefaceRegular);
                        tvExpertSkill.setTextSize(14);
                        tvExpertSkill.setTextColor(ContextCompat.getColor(this, R.color.ClickeFaules));
                        tvExpertSkill.setText(languageArray.get(i).toString());
                        linearvSkill.addView(addview, LayoutParameters);

                    }

                }
            } else {
                // An empty list keeps the first dot and makes both slots INVISIBLE, so they still
                // take up space.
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
     * Same layout rules as loadSkill, applied to the language section. Extra entries use the skill
     * row layout inside linearvLanguage. Unlike loadSkill, the fixed slots are not made visible
     * here. An empty list shows a single dash.
     */
    public void loadLanguage(String LanguageList) {
        try {

            JSONArray languageArray = new JSONArray(LanguageList);

            if (languageArray.length() > 0) {

                if (languageArray.length() <= 2) {
                    tvAllLanguage.setVisibility(View.GONE);
                } else {
                    tvAllLanguage.setVisibility(View.VISIBLE);
                }

                // With one language, the second slot and its separating dot are removed.
                if (languageArray.length() == 1) {
                    tvExpertLanguage2.setVisibility(View.GONE);
                    tvDotLanguage2.setVisibility(View.GONE);
                }
                for (int i = 0; i < languageArray.length(); i++) {

                    if (i == 0) {

                        tvExpertLanguage1.setText(languageArray.get(i).toString());

                    } else if (i == 1) {
                        tvExpertLanguage2.setText(languageArray.get(i).toString());

                    } else {
                        LinearLayout.LayoutParams LayoutParameters = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        LayoutInflater inflater = LayoutInflater.from(this);
                        View addview = inflater.inflate(R.layout.newexpertprofileskillayout, null);

                        TextView tvExpertSkill = (TextView) addview.findViewById(R.id.tvExpertSkill);
                        tvExpertSkill.setTypeface(typefaceRegular);
                        tvExpertSkill.setTextColor(ContextCompat.getColor(this, R.color.ClickeFaules));
                        tvExpertSkill.setTextSize(14);
                        tvExpertSkill.setText(languageArray.get(i).toString());
                        linearvLanguage.addView(addview, LayoutParameters);

                    }

                }
            } else {
                // An empty list hides the toggle and second slot and shows a dash in the first
                // slot, so the section never looks blank.
                tvAllLanguage.setVisibility(View.GONE);
                tvExpertLanguage2.setVisibility(View.GONE);
                tvExpertLanguage1.setText("-");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RelativOnwards and header have the same action: open NewOnwardsScreen when online, else show
     * the snackbar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.RelativOnwards:
                if (cn.isConnectingToInternet()) {
                    startActivity(new Intent(this, NewOnwardsScreen.class));
                } else {
                    showSnackBar();
                }
                break;

            case R.id.header:
                if (cn.isConnectingToInternet()) {
                    startActivity(new Intent(this, NewOnwardsScreen.class));
                } else {
                    showSnackBar();
                }
                break;

            default:
                break;

        }

    }

    /**
     * Snackbar.make is given relLightBackForFab and finds a suitable parent layout starting from
     * that view.
     */
    private void showSnackBar() {

        Snackbar snackBar = Snackbar.make(relLightBackForFab, "No Internet Connection", Snackbar.LENGTH_SHORT);
        snackBar.show();

    }

    /**
     * Animates a view from height 1 up to its natural height at about 1dp per ms. When the
     * animation ends, the height becomes WRAP_CONTENT so the view can follow later changes in its
     * content.
     */
    public static void expand(final View v) {
        // Measures at the parent's exact width with unbounded height to find the height the
        // content needs. The parent must already have a width.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Example: a natural height of 300px at density 2.0 gives a 150 ms animation.
        final int targtetHeight = v.getMeasuredHeight();

        // Starting at 1 pixel lets the view become VISIBLE without showing its full height for a
        // frame before the animation shrinks it.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame sets a fraction of the target; at interpolatedTime 0.5 with a 300px
                // target the height is 150.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targtetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targtetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks a view from its last measured height to zero, then marks it GONE. The height left in
     * its layout params is overwritten the next time expand runs.
     */
    public static void collapse(final View v) {
        // Uses the size from the last measure pass. A view that was never measured reports 0,
        // which gives a zero-length animation.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view becomes GONE instead of being given height 0, so it also
                // stops taking part in layout.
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
     * Shows a cancelable dialog whose Consult button only dismisses it, and clears opinion like
     * the paid dialog does.
     */
    public void loadFreeConsultNowDialog() {
        final Dialog dialog = new Dialog(this);
        opinion = null;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.newfreeexpertprofileselectdurationformanidrawerscreendialog);
        dialog.setCancelable(true);
        TextView tvConsult = (TextView) dialog.findViewById(R.id.tvConsult);
        TextView tvSend = (TextView) dialog.findViewById(R.id.textView2);
        TextView tvFreeText = (TextView) dialog.findViewById(R.id.tvFreeText);
        tvFreeText.setTypeface(typefaceRegular);
        tvConsult.setTypeface(typefacBold);
        tvSend.setTypeface(typefacBold);
        tvConsult.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Builds the duration picker from ExpertDurationDetail: a price label in linearValue and a
     * radio button in rdgDuration for each pack. Consult checks the chosen pack's balance flag and
     * then starts a phone call, opens the chat/video screen, or offers the wallet. It must run
     * after ExpertDurationDetail, userBalance and userCurrencySign are filled, which
     * Before_Call_select_session_Async does just before calling it.
     */
    public void loadConsultNowDialog() {
        final Dialog dialog = new Dialog(this);
        opinion = null;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.newexpertprofileselectdurationformanidrawerscreendialog);
        // Not cancelable, so the user has to leave through Consult or Cancel.
        dialog.setCancelable(false);
        TextView tvSend = (TextView) dialog.findViewById(R.id.textView2);
        TextView tvUserBalance = (TextView) dialog.findViewById(R.id.tvUserBalance);
        TextView tvWaletText = (TextView) dialog.findViewById(R.id.tvWaletText);
        tvWaletText.setTypeface(typefaceRegular);
        tvUserBalance.setTypeface(typefaceRegular);
        tvSend.setTypeface(typefacBold);

        rdgDuration = (RadioGroup) dialog.findViewById(R.id.rdgDuration);
        LinearLayout llv = (LinearLayout) dialog.findViewById(R.id.linearValue);
        // Labels and buttons are added at the same index into two parallel containers, so each
        // price lines up with its pack name row by row.
        for (int i = 0; i < ExpertDurationDetail.size(); i++) {
            TextView tvDytetVal = new TextView(NewExpertOfflineProfileScreen.this);
            final RadioButton rb = new RadioButton(this);
            tvDytetVal.setTypeface(typefaceRegular);
            tvDytetVal.setHeight(60);
            tvDytetVal.setGravity(Gravity.CENTER);
            tvDytetVal.setTextColor(ContextCompat.getColor(this, R.color.HintTextColor));
            // A pack named Free Consultation (any case) is labelled FREE instead of its formatted
            // price.
            if (ExpertDurationDetail.get(i).getPackName()
                    .equalsIgnoreCase("Free Consultation")) {
                tvDytetVal.setText("FREE");
            } else {
                // Otherwise the label is the currency sign, a space and the two-decimal price
                // string the charge task stored, such as a sign followed by 12.50.
                tvDytetVal
                        .setText(Html.fromHtml(ExpertDurationDetail.get(i).getCurrencySign() + " "
                                + ExpertDurationDetail.get(i).getPrice()));
            }
            rb.setHeight(60);
            rb.setTypeface(typefaceRegular);
            rb.setTextColor(ContextCompat.getColor(this, R.color.HintTextColor));
            rb.setButtonDrawable(ContextCompat.getDrawable(this, R.drawable.button_radio));
            rb.setGravity(Gravity.CENTER | Gravity.LEFT);
            // Quick consult (any case) gets a per-minute note after its name; other packs show the
            // name alone.
            if (ExpertDurationDetail.get(i).getPackName().equalsIgnoreCase("Quick consult")) {
                rb.setText(Html.fromHtml(ExpertDurationDetail.get(i).getPackName() + "\n(charged per min)"));
            } else {
                rb.setText(Html.fromHtml(ExpertDurationDetail.get(i).getPackName()));
            }
            // the view id doubles as the index into ExpertDurationDetail
            tvDytetVal.setId(i);
            rb.setId(i);

            // Both rows use the DurationTag dimension for height, which keeps the price column and
            // the radio column aligned.
            LinearLayout.LayoutParams LayoutParameters = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.DurationTag));
            LinearLayout.LayoutParams rdbLayoutParameters = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.DurationTag));
            llv.addView(tvDytetVal, LayoutParameters);
            rdgDuration.addView(rb, rdbLayoutParameters);

        }

        TextView tvConsult = (TextView) dialog.findViewById(R.id.tvConsult);
        tvConsult.setTypeface(typefacBold);
        // ConsultHide is set true by the charge task when the chosen tool has no packs, so in that
        // case only Cancel remains.
        if (CommenUtil.ConsultHide) {
            tvConsult.setVisibility(View.GONE);
        } else {
            tvConsult.setVisibility(View.VISIBLE);
        }
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        tvCancel.setTypeface(typefacBold);
        // Worked example for "0.00": 12.5 shows as "12.50", 0.75 as "0.75", and a zero or negative
        // balance as "0.00".
        String netPayableAmount = "0.00";
        if (userBalance > 0) {
            DecimalFormat form = new DecimalFormat("0.00");
            netPayableAmount = form.format(userBalance);
        }
        // Prints the currency sign from the charge response before the formatted balance.
        tvUserBalance.setText(userCurrencySign + " " + netPayableAmount);

        // On every check change, it finds the button with the checked id and keeps its text and
        // matching bean for the Consult handler.
        rdgDuration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup rdgDuration, int checkedId) {

                for (int i = 0; i < rdgDuration.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) rdgDuration.getChildAt(i);
                    if (rb.getId() == checkedId) {
                        opinion = rb.getText().toString();
                        // The bean goes into the static CommenUtil.CurrentSelecteddurationBean,
                        // which is what the Consult handler reads.
                        CommenUtil.CurrentSelecteddurationBean = ExpertDurationDetail.get(checkedId);

                    }
                }
            }
        });
        tvConsult.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Nothing happens beyond a toast until a duration is chosen, because opinion stays
                // null until a button is checked.
                if (opinion != null) {

                    // The per-pack UserHasSufficientBalance flag from the server decides between
                    // starting the session and showing the wallet prompt; the shown balance plays
                    // no part.
                    if (CommenUtil.CurrentSelecteddurationBean.isUserHasSufficientBalance()) {
                        System.out.println("selectedTool-" + selectedTool);
                        dialog.dismiss();
                        // Phone sends the chosen pack's SessionMetricsId to CallingAsync, which
                        // asks the server to place the call.
                        if (selectedTool.equalsIgnoreCase("Phone")) {
                            if (cn.isConnectingToInternet()) {
                                new CallingAsync().execute(
                                        CommenUtil.CurrentSelecteddurationBean.getSessionMetricsId());
                            } else {
                                showSnackBar();
                            }
                        } else if (selectedTool.equalsIgnoreCase("Video")
                                || selectedTool.equalsIgnoreCase("Chat")) {
                            // Video and Chat both open NewConectingChatandVideo with the session
                            // id and the tool name as extras.
                            if (cn.isConnectingToInternet()) {
                                Intent intent = new Intent(NewExpertOfflineProfileScreen.this,
                                        NewConectingChatandVideo.class);
                                intent.putExtra("SessionMatrixId",
                                        CommenUtil.CurrentSelecteddurationBean.getSessionMetricsId());
                                intent.putExtra("selectedTool", selectedTool);

                                startActivity(intent);
                            } else {
                                showSnackBar();
                            }
                        }

                    } else {
                        dialog.dismiss();
                        dialog.dismiss();
                        // Offers a choice between adding money and closing. The message names the
                        // doctor and asks for balance for at least two minutes.
                        final Dialog balanceDialog = new Dialog(NewExpertOfflineProfileScreen.this);

                        balanceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        balanceDialog.setContentView(R.layout.newbalancenotvalid);
                        TextView tvBeFreeEnter =  (TextView) balanceDialog.findViewById(R.id.textView2);
                        tvBeFreeEnter.setTypeface(typefaceRegular);
                        TextView tvYouNeedBalance = (TextView) balanceDialog.findViewById(R.id.tvYouNeedBalance);

                        TextView cancel = (TextView) balanceDialog.findViewById(R.id.tvCancel);
                        cancel.setTypeface(typefacBold);
                        TextView tvSend = (TextView) balanceDialog.findViewById(R.id.tvSend);
                        tvSend.setTypeface(typefacBold);
                        tvYouNeedBalance.setTypeface(typefaceRegular);
                        RelativeLayout relSend =  (RelativeLayout) balanceDialog.findViewById(R.id.relSend);
                        RelativeLayout relCancel =  (RelativeLayout) balanceDialog.findViewById(R.id.relCancel);

                        tvYouNeedBalance.setText(
                                Html.fromHtml(
                                        "You need balance for at least 2 minutes to connect to " + ServiceConstants.DOCTOR_NAME));

                        relSend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                balanceDialog.dismiss();
                                // Opens the wallet screen. This screen stays in place underneath,
                                // so the user can return to it afterwards.
                                startActivity(new Intent(NewExpertOfflineProfileScreen.this, WalletActivtiy.class));

                            }
                        });
                        relCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                balanceDialog.dismiss();

                            }
                        });

                        balanceDialog.show();
                    }
                } else {
                    Toast.makeText(NewExpertOfflineProfileScreen.this, "Please Select the Duration",
                            Toast.LENGTH_SHORT).show();

                }

            }
        });

        // Cancel also clears CommenUtil.selectedConcultaionMode to an empty string.
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                CommenUtil.selectedConcultaionMode = "";

            }
        });

        dialog.show();

    }

    /**
     * Clears the shared flag and finishes directly, without calling super.
     */
    @Override
    public void onBackPressed() {
        CommenUtil.isSendFromExpertProfile = false;
        this.finish();
    }

    /**
     * Handles permission results for five request codes. Codes 225, 227 and 228 need three, two
     * and one granted entries and lead to Video. Codes 235 and 237 need two and one and lead to
     * Chat. After a grant, the doctor must be Online before the charge fetch runs. Other outcomes
     * may show permissiondialog, depending on what shouldShowRequestPermissionRationale reports.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 225 proceeds only when the first three results are all granted.
        if (requestCode == 225) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                if (cn.isConnectingToInternet()) {
                    // DoctorStatus comes from OnlineStatus in the summary response. Any other
                    // value ends in the busy toast.
                    if (CommenUtil.DoctorStatus.equalsIgnoreCase("Online")) {
                        if (cn.isConnectingToInternet()) {
                            CommenUtil.Video = true;
                            selectedTool = "Video";
                            // AsyncTask.execute must be called on the main thread. runOnUiThread
                            // runs the Runnable at once when the caller is already there.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    new Before_Call_select_session_Async().execute();
                                }
                            });
                        } else {
                            Toast.makeText(NewExpertOfflineProfileScreen.this, "No Internet Connection",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(NewExpertOfflineProfileScreen.this,
                                "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NewExpertOfflineProfileScreen.this, "No Internet Connection",
                            Toast.LENGTH_SHORT).show();
                }
            } else {

                // For 225, the settings note appears when rationale is false for CAMERA, or true
                // for CAMERA but false for RECORD_AUDIO. It also appears when both are true and
                // WRITE_EXTERNAL_STORAGE is false. When all three are true, nothing is shown.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {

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

        }
        // Code 227 needs the first two results granted and then follows the same Video path as
        // 225.
        if (requestCode == 227) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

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
                            Toast.makeText(NewExpertOfflineProfileScreen.this, "No Internet Connection",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(NewExpertOfflineProfileScreen.this,
                                "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NewExpertOfflineProfileScreen.this, "No Internet Connection",
                            Toast.LENGTH_SHORT).show();
                }
            } else {

                // For 227, the note appears unless RECORD_AUDIO rationale is true and
                // WRITE_EXTERNAL_STORAGE rationale is also true.
                if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {

                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        permissiondialog();
                    }

                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();
                }

            }

        }
        // Code 228 needs only the first result granted before taking the Video path.
        if (requestCode == 228) {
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
                            Toast.makeText(NewExpertOfflineProfileScreen.this, "No Internet Connection",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(NewExpertOfflineProfileScreen.this,
                                "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NewExpertOfflineProfileScreen.this, "No Internet Connection",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // For 228, the note appears only when WRITE_EXTERNAL_STORAGE rationale is false.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();
                }
            }

        }

        // Code 235 needs the first two results granted and switches to Chat with CommenUtil.Video
        // false. This path has a single connectivity check.
        if (requestCode == 235) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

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
                        Toast.makeText(NewExpertOfflineProfileScreen.this,
                                "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NewExpertOfflineProfileScreen.this, "No Internet Connection",
                            Toast.LENGTH_SHORT).show();
                }
            } else {

                // For 235, the note is skipped only when CAMERA and WRITE_EXTERNAL_STORAGE both
                // report rationale true.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        permissiondialog();
                    }

                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();
                }
            }

        }
        // Code 237 needs only the first result granted and then takes the same Chat path as 235.
        if (requestCode == 237) {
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
                        Toast.makeText(NewExpertOfflineProfileScreen.this,
                                "Doctor is busy on another consultation", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NewExpertOfflineProfileScreen.this, "No Internet Connection",
                            Toast.LENGTH_SHORT).show();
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
     * Tells the user to allow permissions by hand in system settings. OK cancels the dialog and
     * does nothing else.
     */
    public void permissiondialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_bell_thanks);

        TextView tvHeading = (TextView) dialog.findViewById(R.id.tvHeading);
        tvHeading.setText(Html.fromHtml("PLEASE NOTE"));
        tvHeading.setTypeface(typefacBold);
        TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
        textView2.setTypeface(typefaceRegular);
        textView2.setText(
                " In order to use this feature, you must manually allow all app permissions. Go to Settings > App > Permissions > Allow.\nYou are required to do this because of the android version you are using.");

        TextView ok = (TextView) dialog.findViewById(R.id.b_ok_thanks);
        ok.setTypeface(typefacBold);
        ok.setText(Html.fromHtml("OK"));

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Posts the stored token to the refresh endpoint. On status 200 it saves the returned token
     * and reloads the profile through GetExpertsProfileSummaryForFree. Unlike the other tasks, its
     * spinner can be cancelled.
     */
    private class Login_RefreshTokenAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewExpertOfflineProfileScreen.this);
            try {
                // The ProgressDialog is shown first and then its content is replaced with
                // progress_item_center on a transparent window background, so only that custom
                // spinner appears.
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            String url = null;
            JSONObject para = new JSONObject();
            try {
                url = "https://api.healthdesk.example/api/TokenOps/RefreshToken";
                // The request body is a JSON object whose Token field holds the stored real token.
                para.put("Token", Preferences.getREAL_TOKEN(NewExpertOfflineProfileScreen.this));
                response = ServiceProcessor.postService(NewExpertOfflineProfileScreen.this, para, url);
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (result != null) {

                try {

                    JSONObject jobj = new JSONObject(result);
                    // Data is parsed before the status check, so a response without Data ends in
                    // the catch even when it carries a Message.
                    JSONObject jObject_data = new JSONObject(jobj.getString("Data"));

                    if (CommenUtil.responseCode == 200) {
                        System.out.println("USER TOKEN-REFRESHED");
                        if (jObject_data.getString("Token") != null) {
                            // The new token must be stored before the summary task starts, because
                            // that task reads it from Preferences for its header.
                            Preferences.setREAL_TOKEN(NewExpertOfflineProfileScreen.this,
                                    jObject_data.getString("Token"));
                            new GetExpertsProfileSummaryForFree().execute();
                        }
                    } else {
                        if (jobj.has("Message")) {
                            Toast.makeText(NewExpertOfflineProfileScreen.this, jobj.getString("Message"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(NewExpertOfflineProfileScreen.this,
                        getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Loads the same expert summary as GetExpertsProfileSummary and fills the profile views. It
     * also stores ServiceConstants.DOCTOR_PROFILE_LINK, sets the name view and puts a dash prefix
     * on education lines. It does not load skills or languages and does not start the schedule
     * task. In this class it runs after a token refresh.
     */
    class GetExpertsProfileSummaryForFree extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String url, response, token;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewExpertOfflineProfileScreen.this);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                token = Preferences.getREAL_TOKEN(NewExpertOfflineProfileScreen.this);
                // The expert is chosen by the static ServiceConstants.DOCTOR_ID, not by anything
                // in the launch intent.
                url = "https://api.healthdesk.example/api/ExpertDetailV2/GetExpertSummaryById?expertId=" + ServiceConstants.DOCTOR_ID;
                response = ServiceProcessor.getServiceWithHeaderToken(NewExpertOfflineProfileScreen.this, url, token);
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
                Toast.makeText(NewExpertOfflineProfileScreen.this,
                        getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();

            } else {
                try {
                    System.out.println("RESULT::"+result);
                    JSONObject jobj = new JSONObject(result);
                    // Success depends on the shared CommenUtil.responseCode. Any other value
                    // toasts the server's Message or the generic retry text.
                    if (CommenUtil.responseCode == 200) {
                        JSONObject jObject_data = new JSONObject(jobj.getString("Data"));
                        String aboutUs = jObject_data.getString("ResumeText");
                        // getBoolean throws if FreeConsultation is missing, and that aborts the
                        // rest of this block through the catch.
                        ShowOnwards = jObject_data.getBoolean("FreeConsultation");
                        if (ShowOnwards) {
                            onwardIcon.setVisibility(View.GONE);
                        } else {
                            onwardIcon.setVisibility(View.VISIBLE);
                        }

                        tvAboutExpert.setText(aboutUs);
                        // The resume text is set first so the three-line SHOW MORE trim can
                        // measure it on the next layout pass.
                        makeTextViewResizable(tvAboutExpert, 3, "SHOW MORE", true);
                        CommenUtil.IsFreeConsultation = jObject_data.getBoolean("FirstFreeConsultation");
                        CommenUtil.DoctorIvrLoginStatus = jObject_data.getBoolean("IvrLoginStatus");
                        CommenUtil.DoctorFirstName = jObject_data.getString("FirstName");
                        CommenUtil.DoctorLastName = jObject_data.getString("LastName");
                        // Rebuilds the static display name from the two parts, with one space
                        // between them, for the share text, dialogs and later screens.
                        ServiceConstants.DOCTOR_NAME = CommenUtil.DoctorFirstName + " " + CommenUtil.DoctorLastName;

                        // The link stored here is what the share menu item puts into its deep
                        // link.
                        ServiceConstants.DOCTOR_PROFILE_LINK = jObject_data.getString("ExpertProfileUrlParam");
                        String strProfileImage = "http://images.healthdesk.example/expertimage/" + jObject_data.getString("ProfileImage");
                        if (strProfileImage != null) {
                            try {
                                Picasso picassoProfileImage = Picasso.with(NewExpertOfflineProfileScreen.this);
                                // Picasso loads the image asynchronously, keeps the local
                                // placeholder meanwhile, scales it to 80 by 80 and applies
                                // CircleTransform before setting it on imgvDrImage.
                                picassoProfileImage.load(strProfileImage).placeholder(R.drawable.doctorimage).resize(80, 80).transform(new CircleTransform())
                                        .into(imgvDrImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        tvDrName.setText(ServiceConstants.DOCTOR_NAME);

                        CommenUtil.DoctorNotifyMeWhenOnline = jObject_data.getBoolean("NotifyMeWhenOnline");
                        CommenUtil.DoctorStatus = jObject_data.getString("OnlineStatus");
                        CommenUtil.MedicalRegNo = jObject_data.getString("MedicalRegNo");
                        CommenUtil.DoctorDisplaySubCategory = jObject_data.getString("DisplaySubCategory");
                        tvDoctorSpecialization.setText(Html.fromHtml(CommenUtil.DoctorDisplaySubCategory));
                        CommenUtil.RatingCount = jObject_data.getInt("RatingCount");
                        tvRatingCount.setText(Html.fromHtml(CommenUtil.RatingCount + " Recommendations"));

                        // OnwardChargeMoney is a nested object. getString returns its JSON text,
                        // which is then parsed again into its own JSONObject.
                        JSONObject jsnUSerBalance = new JSONObject(jObject_data.getString("OnwardChargeMoney"));
                        userBalance = jsnUSerBalance.getDouble("Value");
                        // Example: a Value of 250 becomes 250.00. Zero or a negative amount leaves
                        // 0.00.
                        String WalletBalanceforCall = "0.00";
                        if (userBalance > 0) {
                            DecimalFormat form = new DecimalFormat("0.00");
                            WalletBalanceforCall = form.format(userBalance);
                        }
                        // The Onwards string is appended only when the doctor is not marked for
                        // free consultation.
                        if (ShowOnwards) {
                            CommenUtil.OnwardChargeMoney = jsnUSerBalance.getString("CurrencySign") + " "
                                    + WalletBalanceforCall;
                        } else {
                            CommenUtil.OnwardChargeMoney = jsnUSerBalance.getString("CurrencySign") + " "
                                    + WalletBalanceforCall + " "
                                    + NewExpertOfflineProfileScreen.this.getResources().getString(R.string.Onwards);
                        }

                        // The per-minute prices for phone, video and chat, with their currency
                        // signs, are copied into CommenUtil statics for other screens to read.
                        JSONObject jsnOnlinePhone = new JSONObject(jObject_data.getString("PhoneCharges"));
                        JSONObject jsnOnlineVideo = new JSONObject(jObject_data.getString("VideoChargesPerMin"));
                        JSONObject jsnOnlineChat = new JSONObject(jObject_data.getString("ChatChargesPerMin"));
                        CommenUtil.DoctorPhoneChargesMin = jsnOnlinePhone.getDouble("Value");
                        CommenUtil.DoctorPhoneCurrencySign = jsnOnlinePhone.getString("CurrencySign");
                        CommenUtil.DoctorVideoChargesMin = jsnOnlineVideo.getDouble("Value");
                        CommenUtil.DoctorVideoCurrencySign = jsnOnlineVideo.getString("CurrencySign");
                        CommenUtil.DoctorChatChargesMin = jsnOnlineChat.getDouble("Value");
                        CommenUtil.DoctorChatCurrencySign = jsnOnlineChat.getString("CurrencySign");

                        String experience = jObject_data.getString("ExperienceYears");
                        // optString falls back to an empty string when a key is missing. On
                        // Android, a JSON null reads back as the text null, which the checks below
                        // test for.
                        String schoolName = jObject_data.optString("SchoolName", "");
                        String degreeName = jObject_data.optString("DegreeName", "");
                        String collegeName = jObject_data.optString("CollegeName", "");
                        String MedicalRegNo = jObject_data.optString("MedicalRegNo", "");

                        // A null degree hides both the text and its bullet dot, so no empty row
                        // remains.
                        if (!degreeName.equalsIgnoreCase("null")) {
                            // In this task the education values are shown after a dash and four
                            // spaces.
                            tvDegree.setText(Html.fromHtml("-    " + jObject_data.getString("DegreeName")));
                        } else {
                            tvDegree.setVisibility(View.GONE);
                            tvdot.setVisibility(View.GONE);
                        }
                        if (!schoolName.equalsIgnoreCase("null")) {
                            tvExpertEducationFirst.setText(Html.fromHtml("-    " + jObject_data.getString("SchoolName")));
                        } else {
                            tvExpertEducationFirst.setVisibility(View.GONE);
                            tvdot1.setVisibility(View.GONE);
                        }

                        if (!collegeName.equalsIgnoreCase("null")) {
                            tvExpertEducationSecond.setText(Html.fromHtml("-    " + jObject_data.getString("CollegeName")));
                        } else {
                            tvExpertEducationSecond.setVisibility(View.GONE);
                            tvdot2.setVisibility(View.GONE);

                        }

                        if (!MedicalRegNo.equalsIgnoreCase("null")) {
                            // Shows CommenUtil.MedicalRegNo, which getString filled above. The
                            // optString copy only decides whether the row is hidden.
                            tvExpertRegistration.setText(CommenUtil.MedicalRegNo);
                        } else {
                            tvExpertRegistration.setVisibility(View.GONE);
                        }
                        // ExperienceYears is used as given, so a value of 5 shows as 5 years
                        // experience.
                        String expertExperience = experience + " years experience";

                        tvExpertExperiance.setText(expertExperience);
                    } else {
                        if (jobj.has("Message")) {
                            Toast.makeText(NewExpertOfflineProfileScreen.this, jobj.getString("Message"),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewExpertOfflineProfileScreen.this,
                                    getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT)
                                    .show();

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
     * Asks the server to call the expert for one session, with the SessionMetricsId as the single
     * parameter. It shows no spinner. On success it opens NewThanksPageAfterCall with the doctor's
     * name.
     */
    class CallingAsync extends AsyncTask<String, String, String> {

        String url, response, token;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Uses the real token when one is stored and otherwise the splash token.
                if (Preferences.getREAL_TOKEN(NewExpertOfflineProfileScreen.this) != null) {
                    token = Preferences.getREAL_TOKEN(NewExpertOfflineProfileScreen.this);
                } else {
                    token = Preferences.getSplash_TOKEN(NewExpertOfflineProfileScreen.this);
                }
                // params[0] is the SessionMetricsId of the pack picked in the consult dialog.
                url = "https://api.healthdesk.example/api/Call/MakeCallToExpertByUser?expertId=" + ServiceConstants.DOCTOR_ID
                        + "&sessionMetricsId=" + params[0];

                response = ServiceProcessor.getServiceWithHeaderToken(NewExpertOfflineProfileScreen.this, url, token);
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
                Toast.makeText(NewExpertOfflineProfileScreen.this,
                        getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // On status 200 the body is not parsed at all. Only failures are read for a
                    // Message.
                    if (CommenUtil.responseCode == 200) {
                        System.out.println("SENDINF TO THANKS PAGE");
                        Intent i = new Intent(NewExpertOfflineProfileScreen.this, NewThanksPageAfterCall.class);
                        i.putExtra("EXPERTNAME", ServiceConstants.DOCTOR_NAME);
                        startActivity(i);

                    } else {
                        // A non-JSON failure body ends in the catch, so no toast appears in that
                        // case.
                        JSONObject jobj = new JSONObject(result);
                        if (jobj.has("Message")) {
                            Toast.makeText(NewExpertOfflineProfileScreen.this,
                                    jobj.getString("Message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewExpertOfflineProfileScreen.this,
                                    getResources().getString(R.string.Some_technical_problem), Toast.LENGTH_SHORT)
                                    .show();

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
     * Fetches the wallet balance and the session charge lists for the doctor, rebuilds
     * ExpertDurationDetail for the tool in selectedTool and opens loadConsultNowDialog. Every
     * permission path that passes its checks ends here.
     */
    class Before_Call_select_session_Async extends AsyncTask<String, String, String> {
        String respons, url, token;
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewExpertOfflineProfileScreen.this);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                token = Preferences.getREAL_TOKEN(NewExpertOfflineProfileScreen.this);
                url = "https://api.healthdesk.example/api/ExpertSession/GetExpertSessionCharge?expertId="
                        + ServiceConstants.DOCTOR_ID;
                respons = ServiceProcessor.getServiceWithHeaderToken(NewExpertOfflineProfileScreen.this, url,
                        token);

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
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(NewExpertOfflineProfileScreen.this,
                        getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();

            } else {
                try {
                    // The old packs are cleared before the response is parsed, so even a failed
                    // fetch leaves the list empty.
                    if (!ExpertDurationDetail.isEmpty()) {
                        ExpertDurationDetail.clear();
                    }

                    JSONObject jobj = new JSONObject(result);
                    if (CommenUtil.responseCode == 200) {

                        // This local String shadows the userBalance field, so the field is written
                        // through the qualified NewExpertOfflineProfileScreen.this.
                        String userBalance = jobj.getString("UserBalance");
                        JSONObject jsnUSerBalance = new JSONObject(userBalance);
                        NewExpertOfflineProfileScreen.this.userBalance = jsnUSerBalance.getDouble("Value");
                        userCurrencySign = jsnUSerBalance.getString("CurrencySign");
                        // The balance is also copied into CommenUtil.UserBalance for use outside
                        // this screen.
                        CommenUtil.UserBalance = NewExpertOfflineProfileScreen.this.userBalance;

                        JSONObject object = new JSONObject(jobj.getString("ExpertSessionChargeList"));
                        // The IsFreeConsultation value from the charge list overwrites the
                        // FirstFreeConsultation value the summary stored.
                        CommenUtil.IsFreeConsultation = object.getBoolean("IsFreeConsultation");

                        // Only the list for the current tool is read. Example: with Video
                        // selected, the phone and chat lists are ignored.
                        if (selectedTool.equalsIgnoreCase("Phone")) {
                            if (object.has("PhoneSessionCharges")) {

                                JSONArray array = new JSONArray(object.getString("PhoneSessionCharges"));
                                // An empty list shows a toast and sets ConsultHide, so the dialog
                                // that still opens shows no packs and no Consult button.
                                if (array.length() == 0) {
                                    Toast.makeText(NewExpertOfflineProfileScreen.this, "This consultation is not available right now.",
                                            Toast.LENGTH_SHORT).show();
                                    CommenUtil.ConsultHide = true;
                                } else {
                                    CommenUtil.ConsultHide = false;

                                    for (int i = 0; i < array.length(); i++) {
                                        // Each charge entry becomes one bean holding the tool,
                                        // balance flag, session id, pack name, formatted and raw
                                        // price, and currency sign.
                                        NewDurationPackBean bean = new NewDurationPackBean();
                                        bean.setTool("Phone");

                                        bean.setUserHasSufficientBalance(
                                                array.getJSONObject(i).getBoolean("UserHasSufficientBalance"));
                                        bean.setSessionMetricsId(array.getJSONObject(i).getString("SessionMetricsId"));
                                        bean.setPackName(array.getJSONObject(i).getString("SessionType"));
                                        JSONObject jsnObject = new JSONObject(
                                                array.getJSONObject(i).getString("SessionCharge"));
                                        double price = jsnObject.getDouble("Value");
                                        // Worked example for "0.00": 12.5 becomes "12.50" and 0.5
                                        // becomes "0.50". Zero or negative prices are shown as
                                        // "0.00", while setValue keeps the raw number.
                                        if (price > 0) {
                                            DecimalFormat form = new DecimalFormat("0.00");
                                            bean.setPrice(form.format(price));
                                        } else {
                                            bean.setPrice("0.00");
                                        }
                                        // setValue keeps the unformatted double, while setPrice
                                        // holds the display string.
                                        bean.setValue(price);
                                        bean.setCurrencySign(jsnObject.getString("CurrencySign"));
                                        ExpertDurationDetail.add(bean);
                                    }

                                }

                            }
                        } else if (selectedTool.equalsIgnoreCase("Video")) {
                            // Same parsing for video packs, tagged with the tool name Video.
                            if (object.has("VideoSessionCharges")) {

                                JSONArray array = new JSONArray(object.getString("VideoSessionCharges"));
                                if (array.length() == 0) {
                                    Toast.makeText(NewExpertOfflineProfileScreen.this, "This consultation is not available right now.",
                                            Toast.LENGTH_SHORT).show();
                                    CommenUtil.ConsultHide = true;
                                } else {
                                    CommenUtil.ConsultHide = false;

                                    for (int i = 0; i < array.length(); i++) {
                                        NewDurationPackBean bean = new NewDurationPackBean();
                                        bean.setTool("Video");
                                        bean.setUserHasSufficientBalance(
                                                array.getJSONObject(i).getBoolean("UserHasSufficientBalance"));
                                        bean.setSessionMetricsId(array.getJSONObject(i).getString("SessionMetricsId"));
                                        bean.setPackName(array.getJSONObject(i).getString("SessionType"));
                                        JSONObject jsnObject = new JSONObject(
                                                array.getJSONObject(i).getString("SessionCharge"));
                                        double price = jsnObject.getDouble("Value");
                                        if (price > 0) {
                                            DecimalFormat form = new DecimalFormat("0.00");
                                            bean.setPrice(form.format(price));
                                        } else {
                                            bean.setPrice("0.00");
                                        }
                                        bean.setValue(price);
                                        bean.setCurrencySign(jsnObject.getString("CurrencySign"));
                                        ExpertDurationDetail.add(bean);
                                    }

                                }

                            }

                        } else if (selectedTool.equalsIgnoreCase("Chat")) {
                            // Same parsing for chat packs, tagged Chat. Prices use the same
                            // two-decimal rule as in the phone branch.
                            if (object.has("ChatSessionCharges")) {

                                JSONArray array = new JSONArray(object.getString("ChatSessionCharges"));
                                if (array.length() == 0) {
                                    Toast.makeText(NewExpertOfflineProfileScreen.this, "This consultation is not available right now.",
                                            Toast.LENGTH_SHORT).show();
                                    CommenUtil.ConsultHide = true;
                                } else {
                                    CommenUtil.ConsultHide = false;

                                    for (int i = 0; i < array.length(); i++) {
                                        NewDurationPackBean bean = new NewDurationPackBean();
                                        bean.setTool("Chat");
                                        bean.setUserHasSufficientBalance(
                                                array.getJSONObject(i).getBoolean("UserHasSufficientBalance"));
                                        bean.setSessionMetricsId(array.getJSONObject(i).getString("SessionMetricsId"));
                                        bean.setPackName(array.getJSONObject(i).getString("SessionType"));
                                        JSONObject jsnObject = new JSONObject(
                                                array.getJSONObject(i).getString("SessionCharge"));
                                        double price = jsnObject.getDouble("Value");

                                        if (price > 0) {
                                            DecimalFormat form = new DecimalFormat("0.00");
                                            bean.setPrice(form.format(price));
                                        } else {
                                            bean.setPrice("0.00");
                                        }

                                        bean.setValue(price);
                                        bean.setCurrencySign(jsnObject.getString("CurrencySign"));
                                        ExpertDurationDetail.add(bean);
                                    }

                                }

                            }

                        }
                        // The dialog opens whenever the status is 200, even if the selected tool's
                        // key is absent. In that case ConsultHide keeps whatever value it had
                        // before.
                        loadConsultNowDialog();

                    } else {
                        if (jobj.has("Message")) {
                            Toast.makeText(NewExpertOfflineProfileScreen.this, jobj.getString("Message"),
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(NewExpertOfflineProfileScreen.this,
                                    getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT)
                                    .show();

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
     * Toggles the server flag that notifies the user when the doctor comes online. params[0]
     * carries the notify type. The result flips CommenUtil.notification between on and off and
     * mirrors it into DoctorNotifyMeWhenOnline.
     */
    class GettingNotificationAsync extends AsyncTask<String, String, String> {

        private ProgressDialog dialog;
        String url, response, token;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewExpertOfflineProfileScreen.this);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                token = Preferences.getREAL_TOKEN(NewExpertOfflineProfileScreen.this);
                // The notify type passed by the caller goes straight into the query string.
                url = "https://api.healthdesk.example/api/UserTasks/ToggleNotifyMeWhenOnline?expertId=" + ServiceConstants.DOCTOR_ID
                        + "&notifyType=" + params[0];
                response = ServiceProcessor.getServiceWithHeaderToken(NewExpertOfflineProfileScreen.this, url, token);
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
                Toast.makeText(NewExpertOfflineProfileScreen.this,
                        getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    if (CommenUtil.responseCode == 200) {

                        // The local state decides the message. If it was on, the user sees a toast
                        // and the flag becomes off; otherwise a confirmation dialog appears and
                        // the flag becomes on.
                        if (CommenUtil.notification.equalsIgnoreCase("on")) {
                            Toast.makeText(NewExpertOfflineProfileScreen.this,
                                    "Notification off for " + ServiceConstants.DOCTOR_NAME, Toast.LENGTH_SHORT)
                                    .show();
                            CommenUtil.notification = "off";
                            CommenUtil.DoctorNotifyMeWhenOnline = false;

                        } else {
                            final Dialog dialog2 = new Dialog(NewExpertOfflineProfileScreen.this);
                            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog2.setContentView(R.layout.layout_dialog_bell_thanks);

                            TextView tvHeading = (TextView) dialog2.findViewById(R.id.tvHeading);
                            tvHeading.setTypeface(typefacBold);
                            tvHeading.setText("Notification");
                            TextView textView2 = (TextView) dialog2.findViewById(R.id.textView2);
                            textView2.setTypeface(typefaceRegular);
                            textView2.setText(
                                    "We will let you know by SMS when " + ServiceConstants.DOCTOR_NAME + " is online");
                            CommenUtil.notification = "on";
                            CommenUtil.DoctorNotifyMeWhenOnline = true;
                            if (dialog2 != null && dialog2.isShowing()) {
                                dialog2.dismiss();
                            }
                            TextView ok = (TextView) dialog2.findViewById(R.id.b_ok_thanks);
                            ok.setTypeface(typefacBold);

                            ok.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    dialog2.cancel();
                                }
                            });
                            dialog2.show();
                        }
                        System.out.println("result :" + result);
                    } else {
                        try {
                            JSONObject de = new JSONObject(result);
                            if (de.has("Message")) {
                                Toast.makeText(NewExpertOfflineProfileScreen.this, de.getString("Message"),
                                        Toast.LENGTH_SHORT).show();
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
     * Requests the doctor's daily availability without a token header. On status 200 it parses the
     * DailyTimeAvailabilityDtos array; failures show the server Message or the generic retry
     * toast.
     */
    class GettingTimeScheduleAsync extends AsyncTask<String, String, String> {

        private ProgressDialog dialog;
        String url, response, token;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewExpertOfflineProfileScreen.this);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                url = "https://api.healthdesk.example/api/ExpertTimeAvailability/GetExpertTimeAvailability?expertId=" + ServiceConstants.DOCTOR_ID;
                // getServiceWithHeader is given no token, unlike the other requests in this class.
                response = ServiceProcessor.getServiceWithHeader(NewExpertOfflineProfileScreen.this, url);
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
                Toast.makeText(NewExpertOfflineProfileScreen.this,
                        getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {


                    JSONObject jobj = new JSONObject(result);
                    if (CommenUtil.responseCode == 200) {
                        // The array is parsed but not stored, so on success nothing on screen
                        // changes. A missing or non-array field ends in the catch.
                        new JSONArray(jobj.getString("DailyTimeAvailabilityDtos"));
                    } else {
                        if (jobj.has("Message")) {
                            Toast.makeText(NewExpertOfflineProfileScreen.this, jobj.getString("Message"),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewExpertOfflineProfileScreen.this,
                                    getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT)
                                    .show();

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
     * First profile load, started from init. It fills every profile view and the CommenUtil
     * statics, then skills and languages, and starts GettingTimeScheduleAsync before parsing. A
     * missing required field stops the fill at that point, so later sections, skills and languages
     * last of all, may stay unfilled.
     */
    class GetExpertsProfileSummary extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String url, response, token;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewExpertOfflineProfileScreen.this);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                token = Preferences.getREAL_TOKEN(NewExpertOfflineProfileScreen.this);
                url = "https://api.healthdesk.example/api/ExpertDetailV2/GetExpertSummaryById?expertId=" + ServiceConstants.DOCTOR_ID;
                response = ServiceProcessor.getServiceWithHeaderToken(NewExpertOfflineProfileScreen.this, url, token);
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
                Toast.makeText(NewExpertOfflineProfileScreen.this,
                        getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();

            } else {
                try {
                    // The schedule request starts on any non-null result, before the status check
                    // and before this body is parsed.
                    new GettingTimeScheduleAsync().execute();
                    System.out.println("RESULT::" + result);
                    JSONObject jobj = new JSONObject(result);
                    if (CommenUtil.responseCode == 200) {
                        JSONObject jObject_data = new JSONObject(jobj.getString("Data"));
                        String aboutUs = jObject_data.getString("ResumeText");
                        ShowOnwards = jObject_data.getBoolean("FreeConsultation");
                        if (ShowOnwards) {
                            onwardIcon.setVisibility(View.GONE);
                        } else {
                            onwardIcon.setVisibility(View.VISIBLE);
                        }

                        tvAboutExpert.setText(aboutUs);
                        makeTextViewResizable(tvAboutExpert, 3, "SHOW MORE", true);
                        CommenUtil.IsFreeConsultation = jObject_data.getBoolean("FirstFreeConsultation");
                        CommenUtil.DoctorIvrLoginStatus = jObject_data.getBoolean("IvrLoginStatus");
                        CommenUtil.DoctorFirstName = jObject_data.getString("FirstName");
                        CommenUtil.DoctorLastName = jObject_data.getString("LastName");
                        ServiceConstants.DOCTOR_NAME = CommenUtil.DoctorFirstName + " " + CommenUtil.DoctorLastName;

                        String strProfileImage = "http://images.healthdesk.example/expertimage/" + jObject_data.getString("ProfileImage");
                        if (strProfileImage != null) {
                            try {
                                Picasso picassoProfileImage = Picasso.with(NewExpertOfflineProfileScreen.this);
                                picassoProfileImage.load(strProfileImage).placeholder(R.drawable.doctorimage).resize(80, 80).transform(new CircleTransform())
                                        .into(imgvDrImage);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        CommenUtil.DoctorNotifyMeWhenOnline = jObject_data.getBoolean("NotifyMeWhenOnline");
                        CommenUtil.DoctorStatus = jObject_data.getString("OnlineStatus");
                        CommenUtil.MedicalRegNo = jObject_data.getString("MedicalRegNo");
                        CommenUtil.DoctorDisplaySubCategory = jObject_data.getString("DisplaySubCategory");
                        tvDoctorSpecialization.setText(Html.fromHtml(CommenUtil.DoctorDisplaySubCategory));
                        CommenUtil.RatingCount = jObject_data.getInt("RatingCount");
                        tvRatingCount.setText(Html.fromHtml(CommenUtil.RatingCount + " Recommendations"));

                        JSONObject jsnUSerBalance = new JSONObject(jObject_data.getString("OnwardChargeMoney"));
                        userBalance = jsnUSerBalance.getDouble("Value");
                        String WalletBalanceforCall = "0.00";
                        if (userBalance > 0) {
                            DecimalFormat form = new DecimalFormat("0.00");
                            WalletBalanceforCall = form.format(userBalance);
                        }
                        if (ShowOnwards) {
                            CommenUtil.OnwardChargeMoney = jsnUSerBalance.getString("CurrencySign") + " "
                                    + WalletBalanceforCall;
                        } else {
                            CommenUtil.OnwardChargeMoney = jsnUSerBalance.getString("CurrencySign") + " "
                                    + WalletBalanceforCall + " "
                                    + NewExpertOfflineProfileScreen.this.getResources().getString(R.string.Onwards);
                        }

                        JSONObject jsnOnlinePhone = new JSONObject(jObject_data.getString("PhoneCharges"));
                        JSONObject jsnOnlineVideo = new JSONObject(jObject_data.getString("VideoChargesPerMin"));
                        JSONObject jsnOnlineChat = new JSONObject(jObject_data.getString("ChatChargesPerMin"));
                        CommenUtil.DoctorPhoneChargesMin = jsnOnlinePhone.getDouble("Value");
                        CommenUtil.DoctorPhoneCurrencySign = jsnOnlinePhone.getString("CurrencySign");
                        CommenUtil.DoctorVideoChargesMin = jsnOnlineVideo.getDouble("Value");
                        CommenUtil.DoctorVideoCurrencySign = jsnOnlineVideo.getString("CurrencySign");
                        CommenUtil.DoctorChatChargesMin = jsnOnlineChat.getDouble("Value");
                        CommenUtil.DoctorChatCurrencySign = jsnOnlineChat.getString("CurrencySign");

                        String experience = jObject_data.getString("ExperienceYears");
                        String degreeName = jObject_data.optString("DegreeName", "");
                        if (!degreeName.equalsIgnoreCase("null")) {
                            // In this task education values are shown without the dash prefix that
                            // GetExpertsProfileSummaryForFree adds.
                            tvDegree.setText(Html.fromHtml(jObject_data.getString("DegreeName")));
                        } else {
                            tvDegree.setVisibility(View.GONE);
                            tvdot.setVisibility(View.GONE);
                        }
                        String schoolName = jObject_data.optString("SchoolName", "");

                        if (!schoolName.equalsIgnoreCase("null")) {
                            tvExpertEducationFirst.setText(Html.fromHtml(jObject_data.getString("SchoolName")));
                        } else {
                            tvExpertEducationFirst.setVisibility(View.GONE);
                            tvdot1.setVisibility(View.GONE);
                        }
                        String collegeName = jObject_data.optString("CollegeName", "");

                        if (!collegeName.equalsIgnoreCase("null")) {
                            tvExpertEducationSecond.setText(Html.fromHtml(jObject_data.getString("CollegeName")));
                        } else {
                            tvExpertEducationSecond.setVisibility(View.GONE);
                            tvdot2.setVisibility(View.GONE);

                        }

                        String MedicalRegNo = jObject_data.optString("MedicalRegNo", "");
                        if (!MedicalRegNo.equalsIgnoreCase("null")) {
                            tvExpertRegistration.setText(CommenUtil.MedicalRegNo);
                        } else {
                            tvExpertRegistration.setVisibility(View.GONE);
                        }
                        String expertExperience = experience + " years experience";

                        tvExpertExperiance.setText(expertExperience);


                        // Skills and languages are filled last, so an exception in any earlier
                        // getString leaves both sections at their layout defaults.
                        loadSkill(jObject_data.getString("Skills"));
                        loadLanguage(jObject_data.getString("LanguagesList"));

                    } else {
                        if (jobj.has("Message")) {
                            Toast.makeText(NewExpertOfflineProfileScreen.this, jobj.getString("Message"),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewExpertOfflineProfileScreen.this,
                                    getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT)
                                    .show();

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
