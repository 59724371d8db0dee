// Part of the hospital backend's stand-in (StubBackend): the multipart bodies the app uploads.
package com.qualetec.stubserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A multipart/form-data body: its file part and its text fields (a JSON text field is spread into fields). */
public class Multipart {

    public byte[] file;
    public String fileName;
    public String fileType;
    public final Map<String, String> fields = new HashMap<String, String>();

    Multipart(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) throw new Call.Refused(400, "Expected a multipart body.");
        String b = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            part(Arrays.copyOfRange(body, start + 2, next - 2));
            pos = next;
        }
    }

    private void part(byte[] p) {
        int split = indexOf(p, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (split < 0) return;
        String head = new String(p, 0, split, StandardCharsets.UTF_8);
        byte[] content = Arrays.copyOfRange(p, split + 4, p.length);
        String name = attr(head, "name");
        String filename = attr(head, "filename");
        if (filename != null) {
            file = content;
            fileName = filename;
            for (String line : head.split("\r\n"))
                if (line.toLowerCase().startsWith("content-type:")) fileType = line.substring(13).trim();
            return;
        }
        String value = new String(content, StandardCharsets.UTF_8);
        if (value.trim().startsWith("{")) {
            try {
                JSONObject o = new JSONObject(value);
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    fields.put(k, o.optString(k));
                }
                return;
            } catch (Exception e) {
                // not JSON: an ordinary field
            }
        }
        if (name != null) fields.put(name, value);
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
