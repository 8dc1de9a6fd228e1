package com.obverix.bachatlist.home.createlist;

/**
 * Plain in-memory holder for one super category, the key LanguageSelectionActivity groups its
 * categories under. It is not an ActiveAndroid model.
 */
public class SuperCategoryValue {

    /**
     * Both fields start as empty strings and this class has no setters, so the getters never
     * return null.
     */
    private String superCategoryId = "";
    private String superCategoryName = "";

    public String getSuperCategoryId() {
        return superCategoryId;
    }

    public String getSuperCategoryName() {
        return superCategoryName;
    }
}
