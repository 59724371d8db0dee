/*
 * Holds one profile record as plain strings and numbers, with a getter and setter pair per field
 * and no logic beyond storing and returning values. The fields come in two parallel groups: an
 * unprefixed set, and an online-prefixed set with matching names. Each group is read and written
 * only through its own accessors, so setting one group never changes the other. Most String fields
 * start as empty strings, so their getters return "" rather than null until set. CurrencySign,
 * onlineCurrencySign and PhoneChargesValue have no initializer and start null.
 */
package com.bean;

public class ArticleBean {

	/**
	 * Every field in this declaration starts as an empty string, so a fresh bean reports "" for
	 * ids, names and resume text instead of null.
	 */
	private String Id = "", FirstName = "", LastName = "", SchoolName = "",
			CollegeName = "", ResumeText = "", ChatConnectionId = "",
			ProfileImage="", NotifyMeWhenOnline="";

	/**
	 * NotifyMeWhenOnline is kept as text rather than a boolean, and is returned exactly as last
	 * set.
	 */
	public String getNotifyMeWhenOnline() {
		return NotifyMeWhenOnline;
	}

	public void setNotifyMeWhenOnline(String notifyMeWhenOnline) {
		NotifyMeWhenOnline = notifyMeWhenOnline;
	}

	public String getProfileImage() {
		return ProfileImage;
	}

	public void setProfileImage(String profileImage) {
		ProfileImage = profileImage;
	}

	/**
	 * These also start empty; the experience years and months are Strings, so any arithmetic on
	 * them first needs parsing by the caller.
	 */
	private String OnlineStatus = "", ExperienceYears = "",
			ExperienceMonths = "";
	/**
	 * Boxed Double starting null; two setter overloads write it and getPhoneChargesValue unboxes
	 * it.
	 */
	private Double PhoneChargesValue;
	/**
	 * CurrencySign has no initializer and starts null, unlike AverageRating, which starts empty.
	 */
	private String CurrencySign, AverageRating = "";
	/**
	 * Online-prefixed counterparts of the fields above, also starting empty; they are stored
	 * apart, so any copying between the two groups happens outside this class.
	 */
	private String onlineId = "", onlineFirstName = "", onlineLastName = "",
			onlineSchoolName = "", onlineCollegeName = "",
			onlineResumeText = "", onlineChatConnectionId = "",
			onlineOnlineStatus = "", onlineExperienceYears = "",
			onlineExperienceMonths = "";
	/**
	 * A primitive int, unlike PhoneChargesValue, so it defaults to 0 and holds whole numbers only;
	 * a charge of 2.5 cannot be kept here.
	 */
	private int onlinePhoneChargesValue;
	/**
	 * onlineCurrencySign starts null, while onlineAverageRating starts empty.
	 */
	private String onlineCurrencySign, onlineAverageRating = "";

	/**
	 * Boxed overload, chosen when the argument is a Double or a literal null; passing null stores
	 * null, and a later getPhoneChargesValue call then throws NullPointerException on unboxing.
	 */
	public void setPhoneChargesValue(Double phoneChargesValue) {
		PhoneChargesValue = phoneChargesValue;
	}

	public String getOnlineId() {
		return onlineId;
	}

	public void setOnlineId(String onlineId) {
		this.onlineId = onlineId;
	}

	public String getOnlineFirstName() {
		return onlineFirstName;
	}

	public void setOnlineFirstName(String onlineFirstName) {
		this.onlineFirstName = onlineFirstName;
	}

	public String getOnlineLastName() {
		return onlineLastName;
	}

	public void setOnlineLastName(String onlineLastName) {
		this.onlineLastName = onlineLastName;
	}

	public String getOnlineSchoolName() {
		return onlineSchoolName;
	}

	public void setOnlineSchoolName(String onlineSchoolName) {
		this.onlineSchoolName = onlineSchoolName;
	}

	public String getOnlineCollegeName() {
		return onlineCollegeName;
	}

	public void setOnlineCollegeName(String onlineCollegeName) {
		this.onlineCollegeName = onlineCollegeName;
	}

	public String getOnlineResumeText() {
		return onlineResumeText;
	}

