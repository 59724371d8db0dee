/*
 * Thank-you screen shown after a call. It applies fonts to its texts and closes through the header
 * back icon, the OK button or the back key. Screen views are tracked on each resume when online,
 * and OK and back presses are logged as events first. onResume runs after onCreate, so its Light
 * typeface replaces the Bold one set on the OK button in onCreate, and the OK click listener is
 * attached there.
 */
package com.qualetec.hospital;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetec.R;

public class NewThanksPageAfterCall extends AppCompatActivity {

	private ImageView ivexpert_profile_header_back;
	private Button b_ok_thanks;
	TextView textView1, textView2, txt_expertname_in_header, tvbeInNetwork;
	ConnectionDetector cn;
	private Typeface typefacBold;
	Typeface typefacLighte;


	Typeface typefaceRegular;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_thanks_page_after_call);
		cn = new ConnectionDetector(this);
		typefaceRegular = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
		typefacLighte = Typeface.createFromAsset(this.getAssets(), "Roboto-Light.ttf");
		typefacBold = Typeface.createFromAsset(this.getAssets(), "Roboto-Bold.ttf");

		tvbeInNetwork = (TextView) findViewById(R.id.tvbeInNetwork);
		tvbeInNetwork.setTypeface(typefaceRegular);

		textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setTypeface(typefaceRegular);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setTypeface(typefacLighte);
		txt_expertname_in_header = (TextView) findViewById(R.id.txt_expertname_in_header);
		txt_expertname_in_header.setTypeface(typefaceRegular);
		ivexpert_profile_header_back = (ImageView) findViewById(R.id.ivexpert_profile_header_back);
		b_ok_thanks = (Button) findViewById(R.id.b_ok_thanks);
		b_ok_thanks.setTypeface(typefacBold);
		Typeface.createFromAsset(this.getAssets(), "Roboto-Light.ttf");

		// Closes the screen without logging an event, unlike the OK button and the back key.
		ivexpert_profile_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (cn.isConnectingToInternet()) {
			NewMyApplication.getInstance().trackScreenView("NewThanksPageAfterCall  screen");
		} else {
			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
		}


		// Runs on every resume. It looks the views up again and reattaches the OK listener, which
		// replaces the previous listener rather than adding another.
		ivexpert_profile_header_back = (ImageView) findViewById(R.id.ivexpert_profile_header_back);
		Typeface TF = Typeface.createFromAsset(this.getAssets(), "Roboto-Light.ttf");
		b_ok_thanks = (Button) findViewById(R.id.b_ok_thanks);
		b_ok_thanks.setTypeface(TF);
		b_ok_thanks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The event is logged before finish(), so the tap is recorded even though the
				// screen closes right after.
				NewMyApplication.getInstance().trackEvent("ok button after call in Thanks call page", "click", "Thanks call page screen ok");
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Does not call super. It logs the event and then finishes directly, which closes the
		// screen the same way the default handler would.
		NewMyApplication.getInstance().trackEvent("back button after call in Thanks call page", "click", "Thanks call page screen back button");
		finish();
	}

}
