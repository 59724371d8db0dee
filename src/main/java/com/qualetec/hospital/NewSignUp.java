/*
 * Collects sign-up details for a user who arrives with a Firebase ID token and phone number, and
 * registers or signs that user in against the hospital backend. The form is built from field lists
 * sent by the server. Each FieldParam, DisplayName and Required entry fills a numbered slot (hint,
 * key, mandatory flag), and slot n drives edit text evParam(n+1), while evParam1 holds the phone
 * code plus number. Create-account runs checkData, snapshots the inputs, refreshes the app token,
 * rebuilds the slots from the fresh metadata and then posts the sign-up. The login link refreshes
 * the token and then opens a web page, opens the login screen, or signs in by phone directly. On
 * success the session token and user names go to Preferences and the main page replaces the task.
 */
package com.qualetec.hospital;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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

import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are shared between the UI handlers and the inner AsyncTasks, whose doInBackground
 * methods read them off the main thread. So the values a task needs (userField1..6, the field
 * slots, the phone extras, the stored tokens) are set on the main thread before that task is
 * executed.
 */
public class NewSignUp extends AppCompatActivity {

    AppCompatButton btvCreateAccount;
    /**
     * Checked before each user-triggered request and on resume; only its isConnectingToInternet
     * result is used.
     */
    ConnectionDetector cn;
    boolean task = false;
    boolean onlyOneCheck = true;
    /**
     * Written by both token-refresh tasks with the splash token they send. Those inner tasks
     * declare no token of their own, so they share this field.
     */
    private String token;
    AppCompatEditText evParam1;
    AppCompatEditText evParam2;
    AppCompatEditText evParam3;
    AppCompatEditText evParam4;
    AppCompatEditText evParam5;
    AppCompatEditText evParam6;
    String MobileNumber;
    String USER_COMPLETE_NAME;
    /**
     * Static reference to the most recently initialised instance, assigned in init.
     */
    public static Activity InstanseSignup;
    Typeface typefaceRegular;
    Typeface typefacLighte;
    Typeface typefacBold;
    String deviceId;
    /**
     * Wi-Fi IPv4 address in WifiInfo's packed int form, not the string the request bodies send;
     * those bodies read the address stored in Preferences during onCreate.
     */
    int ipaddres;
    AppCompatImageView imgvClose;
    ProgressDialog pd;
    String timeZoneName;
    Context context = this;
    String Emailid;
    String fcmtoken;
    RelativeLayout mainrl_signup;
    /**
     * Static so other classes can read the chat identity once a login or sign-up response fills
     * it; both values are also saved to Preferences.
     */
    public static String ChatConnectionId;
    public static String ChatFirstName;
    AppCompatImageView ivTite;
    AppCompatTextView tvTandC;
    AppCompatTextView tvLogin;

    /**
     * Read from the launching intent. They are passed by value into LoginAsync and
     * newUserSignUpAsync, which keep their own copies for the background thread.
     */
    private String FirebaseIdToken;
    private String PhoneNumber;
    private String PhoneCode;
    String USER_TOKEN_AFTER_LOGIN;
    String USER_FIRST_NAME_LOGIN;
    String USER_LAST_NAME_LOGIN;
    TextInputLayout tiputvPassword;
    TextInputLayout iTvParam2;
    TextInputLayout iTvParam3;
    TextInputLayout iTvParam4;
    TextInputLayout iTvParam5;
    TextInputLayout iTvParam6;

    /**
     * These start from the intent extras. Afterwards the token-refresh handlers only ever set them
     * to true and never reset them.
     */
    boolean ShowSignIn = false;
    boolean ShowSignUp = false;
    /**
     * Filled only when the matching account service has Type WebView. A non-null sign-in URL makes
     * the login link offer ShowAlert instead of a native screen.
     */
    String ShowSignInUrl = null;
    String ShowSignUpUrl = null;

    /**
     * Parallel lists: index i of the FieldParam, DisplayName and Required lists describes the same
     * field, and Required holds "true" or "false" as text. The sign-up trio first comes from the
     * intent and is swapped for new empty lists by InitiateArrayListandClear whenever a token
     * refresh returns a body.
     */
    ArrayList<String> arrListLoginFieldParam = null;
    ArrayList<String> arrListLoginDisplayName = null;
    ArrayList<String> arrListLoginFieldRequired = null;
    ArrayList<String> arrListSignupFieldParam = null;
    ArrayList<String> arrListSignupDisplayName = null;
    ArrayList<String> arrListSignupFieldRequired = null;

    /**
     * Slot n (1..6) holds the hint, request key and mandatory flag of server field n-1. A null
     * hint means DisplayUI hides the slot's edit text and clearFields skips it.
     */
    String fieldHint1 = null;
    String fieldHint2 = null;
    String fieldHint3 = null;
    String fieldHint4 = null;
    String fieldHint5 = null;
    String fieldHint6 = null;

    boolean fieldMedatoryCheck1 = false;
    boolean fieldMedatoryCheck2 = false;
    boolean fieldMedatoryCheck3 = false;
    boolean fieldMedatoryCheck4 = false;
    boolean fieldMedatoryCheck5 = false;
    boolean fieldMedatoryCheck6 = false;

    String fieldTypeVal1 = null;
    String fieldTypeVal2 = null;
    String fieldTypeVal3 = null;
    String fieldTypeVal4 = null;
    String fieldTypeVal5 = null;
    String fieldTypeVal6 = null;

