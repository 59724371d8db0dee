/*
 * Runs the pre-login landing screen: a pager of four slides advances by itself every 4.5 seconds
 * while the screen is resumed, and Login and Signup buttons lead into phone-number sign-in. On
 * creation it registers the device through FirstLaunchApp to obtain an app (splash) token, and
 * each resume runs a version check that may show a recommended or forced update dialog. A button
 * tap runs RefreshAPPTokenAsync, which renews that token, rebuilds the sign-in and sign-up
 * settings from the returned hospital metadata and starts number verification for a result. That
 * result reaches onActivityResult, and InitiateDigits then opens a web prompt, a field form
 * screen, or LoginAsync, which stores the user token and opens the main page. The
 * ShowSignIn/ShowSignUp flags, their URLs and six parallel field lists are shared state written by
 * both token tasks and read when routing.
 */
package com.qualetec.hospital;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.newSlidingImage_Adapter;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.HospitalMetaBean;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.qualetec.R;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class newHomeScreen extends AppCompatActivity {
	/**
	 * Public static; set from the UserContext of a successful LoginAsync response, which also
	 * saves both to preferences. They stay null until such a login.
	 */
	public static String ChatConnectionId;
	public static String ChatFirstName;
	/**
	 * Loaded from assets in init; ShowAlert applies the bold and regular faces to its dialog text.
	 */
	Typeface typefaceRegular,typefacLighte,typefacBold;
	/**
	 * Created in init, so onResume and the click handlers depend on init having run in onCreate
	 * first.
	 */
	ConnectionDetector cn;
	/**
	 * Read from preferences in init only when online, so after an offline start FirstLaunchApp
	 * sends null for both.
	 */
	String deviceId,fcmtoken;
	String USER_TOKEN_AFTER_LOGIN;
	String USER_FIRST_NAME_LOGIN;
	String USER_LAST_NAME_LOGIN;
	String USER_COMPLETE_NAME;
	/**
	 * One dialog created in init and reused by showUpdatedialog; each call overwrites its title,
	 * message and buttons before showing it.
	 */
	AlertDialog alertDialog;
	/**
	 * The default zone's display name, not its id, set in init when online and sent as TimeZoneId
	 * at registration.
	 */
	String timeZoneName;
	/**
	 * Set to this in init, so it refers to the most recently created instance of this screen.
	 */
	public static Activity Instance;
	/**
	 * Request code for the store page opened by the forced-update button; a RESULT_OK reply with
	 * it re-runs the update check in onActivityResult.
	 */
	static final int REQUEST_CODE = 1001;

	public static Activity intance;

    /**
     * Services parsed from a successful LoginAsync response and handed to the main page as a
     * parcelable list.
     */
    ArrayList<HospitalMetaBean> hospitalProvidedservice;

    /**
     * Four slide drawables; their count is the point where the auto-swipe wraps back to page 0.
     */
    private static final Integer[] IMAGES = {R.drawable.screen_b, R.drawable.screen_c, R.drawable.screen_d, R.drawable.screen_e};
    ArrayList<Integer> ImagesArray = new ArrayList<Integer>();


    newSlidingImage_Adapter mAdapter;
    /**
     * Static, so it holds the pager of the most recently created instance; the timer's Update
     * runnable drives it on the main thread.
     */
    static ViewPager mPager;
    CirclePageIndicator indicator;
    ArrayList<String> stringArray = new ArrayList<>();

    /**
     * Five captions, copied into stringArray in onCreate.
     */
    private String[] TEXTS = {"SWIPE LEFT TO SEE HOW IT WORKS","Find the right doctor at the right time","Pay as you go Connect per minute or per session", "Consult in real-time or by appointment","Rate and review the consultation"};
    /**
     * Page index the auto-swipe will request next; onPageSelected overwrites it on every page
     * change, so a manual swipe moves the auto-swipe's position too.
     */
    int currentPage;
    /**
     * Rebuilt by each startTimer call and cancelled in onPause and by both button taps; a
     * cancelled Timer cannot take new tasks, so a new instance is needed every time.
     */
    Timer swipeTimer;
    Runnable Update;

    /**
     * Text for the forced-update dialog, taken from UpdateMessage in the CheckUpdateType response.
     */
    private String ForceUpdateMsg;
    private boolean forceUpgrade = false;
    private boolean recommendUpgrade = false;
    /**
     * App token read by RefreshAPPTokenAsync and replaced by the refreshed value, which is also
     * saved as the splash token.
     */
    private String token;
    AppCompatTextView tvLogin,tvSignup;
    double existv = 0.0, Markv = 0.0;
    int count;
    String ModeType = null;
    public String verifiedNumber = "";
    /**
     * Request code for the number-verification screen; its RESULT_OK reply carries the Firebase
     * token, phone number, country code and mode into InitiateDigits.
     */
    final int activityResult = 772;

    private String Packagename;
    LinearLayout rl_login_signup;
    String Emailid,MobileNumber;

    /**
     * Parallel lists: index i in each of the three login lists describes the same sign-in field,
     * with Required kept as the text "true" or "false". Null until a token task gets a response,
     * then replaced with empty lists on every non-null response, even a failed one.
     */
    ArrayList<String> arrListLoginFieldParam=null;
    ArrayList<String> arrListLoginDisplayName=null;
    ArrayList<String> arrListLoginFieldRequired=null;

    /**
     * Same parallel layout as the login lists, for the fields passed to the sign-up screen.
     */
    ArrayList<String> arrListSignupFieldParam=null;
    ArrayList<String> arrListSignupDisplayName=null;
    ArrayList<String> arrListSignupFieldRequired=null;

    /**
     * Set to true by a token task when AccountService lists the action; apart from restoring saved
     * state, no code here sets them back to false, so values from an earlier response carry over.
     */
    boolean ShowSignIn=false;
    boolean ShowSignUp=false;
    /**
     * Web page for an action whose AccountService entry has Type WebView; when it is set together
     * with its flag, routing opens a browser prompt instead of an in-app form.
     */
    String ShowSignInUrl=null;
    String ShowSignUpUrl=null;

    /**
     * Runs on every return to this screen: analytics only when online, but the version check and a
     * fresh auto-swipe timer start regardless, pairing with the cancel in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("newHomeScreen screen");
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
       // Because this runs on each resume, coming back from the store page or any other screen
       // repeats the version check.
       UpdateAvailableCheck();
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the auto-swipe while the screen is hidden; onResume creates a replacement timer.
        swipeTimer.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_home_screen_layout);
        init();

        // Status bar colouring needs API 21 or later; older versions keep the theme's colour.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = newHomeScreen.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(newHomeScreen.this,R.color.colorPrimaryDark));
        }
        // collect the distinct time zone display names
        String[] ids = TimeZone.getAvailableIDs();
        // Keeps the first occurrence of each display name, so the many ids that share one name add
        // a single entry; contains makes each check a linear scan of the list so far.
        ArrayList<String> alst = new ArrayList<String>();
        for (int i = 0; i < ids.length; i++) {
            if (!alst.contains(TimeZone.getTimeZone(ids[i]).getDisplayName()))
                alst.add(TimeZone.getTimeZone(ids[i]).getDisplayName());
        }

        // Clears the user token each time this screen is created, so a login only counts once
        // LoginAsync stores a new one.
        Preferences.setREAL_TOKEN(newHomeScreen.this,null);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        // Copies the slide ids and captions into lists; ImagesArray's size of 4 is the wrap point
        // used by startTimer.
        ImagesArray.addAll(Arrays.asList(IMAGES));
        stringArray.addAll(Arrays.asList(TEXTS));

        mPager = (ViewPager) findViewById(R.id.pager);

        // The adapter is built from the fragment manager and this activity only; the lists filled
        // above are not passed to it.
        mAdapter = new newSlidingImage_Adapter(getSupportFragmentManager(), newHomeScreen.this);

        mPager.setAdapter(mAdapter);

        // Starts the auto-swipe index at the page the pager shows, normally 0 on first creation.
        currentPage = mPager.getCurrentItem();
        // Bound after setAdapter, because the indicator reads the page count from the pager's
        // adapter.
        indicator.setViewPager(mPager);

        // Keeps currentPage in step with manual swipes, so the next timer tick starts from the
        // page the user chose.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {



            }
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                indicator.setCurrentItem(currentPage);

                // Each position, including any past 3, applies the same dark primary status bar
                // colour on API 21 and later.
                if(position==0)
                {
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        Window window = newHomeScreen.this.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(ContextCompat.getColor(newHomeScreen.this,R.color.colorPrimaryDark));
                    }
                }else if(position==1)
                {
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        Window window = newHomeScreen.this.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(ContextCompat.getColor(newHomeScreen.this,R.color.colorPrimaryDark));
                    }
                }else if(position==2)
                {
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        Window window = newHomeScreen.this.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(ContextCompat.getColor(newHomeScreen.this,R.color.colorPrimaryDark));
                    }
                }else if(position==3)
                {
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        Window window = newHomeScreen.this.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(ContextCompat.getColor(newHomeScreen.this,R.color.colorPrimaryDark));
                    }
                }else
                {
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        Window window = newHomeScreen.this.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(ContextCompat.getColor(newHomeScreen.this,R.color.colorPrimaryDark));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Radius is 5 density-independent pixels converted to pixels, for example 10 px at density
        // 2.0.
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);

        // Stops the auto-swipe first. With a stored splash token it refreshes the token in Login
        // mode; without one it only registers the device, and that task opens no screen, so the
        // user has to tap again.
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // swipe timer close
                swipeTimer.cancel();

                // internet check
                if (cn.isConnectingToInternet()) {

                    // The stored splash token picks the path: refresh and continue the Login flow,
                    // or register first.
                    if (Preferences.getSplash_TOKEN(newHomeScreen.this) != null) {

                        new RefreshAPPTokenAsync("Login").execute();

                    }else
                    {
                        new FirstLaunchApp().execute();
                    }
                } else {
                    Toast.makeText(newHomeScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same as Login but in Signup mode, which RefreshAPPTokenAsync may turn into the sign-up
        // web prompt instead of number verification.
        tvSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // swipe timer close
                swipeTimer.cancel();
                if (cn.isConnectingToInternet()) {

                    if (Preferences.getSplash_TOKEN(newHomeScreen.this) != null) {

                        new RefreshAPPTokenAsync("Signup").execute();

                    }else
                    {
                        new FirstLaunchApp().execute();
                    }
                } else {
                    Toast.makeText(newHomeScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Routes a verified phone number by mode, compared ignoring case; a mode other than Login or
     * Signup does nothing. Called from onActivityResult with the extras returned by the
     * verification screen.
     */
    public void InitiateDigits(String mode, String mFirebase_id_token, String mobile_number, String Country_Code){

        if (mode.equalsIgnoreCase("Login")) {
            // internet check
            if (cn.isConnectingToInternet()) {
                // Precedence: a sign-in web URL wins over an in-app form, and the form wins over
                // logging in directly; for example, ShowSignIn true with no URL and three login
                // fields opens newLoginScreen with those three fields.
                if(ShowSignIn && ShowSignInUrl!=null) {
                    ShowAlert(ShowSignInUrl,"SignIn");
                }else if(arrListLoginFieldParam!=null && arrListLoginFieldParam.size()>0)
                {
                    // Hands the verified number, both flags, both URLs and the three login lists
                    // to the form screen as extras.
                    startActivity(new Intent(newHomeScreen.this,newLoginScreen.class)
                            .putExtra("FirebaseIdToken", mFirebase_id_token)
                            .putExtra("PhoneNumber", mobile_number)
                            .putExtra("PhoneCode", Country_Code)
                            .putExtra("ShowSignIn", ShowSignIn)
                            .putExtra("ShowSignUp", ShowSignUp)
                            .putExtra("ShowSignInUrl", ShowSignInUrl)
                            .putExtra("ShowSignUpUrl", ShowSignUpUrl)
                            .putStringArrayListExtra("arrListLoginFieldParam", arrListLoginFieldParam)
                            .putStringArrayListExtra("arrListLoginDisplayName", arrListLoginDisplayName)
                            .putStringArrayListExtra("arrListLoginFieldRequired", arrListLoginFieldRequired)
                    );
                }
                else {
                    // With no configured login fields the number is posted straight to the sign-in
                    // endpoint.
                    new LoginAsync(mFirebase_id_token, mobile_number, Country_Code).execute();
                }

            } else {
                Toast.makeText(newHomeScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } else if (mode.equalsIgnoreCase("Signup")) {

            // Unlike Login there is no connection check in this branch, though ShowAlert checks on
            // its own; with neither a sign-up URL nor any sign-up field, nothing happens.
            if(ShowSignUp && ShowSignUpUrl!=null) {
                ShowAlert(ShowSignUpUrl,"SignUp");
            }
            else if(arrListSignupFieldParam!=null && arrListSignupFieldParam.size()>0){
                // Passes the same number, flags and URLs, plus the three sign-up lists instead of
                // the login ones.
                startActivity(new Intent(newHomeScreen.this,NewSignUp.class)
                        .putExtra("FirebaseIdToken", mFirebase_id_token)
                        .putExtra("PhoneNumber", mobile_number)
                        .putExtra("PhoneCode", Country_Code)
                        .putExtra("ShowSignIn", ShowSignIn)
                        .putExtra("ShowSignUp", ShowSignUp)
                        .putExtra("ShowSignInUrl", ShowSignInUrl)
                        .putExtra("ShowSignUpUrl", ShowSignUpUrl)
                        .putStringArrayListExtra("arrListSignupFieldParam", arrListSignupFieldParam)
                        .putStringArrayListExtra("arrListSignupDisplayName", arrListSignupDisplayName)
                        .putStringArrayListExtra("arrListSignupFieldRequired", arrListSignupFieldRequired)
                );
            }
        }
    }

    /**
     * The TimerTask runs on a background thread, so it posts Update to a Handler created here on
     * the main thread, where pager changes must happen. The first tick comes after 100 ms, then
     * every 4500 ms.
     */
    public void startTimer() {
        final Handler handler = new Handler();

        Update = new Runnable() {
            public void run() {
                // Once currentPage reaches the image count of 4 it is reset to 0 before use, so
                // the timer only requests pages 0 to 3.
                if (currentPage == ImagesArray.toArray().length) {
                    currentPage = 0;
                }
                indicator.setCurrentItem(currentPage);
                // The post-increment passes the current index to the pager and then raises
                // currentPage by one.
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {

            @Override

            public void run() {

                handler.post(Update);

            }

        }, 100, 4500);

    }

    @Override
    public void onBackPressed() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseAuth.getInstance().signOut();
        } else {
            FirebaseAuth.getInstance().signOut();
        }
        finish();
        System.exit(0);
    }

    /**
     * Called once from onCreate before any view is used: loads three fonts, creates the reusable
     * update dialog, clears the stored number and country code in CommenUtil, finds the buttons,
     * prepares the app folder and decides whether to register the device.
     */
    public void init(){
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        alertDialog = new AlertDialog.Builder(this).create();

        // Both static values start null for this screen.
        CommenUtil.UserMobileNumber = null;
        CommenUtil.UsercountryCode = null;
        Instance = this;

        rl_login_signup = (LinearLayout) findViewById(R.id.rl_login_signup);
        tvLogin = (AppCompatTextView) findViewById(R.id.tvLogin);
        tvSignup = (AppCompatTextView) findViewById(R.id.tvSignup);


        // connection detector class
        cn = new ConnectionDetector(this);
        // Device id and FCM token are read only when online, so offline they stay null for any
        // later registration.
        if (cn.isConnectingToInternet()) {
            deviceId = Preferences.getDeviceId(this);
            fcmtoken = Preferences.getFcmToken(this);
            //Check for null fcm
            if (fcmtoken == null) {
                // The returned token is discarded; fcmtoken is read from preferences again, so it
                // stays null unless preferences now hold a token.
                FirebaseInstanceId.getInstance().getToken();
                fcmtoken = Preferences.getFcmToken(this);
            }
            try {
                // This display name is what FirstLaunchApp later sends as TimeZoneId.
                timeZoneName = TimeZone.getDefault().getDisplayName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // create the app folder on external storage, or in the cache when none is mounted
        try {
            // mkdirs creates any missing parents on external storage; the cache branch uses mkdir
            // because the cache directory itself exists already.
            Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (isSDPresent) {
                File file = new File(Environment.getExternalStorageDirectory() + "/"
                        + ServiceConstants.NAME_LOGINSCREEN);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else {
                File mydir = new File(getCacheDir(), "/" + ServiceConstants.NAME_LOGINSCREEN);
                if (!mydir.exists()) {
                    mydir.mkdir();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //check if token is null then hit api or hit api getFcmTokenIsTrue = true
        if (Preferences.getSplash_TOKEN(this) == null) {
            if (cn.isConnectingToInternet()) {
                new FirstLaunchApp().execute();
            } else {
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } else if (Preferences.getFcmTokenIsTrue(this)) {
            if (cn.isConnectingToInternet()) {
                Preferences.setFcmTokenIsTrue(this, false);
                new FirstLaunchApp().execute();
            } else {
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        /**
         * Saving the instance state.
         */
        super.onSaveInstanceState(outState);
        // The flags, the URLs and the login and sign-up field lists are kept across recreation.
        outState.putBoolean("ShowSignIn", ShowSignIn);
        outState.putBoolean("ShowSignUp", ShowSignUp);
        outState.putString("ShowSignInUrl", ShowSignInUrl);
        outState.putString("ShowSignUpUrl", ShowSignUpUrl);
        // A null list is saved and restored as null, which InitiateDigits treats the same as an
        // empty list.
        outState.putStringArrayList("arrListLoginFieldParam", arrListLoginFieldParam);
        outState.putStringArrayList("arrListLoginDisplayName", arrListLoginDisplayName);
        outState.putStringArrayList("arrListLoginFieldRequired", arrListLoginFieldRequired);
        outState.putStringArrayList("arrListSignupFieldParam", arrListSignupFieldParam);
        outState.putStringArrayList("arrListSignupDisplayName", arrListSignupDisplayName);
        outState.putStringArrayList("arrListSignupFieldRequired", arrListSignupFieldRequired);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        /**
         * Restoring the instance state.
         */
        super.onRestoreInstanceState(savedInstanceState);
        /**
         * Restoring Values.
         */
        ShowSignIn = savedInstanceState.getBoolean("ShowSignIn");
       // ShowSignUp falls back to its current value when the key is missing, while ShowSignIn
       // falls back to false.
       ShowSignUp = savedInstanceState.getBoolean("ShowSignUp", ShowSignUp);
        ShowSignInUrl = savedInstanceState.getString("ShowSignInUrl");
        ShowSignUpUrl = savedInstanceState.getString("ShowSignUpUrl");

        // Lists whose keys are absent from the bundle come back as null.
        arrListLoginFieldParam = savedInstanceState.getStringArrayList("arrListLoginFieldParam");
        arrListLoginDisplayName = savedInstanceState.getStringArrayList("arrListLoginDisplayName");
        arrListLoginFieldRequired = savedInstanceState.getStringArrayList("arrListLoginFieldRequired");
        arrListSignupFieldParam = savedInstanceState.getStringArrayList("arrListSignupFieldParam");
        arrListSignupDisplayName = savedInstanceState.getStringArrayList("arrListSignupDisplayName");
        arrListSignupFieldRequired = savedInstanceState.getStringArrayList("arrListSignupFieldRequired");

    }


    /**
     * Reads the installed version code and name; if the package lookup fails they stay 0 and
     * empty, and no request is sent. Only the code goes to the server; the name only gates the
     * call.
     */
    private void UpdateAvailableCheck() {
        int ExistingVersionCOde = 0;
        String ExistingVersionName = "";
        try {
            ExistingVersionCOde = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // The package lookup runs once per value; a NameNotFoundException leaves both defaults
            // in place.
            ExistingVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Example: code 12 with name "1.2" starts the check, while code 0 or an empty name skips
        // it.
        if (!ExistingVersionName.isEmpty() && ExistingVersionCOde != 0) {
            CheckUpdateType CheckUpdateTpe = new
                    CheckUpdateType(ExistingVersionCOde, ExistingVersionName);
            CheckUpdateTpe.execute();
        }
    }


    /**
     * Uses the shared alertDialog in one of two modes: a recommended update that can be cancelled
     * and is shown on one call in five, or a forced update that cannot be dismissed. With neither
     * flag set only the title changes and nothing is shown.
     */
    private void showUpdatedialog() {
        alertDialog.setTitle("Update Available");
        // recommendUpgrade takes priority when both flags are true.
        if (recommendUpgrade) {

			/***** Code for Update App Start ****************/
            count = Preferences.getCountForUpdate(this);
            // Counter trace: stored 0 shows the dialog and stores 1; stored 1 to 4 only count up;
            // stored 5 resets to 0, shows, and stores 1 again.
            if (count >= 5) {
                Preferences.setCountForUpdate(this, 0);
                count = 0;
            }

            if (count == 0) {
                alertDialog.setMessage("You are using an old version. A new version of this app is available. Would you like to update?");
                alertDialog.setCancelable(true);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "UPDATE NOW",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    // Tries the market URI first; ActivityNotFoundException means
                                    // no app handles it, so the web listing opens instead.
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + getPackageName())));
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                            }
                        });

                // LATER stores 1, the same value the increment below has already written, since
                // show returns without waiting for a button.
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "LATER",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Preferences.setCountForUpdate(newHomeScreen.this, 1);
                            }
                        });

                // Showing Alert Message
                alertDialog.show();
            }
            count = count + 1;
            Preferences.setCountForUpdate(this, count);
			/********* Code for Update App end *********/

        } else if (forceUpgrade) {
            // The message is taken as sent in the server's UpdateMessage.
            alertDialog.setMessage(ForceUpdateMsg);
            alertDialog.setCancelable(false);
            // Opens the store page for a result with REQUEST_CODE, falling back to the web listing
            // when no app handles market URIs; setCancelable(false) blocks back-press and outside
            // taps.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "UPDATE NOW",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                startActivityForResult(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id="
                                                + getPackageName())), REQUEST_CODE);
                            } catch (ActivityNotFoundException e) {
                                startActivityForResult(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details"
                                                + "?id=" + getPackageName())), REQUEST_CODE);
                            }
                        }
                    });

            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CLOSE",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Preferences.setCountForUpdate(newHomeScreen.this, 1);
                            // Closing a forced update finishes this screen instead of continuing
                            // to the login buttons.
                            finish();
                        }
                    });

            // Showing Alert Message
            alertDialog.show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 615 leads to the Login flow and 715 to Signup; granted and denied results
        // take the same path. Each refreshes the app token when one is stored, otherwise registers
        // the device.
        if (requestCode == 615) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                  if (Preferences.getSplash_TOKEN(newHomeScreen.this) != null) {

                    new RefreshAPPTokenAsync("Login").execute();

                }else
                {
                    new FirstLaunchApp().execute();
                }
            } else {

                if (Preferences.getSplash_TOKEN(newHomeScreen.this) != null) {

                    new RefreshAPPTokenAsync("Login").execute();

                }else
                {
                    new FirstLaunchApp().execute();
                }
            }
        }
        // Same handling as 615, in Signup mode.
        if (requestCode == 715) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Preferences.getSplash_TOKEN(newHomeScreen.this) != null) {

                    new RefreshAPPTokenAsync("Signup").execute();

                }else
                {
                    new FirstLaunchApp().execute();
                }
            } else {
                if (Preferences.getSplash_TOKEN(newHomeScreen.this) != null) {

                    new RefreshAPPTokenAsync("Signup").execute();

                }else
                {
                    new FirstLaunchApp().execute();
                }
            }
        }
    }

    /**
     * Registers the device with the server and saves the returned app token as the splash token;
     * the same response sets which account buttons appear and which sign-in and sign-up fields the
     * form screens ask for. Its result only updates state and buttons and never opens another
     * screen.
     */
    class FirstLaunchApp extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;
        String response;
        private String Token;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A failed show is only printed; the style, background and layout are still applied.
            // Not cancelable, so the user waits for the response.
            dialog = new ProgressDialog(newHomeScreen.this);
            try {
                dialog.show();
            } catch (Exception e){
                e.printStackTrace();
            }
            dialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... arg0) {
            // org.json drops a key whose value is put as null, so Email is never sent, and
            // TimeZoneId or GcmRegistrationId are missing whenever init left them null.
            JSONObject jsonObject = new JSONObject();
            try {
                // HospitalId is sent as the string "6", the same value CheckUpdateType sends.
                jsonObject.put("HospitalId", "6");
                jsonObject.put("DeviceId", deviceId);
                jsonObject.put("DeviceName", "android");
                jsonObject.put("Country", "India");
                jsonObject.put("TimeZoneId", timeZoneName);
                jsonObject.put("Email", (String) null);
                jsonObject.put("ExpertId", ServiceConstants.DOCTOR_ID);
                //Check for null fcm
                jsonObject.put("GcmRegistrationId", fcmtoken);

                // Any exception leaves response null, which onPostExecute reports with the
                // Try_Some_Time toast.
                response = ServiceProcessor.postService(newHomeScreen.this, jsonObject, "https://api.hospital.example/api/HospitalAppUserV2/Add");
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The spinner is dismissed before any parsing, so it closes on success and failure
            // alike.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (result != null) {
                try {
                    // All six lists are replaced with empty ones before the status is checked, so
                    // even an error response clears field lists from an earlier run.
                    arrListLoginFieldParam = new ArrayList<>();
                    arrListSignupFieldParam = new ArrayList<>();

                    arrListLoginDisplayName = new ArrayList<>();
                    arrListSignupDisplayName = new ArrayList<>();

                    arrListLoginFieldRequired = new ArrayList<>();
                    arrListSignupFieldRequired = new ArrayList<>();


                    JSONObject jobj = new JSONObject(result);
                    // Success is judged by CommenUtil.responseCode, a static shared status, not by
                    // the body; the body is still parsed first, so malformed JSON goes to the
                    // catch.
                    if (CommenUtil.responseCode == 200) {
                        // getString coerces the value to text, so Data is accepted either as a
                        // nested object or as a JSON-encoded string and parsed again.
                        JSONObject dataObj = new JSONObject(jobj.getString("Data"));
                        Token = dataObj.getString("Token");

                        JSONObject HospitalMetaDataObj = new JSONObject(dataObj.getString("HospitalMeta"));
                        JSONArray JsonArrServicesAvailable = new JSONArray(HospitalMetaDataObj.getString("Service"));
                        // Each Service entry must carry ServiceName and DisplayName; a missing one
                        // throws and aborts the rest, including saving the token.
                        if(JsonArrServicesAvailable!=null && JsonArrServicesAvailable.length()>0) {

                            for (int i = 0; i < JsonArrServicesAvailable.length(); i++) {

                                String strServiceName = JsonArrServicesAvailable.getJSONObject(i).getString("ServiceName");
                                String strServiceDisplayName = JsonArrServicesAvailable.getJSONObject(i).getString("DisplayName");

                            }
                        }

                        JSONArray JsonArrServicesAccountService = new JSONArray(HospitalMetaDataObj.getString("AccountService"));
                        // One entry: its ServiceName decides the action, SignIn sets ShowSignIn
                        // and any other name sets ShowSignUp; the URL is kept only when Type is
                        // WebView. All four keys must be present, because each is read with
                        // getString.
                        if(JsonArrServicesAccountService.length()==1){
                            String strName = JsonArrServicesAccountService.getJSONObject(0).getString("ServiceName");
                            String strDisplayName = JsonArrServicesAccountService.getJSONObject(0).getString("DisplayName");
                            String strType = JsonArrServicesAccountService.getJSONObject(0).getString("Type");
                            String strUrl = JsonArrServicesAccountService.getJSONObject(0).getString("Url");

                            if(JsonArrServicesAccountService.getJSONObject(0).getString("ServiceName").equalsIgnoreCase("SignIn")){
                                ShowSignIn=true;
                                if(JsonArrServicesAccountService.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")){
                                    ShowSignInUrl=JsonArrServicesAccountService.getJSONObject(0).getString("Url");
                                }

                            }else{
                                ShowSignUp=true;
                                if(JsonArrServicesAccountService.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")){
                                    ShowSignUpUrl=JsonArrServicesAccountService.getJSONObject(0).getString("Url");
                                }
                            }

                        }else if(JsonArrServicesAccountService.length()==2){

                            ShowSignIn=true;
                            ShowSignUp=true;


                            String strName = JsonArrServicesAccountService.getJSONObject(0).getString("ServiceName");
                            String strDisplayName = JsonArrServicesAccountService.getJSONObject(0).getString("DisplayName");
                            String strUrl = JsonArrServicesAccountService.getJSONObject(0).getString("Url");

                            String strName2 = JsonArrServicesAccountService.getJSONObject(1).getString("ServiceName");
                            String strDisplayName2 = JsonArrServicesAccountService.getJSONObject(1).getString("DisplayName");
                            String strUrl2 = JsonArrServicesAccountService.getJSONObject(1).getString("Url");

                            if(JsonArrServicesAccountService.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")){
                                ShowSignInUrl=JsonArrServicesAccountService.getJSONObject(0).getString("Url");
                            }

                            if(JsonArrServicesAccountService.getJSONObject(1).getString("Type").equalsIgnoreCase("WebView")){
                                ShowSignUpUrl=JsonArrServicesAccountService.getJSONObject(1).getString("Url");
                            }
                        }

                        // Both actions split the row with weight sum 2; a single action gets the
                        // whole row and the other button is hidden. With neither flag set,
                        // visibility is left unchanged.
                        if(ShowSignIn && ShowSignUp){
                            rl_login_signup.setWeightSum(2);

                            tvLogin.setVisibility(View.VISIBLE);
                            tvSignup.setVisibility(View.VISIBLE);

                        }
                        else if(ShowSignIn) {
                            rl_login_signup.setWeightSum(1);
                            tvLogin.setVisibility(View.VISIBLE);
                            tvSignup.setVisibility(View.GONE);
                        }
                        else if(ShowSignUp){
                            rl_login_signup.setWeightSum(1);
                            tvLogin.setVisibility(View.GONE);
                            tvSignup.setVisibility(View.VISIBLE);
                        }

                        // Each field appends to the three login lists at the same index, with
                        // Required stored as "true" or "false"; two fields give three lists of
                        // size two. Type must be present because it is read, but it is not stored.
                        JSONArray JsonArrServicesSignInField = new JSONArray(HospitalMetaDataObj.getString("SignInField"));
                        if(JsonArrServicesSignInField!=null && JsonArrServicesSignInField.length()>0) {

                            for (int i = 0; i < JsonArrServicesSignInField.length(); i++) {

                                String strFieldParam = JsonArrServicesSignInField.getJSONObject(i).getString("FieldParam");
                                String strDisplayName = JsonArrServicesSignInField.getJSONObject(i).getString("DisplayName");
                                String strType = JsonArrServicesSignInField.getJSONObject(i).getString("Type");
                                boolean strRequired = JsonArrServicesSignInField.getJSONObject(i).getBoolean("Required");

                                arrListLoginFieldParam.add(JsonArrServicesSignInField.getJSONObject(i).getString("FieldParam"));
                                arrListLoginDisplayName.add(JsonArrServicesSignInField.getJSONObject(i).getString("DisplayName"));
                                arrListLoginFieldRequired.add(JsonArrServicesSignInField.getJSONObject(i).getBoolean("Required")+"");

                            }
                        }


                        // Same parallel layout for the sign-up fields.
                        JSONArray JsonArrServicesSignUpField = new JSONArray(HospitalMetaDataObj.getString("SignUpField"));
                        if(JsonArrServicesSignUpField!=null && JsonArrServicesSignUpField.length()>0) {

                            for (int i = 0; i < JsonArrServicesSignUpField.length(); i++) {

                                String strFieldParam = JsonArrServicesSignUpField.getJSONObject(i).getString("FieldParam");
                                String strDisplayName = JsonArrServicesSignUpField.getJSONObject(i).getString("DisplayName");
                                String strType = JsonArrServicesSignUpField.getJSONObject(i).getString("Type");
                                boolean strRequired = JsonArrServicesSignUpField.getJSONObject(i).getBoolean("Required");

                                arrListSignupFieldParam.add(JsonArrServicesSignUpField.getJSONObject(i).getString("FieldParam"));
                                arrListSignupDisplayName.add(JsonArrServicesSignUpField.getJSONObject(i).getString("DisplayName"));
                                arrListSignupFieldRequired.add(JsonArrServicesSignUpField.getJSONObject(i).getBoolean("Required")+"");

                            }
                        }

                        // Saved last, so the splash token is stored only if every earlier read
                        // succeeded.
                        Preferences.setSplash_TOKEN(newHomeScreen.this, Token);
                    } else {
                        // An error body with a Message shows it and clears the splash token, so
                        // the next creation registers again; without a Message nothing changes.
                        if (jobj.has("Message")) {
                            Toast.makeText(newHomeScreen.this, jobj.getString("Message"), Toast.LENGTH_SHORT).show();
                            Preferences.setSplash_TOKEN(newHomeScreen.this, null);
                        }
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            } else {
                // A null result means doInBackground failed to get a response.
                Toast.makeText(newHomeScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the installed version code and asks whether an update is forced; on success it records
     * the force flag and message and may show the update dialog.
     */
    class CheckUpdateType extends AsyncTask<String, String, String> {
        String ipAddress;
        String url;
        String response;
        ProgressDialog dialog;
        int ExistingVersionCOde;
        String ExistingVersionName;

        public CheckUpdateType(int ExistingVersionCOde1, String ExistingVersionName1) {
            this.ExistingVersionName = ExistingVersionName1;
            this.ExistingVersionCOde = ExistingVersionCOde1;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(newHomeScreen.this);

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.progress_item_center);
            // Cancelable, unlike the token tasks' spinners, so the user can dismiss it while the
            // check runs.
            dialog.setCancelable(true);

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                JSONObject jsonObject = new JSONObject();
                url = "https://api.hospital.example/api/HospitalAppUserV2/CheckForceUpdate";
                // The version code is sent as a decimal string, for example 12 becomes "12".
                jsonObject.put("InstalledVersion", String.valueOf(ExistingVersionCOde));
                jsonObject.put("HospitalId", "6");
                response = ServiceProcessor.postService(newHomeScreen.this, jsonObject, url);
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();

            } catch (JSONException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            if (response != null)
                return response;
            else
                return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (result != null) {
                try {
                    JSONObject jsobj = new JSONObject(result);
                    // Data is parsed before the status check, so an error body without Data throws
                    // and its Message toast is skipped.
                    JSONObject dataObj = new JSONObject(jsobj.getString("Data"));
                    // The status again comes from CommenUtil.responseCode; a non-200 only shows
                    // the Message.
                    if (CommenUtil.responseCode != 200) {
                        try {
                            if (jsobj.has("Message")) {
                                Toast.makeText(newHomeScreen.this, jsobj.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Only the force flag and its message come from this response;
                        // recommendUpgrade is not set here.
                        forceUpgrade = dataObj.getBoolean("IsForceUpdate");
                        ForceUpdateMsg = dataObj.getString("UpdateMessage");

                        // The dialog shows only while CommenUtil.ShowUpdateDialogAfterLogout is
                        // true, and the flag is left true, so later successful checks show it
                        // again.
                        if (CommenUtil.ShowUpdateDialogAfterLogout) {
                            showUpdatedialog();
                            CommenUtil.ShowUpdateDialogAfterLogout = true;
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
     * Offers to open urlPass, the configured web page, in whatever app handles ACTION_VIEW; does
     * nothing offline. Any signType other than SignIn gets the sign-up message.
     */
    public void ShowAlert(final String urlPass, String signType)
    {
        if (cn.isConnectingToInternet()) {

            final Dialog dialog = new Dialog(this);
            // A title-less custom dialog laid out by newdeletereportdialog, whose txt1, txt2, tvNo
            // and tvYes views are filled below.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.newdeletereportdialog);
            dialog.setCancelable(true);


            TextView tvTitle = (TextView) dialog.findViewById(R.id.txt1);
            tvTitle.setTypeface(typefacBold);
            tvTitle.setText("Alert");

            TextView txt2 = (TextView) dialog.findViewById(R.id.txt2);
            txt2.setTypeface(typefaceRegular);

            if(signType.equalsIgnoreCase("SignIn")){
                txt2.setText(getResources().getString(R.string.message_web_dialog_login));
            }else{
                txt2.setText(getResources().getString(R.string.message_web_dialog_signup));
            }


            TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
            tvNo.setText("Cancel");
            tvNo.setTypeface(typefacBold);

            TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
            tvYes.setText("OK");
            tvYes.setTypeface(typefacBold);
            tvYes.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {

                    // The dialog is dismissed only after startActivity succeeds; if no app can
                    // open the URL, the exception is printed and the dialog stays open.
                    try
                    {
                        Intent callIntent=new Intent(Intent.ACTION_VIEW);
                        callIntent.setData(Uri.parse(urlPass));
                        startActivity(callIntent);
                        dialog.dismiss();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    /**
     * Only RESULT_OK replies are handled. The verification request code passes the returned number
     * to InitiateDigits; any other code, including REQUEST_CODE from the store page, re-runs the
     * update check when online.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == activityResult) {

                // SelectedMode is the extra key this class used when starting the verification
                // screen.
                String YourToken = data.getStringExtra("FirebaseIdToken");
                String YourMobileNumber = data.getStringExtra("PhoneNumber");
                String YourCountryCode = data.getStringExtra("PhoneCode");
                String mode = data.getStringExtra("SelectedMode");
                InitiateDigits(mode, YourToken, YourMobileNumber, YourCountryCode);
            }
            else if (requestCode == REQUEST_CODE) {
                if (cn.isConnectingToInternet()) {
                    UpdateAvailableCheck();
                } else {
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }else{
                if (cn.isConnectingToInternet()) {
                    UpdateAvailableCheck();
                } else {
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Signs in with a Firebase-verified phone number. On success it stores the user token and
     * opens MainPageQualeTec in a new task.
     */
    class LoginAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String response;
        String url;
        String ipAddress;
        String Val_type_xauth = null;
        String Val_type_xverify = null;
        String FirebaseIdToken,PhoneNumber,PhoneCode;

        /**
         * Keeps the verified token, number and country code so the request and the main page
         * launch use the same values.
         */
        public LoginAsync(String FirebaseIdToken, String PhoneNumber, String PhoneCode){
            this.FirebaseIdToken   =  FirebaseIdToken;
            this.PhoneNumber = PhoneNumber;
            this.PhoneCode = PhoneCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Every spinner step sits inside the try, so a failed show skips the styling as
                // well.
                dialog = new ProgressDialog(newHomeScreen.this);
                dialog.show();
                dialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
                if (dialog.getWindow() != null)
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.progress_item_center);
                dialog.setCancelable(false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Body: a FirebasePhoneNumber object holding the token, number and country code
                // under ServiceConstants keys, plus an empty Uhid.
                JSONObject jsonObject = new JSONObject();
                JSONObject subJsonObject = new JSONObject();
                // The sign-in path comes from ServiceConstants and is appended to the fixed host.
                url = "https://api.hospital.example" + ServiceConstants.KEY_MOBILE_SIGNIN;
                ipAddress = Preferences.getIPADDRESS(newHomeScreen.this);
                subJsonObject.put(ServiceConstants.KEY_FirebaseIdToken, FirebaseIdToken);
                subJsonObject.put(ServiceConstants.KEY_PhoneNumber, PhoneNumber);
                subJsonObject.put(ServiceConstants.KEY_PhoneCode, PhoneCode);
                jsonObject.put("FirebasePhoneNumber", subJsonObject);
                jsonObject.put("Uhid", "");
                // Posted with the stored splash token, so an app token must exist before this
                // login.
                response = ServiceProcessor.postLoginRegisterService(newHomeScreen.this, jsonObject, url,Preferences.getSplash_TOKEN(newHomeScreen.this));
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                // JSON or state errors return null, which onPostExecute handles like a failed
                // request.
                return null;
            } catch (JSONException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            /**************** Dialog Code Start ****************/
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            /************** Dialog Code End ********************/
            if (result == null) {
                Toast.makeText(newHomeScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                // Signs out of Firebase whichever branch runs.
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    FirebaseAuth.getInstance().signOut();
                } else {
                    FirebaseAuth.getInstance().signOut();
                }
            } else {
                try {

                    // Empties the previous list object before a new one replaces the field.
                    if (hospitalProvidedservice != null && hospitalProvidedservice.size() > 0) {
                        hospitalProvidedservice.clear();
                    }

                    hospitalProvidedservice = new ArrayList<HospitalMetaBean>();

                    JSONObject jobj = new JSONObject(result);
                    if (CommenUtil.responseCode == 200) {
                        JSONObject DataObj = new JSONObject(jobj.getString("Data"));
                        JSONObject UserContextObj = new JSONObject(DataObj.getString("UserContext"));
                        JSONObject HospitalMetaObj = new JSONObject(DataObj.getString("HospitalMeta"));

                        // HospitalId must convert to an int; if it is missing, the success branch
                        // aborts into the catch, which signs out.
                        int HospitalId = HospitalMetaObj.getInt("HospitalId");

                        // Each service becomes a HospitalMetaBean with its display and service
                        // names; the list goes to the main page.
                        JSONArray JsonArrServices = new JSONArray(HospitalMetaObj.getString("Service"));
                        for(int i=0;i<JsonArrServices.length();i++){

                            String strServiceName = JsonArrServices.getJSONObject(i).getString("ServiceName");
                            String strServiceDisplayName = JsonArrServices.getJSONObject(i).getString("DisplayName");

                            HospitalMetaBean HospitalMetaBeanObj=new HospitalMetaBean();
                            HospitalMetaBeanObj.setDisplayName(JsonArrServices.getJSONObject(i).getString("DisplayName"));
                            HospitalMetaBeanObj.setServiceName(JsonArrServices.getJSONObject(i).getString("ServiceName"));

                            hospitalProvidedservice.add(HospitalMetaBeanObj);
                        }

                        if (CommenUtil.responseCode != 200) {
                            try {
                                if (jobj.has("Message")) {
                                    Toast.makeText(newHomeScreen.this, jobj.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{

                            // The profile has its own try; the bare ChatConnectionId read first
                            // stops the block before anything is stored when that key is absent,
                            // and any missing key here does not prevent the token step below.
                            try {
                                UserContextObj.getString("ChatConnectionId");
                                Emailid =UserContextObj.getString("Email");
                                MobileNumber =UserContextObj.getString("MobileNumber");
                                ChatConnectionId = UserContextObj.getString("ChatConnectionId");
                                ChatFirstName = UserContextObj.getString("FirstName");

                                Preferences.setUSER_First_Name(newHomeScreen.this, UserContextObj.getString("FirstName"));
                                Preferences.setChatFirstName(newHomeScreen.this, ChatFirstName);
                                Preferences.setChatConnectionId(newHomeScreen.this, ChatConnectionId);

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        /*
                         * to login user directly
                         */
                            try {
                                // A success without Token shows the body's Message instead of
                                // logging in; if Message is also missing, getString throws and
                                // only the stack trace is printed.
                                if (DataObj.has("Token")) {
                                    USER_TOKEN_AFTER_LOGIN = DataObj.getString("Token");
                                    USER_FIRST_NAME_LOGIN = UserContextObj.getString("FirstName");
                                    USER_LAST_NAME_LOGIN = UserContextObj.getString("LastName");
                                    // The full name joins first and last name with one space, e.g.
                                    // "First" and "Last" give "First Last".
                                    USER_COMPLETE_NAME = USER_FIRST_NAME_LOGIN + " " + USER_LAST_NAME_LOGIN;

                                    // Stores the user token as REAL_TOKEN, the value onCreate
                                    // clears; the splash token is left as it was.
                                    Preferences.setREAL_TOKEN(newHomeScreen.this, USER_TOKEN_AFTER_LOGIN);
                                    Preferences.setUSER_First_Name(newHomeScreen.this, USER_FIRST_NAME_LOGIN);
                                    Preferences.setUSER_Last_Name(newHomeScreen.this, USER_LAST_NAME_LOGIN);
                                    Preferences.setUSER_NAME_IN_SLIDER(newHomeScreen.this, USER_COMPLETE_NAME);

                                    // Sets two login-type preferences to false and the image URL
                                    // to null for a phone-number login.
                                    Preferences.setGoogleLogin(newHomeScreen.this, false);
                                    Preferences.setFaceBookLogin(newHomeScreen.this, false);
                                    Preferences.setUserImageUrl(newHomeScreen.this, null);

                                    // Reads the token back from preferences and continues only
                                    // when it is non-null.
                                    if (Preferences.getREAL_TOKEN(newHomeScreen.this) != null) {
                                        Preferences.setMobileNumberVerify(newHomeScreen.this, true);

                                        // NEW_TASK with CLEAR_TASK starts the main page in a fresh
                                        // task, removing this screen and any others from the back
                                        // stack; only the login field lists are passed, not the
                                        // sign-up ones.
                                        startActivity(
                                                new Intent(newHomeScreen.this, MainPageQualeTec.class)
                                                        .putExtra("FirebaseIdToken", FirebaseIdToken)
                                                        .putExtra("PhoneNumber", PhoneNumber)
                                                        .putExtra("PhoneCode", PhoneCode)

                                                        .putExtra("ShowSignIn", ShowSignIn)
                                                        .putExtra("ShowSignUp", ShowSignUp)
                                                        .putExtra("ShowSignInUrl", ShowSignInUrl)
                                                        .putExtra("ShowSignUpUrl", ShowSignUpUrl)
                                                        .putStringArrayListExtra("arrListLoginFieldParam", arrListLoginFieldParam)
                                                        .putStringArrayListExtra("arrListLoginDisplayName", arrListLoginDisplayName)
                                                        .putStringArrayListExtra("arrListLoginFieldRequired", arrListLoginFieldRequired)
                                                        .putParcelableArrayListExtra("hospitalProvidedservice", hospitalProvidedservice)
                                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        );

                                        finish();
                                    }
                                } else {
                                    Toast.makeText(newHomeScreen.this, jobj.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        // Non-200: signs out of Firebase whichever branch runs, then shows the
                        // server Message if present.
                        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                            FirebaseAuth.getInstance().signOut();
                        } else {
                            FirebaseAuth.getInstance().signOut();
                        }

                        if (jobj.has("Message")) {
                            Toast.makeText(newHomeScreen.this, jobj.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {

                    // Any parsing failure is tracked and also signs out of Firebase.
                    NewMyApplication.getInstance().trackException(e);
                    if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                        FirebaseAuth.getInstance().signOut();
                    } else {
                        FirebaseAuth.getInstance().signOut();
                    }

                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Renews the stored app token, reapplies account settings and field lists from the returned
     * hospital metadata, then starts number verification or the sign-up web prompt for the chosen
     * mode, Login or Signup.
     */
    private class  RefreshAPPTokenAsync extends AsyncTask<String, String, String> {
        String response;
        String url;
        private ProgressDialog dialog;
        String SelectedMode=null;

        public RefreshAPPTokenAsync(String SelectedMode){
            this.SelectedMode   =  SelectedMode;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(newHomeScreen.this);
            try {
                dialog.show();
            } catch (Exception e){
                e.printStackTrace();
            }
            dialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... arg0) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Sends only the current splash token; if none is stored, Token is put as null and
                // so left out of the body.
                token = Preferences.getSplash_TOKEN(newHomeScreen.this);
                jsonObject.put("Token", token);
                url = "https://api.hospital.example/api/TokenOps/RefreshToken";
                // Exceptions leave response null and lead to the Try_Some_Time toast.
                response = ServiceProcessor.postService(newHomeScreen.this, jsonObject, url);
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // Nothing opens on failure, so the user has to tap again.
            if (result == null) {
                Toast.makeText(newHomeScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try{
                    JSONObject jobj = new JSONObject(result);

                    // As in FirstLaunchApp, the six lists are reset before the status is checked.
                    arrListLoginFieldParam = new ArrayList<>();
                    arrListSignupFieldParam = new ArrayList<>();

                    arrListLoginDisplayName = new ArrayList<>();
                    arrListSignupDisplayName = new ArrayList<>();

                    arrListLoginFieldRequired = new ArrayList<>();
                    arrListSignupFieldRequired = new ArrayList<>();


                    if (CommenUtil.responseCode == 200) {
                        JSONObject dataObj = new JSONObject(jobj.getString("Data"));

                        JSONObject HospitalMetaDataObj = new JSONObject(dataObj.getString("HospitalMeta"));

                        // Unlike FirstLaunchApp, this parse requires an int HospitalId; without it
                        // nothing below runs, including the token save and the next screen.
                        int HospitalId=HospitalMetaDataObj.getInt("HospitalId");


                        JSONArray JsonArrServicesAvailable = new JSONArray(HospitalMetaDataObj.getString("Service"));
                        if(JsonArrServicesAvailable!=null && JsonArrServicesAvailable.length()>0) {

                            for (int i = 0; i < JsonArrServicesAvailable.length(); i++) {

                                String strServiceName = JsonArrServicesAvailable.getJSONObject(i).getString("ServiceName");
                                String strServiceDisplayName = JsonArrServicesAvailable.getJSONObject(i).getString("DisplayName");

                            }
                        }

                        // Same AccountService rules as FirstLaunchApp: one entry is chosen by
                        // ServiceName, two by position, and other counts leave flags and URLs as
                        // they were.
                        JSONArray JsonArrServicesAccountService = new JSONArray(HospitalMetaDataObj.getString("AccountService"));
                        if(JsonArrServicesAccountService.length()==1){
                            String strName = JsonArrServicesAccountService.getJSONObject(0).getString("ServiceName");
                            String strDisplayName = JsonArrServicesAccountService.getJSONObject(0).getString("DisplayName");
                            String strType = JsonArrServicesAccountService.getJSONObject(0).getString("Type");
                            String strUrl = JsonArrServicesAccountService.getJSONObject(0).getString("Url");

                            if(JsonArrServicesAccountService.getJSONObject(0).getString("ServiceName").equalsIgnoreCase("SignIn")){
                                ShowSignIn=true;
                                if(JsonArrServicesAccountService.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")){
                                    ShowSignInUrl=JsonArrServicesAccountService.getJSONObject(0).getString("Url");
                                }

                            }else{
                                ShowSignUp=true;
                                if(JsonArrServicesAccountService.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")){
                                    ShowSignUpUrl=JsonArrServicesAccountService.getJSONObject(0).getString("Url");
                                }
                            }

                        }else if(JsonArrServicesAccountService.length()==2){

                            ShowSignIn=true;
                            ShowSignUp=true;


                            String strName = JsonArrServicesAccountService.getJSONObject(0).getString("ServiceName");
                            String strDisplayName = JsonArrServicesAccountService.getJSONObject(0).getString("DisplayName");
                            String strUrl = JsonArrServicesAccountService.getJSONObject(0).getString("Url");

                            String strName2 = JsonArrServicesAccountService.getJSONObject(1).getString("ServiceName");
                            String strDisplayName2 = JsonArrServicesAccountService.getJSONObject(1).getString("DisplayName");
                            String strUrl2 = JsonArrServicesAccountService.getJSONObject(1).getString("Url");

                            if(JsonArrServicesAccountService.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")){
                                ShowSignInUrl=JsonArrServicesAccountService.getJSONObject(0).getString("Url");
                            }

                            if(JsonArrServicesAccountService.getJSONObject(1).getString("Type").equalsIgnoreCase("WebView")){
                                ShowSignUpUrl=JsonArrServicesAccountService.getJSONObject(1).getString("Url");
                            }
                        }

                        // Same button layout rules as FirstLaunchApp.
                        if(ShowSignIn && ShowSignUp){
                            rl_login_signup.setWeightSum(2);

                            tvLogin.setVisibility(View.VISIBLE);
                            tvSignup.setVisibility(View.VISIBLE);

                        }
                        else if(ShowSignIn) {
                            rl_login_signup.setWeightSum(1);
                            tvLogin.setVisibility(View.VISIBLE);
                            tvSignup.setVisibility(View.GONE);
                        }
                        else if(ShowSignUp){
                            rl_login_signup.setWeightSum(1);
                            tvLogin.setVisibility(View.GONE);
                            tvSignup.setVisibility(View.VISIBLE);
                        }

                        // Same parallel field lists as FirstLaunchApp, with Required stored as
                        // text.
                        JSONArray JsonArrServicesSignInField = new JSONArray(HospitalMetaDataObj.getString("SignInField"));
                        if(JsonArrServicesSignInField!=null && JsonArrServicesSignInField.length()>0) {

                            for (int i = 0; i < JsonArrServicesSignInField.length(); i++) {

                                String strFieldParam = JsonArrServicesSignInField.getJSONObject(i).getString("FieldParam");
                                String strDisplayName = JsonArrServicesSignInField.getJSONObject(i).getString("DisplayName");
                                String strType = JsonArrServicesSignInField.getJSONObject(i).getString("Type");
                                boolean strRequired = JsonArrServicesSignInField.getJSONObject(i).getBoolean("Required");

                                arrListLoginFieldParam.add(JsonArrServicesSignInField.getJSONObject(i).getString("FieldParam"));
                                arrListLoginDisplayName.add(JsonArrServicesSignInField.getJSONObject(i).getString("DisplayName"));
                                arrListLoginFieldRequired.add(JsonArrServicesSignInField.getJSONObject(i).getBoolean("Required")+"");

                            }
                        }


                        JSONArray JsonArrServicesSignUpField = new JSONArray(HospitalMetaDataObj.getString("SignUpField"));
                        if(JsonArrServicesSignUpField!=null && JsonArrServicesSignUpField.length()>0) {

                            for (int i = 0; i < JsonArrServicesSignUpField.length(); i++) {

                                String strFieldParam = JsonArrServicesSignUpField.getJSONObject(i).getString("FieldParam");
                                String strDisplayName = JsonArrServicesSignUpField.getJSONObject(i).getString("DisplayName");
                                String strType = JsonArrServicesSignUpField.getJSONObject(i).getString("Type");
                                boolean strRequired = JsonArrServicesSignUpField.getJSONObject(i).getBoolean("Required");

                                arrListSignupFieldParam.add(JsonArrServicesSignUpField.getJSONObject(i).getString("FieldParam"));
                                arrListSignupDisplayName.add(JsonArrServicesSignUpField.getJSONObject(i).getString("DisplayName"));
                                arrListSignupFieldRequired.add(JsonArrServicesSignUpField.getJSONObject(i).getBoolean("Required")+"");

                            }
                        }

                        // getString throws when Token is missing, so such a response ends in the
                        // catch before any navigation.
                        if(dataObj.getString("Token")!=null)
                        {
                            token  = dataObj.getString("Token");
                            // The refreshed token replaces the stored splash token used by
                            // LoginAsync and later refreshes.
                            Preferences.setSplash_TOKEN(newHomeScreen.this,token);
                        }

                        if(SelectedMode!=null) {
                            // Login signs out any current Firebase user and always goes to number
                            // verification; a sign-in web URL is only considered afterwards, in
                            // InitiateDigits.
                            if (SelectedMode.equalsIgnoreCase("Login")) {
                                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                                    FirebaseAuth.getInstance().signOut();
                                }

                                // Requested with activityResult, so the RESULT_OK reply returns
                                // through onActivityResult into InitiateDigits.
                                startActivityForResult(new Intent(newHomeScreen.this, NewVerfiyNumber.class)
                                        .putExtra("SelectedMode", SelectedMode), activityResult);

                            } else {

                                //signup New user

                                if (ShowSignUp && ShowSignUpUrl != null) {
                                    ShowAlert(ShowSignUpUrl,"SignUp");
                                } else {

                                    if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                                        FirebaseAuth.getInstance().signOut();
                                    }
                                    // Without a sign-up URL, Signup follows the same sign-out and
                                    // verification path as Login.
                                    startActivityForResult(new Intent(newHomeScreen.this, NewVerfiyNumber.class)
                                            .putExtra("SelectedMode", SelectedMode), activityResult);
                                }
                            }
                        }

                    } else {
                        // Error body: shows the Message if present; the stored splash token is
                        // kept, unlike on the FirstLaunchApp error path.
                        if(jobj.has("Message")) {
                            Toast.makeText(newHomeScreen.this, jobj.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    }
                }catch (Exception e){
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }

            }
        }
    }

}
