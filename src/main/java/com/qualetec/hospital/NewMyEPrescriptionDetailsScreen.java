/*
 * Shows the details of one e-prescription, chosen by an id taken from the launching intent.
 * onCreate reads the Notification flag, then init binds the views and, when online, starts one of
 * two background tasks. A notification launch first runs Login_RefreshTokenAsync, which saves a
 * fresh token and then starts GetEPrescriptionDetailsByIdAsync; a normal launch starts the details
 * task directly. The details task fetches the prescription with the stored token, fills the header
 * text views, and adds one inflated row per diagnosis, medicine and test. EprescriptionId and
 * Notification are set before any task runs, and both tasks read them.
 */
package com.qualetec.hospital;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.CommenUtil;
import com.qualetec.R;
import com.service.ServiceProcessor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener only to route the header back arrow into onBackPressed.
 */
public class NewMyEPrescriptionDetailsScreen extends AppCompatActivity implements View.OnClickListener {
	Typeface typefaceRegular,typefacLighte,typefacBold;
	TextView dignosistxt,follotxt,tstinvestigationtxt,complinttxt,medicationtxt;
	LinearLayout linearvSkill,linearMedication;
	ImageView ivexpert_profile_header_back;
	TextView tvDoctorName_EPrescriptionDetail,tvCategory_EPrescriptionDetail, tvMrnNo_EPrescriptionDetail, tvPrescribedOn_EPrescriptionDetail, tvPrescriptionNo_EPrescriptionDetail, tvComplaint_EPrescriptionDetail;
	LinearLayout ll_TestName_instruction_EPrescriptionDetail;
	TextView tvFollowUpDate_EPrescriptionDetail;
	/**
	 * Created in init and checked before each network task and in onResume.
	 */
	ConnectionDetector cn;
	RelativeLayout main_rl;
	/**
	 * Set once in init and appended to the GetById URL; it stays 0 when a normal launch carries no
	 * "EprescriptionId" extra.
	 */
	int EprescriptionId;
	Intent inten;
	/**
	 * True for notification launches, which read the id as a string, refresh the token before
	 * loading, and rebuild the main page on back.
	 */
	boolean Notification;
	
	/**
	 * Notification must be read before init, because init branches on it both to read the id and
	 * to pick the first task.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_my_eprescription_details_screen);
		inten=getIntent();
		Notification=inten.getBooleanExtra("Notification", false);
		init();
	}
	
	/**
	 * cn already exists here because onCreate, and so init, runs before onResume. When offline at
	 * first launch, both this toast and init's snackbar appear.
	 */
	protected void onResume() {
		
		if (cn.isConnectingToInternet()) {
			NewMyApplication.getInstance().trackScreenView("NewMyEPrescriptionDetailsScreen screen");
		}else {
			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
		}
		super.onResume();
	}
	
	/**
	 * Anchored on main_rl, which init binds before any call to this method.
	 */
	private void showSnackBar(){
		Snackbar snackbar = Snackbar.make(main_rl, "No Internet Connection", Snackbar.LENGTH_SHORT);
		snackbar.show();
	}
	
