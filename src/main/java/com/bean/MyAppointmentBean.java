/*
 * Holds everything about one appointment: the parties and their names, its status as both an id
 * and a string, times as strings, notes and messages, a charge value and currency, attached
 * reports, the hospital and branch location, and consultation details. Each field is a plain
 * property with a getter and setter and no validation, so fields can disagree with each other. For
 * example, ReportAttached can be true while ReportDetail is null. Fields initialized to "" read
 * empty, and the others read null, 0 or false until set. The two lists are stored and returned by
 * reference, not copied.
 */
package com.bean;

import java.util.ArrayList;

public class MyAppointmentBean {
    private String Id = "";
    /**
     * Status is held twice, as this int and as AppointmentStatusStr below. Setting one leaves the
     * other unchanged, so a change made through only one setter makes the two disagree.
     */
    private int AppointmentStatusId;
    /**
     * Primitive int, so an unset value reads as 0.
     */
    private int SessionMetricsId;
    private String UserId = "";
    private String ExpertId = "";
    private String ExpertFirstName = "";
    private String ExpertLastName = "";
    private String UserFirstName = "";
    private String UserLastName = "";
    private String Message = "";
    /**
     * Time and JasonTime are two separate strings; nothing here derives one from the other or
     * parses either.
     */
    private String Time = "";
    private String JasonTime = "";
    /**
     * Unlike the fields above, ExpertChatConnectionId and AppointmentNote have no "" initializer
     * and start as null.
     */
    private String ExpertChatConnectionId;
    private String AppointmentNote;
    private String AppointmentStatusStr = "";
    private String AppointmentGroup = "";
    /**
     * AppointmentFixedTime is a third time string, stored as given with no link to Time or
     * JasonTime.
     */
    private String AppointmentFixedTime = "";
    private String CreatedOn = "";
    private String ModifiedOn = "";
    private String SessionType;
    /**
     * This is only a flag. Nothing checks it against ReportDetail, which can be null or empty
     * while this is true.
     */
    private boolean ReportAttached = false;
    /**
     * setReportDetail keeps the caller's list, and getReportDetail returns that same list. Adding
     * to the list through either one changes what every holder of this bean sees.
     */
    private ArrayList<ReportBean> ReportDetail;
    /**
     * CancelMessage is separate from Message, and setting one never clears the other.
     */
    private String CancelMessage;
    /**
     * Value and CurrencySign are stored separately and never combined here, so formatting an
     * amount for display has to join them elsewhere.
     */
    private String Value;
    private String CurrencySign;
    //Hospital Key Value
    private ArrayList<HospitalReportDataExternalBean> KeyValuePair;
    /**
     * HospitalId and HospitalBranchId are ints here but Strings in ExpertHospitalDetailBean.
     * Copying between the two needs a conversion, and an unset id here reads 0 rather than null.
     */
    private int HospitalId;
    private String HospitalName;
    /**
     * The minutes are a string, as in ExpertHospitalDetailBean, and nothing here parses them.
     */
    private String ConsultationMinutes;
    private String HospitalZipCode;
    private String ConsultationType;
    private String Tool;
    private String HospitalBranchState;
    private String HospitalBranchCity;
    private String HospitalBranchLocality;
    private String HospitalBranchAddressLine1;
    /**
     * RequestedCommunicationMode, ConsultationType, SessionType and Tool are all free strings; no
     * set of allowed values is enforced here.
     */
    private String RequestedCommunicationMode;
    private String ExpertProfession;
    /**
     * Primitive boolean, false until set, so an unknown value looks the same as an explicit false.
     */
    private boolean AutoConfirmAppointment;
    private String DisplaySubCategory;
    private String HospitalBranchName;
    private int HospitalBranchId;
    /**
     * Nothing in this class computes this value; it holds whatever string setComputedStatus was
     * given.
     */
    private String ComputedStatus;

    public ArrayList<HospitalReportDataExternalBean> getKeyValuePair() {
        return KeyValuePair;
    }

    /**
     * Stores the caller's list without copying it. Passing null leaves KeyValuePair null.
     */
    public void setKeyValuePair(ArrayList<HospitalReportDataExternalBean> keyValuePair) {
        KeyValuePair = keyValuePair;
    }

    public String getHospitalBranchState() {
        return HospitalBranchState;
    }

    public void setHospitalBranchState(String hospitalBranchState) {
        HospitalBranchState = hospitalBranchState;
    }

    public String getHospitalBranchCity() {
        return HospitalBranchCity;
    }

    public void setHospitalBranchCity(String hospitalBranchCity) {
        HospitalBranchCity = hospitalBranchCity;
    }

    public String getHospitalBranchLocality() {
        return HospitalBranchLocality;
    }

    public void setHospitalBranchLocality(String hospitalBranchLocality) {
        HospitalBranchLocality = hospitalBranchLocality;
    }

    public String getHospitalBranchAddressLine1() {
        return HospitalBranchAddressLine1;
    }

    public void setHospitalBranchAddressLine1(String hospitalBranchAddressLine1) {
        HospitalBranchAddressLine1 = hospitalBranchAddressLine1;
    }

    public boolean isAutoConfirmAppointment() {
        return AutoConfirmAppointment;
    }

