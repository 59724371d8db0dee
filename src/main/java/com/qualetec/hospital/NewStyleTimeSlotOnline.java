/*
 * Fetches one expert's appointment times and shows them as swipeable pages, one page per date.
 * onCreate sets up the toolbar and calls init, which styles the title indicator and starts
 * Before_Call_select_session_Async. The task calls PreAppointment with only
 * ServiceConstants.DOCTOR_ID and a stored token, then parses Data.AppointmentAvalableTime into one
 * NewSelectTimeSlotBean per date, with slots grouped by period. Each period's availability comes
 * from a boolean IsAvailable field. The list is published as CommenUtil.ExpertTimeSlotBeanMain,
 * and loadPAger(0) builds the pager, with success judged by the shared CommenUtil.responseCode.
 */
package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.adapter.NewAdapterHarjesh;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewSelectTimeSlotBean;
import com.bean.NewTimeSlotDate;
import com.qualetec.R;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;
import com.viewpagerindicator.TitlePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewStyleTimeSlotOnline extends AppCompatActivity {
	ViewPager viewPager;
	NewAdapterHarjesh adapter;
	TitlePageIndicator indicator;
	Typeface typefaceRegular, typefacLighte, typefacBold;
	ConnectionDetector cn;
	/**
	 * Per-date beans in response order. After a parse, CommenUtil.ExpertTimeSlotBeanMain holds
	 * this same object.
	 */
	ArrayList<NewSelectTimeSlotBean> ExpertTimeSlotBean;

    Toolbar toolBar;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newstyletimeslotonline);

        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Select Time");
        }

		// Created before init(), because init starts the task whose onPostExecute fills this list.
		ExpertTimeSlotBean = new ArrayList<NewSelectTimeSlotBean>();
		init();

	}

	public void init() {
		cn = new ConnectionDetector(NewStyleTimeSlotOnline.this);
		typefaceRegular = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");
		typefacLighte = Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
		typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		viewPager = (ViewPager) findViewById(R.id.pager);
		indicator = (TitlePageIndicator) findViewById(R.id.tab_layout);
		// At density 2.0 the selected-tab underline is 6 px and the title padding is 120 px, while
		// a line height of 0 hides the footer line.
		final float density = getResources().getDisplayMetrics().density;
		
		indicator.setFooterColor(ContextCompat.getColor(NewStyleTimeSlotOnline.this,R.color.white));
		indicator.setFooterLineHeight(0 * density);
		indicator.setFooterIndicatorHeight(3 * density);
		indicator.setTextColor(ContextCompat.getColor(NewStyleTimeSlotOnline.this,R.color.LeftandRightSlider));
		indicator.setSelectedColor(ContextCompat.getColor(NewStyleTimeSlotOnline.this,R.color.blue));
		indicator.setTypeface(typefacLighte);
		indicator.setTitlePadding(60*density);
		indicator.setSelectedBold(true);
		// Started last, so the indicator is styled before it is bound.
		new Before_Call_select_session_Async().execute();

	}

	/**
	 * Only SelectedtimeSet is written to CommenUtil here. An empty date array makes get(0) throw,
	 * which the catch in onPostExecute turns into the retry toast.
	 */
	public void loadPAger(int selectedPosetion) {

		CommenUtil.SelectedtimeSet= CommenUtil.ExpertTimeSlotBeanMain.get(selectedPosetion);

		adapter = new NewAdapterHarjesh(getSupportFragmentManager(),NewStyleTimeSlotOnline.this, ExpertTimeSlotBean);
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Bound after setAdapter, because TitlePageIndicator.setViewPager rejects a pager that has
		// no adapter.
		indicator.setViewPager(viewPager);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onResume() {
		// cn is assigned in init() during onCreate, so it is set before the first onResume.
		if (cn.isConnectingToInternet()){
			NewMyApplication.getInstance().trackScreenView("NewStyleTimeSlotOnline  screen");
		}else Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
		super.onResume();
	}

	/**
	 * Inner class that uses the activity as its Context. The dialog it shows in onPreExecute is
	 * dismissed in onPostExecute.
	 */
	class Before_Call_select_session_Async extends
			AsyncTask<String, String, String> {
		private ProgressDialog dialog;
        String token;
		String respons;
		String url;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(NewStyleTimeSlotOnline.this);
			try {
				// A failure to show is only printed, and the dialog setup below still runs.
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.progress_item_center);
			// Cannot be cancelled by the user, so it stays up until the result arrives.
			dialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
                token = Preferences.getREAL_TOKEN(NewStyleTimeSlotOnline.this);
				// The query carries only expertId. Errors here are printed without tracking, and
				// url stays null for the request below.
				url = "https://clinic.example/api/UserAppointmentV3/PreAppointment?expertId=" + ServiceConstants.DOCTOR_ID ;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Every exception from the request is turned into a null result, which produces the
			// retry toast.
			try {

                respons = ServiceProcessor.getServiceWithHeaderToken(NewStyleTimeSlotOnline.this, url, token);
				return respons;
			} catch (IllegalStateException exception) {
				exception.printStackTrace();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed first, so the spinner closes on every path.
			if (dialog!=null){
				if (dialog.isShowing()){
					dialog.dismiss();
				}
			}
			if (result == null) {
				Toast.makeText(NewStyleTimeSlotOnline.this,
						getResources().getString(R.string.Try_Some_Time),
						Toast.LENGTH_SHORT).show();

			} else {
				try {
					System.out.println("Appointment- Details Timings--"+ result);
					JSONObject jsonObject = new JSONObject(result);
					// Success comes from the shared CommenUtil.responseCode. The body is parsed
					// before this check, so a non-JSON body goes to the catch.
					if (CommenUtil.responseCode == 200) {
						String DataObjectString=jsonObject.getString("Data");
						JSONObject DataObject=new JSONObject(DataObjectString);

						// The key is read exactly as spelled. If it is absent, getString throws
						// and the catch shows the retry toast.
						JSONArray jsonArray = new JSONArray(DataObject.getString("AppointmentAvalableTime"));
							// On a reload this drops the previous dates. After the first load both
							// names refer to one list.
							if (!ExpertTimeSlotBean.isEmpty()) {
								ExpertTimeSlotBean.clear();
								CommenUtil.ExpertTimeSlotBeanMain.clear();
							}

							/* one entry per date */
                            for (int i = 0; i < jsonArray.length(); i++) {
								NewSelectTimeSlotBean selectTimeSlotBean = new NewSelectTimeSlotBean();
                                // A missing AppointmentAvailablePeriod or Date key throws and
                                // discards the entire response.
                                JSONArray NewAppointmentAvailableTime = new JSONArray(jsonArray.getJSONObject(i).getString("AppointmentAvailablePeriod"));
                                String dateString = jsonArray.getJSONObject(i).getString("Date");
								selectTimeSlotBean.setJsonDateGet(dateString);

								try {
									// If the date fails to parse, only the display date is left
									// unset and the entry is still used.
									Date d = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.US).parse(dateString);
									System.out.println(d);
									SimpleDateFormat newFormat = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US);
									selectTimeSlotBean.setAppiontmentDate(newFormat.format(d).toString());
									System.out.println(newFormat.format(d));
								} catch (Exception e) {
									e.printStackTrace();
								}
                                for (int j = 0; j < NewAppointmentAvailableTime.length(); j++) {
                                    JSONArray time = new JSONArray(NewAppointmentAvailableTime.getJSONObject(j).getString("AvailableTimeList"));
                                    String Day = NewAppointmentAvailableTime.getJSONObject(j).getString("Period");
                                    // getBoolean accepts JSON true/false or the strings
                                    // "true"/"false" in any case; any other value throws and
                                    // aborts the parse.
                                    boolean IsAvailable =NewAppointmentAvailableTime.getJSONObject(j).getBoolean("IsAvailable");

                                    ArrayList<NewTimeSlotDate> newTimeSlotDates = new ArrayList<NewTimeSlotDate>();
                                    for (int k = 0; k < time.length(); k++) {
										NewTimeSlotDate newTimeSlotDate=new NewTimeSlotDate();
										String timeGet = time.getJSONObject(k).getString("Time");
										newTimeSlotDate.setJsonDate(timeGet);
										// A slot time that fails to parse is not caught locally,
										// so one bad slot abandons all dates.
										Date d = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.US).parse(timeGet);
										System.out.println(d);
										SimpleDateFormat newFormat = new SimpleDateFormat("hh:mm a", Locale.US);
										System.out.println(newFormat.format(d));
										// A value ending "T09:05:00" becomes "09:05 AM", stored as
										// "09:05 am".
										newTimeSlotDate.setTime(newFormat.format(d).toLowerCase());
										newTimeSlotDate.setReason(time.getJSONObject(k).getString("Reason"));
                                        newTimeSlotDate.setSetBy("Admin");
										newTimeSlotDates.add(newTimeSlotDate);
									}

                                        // Period names match ignoring case, and anything other
                                        // than these three is stored as night. A duplicate period
                                        // on the same date replaces the earlier list.
                                        if (Day.equalsIgnoreCase("Morning")) {
                                            selectTimeSlotBean.setMorning(newTimeSlotDates);
											if (IsAvailable ) {
												selectTimeSlotBean.setMorningAvailable(true);
											}else {
												selectTimeSlotBean.setMorningAvailable(false);

											}
                                        } else if (Day.equalsIgnoreCase("Afternoon")) {
											selectTimeSlotBean.setAfternoon(newTimeSlotDates);
											if (IsAvailable ) {
												selectTimeSlotBean.setAfternoonAvailable(true);
											}else {
												selectTimeSlotBean.setAfternoonAvailable(false);

											}

                                        } else if (Day.equalsIgnoreCase("Evening")) {
											if (IsAvailable ) {
												selectTimeSlotBean.setEveningAvailable(true);
											}else {
												selectTimeSlotBean.setEveningAvailable(false);

											}
                                            selectTimeSlotBean.setEvening(newTimeSlotDates);
										} else {
											if (IsAvailable) {
												selectTimeSlotBean.setNightAvailable(true);
											}else {
												selectTimeSlotBean.setNightAvailable(false);

											}
											selectTimeSlotBean.setNight(newTimeSlotDates);
                                        }


							}
                            // Added even when no period matched, so the page may have empty
                            // sections.
                            ExpertTimeSlotBean.add(selectTimeSlotBean);

						}
						// Makes the parsed list visible through CommenUtil before loadPAger reads
						// it.
						CommenUtil.ExpertTimeSlotBeanMain=ExpertTimeSlotBean;
						loadPAger(0);

					} else if (jsonObject.has("Message")) {
						Toast.makeText(NewStyleTimeSlotOnline.this,
								jsonObject.getString("Message"),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(NewStyleTimeSlotOnline.this,
								getResources().getString(R.string.Try_Some_Time),
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					// Failures here are printed and shown as a toast, not reported through trackException.
					e.printStackTrace();
					Toast.makeText(NewStyleTimeSlotOnline.this,
							getResources().getString(R.string.Try_Some_Time),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The up arrow closes the screen through onBackPressed, and the item is then also passed
		// to the superclass.
		if (itemId == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
