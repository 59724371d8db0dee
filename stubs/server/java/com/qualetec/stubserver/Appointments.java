// Stands in for the hospital backend's appointment paths, online and in-clinic (an area of StubBackend).
package com.qualetec.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Appointments, online and in-clinic: free slots from the doctor's weekly hours (less leave days,
 * booked times and the past), booking, lists (mixed by date, online by group), details, cancel,
 * approve, suggest and reschedule. A Requested appointment whose time has passed is Expired, a Fixed
 * one Completed. Within Requested and Cancelled, the item's Step says who moved last (the app's
 * ComputedStatus: Created, UserSuggestedNewTimings, ExpertSuggestedNewTimings, UserRescheduled,
 * ExpertRescheduled; CancelledByUser, FixedCancelledByUser, CancelledByExpert, RejectedByExpert).
 */
class Appointments implements StubBackend.Area {

    private static final List<String> GROUPS = Arrays.asList("Requested", "Fixed", "Cancelled", "Completed", "Expired");
    private static final String[] STATUS_TEXT = {"Requested", "Confirmed", "Cancelled", "Completed", "Expired"};
    /** The app's AppointmentStatusId is the index of ComputedStatus here (newAppointmentDetailsScreen's labels). */
    private static final List<String> STEPS = Arrays.asList("", "Created", "UserSuggestedNewTimings", "ExpertSuggestedNewTimings",
            "UserRescheduled", "ExpertRescheduled", "Fixed", "CancelledByUser", "CancelledByExpert", "Expired", "RejectedByExpert",
            "Completed", "FixedAndExpired", "", "FixedCancelledByUser");

