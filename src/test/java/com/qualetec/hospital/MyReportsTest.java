/*
 * Robolectric tests that drive the reports screen against the fake Backend with user 1 signed in.
 * Each test clicks real views, uses Wait.until until asynchronous work shows up in a RecyclerView,
 * dialog or toast, then checks both the screen and the records Backend holds. setUp builds a fresh
 * activity and blocks until both seeded reports are bound, so each test starts with the Chest
 * X-ray report at position 0. The last tests hold the screen's first-page AsyncTasks behind a
 * CountDownLatch so conditions can change mid-load, read those tasks through reflection, and open
 * the latch again in a finally block.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Launch;
import com.qualetec.testsupport.Wait;
import com.service.ServiceConstants;
import com.sytetix.lib.utility.CommenUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;

/** My reports from MainPageQualeTec's reports tile: open, rename, delete, upload, share, hospital reports. */
@RunWith(RobolectricTestRunner.class)
public class MyReportsTest {

    /**
     * Kept so that backToReports can drive pause and resume on the same activity the lists belong
     * to.
     */
    private ActivityController<NewMyReport> controller;
    private NewMyReport reports;
    /**
     * Main "all reports" list; the shared-reports list is a separate RecyclerView looked up where
     * needed.
     */
    private RecyclerView all;

    @Before
    public void setUp() {
        // Reset comes before sign-in so records changed by an earlier test do not leak in, and
        // user 1's seeded reports are what the screen loads.
        Backend.reset();
        Backend.signIn(RuntimeEnvironment.getApplication(), 1);
        // The flag is static and outlives a test, so it is set here before the screen is built,
        // which reads it as it starts.
        CommenUtil.isSendFromExpertProfile = false; // as MainPageQualeTec leaves it
        // setup() runs create, start and resume, which starts loading the lists.
        controller = Robolectric.buildActivity(NewMyReport.class, new Intent(RuntimeEnvironment.getApplication(), NewMyReport.class)).setup();
        reports = controller.get();
        all = (RecyclerView) reports.findViewById(R.id.recylViewReport);
        // User 1's reports, newest first: Chest X-ray (2), Blood test (1).
        waitForRows(all, 2);
    }

