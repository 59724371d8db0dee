/*
 * Collects a booking request for an in-person visit with one doctor and posts it to the server.
 * The visit time comes back from the calendar screen through static CommenUtil fields. Optional
 * referring-doctor and referring-department fields are switched on by intent extras. Up to three
 * report images can be attached. At start, getSubCatagorydoctorList loads the departments for the
 * picker dialog. On submit, the filled image slots are uploaded one after another by chained
 * LodadImage tasks, and then CreateTimeAppointmentAsync posts the booking and opens the thanks
 * page. The submit button is enabled only while checkValidation passes. The text watchers,
 * onResume and the department picker all re-run that check.
 */
package com.qualetec.hospital;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.ClickLisnerHospital;
import com.adapter.NewSearchReferringDepartmentDropDownAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewDurationPackBean;
import com.bean.NewReportViewBean;
import com.bean.NewSelectTimeSlotBean;
import com.bean.NewSpecialitesBean;
import com.bean.OnlineAppointmentDataBean;
import com.qualetec.R;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views. It also implements ClickLisnerHospital so the
 * department adapter can report a tapped row back through onClickHospital.
 */
public class NewOfflineAppointMentBook extends AppCompatActivity implements View.OnClickListener,ClickLisnerHospital{
    private static final String SHOWCASE_ID = "bkappointmnt";
    CoordinatorLayout coordinatorLayout;
    RelativeLayout relSecondtReport,relFirstReport,relThiredReport,relSlot3,relSlot2,relSlot1,RelMain,RelativMain;
    ImageView header,imgvDrImage;
    View devider,devider4,devider3;
    AlertDialog alertDialog;
    RadioGroup rdgDuration;
    NewReportViewBean bean;
    CardView crdvPhone,crdvVidieo,crdvChat,crdvAddReport,crdvTimigOne;
    LinearLayout linearvModeOfConsultaion,linebootm,timeshowcard;
    CollapsingToolbarLayout collapsingToolbar;
    TextView tvAttReport,tvSymptons,tvTheMaxSymptoms,tvAttRepotMax,tvDrName,tvDoctorSpecialization,tvConcultaionFee,tvFirstFileNAme,tvSecondtFileNAme,tvThirdFileNAme,tvRequest_Appointment,tvSelectedDuration,tvTimeSelectByDoctor,timeshow,timeshowlink,tvSuggestTimings,textRefDoc,textRefDeptt;
    AppCompatTextView tvAddReport;
    EditText evSymptoms,etReferringDoctor;
    private Animation mEnterAnimation;
    private Animation mExitAnimation;
    Typeface typefacBold,typefaceRegular,typefacLighte;
    boolean backPressFlag = false;
    ImageView imgvFirstReport,imgvThirdReport,imgvSecondReport;
    String SelectedTool =null;
    Dialog dialogSearch;
    Toolbar toolbar;
    private Bitmap bm;

    private String Symtoms;
    private String TimeDuration;
    /**
     * Written into CommenUtil.currentSelectedTimeSlot before the calendar screen opens; this
     * screen only ever passes TimeSlotFirst.
     */
    public String  TimeSlotFirst="First",TimeSlotSecond="Second",TimeSlotThird="Third";
    /**
     * JPEG bytes for the three report slots; null means the slot is empty. The submit chain
     * uploads the non-null ones in order one, two, three.
     */
    byte[] imageArryOne=null,imageArryTwo=null,imageArryThree=null;
    /**
     * Upload file names for the matching image slots, set together with the bytes and cleared
     * together when a slot is deleted.
     */
    String ImageNaemOne,ImageNaemTwo,ImageNaemThree;
    LinearLayoutManager mLayoutManager;
    CardView ll_ReferringDepartment;
    LinearLayout ll_ReferringDoctor;
    String imageString=null,opinion=null;
    /**
     * TotalImageSelected counts filled slots and starts from CommenUtil.TotalImageSelected. It
     * decides whether submit uploads images first and when the add card hides at three.
     * countImageUplodded grows by one for each upload the server accepts.
     */
    int countImageUplodded=0,TotalImageSelected=0,countImage =0;
    RecyclerView ltvDoctorSubCatagory;
    TextView tvReferringDepartment;
    NewSearchReferringDepartmentDropDownAdapter hospitaladapter;
    /**
     * Department entries filled by getSubCatagorydoctorList; the picker dialog opens only when
     * this holds at least one entry.
     */
    ArrayList<NewSpecialitesBean> arrayListHospital;
    String  RequestedCommunicationMode;
    private String UserId;
    TextView tvSlot3, tvSlot2,tvSlot1;
    ArrayList<NewSelectTimeSlotBean> ExpertTimeSlotBean;
    String doctorName;

    /////////////////////////////////////////////////////////// session start
    boolean checkReshduleorAppointment;
    ArrayList<NewDurationPackBean> ExpertDurationDetail ;
    boolean    ALL_SHOW;
    Dialog prgdialog;
    private String profileImage;
    Bitmap thumbnail;
    byte[] imageArray;
    String timeStamp;
    /**
     * Launch intent, read in onCreate for the referral field list and the referral message shown
     * in the alert dialog.
     */
    Intent intent1;
    String strFileName=null;
    /**
     * Mode-button flags read from the launch intent; ALL_SHOW defaults to true when the extra is
     * absent.
     */
    boolean PHONE_BUTTON_SHOW;
    boolean VIDEO_BUTTON_SHOW;
    boolean CHAT_BUTTON_SHOW;
    ////////////////////////////////////////////////////////// session end

    private int REQUEST_CAMERA = 200,SELECT_FILE = 201;
    Intent intent;
    private boolean entercase = false;
    /**
     * Created in onCreate before any network call; every request path checks it first and shows a
     * toast instead when offline.
     */
    ConnectionDetector cn;
    /**
     * textReferringDoctor and textReferringDepartment are the values sent in the booking body. The
     * department value is set either by the picker or read from the department view on submit.
     */
    String textReferringDoctor,textReferringDepartment,Symptoms,Data_ReferalMessage;
    ArrayList<OnlineAppointmentDataBean>arrlistOnlineAppointmentData;
    String ReferringDoctorhint=null;
    /**
     * Hint, required flag and JSON key for the referring-doctor field, taken from the matching
     * OnlineAppointmentDataBean. A null param means the field was not requested and the key is
     * left out of the booking body.
     */
    boolean ReferringDoctorRequired=false;
    String ReferringDoctorParam= null;

    /**
     * Same trio for the referring-department field. The required flag makes checkValidation insist
     * on a picked department.
     */
    String ReferringDepartmenthint=null;
    boolean ReferringDepartmentRequired=false;
    String ReferringDepartmentParam=null;

