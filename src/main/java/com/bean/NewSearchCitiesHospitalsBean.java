/*
 * Holds one hospital branch as plain strings: branch id and name, hospital id and name, first
 * address line, locality, state and city. The getters and setters only store and return values,
 * and the setters return nothing. Every field starts null, so each part of a branch read before it
 * is filled gives null.
 */
package com.bean;

public class NewSearchCitiesHospitalsBean {
    /**
     * Ids are strings here, while NewSearchCityBean, which holds lists of these branches, keeps
     * its own Id and StateId as int. Comparing values across the two therefore needs a conversion.
     */
    private String HospitalBranchId,HospitalBranchName,HospitalId,HospitalName,
        HospitalBranchAddressLine1,  HospitalBranchLocality, HospitalBranchState,HospitalBranchCity;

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

    public String getHospitalBranchAddressLine1() {
        return HospitalBranchAddressLine1;
    }

    public void setHospitalBranchAddressLine1(String hospitalBranchAddressLine1) {
        HospitalBranchAddressLine1 = hospitalBranchAddressLine1;
    }

    public String getHospitalBranchLocality() {
        return HospitalBranchLocality;
    }

    public void setHospitalBranchLocality(String hospitalBranchLocality) {
        HospitalBranchLocality = hospitalBranchLocality;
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
}
