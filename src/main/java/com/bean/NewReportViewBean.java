/*
 * Holds one report entry for display: ids, name, creation and share times, type, file extension,
 * selection flags, a hospital id and who the report is shared with. Getters and setters only store
 * and return values. The setters return nothing, so calls cannot be chained.
 */
package com.bean;

import java.util.ArrayList;

public class NewReportViewBean {

    /**
     * These five strings start empty, while ReportType, FileExtention and ShareDoctorList start
     * null. Callers reading the last three must handle null until those fields are set.
     */
    private String Id = "";
    private String UserId = "";
    private String Name = "";
    private String CreatedOn = "";
    private String SharedCreatedOn = "";
    private String ReportType;
    private String FileExtention;
    private boolean SelectedClick;
    private boolean Slected = false;
    /**
     * Sharing is kept in two forms: ShareDoctorList as a single string, and doctorShareList as a
     * list of DoctorShareList objects. Nothing here keeps the two in step, so a change to one must
     * be mirrored by the caller.
     */
    private String ShareDoctorList;
    private ArrayList<DoctorShareList> doctorShareList;
    private boolean isCheckDuration;
    private int HospitalId;

    public int getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(int hospitalId) {
        HospitalId = hospitalId;
    }

    public boolean isCheckDuration() {
        return isCheckDuration;
    }

    public void setCheckDuration(boolean checkDuration) {
        isCheckDuration = checkDuration;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this bean. It
     * is null until setDoctorShareList is called.
     */
    public ArrayList<DoctorShareList> getDoctorShareList() {
        return doctorShareList;
    }

    public void setDoctorShareList(ArrayList<DoctorShareList> doctorShareList) {
        this.doctorShareList = doctorShareList;
    }

    public String getShareDoctorList() {
        return ShareDoctorList;
    }

    public void setShareDoctorList(String shareDoctorList) {
        ShareDoctorList = shareDoctorList;
    }

    public String getFileExtention() {
        return FileExtention;
    }

    public void setFileExtention(String fileExtention) {
        FileExtention = fileExtention;
    }

    public boolean isSelectedClick() {
        return SelectedClick;
    }

    public void setSelectedClick(boolean selectedClick) {
        SelectedClick = selectedClick;
    }

    public boolean isSlected() {
        return Slected;
    }

    public void setSlected(boolean slected) {
        Slected = slected;
    }

    public String getSharedCreatedOn() {
        return SharedCreatedOn;
    }

    public void setSharedCreatedOn(String sharedCreatedOn) {
        SharedCreatedOn = sharedCreatedOn;
    }

    public String getReportType() {
        return ReportType;
    }

    public void setReportType(String reportType) {
        ReportType = reportType;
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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }
}
