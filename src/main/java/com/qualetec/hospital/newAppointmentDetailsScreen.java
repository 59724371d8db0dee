/*
 * Shows one appointment, fetched from the server by the id string in the launching intent, and
 * lets the patient confirm the proposed slot, cancel with a chosen reason, or move on to
 * rescheduling. onCreate reads the extras and init binds the views. When opened from a
 * notification, init first refreshes the stored token and then chains to the detail fetch;
 * otherwise it fetches directly. The detail fetch fills instance fields (Id, UserId, Message,
 * SessionType, time, firstTime) and static CommenUtil state, chiefly AppointmentStatus, which
 * loadLayout and the click handlers read afterwards, so those clicks depend on a completed fetch.
 * The approve and cancel tasks post to the server and, on a 200 response code, relaunch this
 * screen with the same id string so it reloads fresh data.
 */
package com.qualetec.hospital;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.CommenUtil;
import com.qualetec.R;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view registered at the end of init; onClick dispatches on
 * the clicked view's id.
 */
public class newAppointmentDetailsScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Loaded once in onCreate from the app's assets, before init runs, because init applies them
     * to each text view.
     */
    Typeface typefaceRegular, typefacLighte, typefacBold;
    TextView txtCncl_or_Cnfrm, tv_timing_Duration_requested_AppointmentDetail, tv_timing_Duration_cnfrm_cancl_compltd_AppointmentDetail, tvDoctorName_AppointmentDetail, tv_ToolUsed_AppointmentDetail, tv_appointment_status_or_timings_AppointmentDetail, txtdoctor_you_cnfrm_status;
    TextView tv_Appointment_id_AppointmentDetail, tv_InClinicStatus_AppointmentDetail, b_ok_AppointmentDetails, tv_Reschedule, tv_slot_one_timing, tv_slot_two_timing, tv_slot_three_timing, tv_slot_one_confirm, tv_slot_two_confirm, tv_slot_three_confirm, tv_cancel_appointment, tv_symptoms, tv_slot_one_date, tv_slot_two_date, tv_slot_three_date, tvCanceldBy;
    LinearLayout ll_cancel_AppointmentDetails, ll_Reschedule, ll_pending_status_appointment, ll_cancelled_confirmed_completed_appointment ;
    /**
     * AppointmentIdPassed is the numeric form of the intent extra and builds the detail URL; Id is
     * the appointment id returned by the server, which the approve, cancel and reschedule paths
     * send.
     */
    int AppointmentIdPassed, Id, Timing1_Id, Timing2_Id, Timing3_Id;
    /**
     * Filled from the detail response in GetAppointmentDetailsByIdAsync.onPostExecute and
     * forwarded as extras when the reschedule screen is opened.
     */
    private String UserId, SessionType, RequestedCommunicationMode, Message, CancelMessage, SessionMetricsId, time, time_second, time_third;
    /**
     * firstTime is built from the appointment time as "EEE, MMM dd yyyy hh:mm a" and handed to
     * CommenUtil.NormalFormatNewTimeSlected when rescheduling.
     */
    String firstTime, SecondTime, ThirdTime;
    /**
     * Kept as the raw extra string so the approve and cancel tasks can relaunch this screen with
     * exactly the value it received.
     */
    String AppointmentIdPassedStr;
    /**
     * True when launched from a notification: it makes init refresh the token before fetching, and
     * onBackPressed passes it on to the list screen.
     */
    boolean Notification;
    RadioGroup rdgDuration;
    ImageView ivexpert_profile_header_back;
    /**
     * Consulted before every network task and in onResume; when it reports no connection, a
     * Snackbar or Toast is shown instead of the call.
     */
    ConnectionDetector cn;
    RelativeLayout main_rl_appointmentdetail;

    /**
     * Text of the cancel reason picked in the dialog. While it is null the OK button only shows a
     * toast, and the dialog's cancel button resets it to null.
     */
    String opinion = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init, since every findViewById there reads from it.
        setContentView(R.layout.new_appointment_details_screen);

        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        cn = new ConnectionDetector(this);
        main_rl_appointmentdetail = (RelativeLayout) findViewById(R.id.main_rl_appointmentdetail);

        Intent intent = getIntent();
        Notification = intent.getBooleanExtra("Notification", false);
        AppointmentIdPassedStr = intent.getStringExtra("AppointmentIdPassed");
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric extra, so any
        // launcher must pass a decimal string under this key.
        AppointmentIdPassed = Integer.parseInt(intent.getStringExtra("AppointmentIdPassed"));

        // Runs last because init reads Notification and immediately starts the first network task.
        init();
    }

    @Override
    protected void onResume() {
        // Screen-view tracking happens only when a connection is reported; otherwise the user just
        // sees a toast.
        if (cn.isConnectingToInternet()) {

            NewMyApplication.getInstance().trackScreenView("newAppointmentDetailsScreen screen");


        } else {
            Toast.makeText(newAppointmentDetailsScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // After the default handling, this explicitly opens the appointments list carrying the
        // Notification flag, then finishes so this screen does not stay on the back stack.
        super.onBackPressed();
        Intent intent = new Intent(newAppointmentDetailsScreen.this, NewMyAppointments.class);
        intent.putExtra("Notification", Notification);
        startActivity(intent);
        finish();
    }

    /**
     * Binds every view and applies fonts, registers click listeners, then starts either the token
     * refresh or the detail fetch, depending on Notification and connectivity.
     */
    private void init() {
        tvCanceldBy = (TextView) findViewById(R.id.tvCanceldBy);
        tvCanceldBy.setTypeface(typefaceRegular);


        tv_appointment_status_or_timings_AppointmentDetail = (TextView) findViewById(R.id.tv_appointment_status_or_timings_AppointmentDetail);
        tv_appointment_status_or_timings_AppointmentDetail.setTypeface(typefaceRegular);

        tvDoctorName_AppointmentDetail = (TextView) findViewById(R.id.tvDoctorName_AppointmentDetail);
        tvDoctorName_AppointmentDetail.setTypeface(typefaceRegular);

        txtCncl_or_Cnfrm = (TextView) findViewById(R.id.txtCncl_or_Cnfrm);
        txtCncl_or_Cnfrm.setTypeface(typefaceRegular);

        tv_InClinicStatus_AppointmentDetail = (TextView) findViewById(R.id.tv_InClinicStatus_AppointmentDetail);
        tv_InClinicStatus_AppointmentDetail.setTypeface(typefaceRegular);

        tv_ToolUsed_AppointmentDetail = (TextView) findViewById(R.id.tv_ToolUsed_AppointmentDetail);
        tv_ToolUsed_AppointmentDetail.setTypeface(typefaceRegular);

        tv_Appointment_id_AppointmentDetail = (TextView) findViewById(R.id.tv_Appointment_id_AppointmentDetail);
        tv_Appointment_id_AppointmentDetail.setTypeface(typefaceRegular);

        tv_timing_Duration_requested_AppointmentDetail = (TextView) findViewById(R.id.tv_timing_Duration_requested_AppointmentDetail);
        tv_timing_Duration_requested_AppointmentDetail.setTypeface(typefaceRegular);

        txtdoctor_you_cnfrm_status = (TextView) findViewById(R.id.txtdoctor_you_cnfrm_status);
        txtdoctor_you_cnfrm_status.setTypeface(typefaceRegular);

        tv_slot_one_timing = (TextView) findViewById(R.id.tv_slot_one_timing);
        tv_slot_one_timing.setTypeface(typefaceRegular);
        tv_slot_one_date = (TextView) findViewById(R.id.tv_slot_one_date);
        tv_slot_one_date.setTypeface(typefaceRegular);

        tv_slot_one_confirm = (TextView) findViewById(R.id.tv_slot_one_confirm);
        tv_slot_one_confirm.setTypeface(typefaceRegular);

        tv_slot_two_timing = (TextView) findViewById(R.id.tv_slot_two_timing);
        tv_slot_two_timing.setTypeface(typefaceRegular);
        tv_slot_two_date = (TextView) findViewById(R.id.tv_slot_two_date);
        tv_slot_two_date.setTypeface(typefaceRegular);
        tv_slot_two_confirm = (TextView) findViewById(R.id.tv_slot_two_confirm);
        tv_slot_two_confirm.setTypeface(typefaceRegular);

        tv_slot_three_timing = (TextView) findViewById(R.id.tv_slot_three_timing);
        tv_slot_three_timing.setTypeface(typefaceRegular);
        tv_slot_three_date = (TextView) findViewById(R.id.tv_slot_three_date);
        tv_slot_three_date.setTypeface(typefaceRegular);
        tv_slot_three_confirm = (TextView) findViewById(R.id.tv_slot_three_confirm);
        tv_slot_three_confirm.setTypeface(typefaceRegular);

        tv_Reschedule = (TextView) findViewById(R.id.tv_Reschedule);
        tv_Reschedule.setTypeface(typefaceRegular);

        tv_symptoms = (TextView) findViewById(R.id.tv_symptoms);
        tv_symptoms.setTypeface(typefaceRegular);

        tv_cancel_appointment = (TextView) findViewById(R.id.tv_cancel_appointment);
        tv_cancel_appointment.setTypeface(typefaceRegular);
        // ORs the underline flag into the existing paint flags so other flags already set are
        // kept.
        tv_cancel_appointment.setPaintFlags(tv_cancel_appointment.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_cancel_appointment.setText(Html.fromHtml("Cancel Appointment"));

        b_ok_AppointmentDetails = (TextView) findViewById(R.id.b_ok_AppointmentDetails);
        b_ok_AppointmentDetails.setTypeface(typefacBold);

        ll_cancel_AppointmentDetails = (LinearLayout) findViewById(R.id.ll_cancel_AppointmentDetails);
        ll_Reschedule = (LinearLayout) findViewById(R.id.ll_Reschedule);
        ll_pending_status_appointment = (LinearLayout) findViewById(R.id.ll_pending_status_appointment);
        ll_cancelled_confirmed_completed_appointment = (LinearLayout) findViewById(R.id.ll_cancelled_confirmed_completed_appointment);


        tv_timing_Duration_cnfrm_cancl_compltd_AppointmentDetail = (TextView) findViewById(R.id.tv_timing_Duration_cnfrm_cancl_compltd_AppointmentDetail);
        tv_timing_Duration_cnfrm_cancl_compltd_AppointmentDetail.setTypeface(typefaceRegular);


        ivexpert_profile_header_back = (ImageView) findViewById(R.id.ivexpert_profile_header_back);

        // These seven views share this activity as listener; onClick's switch handles six of these
        // ids.
        tv_slot_one_confirm.setOnClickListener(this);
        tv_slot_two_confirm.setOnClickListener(this);
        tv_slot_three_confirm.setOnClickListener(this);
        tv_cancel_appointment.setOnClickListener(this);
        tv_Reschedule.setOnClickListener(this);
        b_ok_AppointmentDetails.setOnClickListener(this);
        ivexpert_profile_header_back.setOnClickListener(this);

        // Notification launches refresh the token first; Login_RefreshTokenAsync then starts
        // GetAppointmentDetailsByIdAsync itself after saving the new token.
        if (Notification) {
            if (cn.isConnectingToInternet()) {
                new Login_RefreshTokenAsync().execute();
            } else {
                showSnackBar();
            }

        } else {
            if (cn.isConnectingToInternet()) {
                new GetAppointmentDetailsByIdAsync().execute();
            } else {
                showSnackBar();
            }
        }

    }

    /**
     * Anchored to the root layout so it appears at the bottom of this screen.
     */
    private void showSnackBar() {
        Snackbar snackbar = Snackbar
                .make(main_rl_appointmentdetail, "No Internet Connection", Snackbar.LENGTH_SHORT);

        snackbar.show();
    }

    /**
     * Adjusts section visibility from a computed status string. The ifs are independent rather
     * than else-if, so each matching block runs, and a status matching none leaves the layout as
     * inflated. Apart from the status/timing text it only hides views, so calling it again with
     * another status cannot bring back a hidden section.
     */
    public void loadLayout(String statusforLayout) {

        // Statuses still awaiting agreement keep the pending block, label the link "Suggest
        // alternate time" and hide the confirmed/cancelled/completed block.
        if (statusforLayout.equalsIgnoreCase("Created") || statusforLayout.equalsIgnoreCase("UserSuggestedNewTimings")
                || statusforLayout.equalsIgnoreCase("ExpertSuggestedNewTimings") || statusforLayout.equalsIgnoreCase("UserRescheduled")) {
            tv_Reschedule.setPaintFlags(tv_Reschedule.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tv_Reschedule.setText(Html.fromHtml("Suggest alternate time"));
            ll_cancelled_confirmed_completed_appointment.setVisibility(View.GONE);
        }

        // Rejected or cancelled-before-fixing statuses remove all actions: the pending block,
        // reschedule and cancel.
        if (statusforLayout.equalsIgnoreCase("CancelledByUser") || statusforLayout.equalsIgnoreCase("RejectedByExpert")) {
            ll_pending_status_appointment.setVisibility(View.GONE);
            ll_Reschedule.setVisibility(View.GONE);
            ll_cancel_AppointmentDetails.setVisibility(View.GONE);
        }

        // Same hiding as above, but the status/timing text is forced visible so the fixed time
        // still shows after cancellation.
        if (statusforLayout.equalsIgnoreCase("FixedCancelledByUser") || statusforLayout.equalsIgnoreCase("CancelledByExpert")) {
            ll_pending_status_appointment.setVisibility(View.GONE);
            ll_Reschedule.setVisibility(View.GONE);
            ll_cancel_AppointmentDetails.setVisibility(View.GONE);
            tv_appointment_status_or_timings_AppointmentDetail.setVisibility(View.VISIBLE);
        }

        // A fixed appointment keeps the reschedule and cancel actions, relabels the link
        // "Reschedule" and drops the pending block.
        if (statusforLayout.equalsIgnoreCase("Fixed")) {
            tv_Reschedule.setPaintFlags(tv_Reschedule.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tv_Reschedule.setText(Html.fromHtml("Reschedule"));
            ll_pending_status_appointment.setVisibility(View.GONE);
        }

        // Terminal statuses leave nothing to act on, so every action section is hidden.
        if (statusforLayout.equalsIgnoreCase("Completed") || statusforLayout.equalsIgnoreCase("Expired") || statusforLayout.equalsIgnoreCase("FixedAndExpired")) {
            ll_pending_status_appointment.setVisibility(View.GONE);
            ll_Reschedule.setVisibility(View.GONE);
            ll_cancel_AppointmentDetails.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_ok_AppointmentDetails:
                onBackPressed();
                break;
            case R.id.ivexpert_profile_header_back:
                onBackPressed();
                break;
            case R.id.tv_Reschedule:
                // Set on every reschedule tap, before either status check.
                CommenUtil.AutomaticAndSet = true;
                // A "Fixed" status opens the appointment screen with SuggestNewTiming false; the
                // four pending statuses below open it with true. Any other status launches
                // nothing. The status comes from the last detail fetch.
                if (CommenUtil.AppointmentStatus.equalsIgnoreCase("Fixed")) {
                    Intent intent = new Intent(this, NewAppointmentScreen.class);

                    // Seeds the shared selected-time fields with this appointment's current time,
                    // both formatted and raw, before the next screen opens.
                    CommenUtil.NormalFormatNewTimeSlected = firstTime;
                    CommenUtil.NewTimeSlected = time;
                    intent.putExtra("UserId", UserId);
                    // Id goes as a string under "RescheduleId", alongside the other fields taken
                    // from the detail response.
                    intent.putExtra("RescheduleId", String.valueOf(Id));
                    intent.putExtra("RequestedCommunicationMode", RequestedCommunicationMode);
                    intent.putExtra("AppointmentNote", Message);
                    intent.putExtra("RescheduleStatus", true);
                    intent.putExtra("SessionType", SessionType);
                    intent.putExtra("SuggestNewTiming", false);
                    startActivity(intent);
                    finish();
                }
                if (CommenUtil.AppointmentStatus.equalsIgnoreCase("UserSuggestedNewTimings") ||
                        CommenUtil.AppointmentStatus.equalsIgnoreCase("Created") ||
                        CommenUtil.AppointmentStatus.equalsIgnoreCase("UserRescheduled") ||
                        CommenUtil.AppointmentStatus.equalsIgnoreCase("ExpertSuggestedNewTimings")) {
                    Intent intent = new Intent(this, NewAppointmentScreen.class);
                    CommenUtil.NormalFormatNewTimeSlected = firstTime;
                    CommenUtil.NewTimeSlected = time;
                    intent.putExtra("UserId", UserId);
                    intent.putExtra("RescheduleId", String.valueOf(Id));
                    intent.putExtra("RequestedCommunicationMode", RequestedCommunicationMode);
                    intent.putExtra("AppointmentNote", Message);
                    intent.putExtra("RescheduleStatus", true);
                    intent.putExtra("SessionType", SessionType);
                    intent.putExtra("SuggestNewTiming", true);
                    startActivity(intent);
                    finish();
                }


                break;

            case R.id.tv_cancel_appointment:

                // A new dialog is built on each tap. setCancelable(false) means back or an outside
                // touch will not dismiss it, so only its two buttons close it.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.newcancelreasondialog);
                dialog.setCancelable(false);
                // Stored in a field because the checked-change listener below reads it back.
                rdgDuration = (RadioGroup) dialog.findViewById(R.id.rdgDuration);
                final TextView okButton = (TextView) dialog.findViewById(R.id.tvOk);
                TextView cancelButton = (TextView) dialog.findViewById(R.id.tvCancel);
                rdgDuration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // Finds the button whose id matches checkedId and copies its label, so the
                        // visible reason text itself is what gets sent as CancelMessage.
                        for (int i = 0; i < rdgDuration.getChildCount(); i++) {
                            RadioButton btn = (RadioButton) rdgDuration.getChildAt(i);
                            if (btn.getId() == checkedId) {
                                opinion = btn.getText().toString();
                            }
                        }
                    }
                });


                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A reason must have been picked first. opinion persists across dialogs
                        // until the cancel button clears it.
                        if (opinion != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    NewMyApplication.getInstance().trackEvent("appointment cancelling", "click", "Appointment detail screen cancel appointment");
                                    // loadLayout runs as soon as execute returns, before the
                                    // server answers, so it uses the status from the last fetch;
                                    // the updated state arrives when CancelAppointmentAsync
                                    // relaunches the screen.
                                    new CancelAppointmentAsync().execute(opinion);
                                    loadLayout(CommenUtil.AppointmentStatus);

                                    dialog.dismiss();
                                }
                            });


                        } else {
                            Toast.makeText(newAppointmentDetailsScreen.this, "Please Select the Reason", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewMyApplication.getInstance().trackEvent("deny cancell appointment", "click", "Appointment detail screen deny cancel appointment");

                        // Clearing the reason makes the next dialog demand a fresh choice.
                        opinion = null;
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.tv_slot_one_confirm:
                // ApproveTimingAsync builds its body from Id and UserId. loadLayout("Fixed") then
                // updates the sections right away, before the response arrives.
                new ApproveTimingAsync().execute(Timing1_Id + "");
                loadLayout("Fixed");
                break;

        }
    }

    /**
     * Posts an approval for the current appointment. A 200 response code relaunches this screen to
     * reload its state; any other code shows the server's Message, if present.
     */
    class ApproveTimingAsync extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;
        String url;
        String token;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable spinner with a transparent window and a custom layout; it blocks
            // interaction until onPostExecute dismisses it.
            dialog = new ProgressDialog(newAppointmentDetailsScreen.this);
            try {
                dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_confirm);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // The token is read from Preferences on the background thread and passed to the
                // service call together with the JSON body.
                token = Preferences.getREAL_TOKEN(newAppointmentDetailsScreen.this);
                url = "https://api.clinic-service.example/api/UserAppointmentV3/Approve";

                JSONObject obj = new JSONObject();

                // Body fields: the appointment Id from the detail fetch, the fixed doctor id
                // constant and the fetched UserId.
                obj.put("AppointmentId", Id);
                obj.put("ExpertId", ServiceConstants.DOCTOR_ID);
                obj.put("UserId", UserId);

                // An IllegalStateException or JSONException is logged and makes the task return
                // null, which onPostExecute ignores silently.
                response = ServiceProcessor.postLoginRegisterService(newAppointmentDetailsScreen.this, obj, url, token);
                return response;

            } catch (IllegalStateException ex) {
                NewMyApplication.getInstance().trackException(ex);
                ex.printStackTrace();
            } catch (JSONException ex) {
                NewMyApplication.getInstance().trackException(ex);
                ex.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (result != null) {
                try {

                    // Success is judged by the shared static CommenUtil.responseCode, not by the
                    // body content.
                    if (CommenUtil.responseCode == 200) {

                        // Parsing acts as a check that the body is JSON; if it is not, the
                        // exception goes to the catch and neither the toast nor the relaunch
                        // happens.
                        new JSONObject(result);
                        Toast.makeText(newAppointmentDetailsScreen.this, "Appointment Confirmed sucessfully.", Toast.LENGTH_SHORT).show();
                        // Restarts this activity with the same id string. No Notification extra is
                        // passed, so the new instance defaults to false and fetches details
                        // directly.
                        Intent intent = new Intent(newAppointmentDetailsScreen.this, newAppointmentDetailsScreen.class);
                        intent.putExtra("AppointmentIdPassed", AppointmentIdPassedStr);
                        intent.putExtra("StatusPassesFor", "Confirmed");
                        startActivity(intent);
                        finish();

                    } else {
                        // On a non-200 code, a toast appears only when the body has a "Message"
                        // key; otherwise nothing is shown.
                        JSONObject jsongObject = new JSONObject(result);
                        if (jsongObject.has("Message")) {
                            String message = jsongObject.getString("Message");
                            Toast.makeText(newAppointmentDetailsScreen.this, message, Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception ex) {
                    NewMyApplication.getInstance().trackException(ex);
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Posts a cancellation with the reason text as params[0], then either relaunches this screen
     * on a 200 code or shows the server's Message.
     */
    class CancelAppointmentAsync extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;
        String url;
        String token;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(newAppointmentDetailsScreen.this);
            try {
                dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center_cancel);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                token = Preferences.getREAL_TOKEN(newAppointmentDetailsScreen.this);
                url = "https://api.clinic-service.example/api/UserAppointmentV3/Cancel";

                JSONObject obj = new JSONObject();

                obj.put("AppointmentId", Id);
                obj.put("ExpertId", ServiceConstants.DOCTOR_ID);
                obj.put("UserId", UserId);
                // params[0] is the label of the chosen radio button, passed in from the dialog's
                // OK handler.
                obj.put("CancelMessage", params[0]);

                response = ServiceProcessor.postLoginRegisterService(newAppointmentDetailsScreen.this, obj, url, token);
                return response;

            } catch (IllegalStateException ex) {
                NewMyApplication.getInstance().trackException(ex);
                ex.printStackTrace();
            } catch (JSONException ex) {
                NewMyApplication.getInstance().trackException(ex);
                ex.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (result != null) {
                try {
                    String message;
                    if (CommenUtil.responseCode == 200) {
                        new JSONObject(result);
                        Toast.makeText(newAppointmentDetailsScreen.this, "Appointment cancelled sucessfully.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(newAppointmentDetailsScreen.this, newAppointmentDetailsScreen.class);
                        intent.putExtra("AppointmentIdPassed", AppointmentIdPassedStr);
                        // onCreate reads only "Notification" and "AppointmentIdPassed", so these
                        // two extras do not affect how the relaunched screen loads.
                        intent.putExtra("StatusPassesFor", CommenUtil.AppointmentStatus);
                        intent.putExtra("ReschedulaStatus", true);
                        startActivity(intent);
                        finish();

                    } else {
                        JSONObject jsongObject = new JSONObject(result);
                        // getString throws when "Message" is absent; the catch below then logs it
                        // and no toast appears.
                        message = jsongObject.getString("Message");
                        Toast.makeText(newAppointmentDetailsScreen.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    NewMyApplication.getInstance().trackException(ex);
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Loads one appointment by AppointmentIdPassed and fills the whole screen. It also writes
     * shared CommenUtil fields that the reschedule and cancel handlers later depend on.
     */
    class GetAppointmentDetailsByIdAsync extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        String token, url, response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(newAppointmentDetailsScreen.this);
            try {
                dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                token = Preferences.getREAL_TOKEN(newAppointmentDetailsScreen.this);
                // The numeric id is appended as the "id" query parameter; the token goes to the
                // GET helper separately.
                url = "https://api.clinic-service.example/api/UserAppointmentV3/GetById?id=" + AppointmentIdPassed;

                response = ServiceProcessor.getServiceWithHeaderToken(newAppointmentDetailsScreen.this, url, token);

                return response;

            } catch (IllegalStateException ex) {
                NewMyApplication.getInstance().trackException(ex);
                ex.printStackTrace();
            } catch (Exception ex) {
                NewMyApplication.getInstance().trackException(ex);
                ex.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismissal is guarded in its own try so a failure there cannot stop the result
            // handling below.
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (result != null) {
                try {
                    JSONObject jsongObject = new JSONObject(result);
                    // The "Data" value is read as text and reparsed as its own object; if it is
                    // missing, the catch below logs it and nothing is displayed.
                    JSONObject jsongObject1 = new JSONObject(jsongObject.getString("Data"));
                    // Processing continues only when Data has at least one key; an empty Data
                    // object leaves the screen as inflated, without any message.
                    if (!(result.length() == 2 || jsongObject1.length() == 0)) {
                        Id = jsongObject1.getInt("Id");

                        UserId = jsongObject1.getString("UserId");
                        // The value is discarded, but getInt still throws if the key is missing or
                        // not numeric, which aborts everything after it.
                        jsongObject1.getInt("ExpertId");

                        String ExpertFirstName = jsongObject1.getString("ExpertFirstName");
                        String ExpertLastName = jsongObject1.getString("ExpertLastName");
                        Message = jsongObject1.getString("Message");
                        CancelMessage = jsongObject1.getString("CancelMessage");

                        int AppointmentStatus = jsongObject1.getInt("AppointmentStatusId");

                        // Same as above: read only for its side effect of failing on a missing
                        // key.
                        jsongObject1.getString("AppointmentFixedTime");

                        RequestedCommunicationMode = jsongObject1.getString("RequestedCommunicationMode");

                        String AppointmentTime = jsongObject1.getString("Time");
                        // The raw server time is stored in shared state here, before the layout
                        // and confirm buttons are updated.
                        CommenUtil.NewTimeSlected = jsongObject1.getString("Time");
                        System.out.println("CommenUtil.AppointmentStatus" + jsongObject1.getString("AppointmentGroup"));
                        // ComputedStatus, not the numeric AppointmentStatusId, drives loadLayout
                        // and the reschedule and cancel branches.
                        CommenUtil.AppointmentStatus = jsongObject1.getString("ComputedStatus");
                        loadLayout(CommenUtil.AppointmentStatus);

                        SessionMetricsId = jsongObject1.getString("SessionMetricsId");
                        SessionType = jsongObject1.getString("SessionType");

                        // Copies the session id, pack name and communication mode into shared
                        // CommenUtil objects.
                        CommenUtil.currentSelectedDuration.setSessionMetricsId(SessionMetricsId);
                        CommenUtil.currentSelectedDuration.setPackName(SessionType);
                        CommenUtil.currentSelectedDuration.setTool(RequestedCommunicationMode);
                        CommenUtil.selectedConcultaionMode = RequestedCommunicationMode;

                        // The numeric status id is mapped to display text through
                        // appointmentStatusStr. An id outside 0–15 yields null from the map.
                        txtdoctor_you_cnfrm_status.setText(appointmentStatusStr().get(AppointmentStatus));
                        // In appointmentStatusStr, ids 7 and 10 are "Cancelled by patient" and
                        // "Rejected by doctor". For these, the timing text is hidden; for all
                        // others it is shown, overriding what loadLayout just set.
                        if (AppointmentStatus == 7 || AppointmentStatus == 10)
                            tv_appointment_status_or_timings_AppointmentDetail.setVisibility(View.GONE);
                        else tv_appointment_status_or_timings_AppointmentDetail.setVisibility(View.VISIBLE);

                        txtCncl_or_Cnfrm.setText(appointmentStatusStr().get(AppointmentStatus));

                        // Statuses waiting on the doctor hide all three confirm links;
                        // doctor-suggested or doctor-rescheduled times show only the first one.
                        // Any other status keeps the layout's defaults.
                        if (CommenUtil.AppointmentStatus.equalsIgnoreCase("UserSuggestedNewTimings") ||
                                CommenUtil.AppointmentStatus.equalsIgnoreCase("Created") ||
                                CommenUtil.AppointmentStatus.equalsIgnoreCase("UserRescheduled")
                                ) {
                            tv_slot_one_confirm.setVisibility(View.GONE);
                            tv_slot_two_confirm.setVisibility(View.GONE);
                            tv_slot_three_confirm.setVisibility(View.GONE);
                        } else if (CommenUtil.AppointmentStatus.equalsIgnoreCase("ExpertSuggestedNewTimings") ||
                                CommenUtil.AppointmentStatus.equalsIgnoreCase("ExpertRescheduled")) {
                            tv_slot_one_confirm.setVisibility(View.VISIBLE);

                        }
                        tv_timing_Duration_cnfrm_cancl_compltd_AppointmentDetail.setText(SessionType + " duration");
                        // Time is parsed with a 24-hour pattern and shown as "hh:mm a" plus "EEE,
                        // MMM dd, yyyy". For example, a Time ending in T09:30:00 shows as "09:30
                        // AM" followed by the date.
                        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                        // If parsing fails, netDate stays null and the format calls below throw.
                        // The outer catch absorbs that, so the views after this point are left
                        // unset.
                        Date netDate = null;
                        try {
                            netDate = (s.parse(AppointmentTime));
                        } catch (ParseException timeParse) {
                            timeParse.printStackTrace();
                        }
                        System.out.println(netDate);
                        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
                        System.out.println("time--" + format.format(netDate));

                        SimpleDateFormat format1 = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US);
                        System.out.println("date--" + format1.format(netDate));

                        tv_appointment_status_or_timings_AppointmentDetail.setText(format.format(netDate) + " " + format1.format(netDate));

                        // Built from CommenUtil.currentSelectedAppointment rather than this
                        // response. A note "Busy" and status text "Cancelled" give "Busy\n
                        // Cancelled"; if both are null, the view is hidden.
                        String canceledBy = "";
                        if (CommenUtil.currentSelectedAppointment.getAppointmentNote() != null) {
                            canceledBy = CommenUtil.currentSelectedAppointment.getAppointmentNote();
                        }
                        if (CommenUtil.currentSelectedAppointment.getAppointmentStatusStr() != null) {
                            canceledBy = canceledBy + "\n " + CommenUtil.currentSelectedAppointment.getAppointmentStatusStr();
                        }


                        if (canceledBy.length() > 0) {
                            tvCanceldBy.setText(canceledBy);
                        } else {
                            tvCanceldBy.setVisibility(View.GONE);
                        }

                        // The raw server string is kept for the reschedule path, which copies it
                        // into CommenUtil.NewTimeSlected.
                        time = AppointmentTime;

                        // The same string is parsed again to build the slot date and time fields.
                        SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                        Date netDate1 = null;
                        try {
                            netDate1 = (s1.parse(time));
                        } catch (ParseException timParse) {
                            timParse.printStackTrace();
                        }
                        System.out.println(netDate1);
                        SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a", Locale.US);
                        System.out.println("time--" + format2.format(netDate1));
                        String month_name = null, day = null, dayName = null, year = null;

                        month_name = new SimpleDateFormat("MMM", Locale.US).format(netDate1);
                        day = new SimpleDateFormat("dd", Locale.US).format(netDate1);
                        dayName = new SimpleDateFormat("EEE", Locale.US).format(netDate1);
                        year = new SimpleDateFormat("yyyy", Locale.US).format(netDate1);

                        // Assembled from separate fields, so unlike format3 below it has no comma
                        // after the day and the clock time comes at the end.
                        firstTime = dayName + ", " + month_name + " " + day + " " + year + " " + format2.format(netDate1);

                        SimpleDateFormat format3 = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US);
                        System.out.println("date--" + format3.format(netDate1));

                        // Slot one shows the appointment's own time, split into a date line and a
                        // clock line.
                        tv_slot_one_date.setText(format3.format(netDate1));
                        tv_slot_one_timing.setText(format2.format(netDate1));

                        tvDoctorName_AppointmentDetail.setText(ExpertFirstName + " " + ExpertLastName);
                        tv_ToolUsed_AppointmentDetail.setText("via " + RequestedCommunicationMode);
                        tv_Appointment_id_AppointmentDetail.setText(Id + "");
                        // A JSON null comes back from getString as the text "null". So the
                        // symptoms view shows the patient's Message unless a real cancel reason
                        // exists.
                        if (CancelMessage.equalsIgnoreCase("null")) {
                            tv_symptoms.setText(Message);
                        } else {
                            tv_symptoms.setText(CancelMessage);
                        }
                        tv_timing_Duration_requested_AppointmentDetail.setText(SessionType + " duration");


                    }
                } catch (Exception ex) {
                    NewMyApplication.getInstance().trackException(ex);
                    ex.printStackTrace();
                }

            } else {
                // A null result, from a caught exception in doInBackground, gets a generic retry
                // message.
                Toast.makeText(newAppointmentDetailsScreen.this, getResources().getString(R.string.Try_Some_Time),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Exchanges the stored token for a new one and, on success, saves it and starts the detail
     * fetch. Unlike the other tasks, its spinner can be cancelled.
     */
    private class Login_RefreshTokenAsync extends AsyncTask<String, String, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(newAppointmentDetailsScreen.this);
            try {
                dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... params) {

            JSONObject jsonObject = new JSONObject();
            try {
                // The current token travels in the request body, and the call uses the helper that
                // takes no header token.
                jsonObject.put("Token", Preferences.getREAL_TOKEN(newAppointmentDetailsScreen.this));
                return ServiceProcessor.postService(newAppointmentDetailsScreen.this, jsonObject, "https://api.clinic-service.example/api/TokenOps/RefreshToken");
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (Exception ex) {
                NewMyApplication.getInstance().trackException(ex);
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Data is parsed before the response code is checked, so a non-200 body
                    // without Data throws into the catch and shows no toast.
                    String datas = jsonObject.getString("Data");

                    JSONObject myJsonObject = new JSONObject(datas);
                    if (CommenUtil.responseCode == 200) {

                        System.out.println("USER TOKEN-REFRESHED-RESULT---" + result);
                        // The new token is saved before the detail fetch starts, because that task
                        // reads the token from Preferences in its doInBackground.
                        if (myJsonObject.getString("Token") != null) {
                            Preferences.setREAL_TOKEN(newAppointmentDetailsScreen.this, myJsonObject.getString("Token"));

                            if (cn.isConnectingToInternet()) {
                                new GetAppointmentDetailsByIdAsync().execute();
                            } else {
                                showSnackBar();
                            }


                        }
                    } else {
                        // Failures prefer the server's top-level Message and fall back to the
                        // generic retry string.
                        if (jsonObject.has("Message")) {
                            Toast.makeText(newAppointmentDetailsScreen.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(newAppointmentDetailsScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception ex) {
                    NewMyApplication.getInstance().trackException(ex);
                    ex.printStackTrace();
                }

            } else {
                Toast.makeText(newAppointmentDetailsScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Builds a new unmodifiable map on every call, from an anonymous HashMap subclass filled in
     * its initializer. It has keys 0–15, and several keys share a label (for example 1, 2 and 4
     * all read "Doctor will confirm time").
     */
    protected static Map<Integer, String> appointmentStatusStr() {
        return Collections.unmodifiableMap(new HashMap<Integer, String>() {{
            put(0, "Not created yet");
            put(1, "Doctor will confirm time");
            put(2, "Doctor will confirm time");
            put(3, "Please confirm time");
            put(4, "Doctor will confirm time");
            put(5, "Please confirm time");
            put(6, "Confirmed");
            put(7, "Cancelled by patient");
            put(8, "Cancelled by doctor");
            put(9, "Expired");
            put(10, "Rejected by doctor");
            put(11, "Completed");
            put(12, "Expired");
            put(13, "Expired");
            put(14, "Cancelled by patient");
            put(15, "Expired");
        }});
    }

}
