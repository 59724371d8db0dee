/*
 * Describes one clinic with id, name, locality, city and state strings and a selection flag, using
 * plain accessors with no checks.
 */
package com.bean;

public class DoctorClinicLocationBean {

	/**
	 * These fields are package-private with no initializers, so the strings start null and code in
	 * com.bean can reach them directly.
	 */
	String ClinicLocality, ClincCity, ClinicState, clinicId, clinicName;
	/**
	 * Defaults to false; isSelcted and setSelcted are its accessors.
	 */
	boolean IsSelcted;

	public String getClinicId() {
		return clinicId;
	}

	public void setClinicId(String clinicId) {
		this.clinicId = clinicId;
	}

	public String getClinicLocality() {
		return ClinicLocality;
	}

	public void setClinicLocality(String clinicLocality) {
		ClinicLocality = clinicLocality;
	}

	public String getClincCity() {
		return ClincCity;
	}

	public void setClincCity(String clincCity) {
		ClincCity = clincCity;
	}

	public String getClinicState() {
		return ClinicState;
	}

	public void setClinicState(String clinicState) {
		ClinicState = clinicState;
	}

	public String getClinicName() {
		return clinicName;
	}

	public void setClinicName(String clinicName) {
		this.clinicName = clinicName;
	}

	public boolean isSelcted() {
		return IsSelcted;
	}

	public void setSelcted(boolean isSelcted) {
		IsSelcted = isSelcted;
	}

}
