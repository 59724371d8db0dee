/*
 * Runs a filter screen for the share report where the user picks an online-only toggle,
 * consultation media, one fee band, weekdays, time slots and a gender, and keeps the chosen filter
 * in static fields of CommenUtil so it outlives the activity. A list of FilterFiledRequiredBean
 * items from the launching intent decides which optional sections are shown. Each tap flips one
 * boolean flag and its look, then checkFilter recomputes whether any flag is on and restyles the
 * Apply and Clear All controls. Apply copies the flags into CommenUtil through setData and closes
 * the screen, and reopening with CommenUtil.isCheckedShare set replays them through
 * checkifPreviousFilter. Clear All only resets the screen and sets CommenUtil.isClearAllTrueShare,
 * so the shared values change on the next Apply, or on the header back icon when no filter counts
 * as applied.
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

import com.sytetix.lib.utility.CommenUtil;
import com.bean.FilterFiledRequiredBean;
import com.qualetec.R;

import java.util.ArrayList;

public class NewFilterFoShareReport extends AppCompatActivity implements View.OnClickListener {

    /**
     * The three medium icons show their flag by swapping between a grey and a blue drawable, and
     * toggelonOff shows the online toggle by swapping between the newon and newoff drawables.
     */
    ImageView imgvHeaderBack,imgvMediumPhone,imgvMediumVideo,imgvMediumChat,toggelonOff;
    /**
     * Section headings get the bold face and option labels the regular face; fee and gender labels
     * show selection only through their text color, while day and hour labels also sit on a
     * colored container.
     */
    TextView tvCleareAll,tvShowOnly,tvOnlineOfline,tvConsultationFee,
            tvConsultationGender,tvConsultatiomMedium,
            tvConsultationDay,tvheaderName,tvFree,tvOneToTwoHundrade,tvTwoToFiveHundrade,
            tvMoreThanFiveHundrade,tvMonday,tvTusday,tvWed,tvThu,tvlFri,tvSat,tvSun,tvBeforeTwelve,tvAfterTwelve,
            tvAfterFour, tvAfterEight,tvFilter,tvGenderMale,tvGenderFemail,tvConsultationHours;
    /**
     * Containers that receive the option clicks; day and hour containers also carry the blue or
     * white background that marks selection, and relMain anchors the Snackbar shown when Apply has
     * nothing to apply.
     */
    RelativeLayout relToggel,relMain,relFree,relOneToTwoHundrade,relTwoToFiveHundrade,relMoreThanFiveHundrade,
            relMediumPhone,relMediumVideo,relMediumChat,relMonday,relTusday,relWed,relThu,relFri,relSat,relSun,relBeforeTwelve,
            relAfterTwelve,
            relAfterFour, relAfterEight;
    /**
     * The fee and medium cards start hidden in init and become visible only when the intent's
     * field list names their section.
     */
    CardView crdvConsultationMedium,crdvConsultationFee;
    /**
     * Intent that started this screen, kept so onCreate can read the field list from it.
     */
    Intent inte;
    LinearLayout hrizvGender;
    /**
     * True when the current filter counts as applied: seeded from CommenUtil.isCheckedShare on
     * entry, set by Apply, and cleared whenever checkFilter finds nothing selected outside Clear
     * All mode or a reset runs. The header back icon keeps the shared values only while this and
     * CommenUtil.isCheckedShare are both true.
     */
    boolean isButtonApply=false;
    Typeface typefaceRegular;
    Typeface typefacLighte,typefacBold;
    /**
     * Field list from the intent naming the optional sections to show; it stays null when the
     * extra is absent or reading it fails.
     */
    ArrayList<FilterFiledRequiredBean> filterFielReuired;
    /**
     * One flag per option, forming the screen's working state; only setData copies them into
     * CommenUtil. The click handlers keep the four fee flags mutually exclusive and likewise Male
     * and Femail, while media, days, hours and the online toggle switch independently.
     */
    boolean onlineOrAll=false,MediumPhone=false,MediumVideo=false,MediumChat=false,Free=false,OneToTwoHundrade=false,TwoToFiveHundrade=false,MoreThanFiveHundrade=false,Monday=false,Tusday=false,
    Wed=false,Thu=false,Fri=false,Sat=false,Sun=false,BeforeTwelve=false,AfterTwelve=false,AfterFour=false,AfterEight=false,Male=false,Femail=false;
    ConnectionDetector cn;

    /**
     * Reads the field list, records whether a filter was applied before, loads the three fonts and
     * then binds and configures the views in init.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newfilterscreen);
        try {
            inte = getIntent();
            if (inte != null) {
                // The key has to match the one the launching screen used with
                // putParcelableArrayListExtra; an absent extra leaves the list null, which keeps
                // every optional section hidden in init.
                filterFielReuired=inte.getParcelableArrayListExtra("filterFielReuired");
            }
        }catch (Exception e){
            // A failure while reading the extra is reported to the application's exception tracker
            // and the screen carries on without a field list.
            NewMyApplication.getInstance().trackException(e);
        }
        // Copied before init runs, so a filter saved on an earlier visit counts as applied and the
        // header back icon will not wipe it unless the user later empties the selection.
        isButtonApply=CommenUtil.isCheckedShare;

        // The typefaces have to be created before init, because init hands them to every text view
        // it binds; the asset file names must exist in the assets folder or createFromAsset fails.
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        init();
    }

    /**
     * Binds every view, applies fonts, shows only the optional sections the field list asks for,
     * registers this activity as the click listener for each option and, when CommenUtil says a
     * filter was saved, restores it onto the screen.
     */
    public void init(){

        relToggel=(RelativeLayout)findViewById(R.id.relToggel); crdvConsultationMedium=(CardView)findViewById(R.id.crdvConsultationMedium);
        hrizvGender=(LinearLayout) findViewById(R.id.hrizvGender); crdvConsultationFee=(CardView)findViewById(R.id.crdvConsultationFee);tvConsultationHours=(TextView) findViewById(R.id.tvConsultationHours);
        tvConsultationHours.setTypeface(typefacBold);
        // The toggle always starts in the off drawable; checkifPreviousFilter switches it on later
        // when the saved filter was online-only.
        toggelonOff=(ImageView)findViewById(R.id.toggelonOff); toggelonOff.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.newoff));
        imgvHeaderBack=(ImageView)findViewById(R.id.imgvHeaderBack);
        tvheaderName=(TextView)findViewById(R.id.tvheaderName);  tvheaderName.setTypeface(typefaceRegular);
        // Each opening of the screen leaves Clear All mode, so Apply and checkFilter start in
        // their normal behaviour until the user taps Clear All here.
        tvCleareAll=(TextView)findViewById(R.id.tvCleareAll); tvCleareAll.setTypeface(typefaceRegular); CommenUtil.isClearAllTrueShare = false;
        tvShowOnly=(TextView)findViewById(R.id.tvShowOnly);tvShowOnly.setTypeface(typefacLighte);
        tvOnlineOfline=(TextView)findViewById(R.id.tvOnlineOfline);tvOnlineOfline.setTypeface(typefacBold);
        tvConsultationFee=(TextView)findViewById(R.id.tvConsultationFee);tvConsultationFee.setTypeface(typefacBold);
        tvConsultationGender=(TextView)findViewById(R.id.tvConsultationGender);tvConsultationGender.setTypeface(typefacBold);
        tvConsultatiomMedium=(TextView)findViewById(R.id.tvConsultatiomMedium);tvConsultatiomMedium.setTypeface(typefacBold);
        tvConsultationDay=(TextView)findViewById(R.id.tvConsultationDay);tvConsultationDay.setTypeface(typefacBold);
        tvFree=(TextView)findViewById(R.id.tvFree);tvFree.setTypeface(typefaceRegular);
        tvOneToTwoHundrade=(TextView)findViewById(R.id.tvOneToTwoHundrade);tvOneToTwoHundrade.setTypeface(typefaceRegular);
        tvTwoToFiveHundrade=(TextView)findViewById(R.id.tvTwoToFiveHundrade);tvTwoToFiveHundrade.setTypeface(typefaceRegular);
        tvMoreThanFiveHundrade=(TextView)findViewById(R.id.tvMoreThanFiveHundrade);tvMoreThanFiveHundrade.setTypeface(typefaceRegular);
        tvMonday=(TextView)findViewById(R.id.tvMonday);tvMonday.setTypeface(typefaceRegular);
        tvTusday=(TextView)findViewById(R.id.tvTusday);tvTusday.setTypeface(typefaceRegular);
        tvWed=(TextView)findViewById(R.id.tvWed);tvWed.setTypeface(typefaceRegular);
        tvThu=(TextView)findViewById(R.id.tvThu);tvThu.setTypeface(typefaceRegular);
        tvlFri=(TextView)findViewById(R.id.tvlFri);tvlFri.setTypeface(typefaceRegular);
        tvSat=(TextView)findViewById(R.id.tvSat);tvSat.setTypeface(typefaceRegular);
        tvSun=(TextView)findViewById(R.id.tvSun);tvSun.setTypeface(typefaceRegular);
        tvBeforeTwelve=(TextView)findViewById(R.id.tvBeforeTwelve);tvBeforeTwelve.setTypeface(typefaceRegular);
        tvAfterTwelve=(TextView)findViewById(R.id.tvAfterTwelve);tvAfterTwelve.setTypeface(typefaceRegular);
        tvAfterFour=(TextView)findViewById(R.id.tvAfterFour);tvAfterFour.setTypeface(typefaceRegular);
        tvAfterEight=(TextView)findViewById(R.id.tvAfterEight);tvAfterEight.setTypeface(typefaceRegular);
        tvGenderMale=(TextView)findViewById(R.id.tvGenderMale);tvGenderMale.setTypeface(typefaceRegular);
        tvGenderFemail=(TextView)findViewById(R.id.tvGenderFemail);tvGenderFemail.setTypeface(typefaceRegular);
        tvFilter=(TextView)findViewById(R.id.tvFilter);tvFilter.setTypeface(typefacBold);
        relMain=(RelativeLayout)findViewById(R.id.relMain);
        relFree=(RelativeLayout) findViewById(R.id.relFree);relOneToTwoHundrade=(RelativeLayout) findViewById(R.id.relOneToTwoHundrade);
        relTwoToFiveHundrade=(RelativeLayout) findViewById(R.id.relTwoToFiveHundrade);relMoreThanFiveHundrade=(RelativeLayout) findViewById(R.id.relMoreThanFiveHundrade);
        imgvMediumPhone=(ImageView) findViewById(R.id.imgvMediumPhone);relMediumPhone=(RelativeLayout) findViewById(R.id.relMediumPhone);
        imgvMediumVideo=(ImageView) findViewById(R.id.imgvMediumVideo);relMediumVideo=(RelativeLayout) findViewById(R.id.relMediumVideo);
        imgvMediumChat=(ImageView) findViewById(R.id.imgvMediumChat);relMediumChat=(RelativeLayout) findViewById(R.id.relMediumChat);
        relMonday=(RelativeLayout) findViewById(R.id.relMonday);relTusday=(RelativeLayout) findViewById(R.id.relTusday);relWed=(RelativeLayout) findViewById(R.id.relWed);
        relThu=(RelativeLayout) findViewById(R.id.relThu);relFri=(RelativeLayout) findViewById(R.id.relFri);relSat=(RelativeLayout) findViewById(R.id.relSat);
        relSun=(RelativeLayout) findViewById(R.id.relSun);relBeforeTwelve=(RelativeLayout) findViewById(R.id.relBeforeTwelve);relAfterTwelve=(RelativeLayout) findViewById(R.id.relAfterTwelve);
        relAfterFour=(RelativeLayout) findViewById(R.id.relAfterFour);relAfterEight=(RelativeLayout) findViewById(R.id.relAfterEight);

        // All four optional sections are hidden first and reopened below only for the fields the
        // list names; the day and hour sections are not touched here and keep the visibility the
        // layout gives them.
        hrizvGender.setVisibility(View.GONE);crdvConsultationMedium.setVisibility(View.GONE);crdvConsultationFee.setVisibility(View.GONE);relToggel.setVisibility(View.GONE);
        tvShowOnly.setVisibility(View.GONE);tvConsultationFee.setVisibility(View.GONE);tvConsultatiomMedium.setVisibility(View.GONE);tvConsultationGender.setVisibility(View.GONE);

        // Field names are compared case-insensitively and each check stands alone, so a list
        // holding "Gender" and "OnlyOnline" shows the gender row and the online toggle while fee
        // and medium stay hidden; unknown names are ignored and repeated names are harmless.
        if(filterFielReuired!=null && !filterFielReuired.isEmpty()){
            for(FilterFiledRequiredBean bean:filterFielReuired){
                if(bean.getFieldParam().equalsIgnoreCase("Gender")){
                    tvConsultationGender.setVisibility(View.VISIBLE);
                    hrizvGender.setVisibility(View.VISIBLE);
                }if(bean.getFieldParam().equalsIgnoreCase("HasTools")){
                    tvConsultatiomMedium.setVisibility(View.VISIBLE);
                    crdvConsultationMedium.setVisibility(View.VISIBLE);
                }if(bean.getFieldParam().equalsIgnoreCase("OnwardCharge")){
                    tvConsultationFee.setVisibility(View.VISIBLE);
                    crdvConsultationFee.setVisibility(View.VISIBLE);
                }if(bean.getFieldParam().equalsIgnoreCase("OnlyOnline")){
                    relToggel.setVisibility(View.VISIBLE);
                    tvShowOnly.setVisibility(View.VISIBLE);
                }
            }
        }

        // Every option, the Apply text, Clear All and the header back icon share this activity as
        // their listener, so all taps go through onClick.
        tvCleareAll.setOnClickListener(this);
        relMediumPhone.setOnClickListener(this);
        relMediumVideo.setOnClickListener(this);
        relMoreThanFiveHundrade.setOnClickListener(this);
        relTwoToFiveHundrade.setOnClickListener(this);
        relOneToTwoHundrade.setOnClickListener(this);
        relFree.setOnClickListener(this);
        imgvHeaderBack.setOnClickListener(this);
        toggelonOff.setOnClickListener(this);
        // Restores the saved selection only when one exists; this needs every view bound above,
        // and the listeners registered after it are unaffected because restoring sets flags and
        // visuals directly rather than simulating clicks.
        if(CommenUtil.isCheckedShare) {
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
        // tvFilter acts as the Apply button, its color showing through checkFilter whether
        // anything is selected.
        tvFilter.setOnClickListener(this);
        tvGenderMale.setOnClickListener(this);
        tvGenderFemail.setOnClickListener(this);



    }

    /**
     * Used for the system back key and internally after Apply or a full reset; this path itself
     * never changes the shared filter values, unlike the header back icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Dispatches on the tapped view's id. Each option case flips its flag, updates the matching
     * visual and calls checkFilter so Apply and Clear All reflect the new selection; the last
     * three cases handle Apply, the header back icon and Clear All.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // Tapping Male while it is selected clears it and leaves no gender; otherwise Male is
            // selected and Female forced off, so at most one gender flag is ever true.
            case R.id.tvGenderMale:
                // Reports the tap to the application's analytics before changing any state.
                NewMyApplication.getInstance().trackEvent("male selected filter","click","New Filter share report male");
                if(Male){
                    tvGenderMale.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    Male=false;
                    checkFilter();
                }else {
                    tvGenderMale.setTextColor(ContextCompat.getColor(this,R.color.blue));
                    tvGenderFemail.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    Male=true;
                    Femail=false;
                    checkFilter();
                }
                break;

            // Mirror of the Male case: selecting Female forces Male off, and tapping an active
            // Female leaves no gender chosen.
            case R.id.tvGenderFemail:
                NewMyApplication.getInstance().trackEvent("female selected filter","click","New Filter share report female");
                if(Femail){
                    tvGenderFemail.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    Femail=false;
                    checkFilter();
                }else {
                    tvGenderFemail.setTextColor(ContextCompat.getColor(this,R.color.blue));
                    tvGenderMale.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    Femail=true;
                    Male=false;
                    checkFilter();
                }
                break;

            // Apply behaves differently depending on whether Clear All was tapped during this
            // visit.
            case R.id.tvFilter:
                NewMyApplication.getInstance().trackEvent("filter apply for share report","click","New Filter for share report apply");
                // In Clear All mode Apply either stores the new selection, or with nothing
                // selected calls newAllClear, which wipes the shared values and closes the screen
                // instead of showing the Snackbar.
                if(CommenUtil.isClearAllTrueShare){
                    if(checkFilter()) {
                        // Builds the tool list in phone, chat, video order from the codes 3, 2 and
                        // 5; for example phone and video give "3,5", all three give "3,2,5", and
                        // no medium sets it to the empty string.
                        if(MediumPhone && MediumChat && MediumVideo) {
                            CommenUtil.ToolSelectedShare = "3,2,5";
                        }else if(MediumPhone && MediumChat){
                            CommenUtil.ToolSelectedShare = "3,2";
                        }else if(MediumPhone && MediumVideo){
                            CommenUtil.ToolSelectedShare = "3,5";
                        }else if(MediumChat && MediumVideo){
                            CommenUtil.ToolSelectedShare = "2,5";
                        }else if(MediumChat){
                            CommenUtil.ToolSelectedShare = "2";
                        }else if(MediumPhone){
                            CommenUtil.ToolSelectedShare = "3";
                        }else if(MediumVideo){
                            CommenUtil.ToolSelectedShare = "5";
                        }else
                            CommenUtil.ToolSelectedShare = "";
                        // The flag is set before setData and closing, so it is true for the rest
                        // of this activity's life.
                        isButtonApply=true;
                        setData();
                        onBackPressed();
                    }else {
                        // Nothing selected after Clear All, so the shared filter is erased rather
                        // than left from an earlier Apply.
                        newAllClear();
                    }
                }
                else {

                    // Outside Clear All mode, Apply stores the filter only when some option is on;
                    // otherwise the screen stays open and the user is asked to choose one.
                    if (checkFilter()) {
                        if(MediumPhone && MediumChat && MediumVideo) {
                            CommenUtil.ToolSelectedShare = "3,2,5";
                        }else if(MediumPhone && MediumChat){
                            CommenUtil.ToolSelectedShare = "3,2";
                        }else if(MediumPhone && MediumVideo){
                            CommenUtil.ToolSelectedShare = "3,5";
                        }else if(MediumChat && MediumVideo){
                            CommenUtil.ToolSelectedShare = "2,5";
                        }else if(MediumChat){
                            CommenUtil.ToolSelectedShare = "2";
                        }else if(MediumPhone){
                            CommenUtil.ToolSelectedShare = "3";
                        }else if(MediumVideo){
                            CommenUtil.ToolSelectedShare = "5";
                        }else
                            CommenUtil.ToolSelectedShare = "";
                        // Same commit order as the Clear All branch: mark applied, copy the flags
                        // into CommenUtil, then close.
                        isButtonApply=true;
                        setData();
                        onBackPressed();
                    } else {
                        // checkFilter has already cleared this flag and CommenUtil.isCheckedShare
                        // on this path, so the assignment keeps the state consistent before the
                        // message.
                        isButtonApply=false;
                        Snackbar.make(relMain, "Please select Any filter", Snackbar.LENGTH_LONG).show();
                    }
                }
                break;

            // Chat is an independent medium toggle; its icon switches between the grey and blue
            // drawables and the flag only reaches CommenUtil on Apply.
            case R.id.relMediumChat:
                if(MediumChat) {
                    imgvMediumChat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.chat_gray));
                    MediumChat=false;
                    checkFilter();
                }else {
                    imgvMediumChat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newchat_blue));
                    MediumChat=true;
                    checkFilter();
                }
                break;

            // Day options mark selection with a blue background and white text and go back to a
            // white background with default text when cleared; any combination of days may be on
            // at once.
            case R.id.relSun:
                if(Sun){
                    relSun.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
                    tvSun.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    Sun=false;
                    checkFilter();
                }else {
                    relSun.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));
                    tvSun.setTextColor(ContextCompat.getColor(this,R.color.white));
                    Sun=true;
                    checkFilter();
                }
                break;

            // Saturday follows the same two-state pattern as Sunday, with no effect on the other
            // days.
            case R.id.relSat:
                if(Sat){
                    relSat.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
                    tvSat.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    Sat=false;
                    checkFilter();
                }else {
                    relSat.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));
                    tvSat.setTextColor(ContextCompat.getColor(this,R.color.white));
                    Sat=true;
                    checkFilter();
                }
                break;

            // Friday's label view is tvlFri, so edits to this case must use that name rather than
            // a tvFri field.
            case R.id.relFri:
                if(Fri){
                    relFri.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
                    tvlFri.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    Fri=false;
                    checkFilter();
                }else {
                    relFri.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));
                    tvlFri.setTextColor(ContextCompat.getColor(this,R.color.white));
                    Fri=true;
                    checkFilter();
                }
                break;

            case R.id.relThu:
                if(Thu){
                    relThu.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
                    tvThu.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    Thu=false;
                    checkFilter();
                }else {
                    relThu.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));
                    tvThu.setTextColor(ContextCompat.getColor(this,R.color.white));
                    Thu=true;
                    checkFilter();
                }
                break;

            case R.id.relWed:
                if(Wed){
                    relWed.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
                    tvWed.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    Wed=false;
                    checkFilter();
                }else {
                    relWed.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));
                    tvWed.setTextColor(ContextCompat.getColor(this,R.color.white));
                    Wed=true;
                    checkFilter();
                }
                break;

            case R.id.relTusday:
                if(Tusday){
                    relTusday.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
                    tvTusday.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    Tusday=false;
                    checkFilter();
                }else {
                    relTusday.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));
                    tvTusday.setTextColor(ContextCompat.getColor(this,R.color.white));
                    Tusday=true;
                    checkFilter();
                }
                break;

            case R.id.relMonday:
                if(Monday){
                    relMonday.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
                    tvMonday.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    Monday=false;
                    checkFilter();
                }else {
                    relMonday.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));
                    tvMonday.setTextColor(ContextCompat.getColor(this,R.color.white));
                    Monday=true;
                    checkFilter();
                }
                break;

            // Time slots use the same colors as the days and can be combined freely; each one
            // counts toward checkFilter like any other option.
            case R.id.relAfterEight:
                if(AfterEight){
                    relAfterEight.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
                    tvAfterEight.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    AfterEight=false;
                    checkFilter();
                }else {
                    relAfterEight.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));
                    tvAfterEight.setTextColor(ContextCompat.getColor(this,R.color.white));
                    AfterEight=true;
                    checkFilter();
                }
                break;

            case R.id.relAfterFour:
                if(AfterFour){
                    relAfterFour.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
                    tvAfterFour.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    AfterFour=false;
                    checkFilter();
                }else {
                    relAfterFour.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));
                    tvAfterFour.setTextColor(ContextCompat.getColor(this,R.color.white));
                    AfterFour=true;
                    checkFilter();
                }
                break;

            case R.id.relAfterTwelve:
                if(AfterTwelve){
                    relAfterTwelve.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
                    tvAfterTwelve.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    AfterTwelve=false;
                    checkFilter();
                }else {
                    relAfterTwelve.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));
                    tvAfterTwelve.setTextColor(ContextCompat.getColor(this,R.color.white));
                    AfterTwelve=true;
                    checkFilter();
                }
                break;

            // The earliest slot toggles on its own like the other three slots.
            case R.id.relBeforeTwelve:
                if(BeforeTwelve){
                    relBeforeTwelve.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
                    tvBeforeTwelve.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    BeforeTwelve=false;
                    checkFilter();
                }else {
                    relBeforeTwelve.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));
                    tvBeforeTwelve.setTextColor(ContextCompat.getColor(this,R.color.white));
                    BeforeTwelve=true;
                    checkFilter();
                }
                break;

            // Choosing a fee band clears the other three, so at most one band is active; tapping
            // the active band clears it and leaves no band, which setData stores as bounds "0" and
            // "0" with the free flag off.
            case R.id.relFree:
                if(Free){
                    tvFree.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    Free=false;
                    checkFilter();
                }else {
                    tvFree.setTextColor(ContextCompat.getColor(this,R.color.blue));
                    Free=true;
                    tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    OneToTwoHundrade=false;
                    tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    TwoToFiveHundrade=false;
                    tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    MoreThanFiveHundrade=false;
                    checkFilter();
                }
                break;

            // Turning this band on switches Free and both higher bands off, keeping the
            // single-band rule; turning it off leaves no band selected.
            case R.id.relOneToTwoHundrade:
                if(OneToTwoHundrade){
                    tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    OneToTwoHundrade=false;
                    checkFilter();
                }else {
                    tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this,R.color.blue));
                    OneToTwoHundrade=true;
                    tvFree.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    Free=false;
                    tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    TwoToFiveHundrade=false;
                    tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    MoreThanFiveHundrade=false;
                    checkFilter();
                }
                break;

            // Same exclusivity as the other bands: this band on forces Free, the lower band and
            // the top band off.
            case R.id.relTwoToFiveHundrade:
                if(TwoToFiveHundrade){
                    tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    TwoToFiveHundrade=false;
                    checkFilter();
                }else {
                    tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.blue));
                    TwoToFiveHundrade=true;
                    tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    OneToTwoHundrade=false;
                    tvFree.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    Free=false;
                    tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    MoreThanFiveHundrade=false;
                    checkFilter();
                }
                break;

            // The top band follows the same rule; setData later maps it to bounds "501" and
            // "10000".
            case R.id.relMoreThanFiveHundrade:
                if(MoreThanFiveHundrade){
                    tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    MoreThanFiveHundrade=false;
                    checkFilter();
                }else {
                    tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.blue));
                    MoreThanFiveHundrade=true;
                    tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    TwoToFiveHundrade=false;
                    tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    OneToTwoHundrade=false;
                    tvFree.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                    Free=false;
                    checkFilter();
                }
                break;

            // Video toggles independently of the other media and swaps between its grey and blue
            // icons.
            case R.id.relMediumVideo:
                if(MediumVideo) {
                    imgvMediumVideo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.video_grey_new));
                    MediumVideo=false;
                    checkFilter();
                }else {
                    imgvMediumVideo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newvideo_blue));
                    MediumVideo=true;
                    checkFilter();
                }
                break;

            // Phone toggles independently; when selected it contributes code 3 to the tool list
            // built on Apply.
            case R.id.relMediumPhone:
                if(MediumPhone) {
                    imgvMediumPhone.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.phone_gray));
                    MediumPhone=false;
                    checkFilter();
                }else {
                    imgvMediumPhone.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.new_phone));
                    MediumPhone=true;
                    checkFilter();

                }
                break;

            // The online toggle is stored as CommenUtil.isOnlineShare by setData; its drawable is
            // the only visual cue of its state.
            case R.id.toggelonOff:
                if(onlineOrAll) {
                    toggelonOff.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newoff));
                    onlineOrAll=false;
                    checkFilter();
                }
                else {
                    toggelonOff.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newon));
                    onlineOrAll=true;
                    checkFilter();

                }
                break;

            // Leaving through the header icon keeps the shared filter only when one was saved
            // before and still counts as applied; otherwise every shared value and the screen are
            // reset before closing, so unapplied choices are dropped.
            case R.id.imgvHeaderBack :
                if(CommenUtil.isCheckedShare && isButtonApply){
                    onBackPressed();
                }else {
                    clearAllFilter();
                    onBackPressed();
                }
                break;

            // The mode flag is set before clearing so the checkFilter call at the end of the
            // clearing sees Clear All mode, hides Clear All and leaves Apply blue so the user can
            // commit an empty filter.
            case R.id.tvCleareAll:
            CommenUtil.isClearAllTrueShare = true;
                clearAllFilterForClearAll();
                break;
        }
    }

    /**
     * Returns whether any option flag is on and restyles the controls to match. With a selection
     * it marks a filter as present, shows Clear All and colors Apply blue. With none, Clear All
     * mode keeps Apply blue but leaves the shared and applied flags untouched; outside that mode
     * it marks no filter and no applied state and greys Apply out.
     */
    public boolean checkFilter(){
        // Every flag counts, including days and time slots, so a single selected weekday is enough
        // for Apply to store a filter.
        if (onlineOrAll || MediumPhone || MediumVideo || MediumChat || Free || OneToTwoHundrade || TwoToFiveHundrade || MoreThanFiveHundrade || Monday || Tusday || Wed || Thu || Fri || Sat || Sun || BeforeTwelve || AfterTwelve || AfterFour ||
            AfterEight || Male || Femail){
            // Setting the shared flag here means even an unapplied selection can make a later
            // visit try to restore a filter.
            CommenUtil.isCheckedShare=true;
            tvCleareAll.setVisibility(View.VISIBLE);
            tvFilter.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));
            tvFilter.setTextColor(ContextCompat.getColor(this,R.color.white));
            return true;
        }else if(CommenUtil.isClearAllTrueShare){
            tvCleareAll.setVisibility(View.GONE);
            tvFilter.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));
            tvFilter.setTextColor(ContextCompat.getColor(this,R.color.white));
            return false;
        } else {
            // No selection in normal mode: both the shared and the local applied flags drop, so
            // the header back icon will reset and Apply will show the Snackbar.
            CommenUtil.isCheckedShare=false;
            isButtonApply=false;
            tvCleareAll.setVisibility(View.GONE);
            tvFilter.setBackgroundColor(ContextCompat.getColor(this,R.color.defaultButtongreayBg));
            tvFilter.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
            return false;
        }
    }

    /**
     * Resets the shared CommenUtil filter values and the whole screen, then calls checkFilter,
     * which greys Apply unless Clear All mode is active; used by the header back icon when no
     * filter counts as applied.
     */
    public void clearAllFilter(){
        // Fee bounds go back to "0" and "0" with the free flag off, the same encoding setData
        // writes when no band is chosen.
        CommenUtil.FILTER_MIN_CHRGShare = "0";
        CommenUtil.FILTER_MAX_CHRGShare = "0";
        CommenUtil.isFILTER_FreeShare = false;
        CommenUtil.ToolSelectedShare="";
        CommenUtil.PhoneModeShare="";
        CommenUtil.ChatModeShare="";
        CommenUtil.VideoModeShare="";
        CommenUtil.isCheckedShare=false;
        isButtonApply=false;
        CommenUtil.isOnlineShare=false;
        CommenUtil.GenderShare="";
        CommenUtil.isFILTER_FreeShare=false;

        // The local reset mirrors clearAllFilterForClearAll, restoring each option's unselected
        // color or drawable alongside its flag.
        tvGenderFemail.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Femail=false;
        tvGenderMale.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Male=false;
        relAfterEight.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvAfterEight.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        AfterEight=false;
        relAfterFour.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvAfterFour.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        AfterFour=false;
        relAfterTwelve.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvAfterTwelve.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        AfterTwelve=false;
        relBeforeTwelve.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvBeforeTwelve.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        BeforeTwelve=false;
        relSun.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvSun.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Sun=false;
        relSat.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvSat.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Sat=false;
        relFri.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvlFri.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Fri=false;
        relThu.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvThu.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Thu=false;
        relWed.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvWed.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Wed=false;
        relTusday.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvTusday.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Tusday=false;
        relMonday.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvMonday.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Monday=false;
        tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        MoreThanFiveHundrade=false;
        tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        TwoToFiveHundrade=false;
        tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        OneToTwoHundrade=false;
        tvFree.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        CommenUtil.isFILTER_FreeShare = false;
        Free=false;
        imgvMediumChat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.chat_gray));
        MediumChat=false;
        imgvMediumVideo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.video_grey_new));
        MediumVideo=false;
        imgvMediumPhone.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.phone_gray));
        MediumPhone=false;
        toggelonOff.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newoff));
        onlineOrAll=false;
        checkFilter();
    }

    /**
     * Performs the same shared and local resets as clearAllFilter but closes the screen instead of
     * calling checkFilter; reached from Apply in Clear All mode with nothing selected.
     * CommenUtil.isClearAllTrueShare is left set, and init turns it off the next time the screen
     * opens.
     */
    public void newAllClear(){
        CommenUtil.FILTER_MIN_CHRGShare = "0";
        CommenUtil.FILTER_MAX_CHRGShare = "0";
        CommenUtil.isFILTER_FreeShare = false;
        CommenUtil.ToolSelectedShare="";
        CommenUtil.PhoneModeShare="";
        CommenUtil.ChatModeShare="";
        CommenUtil.VideoModeShare="";
        CommenUtil.isCheckedShare=false;
        isButtonApply=false;
        CommenUtil.isOnlineShare=false;
        CommenUtil.GenderShare="";
        CommenUtil.isFILTER_FreeShare=false;

        tvGenderFemail.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Femail=false;
        tvGenderMale.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Male=false;
        relAfterEight.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvAfterEight.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        AfterEight=false;
        relAfterFour.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvAfterFour.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        AfterFour=false;
        relAfterTwelve.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvAfterTwelve.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        AfterTwelve=false;
        relBeforeTwelve.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvBeforeTwelve.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        BeforeTwelve=false;
        relSun.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvSun.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Sun=false;
        relSat.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvSat.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Sat=false;
        relFri.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvlFri.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Fri=false;
        relThu.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvThu.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Thu=false;
        relWed.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvWed.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Wed=false;
        relTusday.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvTusday.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Tusday=false;
        relMonday.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvMonday.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Monday=false;
        tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        MoreThanFiveHundrade=false;
        tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        TwoToFiveHundrade=false;
        tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        OneToTwoHundrade=false;
        tvFree.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        CommenUtil.isFILTER_FreeShare = false;
        Free=false;
        imgvMediumChat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.chat_gray));
        MediumChat=false;
        imgvMediumVideo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.video_grey_new));
        MediumVideo=false;
        imgvMediumPhone.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.phone_gray));
        MediumPhone=false;
        toggelonOff.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newoff));
        onlineOrAll=false;
        // Closing right after the reset means the next visit starts with no saved filter, because
        // CommenUtil.isCheckedShare is now false.
        onBackPressed();
    }

    /**
     * Replays the values setData stored in CommenUtil into the working flags and visuals; init
     * calls it only when CommenUtil.isCheckedShare is true, after every view is bound.
     */
    public void checkifPreviousFilter(){

        if(CommenUtil.isOnlineShare){
            toggelonOff.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.newon));
            onlineOrAll=true;
        }

        // Each medium is restored from its own mode string, which setData sets to its code or to
        // the empty string; any other value leaves that medium unselected.
        if(CommenUtil.PhoneModeShare.equalsIgnoreCase("3")) {
            imgvMediumPhone.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.phoneblue));
            CommenUtil.PhoneModeShare = "3";
            MediumPhone=true;
        }

        if(CommenUtil.VideoModeShare.equalsIgnoreCase("5")) {
            imgvMediumVideo.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.newvideo_blue));
            MediumVideo=true;
            CommenUtil.VideoModeShare = "5";
        }

        if(CommenUtil.ChatModeShare.equalsIgnoreCase("2")) {
            imgvMediumChat.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.newchat_blue));
            MediumChat=true;
            CommenUtil.ChatModeShare = "2";
        }


        // The free flag takes precedence over the stored bounds. Otherwise the bounds must match
        // one band pair exactly, so "201" and "500" select the middle band, while "0" and "0" with
        // free off match no branch and no band is shown.
        if (CommenUtil.isFILTER_FreeShare) {
            tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
            MoreThanFiveHundrade=false;
            CommenUtil.FILTER_MIN_CHRGShare = "0";
            CommenUtil.FILTER_MAX_CHRGShare = "0";
            CommenUtil.isFILTER_FreeShare = true;
            tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
            TwoToFiveHundrade=false;
            tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
            OneToTwoHundrade=false;
            tvFree.setTextColor(ContextCompat.getColor(this,R.color.blue));
            Free=true;
        } else {
            if (CommenUtil.FILTER_MIN_CHRGShare.equalsIgnoreCase("1") && CommenUtil.FILTER_MAX_CHRGShare.equalsIgnoreCase("200")) {
                tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this,R.color.blue));
                OneToTwoHundrade=true;
                CommenUtil.FILTER_MIN_CHRGShare = "1";
                CommenUtil.FILTER_MAX_CHRGShare = "200";
                CommenUtil.isFILTER_FreeShare = false;
                tvFree.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                Free=false;
                tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                TwoToFiveHundrade=false;
                tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                MoreThanFiveHundrade=false;
            } else if (CommenUtil.FILTER_MIN_CHRGShare.equalsIgnoreCase("201") && CommenUtil.FILTER_MAX_CHRGShare.equalsIgnoreCase("500")) {
                tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.blue));
                TwoToFiveHundrade=true;
                CommenUtil.FILTER_MIN_CHRGShare = "201";
                CommenUtil.FILTER_MAX_CHRGShare = "500";
                CommenUtil.isFILTER_FreeShare = false;
                tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                OneToTwoHundrade=false;
                tvFree.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                Free=false;
                tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                MoreThanFiveHundrade=false;
            } else if (CommenUtil.FILTER_MIN_CHRGShare.equalsIgnoreCase("501") && CommenUtil.FILTER_MAX_CHRGShare.equalsIgnoreCase("10000")) {
                tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.blue));
                MoreThanFiveHundrade=true;
                CommenUtil.FILTER_MIN_CHRGShare = "501";
                CommenUtil.FILTER_MAX_CHRGShare = "10000";
                CommenUtil.isFILTER_FreeShare = false;
                tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                TwoToFiveHundrade=false;
                tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                OneToTwoHundrade=false;
                tvFree.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
                Free=false;
            }
        }


        // GenderShare holds a single string, so at most one of these two branches can run, and an
        // empty value leaves both genders unselected.
        if(CommenUtil.GenderShare.equalsIgnoreCase("Male")) {
            tvGenderMale.setTextColor(ContextCompat.getColor(this,R.color.blue));
            tvGenderFemail.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
            Male=true;

            CommenUtil.GenderShare="Male";
        }

        if(CommenUtil.GenderShare.equalsIgnoreCase("Female")){
            tvGenderFemail.setTextColor(ContextCompat.getColor(this,R.color.blue));
            tvGenderMale.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
            Femail=true;
            CommenUtil.GenderShare="Female";
        }
        // Restyles the controls for the restored flags; if none of them ended up on, checkFilter
        // outside Clear All mode sets CommenUtil.isCheckedShare and isButtonApply back to false.
        checkFilter();

        }

    /**
     * Resets only the screen's flags and visuals, leaving the shared CommenUtil values as they
     * were until the next Apply, which either stores a new selection or, if nothing is selected,
     * erases them through newAllClear. The final checkFilter runs with Clear All mode already on,
     * so Clear All hides while Apply stays blue.
     */
    public void clearAllFilterForClearAll(){
        tvGenderFemail.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Femail=false;
        tvGenderMale.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Male=false;
        relAfterEight.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvAfterEight.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        AfterEight=false;
        relAfterFour.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvAfterFour.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        AfterFour=false;
        relAfterTwelve.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvAfterTwelve.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        AfterTwelve=false;
        relBeforeTwelve.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvBeforeTwelve.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        BeforeTwelve=false;
        relSun.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvSun.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Sun=false;
        relSat.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvSat.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Sat=false;
        relFri.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvlFri.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Fri=false;
        relThu.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvThu.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Thu=false;
        relWed.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvWed.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Wed=false;
        relTusday.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvTusday.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Tusday=false;
        relMonday.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        tvMonday.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Monday=false;
        tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        MoreThanFiveHundrade=false;
        tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        TwoToFiveHundrade=false;
        tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        OneToTwoHundrade=false;
        tvFree.setTextColor(ContextCompat.getColor(this,R.color.defaultButtonTextColor));
        Free=false;
        imgvMediumChat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.chat_gray));
        MediumChat=false;
        imgvMediumVideo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.video_grey_new));
        MediumVideo=false;
        imgvMediumPhone.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.phone_gray));
        MediumPhone=false;
        toggelonOff.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newoff));
        onlineOrAll=false;
        checkFilter();
    }

    /**
     * Copies the working flags into the shared CommenUtil fields; the Apply handler sets
     * ToolSelectedShare itself just before calling this, so both must run together for a complete
     * stored filter.
     */
    public void setData(){
        // The online toggle is stored as a plain boolean and read back by checkifPreviousFilter to
        // pick the toggle drawable.
        CommenUtil.isOnlineShare=onlineOrAll;

        // Each medium gets its own mode string holding its tool code or the empty string, matching
        // the single codes used in ToolSelectedShare.
        if(MediumPhone) {
            CommenUtil.PhoneModeShare = "3";
        } else
            CommenUtil.PhoneModeShare="";

        if(MediumVideo) {
            CommenUtil.VideoModeShare = "5";
        }else
            CommenUtil.VideoModeShare="";

        if(MediumChat) {
            CommenUtil.ChatModeShare = "2";
        }else
            CommenUtil.ChatModeShare="";
        // The free flag is copied before the band chain, and exactly one branch below runs. Free
        // and no band both store bounds "0" and "0", so only isFILTER_FreeShare, true just when
        // Free is on, tells them apart on restore.
        CommenUtil.isFILTER_FreeShare=Free;

        if(Free) {
            CommenUtil.FILTER_MIN_CHRGShare = "0";
            CommenUtil.FILTER_MAX_CHRGShare = "0";
        }else if(OneToTwoHundrade) {
            CommenUtil.FILTER_MIN_CHRGShare = "1";
            CommenUtil.FILTER_MAX_CHRGShare = "200";
            CommenUtil.isFILTER_FreeShare=false;
        } else  if(TwoToFiveHundrade) {
            CommenUtil.isFILTER_FreeShare=false;
            CommenUtil.FILTER_MIN_CHRGShare = "201";
            CommenUtil.FILTER_MAX_CHRGShare = "500";
        }else  if(MoreThanFiveHundrade) {
            CommenUtil.isFILTER_FreeShare=false;
            CommenUtil.FILTER_MIN_CHRGShare = "501";
            CommenUtil.FILTER_MAX_CHRGShare = "10000";
        }else {
        CommenUtil.FILTER_MIN_CHRGShare = "0";
        CommenUtil.FILTER_MAX_CHRGShare = "0";
    }

    // Male is checked first, but the click handlers never leave both gender flags true, so the
    // order only matters if that rule is broken; no gender stores the empty string.
    if(Male){
        CommenUtil.GenderShare="Male";
    }else if(Femail) {
        CommenUtil.GenderShare = "Female";
    }else
        CommenUtil.GenderShare="";
}}
