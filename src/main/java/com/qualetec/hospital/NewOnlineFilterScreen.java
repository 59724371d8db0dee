/*
 * Runs a filter screen where the user sets an only-online toggle, one of four fee choices, any of
 * the MediumPhone, MediumVideo and MediumChat tools, one gender, and any days and hour slots. On
 * Apply it copies those picks into static fields of CommenUtil. Sections are shown only for field
 * names listed in the intent extra, and an earlier filter is restored from CommenUtil when
 * CommenUtil.isChecked is set. Each tap in onClick flips a flag and its view's colour or drawable,
 * then calls checkFilter, which restyles Clear All and Apply and keeps CommenUtil.isChecked in
 * step. Leaving without an applied filter goes through clearAllFilter, which wipes the CommenUtil
 * values, and CommenUtil.isClearAllTrue marks a pending Clear All so an empty selection can still
 * be applied through newAllClear.
 */
package com.qualetec.hospital;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.CommenUtil;
import com.bean.FilterFiledRequiredBean;
import com.qualetec.R;

import java.util.ArrayList;

/**
 * Handles every clickable view itself: init registers this activity as the listener, and onClick
 * dispatches on the view id. Each selection lives twice, in a boolean field and in the colour or
 * drawable of its view, and every handler below changes both together so they stay in step.
 */
