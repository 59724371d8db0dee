/*
 * Holds one hospital branch's consultation terms: hospital and branch identity, a four-part
 * address, consultation length and charge with a currency sign, and an auto-confirm flag. Every
 * field is a plain property with a getter and setter and no checks. No field has an initializer,
 * so each string reads null and the flag reads false until set.
 */
package com.bean;

public class ExpertHospitalDetailBean {
    /**
     * HospitalId is a String here, unlike the int HospitalId in MyAppointmentBean and
     * HospitalExternalReportBean, so copying a value between them needs a conversion.
     */
    private String HospitalId;
    private String HospitalName;

    /**
     * Minutes and charge are strings. Nothing here parses them, so "30" and "thirty" are stored
     * alike, and any arithmetic on them must happen elsewhere.
     */
    private String ConsultationMinutes;
    private String ConsultationCharge;
    private String CurrencySign;
    /**
     * Primitive boolean, so an unset value reads as false, the same as an explicit false.
     */
    private boolean AutoConfirmAppointment;
    /**
     * The branch id is a String here, while MyAppointmentBean holds HospitalBranchId as an int, so
     * an unset id here reads null there reads 0.
     */
    private String HospitalBranchId;
    private String HospitalBranchName;
    // Address
    private String HospitalBranchAddressLine1;
    /**
     * The address is kept as separate line, state, city and locality values with no combined form,
     * so joining them for display is left to callers.
     */
    private String HospitalBranchState;
    private String HospitalBranchCity;
    private String HospitalBranchLocality;

    public String getHospitalBranchAddressLine1() {
        return HospitalBranchAddressLine1;
    }

    public void setHospitalBranchAddressLine1(String hospitalBranchAddressLine1) {
        HospitalBranchAddressLine1 = hospitalBranchAddressLine1;
    }

    public String getHospitalBranchState() {
        return HospitalBranchState;
    }

    public void setHospitalBranchState(String hospitalBranchState) {
        HospitalBranchState = hospitalBranchState;
    }

    public String getHospitalBranchCity() {
        return HospitalBranchCity;
    }

    public void setHospitalBranchCity(String hospitalBranchCity) {
        HospitalBranchCity = hospitalBranchCity;
    }

    public String getHospitalBranchLocality() {
        return HospitalBranchLocality;
    }

    public void setHospitalBranchLocality(String hospitalBranchLocality) {
        HospitalBranchLocality = hospitalBranchLocality;
    }

    public String getHospitalBranchId() {
        return HospitalBranchId;
    }

    public void setHospitalBranchId(String hospitalBranchId) {
        HospitalBranchId = hospitalBranchId;
    }

    public String getHospitalBranchName() {
        return HospitalBranchName;
    }

    public void setHospitalBranchName(String hospitalBranchName) {
        HospitalBranchName = hospitalBranchName;
    }

    public boolean isAutoConfirmAppointment() {
        return AutoConfirmAppointment;
    }

    public void setAutoConfirmAppointment(boolean autoConfirmAppointment) {
        AutoConfirmAppointment = autoConfirmAppointment;
    }

    public String getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(String hospitalId) {
        HospitalId = hospitalId;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public String getConsultationMinutes() {
        return ConsultationMinutes;
    }

    public void setConsultationMinutes(String consultationMinutes) {
        ConsultationMinutes = consultationMinutes;
    }

    public String getConsultationCharge() {
        return ConsultationCharge;
    }

    public void setConsultationCharge(String consultationCharge) {
        ConsultationCharge = consultationCharge;
    }

    public String getCurrencySign() {
        return CurrencySign;
    }

    public void setCurrencySign(String currencySign) {
        CurrencySign = currencySign;
    }
}
