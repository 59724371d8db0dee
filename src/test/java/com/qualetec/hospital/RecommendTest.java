package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Launch;
import com.qualetec.testsupport.Wait;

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

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.reset();
        Backend.signIn(app, 1);
    }

    @Test
    public void theNotificationOpensTheDoctorAndTheRecommendationReachesTheServer() throws Exception {
        // the notification's tap, as MyFirebaseMessagingService builds it for ClickAction recommend, ExpertId 3
        final Activity screen = Launch.open(new Intent(app, NewRecommendationScreen.class).putExtra("Notification", true).putExtra("DOCTOR_ID", "3"));
        Wait.until(() -> "Sara Thomas".equals(((TextView) screen.findViewById(R.id.tvDoctorName)).getText().toString()));

        Launch.click(screen, "YES, I RECOMMEND");
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals("Thank you for recommending Dr. Sara Thomas.", ShadowToast.getTextOfLatestToast());
        JSONArray recommendations = Backend.state().getJSONArray("Recommendations");
        assertEquals(1, recommendations.length());
        assertEquals(1, recommendations.getJSONObject(0).getInt("UserId"));
        assertEquals(3, recommendations.getJSONObject(0).getInt("ExpertId"));
        assertEquals(MainPageQualeTec.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
