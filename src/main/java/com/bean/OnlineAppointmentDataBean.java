/*
 * Describes one field of an online appointment form: its parameter name, display text, type and
 * whether it is required. It implements Parcelable so the object can be passed between Android
 * components. writeToParcel writes the four values in a fixed order, and the Parcel constructor
 * reads them back in that same order. Adding or moving a field means changing both together, or
 * values land in the wrong fields.
 */
package com.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlineAppointmentDataBean implements Parcelable {

    public static final Creator<OnlineAppointmentDataBean> CREATOR = new Creator<OnlineAppointmentDataBean>() {
        @Override
        public OnlineAppointmentDataBean createFromParcel(Parcel in) {
            return new OnlineAppointmentDataBean(in);
        }

        @Override
        public OnlineAppointmentDataBean[] newArray(int size) {
            return new OnlineAppointmentDataBean[size];
        }
    };
    private String FieldParam = "";
    private String Display = "";
    private String Type = "";
    private boolean Required;


    public String getFieldParam() {
        return FieldParam;
    }


    public OnlineAppointmentDataBean() {

    }

    protected OnlineAppointmentDataBean(Parcel in) {
        FieldParam = in.readString();
        Display = in.readString();
        Type = in.readString();
        // The boolean travels as one byte, written as 1 or 0. Any non-zero byte reads back as
        // true.
        Required = in.readByte() != 0;
    }

    public String getDisplay() {
        return Display;
    }

    public OnlineAppointmentDataBean setDisplay(String display) {
        Display = display;
        return this;
    }

    public OnlineAppointmentDataBean setFieldParam(String fieldParam) {
        FieldParam = fieldParam;
        return this;
    }

    public String getType() {
        return Type;
    }

    public OnlineAppointmentDataBean setType(String type) {
        Type = type;
        return this;
    }

    public boolean isRequired() {
        return Required;
    }

    public OnlineAppointmentDataBean setRequired(boolean required) {
        Required = required;
        return this;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FieldParam);
        dest.writeString(Display);
        dest.writeString(Type);
        dest.writeByte((byte) (Required ? 1 : 0));
    }
}
