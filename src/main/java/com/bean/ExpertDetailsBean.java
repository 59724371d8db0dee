/*
 * Holds one expert's profile values as plain mutable properties with no behaviour beyond get and
 * set. Eleven of the twelve string fields start as empty strings, so their getters return ""
 * rather than null unless a setter stores null. CurrencySign has no initializer and returns null
 * until set, and PhoneChargesValue, the only numeric field, defaults to 0. Nothing links the
 * fields to each other, so no call order is required.
 */
package com.bean;

public class ExpertDetailsBean {
    private String Id="";
    private String FirstName="";
    private String LastName="";
    private String SchoolName="";
    private String CollegeName="";
    private String ResumeText="";
    private String ChatConnectionId="";
    private String OnlineStatus="";
    /**
     * Years and months of experience are two separate strings. Nothing here parses, totals or
     * range-checks them, so a months value such as "14" is stored unchanged.
     */
    private String ExperienceYears="";
    private String ExperienceMonths="";
    /**
     * The rating is a string, not a number, so any sorting or averaging has to parse it outside
     * this class.
     */
    private String AverageRating="";
    /**
     * Primitive int, so an unset charge reads as 0 and cannot be told apart from a charge of zero.
     */
    private int PhoneChargesValue;
    /**
     * Unlike the fields above, this one has no "" initializer and is null until setCurrencySign
     * runs.
     */
    private String CurrencySign;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getCollegeName() {
        return CollegeName;
    }

    public void setCollegeName(String collegeName) {
        CollegeName = collegeName;
    }

    public String getResumeText() {
        return ResumeText;
    }

    public void setResumeText(String resumeText) {
        ResumeText = resumeText;
    }

    public String getChatConnectionId() {
        return ChatConnectionId;
    }

    public void setChatConnectionId(String chatConnectionId) {
        ChatConnectionId = chatConnectionId;
    }

    public String getOnlineStatus() {
        return OnlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        OnlineStatus = onlineStatus;
    }

    public String getExperienceYears() {
        return ExperienceYears;
    }

    public void setExperienceYears(String experienceYears) {
        ExperienceYears = experienceYears;
    }

    public String getExperienceMonths() {
        return ExperienceMonths;
    }

    public void setExperienceMonths(String experienceMonths) {
        ExperienceMonths = experienceMonths;
    }

    public int getPhoneChargesValue() {
        return PhoneChargesValue;
    }

    public void setPhoneChargesValue(int phoneChargesValue) {
        PhoneChargesValue = phoneChargesValue;
    }

    public String getCurrencySign() {
        return CurrencySign;
    }

    public void setCurrencySign(String currencySign) {
        CurrencySign = currencySign;
    }

    public String getAverageRating() {
        return AverageRating;
    }

    public void setAverageRating(String averageRating) {
        AverageRating = averageRating;
    }
}
