/*
 * Drives the home screen of a hospital app: a timed image carousel, a three-by-three grid of
 * service cards whose shape and content come from the server, a navigation drawer, and handling
 * for connectivity changes. Start-up runs a version check, then loadData picks the next step: show
 * the medical disclaimer, register the device, or refresh the session token. The token refresh
 * reply fills the grid and drawer extras, sets configuration flags in the static CommenUtil
 * fields, and may lead to the Aadhaar prompt. Each network step is an AsyncTask whose
 * onPostExecute chains to the next and reads the status from the shared CommenUtil.responseCode.
 * Pull-to-refresh and the connectivity receiver both re-run loadData, and both skip the reload
 * while the task held in refreshAPiGet is pending or running.
 */
package com.qualetec.hospital;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.AddAdharchardInterface;
import com.adapter.NewCustomDraweAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.HospitalProvidedServiceBean;
import com.bean.NawDrawerPanelItem;
import com.bean.OnlineAppointmentDataBean;
import com.cylanor.AddAadhaarCard;
import com.cylanor.CallToHospitalDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.qualetec.R;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick handles the header items, the about-us row and
 * the nine grid cards. It implements AddAdharchardInterface so addAdhar receives the string that
 * setAadhaarCard then posts.
 */
public class MainPageQualeTec extends BaseActivity implements View.OnClickListener, AddAdharchardInterface {

    TextView tvToolbarTittelText;
    RelativeLayout relShareApp;
    RelativeLayout toolbar_sub_error_bar;
    CoordinatorLayout coordinatorLayout;
    ImageView imgvWallet;
    /**
     * Each of the nine grid positions has a RelativeLayout, a CardView, an ImageView and two
     * TextViews. These RelativeLayouts are looked up in init, but click listeners go on the cards.
     */
    RelativeLayout relTransaction,relRowOneColummOne,relRowOneColummTwo,relRowOneColummThree,relRowTwoColummOne,
            relRowTwoColummTwo,relRowTwoColummThree,relRowThreeColummOne,relRowThreeColummTwo,relRowThreeColummThree,
            relMyAppointment,relMain,reltiveAboutUs;

    /**
     * In each grid cell the plain TextView shows the server DisplayName. The IdName TextView holds
     * the ServiceName that onClick reads back for openActivity, so both must be written together.
     */
    TextView tvRowOneTextColumOne,tvRowOneTextColumTwo,tvRowOneTextColumThree,tvRowTwoTextColumOne,tvRowTwoTextColumTwo,
            tvRowTwoTextColumThree,tvRowThreeTextColumOne,tvRowThreeTextColumTwo, tvRowThreeTextColumThree,
            tvRowOneTextColumOneIdName,tvRowOneTextColumTwoIdName,tvRowOneTextColumThreeIdName,tvRowTwoTextColumOneIdName,
            tvRowTwoTextColumTwoIdName,tvRowTwoTextColumThreeIdName,tvRowThreeTextColumOneIdName,tvRowThreeTextColumTwoIdName,
            tvRowThreeTextColumThreeIdName;


    Intent inte;
    CircleIndicator indicator;
    CardView crdvRowOneColummOne,crdvRowOneColummTwo,crdvRowOneColummThree,crdvRowTwoColummOne,crdvRowTwoColummTwo,crdvRowTwoColummThree,
    crdvRowThreeColummOne,crdvRowThreeColummTwo,crdvRowThreeColummThree;
    ImageView imgvRowOneColumOne,imgvRowOneColumTwo,imgvRowOneColumThree,imgvRowTwoColumOne,imgvRowTwoColumTwo,imgvRowTwoColumThree,
    imgvRowThreeColumOne,imgvRowThreeColumTwo,imgvRowThreeColumThree;

    LinearLayout linerRowOne,linerRowTwo,linerRowThree;
    private DrawerLayout mDrawerLayout;
    private String mTitle;
    private String mDescription;
    private GoogleApiClient mClient;
    ViewPager viewpager;
    /**
     * Index of the next carousel page the timer will show. It starts from the pager's current item
     * in init and wraps to 0 once it equals the image count.
     */
    int currentPage;
    /**
     * Static so other screens can read it. It is created empty in onCreate and cleared on each
     * successful token refresh.
     */
    public static ArrayList<OnlineAppointmentDataBean> arrlistOnlineAppointmentData;
    /**
     * Last emergency number received from the SOS endpoint. The persisted copy in Preferences is
     * what the fallback paths and the permission callback use.
     */
    public static String hospitalNumber;
    /**
     * Request code for the store launch from the forced-update dialog. A RESULT_OK return for any
     * request re-runs the version check in onActivityResult.
     */
    static final int REQUEST_CODE = 1001;
    private static final String TAG = "com.qualetec.hospital.MainPageQualeTec";
    private static Uri BASE_URL;

    /**
     * Taken from Preferences in onCreate, and read again in FirstLaunchApp just before the
     * registration request.
     */
    String fcmtoken;
    boolean wallet;

    // Image Fliper Code
    private static final Integer[] IMAGES = {R.drawable.slider1, R.drawable.slider2,
            R.drawable.slider3, R.drawable.slider4,
            R.drawable.slider5};
    /**
     * Filled once in init from IMAGES and handed to FliperPagerAdapter, so the carousel page count
     * equals its size of five.
     */
    ArrayList<Integer> ImagesArray = new ArrayList<Integer>();


    private String[] TEXTS = {"SWIPE LEFT TO SEE HOW IT WORKS", "Find the right doctor at the right time",
            "Pay as you go Connect per minute or per session", "Consult in real-time or by appointment",
            "Rate and review the consultation"};
    ArrayList<String> stringArray = new ArrayList<String>();
    /**
     * startTimer recreates the timer, with handler and Update, on every onResume; onPause and
     * onBackPressed cancel it.
     */
    Timer swipeTimer;
    Handler handler;
    Runnable Update;
    FliperPagerAdapter mAdapter;

    // Navigation Drawer Variable
    String[] TITLES = null;
    private Toolbar toolbar;
    ValueAnimator colorAnimation;
    /**
     * Drawer icons, indexed in parallel with TITLES by getDrwawerPanelData, so the drawerItems
     * array must not have more entries than this array.
     */
    int ICONS[] = {R.drawable.profile, R.drawable.faq, R.drawable.share, R.drawable.rate, R.drawable.feedback,R.drawable.privacy_policy
    ,R.drawable.logout};
    RecyclerView reclDrawerPanel;
    LinearLayoutManager mLayoutManager;
    NewCustomDraweAdapter customDarwerAdapter;
    /**
     * Drawer entries given to customDarwerAdapter. The token refresh inserts server items at index
     * 5, which shifts later entries and changes which click positions they occupy.
     */
    ArrayList<NawDrawerPanelItem> navItem;
    String timeZoneName;
    Intent inten;

    /**
     * Service count saved by the last successful token refresh. init uses it to shape the grid
     * before any network reply arrives.
     */
    int ServiceSize;
    ArrayList<HospitalProvidedServiceBean> hospitalProvidedservice;

    /**
     * Intent extras read in onCreate. A true Notification makes loadData skip the disclaimer and
     * device registration and go straight to the token refresh.
     */
    boolean Notification, EPrecription;
    /**
     * Filled from UserContext on each successful refresh; the user id is also copied into the
     * static CommenUtil.UserId.
     */
    String UserName, UserEmail, MobileNumber, Country;

    Typeface typefaceRegular;
    Typeface typefacLighte;
    Typeface typefacBold;

    String[] OfferName = {"Online Appointment", "Offline Appointments", "View reports", "Health Tips",
            "E-Prescriptions", "Emergency (SOS)", "Order Lab Tests", "Medicine Delivery", "Home Care"};

    /**
     * Shared by the swipe-refresh listener and the connectivity receiver. Each sets it true,
     * clears it if refreshAPiGet is pending or running, and calls loadData only while it stays
     * true.
     */
    boolean GetRefrespAPiData = false;
    /**
     * Assigned only in the Notification branch of loadData; the other launches use unnamed tasks,
     * so the busy checks in the refresh listener and receiver look only at this one.
     */
    Login_RefreshTokenAsync refreshAPiGet;
    /**
     * ConnectionDetector created in onCreate; actions check it before starting network work or
     * opening another screen.
     */
    ConnectionDetector cn;
    /**
     * Main-thread Handler created in onCreate; the refresh result posts the drawer adapter update
     * through it.
     */
    Handler handlers;

    /**
     * Set from IsForceUpdate by CheckUpdateType. showUpdatedialog tests recommendUpgrade first, so
     * that branch wins when both are true.
     */
    boolean forceUpgrade = false;
    boolean recommendUpgrade = false;

    SwipeRefreshLayout swipeContainer;

    /**
     * Server text shown as the message of the forced-update dialog.
     */
    String ForceUpdateMsg;
    String ExistingVersionName;
    double existv = 0.0;
    double Markv = 0.0;
    String Packagename;
    String UserId;
    /**
     * Created once in init and reconfigured by showUpdatedialog, so init must have run before a
     * version-check result arrives.
     */
    AlertDialog alertDialog;  // AlertDialog instance
    /**
     * Working copy of the persisted update-prompt counter, used inside showUpdatedialog.
     */
    int count;


    //Hide ConsultOnline
    boolean HideConsultOnline=false;


    /**
     * True when the refresh reply carries a non-empty WelcomeBackInputField array. It keeps its
     * previous value when that key is absent.
     */
    private boolean CheckAdharCard;

