/*
 * Tests the appointments list screen, its filter and go-to-date screens, the detail dialog and
 * cancelling. Filter and date choices pass between screens through static CommenUtil fields, so
 * setUp clears those fields and ServiceConstants.DOCTOR_ID before every test. open() builds the
 * screen and waits for its GetAppointment task to finish. rows() lays the list out at a fixed size
 * and flattens date headers and appointment rows into strings in screen order. The other screens
 * are started from recorded intents, and back() pauses and resumes the list so it reloads with
 * whatever they left in the shared fields.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Wait;
import com.sytetix.lib.utility.CommenUtil;
import com.telnorio.calendarview.widget.DayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** My appointments (DocotrAppointmentScreen): the dated list, its filter and go-to-date, a row's details and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class MyAppointmentsTest {

    private ActivityController<DocotrAppointmentScreen> controller;
    private DocotrAppointmentScreen screen;

    @Before
    public void setUp() {
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), 1);
        // These static flags survive between tests, and any left set would change what the list
        // asks the server for.
        CommenUtil.filterApply = false;
        CommenUtil.IsDateSelected = false;
        CommenUtil.defaultflag = false;
        CommenUtil.cbvOnlineConsultation = CommenUtil.cbvConfirmed = CommenUtil.cbvUnConfirmed = false;
        CommenUtil.cbvCancelled = CommenUtil.cbvCompleted = CommenUtil.cbvExpired = false;
        // A new map drops any exclusions a previous test's filter added.
        CommenUtil.excludeIds = new HashMap<String, String>();
        com.service.ServiceConstants.DOCTOR_ID = null;
    }

    /** Opens the screen as MainPageQualeTec's shortcut does and waits for the first load. */
    private void open() {
        open(new Intent(RuntimeEnvironment.getApplication(), DocotrAppointmentScreen.class)
                .putExtra("AppointmentIdPassed", "0").putExtra("Notification", false));
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(DocotrAppointmentScreen.class, intent).setup();
        screen = controller.get();
        waitLoaded();
    }

    private void waitLoaded() {
        // The screen creates GetAppointment itself, so the field is null until then. Loading
        // counts as done once that AsyncTask reaches FINISHED.
        Wait.until(() -> screen.GetAppointment != null && screen.GetAppointment.getStatus() == android.os.AsyncTask.Status.FINISHED);
    }

    /** The texts of the list's rows and headers, top to bottom. */
    private List<String> rows() {
        RecyclerView list = screen.findViewById(R.id.relvdoctorAppoinment);
        // An exact 480 by 4000 measure and layout attaches every row before the children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView date = child.findViewById(R.id.tvAppointmetnDate);
            // A child with a date view is a header and gives its date. A child with a patient view
            // gives "patient time status", such as "<patient> 10:00 AM Doctor to confirm". Any
            // other child is skipped.
            if (date != null) out.add(date.getText().toString());
            else if (child.findViewById(R.id.tvPatienName) != null)
                out.add(((TextView) child.findViewById(R.id.tvPatienName)).getText() + " " + ((TextView) child.findViewById(R.id.tvStarttimeOfAppointment)).getText()
                        + " " + ((TextView) child.findViewById(R.id.tvAppointmentConfiermation)).getText());
        }
        return out;
    }

    /** Follows a startActivity of the list screen into the started screen. */
    private <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call follows a different
        // start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Back on the list after the filter or date screen finished. */
    private void back() {
        // The list reloads when paused and resumed, reading the flags the other screen has just
        // set.
        controller.pause().resume();
        waitLoaded();
    }

    private void clickText(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            // contentEquals compares the CharSequence, so spanned text matches too. The search
            // goes depth-first through nested groups.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
            if (v instanceof ViewGroup) clickText((ViewGroup) v, text);
        }
    }

    @Test
    public void listsTheComingAppointmentsByDateAndTheFilterAndDateNarrowThem() throws Exception {
        open();
        // By default only in-clinic appointments from now on are asked for.
        assertEquals("[Tuesday,19 Jan, 2027, Arjun Kapoor 10:00 AM Doctor to confirm]", rows().toString());

        screen.findViewById(R.id.relFilter).performClick();
        FilterScreen filter = next(FilterScreen.class);
        // The filter's two location rows load asynchronously and are awaited before any box is
        // ticked.
        Wait.until(() -> ((RecyclerView) filter.findViewById(R.id.rlvLocation)).getAdapter().getItemCount() == 2);
        ((CheckBox) filter.findViewById(R.id.cbvOnlineConsultation)).setChecked(true);
        ((CheckBox) filter.findViewById(R.id.cbvConfirmed)).setChecked(true);
        ((CheckBox) filter.findViewById(R.id.cbvUnConfirmed)).setChecked(true);
        filter.findViewById(R.id.tvApply).performClick();
        assertTrue(filter.isFinishing());
        back();
        // With online, confirmed and unconfirmed ticked, four appointments show, each under its
        // own date header.
        assertEquals("[Monday,18 Jan, 2027, Meera Iyer 10:00 AM Confirmed, Tuesday,19 Jan, 2027, Arjun Kapoor 10:00 AM Doctor to confirm, "
                + "Saturday,23 Jan, 2027, Priya Nair 11:00 AM Doctor to confirm, Tuesday,26 Jan, 2027, Priya Nair 03:00 PM Patient to confirm]", rows().toString());

        screen.findViewById(R.id.relGoToDate).performClick();
        GoToDate date = next(GoToDate.class);
        // Picking 20 Jan finishes the date screen. After the reload, the 18 and 19 Jan
        // appointments are gone and those from 23 Jan on remain.
        clickDay(date, "2027-01-20");
        assertTrue(date.isFinishing());
        back();
        assertEquals("[Saturday,23 Jan, 2027, Priya Nair 11:00 AM Doctor to confirm, Tuesday,26 Jan, 2027, Priya Nair 03:00 PM Patient to confirm]",
                rows().toString());
    }

    @Test
    public void theAppointmentNotificationRefreshesTheTokenFirst() {
        String token = Preferences.getREAL_TOKEN(RuntimeEnvironment.getApplication());
        // As MyFirebaseMessagingService builds it for an "appointment" push.
        open(new Intent(RuntimeEnvironment.getApplication(), DocotrAppointmentScreen.class)
                .putExtra("AppointmentIdPassed", "503").putExtra("Notification", true));
        // Opening from a notification replaces the stored token before the list loads, so the
        // token read earlier no longer matches.
        assertTrue(!token.equals(Preferences.getREAL_TOKEN(RuntimeEnvironment.getApplication())));
        assertEquals("[Tuesday,19 Jan, 2027, Arjun Kapoor 10:00 AM Doctor to confirm]", rows().toString());
    }

    @Test
    public void aFilterThatExcludesEverythingShowsTheEmptyText() {
        open();
        // The default list is one date header plus one appointment row.
        assertEquals(2, rows().size());
        screen.findViewById(R.id.relFilter).performClick();
        FilterScreen filter = next(FilterScreen.class);
        // The wait uses childCount instead of itemCount because clickText needs the location views
        // attached, not just adapter items.
        Wait.until(() -> ((RecyclerView) filter.findViewById(R.id.rlvLocation)).getChildCount() == 2);
        // Clicking this location and applying leaves no appointment that passes the filter.
        clickText((ViewGroup) filter.findViewById(R.id.rlvLocation), "City Care Diagnostics");
        filter.findViewById(R.id.tvApply).performClick();
        back();
        TextView empty = screen.findViewById(R.id.tvNoAppointment);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("You have no upcoming appointments", empty.getText().toString());
        // When nothing matches, the list is hidden and the empty text is shown in its place.
        assertEquals(View.GONE, screen.findViewById(R.id.relvdoctorAppoinment).getVisibility());
    }

    @Test
    public void cancellingAsksForAReasonAndSendsIt() throws Exception {
        // This appointment is only listed when online consultations are included, as the first
        // test's filtered list shows.
        CommenUtil.cbvOnlineConsultation = true; // as the filter screen leaves it with online consultations ticked
        open();
        Dialog details = openRow("Priya Nair 11:00 AM Doctor to confirm");
        details.findViewById(R.id.tvCancelAppointment).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // OK with no reason chosen only shows a toast and leaves the reasons dialog open.
        reasons.findViewById(R.id.tvOk).performClick();
        assertEquals("Please Select the Reason", ShadowToast.getTextOfLatestToast());
        assertTrue(reasons.isShowing());

        clickText((ViewGroup) reasons.findViewById(R.id.rdgDuration), "Booked by mistake");
        reasons.findViewById(R.id.tvOk).performClick();
        // The row updates in place on screen, and backend appointment 502 holds the new status
        // together with the chosen reason.
        Wait.until(() -> rows().contains("Priya Nair 11:00 AM Cancelled by patient"));
        assertEquals("Cancelled", Backend.item("Appointments", 502).getString("Status"));
        assertEquals("Booked by mistake", Backend.item("Appointments", 502).getString("CancelMessage"));
    }

    @Test
    public void detailsShowTheAttachedReportImage() {
        open();
        Dialog details = openRow("Arjun Kapoor 10:00 AM Doctor to confirm");
        assertEquals("In-person Consultation", ((TextView) details.findViewById(R.id.tvConsultationType)).getText().toString());
        TextView report = details.findViewById(R.id.tvReportOne);
        assertEquals("Chest X-ray.png", report.getText().toString());
        report.performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.expanded_image) != null);
        android.widget.ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.expanded_image);
        // A bitmap width above zero shows that the attachment image was decoded and set on the
        // view.
        assertTrue(((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
    }

    /** Taps the row with that text and waits for its detail dialog. */
    private Dialog openRow(String row) {
        RecyclerView list = screen.findViewById(R.id.relvdoctorAppoinment);
        int index = rows().indexOf(row);
        // The assertion message prints every row, so a missing row can be diagnosed from the
        // failure alone.
        assertTrue(rows().toString(), index >= 0);
        list.getChildAt(index).findViewById(R.id.linerMain).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvCancelAppointment) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Pages the calendar forward to the day's month and clicks the day. */
    private void clickDay(Activity calendar, String day) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // At most 24 months are paged through before the search gives up with an AssertionError.
        for (int month = 0; month < 24; month++) {
            ArrayList<View> all = new ArrayList<View>();
            // The search text is the day-of-month part, for example "20" from "2027-01-20". That
            // can match days in other months, so each match is checked against the full formatted
            // date.
            calendar.findViewById(R.id.calendar_view).findViewsWithText(all, day.substring(8), View.FIND_VIEWS_WITH_TEXT);
            for (View v : all)
                if (v instanceof DayView && f.format(((DayView) v).getDate()).equals(day) && v.isClickable()) {
                    v.performClick();
                    return;
                }
            calendar.findViewById(R.id.calendar_view_next_button).performClick();
        }
        throw new AssertionError("no day " + day);
    }
}
