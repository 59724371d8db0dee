/*
 * Holds one report record: its id, the user's id and name, the hospital id, a creation time
 * string, a report name and the report's key/value rows. No field is checked, and the int ids read
 * 0 until set. The click flag is the only field with an initializer. It is kept apart from the
 * report data and changes only through setClick.
 */
package com.bean;

import java.util.ArrayList;

public class HospitalExternalReportBean {
    private int Id;
    private int UserId;
    private String UserFirstName;
    private String UserLastName;
    private int HospitalId;
    private String CreatedOn;
    private boolean click = false;
    private String ReportName;
    /**
     * This list is package-private rather than private, so other classes in com.bean can reach it
     * without the getter. setReportData stores the caller's list itself, so later changes to that
     * list show up here.
     */
    ArrayList<HospitalReportDataExternalBean> ReportData;

    public int getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(int hospitalId) {
        HospitalId = hospitalId;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public String getReportName() {
        return ReportName;
    }

    public void setReportName(String reportName) {
        ReportName = reportName;
    }

    public ArrayList<HospitalReportDataExternalBean> getReportData() {
        return ReportData;
    }

    public void setReportData(ArrayList<HospitalReportDataExternalBean> reportData) {
        ReportData = reportData;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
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

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }
}
