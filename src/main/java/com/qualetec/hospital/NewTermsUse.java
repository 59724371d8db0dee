/*
 * Fetches the Terms of Use HTML from a remote endpoint on a background thread and shows it in a
 * scrollable text view. The request runs only when a connection is found at creation. A
 * non-cancelable progress dialog stays up from the task's start until its result has been handled.
 * The activity holds the task so that onDestroy can cancel it and close its dialog.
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

import com.sytetix.lib.utility.CommenUtil;
import com.qualetec.R;
import com.service.ServiceProcessor;

import java.io.BufferedReader;

import org.json.JSONObject;

public class NewTermsUse extends AppCompatActivity {

	ScrollView scroll_abt_page;
	TextView txt_html_data;

	ConnectionDetector cn;
	Typeface typefaceRegular;
	Toolbar toolBar;
	/**
	 * Kept as a field so that onDestroy can cancel the running request and reach its dialog.
	 */
	private GetAboutUsData getAboutUsData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.newtermsuse);

		toolBar = (Toolbar) findViewById(R.id.toolBar);
		setSupportActionBar(toolBar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle("Terms of Use");
		}

		typefaceRegular = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");


		scroll_abt_page = (ScrollView) findViewById(R.id.scroll_abt_page);
		txt_html_data = (TextView) findViewById(R.id.txt_html_data);
		txt_html_data.setTypeface(typefaceRegular);
		cn = new ConnectionDetector(NewTermsUse.this);
		// Without a connection, no request is made and the scroll view keeps whatever visibility
		// the layout gives it.
		if (cn.isConnectingToInternet()) {
			getAboutUsData = new GetAboutUsData();
			getAboutUsData.execute();
			scroll_abt_page.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(NewTermsUse.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (cn.isConnectingToInternet()) {
			NewMyApplication.getInstance().trackScreenView("NewTermsUse  screen");
		} else {
			Toast.makeText(NewTermsUse.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the finally block
		// there never runs. The dialog has to be dismissed here to avoid leaving it on a finished
		// activity.
		if (getAboutUsData != null) {
			getAboutUsData.cancel(true);
			if (getAboutUsData.pDialog != null && getAboutUsData.pDialog.isShowing()) {
				getAboutUsData.pDialog.dismiss();
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Treats the toolbar's up arrow as closing the screen.
		if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * call web service in background using AsynctaskClass
	 */
	private class GetAboutUsData extends AsyncTask<String, String, String> {

		private BufferedReader in;
		private String data;
		String url;
		String response;
		/**
		 * Private, but the enclosing activity reads it in onDestroy. Java allows access between an
		 * outer class and its inner class.
		 */
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(NewTermsUse.this);
			// A failure to show the dialog is only logged, so setup continues and the request
			// still runs.
			try {
				pDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			if (pDialog.getWindow() != null)
				pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pDialog.setContentView(R.layout.progress_item_center);
			pDialog.setCancelable(false);

		}

		@Override
		protected String doInBackground(String... params) {
			try {

				url = "https://api.service.example/api/InfoPages/GetTermsOfUseHtmlContent";
				response = ServiceProcessor.getServiceWithHeader(NewTermsUse.this, url);


				return response;

			} catch (IllegalStateException e) {
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String strJsonResponse) {
			super.onPostExecute(strJsonResponse);
			try {
				// A null or non-JSON response throws here. The catch below records it, and the
				// text view is left as it was.
				JSONObject jObj = new JSONObject(strJsonResponse);

				// The text is set only when the shared status code is 200. The "Message" field
				// carries the HTML, which Html.fromHtml turns into styled text.
				if (CommenUtil.responseCode == 200) {
					txt_html_data.setText(Html.fromHtml(jObj.getString("Message")));
				}

			} catch (Exception e) {
				NewMyApplication.getInstance().trackException(e);
			} finally {
				// the dialog is not cancelable, so it must be closed on failure too
				if (pDialog != null) {
					if (pDialog.isShowing()) {
						pDialog.dismiss();
					}
				}
			}

		}
	}
}
