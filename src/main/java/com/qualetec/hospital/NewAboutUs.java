/*
 * Shows the About Us screen, with a toolbar up button and rows for contact, rating, terms, privacy
 * and refund. Each row acts only when ConnectionDetector reports a connection and shows a Snackbar
 * otherwise. onCreate installs the toolbar and then calls init, which finds the views, applies the
 * Roboto font and wires every row to onClick; onClick dispatches on the clicked view's id. The
 * refund row is hidden when CommenUtil.HideWallet_Flag is set. onResume logs a screen view through
 * NewMyApplication when online and shows a toast when offline.
 */
package com.qualetec.hospital;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.CommenUtil;
import com.qualetec.R;

public class NewAboutUs extends AppCompatActivity implements View.OnClickListener {

	LinearLayout linearContactUs, linearRateUs, linearTermOfUSE,
			linearPrivacePolice,linearReturAndRefund;
	ConnectionDetector cn;
	Typeface typefaceRegular, typefacLighte;
	RelativeLayout rl_mainaboutus;
	TextView tvYourVirtualHealth;
	TextView tvRowText;
	TextView tvRateUs;
	TextView tvPrivacePolice;
	TextView tvContactUs;
	TextView tvReturAndRefund;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newaboutus);
		// getSupportActionBar returns the bar installed here, so the toolbar has to be set before
		// the title and up button are configured.
		toolBar = (Toolbar) findViewById(R.id.toolBar);
		setSupportActionBar(toolBar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle("About Us");
		}
		// init has to run here because onResume and onClick both use the cn detector that it
		// creates.
		init();
	}

	Toolbar toolBar;

	@Override
	protected void onResume() {
		// cn is never null here, because it is created in init during onCreate, which the
		// lifecycle always runs before onResume.
		if (cn.isConnectingToInternet()) {
			NewMyApplication.getInstance().trackScreenView(
					"NewAboutUs screen");
		} else {
			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT)
					.show();
		}

		super.onResume();
	}

	private void init() {

		typefaceRegular = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");
		typefacLighte = Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");

		rl_mainaboutus = (RelativeLayout) findViewById(R.id.rl_mainaboutus);
		tvYourVirtualHealth = (TextView)findViewById(R.id.tvYourVirtualHealth); 
		tvYourVirtualHealth.setTypeface(typefaceRegular);
		tvRowText = (TextView)findViewById(R.id.tvRowText); 
		tvRowText.setTypeface(typefaceRegular);
		tvRateUs = (TextView)findViewById(R.id.tvRateUs); 
		tvRateUs.setTypeface(typefaceRegular);
		tvPrivacePolice = (TextView)findViewById(R.id.tvPrivacePolice); 
		tvPrivacePolice.setTypeface(typefaceRegular);
		tvReturAndRefund = (TextView)findViewById(R.id.tvReturAndRefund);
		tvReturAndRefund.setTypeface(typefaceRegular);
		tvContactUs = (TextView)findViewById(R.id.tvContactUs);
		tvContactUs.setTypeface(typefaceRegular);
		cn = new ConnectionDetector(this);
		linearContactUs = (LinearLayout) findViewById(R.id.linearContactUs);
		linearRateUs = (LinearLayout) findViewById(R.id.linearRateUs);
		linearTermOfUSE = (LinearLayout) findViewById(R.id.linearTermOfUSE);
		linearPrivacePolice = (LinearLayout) findViewById(R.id.linearPrivacePolice);
		linearReturAndRefund = (LinearLayout) findViewById(R.id.linearReturAndRefund);
		
		// When the wallet is hidden, the refund row is removed from the layout (GONE, not just
		// invisible); otherwise it is made visible explicitly.
		if (CommenUtil.HideWallet_Flag) {
			linearReturAndRefund.setVisibility(View.GONE);
		} else {
			
			linearReturAndRefund.setVisibility(View.VISIBLE);
		}
		
		
		linearContactUs.setOnClickListener(this);
		linearRateUs.setOnClickListener(this);
		linearTermOfUSE.setOnClickListener(this);
		linearPrivacePolice.setOnClickListener(this);
		linearReturAndRefund.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Connectivity is checked at click time in every case, so no row navigates while offline.
		// Ids not listed fall to default and do nothing.
		switch (v.getId()) {
		case R.id.linearContactUs:
			if (cn.isConnectingToInternet()) {
				startActivity(new Intent(this, NewContactUs.class));
			} else {
				showSnackBar();
			}
			break;
		case R.id.linearPrivacePolice:
			if (cn.isConnectingToInternet()) {
				NewMyApplication.getInstance().trackEvent(
						"privacy policy About us page", "click",
						"About us page privacy policy");
				startActivity(new Intent(this, NewPrivacypolicy.class));
			} else {
				showSnackBar();
			}
			break;
		case R.id.linearRateUs:
			if (cn.isConnectingToInternet()) {

				// Opens the store 200 ms after the tap instead of immediately; the Runnable runs
				// on the thread that created the Handler, here the main thread.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						RateOnPlayStore();
					}
				}, 200);

			} else {
				showSnackBar();
			}
			break;

		case R.id.linearReturAndRefund:
			if (cn.isConnectingToInternet()) {
				NewMyApplication.getInstance().trackEvent(
						"Refund policy About us page", "click",
						"About us page Refund policy");
				startActivity(new Intent(this, NewRefundPolicy.class));
			} else {
				showSnackBar();
			}
			break;
		case R.id.linearTermOfUSE:
			if (cn.isConnectingToInternet()) {
				NewMyApplication.getInstance().trackEvent("Terms of use",
						"click", "About us page terms of use.");
				startActivity(new Intent(this, NewTermsUse.class));
			} else {
				showSnackBar();
			}
			break;

		default:
			break;
		}

	}

	private void showSnackBar() {
		// Anchored to the root layout so the Snackbar has a parent view to attach to.
		Snackbar snackBar = Snackbar.make(rl_mainaboutus, "No Internet Connection", Snackbar.LENGTH_SHORT);
		snackBar.show();
	}
	private void RateOnPlayStore() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// NO_HISTORY drops the store page from the back stack once the user leaves it, and
		// MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task.
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
				| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ getPackageName())));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow behaves like the back key; the event still goes on to the
		// superclass, whose result is returned.
		if(item.getItemId() == android.R.id.home){
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
