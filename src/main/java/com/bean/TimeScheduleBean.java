/*
 * Holds one schedule entry for an expert: the day and the From and To times, all strings that
 * start empty rather than null. Nothing here checks that From comes before To.
 */
package com.bean;

public class TimeScheduleBean {
    private String ExpertId = "";
    private String Day = "";
    private String From = "";
    private String To = "";

    public String getExpertId() {
        return ExpertId;
    }

    public void setExpertId(String expertId) {
        ExpertId = expertId;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

}
