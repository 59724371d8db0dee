package com.bean;

/** One row of the drawer or of the report-type list: title and icon. */
public class NawDrawerPanelItem {

    private String title;
    private int images;
    private boolean isfeedbackAdd;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImages() {
        return images;
    }

    public void setImages(int images) {
        this.images = images;
    }

    public void setIsfeedbackAdd(boolean isfeedbackAdd) {
        this.isfeedbackAdd = isfeedbackAdd;
    }
}
