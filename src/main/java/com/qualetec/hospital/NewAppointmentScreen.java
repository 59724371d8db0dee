/*
 * Collects booking or rescheduling input, checks it and posts it as JSON, then moves on to a
 * thank-you page or the appointments list. onCreate reads the extras once and fixes the mode.
 * symptomList is shared by reference with AddSymtopmsAdapter and changes only through
 * addSympompClick, which both the add dialog and the list call. The chosen time travels through
 * CommenUtil statics: NewStyleTimeSlotOnline writes them, onResume shows them, and onClick and
 * CreateAppointmentAsync read them. The outcome is judged in onPostExecute by
 * CommenUtil.responseCode, which the code reads as the status of the post it has just made.
 */
package com.qualetec.hospital;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.AddSymtomps;
import com.adapter.AddSymtopmsAdapter;
import com.bean.SymtompsListBean;
import com.cylanor.AddSymtopDiaolg;
import com.qualetec.R;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;
import com.squareup.picasso.Picasso;
import com.sytetix.lib.utility.CommenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Books an online appointment with the doctor in ServiceConstants: the reason and symptoms, a time
 * picked in NewStyleTimeSlotOnline, and one of the consultation tools the doctor offers. With the
 * "RescheduleStatus" extra it instead asks for a new time for an existing appointment: reschedule,
 * or suggest a new timing when "SuggestNewTiming" is set.
 */
