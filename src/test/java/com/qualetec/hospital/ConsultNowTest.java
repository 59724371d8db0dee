/*
 * Drives consult-now flows through Robolectric on a 2000dp-tall screen, so lists and dialogs lay
 * out more rows at once. A doctor card opens a mode dialog, the chosen tool opens a duration
 * dialog, and Consult leads to a thanks page for a phone call, a wallet prompt, or the connecting
 * screen. The connecting screen asks the server for a room and then starts MainActivitynewTok.
 * Doctor is an OpenTok Session joined to the room's session, so a test can see the patient's
 * stream and chat signals and send its own. Outcomes are read from the backend's Calls, ChatRooms,
 * ChatFiles, Users and Doctors.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bean.VideoChatBean;
import com.opentok.android.Connection;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.qualetec.android.opentokrtc.MainActivitynewTok;
import com.qualetec.stubserver.Call;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Consult now from a doctor's card or profile: the pack dialog, the wallet check, a phone call, a video or chat room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ConsultNowTest {

    /**
     * Robolectric's application, used for permissions, broadcasts, cache files and the chat
     * database.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.reset();
        // Signing in is left to each test, which picks user 1 or 2. Camera, audio and storage
        // permissions are granted so that room and file flows run without prompts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void phoneConsultIsRequestedAndPaidFromTheWallet() throws Exception {
        Backend.signIn(app, 1);
        NewOnlineDoctor list = openList();

        // Phone mode, with the first pack in the duration dialog.
        choosePack(list, "Priya Nair", R.id.relPhone, 0);

        // A phone consult goes straight to the after-call thanks page, which carries the doctor's
        // name.
        Intent thanks = Launch.started(NewThanksPageAfterCall.class);
        assertEquals("Priya Nair", thanks.getStringExtra("EXPERTNAME"));
        // The call is stored for user 1 with doctor 6 and the pack's session metrics id. The
        // wallet is then charged down to 250, and the doctor turns Busy.
        JSONObject call = last(Backend.state().getJSONArray("Calls"));
        assertEquals(1, call.getInt("UserId"));
        assertEquals(6, call.getInt("ExpertId"));
        assertEquals(61, call.getInt("SessionMetricsId"));
        assertEquals(250.0, Backend.item("Users", 1).getDouble("Balance"), 0.001);
        assertEquals("Busy", Backend.item("Doctors", 6).getString("OnlineStatus"));
    }

    /** Rahul has nothing in his wallet: a paid pack sends him to the wallet, a free first consultation goes through. */
    @Test
    public void lowBalanceLeadsToTheWalletUnlessTheConsultationIsFree() throws Exception {
        Backend.signIn(app, 2);
        NewOnlineDoctor list = openList();
        // The count is taken first, because the refused paid pack must not store a call.
        int calls = Backend.state().getJSONArray("Calls").length();

        choosePack(list, "Priya Nair", R.id.relPhone, 0);
        // With too little balance, the newest dialog names the doctor and offers a way to add
        // money.
        Dialog balance = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) balance.findViewById(R.id.tvYouNeedBalance)).getText().toString().contains("Priya Nair"));
        // Its send row opens the wallet, and no call is stored.
        balance.findViewById(R.id.relSend).performClick();
        assertNotNull(Launch.started(WalletActivtiy.class));
        assertEquals(calls, Backend.state().getJSONArray("Calls").length());

        // This doctor's first consultation is free for the user, so the call goes through with
        // charge 0 and the balance stays 0.
        choosePack(list, "Meera Iyer", R.id.relPhone, 0);
        assertNotNull(Launch.started(NewThanksPageAfterCall.class));
        JSONObject call = last(Backend.state().getJSONArray("Calls"));
        assertEquals(1, call.getInt("ExpertId"));
        assertEquals(0.0, call.getDouble("Charge"), 0.001);
        assertEquals(0.0, Backend.item("Users", 2).getDouble("Balance"), 0.001);
    }

    @Test
    public void roomStartRefusedWhenTheDoctorWentOffline() throws Exception {
        Backend.signIn(app, 1);
        NewOnlineDoctor list = openList();

        Dialog packs = openPacks(list, "Sara Thomas", R.id.relVideo);
        // The doctor goes offline after the duration dialog is open, so only the room request can
        // catch it.
        Backend.setOnlineStatus(3, "Offline");
        consult(packs, 0);
        Intent connecting = Launch.started(NewConectingChatandVideo.class);
        assertEquals("Video", connecting.getStringExtra("selectedTool"));
        // The connecting screen receives the tool and the pack's session metrics id as extras.
        assertEquals("31", connecting.getStringExtra("SessionMatrixId"));

        NewConectingChatandVideo screen = Robolectric.buildActivity(NewConectingChatandVideo.class, connecting).setup().get();
        // The room request is refused. The screen finishes with a toast, and no chat room is
        // stored.
        Wait.until(() -> screen.isFinishing());
        assertEquals("Dr. Sara Thomas cannot take a video consultation now.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Backend.state().getJSONArray("ChatRooms").length());
    }

    /** The doctor turns busy while the mode dialog is open: the video tap says so. */
    @Test
    public void videoForADoctorWhoTurnedBusyMeanwhileSaysSo() {
        Backend.signIn(app, 1);
        NewOnlineDoctor list = openList();
        // The list hears status changes over this Pusher channel. Waiting until it is subscribed
        // ensures the Busy update below reaches the card.
        Wait.until(() -> list.pusher.getChannel("onlineExpertsStatusChannel") != null
                && list.pusher.getChannel("onlineExpertsStatusChannel").isSubscribed());
        // Kept so the wait can tell that the mode dialog is a newly shown one.
        Dialog before = ShadowDialog.getLatestDialog();
        card(list, "Sara Thomas").findViewById(R.id.tvConsult).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.relVideo) != null);
        Dialog mode = ShadowDialog.getLatestDialog();

        Backend.setOnlineStatus(3, "Busy");
        // The card's button reads BUSY once the update arrives, and only then is the still-open
        // dialog's video row tapped.
        Wait.until(() -> "BUSY".equals(((TextView) card(list, "Sara Thomas").findViewById(R.id.tvConsult)).getText().toString()));
        mode.findViewById(R.id.relVideo).performClick();
        assertEquals("Doctor is busy on another consultation", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoRoomConnectsMutesForAPhoneCallAndEnds() throws Exception {
        Backend.signIn(app, 1);
        choosePack(openList(), "Sara Thomas", R.id.relVideo, 0);
        Intent room = joinRoom(Launch.started(NewConectingChatandVideo.class));
        // The stored room has the video tool and the OpenTok session id handed to the room screen.
        JSONObject held = last(Backend.state().getJSONArray("ChatRooms"));
        assertEquals("Video", held.getString("Tool"));
        assertEquals(room.getStringExtra("SessionId"), held.getString("OpenTokSessionId"));
        Doctor doctor = new Doctor(room.getStringExtra("SessionId"));
        // The doctor joins the same session and publishes, so the room screen has a stream to
        // subscribe to.
        doctor.publish(new Publisher(app, "Dr. Sara Thomas"));

        ActivityController<MainActivitynewTok> screen = Robolectric.buildActivity(MainActivitynewTok.class, room).setup();
        MainActivitynewTok tok = screen.get();
        // Waits until the doctor has received the patient's stream and the patient's publisher
        // view sits inside publisherview.
        Wait.until(() -> doctor.streams.size() == 1 && MainActivitynewTok.mRoom.getPublisher() != null
                && MainActivitynewTok.mRoom.getPublisher().getView().getParent() == tok.findViewById(R.id.publisherview));
        assertEquals(View.VISIBLE, tok.findViewById(R.id.relVideo).getVisibility());
        // One subscriber view, which holds the doctor's stream.
        assertEquals(1, ((ViewGroup) tok.findViewById(R.id.pagerSubscribers)).getChildCount());
        // The patient's stream connection carries the user id as its data.
        assertEquals("1", doctor.streams.get(0).getConnection().getData());

        // An off-hook phone-state broadcast must mute the patient's published audio.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        Wait.until(() -> !MainActivitynewTok.mRoom.getPublisher().getPublishAudio());

        // Ending closes the room on the server and drops the patient's connection. The doctor sees
        // the connection go, the room turns Ended, and the doctor is Online again.
        endRoom(screen);
        Wait.until(() -> doctor.gone);
        assertEquals("Ended", last(Backend.state().getJSONArray("ChatRooms")).getString("Status"));
        assertEquals("Online", Backend.item("Doctors", 3).getString("OnlineStatus"));
    }

    @Test
    public void theAudioComesBackWhenThePhoneCallEnds() throws Exception {
        Backend.signIn(app, 1);
        choosePack(openList(), "Sara Thomas", R.id.relVideo, 0);
        Intent room = joinRoom(Launch.started(NewConectingChatandVideo.class));
        Doctor doctor = new Doctor(room.getStringExtra("SessionId"));
        doctor.publish(new Publisher(app, "Dr. Sara Thomas"));
        ActivityController<MainActivitynewTok> screen = Robolectric.buildActivity(MainActivitynewTok.class, room).setup();
        Wait.until(() -> doctor.streams.size() == 1 && MainActivitynewTok.mRoom.getPublisher() != null);
        assertTrue(MainActivitynewTok.mRoom.getPublisher().getPublishAudio());

        // Two call cycles check that muting and unmuting repeat, not only that they work the first
        // time.
        for (int call = 1; call <= 2; call++) {
            app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
            Wait.until(() -> !MainActivitynewTok.mRoom.getPublisher().getPublishAudio());
            app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
            Wait.until(() -> MainActivitynewTok.mRoom.getPublisher().getPublishAudio());
        }

        endRoom(screen);
        Wait.until(() -> doctor.gone);
    }

    @Test
    public void chatFromTheProfileShowsMessagesSharesFilesAndKeepsTheHistory() throws Exception {
        Backend.signIn(app, 1);
        NewOnlineDoctor list = openList();
        // Tapping the card body opens the doctor's profile, which is built from that intent.
        card(list, "Sara Thomas").findViewById(R.id.relMainDoctor).performClick();
        NewExperProfileScreen profile = Robolectric.buildActivity(NewExperProfileScreen.class, Launch.started(NewExperProfileScreen.class)).setup().get();
        // The profile sets IsChatAvailable after loading the doctor's state. The chat button is
        // used only after that.
        Wait.until(() -> profile.IsChatAvailable);
        Dialog before = ShadowDialog.getLatestDialog();
        profile.findViewById(R.id.fab).performClick();
        // The third fab button starts a chat consult and opens the duration dialog.
        profile.findViewById(R.id.fab3).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.rdgDuration) != null);
        consult(ShadowDialog.getLatestDialog(), 0);
        Intent room = joinRoom(Launch.started(NewConectingChatandVideo.class));
        Doctor doctor = new Doctor(room.getStringExtra("SessionId"));
        ActivityController<MainActivitynewTok> screen = Robolectric.buildActivity(MainActivitynewTok.class, room).setup();
        MainActivitynewTok tok = screen.get();
        // Chat mode hides the video area.
        assertEquals(View.GONE, tok.findViewById(R.id.relVideo).getVisibility());

        doctor.sendSignal("chatMessage", Call.obj("MessageFrom", "Expert~expert-conn-3", "MessageFromName", "Dr. Sara Thomas",
                "Message", "Doctor has entered the chat room.", "CreatedAt", "09:59 AM").toString());
        ((EditText) tok.findViewById(R.id.evMessage)).setText("I have a fever since Monday");
        tok.findViewById(R.id.tvSend).performClick();
        doctor.sendSignal("chatMessage", Call.obj("MessageFrom", "Expert~expert-conn-3", "MessageFromName", "Dr. Sara Thomas",
                "Message", "Please take rest", "CreatedAt", "10:00 AM").toString());
        RecyclerView chat = (RecyclerView) tok.findViewById(R.id.rclvChat);
        // texts joins every TextView in the chat list, so both sides' messages can be looked for
        // in one string.
        Wait.until(() -> texts(chat).contains("I have a fever since Monday") && texts(chat).contains("Please take rest"));
        // The patient's message reached the doctor tagged with the patient's connection.
        assertTrue(doctor.signals.toString().contains("\"MessageFrom\":\"User~user-conn-1\""));

        File picked = new File(app.getCacheDir(), "scan.pdf");
        // "%PDF scan" is nine ASCII characters, which is the length waited for after the download.
        Files.write(picked.toPath(), "%PDF scan".getBytes("UTF-8"));
        tok.findViewById(R.id.tvAttach).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Position 1 of the attach chooser starts a picker for result, which is answered with the
        // file's URI.
        Intent pick = shadowOf(tok).getNextStartedActivityForResult().intent;
        shadowOf(tok).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The upload ends with a signal to the doctor that carries the file name.
        Wait.until(() -> doctor.signals.toString().contains("fileName=scan.pdf"));
        JSONObject uploaded = last(Backend.state().getJSONArray("ChatFiles"));
        // The uploaded file is stored against the current chat room.
        assertEquals(last(Backend.state().getJSONArray("ChatRooms")).getString("Id"), uploaded.getString("ChatRoomId"));

        String link = doctor.signals.get(doctor.signals.size() - 1);
        // The doctor sends the file-link signal back as its own message, marked with TypeCheck
        // Mess. The lines below check that this makes the app download the file.
        doctor.sendSignal("chatMessage", new JSONObject(link).put("MessageFrom", "Expert~expert-conn-3").put("TypeCheck", "Mess").toString());
        File shared = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/scan.pdf");
        // Deleted first, so the wait sees a fresh download and not a leftover copy.
        shared.delete();
        // A length of 9 means the whole file arrived, and its bytes must match what was uploaded.
        Wait.until(() -> shared.length() == 9);
        assertEquals("%PDF scan", new String(Files.readAllBytes(shared.toPath()), "UTF-8"));

        endRoom(screen);
        ArrayList<String> history = new ArrayList<String>();
        // After the room ends, the local database holds both sides' messages for user 1 and doctor
        // 3.
        for (VideoChatBean row : new DatabaseHandler(app).getChatHistory("1", "3")) history.add(row.getMessage());
        assertTrue(history.toString(), history.contains("Doctor has entered the chat room.") && history.contains("I have a fever since Monday") && history.contains("Please take rest"));
    }

    static NewOnlineDoctor openList() {
        NewOnlineDoctor list = Robolectric.buildActivity(NewOnlineDoctor.class,
                new Intent(RuntimeEnvironment.getApplication(), NewOnlineDoctor.class).putExtra("HideConsultOnline", false)).setup().get();
        // Waits for a known card, so the list has loaded before any card is used.
        Wait.until(() -> card(list, "Sara Thomas") != null);
        return list;
    }

    /** The card's CONSULT NOW, the tool in the mode dialog, the pack in the duration dialog, then Consult. */
    static void choosePack(NewOnlineDoctor list, String doctor, int tool, int pack) {
        consult(openPacks(list, doctor, tool), pack);
    }

    static Dialog openPacks(NewOnlineDoctor list, String doctor, int tool) {
        // Kept so the wait can tell the new mode dialog apart from whatever was shown before.
        Dialog before = ShadowDialog.getLatestDialog();
        card(list, doctor).findViewById(R.id.tvConsult).performClick();
        // The mode dialog is recognised by its phone row.
        Wait.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.relPhone) != null);
        final Dialog mode = ShadowDialog.getLatestDialog();
        mode.findViewById(tool).performClick();
        // The duration dialog is recognised by its radio group.
        Wait.until(() -> ShadowDialog.getLatestDialog() != mode && ShadowDialog.getLatestDialog().findViewById(R.id.rdgDuration) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void consult(Dialog packs, int pack) {
        ((RadioGroup) packs.findViewById(R.id.rdgDuration)).check(pack);
        // Consult on the duration dialog places the request with the checked pack.
        packs.findViewById(R.id.tvConsult).performClick();
    }

    static View card(NewOnlineDoctor list, String doctor) {
        // The card for the named doctor, or null until its row is bound.
        return Launch.row(list, R.id.reclDoctorList, R.id.tvDoctorName, doctor);
    }

    /** The connecting screen asks the server for the room; the intent it starts MainActivitynewTok with. */
    public static Intent joinRoom(Intent connecting) {
        NewConectingChatandVideo screen = Robolectric.buildActivity(NewConectingChatandVideo.class, connecting).setup().get();
        // The connecting screen finishes once the server has given it a room. The intent it
        // started for MainActivitynewTok carries the session.
        Wait.until(() -> screen.isFinishing());
        return Launch.started(MainActivitynewTok.class);
    }

    /** End, confirmed: the server closes the room and the screen goes. */
    static void endRoom(ActivityController<MainActivitynewTok> screen) {
        screen.get().findViewById(R.id.tvEndCall).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the screen to finish, then runs the rest of its lifecycle so the room screen
        // lets go of the session.
        Wait.until(() -> screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    static String texts(View v) {
        // A TextView gives its text plus a newline, and a group joins its children's text depth
        // first.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.append(texts(((ViewGroup) v).getChildAt(i)));
        return all.toString();
    }

    /** The doctor's app in the room's session, as the OpenTok stand-in connects it. */
    static class Doctor extends Session {
        /**
         * The data of each chatMessage signal received, in arrival order.
         */
        final List<String> signals = new ArrayList<String>();
        /**
         * Streams the doctor receives, such as the patient's.
         */
        final List<Stream> streams = new ArrayList<Stream>();
        /**
         * Set when a connection in the session is destroyed, as when the patient leaves.
         */
        boolean gone;

        Doctor(String sessionId) {
            super(RuntimeEnvironment.getApplication(), "46000001", sessionId);
            // Connects with the same connection name that the doctor's chat messages carry in
            // MessageFrom.
            connect("connection_data=expert-conn-3");
        }

        @Override
        protected void onSignalReceived(String type, String data, Connection connection) {
            // Only chatMessage signals are kept, and other types are dropped.
            if (type.equals("chatMessage")) signals.add(data);
        }

        @Override
        protected void onStreamReceived(Stream stream) {
            streams.add(stream);
        }

        @Override
        protected void onConnectionDestroyed(Connection connection) {
            gone = true;
        }
    }

    private static JSONObject last(JSONArray a) throws Exception {
        // The array must not be empty, or the index becomes -1 and getJSONObject throws.
        return a.getJSONObject(a.length() - 1);
    }
}
