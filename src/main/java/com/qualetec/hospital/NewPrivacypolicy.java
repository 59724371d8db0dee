/*
 * Fetches one HTML page over the network and shows it as styled text in a scrolling view under a
 * fixed toolbar title. onCreate starts GetPageData only when a connection is found. The task shows
 * a spinner dialog, fetches pageUrl() on a background thread, and then puts the answer's HTML into
 * txt_html_data on the UI thread. onDestroy cancels the task and closes its dialog.
 */
package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.graphics.Color;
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
import com.sytetix.lib.utility.CommenUtil;

import org.json.JSONObject;

/**
 * Shows the Privacy Policy HTML fetched from the server in a scrolling text view. NewContactUs
 * shows its page the same way.
 */
public class NewPrivacypolicy extends AppCompatActivity {

	ScrollView scroll_abt_page;
	TextView txt_html_data;

	/**
	 * Set in onCreate and read again in onResume, which always runs after onCreate.
	 */
	ConnectionDetector cn;
	Typeface typefaceRegular;
	Toolbar toolBar;
	/**
	 * Kept so onDestroy can cancel the request and reach its dialog; it stays null when there was
	 * no connection.
	 */
	private GetPageData getPageData;

	String pageTitle() {
		return "Privacy Policy";
	}

	/** The page's address; the answer's top-level "Message" holds the HTML. */
	String pageUrl() {
		return "https://api.service.example/api/InfoPages/GetPrivacyPolicyHtmlContent";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newtermsuse);

		toolBar = (Toolbar) findViewById(R.id.toolBar);
		setSupportActionBar(toolBar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(pageTitle());
		}

		typefaceRegular = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
		scroll_abt_page = (ScrollView) findViewById(R.id.scroll_abt_page);
		txt_html_data = (TextView) findViewById(R.id.txt_html_data);
		txt_html_data.setTypeface(typefaceRegular);
		cn = new ConnectionDetector(this);
		if (cn.isConnectingToInternet()) {
			getPageData = new GetPageData();
			getPageData.execute();
			// The scroll view is made visible as soon as the request starts, before any text
			// arrives; offline it is left as the layout defines it.
			scroll_abt_page.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (cn.isConnectingToInternet()) {
			NewMyApplication.getInstance().trackScreenView(getClass().getSimpleName() + "  screen");
		} else {
			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		if (getPageData != null) {
			// A cancelled task never reaches onPostExecute, so its dialog would otherwise stay
			// open; it is dismissed here before the activity's window goes away.
			getPageData.cancel(true);
			if (getPageData.pDialog != null && getPageData.pDialog.isShowing()) {
				getPageData.pDialog.dismiss();
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	private class GetPageData extends AsyncTask<String, String, String> {

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(NewPrivacypolicy.this);
			// Any exception from showing is only printed, so the styling below still runs.
			try {
				pDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			if (pDialog.getWindow() != null)
				pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pDialog.setContentView(R.layout.progress_item_center);
			// The back key cannot close the spinner; only onPostExecute or onDestroy do.
			pDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			// Returns the response body, or null if the request failed.
			return ServiceProcessor.getServiceWithHeader(NewPrivacypolicy.this, pageUrl());
		}

		@Override
		protected void onPostExecute(String strJsonResponse) {
			super.onPostExecute(strJsonResponse);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			try {
				// Parsing comes first, so a null or non-JSON answer throws here and goes to
				// trackException, leaving the text empty. The status checked next is whichever one
				// the most recent request stored.
				JSONObject jObj = new JSONObject(strJsonResponse);
				if (CommenUtil.responseCode == 200) {
					txt_html_data.setText(Html.fromHtml(jObj.getString("Message")));
				}
			} catch (Exception e) {
				NewMyApplication.getInstance().trackException(e);
			}
		}
	}
}