	public void setOnlineResumeText(String onlineResumeText) {
		this.onlineResumeText = onlineResumeText;
	}

	public String getOnlineChatConnectionId() {
		return onlineChatConnectionId;
	}

	public void setOnlineChatConnectionId(String onlineChatConnectionId) {
		this.onlineChatConnectionId = onlineChatConnectionId;
	}

	/**
	 * Reads the online group's status field; getOnlineStatus is a different accessor that returns
	 * the unprefixed OnlineStatus.
	 */
	public String getOnlineOnlineStatus() {
		return onlineOnlineStatus;
	}

	public void setOnlineOnlineStatus(String onlineOnlineStatus) {
		this.onlineOnlineStatus = onlineOnlineStatus;
	}

	public String getOnlineExperienceYears() {
		return onlineExperienceYears;
	}

	public void setOnlineExperienceYears(String onlineExperienceYears) {
		this.onlineExperienceYears = onlineExperienceYears;
	}

	public String getOnlineExperienceMonths() {
		return onlineExperienceMonths;
	}

	public void setOnlineExperienceMonths(String onlineExperienceMonths) {
		this.onlineExperienceMonths = onlineExperienceMonths;
	}

	/**
	 * Returns the stored int, or 0 if the setter never ran.
	 */
	public int getOnlinePhoneChargesValue() {
		return onlinePhoneChargesValue;
	}

	public void setOnlinePhoneChargesValue(int onlinePhoneChargesValue) {
		this.onlinePhoneChargesValue = onlinePhoneChargesValue;
	}

	/**
	 * Returns null until setOnlineCurrencySign is called.
	 */
	public String getOnlineCurrencySign() {
		return onlineCurrencySign;
	}

	public void setOnlineCurrencySign(String onlineCurrencySign) {
		this.onlineCurrencySign = onlineCurrencySign;
	}

	public String getOnlineAverageRating() {
		return onlineAverageRating;
	}

	public void setOnlineAverageRating(String onlineAverageRating) {
		this.onlineAverageRating = onlineAverageRating;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	public String getSchoolName() {
		return SchoolName;
	}

	public void setSchoolName(String schoolName) {
		SchoolName = schoolName;
	}

	public String getCollegeName() {
		return CollegeName;
	}

	public void setCollegeName(String collegeName) {
		CollegeName = collegeName;
	}

	public String getResumeText() {
		return ResumeText;
	}

	public void setResumeText(String resumeText) {
		ResumeText = resumeText;
	}

	public String getChatConnectionId() {
		return ChatConnectionId;
	}

	public void setChatConnectionId(String chatConnectionId) {
		ChatConnectionId = chatConnectionId;
	}

	/**
	 * Returns the unprefixed OnlineStatus, not onlineOnlineStatus.
	 */
	public String getOnlineStatus() {
		return OnlineStatus;
	}

	public void setOnlineStatus(String onlineStatus) {
		OnlineStatus = onlineStatus;
	}

	public String getExperienceYears() {
		return ExperienceYears;
	}

	public void setExperienceYears(String experienceYears) {
		ExperienceYears = experienceYears;
	}

	public String getExperienceMonths() {
		return ExperienceMonths;
	}

	public void setExperienceMonths(String experienceMonths) {
		ExperienceMonths = experienceMonths;
	}

	/**
	 * Unboxes the Double field, so a setter must run first; on a fresh bean the field is null and
	 * this call throws NullPointerException.
	 */
	public double getPhoneChargesValue() {
		return PhoneChargesValue;
	}

	/**
	 * Primitive overload, chosen for double arguments and, by widening, for int or float ones:
	 * setPhoneChargesValue(5) picks this method and stores 5.0, autoboxed into the same field the
	 * Double overload writes.
	 */
	public void setPhoneChargesValue(double phoneChargesValue) {
		PhoneChargesValue = phoneChargesValue;
	}

	/**
	 * Returns null until setCurrencySign is called.
	 */
	public String getCurrencySign() {
		return CurrencySign;
	}

	public void setCurrencySign(String currencySign) {
		CurrencySign = currencySign;
	}

	public String getAverageRating() {
		return AverageRating;
	}

	public void setAverageRating(String averageRating) {
		AverageRating = averageRating;
	}

}
