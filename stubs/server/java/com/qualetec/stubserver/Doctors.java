// Stands in for the hospital backend's doctor list, profile, call and notify-me paths (an area of StubBackend).
package com.qualetec.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Doctors: online (teleconsult) and offline (in-clinic) lists with their filters, a doctor's
 * profile, weekly hours, session charges, placing a phone call, notify-me and recommend.
 */
class Doctors implements StubBackend.Area {

    /** The tool codes the app's filter sends in hasAnyOfTool. */
    private static final String PHONE = "3", CHAT = "2", VIDEO = "5";

    @Override
    public Call.Reply answer(Call c) throws Exception {
        State s = c.state;
        if (c.is("GET", "ExpertDetailV2/GetExpertSummary")) {
            int userId = c.userId();
            JSONArray out = new JSONArray();
            for (JSONObject d : online(c)) out.put(summary(s, d, userId));
            return c.data(c.page(out));
        }
        if (c.is("GET", "ExpertDetailV2/GetExpertSummaryFilterData")) {
            c.user();
            return c.data(Call.obj("SearchField", s.hospital().optJSONArray("OnlineSearchField"), "SubCategory", s.list("SubCategories")));
        }
        if (c.is("GET", "ExpertDetailV2/GetExpertOfflineSummaryFilterData")) {
            c.user();
            JSONArray cities = new JSONArray();
            java.util.Set<Integer> seen = new java.util.HashSet<Integer>();
            JSONArray branches = new JSONArray();
            JSONArray branchList = s.byId("Hospitals", s.hospital().optInt("HospitalId")).optJSONArray("Branches");
            for (int i = 0; i < branchList.length(); i++) {
                JSONObject b = branchView(s, branchList.optJSONObject(i).optInt("HospitalBranchId"));
                branches.put(b);
                JSONObject city = s.byId("Cities", branchList.optJSONObject(i).optInt("CityId"));
                if (seen.add(city.optInt("Id")))
                    cities.put(Call.obj("Id", city.optInt("Id"), "StateId", city.optInt("StateId"), "Name", city.optString("Name"),
                            "CreatedOn", "2020-01-01T00:00:00", "ModifiedOn", "2020-01-01T00:00:00"));
            }
            return c.data(Call.obj("SearchField", s.hospital().optJSONArray("OfflineSearchField"), "SubCategory", s.list("SubCategories"),
                    "City", cities, "HospitalBranchView", branches));
        }
        if (c.is("GET", "ExpertDetailV2/GetExpertOfflineSummary")) {
            c.user();
            JSONArray out = new JSONArray();
            for (JSONObject d : offline(c)) out.put(offlineSummary(c, d));
            return c.data(c.page(out));
        }
        if (c.is("GET", "ExpertMyHospital/GetMyHospital")) {
            c.user();
            JSONArray out = new JSONArray();
            JSONArray hospitals = s.list("Hospitals");
            JSONObject d = c.qInt("expertId", 0) == 0 ? null : s.doctor(c.qInt("expertId", 0)); // FilterScreen sends "null" when no doctor is chosen
            for (int i = 0; i < hospitals.length(); i++) {
                JSONObject h = hospitals.optJSONObject(i);
                JSONObject first = branchView(s, h.optJSONArray("Branches").optJSONObject(0).optInt("HospitalBranchId"));
                if (d == null || worksAt(d, h.optInt("Id"), s))
                    out.put(Call.obj("Id", h.optInt("Id"), "Name", h.optString("Name"), "Locality", first.optString("HospitalBranchLocality"),
                            "City", first.optString("HospitalBranchCity"), "State", first.optString("HospitalBranchState")));
            }
            return c.data(c.page(out));
        }
        if (c.is("GET", "ExpertDetailV2/GetExpertSummaryById")) {
            int userId = c.userId();
            JSONObject d = s.doctor(c.qInt("expertId", 0));
            JSONObject o = summary(s, d, userId);
            for (String k : new String[]{"MedicalRegNo", "DegreeName", "Skills"}) State.put(o, k, d.opt(k));
            State.put(o, "LanguagesList", d.optJSONArray("Languages"));
            return c.data(o);
        }
        if (c.is("GET", "ExpertTimeAvailability/GetExpertTimeAvailability")) {
            JSONArray days = s.doctor(c.qInt("expertId", 0)).optJSONArray("Availability");
            return c.top(Call.obj("ExpertId", c.qInt("expertId", 0), "DailyTimeAvailabilityDtos", days));
        }
        if (c.is("GET", "ExpertSession/GetExpertSessionCharge") || c.is("GET", "ExpertSession/GetExpertSessionChargePreview")) {
            JSONObject u = c.user();
            JSONObject d = s.doctor(c.qInt("expertId", 0));
            boolean free = free(s, d, u.optInt("Id"));
            JSONObject list = Call.obj("IsFreeConsultation", free, "PhoneSessionCharges", new JSONArray(),
                    "VideoSessionCharges", new JSONArray(), "ChatSessionCharges", new JSONArray());
            JSONArray packs = d.optJSONArray("SessionCharges");
            for (int i = 0; i < packs.length(); i++) {
                JSONObject p = packs.optJSONObject(i);
                if (!available(d, p.optString("Tool"))) continue;
                double charge = free ? 0 : p.optDouble("Charge");
                list.optJSONArray(p.optString("Tool") + "SessionCharges").put(Call.obj("UserHasSufficientBalance", u.optDouble("Balance") >= charge,
                        "SessionMetricsId", p.optInt("SessionMetricsId"), "SessionType", p.optString("SessionType"), "SessionCharge", Call.money(charge)));
            }
            return c.top(Call.obj("UserBalance", Call.money(u.optDouble("Balance")), "ExpertSessionChargeList", list));
        }
        if (c.is("GET", "Call/MakeCallToExpertByUser")) {
            JSONObject u = c.user();
            JSONObject d = s.doctor(c.qInt("expertId", 0));
            JSONObject pack = pack(d, c.qInt("sessionMetricsId", 0));
            if (!"Online".equals(d.optString("OnlineStatus")) || !available(d, "Phone"))
                throw new Call.Refused(400, "Dr. " + d.optString("FirstName") + " " + d.optString("LastName") + " cannot take a call now.");
            charge(s, u, d, pack, "Phone");
            s.setOnlineStatus(d.optInt("Id"), "Busy");
            return c.message("We are connecting your call with Dr. " + d.optString("FirstName") + " " + d.optString("LastName") + ".");
        }
        if (c.is("POST", "UserTasksV2/ToggleNotifyMeWhenOnline")) {
            JSONObject b = c.json();
            return toggleNotify(c, c.userId(), b.optInt("ExpertId"), b.optString("NotifyType", "Once"));
        }
        if (c.is("GET", "UserTasks/ToggleNotifyMeWhenOnline")) {
            return toggleNotify(c, c.userId(), c.qInt("expertId", 0), c.q("notifyType").length() == 0 ? "Once" : c.q("notifyType"));
        }
        if (c.is("POST", "ExpertRateReview/Recommend")) {
            int userId = c.userId();
            JSONObject d = s.doctor(c.json().optInt("ExpertId"));
            String name = "Dr. " + d.optString("FirstName") + " " + d.optString("LastName");
            JSONArray recs = s.list("Recommendations");
            for (int i = 0; i < recs.length(); i++)
                if (recs.optJSONObject(i).optInt("UserId") == userId && recs.optJSONObject(i).optInt("ExpertId") == d.optInt("Id"))
                    return c.message("You have already recommended " + name + ".");
            recs.put(Call.obj("UserId", userId, "ExpertId", d.optInt("Id"), "CreatedOn", State.now()));
            return c.message("Thank you for recommending " + name + ".");
        }
        return null;
    }

