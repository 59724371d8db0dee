package com.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.qualetec.hospital.DocotrAppointmentScreen;
import com.qualetec.hospital.MainPageQualeTec;
import com.qualetec.hospital.NewExperProfileScreen;
import com.qualetec.hospital.NewMyEPrescriptionDetailsScreen;
import com.qualetec.hospital.NewRecommendationScreen;
import com.qualetec.hospital.Preferences;
import com.qualetec.hospital.SplashScreen;
import com.qualetec.hospital.VideoChatNotificationDialog;
import com.qualetec.hospital.newHomeScreen;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Launch;
import com.qualetec.testsupport.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Job "push notifications": a message from FCM posts a notification whose tap opens the screen its ClickAction names. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void anAppointmentNotificationPostsAndItsTapOpensTheAppointment() throws Exception {
        Backend.signIn(app, 1);

        Notification posted = receive(message("Appointment confirmed", "ClickAction", "appointment", "AppointmentId", "501"));
        assertEquals("Appointment confirmed", posted.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = tap(posted);

        assertEquals(DocotrAppointmentScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals("501", tap.getStringExtra("AppointmentIdPassed"));
        final Activity screen = Launch.open(tap);
        // the screen lists the user's upcoming appointments (by default the in-clinic ones: 503 with Dr Arjun Kapoor)
        Wait.until(() -> Launch.texts(screen).contains("Arjun Kapoor"));
    }

    @Test
    public void aSecondAppointmentNotificationOpensTheSecondAppointment() throws Exception {
        Backend.signIn(app, 1);

        receive(message("Appointment confirmed", "ClickAction", "appointment", "AppointmentId", "501"));
        Intent tap = tap(receive(message("Appointment requested", "ClickAction", "appointment", "AppointmentId", "502")));
        assertEquals(DocotrAppointmentScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals("502", tap.getStringExtra("AppointmentIdPassed"));
    }

    @Test
    public void eachClickActionOpensItsScreenWithTheIdsItCarried() throws Exception {
        Backend.signIn(app, 1);

        Intent tap = tap(receive(message("Dr Farhan is online", "ClickAction", "expertProfile", "ExpertId", "7")));
        assertEquals(NewExperProfileScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals("7", ServiceConstants.DOCTOR_ID);

        tap = tap(receive(message("Recommend Dr Sara", "ClickAction", "recommend", "ExpertId", "3")));
        assertEquals(NewRecommendationScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals("3", tap.getStringExtra("DOCTOR_ID"));

        tap = tap(receive(message("New e-prescription", "clickaction", "ePrescription", "EPrescriptionId", "2")));
        assertEquals(NewMyEPrescriptionDetailsScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals("2", tap.getStringExtra("EPrecription"));

        tap = tap(receive(message("News from the hospital", "ClickAction", "news")));
        assertEquals(MainPageQualeTec.class.getName(), tap.getComponent().getClassName());

        // a consultation call: the call prompt opens at once, and the notification opens it too
        Notification call = receive(message("Dr Meera is calling", "ClickAction", "appointmentConsultation", "SessionMetricsId", "13", "Tool", "Video"));
        Intent now = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoChatNotificationDialog.class.getName(), now.getComponent().getClassName());
        assertEquals("13", now.getStringExtra("SessionMatrixId"));
        assertEquals(VideoChatNotificationDialog.class.getName(), tap(call).getComponent().getClassName());

        // data only: the call prompt opens at once with the message's title and body; nothing is posted
        app.getSystemService(NotificationManager.class).cancelAll();
        Bundle data = new Bundle();
        for (String[] kv : new String[][] {{"ClickAction", "appointmentConsultation"}, {"SessionMetricsId", "32"}, {"Tool", "Chat"}, {"Title", "Dr Sara"}, {"Body", "Chat now?"}}) data.putString(kv[0], kv[1]);
        assertNull(receive(new RemoteMessage(data)));
        final Activity prompt = Launch.open(shadowOf(app).getNextStartedActivity());
        assertEquals(VideoChatNotificationDialog.class, prompt.getClass());
        assertEquals("32", prompt.getIntent().getStringExtra("SessionMatrixId"));
        assertTrue(Launch.texts(prompt).containsAll(Arrays.asList("Dr Sara", "Chat now?")));
    }

    @Test
    public void signedOutTheTapOpensTheStart() throws Exception {
        Intent tap = tap(receive(message("Appointment confirmed", "ClickAction", "appointment", "AppointmentId", "501")));

        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals(newHomeScreen.class.getName(), Launch.playOut(Launch.open(tap)).getComponent().getClassName());
    }

    /** A notification FCM showed itself (the app in the background) opens the launcher with the data as extras; the splash routes it. */
    @Test
    public void aTapOnANotificationShownWhileInTheBackgroundIsRoutedByTheSplash() {
        Backend.signIn(app, 1);

        Intent next = Launch.playOut(Launch.open(Launch.launcherIntent().putExtra("ClickAction", "ePrescription").putExtra("EPrescriptionId", "1")));
        assertEquals(NewMyEPrescriptionDetailsScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("EPrecription"));

        next = Launch.playOut(Launch.open(Launch.launcherIntent().putExtra("ClickAction", "recommend").putExtra("ExpertId", "3")));
        assertEquals(NewRecommendationScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("DOCTOR_ID"));

        next = Launch.playOut(Launch.open(Launch.launcherIntent().putExtra("ClickAction", "Appointment").putExtra("AppointmentId", "502")));
        assertEquals(DocotrAppointmentScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("502", next.getStringExtra("AppointmentIdPassed"));
    }

    /** FCM hands a new token to the service; the home sends it to the server when it next loads. */
    @Test
    public void aNewTokenReachesTheServerOnTheHomesNextLoad() {
        Backend.signIn(app, 1);
        Preferences.setDialogMedicalDisclaimer(app, false); // seen on an earlier visit (the first shows only that)

        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-2");
        MainPageQualeTec home = Robolectric.buildActivity(MainPageQualeTec.class).setup().get();
        Wait.until(() -> String.valueOf(Backend.state().optJSONArray("Devices")).contains("\"GcmRegistrationId\":\"fcm-token-2\""));
        // the server has the token before the app has its answer: the load goes on to the token refresh and the tiles, which
        // must end here, or the refresh runs into the next test (with a token the reset server no longer knows: a 401 in
        // the shared CommenUtil.responseCode, read by that test's own refresh)
        String tile = Backend.state().optJSONObject("Hospital").optJSONArray("Service").optJSONObject(0).optString("DisplayName");
        Wait.until(() -> Launch.shows(home, tile));
    }

    /** A message as FCM hands it to the service: a notification (title, body "…") with the data pairs. */
    private static RemoteMessage message(String title, String... data) {
        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", title);
        b.putString("gcm.n.body", title + ".");
        for (int i = 0; i < data.length; i += 2) b.putString(data[i], data[i + 1]);
        return new RemoteMessage(b);
    }

    private Notification receive(RemoteMessage m) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(m);
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    private Intent tap(Notification n) throws Exception {
        n.contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }
}
