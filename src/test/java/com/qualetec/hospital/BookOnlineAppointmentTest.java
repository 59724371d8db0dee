/*
 * Drives online booking through Robolectric. A card in the online doctor list opens
 * NewAppointmentScreen, and NewStyleTimeSlotOnline offers a pager of day pages whose slot cells
 * feed a time back into that screen. Screens are built from the intents that earlier screens
 * started. After the time screen finishes, the booking screen is paused and resumed so it shows
 * the picked slot. Assertions read the backend's stored Appointments and a slot screen reopened
 * after booking. withText, a depth-first search for visible text, is also used by the hospital
 * booking test.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Launch;
import com.qualetec.testsupport.Wait;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Book an online appointment from a doctor's card in the online doctor list. */
@RunWith(RobolectricTestRunner.class)
public class BookOnlineAppointmentTest {

    /**
     * Robolectric's application, used as the context for the screens started here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts from reset backend data, signed in as user 1, which the stored UserId
        // is checked against.
        Backend.reset();
        Backend.signIn(app, 1);
    }

    @Test
    public void symptomAndSlotPickedOnTheCardBookTheAppointmentAndTakeTheSlot() throws Exception {
        ActivityController<NewAppointmentScreen> booking = openBookingFromCard("Meera Iyer");
        NewAppointmentScreen screen = booking.get();

        screen.findViewById(R.id.tvAddSymptoms).performClick();
        // The symptom search dialog is the newest dialog after the add-symptoms tap.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.evSymptoms)).setText("pain");
        // Typing the text filters the symptom list from the server, so the test waits until a
        // matching term is shown.
        Wait.until(() -> withText(dialog.findViewById(R.id.rclvSymptonList), "Back pain") != null);
        // each tapped row is bound again with its box ticked
        for (String term : new String[]{"Chest pain", "Back pain"}) {
            ((View) withText(dialog.findViewById(R.id.rclvSymptonList), term).getParent()).performClick();
            // Idles before the next lookup, so the next term is found in the rebound list rather
            // than in a stale row.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Done carries the ticked terms onto the booking screen in tap order, as the Symptoms
        // checks below expect.
        dialog.findViewById(R.id.tvDone).performClick();
        ((EditText) screen.findViewById(R.id.evSymptoms)).setText("Headaches every morning");

        String slot = pickFirstFreeSlot(booking);
        // The time shown on the booking screen must end with the picked slot's text.
        assertTrue(((TextView) screen.findViewById(R.id.timeshow)).getText().toString().endsWith(slot));
        // The video choice is stored as the appointment's Tool.
        screen.findViewById(R.id.rbVideo).performClick();
        screen.findViewById(R.id.tvRequest_Appointment).performClick();

        Intent thanks = Launch.started(Thankspage_Appointment.class);
        Activity page = Robolectric.buildActivity(Thankspage_Appointment.class, thanks).setup().get();
        assertNotNull(withText(page.getWindow().getDecorView(), "Meera Iyer"));
        JSONArray all = Backend.state().getJSONArray("Appointments");
        JSONObject booked = all.getJSONObject(all.length() - 1);
        assertEquals(1, booked.getInt("ExpertId"));
        assertEquals(1, booked.getInt("UserId"));
        assertEquals("Video", booked.getString("Tool"));
        assertEquals("Headaches every morning", booked.getString("AppointmentNote"));
        assertEquals(2, booked.getJSONArray("Symptoms").length());
        assertEquals("Chest pain", booked.getJSONArray("Symptoms").getJSONObject(0).getString("Term"));
        assertEquals("Back pain", booked.getJSONArray("Symptoms").getJSONObject(1).getString("Term"));
        // A new booking is stored with the Requested status.
        assertEquals("Requested", booked.getString("Status"));
        assertEquals(thanks.getStringExtra("AppointmentTime"), booked.getString("Time"));

        // The slot is no longer offered.
        NewStyleTimeSlotOnline times = openTimes();
        // Reopening the times must show the same slot as a disabled cell. firstSlot fails the test
        // if no disabled cell with that text exists.
        View cell = firstSlot(times, slot, false);
        assertFalse(cell.isEnabled());
    }

    @Test
    public void bookingNeedsATimeAReasonAndAModeAndADayWithoutSlotsOffersNone() throws Exception {
        ActivityController<NewAppointmentScreen> booking = openBookingFromCard("Meera Iyer");
        View request = booking.get().findViewById(R.id.tvRequest_Appointment);
        int before = Backend.state().getJSONArray("Appointments").length();

        // Missing fields are reported one at a time, in the order time, reason, then mode. Each
        // toast names only the first missing field.
        request.performClick();
        assertEquals("Please select the time", ShadowToast.getTextOfLatestToast());
        pickFirstFreeSlot(booking);
        request.performClick();
        assertEquals("Please enter the reason for consultation", ShadowToast.getTextOfLatestToast());
        ((EditText) booking.get().findViewById(R.id.evSymptoms)).setText("Fever");
        request.performClick();
        assertEquals("Please select the mode of consultation", ShadowToast.getTextOfLatestToast());

        // Of the week's pages, a day the doctor does not work shows no slot to pick.
        NewStyleTimeSlotOnline times = openTimes();
        ViewPager pager = (ViewPager) times.findViewById(R.id.pager);
        boolean emptyDay = false;
        // Visits each page in turn, idling after setCurrentItem so the page lays out before its
        // enabled slots are counted. The loop stops at the first page that has none.
        for (int i = 0; i < pager.getAdapter().getCount() && !emptyDay; i++) {
            pager.setCurrentItem(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            emptyDay = enabledSlots(page(pager)).isEmpty();
        }
        assertTrue(emptyDay);
        // None of the refused requests may have stored an appointment.
        assertEquals(before, Backend.state().getJSONArray("Appointments").length());
    }

    @Test
    public void aSlotAtNoonIsShownAsPmOnTheBookingScreen() {
        ActivityController<NewAppointmentScreen> booking = openBookingFromCard("Meera Iyer");
        booking.get().findViewById(R.id.timeshow).performClick();
        // The start intent is taken but not used, because openTimes builds the slot screen without
        // it.
        Launch.started(NewStyleTimeSlotOnline.class);
        NewStyleTimeSlotOnline times = openTimes();

        // Noon slots are the afternoon's first; its section is opened on each day's page.
        View cell = null;
        ViewPager pager = (ViewPager) times.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount() && cell == null; i++) {
            pager.setCurrentItem(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The afternoon section header of the page currently on screen.
            View afternoon = page(pager).findViewById(R.id.rl_partofdayIdentifier1);
            // A day whose afternoon section is not shown is skipped.
            if (!afternoon.isShown()) continue;
            // If the afternoon slot list is collapsed, clicking the header opens it so that its
            // cells become visible.
            if (page(pager).findViewById(R.id.recvTimeSlot1).getVisibility() != View.VISIBLE) afternoon.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (View c : enabledSlots(page(pager)))
                if (((TextView) c.findViewById(R.id.tvTime)).getText().toString().startsWith("12:")) {
                    cell = c;
                    break;
                }
        }
        assertNotNull(cell);
        String slot = ((TextView) cell.findViewById(R.id.tvTime)).getText().toString();
        // A slot starting with 12: must read PM, not AM.
        assertTrue(slot.endsWith("PM"));
        cell.performClick();
        assertTrue(times.isFinishing());
        // Brings the booking screen back to the front so it shows the slot chosen on the finished
        // time screen.
        booking.pause().resume();

        assertTrue(((TextView) booking.get().findViewById(R.id.timeshow)).getText().toString().endsWith(slot));
    }

    // ----- helpers

    /** NewOnlineDoctor as the home tile starts it; the card's "request appointment" opens the booking screen. */
    private ActivityController<NewAppointmentScreen> openBookingFromCard(final String doctor) {
        // The extra is given as false, as when the list is started from the home tile.
        final NewOnlineDoctor list = Robolectric.buildActivity(NewOnlineDoctor.class,
                new Intent(app, NewOnlineDoctor.class).putExtra("HideConsultOnline", false)).setup().get();
        Wait.until(() -> Launch.row(list, R.id.reclDoctorList, R.id.tvDoctorName, doctor) != null);
        Launch.row(list, R.id.reclDoctorList, R.id.tvDoctorName, doctor).findViewById(R.id.tvAppointment).performClick();
        // The card's action started the booking screen, which is built from that intent.
        Intent intent = Launch.started(NewAppointmentScreen.class);
        return Robolectric.buildActivity(NewAppointmentScreen.class, intent).setup();
    }

