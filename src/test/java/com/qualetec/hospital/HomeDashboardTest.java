/*
 * Exercises the signed-in home screen started the way a user would start it: the launcher intent,
 * the splash played out, then the home it opens. Most tests call start(). It also closes the
 * medical disclaimer and waits until every tile named in the backend's Hospital services is shown.
 * click() and drawer() tap a view and return the intent the app asked to start, or null when
 * nothing was started, so each check compares a target class, an action or data. Other tests cover
 * the SOS call with the server down, the Aadhaar prompt, and the update prompt that blocks
 * loading.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cylanor.AddAadhaarCard;
import com.cylanor.CallToHospitalDialog;
import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Launch;
import com.qualetec.testsupport.Wait;
import com.sytetix.lib.utility.CommenUtil;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The signed-in home screen: service tiles, shortcuts, drawer, sign-out, SOS, Aadhaar prompt, update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This field is set by launch() and read by every helper that looks up views.
     */
    private MainPageQualeTec home;

    @Before
    public void setUp() {
        Backend.reset();
        // CommenUtil.ShowUpdateDialogAfterLogout is a static field, so it is set before each test
        // to keep a value left by another test from carrying over.
        CommenUtil.ShowUpdateDialogAfterLogout = true;
    }

    /** Signed in, started from the launcher: the splash, then the home it opens. */
    private void launch(int userId) {
        Backend.signIn(app, userId);
        // The launcher intent is opened and the splash is played out to its next intent, which is
        // then opened. The cast fails if the splash led anywhere other than the home screen.
        home = (MainPageQualeTec) Launch.open(Launch.playOut(Launch.open(Launch.launcherIntent())));
    }

    /** launch(userId), and the medical disclaimer closed; the server's tiles are shown. */
    private void start(int userId) {
        launch(userId);
        understood(home);
    }

    /** Closes the medical disclaimer the home shows with "I UNDERSTAND"; waits until the home shows each of the server's tiles. */
    static void understood(MainPageQualeTec home) {
        // A one-element array lets the lambda record the dialog it finds, since a lambda can only
        // capture effectively final locals.
        Dialog[] shown = new Dialog[1];
        Wait.until(() -> {
            // The disclaimer is found by its OK button among all shown dialogs, not just the
            // latest, so a dialog shown after it cannot hide it from the search.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.b_ok_thanks) != null) shown[0] = d;
            return shown[0] != null;
        });
        Dialog disclaimer = shown[0];
        assertEquals("Medical Disclaimer", ((TextView) disclaimer.findViewById(R.id.tvHeading)).getText().toString());
        disclaimer.findViewById(R.id.b_ok_thanks).performClick();
        assertFalse(disclaimer.isShowing());
        // The expected tile names are read from backend state, so the wait follows whatever
        // services the backend holds.
        JSONArray tiles = Backend.state().optJSONObject("Hospital").optJSONArray("Service");
        for (int i = 0; i < tiles.length(); i++) {
            String tile = tiles.optJSONObject(i).optString("DisplayName");
            Wait.until(() -> Launch.shows(home, tile));
        }
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        home.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent drawer(int position) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.reclDrawerPanel);
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // so this only reaches entries that are currently bound.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.linearMain).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void tilesFromTheServerOpenTheirScreensAndShortcutsTheirs() {
        start(1);
        // The pager holds five pages for user 1.
        assertEquals(5, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("Consult Online", text(R.id.tvRowOneTextColumOne));
        assertEquals("Home Care", text(R.id.tvRowThreeTextColumThree));

        assertEquals(NewOnlineDoctor.class.getName(), target(click(R.id.crdvRowOneColummOne)));
        assertEquals(NewSearchScreen.class.getName(), target(click(R.id.crdvRowOneColummTwo)));
        assertEquals(NewMyReport.class.getName(), target(click(R.id.crdvRowOneColummThree)));
        assertEquals(HealthTips.class.getName(), target(click(R.id.crdvRowTwoColummOne)));
        assertEquals(NewMyEPrescriptionsScreen.class.getName(), target(click(R.id.crdvRowTwoColummTwo)));
        // This tile starts no screen and only shows a coming-soon toast.
        assertNull(click(R.id.crdvRowThreeColummOne));
        assertEquals("Order Lab Tests Comming Soon", ShadowToast.getTextOfLatestToast());

        assertEquals(WalletActivtiy.class.getName(), target(click(R.id.imgvWallet)));
        assertEquals(NewLatestTransactions.class.getName(), target(click(R.id.relTransaction)));
        Intent appointments = click(R.id.relMyAppointment);
        assertEquals(DocotrAppointmentScreen.class.getName(), target(appointments));
        // The shortcut passes "0" as the appointment id, the same extra MyAppointmentsTest uses to
        // open the list without a specific appointment.
        assertEquals("0", appointments.getStringExtra("AppointmentIdPassed"));
        // Sharing starts a chooser, and the send intent carrying the text is nested in its
        // EXTRA_INTENT.
        Intent share = click(R.id.relShareApp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("City Care Hospital App"));
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        start(1);
        assertEquals(NewUserProfileScreen.class.getName(), target(drawer(0)));
        assertEquals(NewFAQs.class.getName(), target(drawer(1)));
        assertEquals(Intent.ACTION_CHOOSER, drawer(2).getAction());
        assertEquals("market://details?id=com.qualetec", drawer(3).getDataString());
        // Drawer entry 4 starts nothing. It shows a dialog with e-mail and live-chat choices, and
        // each choice is checked in turn below.
        assertNull(drawer(4));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvEmail).performClick();
        assertEquals(NewFeedBack.class.getName(), target(shadowOf(app).getNextStartedActivity()));
        drawer(4);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLiveChat).performClick();
        // A denial (-1 is PERMISSION_DENIED) is fed back for the overlay permission. The chat
        // activity is still started.
        home.onRequestPermissionsResult(555, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, new int[]{-1});
        assertEquals(ZopimChatActivity.class.getName(), target(shadowOf(app).getNextStartedActivity()));
        assertEquals(NewPrivacypolicy.class.getName(), target(drawer(5)));
        assertEquals(NewAboutUs.class.getName(), target(click(R.id.reltiveAboutUs)));
    }

    @Test
    public void signOutClearsTheTokenAndLandsOnTheLoggedOutHome() {
        start(1);
        // Sign-out asks for confirmation first, so the drawer click starts nothing.
        assertNull(drawer(6));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();

        // Yes removes the stored token, finishes home and starts the logged-out home screen.
        assertNull(Preferences.getREAL_TOKEN(app));
        assertTrue(home.isFinishing());
        assertEquals(newHomeScreen.class.getName(), target(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void emergencyTileDialsTheHospitalsSosNumberAndFallsBackToTheLastOne() {
        // ACTION_CALL needs CALL_PHONE, so the permission is granted before anything is dialled.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        start(1);
        home.findViewById(R.id.crdvRowTwoColummThree).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof CallToHospitalDialog);
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("+911140001000", ((TextView) call.findViewById(R.id.tvHospitalNumber)).getText().toString());
        call.findViewById(R.id.tvCall).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+911140001000", dial.getDataString());

        // With the backend down, a new call dialog still shows the number fetched earlier. The
        // finally block brings the server back up even when an assertion fails.
        Backend.down();
        try {
            home.findViewById(R.id.crdvRowTwoColummThree).performClick();
            // A new dialog instance is awaited, since the earlier call dialog may still be
            // recorded as the latest one.
            Wait.until(() -> ShadowDialog.getLatestDialog() != call && ShadowDialog.getLatestDialog() instanceof CallToHospitalDialog);
            assertEquals("+911140001000", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvHospitalNumber)).getText().toString());
        } finally {
            Backend.up();
        }
    }

    @Test
    public void aUserWithoutAadhaarIsAskedAndOnlyAValidNumberIsSaved() {
        start(2);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AddAadhaarCard);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = (EditText) dialog.findViewById(R.id.evAddCardNumber);

        // An empty field and an eight-digit number each get their own toast. The dialog stays open
        // and nothing is saved.
        dialog.findViewById(R.id.tvDone).performClick();
        assertEquals("Please enter aadhaar number", ShadowToast.getTextOfLatestToast());
        number.setText("98765432");
        dialog.findViewById(R.id.tvDone).performClick();
        assertEquals("Please enter valid aadhaar card number", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(Backend.item("Users", 2).isNull("Aadhaar"));

        // A twelve-digit number is accepted: the dialog closes and the backend stores exactly that
        // string.
        number.setText("987654321012");
        dialog.findViewById(R.id.tvDone).performClick();
        Wait.until(() -> "Aadhaar number saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals("987654321012", Backend.item("Users", 2).optString("Aadhaar"));
    }

    @Test
    public void anOutdatedVersionMustUpdateBeforeAnythingLoads() {
        // The installed versionCode is lowered to 29 before launch, and the home's version check
        // against the backend's Version entry then treats the app as outdated.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 29;
        launch(1);
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Backend.state().optJSONObject("Version").optString("UpdateMessage"), shadowOf(update).getMessage().toString());

        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the button's work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.qualetec", shadowOf(app).getNextStartedActivity().getDataString());
        // The tile label stays empty because nothing loads while the update prompt is pending.
        assertEquals("", text(R.id.tvRowOneTextColumOneIdName));
    }
}
