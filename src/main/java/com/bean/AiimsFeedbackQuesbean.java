/*
 * A question category that holds its id, its name, whether it takes remarks, and a list of
 * AiimsFeedbackQues, along with UI state such as the suggestion flag and text, click and adapter
 * flags, and a count of remarks given. The parcel carries only the id, the category name,
 * HasRemarks as one byte and the question list, which is read back through
 * AiimsFeedbackQues.CREATOR. The UI-state fields return to their defaults after unparceling, and
 * each nested question brings back only its id, category id and text.
 */
package com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AiimsFeedbackQuesbean  implements Parcelable {

	private	String AiimsFeedbackQuesCatId, QuestionCategory;
	private boolean HasRemarks;
	private boolean isSuggestionGiven=false,Click=false,AdaptorSet=false;
	/**
	 * A short counter that starts at 0 and can go no higher than 32767.
	 */
	private short numberOfRemarksGiven=0;

	private String Sugesstion;

	/**
	 * Reads in the same order writeToParcel writes, and any nonzero byte becomes true, so 1 gives
	 * true and 0 gives false.
	 */
	protected AiimsFeedbackQuesbean(Parcel in) {
		AiimsFeedbackQuesCatId = in.readString();
		QuestionCategory = in.readString();
		HasRemarks = in.readByte() != 0;
		// If a null list was written on the other side, this reads it back as null rather than as
		// an empty list.
		aiimsFeedbackQues = in.createTypedArrayList(AiimsFeedbackQues.CREATOR);
	}

	public AiimsFeedbackQuesbean() {
	}

	public short getNumberOfRemarksGiven() {
		return numberOfRemarksGiven;
	}

	public void setNumberOfRemarksGiven(short numberOfRemarksGiven) {
		this.numberOfRemarksGiven = numberOfRemarksGiven;
	}

	public boolean isAdaptorSet() {
		return AdaptorSet;
	}

	public void setAdaptorSet(boolean adaptorSet) {
		AdaptorSet = adaptorSet;
	}

	public boolean isClick() {
		return Click;
	}

	public void setClick(boolean click) {
		Click = click;
	}

	public boolean isSuggestionGiven() {
		return isSuggestionGiven;
	}

	public void setSuggestionGiven(boolean suggestionGiven) {
		isSuggestionGiven = suggestionGiven;
	}

	public String getSugesstion() {
		return Sugesstion;
	}

	public void setSugesstion(String sugesstion) {
		Sugesstion = sugesstion;
	}

	public static final Creator<AiimsFeedbackQuesbean> CREATOR = new Creator<AiimsFeedbackQuesbean>() {
		@Override
		public AiimsFeedbackQuesbean createFromParcel(Parcel in) {
			return new AiimsFeedbackQuesbean(in);
		}

		@Override
		public AiimsFeedbackQuesbean[] newArray(int size) {
			return new AiimsFeedbackQuesbean[size];
		}
	};

	public static Creator<AiimsFeedbackQuesbean> getCREATOR() {
		return CREATOR;
	}

	public String getAiimsFeedbackQuesCatId() {
		return AiimsFeedbackQuesCatId;
	}

	public void setAiimsFeedbackQuesCatId(String aiimsFeedbackQuesCatId) {
		AiimsFeedbackQuesCatId = aiimsFeedbackQuesCatId;
	}

	public String getQuestionCategory() {
		return QuestionCategory;
	}

	public void setQuestionCategory(String questionCategory) {
		QuestionCategory = questionCategory;
	}

	public boolean isHasRemarks() {
		return HasRemarks;
	}

	public void setHasRemarks(boolean hasRemarks) {
		HasRemarks = hasRemarks;
	}

	public ArrayList<AiimsFeedbackQues> getAiimsFeedbackQues() {
		return aiimsFeedbackQues;
	}

	public void setAiimsFeedbackQues(ArrayList<AiimsFeedbackQues> aiimsFeedbackQues) {
		this.aiimsFeedbackQues = aiimsFeedbackQues;
	}

	/**
	 * Declared after its accessors, and null on a bean made with the no-argument constructor until
	 * setAiimsFeedbackQues is called.
	 */
	private ArrayList<AiimsFeedbackQues> aiimsFeedbackQues;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(AiimsFeedbackQuesCatId);
		parcel.writeString(QuestionCategory);
		// Stores the boolean as the byte 1 or 0, which the constructor turns back with != 0.
		parcel.writeByte((byte) (HasRemarks ? 1 : 0));
		parcel.writeTypedList(aiimsFeedbackQues);
	}
}