    /**
     * Requires the row at n - 1 to have a bound view holder as well as the count, so the wait does
     * not end before the views exist.
     */
    private static void waitForRows(final RecyclerView list, final int n) {
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n && row(list, n - 1) != null);
    }

    /**
     * Forces a layout pass first, because a RecyclerView only binds holders on layout; returns
     * null for a position that is not bound yet, which callers treat as "not ready" inside
     * Wait.until.
     */
    private static View row(RecyclerView list, int position) {
        Launch.layOut(list);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity consumes the intent, so the lambda stores it in the array the moment
     * it is non-null rather than asking twice.
     */
    private Intent nextStarted(Activity from) {
        final Intent[] started = new Intent[1];
        Wait.until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Comes back to the reports screen from one it started. */
    private void backToReports() {
        // Pausing and resuming runs onResume again, which is where the later waits expect the
        // lists to reload, for example from two rows to three.
        controller.pause().resume();
    }

    @Test
    public void openDownloadsTheReportAndShowsIt() throws Exception {
        // Granted up front so the download does not stop at a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(all, 0).findViewById(R.id.relativeDownload).performClick();

        // Waits for the image view as well as a dialog, so the wait ends only on the dialog that
        // shows the downloaded picture.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.expanded_image) != null);
        ImageView shown = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.expanded_image);
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast carries the absolute path of the saved file, which the next line cuts out to
        // read the file back.
        assertTrue(toast, toast.startsWith("The File Download to ") && toast.endsWith("/Chest X-ray.png"));
        byte[] saved = Files.readAllBytes(new java.io.File(toast.substring("The File Download to ".length())).toPath());
        // Bytes 1 to 3 of the PNG signature spell "PNG", so this shows that real image data was
        // written, not just an empty or text file.
        assertTrue(saved.length > 0 && saved[1] == 'P' && saved[2] == 'N' && saved[3] == 'G');
    }

    /**
     * Row 0 is the newest report (id 2); the click opens its rename dialog, which is then the
     * latest dialog.
     */
    private Dialog renameDialog() {
        row(all, 0).findViewById(R.id.relativRename).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void renameNeedsANameAndRenamesOnTheServer() {
        Dialog d = renameDialog();
        // The field is prefilled with the name without its extension.
        assertEquals("Chest X-ray", ((EditText) d.findViewById(R.id.evRenameFile)).getText().toString());
        ((EditText) d.findViewById(R.id.evRenameFile)).setText("");
        // With an empty name the screen only toasts and keeps the dialog open, so nothing is sent.
        d.findViewById(R.id.tvReName).performClick();
        assertEquals("Please Enter The Name First", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        ((EditText) d.findViewById(R.id.evRenameFile)).setText("Chest X-ray December");
        d.findViewById(R.id.tvReName).performClick();
        // The list shows the new name with the ".png" extension added back, and report 2 on the
        // server holds the same string.
        Wait.until(() -> "Chest X-ray December.png".equals(text(row(all, 0), R.id.tvReportName)));
        assertEquals("Chest X-ray December.png", Backend.item("Reports", 2).optString("Name"));
    }

    @Test
    public void deleteRemovesTheReport() {
        row(all, 0).findViewById(R.id.relativeDelete).performClick();
        // Delete asks for confirmation first; tvYes confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();

        Wait.until(() -> all.getAdapter().getItemCount() == 1);
        assertEquals("Blood test.png", text(row(all, 0), R.id.tvReportName));
        // Only report 2 is removed; report 1 is still stored.
        assertNull(Backend.item("Reports", 2));
        assertNotNull(Backend.item("Reports", 1));
    }

    @Test
    public void uploadedFileIsListed() throws Exception {
        reports.findViewById(R.id.tvUploadReport).performClick();
        // Opens the upload-type screen from the intent the reports screen started.
        Activity type = Robolectric.buildActivity(NewUploadScreen.class, nextStarted(reports)).setup().get();
        type.findViewById(R.id.relLabReport).performClick();
        // Picking a lab report finishes the type screen, so returning to the reports screen is
        // what continues the flow.
        assertTrue(type.isFinishing());
        backToReports();

        // A lab report asks which test it is (LabReportType), then where the file comes from.
        RecyclerView tests = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recvLabReportType);
        // Position 7 of the lab-test list is ECG, which becomes the uploaded report's Note.
        assertEquals("ECG", text(row(tests, 7), R.id.tvRePortTypeName));
        row(tests, 7).findViewById(R.id.relMainLabReport).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the source chooser is the one that opens the system file picker
        // (ACTION_GET_CONTENT).
        choose.getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(reports).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // The system's picker hands back a document the app reads through the content resolver.
        byte[] file = "knee x-ray image bytes".getBytes("UTF-8");
        Uri uri = Uri.parse("content://com.android.providers.downloads.documents/document/42");
        // Registering both a stream and a cursor lets the app read the bytes and look up a display
        // name for the same URI.
        shadowOf(reports.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(file));
        // The cursor returns the same name for any column, so whichever column the app asks for,
        // the file is called "Knee X-ray.jpg"; close does nothing.
        shadowOf(reports.getContentResolver()).setCursor(uri, new BaseCursor() {
            public boolean moveToFirst() {
                return true;
            }

            public String getString(int column) {
                return "Knee X-ray.jpg";
            }

            public void close() {
            }
        });
        // Delivers the picker's result as if the user had chosen the file.
        shadowOf(reports).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        waitForRows(all, 3);
        assertEquals("Knee X-ray.jpg", text(row(all, 0), R.id.tvReportName));
        // Report 4 is the record the upload created; its Content is Base64, so decoding it must
        // give back exactly the bytes that were served.
        JSONObject saved = Backend.item("Reports", 4);
        assertEquals("Lab-Report", saved.getString("ReportType"));
        assertEquals("ECG", saved.getString("Note"));
        assertArrayEquals(file, Base64.getDecoder().decode(saved.getString("Content")));
    }

    @Test
    public void sharedReportIsListedWithTheDoctorAndNothingIsSharedWithoutASelection() throws Exception {
        // A long-click selects a report and shows the share button; a plain click on the selected
        // row clears the selection and hides it again.
        View share = reports.findViewById(R.id.tvShareReport);
        View xray = row(all, 0).findViewById(R.id.relativMain);
        xray.performLongClick();
        assertEquals(View.VISIBLE, share.getVisibility());
        xray.performClick();
        assertEquals(View.GONE, share.getVisibility());

        xray.performLongClick();
        share.performClick();
        Intent shareIntent = nextStarted(reports);
        // ReportArry carries the selected report ids as strings; "2" is the Chest X-ray report.
        assertArrayEquals(new String[]{"2"}, shareIntent.getStringArrayExtra("ReportArry"));
        Activity withDoctor = Robolectric.buildActivity(NewShareReport.class, shareIntent).setup().get();
        final RecyclerView doctors = (RecyclerView) withDoctor.findViewById(R.id.reclDoctorList);
        // Waits for at least two doctor rows and for row 1 to be bound before choosing a doctor.
        Wait.until(() -> doctors.getAdapter() != null && doctors.getAdapter().getItemCount() > 1 && row(doctors, 1) != null);
        // The share button stays hidden until a doctor is chosen, so nothing can be shared without
        // a selection.
        assertEquals(View.GONE, withDoctor.findViewById(R.id.tvShareReport).getVisibility());
        Launch.row(withDoctor, R.id.reclDoctorList, R.id.tvDoctorName, "Lakshmi Menon").findViewById(R.id.relSelectedDoctor).performClick();
        withDoctor.findViewById(R.id.tvShareReport).performClick();

        Wait.until(withDoctor::isFinishing);
        JSONArray shares = Backend.item("Reports", 2).getJSONArray("Shares");
        assertEquals(1, shares.length());
        // Exactly one share is stored, for expert 8, the doctor picked by name above.
        assertEquals(8, shares.getJSONObject(0).getInt("ExpertId"));

        backToReports();
        final RecyclerView shared = (RecyclerView) reports.findViewById(R.id.rlvShareReports);
        // After resuming, the shared list has two rows, with the report shared just now first.
        waitForRows(shared, 2);
        assertEquals("Chest X-ray.png", text(row(shared, 0), R.id.tvReportName));
        // the row, recycled from Blood test (shared with Meera Iyer), lists Lakshmi Menon alone
        LinearLayout with = (LinearLayout) row(shared, 0).findViewById(R.id.linearShowDetail);
        // A single child means the detail rows left over from the recycled holder were cleared
        // before the row was rebound.
        assertEquals(1, with.getChildCount());
        assertTrue(((TextView) with.getChildAt(0)).getText().toString().startsWith("Lakshmi Menon on "));
        // the list asks for page 2 once it is laid out; its empty answer ends paging (check), so no request outlives the test
        Wait.until(() -> Boolean.TRUE.equals(ReflectionHelpers.getField(ReflectionHelpers.getField(reports, "newShareReports"), "check")));
    }

    @Test
    public void hospitalReportIsShownAndSavedToMyReports() throws Exception {
        reports.findViewById(R.id.tvHospitalReports).performClick();
        Activity hospital = Robolectric.buildActivity(HospitalExternalReports.class, nextStarted(reports)).setup().get();
        final RecyclerView list = (RecyclerView) hospital.findViewById(R.id.reclvShowHospitalexternalReportList);
        waitForRows(list, 2);
        // Newest first: the thyroid panel (2, hospital 7).
        row(list, 0).findViewById(R.id.relShowReport).performClick();
        Wait.until(() -> hospital.findViewById(R.id.relBackTochat).getVisibility() == View.VISIBLE);
        assertTrue(((ImageView) hospital.findViewById(R.id.expanded_image)).getDrawable() instanceof BitmapDrawable);

        hospital.findViewById(R.id.relImageSave).performClick();
        // Saved: the screen closes itself and the reports list reloads.
        Wait.until(hospital::isFinishing);
        assertTrue(Backend.item("ExternalReports", 2).optBoolean("Saved"));
        backToReports();
        waitForRows(all, 3);
        assertEquals("Thyroid panel.png", text(row(all, 0), R.id.tvReportName));
        assertEquals(7, Backend.item("Reports", 4).getInt("HospitalId"));
    }

    @Test
    public void reportsSentFromADoctorsProfileGoToThatDoctor() throws Exception {
        // What the doctor list (CardViewDataAdapter) sets and sends when it opens Dr. Priya Nair's profile.
        String image = "http://images.consult.example/expertimage/priya-nair.png";
        ServiceConstants.DOCTOR_ID = "6";
        ServiceConstants.DOCTOR_NAME = "Priya Nair";
        ServiceConstants.ProfileImage = image;
        CommenUtil.DoctorStatus = "Online";
        CommenUtil.DoctorDisplaySubCategory = "";
        Activity profile = Robolectric.buildActivity(NewExperProfileScreen.class, new Intent(RuntimeEnvironment.getApplication(), NewExperProfileScreen.class)
                .putExtra("profileImage", image).putExtra("ExpertId", "6").putExtra("Name", "Priya Nair")).setup().get();
        // fab5 opens the reports screen from the doctor's profile; sharing there goes straight to
        // that doctor, with no doctor list.
        profile.findViewById(R.id.fab5).performClick();
        NewMyReport mine = Robolectric.buildActivity(NewMyReport.class, nextStarted(profile)).setup().get();
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.recylViewReport);
        waitForRows(list, 2);
        row(list, 0).findViewById(R.id.relativMain).performLongClick();
        mine.findViewById(R.id.tvShareReport).performClick();

        // The toast confirms the share, and report 2 holds one share, for expert 6.
        Wait.until(() -> "Shared with Dr. Priya Nair.".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray shares = Backend.item("Reports", 2).getJSONArray("Shares");
        assertEquals(1, shares.length());
        assertEquals(6, shares.getJSONObject(0).getInt("ExpertId"));
    }

    @Test
    public void aLaterPageThatFailsOrIsNotAskedForOfflineLeavesNoLoadingRow() throws Exception {
        // Each scenario changes state through a task queued on AsyncTask.SERIAL_EXECUTOR, so the
        // change takes effect only once the held first-page tasks have run; the finally brings the
        // server back even if an assertion fails.
        try {
            // the server stops answering after the first pages
            assertNoLoadingRowAfter(() -> AsyncTask.SERIAL_EXECUTOR.execute(Backend::down));
        } finally {
            Backend.up();
        }
        // the server refuses the token after the first pages
        assertNoLoadingRowAfter(() -> AsyncTask.SERIAL_EXECUTOR.execute(() -> Preferences.setREAL_TOKEN(RuntimeEnvironment.getApplication(), "expired")));
        // the phone goes offline while the first pages load
        Backend.signIn(RuntimeEnvironment.getApplication(), 1);
        // The sign-in just before this replaces the expired token; a null active network makes the
        // connectivity check report offline.
        assertNoLoadingRowAfter(() -> shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null));
    }

    @Test
    public void leavingWhileTheListsLoadAndTheServerIsDownDoesNotCrash() {
        // A latch with a count of 1: counting it down once releases every task held behind it.
        CountDownLatch gate = new CountDownLatch(1);
        try {
            ActivityController<NewMyReport> screen = openBehind(gate);
            Backend.down();
            // The screen is destroyed while its requests are still held and the server is down;
            // the test passes if both tasks then reach FINISHED without an exception.
            screen.pause().stop().destroy();
            gate.countDown();
            Wait.until(() -> finished(screen.get()));
        } finally {
            // Counting down a latch already at zero has no effect, so this only releases tasks
            // when the try body threw before its own countDown.
            gate.countDown();
            Backend.up();
        }
    }

    /** Another reports screen whose two first-page requests wait behind the gate. */
    private static ActivityController<NewMyReport> openBehind(CountDownLatch gate) {
        Wait.holdTasks(gate);
        ActivityController<NewMyReport> screen = Robolectric.buildActivity(NewMyReport.class, new Intent(RuntimeEnvironment.getApplication(), NewMyReport.class)).setup();
        // Polls until both fragments exist and have created their tasks, so callers change
        // conditions only after the requests are queued.
        Wait.until(() -> task(screen.get(), "newAllReports", "allReportData") != null && task(screen.get(), "newShareReports", "shareReportData") != null);
        return screen;
    }

    /**
     * Returns null while the fragment field is still unset; the field is read by its name, so
     * renaming it in the screen breaks these tests.
     */
    private static AsyncTask<?, ?, ?> task(NewMyReport screen, String fragment, String field) {
        Object f = ReflectionHelpers.getField(screen, fragment);
        return f == null ? null : (AsyncTask<?, ?, ?>) ReflectionHelpers.getField(f, field);
    }

    /**
     * AsyncTask sets FINISHED after onPostExecute or onCancelled has run, so this is true only
     * once both list requests have fully ended.
     */
    private static boolean finished(NewMyReport screen) {
        return task(screen, "newAllReports", "allReportData").getStatus() == AsyncTask.Status.FINISHED
                && task(screen, "newShareReports", "shareReportData").getStatus() == AsyncTask.Status.FINISHED;
    }

    /**
     * Another reports screen: meanwhile runs while its first-page requests are held; then both lists hold their first pages
     * (2 reports, 1 shared) laid out, with no loading row below them once every request has ended.
     */
    private static void assertNoLoadingRowAfter(Runnable meanwhile) {
        CountDownLatch gate = new CountDownLatch(1);
        try {
            final NewMyReport screen = openBehind(gate).get();
            meanwhile.run();
            gate.countDown();
            final RecyclerView all = (RecyclerView) screen.findViewById(R.id.recylViewReport);
            final RecyclerView shared = (RecyclerView) screen.findViewById(R.id.rlvShareReports);
            Wait.until(() -> row(all, 1) != null && row(shared, 0) != null && finished(screen));
            // Idling the main looper runs any adapter updates still posted, so the counts below
            // are read after the last of them.
            shadowOf(Looper.getMainLooper()).idle();
            // Two reports and one shared report are the first pages; a loading row left at the
            // bottom would raise either count by one.
            assertEquals(2, all.getAdapter().getItemCount());
            assertEquals(1, shared.getAdapter().getItemCount());
        } finally {
            gate.countDown();
        }
    }
}
