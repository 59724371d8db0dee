/*
 * Holds one city with its id, state id, name, timestamps and the list of hospital branches in it,
 * plus a selection flag. Every setter returns this, so a city and its branch list can be built in
 * one chain.
 */
package com.bean;

import java.util.ArrayList;

public class NewSearchCityBean {

    private int Id, StateId;
    private String Name, CreatedOn, ModifiedOn;
    /**
     * Null until setArrayListhospitals is called. The getter returns the stored list itself, so
     * callers that add branches to it change this bean's list.
     */
    private ArrayList<NewSearchCitiesHospitalsBean> arrayListhospitals ;

    /**
     * Public, so code can set it directly without the setter. Both routes change the same field.
     */
    public boolean SelectedItem;

    public boolean isSelectedItem() {
        return SelectedItem;
    }

    public NewSearchCityBean setSelectedItem(boolean selectedItem) {
        SelectedItem = selectedItem;
        return this;
    }

    public int getId() {
        return Id;
    }

    public NewSearchCityBean setId(int id) {
        Id = id;
        return this;
    }

    public int getStateId() {
        return StateId;
    }

    public NewSearchCityBean setStateId(int stateId) {
        StateId = stateId;
        return this;
    }

    public String getName() {
        return Name;
    }

    public NewSearchCityBean setName(String name) {
        Name = name;
        return this;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public NewSearchCityBean setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
        return this;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public NewSearchCityBean setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
        return this;
    }

    public ArrayList<NewSearchCitiesHospitalsBean> getArrayListhospitals() {
        return arrayListhospitals;
    }

    public NewSearchCityBean setArrayListhospitals(ArrayList<NewSearchCitiesHospitalsBean> arrayListhospitals) {
        this.arrayListhospitals = arrayListhospitals;
        return this;
    }
}
