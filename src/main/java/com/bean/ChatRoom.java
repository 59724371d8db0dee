/*
 * Stores chat room identifiers and session settings as a mix of strings and ints, with one getter
 * and setter per field and no validation.
 */
package com.bean;

public class ChatRoom {

	/**
	 * All five String fields start empty, so their getters return "" rather than null before any
	 * setter runs.
	 */
	private String chatRoomId = "";
	private String chatRoomInitiatedBy = "";
	private String chatRoomInitiatedTo = "";
	/**
	 * UserLanded is a String while ExpertLanded is an int, so the two cannot be compared directly.
	 */
	private String UserLanded = "";
	/**
	 * Held as text here, so any numeric use needs parsing first.
	 */
	private String MaxSessionTime = "";
	/**
	 * The three int fields default to 0 until set.
	 */
	private int Media;
	private int SessionMetricId;
	private int ExpertLanded;

	public String getChatRoomId() {
		return chatRoomId;
	}

	public void setChatRoomId(String chatRoomId) {
		this.chatRoomId = chatRoomId;
	}

	public String getChatRoomInitiatedBy() {
		return chatRoomInitiatedBy;
	}

	public void setChatRoomInitiatedBy(String chatRoomInitiatedBy) {
		this.chatRoomInitiatedBy = chatRoomInitiatedBy;
	}

	public String getChatRoomInitiatedTo() {
		return chatRoomInitiatedTo;
	}

	public void setChatRoomInitiatedTo(String chatRoomInitiatedTo) {
		this.chatRoomInitiatedTo = chatRoomInitiatedTo;
	}

	public String getUserLanded() {
		return UserLanded;
	}

	public void setUserLanded(String userLanded) {
		UserLanded = userLanded;
	}

	public String getMaxSessionTime() {
		return MaxSessionTime;
	}

	public void setMaxSessionTime(String maxSessionTime) {
		MaxSessionTime = maxSessionTime;
	}

	public int getMedia() {
		return Media;
	}

	public void setMedia(int media) {
		Media = media;
	}

	public int getSessionMetricId() {
		return SessionMetricId;
	}

	public void setSessionMetricId(int sessionMetricId) {
		SessionMetricId = sessionMetricId;
	}

	public int getExpertLanded() {
		return ExpertLanded;
	}

	public void setExpertLanded(int expertLanded) {
		ExpertLanded = expertLanded;
	}

}
