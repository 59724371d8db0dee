/*
 * Holds a service name and display name as plain properties, the same pair HospitalMetaBean
 * carries, but without Parcelable support or chained setters.
 */
package com.bean;

public class HospitalProvidedServiceBean {
    private String ServiceName;
    private String DisplayName;

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }
}
