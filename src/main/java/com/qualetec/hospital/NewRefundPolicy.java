/*
 * Shows the return and refund policy page. onCreate sets up an up-navigation toolbar and, when
 * online, starts GetAboutUsData. That task fetches the page from the info endpoint and renders the
 * HTML in the response's Message field into txt_html_data. The task is kept in a field so that
 * onDestroy can cancel it and close its spinner if the screen goes away first.
 */
package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetec.R;
import com.service.ServiceProcessor;

import java.io.BufferedReader;

import org.json.JSONObject;

public class NewRefundPolicy extends AppCompatActivity {

    TextView txt_html_data;
    Typeface typefaceRegular;
    ScrollView scroll_abt_page;
    ConnectionDetector cn;
    Toolbar toolBar;
    /**
     * Held as a field so onDestroy can cancel the task and reach its progress dialog.
     */
    private GetAboutUsData getAboutUsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newrefund_policy);
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            getSupportActionBar().setTitle("Return and Refund Policy");
        }
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        scroll_abt_page = (ScrollView) findViewById(R.id.scroll_abt_page);
        txt_html_data = (TextView) findViewById(R.id.txt_html_data);
        txt_html_data.setTypeface(typefaceRegular);
        cn=new ConnectionDetector(this);
        // Offline, nothing is requested; only the toast appears and the text stays empty.
        if (cn.isConnectingToInternet()) {
            getAboutUsData = new GetAboutUsData();
            getAboutUsData.execute();
            // The scroll view is shown as soon as the request starts, before any text arrives.
            scroll_abt_page.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this,"No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    protected void onResume() {
        if(cn.isConnectingToInternet()){
            NewMyApplication.getInstance().trackScreenView("NewRefundPolicy  screen");
        }else{
            Toast.makeText(this,"No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask never runs onPostExecute, which normally dismisses the dialog, so
        // it is dismissed here instead.
        if (getAboutUsData != null) {
            getAboutUsData.cancel(true);
            if (getAboutUsData.pDialog != null && getAboutUsData.pDialog.isShowing()) {
                getAboutUsData.pDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow closes the screen; the call still passes to super afterwards.
        if (id ==android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads the policy without a token and renders it. Its pDialog is reachable from onDestroy
     * because this is an inner class.
     */
    private class GetAboutUsData extends AsyncTask<String, String, String> {
        String response, url;
        private BufferedReader in;
        private ProgressDialog pDialog;
        private String data;

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NewRefundPolicy.this);
            try {
                pDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (pDialog.getWindow() != null) {
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            pDialog.setContentView(R.layout.progress_item_center);
            // The spinner cannot be dismissed by the user; only onPostExecute or onDestroy closes
            // it.
            pDialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... params) {
            try
            {

                url = "https://api.helpdesk.example/api/QualetecInfoPages/ReturnAndRefundPolicy";
                response = ServiceProcessor.getServiceWithHeader(NewRefundPolicy.this, url);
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

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            try {

                // The Message field carries the policy as HTML for Html.fromHtml. A null result or
                // a missing key throws here and lands in the catch below.
                JSONObject json = new JSONObject(result);
                txt_html_data.setText(Html.fromHtml(json.getString("Message")));

            } catch (Exception e) {
                // Failures are logged to analytics and the user is told the page could not load.
                NewMyApplication.getInstance().trackException(e);
                Toast.makeText(NewRefundPolicy.this, "Unable to load the policy. Please try again later.", Toast.LENGTH_SHORT).show();


            }
        }
    }
}