    @Override
    public Call.Reply answer(Call c) throws Exception {
        State s = c.state;
        if (c.is("GET", "UserAppointmentV3/PreAppointment")) {
            c.user();
            JSONObject d = s.doctor(c.qInt("expertId", 0));
            int minutes = s.hospital().optInt("SlotMinutes", 30);
            JSONArray days = new JSONArray();
            Date first = c.q("expandDate").length() > 0 ? State.parse(c.q("expandDate")) : today();
            for (int i = 0; i < (c.q("expandDate").length() > 0 ? 1 : 7); i++) {
                Date day = addDays(first, i);
                days.put(Call.obj("Date", State.format(day), "AppointmentAvailablePeriod", periods(slots(s, d, day, minutes))));
            }
            return c.data(Call.obj("ExpertId", d.optInt("Id"), "AppointmentAvalableTime", days, "AvailableTime", days));
        }
        if (c.is("GET", "UserOfflineAppointment/GetPreAppointment")) {
            int userId = c.userId();
            JSONObject d = s.doctor(c.qInt("expertId", 0));
            clinic(s, d, c.qInt("hospitalBranchId", 0));
            JSONArray dates = new JSONArray();
            for (int i = 0; i < 30; i++) {
                Date day = addDays(today(), i);
                if (hours(d, day) == null) continue;
                String reason = "Available";
                if (onLeave(d, day)) reason = "Holiday";
                else if (userHasOn(s, userId, d.optInt("Id"), day)) reason = "Appointment";
                else if (!anyFree(slots(s, d, day, s.hospital().optInt("SlotMinutes", 30)))) reason = "NotAvailable";
                dates.put(Call.obj("Date", State.format(day), "Reason", reason));
            }
            return c.data(Call.obj("ReferralMessage", s.hospital().optString("ReferralMessage"), "ExternalField", s.hospital().optJSONArray("ExternalField"),
                    "ExpertOfflineSummary", Call.obj("ExpertId", d.optInt("Id"), "FirstName", d.optString("FirstName"), "Lastname", d.optString("LastName")),
                    "AvailableTime", dates));
        }
        if (c.is("POST", "UserOfflineAppointment/Add")) {
            JSONObject u = c.user();
            JSONObject b = c.json();
            JSONObject d = s.doctor(b.optInt("ExpertId"));
            JSONObject clinic = clinic(s, d, b.optInt("HospitalBranchId"));
            String time = State.format(State.parse(b.optString("Time")));
            // The app picks the time from PreAppointment's slots, which carry no branch.
            free(s, d, time, s.hospital().optInt("SlotMinutes", 30));
            JSONArray external = new JSONArray();
            JSONArray fields = s.hospital().optJSONArray("ExternalField");
            for (int i = 0; i < fields.length(); i++) {
                String key = fields.optJSONObject(i).optString("FieldParam");
                if (b.optString(key).length() > 0) external.put(Call.obj("Key", key, "Value", b.optString(key)));
                else if (fields.optJSONObject(i).optBoolean("Required")) throw new Call.Refused(400, fields.optJSONObject(i).optString("DisplayName") + " is required.");
            }
            JSONObject a = Call.obj("Id", s.nextId("Appointments"), "Type", "Offline", "UserId", u.optInt("Id"), "ExpertId", d.optInt("Id"),
                    "HospitalBranchId", clinic.optInt("HospitalBranchId"), "Time", time, "Tool", b.optString("Tool", "InClinic"),
                    "Status", clinic.optBoolean("AutoConfirmAppointment") ? "Fixed" : "Requested", "CreatedOn", State.now(), "ModifiedOn", State.now(),
                    "ReportIds", new JSONArray(), "ExternalHospitalData", external);
            JSONArray reports = s.list("Reports");
            for (int i = 0; i < reports.length(); i++) {
                JSONObject r = reports.optJSONObject(i);
                if (r.optInt("UserId") == u.optInt("Id") && r.optInt("PendingFor") == d.optInt("Id")) {
                    a.optJSONArray("ReportIds").put(r.optInt("Id"));
                    r.remove("PendingFor");
                }
            }
            s.list("Appointments").put(a);
            return c.data(offlineDetail(s, a), "Appointment booked.");
        }
        if (c.is("POST", "UserAppointmentV3/Add")) {
            JSONObject u = c.user();
            JSONObject b = c.json();
            JSONObject d = s.doctor(b.optInt("ExpertId"));
            String tool = b.optString("RequestedCommunicationMode");
            if (!Doctors.available(d, tool)) throw new Call.Refused(400, "Dr. " + d.optString("LastName") + " does not consult by " + tool + ".");
            String time = State.format(State.parse(b.optString("Time")));
            free(s, d, time, s.hospital().optInt("SlotMinutes", 30));
            JSONObject a = Call.obj("Id", s.nextId("Appointments"), "Type", "Online", "UserId", u.optInt("Id"), "ExpertId", d.optInt("Id"),
                    "Time", time, "Tool", tool, "Status", "Requested", "AppointmentNote", b.optString("AppointmentNote"),
                    "Symptoms", b.optJSONArray("Symptoms") == null ? new JSONArray() : b.optJSONArray("Symptoms"), "CancelMessage", "", "Message", "",
                    "CreatedOn", State.now(), "ModifiedOn", State.now(), "ReportIds", new JSONArray());
            JSONArray packs = d.optJSONArray("SessionCharges");
            for (int i = packs.length() - 1; i >= 0; i--)
                if (packs.optJSONObject(i).optString("Tool").equals(tool)) State.put(a, "SessionMetricsId", packs.optJSONObject(i).optInt("SessionMetricsId"));
            s.list("Appointments").put(a);
            return c.data(onlineDetail(s, a), "Appointment requested.");
        }
        if (c.is("GET", "UserMixedAppointment/Get")) {
            int userId = c.userId();
            List<String> groups = csv(c.q("group"));
            List<String> hospitals = csv(c.q("hospitalId"));
            final boolean desc = c.q("order").equalsIgnoreCase("DESC");
            List<JSONObject> picked = new ArrayList<JSONObject>();
            for (JSONObject a : mine(s, userId)) {
                if (c.q("from").length() > 0 && State.parse(a.optString("Time")).before(State.parse(c.q("from")))) continue;
                if (!groups.isEmpty() && !groups.contains(group(a))) continue;
                if (c.q("excludeOnline").equalsIgnoreCase("true") && a.optString("Type").equals("Online")) continue;
                if (c.q("excludeOffline").equalsIgnoreCase("true") && a.optString("Type").equals("Offline")) continue;
                if (!hospitals.isEmpty() && !hospitals.contains(String.valueOf(hospitalId(s, a)))) continue;
                picked.add(a);
            }
            Collections.sort(picked, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject x, JSONObject y) {
                    int r = x.optString("Time").compareTo(y.optString("Time"));
                    return desc ? -r : r;
                }
            });
            JSONArray rows = new JSONArray();
            for (JSONObject a : picked) rows.put(a);
            JSONArray page = c.page(rows);
            JSONArray days = new JSONArray();
            JSONObject day = null;
            for (int i = 0; i < page.length(); i++) {
                JSONObject a = page.optJSONObject(i);
                String date = a.optString("Time").substring(0, 10) + "T00:00:00";
                if (day == null || !day.optString("Date").equals(date)) {
                    day = Call.obj("Date", date, "Appointment", new JSONArray());
                    days.put(day);
                }
                day.optJSONArray("Appointment").put(row(s, a));
            }
            return c.data(days);
        }
        if (c.is("GET", "UserAppointmentV3/Get")) {
            int userId = c.userId();
            JSONArray out = new JSONArray();
            for (JSONObject a : mine(s, userId)) {
                if (!a.optString("Type").equals("Online")) continue;
                if (c.q("appointmentGroup").length() > 0 && !group(a).equalsIgnoreCase(c.q("appointmentGroup"))) continue;
                if (c.qInt("expertId", 0) > 0 && a.optInt("ExpertId") != c.qInt("expertId", 0)) continue;
                if (c.qInt("hospitalId", 0) > 0 && c.qInt("hospitalId", 0) != hospitalId(s, a)) continue;
                out.put(onlineDetail(s, a));
            }
            return c.data(c.page(out));
        }
        if (c.is("GET", "UserAppointmentV3/GetById") || c.is("GET", "UserOfflineAppointment/GetById")) {
            JSONObject a = mine(c, c.id("id"));
            return c.data(a.optString("Type").equals("Online") ? onlineDetail(s, a) : offlineDetail(s, a));
        }
        if (c.is("POST", "UserAppointmentV3/Cancel") || c.is("POST", "UserOfflineAppointment/Cancel")) {
            JSONObject b = c.json();
            JSONObject a = mine(c, b.has("AppointmentId") ? b.optInt("AppointmentId") : b.optInt("Id"));
            String g = group(a);
            if (!g.equals("Requested") && !g.equals("Fixed")) throw new Call.Refused(400, "A " + g.toLowerCase() + " appointment cannot be cancelled.");
            change(a, "Status", "Cancelled");
            State.put(a, "Step", g.equals("Fixed") ? "FixedCancelledByUser" : "CancelledByUser");
            State.put(a, "CancelMessage", b.optString("CancelMessage"));
            return c.data(Call.obj("Message", "Appointment cancelled.", "ComputedStatus", computed(a)), "Appointment cancelled.");
        }
        if (c.is("POST", "UserAppointmentV3/Approve")) {
            JSONObject a = mine(c, c.json().optInt("AppointmentId"));
            if (!computed(a).startsWith("Expert")) throw new Call.Refused(400, "Only a time the doctor suggested can be approved.");
            change(a, "Status", "Fixed");
            State.put(a, "Step", "");
            return c.data(Call.obj("Message", "Appointment confirmed.", "ComputedStatus", computed(a)), "Appointment confirmed.");
        }
        if (c.is("POST", "UserAppointmentV3/Suggest") || c.is("POST", "UserAppointmentV3/Reschedule")) {
            boolean suggest = c.is("POST", "UserAppointmentV3/Suggest");
            JSONObject b = c.json();
            JSONObject a = mine(c, b.optInt("AppointmentId"));
            String g = group(a);
            if (!g.equals("Requested") && !g.equals("Fixed")) throw new Call.Refused(400, "A " + g.toLowerCase() + " appointment cannot be moved.");
            String time = State.format(State.parse(b.optString("Time")));
            JSONObject d = s.doctor(a.optInt("ExpertId"));
            free(s, d, time, a.optString("Type").equals("Offline") ? clinic(s, d, a.optInt("HospitalBranchId")).optInt("ConsultationMinutes")
                    : s.hospital().optInt("SlotMinutes", 30));
            change(a, "Time", time);
            State.put(a, "Status", "Requested");
            State.put(a, "Step", suggest ? "UserSuggestedNewTimings" : "UserRescheduled");
            String msg = (suggest ? "New time suggested: " : "Appointment rescheduled to ") + time.replace('T', ' ') + ".";
            return c.data(Call.obj("Message", msg, "ComputedStatus", computed(a)), msg);
        }
        return null;
    }

    // ----- appointments

    static String group(JSONObject a) {
        String status = a.optString("Status");
        boolean past = State.parse(a.optString("Time")).before(new Date());
        if (status.equals("Requested") && past) return "Expired";
        if (status.equals("Fixed") && past) return "Completed";
        return status;
    }

    private static String computed(JSONObject a) {
        String g = group(a);
        if (g.equals("Requested")) return a.optString("Step").length() > 0 ? a.optString("Step") : "Created";
        if (g.equals("Cancelled")) return a.optString("Step").length() > 0 ? a.optString("Step") : "CancelledByUser";
        return g;
    }

    private static void change(JSONObject a, String key, Object value) {
        State.put(a, key, value);
        State.put(a, "ModifiedOn", State.now());
    }

    private static List<JSONObject> mine(State s, int userId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray all = s.list("Appointments");
        for (int i = 0; i < all.length(); i++) if (all.optJSONObject(i).optInt("UserId") == userId) out.add(all.optJSONObject(i));
        return out;
    }

    private static JSONObject mine(Call c, int id) {
        JSONObject a = c.state.byId("Appointments", id);
        if (a == null || a.optInt("UserId") != c.userId()) throw new Call.Refused(404, "No such appointment.");
        return a;
    }

    private static int hospitalId(State s, JSONObject a) {
        return a.has("HospitalBranchId") ? s.branch(a.optInt("HospitalBranchId")).optInt("HospitalId") : s.hospital().optInt("HospitalId");
    }

    private static JSONObject base(State s, JSONObject a) {
        JSONObject d = s.doctor(a.optInt("ExpertId"));
        JSONObject u = s.byId("Users", a.optInt("UserId"));
        return Call.obj("Id", a.optInt("Id"), "UserId", a.optInt("UserId"), "ExpertId", d.optInt("Id"), "DisplaySubCategory", Doctors.specialities(s, d),
                "ExpertFirstName", d.optString("FirstName"), "ExpertLastName", d.optString("LastName"),
                "UserFirstName", u.optString("FirstName"), "UserLastName", u.optString("LastName"), "Time", a.optString("Time"),
                "Tool", a.optString("Tool"), "ComputedStatus", computed(a), "AppointmentGroup", group(a), "CreatedOn", a.optString("CreatedOn"),
                "ModifiedOn", a.optString("ModifiedOn"), "Type", a.optString("Type"), "UserReport", Reports.list(s, a.optJSONArray("ReportIds")));
    }

    private static JSONObject row(State s, JSONObject a) {
        JSONObject o = base(s, a);
        State.put(o, "HospitalName", s.byId("Hospitals", hospitalId(s, a)).optString("Name"));
        State.put(o, "SessionType", sessionType(s, a));
        return o;
    }

    private static String sessionType(State s, JSONObject a) {
        if (!a.has("SessionMetricsId")) return a.optString("Type").equals("Offline") ? "In clinic" : "";
        return Doctors.pack(s.doctor(a.optInt("ExpertId")), a.optInt("SessionMetricsId")).optString("SessionType");
    }

    private static JSONObject onlineDetail(State s, JSONObject a) {
        JSONObject d = s.doctor(a.optInt("ExpertId"));
        JSONObject o = base(s, a);
        int statusId = STEPS.indexOf(computed(a));
        for (Object[] kv : new Object[][]{{"Message", a.optString("Message")}, {"CancelMessage", a.optString("CancelMessage")},
                {"AppointmentNote", a.optString("AppointmentNote")}, {"ExpertChatConnectionId", d.optString("ChatConnectionId")},
                {"ExpertProfession", Doctors.specialities(s, d)}, {"SessionType", sessionType(s, a)}, {"SessionMetricsId", a.optInt("SessionMetricsId")},
                {"AppointmentStatusId", statusId}, {"AppointmentStatusStr", STATUS_TEXT[GROUPS.indexOf(group(a))]},
                {"AppointmentFixedTime", group(a).equals("Fixed") || group(a).equals("Completed") ? a.optString("Time") : ""},
                {"RequestedCommunicationMode", a.optString("Tool")}})
            State.put(o, (String) kv[0], kv[1]);
        return o;
    }

    private static JSONObject offlineDetail(State s, JSONObject a) {
        JSONObject d = s.doctor(a.optInt("ExpertId"));
        JSONObject o = base(s, a);
        JSONObject branch = Doctors.branchView(s, a.optInt("HospitalBranchId"));
        for (String k : new String[]{"HospitalId", "HospitalName", "HospitalBranchName", "HospitalBranchState", "HospitalBranchCity",
                "HospitalBranchAddressLine1", "HospitalBranchLocality"})
            State.put(o, k, branch.opt(k));
        JSONObject clinic = clinic(s, d, a.optInt("HospitalBranchId"));
        State.put(o, "ConsultationMinutes", clinic.optInt("ConsultationMinutes"));
        State.put(o, "ConsultationCharge", Call.money(clinic.optDouble("ConsultationCharge")));
        State.put(o, "ExternalHospitalData", a.optJSONArray("ExternalHospitalData") == null ? new JSONArray() : a.optJSONArray("ExternalHospitalData"));
        return o;
    }

    /** The doctor's ExpertHospital entry for the branch; 404 if the doctor does not see patients there. */
    private static JSONObject clinic(State s, JSONObject d, int branchId) {
        JSONArray hs = d.optJSONArray("ExpertHospital");
        for (int i = 0; i < hs.length(); i++) if (hs.optJSONObject(i).optInt("HospitalBranchId") == branchId) return hs.optJSONObject(i);
        throw new Call.Refused(404, "Dr. " + d.optString("LastName") + " does not see patients at branch " + branchId + ".");
    }

    // ----- slots

    private static Date today() {
        return State.parse(State.now().substring(0, 10));
    }

    private static Date addDays(Date d, int n) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.DATE, n);
        return cal.getTime();
    }

    /** The doctor's hours on that weekday, or null. */
    private static JSONObject hours(JSONObject d, Date day) {
        String name = new SimpleDateFormat("EEEE", Locale.US).format(day);
        JSONArray a = d.optJSONArray("Availability");
        for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optString("Day").equalsIgnoreCase(name)) return a.optJSONObject(i);
        return null;
    }

    private static boolean onLeave(JSONObject d, Date day) {
        return d.optJSONArray("Leave").toString().contains(State.format(day).substring(0, 10));
    }

    private static boolean userHasOn(State s, int userId, int expertId, Date day) {
        String date = State.format(day).substring(0, 10);
        for (JSONObject a : mine(s, userId))
            if (a.optInt("ExpertId") == expertId && a.optString("Time").startsWith(date) && !a.optString("Status").equals("Cancelled")) return true;
        return false;
    }

    /** The day's slots [{Time, Reason: Available|Booked|Past}]; none on leave days or days off. */
    private static JSONArray slots(State s, JSONObject d, Date day, int minutes) {
        JSONArray out = new JSONArray();
        JSONObject h = hours(d, day);
        if (h == null || onLeave(d, day)) return out;
        String date = State.format(day).substring(0, 10);
        Date t = State.parse(date + "T" + h.optString("From"));
        Date end = State.parse(date + "T" + h.optString("To"));
        Date now = new Date();
        while (t.before(end)) {
            String time = State.format(t);
            String reason = t.before(now) ? "Past" : "Available";
            JSONArray all = s.list("Appointments");
            for (int i = 0; i < all.length(); i++) {
                JSONObject a = all.optJSONObject(i);
                if (a.optInt("ExpertId") == d.optInt("Id") && a.optString("Time").equals(time) && !a.optString("Status").equals("Cancelled")) reason = "Booked";
            }
            out.put(Call.obj("Time", time, "Reason", reason));
            t = new Date(t.getTime() + minutes * 60000L);
        }
        return out;
    }

    private static boolean anyFree(JSONArray slots) {
        for (int i = 0; i < slots.length(); i++) if (slots.optJSONObject(i).optString("Reason").equals("Available")) return true;
        return false;
    }

    /** Refuses unless time is a free slot of the doctor. */
    private static void free(State s, JSONObject d, String time, int minutes) {
        JSONArray slots = slots(s, d, State.parse(time.substring(0, 10)), minutes);
        for (int i = 0; i < slots.length(); i++)
            if (slots.optJSONObject(i).optString("Time").equals(time) && slots.optJSONObject(i).optString("Reason").equals("Available")) return;
        throw new Call.Refused(400, "This time is not available. Please choose another slot.");
    }

    /** Morning (before 12), Afternoon (before 17), Evening (before 21) and Night, each with its slots. */
    private static JSONArray periods(JSONArray slots) {
        String[] names = {"Morning", "Afternoon", "Evening", "Night"};
        int[] ends = {12, 17, 21, 24};
        JSONArray out = new JSONArray();
        for (int p = 0; p < names.length; p++) {
            JSONArray times = new JSONArray();
            boolean open = false;
            for (int i = 0; i < slots.length(); i++) {
                JSONObject slot = slots.optJSONObject(i);
                int hour = Integer.parseInt(slot.optString("Time").substring(11, 13));
                if (hour < ends[p] && (p == 0 || hour >= ends[p - 1])) {
                    times.put(slot);
                    open |= slot.optString("Reason").equals("Available");
                }
            }
            if (times.length() > 0)
                out.put(Call.obj("Period", names[p], "IsAvailable", open, "Reason", open ? "Available" : "NotAvailable", "AvailableTimeList", times));
        }
        return out;
    }

    private static List<String> csv(String v) {
        List<String> out = new ArrayList<String>();
        for (String x : v.split(",")) if (x.trim().length() > 0) out.add(x.trim());
        return out;
    }
}
