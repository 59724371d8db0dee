/*
 * Carries a department id and name, and implements Android's Parcelable so an instance can be
 * written to a Parcel and rebuilt from it. writeToParcel writes both strings, and the protected
 * constructor reads them back in the same order.
 */
package com.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeparmentList implements Parcelable {

	private String DeptId;
	private String DeptName;

	public String getDeptId() {
		return DeptId;
	}

	public void setDeptId(String deptId) {
		DeptId = deptId;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	/**
	 * Returning 0 declares that no special objects, such as file descriptors, are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads DeptId first and DeptName second, so changing the order on
		// only one side would swap the two values.
		dest.writeString(DeptId);
		dest.writeString(DeptName);

	}

	/**
	 * Android uses this static CREATOR field to rebuild instances from a Parcel; newArray supplies
	 * typed arrays of the requested size.
	 */
	public static final Parcelable.Creator<DeparmentList> CREATOR = new Parcelable.Creator<DeparmentList>() {
		public DeparmentList createFromParcel(Parcel in) {
			return new DeparmentList(in);
		}

		public DeparmentList[] newArray(int size) {
			return new DeparmentList[size];
		}
	};

	/**
	 * The no-argument constructor leaves both fields null.
	 */
	public DeparmentList() {

	}

	protected DeparmentList(Parcel in) {
		this.DeptId = in.readString();
		this.DeptName = in.readString();

	}
}
