/*
 * Holds one filter-screen row that carries both subcategory fields (Subcat_ prefix) and city
 * fields (City_ prefix) in one object, plus a selection flag. Every setter stores its argument and
 * returns this, so a row can be built in one chained expression such as new
 * NewFilterScreenBean().setCity_Id(5).setCity_Name(name). Nothing here checks that only one group
 * is filled. Unset int fields read as 0 and unset strings read as null.
 */
package com.bean;

public class NewFilterScreenBean {
    private int Subcat_Id;
    private int Subcat_CategoryId;
    private int City_Id;
    private int City_StateId;
    /**
     * Created and modified times are kept as plain strings, with no parsing or format check here.
     */
    private String City_CreatedOn,City_ModifiedOn,Subcat_SubCategoryName,City_Name;
/**
 * Stays false until setSelectedItem is called.
 */
private boolean selectedItem;


    public boolean isSelectedItem() {
        return selectedItem;
    }

    public NewFilterScreenBean setSelectedItem(boolean selectedItem) {
        this.selectedItem = selectedItem;
        return this;
    }

    public int getSubcat_Id() {
        return Subcat_Id;
    }

    public NewFilterScreenBean setSubcat_Id(int subcatId) {
        Subcat_Id = subcatId;
        return this;
    }

    public int getSubcat_CategoryId() {
        return Subcat_CategoryId;
    }

    public NewFilterScreenBean setSubcat_CategoryId(int subcatCategoryId) {
        Subcat_CategoryId = subcatCategoryId;
        return this;
    }

    public String getSubcat_SubCategoryName() {
        return Subcat_SubCategoryName;
    }

    public NewFilterScreenBean setSubcat_SubCategoryName(String subcatSubCategoryName) {
        Subcat_SubCategoryName = subcatSubCategoryName;
        return this;
    }

    public int getCity_Id() {
        return City_Id;
    }

    public NewFilterScreenBean setCity_Id(int cityId) {
        City_Id = cityId;
        return this;
    }

    public int getCity_StateId() {
        return City_StateId;
    }

    public NewFilterScreenBean setCity_StateId(int cityStateId) {
        City_StateId = cityStateId;
        return this;
    }

    public String getCity_Name() {
        return City_Name;
    }

    public NewFilterScreenBean setCity_Name(String cityName) {
        City_Name = cityName;
        return this;
    }

    public String getCity_CreatedOn() {
        return City_CreatedOn;
    }

    public NewFilterScreenBean setCity_CreatedOn(String cityCreatedOn) {
        City_CreatedOn = cityCreatedOn;
        return this;
    }

    public String getCity_ModifiedOn() {
        return City_ModifiedOn;
    }

    public NewFilterScreenBean setCity_ModifiedOn(String cityModifiedOn) {
        City_ModifiedOn = cityModifiedOn;
        return this;
    }
}
