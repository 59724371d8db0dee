package com.qualetec.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.qualetec.hospital.Preferences;
import com.qualetec.stubserver.StubBackend;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * The replacement backend (stubs/server) as tests use it: one server per JVM, shared by every
 * Robolectric sandbox through StubBackend's command function. Call {@link #reset()} in @Before.
 */
public class Backend {

    private static Function<String, String> server() {
        return StubBackend.start();
    }

    /** Starts the servers if needed and reloads stubs/server/data.json (issued tokens are dropped). */
    public static void reset() {
        quiet();
        server().apply("reset");
    }

    /**
     * Lets the requests that earlier tests' screens left running end first, with the tokens they were
     * sent with, and what their results start in turn. A 401 one of them met after the reset would land
     * in CommenUtil.responseCode, which the app reads for every answer, while this test waits for its own.
     */
    private static void quiet() {
        for (int round = 0; round < 10; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            try {
                done.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") == null) return;
        }
    }

    /** A copy of the server's whole state: the data file's lists as requests have changed them, plus Tokens. */
    public static JSONObject state() {
        try {
            return new JSONObject(server().apply("state"));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The item of a state list (Users, Doctors, Appointments, Reports, Orders...) with that Id, or null. */
    public static JSONObject item(String list, int id) {
        try {
            org.json.JSONArray a = state().getJSONArray(list);
            for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).optInt("Id") == id) return a.getJSONObject(i);
            return null;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** A doctor goes Online, Busy or Offline; the Pusher replacement tells subscribed apps. */
    public static void setOnlineStatus(int doctorId, String status) {
        server().apply("online " + doctorId + " " + status);
    }

    public static String userToken(int userId) {
        return server().apply("issue " + userId);
    }

    public static String deviceToken() {
        return server().apply("issue 0");
    }

    /** Stops answering (connections are refused) until {@link #up()}. */
    public static void down() {
        server().apply("stop");
    }

    public static void up() {
        server().apply("start");
    }

    /**
     * Stores in the app's Preferences what sign-in stores (newHomeScreen's LoginAsync): the device
     * (splash) token, the user token and the user's names, for a data-file user (1 = Asha Verma).
     */
    public static void signIn(Context context, int userId) {
        JSONObject u = item("Users", userId);
        Preferences.setSplash_TOKEN(context, deviceToken());
        Preferences.setREAL_TOKEN(context, userToken(userId));
        Preferences.setUSER_First_Name(context, u.optString("FirstName"));
        Preferences.setUSER_Last_Name(context, u.optString("LastName"));
        Preferences.setUSER_NAME_IN_SLIDER(context, u.optString("FirstName") + " " + u.optString("LastName"));
        Preferences.setChatFirstName(context, u.optString("FirstName"));
        Preferences.setChatConnectionId(context, u.optString("ChatConnectionId"));
        Preferences.setGoogleLogin(context, false);
        Preferences.setFaceBookLogin(context, false);
        Preferences.setUserImageUrl(context, null);
        Preferences.setMobileNumberVerify(context, true);
    }
}
