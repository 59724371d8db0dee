/*
 * A mutable holder for one expert as shown in a listing. It has availability flags for chat, video
 * and phone, button-visibility flags, per-channel currencies and charges, free-consultation flags,
 * and profile and rating fields. A second group of fields prefixed with online sits beside the
 * plain ones, and no code here copies or syncs values between the two groups; each getter returns
 * only its own field. The four availability setters and setFreeConsultationOnwards return this so
 * they can be chained.
 */
package com.bean;

public class AllExpertDetailsBean {

	private String ExpertProfileUrlParam;
	/**
	 * These flags default to false, and their setters return the bean.
	 */
	private boolean IsChatAvailable,IsVideoAvailable,IsPhoneAvailable;
	private boolean FreeConsultationOnwards,IvrLoginStatus;
	private boolean isSelected, NotifyMeWhenOnline;
	private String OnWarValue;
	/**
	 * These visibility flags are separate fields from the availability flags, and nothing in this
	 * class sets one group from the other.
	 */
	private boolean ALL_SHOW, CHAT_BUTTON_SHOW, VIDEO_BUTTON_SHOW,
			PHONE_BUTTON_SHOW;
	/**
	 * These currencies start as null, unlike the name and profile strings, which start as "".
	 */
	private String  ChatCurrency, PhoneCurrency, VideoCurrency;
	/**
	 * Boxed Double, so each charge is null until it is set.
	 */
	private Double VideoChargesValue, ChatChargesValue, PhoneChargesValue;
	private boolean FirstFreeConsultation = false;
	/**
	 * DisplaySubCategory starts as null, while City and ProfileImage start as "" and stay non-null
	 * unless a setter is passed null.
	 */
	private String
			DisplaySubCategory,
			City = "",
			ProfileImage = "";

	private int RatingCount;
	private String CurrencySign;
	/**
	 * A primitive that reads 0.0 until set, and its currency is kept in OnwardChargeMoneyCurrency.
	 */
	private double OnwardChargeMoney;

	/**
	 * The online-prefixed strings all start as "", and they live apart from their plain
	 * counterparts such as FirstName and AverageRating.
	 */
	private String
			onlineId = "",
			onlineFirstName = "",
			onlineLastName = "",
			onlineSchoolName = "",
			onlineCollegeName = "",
			onlineResumeText = "",
			onlineChatConnectionId = "",
			onlineExperienceYears = "",
			onlineExperienceMonths = "",
			onlineAverageRating = "";

	/**
	 * An int, whereas PhoneChargesValue is a Double, so a fractional charge cannot be held here.
	 */
	private int onlinePhoneChargesValue;
	/**
	 * Starts as null, unlike the other online strings.
	 */
	private String onlineCurrencySign;

	public double getOnwardChargeMoney() {
		return OnwardChargeMoney;
	}

	public void setOnwardChargeMoney(double onwardChargeMoney) {
		OnwardChargeMoney = onwardChargeMoney;
	}

	public String getOnwardChargeMoneyCurrency() {
		return OnwardChargeMoneyCurrency;
	}

	public void setOnwardChargeMoneyCurrency(String onwardChargeMoneyCurrency) {
		OnwardChargeMoneyCurrency = onwardChargeMoneyCurrency;
	}

	/**
	 * Declared after its accessors, and null until set.
	 */
	private String OnwardChargeMoneyCurrency;

	/**
	 * Starting these as "" means their getters return non-null strings until a setter is passed
	 * null.
	 */
	private String Id = "", FirstName = "", LastName = "", SchoolName = "",
			CollegeName = "", ResumeText = "", ChatConnectionId = "",
			OnlineStatus = "", ExperienceYears = "", ExperienceMonths = "",
			AverageRating = "";

	public boolean isFreeConsultationOnwards() {
		return FreeConsultationOnwards;
	}

	/**
	 * Returns this so it can be chained with the availability setters.
	 */
	public AllExpertDetailsBean setFreeConsultationOnwards(boolean freeConsultationOnwards) {
		FreeConsultationOnwards = freeConsultationOnwards;
		return this;
	}

	public boolean isChatAvailable() {
		return IsChatAvailable;
	}

	public AllExpertDetailsBean setChatAvailable(boolean chatAvailable) {
		IsChatAvailable = chatAvailable;
		return this;
	}

	public boolean isVideoAvailable() {
		return IsVideoAvailable;
	}

	public AllExpertDetailsBean setVideoAvailable(boolean videoAvailable) {
		IsVideoAvailable = videoAvailable;
		return this;
	}

	public boolean isPhoneAvailable() {
		return IsPhoneAvailable;
	}

	public AllExpertDetailsBean setPhoneAvailable(boolean phoneAvailable) {
		IsPhoneAvailable = phoneAvailable;
		return this;
	}

