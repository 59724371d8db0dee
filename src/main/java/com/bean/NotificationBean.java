/*
 * Holds one notification as string fields for id, type, status, message, link and update time,
 * with plain getters and setters.
 */
package com.bean;

public class NotificationBean {
    /**
     * Every field starts as an empty string, so a notification read before it is filled returns
     * empty text instead of null, unless a setter was given null.
     */
    private String Id ="";
    private String Type ="";
    private String Status ="";
    private String Message ="";
    private String Link ="";
    private String UpdatedOn ="";

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getUpdatedOn() {
        return UpdatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        UpdatedOn = updatedOn;
    }
}
