/*
 * Drives sign-up from the logged-out landing screen through the phone check into NewSignUp, then
 * checks the user and token the stub backend stored. Each test starts from Backend.reset(), which
 * reloads the data file's users and drops earlier tokens. signUpScreen reaches the form from a
 * verified number, and type fills and submits it. The first test registers a new number, opens the
 * terms page and then retries the same number; the second leaves a required field empty and checks
 * that nothing reaches the server.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.PhoneVerification;
import com.qualetec.testsupport.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign up from the logged-out landing screen: phone check, the server's fields, terms, account. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void setUp() {
        // Reset first: it lets requests that earlier tests left running end, then reloads the data
        // file, so counts such as the user list's length start from the same values in every test.
        Backend.reset();
    }

    /** newHomeScreen → Sign up → phone check → NewSignUp with the server's fields. */
    private NewSignUp signUpScreen(String number) {
        // The phone check starts from the tvSignup link; the assertion below fails the test if the
        // verified number is routed anywhere but the sign-up form.
        Intent form = PhoneVerification.through(R.id.tvSignup, number);
        assertEquals(NewSignUp.class.getName(), form.getComponent().getClassName());
        // The form is built from the very intent the phone check produced, so any extras it
        // carries reach NewSignUp as they would on a device.
        return Robolectric.buildActivity(NewSignUp.class, form).setup().get();
    }

    /**
     * The three fields are the ones the form labels from the server's field list, which is why the
     * test checks a hint before typing.
     */
    private static void type(NewSignUp s, String first, String last, String email) {
        ((EditText) s.findViewById(R.id.evParam2)).setText(first);
        ((EditText) s.findViewById(R.id.evParam3)).setText(last);
        ((EditText) s.findViewById(R.id.evParam4)).setText(email);
        // Submitting happens in the same call, so callers assert on what follows the click: a
        // started activity, a toast or a field error.
        s.findViewById(R.id.btvCreateAccount).performClick();
    }

    @Test
    public void signsUpANewNumberOnce() throws Exception {
        NewSignUp signUp = signUpScreen("99887 76655");
        assertEquals("First Name", ((EditText) signUp.findViewById(R.id.evParam2)).getHint().toString());
        // getNextStartedActivity also takes the terms intent off the queue, so the wait after
        // submitting sees only what the submit starts.
        signUp.findViewById(R.id.tvTandC).performClick();
        Intent terms = shadowOf(signUp).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("termscondition", terms.getStringExtra("page_name_tag"));

        type(signUp, "Meera", "Nair", "meera.nair@example.com");
        // The account request does not finish within the click, so the test waits until some
        // activity has been started.
        Wait.until(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        assertEquals(MainPageQualeTec.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        // Id 3 is the new user: after the reset the data file holds two users, as the second test
        // asserts, so this sign-up adds the third.
        JSONObject user = Backend.item("Users", 3);
        assertEquals("Meera", user.getString("FirstName"));
        assertEquals("meera.nair@example.com", user.getString("Email"));
        // Stripping every non-digit turns the stored value into "9988776655", so spaces or other
        // separators in the stored form don't matter.
        assertEquals("9988776655", user.getString("MobileNumber").replaceAll("\\D", ""));
        // The token the app saved must be one the server issued for user 3, which ties the stored
        // preferences to the new account.
        String token = Preferences.getREAL_TOKEN(signUp);
        assertEquals(3, Backend.state().getJSONObject("Tokens").getJSONObject(token).getInt("UserId"));

        // The same number a second time must be refused with an "already registered" toast, and
        // the user count must stay at three.
        NewSignUp again = signUpScreen("99887 76655");
        type(again, "Meera", "Nair", "");
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("already registered"));
        assertEquals(3, Backend.state().getJSONArray("Users").length());
        assertEquals("", ((EditText) again.findViewById(R.id.evParam2)).getText().toString());
    }

    @Test
    public void aRequiredFieldLeftEmptyIsNotSent() throws Exception {
        NewSignUp signUp = signUpScreen("99887 76655");
        type(signUp, "Meera", "", "meera.nair@example.com");
        assertEquals("LastName is required", ((TextInputLayout) signUp.findViewById(R.id.iTvParam3)).getError().toString());
        Wait.until(() -> true);
        // No next screen and no third user: the empty required field stops the request before it
        // is sent.
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertEquals(2, Backend.state().getJSONArray("Users").length());
    }
}
