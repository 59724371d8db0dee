/*
 * Robolectric test of the recommend-a-doctor flow: a screen opened the way a notification tap
 * opens it loads doctor 6 from the fake Backend, and confirming the recommendation stores it,
 * shows a thank-you toast and returns to MainPageQualeTec.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Launch;
import com.qualetec.testsupport.Wait;
import com.service.ServiceConstants;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job "recommend a doctor": the `recommend` notification opens the doctor's recommendation screen; YES records it on the server. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    /**
     * The application is used to build intents, to sign in and for the shadow that records started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.reset();
        Backend.signIn(app, 1);
    }

    @Test
    public void theNotificationOpensTheDoctorAndTheRecommendationReachesTheServer() throws Exception {
        ServiceConstants.DOCTOR_NAME = "Vikram Rao"; // the doctor viewed last
        // the notification's tap, as MyFirebaseMessagingService builds it for ClickAction recommend, ExpertId 6
        final Activity screen = Launch.open(new Intent(app, NewRecommendationScreen.class).putExtra("Notification", true).putExtra("DOCTOR_ID", "6"));
        // The screen loads the doctor's name for DOCTOR_ID 6 from the server, not from the stale
        // DOCTOR_NAME set above, so the test waits until that name appears.
        Wait.until(() -> "Priya Nair".equals(((TextView) screen.findViewById(R.id.tvDoctorName)).getText().toString()));
        assertTrue(Launch.shows(screen, "Thank Priya Nair\nfor helping you.\nYour recommendation will\nhelp many other patients."));

        Launch.click(screen, "YES, I RECOMMEND");
        // Peeking does not consume the started intent, which is read later to check where the app
        // went.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals("Thank you for recommending Dr. Priya Nair.", ShadowToast.getTextOfLatestToast());
        JSONArray recommendations = Backend.state().getJSONArray("Recommendations");
        assertEquals(1, recommendations.length());
        // Exactly one recommendation is stored, tying user 1 to expert 6.
        assertEquals(1, recommendations.getJSONObject(0).getInt("UserId"));
        assertEquals(6, recommendations.getJSONObject(0).getInt("ExpertId"));
        assertEquals(MainPageQualeTec.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
