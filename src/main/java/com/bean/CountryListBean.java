/*
 * Wraps a single country name string, which is empty until set.
 */
package com.bean;

public class CountryListBean {

	private String countryname = "";

	public String getCountryname() {
		return countryname;
	}

	public void setCountryname(String countryname) {
		this.countryname = countryname;
	}
}
