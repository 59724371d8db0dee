/*
 * Drives the offline hospital-booking flow end to end through Robolectric. The search screen
 * filters doctors, the doctor list opens the booking form, and the calendar and time-slot screens
 * feed a date and time back into that form. Each screen is built by hand from the intent the
 * previous screen started, as returned by Launch.started, so the helpers must run in the order the
 * app would open the screens. Before every test the backend is reset and user 1 is signed in.
 * Assertions read the backend's stored Appointments and Reports to check what a submitted booking
 * held, and they find text with withText from BookOnlineAppointmentTest.
 */
package com.qualetec.hospital;

import static com.qualetec.hospital.BookOnlineAppointmentTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Launch;
import com.qualetec.testsupport.Wait;
import com.service.ServiceProcessor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Find hospital doctors from the offline-appointment tile and book a hospital appointment. */
@RunWith(RobolectricTestRunner.class)
public class BookHospitalAppointmentTest {

    /**
     * Robolectric's application, used as the context for screens, granted permissions, cache files
     * and direct server calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Fresh backend data for each test, so slots booked or filled in one test do not change
        // the availability or appointment counts that another test reads.
        Backend.reset();
        Backend.signIn(app, 1);
    }

    @Test
    public void searchNarrowedBySpecialityAndCityListsOnlyThoseDoctors() {
        NewSearchScreen search = openSearch();
        search.findViewById(R.id.crdvSpeciality).performClick();
        pick("Cardiology");
        search.findViewById(R.id.crdvLocation).performClick();
        pick("Mumbai");
        // Searching starts NewOfflineDoctor, and openList builds that screen from the intent.
        search.findViewById(R.id.crdvSearch).performClick();

        View list = openList().getWindow().getDecorView();
        // Rows load asynchronously, so the test waits for the expected doctor before it checks
        // what is absent. An absence check alone would pass on a list that is still empty.
        Wait.until(() -> withText(list, "Arjun Kapoor") != null);
        assertNotNull(withText(list, "Mumbai"));
        assertNull(withText(list, "New Delhi"));
        assertNull(withText(list, "Sara Thomas"));
        assertNull(withText(list, "Meera Iyer"));
    }

    @Test
    public void theLastPageOfTheListLeavesNoLoadingRow() {
        NewSearchScreen search = openSearch();
        search.findViewById(R.id.crdvSpeciality).performClick();
        pick("Cardiology");
        search.findViewById(R.id.crdvSearch).performClick();

        NewOfflineDoctor list = openList();
        Wait.until(() -> Launch.row(list, R.id.reclDoctorList, R.id.tvDoctorName, "Arjun Kapoor") != null);
        // Lets delayed main-looper work run for a second before the rows are counted, so a loading
        // row that the list drops after its last page has time to go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.reclDoctorList);
        // Every laid-out child must be a doctor row. A child without tvDoctorName is the loading
        // row the message names.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertNotNull("no loading row stays below the last page", rows.getChildAt(i).findViewById(R.id.tvDoctorName));
        }
    }

    @Test
    public void bookingWithDateTimeAndAnImageIsHeldWithTheAppointment() throws Exception {
        ActivityController<NewOfflineAppointMentBook> booking = openBooking("Arjun Kapoor", "Main Campus");
        NewOfflineAppointMentBook screen = booking.get();
        // OK dismisses the referral dialog that opens over the form. Cancel would finish the
        // screen, as the terms test checks.
        acceptTerms(true);
        ((EditText) screen.findViewById(R.id.evSymptoms)).setText("Chest pain on climbing stairs");
        ((EditText) screen.findViewById(R.id.etReferringDoctor)).setText("Dr. Sen");
        // The referring department is chosen from a dialog list, through pick.
        screen.findViewById(R.id.ll_ReferringDepartment).performClick();
        pick("Cardiology");

        // The add-report flow needs camera and storage permissions. Granting them first keeps
        // permission prompts out of the flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.crdvAddReport).performClick();
        // The report dialog's other-report row opens a chooser dialog, which becomes the newest
        // shown dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.relOtherReport).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the chooser's second entry. It starts an activity for result, whose intent
        // the next line takes.
        chooser.getListView().performItemClick(null, 1, 1);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Answers the picker with the URI of a generated PNG, as if the user had picked it. The
        // screen then shows the file's name.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("ecg-strip.png"))));
        assertTrue(withText(screen.findViewById(R.id.tvFirstFileNAme), "ecg-strip.png") != null);

        // The returned value is the day-of-month label of the chosen calendar cell. It is checked
        // below against the stored time.
        String day = pickFirstFreeDayAndTime(booking);
        screen.findViewById(R.id.tvRequest_Appointment).performClick();

        // Submitting starts the thanks page, which is built from that intent and must show the
        // doctor.
        Intent thanks = Launch.started(Thankspage_Appointment.class);
        View page = Robolectric.buildActivity(Thankspage_Appointment.class, thanks).setup().get().getWindow().getDecorView();
        assertNotNull(withText(page, "Arjun Kapoor"));
        JSONArray all = Backend.state().getJSONArray("Appointments");
        // The last entry in Appointments is taken as the booking just made.
        JSONObject booked = all.getJSONObject(all.length() - 1);
        assertEquals("Offline", booked.getString("Type"));
        assertEquals(2, booked.getInt("ExpertId"));
        assertEquals(61, booked.getInt("HospitalBranchId"));
        // The time handed to the thanks page must equal the time the server stored.
        assertEquals(thanks.getStringExtra("AppointmentTime"), booked.getString("Time"));
        // Characters 8 and 9 of the stored time are its day of month. Both sides are parsed as
        // numbers, so a calendar label of 5 matches 05.
        assertEquals(Integer.parseInt(day), Integer.parseInt(booked.getString("Time").substring(8, 10)));
        // The referring doctor typed in the form is sent inside ExternalHospitalData.
        assertTrue(booked.getJSONArray("ExternalHospitalData").toString().contains("Dr. Sen"));
        // The appointment's first report id leads to the Reports entry of the uploaded file, whose
        // name must end with the picked file's name.
        JSONObject report = Backend.item("Reports", booked.getJSONArray("ReportIds").getInt(0));
        assertTrue(report.getString("Name").endsWith("ecg-strip.png"));
    }

    @Test
    public void bookingWithoutAReferringDoctorConfirmsTheHospital() {
        ActivityController<NewOfflineAppointMentBook> booking = openBooking("Priya Nair", null);
        acceptTerms(true);
        ((EditText) booking.get().findViewById(R.id.evSymptoms)).setText("Nausea in the mornings");
        pickFirstFreeDayAndTime(booking);
        booking.get().findViewById(R.id.tvRequest_Appointment).performClick();

        Thankspage_Appointment thanks = Robolectric.buildActivity(Thankspage_Appointment.class, Launch.started(Thankspage_Appointment.class)).setup().get();
        // With no referring doctor, the thanks page shows the hospital, branch and city together
        // on one line.
        assertNotNull(withText(thanks.getWindow().getDecorView(), "City Care Hospital, Central Clinic, New Delhi"));
    }

    @Test
    public void termsRefusedLeaveTheFormNoDateKeepsItClosedAndAFullDayCannotBePicked() throws Exception {
        // The count is taken first, because neither the refused screen nor the empty request may
        // add an appointment.
        int before = Backend.state().getJSONArray("Appointments").length();
        NewOfflineAppointMentBook refused = openBooking("Arjun Kapoor", "Main Campus").get();
        acceptTerms(false);
        // Cancel on the referral dialog finishes the booking screen.
        assertTrue(refused.isFinishing());

        ActivityController<NewOfflineAppointMentBook> booking = openBooking("Arjun Kapoor", "Main Campus");
        acceptTerms(true);
        View request = booking.get().findViewById(R.id.tvRequest_Appointment);
        // With no date picked, the request button is disabled, and clicking it anyway stores
        // nothing.
        assertFalse(request.isEnabled());
        request.performClick();
        assertEquals(before, Backend.state().getJSONArray("Appointments").length());

        // Another patient takes every slot of the first free day; the calendar then no longer offers it.
        booking.get().findViewById(R.id.crdvTimigOne).performClick();
        // The calendar's start intent is taken but not used, because openCalendar builds the
        // screen without an intent.
        Launch.started(CaladerPagerView.class);
        // The first enabled cell on the first month page is the first bookable day.
        View firstFree = enabledDays(openCalendar()).get(0);
        String day = ((android.widget.TextView) firstFree.findViewById(R.id.calendar_date_id)).getText().toString();
        // Books every free slot of that day for doctor 2 at branch 61 straight through the server,
        // using user 2's token.
        fillDay(2, 61, day);
        // A fresh booking screen and calendar are opened so that availability is loaded again
        // after the day is full.
        booking = openBooking("Arjun Kapoor", "Main Campus");
        acceptTerms(true);
        booking.get().findViewById(R.id.crdvTimigOne).performClick();
        Launch.started(CaladerPagerView.class);
        // No enabled day cell may still show the filled day's label.
        for (View cell : enabledDays(openCalendar())) assertNull(withText(cell, day));
    }

    @Test
    public void theCalendarsNextMonthButtonTurnsToTheNextMonth() {
        ActivityController<NewOfflineAppointMentBook> booking = openBooking("Arjun Kapoor", "Main Campus");
        acceptTerms(true);
        booking.get().findViewById(R.id.crdvTimigOne).performClick();
        Launch.started(CaladerPagerView.class);
        ViewPager pager = (ViewPager) openCalendar().findViewById(R.id.pager);
        // the thirty days offered span two months, save early in a 31-day month
        int lastPage = pager.getAdapter().getCount() - 1;
        // The next-month control on the first page should move the pager on by one page.
        firstPage(pager).findViewById(R.id.next_month).performClick();
        // With two month pages, lastPage is 1 and the pager must stand on page 1. With one page,
        // lastPage is 0 and the pager must stay on 0.
        assertEquals(Math.min(1, lastPage), pager.getCurrentItem());
    }

    // ----- helpers

    private NewSearchScreen openSearch() {
        final NewSearchScreen search = Robolectric.buildActivity(NewSearchScreen.class, new Intent(app, NewSearchScreen.class)).setup().get();
        // The filter data has come: the server's placeholder for the text field.
        Wait.until(() -> "Search doctors at the hospital".equals(String.valueOf(((EditText) search.findViewById(R.id.etDoc)).getHint())));
        return search;
    }

    private NewOfflineDoctor openList() {
        // Built from the intent the search screen started, so a search click must come first.
        return Robolectric.buildActivity(NewOfflineDoctor.class, Launch.started(NewOfflineDoctor.class)).setup().get();
    }

    /** Search by the doctor's name; the doctor's book action, the branch picked (null: the doctor sees patients at one). */
    private ActivityController<NewOfflineAppointMentBook> openBooking(String doctor, String branch) {
        NewSearchScreen search = openSearch();
        ((EditText) search.findViewById(R.id.etDoc)).setText(doctor);
        search.findViewById(R.id.crdvSearch).performClick();
        NewOfflineDoctor list = openList();
        Wait.until(() -> Launch.row(list, R.id.reclDoctorList, R.id.tvDoctorName, doctor) != null);
        // The row's appointment action starts the booking screen. For a doctor with several
        // branches, it first shows a branch list that pick answers.
        Launch.row(list, R.id.reclDoctorList, R.id.tvDoctorName, doctor).findViewById(R.id.tvAppointment).performClick();
        if (branch != null) pick(branch);
        // Returned as a controller so that callers can pause and resume the screen after the time
        // screen closes.
        return Robolectric.buildActivity(NewOfflineAppointMentBook.class, Launch.started(NewOfflineAppointMentBook.class)).setup();
    }

