/*
 * Holds the time-slot choice for one appointment date: four lists of NewTimeSlotDate entries, one
 * per part of the day, an availability flag for each part, the selected shift and two date
 * strings. The availability setters return this for chaining, while the list and string setters
 * return nothing, so a chain must end before any of those. Flags and lists are set independently;
 * nothing here derives a flag from whether its list is empty, so callers must set both.
 */
package com.bean;

import java.util.ArrayList;

public class NewSelectTimeSlotBean {

    String slectedSlotShift,jsonDateGet,appiontmentDate;
    /**
     * Each list is null until it is set, and its getter returns it as stored. A caller must check
     * for null before reading a list's size or entries.
     */
    ArrayList<NewTimeSlotDate> Morning, Afternoon, Evening, Night;

    /**
     * All four flags start false.
     */
    boolean MorningAvailable,AfternoonAvailable,EveningAvailable,NightAvailable;

    public boolean isEveningAvailable() {
        return EveningAvailable;
    }

    public NewSelectTimeSlotBean setEveningAvailable(boolean eveningAvailable) {
        EveningAvailable = eveningAvailable;
        return this;
    }

    public boolean isMorningAvailable() {
        return MorningAvailable;
    }

    public NewSelectTimeSlotBean setMorningAvailable(boolean morningAvailable) {
        MorningAvailable = morningAvailable;
        return this;
    }

    public boolean isAfternoonAvailable() {
        return AfternoonAvailable;
    }

    public NewSelectTimeSlotBean setAfternoonAvailable(boolean afternoonAvailable) {
        AfternoonAvailable = afternoonAvailable;
        return this;
    }

    public boolean isNightAvailable() {
        return NightAvailable;
    }

    public NewSelectTimeSlotBean setNightAvailable(boolean nightAvailable) {
        NightAvailable = nightAvailable;
        return this;
    }

    public String getSlectedSlotShift() {
        return slectedSlotShift;
    }

    public void setSlectedSlotShift(String slectedSlotShift) {
        this.slectedSlotShift = slectedSlotShift;
    }

    public String getJsonDateGet() {
        return jsonDateGet;
    }

    public void setJsonDateGet(String jsonDateGet) {
        this.jsonDateGet = jsonDateGet;
    }

    public String getAppiontmentDate() {
        return appiontmentDate;
    }

    public void setAppiontmentDate(String appiontmentDate) {
        this.appiontmentDate = appiontmentDate;
    }

    public ArrayList<NewTimeSlotDate> getMorning() {
        return Morning;
    }

    public void setMorning(ArrayList<NewTimeSlotDate> morning) {
        Morning = morning;
    }

    public ArrayList<NewTimeSlotDate> getAfternoon() {
        return Afternoon;
    }

    public void setAfternoon(ArrayList<NewTimeSlotDate> afternoon) {
        Afternoon = afternoon;
    }

    public ArrayList<NewTimeSlotDate> getEvening() {
        return Evening;
    }

    public void setEvening(ArrayList<NewTimeSlotDate> evening) {
        Evening = evening;
    }

    public ArrayList<NewTimeSlotDate> getNight() {
        return Night;
    }

    public void setNight(ArrayList<NewTimeSlotDate> night) {
        Night = night;
    }
}
