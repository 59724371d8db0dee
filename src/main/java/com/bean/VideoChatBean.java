/*
 * Mutable record for one chat row, filled by the chat screen, shown through ChatViewAdaptor and
 * written to the chat database. Each field has a getter and a setter, and none is validated.
 */
package com.bean;

/** One message of the chat history: text, picture or file, sent by the user or the doctor. */
public class VideoChatBean {

    private String UserId;
    private String DoctorId;
    /**
     * Row kind as the chat screen sets it: 1 for text, 2 for a file and 3 for an image.
     */
    private int ChatMessageType;
    private boolean firstTimeSendImage;
    /**
     * True for the doctor's text rows. On the user's text rows it carries whether the message was
     * sent.
     */
    private boolean sendReportCheck;
    private String MessageSenderName;
    private String FileType;
    /**
     * For an image the user picked, this is the full file path. For other file rows it is the chat
     * folder, with FileName giving the name inside it.
     */
    private String FilePath;
    private String Message;
    /**
     * Tag such as "Normal", "User" or "Doctor", or the type string that came with a doctor's
     * message.
     */
    private String Type;
    /**
     * The chat screen gives Date and Time the same formatted string.
     */
    private String Date;
    private String Time;
    private String FileName;
    /**
     * Bytes of a file the user picked, held in memory for its upload. The chat screen clears them
     * before the row goes to the database.
     */
    private byte[] imageArray;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public int getChatMessageType() {
        return ChatMessageType;
    }

    public void setChatMessageType(int chatMessageType) {
        ChatMessageType = chatMessageType;
    }

    public boolean isFirstTimeSendImage() {
        return firstTimeSendImage;
    }

    public void setFirstTimeSendImage(boolean firstTimeSendImage) {
        this.firstTimeSendImage = firstTimeSendImage;
    }

    public boolean isSendReportCheck() {
        return sendReportCheck;
    }

    public void setSendReportCheck(boolean sendReportCheck) {
        this.sendReportCheck = sendReportCheck;
    }

    public String getMessageSenderName() {
        return MessageSenderName;
    }

    public void setMessageSenderName(String messageSenderName) {
        MessageSenderName = messageSenderName;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public byte[] getImageArray() {
        return imageArray;
    }

    public void setImageArray(byte[] imageArray) {
        this.imageArray = imageArray;
    }
}
