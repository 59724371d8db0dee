/*
 * Describes one field (parameter key, display name, type, placeholder, and required and shown
 * flags) and can be passed between Android components as a Parcelable. writeToParcel writes the
 * six values in a fixed order, and the protected Parcel constructor, reached through CREATOR,
 * reads them back in exactly that order. Adding or reordering a field means changing both methods
 * together; otherwise later values are read into the wrong fields.
 */
package com.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterFiledRequiredBean implements Parcelable {
    private String FieldParam;
    private String DisplayName;
    private String Type;
    private boolean Required;
    private String PlaceHolder;
    /**
     * The setter needs this. because its parameter has the same name and would otherwise shadow
     * the field.
     */
    private boolean showHide;

    public String getFieldParam() {
        return FieldParam;
    }

    public void setFieldParam(String fieldParam) {
        FieldParam = fieldParam;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public boolean isRequired() {
        return Required;
    }

    public void setRequired(boolean required) {
        Required = required;
    }

    public String getPlaceHolder() {
        return PlaceHolder;
    }

    public void setPlaceHolder(String placeHolder) {
        PlaceHolder = placeHolder;
    }

    public boolean isShowHide() {
        return showHide;
    }

    public void setShowHide(boolean showHide) {
        this.showHide = showHide;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.FieldParam);
        dest.writeString(this.DisplayName);
        dest.writeString(this.Type);
        // True is written as byte 1 and false as byte 0. The reading constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.Required ? (byte) 1 : (byte) 0);
        dest.writeString(this.PlaceHolder);
        dest.writeByte(this.showHide ? (byte) 1 : (byte) 0);
    }

    /**
     * This constructor must be written out because declaring the Parcel constructor removes Java's
     * implicit no-argument one.
     */
    public FilterFiledRequiredBean() {
    }

    protected FilterFiledRequiredBean(Parcel in) {
        this.FieldParam = in.readString();
        this.DisplayName = in.readString();
        this.Type = in.readString();
        this.Required = in.readByte() != 0;
        this.PlaceHolder = in.readString();
        this.showHide = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FilterFiledRequiredBean> CREATOR = new Parcelable.Creator<FilterFiledRequiredBean>() {
        @Override
        public FilterFiledRequiredBean createFromParcel(Parcel source) {
            return new FilterFiledRequiredBean(source);
        }

        @Override
        public FilterFiledRequiredBean[] newArray(int size) {
            return new FilterFiledRequiredBean[size];
        }
    };
}
