/*
 * Holds one time slot: its time, a JSON date string, who set it, a reason, the selected slot and
 * the selected tab index. Its setters return nothing.
 */
package com.bean;

public class NewTimeSlotDate {

    /**
     * Only SelectedSlot starts as an empty string. setBy, Reason, Time and JsonDate start null,
     * and selectedTab starts at 0.
     */
    String SelectedSlot = "";
    String setBy, Reason, Time,JsonDate;
    int selectedTab;

    public String getJsonDate() {
        return JsonDate;
    }

    public void setJsonDate(String jsonDate) {
        JsonDate = jsonDate;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public String getSelectedSlot() {
        return SelectedSlot;
    }

    public void setSelectedSlot(String selectedSlot) {
        SelectedSlot = selectedSlot;
    }

    public String getSetBy() {
        return setBy;
    }

    public void setSetBy(String setBy) {
        this.setBy = setBy;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
