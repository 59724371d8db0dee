/*
 * Checks the forgot-password dialog on the login screen, which is reached through phone
 * verification against a freshly reset backend. send() opens the dialog, types an address, clears
 * earlier toasts and waits for the next one, so every assertion reads the toast from that send
 * only. A known address gets a confirmation. A malformed address is refused and keeps the dialog
 * open. An unknown address is reported as not belonging to any account.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.PhoneVerification;
import com.qualetec.testsupport.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forgot password: newLoginScreen's dialog asks the server to send a reset link to the typed address. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    newLoginScreen login;

    @Before
    public void setUp() {
        Backend.reset();
        // Phone verification is run with the login link and a fixed number, and it yields the
        // intent that starts the login screen.
        Intent next = PhoneVerification.through(R.id.tvLogin, "98765 43210");
        login = Robolectric.buildActivity(newLoginScreen.class, next).setup().get();
    }

    /** Opens the dialog, types the address, sends; the toast that follows. */
    private Dialog send(String email) {
        login.findViewById(R.id.tvForgotPassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.evEmail)).setText(email);
        // Clearing toasts first means the wait below ends only on the toast this send produces.
        ShadowToast.reset();
        dialog.findViewById(R.id.relSend).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return dialog;
    }

    @Test
    public void sendsAResetLinkToAKnownAddress() {
        send("asha.verma@example.com");
        assertEquals("A password reset link was sent to asha.verma@example.com.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesAMalformedOrUnknownAddress() {
        Dialog dialog = send("asha.verma@");
        assertEquals("Please enter a valid email.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The refusal leaves the dialog open, so it is dismissed by hand before the next send
        // opens a fresh one.
        dialog.dismiss();

        send("nobody@example.com");
        assertEquals("No account uses nobody@example.com.", ShadowToast.getTextOfLatestToast());
    }
}
