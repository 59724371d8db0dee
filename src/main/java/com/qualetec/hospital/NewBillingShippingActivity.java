/*
 * Runs a payment inside a WebView. onCreate reads the plan id, amount and wallet flag from the
 * launching intent, builds a quickpay URL that carries the stored REAL_TOKEN, and loads it when
 * online. The page reports its outcome by calling processPaymentResponse on the object registered
 * as JSInterface, and loadDialog turns that into RESULT_OK with success and message extras before
 * finishing. Back navigation walks the WebView history first and finishes with RESULT_CANCELED
 * once no page is left. MyCustomWebViewClient's callbacks keep a spinner in the shared dialog
 * field and call the page's paymentResponse script when a page finishes.
 */
package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetec.R;

public class NewBillingShippingActivity extends AppCompatActivity {

	ConnectionDetector cn;
	ImageView ivexpert_profile_header_back;
	Context context = this;
	WebView webviewCcavanue;
	Intent intent;
	Typeface typefaceRegular;
	String RequiredCharge;
	String PlanId;
	private ProgressDialog dialog;
	boolean flag = false;
	TextView txt_expertname_in_header;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newbillingshipingactivity);
		cn = new ConnectionDetector(this);
		typefaceRegular = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");
		txt_expertname_in_header = (TextView) findViewById(R.id.txt_expertname_in_header);
		txt_expertname_in_header.setTypeface(typefaceRegular);
		intent = getIntent();
		ivexpert_profile_header_back = (ImageView) findViewById(R.id.ivexpert_profile_header_back);
		// A missing extra defaults to 0.0, and String.valueOf keeps the decimal, so an amount of
		// 250 is sent as "250.0" in the quantity parameter.
		RequiredCharge = String.valueOf(intent.getDoubleExtra("RequiredCharge", 0.0));
		PlanId = intent.getStringExtra("PlanId");

		try {
			// Defaults to false when the extra is absent.
			flag = intent.getBooleanExtra("Wallet", false);

		} catch (Exception e) {
		}

		webviewCcavanue = (WebView) findViewById(R.id.webviewCcavanue);
		MyJavaScriptInterface jsInterface = new MyJavaScriptInterface(this);
		// Pages loaded here see this object as JSInterface; on API 17 and later, only its
		// @JavascriptInterface methods can be called from script.
		webviewCcavanue.addJavascriptInterface(jsInterface, "JSInterface");
		final String REAL_TOKEN = Preferences
				.getREAL_TOKEN(NewBillingShippingActivity.this);

		// For plan 7 and amount 250.0, this gives ...quickpay?planid=7&quantity=250.0&token=
		// followed by the stored token.
		String url = "https://www.clinic-portal.example/user/billing/quickpay?planid="
				+ PlanId + "&quantity=" + RequiredCharge + "&token="
				+ REAL_TOKEN + "";

		webviewCcavanue.getSettings().setJavaScriptEnabled(true);
		webviewCcavanue.getSettings().setAllowContentAccess(true);
		webviewCcavanue.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webviewCcavanue.getSettings().setAllowFileAccessFromFileURLs(false);
		webviewCcavanue.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webviewCcavanue.getSettings().setUseWideViewPort(true);
		webviewCcavanue.getSettings().setLoadWithOverviewMode(true);
		webviewCcavanue.getSettings().setAllowFileAccess(false);
		// clearCache(true) also deletes disk-cached files, so the quickpay page is fetched fresh
		// rather than served from an earlier load.
		webviewCcavanue.clearCache(true);

		webviewCcavanue.getSettings().setLoadWithOverviewMode(true);
		webviewCcavanue.setWebChromeClient(new WebChromeClient());

		// When offline nothing is loaded and only a toast appears; the load is not retried later.
		if (cn.isConnectingToInternet()) {
			webviewCcavanue.loadUrl(url);
		} else {
			Toast.makeText(NewBillingShippingActivity.this,
					"No Internet Connection", Toast.LENGTH_SHORT).show();
		}

		ivexpert_profile_header_back
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Steps back through page history first; with none left it finishes
						// without calling setResult, so the caller receives the default result.
						if (webviewCcavanue.canGoBack()) {
							webviewCcavanue.goBack();
						} else {
							finish();
						}

					}
				});
	}

	class MyCustomWebViewClient extends WebViewClient {

		Context context;

		public MyCustomWebViewClient(Context context) {
			this.context = context;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// A dialog left over from an earlier page start is dismissed before the field is
			// replaced, so at most one spinner is showing.
			if (null != dialog && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new ProgressDialog(NewBillingShippingActivity.this);
			try {
				// show can throw when the activity window is no longer usable; the failure is only
				// logged, and the remaining setup still runs.
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			if (dialog.getWindow() != null) {
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
			}
			dialog.setContentView(R.layout.progress_item_center);
			dialog.setCancelable(false);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			try {

				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Asks the page for its payment result, except on the PayPal response page
			if (url.contains("ccavenueresponse") || !url.contains("paypalresponse")) {
				webviewCcavanue.loadUrl("javascript:paymentResponse()");
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			super.onReceivedError(view, request, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded inside this same WebView, and returning true stops the system
			// from handing the URL to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view,
				final SslErrorHandler handler, SslError error) {
			// The default handling cancels loading pages with certificate errors
			super.onReceivedSslError(view, handler, error);
		}
	}

	public class MyJavaScriptInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		MyJavaScriptInterface(Context c) {
			mContext = c;
		}

		/** Shows a short toast */
		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public void processPaymentResponse(boolean status, String message) {
			// Page scripts reach this through JSInterface; it passes the status and message
			// straight to loadDialog, which ends the activity.
			loadDialog(status, message);
		}
	}

	@Override
	protected void onResume() {
		if (cn.isConnectingToInternet()) {

			NewMyApplication.getInstance().trackScreenView(
					"NewBillingShippingActivity screen");
		} else {
			Toast.makeText(NewBillingShippingActivity.this,
					"No Internet Connection", Toast.LENGTH_SHORT).show();
		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		if (webviewCcavanue.canGoBack()) {
			webviewCcavanue.goBack();
		} else {
			// The launching intent is returned as result data, so the caller gets its own extras
			// back along with RESULT_CANCELED.
			setResult(RESULT_CANCELED, intent);
			super.onBackPressed();
			finish();
		}

	}

	/**
	 * Returns the payment outcome to the caller: RESULT_OK with a boolean success extra and a
	 * String message extra, then finishes. RESULT_OK only means that a response arrived; whether
	 * the payment succeeded is carried in success.
	 */
	public void loadDialog(boolean success, String message) {

		Intent intentm = new Intent();
		intentm.putExtra("success", success);
		intentm.putExtra("message", message);
		setResult(RESULT_OK, intentm);
		finish();

	}
}
