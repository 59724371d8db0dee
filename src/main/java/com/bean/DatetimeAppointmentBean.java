/*
 * Holds one appointment slot's date, time, availability, reason and JsonFormatDATE value, all as
 * strings.
 */
package com.bean;

public class DatetimeAppointmentBean {

	/**
	 * All five fields start empty, so getters return "" before any setter runs; NotAvailable is
	 * text, not a boolean.
	 */
	private String Date = "", NotAvailable = "", Time = "", Reason = "",
			JsonFormatDATE = "";

	public String getJsonFormatDATE() {
		return JsonFormatDATE;
	}

	public void setJsonFormatDATE(String jsonFormatDATE) {
		JsonFormatDATE = jsonFormatDATE;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getNotAvailable() {
		return NotAvailable;
	}

	public void setNotAvailable(String notAvailable) {
		NotAvailable = notAvailable;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		Reason = reason;
	}
}
