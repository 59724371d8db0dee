/*
 * Fetches one expert's appointment times and shows them as swipeable pages, one page per date.
 * onCreate sets up the toolbar and calls init, which styles the title indicator and then starts
 * Before_Call_select_session_Async. The task reads a stored token, calls PreAppointment with
 * ServiceConstants.DOCTOR_ID and the URL-encoded CommenUtil.expandDate, and parses
 * Data.AvailableTime into one NewSelectTimeSlotBean per date, grouping its NewTimeSlotDate slots
 * by period. The result is published as the static CommenUtil.ExpertTimeSlotBeanMain, and
 * loadPAger(0) then builds the adapter and records the selected date in CommenUtil. Success is
 * decided by the shared CommenUtil.responseCode, not by anything in the body.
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

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewStyleTimeSlot extends AppCompatActivity {
	ViewPager viewPager;
	NewAdapterHarjesh adapter;
	TitlePageIndicator indicator;
	Typeface typefaceRegular, typefacLighte, typefacBold;
	ConnectionDetector cn;
	/**
	 * Per-date beans in response order. After a successful parse,
	 * CommenUtil.ExpertTimeSlotBeanMain refers to this same list object, so clearing either name
	 * empties both.
	 */
	ArrayList<NewSelectTimeSlotBean> ExpertTimeSlotBean;

    Toolbar toolBar;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newstyletimeslot);
		// The list must exist before init() starts the task, because onPostExecute fills this
		// list.
		ExpertTimeSlotBean = new ArrayList<NewSelectTimeSlotBean>();
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Select Time");
        }
		init();

	}

	public void init() {
		cn = new ConnectionDetector(NewStyleTimeSlot.this);
		typefaceRegular = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");
		typefacLighte = Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
		typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		viewPager = (ViewPager) findViewById(R.id.pager);
		indicator = (TitlePageIndicator) findViewById(R.id.tab_layout);
		// Converts dp sizes to pixels. At density 2.0 the selected-tab underline is 6 px and the
		// title padding is 120 px, while a footer line height of 0 hides the full-width line.
		final float density = getResources().getDisplayMetrics().density;
		
		indicator.setFooterColor(ContextCompat.getColor(NewStyleTimeSlot.this,R.color.white));
		indicator.setFooterLineHeight(0 * density);
		indicator.setFooterIndicatorHeight(3 * density);
		indicator.setTextColor(ContextCompat.getColor(NewStyleTimeSlot.this,R.color.LeftandRightSlider));
		indicator.setSelectedColor(ContextCompat.getColor(NewStyleTimeSlot.this,R.color.blue));
		indicator.setTypeface(typefacLighte);
		indicator.setTitlePadding(60*density);
		indicator.setSelectedBold(true);
		// Starts the fetch last, so the indicator is fully styled before loadPAger binds it.
		new Before_Call_select_session_Async().execute();

	}
	@Override
	protected void onResume() {
		// cn is set in init(), which onCreate runs before onResume, so it is non-null here. The
		// screen view is recorded only when a connection is reported.
		if (cn.isConnectingToInternet()){
			NewMyApplication.getInstance().trackScreenView("NewStyleTimeSlot  screen");
		}else Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
		super.onResume();
	}

	/**
	 * Reads the chosen date's bean from the shared static list, while the adapter is given the
	 * activity's own list. After a parse these are one object, so both show the same data.
	 */
	public void loadPAger(int selectedPosetion) {
		// With an empty AvailableTime array this get(0) throws IndexOutOfBoundsException. The
		// exception reaches the catch in onPostExecute, so no pager is shown and the retry toast appears.
		CommenUtil.SelectedtimeSet= CommenUtil.ExpertTimeSlotBeanMain.get(selectedPosetion);
		CommenUtil.selectedPosetion=selectedPosetion;
		adapter = new NewAdapterHarjesh(getSupportFragmentManager(),NewStyleTimeSlot.this, ExpertTimeSlotBean);
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The indicator is bound only after the pager has an adapter, because
		// TitlePageIndicator.setViewPager rejects a pager without one.
		indicator.setViewPager(viewPager);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	/**
	 * Inner class, so it uses the activity as its Context and fills the activity's list. The
	 * progress dialog is created in onPreExecute and dismissed in onPostExecute.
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
			dialog = new ProgressDialog(NewStyleTimeSlot.this);
			try {
				// A failure to show the dialog is only printed, and the setup below still runs on
				// the unshown dialog.
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.progress_item_center);
			// Not cancelable, so the spinner stays until onPostExecute dismisses it.
			dialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
                token = Preferences.getREAL_TOKEN(NewStyleTimeSlot.this);
				// Escapes reserved query characters. A null expandDate makes encode throw, leaving
				// url unset; the request below still runs with url null.
				String temp = URLEncoder.encode(CommenUtil.expandDate, "UTF-8");
				url = "https://clinic.example/api/UserAppointmentV3/PreAppointment?expertId=" + ServiceConstants.DOCTOR_ID + "&expandDate="+temp;
			} catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}
			// Any exception from the request becomes a null result, which onPostExecute shows as
			// the retry toast.
			try {

                respons = ServiceProcessor.getServiceWithHeaderToken(NewStyleTimeSlot.this, url, token);
				return respons;
			} catch (IllegalStateException exception) {
                NewMyApplication.getInstance().trackException(exception);
				exception.printStackTrace();
				return null;
			} catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before any branch, so the spinner goes away on every outcome.
			if (dialog!=null){
				if (dialog.isShowing()){
					dialog.dismiss();
				}
			}
			if (result == null) {
				Toast.makeText(NewStyleTimeSlot.this,
						getResources().getString(R.string.Try_Some_Time),
						Toast.LENGTH_SHORT).show();

			} else {
				try {
					System.out.println("Appointment- Details Timings--"+ result);
					JSONObject jsonObject = new JSONObject(result);
					// The body is parsed before this check, so a non-JSON body lands in the catch
					// even when the code is 200.
					if (CommenUtil.responseCode == 200) {
						// getString also accepts a nested object and returns its JSON text, so
						// Data and AvailableTime work whether they are sent as objects or as
						// encoded strings.
						String DataObjectString=jsonObject.getString("Data");
						JSONObject DataObject=new JSONObject(DataObjectString);

						JSONArray jsonArray = new JSONArray(DataObject.getString("AvailableTime"));


						    if (!ExpertTimeSlotBean.isEmpty()) {
								ExpertTimeSlotBean.clear();
								CommenUtil.ExpertTimeSlotBeanMain.clear();
							}

							/* one entry per date */
                            for (int i = 0; i < jsonArray.length(); i++) {
								NewSelectTimeSlotBean selectTimeSlotBean = new NewSelectTimeSlotBean();
                                // A date entry missing AppointmentAvailablePeriod or Date throws
                                // JSONException, which abandons the whole response, not just that
                                // date.
                                JSONArray NewAppointmentAvailableTime = new JSONArray(jsonArray.getJSONObject(i).getString("AppointmentAvailablePeriod"));
                                String dateString = jsonArray.getJSONObject(i).getString("Date");
								selectTimeSlotBean.setJsonDateGet(dateString);

								try {
									// kk is the 1–24 hour field. If this parse fails, only the
									// display date stays unset and the entry is still kept.
									Date d = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.US).parse(dateString);
									System.out.println(d);
									SimpleDateFormat newFormat = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US);
									selectTimeSlotBean.setAppiontmentDate(newFormat.format(d).toString());
									System.out.println(newFormat.format(d));
								} catch (Exception e) {
									e.printStackTrace();
								}
									// Each period entry supplies its name (Period), its state
									// (Reason) and its slots (AvailableTimeList).
									for (int j = 0; j < NewAppointmentAvailableTime.length(); j++) {
										JSONArray time = new JSONArray(NewAppointmentAvailableTime.getJSONObject(j).getString("AvailableTimeList"));
										String Day = NewAppointmentAvailableTime.getJSONObject(j).getString("Period");
										String AppointmentState = NewAppointmentAvailableTime.getJSONObject(j).getString("Reason");

										ArrayList<NewTimeSlotDate> newTimeSlotDates = new ArrayList<NewTimeSlotDate>();
									for (int k = 0; k < time.length(); k++) {
										NewTimeSlotDate newTimeSlotDate=new NewTimeSlotDate();
										String timeGet = time.getJSONObject(k).getString("Time");
										newTimeSlotDate.setJsonDate(timeGet);
										// Unlike the date above, a slot time that fails to parse
										// is not caught here and aborts the whole response.
										Date d = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.US).parse(timeGet);
										System.out.println(d);
										SimpleDateFormat newFormat = new SimpleDateFormat("hh:mm a", Locale.US);
										System.out.println(newFormat.format(d));
										// For a value ending "T14:30:00", hh:mm a gives "02:30
										// PM", which is stored as "02:30 pm".
										newTimeSlotDate.setTime(newFormat.format(d).toLowerCase());
										newTimeSlotDate.setReason(time.getJSONObject(k).getString("Reason"));
                                        newTimeSlotDate.setSetBy("Admin");
										newTimeSlotDates.add(newTimeSlotDate);
									}

                                        // Matching ignores case, and any period name other than
                                        // these three is treated as night. A repeated period on
                                        // the same date overwrites the earlier list.
                                        if (Day.equalsIgnoreCase("Morning")) {
                                            selectTimeSlotBean.setMorning(newTimeSlotDates);
											// A period counts as available only when Reason equals
											// "Available" ignoring case; any other text marks it
											// unavailable.
											if (AppointmentState.equalsIgnoreCase("Available")) {
												selectTimeSlotBean.setMorningAvailable(true);
											}else {
												selectTimeSlotBean.setMorningAvailable(false);

											}

                                        } else if (Day.equalsIgnoreCase("Afternoon")) {
											selectTimeSlotBean.setAfternoon(newTimeSlotDates);
											if (AppointmentState.equalsIgnoreCase("Available")) {
												selectTimeSlotBean.setAfternoonAvailable(true);
											}else {
												selectTimeSlotBean.setAfternoonAvailable(false);

											}

                                        } else if (Day.equalsIgnoreCase("Evening")) {
											if (AppointmentState.equalsIgnoreCase("Available")) {
												selectTimeSlotBean.setEveningAvailable(true);
											}else {
												selectTimeSlotBean.setEveningAvailable(false);

											}
                                            selectTimeSlotBean.setEvening(newTimeSlotDates);
										} else {
											if (AppointmentState.equalsIgnoreCase("Available")) {
												selectTimeSlotBean.setNightAvailable(true);
											}else {
												selectTimeSlotBean.setNightAvailable(false);

											}
                                            selectTimeSlotBean.setNight(newTimeSlotDates);
                                        }

							}
                            // The bean is added even if none of its periods matched, leaving those
                            // fields unset.
                            ExpertTimeSlotBean.add(selectTimeSlotBean);

						}


						// Publishes the list for loadPAger and any other code reading CommenUtil.
						CommenUtil.ExpertTimeSlotBeanMain=ExpertTimeSlotBean;

						loadPAger(0);



					} else if (jsonObject.has("Message")) {
						Toast.makeText(NewStyleTimeSlot.this,
								jsonObject.getString("Message"),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(NewStyleTimeSlot.this,
								getResources().getString(R.string.Try_Some_Time),
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
                    // Parse errors are reported through trackException as well as printed, then
                    // shown as the retry toast.
                    NewMyApplication.getInstance().trackException(e);
					e.printStackTrace();
					Toast.makeText(NewStyleTimeSlot.this,
							getResources().getString(R.string.Try_Some_Time),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The toolbar's up arrow goes through onBackPressed, and the item is then still passed to
		// the superclass.
		if (itemId == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
