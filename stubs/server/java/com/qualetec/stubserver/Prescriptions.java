// Stands in for the hospital backend's e-prescription paths (an area of StubBackend).
package com.qualetec.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** The user's e-prescriptions: the paged list (top-level array) and one by id (top-level object, {} if not the user's). */
class Prescriptions implements StubBackend.Area {

    @Override
    public Call.Reply answer(Call c) throws Exception {
        if (c.is("GET", "UserEPrescription/GetMyEPrescription")) {
            int userId = c.userId();
            JSONArray mine = new JSONArray();
            JSONArray all = c.state.list("EPrescriptions");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject p = all.optJSONObject(i);
                if (p.optInt("UserId") != userId) continue;
                JSONObject o = head(c.state, p);
                JSONArray diagnosis = new JSONArray();
                for (int j = 0; j < p.optJSONArray("Diagnosis").length(); j++) {
                    JSONObject d = p.optJSONArray("Diagnosis").optJSONObject(j);
                    diagnosis.put(Call.obj("Id", d.optInt("Id"), "EPrescriptionId", p.optInt("Id"), "Problem", d.optString("Problem"),
                            "RefId", d.optString("RefId"), "Description", d.optString("Description"),
                            "Medicine", names(d.optJSONArray("Medicine")), "MedicalTest", names(d.optJSONArray("MedicalTest"))));
                }
                State.put(o, "Diagnosis", diagnosis);
                mine.put(o);
            }
            return c.top(c.page(mine));
        }
        if (c.is("GET", "UserEPrescription/GetById")) {
            int userId = c.userId();
            JSONObject p = c.state.byId("EPrescriptions", c.id("id"));
            if (p == null || p.optInt("UserId") != userId) return c.top(new JSONObject());
            JSONObject o = head(c.state, p);
            JSONArray diagnosis = new JSONArray(), medicine = new JSONArray(), tests = new JSONArray();
            StringBuilder problems = new StringBuilder();
            for (int j = 0; j < p.optJSONArray("Diagnosis").length(); j++) {
                JSONObject d = p.optJSONArray("Diagnosis").optJSONObject(j);
                diagnosis.put(Call.obj("Id", d.optInt("Id"), "Problem", d.optString("Problem")));
                problems.append(j == 0 ? "" : ", ").append(d.optString("Problem"));
                for (int k = 0; k < d.optJSONArray("Medicine").length(); k++) {
                    JSONObject m = new JSONObject(d.optJSONArray("Medicine").optJSONObject(k).toString());
                    State.put(m, "DiagnosisId", d.optInt("Id"));
                    medicine.put(m);
                }
                for (int k = 0; k < d.optJSONArray("MedicalTest").length(); k++) {
                    JSONObject t = new JSONObject(d.optJSONArray("MedicalTest").optJSONObject(k).toString());
                    State.put(t, "DiagnosisId", d.optInt("Id"));
                    tests.put(t);
                }
            }
            State.put(o, "Problem", problems.toString());
            State.put(o, "Diagnosis", diagnosis);
            State.put(o, "Medicine", medicine);
            State.put(o, "MedicalTest", tests);
            return c.top(o);
        }
        return null;
    }

    private static JSONObject head(State s, JSONObject p) {
        JSONObject d = s.doctor(p.optInt("ExpertId"));
        JSONObject o = Call.obj("Id", p.optInt("Id"), "UserId", p.optInt("UserId"), "ExpertId", p.optInt("ExpertId"),
                "ExpertFirstName", d.optString("FirstName"), "ExpertLastName", d.optString("LastName"),
                "ExpertProfession", Doctors.specialities(s, d), "ExpertMedicalRegNo", d.optString("MedicalRegNo"));
        for (String k : new String[]{"Age", "Weight", "Height", "PatientName", "Sex", "FollowUp", "PrescriptionDate", "CreatedOn", "ModifiedOn", "ExpertAddress"})
            State.put(o, k, p.opt(k));
        return o;
    }

    private static String names(JSONArray items) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < items.length(); i++) b.append(i == 0 ? "" : ", ").append(items.optJSONObject(i).optString("Name"));
        return b.toString();
    }
}