public class NewOnlineFilterScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Launching intent, kept only so the field list can be read from it in onCreate.
     */
    Intent inte;
    /**
     * Field names that decide which optional sections init makes visible; it stays null when the
     * extra is missing or reading it throws, and then all four optional sections stay hidden.
     */
    ArrayList<FilterFiledRequiredBean> filterFielReuired;
    TextView tvheaderName, tvCleareAll, tvShowOnly, tvOnlineOfline, tvConsultationFee, tvConsultationGender, tvConsultatiomMedium,
            tvConsultationDay, tvOneToTwoHundrade, tvTwoToFiveHundrade, tvMoreThanFiveHundrade, tvMonday, tvFree, tvTusday, tvWed, tvThu, tvlFri, tvSat, tvSun, tvBeforeTwelve, tvAfterTwelve,
            tvAfterEight, tvAfterFour, tvGenderMale, tvGenderFemail, tvFilter, tvConsultationHours;
    /**
     * toggelonOff shows the newon or newoff drawable to mirror onlineOrAll, and the three medium
     * images switch between a grey and a blue drawable to mirror their flags.
     */
    ImageView imgvHeaderBack, toggelonOff, imgvMediumPhone, imgvMediumVideo, imgvMediumChat;

    /**
     * The day and hour rows change their background to blue when selected and back to white when
     * cleared, while the fee rows only change the colour of their text.
     */
    RelativeLayout relToggel, relMain, relFree, relOneToTwoHundrade, relTwoToFiveHundrade, relMoreThanFiveHundrade, relMediumPhone, relMediumVideo, relMediumChat, relMonday, relTusday, relWed, relThu, relFri, relSat, relSun, relBeforeTwelve, relAfterTwelve, relAfterFour, relAfterEight;
    CardView crdvConsultationFee, crdvConsultationMedium;
    LinearLayout hrizvGender;
    /**
     * isButtonApply is true once Apply has gone through, or on entry when CommenUtil.isChecked was
     * already set; onBackPressed reads it to decide whether leaving keeps the CommenUtil values or
     * wipes them. The other flags hold one choice each and are all read together by checkFilter;
     * fee choices and the two gender choices are kept mutually exclusive by onClick, while tools,
     * days and hours may be combined.
     */
    boolean isButtonApply = false, onlineOrAll = false, MediumPhone = false, MediumVideo = false, MediumChat = false, Free = false, OneToTwoHundrade = false, TwoToFiveHundrade = false, MoreThanFiveHundrade = false, Monday = false, Tusday = false, Wed = false, Thu = false,
            Fri = false, Sat = false, Sun = false, BeforeTwelve = false, AfterTwelve = false, AfterFour = false, AfterEight = false, Male = false, Femail = false;
    /**
     * Loaded once in onCreate from the app's assets and applied to the labels in init, so they
     * must exist before init runs.
     */
    android.graphics.Typeface typefaceRegular, typefacLighte, typefacBold;
    /**
     * Checked before screen tracking in onResume and before Clear All and Apply act; with no
     * connection those actions only show a toast.
     */
    ConnectionDetector cn;



    /**
     * Reads the field list, loads the fonts, seeds isButtonApply from the shared
     * CommenUtil.isChecked flag and then builds the view state through init. The order matters
     * because init uses the typefaces and filterFielReuired.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newfilterscreen);

        // A failure while reading the parcelable list is reported through trackException and the
        // screen still opens, just with the optional sections hidden.
        try {
            inte = getIntent();
            if (inte != null) {
                filterFielReuired = inte.getParcelableArrayListExtra("filterFielReuired");
            }
        } catch (Exception e) {
            NewMyApplication.getInstance().trackException(e);
        }
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        // Opening the screen with a filter already applied counts as applied, so backing out
        // straight away takes the keep branch in onBackPressed instead of clearing.
        isButtonApply = CommenUtil.isChecked;
        cn = new ConnectionDetector(this);

        init();

    }

    /**
     * Looks up every view, applies fonts, registers the click listener, restores an earlier filter
     * when CommenUtil.isChecked is set and finally shows only the sections the field list asks
     * for.
     */
    public void init() {
        tvConsultationHours = (TextView) findViewById(R.id.tvConsultationHours);
        if (tvConsultationHours != null) {
            tvConsultationHours.setTypeface(typefacBold);
        }
        relToggel = (RelativeLayout) findViewById(R.id.relToggel);
        crdvConsultationFee = (CardView) findViewById(R.id.crdvConsultationFee);
        crdvConsultationMedium = (CardView) findViewById(R.id.crdvConsultationMedium);
        hrizvGender = (LinearLayout) findViewById(R.id.hrizvGender);
        toggelonOff = (ImageView) findViewById(R.id.toggelonOff);
        // The online toggle always starts in the off drawable; checkifPreviousFilter switches it
        // to on only when CommenUtil.isOnline holds.
        toggelonOff.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newoff));

        imgvHeaderBack = (ImageView) findViewById(R.id.imgvHeaderBack);
        tvheaderName = (TextView) findViewById(R.id.tvheaderName);
        tvCleareAll = (TextView) findViewById(R.id.tvCleareAll);
        tvShowOnly = (TextView) findViewById(R.id.tvShowOnly);
        tvOnlineOfline = (TextView) findViewById(R.id.tvOnlineOfline);
        tvConsultationFee = (TextView) findViewById(R.id.tvConsultationFee);
        tvConsultationGender = (TextView) findViewById(R.id.tvConsultationGender);
        tvConsultatiomMedium = (TextView) findViewById(R.id.tvConsultatiomMedium);
        tvConsultationDay = (TextView) findViewById(R.id.tvConsultationDay);
        tvOneToTwoHundrade = (TextView) findViewById(R.id.tvOneToTwoHundrade);
        tvTwoToFiveHundrade = (TextView) findViewById(R.id.tvTwoToFiveHundrade);
        tvMoreThanFiveHundrade = (TextView) findViewById(R.id.tvMoreThanFiveHundrade);
        tvMonday = (TextView) findViewById(R.id.tvMonday);
        tvTusday = (TextView) findViewById(R.id.tvTusday);
        tvFree = (TextView) findViewById(R.id.tvFree);
        tvWed = (TextView) findViewById(R.id.tvWed);
        tvThu = (TextView) findViewById(R.id.tvThu);
        tvlFri = (TextView) findViewById(R.id.tvlFri);
        tvSat = (TextView) findViewById(R.id.tvSat);
        tvMonday.setTypeface(typefaceRegular);
        tvTusday.setTypeface(typefaceRegular);
        tvSun = (TextView) findViewById(R.id.tvSun);
        tvBeforeTwelve = (TextView) findViewById(R.id.tvBeforeTwelve);
        tvAfterTwelve = (TextView) findViewById(R.id.tvAfterTwelve);
        tvAfterEight = (TextView) findViewById(R.id.tvAfterEight);
        tvAfterFour = (TextView) findViewById(R.id.tvAfterFour);
        tvGenderMale = (TextView) findViewById(R.id.tvGenderMale);
        tvGenderFemail = (TextView) findViewById(R.id.tvGenderFemail);
        tvFilter = (TextView) findViewById(R.id.tvFilter);

        // Each time the screen is built the pending Clear All mark is dropped, so a Clear All left
        // from an earlier visit cannot change how Apply behaves now.
        CommenUtil.isClearAllTrue = false;
        // A missing view throws here and the catch only prints it, so every setTypeface call after
        // the failing one in this block is skipped while the screen keeps opening.
        try {
            tvheaderName.setTypeface(typefaceRegular);
            tvCleareAll.setTypeface(typefaceRegular);
            tvShowOnly.setTypeface(typefacBold);
            tvOnlineOfline.setTypeface(typefacBold);
            tvConsultationFee.setTypeface(typefacBold);
            tvConsultationGender.setTypeface(typefacBold);
            tvConsultatiomMedium.setTypeface(typefacBold);
            tvConsultationDay.setTypeface(typefacBold);
            tvFree.setTypeface(typefaceRegular);
            tvOneToTwoHundrade.setTypeface(typefaceRegular);
            tvTwoToFiveHundrade.setTypeface(typefaceRegular);
            tvMoreThanFiveHundrade.setTypeface(typefaceRegular);
            tvWed.setTypeface(typefaceRegular);
            tvThu.setTypeface(typefaceRegular);
            tvlFri.setTypeface(typefaceRegular);
            tvSat.setTypeface(typefaceRegular);
            tvSun.setTypeface(typefaceRegular);
            tvBeforeTwelve.setTypeface(typefaceRegular);
            tvAfterTwelve.setTypeface(typefaceRegular);
            tvAfterFour.setTypeface(typefaceRegular);
            tvAfterEight.setTypeface(typefaceRegular);
            tvGenderMale.setTypeface(typefaceRegular);
            tvGenderFemail.setTypeface(typefaceRegular);
            tvFilter.setTypeface(typefacBold);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        relMain = (RelativeLayout) findViewById(R.id.relMain);
        relFree = (RelativeLayout) findViewById(R.id.relFree);
        relOneToTwoHundrade = (RelativeLayout) findViewById(R.id.relOneToTwoHundrade);
        relTwoToFiveHundrade = (RelativeLayout) findViewById(R.id.relTwoToFiveHundrade);
        relMoreThanFiveHundrade = (RelativeLayout) findViewById(R.id.relMoreThanFiveHundrade);
        imgvMediumPhone = (ImageView) findViewById(R.id.imgvMediumPhone);
        relMediumPhone = (RelativeLayout) findViewById(R.id.relMediumPhone);
        imgvMediumVideo = (ImageView) findViewById(R.id.imgvMediumVideo);
        relMediumVideo = (RelativeLayout) findViewById(R.id.relMediumVideo);
        imgvMediumChat = (ImageView) findViewById(R.id.imgvMediumChat);
        relMediumChat = (RelativeLayout) findViewById(R.id.relMediumChat);
        relMonday = (RelativeLayout) findViewById(R.id.relMonday);
        relTusday = (RelativeLayout) findViewById(R.id.relTusday);
        relWed = (RelativeLayout) findViewById(R.id.relWed);
        relThu = (RelativeLayout) findViewById(R.id.relThu);
        relFri = (RelativeLayout) findViewById(R.id.relFri);
        relSat = (RelativeLayout) findViewById(R.id.relSat);
        relSun = (RelativeLayout) findViewById(R.id.relSun);
        relBeforeTwelve = (RelativeLayout) findViewById(R.id.relBeforeTwelve);
        relAfterTwelve = (RelativeLayout) findViewById(R.id.relAfterTwelve);
        relAfterFour = (RelativeLayout) findViewById(R.id.relAfterFour);
        relAfterEight = (RelativeLayout) findViewById(R.id.relAfterEight);
        // Listeners go on the rows rather than the inner text views for fee, medium, day and hour,
        // so onClick switches on the row ids; gender and Apply use the text views directly.
        tvCleareAll.setOnClickListener(this);
        relMediumPhone.setOnClickListener(this);
        relMediumVideo.setOnClickListener(this);
        relMoreThanFiveHundrade.setOnClickListener(this);
        relTwoToFiveHundrade.setOnClickListener(this);
        relOneToTwoHundrade.setOnClickListener(this);
        relFree.setOnClickListener(this);
        imgvHeaderBack.setOnClickListener(this);
        toggelonOff.setOnClickListener(this);

        // Must run after all the findViewById calls above, because it restyles those views and its
        // closing checkFilter touches tvCleareAll and tvFilter.
        if (CommenUtil.isChecked) {
            checkifPreviousFilter();
        }
        relAfterEight.setOnClickListener(this);
        relAfterFour.setOnClickListener(this);
        relAfterTwelve.setOnClickListener(this);
        relBeforeTwelve.setOnClickListener(this);
        relSun.setOnClickListener(this);
        relSat.setOnClickListener(this);
        relFri.setOnClickListener(this);
        relThu.setOnClickListener(this);
        relWed.setOnClickListener(this);
        relTusday.setOnClickListener(this);
        relMonday.setOnClickListener(this);
        relMediumChat.setOnClickListener(this);
        tvFilter.setOnClickListener(this);
        tvGenderMale.setOnClickListener(this);
        tvGenderFemail.setOnClickListener(this);
        // Hides all four optional sections first; the loop below then reveals only those named in
        // the field list. The day and hour choices are not touched here.
        hrizvGender.setVisibility(View.GONE);
        crdvConsultationMedium.setVisibility(View.GONE);
        crdvConsultationFee.setVisibility(View.GONE);
        relToggel.setVisibility(View.GONE);
        tvShowOnly.setVisibility(View.GONE);
        tvConsultationFee.setVisibility(View.GONE);
        tvConsultatiomMedium.setVisibility(View.GONE);
        tvConsultationGender.setVisibility(View.GONE);
        // Field names are compared without regard to case, and a name may appear more than once
        // with no extra effect. For example, a list holding only "Gender" and "onlyonline" shows
        // the gender row and the online toggle, and leaves fee and medium hidden.
        if (filterFielReuired != null && !filterFielReuired.isEmpty()) {
            for (FilterFiledRequiredBean b : filterFielReuired) {
                if (b.getFieldParam().equalsIgnoreCase("Gender")) {
                    tvConsultationGender.setVisibility(View.VISIBLE);
                    hrizvGender.setVisibility(View.VISIBLE);
                }
                if (b.getFieldParam().equalsIgnoreCase("HasTools")) {
                    tvConsultatiomMedium.setVisibility(View.VISIBLE);
                    crdvConsultationMedium.setVisibility(View.VISIBLE);
                }
                if (b.getFieldParam().equalsIgnoreCase("OnwardCharge")) {
                    tvConsultationFee.setVisibility(View.VISIBLE);
                    crdvConsultationFee.setVisibility(View.VISIBLE);
                }
                if (b.getFieldParam().equalsIgnoreCase("OnlyOnline")) {
                    relToggel.setVisibility(View.VISIBLE);
                    tvShowOnly.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Reports the screen view only when a connection is available; offline the user sees a toast
     * and nothing is tracked. The super call comes last, after the check.
     */
    @Override
    protected void onResume() {
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewOnlineFilterScreen" + "  screen");
        } else
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();

        super.onResume();
    }

    /**
     * Decides what leaving means: with CommenUtil.isChecked and isButtonApply both set, the
     * applied filter is kept; in every other case clearAllFilter wipes the CommenUtil filter
     * values and the on-screen choices before the activity finishes.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        if (CommenUtil.isChecked && isButtonApply) {
            finish();
        } else {
            clearAllFilter();
            finish();
        }
    }


    /**
     * Each branch either toggles one choice or acts on the whole filter. Every toggle ends in
     * checkFilter, so Clear All visibility, the Apply style and CommenUtil.isChecked follow each
     * tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without an applied filter the choices are cleared first; onBackPressed then runs its
            // own test on the same two flags.
            case R.id.imgvHeaderBack:
                if (CommenUtil.isChecked && isButtonApply) {
                    onBackPressed();
                } else {
                    clearAllFilter();
                    onBackPressed();
                }
                break;
            // Only resets the on-screen choices and marks the Clear All as pending; the CommenUtil
            // filter values stay as they were until Apply runs or the screen is left through the
            // clearing branch of onBackPressed.
            case R.id.tvCleareAll:
                if (cn.isConnectingToInternet()) {
                    CommenUtil.isClearAllTrue = true;
                    clearAllFilterForClearAll();
                } else
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                break;
            // Tool choices are independent, so selecting MediumPhone leaves MediumVideo and
            // MediumChat as they are; the same pattern holds for the video and chat rows below.
            case R.id.relMediumPhone:
                if (MediumPhone) {

                    imgvMediumPhone.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.phone_gray));
                    MediumPhone = false;
                    checkFilter();
                } else {

                    imgvMediumPhone.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.new_phone));
                    MediumPhone = true;
                    checkFilter();
                }

                break;
            case R.id.relMediumVideo:
                if (MediumVideo) {
                    imgvMediumVideo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.video_grey_new));
                    MediumVideo = false;
                    checkFilter();
                } else {
                    imgvMediumVideo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newvideo_blue));
                    MediumVideo = true;
                    checkFilter();
                }
                break;
            // The four fee choices behave like radio buttons that can also be unset: selecting one
            // greys the other three and clears their flags, while tapping the selected one clears
            // it and leaves no fee chosen. For example, with OneToTwoHundrade set, tapping this
            // row leaves only MoreThanFiveHundrade true.
            case R.id.relMoreThanFiveHundrade:
                if (MoreThanFiveHundrade) {
                    tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    MoreThanFiveHundrade = false;
                    checkFilter();
                } else {
                    tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.blue));
                    MoreThanFiveHundrade = true;
                    tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    TwoToFiveHundrade = false;
                    tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    OneToTwoHundrade = false;
                    tvFree.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    Free = false;
                    checkFilter();
                }

                break;
            case R.id.relTwoToFiveHundrade:
                if (TwoToFiveHundrade) {
                    tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    TwoToFiveHundrade = false;
                    checkFilter();
                } else {
                    tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.blue));
                    TwoToFiveHundrade = true;
                    tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    OneToTwoHundrade = false;
                    tvFree.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    Free = false;
                    tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    MoreThanFiveHundrade = false;
                    checkFilter();
                }
                break;
            case R.id.relOneToTwoHundrade:
                if (OneToTwoHundrade) {
                    tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    OneToTwoHundrade = false;
                    checkFilter();
                } else {
                    tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this, R.color.blue));
                    OneToTwoHundrade = true;
                    tvFree.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    Free = false;
                    tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    TwoToFiveHundrade = false;
                    tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    MoreThanFiveHundrade = false;
                    checkFilter();
                }


                break;
            case R.id.relFree:
                if (Free) {
                    tvFree.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    Free = false;
                    checkFilter();
                } else {
                    tvFree.setTextColor(ContextCompat.getColor(this, R.color.blue));
                    Free = true;
                    tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    OneToTwoHundrade = false;
                    tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    TwoToFiveHundrade = false;
                    tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    MoreThanFiveHundrade = false;
                    checkFilter();
                }
                break;
            // Gender behaves the same way: choosing Male clears Femail, choosing Femail clears
            // Male, and tapping the chosen one again leaves neither selected.
            case R.id.tvGenderMale:
                if (Male) {
                    tvGenderMale.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    Male = false;
                    checkFilter();
                } else {
                    tvGenderMale.setTextColor(ContextCompat.getColor(this, R.color.blue));
                    tvGenderFemail.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    Femail = false;
                    Male = true;
                    checkFilter();
                }
                break;
            case R.id.tvGenderFemail:
                if (Femail) {
                    tvGenderFemail.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    Femail = false;
                    checkFilter();
                } else {
                    tvGenderFemail.setTextColor(ContextCompat.getColor(this, R.color.blue));
                    tvGenderMale.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    Male = false;
                    Femail = true;
                    checkFilter();
                }
                break;
            // Hour slots can be combined freely; a selected slot is shown with a blue background
            // and white text, and clearing it restores white background and default text colour.
            // The day rows below follow the same pattern.
            case R.id.relAfterEight:
                if (AfterEight) {
                    relAfterEight.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvAfterEight.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    AfterEight = false;
                    checkFilter();
                } else {
                    relAfterEight.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
                    tvAfterEight.setTextColor(ContextCompat.getColor(this, R.color.white));
                    AfterEight = true;
                    checkFilter();
                }
                break;
            case R.id.relAfterFour:
                if (AfterFour) {
                    relAfterFour.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvAfterFour.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    AfterFour = false;
                    checkFilter();
                } else {
                    relAfterFour.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
                    tvAfterFour.setTextColor(ContextCompat.getColor(this, R.color.white));
                    AfterFour = true;
                    checkFilter();
                }
                break;
            case R.id.relAfterTwelve:
                if (AfterTwelve) {
                    relAfterTwelve.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvAfterTwelve.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    AfterTwelve = false;
                    checkFilter();
                } else {
                    relAfterTwelve.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
                    tvAfterTwelve.setTextColor(ContextCompat.getColor(this, R.color.white));
                    AfterTwelve = true;
                    checkFilter();
                }
                break;
            case R.id.relBeforeTwelve:
                if (BeforeTwelve) {
                    relBeforeTwelve.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvBeforeTwelve.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    BeforeTwelve = false;
                    checkFilter();
                } else {
                    relBeforeTwelve.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
                    tvBeforeTwelve.setTextColor(ContextCompat.getColor(this, R.color.white));
                    BeforeTwelve = true;
                    checkFilter();
                }

                break;
            // Day choices are independent of each other and of the hour slots; each tap only flips
            // its own flag and styling.
            case R.id.relSun:
                if (Sun) {
                    relSun.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvSun.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    Sun = false;
                    checkFilter();
                } else {
                    relSun.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
                    tvSun.setTextColor(ContextCompat.getColor(this, R.color.white));
                    Sun = true;
                    checkFilter();
                }

                break;
            case R.id.relSat:
                if (Sat) {
                    relSat.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvSat.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    Sat = false;
                    checkFilter();
                } else {
                    relSat.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
                    tvSat.setTextColor(ContextCompat.getColor(this, R.color.white));
                    Sat = true;
                    checkFilter();
                }

                break;

            case R.id.relFri:
                if (Fri) {
                    relFri.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvlFri.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    Fri = false;
                    checkFilter();
                } else {
                    relFri.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
                    tvlFri.setTextColor(ContextCompat.getColor(this, R.color.white));
                    Fri = true;
                    checkFilter();
                }
                break;
            case R.id.relMediumChat:
                if (MediumChat) {
                    imgvMediumChat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.chat_gray));
                    MediumChat = false;
                    checkFilter();
                } else {
                    imgvMediumChat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newchat_blue));
                    MediumChat = true;
                    checkFilter();
                }


                break;
            case R.id.relThu:
                if (Thu) {
                    relThu.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvThu.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    Thu = false;
                    checkFilter();
                } else {
                    relThu.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
                    tvThu.setTextColor(ContextCompat.getColor(this, R.color.white));
                    Thu = true;
                    checkFilter();
                }


                break;
            case R.id.relWed:
                if (Wed) {
                    relWed.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvWed.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    Wed = false;
                    checkFilter();
                } else {
                    relWed.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
                    tvWed.setTextColor(ContextCompat.getColor(this, R.color.white));
                    Wed = true;
                    checkFilter();
                }


                break;
            case R.id.relTusday:
                if (Tusday) {
                    relTusday.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvTusday.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    Tusday = false;
                    checkFilter();
                } else {
                    relTusday.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
                    tvTusday.setTextColor(ContextCompat.getColor(this, R.color.white));
                    Tusday = true;
                    checkFilter();
                }


                break;
            case R.id.relMonday:
                if (Monday) {
                    relMonday.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvMonday.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                    Monday = false;
                    checkFilter();
                } else {
                    relMonday.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
                    tvMonday.setTextColor(ContextCompat.getColor(this, R.color.white));
                    Monday = true;
                    checkFilter();
                }
                break;
            // Flips the only-online flag and its on/off drawable; setData later copies this flag
            // into CommenUtil.isOnline.
            case R.id.toggelonOff:
                if (onlineOrAll) {
                    toggelonOff.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newoff));
                    onlineOrAll = false;
                    checkFilter();
                } else {
                    toggelonOff.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newon));
                    onlineOrAll = true;
                    checkFilter();
                }
                break;
            // Applying needs a connection; offline only a toast is shown and no state changes. The
            // click is tracked as an event before anything else happens.
            case R.id.tvFilter:
                if (cn.isConnectingToInternet()) {
                    NewMyApplication.getInstance().trackEvent("apply filter online filter screen", "click", "Online filter screen apply button");
                    // After Clear All, an empty selection is allowed: checkFilter then returns
                    // false and newAllClear removes the filter and leaves the screen. Without a
                    // pending Clear All, an empty selection only shows a snackbar.
                    if (CommenUtil.isClearAllTrue) {

                        if (checkFilter()) {
                            // Builds the tool list from the three medium flags in the order phone
                            // "3", chat "2", video "5", testing the triple before pairs and pairs
                            // before singles. For example, MediumPhone and MediumVideo set with
                            // MediumChat clear skips the first two tests and yields "3,5"; no
                            // tools gives "".
                            if (MediumPhone && MediumChat && MediumVideo) {
                                CommenUtil.ToolSelected = "3,2,5";
                            } else if (MediumPhone && MediumChat) {
                                CommenUtil.ToolSelected = "3,2";
                            } else if (MediumPhone && MediumVideo) {
                                CommenUtil.ToolSelected = "3,5";
                            } else if (MediumChat && MediumVideo) {
                                CommenUtil.ToolSelected = "2,5";
                            } else if (MediumChat) {
                                CommenUtil.ToolSelected = "2";
                            } else if (MediumPhone) {
                                CommenUtil.ToolSelected = "3";
                            } else if (MediumVideo) {
                                CommenUtil.ToolSelected = "5";
                            } else {
                                CommenUtil.ToolSelected = "";
                            }
                            // Marking the filter as applied before leaving makes onBackPressed
                            // take the keep branch, since checkFilter has just set
                            // CommenUtil.isChecked to true.
                            isButtonApply = true;
                            setData();
                            onBackPressed();
                        } else {
                            // Empty selection after Clear All: wipes every CommenUtil value and
                            // choice, then leaves through onBackPressed.
                            newAllClear();
                        }

                    } else {
                        // Same tool mapping and exit as the Clear All branch above; only the empty
                        // case differs.
                        if (checkFilter()) {
                            if (MediumPhone && MediumChat && MediumVideo) {
                                CommenUtil.ToolSelected = "3,2,5";
                            } else if (MediumPhone && MediumChat) {
                                CommenUtil.ToolSelected = "3,2";
                            } else if (MediumPhone && MediumVideo) {
                                CommenUtil.ToolSelected = "3,5";
                            } else if (MediumChat && MediumVideo) {
                                CommenUtil.ToolSelected = "2,5";
                            } else if (MediumChat) {
                                CommenUtil.ToolSelected = "2";
                            } else if (MediumPhone) {
                                CommenUtil.ToolSelected = "3";
                            } else if (MediumVideo) {
                                CommenUtil.ToolSelected = "5";
                            } else {
                                CommenUtil.ToolSelected = "";
                            }
                            isButtonApply = true;
                            setData();
                            onBackPressed();
                        } else {
                            // Nothing selected and no pending Clear All: the screen stays open and
                            // the filter counts as not applied.
                            isButtonApply = false;
                            Snackbar.make(relMain, "Please select Any filter", 0).show();
                        }
                    }
                } else
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Reports whether any choice is selected and restyles the screen to match. Any choice sets
     * CommenUtil.isChecked to true, shows Clear All and styles Apply as active. With nothing
     * selected, Clear All is hidden. Apply then stays active only while a Clear All is pending
     * (CommenUtil.isClearAllTrue), so the empty selection can still be applied. Otherwise Apply is
     * greyed and, unless a filter was already applied, CommenUtil.isChecked is reset. Every toggle
     * in onClick calls this, so the button style and the global isChecked flag follow each tap.
     */
    public boolean checkFilter() {
        // The selection is empty only when every one of the choice flags is false; a single true
        // flag, even just the online toggle, sends control to the else branch.
        if (!onlineOrAll && !MediumPhone && !MediumVideo && !MediumChat && !Free && !OneToTwoHundrade && !TwoToFiveHundrade && !MoreThanFiveHundrade
                && !Monday && !Tusday && !Wed && !Thu && !Fri && !Sat && !Sun && !BeforeTwelve && !AfterTwelve && !AfterFour && !AfterEight && !Male && !Femail) {

            // A pending Clear All keeps Apply blue and leaves CommenUtil.isChecked unchanged, so
            // Apply can still be used to remove an earlier filter.
            if (CommenUtil.isClearAllTrue) {
                tvCleareAll.setVisibility(View.GONE);
                tvFilter.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
                tvFilter.setTextColor(ContextCompat.getColor(this, R.color.white));
                return false;
            } else {
                // With a filter already applied, isChecked is left true so that backing out keeps
                // it.
                if (!isButtonApply) {
                    CommenUtil.isChecked = false;
                }
                tvCleareAll.setVisibility(View.GONE);
                tvFilter.setBackgroundColor(ContextCompat.getColor(this, R.color.defaultButtongreayBg));
                tvFilter.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
                return false;
            }

        } else {
            // Any selection marks the shared filter as checked right away, before Apply is
            // pressed.
            CommenUtil.isChecked = true;
            tvCleareAll.setVisibility(View.VISIBLE);
            tvFilter.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
            tvFilter.setTextColor(ContextCompat.getColor(this, R.color.white));
            return true;
        }
    }

    /**
     * Resets both the filter globals in CommenUtil and every on-screen choice. The closing
     * checkFilter then runs on an empty selection. Unless a Clear All is pending, that greys
     * Apply.
     */
    public void clearAllFilter() {
        // The CommenUtil values are reset first, so every screen state that depends on them is
        // cleared even when the view updates below are reached later. Fees reset to "0" and "0",
        // and the mode and gender strings reset to "".
        CommenUtil.FILTER_MIN_CHRG = "0";
        CommenUtil.FILTER_MAX_CHRG = "0";
        CommenUtil.isFILTER_Free = false;
        CommenUtil.ToolSelected = "";
        CommenUtil.PhoneMode = "";
        CommenUtil.ChatMode = "";
        CommenUtil.VideoMode = "";
        CommenUtil.isChecked = false;
        isButtonApply = false;
        CommenUtil.isOnline = false;
        CommenUtil.Gender = "";
        CommenUtil.isOnline = false;
        CommenUtil.PhoneMode = "";
        CommenUtil.VideoMode = "";
        CommenUtil.ChatMode = "";
        CommenUtil.isFILTER_Free = false;
        CommenUtil.FILTER_MIN_CHRG = "0";
        CommenUtil.FILTER_MAX_CHRG = "0";
        CommenUtil.isFILTER_Free = false;
        CommenUtil.Gender = "";


        // Each choice below gets its default look and a false flag, matching the state that init
        // and onClick treat as unselected.
        tvGenderFemail.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Femail = false;

        tvGenderMale.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Male = false;

        relAfterEight.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvAfterEight.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        AfterEight = false;

        relAfterFour.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvAfterFour.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        AfterFour = false;

        relAfterTwelve.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvAfterTwelve.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        AfterTwelve = false;

        relBeforeTwelve.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvBeforeTwelve.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        BeforeTwelve = false;

        relSun.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvSun.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Sun = false;

        relSat.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvSat.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Sat = false;

        relFri.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvlFri.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Fri = false;

        relThu.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvThu.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Thu = false;

        relWed.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvWed.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Wed = false;

        relTusday.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvTusday.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Tusday = false;

        relMonday.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvMonday.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Monday = false;

        tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        MoreThanFiveHundrade = false;

        tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        TwoToFiveHundrade = false;

        tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        OneToTwoHundrade = false;

        tvFree.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        CommenUtil.isFILTER_Free = false;
        Free = false;

        imgvMediumChat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.chat_gray));
        MediumChat = false;

        imgvMediumVideo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.video_grey_new));
        MediumVideo = false;

        imgvMediumPhone.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.phone_gray));
        MediumPhone = false;

        toggelonOff.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newoff));
        onlineOrAll = false;
        // Runs on an all-false selection, so Clear All is hidden; Apply is greyed unless a Clear
        // All is pending.
        checkFilter();
    }


    /**
     * Reached from Apply when a Clear All is pending and nothing is selected. It resets the
     * CommenUtil values and every on-screen choice like clearAllFilter, but instead of calling
     * checkFilter it leaves straight away through onBackPressed.
     */
    public void newAllClear() {
        CommenUtil.FILTER_MIN_CHRG = "0";
        CommenUtil.FILTER_MAX_CHRG = "0";
        CommenUtil.isFILTER_Free = false;
        CommenUtil.ToolSelected = "";
        CommenUtil.PhoneMode = "";
        CommenUtil.ChatMode = "";
        CommenUtil.VideoMode = "";
        CommenUtil.isChecked = false;
        isButtonApply = false;
        CommenUtil.isOnline = false;
        CommenUtil.Gender = "";
        CommenUtil.isOnline = false;
        CommenUtil.PhoneMode = "";
        CommenUtil.VideoMode = "";
        CommenUtil.ChatMode = "";
        CommenUtil.isFILTER_Free = false;
        CommenUtil.FILTER_MIN_CHRG = "0";
        CommenUtil.FILTER_MAX_CHRG = "0";
        CommenUtil.isFILTER_Free = false;
        CommenUtil.Gender = "";


        tvGenderFemail.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Femail = false;

        tvGenderMale.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Male = false;

        relAfterEight.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvAfterEight.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        AfterEight = false;

        relAfterFour.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvAfterFour.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        AfterFour = false;

        relAfterTwelve.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvAfterTwelve.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        AfterTwelve = false;

        relBeforeTwelve.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvBeforeTwelve.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        BeforeTwelve = false;

        relSun.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvSun.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Sun = false;

        relSat.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvSat.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Sat = false;

        relFri.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvlFri.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Fri = false;

        relThu.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvThu.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Thu = false;

        relWed.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvWed.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Wed = false;

        relTusday.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvTusday.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Tusday = false;

        relMonday.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvMonday.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Monday = false;

        tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        MoreThanFiveHundrade = false;

        tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        TwoToFiveHundrade = false;

        tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        OneToTwoHundrade = false;

        tvFree.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        CommenUtil.isFILTER_Free = false;
        Free = false;

        imgvMediumChat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.chat_gray));
        MediumChat = false;

        imgvMediumVideo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.video_grey_new));
        MediumVideo = false;

        imgvMediumPhone.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.phone_gray));
        MediumPhone = false;

        toggelonOff.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newoff));
        onlineOrAll = false;
        // isButtonApply and CommenUtil.isChecked are both false by now, so onBackPressed takes its
        // clearing branch and runs clearAllFilter before the activity finishes.
        onBackPressed();

    }

    /**
     * Reset used by the Clear All button: it clears every flag and its styling but, apart from
     * isFILTER_Free, leaves the CommenUtil filter values alone, so a previously applied filter
     * stays in force until Apply or a clearing exit.
     */
    public void clearAllFilterForClearAll() {

        tvGenderFemail.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Femail = false;

        tvGenderMale.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Male = false;

        relAfterEight.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvAfterEight.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        AfterEight = false;

        relAfterFour.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvAfterFour.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        AfterFour = false;

        relAfterTwelve.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvAfterTwelve.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        AfterTwelve = false;

        relBeforeTwelve.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvBeforeTwelve.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        BeforeTwelve = false;

        relSun.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvSun.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Sun = false;

        relSat.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvSat.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Sat = false;

        relFri.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvlFri.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Fri = false;

        relThu.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvThu.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Thu = false;

        relWed.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvWed.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Wed = false;

        relTusday.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvTusday.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Tusday = false;

        relMonday.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        tvMonday.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        Monday = false;

        tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        MoreThanFiveHundrade = false;

        tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        TwoToFiveHundrade = false;

        tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        OneToTwoHundrade = false;

        tvFree.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
        CommenUtil.isFILTER_Free = false;
        Free = false;

        imgvMediumChat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.chat_gray));
        MediumChat = false;

        imgvMediumVideo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.video_grey_new));
        MediumVideo = false;

        imgvMediumPhone.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.phone_gray));
        MediumPhone = false;

        toggelonOff.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newoff));
        onlineOrAll = false;


        // With isClearAllTrue already set by the caller, this hides Clear All and keeps Apply
        // blue, so the empty selection can be applied.
        checkFilter();
    }

    /**
     * Rebuilds the on-screen choices from the CommenUtil values left by an earlier setData, then
     * calls checkFilter so Clear All and Apply match. Values that match none of the tests below
     * leave their choice unselected.
     */
    public void checkifPreviousFilter() {
        if (CommenUtil.isOnline) {
            toggelonOff.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newon));
            onlineOrAll = CommenUtil.isOnline;

        }
        // Each tool is restored only when its mode string equals the code setData writes for it:
        // "3" for MediumPhone, "5" for MediumVideo and "2" for MediumChat.
        if (CommenUtil.PhoneMode.equalsIgnoreCase("3")) {
            imgvMediumPhone.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.phoneblue));
            CommenUtil.PhoneMode = "3";
            MediumPhone = true;
        }
        if (CommenUtil.VideoMode.equalsIgnoreCase("5")) {
            imgvMediumVideo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newvideo_blue));
            MediumVideo = true;
            CommenUtil.VideoMode = "5";
        }
        if (CommenUtil.ChatMode.equalsIgnoreCase("2")) {
            imgvMediumChat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newchat_blue));
            MediumChat = true;
            CommenUtil.ChatMode = "2";
        }


        // isFILTER_Free takes priority over any stored range; otherwise the min and max strings
        // must match one of the three pairs setData writes exactly. For example, "201" and "500"
        // selects TwoToFiveHundrade, while "201" and "499" selects no fee.
        if (CommenUtil.isFILTER_Free) {
            tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
            MoreThanFiveHundrade = false;
            CommenUtil.FILTER_MIN_CHRG = "0";
            CommenUtil.FILTER_MAX_CHRG = "0";
            CommenUtil.isFILTER_Free = true;


            tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
            TwoToFiveHundrade = false;

            tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
            OneToTwoHundrade = false;

            tvFree.setTextColor(ContextCompat.getColor(this, R.color.blue));
            Free = true;
        } else if (CommenUtil.FILTER_MIN_CHRG.equalsIgnoreCase("1") && CommenUtil.FILTER_MAX_CHRG.equalsIgnoreCase("200")) {
            tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this, R.color.blue));
            OneToTwoHundrade = true;
            CommenUtil.FILTER_MIN_CHRG = "1";
            CommenUtil.FILTER_MAX_CHRG = "200";
            CommenUtil.isFILTER_Free = false;

            tvFree.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
            Free = false;

            tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
            TwoToFiveHundrade = false;

            tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
            MoreThanFiveHundrade = false;
        } else if (CommenUtil.FILTER_MIN_CHRG.equalsIgnoreCase("201") && CommenUtil.FILTER_MAX_CHRG.equalsIgnoreCase("500")) {
            tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.blue));
            TwoToFiveHundrade = true;
            CommenUtil.FILTER_MIN_CHRG = "201";
            CommenUtil.FILTER_MAX_CHRG = "500";
            CommenUtil.isFILTER_Free = false;

            tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
            OneToTwoHundrade = false;

            tvFree.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
            Free = false;

            tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
            MoreThanFiveHundrade = false;
        } else if (CommenUtil.FILTER_MIN_CHRG.equalsIgnoreCase("501") && CommenUtil.FILTER_MAX_CHRG.equalsIgnoreCase("10000")) {
            tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.blue));
            MoreThanFiveHundrade = true;
            CommenUtil.FILTER_MIN_CHRG = "501";
            CommenUtil.FILTER_MAX_CHRG = "10000";
            CommenUtil.isFILTER_Free = false;

            tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
            TwoToFiveHundrade = false;

            tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
            OneToTwoHundrade = false;

            tvFree.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
            Free = false;

        }

        // The comparison ignores case, so "male" also matches and is stored back as "Male"; Male
        // and Femail end up mutually exclusive as in onClick.
        if (CommenUtil.Gender.equalsIgnoreCase("Male")) {
            tvGenderMale.setTextColor(ContextCompat.getColor(this, R.color.blue));
            tvGenderFemail.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
            Male = true;
            CommenUtil.Gender = "Male";
        }
        if (CommenUtil.Gender.equalsIgnoreCase("Female")) {
            tvGenderFemail.setTextColor(ContextCompat.getColor(this, R.color.blue));
            tvGenderMale.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
            Femail = true;
            CommenUtil.Gender = "Female";
        }
        // Because any restored choice makes this return true, Clear All is shown and Apply is
        // styled as active as soon as the screen opens.
        checkFilter();
    }


    /**
     * Copies the current choices into CommenUtil; onClick calls it only after checkFilter returned
     * true. ToolSelected is set by onClick, and this writes the per-tool mode strings, the fee
     * range and the gender.
     */
    public void setData() {
        CommenUtil.isOnline = onlineOrAll;
        if (MediumPhone) {
            CommenUtil.PhoneMode = "3";
        } else {
            CommenUtil.PhoneMode = "";
        }
        if (MediumVideo) {
            CommenUtil.VideoMode = "5";
        } else {
            CommenUtil.VideoMode = "";
        }
        if (MediumChat) {
            CommenUtil.ChatMode = "2";
        } else {
            CommenUtil.ChatMode = "";
        }
        // Free is tested before the ranges, but onClick keeps at most one fee flag true. For
        // example, TwoToFiveHundrade alone gives isFILTER_Free false, FILTER_MIN_CHRG "201" and
        // FILTER_MAX_CHRG "500"; no fee flag gives "0" and "0", the same range values written for
        // Free.
        CommenUtil.isFILTER_Free = Free;
        if (Free) {
            CommenUtil.FILTER_MIN_CHRG = "0";
            CommenUtil.FILTER_MAX_CHRG = "0";
        } else if (OneToTwoHundrade) {
            CommenUtil.FILTER_MIN_CHRG = "1";
            CommenUtil.FILTER_MAX_CHRG = "200";
            CommenUtil.isFILTER_Free = false;
        } else if (TwoToFiveHundrade) {
            CommenUtil.isFILTER_Free = false;
            CommenUtil.FILTER_MIN_CHRG = "201";
            CommenUtil.FILTER_MAX_CHRG = "500";
        } else if (MoreThanFiveHundrade) {
            CommenUtil.isFILTER_Free = false;
            CommenUtil.FILTER_MIN_CHRG = "501";
            CommenUtil.FILTER_MAX_CHRG = "10000";
        } else {
            CommenUtil.FILTER_MIN_CHRG = "0";
            CommenUtil.FILTER_MAX_CHRG = "0";
        }
        // Only one gender flag can be true after onClick; neither one stores "", which
        // checkifPreviousFilter reads as no gender chosen.
        if (Male) {
            CommenUtil.Gender = "Male";
        } else if (Femail) {
            CommenUtil.Gender = "Female";
        } else {
            CommenUtil.Gender = "";
        }

    }
}
