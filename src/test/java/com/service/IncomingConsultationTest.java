/*
 * Drives an incoming video call end to end: a push handed to MyFirebaseMessagingService starts
 * VideoChatNotificationDialog, and the test builds that screen from the started intent. One test
 * accepts the call and follows it through NewConectingChatandVideo and ConsultNowTest.joinRoom
 * into Backend's chat rooms. The other moves the prompt through lifecycle states and watches the
 * vibrator. Both rely on setUp's reset and sign-in of user 1.
 */
package com.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.qualetec.R;
import com.qualetec.hospital.ConsultNowTest;
import com.qualetec.hospital.NewConectingChatandVideo;
import com.qualetec.hospital.VideoChatNotificationDialog;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.Launch;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A doctor calls: the push opens the ringing prompt, and accepting it starts the room. */
@RunWith(RobolectricTestRunner.class)
public class IncomingConsultationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Reset before signing in, so the rooms list and user 1's balance read later start from
        // Backend's initial state and not from an earlier test's.
        Backend.reset();
        Backend.signIn(app, 1);
        // Granted before any call screen opens, so the app's checks for camera, audio and storage
        // permission pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the ring (R.raw.sound) plays for 3 s
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every data source reports a 3000 ms duration with no preparation delay, so the
                // ring can be prepared and played under the media shadow.
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
    }

    @Test
    public void incomingVideoCallAcceptedStartsTheRoom() throws Exception {
        VideoChatNotificationDialog prompt = videoCallPrompt().get();
        assertEquals("Dr. Priya Nair is calling", ((TextView) prompt.findViewById(R.id.tvHeaderTittel)).getText().toString());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Accepting must both silence the vibrator and start the connecting screen flagged as
        // coming from a notification.
        prompt.findViewById(R.id.tvAccepted).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        Intent connecting = Launch.started(NewConectingChatandVideo.class);
        assertTrue(connecting.getBooleanExtra("Notification", false));
        Intent room = ConsultNowTest.joinRoom(connecting);

        // The room just held is the last entry of ChatRooms. Its expert (6), tool and session id
        // must match the push and the room intent, and the push's ExpertChatConnectionId must land
        // in the static CommenUtil field.
        JSONArray rooms = Backend.state().getJSONArray("ChatRooms");
        JSONObject held = rooms.getJSONObject(rooms.length() - 1);
        assertEquals(6, held.getInt("ExpertId"));
        assertEquals("Video", held.getString("Tool"));
        assertEquals(room.getStringExtra("SessionId"), held.getString("OpenTokSessionId"));
        assertEquals("expert-conn-6", CommenUtil.DoctorChatConnectionId);
        assertEquals(50.0, Backend.item("Users", 1).getDouble("Balance"), 0.001);
    }

    @Test
    public void leavingThePromptWithHomeStopsTheRingingUntilItIsBack() throws Exception {
        ActivityController<VideoChatNotificationDialog> prompt = videoCallPrompt();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Stopping without userLeaving is how the screen turning off looks, so the vibration must
        // go on.
        prompt.pause().stop();
        assertTrue("the screen turning off doesn't silence the prompt", shadowOf(vibrator).isVibrating());
        prompt.restart().start().resume();

        // userLeaving before pause marks a Home press, which stops the vibration; resuming starts
        // it again.
        prompt.userLeaving().pause().stop();
        assertFalse(shadowOf(vibrator).isVibrating());
        prompt.restart().start().resume();
        assertTrue(shadowOf(vibrator).isVibrating());

        prompt.get().findViewById(R.id.tvDismiss).performClick();
        assertTrue(prompt.get().isFinishing());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    /** Dr. Priya Nair's video-call push arrives and its prompt opens. */
    private static ActivityController<VideoChatNotificationDialog> videoCallPrompt() {
        // ClickAction selects the call prompt, Title becomes its header and ExpertChatConnectionId
        // is what the accepted call stores.
        RemoteMessage push = new RemoteMessage.Builder("doctor-app@fcm.example").addData("ClickAction", "appointmentConsultation")
                .addData("Tool", "Video").addData("SessionMetricsId", "62").addData("ExpertChatConnectionId", "expert-conn-6")
                .addData("Title", "Dr. Priya Nair is calling").addData("Body", "Video consultation").build();
        Robolectric.buildService(MyFirebaseMessagingService.class).get().onMessageReceived(push);

        // Launch.started yields the intent the service started; setup() then runs create, start
        // and resume on the prompt.
        return Robolectric.buildActivity(VideoChatNotificationDialog.class,
                Launch.started(VideoChatNotificationDialog.class)).setup();
    }
}
