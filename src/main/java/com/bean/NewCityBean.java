/*
 * Holds a city id and name, both starting as "". The setters return this so calls chain, for
 * example new NewCityBean().setCityId(id).setCityName(name).
 */
package com.bean;

public class NewCityBean {
    private String CityId = "";
    private String CityName = "";

    public String getCityName() {
        return CityName;
    }

    public NewCityBean setCityName(String cityName) {
        CityName = cityName;
        return this;
    }

    public String getCityId() {
        return CityId;
    }

    public NewCityBean setCityId(String cityId) {
        CityId = cityId;
        return this;
    }
}
