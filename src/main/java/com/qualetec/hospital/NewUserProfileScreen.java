/*
 * Shows and edits the signed-in user's profile. On creation it fetches the country list and the
 * stored profile on background tasks. The profile reply fills a read-only panel and a matching
 * editable panel, and the options menu switches between the two. Country, state, city and locality
 * are chosen from a search dialog whose adapters call back into the four list listeners; each
 * country, state or city pick stores its id and name in activity fields and loads the next level's
 * list. Saving copies the editable fields into String fields that UpdateUserProfile posts as JSON
 * before reloading the profile. A phone change goes through a verification screen whose result
 * sends the same update with a Firebase token. Login data, the mobile number and the verification
 * flags are shared with other screens through CommenUtil statics and Preferences, and sign-out
 * clears them.
 */
package com.qualetec.hospital;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.ListCityListener;
import com.Ralbebex.ListCountryListener;
import com.Ralbebex.ListLocalityListener;
import com.Ralbebex.ListStateListener;
import com.adapter.NewCityAdapter;
import com.adapter.NewCountryAdapter;
import com.adapter.NewLocalityAdapter;
import com.adapter.NewStateAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.CratingColorForUserImageName;
import com.bean.NewCityBean;
import com.bean.NewCountryBean;
import com.bean.NewLocalityBean;
import com.bean.NewStateBean;
import com.google.firebase.auth.FirebaseAuth;
import com.qualetec.R;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Implements the four list listeners so the picker adapters created in showDilogs can hand the
 * tapped row's position back to this activity, where it is read against the matching list field.
 */
public class NewUserProfileScreen extends AppCompatActivity implements View.OnClickListener, ListStateListener, ListCityListener, ListCountryListener, ListLocalityListener {
    /**
     * Numeric profile id copied from the "Id" key of the profile reply.
     */
    private int Id;
    int mutedColor = R.attr.colorPrimary;
    /**
     * Verification states read from the profile reply; GetProfileData uses them to pick the icons
     * and to set CommenUtil.EmailVerified and CommenUtil.MobileVerified.
     */
    private boolean MobileVerificationFlag, EmailVerificationFlag;
    /**
     * radiovalue holds the selected gender's button text and is sent as Gender. DOB is the raw
     * date string from the server. New_DOB is the same string with the midnight suffix removed.
     * DateAtUpdateTime is the plain yyyy-MM-dd text of the last date picked.
     */
    private String DateAtUpdateTime, FirstName, LastName, New_DOB, radiovalue, DOB;
    AlertDialog alertDialog;
    /**
     * Holds the most recent search dialog, so the list listeners can check that it is open and
     * close it after a pick.
     */
    Dialog dialogSearch;
    RecyclerView ltvDoctorSubCatagory;
    LinearLayoutManager mLayoutManager;
    /**
     * Built once in setDateTimeField and reused each time the date row or the date field is
     * tapped.
     */
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Gives the plain year-month-day form used for the date tag and DateAtUpdateTime, with the
     * device's default locale.
     */
    private SimpleDateFormat dateFormatter;
    NewCityAdapter cityadapter;
    NewCityBean citybn;
    /**
     * The four lists stay null until their fetch task's reply arrives; each fetch then replaces
     * the whole list. The picker dialog and the list listeners index into whichever list is
     * current.
     */
    private ArrayList<NewCountryBean> arr_country;
    private ArrayList<NewCityBean> arr_city_name;
    private ArrayList<NewStateBean> arr_state_name;
    ArrayList<NewLocalityBean> arr_locality;
    NewStateAdapter stateadapter;
    NewStateBean statebn;
    NewCountryAdapter countryadapter;
    NewCountryBean countrybn;
    NewLocalityAdapter localityadapter;
    NewLocalityBean localitybn;
    /**
     * CountryId, StateId and CityId hold the values from the last profile load and are used to
     * preselect names in fetched lists. The final* fields hold the current picks.
     * UpdateUserProfile sends finalstateId and finalcityId; finalcountryId is compared when a new
     * country is picked.
     */
    String CountryId, StateId, CityId, finalLocalityId, finalLocalityeName, finalstateId, finalstateName, finalcountryId, finalcountryName, finalcityId, finalcityName;
    private Date converted_dateobject;
    /**
     * Trimmed copies of the editable fields, taken when save is pressed and read later by
     * UpdateUserProfile on its background thread.
     */
    String Strcountry, Strstate, Strcity, Strphone, Strdob;
    Typeface typefaceRegular, typefacLighte, typefacBold;
    boolean dobValidation = true;
    /**
     * FirebaseIdToken, PhoneNumber and PhoneCode stay null until the verification screen returns
     * RESULT_OK; from then on each update request carries them. StrTagDob holds the date tag, with
     * the text "null" standing for no date.
     */
    String Email, FirebaseIdToken = null, PhoneNumber = null, PhoneCode = null, Aadhaar, Address, Locality, ZipCode, StrEmail, StrAadhaar, StrTagDob;
    /**
     * UserImageLetter holds the user's initials, used for the header drawable when no photo URL is
     * available.
     */
    String UserImageLetter, Dob;
    CoordinatorLayout coordinatorLayout;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView header, email_verify_image, img_edt_phone, iv_ctr_edt, phone_ver_img;
    private TextView txt_address, txt_email, txt_phone, txt_dob, tvFirstname, tvLastname;
    private LinearLayout ll_editable, ll_edit_phone, ll_non_editable;
    private RadioButton rd_male, editable_rd_male, editable_rd_female;
    private RadioButton rd_female;
    private AppCompatEditText etFirstname, etLastname, et_phone, et_address, editable_txt_email;
    private AppCompatEditText et_country, et_state, et_city, et_zip, et_dob;
    LinearLayout et_dob_ll ,ll_et_city,ll_et_state,ll_et_locality;
    AppCompatEditText et_locality;
    private RadioGroup editable_rg;
    Button b_save_userprofile;
    RelativeLayout iTed_dob,userprofile_mainlay;
    ConnectionDetector cn;
    ImageView iv_ctr;
    TextView txt_ctr, txt_aadhar;
    AppCompatEditText et_aadhar;
    TextInputLayout iTvFirstname, iTvLastname, iTvAddress, iTvZip;
    String StrFirstname, StrLastname, StrLoc, Straddress, StrZip;
    String StrFname, StrLname;
    RelativeLayout skip_lay_Login;
    View devider, devider2, devider3, devider4;
    /**
     * Supplies a random color for the initials drawable on each UserImageSet call.
     */
    CratingColorForUserImageName generator = CratingColorForUserImageName.MATERIAL;
    /**
     * True while the read-only panel is showing and false while the edit panel is open. It decides
     * whether back asks for confirmation and whether the edit menu item is shown.
     */
    boolean Editflag = true;
    /**
     * Request code for the number verification screen; onActivityResult matches results on it.
     */
    final int activityResult = 773;
    private String ModeType;
    public String  verifiedNumber = "";
    String xauth = null, xverify = null;

