// Stands in for the hospital backend's app registration, token and sign-in paths (an area of StubBackend).
package com.qualetec.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App registration and tokens: HospitalAppUserV2/Add (device token + launch configuration),
 * TokenOps/RefreshToken, HospitalAppUserV2/CheckForceUpdate, mobile sign-in and sign-up
 * (FirebasePhoneNumber), UserSignIn/ForgetPassword.
 */
class Accounts implements StubBackend.Area {

    @Override
    public Call.Reply answer(Call c) throws Exception {
        State s = c.state;
        if (c.is("POST", "HospitalAppUserV2/Add")) {
            JSONObject b = c.json();
            JSONObject device = Call.obj("Id", s.nextId("Devices"), "DeviceId", b.optString("DeviceId"), "DeviceName", b.optString("DeviceName"),
                    "TimeZoneId", b.optString("TimeZoneId"), "GcmRegistrationId", b.optString("GcmRegistrationId"),
                    "UserId", c.token() == null ? 0 : s.tokens().optJSONObject(c.token()).optInt("UserId"), "CreatedOn", State.now());
            s.list("Devices").put(device);
            return tokenReply(c, s.issue(0), Call.obj("HospitalMeta", meta(s, null)));
        }
        if (c.is("POST", "TokenOps/RefreshToken")) {
            JSONObject t = s.tokens().optJSONObject(c.json().optString("Token"));
            if (t == null) throw new Call.Refused(401, "The token is not valid. Please sign in again.");
            if (!t.has("UserId")) return tokenReply(c, s.issue(0), Call.obj("HospitalMeta", meta(s, null)));
            JSONObject user = s.byId("Users", t.optInt("UserId"));
            return tokenReply(c, s.issue(user.optInt("Id")), Call.obj("UserContext", context(s, user), "HospitalMeta", meta(s, user)));
        }
        if (c.is("POST", "HospitalAppUserV2/CheckForceUpdate")) {
            JSONObject v = s.root().optJSONObject("Version");
            boolean old = c.json().optInt("InstalledVersion", 0) < v.optInt("Current");
            return c.data(Call.obj("IsForceUpdate", old, "UpdateMessage", old ? v.optString("UpdateMessage") : "",
                    "CurrentVersion", v.optInt("Current")));
        }
        if (c.is("POST", "UserSignIn/MobileSignIn")) {
            c.device();
            JSONObject phone = phone(c);
            JSONObject user = userWithNumber(s, phone.optString("PhoneNumber"));
            if (user == null) throw new Call.Refused(404, "This mobile number is not registered. Please sign up.");
            return signedIn(c, user);
        }
        if (c.is("POST", "UserSignUp/MobileSignUp")) {
            c.device();
            JSONObject b = c.json();
            JSONObject phone = phone(c);
            if (userWithNumber(s, phone.optString("PhoneNumber")) != null)
                throw new Call.Refused(400, "This mobile number is already registered. Please sign in.");
            JSONArray fields = s.hospital().optJSONArray("SignUpField");
            for (int i = 0; i < fields.length(); i++) {
                JSONObject f = fields.optJSONObject(i);
                if (f.optBoolean("Required") && b.optString(f.optString("FieldParam")).trim().length() == 0)
                    throw new Call.Refused(400, f.optString("DisplayName") + " is required.");
            }
            int id = s.nextId("Users");
            JSONObject user = Call.obj("Id", id, "FirstName", b.optString("FirstName"), "LastName", b.optString("LastName"),
                    "Email", b.optString("Email", null), "EmailVerified", false, "Aadhaar", null, "PhoneCode", phone.optString("PhoneCode"),
                    "MobileNumber", phone.optString("PhoneNumber"), "MobileVerified", true, "Gender", null, "Dob", "1900-01-01T00:00:00",
                    "CountryId", "+91".equals(phone.optString("PhoneCode")) ? 1 : null, "StateId", null, "CityId", null,
                    "AddressLine1", null, "Locality", null, "ZipCode", null, "ChatConnectionId", "user-conn-" + id, "Balance", 0,
                    "IpAddress", b.optString("IpAddress"), "CreatedOn", State.now());
            s.list("Users").put(user);
            return signedIn(c, user);
        }
        if (c.is("GET", "UserSignIn/ForgetPassword")) {
            c.device();
            JSONObject user = s.find("Users", "Email", c.q("email"));
            if (user == null) throw new Call.Refused(404, "No account uses " + c.q("email") + ".");
            return c.message("A password reset link was sent to " + c.q("email") + ".");
        }
        return null;
    }

    /** Data.Token plus the top-level Token and token that some screens read. */
    private static Call.Reply tokenReply(Call c, String token, JSONObject data) {
        State.put(data, "Token", token);
        JSONObject o = Call.obj("Data", data, "Message", "Success", "Token", token, "token", token);
        return c.top(o);
    }

    private static Call.Reply signedIn(Call c, JSONObject user) {
        State s = c.state;
        return c.data(Call.obj("Token", s.issue(user.optInt("Id")), "UserContext", context(s, user), "HospitalMeta", meta(s, user)));
    }

    /** The FirebasePhoneNumber part; the stand-in accepts any Firebase id token that is not empty. */
    private static JSONObject phone(Call c) {
        JSONObject p = c.json().optJSONObject("FirebasePhoneNumber");
        if (p == null || p.optString("FirebaseIdToken").length() == 0 || p.optString("PhoneNumber").length() == 0)
            throw new Call.Refused(400, "The phone number was not verified.");
        return p;
    }

    static JSONObject userWithNumber(State s, String number) {
        String digits = number.replaceAll("\\D", "");
        JSONArray users = s.list("Users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            String held = u.optString("MobileNumber").replaceAll("\\D", "");
            if (digits.length() > 0 && (held.endsWith(digits) || digits.endsWith(held))) return u;
        }
        return null;
    }

    static JSONObject context(State s, JSONObject u) {
        return Call.obj("Id", u.optInt("Id"), "FirstName", u.optString("FirstName"), "LastName", u.optString("LastName"),
                "Email", u.opt("Email"), "MobileNumber", u.optString("MobileNumber"), "Country", s.name("Countries", u.opt("CountryId")),
                "ChatConnectionId", u.optString("ChatConnectionId"));
    }

    /** HospitalMeta: the launch configuration; a signed-in user also gets Configuration, menu and welcome-back fields. */
    static JSONObject meta(State s, JSONObject user) {
        JSONObject h = s.hospital();
        JSONObject m = Call.obj("HospitalId", h.optInt("HospitalId"), "Service", h.optJSONArray("Service"),
                "AccountService", h.optJSONArray("AccountService"), "SignInField", h.optJSONArray("SignInField"),
                "SignUpField", h.optJSONArray("SignUpField"));
        if (user != null) {
            State.put(m, "Configuration", h.optJSONArray("Configuration"));
            State.put(m, "LeftMenuService", h.optJSONArray("LeftMenuService"));
            JSONArray welcome = new JSONArray();
            if (user.isNull("Aadhaar"))
                welcome.put(Call.obj("FieldParam", "Aadhaar", "DisplayName", "Aadhaar number", "Type", "Text", "Required", false));
            State.put(m, "WelcomeBackInputField", welcome);
        }
        return m;
    }
}
