/*
 * Shows a screen that asks the user to recommend a doctor, identified by a DOCTOR_ID from the
 * launching intent or, failing that, by the shared ServiceConstants.DOCTOR_ID. onCreate reads the
 * intent and sets up the views through init, then starts one of two request chains. A launch from
 * a notification first refreshes the login token and then fetches the doctor's profile; any other
 * launch fetches the profile directly. The profile response fills static CommenUtil and
 * ServiceConstants fields and updates the name, thank-you text and photo. Tapping the thumb or the
 * confirm text posts the recommendation, and onBackPressed decides where the user lands
 * afterwards.
 */
package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.CommenUtil;
import com.qualetec.R;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRecommendationScreen extends AppCompatActivity implements View.OnClickListener {

    TextView tvDoctorName, tvRecommendation, tvRecommendationConfirme, tvNotHelpFul;
    ImageView imgvRecommendation, imgvDoctorImage;
    /**
     * DOCTOR_ID comes from the intent. The activity-level token is sent by the refresh task and
     * used as a fallback by RateReviewAsync. profileImage stays null until a profile response
     * builds it, and loadImage checks for that.
     */
    String DOCTOR_ID, token, profileImage;
    Intent inten;
    /**
     * Set from the "Notification" intent extra. It chooses the first request in onCreate and the
     * back behaviour in onBackPressed.
     */
    boolean Notification;
    Typeface typefaceRegular, typefacBold;
    ConnectionDetector cn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newrecommendationscreen);

        inten = getIntent();
        // A missing extra gives false, so such launches take the plain profile-fetch path.
        Notification = inten.getBooleanExtra("Notification", false);
        DOCTOR_ID = inten.getStringExtra("DOCTOR_ID");
        // The shared id is overwritten only when the intent carries one; otherwise the value
        // already stored in ServiceConstants.DOCTOR_ID is kept, and both requests read it.
        if (DOCTOR_ID != null) {
            ServiceConstants.DOCTOR_ID = DOCTOR_ID;
        }


        // Both typefaces must exist before init runs, because init applies them to the text views.
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

        // init creates cn, so every connectivity check below must come after this call.
        init();
        // This stored token is what Login_RefreshTokenAsync posts to be refreshed.
        token = Preferences.getREAL_TOKEN(NewRecommendationScreen.this);


        if (Notification) {
            // refresh the token first; the doctor's profile is loaded afterwards
            if (cn.isConnectingToInternet()) {
                new Login_RefreshTokenAsync().execute();
            } else {
                // Offline, no request is made; the shared ShowBar helper is given tvNotHelpFul as
                // its view.
                CommenUtil.ShowBar(tvNotHelpFul);
            }

        } else {
            if (cn.isConnectingToInternet()) {
                new GetExpertsProfileSummaryForFree().execute();
            } else {
                CommenUtil.ShowBar(tvNotHelpFul);
            }

        }
    }

    @Override
    protected void onResume() {
        // Connectivity here only gates the analytics screen view; nothing is reloaded on resume.
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewRecommendationScreen  screen");
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }

    /**
     * The texts are built from DOCTOR_NAME as it stands now, before the profile request returns. A
     * later response sets both again from the profile's name.
     */
    public void init() {


        // cn is created here rather than in onCreate, and onCreate, onResume and onClick all rely
        // on it afterwards.
        cn = new ConnectionDetector(this);
        imgvDoctorImage = (ImageView) findViewById(R.id.imgvDoctorImage);
        tvDoctorName = (TextView) findViewById(R.id.tvDoctorName);
        tvDoctorName.setTypeface(typefaceRegular);

        tvRecommendation = (TextView) findViewById(R.id.tvRecommendation);
        tvRecommendation.setTypeface(typefaceRegular);

        tvRecommendationConfirme = (TextView) findViewById(R.id.tvRecommendationConfirme);
        tvRecommendationConfirme.setTypeface(typefaceRegular);

        tvNotHelpFul = (TextView) findViewById(R.id.tvNotHelpFul);
        tvNotHelpFul.setTypeface(typefacBold);

        // Gives the "not helpful" button its resting colours; onClick later swaps the background
        // to blue when it is pressed.
        tvNotHelpFul.setBackgroundColor(ContextCompat.getColor(this,R.color.HintTextColor));
        tvNotHelpFul.setTextColor(ContextCompat.getColor(this,R.color.white));
        imgvRecommendation = (ImageView) findViewById(R.id.imgvRecommendation);


        tvDoctorName.setText(ServiceConstants.DOCTOR_NAME);


        String Thanks = "Thank " + ServiceConstants.DOCTOR_NAME + "\n" +
                "for helping you." + "\n" +
                "Your recommendation will" + "\n" +
                "help many other patients.";

        tvRecommendation.setText(Thanks);
        tvNotHelpFul.setText(Html.fromHtml("NO, IT WASN'T HELPFUL"));


        // All three views share this activity as listener, and onClick tells them apart by view
        // id.
        tvNotHelpFul.setOnClickListener(this);
        imgvRecommendation.setOnClickListener(this);
        tvRecommendationConfirme.setOnClickListener(this);
    }

    /**
     * Fetches the expert summary for ServiceConstants.DOCTOR_ID with a bearer token, copies its
     * fields into shared static state, and redraws the name, greeting and photo. Any failure ends
     * with a toast, or with a silent log if parsing fails.
     */
    class GetExpertsProfileSummaryForFree extends AsyncTask<String, String, String> {

        /**
         * This token shadows the activity's token and is read from Preferences on each run, so it
         * sees a token just saved by the refresh task.
         */
        String response, token, url;
        ProgressDialog dialog;

        @Override

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewRecommendationScreen.this);
            // A failure to show is only printed, and the dialog setup below continues.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                // ColorDrawable(0) is fully transparent, so only the custom progress layout is
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            dialog.setContentView(R.layout.progress_item_center);
            // The user cannot dismiss the spinner; only onPostExecute closes it.
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                url = "https://api.helpdesk.example/api/ExpertDetailV2/GetExpertSummaryById?expertId=" + ServiceConstants.DOCTOR_ID;
                token = Preferences.getREAL_TOKEN(NewRecommendationScreen.this);

                response = ServiceProcessor.getServiceWithHeaderToken(NewRecommendationScreen.this, url, token);

                return response;
            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            // Any caught exception yields null, which onPostExecute turns into the Try_Some_Time
            // toast.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(NewRecommendationScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                return;
            } else {
                try {


                    System.out.println("RESULT::" + result);
                    JSONObject json = new JSONObject(result);

                    // Success is judged from the shared CommenUtil.responseCode, not from the
                    // body; a non-200 code shows the server's Message when present, or the generic
                    // toast otherwise.
                    if (CommenUtil.responseCode == 200) {
                        // getString followed by new JSONObject accepts Data either as a nested
                        // object or as a string holding JSON.
                        JSONObject SubJson = new JSONObject(json.getString("Data"));


                        SubJson.getString("ResumeText");


                        // Each getBoolean, getString or getInt throws if its key is absent. The
                        // catch below then stops the remaining assignments, leaving earlier shared
                        // fields updated and later ones unchanged.
                        CommenUtil.IsFreeConsultation = SubJson.getBoolean("FirstFreeConsultation");
                        CommenUtil.DoctorIvrLoginStatus = SubJson.getBoolean("IvrLoginStatus");
                        CommenUtil.DoctorFirstName = SubJson.getString("FirstName");
                        CommenUtil.DoctorLastName = SubJson.getString("LastName");
                        // For FirstName "X" and LastName "Y" the shared name becomes "X Y", which
                        // both text views then show.
                        ServiceConstants.DOCTOR_NAME = CommenUtil.DoctorFirstName + " " + CommenUtil.DoctorLastName;
                        tvDoctorName.setText(ServiceConstants.DOCTOR_NAME);
                        tvRecommendation.setText("Thank " + ServiceConstants.DOCTOR_NAME + "\nfor helping you.\nYour recommendation will\nhelp many other patients.");
                        // The URL is the fixed image path plus the ProfileImage value; it must be
                        // set before loadImage, which does nothing while profileImage is null.
                        profileImage = "http://images.helpdesk.example/expertimage/" + SubJson.getString("ProfileImage");
                        try {
                            loadImage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        CommenUtil.DoctorNotifyMeWhenOnline = SubJson.getBoolean("NotifyMeWhenOnline");

                        CommenUtil.DoctorStatus = SubJson.getString("OnlineStatus");
                        CommenUtil.MedicalRegNo = SubJson.getString("MedicalRegNo");
                        CommenUtil.DoctorDisplaySubCategory = SubJson.getString("DisplaySubCategory");
                        CommenUtil.RatingCount = SubJson.getInt("RatingCount");


                        loadImage();


                    } else if (json.has("Message")) {
                        Toast.makeText(NewRecommendationScreen.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NewRecommendationScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Does nothing until profileImage is set. Otherwise Picasso loads the URL asynchronously,
     * shows new_default_profile meanwhile, scales to 100 by 100, crops to a circle with
     * CircleTransform and puts the result in imgvDoctorImage.
     */
    public void loadImage() {
        try {
            if (profileImage != null) {
                Picasso.with(this).load(profileImage).placeholder(R.drawable.new_default_profile).resize(100, 100).transform(new CircleTransform()).into(imgvDoctorImage);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The confirm text and the thumb image behave the same, marking the choice blue and
        // posting the recommendation; only the confirm text also logs an analytics event.
        switch (v.getId()) {
            case R.id.tvRecommendationConfirme:
                // The blue highlight is applied before the connectivity check, so it stays even
                // when the request is not sent.
                imgvRecommendation.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.newthumb_blue));
                tvRecommendationConfirme.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));


                if (cn.isConnectingToInternet()) {
                    NewMyApplication.getInstance().trackEvent("recommend button in Recommendation screen", "click", "Recommendation screen ,recommend");
                    new RateReviewAsync().execute();
                } else {
                    CommenUtil.ShowBar(tvNotHelpFul);
                }

                break;

            case R.id.imgvRecommendation:
                imgvRecommendation.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.newthumb_blue));
                tvRecommendationConfirme.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));
                if (cn.isConnectingToInternet()) {
                    new RateReviewAsync().execute();
                } else {
                    CommenUtil.ShowBar(tvNotHelpFul);
                }

                break;

            // "Not helpful" sends no request; it only logs the tap, recolours the button and
            // leaves through onBackPressed.
            case R.id.tvNotHelpFul:
                NewMyApplication.getInstance().trackEvent("not helpful button in Recommendation screen", "click", "Recommendation screen ,not helpful");
                tvNotHelpFul.setBackgroundColor(ContextCompat.getColor(this,R.color.blue));
                tvNotHelpFul.setTextColor(ContextCompat.getColor(this,R.color.white));
                onBackPressed();
                break;


        }
    }

    /**
     * Posts a recommendation for ServiceConstants.DOCTOR_ID. A parsed reply shows a toast and
     * leaves the screen; a failed request only closes the spinner.
     */
    class RateReviewAsync extends AsyncTask<String, String, String> {
        String response;    //reponse by server
        String url;
        private ProgressDialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewRecommendationScreen.this);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // token here is the activity's field; it is replaced only when Preferences holds a
                // token, otherwise the value from onCreate or the refresh task is sent.
                if (Preferences.getREAL_TOKEN(NewRecommendationScreen.this) != null) {
                    token = Preferences.getREAL_TOKEN(NewRecommendationScreen.this);
                }

                url = "https://api.helpdesk.example/api/ExpertRateReview/Recommend";
                JSONObject json = new JSONObject();
                // With DOCTOR_ID "42" the body is {"ExpertId":"42"}.
                json.put("ExpertId", ServiceConstants.DOCTOR_ID);
                response = ServiceProcessor.postLoginRegisterService(NewRecommendationScreen.this, json, url, token);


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

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A null result closes the spinner without any message, and the user stays on the
            // screen and may tap again.
            if (result != null) {
                try {

                    System.out.println("result--" + result);
                    JSONObject json = new JSONObject(result);
                    // Whatever the outcome, a parsed reply shows the server Message or the generic
                    // text, then leaves via onBackPressed.
                    if (json.has("Message")) {
                        Toast.makeText(NewRecommendationScreen.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NewRecommendationScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
                    }
                    onBackPressed();
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // From a notification, MainPageQualeTec is started with NEW_TASK and CLEAR_TASK, so it
        // begins a fresh task that removes this screen and everything under it, and it receives
        // Notification true.
        if (Notification) {
            startActivity(new Intent(NewRecommendationScreen.this, MainPageQualeTec.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("Notification", true));
            finish();
        } else {
            // Other launches use normal back navigation; finish closes this activity as well.
            super.onBackPressed();
            finish();
        }

    }

    /**
     * Posts the stored token to the RefreshToken endpoint and saves the new one. Only after that
     * does it start GetExpertsProfileSummaryForFree, whose own Preferences read then picks up the
     * refreshed token.
     */
    private class Login_RefreshTokenAsync extends AsyncTask<String, String, String> {
        ProgressDialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewRecommendationScreen.this);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            dialog.setContentView(R.layout.progress_item_center);
            // Unlike the other two spinners this one can be cancelled; doing so only closes the
            // dialog, while the request keeps running.
            dialog.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... arg0) {
            JSONObject json = new JSONObject();

            try {


                // token is the activity field read from Preferences in onCreate.
                json.put("Token", token);
                String response = ServiceProcessor
                        .postService(NewRecommendationScreen.this, json,
                                "https://api.helpdesk.example/api/TokenOps/RefreshToken");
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

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result != null) {
                try {

                    JSONObject json = new JSONObject(result);
                    // Data is parsed before the status check, so a reply without Data throws into
                    // the catch below, with no toast and no profile fetch.
                    JSONObject SubJson = new JSONObject(json.getString("Data"));

                    if (CommenUtil.responseCode == 200) {

                        System.out.println("USER TOKEN-REFRESHED-RESULT---");
                        if (SubJson.getString("Token") != null) {
                            // The new token is written to both Preferences and the field before
                            // the profile fetch starts, so every later request uses it.
                            Preferences.setREAL_TOKEN(NewRecommendationScreen.this, SubJson.getString("Token"));
                            token = SubJson.getString("Token");

                            // The profile is fetched only on this success path; a failed refresh
                            // leaves the default name text and no photo.
                            new GetExpertsProfileSummaryForFree().execute();

                        }
                    } else if (json.has("Message")) {
                        Toast.makeText(NewRecommendationScreen.this, json.getString("Message"), Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                }
            } else {
                // A null response, meaning the request threw, only shows the generic retry toast.
                Toast.makeText(NewRecommendationScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();

            }


        }
    }


}
