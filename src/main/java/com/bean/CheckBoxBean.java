/*
 * Holds one tag string, empty by default.
 */
package com.bean;

public class CheckBoxBean {

	private String Tag = "";

	public String getTag() {
		return Tag;
	}

	/**
	 * Returns this so calls can be chained, as in new CheckBoxBean().setTag(t).
	 */
	public CheckBoxBean setTag(String tag) {
		Tag = tag;
		return this;
	}

}
