/*
 * Launch screen that sets up app-wide state, plays an intro animation and then sends the user to a
 * screen chosen from the stored token, a tapped notification or a deep link. onCreate caches the
 * messaging token, device id and local IP in Preferences, copies notification extras into fields,
 * and starts a Ken Burns image whose transition listener does the routing. The listener counts
 * transition starts and acts only when the second transition ends, so the extras and launch intent
 * read in onCreate are already in place by then. Each route starts one activity and finishes this
 * one, so Back does not return to the splash.
 */
package com.qualetec.hospital;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.CommenUtil;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.flaviofaria.kenburnsview.Transition;
import com.flaviofaria.kenburnsview.TransitionGenerator;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.qualetec.R;
import com.service.ServiceConstants;

import java.util.ArrayList;

public class SplashScreen extends AppCompatActivity {


    public static ArrayList<String> arr_country_name;
    public static String mail_id_play_store;


    static int SPLASH_SCREEN_TIME = 1000 * 9;

    // declaration for Pre-Defined Constants for Deep Links
    public static final String PREFERENCE_DEEP_LINK_SINGLE = "www.clinicapp.example/profile/";
    public static final String PREFERENCE_DEEP_LINK_Healthtips = "www.clinicapp.example/blog";

    protected static final String TAG = "MainActivity";

    protected GoogleApiClient mGoogleApiClient;
    String ipv4;

    ConnectionDetector cn;
    String Message, fcmtoken;
    /**
     * intent keeps the launch intent so the transition listener can read its data string seconds
     * later; intent11 is reused for whichever notification route is taken.
     */
    Intent intent, intent11;
    /**
     * Filled from notification extras in onCreate and forwarded to the appointment and
     * e-prescription screens; they stay null when the notification did not carry them.
     */
    String EPrescriptionId, AppointmentId;
    String userToken;
    /**
     * Expert id from the ExpertId extra, forwarded only on the recommendation route.
     */
    String DOCTOR_ID;
    String android_id;

    boolean success;
    Typeface typefacLighte, typefaceRegular;
    Typewriter tvDoctorName;
    TextView tvPowerdBy;
    RelativeLayout rl_poweredByOH;
    ImageView imgvDoctorImage;

