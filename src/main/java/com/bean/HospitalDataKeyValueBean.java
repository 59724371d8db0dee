/*
 * Holds one key/value pair of strings that can be passed as a Parcelable. Its setters return this,
 * so calls chain as new HospitalDataKeyValueBean().setKey(k).setValue(v). CREATOR rebuilds an
 * instance through the default constructor and assigns the private fields directly, reading Key
 * and then Value in the order writeToParcel wrote them.
 */
package com.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HospitalDataKeyValueBean implements Parcelable {
    private String Key = "";
    private String Value = "";

    public String getValue() {
        return Value;
    }

    public HospitalDataKeyValueBean setValue(String value) {
        Value = value;
        return this;
    }

    public String getKey() {
        return Key;
    }

    public HospitalDataKeyValueBean setKey(String key) {
        Key = key;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Key);
        dest.writeString(this.Value);
    }

    /**
     * Both values are strings, so swapping the two reads would not fail; it would silently
     * exchange key and value.
     */
    public static final Creator<HospitalDataKeyValueBean> CREATOR = new Creator<HospitalDataKeyValueBean>() {
        @Override
        public HospitalDataKeyValueBean createFromParcel(Parcel source) {
            HospitalDataKeyValueBean hospitalMetaBean = new HospitalDataKeyValueBean();
            hospitalMetaBean.Key = source.readString();
            hospitalMetaBean.Value = source.readString();
            return hospitalMetaBean;
        }

        @Override
        public HospitalDataKeyValueBean[] newArray(int size) {
            return new HospitalDataKeyValueBean[size];
        }
    };

}
