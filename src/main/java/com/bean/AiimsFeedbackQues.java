/*
 * A feedback question that holds an id, a category id and the question text, plus a position,
 * type, remark and a flag for whether a remark was given. It implements Parcelable, but only the
 * first three fields go through the parcel, so the other four come back as null or false after a
 * round trip.
 */
package com.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiimsFeedbackQues implements Parcelable {

	private String AiimsFeedbackQuesId, AiimsFeedbackQuesCatId, Question;

	/**
	 * Reads in exactly the order writeToParcel writes, so changing one order without the other
	 * puts values into the wrong fields.
	 */
	protected AiimsFeedbackQues(Parcel in) {
		AiimsFeedbackQuesId = in.readString();
		AiimsFeedbackQuesCatId = in.readString();
		Question = in.readString();
	}

	private String Position;

	private String Type;

	private String Remark;

	/**
	 * Starts false and is still false after unparceling, because it is never written to the
	 * parcel.
	 */
	private boolean IsRemarkGive=false;

	public AiimsFeedbackQues() {
	}

	public String getPosition() {
		return Position;
	}

	public void setPosition(String position) {
		Position = position;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public boolean isRemarkGive() {
		return IsRemarkGive;
	}

	public void setRemarkGive(boolean remarkGive) {
		IsRemarkGive = remarkGive;
	}

	/**
	 * Rebuilds single instances and arrays from a parcel, and AiimsFeedbackQuesbean also uses it
	 * to read its typed list of questions.
	 */
	public static final Creator<AiimsFeedbackQues> CREATOR = new Creator<AiimsFeedbackQues>() {
		@Override
		public AiimsFeedbackQues createFromParcel(Parcel in) {
			return new AiimsFeedbackQues(in);
		}

		@Override
		public AiimsFeedbackQues[] newArray(int size) {
			return new AiimsFeedbackQues[size];
		}
	};

	public static Creator<AiimsFeedbackQues> getCREATOR() {
		return CREATOR;
	}

	public String getAiimsFeedbackQuesId() {
		return AiimsFeedbackQuesId;
	}

	public void setAiimsFeedbackQuesId(String aiimsFeedbackQuesId) {
		AiimsFeedbackQuesId = aiimsFeedbackQuesId;
	}

	public String getAiimsFeedbackQuesCatId() {
		return AiimsFeedbackQuesCatId;
	}

	public void setAiimsFeedbackQuesCatId(String aiimsFeedbackQuesCatId) {
		AiimsFeedbackQuesCatId = aiimsFeedbackQuesCatId;
	}

	public String getQuestion() {
		return Question;
	}

	public void setQuestion(String question) {
		Question = question;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Must stay in step with the Parcel constructor: id, then category id, then question.
		parcel.writeString(AiimsFeedbackQuesId);
		parcel.writeString(AiimsFeedbackQuesCatId);
		parcel.writeString(Question);
	}
}