    private NewStyleTimeSlotOnline openTimes() {
        final NewStyleTimeSlotOnline times = Robolectric.buildActivity(NewStyleTimeSlotOnline.class).setup().get();
        // The pager's adapter is set only after slot data arrives, so callers wait for it before
        // reading pages.
        Wait.until(() -> ((ViewPager) times.findViewById(R.id.pager)).getAdapter() != null);
        return times;
    }

    /** Opens the time screen from timeshow, clicks the first free slot of the week; returns its text. */
    private String pickFirstFreeSlot(ActivityController<NewAppointmentScreen> booking) {
        booking.get().findViewById(R.id.timeshow).performClick();
        Launch.started(NewStyleTimeSlotOnline.class);
        NewStyleTimeSlotOnline times = openTimes();
        View cell = firstSlot(times, null, true);
        String text = ((TextView) cell.findViewById(R.id.tvTime)).getText().toString();
        cell.performClick();
        // Clicking a slot finishes the time screen, and the booking screen is then paused and
        // resumed to take up the slot.
        assertTrue(times.isFinishing());
        booking.pause().resume();
        return text;
    }

    /** The first slot cell (with that text, if given) on the week's pages, enabled or not. */
    private static View firstSlot(NewStyleTimeSlotOnline times, String text, boolean enabled) {
        ViewPager pager = (ViewPager) times.findViewById(R.id.pager);
        // Visits each page, idling so its cells are bound, and returns the first cell whose
        // enabled state matches and, when text is given, that contains it. For example, enabled
        // true with text null gives the first free slot on any page.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (View cell : cells(page(pager), new ArrayList<View>()))
                if (cell.isEnabled() == enabled && (text == null || withText(cell, text) != null)) return cell;
        }
        // When no page has a matching cell, the test fails with the text it looked for.
        throw new AssertionError("no slot " + text);
    }

    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The child whose left edge equals the pager's scroll offset is the page on screen.
            // Child 0 is the fallback.
            if (child.getLeft() - pager.getScrollX() == 0) return child;
        }
        return pager.getChildAt(0);
    }

    private static List<View> enabledSlots(View page) {
        List<View> out = new ArrayList<View>();
        for (View cell : cells(page, new ArrayList<View>())) if (cell.isEnabled()) out.add(cell);
        return out;
    }

    /** The slot cells (relTime) shown under v. */
    private static List<View> cells(View v, List<View> out) {
        // Hidden subtrees are skipped, so slots in collapsed sections are not collected. A relTime
        // cell is collected without searching inside it.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v.getId() == R.id.relTime) out.add(v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) cells(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static TextView withText(View v, String text) {
        // Matches by substring and only when the view is shown. The search is depth-first and the
        // first match wins, so a label inside a bigger string also matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }
}
