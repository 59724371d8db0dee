/*
 * Holds the values of one record as nine string properties. Each starts as "", so getters return
 * "" rather than null unless a setter stores null. There are no derived values and no checks.
 * Found, Posts and Modified are strings too, so any counting or date ordering must parse them
 * elsewhere.
 */
package com.bean;

public class GetAllCatBean {
    private String Found="";
    private String Id="";
    private String Name="";
    private String UrlSlug="";
    private String Description="";
    private String Posts="";
    private String Title="";
    private String FeaturedImage="";
        /**
         * Kept as a string; nothing here parses it as a date, so comparing two values compares
         * characters, not times.
         */
        private String Modified="";

    public String getModified() {
        return Modified;
    }

    public void setModified(String modified) {
        Modified = modified;
    }

    public String getFeaturedImage() {
        return FeaturedImage;
    }

    public void setFeaturedImage(String featuredImage) {
        FeaturedImage = featuredImage;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getFound() {
        return Found;
    }

    public void setFound(String found) {
        Found = found;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUrlSlug() {
        return UrlSlug;
    }

    public void setUrlSlug(String urlSlug) {
        UrlSlug = urlSlug;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPosts() {
        return Posts;
    }

    public void setPosts(String posts) {
        Posts = posts;
    }
}
