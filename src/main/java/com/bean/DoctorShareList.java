/*
 * Holds one share record: a file id, doctor id, doctor name and creation time. All four are
 * strings that start empty, so getters return null only if a setter was passed null.
 */
package com.bean;

public class DoctorShareList {

	private String FileId = "", DoctorId = "", DoctorName = "", CreatedOn = "";

	public String getFileId() {
		return FileId;
	}

	public void setFileId(String fileId) {
		FileId = fileId;
	}

	public String getDoctorId() {
		return DoctorId;
	}

	public void setDoctorId(String doctorId) {
		DoctorId = doctorId;
	}

	public String getDoctorName() {
		return DoctorName;
	}

	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

}
