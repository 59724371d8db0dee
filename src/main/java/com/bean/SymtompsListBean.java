/*
 * Holds one symptom term with its id and a selection flag. It implements Parcelable so the object
 * can be passed between Android components. writeToParcel writes term, id and flag in that order,
 * and the Parcel constructor reads them in the same order, so the two must change together.
 */
package com.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SymtompsListBean implements Parcelable {

    private String Term;
    private String Id;
    private boolean selectedTerm = false;


    public SymtompsListBean() {

    }

    protected SymtompsListBean(Parcel in) {
        Term = in.readString();
        Id = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false. Any non-zero byte reads back
        // as true.
        selectedTerm = in.readByte() != 0;
    }

    public static final Creator<SymtompsListBean> CREATOR = new Creator<SymtompsListBean>() {
        @Override
        public SymtompsListBean createFromParcel(Parcel in) {
            return new SymtompsListBean(in);
        }

        @Override
        public SymtompsListBean[] newArray(int size) {
            return new SymtompsListBean[size];
        }
    };

    public boolean isSelectedTerm() {
        return selectedTerm;
    }

    public void setSelectedTerm(boolean selectedTerm) {
        this.selectedTerm = selectedTerm;
    }

    public String getTerm() {
        return Term;
    }

    public void setTerm(String term) {
        Term = term;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Term);
        dest.writeString(Id);
        dest.writeByte((byte) (selectedTerm ? 1 : 0));
    }
}
