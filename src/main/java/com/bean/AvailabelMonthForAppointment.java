/*
 * Groups a month and a year, both held as strings, with a Date and a list of
 * AvailableDateForExpert entries. Its getters return the stored objects themselves, so changes
 * made through them show up in this bean.
 */
package com.bean;

import java.util.ArrayList;
import java.util.Date;

public class AvailabelMonthForAppointment {

	private String Month;
	private String Year;
	private Date date;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public ArrayList<AvailableDateForExpert> getAvailableDateForexpert() {
		return AvailableDateForexpert;
	}

	public void setAvailableDateForexpert(
			ArrayList<AvailableDateForExpert> availableDateForexpert) {
		AvailableDateForexpert = availableDateForexpert;
	}

	/**
	 * Starts null, so a caller must check the getter's result before iterating over it.
	 */
	private ArrayList<AvailableDateForExpert> AvailableDateForexpert;

	public String getMonth() {
		return Month;
	}

	public void setMonth(String month) {
		Month = month;
	}

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

}
