/*
 * Loads question-and-answer items from a web service and lists them in a RecyclerView under a
 * "Feedback" toolbar. onCreate sets up the toolbar and the list, then starts GetAboutUsData. Its
 * onPreExecute shows a spinner that the user cannot cancel, and doInBackground makes an
 * authenticated GET with a token from Preferences. onPostExecute turns the "Data" array into
 * numbered NewFaqBean items, appends three fixed-type entries, and attaches a new
 * OrgFeedbackAdaptor. Any failure is reported to NewMyApplication.trackException and leaves the
 * list without an adapter.
 */
package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.adapter.OrgFeedbackAdaptor;
import com.bean.NewFaqBean;
import com.qualetec.R;
import com.service.ServiceProcessor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgFeedbackScreen extends AppCompatActivity {
    /**
     * Filled once per task run; the adapter gets this same list.
     */
    ArrayList<NewFaqBean> faqBean;
    ConnectionDetector cn;
    Typeface typefaceRegular;
    RecyclerView rclvFAQs;
    OrgFeedbackAdaptor adaptar;
    LinearLayoutManager mLayoutManager;
    Toolbar toolBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_feedback_screen);
        cn = new ConnectionDetector(OrgFeedbackScreen.this);
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Feedback");
        }
        faqBean = new ArrayList<>();
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        init();
        // Started after init so that rclvFAQs exists when onPostExecute sets the adapter.
        new GetAboutUsData().execute();
    }

    private void init() {
        rclvFAQs = (RecyclerView) findViewById(R.id.rclvFeedbck);
        rclvFAQs.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        rclvFAQs.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private class GetAboutUsData extends AsyncTask<String, String, String> {
        String url;
        String response;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(OrgFeedbackScreen.this);
            // The dialog is shown before it is styled; if show() throws, the catch lets the
            // styling and custom layout steps still run.
            try {
                pDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (pDialog.getWindow() != null) {
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            pDialog.setContentView(R.layout.progress_item_center);
            // Not cancelable, so the spinner stays until onPostExecute dismisses it.
            pDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                url = "https://app.example/api/StaticData/GetFaq?type=User";
                // The stored token is sent as a request header, so the call depends on Preferences
                // holding one.
                String TocketToken = Preferences.getREAL_TOKEN(OrgFeedbackScreen.this);
                response = ServiceProcessor.getServiceWithHeaderToken(OrgFeedbackScreen.this, url, TocketToken);
                return response;
            } catch (IllegalStateException exception) {
                NewMyApplication.getInstance().trackException(exception);
                exception.printStackTrace();
            } catch (Exception exception) {
                NewMyApplication.getInstance().trackException(exception);
                exception.printStackTrace();
            }
            // Null here stands for any failure; onPostExecute's parse then throws, and its catch
            // reports it.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing so the spinner goes away even when the parse fails.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getString returns an array's JSON text, which is parsed again into a JSONArray.
                JSONArray jsonArry = new JSONArray(jsonObject.getString("Data"));

                // i walks the array and j runs one ahead as the 1-based number shown; for three
                // items the numbers are "1", "2" and "3".
                int i = 0;
                int j = 1;
                while (i < jsonArry.length()) {
                    NewFaqBean faqAns = new NewFaqBean();
                    faqAns.setQuestion(jsonArry.getJSONObject(i).getString("Question"));
                    faqAns.setAnswer(jsonArry.getJSONObject(i).getString("Answer"));
                    faqAns.setQuestionNumber(String.valueOf(j));
                    faqAns.setType("XYZ");
                    j++;
                    faqBean.add(faqAns);
                    i++;
                }
                // After the server items, one "ABC" entry and two "BCA" entries with no question
                // or answer are appended, so three server items give six rows.
                NewFaqBean faqAns = new NewFaqBean();
                faqAns.setType("ABC");
                faqBean.add(faqAns);
                NewFaqBean faqAns2 = new NewFaqBean();
                faqAns2.setType("BCA");
                faqBean.add(faqAns2);
                faqAns2 = new NewFaqBean();
                faqAns2.setType("BCA");
                faqBean.add(faqAns2);
                // A new adapter is built over the complete list and set on the RecyclerView.
                adaptar = new OrgFeedbackAdaptor(OrgFeedbackScreen.this, faqBean);
                rclvFAQs.setAdapter(adaptar);
                adaptar.notifyDataSetChanged();
            } catch (Exception exception) {
                NewMyApplication.getInstance().trackException(exception);
                exception.printStackTrace();
            }
        }
    }

}
