/*
 * Lets the user share the report ids passed in through the "ReportArry" intent extra with one
 * doctor chosen through the OnArticleSelectedListener callback. onCreate resets the Share filter
 * fields on CommenUtil to defaults, reads the ids and wires the share button and the two header
 * icons. onArticleSelected stores or clears the chosen doctor and shows or hides the share button.
 * The share button starts a shareFile task only when ids exist, a doctor id is set and the
 * connection check passes. shareFile posts the ids and doctor id, then shows the server message
 * and closes the screen on success.
 */
package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.CommenUtil;
import com.quarevex.NewShareReportWithDoctor;
import com.qualetec.R;
import com.service.ServiceProcessor;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewShareReport extends AppCompatActivity implements NewShareReportWithDoctor.OnArticleSelectedListener {

    TextView tvShareReport;
    Intent intent;
    NewShareReportWithDoctor newShareReportwithDocotr;
    FragmentManager fragmentManager;
    /**
     * Id of the doctor currently ticked; null means none is selected, and then a share click does
     * nothing.
     */
    String doctorId;
    String doctorName;
    ImageView imgvHeaderBack,imgvClose;
    ConnectionDetector cn;
    /**
     * Report ids taken from the launching intent; all of them are sent together in one request.
     */
    String[] fileIdArray;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsharereport);
        intent=getIntent();
        cn=new ConnectionDetector(this);
        // Resets the static Share filter state in CommenUtil, so speciality, charge range, modes
        // and gender from an earlier share session do not carry over; these fields are
        // process-wide, so any other screen reading them sees the reset too.
        CommenUtil.SelectedSpecialityIdShare = "";
        CommenUtil.SelectedSpecialityNameShare = "Select speciality";
        CommenUtil.isSpecialityChangeShare = false;
        CommenUtil.FILTER_MIN_CHRGShare = "0";
        CommenUtil.FILTER_MAX_CHRGShare = "0";
        CommenUtil.isFILTER_FreeShare = false;
        CommenUtil.ToolSelectedShare = "";
        CommenUtil.PhoneModeShare = "";
        CommenUtil.ChatModeShare = "";
        CommenUtil.VideoModeShare = "";
        CommenUtil.isCheckedShare =false;
        CommenUtil.isOnlineShare = false;
        CommenUtil.GenderShare = "";
        CommenUtil.isFILTER_FreeShare = false;
        CommenUtil.isClearAllTrueShare = false;
        fileIdArray=intent.getStringArrayExtra("ReportArry");

        tvShareReport=(TextView)findViewById(R.id.tvShareReport);
        newShareReportwithDocotr=new NewShareReportWithDoctor();
        fragmentManager=getSupportFragmentManager();

        tvShareReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three checks must pass; with no doctor selected the click is silent, and
                // only the offline case shows a toast.
                if(fileIdArray.length>0){
                    if(doctorId!=null){
                        if(cn.isConnectingToInternet()) {
                            // A new task is built for each click because an AsyncTask instance can
                            // be executed only once.
                            new shareFile(fileIdArray).execute();
                        }else{
                            Toast.makeText(NewShareReport.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });

        imgvHeaderBack=(ImageView)findViewById(R.id.imgvHeaderBack);
        imgvHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgvClose=(ImageView)findViewById(R.id.imgvClose);
        imgvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onArticleSelected(String doctorId,boolean checked,String doctorName) {

        if(checked) {
            this.doctorName = doctorName;
            this.doctorId = doctorId;
            tvShareReport.setVisibility(View.VISIBLE);
        }else{
            this.doctorName = "";
            this.doctorId = null;
            tvShareReport.setVisibility(View.GONE);
        }

    }

    /**
     * Share request: onPreExecute shows a non-cancelable spinner, doInBackground posts the JSON
     * body and returns the reply text or null, and onPostExecute dismisses the spinner and acts on
     * the reply.
     */
    public class shareFile extends AsyncTask<String, String, String> {
        String response;
        String token;
        String url;
        ProgressDialog dialog;
        String [] fileId;

        public shareFile(String [] fileId){
            this.fileId=fileId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(NewShareReport.this);
            // show() is wrapped so an exception while showing the dialog is logged instead of
            // ending the task; the styling after it assumes the dialog exists either way.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // Replaces the default dialog content with the centred progress layout; the
            // transparent window background set above hides the default frame.
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                token = Preferences.getREAL_TOKEN(NewShareReport.this);
                url = "https://api.health.example/api/UserReportV2/ShareReport";

                JSONObject json = new JSONObject();

                // Body shape, for example ids {"7","9"} and doctor "12": UserReportId ["7","9"],
                // ExpertId "12", EPrescriptionId fixed at "0".
                json.put("UserReportId", new JSONArray(Arrays.asList(fileId)));
                json.put("ExpertId",doctorId);
                json.put("EPrescriptionId","0");
                response = ServiceProcessor.postLoginRegisterService(NewShareReport.this, json, url, token);

                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            // Null marks any failure from the block above; onPostExecute turns it into the
            // Try_Some_Time toast.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            if (result == null) {
                Toast.makeText(NewShareReport.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Set for every non-null reply, before the status check, so it is raised on
                    // server errors as well.
                    CommenUtil.clearShareReport = true;
                    // The status is read from the static CommenUtil.responseCode, not from the
                    // reply body.
                    if (CommenUtil.responseCode == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // On 200, Data holds a JSON object encoded as a string; the toast and
                            // the close happen only when it has a Message, otherwise the screen
                            // stays open with no feedback.
                            JSONObject data = new JSONObject(jsonObject.getString("Data"));
                            if (data.has("Message")) {
                                Toast.makeText(NewShareReport.this, data.getString("Message"), Toast.LENGTH_LONG).show();
                                onBackPressed();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(NewShareReport.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // For non-200 replies the top-level Message is shown when present,
                            // else the generic retry text.
                            if (jsonObject.has("Message")) {
                                Toast.makeText(NewShareReport.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(NewShareReport.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(NewShareReport.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                        }
                    }


                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        // The screen view is tracked only when online; offline it only shows a toast.
        if(cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewShareReport  screen");
        }
        else{
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }
}
