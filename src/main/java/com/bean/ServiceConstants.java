/*
 * Holds shared string constants: one fixed transaction endpoint address, and the key names for
 * api, email, fbid, gender, password and loginType entries.
 */
package com.bean;

public class ServiceConstants {

	public static final String JSON_URL = "https://secure.ccavenue.com/transaction/transaction.do";

	public static final String KEY_API = "api";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_FACEBOOKID = "fbid";
	public static final String KEY_GENDER = "gender";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_LOGINTYPE = "loginType";
}