public class NewAppointmentScreen extends AppCompatActivity implements AddSymtomps, View.OnClickListener {
    Toolbar toolBar;
    ImageView imgvDrImage;
    TextView tvDrName, tvConcultaionFee, tvAddSymptoms, timeshow, tvModeOfConsultation, tvRequest_Appointment;
    EditText evSymptoms;
    RecyclerView rclvSymptoms;
    RadioGroup rdgMode;
    RadioButton rbPhone, rbVideo, rbChat;
    /**
     * The same list instance is held by the adapter, so it is changed in place and then announced
     * with notifyDataSetChanged. It is also sent as "Symptoms" when booking.
     */
    ArrayList<SymtompsListBean> symptomList = new ArrayList<SymtompsListBean>();
    AddSymtopmsAdapter symptomAdapter;
    ConnectionDetector cn;
    /**
     * RescheduleStatus picks between the two modes. SuggestNewTiming only chooses the endpoint,
     * and only while RescheduleStatus is true.
     */
    boolean RescheduleStatus, SuggestNewTiming;
    String RescheduleId, UserId, RequestedCommunicationMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newappointmentscreen);
        cn = new ConnectionDetector(this);
        Intent intent = getIntent();
        // Missing extras default to false, so a plain launch is a new booking.
        RescheduleStatus = intent.getBooleanExtra("RescheduleStatus", false);
        SuggestNewTiming = intent.getBooleanExtra("SuggestNewTiming", false);
        // RescheduleId and UserId are sent only in reschedule mode. RequestedCommunicationMode is
        // only displayed in that mode.
        RescheduleId = intent.getStringExtra("RescheduleId");
        UserId = intent.getStringExtra("UserId");
        RequestedCommunicationMode = intent.getStringExtra("RequestedCommunicationMode");

        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(RescheduleStatus ? "Reschedule Appointment" : "Book Appointment");
        }
        imgvDrImage = (ImageView) findViewById(R.id.imgvDrImage);
        tvDrName = (TextView) findViewById(R.id.tvDrName);
        tvConcultaionFee = (TextView) findViewById(R.id.tvConcultaionFee);
        evSymptoms = (EditText) findViewById(R.id.evSymptoms);
        tvAddSymptoms = (TextView) findViewById(R.id.tvAddSymptoms);
        rclvSymptoms = (RecyclerView) findViewById(R.id.rclvSymptoms);
        timeshow = (TextView) findViewById(R.id.timeshow);
        tvModeOfConsultation = (TextView) findViewById(R.id.tvModeOfConsultation);
        rdgMode = (RadioGroup) findViewById(R.id.rdgMode);
        rbPhone = (RadioButton) findViewById(R.id.rbPhone);
        rbVideo = (RadioButton) findViewById(R.id.rbVideo);
        rbChat = (RadioButton) findViewById(R.id.rbChat);
        tvRequest_Appointment = (TextView) findViewById(R.id.tvRequest_Appointment);

        rclvSymptoms.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the AddSymtomps callback, so removals from the list come back
        // through addSympompClick just as additions do.
        symptomAdapter = new AddSymtopmsAdapter(this, symptomList, this);
        rclvSymptoms.setAdapter(symptomAdapter);
        tvAddSymptoms.setOnClickListener(this);
        timeshow.setOnClickListener(this);
        tvRequest_Appointment.setOnClickListener(this);

        String name = intent.getStringExtra("Name");
        // Falls back to ServiceConstants.DOCTOR_NAME when the caller passes no "Name".
        tvDrName.setText(name != null ? name : ServiceConstants.DOCTOR_NAME);
        String profileImage = intent.getStringExtra("profileImage");
        // A null or empty URL skips Picasso, and the view keeps its layout image.
        if (profileImage != null && !profileImage.isEmpty()) {
            Picasso.with(this).load(profileImage).placeholder(R.drawable.doctorimage).resize(60, 60)
                    .transform(new CircleTransform()).into(imgvDrImage);
        }
        // The fee text is chosen in order: the free flag first, then an OnwardChargeMoney extra,
        // then the shared CommenUtil.OnwardChargeMoney.
        if (intent.getBooleanExtra("FreeConsultationOnwards", false)) {
            tvConcultaionFee.setText("Free Consultation");
        } else if (intent.hasExtra("OnwardChargeMoney")) {
            // A positive amount is shown with two decimals, so 250.5 becomes "250.50". Zero or a
            // negative amount is shown as "0.00".
            double money = intent.getDoubleExtra("OnwardChargeMoney", 0);
            tvConcultaionFee.setText(intent.getStringExtra("OnwardChargeMoneyCurrency") + " "
                    + (money > 0 ? new DecimalFormat("0.00").format(money) : "0.00") + " " + getResources().getString(R.string.Onwards));
        } else {
            tvConcultaionFee.setText(CommenUtil.OnwardChargeMoney);
        }

        if (RescheduleStatus) {
            // The reason and the tool stay as booked; only the time changes. The current time,
            // set by the details screen, is shown until a new one is picked.
            evSymptoms.setText(intent.getStringExtra("AppointmentNote"));
            // The note is shown but locked, and it is not sent in reschedule mode.
            evSymptoms.setEnabled(false);
            tvAddSymptoms.setVisibility(View.GONE);
            rdgMode.setVisibility(View.GONE);
            tvModeOfConsultation.setText(RequestedCommunicationMode);
        } else {
            // Resets the shared time so a choice left from an earlier screen is not reused. "XYZ"
            // is the marker onClick treats as no time picked, and the empty display text makes
            // onResume show "Select time".
            CommenUtil.NewTimeSlected = "XYZ";
            CommenUtil.NormalFormatNewTimeSlected = "";
            // ALL_SHOW (the search lists) offers every tool; otherwise each tool the doctor has.
            boolean allShow = intent.getBooleanExtra("ALL_SHOW", false);
            // Each tool's button shows when allShow is set or when its own flag is true. A button
            // that stays hidden cannot be chosen.
            rbPhone.setVisibility(allShow || intent.getBooleanExtra("PHONE_BUTTON_SHOW", false) ? View.VISIBLE : View.GONE);
            rbVideo.setVisibility(allShow || intent.getBooleanExtra("VIDEO_BUTTON_SHOW", false) ? View.VISIBLE : View.GONE);
            rbChat.setVisibility(allShow || intent.getBooleanExtra("CHAT_BUTTON_SHOW", false) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is tracked only when online. Offline, the user just gets a toast.
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewAppointmentScreen  screen");
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // NewStyleTimeSlotOnline leaves the picked time in CommenUtil and finishes.
        if (!CommenUtil.NormalFormatNewTimeSlected.isEmpty()) {
            // onResume also runs on the way back from the picker, which is when the new time first
            // appears here.
            timeshow.setText(CommenUtil.NormalFormatNewTimeSlected);
        } else {
            timeshow.setText("Select time");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAddSymptoms:
                // The dialog reports a chosen term through addSympompClick with flag true.
                new AddSymtopDiaolg(this, this).show();
                break;
            case R.id.timeshow:
                if (cn.isConnectingToInternet()) {
                    // The picker is not opened offline, so no time can be chosen without a
                    // connection.
                    startActivity(new Intent(this, NewStyleTimeSlotOnline.class));
                } else {
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvRequest_Appointment:
                hideSoftKeyboard(this);
                // The checks run in order: time, then reason and tool (booking only), then
                // connectivity. The first failure shows its toast and sends nothing.
                if (CommenUtil.NewTimeSlected.equalsIgnoreCase("XYZ")) {
                    Toast.makeText(this, "Please select the time", Toast.LENGTH_SHORT).show();
                } else if (!RescheduleStatus && evSymptoms.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, "Please enter the reason for consultation", Toast.LENGTH_SHORT).show();
                } else if (!RescheduleStatus && selectedTool() == null) {
                    Toast.makeText(this, "Please select the mode of consultation", Toast.LENGTH_SHORT).show();
                } else if (!cn.isConnectingToInternet()) {
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    // A new task is created on each tap, because an AsyncTask instance can execute
                    // only once.
                    new CreateAppointmentAsync().execute();
                }
                break;
        }
    }

    /**
     * Maps the checked button to the tool string sent as RequestedCommunicationMode. With nothing
     * checked, getCheckedRadioButtonId gives -1 and the result is null.
     */
    private String selectedTool() {
        int id = rdgMode.getCheckedRadioButtonId();
        if (id == R.id.rbPhone) return "Phone";
        if (id == R.id.rbVideo) return "Video";
        if (id == R.id.rbChat) return "Chat";
        return null;
    }

    /**
     * From AddSymtopDiaolg (true: add the term) and from the list's remove icon (false).
     */
    @Override
    public void addSympompClick(String text, String id, Boolean flag) {
        // Adding does not check for an existing entry, so the same term can appear twice.
        if (flag) {
            SymtompsListBean bean = new SymtompsListBean();
            bean.setId(id);
            bean.setTerm(text);
            bean.setSelectedTerm(true);
            symptomList.add(bean);
        } else {
            // Removal needs both id and term to match, ignoring case. Only the first match goes,
            // and break stops the loop before the shifted indices matter. With no match the list
            // is unchanged.
            for (int i = 0; i < symptomList.size(); i++) {
                if (symptomList.get(i).getId().equalsIgnoreCase(id) && symptomList.get(i).getTerm().equalsIgnoreCase(text)) {
                    symptomList.remove(i);
                    break;
                }
            }
        }
        symptomAdapter.notifyDataSetChanged();
    }

    /**
     * With no focused view there is no window token to use, so nothing is hidden.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts as back, and the item is still passed to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    class CreateAppointmentAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewAppointmentScreen.this);
            // A failure to show the dialog is only logged, and the request still runs.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The transparent background leaves only the custom progress layout visible.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // The layout is set after show(), once the dialog has built its default content, so
            // this layout replaces it.
            dialog.setContentView(R.layout.progress_item_center);
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute.
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String token = Preferences.getREAL_TOKEN(NewAppointmentScreen.this);
                JSONObject json = new JSONObject();
                // ExpertId and Time are common to all three requests. Time is the value the picker
                // left in CommenUtil.
                json.put("ExpertId", ServiceConstants.DOCTOR_ID);
                json.put("Time", CommenUtil.NewTimeSlected);
                String url;
                // Reschedule and suggest send only the appointment and user ids with the new time.
                // The note, symptoms and tool are left out.
                if (RescheduleStatus) {
                    json.put("AppointmentId", RescheduleId);
                    json.put("UserId", UserId);
                    url = SuggestNewTiming ? "https://api.clinic.example/api/UserAppointmentV3/Suggest"
                            : "https://api.clinic.example/api/UserAppointmentV3/Reschedule";
                } else {
                    json.put("RequestedCommunicationMode", selectedTool());
                    json.put("AppointmentNote", evSymptoms.getText().toString().trim());
                    JSONArray symptoms = new JSONArray();
                    for (SymtompsListBean bean : symptomList) {
                        // Each symptom becomes an object with its Id and Term. Two added terms
                        // give a two-element array.
                        symptoms.put(new JSONObject().put("Id", bean.getId()).put("Term", bean.getTerm()));
                    }
                    json.put("Symptoms", symptoms);
                    url = "https://api.clinic.example/api/UserAppointmentV3/Add";
                }
                // Returns the response body. Any exception on the way returns null instead, which
                // onPostExecute treats as failure.
                return ServiceProcessor.postLoginRegisterService(NewAppointmentScreen.this, json, url, token);
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed before branching, so every outcome releases the screen.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The screen stays open with its input, so the user can send again.
            if (result == null) {
                Toast.makeText(NewAppointmentScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject mainObject = new JSONObject(result);
                // Success is judged by the shared status code, not by the body. "Data" is read as
                // a string and parsed a second time as JSON.
                if (CommenUtil.responseCode == 200) {
                    JSONObject objData = new JSONObject(mainObject.getString("Data"));
                    if (RescheduleStatus) {
                        if (objData.has("Message")) {
                            Toast.makeText(NewAppointmentScreen.this, objData.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                        // Reschedule success sets the shared status to "Requested" before opening
                        // the appointments list.
                        CommenUtil.StrAppointmentStatus = "Requested";
                        startActivity(new Intent(NewAppointmentScreen.this, NewMyAppointments.class));
                    } else {
                        Intent intent = new Intent(NewAppointmentScreen.this, Thankspage_Appointment.class);
                        intent.putExtra("Mode", "Online");
                        // getString throws when a field is missing. The catch below then logs it,
                        // and no navigation happens.
                        intent.putExtra("DocName", objData.getString("ExpertFirstName") + " " + objData.getString("ExpertLastName"));
                        intent.putExtra("PatientName", objData.getString("UserFirstName") + " " + objData.getString("UserLastName"));
                        intent.putExtra("AppointmentTime", objData.getString("Time"));
                        intent.putExtra("AppointmentId", objData.getString("Id"));
                        intent.putExtra("ComputedStatus", objData.getString("ComputedStatus"));
                        intent.putExtra("Tool", objData.getString("Tool"));
                        // SessionType is optional, and optString gives an empty string when it is
                        // absent.
                        intent.putExtra("SessionType", objData.optString("SessionType"));
                        startActivity(intent);
                    }
                    // finish runs only on success, so a failed attempt keeps what the user
                    // entered.
                    finish();
                } else {
                    // Errors carry Message at the top or inside Data.
                    JSONObject data = mainObject.optJSONObject("Data");
                    // When neither place has a Message, optString gives an empty string and the
                    // technical-difficulties text is shown instead.
                    String message = data != null && data.has("Message") ? data.getString("Message") : mainObject.optString("Message");
                    Toast.makeText(NewAppointmentScreen.this, message.isEmpty() ? getResources().getString(R.string.Technical_Difficulties_try_some_time) : message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A parse failure is only logged. The dialog is already gone, and the screen stays
                // as it was.
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
        }
    }
}
