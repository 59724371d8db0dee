// Stands in for the hospital backend's report and chat file paths (an area of StubBackend).
package com.qualetec.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;

/**
 * The user's reports (multipart upload, list with share details, file, rename, delete, share with a
 * doctor), the hospital's external reports (list, image, save into the user's reports) and chat files.
 * Uploaded bytes are kept base64 in the item's Content; a report without Content is a placeholder PNG.
 */
class Reports implements StubBackend.Area {

    private final Pages images = new Pages();

    @Override
    public Call.Reply answer(Call c) throws Exception {
        State s = c.state;
        if (c.is("POST", "UserReport/AddReport")) {
            JSONObject u = c.user();
            Multipart m = c.multipart();
            if (m.file == null || m.file.length == 0) throw new Call.Refused(400, "No file was sent.");
            JSONObject r = Call.obj("Id", s.nextId("Reports"), "UserId", u.optInt("Id"), "HospitalId", s.hospital().optInt("HospitalId"),
                    "Name", m.fileName, "ReportType", m.fields.containsKey("ReportType") ? m.fields.get("ReportType") : "Other",
                    "Note", m.fields.get("Note"), "CreatedOn", State.now(), "ContentType", m.fileType == null ? "application/octet-stream" : m.fileType,
                    "Content", Base64.getEncoder().encodeToString(m.file), "Shares", new JSONArray());
            String expert = m.fields.get("ExpertId");
            if (expert != null && expert.matches("\\d+") && s.byId("Doctors", Integer.parseInt(expert)) != null) {
                r.optJSONArray("Shares").put(Call.obj("ExpertId", Integer.parseInt(expert), "EPrescriptionId", 0, "CreatedOn", State.now()));
                // Uploaded for a booking with that doctor: UserOfflineAppointment/Add attaches it.
                State.put(r, "PendingFor", Integer.parseInt(expert));
            }
            s.list("Reports").put(r);
            return c.top(new JSONArray().put(Call.obj("Id", r.optInt("Id"))));
        }
        if (c.is("GET", "UserReportV2/GetMyReport")) {
            int userId = c.userId();
            boolean onlyShared = c.q("OnlyIncludeShared").equalsIgnoreCase("true");
            boolean details = c.q("includeShareDetail").equalsIgnoreCase("true") || c.q("IncludeShareDetails").equalsIgnoreCase("true");
            JSONArray out = new JSONArray();
            JSONArray all = s.list("Reports");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject r = all.optJSONObject(i);
                if (r.optInt("UserId") != userId || onlyShared && r.optJSONArray("Shares").length() == 0) continue;
                JSONObject o = item(r);
                if (details) {
                    JSONArray shares = new JSONArray();
                    for (int j = 0; j < r.optJSONArray("Shares").length(); j++) {
                        JSONObject sh = r.optJSONArray("Shares").optJSONObject(j);
                        JSONObject d = s.doctor(sh.optInt("ExpertId"));
                        shares.put(Call.obj("CreatedOn", sh.optString("CreatedOn"), "ExpertFirstName", d.optString("FirstName"),
                                "ExpertLastName", d.optString("LastName"), "ExpertId", d.optInt("Id"), "UserReportId", r.optInt("Id")));
                    }
                    State.put(o, "ShareDetail", shares);
                }
                out.put(o);
            }
            return c.data(c.page(out));
        }
        if (c.is("GET", "UserReportV2/GetUserReportFile")) {
            JSONObject r = mine(c, c.id("id"));
            if (!r.has("Content")) return c.bytes("image/png", images.png(r.optString("Name")));
            return c.bytes(r.optString("ContentType"), Base64.getDecoder().decode(r.optString("Content")));
        }
        if (c.is("DELETE", "UserReportV2/Delete")) {
            JSONObject r = mine(c, c.id("id"));
            JSONArray all = s.list("Reports");
            for (int i = 0; i < all.length(); i++) if (all.optJSONObject(i) == r) all.remove(i);
            return c.message("Report " + r.optString("Name") + " deleted.");
        }
        if (c.is("POST", "UserReportV2/Rename")) {
            JSONObject b = c.json();
            JSONObject r = mine(c, b.optInt("ReportId"));
            String name = b.optString("NewNameWoExtension").trim();
            if (name.length() == 0) throw new Call.Refused(400, "Please enter a name.");
            String old = r.optString("Name");
            State.put(r, "Name", name + (old.contains(".") ? old.substring(old.lastIndexOf('.')) : ""));
            return c.message("Report renamed to " + r.optString("Name") + ".");
        }
        if (c.is("POST", "UserReportV2/ShareReport")) {
            JSONObject b = c.json();
            JSONObject d = s.doctor(b.optInt("ExpertId"));
            JSONArray ids = b.optJSONArray("UserReportId");
            if (ids == null || ids.length() == 0) throw new Call.Refused(400, "Please choose a report.");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject r = mine(c, ids.optInt(i));
                boolean already = false;
                for (int j = 0; j < r.optJSONArray("Shares").length(); j++) already |= r.optJSONArray("Shares").optJSONObject(j).optInt("ExpertId") == d.optInt("Id");
                if (!already)
                    r.optJSONArray("Shares").put(Call.obj("ExpertId", d.optInt("Id"), "EPrescriptionId", b.optInt("EPrescriptionId"), "CreatedOn", State.now()));
            }
            return c.message("Shared with Dr. " + d.optString("FirstName") + " " + d.optString("LastName") + ".");
        }
        if (c.is("GET", "UserReportV2/GetExternalReport")) {
            JSONObject u = c.user();
            JSONArray out = new JSONArray();
            JSONArray all = s.list("ExternalReports");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject r = all.optJSONObject(i);
                if (r.optInt("UserId") != u.optInt("Id")) continue;
                out.put(Call.obj("Id", r.optInt("Id"), "UserId", r.optInt("UserId"), "HospitalId", r.optInt("HospitalId"), "CreatedOn", r.optString("CreatedOn"),
                        "UserFirstName", u.optString("FirstName"), "UserLastName", u.optString("LastName"), "Name", r.optString("Name"),
                        "ReportData", r.optJSONArray("ReportData")));
            }
            return c.data(c.page(out));
        }
        if (c.is("GET", "UserReportV2/GetUserExternalReportFile")) {
            JSONObject r = external(c, c.qInt("userExternalReportId", 0), c.qInt("hospitalId", 0));
            return c.bytes("image/png", images.png(r.optString("Name")));
        }
        if (c.is("POST", "UserReportV2/SaveUserExternalReport")) {
            JSONObject r = external(c, c.json().optInt("UserExternalReportId"), c.json().optInt("HospitalId"));
            if (r.optBoolean("Saved")) return c.message(r.optString("Name") + " is already in your reports.");
            State.put(r, "Saved", true);
            s.list("Reports").put(Call.obj("Id", s.nextId("Reports"), "UserId", r.optInt("UserId"), "HospitalId", r.optInt("HospitalId"),
                    "Name", r.optString("Name") + ".png", "ReportType", "External", "CreatedOn", State.now(), "Shares", new JSONArray()));
            return c.message(r.optString("Name") + " was saved to your reports.");
        }
        if (c.is("POST", "UserChat/UploadChatFile")) {
            JSONObject u = c.user();
            Multipart m = c.multipart();
            if (m.file == null) throw new Call.Refused(400, "No file was sent.");
            String room = m.fields.get("ChatRoomId");
            s.list("ChatFiles").put(Call.obj("ChatRoomId", room, "UserId", u.optInt("Id"), "FileName", m.fileName, "ContentType", m.fileType,
                    "Content", Base64.getEncoder().encodeToString(m.file), "CreatedOn", State.now()));
            String url = "https://chat.service.example/api/UserChat/GetChatSharedFile?chatRoomId=" + room + "&fileName=" + java.net.URLEncoder.encode(m.fileName, "UTF-8");
            return c.raw(200, "<a target='_blank' href='" + url + "'>" + m.fileName + "</a>");
        }
        if (c.is("GET", "UserChat/GetChatSharedFile")) {
            c.user();
            JSONArray files = s.list("ChatFiles");
            for (int i = files.length() - 1; i >= 0; i--) {
                JSONObject f = files.optJSONObject(i);
                if (f.optString("ChatRoomId").equals(c.q("chatRoomId")) && f.optString("FileName").equals(c.q("fileName")))
                    return c.bytes(f.optString("ContentType", "application/octet-stream"), Base64.getDecoder().decode(f.optString("Content")));
            }
            throw new Call.Refused(404, "No such file.");
        }
        return null;
    }

    private static JSONObject item(JSONObject r) {
        return Call.obj("Id", r.optInt("Id"), "UserId", r.optInt("UserId"), "HospitalId", r.optInt("HospitalId"), "Name", r.optString("Name"),
                "ReportType", r.optString("ReportType"), "CreatedOn", r.optString("CreatedOn"));
    }

    /** The signed-in user's report; 404 for another's. */
    static JSONObject mine(Call c, int id) {
        JSONObject r = c.state.byId("Reports", id);
        if (r == null || r.optInt("UserId") != c.userId()) throw new Call.Refused(404, "No such report.");
        return r;
    }

    /** Items for an appointment's UserReport list. */
    static JSONArray list(State s, JSONArray ids) {
        JSONArray out = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject r = s.byId("Reports", ids.optInt(i));
            if (r != null) out.put(item(r));
        }
        return out;
    }

    private static JSONObject external(Call c, int id, int hospitalId) {
        JSONObject r = c.state.byId("ExternalReports", id);
        if (r == null || r.optInt("UserId") != c.userId() || hospitalId != 0 && r.optInt("HospitalId") != hospitalId)
            throw new Call.Refused(404, "No such external report.");
        return r;
    }
}
