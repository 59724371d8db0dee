/*
 * Holds a state id and name as strings that start empty rather than null. Both setters return
 * this, so they can be chained.
 */
package com.bean;

public class NewStateBean {
    private String StateId ="";
    private String StateName="";

    public String getStateName() {
        return StateName;
    }

    public NewStateBean setStateName(String stateName) {
        StateName = stateName;
        return this;
    }

    public String getStateId() {
        return StateId;
    }

    public NewStateBean setStateId(String stateId) {
        StateId = stateId;
        return this;
    }
}
