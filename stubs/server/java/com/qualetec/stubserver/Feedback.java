// Stands in for the hospital backend's feedback paths (an area of StubBackend).
package com.qualetec.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** Hospital feedback: departments, question categories, and a submitted form (kept in Feedback.Submitted). */
class Feedback implements StubBackend.Area {

    @Override
    public Call.Reply answer(Call c) throws Exception {
        JSONObject f = c.state.root().optJSONObject("Feedback");
        if (c.is("GET", "StaticData/GetAiimsDepartment")) {
            c.user();
            return c.data(f.optJSONArray("Departments"));
        }
        if (c.is("GET", "StaticData/GetAiimsFbQues")) {
            c.user();
            JSONArray cats = new JSONArray();
            JSONArray all = f.optJSONArray("Categories");
            for (int i = 0; i < all.length(); i++) {
                JSONObject cat = all.optJSONObject(i);
                JSONArray qs = new JSONArray();
                for (int j = 0; j < cat.optJSONArray("Questions").length(); j++) {
                    JSONObject q = new JSONObject(cat.optJSONArray("Questions").optJSONObject(j).toString());
                    State.put(q, "AiimsFbQuesCatId", cat.optInt("AiimsFbQuesCatId"));
                    qs.put(q);
                }
                cats.put(Call.obj("AiimsFbQuesCatId", cat.optInt("AiimsFbQuesCatId"), "HasRemarks", cat.optBoolean("HasRemarks"),
                        "QuestionCategory", cat.optString("QuestionCategory"), "AiimsFbQues", qs));
            }
            return c.data(Call.obj("PreferredDeptId", f.optInt("PreferredDeptId"), "AiimsFbQuesCat", cats));
        }
        if (c.is("POST", "UserTasksV2/AddAiimsFb")) {
            int userId = c.userId();
            JSONObject b = c.json();
            boolean dept = false;
            for (int i = 0; i < f.optJSONArray("Departments").length(); i++)
                dept |= f.optJSONArray("Departments").optJSONObject(i).optInt("DeptId") == b.optInt("DeptId");
            if (!dept) throw new Call.Refused(400, "Please choose a department.");
            java.util.Set<Integer> questions = new java.util.HashSet<Integer>();
            for (int i = 0; i < f.optJSONArray("Categories").length(); i++) {
                JSONArray qs = f.optJSONArray("Categories").optJSONObject(i).optJSONArray("Questions");
                for (int j = 0; j < qs.length(); j++) questions.add(qs.optJSONObject(j).optInt("AiimsFbQuesId"));
            }
            JSONArray ratings = b.optJSONArray("AiimsFbRating");
            for (int i = 0; ratings != null && i < ratings.length(); i++)
                if (!questions.contains(ratings.optJSONObject(i).optInt("AiimsFbRatingQuesId")))
                    throw new Call.Refused(400, "Unknown question " + ratings.optJSONObject(i).optInt("AiimsFbRatingQuesId") + ".");
            JSONObject entry = new JSONObject(b.toString());
            State.put(entry, "UserId", userId);
            State.put(entry, "CreatedOn", State.now());
            f.optJSONArray("Submitted").put(entry);
            return c.message("Thank you for your feedback.");
        }
        return null;
    }
}