    /**
     * These values are matched case-insensitively against the "ClickAction" extra, and any other
     * value goes to MainPageQualeTec.
     */
    final String MY_NOTIFICATION_Appointment_reminder = "expertProfile";
    final String MY_NOTIFICATION_Recommendation = "recommend";
    final String MY_NOTIFICATION_Appointment_status = "appointment";
    final String MY_NOTIFICATION_Appointment_e_prescription = "ePrescription";
    Context context = this;
    /**
     * Number of Ken Burns transitions started so far; it is reset in onCreate and compared with 2
     * in onTransitionEnd so that navigation fires once.
     */
    int conut = 0;
    Context contex = this;
    /**
     * ClickAction value from the notification; null when the launch had no such extra, which sends
     * routing to the deep link checks instead.
     */
    String notificationid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsplashscreen);
        rl_poweredByOH = (RelativeLayout) findViewById(R.id.rl_poweredByOH);
        rl_poweredByOH.setVisibility(View.GONE);

        // Sets the medical disclaimer preference to true and resets the shared speciality
        // selection to its show-all state on each launch.
        Preferences.setDialogMedicalDisclaimer(SplashScreen.this, true);
        CommenUtil.SelectedSpecialityName = "SHOW ALL SPECIALITIES";
        CommenUtil.SelectedSpecialityId = "";

        cn = new ConnectionDetector(this);


        // Getting FCM Token
        fcmtoken = Preferences.getFcmToken(SplashScreen.this);
        // A token is requested from Firebase only when none is cached and the device reports a
        // connection; otherwise the cached value is kept, or null on a first launch while offline.
        if (fcmtoken == null && cn.isConnectingToInternet()) {
            fcmtoken = FirebaseInstanceId.getInstance().getToken();
            Preferences.setFcmToken(SplashScreen.this, fcmtoken);
        }

        // Read the notification extras
        try {
            // Known keys are matched case-insensitively and copied into fields. getString returns
            // null for a non-string value, so such a key leaves its field null.
            if (getIntent().getExtras() != null) {
                for (String key : getIntent().getExtras().keySet()) {
                    String value = getIntent().getExtras().getString(key);
                    if (key.equalsIgnoreCase("ExpertId")) {
                        // Written both to the shared static ServiceConstants.DOCTOR_ID and to the
                        // field forwarded on the recommendation route.
                        ServiceConstants.DOCTOR_ID = value;
                        DOCTOR_ID = value;
                    }

                    if (key.equalsIgnoreCase("AppointmentId")) {
                        AppointmentId = value;
                    }
                    if (key.equalsIgnoreCase("EPrescriptionId")) {
                        EPrescriptionId = value;
                    }
                    if (key.equalsIgnoreCase("ClickAction")) {
                        notificationid = value;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent = getIntent();
        onNewIntent(intent);
        // The typefaces are created before init() because init() applies them to the two text
        // views.
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        init();
        imgvDoctorImage =(ImageView)findViewById(R.id.imgvDoctorImage);
        conut = 0;
        // The device id comes from Preferences; the system ANDROID_ID is read and stored only when
        // nothing is cached yet.
        android_id = Preferences.getDeviceId(this);
        if (android_id == null) {
            android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            Preferences.setDeviceId(this, android_id);
            System.out.println("android_id" + android_id);
        }
        // The local IP is written on every launch, unlike the token and device id, which are
        // filled only when missing.
        Preferences.setIPADDRESS(SplashScreen.this, CommenUtil.getLocalIpAddress());


        // The doctor image slides in with slid_center; setFillAfter keeps its final frame, and a
        // main-thread Handler makes it visible 400 ms later.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slid_center);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        imgvDoctorImage.setAnimation(animation);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                imgvDoctorImage.setVisibility(View.VISIBLE);
            }
        }, 400);


        KenBurnsView kbv;
        TransitionGenerator tg;

        kbv = (KenBurnsView) findViewById(R.id.image);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        // Each random pan-and-zoom transition lasts 3000 ms, so routing happens when the second
        // one ends, about 6 seconds after the first starts.
        tg = new RandomTransitionGenerator(3000, interpolator);
        kbv.setTransitionGenerator(tg);
        kbv.setTransitionListener(onTransittionListener());
    }

    @Override
    protected void onResume() {
        // The screen view is tracked only when online; offline the user sees a short toast and the
        // splash still goes on to route.
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("SplashScreen  screen");
        } else {
            // Display error message
            Toast.makeText(SplashScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }

    // Navigates once the second Ken Burns transition has finished
    private KenBurnsView.TransitionListener onTransittionListener() {
        // Routing order: with no stored REAL_TOKEN go to newHomeScreen; with one, a ClickAction
        // value picks the target, else the launch URI is matched as a deep link, else the main
        // page opens.
        return new KenBurnsView.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                // Counts starts; the end of the first transition sees 1 and is ignored, the end of
                // the second sees 2.
                conut = conut + (1);

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // After the second end, finish() is called, and any further start would push the
                // count to 3, so navigation cannot fire twice.
                if (conut == 2) {
                    if (Preferences.getREAL_TOKEN(contex) != null) {
                        if (notificationid != null) {
                            if (notificationid.equalsIgnoreCase(MY_NOTIFICATION_Appointment_reminder)) {

                                intent11 = new Intent(SplashScreen.this, NewExperProfileScreen.class);

                                // NEW_TASK with CLEAR_TASK empties the existing task so the opened
                                // screen becomes its root; most notification and deep link routes
                                // use the same three flags.
                                intent11.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent11.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent11.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent11.putExtra("Notification", true);
                                startActivity(intent11);
                                finish();
                            } else if (notificationid.equalsIgnoreCase(MY_NOTIFICATION_Recommendation)) {
                                intent11 = new Intent(SplashScreen.this, NewRecommendationScreen.class);
                                intent11.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent11.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent11.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent11.putExtra("Notification", true);
                                intent11.putExtra("DOCTOR_ID", DOCTOR_ID);
                                startActivity(intent11);
                                finish();
                            } else if (notificationid.equalsIgnoreCase(MY_NOTIFICATION_Appointment_status)) {
                                intent11 = new Intent(SplashScreen.this, DocotrAppointmentScreen.class);
                                intent11.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent11.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent11.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // Null when the notification lacked AppointmentId; passed through
                                // unchanged.
                                intent11.putExtra("AppointmentIdPassed", AppointmentId);
                                intent11.putExtra("Notification", true);
                                startActivity(intent11);
                                finish();
                            } else if (notificationid.equalsIgnoreCase(MY_NOTIFICATION_Appointment_e_prescription)) {
                                intent11 = new Intent(SplashScreen.this, NewMyEPrescriptionDetailsScreen.class);
                                intent11.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent11.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent11.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent11.putExtra("Notification", true);
                                intent11.putExtra("EPrecription", EPrescriptionId);
                                startActivity(intent11);
                                finish();
                            } else {
                                // Any unrecognised ClickAction, including an empty string, opens
                                // the main page with Notification true and pager position 0.
                                intent11 = new Intent(SplashScreen.this, MainPageQualeTec.class);
                                intent11.putExtra("EPrecription", false);
                                intent11.putExtra("Notification", true);
                                intent11.putExtra("setPagerTag", 0);
                                intent11.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent11.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent11.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent11);
                                finish();
                            }
                        } else {
                            // Without ClickAction the launch URI decides; with no data string at
                            // all, the plain main page opens with Notification false.
                            if (intent.getDataString() != null) {
                                intent.getAction();
                                String data = intent.getDataString();

                                if (data != null) {
                                    // An exact host match, ignoring case, opens the main page;
                                    // anything else falls through to the contains checks in order,
                                    // so a URI holding both prefixes takes the profile route.
                                    if (data.equalsIgnoreCase("www.clinicapp.example")) {
                                        Intent i = new Intent(SplashScreen.this, MainPageQualeTec.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                        // The custom slide replaces the default transition only on
                                        // the routes that open the main page from the deep link
                                        // path, not on notification, profile, health tips or
                                        // newHomeScreen routes.
                                        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_right_out);
                                        finish();
                                    } else if (data.contains(PREFERENCE_DEEP_LINK_SINGLE)) {

                                        String DOCTOR_ID_Second = data.substring(data.lastIndexOf("-") + 1);
                                        if (!DOCTOR_ID_Second.isEmpty()) {

                                            // Trimmed for the shared static but passed untrimmed
                                            // as the DoctorId extra.
                                            ServiceConstants.DOCTOR_ID = DOCTOR_ID_Second.trim();
                                            Intent i = new Intent(SplashScreen.this, NewExperProfileScreen.class);
                                            i.putExtra("Notification", true);
                                            i.putExtra("DoctorId", DOCTOR_ID_Second);
                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(i);
                                            finish();
                                        } else {
                                            // An empty id falls back to the main page with only
                                            // CLEAR_TOP, so the existing task is kept.
                                            Intent i = new Intent(SplashScreen.this, MainPageQualeTec.class);
                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(i);
                                            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_right_out);
                                            finish();
                                        }

                                    } else if (data.contains(PREFERENCE_DEEP_LINK_Healthtips)) {
                                        String DOCTOR_ID_Second = data.substring(data.lastIndexOf("/") + 1);
                                        Intent health = new Intent(SplashScreen.this, HealthTipsDetails.class);
                                        health.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        health.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        health.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        health.putExtra("UrlSlug", DOCTOR_ID_Second);
                                        health.putExtra("Notification", true);
                                        startActivity(health);
                                        finish();
                                    } else {
                                        // Any other deep link falls back to the main page.
                                        Intent i = new Intent(SplashScreen.this, MainPageQualeTec.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_right_out);
                                        finish();
                                    }
                                    } else {
                                    Intent i = new Intent(SplashScreen.this, MainPageQualeTec.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_right_out);
                                    finish();
                                }

                            } else {
                                Intent i = new Intent(SplashScreen.this, MainPageQualeTec.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("EPrecription", false);
                                i.putExtra("Notification", false);
                                i.putExtra("setPagerTag", 0);
                                startActivity(i);
                                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_right_out);
                                finish();
                            }

                        }
                    } else {

                        // With no stored token, newHomeScreen becomes the root of a fresh task,
                        // and any notification or deep link data is not used.
                        Intent i = new Intent(SplashScreen.this, newHomeScreen.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        startActivity(i);
                        finish();
                    }

                }
            }
        };
    }

    /**
     * Binds the name and powered-by text views and sets their typefaces, so it runs after onCreate
     * has created them; the name text comes from ServiceConstants.NAME_SPLASH_SCREEN.
     */
    public void init() {
        tvDoctorName = (Typewriter) findViewById(R.id.tvDoctorName);
        tvDoctorName.setTypeface(typefacLighte);
        tvDoctorName.setText(ServiceConstants.NAME_SPLASH_SCREEN);
        tvPowerdBy =(TextView) findViewById(R.id.tvPowerdBy);
        tvPowerdBy.setTypeface(typefaceRegular);
    }
}
