/*
 * Carries the data for one chat session: room and connection ids, the user and the expert on each
 * side, session limits, a status string and the OpenTok session values. Each field is set and read
 * through its own accessor pair, with no checks or derived values. No field has an initializer, so
 * Strings start null and numeric fields start at 0 until set.
 */
package com.bean;

public class ChatroomDataBean {

	private String ChatRoomId;
	/**
	 * For both the user and the expert, a ChatConnectionId and a ChatConnectionIdStr are kept as
	 * separate fields; setting one leaves the other unchanged.
	 */
	private String UserChatConnectionId;
	private String ExpertChatConnectionId;
	private String UserChatConnectionIdStr;
	private String ExpertChatConnectionIdStr;
	/**
	 * The landed values are ints here, unlike the String UserLanded in ChatRoom, so moving a value
	 * between the two classes needs a conversion.
	 */
	private int UserLanded;
	private int ExpertLanded;
	/**
	 * Numeric here and 0 until set, whereas ChatRoom keeps MaxSessionTime as a String.
	 */
	private int MaxSessionTime;
	private int Media;
	/**
	 * A long, so a value above 2147483647 fits here but not in ChatRoom's int SessionMetricId.
	 */
	private long SessionMetricsId;
	private String OpenTokSessionId;
	/**
	 * Held as an int rather than text, and 0 until set.
	 */
	private int OpenTokApiKey;
	private String OpenTokToken;
	/**
	 * Free-form text; no set of allowed values is enforced here.
	 */
	private String Status;
	/**
	 * UserId and ExpertId are longs, while EPrescriptionBean holds its ids as ints.
	 */
	private long UserId;
	private String UserFirstName;
	private String UserLastName;
	private long ExpertId;
	private String ExpertFirstName;
	private String ExpertLastName;

	public String getChatRoomId() {
		return ChatRoomId;
	}

	public void setChatRoomId(String chatRoomId) {
		ChatRoomId = chatRoomId;
	}

	public String getUserChatConnectionId() {
		return UserChatConnectionId;
	}

	public void setUserChatConnectionId(String userChatConnectionId) {
		UserChatConnectionId = userChatConnectionId;
	}

	public String getExpertChatConnectionId() {
		return ExpertChatConnectionId;
	}

	public void setExpertChatConnectionId(String expertChatConnectionId) {
		ExpertChatConnectionId = expertChatConnectionId;
	}

	public String getUserChatConnectionIdStr() {
		return UserChatConnectionIdStr;
	}

	public void setUserChatConnectionIdStr(String userChatConnectionIdStr) {
		UserChatConnectionIdStr = userChatConnectionIdStr;
	}

	public String getExpertChatConnectionIdStr() {
		return ExpertChatConnectionIdStr;
	}

	public void setExpertChatConnectionIdStr(String expertChatConnectionIdStr) {
		ExpertChatConnectionIdStr = expertChatConnectionIdStr;
	}

	public int getUserLanded() {
		return UserLanded;
	}

	public void setUserLanded(int userLanded) {
		UserLanded = userLanded;
	}

	public int getExpertLanded() {
		return ExpertLanded;
	}

	public void setExpertLanded(int expertLanded) {
		ExpertLanded = expertLanded;
	}

	public int getMaxSessionTime() {
		return MaxSessionTime;
	}

	public void setMaxSessionTime(int maxSessionTime) {
		MaxSessionTime = maxSessionTime;
	}

	public int getMedia() {
		return Media;
	}

	public void setMedia(int media) {
		Media = media;
	}

	public long getSessionMetricsId() {
		return SessionMetricsId;
	}

	public void setSessionMetricsId(long sessionMetricsId) {
		SessionMetricsId = sessionMetricsId;
	}

	/**
	 * Returns null until setOpenTokSessionId runs.
	 */
	public String getOpenTokSessionId() {
		return OpenTokSessionId;
	}

	public void setOpenTokSessionId(String openTokSessionId) {
		OpenTokSessionId = openTokSessionId;
	}

	public int getOpenTokApiKey() {
		return OpenTokApiKey;
	}

	public void setOpenTokApiKey(int openTokApiKey) {
		OpenTokApiKey = openTokApiKey;
	}

	public String getOpenTokToken() {
		return OpenTokToken;
	}

	public void setOpenTokToken(String openTokToken) {
		OpenTokToken = openTokToken;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public long getUserId() {
		return UserId;
	}

	public void setUserId(long userId) {
		UserId = userId;
	}

	public String getUserFirstName() {
		return UserFirstName;
	}

	public void setUserFirstName(String userFirstName) {
		UserFirstName = userFirstName;
	}

	public String getUserLastName() {
		return UserLastName;
	}

	public void setUserLastName(String userLastName) {
		UserLastName = userLastName;
	}

	public long getExpertId() {
		return ExpertId;
	}

	public void setExpertId(long expertId) {
		ExpertId = expertId;
	}

	public String getExpertFirstName() {
		return ExpertFirstName;
	}

	public void setExpertFirstName(String expertFirstName) {
		ExpertFirstName = expertFirstName;
	}

	public String getExpertLastName() {
		return ExpertLastName;
	}

	public void setExpertLastName(String expertLastName) {
		ExpertLastName = expertLastName;
	}

}
