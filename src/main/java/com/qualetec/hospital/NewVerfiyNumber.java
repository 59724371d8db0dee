/*
 * Collects a phone number and calling code, checks it with libphonenumber against the selected
 * region, and opens NewOtpVerefingScreen for a result that it then passes back to its own caller.
 * onCreate reads the "SelectedMode" extra into verfyType, loads fonts and calls initUI, which
 * wires the country picker, a text watcher that arms the verify button, and the verify click
 * handler. That handler hides the keyboard, checks connectivity, then parses, validates and
 * length-checks the number before starting the OTP screen with request code activtyResult. The
 * picker dialog reports back through onClickCountryCode, which keeps the displayed code and the
 * parsing region in step. In "HomeScreen" mode, Firebase sessions are ended on every resume,
 * before the OTP screen opens, and when it comes back cancelled.
 */
package com.qualetec.hospital;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Ralbebex.CountryListGetCountryCode;
import com.adapter.countAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.cylanor.CountryListDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.qualetec.R;

import java.util.ArrayList;

/**
 * Implements CountryListGetCountryCode so the CountryListDialog, built with this activity as its
 * listener, can deliver the picked calling code to onClickCountryCode.
 */
public class NewVerfiyNumber extends AppCompatActivity implements CountryListGetCountryCode{
    protected EditText evMobile;
    protected TextView btvVerify;
    RelativeLayout relMain;
    ConnectionDetector cn;
    Typeface typefaceRegular,typefacLighte,typefacBold;
    /**
     * Holds the "SelectedMode" extra, or null when it is absent; "HomeScreen" switches on the
     * sign-out steps, and the value is forwarded to the OTP screen and returned to the caller as
     * "SelectedMode".
     */
    String verfyType;
    PhoneNumberUtil phoneUtil;
    ArrayList<countryBean> data;
    protected String mLastEnteredPhone;
    protected countAdapter mAdapter;

    /**
     * Default calling code, paired with the default region "in" below until onClickCountryCode
     * replaces both.
     */
    String CountryCode = "91";
    boolean ListFlag = false;
    /**
     * Region used as the parsing hint, kept in any case because it is upper-cased at parse time.
     */
    String CountryShoetName = "in";
    Intent intent;
    String PhoneEdit;
    TextView tvPhoneCode;
    ImageView imgvClose;
    String mobilenumber;
    String MobileNumber;
    String countrCode;


    @Override
    protected void onResume() {
        super.onResume();

        // Null check first, because the extra may be missing; each return to the foreground in
        // this mode drops any signed-in Firebase user.
        if(verfyType!=null&&verfyType.equalsIgnoreCase("HomeScreen")){
            FirebaseAuth.getInstance().signOut();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobileverificationscreen);
        try{
            // getStringExtra returns null when the extra is absent, so verfyType may stay null;
            // later checks use null-safe forms.
            verfyType = getIntent().getStringExtra("SelectedMode");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        typefaceRegular = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(),"Roboto-Bold.ttf");
        cn = new ConnectionDetector(NewVerfiyNumber.this);
        phoneUtil = PhoneNumberUtil.getInstance();
        // Must run after the typefaces are loaded, since initUI applies typefaceRegular to its
        // views.
        initUI();
    }