    /**
     * Unregisters the connectivity receiver that onCreate registered, pairing the two lifecycle
     * ends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregister change connection receiver
        if (mChangeConnectionReceiver != null) {
            unregisterReceiver(mChangeConnectionReceiver);
        }
    }
    /**
     * Stops the carousel. onResume builds a new Timer because a cancelled java.util.Timer cannot
     * schedule tasks again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        swipeTimer.cancel();

    }

    /**
     * Runs on every return to the screen: it logs the screen view or warns about no connection,
     * restarts the carousel, and resets the shared search state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("MainPageQualeTec screen");
        } else {
            Toast.makeText(MainPageQualeTec.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        startTimer();


        // Resets the doctor-search filters kept in static CommenUtil fields, so screens opened
        // from here start from defaults. The values match those cleared at sign-out.
        CommenUtil.FILTER_MIN_CHRG = "0";
        CommenUtil.FILTER_MAX_CHRG = "0";
        CommenUtil.Gender = "";
        CommenUtil.isFILTER_Free = false;
        CommenUtil.PhoneMode = "";
        CommenUtil.ChatMode = "";
        CommenUtil.VideoMode = "";
        CommenUtil.SelectedSpecialityId = "";
        CommenUtil.ToolSelected = "";
        CommenUtil.isChecked = false;
        CommenUtil.isOnline = false;
        CommenUtil.isSendFromExpertProfile = false;
        CommenUtil.SelectedSpecialityName = "SHOW ALL SPECIALITIES";
        CommenUtil.SubCateguryid = "0";

        // Re-reads the saved service count. The grid is reshaped only by init and
        // loadHospitalOffers, not by this assignment.
        ServiceSize = Preferences.getDefaultSizeService(MainPageQualeTec.this);
    }


    /**
     * Order matters. TITLES and navItem must exist before init builds the drawer adapter, and
     * ServiceSize before init shapes the grid. init must run before the drawer toggle is built,
     * because init assigns mDrawerLayout and toolbar.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.newmainlayout);


        // Drawer titles come from resources; getDrwawerPanelData pairs each with the icon at the
        // same index.
        TITLES = getResources().getStringArray(R.array.drawerItems);
        navItem = new ArrayList<NawDrawerPanelItem>();

        handlers = new Handler();
        // Navigation Drawer Panel


        {
            navItem = getDrwawerPanelData();
        }

        cn = new ConnectionDetector(MainPageQualeTec.this);
        hospitalProvidedservice = new ArrayList<HospitalProvidedServiceBean>();
        arrlistOnlineAppointmentData = new ArrayList<OnlineAppointmentDataBean>();



        // The receiver shows the no-connection bar and reloads data when the network returns.
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mChangeConnectionReceiver, intentFilter);

        inten = getIntent();

        ServiceSize = Preferences.getDefaultSizeService(MainPageQualeTec.this);




        try {

            // Display name of the default time zone, later sent as TimeZoneId in the device
            // registration body.
            TimeZone tz = TimeZone.getDefault();
            timeZoneName = tz.getDisplayName();

            Notification = inten.getBooleanExtra("Notification", false);

            EPrecription = inten.getBooleanExtra("EPrecription", false);

            // to update fcm token
            fcmtoken = Preferences.getFcmToken(MainPageQualeTec.this);
            // When no token is stored, getToken is called but its return value is not kept;
            // fcmtoken is read from Preferences again instead.
            if (fcmtoken == null) {
                FirebaseInstanceId.getInstance().getToken();
                fcmtoken = Preferences.getFcmToken(MainPageQualeTec.this);
                // Logs only whether a token exists, not the token itself.
                System.out.println("FCM Token " + (fcmtoken != null ? "available" : "missing"));
            }


        } catch (Exception e) {

            // A failure while reading the extras or the token is logged, and start-up continues.
            e.printStackTrace();
        }

        inte = getIntent();

        wallet = inte.getBooleanExtra("Wallet", false);

        {


            // Fonts are loaded from assets once and reused by the dialogs built later in the
            // class.
            typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
            typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
            typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

            relMain = (RelativeLayout) findViewById(R.id.relMain);
            init();
            // Starts the start-up chain: version check, then loadData, then the token refresh that
            // fills the grid.
            UpdateAvailableCheck();
        }
        // Open Close drawer layout
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            // Invalidating the options menu on close and on open makes it rebuild for the drawer's
            // new state.
            @Override
            public void onDrawerClosed(View v) {
                invalidateOptionsMenu();

            }

            @Override
            public void onDrawerOpened(View v) {

                try {


                    invalidateOptionsMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        // The listener routes drawer open and close events to the toggle; syncState draws the
        // toggle icon that matches the drawer's current state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    /**
     * Builds one drawer item per title, with the icon at the same index. A title array longer than
     * ICONS throws ArrayIndexOutOfBoundsException; a shorter one uses only the leading icons.
     */
    public ArrayList<NawDrawerPanelItem> getDrwawerPanelData() {

        ArrayList<NawDrawerPanelItem> drUpData = new ArrayList<NawDrawerPanelItem>();
        for (int i = 0; i < TITLES.length; i++) {
            NawDrawerPanelItem nawDrawerPanelItem = new NawDrawerPanelItem();
            nawDrawerPanelItem.setTitle(TITLES[i]);
            nawDrawerPanelItem.setImages(ICONS[i]);
            drUpData.add(nawDrawerPanelItem);

        }
        return drUpData;

    }
    /**
     * Chooses the first network step. With Notification set it refreshes the token at once.
     * Otherwise a pending medical disclaimer is shown and its flag cleared, with no request sent
     * in that pass. Failing that, a pending first-launch flag is cleared and FirstLaunchApp
     * registers the device before refreshing. Failing both, the token is refreshed directly.
     * Offline, every branch shows the snackbar.
     */
    public void loadData() {
        if (Notification) {

            if (cn.isConnectingToInternet()) {
                refreshAPiGet = new Login_RefreshTokenAsync();
                refreshAPiGet.execute();
            } else {
                showSnackBar();
            }
        } else {

            if (cn.isConnectingToInternet()) {
                if (Preferences.getDialogMedicalDisclaimer(MainPageQualeTec.this)){
                    loadadDialogMedicalDisclaimer();
                    // Cleared right after showing, so the disclaimer appears once until sign-out
                    // sets the flag again.
                    Preferences.setDialogMedicalDisclaimer(MainPageQualeTec.this, false);
                }else {
                    if (Preferences.getFcmTokenIsTrue(MainPageQualeTec.this)){
                        if (cn.isConnectingToInternet()) {
                            // The flag is cleared before the task runs, so a failed registration
                            // is not repeated on the next load; FirstLaunchApp still continues to
                            // the refresh.
                            Preferences.setFcmTokenIsTrue(MainPageQualeTec.this,false);
                            new FirstLaunchApp().execute();
                        }else {
                            showSnackBar();
                        }
                    }else {
                        if (cn.isConnectingToInternet()) {
                            new Login_RefreshTokenAsync().execute();
                        }else {
                            showSnackBar();
                        }

                    }
                }


            } else {
                showSnackBar();
            }
        }
    }

    /**
     * Reads the installed version code and name. If the package lookup fails they keep their
     * defaults of 0 and empty, and the server check is skipped in favour of loadData. Otherwise
     * CheckUpdateType posts the code and decides between the update dialog and loadData.
     */
    private void UpdateAvailableCheck() {
        int v = 0;
        String n = "";
        try {
            v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            n = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!n.isEmpty() && v != 0) {
            new CheckUpdateType(v, n).execute();

        } else {

            loadData();
        }
    }

    /**
     * Finishes the entry screens still held in the static Instance fields, so back leaves the app
     * instead of returning to them. It then stops the carousel and finishes this activity.
     */
    @Override
    public void onBackPressed() {

        if (newHomeScreen.Instance != null) {
            newHomeScreen.Instance.finish();
        }

        if (NewSignUp.InstanseSignup != null) {
            NewSignUp.InstanseSignup.finish();
        }

        if(swipeTimer != null){
            swipeTimer.cancel();
        }
        finish();

    }

