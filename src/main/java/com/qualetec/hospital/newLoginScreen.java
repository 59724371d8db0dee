/*
 * Presents a login form with up to three input slots defined by server configuration, then signs
 * the user in and opens the main page. onCreate reads the field lists and Firebase phone
 * credentials from the launching intent. InsertsDisplayContent turns those lists into a hint,
 * parameter name and required flag per slot, and init binds the views, with DisplayUI hiding
 * unused slots. A login click validates with checkData, captures the texts and runs
 * RefreshAPPTokenAsync, which refreshes the splash token and field configuration before starting
 * LoginAsync. LoginAsync posts the values with the phone credentials, stores the user token and
 * profile in Preferences and replaces the task with MainPageQualeTec, while the sign-up link and
 * forgot-password dialog run their own background requests on the same shared fields.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.CommenUtil;
import com.bean.HospitalMetaBean;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.qualetec.R;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the whole login flow; every nested AsyncTask is an inner class that reads and
 * writes this activity's fields, so configuration and token state set by one task is what the next
 * task sees.
 */
public class newLoginScreen extends AppCompatActivity {


    /**
     * Roboto faces loaded from assets in init; the permission and alert dialogs use them too, so
     * those dialogs must only be built after init has run.
     */
    private Typeface typefaceRegular, typefacBold;
    /**
     * The three input slots; each is shown only when its matching fieldHint is non-null, see
     * DisplayUI.
     */
    private AppCompatEditText evParam1,evParam2,evParam3;
    /**
     * fcmtoken comes from Preferences and goes into the registration body of FirstLaunchApp as
     * GcmRegistrationId; the other three arrive as intent extras and are handed unchanged to
     * LoginAsync.
     */
    private String fcmtoken,FirebaseIdToken,PhoneNumber,PhoneCode;
    private RelativeLayout mainrl_login;
    /**
     * token holds the splash token last read by a task; the refresh tasks write it from their
     * background thread. xauth, xverify and verifiedNumber are forwarded to NewSignUp as extras.
     */
    private String token = null, xauth = null, xverify = null, verifiedNumber = null;
    /**
     * Trimmed slot texts captured on the login click, before the refresh request starts, and read
     * later by LoginAsync on its background thread.
     */
    private String userField1, userField2, userField3;
    /**
     * Both are sent in the device registration body built by FirstLaunchApp.
     */
    private String timeZoneName, deviceId;
    /**
     * Checked before each user-started network action on this screen.
     */
    ConnectionDetector cn;
    private ArrayList<HospitalMetaBean> arrappLaunch;
    /**
     * Services parsed from the latest successful login response; passed to MainPageQualeTec as a
     * parcelable list extra.
     */
    private ArrayList<HospitalMetaBean> hospitalProvidedservice;
    /**
     * Parallel lists: index i of each describes the same login field (server parameter name,
     * label, and a "true"/"false" required flag). They come from the intent at first and are
     * rebuilt from each refresh response.
     */
    private ArrayList<String> arrListLoginFieldParam = null, arrListLoginDisplayName = null, arrListLoginFieldRequired = null;
    /**
     * Sign-up counterparts, filled only from a refresh response and handed to NewSignUp as
     * string-list extras.
     */
    private ArrayList<String> arrListSignupFieldParam = null, arrListSignupDisplayName = null, arrListSignupFieldRequired = null;
    /**
     * Start from the intent extras; response parsing only ever sets them to true, so once a flag
     * is set it stays set for the life of the activity.
     */
    private boolean ShowSignIn = false, ShowSignUp = false;
    /**
     * Set only when an AccountService entry has Type WebView; a non-null ShowSignUpUrl makes the
     * sign-up link open an alert that launches that URL instead of the native form.
     */
    private String ShowSignInUrl = null, ShowSignUpUrl = null;
    /**
     * Wrappers that display the required-field errors from checkData; the text watchers in init
     * clear them again.
     */
    private TextInputLayout iTvParam1,iTvParam2,iTvParam3;
    /**
     * A non-null hint marks the slot as in use: DisplayUI shows it and clearFields empties it.
     */
    private String fieldHint1 = null,fieldHint2 = null,fieldHint3 = null;
    /**
     * Filled by Boolean.parseBoolean, so only a case-insensitive "true" marks a slot required; any
     * other text, or null, leaves it optional.
     */
    private boolean fieldMedatoryCheck1 = false,fieldMedatoryCheck2 = false,fieldMedatoryCheck3 = false;
    /**
     * Server parameter names; LoginAsync uses each non-null one as the JSON key for its slot's
     * text, and checkData puts it into the error message.
     */
    private String fieldTypeVal1 = null,fieldTypeVal2 = null,fieldTypeVal3 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_login_screen_layout);
        cn = new ConnectionDetector(this);
        arrappLaunch = new ArrayList<>();
        // Read before init so init can tell whether a token is already stored.
        fcmtoken = Preferences.getFcmToken(this);
        // Being offline only shows a toast; the screen is still built, and each action checks
        // connectivity again when used.
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("newLoginScreen screen");
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // Order matters: the intent lists must be read before InsertsDisplayContent derives slot
        // settings, and those must exist before init, whose DisplayUI call reads the hints. Views
        // are only looked up in init, so clearFields and checkData need init to have run first.
        getDataFromHomeScreen();
        InsertsDisplayContent();
        init();
    }

    /**
     * Copies the credentials, sign-in and sign-up flags and the login field lists from the
     * launching intent. Missing extras give null strings, false flags and null lists; with null
     * lists no slot gets a hint and all three inputs are hidden. Any exception is reported through
     * trackException and leaves the fields after the failing line unassigned.
     */
    private void getDataFromHomeScreen() {
        try {

            Intent intent_VerifiedOtp_screen = getIntent();
            FirebaseIdToken = intent_VerifiedOtp_screen.getStringExtra("FirebaseIdToken");
            PhoneNumber = intent_VerifiedOtp_screen.getStringExtra("PhoneNumber");
            PhoneCode = intent_VerifiedOtp_screen.getStringExtra("PhoneCode");
            ShowSignIn = intent_VerifiedOtp_screen.getBooleanExtra("ShowSignIn", false);
            ShowSignUp = intent_VerifiedOtp_screen.getBooleanExtra("ShowSignUp", false);
            System.out.println("ShowSignUp>>>>"+ShowSignUp);
            // These casts assume each extra was stored as an ArrayList of String; the generic part
            // of the cast is not checked at run time.
            arrListLoginFieldParam = (ArrayList<String>) getIntent().getSerializableExtra("arrListLoginFieldParam");
            arrListLoginDisplayName = (ArrayList<String>) getIntent().getSerializableExtra("arrListLoginDisplayName");
            arrListLoginFieldRequired = (ArrayList<String>) getIntent().getSerializableExtra("arrListLoginFieldRequired");
        } catch (Exception e) {
            NewMyApplication.getInstance().trackException(e);
        }
    }

    /**
     * Maps the login field lists onto the three slots, list entry 0 to slot 1 and so on. Only
     * sizes 1, 2 and 3 are handled; size 0 or more than 3 changes nothing. The display-name and
     * required lists must be at least as long as the parameter list, otherwise get throws
     * IndexOutOfBoundsException, which is not caught here. Slots beyond the current size keep
     * whatever values they held before.
     */
    private void InsertsDisplayContent() {
        if(arrListLoginFieldParam != null && arrListLoginFieldParam.size() > 0){
            if(arrListLoginFieldParam.size() == 1){
                fieldHint1 = arrListLoginDisplayName.get(0);
                fieldTypeVal1 = arrListLoginFieldParam.get(0);
                // Example: a required list of ["true"] or ["TRUE"] makes slot 1 required, while
                // ["yes"] leaves it optional.
                fieldMedatoryCheck1 = Boolean.parseBoolean(arrListLoginFieldRequired.get(0));
            }else if(arrListLoginFieldParam.size() == 2){
                fieldHint1 = arrListLoginDisplayName.get(0);
                fieldHint2 = arrListLoginDisplayName.get(1);

                fieldTypeVal1 = arrListLoginFieldParam.get(0);
                fieldTypeVal2 = arrListLoginFieldParam.get(1);

                // Example: params ["Email","Password"], names ["Email address","Password"] and
                // required ["true","false"] give slot 1 the hint "Email address", key "Email" and
                // a required check, and slot 2 the key "Password" with no check.
                fieldMedatoryCheck1 = Boolean.parseBoolean(arrListLoginFieldRequired.get(0));
                fieldMedatoryCheck2 = Boolean.parseBoolean(arrListLoginFieldRequired.get(1));
            }else if(arrListLoginFieldParam.size() == 3){
                fieldHint1 = arrListLoginDisplayName.get(0);
                fieldHint2 = arrListLoginDisplayName.get(1);
                fieldHint3 = arrListLoginDisplayName.get(2);

                fieldTypeVal1 = arrListLoginFieldParam.get(0);
                fieldTypeVal2 = arrListLoginFieldParam.get(1);
                fieldTypeVal3 = arrListLoginFieldParam.get(2);

                fieldMedatoryCheck1 = Boolean.parseBoolean(arrListLoginFieldRequired.get(0));
                fieldMedatoryCheck2 = Boolean.parseBoolean(arrListLoginFieldRequired.get(1));
                fieldMedatoryCheck3 = Boolean.parseBoolean(arrListLoginFieldRequired.get(2));
            }
        }
    }

    /**
     * Empties only the slots that are in use; called after a failed login that returned a Message.
     * Needs init to have bound the views.
     */
    public void clearFields() {
        if(fieldHint1 != null){
            evParam1.setText("");
        }
        if(fieldHint2 != null){
            evParam2.setText("");
        }
        if(fieldHint3 != null) {
        evParam3.setText("");
        }
    }

    /**
     * Binds views, applies fonts, sets slot visibility and attaches all click and text listeners.
     * It is public but relies on onCreate having already run getDataFromHomeScreen and
     * InsertsDisplayContent.
     */
    public  void init() {
        // The value returned by getToken() is discarded; fcmtoken is taken only from Preferences,
        // so it may still be null after this block.
        if (fcmtoken == null) {
            FirebaseInstanceId.getInstance().getToken();
            fcmtoken = Preferences.getFcmToken(this);
        }
        // createFromAsset throws if the font file is not present in assets.
        typefaceRegular = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
        typefacBold = Typeface.createFromAsset(this.getAssets(), "Roboto-Bold.ttf");
        mainrl_login=(RelativeLayout)findViewById(R.id.mainrl_login);
        try {
            // getDisplayName() returns the long name in the default locale, such as "Central
            // European Standard Time". If this fails timeZoneName stays null, and a null put into
            // the FirstLaunchApp body leaves TimeZoneId out.
            timeZoneName = TimeZone.getDefault().getDisplayName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent as DeviceId in the registration body.
        deviceId = Preferences.getDeviceId(this);

        final ImageView ivEnterDoctor = (ImageView) findViewById(R.id.iventerDoctor);
        final ImageView ivClose = (ImageView) findViewById(R.id.imgvClose);

        evParam1 = (AppCompatEditText) findViewById(R.id.evParam1);
        evParam1.setTypeface(typefaceRegular);
        evParam2 = (AppCompatEditText) findViewById(R.id.evParam2);
        evParam2.setTypeface(typefaceRegular);
        evParam3 = (AppCompatEditText) findViewById(R.id.evParam3);
        evParam3.setTypeface(typefaceRegular);
        AppCompatButton btnLogin = (AppCompatButton) findViewById(R.id.btvLogin);
        btnLogin.setTypeface(typefaceRegular);
        AppCompatTextView tvForgotPassword = (AppCompatTextView) findViewById(R.id.tvForgotPassword);
        tvForgotPassword.setTypeface(typefaceRegular);
        // Html.fromHtml lets the string resource carry markup for the link text.
        tvForgotPassword.setText(Html.fromHtml(getString(R.string.Forgot_Password)));
        AppCompatTextView textViewdonthavePRO = (AppCompatTextView) findViewById(R.id.tvSignUpScreen);
        textViewdonthavePRO.setTypeface(typefaceRegular);
        iTvParam2 = (TextInputLayout) findViewById(R.id.iTvParam2);
        iTvParam3 = (TextInputLayout) findViewById(R.id.iTvParam3);
        iTvParam1 = (TextInputLayout) findViewById(R.id.iTvParam1);
        textViewdonthavePRO.setText(Html.fromHtml(getString(R.string.Signup)));
        // "6" never equals "0", so the icon is always shown
        if (!"6".equalsIgnoreCase("0")) {
            ivEnterDoctor.setVisibility(View.VISIBLE);
        } else {
            ivEnterDoctor.setVisibility(View.GONE);
        }

        // Must come after the findViewById calls above, since it sets hints and visibility on the
        // bound inputs.
        DisplayUI();

        // The sign-up link goes through OnlyRefreshAPPTokenAsync, which fetches the current
        // sign-up configuration and then opens either a web sign-up alert or the NewSignUp screen.
        textViewdonthavePRO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cn.isConnectingToInternet()) {
                    new OnlyRefreshAPPTokenAsync().execute();
                }
                else {
                    // This path reports being offline with a toast, while login and forgot
                    // password use the snackbar.
                    Toast.makeText(newLoginScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Close reuses onBackPressed, so it also signs the Firebase user out.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Builds the forgot-password dialog on each click; it cannot be dismissed by back or an
        // outside tap, only by Send with a valid email or by Cancel.
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cn.isConnectingToInternet()) {
                    final Dialog MyDialg = new Dialog(newLoginScreen.this);
                    MyDialg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    MyDialg.setContentView(R.layout.newforgetpassword);
                    MyDialg.setCancelable(false);
                    TextView textView2=(TextView) MyDialg.findViewById(R.id.textView2);
                    textView2.setTypeface(typefaceRegular);
                    TextView tvCancel=(TextView) MyDialg.findViewById(R.id.tvCancel);
                    tvCancel.setTypeface(typefaceRegular);
                    TextView tvSend=(TextView) MyDialg.findViewById(R.id.tvSend);
                    tvSend.setTypeface(typefaceRegular);
                    RelativeLayout relSend=(RelativeLayout) MyDialg.findViewById(R.id.relSend);
                    RelativeLayout relCancel=(RelativeLayout)MyDialg.findViewById(R.id.relCancel);
                    final EditText evEmail=(EditText) MyDialg.findViewById(R.id.evEmail);
                    evEmail.setTypeface(typefaceRegular);
                    relSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The address is kept in an activity field because ForgotPasswordAsync
                            // reads it from there; it is not passed as an execute argument.
                            Editable emailID = evEmail.getText();
                            email_entered_txt_login_lay = emailID.toString();
                            // Validation runs empty check first, then CommenUtil.isEmailValid, and
                            // the dialog stays open until both pass. The text is not trimmed, so
                            // leading or trailing spaces reach isEmailValid as typed.
                            if (email_entered_txt_login_lay.equalsIgnoreCase("")) {
                                Toast.makeText(newLoginScreen.this, "Please enter your email.", Toast.LENGTH_SHORT).show();
                            } else if (!CommenUtil.isEmailValid(email_entered_txt_login_lay)) {
                                Toast.makeText(newLoginScreen.this, "Please enter a valid email.", Toast.LENGTH_SHORT).show();
                            } else
                            {
                                // Dismissed before the request so only the progress spinner is on
                                // screen while it runs.
                                MyDialg.dismiss();
                                new ForgotPasswordAsync().execute();
                            }
                        }
                    });
                    relCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyDialg.dismiss();
                        }
                    });
                    MyDialg.show();
                }
                else {
                    // When offline, no dialog is created at all.
                    showSnackBar();
                }
            }
        });

        // Each watcher clears its slot's error as soon as the text changes, so a required-field
        // message from checkData disappears on the first keystroke.
        evParam1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (iTvParam1.isErrorEnabled()) {
                    iTvParam1.setError(null);
                    iTvParam1.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        evParam2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (iTvParam2.isErrorEnabled()) {
                    iTvParam2.setError(null);
                    iTvParam2.setErrorEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        evParam3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (iTvParam3.isErrorEnabled()) {
                    iTvParam3.setError(null);
                    iTvParam3.setErrorEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Login click: validate, capture the trimmed texts, then refresh the token. LoginAsync is
        // not started here but from RefreshAPPTokenAsync.onPostExecute after a successful refresh,
        // so it sends the token that refresh stored.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cn.isConnectingToInternet()) {
                    NewMyApplication.getInstance().trackEvent("Login button Login screen", "click", "Login screen");
                    if (checkData()) {
                        // Texts are read from all three slots, hidden ones included; LoginAsync
                        // only sends those whose fieldTypeVal is set.
                        userField1 = evParam1.getText().toString().trim();
                        userField2 = evParam2.getText().toString().trim();
                        userField3 = evParam3.getText().toString().trim();

                        // The label goes into the task's Type field; the permission callback
                        // starts the same task with "GPlus" or "Facebook".
                        new RefreshAPPTokenAsync("LogIn").execute();
                    }
                }
                else {
                    showSnackBar();
                }
            }
        });
    }

    /**
     * Shows a slot with its hint when fieldHint is set and removes it from the layout with GONE
     * otherwise. Only the inputs change; the wrapping TextInputLayouts keep their own visibility.
     */
    private void DisplayUI() {
        if(fieldHint1 != null){
            evParam1.setHint(fieldHint1);
            evParam1.setVisibility(View.VISIBLE);
        }else{
            evParam1.setVisibility(View.GONE);
        }
        if(fieldHint2 != null){
            evParam2.setHint(fieldHint2);
            evParam2.setVisibility(View.VISIBLE);
        }else{
            evParam2.setVisibility(View.GONE);
        }
        if(fieldHint3 != null){
            evParam3.setHint(fieldHint3);
            evParam3.setVisibility(View.VISIBLE);
        }else{
            evParam3.setVisibility(View.GONE);
        }
    }

    /**
     * Anchored to mainrl_login, which init binds, so it must only be called after init.
     */
    private void showSnackBar() {
        final Snackbar snackbar = Snackbar.make(mainrl_login, "No Internet Connection", Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    /**
     * Checks slots in order 1, 2, 3 and stops at the first required slot whose trimmed text is
     * empty, so at most one error shows at a time. The error names the server parameter rather
     * than the label: with fieldTypeVal1 "Email" an empty slot 1 reads "Email is required".
     * Optional slots pass even when empty, and true is returned when no check fails.
     */
    public boolean checkData() {

        System.out.println("Inside check data-0000");

        if(fieldMedatoryCheck1 && evParam1.getText().toString().trim().equalsIgnoreCase("")){
            iTvParam1.setErrorEnabled(true);
            iTvParam1.setError(fieldTypeVal1+" is required");
            return false;
        }

        if(fieldMedatoryCheck2 && evParam2.getText().toString().trim().equalsIgnoreCase("")){
            iTvParam2.setErrorEnabled(true);
            iTvParam2.setError(fieldTypeVal2+" is required");
            return false;
        }

        if(fieldMedatoryCheck3 && evParam3.getText().toString().trim().equalsIgnoreCase("")){
            iTvParam3.setErrorEnabled(true);
            iTvParam3.setError(fieldTypeVal3+" is required");
            return false;
        }

        return true;
    }

    /**
     * Replaces all six lists with new empty ones instead of clearing them, so lists received from
     * the intent are left untouched. Each refresh response calls this before parsing, so entries
     * do not pile up: two refreshes with two sign-in fields each leave two entries, not four.
     */
    private void InitiateArrayListandClear() {
        arrListLoginFieldParam = new ArrayList<>();
        arrListSignupFieldParam = new ArrayList<>();
        arrListLoginDisplayName = new ArrayList<>();
        arrListSignupDisplayName = new ArrayList<>();
        arrListLoginFieldRequired = new ArrayList<>();
        arrListSignupFieldRequired = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Ends the Firebase session on the way out: both branches call signOut, so it runs whether or
     * not a user is current. It also resets CommenUtil.ShowUpdateDialogAfterLogout to false before
     * finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (FirebaseAuth.getInstance()
                .getCurrentUser() != null) {
            FirebaseAuth.getInstance()
                    .signOut();
        }
        else{
            FirebaseAuth.getInstance()
                    .signOut();
        }
        CommenUtil.ShowUpdateDialogAfterLogout = false;
        finish();
    }

    /**
     * Written by the forgot-password Send listener on the UI thread and read by
     * ForgotPasswordAsync on its background thread.
     */
    private String email_entered_txt_login_lay = null;

    /**
     * onRequestPermissionsResult routes on these codes: 218 starts the refresh with "GPlus", 215
     * with "Facebook".
     */
    private static final int REQUEST_SIGNUP_GMAIL = 218;
    private static final int REQUEST_SIGNUP_FACEBOOK = 215;

    /**
     * For either code, a granted first result starts RefreshAPPTokenAsync when online. On a
     * denial, permissiondialog appears only when shouldShowRequestPermissionRationale for
     * GET_ACCOUNTS is false, which after a denial means the user chose not to be asked again or a
     * policy forbids it; otherwise nothing happens. An empty grantResults array, as when the
     * request is interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_SIGNUP_GMAIL) {
            //if user has approved this permission
            if ((grantResults.length >= 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                if (cn.isConnectingToInternet()) {
                    new RefreshAPPTokenAsync("GPlus").execute();
                }
                else {
                    showSnackBar();
                }
            } else {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();
                }
            }
        }

        if (requestCode == REQUEST_SIGNUP_FACEBOOK) {
            //if user has approved this permission
            if ((grantResults.length >= 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if (cn.isConnectingToInternet()) {
                    new RefreshAPPTokenAsync("Facebook").execute();
                }
                else {
                    showSnackBar();
                }
            } else {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    permissiondialog();
                }
            }
        }
    }

    /**
     * Tells the user to grant permissions in system settings; it only explains, and OK just
     * cancels the dialog. It uses both typefaces, so init must have run.
     */
    public void permissiondialog() {
        final Dialog mydialog = new Dialog(this);
        mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mydialog.setContentView(R.layout.layout_dialog_bell_thanks);

        TextView header = (TextView) mydialog.findViewById(R.id.tvHeading);
        header.setText(Html.fromHtml("PLEASE NOTE"));
        header.setTypeface(typefacBold);
        TextView textView2=(TextView)mydialog.findViewById(R.id.textView2);
        textView2.setTypeface(typefaceRegular);
        textView2.setText(" In order to use this feature, you must manually allow all app permissions. Go to Settings > App > Permissions > Allow.\nYou are required to do this because of the android version you are using.");
        TextView bOk = (TextView) mydialog.findViewById(R.id.b_ok_thanks);
        bOk.setTypeface(typefacBold);
        bOk.setText(Html.fromHtml("OK"));
        bOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mydialog.cancel();
            }
        });
        mydialog.show();
    }



    /**
     * Asks for confirmation before leaving the app for a web sign-up page; when offline nothing
     * happens and no message is shown. On OK the URL goes to an ACTION_VIEW intent; if
     * startActivity throws, for example when no app can open the URL, the exception is printed and
     * the dialog stays open because dismiss comes after startActivity.
     */
    public void ShowAlert(final String urlPass) {
        if (cn.isConnectingToInternet()) {
            final Dialog Mydialg = new Dialog(newLoginScreen.this);
            Mydialg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Mydialg.setContentView(R.layout.newdeletereportdialog);
            // Cancelable, unlike the forgot-password dialog: back or an outside tap closes it
            // without opening the page.
            Mydialg.setCancelable(true);
            TextView txt1 = (TextView) Mydialg.findViewById(R.id.txt1);
            txt1.setText("Alert");
            txt1.setTypeface(typefacBold);
            TextView txt2 = (TextView) Mydialg.findViewById(R.id.txt2);
            txt2.setTypeface(typefaceRegular);
            txt2.setText(getResources().getString(R.string.message_web_dialog_signup));
            TextView tvNo = (TextView) Mydialg.findViewById(R.id.tvNo);
            tvNo.setText("Cancel");
            tvNo.setTypeface(typefacBold);
            TextView tvYes = (TextView) Mydialg.findViewById(R.id.tvYes);
            tvYes.setText("OK");
            tvYes.setTypeface(typefacBold);
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(urlPass));
                        startActivity(intent);
                        Mydialg.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Mydialg.dismiss();
                }
            });
            Mydialg.show();
        }
    }

    /**
     * Sends the stored email to the forgot-password endpoint as a query parameter and shows the
     * server's Message. Its own token field shadows the activity's token, so this task does not
     * change the shared value.
     */
    class ForgotPasswordAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String url, response, token;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(newLoginScreen.this);
            try {
                // show() comes before setContentView because an alert-style dialog installs its
                // own content when first shown, which would replace a layout set earlier; a failed
                // show is only printed and the request still runs.
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            // Not cancelable, so back cannot dismiss the spinner mid-request; onPostExecute
            // dismisses it.
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                token = Preferences.getSplash_TOKEN(newLoginScreen.this);
                url = "https://api.hospital.example/api/UserSignIn/ForgetPassword?email="
                        + URLEncoder.encode(email_entered_txt_login_lay, "UTF-8");
                // The splash token saved by an earlier registration or refresh is passed along
                // with the URL.
                response = ServiceProcessor.getServiceWithHeaderToken(newLoginScreen.this, url, token);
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
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (null == result) {
                Toast.makeText(newLoginScreen.this, newLoginScreen.this.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            }
            else {
                try {
                    // A response without a Message key makes getString throw; the error is tracked
                    // and no toast appears.
                    JSONObject jObject = new JSONObject(result);
                    Toast.makeText(newLoginScreen.this, "" + jObject.getString("Message"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }
    // AsyncTask class for receiving first launch app Token

    class FirstLaunchApp extends AsyncTask<String, String, String> {
        /**
         * Registers this device and saves the returned Token as the splash token that the other
         * requests in this class read from Preferences.
         */
        private String Token;
        private ProgressDialog dialog;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Each task creates its own spinner dialog with the shared progress_item_center
            // layout.
            dialog = new ProgressDialog(newLoginScreen.this);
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

        /**
         * Builds the registration body from values gathered in onCreate and init. JSONObject.put
         * with a null value removes the key, so Email is never present, and TimeZoneId or
         * GcmRegistrationId are left out whenever timeZoneName or fcmtoken is null.
         */
        @Override
        protected String doInBackground(String... params) {

            JSONObject object = new JSONObject();
            try {

                object.put("HospitalId", "6");
                object.put("DeviceId", deviceId);
                object.put("DeviceName", "android");
                object.put("Country", "India");
                object.put("TimeZoneId", timeZoneName);
                object.put("Email", null);
                object.put("ExpertId", ServiceConstants.DOCTOR_ID);
                object.put("GcmRegistrationId",fcmtoken);


                String url = "https://api.hospital.example/api/HospitalAppUserV2/Add";
                response = ServiceProcessor.postService
                        (newLoginScreen.this, object, url);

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
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (null == result) {
                Toast.makeText(newLoginScreen.this, newLoginScreen.this.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {

                // Only Token is read; if it is missing, getString throws and the stored splash
                // token keeps its old value.
                try {
                    JSONObject jObject = new JSONObject(result);
                    Token = jObject.getString("Token");
                    Preferences.setSplash_TOKEN(newLoginScreen.this, Token);
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }

            }

        }
    }

    // AsyncTask class for receiving  Refresh  app Token

    private class OnlyRefreshAPPTokenAsync extends AsyncTask<String, String, String> {
        /**
         * Sign-up path: refreshes with the stored splash token, re-reads account and field
         * configuration, then routes to a web or native sign-up.
         */
        private ProgressDialog dialog;
        String url, response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(newLoginScreen.this);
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

        /**
         * Copies the stored splash token into the activity's token field and posts it as the only
         * body key; any exception yields null and the generic toast.
         */
        @Override
        protected String doInBackground(String... params) {

            JSONObject object = new JSONObject();
            try {
                token = Preferences.getSplash_TOKEN(newLoginScreen.this);
                object.put("Token", token);

                url = "https://api.hospital.example/api/TokenOps/RefreshToken";
                response = ServiceProcessor.postService
                        (newLoginScreen.this, object, url);

                return response;
            } catch (Exception e) {

                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (null == result) {
                Toast.makeText(newLoginScreen.this, newLoginScreen.this.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                // Success is judged by the static CommenUtil.responseCode compared with 200, not
                // by anything inside result.
                try {
                    System.out.println("RefreshToken RESULT received");
                    JSONObject jObject = new JSONObject(result);
                    // The lists are rebuilt before the status check, so even an error response
                    // leaves the field lists empty.
                    InitiateArrayListandClear();
                    if (CommenUtil.responseCode == 200) {
                        // getString turns a nested object into its JSON text, so this parsing
                        // works whether Data and HospitalMeta arrive as objects or as strings
                        // holding them.
                        JSONObject mobileMetaObject = new JSONObject(jObject.getString("Data"));
                        JSONObject ServiceObject = new JSONObject(mobileMetaObject.getString("HospitalMeta"));
                        // The values read here and in the loop are discarded, but each getX throws
                        // JSONException when its key is missing, which sends control to the catch
                        // and ends handling without any message.
                        ServiceObject.getInt("HospitalId");

                        JSONArray arrServiceObject = new JSONArray(ServiceObject.getString("Service"));

                        for (int i = 0; i < arrServiceObject.length(); i++) {
                            arrServiceObject.getJSONObject(i).getString("ServiceName");
                            arrServiceObject.getJSONObject(i).getString("DisplayName");
                        }


                        JSONArray AccountServiceObject = new JSONArray(ServiceObject.getString("AccountService"));
                        // One AccountService entry: ServiceName SignIn in any case raises the
                        // sign-in flag, any other name raises the sign-up flag, and its Url is
                        // kept only when Type is WebView.
                        if(AccountServiceObject.length() == 1){

                            AccountServiceObject.getJSONObject(0).getString("ServiceName");
                            AccountServiceObject.getJSONObject(0).getString("DisplayName");
                            AccountServiceObject.getJSONObject(0).getString("Type");
                            AccountServiceObject.getJSONObject(0).getString("Url");

                            if(AccountServiceObject.getJSONObject(0).getString("ServiceName").equalsIgnoreCase("SignIn")){
                                ShowSignIn = true;
                                if(AccountServiceObject.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")){
                                    ShowSignInUrl = AccountServiceObject.getJSONObject(0).getString("Url");
                                }
                            }else {
                                ShowSignUp = true;
                                if(AccountServiceObject.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")){
                                    ShowSignUpUrl = AccountServiceObject.getJSONObject(0).getString("Url");
                                }
                            }

                        }else if(AccountServiceObject.length() == 2){
                            // Two entries: both flags are raised and entry 0 is taken as sign-in,
                            // entry 1 as sign-up, whatever their ServiceName. Any other length
                            // leaves flags and URLs as they were.
                            ShowSignIn = true;
                            ShowSignUp = true;
                            AccountServiceObject.getJSONObject(0).getString("ServiceName");
                            AccountServiceObject.getJSONObject(0).getString("DisplayName");
                            AccountServiceObject.getJSONObject(0).getString("Url");
                            AccountServiceObject.getJSONObject(1).getString("ServiceName");
                            AccountServiceObject.getJSONObject(1).getString("DisplayName");
                            AccountServiceObject.getJSONObject(1).getString("Url");

                            if(AccountServiceObject.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")){
                                ShowSignInUrl = AccountServiceObject.getJSONObject(0).getString("Url");
                            }

                            if(AccountServiceObject.getJSONObject(1).getString("Type").equalsIgnoreCase("WebView")){
                                ShowSignUpUrl = AccountServiceObject.getJSONObject(1).getString("Url");
                            }
                        }

                        if(!(ShowSignIn && ShowSignUp)) {
                            if(ShowSignIn){

                            }else if(ShowSignUp){

                            }
                        }

                        // SignInField entries rebuild the login lists, with Required stored as
                        // "true"/"false" text to match the intent format that
                        // InsertsDisplayContent parses.
                        JSONArray SignInFieldObject = new JSONArray(ServiceObject.getString("SignInField"));
                        if (SignInFieldObject.length() > 0) {
                            for (int i = 0; i < SignInFieldObject.length(); i++) {
                                SignInFieldObject.getJSONObject(i).getString("FieldParam");
                                SignInFieldObject.getJSONObject(i).getString("DisplayName");
                                SignInFieldObject.getJSONObject(i).getString("Type");
                                SignInFieldObject.getJSONObject(i).getBoolean("Required");
                                arrListLoginFieldParam.add(SignInFieldObject.getJSONObject(i).getString("FieldParam"));
                                arrListLoginDisplayName.add(SignInFieldObject.getJSONObject(i).getString("DisplayName"));
                                arrListLoginFieldRequired.add(SignInFieldObject.getJSONObject(i).getBoolean("Required")+"");
                            }
                        }

                        // SignUpField entries are what NewSignUp receives; with an empty array the
                        // native sign-up form is not offered.
                        JSONArray SignUpFieldObject = new JSONArray(ServiceObject.getString("SignUpField"));
                        if (SignUpFieldObject.length() > 0) {
                            for (int i = 0; i < SignUpFieldObject.length(); i++) {
                                SignUpFieldObject.getJSONObject(i).getString("FieldParam");
                                SignUpFieldObject.getJSONObject(i).getString("DisplayName");
                                SignUpFieldObject.getJSONObject(i).getString("Type");
                                SignUpFieldObject.getJSONObject(i).getBoolean("Required");
                                arrListSignupFieldParam.add(SignUpFieldObject.getJSONObject(i).getString("FieldParam"));
                                arrListSignupDisplayName.add(SignUpFieldObject.getJSONObject(i).getString("DisplayName"));
                                arrListSignupFieldRequired.add(SignUpFieldObject.getJSONObject(i).getBoolean("Required")+"");
                            }
                        }

                        // Routing: a web sign-up URL wins and opens ShowAlert; otherwise non-empty
                        // sign-up fields open NewSignUp; otherwise a toast. Example: one
                        // AccountService entry named SignUp with Type WebView sets ShowSignUpUrl,
                        // so the alert appears even when SignUpField has entries.
                        if(ShowSignUp && (ShowSignUpUrl != null)){
                            ShowAlert(ShowSignUpUrl);
                        }else if (ShowSignUp &&(arrListSignupFieldParam != null && arrListSignupFieldParam.size() > 0) ) {
                            // Extras carry the flags, URLs and the three sign-up lists as parallel
                            // string lists; finish() then removes the login screen from the back
                            // stack.
                            startActivity(new Intent(newLoginScreen.this, NewSignUp.class).putExtra("xauth",xauth)
                                    .putExtra("xverify",xverify)
                                    .putExtra("verifiedNumber",verifiedNumber)
                                    .putExtra("ShowSignIn",ShowSignIn)
                                    .putExtra("ShowSignUp",ShowSignUp)
                                    .putExtra("ShowSignInUrl",ShowSignInUrl)
                                    .putExtra("ShowSignUpUrl",ShowSignUpUrl)
                                    .putStringArrayListExtra("arrListSignupFieldParam", arrListSignupFieldParam)
                                    .putStringArrayListExtra("arrListSignupDisplayName", arrListSignupDisplayName)
                                    .putStringArrayListExtra("arrListSignupFieldRequired",arrListSignupFieldRequired));
                            finish();
                        }else{
                            Toast.makeText(newLoginScreen.this,"no signup allowed",Toast.LENGTH_SHORT).show();
                        }

                    }   else {
                        // Falls back to the Try_Some_Time text when the error body has no Message.
                        if (jObject.has("Message")) {
                            Toast.makeText(newLoginScreen.this, jObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(newLoginScreen.this, newLoginScreen.this.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();

                        }
                    }
                }
                catch (Exception e) {
                    // Any parse failure is only printed; the user sees no message.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Login path: the same refresh request and configuration parsing as OnlyRefreshAPPTokenAsync,
     * but on success it saves the new token, re-derives slot settings and starts LoginAsync
     * instead of routing to sign-up.
     */
    private class RefreshAPPTokenAsync extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;
        String url, response,Type;
        /**
         * type labels the route: the click handler passes "LogIn", the permission callback "GPlus"
         * or "Facebook".
         */
        RefreshAPPTokenAsync(String type){
            Type=type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(newLoginScreen.this);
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

            JSONObject object = new JSONObject();
            try {
                // The posted token is the one saved before the refresh; onPostExecute stores the
                // new one, which LoginAsync then reads.
                token = Preferences.getSplash_TOKEN(newLoginScreen.this);
                object.put("Token", token);

                url = "https://api.hospital.example/api/TokenOps/RefreshToken";
                response = ServiceProcessor.postService
                        (newLoginScreen.this, object, url);

                return response;
            } catch (Exception e) {

                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (null == result) {
                Toast.makeText(newLoginScreen.this, newLoginScreen.this.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    System.out.println("RefreshToken RESULT received");
                    JSONObject jObject = new JSONObject(result);
                    // As in the sign-up task, the lists are emptied before the status check.
                    InitiateArrayListandClear();
                    if (CommenUtil.responseCode == 200) {
                        JSONObject mobileMetaObject = new JSONObject(jObject.getString("Data"));
                        JSONObject ServiceObject = new JSONObject(mobileMetaObject.getString("HospitalMeta"));
                        ServiceObject.getInt("HospitalId");

                        JSONArray arrServiceObject = new JSONArray(ServiceObject.getString("Service"));
                        for (int i = 0; i < arrServiceObject.length(); i++) {
                            arrServiceObject.getJSONObject(i).getString("ServiceName");
                            arrServiceObject.getJSONObject(i).getString("DisplayName");
                        }

                        JSONArray AccountServiceObject = new JSONArray(ServiceObject.getString("AccountService"));
                        if(AccountServiceObject.length() == 1){

                            AccountServiceObject.getJSONObject(0).getString("ServiceName");
                            AccountServiceObject.getJSONObject(0).getString("DisplayName");
                            AccountServiceObject.getJSONObject(0).getString("Type");
                            AccountServiceObject.getJSONObject(0).getString("Url");

                            if(AccountServiceObject.getJSONObject(0).getString("ServiceName").equalsIgnoreCase("SignIn")){
                                ShowSignIn = true;
                                if(AccountServiceObject.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")){
                                    ShowSignInUrl = AccountServiceObject.getJSONObject(0).getString("Url");
                                }
                            }else {
                                ShowSignUp = true;
                                if(AccountServiceObject.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")){
                                    ShowSignUpUrl = AccountServiceObject.getJSONObject(0).getString("Url");
                                }
                            }

                        }else if(AccountServiceObject.length() == 2){
                            ShowSignIn = true;
                            ShowSignUp = true;
                            AccountServiceObject.getJSONObject(0).getString("ServiceName");
                            AccountServiceObject.getJSONObject(0).getString("DisplayName");
                            AccountServiceObject.getJSONObject(0).getString("Url");
                            AccountServiceObject.getJSONObject(1).getString("ServiceName");
                            AccountServiceObject.getJSONObject(1).getString("DisplayName");
                            AccountServiceObject.getJSONObject(1).getString("Url");

                            if(AccountServiceObject.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")){
                                ShowSignInUrl = AccountServiceObject.getJSONObject(0).getString("Url");
                            }

                            if(AccountServiceObject.getJSONObject(1).getString("Type").equalsIgnoreCase("WebView")){
                                ShowSignUpUrl = AccountServiceObject.getJSONObject(1).getString("Url");
                            }
                        }

                        if(!(ShowSignIn && ShowSignUp)) {
                            if(ShowSignIn){

                            }else if(ShowSignUp){

                            }
                        }

                        JSONArray SignInFieldObject = new JSONArray(ServiceObject.getString("SignInField"));
                        if (SignInFieldObject.length() > 0) {
                            for (int i = 0; i < SignInFieldObject.length(); i++) {
                                SignInFieldObject.getJSONObject(i).getString("FieldParam");
                                SignInFieldObject.getJSONObject(i).getString("DisplayName");
                                SignInFieldObject.getJSONObject(i).getString("Type");
                                SignInFieldObject.getJSONObject(i).getBoolean("Required");
                                arrListLoginFieldParam.add(SignInFieldObject.getJSONObject(i).getString("FieldParam"));
                                arrListLoginDisplayName.add(SignInFieldObject.getJSONObject(i).getString("DisplayName"));
                                arrListLoginFieldRequired.add(SignInFieldObject.getJSONObject(i).getBoolean("Required")+"");
                            }
                        }

                        JSONArray SignUpFieldObject = new JSONArray(ServiceObject.getString("SignUpField"));
                        if (SignUpFieldObject.length() > 0) {
                            for (int i = 0; i < SignUpFieldObject.length(); i++) {
                                SignUpFieldObject.getJSONObject(i).getString("FieldParam");
                                SignUpFieldObject.getJSONObject(i).getString("DisplayName");
                                SignUpFieldObject.getJSONObject(i).getString("Type");
                                SignUpFieldObject.getJSONObject(i).getBoolean("Required");
                                arrListSignupFieldParam.add(SignUpFieldObject.getJSONObject(i).getString("FieldParam"));
                                arrListSignupDisplayName.add(SignUpFieldObject.getJSONObject(i).getString("DisplayName"));
                                arrListSignupFieldRequired.add(SignUpFieldObject.getJSONObject(i).getBoolean("Required")+"");
                            }
                        }

                        // getString throws JSONException when Token is absent, so such a response
                        // ends in the catch and LoginAsync never starts; when present it replaces
                        // the splash token in Preferences.
                        if (mobileMetaObject.getString("Token") != null) {
                            token = mobileMetaObject.getString("Token");
                            Preferences.setSplash_TOKEN(newLoginScreen.this, token);
                        }

                        // Re-derives slot names from the fresh SignInField list so LoginAsync keys
                        // the captured texts by the current parameter names. The views are not
                        // updated here, and slots beyond the new field count keep their earlier
                        // settings.
                        InsertsDisplayContent();

                        // The Firebase values from the intent are copied into LoginAsync's own
                        // fields through its constructor.
                        new LoginAsync(FirebaseIdToken,PhoneNumber,PhoneCode).execute();
                    }   else {
                        // getString throws if the error body lacks Message, and the catch then
                        // shows nothing.
                        Toast.makeText(newLoginScreen.this, jObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // AsyncTask class for receiving   login result

    private class LoginAsync extends AsyncTask<String, String, String> {
        /**
         * Posts the slot values and the Firebase phone credentials to the sign-in endpoint and, on
         * success, saves the user's token and profile and opens the main page.
         */
        ProgressDialog dialog;
        String url, response, ipAddress;
        String FirebaseIdToken,PhoneNumber,PhoneCode;

        /**
         * These copies shadow the activity fields of the same names inside this task.
         */
        public LoginAsync(String FirebaseIdToken,String PhoneNumber,String PhoneCode) {
        this.FirebaseIdToken = FirebaseIdToken;
        this.PhoneNumber = PhoneNumber;
        this.PhoneCode = PhoneCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(newLoginScreen.this);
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
            // Only IllegalStateException and JSONException are turned into a null result below;
            // other exceptions are not caught in this method.
            try {
                JSONObject keyObject = new JSONObject();
                // The path comes from ServiceConstants.KEY_MOBILE_SIGNIN appended to the API host.
                url = "https://api.hospital.example" + ServiceConstants.KEY_MOBILE_SIGNIN;
                ipAddress = Preferences.getIPADDRESS(newLoginScreen.this);
                if(fieldTypeVal1 != null){
                    keyObject.put(fieldTypeVal1,userField1);
                }
                if(fieldTypeVal2 != null){
                    keyObject.put(fieldTypeVal2,userField2);
                }
                if(fieldTypeVal3 != null){
                    keyObject.put(fieldTypeVal3,userField3);
                }


                // The nested object uses ServiceConstants key names; a null value is removed by
                // JSONObject.put rather than sent as null.
                JSONObject firebasePhoneNumberKeyObject = new JSONObject();
                firebasePhoneNumberKeyObject.put(ServiceConstants.KEY_FirebaseIdToken, FirebaseIdToken);
                firebasePhoneNumberKeyObject.put(ServiceConstants.KEY_PhoneNumber, PhoneNumber);
                firebasePhoneNumberKeyObject.put(ServiceConstants.KEY_PhoneCode, PhoneCode);

                keyObject.put("FirebasePhoneNumber",firebasePhoneNumberKeyObject);
                System.out.println("keyObject built");

                // The splash token saved by RefreshAPPTokenAsync is read back from Preferences
                // here rather than from the token field.
                response = ServiceProcessor.postLoginRegisterService(newLoginScreen.this, keyObject, url, Preferences.getSplash_TOKEN(newLoginScreen.this));
                return response;

            } catch (IllegalStateException e) {
                e.printStackTrace();
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (null == result) {
                Toast.makeText(newLoginScreen.this, newLoginScreen.this.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {

                try {

                    // Each response builds a fresh service list; the old one is emptied first.
                    if (null != hospitalProvidedservice && hospitalProvidedservice.size() > 0) {
                        hospitalProvidedservice.clear();
                    }
                    hospitalProvidedservice = new ArrayList<>();
                    JSONObject object = new JSONObject(result);

                    // On 200 the body must hold Data with UserContext and HospitalMeta; a missing
                    // key throws and the outer catch ends handling without a message.
                    if (CommenUtil.responseCode == 200) {

                        JSONObject mobileMetaObject = new JSONObject(object.getString("Data"));
                        JSONObject ServiceObject = new JSONObject(mobileMetaObject.getString("UserContext"));
                        JSONObject HospitalMetaObject = new JSONObject(mobileMetaObject.getString("HospitalMeta"));
                        HospitalMetaObject.getInt("HospitalId");

                        JSONArray ServiceArray = new JSONArray(HospitalMetaObject.getString("Service"));
                        // Saves the service count, then fills hospitalProvidedservice with one
                        // bean per Service entry holding its display and service names; this list
                        // is later handed to MainPageQualeTec.
                        Preferences.setDefaultSizeService(newLoginScreen.this, ServiceArray.length());
                        for (int i = 0; i < ServiceArray.length(); i++) {

                            ServiceArray.getJSONObject(i).getString("ServiceName");
                            ServiceArray.getJSONObject(i).getString("DisplayName");
                            HospitalMetaBean hospitalMetaBean = new HospitalMetaBean();
                            hospitalMetaBean.setDisplayName(ServiceArray.getJSONObject(i).getString("DisplayName"));
                            hospitalMetaBean.setServiceName(ServiceArray.getJSONObject(i).getString("ServiceName"));
                            hospitalProvidedservice.add(hospitalMetaBean);
                        }


                        if (CommenUtil.responseCode != 200) {
                            try {
                                if (object.has("Message")) {
                                    Toast.makeText(newLoginScreen.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Profile and chat values are stored in their own try, so a missing
                            // FirstName or ChatConnectionId does not stop the token step below.
                            try {
                                HospitalMetaBean hospitalMetaBean = new HospitalMetaBean();
                                if (!arrappLaunch.isEmpty()) {
                                    arrappLaunch.clear();
                                    arrappLaunch.add(null);
                                }
                                arrappLaunch.add(hospitalMetaBean);
                                ServiceObject.getString("ChatConnectionId");
                                Preferences.setUSER_First_Name(newLoginScreen.this, ServiceObject.getString("FirstName"));
                                Preferences.setChatFirstName(newLoginScreen.this, ServiceObject.getString("FirstName"));
                                Preferences.setChatConnectionId(newLoginScreen.this, ServiceObject.getString("ChatConnectionId"));

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            try {
                                // A success response without Token shows its Message and stays on
                                // this screen.
                                if (mobileMetaObject.has("Token")) {

                                    // Marks the session as a field and phone login: the Google and
                                    // Facebook flags are cleared and no profile image is kept.
                                    Preferences.setREAL_TOKEN(newLoginScreen.this, mobileMetaObject.getString("Token"));
                                    Preferences.setUSER_First_Name(newLoginScreen.this, ServiceObject.getString("FirstName"));
                                    Preferences.setUSER_Last_Name(newLoginScreen.this, ServiceObject.getString("LastName"));
                                    Preferences.setUSER_NAME_IN_SLIDER(newLoginScreen.this, ServiceObject.getString("FirstName") + " " + ServiceObject.getString("LastName"));
                                    Preferences.setGoogleLogin(newLoginScreen.this, false);
                                    Preferences.setFaceBookLogin(newLoginScreen.this, false);
                                    Preferences.setUserImageUrl(newLoginScreen.this, null);


                                    // Checks the value just saved before leaving;
                                    // CommenUtil.callFrom is set before the intent starts.
                                    if (Preferences.getREAL_TOKEN(newLoginScreen.this) != null) {
                                        Preferences.setMobileNumberVerify(newLoginScreen.this, true);
                                        Intent intent = new Intent(newLoginScreen.this, MainPageQualeTec.class);
                                        CommenUtil.callFrom = true;
                                        intent.putParcelableArrayListExtra("hospitalProvidedservice", hospitalProvidedservice);
                                        // CLEAR_TASK together with NEW_TASK makes the main page
                                        // the only activity in the task, so back from it cannot
                                        // return to this login screen.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        startActivity(intent);
                                        finish();
                                    }

                                } else {
                                    Toast.makeText(newLoginScreen.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    }   else if(object.has("Message")){
                        // A non-200 response with Message empties the visible slots before showing
                        // it; without Message nothing is shown.
                        clearFields();
                        Toast.makeText(newLoginScreen.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e) {
                    // Parse failures are only printed; the spinner is already gone, so the screen
                    // stays as it was.
                    e.printStackTrace();
                }
            }
        }

    }
}
