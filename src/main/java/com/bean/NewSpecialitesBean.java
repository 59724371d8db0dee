/*
 * Holds one speciality as a subcategory name and id, plus a selection flag that starts false. The
 * setters store values and return nothing, so calls cannot be chained.
 */
package com.bean;

public class NewSpecialitesBean {
    private String SubCategoryName,Id;
    private boolean selectedItem;

    public boolean isSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(boolean selectedItem) {
        this.selectedItem = selectedItem;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        SubCategoryName = subCategoryName;
    }

}
