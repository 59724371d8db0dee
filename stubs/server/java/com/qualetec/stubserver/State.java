// Part of the hospital backend's stand-in (StubBackend): the data it serves, from stubs/server/data.json.
package com.qualetec.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * The replacement backend's data: stubs/server/data.json as loaded at start and on reset, plus what
 * requests changed since (issued tokens, bookings, uploads, balances...). Handlers lock it while
 * they answer, so each request sees and leaves it whole.
 */
public class State {

    /** Told when a doctor's online status changes (the Pusher replacement listens); gets all the doctors. */
    public interface StatusListener {
        void statusChanged(JSONArray doctors);
    }

    public static final String DATE = "yyyy-MM-dd'T'HH:mm:ss";
    private JSONObject data;
    private StatusListener listener;

    State() {
        reset();
    }

    static File dataFile() {
        String dir = System.getProperty("stubs.dir", "stubs");
        return new File(dir, "server/data.json");
    }

    public synchronized void reset() {
        try {
            data = new JSONObject(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8));
            data.put("Tokens", new JSONObject());
        } catch (Exception e) {
            throw new IllegalStateException("cannot load " + dataFile(), e);
        }
    }

    void setListener(StatusListener l) {
        listener = l;
    }

    public JSONObject root() {
        return data;
    }

    public JSONArray list(String name) {
        JSONArray a = data.optJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            put(data, name, a);
        }
        return a;
    }

    public JSONObject hospital() {
        return data.optJSONObject("Hospital");
    }

    /** The item of list name whose field key equals value (compared as text), or null. */
    public JSONObject find(String name, String key, Object value) {
        JSONArray a = list(name);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o.optString(key).equals(String.valueOf(value))) return o;
        }
        return null;
    }

    public JSONObject byId(String name, int id) {
        return find(name, "Id", id);
    }

    /** Like byId, but a missing item answers 404. */
    public JSONObject need(String name, int id) {
        JSONObject o = byId(name, id);
        if (o == null) throw new Call.Refused(404, "No such item: " + name + " " + id + ".");
        return o;
    }

    public int nextId(String name) {
        int max = 0;
        JSONArray a = list(name);
        for (int i = 0; i < a.length(); i++) max = Math.max(max, a.optJSONObject(i).optInt("Id"));
        return max + 1;
    }

    public JSONObject tokens() {
        return data.optJSONObject("Tokens");
    }

    /** A new device token (userId 0) or user token, remembered as issued. */
    public String issue(int userId) {
        String t = (userId == 0 ? "dev-" : "usr-") + UUID.randomUUID().toString().replace("-", "");
        put(tokens(), t, userId == 0 ? Call.obj("Kind", "Device") : Call.obj("Kind", "User", "UserId", userId));
        return t;
    }

    /** The Name of the item with that id in list name ("" when absent). */
    public String name(String list, Object id) {
        JSONObject o = find(list, "Id", id);
        return o == null ? "" : o.optString("Name");
    }

    /** A branch of any hospital, with HospitalId and HospitalName added. */
    public JSONObject branch(int branchId) {
        JSONArray hospitals = list("Hospitals");
        for (int i = 0; i < hospitals.length(); i++) {
            JSONObject h = hospitals.optJSONObject(i);
            JSONArray branches = h.optJSONArray("Branches");
            for (int j = 0; j < branches.length(); j++) {
                JSONObject b = branches.optJSONObject(j);
                if (b.optInt("HospitalBranchId") == branchId) {
                    put(b, "HospitalId", h.optInt("Id"));
                    put(b, "HospitalName", h.optString("Name"));
                    return b;
                }
            }
        }
        throw new Call.Refused(404, "No such hospital branch: " + branchId + ".");
    }

    public JSONObject doctor(int id) {
        return need("Doctors", id);
    }

    /** Changes a doctor's status (Online, Busy, Offline) and tells the listener. */
    public void setOnlineStatus(int doctorId, String status) {
        synchronized (this) {
            put(doctor(doctorId), "OnlineStatus", status);
        }
        if (listener != null) listener.statusChanged(list("Doctors"));
    }

    public static String now() {
        return format(new Date());
    }

    public static String format(Date d) {
        return new SimpleDateFormat(DATE).format(d);
    }

    public static Date parse(String s) {
        try {
            String t = s.replace(' ', 'T');
            if (t.length() > 19) t = t.substring(0, 19);
            if (t.length() == 10) t = t + "T00:00:00";
            if (t.length() == 16) t = t + ":00";
            return new SimpleDateFormat(DATE).parse(t);
        } catch (Exception e) {
            throw new Call.Refused(400, "Bad date: " + s);
        }
    }

    public static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v == null ? JSONObject.NULL : v);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
