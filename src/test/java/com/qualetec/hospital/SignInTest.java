/*
 * Robolectric tests of signing in from the logged-out home screen against the fake Backend.
 * PhoneVerification drives the number-entry and code steps and hands back the intent that follows,
 * which the tests turn into the login screen to submit. Success is checked by the stored token,
 * which must map to user 1 on the server, the name saved for the side menu and the start of
 * MainPageQualeTec. The other tests cover an invalid number, a wrong code, a number the server
 * does not know, choosing another country's dialling code, and the forced-update dialog shown on
 * start.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.qualetec.R;
import com.sytetix.lib.utility.CommenUtil;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Launch;
import com.qualetec.testsupport.PhoneVerification;
import com.qualetec.testsupport.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign in from the logged-out landing screen: phone number, OTP, the server's fields, sign-in POST. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        // No sign-in here, since each test starts logged out.
        Backend.reset();
    }

    /**
     * Runs phone verification from the home screen's login button and requires it to lead to the
     * login screen before building that screen.
     */
    private static newLoginScreen loginScreen(String number) {
        Intent next = PhoneVerification.through(R.id.tvLogin, number);
        assertEquals(newLoginScreen.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(newLoginScreen.class, next).setup().get();
    }

    @Test
    public void signsInWithAVerifiedNumber() throws Exception {
        newLoginScreen login = loginScreen("98765 43210");
        EditText uhid = (EditText) login.findViewById(R.id.evParam1);
        // The first server-defined field is the optional hospital UHID; it is filled so that the
        // sign-in request carries it.
        assertEquals("Hospital UHID (if you have one)", uhid.getHint().toString());
        uhid.setText("CC-1001");
        login.findViewById(R.id.btvLogin).performClick();

        // Peek waits without consuming, so the following getNextStartedActivity still returns the
        // same intent.
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainPageQualeTec.class.getName(), next.getComponent().getClassName());
        String token = Preferences.getREAL_TOKEN(login);
        // The stored token must be a key in Backend's Tokens map that belongs to user 1.
        assertEquals(1, Backend.state().getJSONObject("Tokens").getJSONObject(token).getInt("UserId"));
        assertEquals("Asha Verma", Preferences.getUSER_NAME_IN_SLIDER(login));
        // The opened main page is handed to HomeDashboardTest's own check.
        HomeDashboardTest.understood((MainPageQualeTec) Launch.open(next));
    }

    @Test
    public void refusesAnInvalidNumberAWrongCodeAndAnUnregisteredNumber() {
        newHomeScreen home = PhoneVerification.home(R.id.tvLogin);
        // For the short number, verify returns null, which the message here reads as no code being
        // sent.
        assertNull("no code is sent for an invalid number", PhoneVerification.verify(home, "98765", true));

        // The login button is pressed again and the test waits until verification is started for a
        // result once more.
        home.findViewById(R.id.tvLogin).performClick();
        Wait.until(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        PhoneVerification.verify(home, "98765 43210", false);
        assertEquals("Invalid mobile number", ShadowToast.getTextOfLatestToast());
        Wait.until(() -> true);
        // After the wrong code nothing is started and no token is stored.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(Preferences.getREAL_TOKEN(home));

        // This number passes verification, but the server refuses the sign-in, so the login screen
        // only toasts.
        newLoginScreen login = loginScreen("91234 00000");
        login.findViewById(R.id.btvLogin).performClick();
        Wait.until(() -> "This mobile number is not registered. Please sign up.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Preferences.getREAL_TOKEN(login));
    }

    @Test
    public void aNumberOfAnotherCountryIsCheckedAsThatCountrysNumber() {
        newHomeScreen home = PhoneVerification.home(R.id.tvLogin);
        NewVerfiyNumber verify = Robolectric.buildActivity(NewVerfiyNumber.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        verify.findViewById(R.id.tvPhoneCode).performClick();
        Dialog countries = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) countries.findViewById(R.id.reclvCountryList);
        // Waits for the country list to bind before typing the filter and again afterwards, since
        // filtering rebinds row 0.
        Wait.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        ((EditText) countries.findViewById(R.id.tvSplecality)).setText("Singapore");
        Wait.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relMainCountryList).performClick();
        // Choosing the filtered country changes the shown dialling code to +65.
        assertEquals("+65", ((TextView) verify.findViewById(R.id.tvPhoneCode)).getText().toString());
        ((EditText) verify.findViewById(R.id.evMobile)).setText("8123 4567");
        verify.findViewById(R.id.btvVerify).performClick();

        ShadowActivity.IntentForResult toOtp = shadowOf(verify).getNextStartedActivityForResult();
        assertNotNull("a valid Singapore number goes on to the code", toOtp);
        // A valid number for that country goes on to the code screen and passes the chosen code
        // along as PhoneCode.
        assertEquals(NewOtpVerefingScreen.class.getName(), toOtp.intent.getComponent().getClassName());
        assertEquals("+65", toOtp.intent.getStringExtra("PhoneCode"));
    }

    @Test
    public void anOlderInstalledVersionMustUpdate() {
        CommenUtil.ShowUpdateDialogAfterLogout = true; // as a new process starts, before any sign-out
        // Sets the installed version code that the home screen's version check reads when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.qualetec").versionCode = 29;
        newHomeScreen home = Robolectric.buildActivity(newHomeScreen.class).setup().get();
        // The version check's progress dialog is an AlertDialog too; the update dialog comes after it.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version of City Care Hospital is available. Please update to continue.",
                shadowOf(update).getMessage().toString());
        // The update dialog cannot be cancelled, so back does not dismiss it.
        assertFalse(shadowOf(update).isCancelable());
        // Pressing the negative button closes the home screen instead of letting the user go on.
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wait.until(() -> home.isFinishing());
    }
}
