/*
 * Holds one item's values in memory only, with no database mapping. The constructor fills name,
 * image URL, ids, quantity, unit, price and description in one step, and callers read them back
 * through getters. Fields the constructor does not take keep their defaults until a setter or
 * direct assignment changes them.
 */
package com.obverix.bachatlist.home.createlist;

public class ChildItemValue {


    private String UserId = "";
    public boolean selected = false;
    public boolean IsForOpenList = false;
    public String ItemCategory = "";
    private String Description = "";

    private String childName = "";
    private String childImageUrl = "";
    public String ItemId;
    public String categoryId;
    public String ChildItemSecondName;
    public float QuantityValue;
    public String QuantityUnit;
    private float Price;
    /**
     * ParentId has no accessor and superCategoryId changes only through setSuperCategoryId, so
     * both stay 0 after construction; superCategoryId is an int here, while ChildItem stores it as
     * a String.
     */
    private int ParentId;
    private int superCategoryId;
    public String SubCategoryId;
    public String UnitId;

    /**
     * Assigns each argument as given, so a null name, URL or description replaces the empty-string
     * default; UserId, selected, IsForOpenList, ItemCategory and ChildItemSecondName are left at
     * their defaults.
     */
    public ChildItemValue(String childName, String childImageUrl, String ItemId, String categoryId, float quantityValue, float price, String description,
                          String quantityUnit, String subCategoryId, String unitId) {
        this.childName = childName;
        this.childImageUrl = childImageUrl;
        this.ItemId = ItemId;
        this.categoryId = categoryId;
        this.QuantityValue = quantityValue;
        this.Price = price;
        this.Description = description;
        this.QuantityUnit = quantityUnit;
        this.SubCategoryId =subCategoryId;
        this.UnitId = unitId;

    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildImageUrl() {
        return childImageUrl;
    }

    public void setChildImageUrl(String childImageUrl) {
        this.childImageUrl = childImageUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public float getQuantityValue() {
        return QuantityValue;
    }

    public void setQuantityValue(float quantityValue) {
        QuantityValue = quantityValue;
    }

    public float getPrice() {
        return Price;
    }

    public void setPrice(float price) {
        this.Price = price;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public int getSuperCategoryId() {
        return superCategoryId;
    }

    public void setSuperCategoryId(int superCategoryId) {
        this.superCategoryId = superCategoryId;
    }

    public String getQuantityUnit() {
        return QuantityUnit;
    }

    public void setQuantityUnit(String quantityUnit) {
        QuantityUnit = quantityUnit;
    }

    public String getSubCategoryId() {
        return SubCategoryId;
    }

    public String getUnitId() {
        return UnitId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.SubCategoryId = subCategoryId;
    }

    public void setUnitId(String unitId) {
        this.UnitId = unitId;
    }
}
