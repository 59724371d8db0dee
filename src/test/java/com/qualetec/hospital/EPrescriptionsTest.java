/*
 * Checks the e-prescription screens against Backend's fixture data. setUp clears Backend and skips
 * the first-visit disclaimer; each test then signs in user 1, who has prescriptions, or user 2,
 * who has none. fromTheTile and the Launch helpers open the main page, click its tile, take the
 * next started activity and wait for expected text. One test opens the details directly with the
 * intent a notification carries. The last test skips the server and feeds the adapter by hand.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.adapter.NewMyEPrescriptionAdapter;
import com.bean.EPrescriptionBean;
import com.bean.NewDiagnosisBean;
import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Launch;
import com.qualetec.testsupport.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job "e-prescriptions": the main page's tile lists the user's e-prescriptions; one opens with its diagnosis, medicines and tests. */
@RunWith(RobolectricTestRunner.class)
public class EPrescriptionsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears the server state so that sign-ins and data from an earlier test do not carry
        // over.
        Backend.reset();
        // an earlier visit acknowledged the medical disclaimer (the first visit shows only that)
        Preferences.setDialogMedicalDisclaimer(app, false);
    }

    @Test
    public void theTileListsThePrescriptionsAndOneOpensWithItsDetails() {
        Backend.signIn(app, 1);
        final Activity list = fromTheTile();
        // The list is filled asynchronously, so the test waits for one diagnosis before reading
        // all texts.
        Wait.until(() -> Launch.shows(list, "Type 2 diabetes"));
        // Each row shows a diagnosis, then a line joining "Prescribed by", the doctor's name and
        // the formatted date with a comma.
        assertTrue(Launch.texts(list).containsAll(Arrays.asList("Contact dermatitis", "Prescribed by Sara Thomas,Mon, Nov 02, 2026",
                "Type 2 diabetes", "Prescribed by Meera Iyer,Thu, Dec 10, 2026")));

        Launch.click(list, "Type 2 diabetes");
        // Launch.next builds the activity that the row click started.
        final Activity details = Launch.next();
        Wait.until(() -> Launch.shows(details, "Meera Iyer"));
        List<String> shown = Launch.texts(details);
        // The message lists every shown text if the check fails; medicine lines join their fields
        // with " , ", test lines use a plain comma, and each line is prefixed with its diagnosis.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Specialty: General Medicine", "MRN : DMC-10231",
                "Prescribed On : Thu, Dec 10, 2026", "Prescription No : 1", "-Type 2 diabetes",
                "-Type 2 diabetes Metformin , 500 mg , Twice a day , After meal , 30 days , Take with water.",
                "-Type 2 diabetes HbA1c,Before the next visit.", "Mon, Jan 18, 2027")));
    }

    @Test
    public void aUserWithoutPrescriptionsSeesTheEmptyList() {
        // User 2's fixture has no prescriptions, so the list shows its empty-state text.
        Backend.signIn(app, 2);
        final Activity list = fromTheTile();
        Wait.until(() -> Launch.shows(list, "No e-prescriptions yet"));
    }

    /** The ePrescription notification's tap (MyFirebaseMessagingService's intent) opens that prescription; it has no follow-up date. */
    @Test
    public void theNotificationOpensThePrescriptionItNames() {
        Backend.signIn(app, 1);
        // The details screen reads the prescription id as a string under this key, and the
        // Notification flag marks how it was opened.
        final Activity details = Launch.open(new Intent(app, NewMyEPrescriptionDetailsScreen.class)
                .putExtra("Notification", true).putExtra("EPrecription", "2"));
        Wait.until(() -> Launch.shows(details, "Sara Thomas"));
        // With no tests and no follow-up date, the screen shows placeholder texts instead of empty
        // fields.
        assertTrue(Launch.texts(details).containsAll(Arrays.asList("Prescription No : 2",
                "-Contact dermatitis Hydrocortisone cream , 1% , Twice a day , Not applicable , 7 days , Thin layer.",
                "No tests / investigation has been advised", "No date specified")));
    }

    /** A prescription the server sends without a date (JSON null, which the list reads as "null") is listed with its doctor. */
    @Test
    public void aPrescriptionWithoutADateIsListedWithItsDoctor() {
        Backend.signIn(app, 2);
        EPrescriptionBean undated = new EPrescriptionBean();
        undated.setExpertFirstName("Meera");
        undated.setExpertLastName("Iyer");
        // The server's JSON null reaches the bean as the four-character string, which is what this
        // test feeds in.
        undated.setPrescriptionDate("null");
        // An empty diagnosis list, so the row has no diagnosis lines and only the doctor line is
        // checked.
        undated.setDignosArr(new ArrayList<NewDiagnosisBean>());
        ArrayList<EPrescriptionBean> rows = new ArrayList<>();
        rows.add(undated);
        // The hosting screen supplies a themed context for inflating the adapter's rows.
        Activity host = Robolectric.buildActivity(NewMyEPrescriptionsScreen.class, new Intent(app, NewMyEPrescriptionsScreen.class)).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new NewMyEPrescriptionAdapter(list, host, rows));
        // A RecyclerView creates children only after it is measured and laid out; exact specs let
        // child 0 exist without attaching the view to a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // With the "null" date the line ends right after the comma, so no date text follows the
        // doctor's name.
        assertEquals("Prescribed by Meera Iyer,", ((TextView) list.getChildAt(0).findViewById(R.id.tvPrescribedByandTimings)).getText().toString());
    }

    /**
     * Opens the main page, waits for the tile's label, clicks it and checks that the started
     * screen is the list.
     */
    private Activity fromTheTile() {
        final Activity main = Launch.open(new Intent(app, MainPageQualeTec.class));
        Wait.until(() -> Launch.shows(main, "E-Prescriptions"));
        Launch.click(main, "E-Prescriptions");
        Activity list = Launch.next();
        assertEquals(NewMyEPrescriptionsScreen.class, list.getClass());
        return list;
    }

}
