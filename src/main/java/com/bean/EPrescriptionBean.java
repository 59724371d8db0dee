/*
 * Models a prescription: patient details, the prescribing expert's name, profession, registration
 * number and address, dates kept as text, and a list of NewDiagnosisBean entries. Alongside that
 * list it carries a flat set of diognis_-prefixed fields for a single diagnosis, stored
 * independently of DignosArr. Every accessor only stores or returns its field.
 */
package com.bean;

import java.util.ArrayList;

public class EPrescriptionBean {

	/**
	 * Ids and Age are ints that default to 0, so an unset id reads as 0 rather than null.
	 */
	private int Id;
	private int UserId;
	private int ExpertId;
	private int Age;
	/**
	 * Weight and Height are doubles that default to 0.0; this class fixes no unit for them.
	 */
	private double Weight;
	private double Height;
	/**
	 * The String fields start empty, so their getters return "" until set.
	 */
	private String PatientName = "";
	private String Sex = "";
	private String FollowUp = "";
	/**
	 * PrescriptionDate, CreatedOn and ModifiedOn are plain strings; no date format is parsed or
	 * checked in this class.
	 */
	private String PrescriptionDate = "";
	private String CreatedOn = "";
	private String ModifiedOn = "";
	private String ExpertFirstName = "";
	private String ExpertLastName = "";
	private String ExpertProfession = "";
	private String ExpertMedicalRegNo = "";
	private String ExpertAddress = "";
	/**
	 * Null until setDignosArr runs; the getter hands back this same list, so adding to it changes
	 * the bean.
	 */
	private ArrayList<NewDiagnosisBean> DignosArr;

	public ArrayList<NewDiagnosisBean> getDignosArr() {
		return DignosArr;
	}

	public void setDignosArr(ArrayList<NewDiagnosisBean> dignosArr) {
		DignosArr = dignosArr;
	}

	public String getExpertMedicalRegNo() {
		return ExpertMedicalRegNo;
	}

	public void setExpertMedicalRegNo(String expertMedicalRegNo) {
		ExpertMedicalRegNo = expertMedicalRegNo;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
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

	public int getAge() {
		return Age;
	}

	/**
	 * No range check is made; any int, including a negative one, is stored as given.
	 */
	public void setAge(int age) {
		Age = age;
	}

	public double getWeight() {
		return Weight;
	}

	/**
	 * Any double is accepted, including negative values and NaN, because nothing is checked.
	 */
	public void setWeight(double weight) {
		Weight = weight;
	}

	public double getHeight() {
		return Height;
	}

	public void setHeight(double height) {
		Height = height;
	}

	public String getPatientName() {
		return PatientName;
	}

	public void setPatientName(String patientName) {
		PatientName = patientName;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getFollowUp() {
		return FollowUp;
	}

	public void setFollowUp(String followUp) {
		FollowUp = followUp;
	}

	public String getPrescriptionDate() {
		return PrescriptionDate;
	}

	public void setPrescriptionDate(String prescriptionDate) {
		PrescriptionDate = prescriptionDate;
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

	public String getExpertProfession() {
		return ExpertProfession;
	}

	public void setExpertProfession(String expertProfession) {
		ExpertProfession = expertProfession;
	}

	public String getExpertAddress() {
		return ExpertAddress;
	}

	public void setExpertAddress(String expertAddress) {
		ExpertAddress = expertAddress;
	}

	/**
	 * Flat ids for one diagnosis, 0 by default; diognis_EPrescriptionId is a separate field from
	 * Id, and nothing here keeps the two equal.
	 */
	private int diognis_Id, diognis_EPrescriptionId;

	public int getDiognis_Id() {
		return diognis_Id;
	}

	public void setDiognis_Id(int diognis_Id) {
		this.diognis_Id = diognis_Id;
	}

	public int getDiognis_EPrescriptionId() {
		return diognis_EPrescriptionId;
	}

	public void setDiognis_EPrescriptionId(int diognis_EPrescriptionId) {
		this.diognis_EPrescriptionId = diognis_EPrescriptionId;
	}

	/**
	 * The diagnosis text fields start empty; diognis_RefId is a String, although the other
	 * diagnosis ids are ints.
	 */
	private String diognis_Problem = "", diognis_RefId = "";
	/**
	 * Medicine and MedicalTest each hold one string, and this class does no splitting or joining
	 * of multiple entries.
	 */
	private String diognis_Description = "", diognis_Medicine = "",
			diognis_MedicalTest = "";

	public String getDiognis_Problem() {
		return diognis_Problem;
	}

	public void setDiognis_Problem(String diognis_Problem) {
		this.diognis_Problem = diognis_Problem;
	}

	public String getDiognis_RefId() {
		return diognis_RefId;
	}

	public void setDiognis_RefId(String diognis_RefId) {
		this.diognis_RefId = diognis_RefId;
	}

	public String getDiognis_Description() {
		return diognis_Description;
	}

	public void setDiognis_Description(String diognis_Description) {
		this.diognis_Description = diognis_Description;
	}

	public String getDiognis_Medicine() {
		return diognis_Medicine;
	}

	public void setDiognis_Medicine(String diognis_Medicine) {
		this.diognis_Medicine = diognis_Medicine;
	}

	public String getDiognis_MedicalTest() {
		return diognis_MedicalTest;
	}

	public void setDiognis_MedicalTest(String diognis_MedicalTest) {
		this.diognis_MedicalTest = diognis_MedicalTest;
	}

}
