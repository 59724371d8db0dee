/*
 * Holds one diagnosis entry: problem, description, medical test and medicine texts, plus a string
 * RefId and two int ids. All fields are package-private with no initializers, so the strings read
 * null and the ids read 0 until set. Classes in com.bean can also change the fields directly,
 * bypassing the setters.
 */
package com.bean;

public class NewDiagnosisBean {
    String Problem;
    String Description;
    String MedicalTest;
    String Medicine;
    String RefId;
    int Id;
    /**
     * Stored alongside Id with no link between the two; an unset EPrescriptionId reads as 0.
     */
    int EPrescriptionId;

    public String getRefId() {
        return RefId;
    }

    public void setRefId(String refId) {
        RefId = refId;
    }

    public int getEPrescriptionId() {
        return EPrescriptionId;
    }

    public void setEPrescriptionId(int ePrescriptionId) {
        EPrescriptionId = ePrescriptionId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getProblem() {
        return Problem;
    }

    public void setProblem(String problem) {
        Problem = problem;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getMedicine() {
        return Medicine;
    }

    public void setMedicine(String medicine) {
        Medicine = medicine;
    }

    public String getMedicalTest() {
        return MedicalTest;
    }

    public void setMedicalTest(String medicalTest) {
        MedicalTest = medicalTest;
    }


}