    /**
     * Runs on first start and again when the calendar screen returns. It re-reads the static
     * selected time, because the choice is made in another activity and only reaches this screen
     * through CommenUtil.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Screen-view analytics are only sent while online; offline only shows a toast.
        if(cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewOfflineAppointMentBook  screen");
        }else
        {
            Toast.makeText(this,"No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        System.out.println("opinion -"+opinion);

        System.out.println("Time Selected -"+CommenUtil.NormalFormatNewTimeSlected);
        // A chosen time shows the time card with its Change link and hides the select-time card.
        // The bottom row's weight sum is 3 with the time card shown and 2 without it.
        if(!CommenUtil.NormalFormatNewTimeSlected.isEmpty()) {
            timeshow.setText(CommenUtil.NormalFormatNewTimeSlected);
            timeshowlink.setVisibility(View.VISIBLE);
            timeshowcard.setVisibility(View.VISIBLE);
            crdvTimigOne.setVisibility(View.GONE);
            linebootm.setWeightSum(3f);
        }
        else{
            timeshow.setText("Select time");
            linebootm.setWeightSum(2f);
            timeshowlink.setVisibility(View.GONE);
            timeshowcard.setVisibility(View.GONE);
            crdvTimigOne.setVisibility(View.VISIBLE);

        }
        // Same enable logic as setRequestAppointmentColor, so returning from the calendar with a
        // time can enable submit without any typing.
        if (checkValidation()) {
            tvRequest_Appointment.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
            tvRequest_Appointment.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvRequest_Appointment.setEnabled(true);
        } else {
            tvRequest_Appointment.setBackgroundColor(ContextCompat.getColor(this, R.color.defaultButtongreayBg));
            tvRequest_Appointment.setTextColor(ContextCompat.getColor(this, R.color.defaultButtonTextColor));
            tvRequest_Appointment.setEnabled(false);
        }

    }

    /**
     * Wires the screen in a fixed order. The referral views are bound first, because init() sets
     * their typefaces. Then the typefaces are loaded, then init() runs, then the time views are
     * set up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offlineappointmentbookscreen);

        intent1 = getIntent();
        if (intent1 != null) {

            try {
                // If reading the extras throws, the exception is tracked and both values stay
                // null. The referral rows are then hidden and no alert dialog appears.
                arrlistOnlineAppointmentData = intent1.getParcelableArrayListExtra("arrlistOnlineAppointmentData");
                    Data_ReferalMessage = intent1.getStringExtra("Data_ReferalMessage");

            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
            }
        }
        // A non-empty referral message shows a dialog that cannot be cancelled; its Cancel button
        // finishes this activity.
        if (Data_ReferalMessage != null) {
            if(!Data_ReferalMessage.isEmpty()) {
                ShowTnCDialog(Data_ReferalMessage);
            }
        }
        // Created before the department request starts, because that task appends into this list
        // and the picker reads from it.
        arrayListHospital = new ArrayList<>();

        devider4  = (View) findViewById(R.id.devider4);
        devider3 = (View) findViewById(R.id.devider3);
        ll_ReferringDoctor= (LinearLayout) findViewById(R.id.ll_ReferringDoctor);
        etReferringDoctor = (EditText) findViewById(R.id.etReferringDoctor);
        ll_ReferringDepartment = (CardView) findViewById(R.id.ll_ReferringDepartment);
        ll_ReferringDepartment.setOnClickListener(this);
        tvReferringDepartment  = (TextView) findViewById(R.id.tvReferringDepartment);
        textRefDoc  = (TextView) findViewById(R.id.textRefDoc);
        textRefDeptt  = (TextView) findViewById(R.id.textRefDeptt);

        // Each entry is matched by field param, ignoring case. A match for ReferringDoctor shows
        // the doctor row and stores its hint, required flag and param. A match for
        // ReferringDepartment does the same for the department card.
        if (arrlistOnlineAppointmentData != null && !arrlistOnlineAppointmentData.isEmpty()) {
            for (OnlineAppointmentDataBean bean : arrlistOnlineAppointmentData) {
                if (bean.getFieldParam().equalsIgnoreCase("ReferringDoctor")) {
                    ReferringDoctorhint = bean.getDisplay();
                    ReferringDoctorRequired = bean.isRequired();
                    ReferringDoctorParam = bean.getFieldParam();
                    ll_ReferringDoctor.setVisibility(View.VISIBLE);
                    textRefDoc.setText(ReferringDoctorhint);
                    etReferringDoctor.setHint(ReferringDoctorhint);

                }
                if (bean.getFieldParam().equalsIgnoreCase("ReferringDepartment")) {
                    ReferringDepartmenthint = bean.getDisplay();
                    ReferringDepartmentRequired = bean.isRequired();
                    ReferringDepartmentParam = bean.getFieldParam();

                    ll_ReferringDepartment.setVisibility(View.VISIBLE);
                    textRefDeptt.setVisibility(View.VISIBLE);
                    textRefDeptt.setText(ReferringDepartmenthint);
                    tvReferringDepartment.setHint(ReferringDepartmenthint);
                }

                // Runs after every entry and overwrites the label set from the display hint with a
                // fixed label. For example, if ReferringDoctorRequired becomes true, the label
                // reads "Enter Referring Doctor *".
                if (ReferringDoctorRequired) {
                    textRefDoc.setText("Enter Referring Doctor *");
                }
                else
                {
                    textRefDoc.setText("Enter Referring Doctor");
                }
                if (ReferringDepartmentRequired ) {
                    textRefDeptt.setText("Enter Referring Department *");
                }
                else
                {
                    textRefDeptt.setText("Enter Referring Department");
                }

            }
        } else {
            // With no field list at all, both referral inputs and the department label are hidden,
            // and their required flags stay false.
            ll_ReferringDepartment.setVisibility(View.GONE);
            ll_ReferringDoctor.setVisibility(View.GONE);
            textRefDeptt.setVisibility(View.GONE);
        }

        // Colours the doctor field and its divider blue while it holds text and in hint colour
        // when empty. The enable state is refreshed twice per change: through
        // setRequestAppointmentColor and again in afterTextChanged.
        etReferringDoctor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equalsIgnoreCase("")) {


                    devider3.setBackgroundColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.HintTextColor));
                    etReferringDoctor.setTextColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.HintTextColor));
                } else {

                    devider3.setBackgroundColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.blue));
                    etReferringDoctor.setTextColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.blue));
                }
                setRequestAppointmentColor();
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (checkValidation()) {
                    tvRequest_Appointment.setBackgroundColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.blue));
                    tvRequest_Appointment.setTextColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.white));
                    tvRequest_Appointment.setEnabled(true);
                } else {
                    tvRequest_Appointment.setBackgroundColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.defaultButtongreayBg));
                    tvRequest_Appointment.setTextColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.defaultButtonTextColor));
                    tvRequest_Appointment.setEnabled(false);
                }
            }
        });
        // Clears any time left in the statics by an earlier screen. checkValidation treats "XYZ"
        // in NewTimeSlected as no time chosen. The empty display string makes the select-time card
        // show.
        CommenUtil.NewTimeSlected="XYZ";
        CommenUtil.NormalFormatNewTimeSlected="";
        imgvDrImage = (ImageView)findViewById(R.id.imgvDrImage);
        // Fade-in and fade-out over 600 ms; setFillAfter keeps the end alpha once the animation
        // stops.
        mEnterAnimation = new AlphaAnimation(0f, 1f);
        mEnterAnimation.setDuration(600);
        mEnterAnimation.setFillAfter(true);
        mExitAnimation = new AlphaAnimation(1f, 0f);
        mExitAnimation.setDuration(600);
        mExitAnimation.setFillAfter(true);
        // Typefaces must be loaded before init(), which applies typefaceRegular and typefacBold to
        // many views.
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        cn = new ConnectionDetector(this);
        if(cn.isConnectingToInternet()) {

            // The department list is fetched once per creation and only when online; offline
            // leaves the picker unusable for this visit.
            new getSubCatagorydoctorList().execute();
        }else
        {
            Toast.makeText(this,"No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        doctorName=getResources().getString(R.string.Doctor_Name);

        ExpertTimeSlotBean = new ArrayList<>();
        // Resets the shared mode, the time-slot list and the uploaded report ids, so nothing from
        // an earlier booking is reused.
        CommenUtil.selectedConcultaionMode="XYZ";
        CommenUtil.ExpertTimeSlotBeanMain.clear();
        CommenUtil.addedImageIdArry.clear();
        try{
            Intent intent = getIntent();
            // Reschedule extras: session type, appointment note, requested mode and the
            // RescheduleStatus flag, which defaults to false.
            TimeDuration = intent.getStringExtra("SessionType");
            Symtoms =intent.getStringExtra("AppointmentNote");
            RequestedCommunicationMode=intent.getStringExtra("RequestedCommunicationMode");
            checkReshduleorAppointment =intent.getBooleanExtra("RescheduleStatus",false);
            System.out.println("checkReshduleorAppointment"+checkReshduleorAppointment);

            UserId = intent.getStringExtra("UserId");

        }catch (Exception e){
            e.printStackTrace();
        }

        ExpertDurationDetail = new ArrayList<>();
        intent = getIntent();
        // Image counters start from the shared CommenUtil values rather than from zero.
        TotalImageSelected=CommenUtil.TotalImageSelected;
        countImage=CommenUtil.countImage;

        PHONE_BUTTON_SHOW = intent.getBooleanExtra("PHONE_BUTTON_SHOW", false);
        VIDEO_BUTTON_SHOW = intent.getBooleanExtra("VIDEO_BUTTON_SHOW", false);
        CHAT_BUTTON_SHOW = intent.getBooleanExtra("CHAT_BUTTON_SHOW", false);
        ALL_SHOW = intent.getBooleanExtra("ALL_SHOW", true);


        profileImage = intent.getStringExtra("profileImage");
     try {
         if (profileImage != null) {
             // Loads the doctor picture at 60 by 60 with a circle transform and a placeholder;
             // skipped when the profileImage extra is absent.
             Picasso.with(this)
                     .load(profileImage)
                     .placeholder(R.drawable.doctorimage)
                     .resize(60, 60)
                     .transform(new CircleTransform())
                     .into(imgvDrImage);

         }
     }catch (Exception e){
         e.printStackTrace();
     }
        // Must run before the time-view block below, which uses crdvTimigOne and linebootm bound
        // inside init().
        init();
        timeshowcard = (LinearLayout) findViewById(R.id.timeshowcard);
        tvSuggestTimings = (TextView) findViewById(R.id.tvSuggestTimings);
        timeshow = (TextView) findViewById(R.id.timeshow);
        timeshowlink = (TextView) findViewById(R.id.timeshowlink);
        timeshowlink.setOnClickListener(this);
        timeshowlink.setPaintFlags(timeshowlink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        timeshowlink.setText(Html.fromHtml("Change"));

        // On a fresh create the display string was just cleared, so this takes the select-time
        // branch unless something set it in between.
        if(!CommenUtil.NormalFormatNewTimeSlected.equalsIgnoreCase("")) {
            timeshow.setText(CommenUtil.NormalFormatNewTimeSlected);
            timeshowlink.setVisibility(View.VISIBLE);
            timeshowcard.setVisibility(View.VISIBLE);
            crdvTimigOne.setVisibility(View.GONE);
            linebootm.setWeightSum(3f);
        }
        else
        {
            timeshow.setText("Select time");
            timeshowlink.setVisibility(View.GONE);
            timeshowcard.setVisibility(View.GONE);
            crdvTimigOne.setVisibility(View.VISIBLE);
            linebootm.setWeightSum(2f);
        }

 /////////////////////////////////////////////////////////////  validation for rescheduled appointment


        if(checkReshduleorAppointment){
            linearvModeOfConsultaion.setWeightSum(1);
            evSymptoms.setEnabled(false);
            crdvAddReport.setClickable(false);
            // After one second, if CommenUtil.AutomaticAndSet is true, the calendar screen opens
            // once and the flag is cleared so later runs do not reopen it.
            new Handler().postDelayed(new Runnable() {

                @Override

                public void run() {
                    if (CommenUtil.AutomaticAndSet) {
                        Intent i1 = new Intent(NewOfflineAppointMentBook.this, CaladerPagerView.class);
                        startActivity(i1);
                        CommenUtil.AutomaticAndSet = false;
                    }
                }
            }, 1000);
            // Prefills the duration and the symptom note from the reschedule extras.
            tvSelectedDuration.setText(TimeDuration);
            evSymptoms.setText(Symtoms);
        }

    }
    /**
     * Adapter callback for a tapped department row, acted on only while the picker dialog is
     * showing. The tag is set as well as the text, because checkValidation looks at the tag. For
     * example, position 2 copies arrayListHospital.get(2)'s name into the text, the tag and
     * textReferringDepartment.
     */
    @Override
    public void onClickHospital(int position) {
        if(dialogSearch!=null) {
            if (dialogSearch.isShowing()) {
                tvReferringDepartment.setText(arrayListHospital.get(position).getSubCategoryName());
                tvReferringDepartment.setTag(arrayListHospital.get(position).getSubCategoryName());
                textReferringDepartment = arrayListHospital.get(position).getSubCategoryName();
                setRequestAppointmentColor();
                dialogSearch.dismiss();
            }
        }
    }

