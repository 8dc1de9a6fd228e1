package com.obverix.bachatlist.home.createlist;

/**
 * Plain in-memory holder for one category, the key LanguageSelectionActivity groups its
 * ChildItemValue rows under. It is not an ActiveAndroid model.
 */
public class CategoryValue {

    /**
     * Both fields start as empty strings and this class has no setters, so the getters never
     * return null.
     */
    private String categoryId = "";
    private String categoryName = "";

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