    /**
     * Auto-advances the carousel. A Timer fires after 100 ms and then every 4500 ms on a
     * background thread, and posts Update to a Handler made here on the main thread, because the
     * ViewPager may only be changed from the UI thread.
     */
    public void startTimer(){


        handler = new Handler();
        Update = new Runnable() {
            public void run() {
                // With five images the runnable shows pages 0 to 4 while currentPage climbs to 5.
                // The next run sees 5 equal to the size, resets to 0, and shows page 0 again.
                if (currentPage == ImagesArray.size()) {
                    currentPage = 0;
                }
                // Post-increment: the page shown is the current value, and currentPage then points
                // at the next one.
                viewpager.setCurrentItem(currentPage++, true);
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

    /**
     * Reuses alertDialog from init. The recommended branch shows a cancelable prompt paced by a
     * persisted counter. The forced branch shows a prompt that cannot be cancelled, whose CLOSE
     * finishes the activity. With neither flag set it goes straight to loadData. When a prompt is
     * shown, loadData runs only from LATER; UPDATE NOW opens the store instead.
     */
    private void showUpdatedialog() {
        alertDialog.setTitle("Update Available");
        if (recommendUpgrade) {
            count = Preferences.getCountForUpdate(MainPageQualeTec.this);
            // the recommended update dialog is shown once every five checks
            if (count >= 5) {
                Preferences.setCountForUpdate(MainPageQualeTec.this, 0);
                count = 0;
            }
            // Traced from a stored 0: the dialog shows and 1 is saved. Checks that read 1 to 4
            // load data and save 2 to 5. At 5 the counter resets to 0, the dialog shows again, and
            // 1 is saved.
            if (count == 0) {
                alertDialog.setMessage("You are using an old version. A new version of this app is available. Would you like to update?");
                alertDialog.setCancelable(true);
                // Tries the store app's market URI first, and falls back to the web store page
                // when no activity handles it.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "UPDATE NOW", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        try {
                            NewMyApplication.getInstance().trackEvent(" recommended updateapp main page", "click", "Main page recommended update app");
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "LATER", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        NewMyApplication.getInstance().trackEvent("recommended updateapp later main page", "click", "Main page recommended update app later");
                        // Writes 1, the same value the count++ below already saved, because show()
                        // returns before any button is pressed.
                        Preferences.setCountForUpdate(MainPageQualeTec.this, 1);
                        loadData();
                    }
                });
                alertDialog.show();
            } else {
                loadData();
            }
            // Runs as soon as show() returns, so the counter advances on every check whether or
            // not the user answers.
            count++;
            Preferences.setCountForUpdate(MainPageQualeTec.this, count);
        } else if (forceUpgrade) {
            alertDialog.setMessage(ForceUpdateMsg);
            // The dialog cannot be cancelled, so the user must pick UPDATE NOW or CLOSE.
            alertDialog.setCancelable(false);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "UPDATE NOW", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        NewMyApplication.getInstance().trackEvent("force updateapp ok main page", "click", "Main page force update app ok");
                        // Started for a result with REQUEST_CODE, so a RESULT_OK return re-runs
                        // the version check in onActivityResult.
                        startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getPackageName())), REQUEST_CODE);
                    } catch (ActivityNotFoundException e) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())), REQUEST_CODE);
                    }
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CLOSE", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    NewMyApplication.getInstance().trackEvent("force updateapp later main page", "click", "Main page force update app later");
                    // Resets the counter, then finishes the activity without loading data.
                    Preferences.setCountForUpdate(MainPageQualeTec.this, 1);
                    finish();
                }
            });
            alertDialog.show();
        } else {
            loadData();
        }
    }

    /**
     * Looks up every view, wires click listeners and the drawer, sizes the grid from the saved
     * ServiceSize, and sets up the carousel and pull-to-refresh. It expects navItem and
     * ServiceSize to be set already. It assigns mDrawerLayout, which the toggle in onCreate needs.
     */
    public void init() {
        // Built once here and filled in later by showUpdatedialog.
        alertDialog = new AlertDialog.Builder(this).create();
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        tvToolbarTittelText = (TextView) findViewById(R.id.tvToolbarTittelText);
        imgvWallet = (ImageView) findViewById(R.id.imgvWallet);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvToolbarTittelText.setText(getResources().getString(R.string.Hospital_Name));


        relTransaction = (RelativeLayout) findViewById(R.id.relTransaction );
        relMyAppointment= (RelativeLayout) findViewById (R.id.relMyAppointment);
        relShareApp= (RelativeLayout) findViewById (R.id.relShareApp);
        imgvRowOneColumOne = (ImageView) findViewById(R.id.imgvRowOneColumOne);
        imgvRowOneColumTwo = (ImageView) findViewById(R.id.imgvRowOneColumTwo);
        imgvRowOneColumThree = (ImageView) findViewById(R.id.imgvRowOneColumThree);
        imgvRowTwoColumOne = (ImageView) findViewById(R.id.imgvRowTwoColumOne);
        imgvRowTwoColumTwo = (ImageView) findViewById(R.id.imgvRowTwoColumTwo);
        imgvRowTwoColumThree = (ImageView) findViewById(R.id.imgvRowTwoColumThree);
        imgvRowThreeColumOne = (ImageView) findViewById(R.id.imgvRowThreeColumOne);
        imgvRowThreeColumTwo = (ImageView) findViewById(R.id.imgvRowThreeColumTwo);
        imgvRowThreeColumThree = (ImageView) findViewById(R.id.imgvRowThreeColumThree);

        relRowOneColummOne = (RelativeLayout) findViewById(R.id.relRowOneColummOne);
        crdvRowOneColummOne = (CardView) findViewById(R.id.crdvRowOneColummOne);
        tvRowOneTextColumOne = (TextView) findViewById(R.id.tvRowOneTextColumOne);
        tvRowOneTextColumOneIdName=(TextView) findViewById(R.id.tvRowOneTextColumOneIdName);
        crdvRowOneColummTwo = (CardView) findViewById(R.id.crdvRowOneColummTwo);
        relRowOneColummTwo = (RelativeLayout) findViewById(R.id.relRowOneColummTwo);
        tvRowOneTextColumTwo = (TextView) findViewById(R.id.tvRowOneTextColumTwo);
        tvRowOneTextColumTwoIdName=(TextView) findViewById(R.id.tvRowOneTextColumTwoIdName);
        crdvRowOneColummThree = (CardView) findViewById(R.id.crdvRowOneColummThree);
        relRowOneColummThree = (RelativeLayout) findViewById(R.id.relRowOneColummThree);
        tvRowOneTextColumThree = (TextView) findViewById(R.id.tvRowOneTextColumThree);
        tvRowOneTextColumThreeIdName=(TextView)findViewById(R.id.tvRowOneTextColumThreeIdName);

        crdvRowTwoColummOne = (CardView) findViewById(R.id.crdvRowTwoColummOne);
        relRowTwoColummOne = (RelativeLayout) findViewById(R.id.relRowTwoColummOne);
        tvRowTwoTextColumOne = (TextView) findViewById(R.id.tvRowTwoTextColumOne);
        tvRowTwoTextColumOneIdName=(TextView) findViewById(R.id.tvRowTwoTextColumOneIdName);

        crdvRowTwoColummTwo = (CardView) findViewById(R.id.crdvRowTwoColummTwo);
        relRowTwoColummTwo = (RelativeLayout) findViewById(R.id.relRowTwoColummTwo);
        tvRowTwoTextColumTwo = (TextView) findViewById(R.id.tvRowTwoTextColumTwo);
        tvRowTwoTextColumTwoIdName = (TextView) findViewById(R.id.tvRowTwoTextColumTwoIdName);

        crdvRowTwoColummThree = (CardView) findViewById(R.id.crdvRowTwoColummThree);
        relRowTwoColummThree = (RelativeLayout) findViewById(R.id.relRowTwoColummThree);
        tvRowTwoTextColumThree = (TextView) findViewById(R.id.tvRowTwoTextColumThree);
        tvRowTwoTextColumThreeIdName=(TextView) findViewById(R.id.tvRowTwoTextColumThreeIdName);

        crdvRowThreeColummOne = (CardView) findViewById(R.id.crdvRowThreeColummOne);
        relRowThreeColummOne = (RelativeLayout) findViewById(R.id.relRowThreeColummOne);
        tvRowThreeTextColumOne = (TextView) findViewById(R.id.tvRowThreeTextColumOne);
        tvRowThreeTextColumOneIdName=(TextView) findViewById(R.id.tvRowThreeTextColumOneIdName);

        crdvRowThreeColummTwo = (CardView) findViewById(R.id.crdvRowThreeColummTwo);
        relRowThreeColummTwo = (RelativeLayout) findViewById(R.id.relRowThreeColummTwo);
        tvRowThreeTextColumTwo = (TextView) findViewById(R.id.tvRowThreeTextColumTwo);
        tvRowThreeTextColumTwoIdName=(TextView) findViewById(R.id.tvRowThreeTextColumTwoIdName);

        crdvRowThreeColummThree = (CardView) findViewById(R.id.crdvRowThreeColummThree);
        relRowThreeColummThree = (RelativeLayout) findViewById(R.id.relRowThreeColummThree);
        tvRowThreeTextColumThree = (TextView) findViewById(R.id.tvRowThreeTextColumThree);
        tvRowThreeTextColumThreeIdName = (TextView) findViewById(R.id.tvRowThreeTextColumThreeIdName);
        linerRowOne = (LinearLayout) findViewById(R.id.linerRowOne);
        linerRowTwo = (LinearLayout) findViewById(R.id.linerRowTwo);
        linerRowThree = (LinearLayout) findViewById(R.id.linerRowThree);

        // The nine cards, not their inner RelativeLayouts, receive clicks; onClick tells them
        // apart by view id.
        imgvWallet.setOnClickListener(this);
        relTransaction.setOnClickListener(this);
        relMyAppointment.setOnClickListener(this);
        relShareApp.setOnClickListener(this);
        crdvRowOneColummOne.setOnClickListener(this);
        crdvRowOneColummTwo.setOnClickListener(this);
        crdvRowOneColummThree.setOnClickListener(this);
        crdvRowTwoColummOne.setOnClickListener(this);
        crdvRowTwoColummTwo.setOnClickListener(this);
        crdvRowTwoColummThree.setOnClickListener(this);
        crdvRowThreeColummOne.setOnClickListener(this);
        crdvRowThreeColummTwo.setOnClickListener(this);
        crdvRowThreeColummThree.setOnClickListener(this);



        reclDrawerPanel = (RecyclerView) findViewById(R.id.reclDrawerPanel);

        reltiveAboutUs = (RelativeLayout) findViewById(R.id.reltiveAboutUs);

        reltiveAboutUs.setOnClickListener(this);


        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter content
        // changes.
        reclDrawerPanel.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(MainPageQualeTec.this);
        reclDrawerPanel.setLayoutManager(mLayoutManager);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        toolbar_sub_error_bar = (RelativeLayout) findViewById(R.id.toolbar_sub_error_bar);
        // Hidden at start; the connectivity receiver shows it when the network drops.
        toolbar_sub_error_bar.setVisibility(View.GONE);

        // navItem is passed to this adapter; the token refresh later inserts into navItem and then
        // notifies this adapter.
        customDarwerAdapter = new NewCustomDraweAdapter(MainPageQualeTec.this, navItem);

        reclDrawerPanel.setAdapter(customDarwerAdapter);

        // Shapes the grid from the count saved by the previous refresh, so the layout matches
        // before the new reply arrives. Only visibility and weights change; the card texts stay as
        // inflated.
        setDefaultloadHospitalOffers(ServiceSize);
        // Drawer Item click listeners
        customDarwerAdapter.SetOnItemClickListener(new NewCustomDraweAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions follow navItem order. Case 6 chooses by list size because server items
                // inserted at index 5 push the original entries down by one each. Case 7 signs
                // out.
                switch (position) {

                    case 0:

                        if (cn.isConnectingToInternet()) {
                            NewMyApplication.getInstance().trackEvent("User profile main page", "click", "Main page user profile drawer");
                            Intent intent = new Intent(MainPageQualeTec.this, NewUserProfileScreen.class);
                            startActivity(intent);
                        } else {
                            showSnackBar();
                        }

                        break;
                    case 1:


                        if (cn.isConnectingToInternet()) {
                            NewMyApplication.getInstance().trackEvent("Faq main page", "click", "Main page faq drawer");
                            Intent intent = new Intent(MainPageQualeTec.this, NewFAQs.class);
                            startActivity(intent);
                        } else {
                            showSnackBar();
                        }
                        break;
                    case 2:


                        if (cn.isConnectingToInternet()) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            URL link = null;
                            try {
                                 // If URL construction throws, link stays null, and string
                                 // concatenation then puts the text null at the end of the share
                                 // message.
                                 link = new URL("https://share.hospital-app.example/?link=https://www.hospital-app.example/profile/&apn=com.qualetec[&amv=10]]");
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            intent.setType("text/plain");
                            // NAME_LOGINSCREEN supplies the app name for both the subject and the
                            // body.
                            String ShareSub = "Consult your doctor through the " + ServiceConstants.NAME_LOGINSCREEN + " App. \nNo travel, No wait. Get a consultation in Real-Time!\nDownload the app \n " + link;
                            intent.putExtra(Intent.EXTRA_SUBJECT, ServiceConstants.NAME_LOGINSCREEN);
                            intent.putExtra(Intent.EXTRA_TEXT, ShareSub);
                            startActivity(Intent.createChooser(intent, "Share via"));

                        } else {
                            showSnackBar();
                        }
                        break;
                    case 3:


                        if (cn.isConnectingToInternet()) {
                            NewMyApplication.getInstance().trackEvent("rate on play store main page", "click", "Main page rate on play store  drawer");
                            RateOnPlayStore();
                        } else {
                            showSnackBar();
                        }
                        break;
                    case 4:
                        if (cn.isConnectingToInternet()) {

                            // The feedback dialog offers live chat or the feedback screen; each
                            // choice cancels the dialog before acting.
                            Dialog dialog = new Dialog(MainPageQualeTec.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.feedbackdialog);
                            TextView HeadingTv = (TextView) dialog.findViewById(R.id.tvHeading);
                            HeadingTv.setTypeface(typefacLighte);
                            TextView txtText2 = (TextView) dialog.findViewById(R.id.textView2);
                            txtText2.setTypeface(typefacLighte);


                            TextView tvEmail = (TextView) dialog.findViewById(R.id.tvEmail);
                            tvEmail.setTypeface(typefacBold);

                            TextView tvLiveChat = (TextView) dialog.findViewById(R.id.tvLiveChat);
                            tvLiveChat.setTypeface(typefacBold);

                            tvLiveChat.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    if (cn.isConnectingToInternet()) {
                                        // On API 23 and above the SYSTEM_ALERT_WINDOW permission
                                        // is checked first. If it is not granted, a request goes
                                        // out with MY_PERMISSIONS_REQUEST_CALL_PHONE, and
                                        // onRequestPermissionsResult opens the chat for either
                                        // answer.
                                        if (Build.VERSION.SDK_INT >= 23) {

                                            int result = ContextCompat.checkSelfPermission(MainPageQualeTec.this, Manifest.permission.SYSTEM_ALERT_WINDOW);

                                            if (result != PackageManager.PERMISSION_GRANTED) {
                                                requestPermissions(new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, MY_PERMISSIONS_REQUEST_CALL_PHONE);

                                            } else {

                                                startActivity(new Intent(MainPageQualeTec.this,
                                                        ZopimChatActivity.class));
                                            }
                                        } else {
                                            startActivity(new Intent(MainPageQualeTec.this,
                                                    ZopimChatActivity.class));
                                        }
                                    } else {
                                        showSnackBar();
                                    }
                                }
                            });

                            // if button is clicked, close the custom dialog
                            tvEmail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    if (cn.isConnectingToInternet()) {
                                        NewMyApplication.getInstance().trackEvent("feedback main page", "click", "Main page feedback drawer");
                                        Intent intent4 = new Intent(MainPageQualeTec.this, NewFeedBack.class);
                                        startActivity(intent4);
                                    } else {
                                        showSnackBar();
                                    }
                                }
                            });
                            dialog.show();
                        } else {
                            showSnackBar();
                        }
                        break;
                    case 5:
                        // Opens the privacy policy without a connectivity check.
                        Intent intent5 = new Intent(MainPageQualeTec.this, NewPrivacypolicy.class);
                        startActivity(intent5);
                        break;
                    case 6:
                        if (cn.isConnectingToInternet()) {


                            // More than seven items means server entries sit at index 5, so this
                            // position holds a shifted original entry and opens the privacy screen
                            // instead of signing out.
                            if(navItem.size() > 7) {
                                Intent intent5c = new Intent(MainPageQualeTec.this, NewPrivacypolicy.class);
                                startActivity(intent5c);
                            }else {
                                signoutMethod();
                            }


                        }
                        else
                        {
                            showSnackBar();
                        }
                        break;
                    case 7:
                        if (cn.isConnectingToInternet()) {
                            signoutMethod();
                        } else {
                            showSnackBar();
                        }
                        break;


                }
            }
        });

        // Assigned here, after the adapter and its listener; the drawer toggle in onCreate reads
        // it once init returns.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toolbar becomes the action bar, and the home button hosts the drawer toggle.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // ImageSlider
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        // The five image ids go to the adapter; the indicator observes the adapter, so its dots
        // match the page count.
        ImagesArray.addAll(Arrays.asList(IMAGES));
        stringArray.addAll(Arrays.asList(TEXTS));
        mAdapter = new FliperPagerAdapter(MainPageQualeTec.this, ImagesArray);
        viewpager.setAdapter(mAdapter);
        indicator.setViewPager(viewpager);
        mAdapter.registerDataSetObserver(indicator.getDataSetObserver());
        // Starting point for the carousel timer, 0 on a freshly set pager.
        currentPage = viewpager.getCurrentItem();
        // Pull-to-refresh re-runs loadData unless the tracked refresh task is pending or running.
        // The spinner is stopped at once in every branch, since the tasks show their own progress
        // dialogs.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (cn.isConnectingToInternet()) {

                    GetRefrespAPiData = true;

                    // skip reloading while a refresh request has not finished yet
                    if (refreshAPiGet != null) {
                        if (refreshAPiGet.getStatus() == AsyncTask.Status.RUNNING || refreshAPiGet.getStatus() == AsyncTask.Status.PENDING) {
                            GetRefrespAPiData = false;
                        }
                    }

                    if (GetRefrespAPiData) {
                        swipeContainer.setRefreshing(false);
                        loadData();
                    } else {
                        swipeContainer.setRefreshing(false);
                    }

                } else {

                    swipeContainer.setRefreshing(false);
                    Toast.makeText(MainPageQualeTec.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
    public void closeDrawer() {
        mDrawerLayout.closeDrawers();
    }

    /**
     * Shared offline notice, anchored on relMain, which onCreate looks up before init.
     */
    public void showSnackBar() {

        Snackbar.make(relMain, "No Internet Connection", Snackbar.LENGTH_LONG).show();

    }

    /**
     * Publishes through the static CommenUtil.resultCode flag whether the returned activity
     * reported success. On RESULT_OK both branches re-run the version check when online, so
     * returning from the store after a forced update is checked again. Any other result only
     * clears the flag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {


            CommenUtil.resultCode = true;
            if (requestCode == REQUEST_CODE) {



                if (cn.isConnectingToInternet()) {
                    UpdateAvailableCheck();
                } else {
                    Toast.makeText(MainPageQualeTec.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            } else {

                if (cn.isConnectingToInternet()) {
                    UpdateAvailableCheck();
                } else {
                    Toast.makeText(MainPageQualeTec.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            CommenUtil.resultCode = false;
        }
        // The superclass call comes last, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes clicks by view id. Header items open their screens when online. Each grid card reads
     * its IdName TextView and passes that service name to openActivity, so a card's action follows
     * whatever loadHospitalOffers last wrote there.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvWallet:
                if (cn.isConnectingToInternet()) {
                    NewMyApplication.getInstance().trackEvent("wallet icon main page", "click", "Main page wallet");
                    startActivity(new Intent(MainPageQualeTec.this, WalletActivtiy.class));
                } else {
                    showSnackBar();
                }
                break;
            case R.id.relTransaction:
                if(cn.isConnectingToInternet()){
                    NewMyApplication.getInstance().trackEvent("Transactions icon main page", "click", "Main page transactions");
                    startActivity(new Intent(MainPageQualeTec.this,NewLatestTransactions.class));
                }
                else {
                    showSnackBar();
                }
                break;
            case R.id.relMyAppointment:
                if(cn.isConnectingToInternet()) {
                    NewMyApplication.getInstance().trackEvent("my appointment", "click", "My appointment on mainpage");
                    startActivity(new Intent(MainPageQualeTec.this, DocotrAppointmentScreen.class).putExtra("AppointmentIdPassed", "0").putExtra("Notification", false));
                }
                else {
                    showSnackBar();
                }
                break;
            case R.id.crdvRowOneColummOne:
                // The card's service name, for example EPrescription, is read from its IdName view
                // and matched in openActivity.
                String FirstName = tvRowOneTextColumOneIdName.getText().toString();
                if(cn.isConnectingToInternet()){
                    openActivity(FirstName);
                }
                else {
                    showSnackBar();
                }

                break;
            case R.id.crdvRowOneColummTwo:
                String SecongName = tvRowOneTextColumTwoIdName.getText().toString();

                if(cn.isConnectingToInternet()){
                    openActivity(SecongName);
                }
                else {
                    showSnackBar();
                }
                break;
            case R.id.crdvRowOneColummThree:
                String ThirdName = tvRowOneTextColumThreeIdName.getText().toString();

                if(cn.isConnectingToInternet()){
                    openActivity(ThirdName);
                }
                else {
                    showSnackBar();
                }
                break;
            case R.id.crdvRowTwoColummOne:
                String FourName = tvRowTwoTextColumOneIdName.getText().toString();

                if(cn.isConnectingToInternet()){
                    openActivity(FourName);
                }
                else {
                    showSnackBar();
                }
                break;
            case R.id.crdvRowTwoColummTwo:
                String FifthName = tvRowTwoTextColumTwoIdName.getText().toString();

                if(cn.isConnectingToInternet()){
                    openActivity(FifthName);
                }
                else {
                    showSnackBar();
                }
                break;
            case R.id.crdvRowTwoColummThree:
                String SixName = tvRowTwoTextColumThreeIdName.getText().toString();
                if(cn.isConnectingToInternet()){
                    openActivity(SixName);
                }
                else {
                    showSnackBar();
                }
                break;
            case R.id.crdvRowThreeColummOne:
                String SevenName = tvRowThreeTextColumOneIdName.getText().toString();
                if(cn.isConnectingToInternet()){
                    openActivity(SevenName);
                }
                else {
                    showSnackBar();
                }
                break;
            case R.id.crdvRowThreeColummTwo:
                String EightName = tvRowThreeTextColumTwoIdName.getText().toString();
                if(cn.isConnectingToInternet()){
                    openActivity(EightName);
                }
                else {
                    showSnackBar();
                }
                break;
            case R.id.crdvRowThreeColummThree:
                String NineName = tvRowThreeTextColumThreeIdName.getText().toString();
                if(cn.isConnectingToInternet()){
                    openActivity(NineName);
                }
                else {
                    showSnackBar();
                }
                break;
            case R.id.relShareApp:

                if (cn.isConnectingToInternet()) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    URL link = null;
                    try {
                        link = new URL("https://share.hospital-app.example/?link=https://www.hospital-app.example/profile/&apn=com.qualetec[&amv=10]]");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    intent.setType("text/plain");
                    String ShareSub = "Consult your doctor through the " + ServiceConstants.NAME_LOGINSCREEN + " App. \nNo travel, No wait. Get a consultation in Real-Time!\nDownload the app \n "  + link ;
                    intent.putExtra(Intent.EXTRA_SUBJECT, ServiceConstants.NAME_LOGINSCREEN);
                    intent.putExtra(Intent.EXTRA_TEXT, ShareSub);
                    startActivity(Intent.createChooser(intent, "Share via"));

                } else {
                    showSnackBar();
                }
                break;

            case R.id.reltiveAboutUs:
            // The drawer is closed first so it is not left open behind the About screen; a failure
            // here is logged and ignored.
            try {
                mDrawerLayout.closeDrawers();
            }catch (Exception e){
                e.printStackTrace();
            }

            if(cn.isConnectingToInternet()) {
                NewMyApplication.getInstance().trackEvent("about us icon main page", "click", "Main page drawer");
                Intent intent = new Intent(MainPageQualeTec.this, NewAboutUs.class);
                startActivity(intent);
            }
            else {
                showSnackBar();
            }
            break;

        }
    }

    /**
     * Maps a ServiceName to its action using a case-insensitive comparison; a name that matches
     * none of the branches does nothing. Emergency starts the SOS lookup. LabTest,
     * MedicineDelivery and HomeCare only show a coming-soon toast.
     */
    public void openActivity(String IntentTo){
        if(IntentTo.equalsIgnoreCase("OnlineConsultation")){
            NewMyApplication.getInstance().trackEvent("Online consultation icon main page", "click", "Main page online consultation");
            // Passes the DisableConsultNow setting, read during the token refresh, on to the
            // consultation screen.
            startActivity(new Intent(MainPageQualeTec.this, NewOnlineDoctor.class).putExtra("HideConsultOnline", HideConsultOnline));
        }
        else if(IntentTo.equalsIgnoreCase("OfflineAppointment")){
            NewMyApplication.getInstance().trackEvent("offline appointment icon main page", "click", "Main page offline appointment");
            startActivity(new Intent(MainPageQualeTec.this,NewSearchScreen.class));
        }
        else if(IntentTo.equalsIgnoreCase("UserReport")){
            NewMyApplication.getInstance().trackEvent("User report icon main page", "click", "Main page user report");
            startActivity(new Intent(MainPageQualeTec.this,NewMyReport.class));
        }
        else if(IntentTo.equalsIgnoreCase("Blog")){
            String Enabled ="6";

            if(Enabled.equalsIgnoreCase("4")){
                Toast.makeText(MainPageQualeTec.this,"Disclaimer!\nThese health tips are not provided by City Care Hospital. City Care Hospital does not bear the responsibility for the opinions expressed in these articles",Toast.LENGTH_LONG).show();
            }
            NewMyApplication.getInstance().trackEvent("Blog icon main page", "click", "Main page blog");
            startActivity(new Intent(MainPageQualeTec.this,HealthTips.class));
        }
        else if(IntentTo.equalsIgnoreCase("EPrescription")){
            NewMyApplication.getInstance().trackEvent("E prescription icon main page", "click", "Main page e prescription");
            startActivity(new Intent(MainPageQualeTec.this,NewMyEPrescriptionsScreen.class));
        }
        else if(IntentTo.equalsIgnoreCase("Emergency")){
            NewMyApplication.getInstance().trackEvent("Emergency icon main page", "click", "Main page emergency");
            // Fetches the emergency number, then offers the call dialog through
            // callToHospitalDialogthis.
            new getPhoneNumber().execute();
        }
        else if(IntentTo.equalsIgnoreCase("LabTest")){
            NewMyApplication.getInstance().trackEvent("Lab test icon main page", "click", "Main page lab test");
            Toast.makeText(MainPageQualeTec.this,"Order Lab Tests Comming Soon",Toast.LENGTH_SHORT).show();
        }
        else if(IntentTo.equalsIgnoreCase("MedicineDelivery")){
            NewMyApplication.getInstance().trackEvent("Medicine delivery icon main page", "click", "Main page Medicine delivery");
            Toast.makeText(MainPageQualeTec.this,"Medicine Delivery Comming Soon",Toast.LENGTH_SHORT).show();
        }
        else  if(IntentTo.equalsIgnoreCase("HomeCare")){
            NewMyApplication.getInstance().trackEvent("Home care icon main page", "click", "Main page home care");
            Toast.makeText(MainPageQualeTec.this,"Home Care Comming Soon",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the hospital SOS number with the stored token. A non-empty number from a 200 reply is
     * saved and used. On an empty number, an error status, a parse failure or no reply, it falls
     * back to the number saved earlier. It shows a message only for an error status or no reply
     * when no saved number exists.
     */
    private class getPhoneNumber extends AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MainPageQualeTec.this);
            try {
                // show() is guarded because it can throw when the activity window is gone; the
                // style and layout set after it still run.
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
        protected String doInBackground(String... arg) {

            try {

                Preferences.getREAL_TOKEN(MainPageQualeTec.this);
                // The response body is returned unchanged; the status is read later from
                // CommenUtil.responseCode.
                return ServiceProcessor.getServiceWithHeaderToken(MainPageQualeTec.this,
                        "https://api.hospital-app.example/api/Hospital/HospitalSos",
                        Preferences.getREAL_TOKEN(MainPageQualeTec.this));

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
                // The progress dialog is closed first in every path, before the call dialog or any
                // toast.
                dialog.dismiss();
            }

            if (result != null) {
                try {

                    JSONObject root = new JSONObject(result);

                    // The status comes from the shared CommenUtil.responseCode field, not from the
                    // parsed body.
                    int responsecode = CommenUtil.responseCode;
                    if (responsecode == 200) {
                        // getString returns the JSON text of Data, whether it is a nested object
                        // or a string, and that text is parsed again into an object.
                        JSONObject Data = new JSONObject(root.getString("Data"));
                        // A missing MobileNumber throws JSONException into the catch below, which
                        // also falls back to the saved number.
                        hospitalNumber = (Data.getString("MobileNumber"));
                        if(!hospitalNumber.isEmpty()) {
                            Preferences.setHospitalEmerganceNmuber(MainPageQualeTec.this,hospitalNumber);
                            callToHospitalDialogthis(hospitalNumber);
                        }else {

                            // Falls back to the number saved by an earlier successful call.
                            if((Preferences.getHospitalEmerganceNmuber(MainPageQualeTec.this) != null) && !(Preferences.getHospitalEmerganceNmuber(MainPageQualeTec.this).isEmpty())) {
                                callToHospitalDialogthis(Preferences.getHospitalEmerganceNmuber(MainPageQualeTec.this));
                            }
                        }

                    } else {
                        if((Preferences.getHospitalEmerganceNmuber(MainPageQualeTec.this) != null) && !(Preferences.getHospitalEmerganceNmuber(MainPageQualeTec.this).isEmpty())) {
                            callToHospitalDialogthis(Preferences.getHospitalEmerganceNmuber(MainPageQualeTec.this));
                        } else if (root.has("Message")) {
                            Toast.makeText(MainPageQualeTec.this, root.getString("Message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainPageQualeTec.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {

                    NewMyApplication.getInstance().trackException(e);

                    if((Preferences.getHospitalEmerganceNmuber(MainPageQualeTec.this) != null) && !(Preferences.getHospitalEmerganceNmuber(MainPageQualeTec.this).isEmpty())) {
                        callToHospitalDialogthis(Preferences.getHospitalEmerganceNmuber(MainPageQualeTec.this));
                    }
                    e.printStackTrace();
                }
            } else {

                if((Preferences.getHospitalEmerganceNmuber(MainPageQualeTec.this) != null) && !(Preferences.getHospitalEmerganceNmuber(MainPageQualeTec.this).isEmpty())) {
                    callToHospitalDialogthis(Preferences.getHospitalEmerganceNmuber(MainPageQualeTec.this));
                }else {
                    Toast.makeText(MainPageQualeTec.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Pager adapter for the carousel. Each page inflates fliperfragmentview, sets the image
     * resource at its position, and serves as its own key object. isViewFromObject and destroyItem
     * cast that key to LinearLayout, so the layout's root must be a LinearLayout.
     */
    public class FliperPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        private ArrayList<Integer> ImagesArray;

        public FliperPagerAdapter(Context context, ArrayList<Integer> images) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            ImagesArray = images;

        }

        @Override
        public int getCount() {
            return ImagesArray.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, then added to the container by hand, as PagerAdapter
            // expects.
            View itemView = mLayoutInflater.inflate(R.layout.fliperfragmentview, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imgvFlipImage);
            imageView.setImageResource(ImagesArray.get(position));
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added.
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Handles two request codes. The chat request opens the chat screen whether or not the
     * permission was granted. The SOS request shows the call dialog for the saved emergency number
     * when granted. On denial it shows the manual-settings notice only when the system offers no
     * rationale, as happens after a denial with don't ask again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                startActivity(new Intent(MainPageQualeTec.this,
                        ZopimChatActivity.class));
            } else {

                startActivity(new Intent(MainPageQualeTec.this,
                        ZopimChatActivity.class));

            }
        }

        else if(requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE_SOS ){
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Reads the number from Preferences rather than the value passed to
                // callToHospitalDialogthis.
                new CallToHospitalDialog(this,Preferences.getHospitalEmerganceNmuber(MainPageQualeTec.this)).show();
            } else {

                boolean mShowRequestPermission = shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE);

                if (!mShowRequestPermission) {
                    // The superclass result handler is called only on this path.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();
                }
            }
        }
    }

    /**
     * Explains that the permission must be enabled by hand in system settings; OK only closes the
     * dialog.
     */
    public void permissiondialog(){

        Dialog dialog = new Dialog(MainPageQualeTec.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_bell_thanks);
        TextView HeadingTv = (TextView) dialog.findViewById(R.id.tvHeading);
        HeadingTv.setText(Html.fromHtml("PLEASE NOTE"));
        HeadingTv.setTypeface(typefacBold);
        TextView txtText2 = (TextView) dialog.findViewById(R.id.textView2);
        txtText2.setTypeface(typefaceRegular);
        txtText2.setText(" In order to use this feature, you must manually allow all app permissions. Go to Settings > App > Permissions > Allow.\nYou are required to do this because of the android version you are using.");


        TextView b_ok_thanks = (TextView) dialog.findViewById(R.id.b_ok_thanks);


        b_ok_thanks.setTypeface(typefacBold);
        b_ok_thanks.setText(Html.fromHtml("OK"));

        b_ok_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();

    }

    /**
     * Lays out the grid for 4 to 9 services. Each row's weightSum equals its number of visible
     * cards, hidden cards are GONE, and list items fill the visible cells row by row. Each filled
     * cell gets DisplayName as its label and ServiceName in its IdName view, plus the icon and
     * colour from setImagandBackGround. Any other size changes nothing, so the grid keeps its
     * previous content.
     */
    public void loadHospitalOffers(ArrayList<HospitalProvidedServiceBean> list) {

        int List = list.size();

        switch (List) {
            case 9:
                // Row patterns by size: 9 is 3-3-3, 8 is 3-2-3, 7 is 2-3-2, 6 is 2-2-2, 5 is 2-1-2
                // and 4 is 1-2-1.
                linerRowOne.setWeightSum(3);
                linerRowTwo.setWeightSum(3);
                linerRowThree.setWeightSum(3);

                crdvRowOneColummOne.setVisibility(View.VISIBLE);
                crdvRowOneColummTwo.setVisibility(View.VISIBLE);
                crdvRowOneColummThree.setVisibility(View.VISIBLE);
                crdvRowTwoColummOne.setVisibility(View.VISIBLE);
                crdvRowTwoColummTwo.setVisibility(View.VISIBLE);
                crdvRowTwoColummThree.setVisibility(View.VISIBLE);
                crdvRowThreeColummOne.setVisibility(View.VISIBLE);
                crdvRowThreeColummTwo.setVisibility(View.VISIBLE);
                crdvRowThreeColummThree.setVisibility(View.VISIBLE);

                imgvRowOneColumTwo = (ImageView) findViewById(R.id.imgvRowOneColumTwo);
                imgvRowOneColumThree = (ImageView) findViewById(R.id.imgvRowOneColumThree);
                imgvRowTwoColumOne = (ImageView) findViewById(R.id.imgvRowTwoColumOne);
                imgvRowTwoColumTwo = (ImageView) findViewById(R.id.imgvRowTwoColumTwo);
                imgvRowTwoColumThree = (ImageView) findViewById(R.id.imgvRowTwoColumThree);
                imgvRowThreeColumOne = (ImageView) findViewById(R.id.imgvRowThreeColumOne);
                imgvRowThreeColumTwo = (ImageView) findViewById(R.id.imgvRowThreeColumTwo);
                imgvRowThreeColumThree = (ImageView) findViewById(R.id.imgvRowThreeColumThree);


                // Index order runs along row one from left to right, then row two, then row three.
                tvRowOneTextColumOne.setText(list.get(0).getDisplayName());
                tvRowOneTextColumOneIdName.setText(list.get(0).getServiceName());
                setImagandBackGround(list.get(0).getServiceName(), imgvRowOneColumOne,crdvRowOneColummOne);

                tvRowOneTextColumTwo.setText(list.get(1).getDisplayName());
                tvRowOneTextColumTwoIdName.setText(list.get(1).getServiceName());
                setImagandBackGround(list.get(1).getServiceName(), imgvRowOneColumTwo,crdvRowOneColummTwo);

                tvRowOneTextColumThree.setText(list.get(2).getDisplayName());
                tvRowOneTextColumThreeIdName.setText(list.get(2).getServiceName());
                setImagandBackGround(list.get(2).getServiceName(), imgvRowOneColumThree,crdvRowOneColummThree);

                tvRowTwoTextColumOne.setText(list.get(3).getDisplayName());
                tvRowTwoTextColumOneIdName.setText(list.get(3).getServiceName());
                setImagandBackGround(list.get(3).getServiceName(), imgvRowTwoColumOne,crdvRowTwoColummOne);

                tvRowTwoTextColumTwo.setText(list.get(4).getDisplayName());
                tvRowTwoTextColumTwoIdName.setText(list.get(4).getServiceName());
                setImagandBackGround(list.get(4).getServiceName(), imgvRowTwoColumTwo,crdvRowTwoColummTwo);

                tvRowTwoTextColumThree.setText(list.get(5).getDisplayName());
                tvRowTwoTextColumThreeIdName.setText(list.get(5).getServiceName());
                setImagandBackGround(list.get(5).getServiceName(), imgvRowTwoColumThree,crdvRowTwoColummThree);

                tvRowThreeTextColumOne.setText(list.get(6).getDisplayName());
                tvRowThreeTextColumOneIdName.setText(list.get(6).getServiceName());
                setImagandBackGround(list.get(6).getServiceName(), imgvRowThreeColumOne , crdvRowThreeColummOne);

                tvRowThreeTextColumTwo.setText(list.get(7).getDisplayName());
                tvRowThreeTextColumTwoIdName.setText(list.get(7).getServiceName());
                setImagandBackGround(list.get(7).getServiceName(), imgvRowThreeColumTwo,crdvRowThreeColummTwo);

                tvRowThreeTextColumThree.setText(list.get(8).getDisplayName());
                tvRowThreeTextColumThreeIdName.setText(list.get(8).getServiceName());
                setImagandBackGround(list.get(8).getServiceName(), imgvRowThreeColumThree , crdvRowThreeColummThree);

                break;


            case 4:
                linerRowOne.setWeightSum(1);
                linerRowTwo.setWeightSum(2);
                linerRowThree.setWeightSum(1);

                crdvRowOneColummOne.setVisibility(View.VISIBLE);
                crdvRowOneColummTwo.setVisibility(View.GONE);
                crdvRowOneColummThree.setVisibility(View.GONE);
                crdvRowTwoColummOne.setVisibility(View.VISIBLE);
                crdvRowTwoColummTwo.setVisibility(View.VISIBLE);
                crdvRowTwoColummThree.setVisibility(View.GONE);
                crdvRowThreeColummOne.setVisibility(View.VISIBLE);
                crdvRowThreeColummTwo.setVisibility(View.GONE);
                crdvRowThreeColummThree.setVisibility(View.GONE);


                // Four services: item 0 fills row one, items 1 and 2 fill row two, and item 3
                // fills row three, centred by the weight sums 1, 2 and 1.
                tvRowOneTextColumOne.setText(list.get(0).getDisplayName());
                tvRowOneTextColumOneIdName.setText(list.get(0).getServiceName());
                setImagandBackGround(list.get(0).getServiceName(), imgvRowOneColumOne,crdvRowOneColummOne);

                tvRowTwoTextColumOne.setText(list.get(1).getDisplayName());
                tvRowTwoTextColumOneIdName.setText(list.get(1).getServiceName());
                setImagandBackGround(list.get(1).getServiceName(), imgvRowTwoColumOne,crdvRowTwoColummOne);

                tvRowTwoTextColumTwo.setText(list.get(2).getDisplayName());
                tvRowTwoTextColumTwoIdName.setText(list.get(2).getServiceName());
                setImagandBackGround(list.get(2).getServiceName(), imgvRowTwoColumTwo,crdvRowTwoColummTwo);
                tvRowThreeTextColumOne.setText(list.get(3).getDisplayName());
                tvRowThreeTextColumOneIdName.setText(list.get(3).getServiceName());
                setImagandBackGround(list.get(3).getServiceName(), imgvRowThreeColumOne , crdvRowThreeColummOne);

                break;

            case 5:

                linerRowOne.setWeightSum(2);
                linerRowTwo.setWeightSum(1);
                linerRowThree.setWeightSum(2);

                crdvRowOneColummOne.setVisibility(View.VISIBLE);
                crdvRowOneColummTwo.setVisibility(View.VISIBLE);
                crdvRowOneColummThree.setVisibility(View.GONE);
                crdvRowTwoColummOne.setVisibility(View.VISIBLE);
                crdvRowTwoColummTwo.setVisibility(View.GONE);
                crdvRowTwoColummThree.setVisibility(View.GONE);
                crdvRowThreeColummOne.setVisibility(View.VISIBLE);
                crdvRowThreeColummTwo.setVisibility(View.VISIBLE);
                crdvRowThreeColummThree.setVisibility(View.GONE);


                // Five services: items 0 and 1 go in row one, item 2 alone in row two, and items 3
                // and 4 in row three.
                tvRowOneTextColumOne.setText(list.get(0).getDisplayName());
                tvRowOneTextColumOneIdName.setText(list.get(0).getServiceName());
                setImagandBackGround(list.get(0).getServiceName(), imgvRowOneColumOne,crdvRowOneColummOne);

                tvRowOneTextColumTwo.setText(list.get(1).getDisplayName());
                tvRowOneTextColumTwoIdName.setText(list.get(1).getServiceName());
                setImagandBackGround(list.get(1).getServiceName(), imgvRowOneColumTwo,crdvRowOneColummTwo);

                tvRowTwoTextColumOne.setText(list.get(2).getDisplayName());
                tvRowTwoTextColumOneIdName.setText(list.get(2).getServiceName());
                setImagandBackGround(list.get(2).getServiceName(), imgvRowTwoColumOne,crdvRowTwoColummOne);

                tvRowThreeTextColumOne.setText(list.get(3).getDisplayName());
                tvRowThreeTextColumOneIdName.setText(list.get(3).getServiceName());
                setImagandBackGround(list.get(3).getServiceName(), imgvRowThreeColumOne, crdvRowThreeColummOne);

                tvRowThreeTextColumTwo.setText(list.get(4).getDisplayName());
                tvRowThreeTextColumTwoIdName.setText(list.get(4).getServiceName());
                setImagandBackGround(list.get(4).getServiceName(), imgvRowThreeColumTwo,crdvRowThreeColummTwo);

                break;

            case 6:

                linerRowOne.setWeightSum(2);
                linerRowTwo.setWeightSum(2);
                linerRowThree.setWeightSum(2);

                crdvRowOneColummOne.setVisibility(View.VISIBLE);
                crdvRowOneColummTwo.setVisibility(View.VISIBLE);
                crdvRowOneColummThree.setVisibility(View.GONE);
                crdvRowTwoColummOne.setVisibility(View.VISIBLE);
                crdvRowTwoColummTwo.setVisibility(View.VISIBLE);
                crdvRowTwoColummThree.setVisibility(View.GONE);
                crdvRowThreeColummOne.setVisibility(View.VISIBLE);
                crdvRowThreeColummTwo.setVisibility(View.VISIBLE);
                crdvRowThreeColummThree.setVisibility(View.GONE);


                // Six services: two per row, items 0-1, 2-3 and 4-5.
                tvRowOneTextColumOne.setText(list.get(0).getDisplayName());
                tvRowOneTextColumOneIdName.setText(list.get(0).getServiceName());
                setImagandBackGround(list.get(0).getServiceName(), imgvRowOneColumOne, crdvRowOneColummOne);

                tvRowOneTextColumTwo.setText(list.get(1).getDisplayName());
                tvRowOneTextColumTwoIdName.setText(list.get(1).getServiceName());
                setImagandBackGround(list.get(1).getServiceName(), imgvRowOneColumTwo, crdvRowOneColummTwo);

                tvRowTwoTextColumOne.setText(list.get(2).getDisplayName());
                tvRowTwoTextColumOneIdName.setText(list.get(2).getServiceName());
                setImagandBackGround(list.get(2).getServiceName(), imgvRowTwoColumOne, crdvRowTwoColummOne);

                tvRowTwoTextColumTwo.setText(list.get(3).getDisplayName());
                tvRowTwoTextColumTwoIdName.setText(list.get(3).getServiceName());
                setImagandBackGround(list.get(3).getServiceName(), imgvRowTwoColumTwo,crdvRowTwoColummTwo);

                tvRowThreeTextColumOne.setText(list.get(4).getDisplayName());
                tvRowThreeTextColumOneIdName.setText(list.get(4).getServiceName());
                setImagandBackGround(list.get(4).getServiceName(), imgvRowThreeColumOne, crdvRowThreeColummOne);

                tvRowThreeTextColumTwo.setText(list.get(5).getDisplayName());
                tvRowThreeTextColumTwoIdName.setText(list.get(5).getServiceName());
                setImagandBackGround(list.get(5).getServiceName(), imgvRowThreeColumTwo,crdvRowThreeColummTwo);

                break;

            case 7:

                linerRowOne.setWeightSum(2);
                linerRowTwo.setWeightSum(3);
                linerRowThree.setWeightSum(2);



                crdvRowOneColummOne.setVisibility(View.VISIBLE);
                crdvRowOneColummTwo.setVisibility(View.VISIBLE);
                crdvRowOneColummThree.setVisibility(View.GONE);
                crdvRowTwoColummOne.setVisibility(View.VISIBLE);
                crdvRowTwoColummTwo.setVisibility(View.VISIBLE);
                crdvRowTwoColummThree.setVisibility(View.VISIBLE);
                crdvRowThreeColummOne.setVisibility(View.VISIBLE);
                crdvRowThreeColummTwo.setVisibility(View.VISIBLE);
                crdvRowThreeColummThree.setVisibility(View.GONE);


                // Seven services: items 0-1 in row one, 2-4 in row two, and 5-6 in row three.
                tvRowOneTextColumOne.setText(list.get(0).getDisplayName());
                tvRowOneTextColumOneIdName.setText(list.get(0).getServiceName());
                setImagandBackGround(list.get(0).getServiceName(), imgvRowOneColumOne,crdvRowOneColummOne);

                tvRowOneTextColumTwo.setText(list.get(1).getDisplayName());
                tvRowOneTextColumTwoIdName.setText(list.get(1).getServiceName());
                setImagandBackGround(list.get(1).getServiceName(), imgvRowOneColumTwo,crdvRowOneColummTwo);

                tvRowTwoTextColumOne.setText(list.get(2).getDisplayName());
                tvRowTwoTextColumOneIdName.setText(list.get(2).getServiceName());
                setImagandBackGround(list.get(2).getServiceName(), imgvRowTwoColumOne,crdvRowTwoColummOne);

                tvRowTwoTextColumTwo.setText(list.get(3).getDisplayName());
                tvRowTwoTextColumTwoIdName.setText(list.get(3).getServiceName());
                setImagandBackGround(list.get(3).getServiceName(), imgvRowTwoColumTwo,crdvRowTwoColummTwo);

                tvRowTwoTextColumThree.setText(list.get(4).getDisplayName());
                tvRowTwoTextColumThreeIdName.setText(list.get(4).getServiceName());
                setImagandBackGround(list.get(4).getServiceName(), imgvRowTwoColumThree,crdvRowTwoColummThree);

                tvRowThreeTextColumOne.setText(list.get(5).getDisplayName());
                tvRowThreeTextColumOneIdName.setText(list.get(5).getServiceName());
                setImagandBackGround(list.get(5).getServiceName(), imgvRowThreeColumOne,crdvRowThreeColummOne);

                tvRowThreeTextColumTwo.setText(list.get(6).getDisplayName());
                tvRowThreeTextColumTwoIdName.setText(list.get(6).getServiceName());
                setImagandBackGround(list.get(6).getServiceName(), imgvRowThreeColumTwo,crdvRowThreeColummTwo);

                break;

            case 8:
                linerRowOne.setWeightSum(3);
                linerRowTwo.setWeightSum(2);
                linerRowThree.setWeightSum(3);

                crdvRowOneColummOne.setVisibility(View.VISIBLE);
                crdvRowOneColummTwo.setVisibility(View.VISIBLE);
                crdvRowOneColummThree.setVisibility(View.VISIBLE);
                crdvRowTwoColummOne.setVisibility(View.VISIBLE);
                crdvRowTwoColummTwo.setVisibility(View.VISIBLE);
                crdvRowTwoColummThree.setVisibility(View.GONE);
                crdvRowThreeColummOne.setVisibility(View.VISIBLE);
                crdvRowThreeColummTwo.setVisibility(View.VISIBLE);
                crdvRowThreeColummThree.setVisibility(View.VISIBLE);

                // Eight services: items 0-2 in row one, 3-4 in row two, and 5-7 in row three.
                tvRowOneTextColumOne.setText(list.get(0).getDisplayName());
                tvRowOneTextColumOneIdName.setText(list.get(0).getServiceName());
                setImagandBackGround(list.get(0).getServiceName(), imgvRowOneColumOne , crdvRowOneColummOne);

                tvRowOneTextColumTwo.setText(list.get(1).getDisplayName());
                tvRowOneTextColumTwoIdName.setText(list.get(1).getServiceName());
                setImagandBackGround(list.get(1).getServiceName(), imgvRowOneColumTwo,crdvRowOneColummTwo);

                tvRowOneTextColumThree.setText(list.get(2).getDisplayName());
                tvRowOneTextColumThreeIdName.setText(list.get(2).getServiceName());
                setImagandBackGround(list.get(2).getServiceName(), imgvRowOneColumThree,crdvRowOneColummThree);

                tvRowTwoTextColumOne.setText(list.get(3).getDisplayName());
                tvRowTwoTextColumOneIdName.setText(list.get(3).getServiceName());
                setImagandBackGround(list.get(3).getServiceName(), imgvRowTwoColumOne,crdvRowTwoColummOne);

                tvRowTwoTextColumTwo.setText(list.get(4).getDisplayName());
                tvRowTwoTextColumTwoIdName.setText(list.get(4).getServiceName());
                setImagandBackGround(list.get(4).getServiceName(), imgvRowTwoColumTwo,crdvRowTwoColummTwo);

                tvRowThreeTextColumOne.setText(list.get(5).getDisplayName());
                tvRowThreeTextColumOneIdName.setText(list.get(5).getServiceName());
                setImagandBackGround(list.get(5).getServiceName(), imgvRowThreeColumOne,crdvRowThreeColummOne);

                tvRowThreeTextColumTwo.setText(list.get(6).getDisplayName());
                tvRowThreeTextColumTwoIdName.setText(list.get(6).getServiceName());
                setImagandBackGround(list.get(6).getServiceName(), imgvRowThreeColumTwo,crdvRowThreeColummTwo);

                tvRowThreeTextColumThree.setText(list.get(7).getDisplayName());
                tvRowThreeTextColumThreeIdName.setText(list.get(7).getServiceName());
                setImagandBackGround(list.get(7).getServiceName(), imgvRowThreeColumThree , crdvRowThreeColummThree);

                break;


            default:
                break;

        }


    }



    /**
     * Sets the icon drawable and card colour for a ServiceName using exact, case-sensitive
     * matching, unlike openActivity. Unknown names leave both untouched, and a null name throws
     * NullPointerException from the string switch. Emergency, LabTest, MedicineDelivery and
     * HomeCare all use the e_prescriptionsmainscreen colour.
     */
    public void setImagandBackGround(String Name,ImageView setImage, CardView setingBgColor){

  switch (Name){
      case "OnlineConsultation":
          setImage.setBackground(ContextCompat.getDrawable(this, R.drawable.consult_online));
          setingBgColor.setCardBackgroundColor(ContextCompat.getColor(this, R.color.consult_online));
          break;
      case "OfflineAppointment":
          setImage.setBackground(ContextCompat.getDrawable(this, R.drawable.book_appointmen));
          setingBgColor.setCardBackgroundColor(ContextCompat.getColor(this, R.color.book_appointmen));
          break;
      case "UserReport":
          setImage.setBackground(ContextCompat.getDrawable(this, R.drawable.reportmainpage));
          setingBgColor.setCardBackgroundColor(ContextCompat.getColor(this, R.color.reportmainpage));
          break;
      case "Blog":
          setImage.setBackground(ContextCompat.getDrawable(this, R.drawable.health_tips));
          setingBgColor.setCardBackgroundColor(ContextCompat.getColor(this, R.color.health_tips));
          break;
      case "EPrescription":
          setImage.setBackground(ContextCompat.getDrawable(this, R.drawable.e_prescriptionsmainscreen));
          setingBgColor.setCardBackgroundColor(ContextCompat.getColor(this, R.color.e_prescriptionsmainscreen));
          break;
      case "Emergency":
          setImage.setBackground(ContextCompat.getDrawable(this, R.drawable.help));
          setingBgColor.setCardBackgroundColor(ContextCompat.getColor(this, R.color.e_prescriptionsmainscreen));
          break;
      case "LabTest":
          setImage.setBackground(ContextCompat.getDrawable(this, R.drawable.e_prescriptionsmainscreen));
          setingBgColor.setCardBackgroundColor(ContextCompat.getColor(this, R.color.e_prescriptionsmainscreen));
          break;
      case "MedicineDelivery":
          setImage.setBackground(ContextCompat.getDrawable(this, R.drawable.e_prescriptionsmainscreen));
          setingBgColor.setCardBackgroundColor(ContextCompat.getColor(this, R.color.e_prescriptionsmainscreen));
          break;
      case "HomeCare":
          setImage.setBackground(ContextCompat.getDrawable(this, R.drawable.e_prescriptionsmainscreen));
          setingBgColor.setCardBackgroundColor(ContextCompat.getColor(this, R.color.e_prescriptionsmainscreen));
          break;
      default:
          break;
  }

    }


    /**
     * Applies the same row weights and card visibility as loadHospitalOffers for a given count,
     * but writes no text or icons; it runs before any reply arrives. Counts outside 4 to 9 leave
     * the layout as inflated.
     */
    public void setDefaultloadHospitalOffers(int List) {



        switch (List) {
            case 9:
                linerRowOne.setWeightSum(3);
                linerRowTwo.setWeightSum(3);
                linerRowThree.setWeightSum(3);

                crdvRowOneColummOne.setVisibility(View.VISIBLE);
                crdvRowOneColummTwo.setVisibility(View.VISIBLE);
                crdvRowOneColummThree.setVisibility(View.VISIBLE);
                crdvRowTwoColummOne.setVisibility(View.VISIBLE);
                crdvRowTwoColummTwo.setVisibility(View.VISIBLE);
                crdvRowTwoColummThree.setVisibility(View.VISIBLE);
                crdvRowThreeColummOne.setVisibility(View.VISIBLE);
                crdvRowThreeColummTwo.setVisibility(View.VISIBLE);
                crdvRowThreeColummThree.setVisibility(View.VISIBLE);


                break;


            case 4:
                linerRowOne.setWeightSum(1);
                linerRowTwo.setWeightSum(2);
                linerRowThree.setWeightSum(1);

                crdvRowOneColummOne.setVisibility(View.VISIBLE);
                crdvRowOneColummTwo.setVisibility(View.GONE);
                crdvRowOneColummThree.setVisibility(View.GONE);
                crdvRowTwoColummOne.setVisibility(View.VISIBLE);
                crdvRowTwoColummTwo.setVisibility(View.VISIBLE);
                crdvRowTwoColummThree.setVisibility(View.GONE);
                crdvRowThreeColummOne.setVisibility(View.VISIBLE);
                crdvRowThreeColummTwo.setVisibility(View.GONE);
                crdvRowThreeColummThree.setVisibility(View.GONE);

                break;

            case 5:

                linerRowOne.setWeightSum(2);
                linerRowTwo.setWeightSum(1);
                linerRowThree.setWeightSum(2);

                crdvRowOneColummOne.setVisibility(View.VISIBLE);
                crdvRowOneColummTwo.setVisibility(View.VISIBLE);
                crdvRowOneColummThree.setVisibility(View.GONE);
                crdvRowTwoColummOne.setVisibility(View.VISIBLE);
                crdvRowTwoColummTwo.setVisibility(View.GONE);
                crdvRowTwoColummThree.setVisibility(View.GONE);
                crdvRowThreeColummOne.setVisibility(View.VISIBLE);
                crdvRowThreeColummTwo.setVisibility(View.VISIBLE);
                crdvRowThreeColummThree.setVisibility(View.GONE);

                break;

            case 6:

                linerRowOne.setWeightSum(2);
                linerRowTwo.setWeightSum(2);
                linerRowThree.setWeightSum(2);

                crdvRowOneColummOne.setVisibility(View.VISIBLE);
                crdvRowOneColummTwo.setVisibility(View.VISIBLE);
                crdvRowOneColummThree.setVisibility(View.GONE);
                crdvRowTwoColummOne.setVisibility(View.VISIBLE);
                crdvRowTwoColummTwo.setVisibility(View.VISIBLE);
                crdvRowTwoColummThree.setVisibility(View.GONE);
                crdvRowThreeColummOne.setVisibility(View.VISIBLE);
                crdvRowThreeColummTwo.setVisibility(View.VISIBLE);
                crdvRowThreeColummThree.setVisibility(View.GONE);


                break;

            case 7:

                linerRowOne.setWeightSum(2);
                linerRowTwo.setWeightSum(3);
                linerRowThree.setWeightSum(2);

                crdvRowOneColummOne.setVisibility(View.VISIBLE);
                crdvRowOneColummTwo.setVisibility(View.VISIBLE);
                crdvRowOneColummThree.setVisibility(View.GONE);
                crdvRowTwoColummOne.setVisibility(View.VISIBLE);
                crdvRowTwoColummTwo.setVisibility(View.VISIBLE);
                crdvRowTwoColummThree.setVisibility(View.VISIBLE);
                crdvRowThreeColummOne.setVisibility(View.VISIBLE);
                crdvRowThreeColummTwo.setVisibility(View.VISIBLE);
                crdvRowThreeColummThree.setVisibility(View.GONE);
                break;

            case 8:
                linerRowOne.setWeightSum(3);
                linerRowTwo.setWeightSum(2);
                linerRowThree.setWeightSum(3);

                crdvRowOneColummOne.setVisibility(View.VISIBLE);
                crdvRowOneColummTwo.setVisibility(View.VISIBLE);
                crdvRowOneColummThree.setVisibility(View.VISIBLE);
                crdvRowTwoColummOne.setVisibility(View.VISIBLE);
                crdvRowTwoColummTwo.setVisibility(View.VISIBLE);
                crdvRowTwoColummThree.setVisibility(View.GONE);
                crdvRowThreeColummOne.setVisibility(View.VISIBLE);
                crdvRowThreeColummTwo.setVisibility(View.VISIBLE);
                crdvRowThreeColummThree.setVisibility(View.VISIBLE);

                break;


            default:
                break;

        }



    }



    //LogOut Method
    public void signoutMethod() {

        // Asks for confirmation, then signs out of Firebase, clears stored user and session
        // values, cookies and the static search filters, and restarts at newHomeScreen with a
        // cleared task. Offline it only shows the snackbar.
        if (cn.isConnectingToInternet()) {

            Dialog dialog = new Dialog(MainPageQualeTec.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.newdeletereportdialog);
            dialog.setCancelable(true);

            TextView txt1 = (TextView) dialog.findViewById(R.id.txt1);
            txt1.setTypeface(typefacBold);
            txt1.setText("Exit");
            TextView txt2 = (TextView) dialog.findViewById(R.id.txt2);
            txt2.setTypeface(typefaceRegular);
            txt2.setText(getResources().getString(R.string.SignOut_Message));
            TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
            tvNo.setTypeface(typefacBold);
            TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
            tvYes.setTypeface(typefacBold);


            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        NewMyApplication.getInstance().trackEvent("signout yes button in User profile screen", "click", "Signout user profile screen");

                        // Both branches call signOut, so it runs whether or not a user is signed
                        // in.
                        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                            FirebaseAuth.getInstance().signOut();
                        } else {
                            FirebaseAuth.getInstance().signOut();

                        }

                        CommenUtil.UserMobileNumber = null;

                        CommenUtil.UsercountryCode = null;

                        try {
                            Preferences.setUSER_NAME_IN_SLIDER(MainPageQualeTec.this, null);



                            // The true written below replaces this false, so the medical
                            // disclaimer shows again on the next loadData.
                            Preferences.setDialogMedicalDisclaimer(MainPageQualeTec.this, false);
                            Preferences.setBALANCE_VALUE(MainPageQualeTec.this, null);
                            Preferences.setChatFirstName(MainPageQualeTec.this, null);
                            Preferences.setUserImageUrl(MainPageQualeTec.this, null);
                            Preferences.setChatConnectionId(MainPageQualeTec.this, null);
                            Preferences.setFaceBookLogin(MainPageQualeTec.this, false);
                            Preferences.setGoogleLogin(MainPageQualeTec.this, false);
                            Preferences.setUserName(MainPageQualeTec.this, null);
                            Preferences.setREAL_TOKEN(MainPageQualeTec.this, null);
                            Preferences.setDialogMedicalDisclaimer(MainPageQualeTec.this, true);
                            // Removes web cookies as part of clearing the session.
                            clearCookies(MainPageQualeTec.this);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                        CommenUtil.FILTER_MIN_CHRG = "0";
                        CommenUtil.FILTER_MAX_CHRG = "0";
                        CommenUtil.isFILTER_Free = false;
                        CommenUtil.ToolSelected = "";
                        CommenUtil.PhoneMode = "";
                        CommenUtil.ChatMode = "";
                        CommenUtil.VideoMode = "";
                        CommenUtil.isChecked = false;
                        CommenUtil.isOnline = false;
                        CommenUtil.Gender = "";
                        CommenUtil.isFILTER_Free = false;
                        CommenUtil.SelectedSpecialityId  = "";

                        // The Share variants hold a second copy of the filter state and are reset
                        // to the same defaults.
                        CommenUtil.FILTER_MIN_CHRGShare = "0";
                        CommenUtil.FILTER_MAX_CHRGShare = "0";
                        CommenUtil.isFILTER_FreeShare = false;
                        CommenUtil.ToolSelectedShare = "";
                        CommenUtil.PhoneModeShare = "";
                        CommenUtil.ChatModeShare = "";
                        CommenUtil.VideoModeShare = "";
                        CommenUtil.isCheckedShare = false;
                        CommenUtil.isOnlineShare = false;
                        CommenUtil.GenderShare = "";
                        CommenUtil.isFILTER_FreeShare = false;


                        final Intent intent = new Intent(MainPageQualeTec.this, newHomeScreen.class);
                        CommenUtil.callFrom = true;
                        // While this stays false, the next CheckUpdateType result goes to loadData
                        // without the update dialog.
                        CommenUtil.ShowUpdateDialogAfterLogout = false;
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, so back
                        // cannot return to signed-in screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        dialog.dismiss();
                        // finish runs before startActivity; the new screen still starts because
                        // both calls happen in this handler.
                        finish();
                        startActivity(intent);

                    } catch (Exception o) {
                        o.printStackTrace();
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


        } else {
            showSnackBar();
        }


    }
    /**
     * On API 22 and above, removeAllCookies runs and flush persists the removal. Older versions go
     * through CookieSyncManager, which must be created before its sync calls.
     */
    @SuppressWarnings("deprecation")
    public static void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
        else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }
    /**
     * Shows the call dialog for the given number when CALL_PHONE is granted, or below API 23 where
     * no runtime check is made. Otherwise it requests the permission with the SOS code, and
     * onRequestPermissionsResult later shows the dialog with the number from Preferences.
     */
    public void callToHospitalDialogthis(String phonenumber) {

        if (Build.VERSION.SDK_INT >= 23) {

            int result = ContextCompat.checkSelfPermission(MainPageQualeTec.this, Manifest.permission.CALL_PHONE);

            if (result != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE_SOS);

            } else {
                new CallToHospitalDialog(this,phonenumber).show();
            }
        } else {
            new CallToHospitalDialog(this,phonenumber).show();
        }
    }

    /**
     * Refreshes the session token and applies the hospital setup in the reply. On status 200 it
     * stores the new token and user details, applies configuration flags, rebuilds the service
     * list, adds server drawer entries, notes whether the Aadhaar prompt is needed, and then fills
     * the grid. Other statuses show the server message or a generic retry text.
     */
    private class Login_RefreshTokenAsync extends AsyncTask<String, String, String> {
        /**
         * Holds the configuration entry currently being read in the loop.
         */
        JSONObject HospitalConfigurationArr;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MainPageQualeTec.this);

            // All of the dialog setup is guarded, so a failed show() also skips the styling.
            try {
                dialog.show();


                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                dialog.setContentView(R.layout.progress_item_center);
                dialog.setCancelable(true);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... arg) {

            try {

                String msgorToken = Preferences.getREAL_TOKEN(MainPageQualeTec.this);

                JSONObject loginobjectdata = new JSONObject();
                // The currently stored token is the only field in the request body.
                loginobjectdata.put("Token", msgorToken);

                return ServiceProcessor.postService(MainPageQualeTec.this, loginobjectdata, "https://api.hospital-app.example/api/TokenOps/RefreshToken");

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

            if (result != null) {
                try {


                    String Data;
                    JSONObject root = new JSONObject(result);

                    // The status comes from the shared CommenUtil.responseCode field.
                    int responseCode = CommenUtil.responseCode;
                    if (responseCode == 200) {
                        CommenUtil.SkipOfflineAppointmentTimePicker = false;
                        // Both lists are cleared before parsing, so a failure partway through
                        // leaves them partly filled.
                        hospitalProvidedservice.clear();
                        arrlistOnlineAppointmentData.clear();
                        System.out.println("USER TOKEN-REFRESHED-RESULT---");
                        Data = root.getString("Data");

                        JSONObject Dataobject = new JSONObject(Data);

                        // The new token replaces the old one straight away, before the rest of the
                        // reply is read, so later requests use it even if parsing fails further
                        // down.
                        Preferences.setREAL_TOKEN(MainPageQualeTec.this, Dataobject.getString("Token"));




                        JSONObject UserContext = new JSONObject(Dataobject.getString("UserContext"));

                        // A missing FirstName or LastName throws into the catch and stops the rest
                        // of the update.
                        UserName = UserContext.getString("FirstName") + " " + UserContext.getString("LastName");
                        Preferences.setChatFirstName(MainPageQualeTec.this, UserName);
                        UserEmail = UserContext.getString("Email");


                        // Id is read as a number and stored as a string in the static
                        // CommenUtil.UserId.
                        UserId = String.valueOf(UserContext.getInt("Id"));
                        CommenUtil.UserId = UserId;
                        MobileNumber = UserContext.getString("MobileNumber");
                        Country = UserContext.getString("Country");
                        Preferences.setChatConnectionId(MainPageQualeTec.this, UserContext.getString("ChatConnectionId"));


                        //Hospital Offer update
                        JSONObject HospitalMeta = new JSONObject(Dataobject.getString("HospitalMeta"));


                        // Configuration is a list of Key/Value entries. Each recognised key sets a
                        // flag, and other keys are ignored.
                        if (HospitalMeta.has("Configuration")) {

                            JSONArray arryHospitalConfigurationArr = new JSONArray(HospitalMeta.getString("Configuration"));
                            if (arryHospitalConfigurationArr.length() > 0) {

                                for (int i = 0; i < arryHospitalConfigurationArr.length(); i++) {

                                    HospitalConfigurationArr = new JSONObject(arryHospitalConfigurationArr.get(i).toString());

                                    if (HospitalConfigurationArr.has("Key")) {
                                        if (HospitalConfigurationArr.getString("Key").equalsIgnoreCase("SkipOfflineAppointmentTimePicker")) {
                                            CommenUtil.SkipOfflineAppointmentTimePicker = HospitalConfigurationArr.getBoolean("Value");

                                        }
                                        if (HospitalConfigurationArr.getString("Key").equalsIgnoreCase("DisableUserWallet")) {
                                            CommenUtil.HideWallet_Flag = HospitalConfigurationArr.getBoolean("Value");

                                        }
                                        // Runs for each entry that has a Key. After the loop the
                                        // icon follows HideWallet_Flag as DisableUserWallet left
                                        // it, or as an earlier refresh left it when that key is
                                        // absent, unless a later entry without a Key shows the
                                        // icon.
                                        if (CommenUtil.HideWallet_Flag) {
                                            imgvWallet.setVisibility(View.GONE);
                                        } else {
                                            imgvWallet.setVisibility(View.VISIBLE);
                                        }
                                        if (HospitalConfigurationArr.getString("Key").equalsIgnoreCase("DisableConsultNow")) {
                                            boolean value = HospitalConfigurationArr.getBoolean("Value");
                                            if (value) {
                                                HideConsultOnline = true;
                                                CommenUtil.HideConsultOnline = true;
                                            }else {
                                                HideConsultOnline = false;
                                                CommenUtil.HideConsultOnline = false;
                                            }

                                        }

                                        if (HospitalConfigurationArr.getString("Key").equalsIgnoreCase("DisableExternalReport")) {
                                            boolean value = HospitalConfigurationArr.getBoolean("Value");
                                            if (value) {

                                                CommenUtil.DisableExternalReport = true;
                                            }else {

                                                CommenUtil.DisableExternalReport = false;
                                            }

                                        }


                                    }else {
                                        // An entry without a Key makes the wallet visible
                                        // regardless of the flag.
                                        imgvWallet.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                        }else {
                            // With no Configuration key, the wallet is shown.
                            imgvWallet.setVisibility(View.VISIBLE);
                        }

                        JSONArray arryHospitalProvidedService = new JSONArray(HospitalMeta.getString("Service"));

                        // The saved count is what onResume and the next onCreate use for the
                        // default grid shape.
                        Preferences.setDefaultSizeService(MainPageQualeTec.this, arryHospitalProvidedService.length());


                        for (int i = 0; i < arryHospitalProvidedService.length(); i++) {

                            // Each service needs DisplayName and ServiceName; a missing one throws
                            // into the catch, and the grid is not refreshed.
                            JSONObject mObject = new JSONObject(arryHospitalProvidedService.get(i).toString());

                            HospitalProvidedServiceBean mServiceBean = new HospitalProvidedServiceBean();

                            mServiceBean.setDisplayName(mObject.getString("DisplayName"));
                            mServiceBean.setServiceName(mObject.getString("ServiceName"));
                            hospitalProvidedservice.add(mServiceBean);

                        }

                        // Add Feedback Bar
                        JSONArray arryHospitalProvidedServiceLeftMenu = new JSONArray(HospitalMeta.getString("LeftMenuService"));

                        // LeftMenuService must be present; each of its entries becomes a drawer
                        // item marked with setIsfeedbackAdd.
                        if(arryHospitalProvidedServiceLeftMenu.length()  > 0) {
                            // Inserts happen only while the drawer holds at most six items; once
                            // server items have lengthened the list, later refreshes skip this.
                            if(navItem.size()  <= 6) {
                                for (int i = 0; i < arryHospitalProvidedServiceLeftMenu.length(); i++) {

                                    JSONObject mObject = new JSONObject(arryHospitalProvidedServiceLeftMenu.get(i).toString());


                                    NawDrawerPanelItem nawDrawerPanelItem = new NawDrawerPanelItem();
                                    nawDrawerPanelItem.setTitle(mObject.getString("DisplayName"));
                                    nawDrawerPanelItem.setIsfeedbackAdd(true);
                                    nawDrawerPanelItem.setImages(R.drawable.feedbackaiims);
                                    // Every item goes in at index 5 and pushes earlier inserts
                                    // down. For server items A then B, the drawer ends with B at 5
                                    // and A at 6, ahead of the entries that were at 5 and beyond.
                                    navItem.add(5,nawDrawerPanelItem);

                                }
                            }

                            // Posted through handlers; notifyDataSetChanged makes the adapter
                            // rebind the whole list, including the inserted items.
                            handlers.post(new Runnable() {
                                @Override
                                public void run() {
                                    customDarwerAdapter.notifyItemInserted(navItem.size());
                                    customDarwerAdapter.notifyDataSetChanged();
                                }
                            });

                        }


                        // When this key is absent, CheckAdharCard keeps its value from a previous
                        // refresh.
                        if (HospitalMeta.has("WelcomeBackInputField")) {

                            JSONArray arrayWelcomeBackInputField = new JSONArray(HospitalMeta.getString("WelcomeBackInputField"));
                            if (arrayWelcomeBackInputField.length() > 0) {

                                CheckAdharCard = true;

                            } else {

                                CheckAdharCard = false;
                            }


                        }


                        // Runs after every field above is read. A missing field anywhere above throws
                        // into the catch, and the grid then keeps its previous content.
                        loadHospitalOffers(hospitalProvidedservice); // display data related to hospitalOffer
                        // Only a true flag starts GetAadhaarUpdate, which asks for the number when
                        // the profile has none.
                        checkAadhaarCard(CheckAdharCard);
                    } else {
                        if (root.has("Message")) {
                            Toast.makeText(MainPageQualeTec.this, root.getString("Message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainPageQualeTec.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(MainPageQualeTec.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Registers the device with the server. It sends the device id, IP, time zone, the fixed
     * hospital and expert ids, and the FCM token, then stores the returned Token as the splash
     * token. It always goes on to the token refresh, even when the call or parsing fails. Its
     * progress dialog cannot be cancelled.
     */
    class FirstLaunchApp extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;
        String response;
        private String Token;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MainPageQualeTec.this);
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
        protected String doInBackground(String... arg) {

            JSONObject jsonobject = new JSONObject();
            try {

                String DeviceId = Preferences.getDeviceId(MainPageQualeTec.this);
                String IPADDRESS = Preferences.getIPADDRESS(MainPageQualeTec.this);
                jsonobject.put("DeviceId", DeviceId);
                jsonobject.put("DeviceName", "android");
                jsonobject.put("Country", "India");
                jsonobject.put("TimeZoneId", timeZoneName);
                jsonobject.put("IpAddress", IPADDRESS);
                jsonobject.put("HospitalId", "6");
                // In org.json, put with a null value removes the key, so the body carries no Email
                // field.
                jsonobject.put("Email", null);
                jsonobject.put("ExpertId", ServiceConstants.DOCTOR_ID);

                // Read again here so a token saved after onCreate is included.
                fcmtoken = Preferences.getFcmToken(MainPageQualeTec.this);
                jsonobject.put("GcmRegistrationId", fcmtoken);
                String msgorToken = Preferences.getREAL_TOKEN(MainPageQualeTec.this);
                response = ServiceProcessor.postServiceWithToken(MainPageQualeTec.this, jsonobject, "https://api.hospital-app.example/api/HospitalAppUserV2/Add", msgorToken);
                return response;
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
                // A failed registration still moves on to the token refresh.
                loadRefresToken();

            } else {
                try {

                    JSONObject root = new JSONObject(result);
                    JSONObject Dataobject = new JSONObject(root.getString("Data"));
                    Token = Dataobject.getString("Token");

                    // Saved as the splash token; the refresh that follows sends the stored
                    // REAL_TOKEN value, not this one.
                    Preferences.setSplash_TOKEN(MainPageQualeTec.this, Token);

                    loadRefresToken();
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                    loadRefresToken();
                }
            }
        }
    }

    /**
     * Starts a new refresh task that is not assigned to refreshAPiGet, so the busy checks do not
     * see it.
     */
    public void loadRefresToken() {

                new Login_RefreshTokenAsync().execute();
    }

    /**
     * Posts the installed version code with the hospital id and decides what runs next. No reply,
     * a parse failure or a non-200 status leads to loadData, after the server message if there is
     * one. Otherwise it stores IsForceUpdate and UpdateMessage, and shows the update dialog only
     * while ShowUpdateDialogAfterLogout is true.
     */
    class CheckUpdateType extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        String response;
        int ExistingVersionCOde;
        String ExistingVersionName;
        String ipAddress;
        String url;

        public CheckUpdateType(int versionNumber, String versionName) {
            this.ExistingVersionName = versionName;
            this.ExistingVersionCOde = versionNumber;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MainPageQualeTec.this);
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
            dialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... arg) {

            try {

                JSONObject loginobjectdata = new JSONObject();
                url = "https://api.hospital-app.example/api/HospitalAppUserV2/CheckForceUpdate";
                // The version code is sent as a string.
                loginobjectdata.put("InstalledVersion",String.valueOf(ExistingVersionCOde));
                loginobjectdata.put("HospitalId", "6");
                response = ServiceProcessor.postService(MainPageQualeTec.this, loginobjectdata, url);
                return response;

            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (JSONException e) {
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

                loadData();
            } else {
                try {
                    JSONObject root = new JSONObject(result);
                    // Data is parsed before the status is checked, so a reply without Data goes to
                    // the catch and straight to loadData.
                    JSONObject rootData = new JSONObject(root.getString("Data"));
                    int responseCode = CommenUtil.responseCode;

                    if (responseCode != 200) {
                        try {
                            if (root.has("Message")) {
                                Toast.makeText(MainPageQualeTec.this, root.getString("Message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            NewMyApplication.getInstance().trackException(e);
                            e.printStackTrace();
                        }
                        loadData();
                    } else {
                        forceUpgrade = rootData.getBoolean("IsForceUpdate");
                        ForceUpdateMsg = rootData.getString("UpdateMessage");


                        if (CommenUtil.ShowUpdateDialogAfterLogout){
                            showUpdatedialog();
                            CommenUtil.ShowUpdateDialogAfterLogout = true;
                        }else {
                            loadData();
                        }
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();

                    loadData();

                }


            }
        }
    }

    /**
     * These request codes let onRequestPermissionsResult tell the SOS call permission result apart
     * from the chat permission result.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE_SOS = 655;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 555;

    private void checkAadhaarCard(boolean check) {
        if (check) {
            new GetAadhaarUpdate().execute();
        }
    }

    /**
     * Opens the AddAadhaarCard dialog with this activity, which implements AddAdharchardInterface.
     */
    private void showAdharCard() {
        new AddAadhaarCard(this,this).show();
    }

    /**
     * Receives the number from the Aadhaar dialog and posts it through setAadhaarCard with no
     * checks here.
     */
    @Override
    public void addAdhar(String Adhar) {  // Callback afer Adhar Added using Interface

       new setAadhaarCard(Adhar).execute();

    }

    /**
     * Shows a notice that cannot be cancelled and closes only through I UNDERSTAND. It also sets
     * CommenUtil.notification to on. No data load follows from this dialog.
     */
    public void loadadDialogMedicalDisclaimer() {

        Dialog dialog = new Dialog(MainPageQualeTec.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_bell_thanks);
        dialog.setCancelable(false);
        TextView HeadingTv = (TextView) dialog.findViewById(R.id.tvHeading);
        HeadingTv.setText(Html.fromHtml("Medical Disclaimer"));
        HeadingTv.setTypeface(typefacBold);
        TextView txtText = (TextView) dialog.findViewById(R.id.textView2);
        txtText.setTypeface(typefaceRegular);
        txtText.setText("Please take notice that this app is designed to provide medical assistance for non-emergency, and/or non-life-threatening, medical conditions only. It is not a replacement of a physical diagnosis. If you believe you have a medical emergency, please see the nearest doctor immediately.");
        CommenUtil.notification = "on";
        TextView b_ok_thanks = (TextView) dialog.findViewById(R.id.b_ok_thanks);
        b_ok_thanks.setTypeface(typefacBold);
        b_ok_thanks.setText(Html.fromHtml("I UNDERSTAND"));
        b_ok_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Posts the entered Aadhaar with the stored token. On status 200 it shows Data.Message when
     * present; on other statuses it shows the root Message or a retry text. With no reply nothing
     * is shown.
     */
    class setAadhaarCard extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;
        String response;
        private String Token;

        String AadhaarNumber;
        public setAadhaarCard(String Adhar) {
            this.AadhaarNumber = Adhar;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MainPageQualeTec.this);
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
            dialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... arg) {

            JSONObject jsonobject = new JSONObject();
            try {


                jsonobject.put("Aadhaar", AadhaarNumber);


                String msgorToken = Preferences.getREAL_TOKEN(MainPageQualeTec.this);
                response = ServiceProcessor.postLoginRegisterService(MainPageQualeTec.this, jsonobject, "https://api.hospital-app.example/api/UserProfile/UpdateAadhaar", msgorToken);
                return response;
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
            if (result != null) {

                if (CommenUtil.responseCode == 200) {
                    try {

                        JSONObject root = new JSONObject(result);
                        JSONObject DataJson = new JSONObject(root.getString("Data"));
                        if (DataJson.has("Message")) {
                            Toast.makeText(MainPageQualeTec.this, DataJson.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        NewMyApplication.getInstance().trackException(e);
                        e.printStackTrace();
                    }

                } else {
                    try {
                        JSONObject root = new JSONObject(result);
                        if(root.has("Message")){
                            Toast.makeText(MainPageQualeTec.this,root.getString("Message"),Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(MainPageQualeTec.this,getResources().getString(R.string.Try_Some_Time),Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        NewMyApplication.getInstance().trackException(e);
                        e.printStackTrace();
                    }
                }


            }
        }
    }

    /**
     * NO_HISTORY keeps the store page out of the back stack. Without a store app, the
     * ActivityNotFoundException branch opens the web page instead.
     */
    private void RateOnPlayStore()
    {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }

    /**
     * Fetches the user profile and opens the Aadhaar dialog when its Aadhaar field reads null,
     * which is the text org.json's getString returns for a JSON null. Any other value, a missing
     * field, no reply or a non-200 status shows nothing.
     */
    class GetAadhaarUpdate extends AsyncTask<String, String, String> {
        String response;
        private ProgressDialog dialog;
        private String Token;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MainPageQualeTec.this);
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
            dialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonobject = new JSONObject();
            try {
                String DeviceId = Preferences.getDeviceId(MainPageQualeTec.this);
                String msgorToken = Preferences.getREAL_TOKEN(MainPageQualeTec.this);
                String urls = "https://api.hospital-app.example/api/UserProfile/GetProfile";
                response = ServiceProcessor.getServiceWithHeaderToken(MainPageQualeTec.this, urls, msgorToken);
                return response;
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
            if (result != null && CommenUtil.responseCode == 200) {
                try {

                    JSONObject root = new JSONObject(result);
                    JSONObject rootdata = new JSONObject(root.getString("Data"));
                    String Adhar = rootdata.getString("Aadhaar");
                    if (Adhar.equalsIgnoreCase("null")) {
                        showAdharCard();

                    }

                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    } // Check Adhar Card Class


    /**
     * Shows the no-connection bar when the network is lost. When the network returns it hides the
     * bar and calls loadData, unless refreshAPiGet is pending or running.
     */
    private final BroadcastReceiver mChangeConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Set true on every broadcast, then cleared only if the tracked refresh task is busy.
            GetRefrespAPiData = true;
            boolean noConnectivity = !ConnectionHelper.isConnectedOrConnecting(MainPageQualeTec.this);

            if (noConnectivity) {

                // show no internet layout
                toolbar_sub_error_bar.setVisibility(View.VISIBLE);

            } else {

                // hide no internet layout
                toolbar_sub_error_bar.setVisibility(View.GONE);

                // Load API
                if (refreshAPiGet != null) {
                    if (refreshAPiGet.getStatus() == AsyncTask.Status.RUNNING || refreshAPiGet.getStatus() == AsyncTask.Status.PENDING) {
                        GetRefrespAPiData = false;
                    }
                }

                if (GetRefrespAPiData) {
                    loadData();
                }

            }
        }
    };

}
