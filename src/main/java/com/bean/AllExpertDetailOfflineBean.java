/*
 * A plain holder for one expert's profile: id, names, registration number, image, gender,
 * experience, sub-category, detail URL, plan id, rating count and a list of
 * ExpertHospitalDetailBean. It contains no logic, and only setDetailUrl returns the bean for
 * chaining, while the other setters return nothing.
 */
package com.bean;

import java.util.ArrayList;

public class AllExpertDetailOfflineBean
{
	/**
	 * Experience years and months are kept as strings, so a caller that needs numbers must parse
	 * them itself.
	 */
	private String
			ExpertId,
			FirstName,
			Lastname,
			MedicalRegNo,
			ProfileImage,
			Gender,
			ExperienceYears,
			ExperienceMonths,
			DisplaySubCategory,
			DetailUrl,
			PlanId;
	/**
	 * Reads as 0 if it is never set.
	 */
	private int RatingCount;
	/**
	 * Null until setExpertHospital is called, and the getter returns the same list object it
	 * stores, so a caller's changes to that list show up in this bean.
	 */
	private ArrayList<ExpertHospitalDetailBean> ExpertHospital;
	public String getDetailUrl() {
		return DetailUrl;
	}

	/**
	 * Returns this so calls can be chained, unlike the other setters here.
	 */
	public AllExpertDetailOfflineBean setDetailUrl(String detailUrl) {
		DetailUrl = detailUrl;
		return this;
	}

	public String getExpertId() {
		return ExpertId;
	}

	public void setExpertId(String expertId) {
		ExpertId = expertId;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public String getLastname() {
		return Lastname;
	}

	public void setLastname(String lastname) {
		Lastname = lastname;
	}

	public String getMedicalRegNo() {
		return MedicalRegNo;
	}

	public void setMedicalRegNo(String medicalRegNo) {
		MedicalRegNo = medicalRegNo;
	}

	public String getProfileImage() {
		return ProfileImage;
	}

	public void setProfileImage(String profileImage) {
		ProfileImage = profileImage;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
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

	public String getPlanId() {
		return PlanId;
	}

	public void setPlanId(String planId) {
		PlanId = planId;
	}

	public ArrayList<ExpertHospitalDetailBean> getExpertHospital() {
		return ExpertHospital;
	}

	public void setExpertHospital(ArrayList<ExpertHospitalDetailBean> expertHospital) {
		ExpertHospital = expertHospital;
	}
}
