/*
 * Holds a locality id and name as strings that both start empty rather than null. The setters
 * return this, so both values can be set in one chain.
 */
package com.bean;

public class NewLocalityBean {
    private String LocalityId ="";
    private String LocalityName="";

    public String getLocalityName() {
        return LocalityName;
    }

    public NewLocalityBean setLocalityName(String localityName) {
        LocalityName = localityName;
        return this;
    }

    public String getLocalityId() {
        return LocalityId;
    }

    public NewLocalityBean setLocalityId(String localityId) {
        LocalityId = localityId;
        return this;
    }
}