	@Override
	public void onBackPressed() {
		if (Notification) {
			startActivity(new Intent(NewMyEPrescriptionDetailsScreen.this,MainPageQualeTec.class)
			.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
			.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("Notification", true)
			.putExtra("EPrecription", true));
			finish();
		}else {
			super.onBackPressed();
			finish();
		}
		
	}
	@SuppressWarnings("deprecation")
	private void init(){
		typefaceRegular=Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		typefacLighte=Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		 typefacBold=Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		 main_rl=(RelativeLayout)findViewById(R.id.main_rl);
		cn = new ConnectionDetector(NewMyEPrescriptionDetailsScreen.this);
		// Notification launches carry the id as a string extra
		if (Notification) {
			// Integer.parseInt throws NumberFormatException when the string extra is missing or
			// not numeric, and nothing in init catches it.
			EprescriptionId=Integer.parseInt(inten.getStringExtra("EPrecription"));
			
		}else {
			EprescriptionId = inten.getIntExtra("EprescriptionId", 0);
		}
		complinttxt=(TextView)findViewById(R.id.complinttxt);
		complinttxt.setTypeface(typefacBold);
		
		dignosistxt=(TextView)findViewById(R.id.dignosistxt);
		dignosistxt.setTypeface(typefacBold);
		complinttxt.setTypeface(typefacBold);
		
		medicationtxt=(TextView)findViewById(R.id.medicationtxt);
		medicationtxt.setTypeface(typefacBold);
		
		
		tstinvestigationtxt=(TextView)findViewById(R.id.tstinvestigationtxt);
		tstinvestigationtxt.setTypeface(typefacBold);
		
		follotxt=(TextView)findViewById(R.id.follotxt);
		follotxt.setTypeface(typefacBold);
		
		linearvSkill=(LinearLayout)findViewById(R.id.linearvSkill);
		
		linearMedication=(LinearLayout)findViewById(R.id.linearMedication);
		
		ivexpert_profile_header_back=(ImageView)findViewById(R.id.ivexpert_profile_header_back);
		tvDoctorName_EPrescriptionDetail	=(TextView)findViewById(R.id.tvDoctorName_EPrescriptionDetail);
		tvDoctorName_EPrescriptionDetail.setTypeface(typefacBold);
		
		tvCategory_EPrescriptionDetail=(TextView)findViewById(R.id.tvCategory_EPrescriptionDetail);
		tvCategory_EPrescriptionDetail.setTypeface(typefaceRegular);
		
		tvMrnNo_EPrescriptionDetail	=(TextView)findViewById(R.id.tvMrnNo_EPrescriptionDetail);
		tvMrnNo_EPrescriptionDetail.setTypeface(typefaceRegular);
		
		
		tvPrescribedOn_EPrescriptionDetail	=(TextView)findViewById(R.id.tvPrescribedOn_EPrescriptionDetail);
		tvPrescribedOn_EPrescriptionDetail.setTypeface(typefaceRegular);
		tvPrescriptionNo_EPrescriptionDetail	=(TextView)findViewById(R.id.tvPrescriptionNo_EPrescriptionDetail);
		tvPrescriptionNo_EPrescriptionDetail.setTypeface(typefaceRegular);
		
		
		tvComplaint_EPrescriptionDetail	=(TextView)findViewById(R.id.tvComplaint_EPrescriptionDetail);
		tvComplaint_EPrescriptionDetail.setTypeface(typefaceRegular);
		
		ll_TestName_instruction_EPrescriptionDetail=(LinearLayout)findViewById(R.id.ll_TestName_instruction_EPrescriptionDetail);
		
		tvFollowUpDate_EPrescriptionDetail=(TextView)findViewById(R.id.tvFollowUpDate_EPrescriptionDetail);
		tvFollowUpDate_EPrescriptionDetail.setTypeface(typefaceRegular);
		
		
		// Only the back arrow gets a listener. Routing it through onBackPressed gives the arrow
		// and the system back key the same notification handling.
		ivexpert_profile_header_back.setOnClickListener(this);
		// Notification launches refresh the token before loading the details
		if (Notification) {
			if (cn.isConnectingToInternet()) {
				// A new task instance is made on each call, since an AsyncTask can be executed
				// only once.
				new Login_RefreshTokenAsync().execute();
			}else {
				showSnackBar();
			}
		
		}else {
			if (cn.isConnectingToInternet()) {
				// Skips the token refresh and relies on whatever token Preferences already holds.
				new GetEPrescriptionDetailsByIdAsync().execute();
			}else {
				showSnackBar();
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow id is handled; clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.ivexpert_profile_header_back:
			onBackPressed();
			break;
		}

	}
	/**
	 * Runs only on notification launches. When the refresh succeeds it saves the new token and
	 * then starts the details task, so the details request carries the refreshed token.
	 */
	private class Login_RefreshTokenAsync extends AsyncTask<String, String, String>{
		ProgressDialog dialog ;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// show() is wrapped because it can throw when the activity window is not in a state to
			// show a dialog. The layout and style are applied after show.
			dialog = new ProgressDialog(NewMyEPrescriptionDetailsScreen.this);
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			if (dialog.getWindow() !=null) {
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			
			}
			
			dialog.setContentView(R.layout.progress_item_center);
			// Cancelable, unlike the details dialog; cancelling only hides the spinner, and the
			// request still finishes and chains.
			dialog.setCancelable(true);
			
		}
		@Override
		protected String doInBackground(String... params) {
			JSONObject json = new JSONObject();
			try {
				// Request body is {"Token": <stored token>}, posted to the refresh endpoint.
				json.put("Token", Preferences.getREAL_TOKEN(NewMyEPrescriptionDetailsScreen.this));
				String	response = ServiceProcessor.postService(NewMyEPrescriptionDetailsScreen.this, json, "https://hospital-api.example/api/TokenOps/RefreshToken");
			
			return response;
			} catch (IllegalStateException e) {
				NewMyApplication.getInstance().trackException(e);
				e.printStackTrace();
			} catch (Exception e) {
				NewMyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}
			// Any exception gives null, which onPostExecute reports with the Try_Some_Time toast.
			return null;
			}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before the result is handled, so the spinner closes on success and on
			// failure alike.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		
			if(result!=null)
		    {
		    	try {
		    		// Parsed before the status check, so a body that is not a JSON object lands in
		    		// the catch below even when the status is not 200.
		    		JSONObject json=new JSONObject(result);
		    		
		    		// The status comes from CommenUtil.responseCode, not from the body. Data is
		    		// parsed only when the status is 200.
		    		if (CommenUtil.responseCode == 200) {
		    			// JSONObject.getString returns an object's text form, so Data is accepted
		    			// whether the server sends a nested object or a string holding JSON.
		    			JSONObject json2=new JSONObject(json.getString("Data"));
		    			
		    			System.out.println("USER TOKEN-REFRESHED-RESULT---");
		    			
		    			if (json2.getString("Token")!=null) {
		    				// The token is saved before the details task starts, because that task
		    				// reads it from Preferences inside doInBackground.
		    				Preferences.setREAL_TOKEN(NewMyEPrescriptionDetailsScreen.this,json2.getString("Token"));
	    					if (cn.isConnectingToInternet()) {
	    						new GetEPrescriptionDetailsByIdAsync().execute();
	    					}else {
	    						showSnackBar();
	    					}
	    					
	    				}
		    			
					}else if (json.has("Message")) {
						// A non-200 reply with no "Message" key shows nothing, and the details
						// task is not started.
						Toast.makeText(NewMyEPrescriptionDetailsScreen.this	, json.getString("Message"), Toast.LENGTH_SHORT).show();
					}
		    		
		    	} catch (Exception e) {
		    		// Parse failures are only tracked and printed; the dialog has already been
		    		// dismissed above.
		    		NewMyApplication.getInstance().trackException(e);
					e.printStackTrace();
				}
		    	
			}else {
				Toast.makeText(NewMyEPrescriptionDetailsScreen.this, getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Fetches one prescription by EprescriptionId and renders it. doInBackground returns the raw
	 * body, and onPostExecute does all parsing and view work on the UI thread.
	 */
	class GetEPrescriptionDetailsByIdAsync extends AsyncTask<String, String, String> {
		ProgressDialog dialog;
		String token;
		String url;
		String response;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(NewMyEPrescriptionDetailsScreen.this);
			try
			{
				dialog.show();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			if(dialog.getWindow()!=null)
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.progress_item_center);
			// Not cancelable, so the spinner stays until the response has been handled.
			dialog.setCancelable(false);
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				// The token is read when the task runs, not when it is created, so a token saved
				// just before by the refresh task is the one sent.
				token = Preferences.getREAL_TOKEN(NewMyEPrescriptionDetailsScreen.this);
				url = "https://hospital-api.example/api/UserEPrescription/GetById/" + EprescriptionId;
				response = ServiceProcessor.getServiceWithHeaderToken(NewMyEPrescriptionDetailsScreen.this, url,token);
				return response;
			} catch (IllegalStateException e) {
				NewMyApplication.getInstance().trackException(e);
				e.printStackTrace();
			} catch (Exception e) {
				NewMyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}
			// Null on any exception. onPostExecute shows the retry toast and leaves every view as
			// in the layout.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try
			{
				// Dismissal is guarded because it can throw if the dialog's window is already
				// gone.
				if(dialog!=null && dialog.isShowing())
					dialog.dismiss();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			if(result == null)
			{
				Toast.makeText(NewMyEPrescriptionDetailsScreen.this, getResources().getString(R.string.
						Try_Some_Time), Toast.LENGTH_SHORT).show();
			}
			else
			{
				try
				{
					// The constructor throws on anything but a JSON object, for example an array
					// or HTML, and the outer catch takes it.
					JSONObject jsonObject = new JSONObject(result);
					
					// An empty body ("{}") means there is nothing to show
					if (result.length() == 2 || jsonObject.length() == 0) {
						
					}else {
						// getInt and getString throw when a key is missing, aborting the whole
						// fill before any row is added. The outer catch then tracks the exception.
						int Id = jsonObject.getInt("Id");
						
						int UserId = jsonObject.getInt("UserId");
						
						int ExpertId = jsonObject.getInt("ExpertId");
						
						String PatientName =jsonObject.getString("PatientName");
						
						String Sex = jsonObject.getString("Sex");
						
						// For a JSON null value, optString gives the text "null", not an empty
						// string. That is why each value is compared with "null" here or where it
						// is used.
						String Problem =jsonObject.optString("Problem", "");
						
						
						String FollowUp = jsonObject.optString("FollowUp", "");
						
						String PrescriptionDate = jsonObject.optString("PrescriptionDate", "");
						if (PrescriptionDate.equalsIgnoreCase("null")) {
							PrescriptionDate="";
						}
						
						String CreatedOn = jsonObject.optString("CreatedOn", "");
						if (CreatedOn.equalsIgnoreCase("null")) {
							CreatedOn="";
						}
						
						String ModifiedOn = jsonObject.optString("ModifiedOn", "");
						if (ModifiedOn.equalsIgnoreCase("null")) {
							ModifiedOn="";
						}
						String ExpertProfession =jsonObject.optString("ExpertProfession", "");
						
						String ExpertMedicalRegNo =jsonObject.optString("ExpertMedicalRegNo", "");
						
						String ExpertAddress = jsonObject.optString("ExpertAddress", "");
						if (ExpertAddress.equalsIgnoreCase("null")) {
							ExpertAddress="";
						}
						String ExpertFirstName = jsonObject.optString("ExpertFirstName", "");
						if (ExpertFirstName.equalsIgnoreCase("null")) {
							ExpertFirstName="";
						}
						String ExpertLastName = jsonObject.optString("ExpertLastName", "");
						if (ExpertLastName.equalsIgnoreCase("null")) {
							ExpertLastName="";
						}
						
						
						// Read as text and parsed again, so Diagnosis may arrive as an array or as
						// a string holding one. A missing key throws here.
						JSONArray Diagnosis = new JSONArray(jsonObject.getString("Diagnosis"));
						
						
						 String dateStr = PrescriptionDate;
						 
						 // Both dates use this pattern. parse reads from the start and ignores
						 // trailing text after the seconds. An empty or badly formed value leaves
						 // dateObj null, which later suppresses the "Prescribed On" text.
						 SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss",Locale.US);
					     Date dateObj = null;
						try {
							dateObj = curFormater.parse(dateStr);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						   System.out.println(dateObj);
						  
						 String newDateStr = null;
						 if (dateObj != null) {
							 // The time of day is only printed to the console; only the date
							 // string below is shown.
							 SimpleDateFormat postFormater1 = new SimpleDateFormat("hh:mm a",Locale.US);
							 
							 String newDateStr1 = postFormater1.format(dateObj);
							 
							 System.out.println("time--"+newDateStr1);
							 
							 
							 SimpleDateFormat postFormater = new SimpleDateFormat("EEE, MMM dd, yyyy",Locale.US);
							 
							 newDateStr = postFormater.format(dateObj);
							 
							 System.out.println("date--"+newDateStr);
						 }
						 
						
						// One row per diagnosis whose Problem is not JSON null. A diagnosis with
						// no Problem key gives "" and still adds a row showing just "-".
						for (int i = 0; i < Diagnosis.length(); i++)
						{
							
							String ProblemName =Diagnosis.getJSONObject(i).optString("Problem", "");
							
	                         if (ProblemName.equalsIgnoreCase("null")) {
							}else {
								// Inflated with a null parent, so the root layout params from the
								// XML are dropped. The diagnosis rows are added with default
								// params, while the medicine rows pass explicit
								// MATCH_PARENT/WRAP_CONTENT params.
								View view3 = LayoutInflater.from(NewMyEPrescriptionDetailsScreen.this).inflate(R.layout.newexpertprofileskillayoutsecond, null);
								TextView tvskileItem = (TextView) view3.findViewById(R.id.tvExpertSkill);
								tvskileItem.setTextSize(15);
								tvskileItem.setTypeface(typefaceRegular);
								tvskileItem.setTextColor(ContextCompat.getColor(NewMyEPrescriptionDetailsScreen.this, R.color.HintTextColor));
								
								
								tvskileItem.setText("-" + ProblemName);
								
								
								linearvSkill.addView(view3);
							}
							
						}
						
						
						JSONArray Medicine = new JSONArray(jsonObject.getString("Medicine"));
						
						// An empty Medicine array takes the else branch and shows one placeholder
						// row instead.
						if (Medicine.length() > 0) {

							for (int i = 0; i < Medicine.length(); i++)
							{
								// Reset for each medicine. If no diagnosis matches, the text
								// starts with an empty first line. If several match, the last
								// match wins.
								String Problem1 = "";
								// Look up the diagnosis this medicine belongs to
								for (int j = 0; j < Diagnosis.length(); j++) 
								  {
									
									// Ids are compared as text, ignoring case. Because getString
									// turns numbers into text, a numeric Id and a string
									// DiagnosisId such as 5 and "5" match. A missing DiagnosisId
									// throws.
									if (Diagnosis.getJSONObject(j).getString("Id").equalsIgnoreCase(Medicine.getJSONObject(i).getString("DiagnosisId"))) {
										
										Problem1=Diagnosis.getJSONObject(j).optString("Problem");
										
										if (Problem1.equalsIgnoreCase("null")) {
											Problem1="";
										}
									}else {
										
									}
									
								  }
								
								
								TextView tvMdAnalyzeName=new TextView(NewMyEPrescriptionDetailsScreen.this);
								
								// Name is not normalized, so a JSON null name shows as "null".
								String MedicineName =Medicine.getJSONObject(i).optString("Name", "");
								
								String strength =Medicine.getJSONObject(i).optString("Strength", "");
								if (strength.equalsIgnoreCase("null")) {
									strength="";
								}
								
								String PrePostMeal =Medicine.getJSONObject(i).optString("Frequency", "");
								if (PrePostMeal.equalsIgnoreCase("null")) {
									PrePostMeal="";
								}
								
								String PrePostMeal1 =Medicine.getJSONObject(i).optString("PrePostMeal", "");
								if (PrePostMeal1.equalsIgnoreCase("null")) {
									PrePostMeal1="";
								}
								
								String Duration =Medicine.getJSONObject(i).optString("Duration", "");
								if (Duration.equalsIgnoreCase("null")) {
									Duration="";
								}
								
								String Note =Medicine.getJSONObject(i).optString("Note", "");
								if (Note.equalsIgnoreCase("null")) {
									Note="";
								}
								
								// Example: Problem1 "Fever", Name "X", Strength "500mg" and the
								// rest empty give "Fever\nX , 500mg ,  ,  ,  , ". Empty fields
								// keep their separators.
								String final_medication=Problem1+"\n"+MedicineName+" , "+strength+" , "+PrePostMeal+" , "+PrePostMeal1+" , "+Duration+" , "+Note;
								
								
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
								View view3 = LayoutInflater.from(NewMyEPrescriptionDetailsScreen.this).inflate(R.layout.newexpertprofileskillayoutsecond, null);
								TextView tvskileItem = (TextView) view3.findViewById(R.id.tvExpertSkill);
								tvskileItem.setTextSize(15);
								tvskileItem.setTypeface(typefaceRegular);
								tvskileItem.setTextColor(ContextCompat.getColor(NewMyEPrescriptionDetailsScreen.this, R.color.HintTextColor));
								
								
								tvskileItem.setText("-" + final_medication);
								linearMedication.addView(view3, params);
								
							}
							
							}else {
								// Same row layout as the medicine rows, but holding fixed text.
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
								View view3 = LayoutInflater.from(NewMyEPrescriptionDetailsScreen.this).inflate(R.layout.newexpertprofileskillayoutsecond, null);
								TextView tvskileItem = (TextView) view3.findViewById(R.id.tvExpertSkill);
								tvskileItem.setTextSize(15);
								tvskileItem.setTypeface(typefaceRegular);
								tvskileItem.setText(" No medication has been prescribed by the doctor");
								tvskileItem.setTextColor(ContextCompat.getColor(NewMyEPrescriptionDetailsScreen.this, R.color.HintTextColor));
								
								
								linearMedication.addView(view3, params);
							}
							
							
							// Read like Diagnosis, as text parsed again; a missing "MedicalTest"
							// key throws and leaves the tests section and every header field
							// unset.
							JSONArray MedicalTest1 = new JSONArray(jsonObject.getString("MedicalTest"));
							
							if (MedicalTest1.length() > 0) {
								
							
							String Problem1 = "";
							for (int i = 0; i < MedicalTest1.length(); i++)
							{
								
								for (int j = 0; j < Diagnosis.length(); j++) 
								  {
									
									if (Diagnosis.getJSONObject(j).getString("Id").equalsIgnoreCase(MedicalTest1.getJSONObject(i).getString("DiagnosisId"))) {
										Problem1=Diagnosis.getJSONObject(j).optString("Problem");
										
										if (Problem1.equalsIgnoreCase("null")) {
											Problem1="";
										}
									}else {
										
									}
									
								  }
								String Name =MedicalTest1.getJSONObject(i).optString("Name","");
								
								if (Name.equalsIgnoreCase("null")) {
									Name="";
								}
								String Instruction =MedicalTest1.getJSONObject(i).optString("Instruction", "");
								
								if (Instruction.equalsIgnoreCase("null")) {
									Instruction="";
								}
								
								
								// Example: problem "Fever", Name "CBC", Instruction "Fasting"
								// shows "-Fever\nCBC,Fasting".
								String all_seperetedString=Problem1+"\n"+Name+","+Instruction;
				               
			                         View view4 = LayoutInflater.from(NewMyEPrescriptionDetailsScreen.this).inflate(R.layout.newexpertprofileskillayoutsecond, null);
		                             TextView tvskileItem1 = (TextView) view4.findViewById(R.id.tvExpertSkill);
		                            tvskileItem1.setTextSize(15);
		                            tvskileItem1.setTypeface(typefaceRegular);
		                            
		                            
		                            tvskileItem1.setText("-" + all_seperetedString);
		                            tvskileItem1.setTextColor(ContextCompat.getColor(NewMyEPrescriptionDetailsScreen.this, R.color.HintTextColor));
		                            
		                            
		                            ll_TestName_instruction_EPrescriptionDetail.addView(view4);
									
						}
							
							}else {
								

								// Shown only when the MedicalTest array is empty.
								View view4 = LayoutInflater.from(NewMyEPrescriptionDetailsScreen.this).inflate(R.layout.newexpertprofileskillayoutsecond, null);
                             TextView tvskileItem1 = (TextView) view4.findViewById(R.id.tvExpertSkill);
                            tvskileItem1.setTextSize(15);
                            tvskileItem1.setTypeface(typefaceRegular);
                            
                            
                            tvskileItem1.setText("No tests / investigation has been advised");
		                            
		                            
		                            tvskileItem1.setTextColor(ContextCompat.getColor(NewMyEPrescriptionDetailsScreen.this, R.color.HintTextColor));
		                            
		                            
		                            ll_TestName_instruction_EPrescriptionDetail.addView(view4);
								
						}
							
							
							// A JSON null, missing or unparsable FollowUp shows the placeholder text.
							if (!FollowUp.equalsIgnoreCase("null")) {
								
								 String dateStr1 = FollowUp;
								 
								 // Same parse as PrescriptionDate. A missing FollowUp key yields
								 // "", which fails to parse and ends in the "No date specified"
								 // branch.
								 SimpleDateFormat curFormater1 = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss",Locale.US);
							     Date dateObj1 = null;
								try {
									dateObj1 = curFormater1.parse(dateStr1);
								} catch (ParseException e) {
									e.printStackTrace();
								}
								   System.out.println(dateObj1);
								  
								 if (dateObj1 != null) {
								 SimpleDateFormat postFormater1 = new SimpleDateFormat("hh:mm a",Locale.US);
								 
								 String newDateStr1 = postFormater1.format(dateObj1);
								 
								 System.out.println("time--"+newDateStr1);
								 
								 
								 SimpleDateFormat postFormater = new SimpleDateFormat("EEE, MMM dd, yyyy",Locale.US);
								 
								 String newDateStr_2 = postFormater.format(dateObj1);
								 
								 System.out.println("date--"+newDateStr_2);
								 // Only the date is shown; the time string above is just printed.
								 tvFollowUpDate_EPrescriptionDetail.setText(newDateStr_2);
								 }else {
									 tvFollowUpDate_EPrescriptionDetail.setText("No date specified");
								 }
								
							}else {
								tvFollowUpDate_EPrescriptionDetail.setText("No date specified");
							}
							// Both names are normalized to "" above, so a prescription with
							// neither shows a single space.
							tvDoctorName_EPrescriptionDetail.setText(ExpertFirstName+" "+ExpertLastName);
							
							// ExpertProfession was not normalized when read, so the JSON null case
							// is handled here; a missing key gives "" and shows "Specialty: " too.
							if (ExpertProfession.equalsIgnoreCase("null")) {
								tvCategory_EPrescriptionDetail.setText("Specialty: "+"");
							}else {
								tvCategory_EPrescriptionDetail.setText("Specialty: "+ExpertProfession);
							}
							
							if (ExpertMedicalRegNo.equalsIgnoreCase("null")) {
								tvMrnNo_EPrescriptionDetail.setText("MRN : "+"");
							}else {
								tvMrnNo_EPrescriptionDetail.setText("MRN : "+ExpertMedicalRegNo);
							}
							
							
							// When the date did not parse, this view keeps its text from the
							// layout.
							if (dateObj!=null) {
								tvPrescribedOn_EPrescriptionDetail.setText("Prescribed On : "+newDateStr);
							}
							
							
							// Uses the Id from the response, not the EprescriptionId that was
							// requested.
							tvPrescriptionNo_EPrescriptionDetail.setText("Prescription No : "+Id);
							
							// A missing Problem key gives "", which is not "null", so the
							// complaint view is set to empty text instead of the placeholder.
							if (Problem.equalsIgnoreCase("null")) {
								tvComplaint_EPrescriptionDetail.setText("No complaints were recorded");
							}else {
								
								tvComplaint_EPrescriptionDetail.setText(Problem);
							}
							
					}
					
				}
				catch (Exception e)
				{
					// Any JSON error is tracked. Rows already added before the error stay on
					// screen, and the header fields set after that point stay unset.
					NewMyApplication.getInstance().trackException(e);
					e.printStackTrace();
				}
			}
		}			
	}
}