	public String getExpertProfileUrlParam() {
		return ExpertProfileUrlParam;
	}

	public void setExpertProfileUrlParam(String expertProfileUrlParam) {
		ExpertProfileUrlParam = expertProfileUrlParam;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * The parameter hides the field of the same name, so the this. qualifier is what makes the
	 * assignment reach the field.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isNotifyMeWhenOnline() {
		return NotifyMeWhenOnline;
	}

	public void setNotifyMeWhenOnline(boolean notifyMeWhenOnline) {
		NotifyMeWhenOnline = notifyMeWhenOnline;
	}

	public String getOnWarValue() {
		return OnWarValue;
	}

	public void setOnWarValue(String onWarValue) {
		OnWarValue = onWarValue;
	}

	public boolean isALL_SHOW() {
		return ALL_SHOW;
	}

	public void setALL_SHOW(boolean aLL_SHOW) {
		ALL_SHOW = aLL_SHOW;
	}

	public boolean isCHAT_BUTTON_SHOW() {
		return CHAT_BUTTON_SHOW;
	}

	public void setCHAT_BUTTON_SHOW(boolean cHAT_BUTTON_SHOW) {
		CHAT_BUTTON_SHOW = cHAT_BUTTON_SHOW;
	}

	public boolean isVIDEO_BUTTON_SHOW() {
		return VIDEO_BUTTON_SHOW;
	}

	public void setVIDEO_BUTTON_SHOW(boolean vIDEO_BUTTON_SHOW) {
		VIDEO_BUTTON_SHOW = vIDEO_BUTTON_SHOW;
	}

	public boolean isPHONE_BUTTON_SHOW() {
		return PHONE_BUTTON_SHOW;
	}

	public void setPHONE_BUTTON_SHOW(boolean pHONE_BUTTON_SHOW) {
		PHONE_BUTTON_SHOW = pHONE_BUTTON_SHOW;
	}

	public String getChatCurrency() {
		return ChatCurrency;
	}

	public void setChatCurrency(String chatCurrency) {
		ChatCurrency = chatCurrency;
	}

	public String getPhoneCurrency() {
		return PhoneCurrency;
	}

	public void setPhoneCurrency(String phoneCurrency) {
		PhoneCurrency = phoneCurrency;
	}

	public String getVideoCurrency() {
		return VideoCurrency;
	}

	public void setVideoCurrency(String videoCurrency) {
		VideoCurrency = videoCurrency;
	}

	/**
	 * Returns null if no video charge has been set.
	 */
	public Double getVideoChargesValue() {
		return VideoChargesValue;
	}

	public void setVideoChargesValue(Double videoChargesValue) {
		VideoChargesValue = videoChargesValue;
	}

	public Double getChatChargesValue() {
		return ChatChargesValue;
	}

	public void setChatChargesValue(Double chatChargesValue) {
		ChatChargesValue = chatChargesValue;
	}

	public boolean isFirstFreeConsultation() {
		return FirstFreeConsultation;
	}

	public void setFirstFreeConsultation(boolean firstFreeConsultation) {
		FirstFreeConsultation = firstFreeConsultation;
	}

	public String getDisplaySubCategory() {
		return DisplaySubCategory;
	}

	public void setDisplaySubCategory(String displaySubCategory) {
		DisplaySubCategory = displaySubCategory;
	}

	public int getRatingCount() {
		return RatingCount;
	}

	public void setRatingCount(int ratingCount) {
		RatingCount = ratingCount;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public boolean isIvrLoginStatus() {
		return IvrLoginStatus;
	}

	public void setIvrLoginStatus(boolean ivrLoginStatus) {
		IvrLoginStatus = ivrLoginStatus;
	}

	public String getProfileImage() {
		return ProfileImage;
	}

	public void setProfileImage(String profileImage) {
		ProfileImage = profileImage;
	}


	/**
	 * Unboxes the Double field into a double, so a phone charge must be set first, because
	 * unboxing null throws NullPointerException.
	 */
	public double getPhoneChargesValue() {
		return PhoneChargesValue;
	}

	/**
	 * Calls with a primitive double pick this overload, and the value is boxed on store.
	 */
	public void setPhoneChargesValue(double phoneChargesValue) {
		PhoneChargesValue = phoneChargesValue;
	}

	/**
	 * Calls with a Double object pick this overload; storing null here makes the next
	 * getPhoneChargesValue call throw.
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
	 * The integer counterpart of PhoneChargesValue in the online group, and 0 until set.
	 */
	public int getOnlinePhoneChargesValue() {
		return onlinePhoneChargesValue;
	}

	public void setOnlinePhoneChargesValue(int onlinePhoneChargesValue) {
		this.onlinePhoneChargesValue = onlinePhoneChargesValue;
	}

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
