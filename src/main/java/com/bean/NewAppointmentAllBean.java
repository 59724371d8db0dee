/*
 * Groups appointment details under one date. The date is held twice, as the Date and JasonDate
 * strings, and nothing derives one from the other. The detail list is null until set, and it is
 * stored and returned by reference, so changes made to it outside the bean show up here.
 */
package com.bean;

import java.util.ArrayList;

public class NewAppointmentAllBean {
    private String Date;
    private String JasonDate;
    private ArrayList<newAppointmentdetailBean> AppointmentDetail;

    public String getJasonDate() {
        return JasonDate;
    }

    public void setJasonDate(String jasonDate) {
        JasonDate = jasonDate;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public ArrayList<newAppointmentdetailBean> getAppointmentDetail() {
        return AppointmentDetail;
    }

    public void setAppointmentDetail(ArrayList<newAppointmentdetailBean> appointmentDetail) {
        AppointmentDetail = appointmentDetail;
    }
}