    private static Call.Reply toggleNotify(Call c, int userId, int expertId, String type) {
        JSONObject d = c.state.doctor(expertId);
        JSONArray list = c.state.list("NotifyMe");
        for (int i = 0; i < list.length(); i++) {
            JSONObject n = list.optJSONObject(i);
            if (n.optInt("UserId") == userId && n.optInt("ExpertId") == expertId) {
                list.remove(i);
                return c.data(Call.obj("NotifyMeWhenOnline", false), "You will not be notified when Dr. " + d.optString("LastName") + " is online.");
            }
        }
        list.put(Call.obj("UserId", userId, "ExpertId", expertId, "NotifyType", type, "CreatedOn", State.now()));
        return c.data(Call.obj("NotifyMeWhenOnline", true), "You will be notified when Dr. " + d.optString("LastName") + " is online.");
    }

    /** Teleconsult doctors matching the filters of GetExpertSummary, online ones first unless a rating order is asked. */
    private static List<JSONObject> online(final Call c) {
        State s = c.state;
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (c.q("hospitalId").length() > 0 && c.qInt("hospitalId", 0) != s.hospital().optInt("HospitalId")) return out;
        JSONArray all = s.list("Doctors");
        for (int i = 0; i < all.length(); i++) {
            JSONObject d = all.optJSONObject(i);
            if (!available(d, "Phone") && !available(d, "Video") && !available(d, "Chat")) continue;
            if (c.q("isFreeConsultation").equalsIgnoreCase("true") && !d.optBoolean("FreeConsultation")) continue;
            if (!inCsv(c.q("subCategoryIds"), d.optJSONArray("SubCategoryIds"))) continue;
            if (c.q("language").length() > 0 && !d.optJSONArray("Languages").toString().toLowerCase().contains("\"" + c.q("language").toLowerCase() + "\"")) continue;
            double onward = onward(d);
            if (c.q("minOnwardCharge").length() > 0 && onward < c.qInt("minOnwardCharge", 0)) continue;
            if (c.qInt("maxOnwardCharge", 0) > 0 && onward > c.qInt("maxOnwardCharge", 0)) continue;
            if (!hasTool(d, c.q("hasAnyOfTool"))) continue;
            if (c.q("gender").length() > 0 && !d.optString("Gender").equalsIgnoreCase(c.q("gender"))) continue;
            if (c.q("OnlyOnline").equalsIgnoreCase("true") && !"Online".equals(d.optString("OnlineStatus"))) continue;
            if (Arrays.asList(c.q("excludeExpertIds").split(",")).contains(d.optString("Id"))) continue;
            if (c.q("keyword").length() > 0 && !text(s, d).contains(c.q("keyword").toLowerCase())) continue;
            out.add(d);
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                if (c.q("ratingOrder").equalsIgnoreCase("ASC")) return Double.compare(a.optDouble("AverageRating"), b.optDouble("AverageRating"));
                if (c.q("ratingOrder").equalsIgnoreCase("DESC")) return Double.compare(b.optDouble("AverageRating"), a.optDouble("AverageRating"));
                return rank(a) != rank(b) ? rank(a) - rank(b) : a.optInt("Id") - b.optInt("Id");
            }
        });
        return out;
    }

    private static int rank(JSONObject d) {
        return Arrays.asList("Online", "Busy", "Offline").indexOf(d.optString("OnlineStatus"));
    }

    /** In-clinic doctors matching GetExpertOfflineSummary's filters. */
    private static List<JSONObject> offline(Call c) {
        State s = c.state;
        String searchKey = s.hospital().optJSONArray("OfflineSearchField").optJSONObject(0).optString("FieldParam", "searchText");
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray all = s.list("Doctors");
        for (int i = 0; i < all.length(); i++) {
            JSONObject d = all.optJSONObject(i);
            if (clinics(c, d).length() == 0) continue;
            if (c.q("subCategoryId").length() > 0 && !inCsv(c.q("subCategoryId"), d.optJSONArray("SubCategoryIds"))) continue;
            if (c.q("gender").length() > 0 && !d.optString("Gender").equalsIgnoreCase(c.q("gender"))) continue;
            if (c.q(searchKey).length() > 0 && !text(s, d).contains(c.q(searchKey).toLowerCase())) continue;
            out.add(d);
        }
        return out;
    }

    /** The doctor's clinics left after the branch, city and charge filters. */
    private static JSONArray clinics(Call c, JSONObject d) {
        JSONArray out = new JSONArray();
        JSONArray hs = d.optJSONArray("ExpertHospital");
        for (int i = 0; i < hs.length(); i++) {
            JSONObject h = hs.optJSONObject(i);
            JSONObject b = c.state.branch(h.optInt("HospitalBranchId"));
            double charge = h.optDouble("ConsultationCharge");
            if (c.qInt("hospitalBranchId", 0) > 0 && c.qInt("hospitalBranchId", 0) != h.optInt("HospitalBranchId")) continue;
            if (c.qInt("cityId", 0) > 0 && c.qInt("cityId", 0) != b.optInt("CityId")) continue;
            if (c.q("minInClinicCharge").length() > 0 && charge < c.qInt("minInClinicCharge", 0)) continue;
            if (c.qInt("maxInClinicCharge", 0) > 0 && charge > c.qInt("maxInClinicCharge", 0)) continue;
            JSONObject o = branchView(c.state, h.optInt("HospitalBranchId"));
            State.put(o, "ConsultationCharge", Call.money(charge));
            State.put(o, "ConsultationMinutes", h.optInt("ConsultationMinutes"));
            State.put(o, "AutoConfirmAppointment", h.optBoolean("AutoConfirmAppointment"));
            out.put(o);
        }
        return out;
    }

    private static JSONObject offlineSummary(Call c, JSONObject d) {
        return Call.obj("ExpertId", d.optInt("Id"), "FirstName", d.optString("FirstName"), "Lastname", d.optString("LastName"),
                "DisplaySubCategory", specialities(c.state, d), "MedicalRegNo", d.optString("MedicalRegNo"), "DetailUrl", d.optString("DetailUrl"),
                "ProfileImage", d.optString("ProfileImage"), "Gender", d.optString("Gender"), "RatingCount", d.optInt("RatingCount"),
                "ExperienceYears", d.optInt("ExperienceYears"), "ExperienceMonths", d.optInt("ExperienceMonths"), "PlanId", d.optInt("PlanId"),
                "ExpertHospital", clinics(c, d));
    }

    /** HospitalBranchView: the branch with its hospital and place names. */
    static JSONObject branchView(State s, int branchId) {
        JSONObject b = s.branch(branchId);
        JSONObject city = s.byId("Cities", b.optInt("CityId"));
        return Call.obj("HospitalBranchId", branchId, "HospitalBranchName", b.optString("HospitalBranchName"), "HospitalId", b.optInt("HospitalId"),
                "HospitalName", b.optString("HospitalName"), "HospitalBranchAddressLine1", b.optString("AddressLine1"),
                "HospitalBranchLocality", s.name("Localities", b.opt("LocalityId")), "HospitalBranchState", s.name("States", city.opt("StateId")),
                "HospitalBranchCity", city.optString("Name"));
    }

    /** ExpertSummary as the lists and the profile screens read it. */
    static JSONObject summary(State s, JSONObject d, int userId) {
        boolean notify = false;
        JSONArray n = s.list("NotifyMe");
        for (int i = 0; i < n.length(); i++)
            if (n.optJSONObject(i).optInt("UserId") == userId && n.optJSONObject(i).optInt("ExpertId") == d.optInt("Id")) notify = true;
        return Call.obj("Id", d.optInt("Id"), "FirstName", d.optString("FirstName"), "LastName", d.optString("LastName"),
                "City", s.name("Cities", d.opt("CityId")), "IsPhoneAvailable", d.optBoolean("IsPhoneAvailable"),
                "IsVideoAvailable", d.optBoolean("IsVideoAvailable"), "IsChatAvailable", d.optBoolean("IsChatAvailable"),
                "DisplaySubCategory", specialities(s, d), "ExpertProfileUrlParam", (d.optString("FirstName") + "-" + d.optString("LastName")).toLowerCase(),
                "RatingCount", d.optInt("RatingCount"), "AverageRating", d.optDouble("AverageRating"), "OnwardChargeMoney", Call.money(onward(d)),
                "PhoneCharges", Call.money(perMinute(d, "Phone")), "VideoChargesPerMin", Call.money(perMinute(d, "Video")),
                "ChatChargesPerMin", Call.money(perMinute(d, "Chat")), "FirstFreeConsultation", d.optBoolean("FirstFreeConsultation"),
                "FreeConsultation", d.optBoolean("FreeConsultation"), "IvrLoginStatus", d.optBoolean("IvrLoginStatus"), "NotifyMeWhenOnline", notify,
                "ChatConnectionId", d.optString("ChatConnectionId"), "CollegeName", d.optString("CollegeName"), "SchoolName", d.optString("SchoolName"),
                "ExperienceYears", d.optInt("ExperienceYears"), "ExperienceMonths", d.optInt("ExperienceMonths"), "ProfileImage", d.optString("ProfileImage"),
                "OnlineStatus", d.optString("OnlineStatus"), "ResumeText", d.optString("ResumeText"));
    }

    static String specialities(State s, JSONObject d) {
        StringBuilder b = new StringBuilder();
        JSONArray ids = d.optJSONArray("SubCategoryIds");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject sc = s.byId("SubCategories", ids.optInt(i));
            b.append(i == 0 ? "" : ", ").append(sc.optString("SubCategoryName"));
        }
        return b.toString();
    }

    private static String text(State s, JSONObject d) {
        return (d.optString("FirstName") + " " + d.optString("LastName") + " " + specialities(s, d)).toLowerCase();
    }

    static boolean available(JSONObject d, String tool) {
        return d.optBoolean("Is" + tool + "Available");
    }

    private static boolean hasTool(JSONObject d, String csv) {
        if (csv.length() == 0) return true;
        List<String> tools = Arrays.asList(csv.split(","));
        return tools.contains(PHONE) && available(d, "Phone") || tools.contains(CHAT) && available(d, "Chat") || tools.contains(VIDEO) && available(d, "Video");
    }

    private static boolean inCsv(String csv, JSONArray ids) {
        if (csv.length() == 0 || csv.equals("0")) return true;
        for (String id : csv.split(",")) for (int i = 0; i < ids.length(); i++) if (ids.optString(i).equals(id.trim())) return true;
        return false;
    }

    private static boolean worksAt(JSONObject d, int hospitalId, State s) {
        JSONArray hs = d.optJSONArray("ExpertHospital");
        for (int i = 0; i < hs.length(); i++) if (s.branch(hs.optJSONObject(i).optInt("HospitalBranchId")).optInt("HospitalId") == hospitalId) return true;
        return false;
    }

    /** The cheapest session the doctor offers. */
    private static double onward(JSONObject d) {
        double min = -1;
        JSONArray packs = d.optJSONArray("SessionCharges");
        for (int i = 0; i < packs.length(); i++) {
            double v = packs.optJSONObject(i).optDouble("Charge");
            if (min < 0 || v < min) min = v;
        }
        return Math.max(min, 0);
    }

    /** The lowest per-minute price of the tool's packs ("15 Minutes" for 300 = 20 a minute). */
    private static double perMinute(JSONObject d, String tool) {
        double min = 0;
        JSONArray packs = d.optJSONArray("SessionCharges");
        for (int i = 0; i < packs.length(); i++) {
            JSONObject p = packs.optJSONObject(i);
            if (!p.optString("Tool").equals(tool)) continue;
            double v = p.optDouble("Charge") / Integer.parseInt(p.optString("SessionType").replaceAll("\\D", ""));
            if (min == 0 || v < min) min = v;
        }
        return Math.round(min * 100) / 100.0;
    }

    static JSONObject pack(JSONObject d, int sessionMetricsId) {
        JSONArray packs = d.optJSONArray("SessionCharges");
        for (int i = 0; i < packs.length(); i++)
            if (packs.optJSONObject(i).optInt("SessionMetricsId") == sessionMetricsId) return packs.optJSONObject(i);
        throw new Call.Refused(404, "Dr. " + d.optString("LastName") + " has no session " + sessionMetricsId + ".");
    }

    /** Takes the pack's charge (none when free) from the user's wallet and records the session in Calls; returns the record. */
    static JSONObject charge(State s, JSONObject u, JSONObject d, JSONObject pack, String tool) {
        double charge = free(s, d, u.optInt("Id")) ? 0 : pack.optDouble("Charge");
        if (u.optDouble("Balance") < charge) throw new Call.Refused(400, "Your wallet balance is too low for this session.");
        State.put(u, "Balance", u.optDouble("Balance") - charge);
        JSONObject call = Call.obj("Id", s.nextId("Calls"), "UserId", u.optInt("Id"), "ExpertId", d.optInt("Id"),
                "SessionMetricsId", pack.optInt("SessionMetricsId"), "Tool", tool, "Charge", charge, "CreatedOn", State.now());
        s.list("Calls").put(call);
        return call;
    }

    /** Free: the doctor consults free, or the first consultation is free and the user has had none with this doctor. */
    static boolean free(State s, JSONObject d, int userId) {
        if (d.optBoolean("FreeConsultation")) return true;
        if (!d.optBoolean("FirstFreeConsultation")) return false;
        JSONArray calls = s.list("Calls");
        for (int i = 0; i < calls.length(); i++)
            if (calls.optJSONObject(i).optInt("UserId") == userId && calls.optJSONObject(i).optInt("ExpertId") == d.optInt("Id")) return false;
        return true;
    }
}
