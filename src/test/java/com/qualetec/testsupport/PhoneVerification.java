package com.qualetec.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.hospital.NewOtpVerefingScreen;
import com.qualetec.hospital.NewVerfiyNumber;
import com.qualetec.hospital.Preferences;
import com.qualetec.hospital.newHomeScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The phone check that sign-in and sign-up share: from newHomeScreen's button, NewVerfiyNumber
 * gets India's code from the country list and the typed number, the OTP screen the code the Firebase stand-in logged, and each screen's
 * result is handed back to its caller the way the host would.
 */
public class PhoneVerification {

    /** A fresh newHomeScreen with its device token, after the button (tvLogin, tvSignup) started NewVerfiyNumber. */
    public static newHomeScreen home(int button) {
        newHomeScreen home = Robolectric.buildActivity(newHomeScreen.class).setup().get();
        Wait.until(() -> Preferences.getSplash_TOKEN(home) != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(button).performClick();
        Wait.until(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        return home;
    }

    /** home(button), the number verified with the right code: the intent of the screen that follows. */
    public static Intent through(int button, String number) {
        newHomeScreen home = home(button);
        verify(home, number, true);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Types the number and the logged code (or a wrong one); returns the OTP screen, or null when none opened. */
    public static NewOtpVerefingScreen verify(Activity caller, String number, boolean rightCode) {
        ShadowActivity.IntentForResult toVerify = shadowOf(caller).getNextStartedActivityForResult();
        NewVerfiyNumber verify = Robolectric.buildActivity(NewVerfiyNumber.class, toVerify.intent).setup().get();
        verify.findViewById(R.id.tvPhoneCode).performClick();
        Dialog countries = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) countries.findViewById(R.id.reclvCountryList);
        Wait.until(() -> list.findViewHolderForAdapterPosition(0) != null); // the list is read from assets off the main thread
        ((EditText) countries.findViewById(R.id.tvSplecality)).setText("India");
        Wait.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relMainCountryList).performClick();
        if (!"+91".equals(((TextView) verify.findViewById(R.id.tvPhoneCode)).getText().toString()))
            throw new AssertionError("the country list did not give India's code");
        ((EditText) verify.findViewById(R.id.evMobile)).setText(number);
        verify.findViewById(R.id.btvVerify).performClick();
        ShadowActivity.IntentForResult toOtp = shadowOf(verify).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        if (toOtp == null) return null;
        ShadowLog.clear();
        NewOtpVerefingScreen otp = Robolectric.buildActivity(NewOtpVerefingScreen.class, toOtp.intent).setup().get();
        Wait.until(() -> loggedCode() != null);
        String code = rightCode ? loggedCode() : String.format("%06d", (Integer.parseInt(loggedCode()) + 1) % 1000000);
        ((TextView) otp.findViewById(R.id.evOTP)).setText(code);
        otp.findViewById(R.id.tvSendOTP).performClick();
        Wait.until(() -> true);
        if (!otp.isFinishing()) return otp;
        shadowOf(verify).receiveResult(toOtp.intent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        if (verify.isFinishing())
            shadowOf(caller).receiveResult(toVerify.intent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        return otp;
    }

    /** The 6-digit code the Firebase stand-in logged for the last verification. */
    static String loggedCode() {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PhoneAuthProvider"))
            code = item.msg.substring(item.msg.length() - 6);
        return code;
    }
}