    public void setAutoConfirmAppointment(boolean autoConfirmAppointment) {
        AutoConfirmAppointment = autoConfirmAppointment;
    }

    public int getHospitalBranchId() {
        return HospitalBranchId;
    }

    public void setHospitalBranchId(int hospitalBranchId) {
        HospitalBranchId = hospitalBranchId;
    }

    public String getHospitalBranchName() {
        return HospitalBranchName;
    }

    public void setHospitalBranchName(String hospitalBranchName) {
        HospitalBranchName = hospitalBranchName;
    }

    public boolean isReportAttached() {
        return ReportAttached;
    }

    public void setReportAttached(boolean reportAttached) {
        ReportAttached = reportAttached;
    }

    public ArrayList<ReportBean> getReportDetail() {
        return ReportDetail;
    }

    public void setReportDetail(ArrayList<ReportBean> reportDetail) {
        ReportDetail = reportDetail;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public int getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(int hospitalId) {
        HospitalId = hospitalId;
    }

    public String getConsultationMinutes() {
        return ConsultationMinutes;
    }

    public void setConsultationMinutes(String consultationMinutes) {
        ConsultationMinutes = consultationMinutes;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getCurrencySign() {
        return CurrencySign;
    }

    public void setCurrencySign(String currencySign) {
        CurrencySign = currencySign;
    }

    public String getHospitalZipCode() {
        return HospitalZipCode;
    }

    public void setHospitalZipCode(String hospitalZipCode) {
        HospitalZipCode = hospitalZipCode;
    }

    public String getConsultationType() {
        return ConsultationType;
    }

    public void setConsultationType(String consultationType) {
        ConsultationType = consultationType;
    }

    public String getRequestedCommunicationMode() {
        return RequestedCommunicationMode;
    }

    public void setRequestedCommunicationMode(String requestedCommunicationMode) {
        RequestedCommunicationMode = requestedCommunicationMode;
    }

    public String getExpertProfession() {
        return ExpertProfession;
    }

    public void setExpertProfession(String expertProfession) {
        ExpertProfession = expertProfession;
    }

    public String getAppointmentNote() {
        return AppointmentNote;
    }

    public void setAppointmentNote(String appointmentNote) {
        AppointmentNote = appointmentNote;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getExpertId() {
        return ExpertId;
    }

    public void setExpertId(String expertId) {
        ExpertId = expertId;
    }

    public String getExpertFirstName() {
        return ExpertFirstName;
    }

    public void setExpertFirstName(String expertFirstName) {
        ExpertFirstName = expertFirstName;
    }

    public String getExpertLastName() {
        return ExpertLastName;
    }

    public void setExpertLastName(String expertLastName) {
        ExpertLastName = expertLastName;
    }

    public String getUserFirstName() {
        return UserFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        UserFirstName = userFirstName;
    }

    public String getUserLastName() {
        return UserLastName;
    }

    public void setUserLastName(String userLastName) {
        UserLastName = userLastName;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getCancelMessage() {
        return CancelMessage;
    }

    public void setCancelMessage(String cancelMessage) {
        CancelMessage = cancelMessage;
    }

    public String getTool() {
        return Tool;
    }

    public void setTool(String tool) {
        Tool = tool;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getJasonTime() {
        return JasonTime;
    }

    public void setJasonTime(String jasonTime) {
        JasonTime = jasonTime;
    }

    public String getComputedStatus() {
        return ComputedStatus;
    }

    public void setComputedStatus(String computedStatus) {
        ComputedStatus = computedStatus;
    }

    public String getExpertChatConnectionId() {
        return ExpertChatConnectionId;
    }

    public void setExpertChatConnectionId(String expertChatConnectionId) {
        ExpertChatConnectionId = expertChatConnectionId;
    }

    public String getDisplaySubCategory() {
        return DisplaySubCategory;
    }

    public void setDisplaySubCategory(String displaySubCategory) {
        DisplaySubCategory = displaySubCategory;
    }

    public String getSessionType() {
        return SessionType;
    }

    public void setSessionType(String sessionType) {
        SessionType = sessionType;
    }

    public int getSessionMetricsId() {
        return SessionMetricsId;
    }

    public void setSessionMetricsId(int sessionMetricsId) {
        SessionMetricsId = sessionMetricsId;
    }

    public int getAppointmentStatusId() {
        return AppointmentStatusId;
    }

    public void setAppointmentStatusId(int appointmentStatusId) {
        AppointmentStatusId = appointmentStatusId;
    }

    public String getAppointmentStatusStr() {
        return AppointmentStatusStr;
    }

    public void setAppointmentStatusStr(String appointmentStatusStr) {
        AppointmentStatusStr = appointmentStatusStr;
    }

    public String getAppointmentGroup() {
        return AppointmentGroup;
    }

    public void setAppointmentGroup(String appointmentGroup) {
        AppointmentGroup = appointmentGroup;
    }

    public String getAppointmentFixedTime() {
        return AppointmentFixedTime;
    }

    public void setAppointmentFixedTime(String appointmentFixedTime) {
        AppointmentFixedTime = appointmentFixedTime;
    }

    /**
     * CreatedOn and ModifiedOn are plain strings; nothing here parses, orders or compares them.
     */
    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }
}
