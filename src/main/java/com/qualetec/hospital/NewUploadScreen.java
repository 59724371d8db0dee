/*
 * Lets the user pick a report category by tapping one of four tiles. Each tile sets
 * CommenUtil.ReportType to true and stores its label in CommenUtil.SelectedReportType, then
 * closes, so the screen underneath can read the choice from those shared fields once it is back in
 * front. The Upload text closes the screen without writing anything. onResume tracks the screen
 * view when a connection is found.
 */
package com.qualetec.hospital;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.CommenUtil;
import com.qualetec.R;

public class NewUploadScreen extends AppCompatActivity implements View.OnClickListener {
	RelativeLayout relPrescription, relLabReport, relXrayReport, relOtherReport;
	TextView tvEprescription, tvLabReport, tvOther, tvXray, tvUpload;
	ConnectionDetector cn;
	Typeface typefaceRegular;
	private Typeface typefacBold;
	NewMyReport newMyReport;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newuploadreport);
		typefaceRegular = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
		typefacBold = Typeface.createFromAsset(this.getAssets(), "Roboto-Bold.ttf");
		newMyReport = new NewMyReport();
		initnow();
	}

	public void initnow() {
		// Created here, not as a field initializer. onResume depends on it and works because
		// onCreate calls initnow before the first resume.
		cn = new ConnectionDetector(NewUploadScreen.this);
		tvEprescription = (TextView) findViewById(R.id.tvEprescription);
		tvEprescription.setTypeface(typefaceRegular);
		tvOther = (TextView) findViewById(R.id.tvOther);
		tvOther.setTypeface(typefaceRegular);
		tvLabReport = (TextView) findViewById(R.id.tvLabReport);
		tvXray = (TextView) findViewById(R.id.tvXray);
		tvXray.setTypeface(typefaceRegular);
		tvLabReport.setTypeface(typefaceRegular);

		relPrescription = (RelativeLayout) findViewById(R.id.relPrescription);
		relLabReport = (RelativeLayout) findViewById(R.id.relLabReport);
		relXrayReport = (RelativeLayout) findViewById(R.id.relXrayReport);
		relOtherReport = (RelativeLayout) findViewById(R.id.relOtherReport);
		tvUpload = (TextView) findViewById(R.id.tvUpload);
		tvUpload.setTypeface(typefacBold);
		relPrescription.setOnClickListener(this);
		relLabReport.setOnClickListener(this);
		relXrayReport.setOnClickListener(this);
		relOtherReport.setOnClickListener(this);
		tvUpload.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// The connection check and tracking run before super.onResume(). They use only cn, which
		// initnow has already set.
		if (cn.isConnectingToInternet()) {
			NewMyApplication.getInstance().trackScreenView("NewUploadScreen  screen");
		} else {
			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
		}
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.relPrescription:
				// Both shared fields are written before finish(), so they hold the choice by the
				// time the previous screen resumes.
				CommenUtil.ReportType = true;
				CommenUtil.SelectedReportType = "E-Prescription";
				finish();
				break;
			case R.id.relLabReport:
				CommenUtil.ReportType = true;
				CommenUtil.SelectedReportType = "Lab-Report";
				finish();
				break;
			case R.id.relXrayReport:
				CommenUtil.ReportType = true;
				CommenUtil.SelectedReportType = "X-Ray";
				finish();
				break;
			case R.id.relOtherReport:
				CommenUtil.ReportType = true;
				CommenUtil.SelectedReportType = "Other";
				finish();
				break;

			// Leaves ReportType and SelectedReportType unchanged, so they keep whatever values an
			// earlier pick set.
			case R.id.tvUpload:
				finish();
				break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
