/*
 * Shows the confirmation screen after an appointment is booked. onCreate copies the booking
 * details from the launching intent's extras into fields, then init binds the views, chooses the
 * status message, opens the key-value dialog when needed and fills in the details through SetData.
 * The Mode extra selects one of two paths. "Offline" reads a string list and hospital fields and
 * shows a non-cancelable dialog that lists them. "Online" reads the tool and shows consult-online
 * instructions. The OK button, the toolbar home arrow and the back key all end in onBackPressed,
 * which returns to the main page activity and finishes this one.
 */
package com.qualetec.hospital;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.NewKeyValDropDownAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.qualetec.R;
import com.service.ServiceConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Thankspage_Appointment extends AppCompatActivity {

    /**
     * Each of these is set once in onCreate from the intent extra with the same key and is read
     * later by init and SetData; any extra that is absent stays null.
     */
    String DocName, PatientName, AppointmentTime, AppointmentId;
    TextView tvPatientname, ValtvPatientname;
    TextView tvDoctorname, ValtvDoctorname;
    TextView tvDate, ValtvDate;
    TextView tvTool, ValtvTool;
    TextView tvId, ValtvId;
    String Mode, Message, Tool, SessionType;
    LinearLayout ll_msg;
    LinearLayoutManager mLayoutManager;
    String HospitalName, HospitalBranchCity, HospitalBranchName;
    RecyclerView ltvDoctorSubCatagory;
    TextView b_ok, viewmore;
    Toolbar toolBar;
    TextView tvappointmentMsg;
    ArrayList<String> arrListkeyval;
    ImageView ivHospitlorTool;
    ConnectionDetector cn;
    private String Expertname;
    NewKeyValDropDownAdapter keyvalAdapter;
    TextView tvTextShowOnlineDetail;
    Dialog dialogSearch;
    /**
     * Set to true only on the Offline path; while it is false, ShowDialog does nothing, so online
     * bookings never build the dialog.
     */
    boolean dialogshow = false;
    String MessageToShow;
    String ComputedStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankspage__appointment);
        cn = new ConnectionDetector(Thankspage_Appointment.this);
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Appointment");
        }
        Intent intent = getIntent();
        try {
            Mode = intent.getStringExtra("Mode");
            Message = intent.getStringExtra("Message");
            DocName = intent.getStringExtra("DocName");
            PatientName = intent.getStringExtra("PatientName");
            AppointmentTime = intent.getStringExtra("AppointmentTime");
            AppointmentId = intent.getStringExtra("AppointmentId");
            ComputedStatus = intent.getStringExtra("ComputedStatus");
            // If the Mode extra is absent, this call throws, the empty catch below swallows it,
            // and every field read after this point stays null.
            if (Mode.equalsIgnoreCase("Online")) {
                SessionType = intent.getStringExtra("SessionType");
                Tool = intent.getStringExtra("Tool");
            }
            if (Mode.equalsIgnoreCase("Offline")) {
                dialogshow = true;
                // The extra is cast to a list of strings without a check; if it is absent, the
                // size() call two lines down throws into the catch, and the hospital fields are
                // never read.
                arrListkeyval = (ArrayList<String>) getIntent().getSerializableExtra("arrkeyVal");
                System.out.println(Mode + "    Offline-");
                System.out.println("arrListkeyval-" + arrListkeyval.size());
                HospitalName = intent.getStringExtra("HospitalName");
                HospitalBranchCity = intent.getStringExtra("HospitalBranchCity");
                HospitalBranchName = intent.getStringExtra("HospitalBranchName");
            }
        } catch (Exception e) {

        }
        // init must run after the extras are read, because the status message, the dialog and
        // SetData all depend on them.
        init();
    }

    @Override
    protected void onResume() {
        // track screen view
        if (cn.isConnectingToInternet()) {
            // The screen view is tracked only when isConnectingToInternet reports true; otherwise
            // a toast is shown and nothing is tracked.
            NewMyApplication.getInstance().trackScreenView("Thankspage_Appointment  screen");
        } else {
            Toast.makeText(Thankspage_Appointment.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A dialog that is still showing is dismissed here so that its window does not outlive the
        // activity.
        if (dialogSearch != null && dialogSearch.isShowing()) {
            dialogSearch.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Binds and styles every view, sets the status message and the OK handler, and then calls
     * ShowDialog before SetData, so in offline mode the dialog is already up when the details are
     * filled in.
     */
    private void init() {
        Expertname = ServiceConstants.DOCTOR_NAME;
        Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

        tvTextShowOnlineDetail = (TextView) findViewById(R.id.tvTextShowOnlineDetail);
        tvTextShowOnlineDetail.setTypeface(typefaceRegular);

        ivHospitlorTool = (ImageView) findViewById(R.id.ivHospitlorTool);

        tvPatientname = (TextView) findViewById(R.id.tvPatientname);
        ValtvPatientname = (TextView) findViewById(R.id.ValtvPatientname);
        tvDoctorname = (TextView) findViewById(R.id.tvDoctorname);
        ValtvDoctorname = (TextView) findViewById(R.id.ValtvDoctorname);

        tvDate = (TextView) findViewById(R.id.tvDate);
        ValtvDate = (TextView) findViewById(R.id.ValtvDate);
        tvTool = (TextView) findViewById(R.id.tvTool);
        ValtvTool = (TextView) findViewById(R.id.ValtvTool);

        ValtvId = (TextView) findViewById(R.id.ValtvId);
        tvId = (TextView) findViewById(R.id.tvId);
        tvappointmentMsg = (TextView) findViewById(R.id.tvappointmentMsg);
        tvappointmentMsg.setTypeface(typefaceRegular);

        // The comparison ignores case. "Fixed" or "FIXED" gives the confirmed message, and any
        // other value gives the request-sent message. A null status throws here, because init has
        // no try block.
        if (ComputedStatus.equalsIgnoreCase("Fixed"))
            MessageToShow = "Your appointment is confirmed";
        else
            MessageToShow = "Your appointment request has been sent";

        tvappointmentMsg.setText(MessageToShow);
        viewmore = (TextView) findViewById(R.id.viewmore);
        viewmore.setTypeface(typefaceRegular);

        ll_msg = (LinearLayout) findViewById(R.id.ll_msg);
        // The underline flag is ORed into the current paint flags, so the flags that are already
        // set are kept.
        viewmore.setPaintFlags(viewmore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewmore.setText(Html.fromHtml("View more info from hospital"));
        b_ok = (TextView) findViewById(R.id.b_ok);
        b_ok.setTypeface(typefaceRegular);
        b_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // to track event
                NewMyApplication.getInstance().trackEvent("Thanks appointment page ok button in Thanks page appointment screen", "click", "Thanks appointment screen ,ok");
                // OK goes through onBackPressed, so it records the back event as well as this
                // click and leaves by the same route as the back key.
                onBackPressed();

            }
        });
        tvPatientname.setTypeface(typefaceRegular);

        tvId.setTypeface(typefaceRegular);
        ValtvId.setTypeface(typefaceRegular);
        ValtvPatientname.setTypeface(typefaceRegular);
        tvDoctorname.setTypeface(typefaceRegular);
        ValtvDoctorname.setTypeface(typefaceRegular);
        tvDate.setTypeface(typefaceRegular);
        ValtvDate.setTypeface(typefaceRegular);
        tvTool.setTypeface(typefaceRegular);
        ValtvTool.setTypeface(typefaceRegular);
        tvappointmentMsg.setTypeface(typefaceRegular);

        ShowDialog();
        SetData();
    }

    /**
     * Builds a new non-cancelable dialog on every call and stores it in dialogSearch. This happens
     * both from init and each time ll_msg is tapped. Only the rl_ok tap, or onDestroy for the most
     * recent dialog, closes it.
     */
    public void ShowDialog() {
        if (dialogshow) {
            dialogSearch = new Dialog(this);
            dialogSearch.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogSearch.setContentView(R.layout.newkeyvaldialog);
            dialogSearch.setCancelable(false);
            ltvDoctorSubCatagory = (RecyclerView) dialogSearch.findViewById(R.id.ltvDoctorSubCatagory);
            mLayoutManager = new LinearLayoutManager(Thankspage_Appointment.this);
            ltvDoctorSubCatagory.setLayoutManager(mLayoutManager);
            ltvDoctorSubCatagory.addItemDecoration(new DividerItemDecoration(Thankspage_Appointment.this));
            RelativeLayout rl_ok = (RelativeLayout) dialogSearch.findViewById(R.id.rl_ok);
            rl_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogSearch.dismiss();
                }
            });

            // The adapter is attached only when the list has entries; an empty list still shows
            // the dialog, with no rows. The adapter also receives the dialog itself.
            if (arrListkeyval.size() > 0) {
                keyvalAdapter = new NewKeyValDropDownAdapter(Thankspage_Appointment.this, arrListkeyval, dialogSearch);
                ltvDoctorSubCatagory.setAdapter(keyvalAdapter);
                keyvalAdapter.notifyDataSetChanged();
            }
            dialogSearch.show();
        }
    }

    /**
     * The whole body sits in one try with an empty catch, so the first exception skips every later
     * step. The appointment ID is set last and is the first thing lost.
     */
    private void SetData() {
        try {
            ValtvPatientname.setText(PatientName);
            ValtvDoctorname.setText(DocName);
            if (Mode.equalsIgnoreCase("Offline")) {
                // parse the appointment time and format it for display
                String dateAndTime = AppointmentTime;
                // The input must look like yyyy-MM-dd'T'kk:mm:ss, where kk is the hour from 1 to
                // 24. If parsing fails, date stays null, format throws, and the outer catch drops
                // the rest of SetData.
                SimpleDateFormat convertedDate = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.US);
                Date date = null;
                try {
                    date = convertedDate.parse(dateAndTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                System.out.println(date);
                // The offline path shows only the month, day and year; the online path further
                // down adds a 12-hour time with AM/PM.
                SimpleDateFormat resultDate = new SimpleDateFormat("MMM dd, yyyy", Locale.US);

                ValtvDate.setText(resultDate.format(date));

                // The message row is shown only for offline bookings, and tapping it builds and
                // shows the key-value dialog again.
                ll_msg.setVisibility(View.VISIBLE);
                ivHospitlorTool.setImageDrawable(ContextCompat.getDrawable(Thankspage_Appointment.this, R.drawable.hospital));
                ll_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowDialog();
                    }
                });
                tvTool.setText("Hospital");

                // Commas are cleared so that missing parts leave no stray separators. Name "A",
                // empty branch and city "C" give "A, C". An empty name with branch "B" and city
                // "C" gives "B, C". An empty name and branch give "C". An empty city with name "A"
                // and branch "B" gives "A, B".
                String commaBeforeBranch = ", ";
                String commaBeforeCity = ", ";
                // The literal text "null" is treated like an empty string. A real null reference
                // throws instead, and the outer catch handles it.
                if (HospitalName.equalsIgnoreCase("null") || HospitalName.equalsIgnoreCase("")) {
                    HospitalName = "";
                    commaBeforeBranch = "";

                }
                if (HospitalBranchName.equalsIgnoreCase("null") || HospitalBranchName.equalsIgnoreCase("")) {
                    HospitalBranchName = "";
                    commaBeforeBranch = "";
                    // With both the name and the branch gone, nothing comes before the city, so
                    // its comma is dropped too.
                    if (HospitalName.equalsIgnoreCase("")) {
                        commaBeforeCity = "";
                    }
                }
                if (HospitalBranchCity.equalsIgnoreCase("null") || HospitalBranchCity.equalsIgnoreCase("")) {
                    HospitalBranchCity = "";
                    commaBeforeCity = "";
                }
                ValtvTool.setText(HospitalName + commaBeforeBranch + HospitalBranchName + commaBeforeCity + HospitalBranchCity);

            } else {
                // parse the appointment time and format it for display
                String dateAndTime = AppointmentTime;
                SimpleDateFormat convertedDate = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.US);
                Date date = null;
                try {
                    date = convertedDate.parse(dateAndTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                System.out.println(date);
                SimpleDateFormat resultDate = new SimpleDateFormat("MMM dd, yyyy , hh:mm a", Locale.US);

                ValtvDate.setText(resultDate.format(date));

                ll_msg.setVisibility(View.GONE);


                // This static flag decides whether the online consultation instructions appear at
                // all.
                if (CommenUtil.HideConsultOnline) {
                    tvTextShowOnlineDetail.setVisibility(View.GONE);
                } else {
                    tvTextShowOnlineDetail.setVisibility(View.VISIBLE);
                    // The instruction names the booked tool and the app name taken from the string
                    // resources.
                    tvTextShowOnlineDetail.setText("Please initiate the " + Tool + " consultation at the time of the appointment from the " + getResources().getString(R.string.app_name) + " app. Go to Consult Online and then press CONSULT NOW below the doctor's name.");
                }


                ivHospitlorTool.setImageDrawable(ContextCompat.getDrawable(Thankspage_Appointment.this, R.drawable.follow_up));
                tvTool.setText("Tool");
                ValtvTool.setText(Tool);
            }
            ValtvId.setText(AppointmentId);
        } catch (Exception e) {

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // to track event
        NewMyApplication.getInstance().trackEvent("Thanks appointment page back pressed button in Thanks page appointment screen", "click", "Thanks appointment screen ,backpressed");
        Intent in = new Intent(Thankspage_Appointment.this, MainPageQualeTec.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(in);

        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow takes the same exit as the back key, and the item is still passed to the
        // base class, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
