// Stands in for the hospital backend's profile, static list, info page and SOS paths (an area of StubBackend).
package com.qualetec.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** The user's profile, the static lists (places, symptom terms, FAQ), info pages and the hospital's SOS number. */
class Profile implements StubBackend.Area {

    private static final String[] PROFILE = {"Id", "FirstName", "LastName", "Email", "EmailVerified", "Aadhaar", "MobileNumber", "MobileVerified",
            "Gender", "Dob", "CountryId", "StateId", "CityId", "AddressLine1", "Locality", "ZipCode"};
    private static final String[] EDITABLE = {"Gender", "FirstName", "LastName", "Dob", "Email", "Aadhaar", "StateId", "CityId",
            "AddressLine1", "Locality", "ZipCode"};

    @Override
    public Call.Reply answer(Call c) throws Exception {
        State s = c.state;
        if (c.is("GET", "UserProfile/GetProfile")) {
            JSONObject u = c.user();
            JSONObject p = new JSONObject();
            for (String k : PROFILE) State.put(p, k, u.opt(k));
            return c.data(p);
        }
        if (c.is("POST", "UserProfile/UpdateProfile")) {
            JSONObject u = c.user();
            JSONObject b = c.json();
            if (b.has("FirstName") && b.optString("FirstName").trim().length() == 0) throw new Call.Refused(400, "First name is required.");
            if (b.has("Aadhaar") && b.optString("Aadhaar").length() > 0) aadhaar(b.optString("Aadhaar"));
            JSONObject phone = b.optJSONObject("FirebasePhoneNumber");
            if (phone != null) {
                JSONObject holder = Accounts.userWithNumber(s, phone.optString("PhoneNumber"));
                if (holder != null && holder != u) throw new Call.Refused(400, "This mobile number is already registered.");
                State.put(u, "MobileNumber", phone.optString("PhoneNumber"));
                State.put(u, "PhoneCode", phone.optString("PhoneCode"));
            }
            if (b.has("Email") && !b.optString("Email").equals(u.optString("Email"))) State.put(u, "EmailVerified", false);
            for (String k : EDITABLE) if (b.has(k)) State.put(u, k, b.isNull(k) || b.optString(k).length() == 0 ? null : b.opt(k));
            if (b.has("StateId") && !u.isNull("StateId")) State.put(u, "CountryId", s.need("States", u.optInt("StateId")).optInt("CountryId"));
            return c.message("Profile updated successfully.");
        }
        if (c.is("POST", "UserProfile/UpdateAadhaar")) {
            JSONObject u = c.user();
            State.put(u, "Aadhaar", aadhaar(c.json().optString("Aadhaar")));
            return c.message("Aadhaar number saved.");
        }
        if (c.is("GET", "UserDetail/ReSendVerificationEmail")) {
            JSONObject u = c.user();
            if (u.isNull("Email")) throw new Call.Refused(400, "Add an email address to your profile first.");
            if (u.optBoolean("EmailVerified")) return c.message("Your email " + u.optString("Email") + " is already verified.");
            State.put(u, "VerificationEmailsSent", u.optInt("VerificationEmailsSent") + 1);
            return c.message("A verification email was sent to " + u.optString("Email") + ".");
        }
        if (c.is("GET", "StaticData/GetCountries")) return places(c, "Countries", null, null);
        if (c.is("GET", "StaticData/GetStateByCountry")) return places(c, "States", "CountryId", c.q("countryId"));
        if (c.is("GET", "StaticData/GetCityByState")) return places(c, "Cities", "StateId", c.q("stateId"));
        if (c.is("GET", "StaticData/GetLocalityByCity")) return places(c, "Localities", "CityId", c.q("cityId"));
        if (c.is("GET", "StaticData/GetSnomedClinicalTerm")) {
            c.user();
            JSONArray all = s.list("Snomed");
            JSONArray hits = new JSONArray();
            for (int i = 0; i < all.length(); i++)
                if (all.optJSONObject(i).optString("Term").toLowerCase().contains(c.q("term").toLowerCase())) hits.put(all.opt(i));
            return c.data(c.page(hits));
        }
        if (c.is("GET", "StaticData/GetFaq")) {
            c.user();
            JSONArray all = s.list("Faq");
            JSONArray out = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject f = all.optJSONObject(i);
                if (c.q("type").length() == 0 || f.optString("Type").equalsIgnoreCase(c.q("type")))
                    out.put(Call.obj("Question", f.optString("Question"), "Answer", f.optString("Answer")));
            }
            return c.data(out);
        }
        if (c.is("GET", "InfoPages/GetTermsOfUseHtmlContent")) return page(c, "TermsOfUse");
        if (c.is("GET", "QualetecInfoPages/ReturnAndRefundPolicy")) return page(c, "ReturnAndRefundPolicy");
        if (c.is("GET", "InfoPages/GetPrivacyPolicyHtmlContent")) return page(c, "PrivacyPolicy");
        if (c.is("GET", "InfoPages/GetContactUsHtmlContent")) return page(c, "ContactUs");
        if (c.is("GET", "Hospital/HospitalSos")) {
            c.user();
            return c.data(Call.obj("HospitalId", s.hospital().optInt("HospitalId"), "MobileNumber", s.hospital().optString("SosNumber")));
        }
        return null;
    }

    private static String aadhaar(String number) {
        String digits = number.replaceAll("\\s", "");
        if (!digits.matches("\\d{12}")) throw new Call.Refused(400, "An Aadhaar number has 12 digits.");
        return digits;
    }

    /** Data[{Id, Name}] of a place list, those under the given parent only. */
    private static Call.Reply places(Call c, String list, String parentKey, String parentId) {
        c.user();
        JSONArray all = c.state.list(list);
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.optJSONObject(i);
            if (parentKey == null || p.optString(parentKey).equals(parentId)) out.put(Call.obj("Id", p.optInt("Id"), "Name", p.optString("Name")));
        }
        return c.data(out);
    }

    private static Call.Reply page(Call c, String key) {
        String html = c.state.root().optJSONObject("InfoPages").optString(key);
        return c.top(Call.obj("Message", html, "Data", Call.obj("Message", html)));
    }
}
