/*
 * Verifies a phone number with Firebase phone authentication and returns the result to the screen
 * that started it. onCreate reads the number, country code and verfyType from the intent, builds
 * the verification callbacks, then callFireBaseAuth requests an SMS code and starts a 60-second
 * countdown. A credential comes either from Firebase's own auto-verification or from the six typed
 * digits combined with the stored mVerificationId, and both paths go through
 * signInWithPhoneAuthCredential. On success the caller receives the Firebase ID token with
 * RESULT_OK; on failure it receives RESULT_CANCELED with a "Message" extra. Every exit cancels the
 * shared countDownTimer, and when verfyType is "HomeScreen" it first signs the Firebase user out.
 */
package com.qualetec.hospital;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.qualetec.R;
import com.service.ServiceConstants;
import com.supportlayout.OtpEditText;

import java.util.concurrent.TimeUnit;

public class NewOtpVerefingScreen extends AppCompatActivity {

	RelativeLayout rlmainotp;
	/**
	 * Set to 60000 by setTimer and read by startTimer as the countdown length.
	 */
	long totalTimeCountInMilliseconds;
	ConnectionDetector cn;
	Typeface typefaceRegular, typefacBold;
	String otpUser;
	String verfyType;
	OtpEditText evOTP;
	TextView tv_counter;
	ProgressBar progressBar;
	String phoneNumber;
	private CountDownTimer countDownTimer;
	private int progressStatus = 0;
	private String PhoneCode;
	private TextView tvSitBack;
	Button tvSendOTP,btvResendOTP;

