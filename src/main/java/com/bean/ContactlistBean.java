/*
 * Holds one contact's number, name, email, type and two invitation fields, with plain accessors
 * and no initializers. Every String starts null and the boolean starts false.
 */
package com.bean;

public class ContactlistBean {

	private String ContactNumber;
	private String ContactName;
	private boolean isSendInvitation;
	private String eMailId;
	private String Type;
	/**
	 * The boolean isSendInvitation and this String are independent fields; setSendInvitation
	 * changes only the boolean.
	 */
	private String snedInvitation;

	public String getSnedInvitation() {
		return snedInvitation;
	}

	public void setSnedInvitation(String snedInvitation) {
		this.snedInvitation = snedInvitation;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	/**
	 * Boolean getter for the isSendInvitation field; the accessor name does not repeat the field's
	 * is prefix.
	 */
	public boolean isSendInvitation() {
		return isSendInvitation;
	}

	public void setSendInvitation(boolean isSendInvitation) {
		this.isSendInvitation = isSendInvitation;
	}

	public String geteMailId() {
		return eMailId;
	}

	public void seteMailId(String eMailId) {
		this.eMailId = eMailId;
	}

	public String getContactName() {
		return ContactName;
	}

	public void setContactName(String contactName) {
		ContactName = contactName;
	}

	public String getContactNumber() {
		return ContactNumber;
	}

	public void setContactNumber(String contactNumber) {
		ContactNumber = contactNumber;
	}

}