    /** The referral-message dialog NewOfflineAppointMentBook shows first: OK, or Cancel. */
    private static void acceptTerms(boolean ok) {
        // Earlier dialogs stay in the shown list, so only a dialog that is still showing and has a
        // tvYes button is treated as the referral dialog.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.tvYes) != null) d.findViewById(ok ? R.id.tvYes : R.id.tvNo).performClick();
        // Runs the main looper so that work posted by the click, such as finishing the screen,
        // happens before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row with that text in the latest dialog list. */
    private static void pick(final String text) {
        // Waits for the text to appear in the newest dialog, because list rows may arrive from the
        // server after the dialog opens.
        Wait.until(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        View row = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
    }

    /** Calendar: the first bookable day; then NewStyleTimeSlot: its first free slot. Returns the day of month. */
    private String pickFirstFreeDayAndTime(ActivityController<NewOfflineAppointMentBook> booking) {
        // The timing card starts the calendar screen.
        booking.get().findViewById(R.id.crdvTimigOne).performClick();
        Launch.started(CaladerPagerView.class);
        View cell = enabledDays(openCalendar()).get(0);
        String day = ((android.widget.TextView) cell.findViewById(R.id.calendar_date_id)).getText().toString();
        // Clicking a bookable day starts NewStyleTimeSlot, which is built next from that intent.
        cell.performClick();
        final NewStyleTimeSlot times = Robolectric.buildActivity(NewStyleTimeSlot.class, Launch.started(NewStyleTimeSlot.class)).setup().get();
        // The pager's adapter is set once slot data has loaded. The looper is then idled so the
        // slot cells are bound.
        Wait.until(() -> ((ViewPager) times.findViewById(R.id.pager)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first enabled relTime cell found among the visible views of all laid-out
        // pages, then stops.
        for (View slot : views(times.getWindow().getDecorView(), R.id.relTime, new ArrayList<View>()))
            if (slot.isEnabled()) {
                slot.performClick();
                break;
            }
        // Picking a slot finishes the time screen.
        assertTrue(times.isFinishing());
        // Pauses and resumes the booking screen, as happens when the time screen closes over it,
        // so that its onResume runs again with the chosen day and time.
        booking.pause().resume();
        return day;
    }

    private CaladerPagerView openCalendar() {
        CaladerPagerView calendar = Robolectric.buildActivity(CaladerPagerView.class).setup().get();
        // Idles the main looper so the day cells are bound before callers read them.
        shadowOf(Looper.getMainLooper()).idle();
        return calendar;
    }

    /** The enabled day cells of the calendar's first month page. */
    private static List<View> enabledDays(CaladerPagerView calendar) {
        List<View> out = new ArrayList<View>();
        // Only cells that the calendar left enabled count as bookable.
        for (View v : views(firstPage((ViewPager) calendar.findViewById(R.id.pager)), R.id.relCalanderDate, new ArrayList<View>())) if (v.isEnabled()) out.add(v);
        return out;
    }

    private static View firstPage(ViewPager pager) {
        View page = pager.getChildAt(0);
        // Children are not necessarily kept in page order, so the child laid out at left 0 is
        // taken as the first page. Child 0 is the fallback.
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).getLeft() == 0) page = pager.getChildAt(i);
        return page;
    }

    private static List<View> views(View v, int id, List<View> out) {
        // Skips the whole subtree of an invisible view. A view that has the id is collected
        // without searching inside it.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v.getId() == id) out.add(v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, out);
        return out;
    }

    /** Books, as user 2, every free slot on that day of the first bookable month. */
    private void fillDay(int userId, int branch, String day) throws Exception {
        // Uses the token of the given user, so the slots are taken by a patient other than the
        // signed-in one.
        String token = Backend.userToken(userId);
        String pre = ServiceProcessor.getServiceWithHeaderToken(app,
                "https://clinic.example/api/UserAppointmentV3/PreAppointment?expertId=2", token);
        // Availability is a list of days. Each day has periods, and each period has a list of time
        // slots.
        JSONArray days = new JSONObject(pre).getJSONObject("Data").getJSONArray("AvailableTime");
        for (int i = 0; i < days.length(); i++) {
            // Characters 8 and 9 of Date are the day of month. Any day other than the wanted one
            // is skipped.
            if (Integer.parseInt(days.getJSONObject(i).getString("Date").substring(8, 10)) != Integer.parseInt(day)) continue;
            JSONArray periods = days.getJSONObject(i).getJSONArray("AppointmentAvailablePeriod");
            for (int p = 0; p < periods.length(); p++) {
                JSONArray slots = periods.getJSONObject(p).getJSONArray("AvailableTimeList");
                for (int k = 0; k < slots.length(); k++) {
                    // Only slots whose Reason is Available are booked.
                    if (!slots.getJSONObject(k).getString("Reason").equals("Available")) continue;
                    ServiceProcessor.postLoginRegisterService(app, new JSONObject().put("ExpertId", 2).put("HospitalBranchId", branch)
                            .put("Time", slots.getJSONObject(k).getString("Time")), "https://ch.hospitalapp.example/api/UserOfflineAppointment/Add", token);
                    // The status is read from a static field in CommenUtil, which holds the
                    // response code of the last call.
                    assertEquals(200, com.sytetix.lib.utility.CommenUtil.responseCode);
                }
            }
        }
    }

    private File image(String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        // A 40 by 30 bitmap filled with one colour is written as a PNG into the cache directory.
        // PNG is lossless, so the quality of 100 has no effect.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }
}