	/**
	 * Set true when the user taps verify; cleared by init and by onTick when
	 * ServiceConstants.message carries a value.
	 */
	boolean verfingButtonFlag = false;
	String msg;
	/**
	 * Countdown length in seconds (60), used by onTick to turn remaining seconds into elapsed
	 * progress.
	 */
	long totaltime;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newotpverefingscreen);
		typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		cn = new ConnectionDetector(NewOtpVerefingScreen.this);
		rlmainotp = (RelativeLayout) findViewById(R.id.rlmainotp);
		if (savedInstanceState != null) {
			// Restores saved state explicitly before the views are looked up in init.
			onRestoreInstanceState(savedInstanceState);
		}


		typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");


		mAuth = FirebaseAuth.getInstance();
		// Resets the stored verified flag to false each time this screen is created.
		Preferences.saveBoolean(NewOtpVerefingScreen.this, "NuberverifiedBoolean", false);
		// getStringExtra returns null for a missing extra; later checks tolerate a null verfyType,
		// and a null phoneNumber only skips the label.
		try {
			Intent intent = getIntent();
			phoneNumber = intent.getStringExtra("PhoneNumber");
			PhoneCode = intent.getStringExtra("PhoneCode");
			verfyType = intent.getStringExtra("verfyType");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// init must run before callFireBaseAuth, because setTimer and startTimer use tv_counter,
		// progressBar and btvResendOTP, which init looks up.
		init();

		// The callbacks must exist before callFireBaseAuth, which passes mCallbacks to
		// verifyPhoneNumber.
		mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
			@Override
			public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
				signInWithPhoneAuthCredential(phoneAuthCredential);
			}

			@Override
			public void onVerificationFailed(FirebaseException e) {
				// Other exception types are not handled here, so the screen stays open with its
				// countdown running.
				if (e instanceof FirebaseAuthInvalidCredentialsException) {
					invalidMobileNumber();
				} else if (e instanceof FirebaseTooManyRequestsException) {
					TooManyMobileNumberRequest();
				}

			}

			@Override
			public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
				// The verification id is what the verify button combines with the typed code;
				// until this runs it is null.
				mVerificationId = s;
				mResendToken = forceResendingToken;
			}

			@Override
			public void onCodeAutoRetrievalTimeOut(String s) {
				// Resend becomes usable only here, once the 60-second auto-retrieval window passed
				// to verifyPhoneNumber has expired.
				btvResendOTP.setFocusable(true);
				btvResendOTP.setClickable(true);
				btvResendOTP.setText(getResources().getString(R.string.ReSend));
				btvResendOTP.setTextColor(ContextCompat.getColor(NewOtpVerefingScreen.this, R.color.white));
				btvResendOTP.setBackground(ContextCompat.getDrawable(NewOtpVerefingScreen.this, R.drawable.button_transparent));

			}
		};

		callFireBaseAuth(phoneNumber);

	}

	/**
	 * Ends the screen with Message "Invalid" and returns the number and code so the caller can
	 * show them again.
	 */
	private void invalidMobileNumber() {
		if (verfyType!=null && verfyType.equalsIgnoreCase("HomeScreen")) {
			FirebaseAuth.getInstance().signOut();
		}
		countDownTimer.cancel();
		Toast.makeText(NewOtpVerefingScreen.this, "Invalid mobile number", Toast.LENGTH_SHORT).show();
		Intent returnIntent = new Intent();
		returnIntent.putExtra("Message", "Invalid");
		returnIntent.putExtra("PhoneNumber", phoneNumber);
		returnIntent.putExtra("PhoneCode", PhoneCode);
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}

	private void TooManyMobileNumberRequest() {
		if (verfyType!=null && verfyType.equalsIgnoreCase("HomeScreen")) {
			FirebaseAuth.getInstance().signOut();
		}

		countDownTimer.cancel();
		Intent returnIntent = new Intent();
		returnIntent.putExtra("Message", "TooManyRequest");
		returnIntent.putExtra("PhoneNumber", phoneNumber);
		returnIntent.putExtra("PhoneCode", PhoneCode);
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}


	/**
	 * Builds exactly the same result as TooManyMobileNumberRequest, including the "TooManyRequest"
	 * message.
	 */
	private void someErrorIntAuth() {
		if (verfyType!=null && verfyType.equalsIgnoreCase("HomeScreen")) {
			FirebaseAuth.getInstance().signOut();
		}
		countDownTimer.cancel();
		Intent returnIntent = new Intent();
		returnIntent.putExtra("Message", "TooManyRequest");
		returnIntent.putExtra("PhoneNumber", phoneNumber);
		returnIntent.putExtra("PhoneCode", PhoneCode);
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}




	/**
	 * The full number is the code followed by the number, e.g. "+44" and "7700900000" give
	 * "+447700900000". The 60-second timeout matches the 60000 ms countdown, and each call,
	 * including a resend, starts a fresh timer.
	 */
	private void callFireBaseAuth(String Number) {
		PhoneAuthProvider.getInstance().verifyPhoneNumber(PhoneCode+Number, 60, TimeUnit.SECONDS, NewOtpVerefingScreen.this, mCallbacks);
		setTimer();
		startTimer();
	}

	PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
	PhoneAuthProvider.ForceResendingToken mResendToken;
	String mVerificationId;
	private FirebaseAuth mAuth;


	public void init() {
		TextView tvEnterOTP = (TextView) findViewById(R.id.tvEnterOTP);
		tvEnterOTP.setTypeface(typefaceRegular);
		tvSitBack = (TextView) findViewById(R.id.tvSitBack);
		tvSitBack.setTypeface(typefaceRegular);
			// The prompt shows the number on a second line only when one was passed in.
			if (phoneNumber!=null){
				tvSitBack.setText(getResources().getString(R.string.Sit_Back)+"\n"+phoneNumber);
			}
		verfingButtonFlag = false;
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		ImageView imgvClose = (ImageView) findViewById(R.id.imgvClose);
		imgvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		evOTP = (OtpEditText) findViewById(R.id.evOTP);
		evOTP.setTypeface(typefaceRegular);

		evOTP.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				GetOPTLength();
			}
		});



		btvResendOTP = (Button) findViewById(R.id.btvResendOTP);
		btvResendOTP.setTypeface(typefacBold);
		// Resend starts disabled and greyed; onCodeAutoRetrievalTimeOut enables it.
		btvResendOTP.setFocusable(false);
		btvResendOTP.setClickable(false);
		btvResendOTP.setTextColor(ContextCompat.getColor(NewOtpVerefingScreen.this, R.color.greyExpired));
		btvResendOTP.setBackground(ContextCompat.getDrawable(NewOtpVerefingScreen.this, R.drawable.button_transparent));
		btvResendOTP.setText(getResources().getString(R.string.ReSend));


		tvSendOTP = (Button) findViewById(R.id.tvSendOTP);
		tvSendOTP.setTypeface(typefacBold);


		tv_counter = (TextView) findViewById(R.id.tv_counter);
		tv_counter.setTypeface(typefacBold);



		// startTimer later changes the maximum to 59.
		progressBar.setMax(60);


		tvSendOTP.setTextColor(ContextCompat.getColor(NewOtpVerefingScreen.this, R.color.greyExpired));
		tvSendOTP.setBackground(ContextCompat.getDrawable(NewOtpVerefingScreen.this, R.drawable.button_transparent));
		tvSendOTP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}
					// Verification is only attempted while connected; otherwise a snackbar is
					// shown.
					if (cn.isConnectingToInternet()) {
						// A code shorter than six characters after trimming is rejected with a
						// toast before any Firebase call.
						if (GetOPT().length() < 6) {
							Toast.makeText(NewOtpVerefingScreen.this, "Please enter 6 digit verification code", Toast.LENGTH_SHORT).show();

						} else {
							if (GetOPT() != null && !GetOPT().isEmpty()) {
								// Pairs the typed code with the id saved in onCodeSent.
								PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, GetOPT());
								verfingButtonFlag = true;
								signInWithPhoneAuthCredential(credential);
							}
						}
					} else {
						showSnackBar();
					}


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btvResendOTP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (cn.isConnectingToInternet()) {
					try {
						// callFireBaseAuth starts a new verification request and restarts the
						// countdown and progress from zero.
						progressStatus = 0;
						callFireBaseAuth(phoneNumber);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showSnackBar();
				}

			}
		});


	}

	private void showSnackBar() {
		Snackbar.make(rlmainotp, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
	}

	private void setTimer() {
		tv_counter.setText("00");
		progressBar.setVisibility(View.VISIBLE);
		// 60 seconds, matching the timeout given to verifyPhoneNumber.
		totalTimeCountInMilliseconds = 60000;

	}


	private void startTimer() {
		btvResendOTP.setFocusable(false);
		btvResendOTP.setClickable(false);
		btvResendOTP.setTextColor(ContextCompat.getColor(NewOtpVerefingScreen.this, R.color.greyExpired));
		btvResendOTP.setBackground(ContextCompat.getDrawable(NewOtpVerefingScreen.this, R.drawable.button_transparent));
		tv_counter.setTextColor(ContextCompat.getColor(NewOtpVerefingScreen.this, R.color.white));

		progressStatus = 0;
		totaltime = totalTimeCountInMilliseconds;
		// 60000 ms / 1000 = 60 seconds.
		totaltime = totaltime / 1000;

		progressBar.setMax(59);
		// Ticks once per second and replaces any previous countDownTimer reference.
		countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 1000) {

			public void onTick(long millisUntilFinished) {
				long totalSecs = millisUntilFinished / 1000;
				// Elapsed seconds drive the bar, e.g. 45000 ms left gives totalSecs 45 and
				// progress 60 - 45 = 15 out of 59.
				progressStatus = (int) (totaltime - totalSecs);
				progressBar.setProgress(progressStatus);
				msg = ServiceConstants.message;

				// A value other than "0" or empty clears the verify flag, and the reset to "0"
				// makes each value count once.
				if (!msg.equalsIgnoreCase("0") && !msg.equalsIgnoreCase("") && msg != null) {
					verfingButtonFlag = false;
					ServiceConstants.message = "0";
				}


				String seconds = String.valueOf(totalSecs);
				tv_counter.setText(Html.fromHtml(seconds));
				// While resend is disabled, its label shows the seconds left.
				btvResendOTP.setText(Html.fromHtml(seconds));
			}

			public void onFinish() {
				tv_counter.setText(Html.fromHtml("00"));
				// Only restores the label; the button is enabled by onCodeAutoRetrievalTimeOut,
				// not here.
				btvResendOTP.setText(getResources().getString(R.string.ReSend));
				tv_counter.setTextColor(ContextCompat.getColor(NewOtpVerefingScreen.this, R.color.white));
				progressBar.setVisibility(View.INVISIBLE);

			}
		}.start();


	}


	private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {

		// Shared by auto-verification and the verify button; the listener is tied to this
		// activity's lifecycle.
		mAuth.signInWithCredential(credential)
				.addOnCompleteListener(NewOtpVerefingScreen.this, new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(@NonNull Task<AuthResult> task) {
						if (task.isSuccessful()) {
							FirebaseUser user = task.getResult().getUser();
							// With forceRefresh false, Firebase returns the cached ID token unless
							// it has expired.
							Task<GetTokenResult> xx= user.getIdToken(false);
							// The token is read once the returned task completes. The result is sent
							// back only when it is non-null; otherwise the screen stays open.
							xx.addOnCompleteListener(NewOtpVerefingScreen.this, new OnCompleteListener<GetTokenResult>() {
								@Override
								public void onComplete(@NonNull Task<GetTokenResult> tokenTask) {
									if (!tokenTask.isSuccessful() || tokenTask.getResult() == null) {
										return;
									}
									String firebaseIdToken = tokenTask.getResult().getToken();
									if (firebaseIdToken!=null){
										countDownTimer.cancel();
										Intent returnIntent = new Intent();
										returnIntent.putExtra("FirebaseIdToken", firebaseIdToken);
										returnIntent.putExtra("PhoneNumber", phoneNumber);
										returnIntent.putExtra("PhoneCode", PhoneCode);
										setResult(RESULT_OK, returnIntent);
										finish();
									}
								}
							});
						} else {
							// Rethrowing lets the catch clauses choose by type.
							// FirebaseAuthInvalidCredentialsException, raised for a wrong code,
							// must come before its superclass FirebaseAuthException, and it ends
							// the screen as "Invalid".
							try {
								throw task.getException();
							} catch (FirebaseAuthInvalidCredentialsException e) {
								invalidMobileNumber();
							} catch (FirebaseTooManyRequestsException e) {
								TooManyMobileNumberRequest();
							} catch (FirebaseAuthException e) {
								someErrorIntAuth();
							} catch (Exception e) {
								someErrorIntAuth();
							}
						}
					}
				});
	}


	@Override
	protected void onStart() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		super.onStart();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// From the home screen, backing out signs out and returns a cancel message. Elsewhere the
		// default back finishes with RESULT_CANCELED and no data.
		if (verfyType!=null && verfyType.equalsIgnoreCase("HomeScreen")) {
			FirebaseAuth.getInstance().signOut();
			countDownTimer.cancel();
			Intent returnIntent = new Intent();
			returnIntent.putExtra("Message", "You Cancel Mobile Verification Process");
			setResult(RESULT_CANCELED, returnIntent);
			finish();
		}else {
			countDownTimer.cancel();
			super.onBackPressed();
		}

	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Runs on every text change. The verify button turns white only at exactly six characters, but
	 * it stays clickable; the click handler enforces the length.
	 */
	public void GetOPTLength() {
		otpUser = GetOPT();
		if (otpUser.length() == 6) {
			tvSendOTP.setTextColor(ContextCompat.getColor(NewOtpVerefingScreen.this, R.color.white));
			tvSendOTP.setBackground(ContextCompat.getDrawable(NewOtpVerefingScreen.this, R.drawable.button_transparent));
		} else {

			tvSendOTP.setTextColor(ContextCompat.getColor(NewOtpVerefingScreen.this, R.color.greyExpired));
			tvSendOTP.setBackground(ContextCompat.getDrawable(NewOtpVerefingScreen.this, R.drawable.button_transparent));
		}
	}


	/**
	 * Trims the entry and also caches it in otpUser.
	 */
	public String GetOPT() {
		otpUser = evOTP.getText().toString().trim();
		return otpUser;
	}


}
