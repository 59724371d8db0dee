/*
 * Holds one subcategory as a string category id, id and name, plus a selection flag. Every setter
 * returns this, so calls can be chained.
 */
package com.bean;

public class NewSearchSubcategoryBean {
private String CategoryId,Id,SubCategoryName;
/**
 * Public, so it can be written directly as well as through setSelectedItem. It starts false.
 */
public boolean SelectedItem;

    public boolean isSelectedItem() {
        return SelectedItem;
    }

    public NewSearchSubcategoryBean setSelectedItem(boolean selectedItem) {
        SelectedItem = selectedItem;
        return this;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public NewSearchSubcategoryBean setSubCategoryName(String subCategoryName) {
        SubCategoryName = subCategoryName;
        return this;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public NewSearchSubcategoryBean setCategoryId(String categoryId) {
        CategoryId = categoryId;
        return this;
    }

    public String getId() {
        return Id;
    }

    public NewSearchSubcategoryBean setId(String id) {
        Id = id;
        return this;
    }
}