    /**
     * Shows the referral message in a dialog that cannot be cancelled. OK only dismisses it.
     * Cancel dismisses it and finishes the activity, so the user cannot stay on this screen
     * without pressing OK.
     */
    public void ShowTnCDialog(String Data_ReferalMessage) {

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.newdeletereportdialog);

        TextView txt1 = (TextView) dialog.findViewById(R.id.txt1);
        TextView txt2 = (TextView) dialog.findViewById(R.id.txt2);
        txt2.setTypeface(typefaceRegular);
        txt2.setText(Data_ReferalMessage);
        TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
        tvNo.setText("Cancel");

        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        tvYes.setVisibility(View.VISIBLE);
        tvYes.setText("OK");
        dialog.setCancelable(false);
        txt1.setText("Alert");
        dialog.setCancelable(false);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    dialog.dismiss();
                }catch (Exception e){e.printStackTrace();}
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }
    /**
     * Shared enable logic for the submit button. Blue and enabled when checkValidation passes,
     * grey and disabled otherwise. Because checkValidation can show a Snackbar, calling this can
     * show one too.
     */
    public void setRequestAppointmentColor(){
        if (checkValidation()) {
            tvRequest_Appointment.setBackgroundColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.blue));
            tvRequest_Appointment.setTextColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.white));
            tvRequest_Appointment.setEnabled(true);
        } else {
            tvRequest_Appointment.setBackgroundColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.defaultButtongreayBg));
            tvRequest_Appointment.setTextColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.defaultButtonTextColor));
            tvRequest_Appointment.setEnabled(false);
        }
    }

    /**
     * Binds the rest of the layout, applies typefaces, sets up the toolbar and collapsing toolbar,
     * and attaches listeners. It expects etReferringDoctor and tvReferringDepartment to be bound
     * already by onCreate.
     */
    public void init(){
        crdvTimigOne = (CardView)findViewById(R.id.crdvTimigOne);

        linebootm = (LinearLayout)findViewById(R.id.linebootm);
        header = (ImageView)findViewById(R.id.header);
        header = (ImageView)findViewById(R.id.header);
        header.setOnClickListener(this);
        devider = (View) findViewById(R.id.devider);
        tvTimeSelectByDoctor = (TextView)findViewById(R.id.tvTimeSelectByDoctor);
        tvTimeSelectByDoctor.setTypeface(typefaceRegular);
        tvConcultaionFee = (TextView)findViewById(R.id.tvConcultaionFee);
        tvConcultaionFee.setTypeface(typefaceRegular);
        // Fee and doctor details come from shared statics (CommenUtil and ServiceConstants) set
        // before this screen opens, not from the intent.
        tvConcultaionFee.setText(CommenUtil.OnwardChargeMoney);

        tvAttRepotMax = (TextView)findViewById(R.id.tvAttRepotMax);
        tvAttRepotMax.setTypeface(typefaceRegular);
        tvAttReport = (TextView)findViewById(R.id.tvAttReport);
        tvAttReport.setTypeface(typefacBold);
        tvTheMaxSymptoms = (TextView)findViewById(R.id.tvTheMaxSymptoms);
        tvTheMaxSymptoms.setTypeface(typefaceRegular);
        tvSymptons = (TextView)findViewById(R.id.tvSymptons);
        tvSymptons.setTypeface(typefacBold);


        tvDrName = (TextView)findViewById(R.id.tvDrName);
        tvDrName.setTypeface(typefaceRegular);
        tvDrName.setText(ServiceConstants.DOCTOR_NAME);
        tvDoctorSpecialization = (TextView)findViewById(R.id.tvDoctorSpecialization);
        tvDoctorSpecialization.setTypeface(typefaceRegular);
        tvDoctorSpecialization.setText(CommenUtil.DoctorDisplaySubCategory);
        tvConcultaionFee = (TextView)findViewById(R.id.tvConcultaionFee);
        tvConcultaionFee.setTypeface(typefaceRegular);
        tvConcultaionFee.setText(CommenUtil.OnwardChargeMoney);
        tvSlot3 = (TextView) findViewById(R.id.tvSlot3);
        tvSlot3.setTypeface(typefaceRegular);
        tvSlot2 = (TextView) findViewById(R.id.tvSlot2);
        tvSlot2.setTypeface(typefaceRegular);
        tvSlot1 = (TextView) findViewById(R.id.tvSlot1);
        tvSlot1.setTypeface(typefaceRegular);
        etReferringDoctor.setTypeface(typefaceRegular);
        tvReferringDepartment.setTypeface(typefaceRegular);
        relSlot1 = (RelativeLayout) findViewById(R.id.relSlot1);
        relSlot2 = (RelativeLayout) findViewById(R.id.relSlot2);
        relSlot3 = (RelativeLayout) findViewById(R.id.relSlot3);
        RelativMain=(RelativeLayout) findViewById(R.id.RelativMain);
//////////////////////////////////////////////// add tool bar
        toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        RelMain =(RelativeLayout) findViewById(R.id.RelMain);
        // Makes the toolbar the action bar so the home arrow reaches onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);
/////////////////////////////////////////////  Add back button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.Doctor_Name));
        }
        toolbar.inflateMenu(R.menu.menu_main);
        ////////////////////////////////////////////  app bar

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // The expanded title is transparent, so "Request Appointment" is only readable once the
        // bar collapses; the collapsed title is white.
        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(this, R.color.colorPrimary));
        collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        collapsingToolbar.setTitle("Request Appointment");
        collapsingToolbar.setCollapsedTitleTypeface(typefaceRegular);
        collapsingToolbar.setExpandedTitleTypeface(typefaceRegular);
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(this, R.color.Transparent));
        collapsingToolbar.setCollapsedTitleTextColor(Color.rgb(255, 255, 255));


        //cardView  add image
        crdvAddReport = (CardView)findViewById(R.id.crdvAddReport);
        tvAddReport = (AppCompatTextView)findViewById(R.id.tvAddReport);
        tvAddReport.setTypeface(typefaceRegular);
        crdvAddReport.setOnClickListener(this);
        tvRequest_Appointment = (TextView) findViewById(R.id.tvRequest_Appointment);
        tvRequest_Appointment.setTypeface(typefacBold);
        tvSelectedDuration = (TextView)findViewById(R.id.tvSelectedDuration);
        tvSelectedDuration.setTypeface(typefaceRegular);


        tvRequest_Appointment.setOnClickListener(this);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        ///toolbar
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.Doctor_Name));
        }
        toolbar.inflateMenu(R.menu.menu_main);
        ///tool bar end

        //line lr conlutaion type
        linearvModeOfConsultaion = (LinearLayout) findViewById(R.id.linearvModeOfConsultaion);
        crdvPhone = (CardView)findViewById(R.id.crdvPhone);
        crdvVidieo = (CardView)findViewById(R.id.crdvVidieo);
        crdvChat = (CardView)findViewById(R.id.crdvChat);

        evSymptoms = (EditText)findViewById(R.id.evSymptoms);
        evSymptoms.setTypeface(typefaceRegular);


        // The Done key hides the keyboard and consumes the event. Any other action returns false
        // so the default handling runs.
        evSymptoms.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(evSymptoms.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        tvSecondtFileNAme = (TextView)findViewById(R.id.tvSecondtFileNAme);
        tvSecondtFileNAme.setTypeface(typefaceRegular);

        tvFirstFileNAme = (TextView)findViewById(R.id.tvFirstFileNAme);
        tvFirstFileNAme.setTypeface(typefaceRegular);

        tvThirdFileNAme = (TextView)findViewById(R.id.tvThirdFileNAme);
        tvThirdFileNAme.setTypeface(typefaceRegular);


        // The delete icons start hidden. Their visibility marks whether a slot is filled:
        // onActivityResult puts a new image into the first slot whose icon is GONE.
        imgvFirstReport = (ImageView)findViewById(R.id.imgvFirstReport);
        imgvFirstReport.setVisibility(View.GONE);
        imgvSecondReport = (ImageView)findViewById(R.id.imgvSecondReport);
        imgvSecondReport.setVisibility(View.GONE);

        imgvThirdReport = (ImageView)findViewById(R.id.imgvThirdReport);
        imgvThirdReport.setVisibility(View.GONE);

        relFirstReport= (RelativeLayout) findViewById(R.id.relFirstReport);
        relSecondtReport= (RelativeLayout) findViewById(R.id.relSecondtReport);
        relThiredReport= (RelativeLayout) findViewById(R.id.relThiredReport);
        RelativMain.setOnClickListener(this);
        imgvFirstReport.setOnClickListener(this);
        imgvSecondReport.setOnClickListener(this);
        imgvThirdReport.setOnClickListener(this);
        // Tapping the symptom field colours it and its divider blue straight away, before any text
        // is typed.
        evSymptoms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                devider.setBackgroundColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.blue));
                evSymptoms.setTextColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.blue));

            }
        });

        crdvTimigOne.setOnClickListener(this);
        // Colours the symptom field the same way as the doctor field and refreshes the submit
        // button after each change.
        evSymptoms.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {

                if (checkValidation())
                {
                    tvRequest_Appointment.setBackgroundColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.blue));
                    tvRequest_Appointment.setTextColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.white));
                    tvRequest_Appointment.setEnabled(true);
                }

                else
                {
                    tvRequest_Appointment.setBackgroundColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.defaultButtongreayBg));
                    tvRequest_Appointment.setTextColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.defaultButtonTextColor));
                    tvRequest_Appointment.setEnabled(false);
                }


            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if(s.toString().equalsIgnoreCase(""))
                {


                    devider.setBackgroundColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.HintTextColor));
                    evSymptoms.setTextColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.HintTextColor));
                }
                else
                {

                    devider.setBackgroundColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.blue));
                    evSymptoms.setTextColor(ContextCompat.getColor(NewOfflineAppointMentBook.this, R.color.blue));
                }
            }
        });
        //code for  hidden keybord

        setupUI(RelMain);
    }
    /**
     * Handles clicks for the views that registered this activity as their listener. Most branches
     * first hide the keyboard when RelMain has focus.
     */
    @Override
    public void onClick(View view) {


        switch (view.getId()) {

            case R.id.crdvAddReport:
                if (RelMain.hasFocus()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }

                // Without the camera permission, both permissions are requested with code 235.
                // With camera granted but storage missing, they are requested with code 237. The
                // report-type dialog opens only when both are granted.
                int permission1 = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA);
                int permission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission1 != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]
                            {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 235);
                } else if (permission2 != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]
                            {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 237);

                } else {
                    loadCameradialog();
                }

                break;

            case R.id.crdvTimigOne:

                // Clears the previous time before opening the calendar. If the user comes back
                // without choosing, onResume shows select-time and submit stays disabled.
                CommenUtil.NewTimeSlected="XYZ";
                CommenUtil.NormalFormatNewTimeSlected="";

                if (RelMain.hasFocus()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
                CommenUtil.currentSelectedTimeSlot = TimeSlotFirst;
                Intent i23 = new Intent(this, CaladerPagerView.class);
                startActivity(i23);
                break;

            // Empties slot one: the count drops by one, the bytes and name are cleared, the row is
            // hidden and the add card shown again. For example, with three images, deleting this
            // one leaves TotalImageSelected at 2, and the next pick goes back into slot one.
            case R.id.imgvFirstReport:
                if (RelMain.hasFocus()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
                TotalImageSelected -= 1;
                relFirstReport.setVisibility(View.GONE);
                imageArryOne = null;
                ImageNaemOne = null;
                countImage = 0;
                tvFirstFileNAme.setText("");
                tvFirstFileNAme.setVisibility(View.GONE);
                imgvFirstReport.setVisibility(View.GONE);
                crdvAddReport.setVisibility(View.VISIBLE);
                break;
            // Same as slot one for slot two, which also becomes the first free slot if slot one is
            // filled.
            case R.id.imgvSecondReport:
                if (RelMain.hasFocus()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
                TotalImageSelected -= 1;
                imageArryTwo = null;
                ImageNaemTwo = null;
                relSecondtReport.setVisibility(View.GONE);
                countImage = 1;
                tvSecondtFileNAme.setText("");
                tvSecondtFileNAme.setVisibility(View.GONE);
                imgvSecondReport.setVisibility(View.GONE);
                crdvAddReport.setVisibility(View.VISIBLE);
                break;
            // Same as slot one for slot three.
            case R.id.imgvThirdReport:
                if (RelMain.hasFocus()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
                TotalImageSelected -= 1;
                imageArryThree = null;
                ImageNaemThree = null;
                relThiredReport.setVisibility(View.GONE);
                countImage = 2;
                tvThirdFileNAme.setText("");
                tvThirdFileNAme.setVisibility(View.GONE);
                imgvThirdReport.setVisibility(View.GONE);
                crdvAddReport.setVisibility(View.VISIBLE);

                break;

            case R.id.ll_ReferringDepartment:
                // With no department loaded, tapping the card does nothing.
                if(arrayListHospital.size() > 0){
                    dialogReferringDepartment();}
                break;

            // Unlike crdvTimigOne, Change opens the calendar without clearing the current
            // selection, so backing out keeps the old time.
            case R.id.timeshowlink:

                if (RelMain.hasFocus()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
                CommenUtil.currentSelectedTimeSlot = TimeSlotFirst;
                Intent i1 = new Intent(NewOfflineAppointMentBook.this, CaladerPagerView.class);
                startActivity(i1);
                break;
            // Submit: it does nothing but toast when offline. Otherwise it tracks the event and
            // re-checks validation before collecting the field values.
            case R.id.tvRequest_Appointment:
                if(cn.isConnectingToInternet()) {
                    NewMyApplication.getInstance().trackEvent("request appointment offline appointment", "click", "New offline appointment screen request appointment ");

                    if(checkValidation()) {
                        if(checkValidation()) {

                            ////////////////////////////
                            try {
                                // getVisibility reports the view's own flag, not its parent's, so
                                // the doctor text is read whenever the edit text itself is
                                // VISIBLE.
                                Symptoms = evSymptoms.getText().toString().trim();

                                if (etReferringDoctor != null) {
                                    if (etReferringDoctor.getVisibility() == View.VISIBLE) {
                                        textReferringDoctor = etReferringDoctor.getText().toString().trim();
                                    }
                                }
                                if (tvReferringDepartment != null) {
                                    if (tvReferringDepartment.getVisibility() == View.VISIBLE) {
                                        textReferringDepartment = tvReferringDepartment.getText().toString().trim();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            //////////////////////////////
                            if (TotalImageSelected == 0) {
                                new CreateTimeAppointmentAsync().execute();
                            } else {
                                CommenUtil.addedImageIdArry.clear();
                                if (imageArryOne != null) {
                                    new LodadImage(imageArryOne,1,ImageNaemOne).execute();
                                } else if (imageArryTwo != null) {
                                    new LodadImage(imageArryTwo,2,ImageNaemTwo).execute();
                                } else if (imageArryThree != null) {
                                    new LodadImage(imageArryThree,3,ImageNaemThree).execute();
                                }

                            }
                        }
                    }

                }
                else
                {
                    Toast.makeText(this,"No Internet Connection", Toast.LENGTH_SHORT).show();
                }

                break;




        }
    }
    /**
     * Builds a new picker dialog on each call, with a vertical list and dividers. The adapter
     * receives this activity as its listener, so a tapped row arrives in onClickHospital, which
     * dismisses the dialog.
     */
    public  void  dialogReferringDepartment(){
        dialogSearch = new Dialog(NewOfflineAppointMentBook.this);
        dialogSearch.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSearch.setContentView(R.layout.searchscreendialog);
        ltvDoctorSubCatagory = (RecyclerView) dialogSearch.findViewById(R.id.ltvDoctorSubCatagory);
        mLayoutManager = new LinearLayoutManager(this);
        ltvDoctorSubCatagory.setLayoutManager(mLayoutManager);
        ltvDoctorSubCatagory.addItemDecoration(new DividerItemDecoration(this));
        if(arrayListHospital.size() > 0) {
            hospitaladapter = new NewSearchReferringDepartmentDropDownAdapter(NewOfflineAppointMentBook.this,arrayListHospital,this);
            ltvDoctorSubCatagory.setAdapter(hospitaladapter);
            hospitaladapter.notifyDataSetChanged();
        }
        dialogSearch.show();
    }
    //for remove key board
    public void setupUI(View view) {
        // Only views that are none of these four types get the listener, so touching an edit
        // field does not hide the keyboard. Returning false lets the touch still reach the view.
        if (!(view instanceof EditText)&&!(view instanceof Button)&&!(view instanceof ImageView) &&!(view instanceof TextView) ) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    NewAppointmentScreen.hideSoftKeyboard(NewOfflineAppointMentBook.this);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure. First a time must be chosen. Then the
     * doctor text must be present when required. Then a department must be picked when required.
     * For example, with a time chosen, the doctor field required and empty, it shows "<param>
     * field is required" and returns false.
     */
    public boolean checkValidation() {

        if(CommenUtil.NewTimeSlected.equalsIgnoreCase("XYZ")){
            return false;
        }

        // The department check runs whether or not the referring doctor field has text. This
        // method also runs from the text watchers and onResume, so the
        // Snackbar can appear on every keystroke, not just on submit.
        if (etReferringDoctor.getText().length() == 0) {
            if (ReferringDoctorRequired) {
                Snackbar.make(RelMain, ReferringDoctorParam + " field is required", Snackbar.LENGTH_LONG).show();
                return false;
            }
        }
        // Uses the tag rather than the text, because only onClickHospital sets the tag. A hint or
        // typed text never counts as a picked department.
        if (tvReferringDepartment.getTag() == null) {
            if (ReferringDepartmentRequired) {
                Snackbar.make(RelMain, ReferringDepartmentParam + " field is required",
                        Snackbar.LENGTH_LONG).show();
                return false;
            }
        }




        return true;
    }


    //dialog for add option screen
    public void loadCameradialog() {

        // Offers four report types. Each stores its label in CommenUtil.SelectedReportType, which
        // later becomes the prefix of the saved file name, then opens the photo-source chooser.
        // Upload only closes the dialog.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.newaddreportindrawerlayout);
        RelativeLayout relPrescription = (RelativeLayout) dialog.findViewById(R.id.relPrescription);
        RelativeLayout relLabReport = (RelativeLayout) dialog.findViewById(R.id.relLabReport);
        RelativeLayout relXrayReport = (RelativeLayout) dialog.findViewById(R.id.relXrayReport);
        RelativeLayout relOtherReport = (RelativeLayout) dialog.findViewById(R.id.relOtherReport);
        TextView tvUpload = (TextView)dialog.findViewById(R.id.tvUpload);
        tvUpload.setTypeface(typefaceRegular);
        relPrescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommenUtil.SelectedReportType = "E-Prescription";
                openDilog(CommenUtil.SelectedReportType);
                dialog.cancel();
            }
        });
        relLabReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommenUtil.SelectedReportType = "Lab-Report";
                openDilog(CommenUtil.SelectedReportType);
                dialog.cancel();
            }
        });
        relXrayReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommenUtil.SelectedReportType = "X-Ray";
                openDilog(CommenUtil.SelectedReportType);
                dialog.cancel();
            }
        });
        relOtherReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommenUtil.SelectedReportType = "Other";
                openDilog(CommenUtil.SelectedReportType);
                dialog.cancel();

            }
        });
        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

            }
        });

        dialog.show();

    }

    /**
     * The limit check is strictly greater than three, so with exactly three images the chooser
     * still opens. onActivityResult then finds no free slot.
     */
    public void openDilog(String selectedReportType) {
        if(TotalImageSelected>3){
            Toast.makeText(this, "Max File Limit is selected", Toast.LENGTH_SHORT).show();
        }
        else{

            final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);


            builder.setTitle("Attach Image/Report ");

            builder.setItems(options, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int item) {

                    // The choice is matched by the option's label text, so renaming an option in
                    // the array also means changing these comparisons.
                    if (options[item].equals("Take Photo")){
                        try {
                            if (cn.isConnectingToInternet()) {

                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                // Camera file names follow type_MMM_dd_yyyy_HH_mm_ss_.png, with US
                                // month names whatever the device locale.
                                SimpleDateFormat sdf = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss", Locale.US);
                                String currentDateAndTime = sdf.format(new Date());
                                timeStamp = CommenUtil.SelectedReportType + "_" + currentDateAndTime + "_" + ".png";
                                // Saves into a folder named after the package under external
                                // storage. The path is kept in
                                // ServiceConstants.extStorageDirectory, and the name in timeStamp,
                                // so onActivityResult can rebuild the same file path.
                                File myDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getPackageName());
                                if (!myDirectory.exists()) {
                                    myDirectory.mkdir();
                                }

                                ServiceConstants.extStorageDirectory = myDirectory.getPath();
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ServiceConstants.extStorageDirectory + "/" + timeStamp)));
                                // EXTRA_OUTPUT makes the camera write the full image to that file,
                                // so the camera result branch reads the file and not the returned
                                // intent.
                                startActivityForResult(intent, REQUEST_CAMERA);
                            } else {
                                Toast.makeText(NewOfflineAppointMentBook.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else if (options[item].equals("Choose from Gallery")) {
                        try {
                            imageload();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (options[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        }


    }


    /**
     * Opens the gallery picker with SELECT_FILE as request code. The chosen image is handled in
     * onActivityResult, and only when online.
     */
    public void imageload()
    {
        try {

            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if(cn.isConnectingToInternet()) {
                startActivityForResult(pickPhoto, SELECT_FILE);
            }
            else
            {
                Toast.makeText(this,"No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){e.printStackTrace();}

    }


    /**
     * Only RESULT_OK results are handled; a cancelled camera or gallery leaves all slots
     * unchanged. Both branches decode at most about 1000 by 700, compress to JPEG at quality 80
     * and fill the first free slot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                try {
                    File file = new File(ServiceConstants.extStorageDirectory + "/" + timeStamp);
                    int width = 1000;
                    int height = 700;
                    // Decoding the saved file at a reduced sample size keeps large photos from
                    // being loaded at full resolution.
                    thumbnail = decodeSampledBitmapFromFile(file.getAbsolutePath(), width, height);
                    strFileName = file.getName();

                    // A null thumbnail, for example from an unreadable file, skips all slot
                    // changes and shows the no-internet toast.
                    if (cn.isConnectingToInternet() && thumbnail != null) {

                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                            // fix the orientation from the EXIF data
                            thumbnail = imageOreintationValidator(thumbnail,file.getPath());

                            thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                            imageArray = bytes.toByteArray();

                            // The count is raised before the slot search, so the third image
                            // already sees 3 and hides the add card.
                            TotalImageSelected++;
                            if (imgvFirstReport.getVisibility() == View.GONE) {

                                imageArryOne = imageArray;

                                // ".jpg" is appended to the camera name, so a file saved as
                                // X-Ray_..._.png is uploaded as X-Ray_..._.png.jpg.
                                ImageNaemOne = strFileName + ".jpg";
                                countImage = 1;
                                relFirstReport.setVisibility(View.VISIBLE);
                                tvFirstFileNAme.setVisibility(View.VISIBLE);
                                imgvFirstReport.setVisibility(View.VISIBLE);
                                tvFirstFileNAme.setText(strFileName);
                                if (TotalImageSelected == 3) {
                                    crdvAddReport.setVisibility(View.GONE);
                                } else {
                                    crdvAddReport.setVisibility(View.VISIBLE);
                                }

                            } else if (imgvSecondReport.getVisibility() == View.GONE) {
                                countImage = 2;
                                ImageNaemTwo = strFileName + ".jpg";
                                imageArryTwo = imageArray;

                                relSecondtReport.setVisibility(View.VISIBLE);
                                tvSecondtFileNAme.setVisibility(View.VISIBLE);
                                imgvSecondReport.setVisibility(View.VISIBLE);
                                tvSecondtFileNAme.setText(strFileName);
                                if (TotalImageSelected == 3) {
                                    crdvAddReport.setVisibility(View.GONE);
                                } else {
                                    crdvAddReport.setVisibility(View.VISIBLE);
                                }
                            } else if (imgvThirdReport.getVisibility() == View.GONE) {
                                imageArryThree = imageArray;

                                ImageNaemThree = strFileName + ".jpg";
                                countImage = 3;
                                relThiredReport.setVisibility(View.VISIBLE);
                                tvThirdFileNAme.setVisibility(View.VISIBLE);
                                imgvThirdReport.setVisibility(View.VISIBLE);
                                tvThirdFileNAme.setText(strFileName);

                                if (TotalImageSelected == 3) {
                                    crdvAddReport.setVisibility(View.GONE);
                                } else {
                                    crdvAddReport.setVisibility(View.VISIBLE);
                                }

                            } else {
                                Toast.makeText(this, "Max File Limit is selected", Toast.LENGTH_SHORT).show();
                            }

                    } else {
                        Toast.makeText(NewOfflineAppointMentBook.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            else if (requestCode == SELECT_FILE) {
                try {
                    // The file path comes from the DATA column when the resolver returns a cursor.
                    // If no cursor comes back, the raw URI path is used, which only works when it
                    // is a plain file path.
                    Uri selectedImageUri = data.getData();
                    bm = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    String selectedImagePath = selectedImageUri.getPath();
                    String[] projection = {MediaStore.MediaColumns.DATA};

                    Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null,
                            null);
                    if (cursor != null) {
                        try {
                            cursor.moveToFirst();
                            selectedImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        } finally {
                            cursor.close();
                        }


                    }
                    int width = 1000;
                    int height = 700;
                    thumbnail = decodeSampledBitmapFromFile(selectedImagePath, width, height);
                    File file = new File(selectedImagePath);
                    String fileNName = file.getName();

                    SimpleDateFormat sdf = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss", Locale.US);
                    String currentDateAndTime = sdf.format(new Date());

                    // Gallery names combine the report type, the current time and the picked
                    // file's own name, with no extension added.
                    strFileName = CommenUtil.SelectedReportType + "_" + currentDateAndTime + "_" + fileNName;
                    if (thumbnail != null) {

                        if (cn.isConnectingToInternet()) {
                            if (thumbnail != null) {
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                // Gallery images are compressed without the EXIF rotation step
                                // used for camera shots.
                                thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                                imageArray = bytes.toByteArray();

                                TotalImageSelected++;
                                if (imgvFirstReport.getVisibility() == View.GONE) {

                                    imageArryOne = imageArray;
                                    ImageNaemOne = strFileName;
                                    countImage = 1;
                                    relFirstReport.setVisibility(View.VISIBLE);
                                    tvFirstFileNAme.setVisibility(View.VISIBLE);
                                    imgvFirstReport.setVisibility(View.VISIBLE);
                                    tvFirstFileNAme.setText(strFileName);

                                    if (TotalImageSelected == 3) {
                                        crdvAddReport.setVisibility(View.GONE);
                                    } else {
                                        crdvAddReport.setVisibility(View.VISIBLE);
                                    }

                                } else if (imgvSecondReport.getVisibility() == View.GONE) {
                                    imageArryTwo = imageArray;
                                    ImageNaemTwo = strFileName;
                                    countImage = 2;
                                    relSecondtReport.setVisibility(View.VISIBLE);
                                    tvSecondtFileNAme.setVisibility(View.VISIBLE);
                                    imgvSecondReport.setVisibility(View.VISIBLE);
                                    tvSecondtFileNAme.setText(strFileName);

                                    if (TotalImageSelected == 3) {
                                        crdvAddReport.setVisibility(View.GONE);
                                    } else {
                                        crdvAddReport.setVisibility(View.VISIBLE);
                                    }

                                } else if (imgvThirdReport.getVisibility() == View.GONE) {
                                    countImage = 3;
                                    imageArryThree = imageArray;
                                    ImageNaemThree = strFileName;

                                    imgvThirdReport.setVisibility(View.VISIBLE);
                                    tvThirdFileNAme.setVisibility(View.VISIBLE);
                                    relThiredReport.setVisibility(View.VISIBLE);
                                    tvThirdFileNAme.setText(strFileName);

                                    if (TotalImageSelected == 3) {
                                        crdvAddReport.setVisibility(View.GONE);
                                    } else {
                                        crdvAddReport.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    Toast.makeText(this, "Max File Limit is selected", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(NewOfflineAppointMentBook.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Two passes. The first reads only the size. The sample size is taken from the height, then
     * from the width if the width still exceeds the limit. The second pass decodes. For 3000 by
     * 4000 (w by h) and limits 1000 by 700: round(4000/700)=6, and width 3000/6=500 stays under
     * 1000, so 6 is kept. BitmapFactory rounds it down to a power of two, 4, giving 750 by 1000.
     */
    public static Bitmap decodeSampledBitmapFromFile(String imagePath, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // Calculate inSampleSize
        int inSampleSize = 1;

        // For an unreadable file the bounds are -1, both checks fail, the sample size stays 1, and
        // the final decode returns null.
        if (options.outHeight > reqHeight) {
            inSampleSize = Math.round((float) options.outHeight / (float) reqHeight);
        }
        int expectedWidth = options.outWidth / inSampleSize;

        if (expectedWidth > reqWidth) {
            inSampleSize = Math.round((float) options.outWidth / (float) reqWidth);
        }
        // RGB_565 uses two bytes per pixel instead of four and drops alpha, which the JPEG output
        // does not need anyway.
        options.inPreferredConfig= Bitmap.Config.RGB_565 ;

        options.inSampleSize = inSampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;



        return BitmapFactory.decodeFile(imagePath, options);
    }
    //function to scaled image
    public Bitmap getResizedBitmap(Bitmap image) {
        // Scales any bitmap to exactly 90 by 90 with separate x and y factors, so the aspect ratio
        // is not kept. For example, 180 by 360 uses factors 0.5 and 0.25.
        int width = image.getWidth();
        int height = image.getHeight();

        int newHeight =90;
        int newWidth =90;
        // CALCULATE THE SCALE
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();

        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                image, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }
    /////////////////// for picture orientation code
    private Bitmap imageOreintationValidator(Bitmap bitmap, String path) {

        // Reads the EXIF orientation tag from the image file and rotates by 90, 180 or 270 degrees
        // to match. Other values, including mirrored ones, are left alone. An IOException returns
        // the bitmap unchanged.
        ExifInterface ei;
        try {
            ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateImage(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateImage(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateImage(bitmap, 270);
                    break;
                default:
                    break;
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Rotates with filtering into a new bitmap. If memory runs out it returns null; the caller's
     * compress then throws inside onActivityResult's try, so no slot is filled.
     */
    private Bitmap rotateImage(Bitmap source, float angle) {

        Bitmap bitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * Shows a server message in a dismissable dialog; the text is parsed as HTML, so tags in the
     * message are rendered, not shown.
     */
    public void showMessageDialog(String message) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_bell_thanks);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        TextView Title_bellThanks, tv_result_bellThanks, b_ok_bellThanks;
        Title_bellThanks = (TextView) dialog.findViewById(R.id.tvHeading);
        Title_bellThanks.setTypeface(typefaceRegular);

        tv_result_bellThanks = (TextView) dialog.findViewById(R.id.textView2);
        tv_result_bellThanks.setTypeface(typefaceRegular);

        b_ok_bellThanks = (TextView) dialog.findViewById(R.id.b_ok_thanks);
        b_ok_bellThanks.setTypeface(typefaceRegular);

        Title_bellThanks.setText(getResources().getString(R.string.Alert));
        tv_result_bellThanks.setText(Html.fromHtml( message));
        b_ok_bellThanks.setText(getResources().getString(R.string.OK));


        b_ok_bellThanks.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



        dialog.show();
    }

    /**
     * Routes the toolbar's home arrow through onBackPressed, so it gets the same exit confirmation
     * as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Back asks for confirmation first. Yes on a reschedule sets the shared status to Requested,
     * opens DocotrAppointmentScreen and finishes. Otherwise it does the default back through
     * backPress and then finishes. No just closes the dialog.
     */
    @Override
    public void onBackPressed()
    {
        backPressFlag=false;
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.newdeletereportdialog);
        dialog.setCancelable(true);

        TextView txt1 =(TextView) dialog.findViewById(R.id.txt1);
        txt1.setTypeface(typefacBold);
        txt1.setText(Html.fromHtml("Exit"));

        TextView txt2 =(TextView) dialog.findViewById(R.id.txt2);
        txt2.setTypeface(typefaceRegular);
        txt2.setText(Html.fromHtml("Do you want to leave this page?"));

        TextView tvNo =(TextView) dialog.findViewById(R.id.tvNo);
        tvNo.setTypeface(typefacBold);

        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        tvYes.setTypeface(typefacBold);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPressFlag=true;
                dialog.dismiss();
                if (checkReshduleorAppointment) {


                    CommenUtil.StrAppointmentStatus="Requested";
                    Intent  intent=new Intent(NewOfflineAppointMentBook.this, DocotrAppointmentScreen.class);
                    startActivity(intent);
                    finish();


                }
                else
                {

                    backPress();
                }
                finish();

            }
        });


        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPressFlag=false;
                dialog.dismiss();
            }
        });

        dialog.show();

    }
    /**
     * Gives the Yes handler the default back behaviour. Calling onBackPressed from there would run
     * this class's override again and show the confirmation dialog a second time.
     */
    public  void  backPress(){
        super.onBackPressed();
    }


    ////////////////////////////////////
    //class for get detail Doctor Details
    public class getSubCatagorydoctorList extends AsyncTask<String, Void, String> {

        /**
         * Loads the department list once. It shows a blocking spinner, fetches with the stored
         * token on a background thread, and parses into arrayListHospital on the main thread.
         */
        ProgressDialog dialog;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(NewOfflineAppointMentBook.this);
            try {
                dialog.show();
            }catch (Exception e){e.printStackTrace();}
            // setContentView after show swaps the dialog's default layout for the centred progress
            // layout on a transparent window.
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
                String apikey = Preferences.getREAL_TOKEN(NewOfflineAppointMentBook.this);
                // GET request authorised with the stored token. Any exception is tracked and
                // turned into a null result.
                response = ServiceProcessor.getServiceWithHeaderToken(NewOfflineAppointMentBook.this, "https://ch.hospitalapp.example/api/ExpertDetailV2/GetExpertOfflineSummaryFilterData",apikey);

                return response;

            }catch (Exception e){
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();return null;}
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();}
            // A null result means the request threw, and the department list stays empty. The
            // department picker then never opens, since it needs at least one entry.
            if(result == null){
                Toast.makeText(NewOfflineAppointMentBook.this,getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            }
            else{
                try {
                    // default "show all" entry
                    NewSpecialitesBean bean=new NewSpecialitesBean();
                    bean.setId("");
                    bean.setSubCategoryName("SHOW ALL SPECIALITIES");
                    // The selected flag is true only when no speciality id is stored in
                    // CommenUtil.
                    if(CommenUtil.SelectedSpecialityId.isEmpty()){
                        bean.setSelectedItem(true);}
                    else
                    {
                        bean.setSelectedItem(false);
                    }

                    JSONObject mainObject = new JSONObject(result);


                    // Success is judged by the shared CommenUtil.responseCode, not by the response
                    // body. Data holds a JSON string whose SubCategory array gives an Id and
                    // SubCategoryName for each entry.
                    if (CommenUtil.responseCode == 200) {
                        JSONObject objDoctorDetail = new JSONObject(mainObject.getString("Data"));
                        JSONArray arrSubCatagory = new JSONArray(objDoctorDetail.getString("SubCategory"));


                        for (int i = 0; i < arrSubCatagory.length(); i++) {
                            NewSpecialitesBean bean1=new NewSpecialitesBean();
                            JSONObject OnDate = new JSONObject(arrSubCatagory.getJSONObject(i).toString());
                            bean1.setId(OnDate.getString("Id"));
                            bean1.setSubCategoryName(OnDate.getString("SubCategoryName"));
                            arrayListHospital.add(bean1);

                        }}
                    else {
                        // On a non-200 code the server's Message is toasted when present,
                        // otherwise a generic retry text.
                        if(mainObject.has("Message")){
                            String message = mainObject.getString("Message");
                            Toast.makeText(NewOfflineAppointMentBook.this,message, Toast.LENGTH_SHORT).show();

                        }
                        else
                        {


                            Toast.makeText(NewOfflineAppointMentBook.this,getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();

                        }

                    }




                }
                catch(Exception e){
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();}

            }
        }

    }



    //class for create appointment for time doctor
    class CreateTimeAppointmentAsync extends AsyncTask<String, String, String> {

        /**
         * Posts the booking: doctor id, branch id, chosen time and consultation mode from the
         * shared statics, plus the referral values under the keys from the extras. Only
         * IllegalStateException and JSONException are turned into a null result.
         */
        private ProgressDialog dialog;
        String response,token,url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(NewOfflineAppointMentBook.this);
            try {
                dialog.show();
            }catch (Exception e){e.printStackTrace();}
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }
        protected String doInBackground(String... args) {
            try{
                token = Preferences.getREAL_TOKEN(NewOfflineAppointMentBook.this);
                url="https://ch.hospitalapp.example/api/UserOfflineAppointment/Add";
                JSONObject json = new JSONObject();
                json.put("ExpertId", ServiceConstants.DOCTOR_ID);
                json.put("HospitalBranchId", CommenUtil.hospitalBranchId);
                json.put("Time",CommenUtil.NewTimeSlected);
                json.put("Tool",CommenUtil.selectedConcultaionMode);
                // Each referral key is added only when that field was configured. In org.json,
                // putting a null value removes the key, so an empty doctor value that was never
                // read leaves the key out.
                if (ReferringDoctorParam != null) {
                    json.put(ReferringDoctorParam, textReferringDoctor);
                }
                if (ReferringDepartmentParam != null) {
                    json.put(ReferringDepartmentParam, textReferringDepartment);
                }
                response = ServiceProcessor.postLoginRegisterService(NewOfflineAppointMentBook.this, json, url,token);

                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace(); return null;}
            catch (JSONException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace(); return null;}
        }
        /**
         * A null result does nothing beyond closing the spinner. On 200 the appointment data goes
         * to the thanks page and this screen finishes. A 500 shows a fixed toast. Any other code
         * shows the server's Message in a dialog when one is present.
         */
        protected void onPostExecute(String file_path) {
            super.onPostExecute(file_path);

            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();}
            if (file_path != null) {
                try {
                    System.out.println("Appointment create request--" + file_path);

                    if (CommenUtil.responseCode == 200) {
                        ArrayList<String> kvMain = new ArrayList<String>();
                        JSONObject mainObject = new JSONObject(file_path);
                        JSONObject objData = new JSONObject(mainObject.getString("Data"));
                        String expertName = objData.getString("ExpertFirstName") + " " + objData.getString("ExpertLastName");
                        String userName = objData.getString("UserFirstName") + " " + objData.getString("UserLastName");
                        String time = objData.getString("Time");
                        String appointmentId = objData.getString("Id");
                        String ComputedStatus = objData.getString("ComputedStatus");
                        String HospitalName = objData.getString("HospitalName");
                        String HospitalBranchCity = objData.getString("HospitalBranchCity");
                        String HospitalBranchName = objData.getString("HospitalBranchName");



                        // Only the Value of each ExternalHospitalData entry is passed on; keys are
                        // dropped.
                        JSONArray arrKV_Main = new JSONArray(objData.getString("ExternalHospitalData"));

                        for (int i = 0; i < arrKV_Main.length(); i++) {
                            JSONObject obj = new JSONObject(arrKV_Main.getJSONObject(i).toString());
                            String str = obj.getString("Value");
                            kvMain.add(str);
                        }
                        Intent intent = new Intent(NewOfflineAppointMentBook.this, Thankspage_Appointment.class);
                        intent.putExtra("OK", true);
                        intent.putExtra("Mode","Offline");
                        intent.putExtra("DocName",expertName);
                        intent.putExtra("PatientName",userName);
                        intent.putExtra("AppointmentTime",time);
                        intent.putExtra("AppointmentId",appointmentId);
                        intent.putExtra("ComputedStatus",ComputedStatus);
                        intent.putStringArrayListExtra("arrkeyVal", kvMain);
                        intent.putExtra("HospitalName",HospitalName);
                        intent.putExtra("HospitalBranchCity",HospitalBranchCity);
                        intent.putExtra("HospitalBranchName",HospitalBranchName);
                        startActivity(intent);
                        finish();
                    }
                    else    if (CommenUtil.responseCode == 500) {
                        Toast.makeText(NewOfflineAppointMentBook.this,getResources().getString(R.string.Technical_Difficulties_try_some_time), Toast.LENGTH_SHORT).show();
                    }
                    else{
                        JSONObject mainObject = new JSONObject(file_path);
                        if(mainObject.has("Message")) {
                            String message = mainObject.getString("Message");
                            showMessageDialog(message);
                        }
                        else
                        {
                            Toast.makeText(NewOfflineAppointMentBook.this,getResources().getString(R.string.Technical_Difficulties_try_some_time), Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    //class for upload of a report image
    public class LodadImage extends AsyncTask<String,Integer ,String> {

        /**
         * Uploads one report image with JSON details, then continues the chain to the next filled
         * slot or to the booking. The progress bar advances only after the upload returns, in 19
         * steps of 100 ms from 10 to 100, so it shows elapsed time, not bytes sent.
         */
        String response;
        byte[] imageAdd;
        ProgressBar progressBar;
        String fileName=null;
        int  CurrentImage;

        /**
         * CurrentImage is the slot number, 1 to 3. It is shown in the dialog counter and chooses
         * the next step in onPostExecute.
         */
        public LodadImage( byte[] imageAdd,int CurrentImage,String fileName) {
            this.imageAdd=imageAdd;
            this.CurrentImage=CurrentImage;
            this.fileName=fileName;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each step creates its own dialog in the shared prgdialog field, which onPostExecute
            // dismisses before the next step starts.
            prgdialog = new Dialog(NewOfflineAppointMentBook.this);
            prgdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            prgdialog.setContentView(R.layout.newprogressfileupload);
            progressBar = (ProgressBar) prgdialog.findViewById(R.id.progressBar);
            progressBar.setMax(100);
            TextView count= (TextView) prgdialog.findViewById(R.id.tv_counter);
            count.setTypeface(typefaceRegular);
            count.setText(""+CurrentImage);
            prgdialog.setCancelable(false);
            prgdialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try{
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("ExpertId", ServiceConstants.DOCTOR_ID);
                jsonObject.put("ReportType", "Other");
                jsonObject.put("Note", "HelloFirstSend");
                String apikey = Preferences.getREAL_TOKEN(NewOfflineAppointMentBook.this);
                response= ServiceProcessor.LoadImageWithJsonData(NewOfflineAppointMentBook.this,imageAdd, "https://ch.hospitalapp.example/api/UserReport/AddReport",apikey,fileName,jsonObject);

                for (int i =10; i <=100; i += 5) {

                    try{
                        publishProgress(i);
                        SystemClock.sleep(100);
                    }catch (Exception e){ NewMyApplication.getInstance().trackException(e);}

                }
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... progress) {

            progressBar.setProgress(progress[0]);
            super.onProgressUpdate(progress);
        }
        @Override
        protected void onPostExecute(String file_path) {
            super.onPostExecute(file_path);
            if(prgdialog != null && prgdialog.isShowing()){
                prgdialog.dismiss();}

            // A null result only closes the dialog. The chain stops there and the booking is not
            // posted.
            if(file_path!=null){
                if(CommenUtil.responseCode == 200){
                    String s ="Your File is Uploaded Successfully ";
                    Toast.makeText(NewOfflineAppointMentBook.this,s, Toast.LENGTH_SHORT).show();
                    try {
                        // The response is read as a JSON array, and the Id of its first element is
                        // added to CommenUtil.addedImageIdArry, which was cleared before the chain
                        // began.
                        JSONArray arrKV_Main = new JSONArray(file_path);
                        JSONObject obj = new JSONObject(arrKV_Main.getJSONObject(0).toString());
                        int id = obj.getInt("Id");

                        CommenUtil.addedImageIdArry.add(id);

                        countImageUplodded++;
                    } catch (JSONException e) {
                        NewMyApplication.getInstance().trackException(e);
                        e.printStackTrace();
                    }
                    // Next step by slot: after slot one, slot two, then slot three, then the
                    // booking; after slot two, slot three, then the booking; after slot three, the
                    // booking. For example, with slots one and three filled: one, three, booking.
                    if(cn.isConnectingToInternet()) {
                        if (CurrentImage == 1) {
                            if (imageArryTwo != null) {
                                new LodadImage(imageArryTwo,2,ImageNaemTwo).execute();
                            } else if (imageArryThree != null) {
                                new LodadImage(imageArryThree,3,ImageNaemThree).execute();
                            } else {
                                new CreateTimeAppointmentAsync().execute();
                            }
                        } else if (CurrentImage == 2) {
                            if (imageArryThree != null) {
                                new LodadImage(imageArryThree,3,ImageNaemThree).execute();
                            } else {
                                new CreateTimeAppointmentAsync().execute();
                            }
                        } else {
                            new CreateTimeAppointmentAsync().execute();
                        }

                    }
                    else
                    {
                        // Going offline between steps stops the chain. The ids already uploaded
                        // stay in the shared list, and the booking is not posted.
                        Toast.makeText(NewOfflineAppointMentBook.this,"No Internet Connection", Toast.LENGTH_SHORT).show();
                    }


                }
                else
                {
                    // Any status other than 200 stops the chain with a retry toast, and the
                    // booking is not posted.
                    Toast.makeText(NewOfflineAppointMentBook.this,"Please Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


}
