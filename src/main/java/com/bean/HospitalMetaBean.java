/*
 * Pairs a service name with a display name and can be passed as a Parcelable. The setters return
 * this so they can be chained. writeToParcel writes ServiceName and then DisplayName. CREATOR
 * builds an instance with the default constructor and reads the two strings back in that same
 * order into the private fields.
 */
package com.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HospitalMetaBean implements Parcelable {
    private String ServiceName;
    private String DisplayName;

    public String getDisplayName() {
        return DisplayName;
    }

    public HospitalMetaBean setDisplayName(String displayName) {
        DisplayName = displayName;
        return this;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public HospitalMetaBean setServiceName(String serviceName) {
        ServiceName = serviceName;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ServiceName);
        dest.writeString(this.DisplayName);

    }

    /**
     * Both values are strings, so reading them in the opposite order would not fail; it would only
     * swap the service name and the display name.
     */
    public static final Creator<HospitalMetaBean> CREATOR = new Creator<HospitalMetaBean>() {
        @Override
        public HospitalMetaBean createFromParcel(Parcel source) {
            HospitalMetaBean hospitalMetaBean = new HospitalMetaBean();
            hospitalMetaBean.ServiceName = source.readString();
            hospitalMetaBean.DisplayName = source.readString();
            return hospitalMetaBean;
        }

        @Override
        public HospitalMetaBean[] newArray(int size) {
            return new HospitalMetaBean[size];
        }
    };

}
