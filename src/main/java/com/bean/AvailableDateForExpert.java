/*
 * Holds one date entry as a String date, a java.util.Date, the JasonDate string and an
 * availability value kept as text.
 */
package com.bean;

import java.util.Date;

public class AvailableDateForExpert {

	/**
	 * The String field named Date coexists with the java.util.Date type used on the next line,
	 * because Java resolves field names and type names separately.
	 */
	private String Date, Available;
	private Date DateAll;
	private String JasonDate;

	public Date getDateAll() {
		return DateAll;
	}

	public void setDateAll(Date dateAll) {
		DateAll = dateAll;
	}

	public String getJasonDate() {
		return JasonDate;
	}

	public void setJasonDate(String jasonDate) {
		JasonDate = jasonDate;
	}

	/**
	 * Returns the stored String rather than a boolean, and null until setAvailable runs.
	 */
	public String isAvailable() {
		return Available;
	}

	public void setAvailable(String available) {
		Available = available;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

}
