/*
 * Shows an order summary for a wallet recharge and hands the purchase off to a billing screen.
 * onCreate reads the plan id, the required charge and the amount and currency strings from the
 * intent, then init fills the labels and wires the buttons. Proceed opens
 * NewBillingShippingActivity with request code 501. onActivityResult shows a dialog with the
 * returned message and a success or alert icon, and three seconds later dismisses it and closes
 * this screen through LoadDataAfterRecharg.
 */
package com.qualetec.hospital;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualetec.R;

public class NewPayAndConfiermWallet extends AppCompatActivity {

	ImageView ivexpert_profile_header_back;
	TextView txt_expertname_in_header,
			 tvServiceText,tvServiceTextPrice,tvNetPaybelValue,
			tvRechargAmount,tvRechargType;
	TextView tvHeading,tvProceed;
	Intent intent;
	ConnectionDetector cn;
	/**
	 * Replaced by the intent extra; proceed acts only when it is non-empty.
	 */
	String PlanId = "";
	String RequiredCharge;

	Typeface typefaceRegular,typefacLighte,typefacBold;
	String AmountValue,currency;
	String AmountServiceText,currencyServicText,AmountTotalAmount,currencyTotalAmount;

	boolean flag = false;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newpayandconfiermwallet);
		cn = new ConnectionDetector(NewPayAndConfiermWallet.this);
		typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");

		intent=getIntent();
		// Kept as the text of a double, with 0 when absent giving "0.0", and parsed back with
		// Double.valueOf on proceed, e.g. 250.0 becomes "250.0" and then 250.0.
		RequiredCharge=String.valueOf(intent.getDoubleExtra("RequiredCharge", 0));
		PlanId=intent.getStringExtra("PlanId");
		AmountValue=intent.getStringExtra("AmountValue");
		currency=intent.getStringExtra("currency");
		AmountServiceText=intent.getStringExtra("AmountServiceText");
		currencyServicText=intent.getStringExtra("currencyServicText");
		AmountTotalAmount=intent.getStringExtra("AmountTotalAmount");
		currencyTotalAmount=intent.getStringExtra("currencyTotalAmount");

		init();
	}

	public void init(){
		ivexpert_profile_header_back = (ImageView) findViewById(R.id.ivexpert_profile_header_back);
		txt_expertname_in_header = (TextView) findViewById(R.id.txt_expertname_in_header);
		tvProceed = (TextView) findViewById(R.id.tvProceed);
		tvProceed.setTypeface(typefacBold);

		txt_expertname_in_header.setTypeface(typefaceRegular);
		txt_expertname_in_header.setText("Order summary");

		tvHeading = (TextView) findViewById(R.id.tvHeading);
		tvHeading.setTypeface(typefacBold);

		tvServiceText = (TextView) findViewById(R.id.tvServiceText);
		tvServiceText.setTypeface(typefaceRegular);
		tvServiceTextPrice = (TextView) findViewById(R.id.tvServiceTextPrice);
		tvServiceTextPrice.setTypeface(typefaceRegular);

		// Currency and amount are joined with a space and passed through Html.fromHtml, so HTML
		// entities in the currency string display as characters.
		tvServiceTextPrice.setText(Html.fromHtml(currencyServicText+" "+AmountServiceText));

		tvNetPaybelValue = (TextView) findViewById(R.id.tvNetPaybelValue);
		tvNetPaybelValue.setTypeface(typefaceRegular);
		tvNetPaybelValue.setText(Html.fromHtml(currencyTotalAmount+" "+AmountTotalAmount));

		tvRechargAmount = (TextView) findViewById(R.id.tvRechargAmount);
		tvRechargAmount.setTypeface(typefaceRegular);
		tvRechargAmount.setText(Html.fromHtml(currency+" "+AmountValue));
		tvRechargType = (TextView) findViewById(R.id.tvRechargType);
		tvRechargType.setTypeface(typefaceRegular);





		ivexpert_profile_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		tvProceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NewMyApplication.getInstance().trackEvent("proceed recharge buttonn Pay and confirm wallet screen ", "click", "Pay and confirm wallet screen proceed button");
				// With an empty plan id the tap is only tracked and nothing opens.
				if (!PlanId.equalsIgnoreCase("")){
					Intent intent = new Intent(NewPayAndConfiermWallet.this, NewBillingShippingActivity.class);
					intent.putExtra("Wallet", true);
					intent.putExtra("PlanId",PlanId);
					intent.putExtra("RequiredCharge",Double.valueOf(RequiredCharge));
					// 501 is the request code onActivityResult matches.
					startActivityForResult(intent, 501);
				}
			}
		});


	}





	@Override
	protected void onResume() {
		// The screen view is tracked only when online; otherwise a toast is shown.
		if (cn.isConnectingToInternet()) {
			NewMyApplication.getInstance().trackScreenView("NewPayAndConfiermWallet  screen");
		} else {
			Toast.makeText(NewPayAndConfiermWallet.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

		}


		super.onResume();

	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request 501 is handled; any other result leaves the screen as it is.
		if (resultCode == RESULT_OK) {
			if (requestCode == 501) {
				String message= data.getStringExtra("message");
				boolean success= data.getBooleanExtra("success",false);
				final Dialog dialog = new Dialog(NewPayAndConfiermWallet.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.newalterdilogforbillingshiping);
				// Not cancelable, so the dialog stays up until the delayed runnable closes it and
				// the screen.
				dialog.setCancelable(false);
				TextView tvPaymentMessage = (TextView) dialog.findViewById(R.id.tvPaymentMessage);
				ImageView imgvPaymentConfirmorNot=(ImageView) dialog.findViewById(R.id.imgvPaymentConfirmorNot);
				tvPaymentMessage.setText(message);
				if (success){
					imgvPaymentConfirmorNot.setImageDrawable(ContextCompat.getDrawable(NewPayAndConfiermWallet.this,R.drawable.check_circle));
					// Both outcomes wait 3000 ms, then dismiss and leave; they differ only in the
					// icon.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if(dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}

							LoadDataAfterRecharg();
						}
					}, 3000L);
				}else {
					imgvPaymentConfirmorNot.setImageDrawable(ContextCompat.getDrawable(NewPayAndConfiermWallet.this,R.drawable.alert_circle));
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if(dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							LoadDataAfterRecharg();
						}
					}, 3000L);

				}
				dialog.show();


			}

		}

	}
	/**
	 * Leaving through onBackPressed returns the user to the previous screen after a recharge
	 * attempt.
	 */
	public void LoadDataAfterRecharg(){
		onBackPressed();
	}


	@Override
	  public void onBackPressed() {
		super.onBackPressed();
		finish();
	  }
}
