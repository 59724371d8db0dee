/*
 * Holds one appointment's details, combining the expert, the user, the hospital location and the
 * session's timing and price, behind plain getters and setters. There is no constructor, so until
 * set the String fields are null, the int ids are 0 and Id is 0.0. This differs from
 * TransanctionBean, UserDDoBean and WalletDataBean, which start their text at "". Readers should
 * therefore check for null before using any text getter.
 */
package com.bean;

public class newAppointmentdetailBean {

	private String AppointmentGroup;
	/**
	 * ComputedStatus is plain text stored as given; nothing here computes it from the other
	 * fields.
	 */
	private String ComputedStatus;
	private String ConsultationMinutes;
	private String CreatedOn;
	private String CurrencySign;
	private String ExpertFirstName;
	/**
	 * The expert, hospital and user ids are ints, so an unset id of 0 cannot be told apart from a
	 * real id of 0.
	 */
	private int ExpertId;
	private String ExpertLastName;
	private String HospitalAddress;
	private String HospitalCity;
	private int HospitalId;
	private String HospitalLocality;
	private String HospitalName;
	private String HospitalState;
	private String HospitalZipCode;
	/**
	 * Id is a double while the other ids are ints. Concatenating it into text gives a decimal
	 * form, so an id of 42 prints as "42.0", and casting back with (int) drops any fraction.
	 */
	private double Id;
	private String ModifiedOn;
	private String SessionType;
	private String Time;
	/**
	 * Time and TimeJason are separate text fields and neither is derived from the other; setting
	 * one leaves the other as it was.
	 */
	private String TimeJason;
	private String Tool;
	private String Type;
	private String UserFirstName;
	private int UserId;
	private String UserLastName;
	/**
	 * Value and CurrencySign are kept apart as text, so showing a price means joining them, and
	 * arithmetic on Value needs parsing first.
	 */
	private String Value;

	/**
	 * The accessors for the int ids pass primitives, so no null can be stored, and an unset id
	 * reads back as 0.
	 */
	public int getHospitalId() {
		return HospitalId;
	}

	public void setHospitalId(int hospitalId) {
		HospitalId = hospitalId;
	}

	public String getConsultationMinutes() {
		return ConsultationMinutes;
	}

	public void setConsultationMinutes(String consultationMinutes) {
		ConsultationMinutes = consultationMinutes;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public String getCurrencySign() {
		return CurrencySign;
	}

	public void setCurrencySign(String currencySign) {
		CurrencySign = currencySign;
	}

	public String getHospitalState() {
		return HospitalState;
	}

	public void setHospitalState(String hospitalState) {
		HospitalState = hospitalState;
	}

	public String getHospitalCity() {
		return HospitalCity;
	}

	public void setHospitalCity(String hospitalCity) {
		HospitalCity = hospitalCity;
	}

	public String getHospitalLocality() {
		return HospitalLocality;
	}

	public void setHospitalLocality(String hospitalLocality) {
		HospitalLocality = hospitalLocality;
	}

	public String getHospitalAddress() {
		return HospitalAddress;
	}

	public void setHospitalAddress(String hospitalAddress) {
		HospitalAddress = hospitalAddress;
	}

	public String getHospitalZipCode() {
		return HospitalZipCode;
	}

	public void setHospitalZipCode(String hospitalZipCode) {
		HospitalZipCode = hospitalZipCode;
	}

	public String getTimeJason() {
		return TimeJason;
	}

	public void setTimeJason(String timeJason) {
		TimeJason = timeJason;
	}

	public double getId() {
		return Id;
	}

	public void setId(double id) {
		Id = id;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public int getExpertId() {
		return ExpertId;
	}

	public void setExpertId(int expertId) {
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

	public String getHospitalName() {
		return HospitalName;
	}

	public void setHospitalName(String hospitalName) {
		HospitalName = hospitalName;
	}

	public String getTool() {
		return Tool;
	}

	public void setTool(String tool) {
		Tool = tool;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getComputedStatus() {
		return ComputedStatus;
	}

	public void setComputedStatus(String computedStatus) {
		ComputedStatus = computedStatus;
	}

	public String getSessionType() {
		return SessionType;
	}

	public void setSessionType(String sessionType) {
		SessionType = sessionType;
	}

	public String getAppointmentGroup() {
		return AppointmentGroup;
	}

	public void setAppointmentGroup(String appointmentGroup) {
		AppointmentGroup = appointmentGroup;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public String getModifiedOn() {
		return ModifiedOn;
	}

	public void setModifiedOn(String modifiedOn) {
		ModifiedOn = modifiedOn;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

}
