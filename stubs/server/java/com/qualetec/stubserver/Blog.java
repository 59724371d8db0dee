// Stands in for the hospital backend's health-tips blog paths (an area of StubBackend).
package com.qualetec.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** Health tips: blog posts, newest first, paged, and one post by its slug; images on the image host. */
class Blog implements StubBackend.Area {

    static final String IMAGES = "http://images.clinic.example/blogimage/";

    @Override
    public Call.Reply answer(Call c) throws Exception {
        if (c.is("GET", "Blog/GetBlogPosts")) {
            c.user();
            JSONArray sorted = new JSONArray();
            for (JSONObject p : newestFirst(c.state.list("Blog"))) sorted.put(post(p));
            return c.top(Call.obj("Posts", c.page(sorted), "TotalCount", sorted.length()));
        }
        if (c.is("GET", "Blog/GetPostBySlug")) {
            c.user();
            JSONObject p = c.state.find("Blog", "UrlSlug", c.q("postSlug"));
            if (p == null) throw new Call.Refused(404, "No such post.");
            return c.top(post(p));
        }
        return null;
    }

    private static JSONObject post(JSONObject p) {
        return Call.obj("Title", p.optString("Title"), "Description", p.optString("Description"), "FeaturedImage", IMAGES + p.optString("FeaturedImage"),
                "Modified", p.optString("Modified"), "UrlSlug", p.optString("UrlSlug"));
    }

    private static java.util.List<JSONObject> newestFirst(JSONArray posts) {
        java.util.List<JSONObject> l = new java.util.ArrayList<JSONObject>();
        for (int i = 0; i < posts.length(); i++) l.add(posts.optJSONObject(i));
        java.util.Collections.sort(l, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("Modified").compareTo(a.optString("Modified"));
            }
        });
        return l;
    }
}
