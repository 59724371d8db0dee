// Part of the hospital backend's stand-in (StubBackend): one request to it and the ways to answer.
package com.qualetec.stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the replacement backend: the parsed parts the area handlers read (path, query with
 * keys in any case, JSON or multipart body, the caller's token) and the ways to answer it.
 */
public class Call {

    /** Thrown by a handler to answer at once with a status and an error body. */
    public static class Refused extends RuntimeException {
        final int status;

        public Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public final String method;
    /** The path after /api/, e.g. "UserProfile/GetProfile"; the full path for other requests. */
    public String action;
    /** The last path segment when the route was found without it (GetById/{id}, Delete/{id}). */
    public String tail;
    public final State state;
    private final Map<String, String> query = new HashMap<String, String>();
    private final byte[] body;
    private final String contentType;
    private final String token;
    private JSONObject json;
    private Multipart multipart;

    Call(HttpExchange ex, State state) throws Exception {
        this.state = state;
        this.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        this.action = path.toLowerCase().startsWith("/api/") ? path.substring(5) : path;
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(k.toLowerCase(), decode(v));
            }
        }
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        this.body = out.toByteArray();
        this.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) auth = auth.substring(7);
        this.token = auth == null || auth.trim().length() == 0 ? null : auth.trim();
    }

    private static String decode(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    /**
     * Whether this request is method + path (path after /api/, any case). A path that carries one
     * more segment also matches, which then goes to {@link #tail} (GetById/{id}, Delete/{id}).
     */
    public boolean is(String method, String path) {
        if (!method.equalsIgnoreCase(this.method)) return false;
        if (action.equalsIgnoreCase(path) || action.equalsIgnoreCase(path + "/")) return true;
        int n = path.length() + 1;
        if (action.length() > n && action.regionMatches(true, 0, path + "/", 0, n) && action.indexOf('/', n) < 0) {
            tail = decode(action.substring(n));
            return true;
        }
        return false;
    }

    /** A query value, the key matched in any case; "" when absent. */
    public String q(String key) {
        String v = query.get(key.toLowerCase());
        return v == null ? "" : v.trim();
    }

    public int qInt(String key, int dflt) {
        try {
            return (int) Double.parseDouble(q(key));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The id from "/{id}", "?id=" or the given query key. */
    public int id(String key) {
        if (tail != null) return (int) Double.parseDouble(tail); // StickyTestAdapter sends its double ids ("501.0")
        return qInt(key, qInt("id", -1));
    }

    public JSONObject json() {
        if (json == null) {
            try {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                json = s.length() == 0 ? new JSONObject() : new JSONObject(s);
            } catch (JSONException e) {
                throw new Refused(400, "The request body is not valid JSON.");
            }
        }
        return json;
    }

    public Multipart multipart() {
        if (multipart == null) multipart = new Multipart(contentType, body);
        return multipart;
    }

    public String token() {
        return token;
    }

    /** The signed-in user's record; 401 unless the caller sent a user token this server issued. */
    public JSONObject user() {
        JSONObject t = token == null ? null : state.tokens().optJSONObject(token);
        if (t == null || !t.has("UserId")) throw new Refused(401, "Authorization has been denied for this request.");
        return state.byId("Users", t.optInt("UserId"));
    }

    public int userId() {
        return user().optInt("Id");
    }

    /** Accepts a device (splash) token or a user token. */
    public void device() {
        if (token == null || !state.tokens().has(token)) throw new Refused(401, "Authorization has been denied for this request.");
    }

    // ----- answers

    public static class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** {"Data": data, "Message": message} with status 200. */
    public Reply data(Object data, String message) {
        JSONObject o = new JSONObject();
        try {
            o.put("Data", data == null ? JSONObject.NULL : data);
            o.put("Message", message == null ? "" : message);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return raw(200, o.toString());
    }

    public Reply data(Object data) {
        return data(data, "Success");
    }

    /** An object or array sent as it is (the paths the app reads without the envelope). */
    public Reply top(Object value) {
        return raw(200, value.toString());
    }

    /** {"Message": m, "Data": {"Message": m}} with the given status. */
    public static Reply error(int status, String message) {
        JSONObject o = new JSONObject();
        try {
            o.put("Message", message);
            o.put("Data", new JSONObject().put("Message", message));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return new Reply(status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** 200 with Message at the top and in Data (for callers that read either). */
    public Reply message(String message) {
        try {
            return data(new JSONObject().put("Message", message), message);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public Reply raw(int status, String json) {
        return new Reply(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public Reply bytes(String type, byte[] bytes) {
        return new Reply(200, type, bytes);
    }

    public Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ----- small JSON helpers the handlers share

    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return o;
    }

    public static JSONObject money(double value) {
        return obj("Value", value, "CurrencySign", "\u20b9");
    }

    /** Items pageNumber (1-based) of pageSize from list; all of them when no paging was asked. */
    public JSONArray page(JSONArray list) {
        int number = qInt("pageNumber", 1);
        int size = qInt("pageSize", list.length());
        JSONArray out = new JSONArray();
        for (int i = (number - 1) * size; i >= 0 && i < list.length() && i < number * size; i++) out.put(list.opt(i));
        return out;
    }
}
