/*
 * Write-only holder for one chat message: text, send date, sender name and sender type can be set,
 * but nothing reads them back.
 */
package com.bean;

/** One chat message of the video/chat session. */
public class NewChatBean {

    private String message;
    private String sendDate;
    private String userName;
    private String userType;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