    /**
     * Input filter that rejects any inserted text containing a UTF-16 surrogate, that is, any
     * character outside the Basic Multilingual Plane.
     */
    public static InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; index++) {

                // For a single char, getType reports SURROGATE for either half of a pair, so every
                // code point above U+FFFF is caught, which covers most emoji.
                int type = Character.getType(source.charAt(index));

                if (type == Character.SURROGATE) {
                    // Returning an empty string drops the whole inserted range, not just the
                    // surrogate. For example, pasting "ab" followed by one emoji inserts nothing
                    // at all.
                    return "";
                }
            }
            // Null tells the framework to keep the input unchanged.
            return null;
        }
    };
    /**
     * Trimmed snapshot of evParam1..6 taken on the Create click. newUserSignUpAsync reads
     * userField2..6 from its background thread, so this snapshot must exist before
     * RefreshAPPTokenAsync starts.
     */
    String userField1;
    String userField2;
    String userField3;
    String userField4;
    String userField5;
    String userField6;

    /**
     * Rebuilt from the Service array of a successful sign-up response and handed to the main page
     * as a Parcelable list extra.
     */
    ArrayList<HospitalMetaBean> hospitalProvidedservice = null;

    /**
     * Order matters here. The intent extras must be read before InsertsDisplayContent turns them
     * into slots, and the slots must exist before init calls DisplayUI to show or hide fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.newsignup);

        cn = new ConnectionDetector(this);
        fcmtoken = Preferences.getFcmToken(this);
        task = false;
        onlyOneCheck = true;
        // Stores the local address for the request bodies that read it back from Preferences. Any
        // failure is swallowed, leaving whatever value was stored before.
        try {
            Preferences.setIPADDRESS(this, CommenUtil.getLocalIpAddress());
        } catch (Exception e) {
        }

        getDataFromHomeScreen();
        InsertsDisplayContent();


        init();
    }

    /**
     * A missing string extra comes back as null and a missing boolean as false. An exception
     * thrown in the middle, such as a ClassCastException from a list extra of another type, is
     * ignored and leaves the later fields unset.
     */
    private void getDataFromHomeScreen() {
        try {
            Intent intent = getIntent();
            FirebaseIdToken = intent.getStringExtra("FirebaseIdToken");
            PhoneNumber = intent.getStringExtra("PhoneNumber");
            PhoneCode = intent.getStringExtra("PhoneCode");
            ShowSignIn = intent.getBooleanExtra("ShowSignIn", false);
            ShowSignUp = intent.getBooleanExtra("ShowSignUp", false);
            // The three sign-up lists arrive as serializable extras. If the sender left them out
            // they stay null, and InsertsDisplayContent then fills no slot.
            arrListSignupFieldParam = (ArrayList<String>) getIntent().getSerializableExtra("arrListSignupFieldParam");
            arrListSignupDisplayName = (ArrayList<String>) getIntent().getSerializableExtra("arrListSignupDisplayName");
            arrListSignupFieldRequired = (ArrayList<String>) getIntent().getSerializableExtra("arrListSignupFieldRequired");
        } catch (Exception ignored) {

        }
    }

    /**
     * Copies the parallel sign-up lists into the numbered slots, with one branch per list size
     * from 1 to 6. A null or empty list, or one with more than six entries, changes nothing. Slots
     * above the list size keep their previous values, since nothing here clears them. The
     * display-name and required lists must be at least as long as the param list, or get throws.
     * Example: params [FirstName, Email], names [First name, Email id], required [true, false]
     * give fieldTypeVal1 FirstName, fieldHint1 First name, fieldMedatoryCheck1 true and
     * fieldMedatoryCheck2 false.
     */
    private void InsertsDisplayContent() {
        if (arrListSignupFieldParam != null && arrListSignupFieldParam.size() > 0) {
            if (arrListSignupFieldParam.size() == 1) {
                fieldHint1 = arrListSignupDisplayName.get(0).toString();
                fieldTypeVal1 = arrListSignupFieldParam.get(0).toString();
                // parseBoolean accepts "true" in any letter case; anything else, "1" included,
                // yields false.
                fieldMedatoryCheck1 = Boolean.parseBoolean(arrListSignupFieldRequired.get(0).toString());
            } else if (arrListSignupFieldParam.size() == 2) {
                fieldHint1 = arrListSignupDisplayName.get(0).toString();
                fieldHint2 = arrListSignupDisplayName.get(1).toString();
                fieldTypeVal1 = arrListSignupFieldParam.get(0).toString();
                fieldTypeVal2 = arrListSignupFieldParam.get(1).toString();
                fieldMedatoryCheck1 = Boolean.parseBoolean(arrListSignupFieldRequired.get(0).toString());
                fieldMedatoryCheck2 = Boolean.parseBoolean(arrListSignupFieldRequired.get(1).toString());

            } else if (arrListSignupFieldParam.size() == 3) {
                fieldHint1 = arrListSignupDisplayName.get(0).toString();
                fieldHint2 = arrListSignupDisplayName.get(1).toString();
                fieldHint3 = arrListSignupDisplayName.get(2).toString();
                fieldTypeVal1 = arrListSignupFieldParam.get(0).toString();
                fieldTypeVal2 = arrListSignupFieldParam.get(1).toString();
                fieldTypeVal3 = arrListSignupFieldParam.get(2).toString();
                fieldMedatoryCheck1 = Boolean.parseBoolean(arrListSignupFieldRequired.get(0).toString());
                fieldMedatoryCheck2 = Boolean.parseBoolean(arrListSignupFieldRequired.get(1).toString());
                fieldMedatoryCheck3 = Boolean.parseBoolean(arrListSignupFieldRequired.get(2).toString());

            } else if (arrListSignupFieldParam.size() == 4) {
                fieldHint1 = arrListSignupDisplayName.get(0).toString();
                fieldHint2 = arrListSignupDisplayName.get(1).toString();
                fieldHint3 = arrListSignupDisplayName.get(2).toString();
                fieldHint4 = arrListSignupDisplayName.get(3).toString();
                fieldTypeVal1 = arrListSignupFieldParam.get(0).toString();
                fieldTypeVal2 = arrListSignupFieldParam.get(1).toString();
                fieldTypeVal3 = arrListSignupFieldParam.get(2).toString();
                fieldTypeVal4 = arrListSignupFieldParam.get(3).toString();
                fieldMedatoryCheck1 = Boolean.parseBoolean(arrListSignupFieldRequired.get(0).toString());
                fieldMedatoryCheck2 = Boolean.parseBoolean(arrListSignupFieldRequired.get(1).toString());
                fieldMedatoryCheck3 = Boolean.parseBoolean(arrListSignupFieldRequired.get(2).toString());
                fieldMedatoryCheck4 = Boolean.parseBoolean(arrListSignupFieldRequired.get(3).toString());
            } else if (arrListSignupFieldParam.size() == 5) {
                fieldHint1 = arrListSignupDisplayName.get(0).toString();
                fieldHint2 = arrListSignupDisplayName.get(1).toString();
                fieldHint3 = arrListSignupDisplayName.get(2).toString();
                fieldHint4 = arrListSignupDisplayName.get(3).toString();
                fieldHint5 = arrListSignupDisplayName.get(4).toString();
                fieldTypeVal1 = arrListSignupFieldParam.get(0).toString();
                fieldTypeVal2 = arrListSignupFieldParam.get(1).toString();
                fieldTypeVal3 = arrListSignupFieldParam.get(2).toString();
                fieldTypeVal4 = arrListSignupFieldParam.get(3).toString();
                fieldTypeVal5 = arrListSignupFieldParam.get(4).toString();
                fieldMedatoryCheck1 = Boolean.parseBoolean(arrListSignupFieldRequired.get(0).toString());
                fieldMedatoryCheck2 = Boolean.parseBoolean(arrListSignupFieldRequired.get(1).toString());
                fieldMedatoryCheck3 = Boolean.parseBoolean(arrListSignupFieldRequired.get(2).toString());
                fieldMedatoryCheck4 = Boolean.parseBoolean(arrListSignupFieldRequired.get(3).toString());
                fieldMedatoryCheck5 = Boolean.parseBoolean(arrListSignupFieldRequired.get(4).toString());
            } else if (arrListSignupFieldParam.size() == 6) {
                fieldHint1 = arrListSignupDisplayName.get(0).toString();
                fieldHint2 = arrListSignupDisplayName.get(1).toString();
                fieldHint3 = arrListSignupDisplayName.get(2).toString();
                fieldHint4 = arrListSignupDisplayName.get(3).toString();
                fieldHint5 = arrListSignupDisplayName.get(4).toString();
                fieldHint6 = arrListSignupDisplayName.get(5).toString();
                fieldTypeVal1 = arrListSignupFieldParam.get(0).toString();
                fieldTypeVal2 = arrListSignupFieldParam.get(1).toString();
                fieldTypeVal3 = arrListSignupFieldParam.get(2).toString();
                fieldTypeVal4 = arrListSignupFieldParam.get(3).toString();
                fieldTypeVal5 = arrListSignupFieldParam.get(4).toString();
                fieldTypeVal6 = arrListSignupFieldParam.get(5).toString();
                fieldMedatoryCheck1 = Boolean.parseBoolean(arrListSignupFieldRequired.get(0).toString());
                fieldMedatoryCheck2 = Boolean.parseBoolean(arrListSignupFieldRequired.get(1).toString());
                fieldMedatoryCheck3 = Boolean.parseBoolean(arrListSignupFieldRequired.get(2).toString());
                fieldMedatoryCheck4 = Boolean.parseBoolean(arrListSignupFieldRequired.get(3).toString());
                fieldMedatoryCheck5 = Boolean.parseBoolean(arrListSignupFieldRequired.get(4).toString());
                fieldMedatoryCheck6 = Boolean.parseBoolean(arrListSignupFieldRequired.get(5).toString());

            }
        }
    }

    /**
     * Both branches sign out of Firebase, so leaving with Back always ends the Firebase session;
     * the CommenUtil flag is cleared afterwards.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (FirebaseAuth.getInstance().getCurrentUser() != null)
            FirebaseAuth.getInstance().signOut();
        else
            FirebaseAuth.getInstance().signOut();
        CommenUtil.ShowUpdateDialogAfterLogout = false;
    }

    /**
     * Looks up the views and applies the Roboto typefaces from assets. It then fills evParam1 with
     * the phone, shows or hides the slot fields, and wires every click and text listener. It must
     * run after InsertsDisplayContent, because DisplayUI reads the slot hints.
     */
    public void init() {

        // When no FCM token was stored, this asks Firebase Instance ID for one and then re-reads
        // Preferences rather than the call's return value. So fcmtoken is non-null afterwards only
        // if Preferences already holds a token by then.
        if (fcmtoken == null) {
            FirebaseInstanceId.getInstance().getToken();
            fcmtoken = Preferences.getFcmToken(this);
        }
        InstanseSignup = this;
        // createFromAsset throws if a font file is absent from assets, which would abort onCreate.
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

        mainrl_signup = (RelativeLayout) findViewById(R.id.mainrl_signup);

        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != this.getCurrentFocus())
                inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }


        // A plain progress dialog prepared here; each async task builds its own spinner dialog
        // instead.
        pd = new ProgressDialog(this);
        pd.setMessage("Please wait...");
        try {
            // This is the zone's long display name in the default locale, such as "India Standard
            // Time", not a zone ID. FirstLaunchApp sends it as TimeZoneId.
            timeZoneName = TimeZone.getDefault().getDisplayName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceId = Preferences.getDeviceId(this);
        WifiManager mainWifi = (WifiManager) NewSignUp.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // WifiInfo.getIpAddress packs the IPv4 address into an int in little-endian byte order and
        // gives 0 when Wi-Fi is not connected.
        ipaddres = mainWifi.getConnectionInfo().getIpAddress();

        ivTite = (AppCompatImageView) findViewById(R.id.ivTite);

        // Each TextInputLayout shows errors for one edit text: tiputvPassword for evParam1, and
        // iTvParamN for evParamN.
        iTvParam2 = (TextInputLayout) findViewById(R.id.iTvParam2);
        iTvParam2.setTypeface(typefaceRegular);

        iTvParam3 = (TextInputLayout) findViewById(R.id.iTvParam3);
        iTvParam3.setTypeface(typefaceRegular);

        iTvParam4 = (TextInputLayout) findViewById(R.id.iTvParam4);
        iTvParam4.setTypeface(typefaceRegular);

        tiputvPassword = (TextInputLayout) findViewById(R.id.tiputvPassword);
        tiputvPassword.setTypeface(typefaceRegular);

        iTvParam5 = (TextInputLayout) findViewById(R.id.iTvParam5);
        iTvParam5.setTypeface(typefaceRegular);

        iTvParam6 = (TextInputLayout) findViewById(R.id.iTvParam6);
        iTvParam6.setTypeface(typefaceRegular);

        imgvClose = (AppCompatImageView) findViewById(R.id.imgvClose);


        btvCreateAccount = (AppCompatButton) findViewById(R.id.btvCreateAccount);
        btvCreateAccount.setTypeface(typefaceRegular);

        evParam1 = (AppCompatEditText) findViewById(R.id.evParam1);
        evParam1.setTypeface(typefaceRegular);

        evParam2 = (AppCompatEditText) findViewById(R.id.evParam2);
        evParam2.setTypeface(typefaceRegular);

        evParam3 = (AppCompatEditText) findViewById(R.id.evParam3);
        evParam3.setTypeface(typefaceRegular);

        evParam4 = (AppCompatEditText) findViewById(R.id.evParam4);
        evParam4.setTypeface(typefaceRegular);

        evParam5 = (AppCompatEditText) findViewById(R.id.evParam5);
        evParam5.setTypeface(typefaceRegular);

        evParam6 = (AppCompatEditText) findViewById(R.id.evParam6);
        evParam6.setTypeface(typefaceRegular);

        tvTandC = (AppCompatTextView) findViewById(R.id.tvTandC);
        tvTandC.setTypeface(typefaceRegular);

        tvLogin = (AppCompatTextView) findViewById(R.id.tvLogin);
        tvLogin.setTypeface(typefaceRegular);

        if (!"6".equalsIgnoreCase("0")) {
            ivTite.setVisibility(View.VISIBLE);
        } else {
            ivTite.setVisibility(View.GONE);
        }

        // Plain concatenation with no separator: code "44" and number "12345" give "4412345". A
        // missing extra is null and appears as the text "null".
        evParam1.setText(PhoneCode+PhoneNumber);
        DisplayUI();

        // Html.fromHtml renders any HTML markup held in these string resources inside the
        // TextViews.
        tvTandC.setText(Html.fromHtml(getString(R.string.Our_T_And_C)));
        tvLogin.setText(Html.fromHtml(getString(R.string.AlreadyAccount)));

        // Login path: refresh the app token first, then let OnlyRefreshAPPTokenAsync choose
        // between a web page, the login screen and LoginAsync. When offline, a toast is shown
        // instead of the snackbar.
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cn.isConnectingToInternet()) {
                    new OnlyRefreshAPPTokenAsync().execute();
                } else {
                    Toast.makeText(NewSignUp.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the terms page in WebViewActivity, which learns which page to show from the
        // page_name_tag extra. When offline, the snackbar is shown instead.
        tvTandC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cn.isConnectingToInternet()) {
                    NewMyApplication.getInstance().trackEvent("terms condition in signup screen", "click", "terms condition signup screen");
                    Intent intent = new Intent(NewSignUp.this, WebViewActivity.class);
                    intent.putExtra("page_name_tag", "termscondition");
                    startActivity(intent);
                } else {
                    showSnackBar();
                }
            }
        });

        // Typing in a field clears the error that checkData set on its layout, so a message does
        // not outlive the user's next edit.
        evParam2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (iTvParam2.isErrorEnabled()) {
                    iTvParam2.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        evParam3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (iTvParam3.isErrorEnabled()) {
                    iTvParam3.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        evParam4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (iTvParam4.isErrorEnabled()) {
                    iTvParam4.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The phone field's error lives on tiputvPassword, the layout checkData uses for evParam1.
        evParam1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tiputvPassword.isErrorEnabled()) {
                    tiputvPassword.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        evParam5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (iTvParam5.isErrorEnabled()) {
                    iTvParam5.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        evParam6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (iTvParam6.isErrorEnabled()) {
                    iTvParam6.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Validation runs before any request. Only when checkData passes are the inputs
        // snapshotted and the token refresh started, and that refresh chains into
        // newUserSignUpAsync.
        btvCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cn.isConnectingToInternet()) {
                    NewMyApplication.getInstance().trackEvent("signup button in signup screen", "click", "signup screen ,create account");

                    boolean CheckDataOk = checkData();

                    if (CheckDataOk) {

                        // The snapshot is taken on the main thread because newUserSignUpAsync
                        // builds its body from these fields in doInBackground, where reading the
                        // views would touch the UI from a worker thread.
                        userField1 = evParam1.getText().toString().trim();
                        userField2 = evParam2.getText().toString().trim();
                        userField3 = evParam3.getText().toString().trim();
                        userField4 = evParam4.getText().toString().trim();
                        userField5 = evParam5.getText().toString().trim();
                        userField6 = evParam6.getText().toString().trim();

                        System.out.println("userField2" + userField2);
                        // The refresh comes first because the sign-up post is authorised with the
                        // splash token, and RefreshAPPTokenAsync stores a new one before it starts
                        // the sign-up.
                        new RefreshAPPTokenAsync().execute();
                    }
                } else {
                    showSnackBar();
                }
            }
        });

        // Performs the same Firebase sign-out and flag reset as Back, then finishes the activity
        // directly.
        imgvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (FirebaseAuth.getInstance().getCurrentUser() != null)
                    FirebaseAuth.getInstance().signOut();
                else
                    FirebaseAuth.getInstance().signOut();
                CommenUtil.ShowUpdateDialogAfterLogout = false;
                NewSignUp.this.finish();
            }
        });
    }

    /**
     * Hints 1..5 map to evParam2..6: a field is shown with its hint when the slot's hint is
     * non-null and hidden otherwise. Slot 6 is not shown by this method. A hidden field reads as
     * empty text, which checkData accepts unless that slot is mandatory.
     */
    private void DisplayUI() {
        if (fieldHint1 != null) {
            evParam2.setVisibility(View.VISIBLE);
            evParam2.setHint(fieldHint1);
        } else {
            evParam2.setVisibility(View.GONE);
        }
        if (fieldHint2 != null) {
            evParam3.setVisibility(View.VISIBLE);
            evParam3.setHint(fieldHint2);
        } else {
            evParam3.setVisibility(View.GONE);
        }
        if (fieldHint3 != null) {
            evParam4.setHint(fieldHint3);
            evParam4.setVisibility(View.VISIBLE);
        } else {
            evParam4.setVisibility(View.GONE);
        }
        if (fieldHint4 != null) {
            evParam5.setHint(fieldHint4);
            evParam5.setVisibility(View.VISIBLE);
        } else {
            evParam5.setVisibility(View.GONE);
        }
        if (fieldHint5 != null) {
            evParam6.setHint(fieldHint5);
            evParam6.setVisibility(View.VISIBLE);
        } else {
            evParam6.setVisibility(View.GONE);
        }
    }

    /**
     * The snackbar is anchored to the root layout found in init, so init must have run first.
     */
    private void showSnackBar() {
        Snackbar.make(mainrl_signup, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
    }


    /*--------Check Complete Data before Sign Up-------------*/
    public boolean checkData() {
        // The phone field is always required. The others are each checked in turn, and
        // each one is required only when its fieldMedatoryCheck flag is set.
        if (evParam1.getText().toString().trim().equalsIgnoreCase("")) {
            // The phone check comes first and returns at once, so no slot error appears until the
            // phone field is filled.
            tiputvPassword.setErrorEnabled(true);
            tiputvPassword.setError("Mobile is required");
            return false;
        } else if (evParam2.getText().toString().trim().equalsIgnoreCase("")) {
            // Reached only when the phone is filled. An empty evParam2 fails only if slot 1 is
            // mandatory. The message uses the server's FieldParam key, not the display name: key
            // "FirstName" gives "FirstName is required".
            if (fieldMedatoryCheck1) {
                iTvParam2.setErrorEnabled(true);
                iTvParam2.setError(fieldTypeVal1 + " is required");
                return false;
            }
        }
        // These later checks are plain ifs, so each one runs as long as no earlier field has
        // failed. The first failing field returns, and later fields get no error shown.
        if (evParam3.getText().toString().trim().equalsIgnoreCase("")) {
            if (fieldMedatoryCheck2) {
                iTvParam3.setErrorEnabled(true);
                iTvParam3.setError(fieldTypeVal2 + " is required");
                return false;
            }
        }
        if (evParam4.getText().toString().trim().equalsIgnoreCase("")) {
            if (fieldMedatoryCheck3) {
                iTvParam4.setErrorEnabled(true);
                iTvParam4.setError(fieldTypeVal3 + " is required");
                return false;
            }
        }
        if (evParam5.getText().toString().trim().equalsIgnoreCase("")) {
            if (fieldMedatoryCheck4) {
                iTvParam5.setErrorEnabled(true);
                iTvParam5.setError(fieldTypeVal4 + " is required");
                return false;
            }
        }
        if (evParam6.getText().toString().trim().equalsIgnoreCase("")) {
            if (fieldMedatoryCheck5) {
                iTvParam6.setErrorEnabled(true);
                iTvParam6.setError(fieldTypeVal5 + " is required");
                return false;
            }
        }
        // Reached when no mandatory slot among 1..5 is empty. Empty optional fields pass and are
        // later sent as empty strings.
        return true;
    }

    /**
     * Replaces all six lists with new empty ones rather than clearing them. The lists that came
     * from the intent are therefore left untouched, and the refresh handlers append the server's
     * fields from scratch.
     */
    public void InitiateArrayListandClear() {
        arrListLoginFieldParam = new ArrayList<>();
        arrListSignupFieldParam = new ArrayList<>();
        arrListLoginDisplayName = new ArrayList<>();
        arrListSignupDisplayName = new ArrayList<>();

        arrListLoginFieldRequired = new ArrayList<>();
        arrListSignupFieldRequired = new ArrayList<>();
    }

    /**
     * Registers this device with the backend as an app user and saves the returned splash token,
     * showing its own spinner dialog while the request runs.
     */
    class FirstLaunchApp extends AsyncTask<String, String, String> {

        private ProgressDialog dialog;
        String response;
        private String Token;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // show() is called before setContentView because a ProgressDialog sets up its own
            // content when first shown. Setting the custom layout afterwards replaces the default
            // spinner with progress_item_center on a transparent background. The dialog is not
            // cancelable, so the user cannot dismiss it while the request runs.
            dialog = new ProgressDialog(NewSignUp.this);

            // show can throw if the activity window is already gone; the error is only logged and
            // setup continues.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();

            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            {
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... params) {

            JSONObject jsonObjConv = new JSONObject();

            String url;

            try {
                String ipaddress = Preferences.getIPADDRESS(NewSignUp.this);
                // Body fields are fixed apart from device ID, time zone, IP address and FCM token;
                // HospitalId is sent as the string "6".
                jsonObjConv.put("HospitalId", "6");

                jsonObjConv.put("DeviceId", deviceId);
                jsonObjConv.put("DeviceName", "android");
                jsonObjConv.put("Country", "India");
                jsonObjConv.put("TimeZoneId", timeZoneName);
                jsonObjConv.put("IpAddress", ipaddress);
                // With org.json, putting a null value removes the key, so no Email field is sent.
                jsonObjConv.put("Email", null);
                jsonObjConv.put("ExpertId", ServiceConstants.DOCTOR_ID);
                jsonObjConv.put("GcmRegistrationId", fcmtoken);


                url = "https://api.hospital-portal.example/api/HospitalAppUserV2/Add";
                // Posted without an auth token, unlike the login and sign-up posts, which pass the
                // splash token.
                response = ServiceProcessor.postService(NewSignUp.this, jsonObjConv, url);
                return response;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(NewSignUp.this, NewSignUp.this.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The HTTP status is read from the static CommenUtil.responseCode rather than
                    // from result.
                    if (CommenUtil.responseCode == 200) {
                        JSONObject jsonObjectCheck = new JSONObject(result);
                        // getString returns a nested object as its JSON text, so parsing it again
                        // works whether Data arrives as an object or as an encoded string.
                        JSONObject dataObj = new JSONObject(jsonObjectCheck.getString("Data"));

                        Token = dataObj.getString("Token");

                        // The token is saved before HospitalMeta is parsed. A malformed
                        // HospitalMeta therefore only reaches the catch, and the token stays
                        // stored.
                        Preferences.setSplash_TOKEN(NewSignUp.this, Token);

                        new JSONArray(dataObj.getString("HospitalMeta"));
                        new HospitalMetaBean();
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }

    }


    /*-------------------For Tracking  Event--------------*/
    @Override
    protected void onResume() {
        // The screen view is tracked only when online; when offline, a toast appears on each
        // resume instead.
        super.onResume();
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewSignUp  screen");

        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empties only the slot fields that DisplayUI shows, using the same hint checks; the phone in
     * evParam1 keeps its value.
     */
    public void clearFields() {

        if (fieldHint1 != null)
            evParam2.setText("");

        if (fieldHint2 != null)
            evParam3.setText("");

        if (fieldHint3 != null)
            evParam4.setText("");

        if (fieldHint4 != null)
            evParam5.setText("");

        if (fieldHint5 != null)
            evParam6.setText("");
    }

    /**
     * Handles request codes 218 and 215 the same way. A grant only triggers the offline snackbar
     * check. A denial, including an empty result from a cancelled request, opens the settings
     * dialog when shouldShowRequestPermissionRationale for GET_ACCOUNTS is false. That check is
     * false after a "never ask again" denial and also when the permission was never requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        if (requestCode == 218) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!cn.isConnectingToInternet()) {
                    showSnackBar();
                }
            } else {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                    // user denied with "never ask again"; explain how to allow it in the settings

                    permissiondialog();

                }
            }
        }

        if (requestCode == 215) {
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!cn.isConnectingToInternet()) {
                    showSnackBar();
                }
            } else {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                    // user denied with "never ask again"; explain how to allow it in the settings

                    permissiondialog();
                }
            }
        }
    }

    /**
     * Builds a no-title dialog from layout_dialog_bell_thanks that explains how to grant
     * permissions in Settings. The typefaces set in init style the heading, body and button, and
     * OK cancels the dialog.
     */
    public void permissiondialog() {
        final Dialog dialog = new Dialog(NewSignUp.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_bell_thanks);
        TextView tvHeading = (TextView) dialog.findViewById(R.id.tvHeading);
        tvHeading.setText(Html.fromHtml("PLEASE NOTE"));
        tvHeading.setTypeface(typefacBold);
        TextView tvJoke = (TextView) dialog.findViewById(R.id.textView2);
        tvJoke.setTypeface(typefaceRegular);
        tvJoke.setText(" In order to use this feature, you must manually allow all app permissions. Go to Settings > App > Permissions > Allow.\nYou are required to do this because of the android version you are using.");

        TextView bOK_Thanks = (TextView) dialog.findViewById(R.id.b_ok_thanks);
        bOK_Thanks.setTypeface(typefacBold);
        bOK_Thanks.setText(Html.fromHtml("OK"));
        bOK_Thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();

    }

    /**
     * Signs in an existing user with the Firebase phone credentials. On a 200 response that
     * carries a token, it stores the session and opens the main page as a new task.
     */
    class LoginAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String response;
        String url;
        String ipAddress;
        String FirebaseIdToken;
        String PhoneNumber;
        String PhoneCode;

        /**
         * Copies the phone credentials so the background thread uses the values current when the
         * task was created.
         */
        public LoginAsync(String FirebaseIdToken, String PhoneNumber, String PhoneCode) {
            this.FirebaseIdToken = FirebaseIdToken;
            this.PhoneNumber = PhoneNumber;
            this.PhoneCode = PhoneCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewSignUp.this);

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            {
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                JSONObject jsonObjConv = new JSONObject();
                JSONObject FirebasePhoneNumberJsonObjConv = new JSONObject();

                // The sign-in path comes from ServiceConstants. The body nests the Firebase token
                // and phone inside FirebasePhoneNumber and sends an empty Uhid.
                url = "https://api.hospital-portal.example" + ServiceConstants.KEY_MOBILE_SIGNIN;
                ipAddress = Preferences.getIPADDRESS(NewSignUp.this);

                FirebasePhoneNumberJsonObjConv.put(ServiceConstants.KEY_FirebaseIdToken, FirebaseIdToken);
                FirebasePhoneNumberJsonObjConv.put(ServiceConstants.KEY_PhoneNumber, PhoneNumber);
                FirebasePhoneNumberJsonObjConv.put(ServiceConstants.KEY_PhoneCode, PhoneCode);

                jsonObjConv.put("FirebasePhoneNumber", FirebasePhoneNumberJsonObjConv);
                jsonObjConv.put("Uhid", "");


                // Authorised with the splash token that OnlyRefreshAPPTokenAsync saved just before
                // starting this task.
                response = ServiceProcessor.postLoginRegisterService(NewSignUp.this, jsonObjConv, url, Preferences.getSplash_TOKEN(NewSignUp.this));
                return response;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(NewSignUp.this, NewSignUp.this.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();

            } else {
                try {

                    // Parsed before the status check so that the Message of an error body can be
                    // shown.
                    JSONObject jsonObj = new JSONObject(result);

                    if (CommenUtil.responseCode == 200) {
                        JSONObject dataObj = new JSONObject(jsonObj.getString("Data"));
                        JSONObject userContext = new JSONObject(dataObj.getString("UserContext"));
                        JSONObject jsnObjResult = new JSONObject(dataObj.getString("HospitalMeta"));

                        // These reads keep no values, but each getter throws if its key is
                        // missing. A 200 response without HospitalId, Service, or any ServiceName
                        // or DisplayName therefore ends in the outer catch before any user data is
                        // stored.
                        jsnObjResult.getInt("HospitalId");
                        JSONArray jsnServiceObj = new JSONArray(jsnObjResult.getString("Service"));
                        for (int i = 0; i < jsnServiceObj.length(); i++) {
                            jsnServiceObj.getJSONObject(i).getString("ServiceName");
                            jsnServiceObj.getJSONObject(i).getString("DisplayName");
                        }

                        if (CommenUtil.responseCode != 200) {
                            try {
                                if (jsonObj.has("Message"))

                                    Toast.makeText(NewSignUp.this, jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Chat identity is stored in its own try, so a missing chat or email
                            // field is only logged and the token step below still runs.
                            try {
                                userContext.getString("ChatConnectionId");
                                Emailid = userContext.getString("Email");
                                MobileNumber = userContext.getString("MobileNumber");
                                ChatConnectionId = userContext.getString("ChatConnectionId");
                                ChatFirstName = userContext.getString("FirstName");

                                Preferences.setUSER_First_Name(NewSignUp.this, userContext.getString("FirstName"));
                                Preferences.setChatFirstName(NewSignUp.this, ChatFirstName);
                                Preferences.setChatConnectionId(NewSignUp.this, ChatConnectionId);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {

                                // Without a Token, the server's Message is shown instead.
                                // getString throws if Message is absent too, and the catch below
                                // only logs that.
                                if (dataObj.has("Token")) {
                                    USER_TOKEN_AFTER_LOGIN = dataObj.getString("Token");
                                    USER_FIRST_NAME_LOGIN = userContext.getString("FirstName");
                                    USER_LAST_NAME_LOGIN = userContext.getString("LastName");
                                    USER_COMPLETE_NAME = USER_FIRST_NAME_LOGIN + " " + USER_LAST_NAME_LOGIN;

                                    // The session token and names are persisted, the Google and
                                    // Facebook login flags are cleared, and the stored image URL
                                    // is set to null.
                                    Preferences.setREAL_TOKEN(NewSignUp.this, USER_TOKEN_AFTER_LOGIN);
                                    Preferences.setUSER_First_Name(NewSignUp.this, USER_FIRST_NAME_LOGIN);
                                    Preferences.setUSER_Last_Name(NewSignUp.this, USER_LAST_NAME_LOGIN);
                                    Preferences.setUSER_NAME_IN_SLIDER(NewSignUp.this, USER_COMPLETE_NAME);

                                    Preferences.setGoogleLogin(NewSignUp.this, false);
                                    Preferences.setFaceBookLogin(NewSignUp.this, false);
                                    Preferences.setUserImageUrl(NewSignUp.this, null);

                                    // The token is read back from Preferences before leaving. The
                                    // three flags start MainPageQualeTec as the root of a new
                                    // task, so Back cannot return to this screen.
                                    if (Preferences.getREAL_TOKEN(NewSignUp.this) != null) {
                                        Preferences.setMobileNumberVerify(NewSignUp.this, true);
                                        Intent intent = new Intent(NewSignUp.this, MainPageQualeTec.class);
                                        CommenUtil.callFrom = true;
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(NewSignUp.this, jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (jsonObj.has("Message")) {
                        Toast.makeText(NewSignUp.this, jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    /*---------------------Async Task For newUserSignUp--------------*/
    class newUserSignUpAsync extends AsyncTask<String, String, String> {
        /**
         * Creates the account: it posts the snapshotted form values under the server's field keys
         * together with the Firebase phone credentials. On success it stores the session and hands
         * the hospital's service list to the main page.
         */
        ProgressDialog dialog;
        String response;
        String url;
        String token;
        String ipAddress;
        String FirebaseIdToken;
        String PhoneNumber;
        String PhoneCode;

        /**
         * Takes the phone credentials by value, so the request uses what the activity held when
         * RefreshAPPTokenAsync created this task.
         */
        public newUserSignUpAsync(String FirebaseIdToken, String PhoneNumber, String PhoneCode) {
            this.FirebaseIdToken = FirebaseIdToken;
            this.PhoneNumber = PhoneNumber;
            this.PhoneCode = PhoneCode;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            dialog = new ProgressDialog(NewSignUp.this);


            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();

            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            {
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The sign-up path comes from ServiceConstants, and the request is authorised with
                // the splash token that RefreshAPPTokenAsync has just stored.
                url = "https://api.hospital-portal.example" + ServiceConstants.KEY_MOBILE_SIGNUP;
                token = Preferences.getSplash_TOKEN(NewSignUp.this);
                ipAddress = Preferences.getIPADDRESS(NewSignUp.this);
                JSONObject jsonObjConv = new JSONObject();
                JSONObject FirebasePhoneNumberJsonObjConv = new JSONObject();

                // Each slot with a key adds one body entry named by the server's FieldParam, and
                // slot n takes userField(n+1). For example, fieldTypeVal1 FirstName with
                // userField2 Ann gives "FirstName":"Ann". The phone is not sent from userField1;
                // it travels inside FirebasePhoneNumber.
                if (fieldTypeVal1 != null)
                    jsonObjConv.put(fieldTypeVal1, userField2);

                if (fieldTypeVal2 != null)
                    jsonObjConv.put(fieldTypeVal2, userField3);

                if (fieldTypeVal3 != null)
                    jsonObjConv.put(fieldTypeVal3, userField4);

                if (fieldTypeVal4 != null)
                    jsonObjConv.put(fieldTypeVal4, userField5);

                if (fieldTypeVal5 != null)
                    jsonObjConv.put(fieldTypeVal5, userField6);

                jsonObjConv.put("IpAddress", Preferences.getIPADDRESS(NewSignUp.this));
                FirebasePhoneNumberJsonObjConv.put(ServiceConstants.KEY_FirebaseIdToken, FirebaseIdToken);
                FirebasePhoneNumberJsonObjConv.put(ServiceConstants.KEY_PhoneNumber, PhoneNumber);
                FirebasePhoneNumberJsonObjConv.put(ServiceConstants.KEY_PhoneCode, PhoneCode);

                jsonObjConv.put("FirebasePhoneNumber", FirebasePhoneNumberJsonObjConv);
                response = ServiceProcessor.postLoginRegisterService(NewSignUp.this, jsonObjConv, url, token);
                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A null result means doInBackground failed or the post returned nothing, so only the
            // retry toast is shown.
            if (result == null) {
                Toast.makeText(NewSignUp.this, NewSignUp.this.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();

            } else {
                try {

                    // The previous list is emptied and then replaced by a new one, so each
                    // response starts from an empty list.
                    if (hospitalProvidedservice != null && hospitalProvidedservice.size() > 0) {
                        hospitalProvidedservice.clear();
                    }
                    hospitalProvidedservice = new ArrayList<HospitalMetaBean>();

                    JSONObject jsonObj = new JSONObject(result);
                    // Unlike LoginAsync, this handler clears the form on an error response; see
                    // the else branch at the end.
                    if (CommenUtil.responseCode == 200) {
                        JSONObject dataObj = new JSONObject(jsonObj.getString("Data"));
                        JSONObject userContext = new JSONObject(dataObj.getString("UserContext"));
                        JSONObject jsnObjResult = new JSONObject(dataObj.getString("HospitalMeta"));

                        jsnObjResult.getInt("HospitalId");
                        JSONArray jsnServiceObj = new JSONArray(jsnObjResult.getString("Service"));
                        // Stores how many services the hospital offers before the list is built.
                        Preferences.setDefaultSizeService(NewSignUp.this, jsnServiceObj.length());

                        for (int i = 0; i < jsnServiceObj.length(); i++) {
                            jsnServiceObj.getJSONObject(i).getString("ServiceName");
                            jsnServiceObj.getJSONObject(i).getString("DisplayName");

                            // Each service entry becomes a HospitalMetaBean with its display and
                            // service names; putParcelableArrayListExtra below requires the bean
                            // to be Parcelable.
                            HospitalMetaBean hospitalService = new HospitalMetaBean();
                            hospitalService.setDisplayName(jsnServiceObj.getJSONObject(i).getString("DisplayName"));
                            hospitalService.setServiceName(jsnServiceObj.getJSONObject(i).getString("ServiceName"));
                            hospitalProvidedservice.add(hospitalService);
                        }


                        if (CommenUtil.responseCode != 200) {
                            try {
                                if (jsonObj.has("Message"))

                                    Toast.makeText(NewSignUp.this, jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            try {
                                userContext.getString("ChatConnectionId");
                                Emailid = userContext.getString("Email");
                                MobileNumber = userContext.getString("MobileNumber");
                                ChatConnectionId = userContext.getString("ChatConnectionId");
                                ChatFirstName = userContext.getString("FirstName");

                                Preferences.setUSER_First_Name(NewSignUp.this, userContext.getString("FirstName"));
                                Preferences.setChatFirstName(NewSignUp.this, ChatFirstName);
                                Preferences.setChatConnectionId(NewSignUp.this, ChatConnectionId);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {

                                // Same session storage as in LoginAsync: a Token leads to the main
                                // page, and a missing Token shows the server's Message.
                                if (dataObj.has("Token")) {
                                    USER_TOKEN_AFTER_LOGIN = dataObj.getString("Token");
                                    USER_FIRST_NAME_LOGIN = userContext.getString("FirstName");
                                    USER_LAST_NAME_LOGIN = userContext.getString("LastName");
                                    USER_COMPLETE_NAME = USER_FIRST_NAME_LOGIN + " " + USER_LAST_NAME_LOGIN;

                                    Preferences.setREAL_TOKEN(NewSignUp.this, USER_TOKEN_AFTER_LOGIN);
                                    Preferences.setUSER_First_Name(NewSignUp.this, USER_FIRST_NAME_LOGIN);
                                    Preferences.setUSER_Last_Name(NewSignUp.this, USER_LAST_NAME_LOGIN);
                                    Preferences.setUSER_NAME_IN_SLIDER(NewSignUp.this, USER_COMPLETE_NAME);

                                    Preferences.setGoogleLogin(NewSignUp.this, false);
                                    Preferences.setFaceBookLogin(NewSignUp.this, false);
                                    Preferences.setUserImageUrl(NewSignUp.this, null);

                                    if (Preferences.getREAL_TOKEN(NewSignUp.this) != null) {
                                        Preferences.setMobileNumberVerify(NewSignUp.this, true);
                                        Intent intent = new Intent(NewSignUp.this, MainPageQualeTec.class);
                                        CommenUtil.callFrom = true;
                                        // The freshly built service list goes to the main page as
                                        // an extra; the LoginAsync path sends no such extra.
                                        intent.putParcelableArrayListExtra("hospitalProvidedservice", hospitalProvidedservice);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(NewSignUp.this, jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (jsonObj.has("Message")) {
                        // On a non-200 response with a Message, the visible slot fields are
                        // cleared before the message is shown; the phone field keeps its value.
                        clearFields();

                        Toast.makeText(NewSignUp.this, jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    /*---------------------Async Task that refreshes the app token, then signs the user up--------------*/

    private class RefreshAPPTokenAsync extends AsyncTask<String, String, String> {
        /**
         * Refreshes the splash token, reloads the account and field metadata from HospitalMeta,
         * rebuilds the form slots, and then starts newUserSignUpAsync. Any failure along the way
         * stops the chain before sign-up.
         */
        private ProgressDialog dialog;
        String response;
        String url;
        String Type = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewSignUp.this);


            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();

            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            {
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObjConv = new JSONObject();
            try {
                // token here is the activity's field, since this task declares none of its own.
                // The current splash token is sent in the body, and the post carries no auth
                // token.
                token = Preferences.getSplash_TOKEN(NewSignUp.this);
                jsonObjConv.put("Token", token);
                url = "https://api.hospital-portal.example/api/TokenOps/RefreshToken";
                response = ServiceProcessor.postService(NewSignUp.this, jsonObjConv, url);
                return response;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The spinner is dismissed before parsing, so it closes on success and failure alike.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(NewSignUp.this, NewSignUp.this.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObjectCheck = new JSONObject(result);

                    // The lists are reset as soon as a body arrives and before the status check,
                    // so a non-200 reply still leaves them empty. The slots are not rebuilt in
                    // that case.
                    InitiateArrayListandClear();

                    if (CommenUtil.responseCode == 200) {
                        JSONObject dataObj = new JSONObject(jsonObjectCheck.getString("Data"));
                        JSONObject jsnObjResult = new JSONObject(dataObj.getString("HospitalMeta"));

                        jsnObjResult.getInt("HospitalId");
                        JSONArray jsnServiceObj = new JSONArray(jsnObjResult.getString("Service"));
                        for (int i = 0; i < jsnServiceObj.length(); i++) {
                            jsnServiceObj.getJSONObject(i).getString("ServiceName");
                            jsnServiceObj.getJSONObject(i).getString("DisplayName");

                        }
                        JSONArray jsnAccountServiceObj = new JSONArray(jsnObjResult.getString("AccountService"));
                        // A single entry sets the sign-in or sign-up flag by its ServiceName and
                        // keeps its Url only when Type is WebView. Example: [{ServiceName: SignIn,
                        // Type: WebView, Url: u}] gives ShowSignIn true and ShowSignInUrl u. Any
                        // name other than SignIn counts as sign-up.
                        if (jsnAccountServiceObj.length() == 1) {
                            jsnAccountServiceObj.getJSONObject(0).getString("ServiceName");
                            jsnAccountServiceObj.getJSONObject(0).getString("DisplayName");
                            jsnAccountServiceObj.getJSONObject(0).getString("Type");
                            jsnAccountServiceObj.getJSONObject(0).getString("Url");

                            if (jsnAccountServiceObj.getJSONObject(0).getString("ServiceName").equalsIgnoreCase("SignIn")) {
                                ShowSignIn = true;
                                if (jsnAccountServiceObj.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")) {
                                    ShowSignInUrl = jsnAccountServiceObj.getJSONObject(0).getString("Url");
                                }
                            } else {
                                ShowSignUp = true;
                                if (jsnAccountServiceObj.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")) {
                                    ShowSignUpUrl = jsnAccountServiceObj.getJSONObject(0).getString("Url");
                                }
                            }
                        } else if (jsnAccountServiceObj.length() == 2) {
                            // With two entries, position decides the role: entry 0 is taken as
                            // sign-in and entry 1 as sign-up, whatever their names. Lengths other
                            // than 1 and 2 change no flags.
                            ShowSignIn = true;
                            ShowSignUp = true;
                            jsnAccountServiceObj.getJSONObject(0).getString("ServiceName");
                            jsnAccountServiceObj.getJSONObject(0).getString("DisplayName");
                            jsnAccountServiceObj.getJSONObject(0).getString("Url");

                            jsnAccountServiceObj.getJSONObject(1).getString("ServiceName");
                            jsnAccountServiceObj.getJSONObject(1).getString("DisplayName");
                            jsnAccountServiceObj.getJSONObject(1).getString("Url");
                            if (jsnAccountServiceObj.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")) {
                                ShowSignInUrl = jsnAccountServiceObj.getJSONObject(0).getString("Url");
                            }
                            if (jsnAccountServiceObj.getJSONObject(1).getString("Type").equalsIgnoreCase("WebView")) {
                                ShowSignUpUrl = jsnAccountServiceObj.getJSONObject(1).getString("Url");
                            }
                        }

                        if (ShowSignIn && ShowSignUp) {

                        } else if (ShowSignIn) {

                        } else if (ShowSignUp) {

                        }

                        // Each field entry needs FieldParam, DisplayName, Type and a boolean
                        // Required, or the getters throw and the chain stops. Required is stored
                        // as "true" or "false" text for InsertsDisplayContent.
                        JSONArray jsnSignInFieldServiceObj = new JSONArray(jsnObjResult.getString("SignInField"));
                        if (jsnSignInFieldServiceObj.length() > 0) {

                            for (int i = 0; i < jsnSignInFieldServiceObj.length(); i++) {
                                jsnSignInFieldServiceObj.getJSONObject(i).getString("FieldParam");
                                jsnSignInFieldServiceObj.getJSONObject(i).getString("DisplayName");
                                jsnSignInFieldServiceObj.getJSONObject(i).getString("Type");
                                jsnSignInFieldServiceObj.getJSONObject(i).getBoolean("Required");
                                arrListLoginFieldParam.add(jsnSignInFieldServiceObj.getJSONObject(i).getString("FieldParam"));
                                arrListLoginDisplayName.add(jsnSignInFieldServiceObj.getJSONObject(i).getString("DisplayName"));
                                arrListLoginFieldRequired.add(jsnSignInFieldServiceObj.getJSONObject(i).getBoolean("Required") + "");
                            }
                        }

                        JSONArray jsnSignUpFieldServiceObj = new JSONArray(jsnObjResult.getString("SignUpField"));
                        if (jsnSignUpFieldServiceObj.length() > 0) {
                            for (int i = 0; i < jsnSignUpFieldServiceObj.length(); i++) {
                                jsnSignUpFieldServiceObj.getJSONObject(i).getString("FieldParam");
                                jsnSignUpFieldServiceObj.getJSONObject(i).getString("DisplayName");
                                jsnSignUpFieldServiceObj.getJSONObject(i).getString("Type");
                                jsnSignUpFieldServiceObj.getJSONObject(i).getBoolean("Required");
                                arrListSignupFieldParam.add(jsnSignUpFieldServiceObj.getJSONObject(i).getString("FieldParam"));
                                arrListSignupDisplayName.add(jsnSignUpFieldServiceObj.getJSONObject(i).getString("DisplayName"));
                                arrListSignupFieldRequired.add(jsnSignUpFieldServiceObj.getJSONObject(i).getBoolean("Required") + "");
                            }
                        }

                        // The refreshed token replaces the stored splash token before the sign-up
                        // task, which reads it from Preferences, is started.
                        if (dataObj.getString("Token") != null) {
                            token = dataObj.getString("Token");
                            Preferences.setSplash_TOKEN(NewSignUp.this, token);
                        }
                        // The slots are rebuilt from the fresh SignUpField list, so the keys sent
                        // follow the server's current fields; slots beyond the new list keep their
                        // old values.
                        InsertsDisplayContent();
                        // Started only after the token and slots are in place. It receives the
                        // FirebaseIdToken and phone values the activity holds.
                        new newUserSignUpAsync(FirebaseIdToken, PhoneNumber, PhoneCode).execute();
                    } else {
                        // A non-200 reply shows its Message when present, and sign-up is not
                        // started.
                        if (jsonObjectCheck.has("Message"))
                            Toast.makeText(NewSignUp.this, jsonObjectCheck.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }

            }
        }
    }

    /*---------------------Async Task that refreshes the app token, then goes on to sign in--------------*/

    private class OnlyRefreshAPPTokenAsync extends AsyncTask<String, String, String> {
        /**
         * Performs the same token refresh and metadata parsing as RefreshAPPTokenAsync, but ends
         * by choosing a login route instead of signing up.
         */
        private ProgressDialog dialog;
        String response;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewSignUp.this);


            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();

            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            {
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObjConv = new JSONObject();
            try {
                // Shares the activity's token field with RefreshAPPTokenAsync.
                token = Preferences.getSplash_TOKEN(NewSignUp.this);
                jsonObjConv.put("Token", token);
                url = "https://api.hospital-portal.example/api/TokenOps/RefreshToken";
                response = ServiceProcessor.postService(NewSignUp.this, jsonObjConv, url);
                return response;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(NewSignUp.this, NewSignUp.this.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObjectCheck = new JSONObject(result);

                    // As in the sign-up chain, the lists are emptied before the status is known.
                    InitiateArrayListandClear();

                    if (CommenUtil.responseCode == 200) {
                        JSONObject dataObj = new JSONObject(jsonObjectCheck.getString("Data"));
                        JSONObject jsnObjResult = new JSONObject(dataObj.getString("HospitalMeta"));

                        jsnObjResult.getInt("HospitalId");
                        JSONArray jsnServiceObj = new JSONArray(jsnObjResult.getString("Service"));
                        for (int i = 0; i < jsnServiceObj.length(); i++) {
                            jsnServiceObj.getJSONObject(i).getString("ServiceName");
                            jsnServiceObj.getJSONObject(i).getString("DisplayName");

                        }
                        JSONArray jsnAccountServiceObj = new JSONArray(jsnObjResult.getString("AccountService"));
                        // The AccountService rules match RefreshAPPTokenAsync: one entry is
                        // classified by its ServiceName, two entries by position, and a URL is
                        // kept only for Type WebView.
                        if (jsnAccountServiceObj.length() == 1) {
                            jsnAccountServiceObj.getJSONObject(0).getString("ServiceName");
                            jsnAccountServiceObj.getJSONObject(0).getString("DisplayName");
                            jsnAccountServiceObj.getJSONObject(0).getString("Type");
                            jsnAccountServiceObj.getJSONObject(0).getString("Url");

                            if (jsnAccountServiceObj.getJSONObject(0).getString("ServiceName").equalsIgnoreCase("SignIn")) {
                                ShowSignIn = true;
                                if (jsnAccountServiceObj.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")) {
                                    ShowSignInUrl = jsnAccountServiceObj.getJSONObject(0).getString("Url");
                                }
                            } else {
                                ShowSignUp = true;
                                if (jsnAccountServiceObj.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")) {
                                    ShowSignUpUrl = jsnAccountServiceObj.getJSONObject(0).getString("Url");
                                }
                            }
                        } else if (jsnAccountServiceObj.length() == 2) {
                            ShowSignIn = true;
                            ShowSignUp = true;
                            jsnAccountServiceObj.getJSONObject(0).getString("ServiceName");
                            jsnAccountServiceObj.getJSONObject(0).getString("DisplayName");
                            jsnAccountServiceObj.getJSONObject(0).getString("Url");

                            jsnAccountServiceObj.getJSONObject(1).getString("ServiceName");
                            jsnAccountServiceObj.getJSONObject(1).getString("DisplayName");
                            jsnAccountServiceObj.getJSONObject(1).getString("Url");
                            if (jsnAccountServiceObj.getJSONObject(0).getString("Type").equalsIgnoreCase("WebView")) {
                                ShowSignInUrl = jsnAccountServiceObj.getJSONObject(0).getString("Url");
                            }
                            if (jsnAccountServiceObj.getJSONObject(1).getString("Type").equalsIgnoreCase("WebView")) {
                                ShowSignUpUrl = jsnAccountServiceObj.getJSONObject(1).getString("Url");
                            }
                        }

                        if (ShowSignIn && ShowSignUp) {

                        } else if (ShowSignIn) {

                        } else if (ShowSignUp) {

                        }

                        JSONArray jsnSignInFieldServiceObj = new JSONArray(jsnObjResult.getString("SignInField"));
                        if (jsnSignInFieldServiceObj.length() > 0) {

                            for (int i = 0; i < jsnSignInFieldServiceObj.length(); i++) {
                                jsnSignInFieldServiceObj.getJSONObject(i).getString("FieldParam");
                                jsnSignInFieldServiceObj.getJSONObject(i).getString("DisplayName");
                                jsnSignInFieldServiceObj.getJSONObject(i).getString("Type");
                                jsnSignInFieldServiceObj.getJSONObject(i).getBoolean("Required");
                                arrListLoginFieldParam.add(jsnSignInFieldServiceObj.getJSONObject(i).getString("FieldParam"));
                                arrListLoginDisplayName.add(jsnSignInFieldServiceObj.getJSONObject(i).getString("DisplayName"));
                                arrListLoginFieldRequired.add(jsnSignInFieldServiceObj.getJSONObject(i).getBoolean("Required") + "");
                            }
                        }

                        JSONArray jsnSignUpFieldServiceObj = new JSONArray(jsnObjResult.getString("SignUpField"));
                        if (jsnSignUpFieldServiceObj.length() > 0) {
                            for (int i = 0; i < jsnSignUpFieldServiceObj.length(); i++) {
                                jsnSignUpFieldServiceObj.getJSONObject(i).getString("FieldParam");
                                jsnSignUpFieldServiceObj.getJSONObject(i).getString("DisplayName");
                                jsnSignUpFieldServiceObj.getJSONObject(i).getString("Type");
                                jsnSignUpFieldServiceObj.getJSONObject(i).getBoolean("Required");
                                arrListSignupFieldParam.add(jsnSignUpFieldServiceObj.getJSONObject(i).getString("FieldParam"));
                                arrListSignupDisplayName.add(jsnSignUpFieldServiceObj.getJSONObject(i).getString("DisplayName"));
                                arrListSignupFieldRequired.add(jsnSignUpFieldServiceObj.getJSONObject(i).getBoolean("Required") + "");
                            }
                        }

                        // A web sign-in URL wins and is offered through ShowAlert. Otherwise, if
                        // sign-in is enabled and the server sent sign-in fields, newLoginScreen
                        // takes over with the phone data and the sign-up lists, and this screen
                        // closes. In every other case, for example an empty AccountService array,
                        // LoginAsync signs in directly with the phone credentials.
                        if (ShowSignIn && ShowSignInUrl != null) {
                            ShowAlert(ShowSignInUrl);
                        } else if (ShowSignIn && arrListLoginFieldParam != null && arrListLoginFieldParam.size() > 0) {

                            // Only the sign-up trio, the flags and the URLs are passed; the
                            // sign-in field lists stay here.
                            startActivity(new Intent(NewSignUp.this, newLoginScreen.class)
                                    .putExtra("FirebaseIdToken", FirebaseIdToken)
                                    .putExtra("PhoneNumber", PhoneNumber)
                                    .putExtra("PhoneCode", PhoneCode)
                                    .putExtra("ShowSignIn", ShowSignIn)
                                    .putExtra("ShowSignUp", ShowSignUp)
                                    .putExtra("ShowSignInUrl", ShowSignInUrl)
                                    .putExtra("ShowSignUpUrl", ShowSignUpUrl)
                                    .putStringArrayListExtra("arrListSignupFieldParam", arrListSignupFieldParam)
                                    .putStringArrayListExtra("arrListSignupDisplayName", arrListSignupDisplayName)
                                    .putStringArrayListExtra("arrListSignupFieldRequired", arrListSignupFieldRequired));
                            finish();
                        } else {
                            new LoginAsync(FirebaseIdToken, PhoneNumber, PhoneCode).execute();
                        }

                    } else {
                        // getString throws if a non-200 body has no Message, and the catch below
                        // only logs that, so the user then sees nothing.
                        Toast.makeText(NewSignUp.this, jsonObjectCheck.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Asks before leaving the app for the given web page. When offline, nothing happens at all,
     * not even a message.
     */
    public void ShowAlert(final String UrlPass) {
        if (cn.isConnectingToInternet()) {
            final Dialog dialog = new Dialog(NewSignUp.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.newdeletereportdialog);
            // Cancelable, so Back dismisses the dialog just as Cancel does.
            dialog.setCancelable(true);
            TextView txt1 = (TextView) dialog.findViewById(R.id.txt1);
            txt1.setText("Alert");
            txt1.setTypeface(typefacBold);
            TextView txt2 = (TextView) dialog.findViewById(R.id.txt2);
            txt2.setTypeface(typefaceRegular);
            txt2.setText(getResources().getString(R.string.message_web_dialog_login));

            TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
            tvNo.setText("Cancel");
            tvNo.setTypeface(typefacBold);
            TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
            tvYes.setText("OK");
            tvYes.setTypeface(typefacBold);
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // ACTION_VIEW hands the URL to whichever app handles it. If none does,
                        // startActivity throws ActivityNotFoundException, which is caught here and
                        // leaves the dialog open.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(UrlPass));
                        startActivity(intent);
                        dialog.dismiss();

                    } catch (Exception e) {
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
}
