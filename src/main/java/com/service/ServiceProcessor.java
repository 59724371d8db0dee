/*
 * Every public method hands one private helper, request, the HTTP method, an optional token, a
 * content type and the body bytes. Only the multipart upload builds its body itself before calling
 * request.
 */
package com.service;

import android.content.Context;

import com.sytetix.lib.utility.CommenUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Iterator;

/**
 * The app's calls to its server. Each method stores the HTTP status in CommenUtil.responseCode and
 * returns the body (the error body for a non-2xx status), or null when the request fails. Tokens
 * go in the header as "Authorization: Bearer <token>", JSON bodies as application/json.
 */
public class ServiceProcessor {

    /**
     * Used to encode JSON and multipart bodies; responses are decoded as UTF-8 too.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String getServiceWithHeaderToken(Context context, String url, String token) {
        return request("GET", url, token, null, null);
    }

    public static String getServiceWithHeader(Context context, String url) {
        return request("GET", url, null, null, null);
    }

    public static String postService(Context context, JSONObject body, String url) {
        return request("POST", url, null, "application/json", body.toString().getBytes(UTF8));
    }

    public static String postLoginRegisterService(Context context, JSONObject body, String url, String token) {
        return request("POST", url, token, "application/json", body.toString().getBytes(UTF8));
    }

    public static String postServiceWithToken(Context context, JSONObject body, String url, String token) {
        return request("POST", url, token, "application/json", body.toString().getBytes(UTF8));
    }

    public static String deleteServiceWithHeaderToken(Context context, String url, String token) {
        return request("DELETE", url, token, null, null);
    }

    /** Multipart upload: the file as part "file" named fileName, then each of fields as a text part. */
    public static String LoadImageWithJsonData(Context context, byte[] file, String url, String token, String fileName, JSONObject fields) {
        // Each part line adds two dashes before this boundary, and the closing line adds two more
        // after it.
        String boundary = "----" + System.currentTimeMillis();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF8));
            // The raw file bytes go between the part header and the CRLF that ends the part.
            out.write(file);
            out.write("\r\n".getBytes(UTF8));
            Iterator<String> keys = fields.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each field value is turned into text by string concatenation, so numbers and
                // booleans are sent as their printed form.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                        + fields.get(key) + "\r\n").getBytes(UTF8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
            return request("POST", url, token, "multipart/form-data; boundary=" + boundary, out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String request(String method, String url, String token, String contentType, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setUseCaches(false);
            // Connecting and reading each get 20,000 ms; a timeout throws an IOException and the
            // method returns null.
            conn.setConnectTimeout(1000 * 20);
            conn.setReadTimeout(1000 * 20);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Accept", "application/json");
            if (token != null) {
                conn.setRequestProperty("Authorization", "Bearer " + token);
            }
            // Only requests with a body enable output and set Content-Type, so GET and DELETE send
            // headers alone.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            // This call sends the request, and the status is stored before the body is read, so it
            // stays set even if reading then fails.
            int status = conn.getResponseCode();
            CommenUtil.responseCode = status;
            // Statuses below 400, including 3xx, are read from the input stream, and others from
            // the error stream; a null error stream yields an empty string.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    result.write(buffer, 0, n);
                }
                in.close();
            }
            // An empty body returns "" rather than null.
            return result.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on failure, so every connection is released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
