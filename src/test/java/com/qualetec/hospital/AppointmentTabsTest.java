/*
 * Drives the appointment tabs and the details screen under Robolectric against the replacement
 * backend. Each test resets and signs in, opens NewMyAppointments on a tab chosen through static
 * fields, taps a card by its visible text, and follows the started intent into
 * newAppointmentDetailsScreen. An action on the details screen finishes it and starts a fresh one,
 * which relaunched picks up. Results are checked both on screen and in the backend's stored
 * appointment records, with Wait.until awaiting each asynchronous load before asserting.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Launch;
import com.qualetec.testsupport.Wait;
import com.quarevex.newRequested;
import com.service.ServiceConstants;
import com.sytetix.lib.utility.CommenUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/** NewMyAppointments' tabs and newAppointmentDetailsScreen: details, approve, cancel, reschedule. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTabsTest {

    @Before
    public void setUp() {
        // Resetting before every test keeps records changed by one test (approved, cancelled,
        // rescheduled) out of the next. User 1 is then signed in on a clean backend.
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), 1);
    }

    /** The tabs as NewAppointmentScreen opens them after a booking with that doctor, on the given tab. */
    private NewMyAppointments tabs(String doctorId, String tab) {
        // The screen reads its doctor and starting tab from static fields, so both must be set
        // before the activity is built.
        ServiceConstants.DOCTOR_ID = doctorId;
        CommenUtil.StrAppointmentStatus = tab;
        // setup runs create, start and resume, so the tab's first load has already started when
        // this returns.
        return Robolectric.buildActivity(NewMyAppointments.class, new Intent(RuntimeEnvironment.getApplication(), NewMyAppointments.class)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the card holding that text and follows it into the details screen. */
    private newAppointmentDetailsScreen openCard(final Activity tabs, final String row) {
        // The list fills asynchronously, so this waits for the row text first; clicking earlier
        // would find nothing.
        Wait.until(() -> Launch.shows(tabs, row));
        Launch.click(tabs, row);
        return details();
    }

    /** Follows the last startActivity into the details screen and waits for its details. */
    private newAppointmentDetailsScreen details() {
        // getNextStartedActivity consumes the recorded intent, so each started screen can be
        // followed only once. The class check fails at once if the tap opened another screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(newAppointmentDetailsScreen.class.getName(), intent.getComponent().getClassName());
        final newAppointmentDetailsScreen d = Robolectric.buildActivity(newAppointmentDetailsScreen.class, intent).setup().get();
        // A non-empty appointment id field shows that the details have loaded.
        Wait.until(() -> text(d, R.id.tv_Appointment_id_AppointmentDetail).length() > 0);
        return d;
    }

    /** The details screen reopened by itself after an action. */
    private newAppointmentDetailsScreen relaunched(newAppointmentDetailsScreen d) {
        // Waiting for the old screen to finish first ensures the next recorded intent is the one
        // that reopens it.
        Wait.until(d::isFinishing);
        return details();
    }

    @Test
    public void theRequestedTabListsTheDoctorsRequestsAndARowOpensItsDetails() {
        NewMyAppointments tabs = tabs("6", "Requested");
        newAppointmentDetailsScreen d = openCard(tabs, "Priya Nair (#502)");
        // Opening a card finishes the tabs screen.
        assertTrue(tabs.isFinishing());
        assertEquals("Priya Nair", text(d, R.id.tvDoctorName_AppointmentDetail));
        assertEquals("via Phone", text(d, R.id.tv_ToolUsed_AppointmentDetail));
        assertEquals("502", text(d, R.id.tv_Appointment_id_AppointmentDetail));
        assertEquals("Doctor will confirm time", text(d, R.id.txtdoctor_you_cnfrm_status));
        assertEquals("11:00 AM Sat, Jan 23, 2027", text(d, R.id.tv_appointment_status_or_timings_AppointmentDetail));
        // A request still waiting on the doctor has no slot confirm button. It also offers to
        // suggest another time rather than to reschedule.
        assertEquals(View.GONE, d.findViewById(R.id.tv_slot_one_confirm).getVisibility());
        assertEquals("Suggest alternate time", text(d, R.id.tv_Reschedule));
    }

    @Test
    public void aTabWithNoAppointmentsSaysSo() {
        // Dr Priya Nair (6) has only requested appointments: the server answers the Cancelled tab with an empty Data array.
        NewMyAppointments tabs = tabs("6", "Cancelled");
        Wait.until(() -> Launch.shows(tabs, "No cancelled appointments"));
    }

    /** The user leaves the tabs (home key) while the tab's first page loads, then comes back to them. */
    @Test
    public void leavingWhileATabLoadsAndComingBackShowsItsAppointments() {
        ServiceConstants.DOCTOR_ID = "6";
        CommenUtil.StrAppointmentStatus = "Requested";
        ActivityController<NewMyAppointments> controller = Robolectric.buildActivity(NewMyAppointments.class, new Intent(RuntimeEnvironment.getApplication(), NewMyAppointments.class)).setup();
        // Pausing and stopping right after setup matches pressing home while the first page loads.
        // The restart sequence below must still end with the row shown.
        controller.pause().stop();
        controller.restart().start().resume();
        final NewMyAppointments tabs = controller.get();
        Wait.until(() -> Launch.shows(tabs, "Priya Nair (#502)"));
    }

    @Test
    public void aSecondPageThatFailsIsAskedForOnce() {
        // The latch holds background tasks, so the first page is still in flight while the test
        // inspects the fragment. The finally block releases the latch and brings the backend up
        // again, so a failing assertion cannot leave later tests blocked or offline.
        CountDownLatch gate = new CountDownLatch(1);
        try {
            Wait.holdTasks(gate);
            NewMyAppointments tabs = tabs("6", "Requested");
            // requestData, read by reflection, is the fragment's current page task. It becomes
            // non-null once the first request starts, and the tab may not be attached yet, hence
            // both checks.
            Wait.until(() -> requestedTab(tabs) != null && ReflectionHelpers.getField(requestedTab(tabs), "requestData") != null);
            final Fragment requested = requestedTab(tabs);
            final Object firstPage = ReflectionHelpers.getField(requested, "requestData");
            // the server stops answering once the first page is out
            AsyncTask.SERIAL_EXECUTOR.execute(Backend::down);
            gate.countDown();
            final RecyclerView list = ReflectionHelpers.getField(requested, "rlvConfirmedAppointment");
            // Each layout pass gives the list a chance to ask for more. The wait ends once a
            // different task holds requestData and has finished, which means the failing second
            // page is done.
            Wait.until(() -> {
                Launch.layOut(list);
                return ReflectionHelpers.getField(requested, "requestData") != firstPage
                        && ((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(requested, "requestData")).getStatus() == AsyncTask.Status.FINISHED;
            });
            final Object secondPage = ReflectionHelpers.getField(requested, "requestData");
            // Ten more 100 ms idles, each with a layout, give the list room to ask again. The same
            // task must still be in requestData afterwards, showing the failed page was not
            // requested again.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Launch.layOut(list);
            }
            assertSame(secondPage, ReflectionHelpers.getField(requested, "requestData"));
        } finally {
            gate.countDown();
            Backend.up();
        }
    }

    private static Fragment requestedTab(NewMyAppointments tabs) {
        // Returns null until the tab's fragment is attached, which the wait above allows for.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) if (f instanceof newRequested) return f;
        return null;
    }

    @Test
    public void approvingTheTimeTheDoctorSuggestedConfirmsIt() throws Exception {
        newAppointmentDetailsScreen d = openCard(tabs("6", "Requested"), "Priya Nair (#500)");
        // This request carries a time suggested by the doctor, so the screen asks the patient to
        // confirm it.
        assertEquals("Please confirm time", text(d, R.id.txtdoctor_you_cnfrm_status));
        d.findViewById(R.id.tv_slot_one_confirm).performClick();
        newAppointmentDetailsScreen again = relaunched(d);
        // An approved appointment is stored as "Fixed" in the backend record but reads "Confirmed"
        // on screen.
        assertEquals("Fixed", Backend.item("Appointments", 500).getString("Status"));
        assertEquals("Confirmed", text(again, R.id.txtCncl_or_Cnfrm));
        assertEquals("Reschedule", text(again, R.id.tv_Reschedule));
        assertEquals(View.GONE, again.findViewById(R.id.ll_pending_status_appointment).getVisibility());
    }

    @Test
    public void cancellingNeedsAReasonAndSendsIt() throws Exception {
        newAppointmentDetailsScreen d = openCard(tabs("6", "Requested"), "Priya Nair (#502)");
        d.findViewById(R.id.tv_cancel_appointment).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // Pressing OK with no reason chosen only shows a toast, and the stored status stays
        // "Requested".
        reasons.findViewById(R.id.tvOk).performClick();
        assertEquals("Please Select the Reason", ShadowToast.getTextOfLatestToast());
        assertEquals("Requested", Backend.item("Appointments", 502).getString("Status"));

        ArrayList<View> reason = new ArrayList<View>();
        // Finds the radio choice by its label inside the reason group.
        reasons.findViewById(R.id.rdgDuration).findViewsWithText(reason, "Consulted another doctor", View.FIND_VIEWS_WITH_TEXT);
        reason.get(0).performClick();
        reasons.findViewById(R.id.tvOk).performClick();
        newAppointmentDetailsScreen again = relaunched(d);
        assertEquals(View.GONE, again.findViewById(R.id.ll_cancel_AppointmentDetails).getVisibility());
        // The chosen reason shows in the symptoms field and is stored as CancelMessage on the
        // record.
        assertEquals("Cancelled by patient: Consulted another doctor", text(again, R.id.txtCncl_or_Cnfrm) + ": " + text(again, R.id.tv_symptoms));
        JSONObject a = Backend.item("Appointments", 502);
        assertEquals("Cancelled: Consulted another doctor", a.getString("Status") + ": " + a.getString("CancelMessage"));
    }

    @Test
    public void reschedulingAConfirmedAppointmentMovesItBackToRequested() throws Exception {
        newAppointmentDetailsScreen d = openCard(tabs("1", "Confirmed"), "Meera Iyer (#501)");
        d.findViewById(R.id.tv_Reschedule).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewAppointmentScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals("501", intent.getStringExtra("RescheduleId"));
        // The default of true makes this fail both when the extra is missing and when it is true,
        // so a reschedule is not treated as a suggested-time flow.
        assertFalse(intent.getBooleanExtra("SuggestNewTiming", true));
        final NewAppointmentScreen book = Robolectric.buildActivity(NewAppointmentScreen.class, intent).setup().get();
        assertEquals("Mon, Jan 18 2027 10:00 AM", text(book, R.id.timeshow));
        assertEquals("Reschedule Appointment", book.getSupportActionBar().getTitle().toString());

        // As NewStyleTimeSlotOnline leaves a picked slot: Wednesday 20 January, 09:30.
        CommenUtil.NewTimeSlected = "2027-01-20T09:30:00";
        CommenUtil.NormalFormatNewTimeSlected = "Wed, Jan 20 2027 09:30 AM";
        // Requesting must store NewTimeSlected exactly as the record's Time and put the status
        // back to "Requested".
        book.findViewById(R.id.tvRequest_Appointment).performClick();
        Wait.until(book::isFinishing);
        JSONObject a = Backend.item("Appointments", 501);
        assertEquals("2027-01-20T09:30:00", a.getString("Time"));
        assertEquals("Requested", a.getString("Status"));

        // After booking, the screen starts the appointments list. Following that list shows the
        // moved appointment at its new time, waiting again for the doctor.
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewMyAppointments.class.getName(), list.getComponent().getClassName());
        newAppointmentDetailsScreen moved = openCard(Robolectric.buildActivity(NewMyAppointments.class, list).setup().get(), "Meera Iyer (#501)");
        assertEquals("09:30 AM Wed, Jan 20, 2027", text(moved, R.id.tv_appointment_status_or_timings_AppointmentDetail));
        assertEquals("Doctor will confirm time", text(moved, R.id.txtdoctor_you_cnfrm_status));
    }
}