    /**
     * Runs after onCreate and again when returning from another screen. It copies
     * CommenUtil.UserMobileNumber into the phone field, because the profile load and other screens
     * keep the number there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is logged for analytics only when a connection is present; otherwise a
        // toast tells the user.
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewUserProfileScreen  screen");
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // The stored country code is only checked for presence; just the number itself is copied
        // into the field.
        if (et_phone != null && CommenUtil.UsercountryCode != null && CommenUtil.UserMobileNumber != null) {
            et_phone.setText(CommenUtil.UserMobileNumber);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id and would get
        // null for all of them otherwise.
        setContentView(R.layout.newuserprofilescreen);
        init();

    }

    /**
     * Binds the views, sets fonts, wires click and text listeners, then starts the country and
     * profile fetches. The two fetches come last so every view they fill already exists.
     */
    private void init() {

        txt_aadhar = (TextView) findViewById(R.id.txt_aadhar);
        et_aadhar = (AppCompatEditText) findViewById(R.id.et_aadhar);


        iTvFirstname = (TextInputLayout) findViewById(R.id.iTvFirstname);
        iTvLastname = (TextInputLayout) findViewById(R.id.iTvLastname);
        iTvAddress = (TextInputLayout) findViewById(R.id.iTvAddress);
        iTvZip = (TextInputLayout) findViewById(R.id.iTvZip);
        iTed_dob = (RelativeLayout) findViewById(R.id.iTed_dob);
        iTed_dob.setOnClickListener(this);
        // Fonts are loaded from the app's assets, so each file name must match a file bundled
        // there.
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        devider = (View) findViewById(R.id.devider);
        devider2 = (View) findViewById(R.id.devider2);
        devider3 = (View) findViewById(R.id.devider3);
        devider4 = (View) findViewById(R.id.devider4);
        cn = new ConnectionDetector(this);
        userprofile_mainlay = (RelativeLayout) findViewById(R.id.userprofile_mainlay);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        // The toolbar becomes the action bar so the menu from onCreateOptionsMenu and the
        // home-as-up arrow appear on it.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.showOverflowMenu();
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setCollapsedTitleTypeface(typefaceRegular);
        collapsingToolbar.setExpandedTitleTypeface(typefaceRegular);
        iv_ctr = (ImageView) findViewById(R.id.iv_ctr);
        iv_ctr_edt = (ImageView) findViewById(R.id.iv_ctr_edt);
        txt_ctr = (TextView) findViewById(R.id.txt_ctr);
        txt_ctr.setTypeface(typefaceRegular);
        et_aadhar.setTypeface(typefaceRegular);
        txt_aadhar.setTypeface(typefaceRegular);
        header = (ImageView) findViewById(R.id.header);
        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));
        collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        // The collapsed title is the user name saved in Preferences. The expanded title color is
        // transparent, so the name shows only once the header collapses.
        collapsingToolbar.setTitle(Preferences.getUSER_NAME_IN_SLIDER(this));
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(this, R.color.Transparent));
        collapsingToolbar.setCollapsedTitleTextColor(Color.rgb(255, 255, 255));


        email_verify_image = (ImageView) findViewById(R.id.imageView);
        phone_ver_img = (ImageView) findViewById(R.id.phone_ver_img);

        img_edt_phone = (ImageView) findViewById(R.id.img_edt_phone);
        ll_edit_phone = (LinearLayout) findViewById(R.id.ll_edit_phone);
        et_dob_ll=(LinearLayout)findViewById(R.id.et_dob_ll);
        ll_et_locality=(LinearLayout)findViewById(R.id.ll_et_locality);
        et_dob_ll.setOnClickListener(this);
        email_verify_image.setOnClickListener(this);
        phone_ver_img.setOnClickListener(this);
        ll_edit_phone.setOnClickListener(this);
        img_edt_phone.setOnClickListener(this);

        skip_lay_Login = (RelativeLayout) findViewById(R.id.skip_lay_Login);
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        et_dob = (AppCompatEditText) findViewById(R.id.et_dob);
        et_dob.setTypeface(typefaceRegular);

        // With TYPE_NULL the soft keyboard does not open, so the date is entered only through the
        // picker dialog.
        et_dob.setInputType(InputType.TYPE_NULL);
        et_dob.requestFocus();
        // Must run after et_dob is bound, because setDateTimeField attaches a click listener to it
        // and builds the shared picker dialog.
        setDateTimeField();


        ll_editable = (LinearLayout) findViewById(R.id.ll_editable);
        ll_non_editable = (LinearLayout) findViewById(R.id.ll_non_editable);
        rd_male = (RadioButton) findViewById(R.id.rd_male);
        rd_male.setTypeface(typefaceRegular);
        rd_female = (RadioButton) findViewById(R.id.rd_female);
        rd_female.setTypeface(typefaceRegular);

        tvFirstname = (TextView) findViewById(R.id.tvFirstname);
        tvFirstname.setTypeface(typefaceRegular);
        tvLastname = (TextView) findViewById(R.id.tvLastname);
        tvLastname.setTypeface(typefaceRegular);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_email.setTypeface(typefaceRegular);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_phone.setTypeface(typefaceRegular);
        txt_dob = (TextView) findViewById(R.id.txt_dob);
        txt_dob.setTypeface(typefaceRegular);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_address.setTypeface(typefaceRegular);
        editable_rg = (RadioGroup) findViewById(R.id.editable_rg);
        editable_rd_male = (RadioButton) findViewById(R.id.editable_rd_male);
        editable_rd_male.setTypeface(typefaceRegular);
        editable_rd_female = (RadioButton) findViewById(R.id.editable_rd_female);
        editable_rd_female.setTypeface(typefaceRegular);
        etFirstname = (AppCompatEditText) findViewById(R.id.etFirstname);
        etFirstname.setTypeface(typefaceRegular);
        etLastname = (AppCompatEditText) findViewById(R.id.etLastname);
        etLastname.setTypeface(typefaceRegular);
        editable_txt_email = (AppCompatEditText) findViewById(R.id.editable_txt_email);
        editable_txt_email.setTypeface(typefaceRegular);
        et_phone = (AppCompatEditText) findViewById(R.id.et_phone);
        et_phone.setTypeface(typefaceRegular);
        et_country = (AppCompatEditText) findViewById(R.id.et_country);
        et_country.setTypeface(typefaceRegular);

        et_locality = (AppCompatEditText) findViewById(R.id.et_locality);
        et_locality.setTypeface(typefaceRegular);

        et_state = (AppCompatEditText) findViewById(R.id.et_state);
        et_state.setTypeface(typefaceRegular);
        et_city = (AppCompatEditText) findViewById(R.id.et_city);
        et_city.setTypeface(typefaceRegular);

        ll_et_city=(LinearLayout)findViewById(R.id.ll_et_city);
        ll_et_state=(LinearLayout)findViewById(R.id.ll_et_state);
        et_address = (AppCompatEditText) findViewById(R.id.et_address);
        et_address.setTypeface(typefaceRegular);
        et_zip = (AppCompatEditText) findViewById(R.id.et_zip);


        editable_rd_male.setTypeface(typefaceRegular);
        editable_rd_female.setTypeface(typefaceRegular);
        editable_txt_email.setTypeface(typefaceRegular);
        et_phone.setTypeface(typefaceRegular);
        et_country.setTypeface(typefaceRegular);
        et_state.setTypeface(typefaceRegular);
        et_city.setTypeface(typefaceRegular);
        et_address.setTypeface(typefaceRegular);
        et_zip.setTypeface(typefaceRegular);

        editable_txt_email.setOnClickListener(this);
        etFirstname.setOnClickListener(this);
        etLastname.setOnClickListener(this);

        et_dob.setOnClickListener(this);

        // Each keystroke clears a shown first-name error. The field and its divider turn blue when
        // the text is non-empty and go back to the hint color when it is emptied.
        etFirstname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (iTvFirstname.isErrorEnabled()) {
                    iTvFirstname.setError(null);
                    iTvFirstname.setErrorEnabled(false);
                }
                if (s.toString().equalsIgnoreCase("")) {

                    devider.setBackgroundColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.HintTextColor));

                    etFirstname.setTextColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.HintTextColor));
                } else {

                    devider.setBackgroundColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.blue));

                    etFirstname.setTextColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.blue));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same behavior for the last name, with devider2 as its underline.
        etLastname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (iTvLastname.isErrorEnabled()) {
                    iTvLastname.setError(null);
                    iTvLastname.setErrorEnabled(false);
                }
                if (s.toString().equalsIgnoreCase("")) {
                    devider2.setBackgroundColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.HintTextColor));
                    etLastname.setTextColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.HintTextColor));
                } else {

                    devider2.setBackgroundColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.blue));
                    etLastname.setTextColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.blue));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same behavior for the address, with devider3 as its underline.
        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (iTvAddress.isErrorEnabled()) {
                    iTvAddress.setError(null);
                    iTvAddress.setErrorEnabled(false);
                }
                if (s.toString().equalsIgnoreCase("")) {
                    devider3.setBackgroundColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.HintTextColor));
                    et_address.setTextColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.HintTextColor));
                } else {

                    devider3.setBackgroundColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.blue));
                    et_address.setTextColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.blue));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same behavior for the zip code, with devider4 as its underline.
        et_zip.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (iTvZip.isErrorEnabled()) {
                    iTvZip.setError(null);
                    iTvZip.setErrorEnabled(false);
                }
                if (s.toString().equalsIgnoreCase("")) {
                    devider4.setBackgroundColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.HintTextColor));
                    et_zip.setTextColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.HintTextColor));
                } else {
                    devider4.setBackgroundColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.blue));
                    et_zip.setTextColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.blue));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        b_save_userprofile = (Button) findViewById(R.id.b_save_userprofile);
        b_save_userprofile.setTypeface(typefaceRegular);
        // The checked button's visible text becomes radiovalue, so the label on the button is what
        // is sent as Gender. GetProfileData compares the server value with "Male" and "Female"
        // ignoring case, so labels and server values must match in that way.
        editable_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.editable_rd_male) {
                    editable_rd_female.setButtonDrawable(R.drawable.gry_check_outline);
                    editable_rd_male.setButtonDrawable(R.drawable.blue_checknew);
                    radiovalue = editable_rd_male.getText().toString();
                } else if (checkedId == R.id.editable_rd_female) {
                    editable_rd_male.setButtonDrawable(R.drawable.gry_check_outline);
                    editable_rd_female.setButtonDrawable(R.drawable.blue_checknew);
                    radiovalue = editable_rd_female.getText().toString();
                }
            }
        });
        b_save_userprofile.setOnClickListener(this);
        // Both fetches start only when online. Tasks started with execute() run one after another
        // on AsyncTask's default serial executor, so the country list is normally loaded before
        // the profile reply is handled. Offline, only a snackbar appears, and the lists and panels
        // stay empty.
        if (cn.isConnectingToInternet()) {
            new GetCountryAsync().execute();
            new GetProfileData().execute();
        } else {
            showSnackBar();
        }

    }

    /**
     * Short "No Internet Connection" snackbar anchored to the main layout, shared by every offline
     * branch in this activity.
     */
    private void showSnackBar() {
        Snackbar snackbar = Snackbar.make(userprofile_mainlay, "No Internet Connection", Snackbar.LENGTH_SHORT);

        snackbar.show();
    }


    /**
     * Only the phone field is required. Trimming first means a field holding just spaces also
     * fails; a snackbar shows and the save stops.
     */
    public boolean checkData() {

        if (et_phone.getText().toString().trim().equalsIgnoreCase("")) {
            showSnackBar("Phone Field is Requierd");
            return false;

        } else {
            return true;
        }

    }

    /**
     * Re-attaches the date field's click listener and builds the picker that opens on today's
     * date. A pick is accepted only if it is not after today: with months counted from zero, if
     * today is the 15th of month 2 of the current year, the 20th of month 2 fails the third test;
     * the 10th of month 3 of last year passes because every test needs the year to be at least the
     * current one.
     */
    private void setDateTimeField() {
        et_dob.setOnClickListener(this);
        Calendar calendar = Calendar.getInstance();

        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar currCal = Calendar.getInstance();
                int c_year = currCal.get(Calendar.YEAR);
                int c_month = currCal.get(Calendar.MONTH);
                int c_date = currCal.get(Calendar.DAY_OF_MONTH);

                // A rejected pick sets dobValidation false and leaves the field, its tag and Dob
                // unchanged.
                if (year > c_year) {
                    Toast.makeText(NewUserProfileScreen.this, "Date is not valid", Toast.LENGTH_SHORT).show();
                    dobValidation = false;

                } else if (monthOfYear > c_month && year >= c_year) {
                    dobValidation = false;
                    Toast.makeText(NewUserProfileScreen.this, "Please Choose Past Date", Toast.LENGTH_SHORT).show();
                } else if (dayOfMonth > c_date && monthOfYear >= c_month && year >= c_year) {
                    dobValidation = false;
                    Toast.makeText(NewUserProfileScreen.this, "Please Choose Past Date", Toast.LENGTH_SHORT).show();
                } else {
                    dobValidation = true;
                    Calendar newDate = Calendar.getInstance();
                    // Only the year, month and day are replaced. The current time of day stays in
                    // newDate but is dropped by the date-only formatter.
                    newDate.set(year, monthOfYear, dayOfMonth);

                    et_dob.setText(dateFormatter.format(newDate.getTime()));

                    // The date with a fixed midnight suffix matches the shape of the server's Dob
                    // value; it becomes the field's tag, which the save path reads as StrTagDob.
                    String datetimestring = dateFormatter.format(newDate.getTime()) + "T00:00:00";

                    SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.getDefault());
                    Date date = null;
                    try {
                        date = spf.parse(datetimestring);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    System.out.println(date);

                    SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a", Locale.US);

                    System.out.println("time--" + sdfTime.format(date));
                    SimpleDateFormat sdfDay = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US);

                    System.out.println("date--" + sdfDay.format(date));
                    System.out.println("Tag set after selected" + sdfDay.format(date));
                    // Overwrites the plain date set just above with a US-style display form: a
                    // short weekday, a short month name, a two-digit day and a four-digit year.
                    et_dob.setText(sdfDay.format(date));
                    et_dob.setTag(dateFormatter.format(newDate.getTime()) + "T00:00:00");

                    // Dob mirrors the tag so the chosen date string is also kept in a field.
                    Dob = et_dob.getTag().toString();

                    DateAtUpdateTime = dateFormatter.format(newDate.getTime());
                    System.out.println("date set.." + dateFormatter.format(newDate.getTime()));
                    convertStringToDate(dateFormatter.format(newDate.getTime()));

                    try {
                        // The plain date text is parsed back into a Date at midnight; a parse
                        // failure only prints the stack trace and leaves the previous value.
                        converted_dateobject = dateFormatter.parse(dateFormatter.format(newDate.getTime()));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }


    /**
     * Parses yyyy-MM-dd text in the default locale. Unparseable or null input is caught and
     * returns null, so callers must handle a null result.
     */
    public Date convertStringToDate(String date_entered) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            date = formatter.parse(date_entered);
            System.out.println("@Date--" + date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Offline, only the snackbar appears. Online, a confirmation dialog opens; "Yes" signs out of
     * Firebase, clears the stored login data, search filters and web cookies, and restarts the
     * home screen as a new task. "No" only closes the dialog.
     */
    public void signoutMethod() {
        if (cn.isConnectingToInternet()) {
            final Dialog dialog = new Dialog(this);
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
                        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                            FirebaseAuth.getInstance().signOut();
                        } else {
                            FirebaseAuth.getInstance().signOut();
                        }
                        // The shared number and country code are cleared so onResume on any later
                        // profile screen does not refill the phone field with this user's number.
                        CommenUtil.UserMobileNumber = null;
                        CommenUtil.UsercountryCode = null;

                        try {
                            // Stored login data are cleared inside their own try block, so a
                            // failure here still lets the rest of sign-out run. The disclaimer
                            // flag is written twice and ends up true because the later call wins.
                            Preferences.setUSER_NAME_IN_SLIDER(NewUserProfileScreen.this, null);
                            Preferences.setDialogMedicalDisclaimer(NewUserProfileScreen.this, false);
                            Preferences.setBALANCE_VALUE(NewUserProfileScreen.this, null);
                            Preferences.setChatFirstName(NewUserProfileScreen.this,null);
                            Preferences.setUserImageUrl(NewUserProfileScreen.this,null);
                            Preferences.setChatConnectionId(NewUserProfileScreen.this, null);
                            Preferences.setFaceBookLogin(NewUserProfileScreen.this, false);
                            Preferences.setGoogleLogin(NewUserProfileScreen.this, false);
                            Preferences.setUserName(NewUserProfileScreen.this, null);
                            Preferences.setREAL_TOKEN(NewUserProfileScreen.this, null);
                            Preferences.setDialogMedicalDisclaimer(NewUserProfileScreen.this, true);
                            clearCookies(NewUserProfileScreen.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Resets the doctor-search filter statics and their Share copies to
                        // defaults, so the next session starts without the old user's filters.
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
                        CommenUtil.SelectedSpecialityId = "";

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
                        Intent intent = new Intent(NewUserProfileScreen.this, newHomeScreen.class);

                        CommenUtil.callFrom = true;
                        CommenUtil.ShowUpdateDialogAfterLogout = false;
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so back from
                        // the home screen cannot return to this profile.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        dialog.dismiss();

                        finish();

                        startActivity(intent);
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
        } else {
            showSnackBar();
        }
    }

    /**
     * Asks for confirmation before a number change. "Yes" opens NewVerfiyNumber with SelectedMode
     * "UserProfile" and waits for its result under the activityResult request code;
     * onActivityResult then sends the new number.
     */
    public void ShowPhoneEditDilaog() {
        if (cn.isConnectingToInternet()) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.newdeletereportdialog);
            dialog.setCancelable(true);
            TextView txt1 = (TextView) dialog.findViewById(R.id.txt1);
            txt1.setTypeface(typefacBold);
            txt1.setText("Change Number");
            TextView txt2 = (TextView) dialog.findViewById(R.id.txt2);
            txt2.setTypeface(typefaceRegular);
            txt2.setText(getResources().getString(R.string.numberChange_Message));
            TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
            tvNo.setTypeface(typefacBold);
            TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
            tvYes.setTypeface(typefacBold);
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        NewMyApplication.getInstance().trackEvent("number edit in Recommendation screen", "click", "user profile screen ,number edit");
                        startActivityForResult(new Intent(NewUserProfileScreen.this, NewVerfiyNumber.class).putExtra("SelectedMode", "UserProfile"), activityResult);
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
        } else {
            showSnackBar();
        }
    }

    /**
     * Shown when back is pressed while the edit panel is open. "Yes" drops the unsaved edits by
     * finishing the activity; "No" keeps editing.
     */
    public void ShowDialogwithoutSaveProfile() {
        if (cn.isConnectingToInternet()) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.newdeletereportdialog);
            dialog.setCancelable(true);
            TextView txt1 = (TextView) dialog.findViewById(R.id.txt1);
            txt1.setTypeface(typefacBold);
            txt1.setText("User Profile");
            TextView txt2 = (TextView) dialog.findViewById(R.id.txt2);
            txt2.setTypeface(typefaceRegular);
            txt2.setText(getResources().getString(R.string.saveprofile_Message));
            TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
            tvNo.setTypeface(typefacBold);
            TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
            tvYes.setTypeface(typefacBold);
            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        finish();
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
        } else {
            showSnackBar();
        }
    }

    /**
     * On API 22 and later all cookies are removed, with no completion callback, and flushed to
     * storage. Older versions wrap the removal in a CookieSyncManager session so the change is
     * synced.
     */
    public static void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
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
     * Resets both shared verification flags on every back press, even when the confirmation dialog
     * is then dismissed with "No". Editflag false means the edit panel is open, so back asks
     * first.
     */
    @Override
    public void onBackPressed() {
        CommenUtil.MobileVerified = false;
        CommenUtil.EmailVerified = false;
        if (!Editflag) {
            ShowDialogwithoutSaveProfile();
        } else {
            super.onBackPressed();
            finish();
        }

    }

    /**
     * The dialog guard ignores calls unless the search dialog is open. Position indexes
     * arr_city_name, which is the same list the city adapter was given. The pick stores the city
     * id and name and starts loading that city's localities.
     */
    @Override
    public void onClickListCity(int position) {
        if (dialogSearch != null) {
            if (dialogSearch.isShowing()) {
                citybn = arr_city_name.get(position);
                finalcityId = citybn.getCityId();
                finalcityName = citybn.getCityName();
                et_city.setText(finalcityName);
                new GetLocalityAsync().execute(citybn.getCityId());
                dialogSearch.dismiss();
            }
        }
    }

    /**
     * When the picked country id differs from finalcountryId, the state and city picks and their
     * text are cleared, so a state or city of the old country is not sent with the new one. For
     * example, with finalcountryId "5", picking "5" again keeps them and picking "7" clears them.
     * States for the picked country are then fetched.
     */
    @Override
    public void onClickListCountry(int position) {
        if (dialogSearch != null) {
            if (dialogSearch.isShowing()) {
                countrybn = arr_country.get(position);
                if (!countrybn.getCountryId().equals(finalcountryId)) {
                    finalstateId = null;
                    finalcityId = null;
                    et_state.setText("");
                    et_city.setText("");
                }
                finalcountryId = countrybn.getCountryId();
                finalcountryName = countrybn.getCountryName();
                et_country.setText(finalcountryName);
                new GetStateListAsync().execute(countrybn.getCountryId());
                dialogSearch.dismiss();
            }
        }
    }

    /**
     * A different state clears the city pick and text for the same reason. The state's cities are
     * then fetched. Re-picking the same state keeps the city.
     */
    @Override
    public void onClickListState(int position) {
        if (dialogSearch != null) {
            if (dialogSearch.isShowing()) {
                statebn = arr_state_name.get(position);
                if (!statebn.getStateId().equals(finalstateId)) {
                    finalcityId = null;
                    et_city.setText("");
                }
                finalstateId = statebn.getStateId();
                finalstateName = statebn.getStateName();
                et_state.setText(finalstateName);
                new GetCityListAsync().execute(statebn.getStateId());
                dialogSearch.dismiss();
            }
        }

    }

    /**
     * Stores the locality id and name and shows the name. The save path sends the field's text,
     * not finalLocalityId.
     */
    @Override
    public void onClickListLocality(int position) {

        if (dialogSearch != null) {
            if (dialogSearch.isShowing()) {
                localitybn = arr_locality.get(position);
                finalLocalityId = localitybn.getLocalityId();
                finalLocalityeName = localitybn.getLocalityName();
                et_locality.setText(finalLocalityeName);
                dialogSearch.dismiss();
            }

        }
    }


    /**
     * Chooses the header image by login type. A Facebook or Google login with a saved image URL
     * loads that URL through Picasso, sized to 200 by 200 and cut into a circle, with a different
     * placeholder for each. Any other case, or a missing URL, falls back to the initials drawable.
     */
    public void loadImageUser() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {

                    if (Preferences.getFaceBookLogin(NewUserProfileScreen.this)) {
                        try {
                            if(Preferences.getUserImageUrl(NewUserProfileScreen.this)!=null) {
                                Picasso.with(NewUserProfileScreen.this)
                                        .load(Preferences.getUserImageUrl(NewUserProfileScreen.this))
                                        .placeholder(R.drawable.new_default_profile)
                                        .resize(200, 200)
                                        .transform(new CircleTransform())
                                        .into(header);
                            }else{
                                UserImageSet(UserImageLetter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (Preferences.getGoogleLogin(NewUserProfileScreen.this)) {

                        if(Preferences.getUserImageUrl(NewUserProfileScreen.this)!=null) {
                            Picasso.with(NewUserProfileScreen.this)
                                    .load(Preferences.getUserImageUrl(NewUserProfileScreen.this))
                                    .placeholder(R.drawable.doctorimage)
                                    .resize(200, 200)
                                    .transform(new CircleTransform())
                                    .into(header);
                        }else{
                            UserImageSet(UserImageLetter);
                        }
                    }else{
                        UserImageSet(UserImageLetter);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates a new dialog on each call and stores it in dialogSearch, so the list listeners can
     * close the one on screen. The adapter receives this activity as its listener together with
     * the dialog. Flag text is compared ignoring case. With an empty list no adapter is set, but
     * the dialog still opens.
     */
    private void showDilogs(String flag) {
        dialogSearch = new Dialog(this);
        dialogSearch.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSearch.setContentView(R.layout.searchscreendialog);
        ltvDoctorSubCatagory = (RecyclerView) dialogSearch.findViewById(R.id.ltvDoctorSubCatagory);
        mLayoutManager = new LinearLayoutManager(this);
        ltvDoctorSubCatagory.setLayoutManager(mLayoutManager);
        ltvDoctorSubCatagory.addItemDecoration(new DividerItemDecoration(this));

        if (flag.equalsIgnoreCase("city")) {

            if (arr_city_name.size() > 0) {
                cityadapter = new NewCityAdapter(this, arr_city_name, this, dialogSearch);
                ltvDoctorSubCatagory.setAdapter(cityadapter);
                cityadapter.notifyDataSetChanged();
            }


        } else if (flag.equalsIgnoreCase("state")) {
            if (arr_state_name.size() > 0) {

                stateadapter = new NewStateAdapter(this, arr_state_name, this, dialogSearch);
                ltvDoctorSubCatagory.setAdapter(stateadapter);
                stateadapter.notifyDataSetChanged();
            }
        } else if (flag.equalsIgnoreCase("country")) {
            if(arr_country.size()>0){
                countryadapter = new NewCountryAdapter(this, arr_country, this, dialogSearch);
                ltvDoctorSubCatagory.setAdapter(countryadapter);
                countryadapter.notifyDataSetChanged();
            }

        } else if (flag.equalsIgnoreCase("locality")) {
            if (arr_locality.size() > 0) {
                localityadapter = new NewLocalityAdapter(this, arr_locality, this, dialogSearch);
                ltvDoctorSubCatagory.setAdapter(localityadapter);
                localityadapter.notifyDataSetChanged();
            }
        }
        dialogSearch.show();

    }


    /**
     * Views are matched by id or by reference in separate if statements, not an else chain, so one
     * tap can run several branches.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageView) {
           // A verified email only shows a toast. Otherwise a non-cancelable message dialog opens,
           // and its OK button requests a new verification email.
           if (CommenUtil.EmailVerified) {
                Toast.makeText(NewUserProfileScreen.this, "Verified", Toast.LENGTH_SHORT).show();
            } else {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.newdialogforemailverificationmessage);
                dialog.setCancelable(false);
                TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
                tvOk.setTypeface(typefaceRegular);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new EmailVerfication().execute();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
        // The phone icon only reports the state that the last profile load stored in
        // CommenUtil.MobileVerified.
        if (v.getId() == R.id.phone_ver_img) {
            if (CommenUtil.MobileVerified) {
                Toast.makeText(NewUserProfileScreen.this, "Verified", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(NewUserProfileScreen.this, "Not Verified", Toast.LENGTH_SHORT).show();
            }
        }
        // The row and its edit icon both lead to the same number change dialog after a connection
        // check.
        if (v.getId() == R.id.ll_edit_phone) {
            if (cn.isConnectingToInternet()) {
                ShowPhoneEditDilaog();
            } else {
                showSnackBar();
            }

        }
        if (v.getId() == R.id.img_edt_phone) {
            if (cn.isConnectingToInternet()) {
                ShowPhoneEditDilaog();
            } else {
                showSnackBar();
            }

        }


        if (v == et_dob) {
            selectDate();
        }

        if (v == et_dob_ll) {
            fromDatePickerDialog.show();
        }

        if (v == etFirstname) {
            etFirstname.setTextColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.blue));
        }

        if (v == etLastname) {
            etLastname.setTextColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.blue));
        }


        // Opens the shared picker and marks the date field as being edited.
        if (v == et_dob) {
            fromDatePickerDialog.show();
            et_dob.setTextColor(ContextCompat.getColor(NewUserProfileScreen.this, R.color.blue));
        }


        // Online, a valid form's fields are copied into the Str* fields before the task starts;
        // UpdateUserProfile reads those fields rather than the views.
        if (v == b_save_userprofile) {
            if (cn.isConnectingToInternet()) {
                try {
                    NewMyApplication.getInstance().trackEvent("update profile data in User profile screen", "click", "user profile screen ,update profile button");

                    boolean isdataValid = checkData();
                    if (isdataValid) {

                        StrFirstname = etFirstname.getText().toString().trim();
                        StrLastname = etLastname.getText().toString().trim();
                        StrEmail = editable_txt_email.getText().toString().trim();
                        Strphone = et_phone.getText().toString().trim();
                        Strdob = et_dob.getText().toString().trim();
                        Straddress = et_address.getText().toString().trim();
                        Strcity = et_city.getText().toString().trim();
                        Strcountry = et_country.getText().toString().trim();
                        Strstate = et_state.getText().toString().trim();
                        // No tag means no date was loaded or picked. The text "null" is stored,
                        // and the update then sends no Dob value.
                        if (et_dob.getTag() == null) {
                            StrTagDob = "null";
                        } else {
                            StrTagDob = et_dob.getTag().toString().trim();
                        }
                        StrZip = et_zip.getText().toString().trim();
                        StrLoc = et_locality.getText().toString().trim();
                        StrAadhaar = et_aadhar.getText().toString().trim();
                        // Names travel as task arguments; every other value is read from the
                        // fields set above.
                        new UpdateUserProfile().execute(StrFirstname, StrLastname);
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);

                    e.printStackTrace();
                }
            } else {
                showSnackBar();
            }
        }
    }


    /**
     * Sends the profile again so the Firebase phone data reach the server. Each name falls back on
     * its own to the loaded value: if StrFirstname is null but StrLastname is set, StrFname and
     * StrLastname are sent.
     */
    private void MobileNumberChangedThroughDigits() {
        if (cn.isConnectingToInternet()) {
            new UpdateUserProfile().execute(StrFirstname != null ? StrFirstname : StrFname, StrLastname != null ? StrLastname : StrLname);
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            // Online, the edit item shows the edit panel and the save bar and hides the read-only
            // panel. It reloads states and cities for the loaded ids so their pickers have data,
            // and sets Editflag false so the item is hidden on the next menu build.
            case R.id.edit:

                if (cn.isConnectingToInternet()) {
                    try {
                        ll_editable.setVisibility(View.VISIBLE);
                        skip_lay_Login.setVisibility(View.VISIBLE);
                        ll_non_editable.setVisibility(View.GONE);
                        invalidateOptionsMenu();
                        new GetStateListAsync().execute(CountryId);
                        new GetCityListAsync().execute(StateId);
                        Editflag = false;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showSnackBar();
                }
                // Falls through to super, which returns false for this item.
                break;

            case R.id.logout:
                signoutMethod();
                return true;

            // The up arrow resets both verification flags and then takes the same path as the back
            // key, including the unsaved-edits dialog.
            case android.R.id.home:
                CommenUtil.MobileVerified = false;
                CommenUtil.EmailVerified = false;
                onBackPressed();

                break;

        }
        return super.onOptionsItemSelected(menuItem);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu, menu);

        MenuItem item = menu.findItem(R.id.edit);
        // While editing, the edit item is hidden; each invalidateOptionsMenu call rebuilds the
        // menu through this method.
        if (!Editflag) {
            item.setVisible(false);
        }

        return true;
    }


    public void selectDate() {

        DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpledateformat = new SimpleDateFormat("dd,MM,yyyy", Locale.US);
                int c_year = calendar.get(Calendar.YEAR);
                int c_month = calendar.get(Calendar.MONTH);
                int c_date = calendar.get(Calendar.DAY_OF_MONTH);

                if (year > c_year) {
                    Toast.makeText(NewUserProfileScreen.this, "Date is not valid", Toast.LENGTH_SHORT).show();
                    dobValidation = false;

                } else if (month > c_month && year >= c_year) {
                    dobValidation = false;
                    Toast.makeText(NewUserProfileScreen.this, "Please Choose Past Date", Toast.LENGTH_SHORT).show();
                } else if (day > c_date && month >= c_month && year >= c_year) {
                    dobValidation = false;
                    Toast.makeText(NewUserProfileScreen.this, "Please Choose Past Date", Toast.LENGTH_SHORT).show();
                } else {
                    dobValidation = true;
                    populateSetDate(year, month + 1, day);
                }
            }
        };

    }

    /**
     * Expects a month already counted from one. The text is built without zero padding, so year Y,
     * month 3, day 5 gives Y-3-5T00:00:00. The shown text uses the same weekday-month-day-year
     * form as the main picker, and the unpadded string becomes the tag.
     */
    public void populateSetDate(int year, int month, int day) {
        String datetimestring = year + "-" + month + "-" + day + "T00:00:00";
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
        Date date = null;
        try {
            date = spf.parse(datetimestring);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(date);

        SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a", Locale.US);

        System.out.println("time--" + sdfTime.format(date));
        SimpleDateFormat sdfDay = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US);

        System.out.println("date--" + sdfDay.format(date));
        et_dob.setText(sdfDay.format(date));
        et_dob.setTag(year + "-" + month + "-" + day + "T00:00:00");
    }


    /**
     * Builds a round drawable of the given letters on a color from the generator. The color is
     * picked afresh on each call, so it can change on every profile reload.
     */
    public void UserImageSet(String letters) {
        ImageDrawable drawable = ImageDrawable.builder()
                .buildRound(letters, generator.getRandomColor());

        header.setImageDrawable(drawable);
    }

    /**
     * Long snackbar with a caller's message, used for validation errors.
     */
    public void showSnackBar(String Message) {

        Snackbar snackbar = Snackbar.make(userprofile_mainlay, Message, Snackbar.LENGTH_LONG);

        snackbar.show();
    }

    /**
     * Fetches the stored profile with the saved token. On the main thread it parses the reply and
     * fills both panels, the shared number and verification flags, and the current picks, then
     * starts the state and city fetches for the saved ids.
     */
    private class GetProfileData extends AsyncTask<String, String, String> {

        String url, response, token;
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NewUserProfileScreen.this);
            try {
                pDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (pDialog.getWindow() != null) {
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }
            pDialog.setContentView(R.layout.progress_item_center);
            pDialog.setCancelable(false);
        }

        protected String doInBackground(String... params) {
            try {
                token = Preferences.getREAL_TOKEN(NewUserProfileScreen.this);
                url = "https://api.careportal.example/api/UserProfile/GetProfile";
                response = ServiceProcessor.getServiceWithHeaderToken(NewUserProfileScreen.this, url, token);
                return response;

            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
            }
            // On failure null is returned. The JSONObject constructor in onPostExecute then
            // throws, the outer catch reports it, and the panels keep their earlier contents.
            return null;
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            try {
                // Resetting the radio drawables and showing the read-only panel first means a
                // reload after a successful save lands in view mode.
                rd_female.setButtonDrawable(R.drawable.gry_check_outline);
                rd_male.setButtonDrawable(R.drawable.gry_check_outline);
                ll_editable.setVisibility(View.GONE);
                ll_non_editable.setVisibility(View.VISIBLE);


                JSONObject jsonObject = new JSONObject(response);

                // The Data value is itself parsed as a JSON object holding the profile keys.
                JSONObject jSONObject1 = new JSONObject(jsonObject.getString("Data"));

                Id = jSONObject1.getInt("Id");
                FirstName = jSONObject1.getString("FirstName");
                LastName = jSONObject1.getString("LastName");
                Email = jSONObject1.getString("Email");
                Aadhaar = jSONObject1.getString("Aadhaar");
                EmailVerificationFlag = jSONObject1.getBoolean("EmailVerified");
                MobileVerificationFlag = jSONObject1.getBoolean("MobileVerified");
                // The number is kept in CommenUtil so onResume and other screens can read it.
                CommenUtil.UserMobileNumber = jSONObject1.getString("MobileNumber");
                radiovalue = jSONObject1.getString("Gender");
                DOB = jSONObject1.getString("Dob");
                CountryId = jSONObject1.getString("CountryId");
                StateId = jSONObject1.getString("StateId");
                CityId = jSONObject1.getString("CityId");
                Address = jSONObject1.getString("AddressLine1");
                Locality = jSONObject1.getString("Locality");
                ZipCode = jSONObject1.getString("ZipCode");

                // Seeding the current picks with the saved ids lets a save without any new pick
                // send the same state and city back.
                finalcountryId=CountryId;
                finalstateId=StateId;
                finalcityId=CityId;


                StrTagDob = DOB;
                StrEmail = Email;
                Straddress = Address;
                StrLoc = Locality;
                StrZip = ZipCode;
                StrFname = FirstName;
                StrLname =LastName;
                StrAadhaar = Aadhaar;
                // Stores the country id, as text, as the shared country code; onResume only checks
                // that it is set.
                CommenUtil.UsercountryCode = String.valueOf(CountryId);


                // Ids are compared as integers, so "07" matches "7". If arr_country is still null
                // or CountryId is not numeric, the exception goes to the outer catch and the rest
                // of the panel stays unfilled.
                for (NewCountryBean itempost : arr_country) {
                    if (Integer.parseInt(itempost.getCountryId()) == Integer.parseInt(CountryId)) {
                        txt_ctr.setText(itempost.getCountryName());
                        break; //breaking because its one to one map
                    }
                }

                if (FirstName != null && !FirstName.isEmpty() && !FirstName.equalsIgnoreCase("null")) {
                    tvFirstname.setText(FirstName);
                } else {
                    tvFirstname.setText("");
                }
                if (!FirstName.isEmpty() && FirstName != null) {
                    tvFirstname.setText(FirstName);
                } else {
                    tvFirstname.setText("");
                }
                // Initials are the first character of each name; a first name starting with "A"
                // and a last name starting with "L" give "AL", and an empty name adds nothing.
                String first1 = FirstName.isEmpty() ? "" : String.valueOf(FirstName.charAt(0));
                if (LastName != null && !LastName.isEmpty() && !LastName.equalsIgnoreCase("null")) {
                    tvLastname.setText(LastName);
                } else {
                    tvLastname.setText("");
                }

                String sec = LastName.isEmpty() ? "" : String.valueOf(LastName.charAt(0));
                UserImageLetter = first1 + sec;
                loadImageUser();
                if (!FirstName.isEmpty() && FirstName != null) {
                    etFirstname.setText(FirstName);
                } else {
                    etFirstname.setText("");
                }

                if (!LastName.isEmpty() && LastName != null) {
                    etLastname.setText(LastName);
                } else {
                    etLastname.setText("");
                }


                // Checking the editable button also fires the group listener, which sets its
                // drawable and sets radiovalue again from the button label.
                if (radiovalue.equalsIgnoreCase("Female")) {
                    rd_female.setChecked(true);
                    editable_rd_female.setChecked(true);
                    rd_female.setButtonDrawable(R.drawable.blue_checknew);
                }
                if (radiovalue.equalsIgnoreCase("Male")) {
                    rd_male.setChecked(true);
                    editable_rd_male.setChecked(true);
                    rd_male.setButtonDrawable(R.drawable.blue_checknew);
                }


                New_DOB = DOB.replace("T00:00:00", "");
                String datetimestring = DOB;
                // The parse reads only as much text as the pattern needs, so the trailing ".000Z"
                // of the minimum date is ignored.
                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                Date date = null;
                Date dob_min_date = null;
                try {
                    date = spf.parse(datetimestring);
                    dob_min_date = spf.parse("1900-01-01T00:00:00.000Z");

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                System.out.println(date);

                SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a", Locale.US);

                System.out.println("time--" + sdfTime.format(date));
                SimpleDateFormat sdfDay = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US);

                // dates before 1900 mean no date of birth was set
                if (date.before(dob_min_date)) {
                    txt_dob.setText("--/--/----");
                    et_dob.setText("--/--/----");
                    // With no tag, a later save sends no Dob value.
                    et_dob.setTag(null);
                } else {
                    txt_dob.setText(sdfDay.format(date));
                    et_dob.setText(sdfDay.format(date));
                    // The tag holds the server's own string, so an unchanged date is sent back
                    // exactly as received.
                    et_dob.setTag(DOB);
                }
                try {
                    // The icons and shared flags set here are what the email and phone icon taps
                    // read later.
                    if (EmailVerificationFlag) {
                        email_verify_image.setVisibility(View.VISIBLE);
                        email_verify_image.setClickable(true);
                        CommenUtil.EmailVerified = true;
                    } else {
                        email_verify_image.setImageResource(R.drawable.alert_circlenew);
                        email_verify_image.setClickable(true);
                        CommenUtil.EmailVerified = false;
                    }

                    if (MobileVerificationFlag) {
                        phone_ver_img.setVisibility(View.VISIBLE);
                        CommenUtil.MobileVerified = true;
                    } else {
                        phone_ver_img.setImageResource(R.drawable.alert_circlenew);
                        CommenUtil.MobileVerified = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // org.json's getString returns the text "null" for a JSON null, so every missing
                // value is tested as that string.
                if (Email.equalsIgnoreCase("null")) {
                    txt_email.setText("Email id");
                    editable_txt_email.setText(null);
                } else {
                    txt_email.setText(Email);
                    editable_txt_email.setText(Email);
                }

                if (Aadhaar.equalsIgnoreCase("null")) {
                    txt_aadhar.setText("Aadhaar Number");
                    et_aadhar.setText(null);
                } else {
                    txt_aadhar.setText(Aadhaar);
                    et_aadhar.setText(Aadhaar);
                }



                if (Locality.equalsIgnoreCase("null")) {
                    et_locality.setText("");
                } else {
                    et_locality.setText(Locality);
                }

                if (ZipCode.equalsIgnoreCase("null")) {
                   // Blanking a missing zip keeps the word "null" out of the address line below.
                   ZipCode="";
                }

                if (Address.equalsIgnoreCase("null")) {
                    txt_address.setText("");
                } else {
                    // City and state names may still be null here, because their lists load later;
                    // an address "A" with zip "Z" shows as "A,," followed by a new line and "Z"
                    // until the list tasks rewrite this line with the names.
                    txt_address.setText(Address + "," + (finalcityName == null ? "" : finalcityName) + "," + (finalstateName == null ? "" : finalstateName) + "\n" + ZipCode);

                }

                txt_phone.setText(CommenUtil.UserMobileNumber);
                try {
                    et_phone.setText(CommenUtil.UserMobileNumber);

                    for (NewCountryBean itempost : arr_country) {
                        if (Integer.parseInt(itempost.getCountryId()) == Integer.parseInt(CountryId)) {
                            et_country.setText(itempost.getCountryName());
                            break; //breaking because its one to one map
                        }
                    }

                    // State and city lists are fetched only when the profile has those ids; their
                    // handlers fill in the names and the address line.
                    if (StateId.equalsIgnoreCase("null")) {
                        et_state.setText("");
                    } else {
                        new GetStateListAsync().execute(CountryId);
                    }


                    if (CityId.equalsIgnoreCase("null")) {
                        et_city.setText("");
                    } else {
                        new GetCityListAsync().execute(StateId);
                    }

                    if (Address.equalsIgnoreCase("null")) {
                        et_address.setText("");
                    } else {
                        et_address.setText(Address);
                    }

                    if (ZipCode.equalsIgnoreCase("null")) {
                        et_zip.setText("");
                    } else {
                        et_zip.setText(ZipCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
            }
        }
    }


    /**
     * Builds the update body from the snapshot fields and posts it with the saved token. A success
     * reloads the profile and returns to view mode; a failure shows the server's message or a
     * generic retry toast.
     */
    class UpdateUserProfile extends AsyncTask<String, String, String> {
        String response, url, token;
        ProgressDialog dialog;
        private JSONStringer json;
        JSONObject jsonObject;
        private String data;
        private BufferedReader in;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewUserProfileScreen.this);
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

        protected String doInBackground(String... args) {
            try {

                token = Preferences.getREAL_TOKEN(NewUserProfileScreen.this);
                url = "https://api.careportal.example/api/UserProfile/UpdateProfile";

                JSONObject json = new JSONObject();
                // The arguments overwrite the loaded names, so a later number change falls back to
                // the names sent here.
                StrFname = args[0];
                StrLname = args[1];
                // Each optional value is put as null when it is null, empty or the text "null". In
                // org.json, put with a null value removes the key, so such fields are left out of
                // the body.
                if (radiovalue != null && !radiovalue.equalsIgnoreCase("null") && !radiovalue.isEmpty()) {
                    json.put("Gender", radiovalue);
                } else {
                    json.put("Gender", null);
                }

                if (StrLname != null && !StrLname.equalsIgnoreCase("null") && !StrLname.isEmpty()) {
                    json.put("LastName", StrLname);
                } else {
                    json.put("LastName", null);

                }
                if (StrFname != null) {
                    // Inside the non-null guard this reduces to two tests: the text "null", or an
                    // empty string.
                    if (StrFname != null && StrFname.equalsIgnoreCase("null") || StrFname.equalsIgnoreCase("") || StrFname.isEmpty()) {
                        json.put("FirstName", null);


                    } else {
                        json.put("FirstName", StrFname);

                    }
                } else {
                    json.put("FirstName", null);

                }

                if (StrTagDob != null && !StrTagDob.equalsIgnoreCase("null") && !StrTagDob.isEmpty()) {
                    json.put("Dob", StrTagDob);

                } else {
                    json.put("Dob", null);

                }
                if (StrEmail != null && !StrEmail.equalsIgnoreCase("null") && !StrEmail.isEmpty()) {
                    json.put("Email", StrEmail);

                } else {
                    json.put("Email", null);

                }

                if (StrAadhaar != null && !StrAadhaar.equalsIgnoreCase("null") && !StrAadhaar.isEmpty()) {
                    json.put("Aadhaar", StrAadhaar);

                } else {
                    json.put("Aadhaar", null);

                }

                if (finalstateId != null && !finalstateId.equalsIgnoreCase("null")&& !finalstateId.isEmpty()) {
                    json.put("StateId", finalstateId);

                } else {
                    json.put("StateId", null);

                }
                if (finalcityId != null && !finalcityId.equalsIgnoreCase("null")&& !finalcityId.isEmpty()) {
                    json.put("CityId", finalcityId);
                } else {
                    json.put("CityId", null);

                }
                if (Straddress != null && !Straddress.equalsIgnoreCase("null") && !Straddress.isEmpty()) {
                    json.put("AddressLine1", Straddress);

                } else {
                    json.put("AddressLine1", null);

                }
                if (StrLoc != null && !StrLoc.equalsIgnoreCase("null") && !StrLoc.isEmpty()) {
                    json.put("Locality", StrLoc);
                } else {
                    json.put("Locality", null);

                }
                if (StrZip != null && !StrZip.equalsIgnoreCase("null") && !StrZip.isEmpty()) {
                    json.put("ZipCode", StrZip);
                } else {
                    json.put("ZipCode", null);

                }

                // phone number verified through Firebase after a number change
                JSONObject jSONObject = new JSONObject();
                // The Firebase phone data go in as a nested object only after the verification
                // screen has returned them. FirebaseIdToken is not cleared here, so later saves
                // from this activity send it again.
                if (FirebaseIdToken != null) {
                    jSONObject.put(ServiceConstants.KEY_FirebaseIdToken, FirebaseIdToken);
                    jSONObject.put(ServiceConstants.KEY_PhoneNumber, PhoneNumber);
                    jSONObject.put(ServiceConstants.KEY_PhoneCode, PhoneCode);
                    json.put("FirebasePhoneNumber", jSONObject);
                }
                response = ServiceProcessor.postLoginRegisterService(NewUserProfileScreen.this, json, url, token);
                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A null reply means the request threw in the background, so only a generic retry
            // message is shown.
            if (response == null) {
                Toast.makeText(NewUserProfileScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        NewMyApplication.getInstance().trackException(e);
                        e.printStackTrace();
                    }

                    // A status other than 200 with a Message key shows that message. A 200, or a
                    // non-200 reply without Message, is treated as success.
                    if (CommenUtil.responseCode != 200 && jsonObject.has("Message")) {

                        if (jsonObject.has("Message")) {
                            Toast.makeText(NewUserProfileScreen.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(NewUserProfileScreen.this, "Profile updated successfully.", Toast.LENGTH_SHORT).show();
                        // The reload refreshes both panels from the server. Editflag true plus
                        // invalidateOptionsMenu brings the edit item back.
                        new GetProfileData().execute();

                        skip_lay_Login.setVisibility(View.GONE);
                        ll_non_editable.setVisibility(View.VISIBLE);
                        ll_editable.setVisibility(View.GONE);

                        Editflag = true;
                        invalidateOptionsMenu();
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Asks the server to resend the verification email. The reply's Message, if present, is shown
     * as a toast whatever the status code.
     */
    private class EmailVerfication extends AsyncTask<String, Void, String> {

        String response, url, token;
        private ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewUserProfileScreen.this);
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

        protected String doInBackground(String... args) {
            try {

                token = Preferences.getREAL_TOKEN(NewUserProfileScreen.this);


                url = "https://api.careportal.example/api/UserDetail/ReSendVerificationEmail";
                response = ServiceProcessor.getServiceWithHeaderToken(NewUserProfileScreen.this, url, token);
                return response;

            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (response == null) {
                Toast.makeText(NewUserProfileScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    if (CommenUtil.responseCode == 200) {
                        JSONObject jsonarr = new JSONObject(response);
                        if (jsonarr.has("Message")) {
                            String str = jsonarr.getString("Message");
                            Toast.makeText(NewUserProfileScreen.this,str, Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        JSONObject jsonarr = new JSONObject(response);
                        if (jsonarr.has("Message")) {
                            String str = jsonarr.getString("Message");
                            Toast.makeText(NewUserProfileScreen.this, str, Toast.LENGTH_SHORT).show();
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
     * Loads the states of the country id passed as the first argument. On the main thread it
     * rebuilds arr_state_name, preselects the state matching the loaded StateId, and makes the
     * state row open the picker.
     */
    private class GetStateListAsync extends AsyncTask<String, String, String> {
        String response, url, token;
        private ProgressDialog pDialog;
        private String[] statearray;
        private String data,DOB,Gender,str_country_name;
        private BufferedReader in;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NewUserProfileScreen.this);
            try {
                pDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (pDialog.getWindow() != null) {
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }
            pDialog.setContentView(R.layout.progress_item_center);
            pDialog.setCancelable(false);
        }

        protected String doInBackground(String... params) {

            try {
                token = Preferences.getREAL_TOKEN(NewUserProfileScreen.this);

                url = "https://api.careportal.example/api/StaticData/GetStateByCountry?countryId=" + params[0];

                response = ServiceProcessor.getServiceWithHeaderToken(NewUserProfileScreen.this, url, token);
                return response;

            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                arr_state_name = new ArrayList<NewStateBean>();

                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = new JSONArray(jsonObject.getString("Data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A row that fails to parse is skipped by itself; the other states are still
                    // added.
                    try {
                        statebn = new NewStateBean();

                        statebn.setStateName(jsonArray.getJSONObject(i).getString("Name"));
                        statebn.setStateId(jsonArray.getJSONObject(i).getString("Id"));
                        arr_state_name.add(statebn);

                    } catch (JSONException e) {
                        NewMyApplication.getInstance().trackException(e);
                    }
                }

                for (NewStateBean itempost : arr_state_name) {
                    // The "null" test comes first so parseInt is never given that text. The match
                    // uses the loaded StateId, not finalstateId, so after a new country is picked
                    // a state with the same id in the new list is shown in the field.
                    if (!StateId.equalsIgnoreCase("null") && Integer.parseInt(itempost.getStateId()) == Integer.parseInt(StateId)) {
                        et_state.setText(itempost.getStateName());
                        finalstateName=itempost.getStateName();
                        // Rebuilds the address line with the state name and any city name already
                        // known, because the city and state tasks can finish in either order.
                        txt_address.setText(Address + "," + (finalcityName == null ? "" : finalcityName) + "," + finalstateName + "\n" + ZipCode);

                        break; //breaking because its one to one map
                    }
                }

                // A tap with an empty list shows a toast instead of an empty dialog.
                ll_et_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (arr_state_name.size() > 0) {
                            showDilogs("state");
                        } else {
                            Toast.makeText(NewUserProfileScreen.this, "No state available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);

            }

        }
    }

    /**
     * Loads the cities of the state id passed as the first argument, rebuilds arr_city_name and
     * preselects the loaded CityId. Both the city row and the city field then open the picker.
     */
    private class GetCityListAsync extends AsyncTask<String, String, String> {
        String response, url, token;



        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NewUserProfileScreen.this);
            try {
                pDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (pDialog.getWindow() != null) {
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }
            pDialog.setContentView(R.layout.progress_item_center);
            pDialog.setCancelable(false);
        }

        protected String doInBackground(String... params) {

            try {
                token = Preferences.getREAL_TOKEN(NewUserProfileScreen.this);
                url = "https://api.careportal.example/api/StaticData/GetCityByState?stateId=" + params[0];
                response = ServiceProcessor.getServiceWithHeaderToken(NewUserProfileScreen.this, url, token);
                return response;

            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {

                arr_city_name = new ArrayList<NewCityBean>();

                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = new JSONArray(jsonObject.getString("Data"));

                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        citybn = new NewCityBean();
                        citybn.setCityName(jsonArray.getJSONObject(i).getString("Name"));
                        citybn.setCityId(jsonArray.getJSONObject(i).getString("Id"));
                        arr_city_name.add(citybn);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                for (NewCityBean itempost : arr_city_name) {
                    if (!CityId.equalsIgnoreCase("null") && Integer.parseInt(itempost.getCityId()) == Integer.parseInt(CityId)) {
                        et_city.setText(itempost.getCityName());
                        finalcityName=itempost.getCityName();
                        // Mirrors the state handler: puts the city name into the address line
                        // along with any state name already loaded.
                        txt_address.setText(Address + "," + finalcityName + "," + (finalstateName == null ? "" : finalstateName) + "\n" + ZipCode);

                        break; //breaking because its one to one map
                    }
                }


                ll_et_city.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (arr_city_name.size() > 0) {
                            showDilogs("city");
                        } else {
                            Toast.makeText(NewUserProfileScreen.this, "No city available", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                et_city.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (arr_city_name.size() > 0) {
                            showDilogs("city");
                        } else {
                            Toast.makeText(NewUserProfileScreen.this, "No city available", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
            }
        }
    }

    /**
     * Loads the country list. GetProfileData needs it to turn the saved country id into a name.
     * The country field opens the picker only after this reply, and with an empty list a tap does
     * nothing.
     */
    private class GetCountryAsync extends AsyncTask<String, String, String> {
        String response, url, token;
        private ProgressDialog pDialog;
        private String[] statearray;
        private String data, DOB, Gender,str_country_name;
        private BufferedReader in;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NewUserProfileScreen.this);
            try {
                pDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (pDialog.getWindow() != null) {
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }
            pDialog.setContentView(R.layout.progress_item_center);
            pDialog.setCancelable(false);

        }

        protected String doInBackground(String... params) {

            try {
                token = Preferences.getREAL_TOKEN(NewUserProfileScreen.this);

                url = "https://api.careportal.example/api/StaticData/GetCountries";

                response = ServiceProcessor.getServiceWithHeaderToken(NewUserProfileScreen.this, url,token);
                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                arr_country = new ArrayList<NewCountryBean>();

                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = new JSONArray(jsonObject.getString("Data"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        countrybn = new NewCountryBean();

                        countrybn.setCountryName(jsonArray.getJSONObject(i).getString("Name"));
                        countrybn.setCountryId(jsonArray.getJSONObject(i).getString("Id"));
                        arr_country.add(countrybn);

                    } catch (JSONException e) {
                        NewMyApplication.getInstance().trackException(e);

                    }
                }

                et_country.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(arr_country.size()>0) {
                            showDilogs("country");
                        }
                    }
                });
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);

            }

        }
    }


    /**
     * Loads the localities of the city id passed as the first argument. It only rebuilds
     * arr_locality and wires the row and the field to the picker; unlike the state and city lists,
     * no entry is preselected.
     */
    private class GetLocalityAsync extends AsyncTask<String, String, String> {
        String response, url, token;
        private ProgressDialog pDialog;
        private String[] statearray;

        private String data, DOB, Gender,str_country_name;
        private BufferedReader in;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NewUserProfileScreen.this);
            try {
                pDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (pDialog.getWindow() != null) {
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }
            pDialog.setContentView(R.layout.progress_item_center);
            pDialog.setCancelable(false);
        }

        protected String doInBackground(String... params) {

            try {
                token = Preferences.getREAL_TOKEN(NewUserProfileScreen.this);
                url = "https://api.careportal.example/api/StaticData/GetLocalityByCity?cityId=" + params[0];
                response = ServiceProcessor.getServiceWithHeaderToken(NewUserProfileScreen.this, url,token);
                return response;

            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                arr_locality = new ArrayList<NewLocalityBean>();

                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = new JSONArray(jsonObject.getString("Data"));

                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        localitybn = new NewLocalityBean();
                        localitybn.setLocalityName(jsonArray.getJSONObject(i).getString("Name"));
                        localitybn.setLocalityId(jsonArray.getJSONObject(i).getString("Id"));
                        arr_locality.add(localitybn);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ll_et_locality.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (arr_locality.size() > 0) {
                            showDilogs("locality");
                        } else {
                            Toast.makeText(NewUserProfileScreen.this, "No locality available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                et_locality.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (arr_locality.size() > 0) {
                            showDilogs("locality");
                        } else {
                            Toast.makeText(NewUserProfileScreen.this, "No locality available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);

            }

        }
    }


    /**
     * A RESULT_OK carrying the activityResult request code stores the verified phone data and
     * sends them at once. A cancel carrying a Message extra is mapped to a toast; a cancel without
     * data shows nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case (activityResult):
                    FirebaseIdToken = data.getStringExtra("FirebaseIdToken");
                    PhoneNumber = data.getStringExtra("PhoneNumber");
                    PhoneCode = data.getStringExtra("PhoneCode");
                    // The new number goes out at once through the regular update request. The name
                    // arguments are StrFirstname and StrLastname as last set by the save button.
                    // If save was never pressed, the names loaded with the profile are sent.
                    MobileNumberChangedThroughDigits();
                    break;

                default:
            }

        } else if (resultCode == RESULT_CANCELED) {
            if (data != null) {
                try {

                    String strRes = data.getStringExtra("Message");
                    // A missing Message extra makes this call throw; the NullPointerException is
                    // caught below and no toast appears.
                    if (strRes.equalsIgnoreCase("Invalid")) {
                        Toast.makeText(NewUserProfileScreen.this, "Please enter a valid number", Toast.LENGTH_SHORT).show();
                    } else if (strRes.equalsIgnoreCase("TooManyRequest")) {
                        Toast.makeText(NewUserProfileScreen.this, "Please Try After Some Time", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NewUserProfileScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