    protected void initUI()  {
        imgvClose=(ImageView) findViewById(R.id.imgvClose);
        imgvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //evMobile
        evMobile = (EditText)findViewById(R.id.evMobile);
        evMobile.setTypeface(typefaceRegular);
        //mainrl_login
        relMain = (RelativeLayout) findViewById(R.id.mainrl_login);
        //tvPhoneCode
        tvPhoneCode = (TextView)findViewById(R.id.tvPhoneCode);
        tvPhoneCode .setTypeface(typefaceRegular);
        //btvVerify
        btvVerify = (TextView) findViewById(R.id.btvVerify);
        btvVerify.setTypeface(typefaceRegular);
        // The button starts greyed and disabled; only the text watcher below enables it.
        btvVerify.setBackground(ContextCompat.getDrawable(NewVerfiyNumber.this,R.drawable.button_transparent));
        btvVerify.setTextColor(ContextCompat.getColor(NewVerfiyNumber.this,R.color.greyExpired));
        btvVerify.setEnabled(false);

        data= new ArrayList<>();
        tvPhoneCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryDialog();
            }
        });

        // The prefill runs before the watcher is attached at 122, so setting this text does not
        // pass through the watcher's enable logic.
        if (CommenUtil.UserMobileNumber != null) {
            evMobile.setText(CommenUtil.UserMobileNumber);
        }
        if (CommenUtil.UsercountryCode != null) {
            // The stored code is shown as-is, and this displayed text is what the verify handler
            // sends as "PhoneCode".
            tvPhoneCode.setText( CommenUtil.UsercountryCode);
            CountryCode = CommenUtil.UsercountryCode;
        }

        PhoneEdit = evMobile.getText().toString().trim();
        evMobile.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptiness is tested here: any non-empty text, even one character, enables
                // the button, and real validation waits for the click.
                if(s.toString().equalsIgnoreCase("")){
                    evMobile .setBackground(ContextCompat.getDrawable(NewVerfiyNumber.this,R.drawable.greyline));
                    evMobile.setTextColor(ContextCompat.getColor(NewVerfiyNumber.this,R.color.white));
                    btvVerify.setBackground(ContextCompat.getDrawable(NewVerfiyNumber.this,R.drawable.button_transparent));
                    btvVerify.setTextColor(ContextCompat.getColor(NewVerfiyNumber.this,R.color.greyExpired));
                    btvVerify.setEnabled(false);
                }else{
                    evMobile .setBackground(ContextCompat.getDrawable(NewVerfiyNumber.this,R.drawable.edittextotp));
                    evMobile.setTextColor(ContextCompat.getColor(NewVerfiyNumber.this,R.color.white));
                    btvVerify.setBackground(ContextCompat.getDrawable(NewVerfiyNumber.this,R.drawable.button_transparent));
                    btvVerify.setTextColor(ContextCompat.getColor(NewVerfiyNumber.this,R.color.white));
                    btvVerify.setEnabled(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btvVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Keyboard hiding is best-effort; any exception is logged and the click
                    // handling goes on.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Without a connection nothing is parsed; only the "No Internet Connection"
                // snackbar appears.
                if(cn.isConnectingToInternet())
                {
                    if(evMobile.getText().toString().length()>0) {

                        try {
                            // The region is CountryShoetName upper-cased, "in" -> "IN".
                            // onClickCountryCode sets it from the picked code as well as changing
                            // the displayed code.
                            phoneNumber = phoneUtil.parse(evMobile.getText().toString().trim(), CountryShoetName.toUpperCase());
                        } catch (NumberParseException e) {
                            // Clearing the shared field on a parse failure makes the null check
                            // below reject the input, rather than reusing an earlier parse.
                            phoneNumber = null;
                            e.printStackTrace();
                        }

                        // Three gates in turn: parse success, isValidNumber for the region, and
                        // raw text length from 7 to 15; each failure shows the same "valid number"
                        // snackbar.
                        if(phoneNumber != null) {
                            if(phoneUtil.isValidNumber(phoneNumber)){
                                try {
                                    Phonenumber.PhoneNumber numberProto = phoneUtil.parse(evMobile.getText().toString().trim(), CountryShoetName.toUpperCase());
                                    String phone1 = phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
                                } catch (NumberParseException e) {
                                    System.err.println("NumberParseException was thrown: " + e.toString());
                                }
                                // Length counts the raw field text, separators included; for
                                // example "98765 43210" is 11 characters and passes.
                                if(evMobile.getText().toString().length()>=7 && evMobile.getText().toString().length()<16) {
                                    // This local reads the displayed code, so after a picker
                                    // selection it carries a leading "+", e.g. "+44", rather than
                                    // the field value "44".
                                    String CountryCode = tvPhoneCode.getText().toString().trim();
                                    mobilenumber = evMobile.getText().toString().trim();

                                    // All three branches start the same intent; the HomeScreen
                                    // branch with a current user signs that user out first.
                                    if("HomeScreen".equalsIgnoreCase(verfyType)){
                                        if(FirebaseAuth.getInstance().getCurrentUser()!=null){
                                            FirebaseAuth.getInstance().signOut();
                                            startActivityForResult(new Intent(NewVerfiyNumber.this, NewOtpVerefingScreen.class)
                                                    .putExtra("PhoneNumber", mobilenumber)
                                                    .putExtra("verfyType",verfyType)
                                                    .putExtra("PhoneCode",CountryCode), activtyResult);
                                        }else {
                                            startActivityForResult(new Intent(NewVerfiyNumber.this, NewOtpVerefingScreen.class)
                                                    .putExtra("PhoneNumber", mobilenumber)
                                                    .putExtra("verfyType",verfyType)
                                                    .putExtra("PhoneCode",CountryCode), activtyResult);
                                        }
                                    }else {
                                        startActivityForResult(new Intent(NewVerfiyNumber.this, NewOtpVerefingScreen.class)
                                                .putExtra("PhoneNumber", mobilenumber)
                                                .putExtra("verfyType",verfyType)
                                                .putExtra("PhoneCode",CountryCode), activtyResult);
                                    }

                                }else {
                                    Snackbar.make(relMain, "Please enter a valid number", Snackbar.LENGTH_LONG).show();
                                }
                            }else {
                                Snackbar.make(relMain, "Please enter a valid number", Snackbar.LENGTH_LONG).show();
                            }
                        }else {
                            Snackbar.make(relMain, "Please enter a valid number", Snackbar.LENGTH_LONG).show();
                        }

                    }else {
                        Snackbar.make(relMain, "Please enter a valid number", Snackbar.LENGTH_LONG).show();
                    }
                }else {
                    showSnackBar();
                }
            }
        });
    }


    /**
     * Shared between clicks; holds the result of the most recent parse.
     */
    Phonenumber.PhoneNumber phoneNumber = null;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    final int activtyResult = 771;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 771 and non-null data is forwarded: the token, number
        // and code are copied, with SelectedMode added, into this activity's own result before it
        // finishes.
        if(resultCode == RESULT_OK){
            if(requestCode == activtyResult) {
                if(data!=null) {
                    try {
                        String FirebaseIdToken = data.getStringExtra("FirebaseIdToken");
                        String PhoneNumber = data.getStringExtra("PhoneNumber");
                        String PhoneCode = data.getStringExtra("PhoneCode");

                        Intent intent = new Intent();
                        intent.putExtra("SelectedMode", verfyType);
                        intent.putExtra("FirebaseIdToken", FirebaseIdToken);
                        intent.putExtra("PhoneNumber", PhoneNumber);
                        intent.putExtra("PhoneCode", PhoneCode);
                        setResult(RESULT_OK, intent);
                        finish();

                    }catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }else if(resultCode == 0){
            if("HomeScreen".equalsIgnoreCase(verfyType)){
                signOutFireBaseAuth();
            }
            if(data!=null) {
                try {
                    String Message = data.getStringExtra("Message");
                    // A missing "Message" extra makes Message null, and the resulting
                    // NullPointerException is caught, so no snackbar shows.
                    if(Message.equalsIgnoreCase("Invalid")){
                        Snackbar.make(relMain, "Please enter a valid number", Snackbar.LENGTH_LONG).show();
                    }else if(Message.equalsIgnoreCase("TooManyRequest")){
                        Snackbar.make(relMain, "Please Try After Some Time", Snackbar.LENGTH_LONG).show();
                    }else {
                        Snackbar.make(relMain, getResources().getString(R.string.Try_Some_Time), Snackbar.LENGTH_SHORT).show();
                    }
                }catch (NullPointerException ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    private void signOutFireBaseAuth() {
        if(FirebaseAuth.getInstance().getCurrentUser()!=null){
            FirebaseAuth.getInstance().signOut();
        }else {
            FirebaseAuth.getInstance().signOut();
        }
    }

    private void countryDialog() {
        // The activity serves both as the dialog's context and as its country-code listener.
        CountryListDialog CountryListDialog = new CountryListDialog(NewVerfiyNumber.this, NewVerfiyNumber.this);
        CountryListDialog.show();
    }

    private void showSnackBar() {
        Snackbar.make(relMain, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onClickCountryCode(String code) {
        CountryCode = code;
        // The code is trimmed and read as an integer, so non-numeric text throws
        // NumberFormatException; for example "44" gives region "GB" and the label "+44", and a
        // code libphonenumber does not know gives "ZZ".
        CountryShoetName = phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(code.trim()));
        code = "+" + code ;
        tvPhoneCode.setText(code);
    }
    @Override
    public void onBackPressed() {
        // No result is set on this path, so the caller receives RESULT_CANCELED.
        super.onBackPressed();
        finish();
    }




}
