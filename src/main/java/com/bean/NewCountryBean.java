/*
 * Holds a country id and name, both starting as "". The setters return this, so an instance can be
 * built in one chained expression.
 */
package com.bean;

public class NewCountryBean {
    private String CountryId = "";
    private String CountryName = "";

    public String getCountryId() {
        return CountryId;
    }

    public NewCountryBean setCountryId(String countryId) {
        CountryId = countryId;
        return this;
    }

    public String getCountryName() {
        return CountryName;
    }

    public NewCountryBean setCountryName(String countryName) {
        CountryName = countryName;
        return this;
    }
}
