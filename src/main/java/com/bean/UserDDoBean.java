/*
 * Carries one user's profile, contact, verification and audit details as text, each field read and
 * replaced through its own getter and setter with no checks or conversion. The constructor sets
 * all twenty-eight fields to an empty string, so an unfilled instance answers "" from every getter
 * rather than null. Flags, timestamps and identifiers are all strings. Values such as an online
 * flag or a creation time therefore stay in whatever text form the caller supplied and must be
 * interpreted elsewhere.
 */
package com.bean;

public class UserDDoBean {

	private String TimeZoneId;
	private String Password;
	private String Remarks;
	private String MobileOTP;
	/**
	 * Yes/no style values such as this one and the verification flags below are held as text. A
	 * check such as whether the user is online is therefore a string comparison made by the
	 * caller.
	 */
	private String IsOnline;
	private String LastName;
	private String ModifiedOn;
	private String ChatConnectionId;
	private String FirstName;
	/**
	 * CountryCode and MobileNumber are stored separately; joining them into a full number is left
	 * to the code that reads them.
	 */
	private String CountryCode;
	private String MobileNumber;
	private String ModifiedBy;
	private String IpAddress;
	/**
	 * Unlike the other fields, this one starts with a lowercase letter, so its setter must write
	 * this.callstatus. A bare callstatus = callstatus would assign the parameter to itself and
	 * leave the field unchanged.
	 */
	private String callstatus;
	private String Country;
	private String City;
	private String ConversationId;
	private String IsTimeZoneVerified;
	private String Mobile_VerificationFlag;
	private String State;
	private String Email;
	/**
	 * The verification code and Email_VerificationFlag are independent fields; setting one never
	 * updates the other.
	 */
	private String Email_VerificationCode;
	private String CreatedBy;
	private String CreatedOn;
	/**
	 * The identifier is text, so comparing two users' ids is string equality, where "07" and "7"
	 * count as different.
	 */
	private String Id;
	private String Signup_Channel;
	private String Email_VerificationFlag;
	private String Active_Flag;

	/**
	 * Empty-string defaults let callers build text from getters without null checks. A later
	 * setter call with null brings null back for that field.
	 */
	public UserDDoBean() {
		this.TimeZoneId = "";
		this.Password = "";
		this.Remarks = "";
		this.MobileOTP = "";
		this.IsOnline = "";
		this.LastName = "";
		this.ModifiedOn = "";
		this.ChatConnectionId = "";
		this.FirstName = "";
		this.CountryCode = "";
		this.MobileNumber = "";
		this.ModifiedBy = "";
		this.IpAddress = "";
		this.callstatus = "";
		this.Country = "";
		this.City = "";
		this.ConversationId = "";
		this.IsTimeZoneVerified = "";
		this.Mobile_VerificationFlag = "";
		this.State = "";
		this.Email = "";
		this.Email_VerificationCode = "";
		this.CreatedBy = "";
		this.CreatedOn = "";
		this.Id = "";
		this.Signup_Channel = "";
		this.Email_VerificationFlag = "";
		this.Active_Flag = "";
	}

	public String getTimeZoneId() {
		return TimeZoneId;
	}

	public void setTimeZoneId(String timeZoneId) {
		TimeZoneId = timeZoneId;
	}

	public String getPassword() {
		// Returns exactly the string last stored, with no transformation, so whatever form the
		// caller gave setPassword comes back unchanged.
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

	public String getMobileOTP() {
		return MobileOTP;
	}

	public void setMobileOTP(String mobileOTP) {
		MobileOTP = mobileOTP;
	}

	public String getIsOnline() {
		return IsOnline;
	}

	public void setIsOnline(String isOnline) {
		IsOnline = isOnline;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	public String getModifiedOn() {
		return ModifiedOn;
	}

	public void setModifiedOn(String modifiedOn) {
		ModifiedOn = modifiedOn;
	}

	public String getChatConnectionId() {
		return ChatConnectionId;
	}

	public void setChatConnectionId(String chatConnectionId) {
		ChatConnectionId = chatConnectionId;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public String getCountryCode() {
		return CountryCode;
	}

	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}

	public String getMobileNumber() {
		return MobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}

	public String getModifiedBy() {
		return ModifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		ModifiedBy = modifiedBy;
	}

	public String getIpAddress() {
		return IpAddress;
	}

	public void setIpAddress(String ipAddress) {
		IpAddress = ipAddress;
	}

	public String getCallstatus() {
		return callstatus;
	}

	public void setCallstatus(String callstatus) {
		this.callstatus = callstatus;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getConversationId() {
		return ConversationId;
	}

	public void setConversationId(String conversationId) {
		ConversationId = conversationId;
	}

	public String getIsTimeZoneVerified() {
		return IsTimeZoneVerified;
	}

	public void setIsTimeZoneVerified(String isTimeZoneVerified) {
		IsTimeZoneVerified = isTimeZoneVerified;
	}

	public String getMobile_VerificationFlag() {
		return Mobile_VerificationFlag;
	}

	public void setMobile_VerificationFlag(String mobile_VerificationFlag) {
		Mobile_VerificationFlag = mobile_VerificationFlag;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getEmail_VerificationCode() {
		return Email_VerificationCode;
	}

	public void setEmail_VerificationCode(String email_VerificationCode) {
		Email_VerificationCode = email_VerificationCode;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getSignup_Channel() {
		return Signup_Channel;
	}

	public void setSignup_Channel(String signup_Channel) {
		Signup_Channel = signup_Channel;
	}

	public String getEmail_VerificationFlag() {
		return Email_VerificationFlag;
	}

	public void setEmail_VerificationFlag(String email_VerificationFlag) {
		Email_VerificationFlag = email_VerificationFlag;
	}

	public String getActive_Flag() {
		return Active_Flag;
	}

	public void setActive_Flag(String active_Flag) {
		Active_Flag = active_Flag;
	}

	

}
