/*
 * Holds one report as a type, id, user id, name and creation time, all strings that start null.
 * The getters and setters only store and return them, and the setters return nothing, so calls
 * cannot be chained.
 */
package com.bean;

public class ReportBean {
    private String ReportType;
    private String Id;
    private String UserId;
    private String ReportName;
    private String ReportCreatedOn;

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

    public String getReportName() {
        return ReportName;
    }

    public void setReportName(String reportName) {
        ReportName = reportName;
    }

    public String getReportType() {
        return ReportType;
    }

    public void setReportType(String reportType) {
        ReportType = reportType;
    }

    public String getReportCreatedOn() {
        return ReportCreatedOn;
    }

    public void setReportCreatedOn(String reportCreatedOn) {
        ReportCreatedOn = reportCreatedOn;
    }
}
