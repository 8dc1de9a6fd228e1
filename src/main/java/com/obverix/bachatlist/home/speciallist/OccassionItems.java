/*
 * Maps the OccassionItems table through ActiveAndroid. Each row is one item of an occasion, with
 * its own id, names, description, price, an integer base quantity and a separate float quantity,
 * an image URL, a unit id, copies of its occasion's and occasion type's ids and names, and a
 * selected flag. The static helpers select every item, the items of one occasion, the items
 * currently marked selected, or one selected item by id. AddQuantityListAdapterSpecialList reads
 * the name, image URL, unit id and float quantity from these rows to draw each line.
 */
package com.obverix.bachatlist.home.speciallist;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "OccassionItems")
public class OccassionItems extends Model {

    @Column(name = "occassionItemId")
    private String occassionItemId = "";

    /**
     * Stays null unless set. The quantity list lower-cases and trims this name, so any item shown
     * there needs one.
     */
    @Column(name = "occassionItemName")
    private String occassionItemName;

    @Column(name = "occassionItemSecondName")
    private String occassionItemSecondName;

    @Column(name = "occassionItemDescription")
    private String occassionItemDescription;

    /**
     * Price and base quantity are stored as int, but their getters return them boxed as Number, so
     * callers convert back with intValue or similar.
     */
    @Column(name = "occassionItemPrice")
    private int occassionItemPrice;

    @Column(name = "occassionItemQuantity")
    private int occassionItemQuantity;

    /**
     * Kept apart from occassionItemQuantity; this float is the value the quantity list displays,
     * and it can hold fractions.
     */
    @Column(name = "occassionItemNewQuantity")
    private float occassionItemNewQuantity;

    @Column(name = "occassionItemImageUrl")
    private String occassionItemImageUrl = "";

    @Column(name = "occassionUnitId")
    private String occassionUnitId = "";

    /**
     * Links the item to an Occassion row; getItemsByOccassionId and getItemsBySubCategoryId both
     * filter on it.
     */
    @Column(name = "occassionId")
    private String occassionId = "";

    @Column(name = "occassionName")
    private String occassionName = "";

    @Column(name = "typeOfOccassionId")
    private String typeOfOccassionId = "";

    @Column(name = "typeOfOccassionName")
    private String typeOfOccassionName = "";

    /**
     * ActiveAndroid stores this boolean as an integer column, which is why the queries below
     * compare it with 1.
     */
    @Column(name = "selected")
    private boolean selected = false;

    public String getOccassionItemId() {
        return occassionItemId;
    }

    public String getOccassionItemName() {
        return occassionItemName;
    }

    public String getOccassionItemDescription() {
        return occassionItemDescription;
    }

    public Number getOccassionItemPrice() {
        return occassionItemPrice;
    }

    public Number getOccassionItemQuantity() {
        return occassionItemQuantity;
    }

    public String getOccassionItemImageUrl() {
        return occassionItemImageUrl;
    }

    public String getOccassionUnitId() {
        return occassionUnitId;
    }

    public String getOccassionId() {
        return occassionId;
    }

    public void setOccassionItemId(String occassionItemId) {
        this.occassionItemId = occassionItemId;
    }

    public void setOccassionItemName(String occassionItemName) {
        this.occassionItemName = occassionItemName;
    }

    public void setOccassionItemDescription(String occassionItemDescription) {
        this.occassionItemDescription = occassionItemDescription;
    }

    public void setOccassionItemPrice(int price) {
        this.occassionItemPrice = price;
    }

    public void setOccassionItemQuantity(int occassionItemQuantity) {
        this.occassionItemQuantity = occassionItemQuantity;
    }

    public void setOccassionItemImageUrl(String occassionItemImageUrl) {
        this.occassionItemImageUrl = occassionItemImageUrl;
    }

    public void setOccassionUnitId(String occassionUnitId) {
        this.occassionUnitId = occassionUnitId;
    }

    public void setOccassionId(String occassionId) {
        this.occassionId = occassionId;
    }

    public String getTypeOfOccassionId() {
        return typeOfOccassionId;
    }

    public String getTypeOfOccassionName() {
        return typeOfOccassionName;
    }

    public void setTypeOfOccassionId(String typeOfOccassionId) {
        this.typeOfOccassionId = typeOfOccassionId;
    }

    public void setTypeOfOccassionName(String typeOfOccassionName) {
        this.typeOfOccassionName = typeOfOccassionName;
    }

    public String getOccassionName() {
        return occassionName;
    }

    public void setOccassionName(String occassionName) {
        this.occassionName = occassionName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getOccassionItemSecondName() {
        return occassionItemSecondName;
    }

    public void setOccassionItemSecondName(String occassionItemSecondName) {
        this.occassionItemSecondName = occassionItemSecondName;
    }

    public float getOccassionItemNewQuantity() {
        return occassionItemNewQuantity;
    }

    public void setOccassionItemNewQuantity(float occassionItemNewQuantity) {
        this.occassionItemNewQuantity = occassionItemNewQuantity;
    }

    public static List<OccassionItems> getAll() {
        return new Select().from(OccassionItems.class).execute();
    }

    public static List<OccassionItems> getItemsByOccassionId(String occassionId) {
        return new Select().from(OccassionItems.class).where("occassionId=?", occassionId).execute();
    }

    /**
     * An occasion item's sub category is its occasion, so this matches on occassionId.
     */
    public static List<OccassionItems> getItemsBySubCategoryId(String subCategoryId) {
        return new Select().from(OccassionItems.class).where("occassionId=?", subCategoryId).execute();
    }

    public static List<OccassionItems> getSelectedItem() {
        // Returns every item whose selected flag is set, across all occasions.
        return new Select().from(OccassionItems.class).where("selected=?", 1).execute();
    }

    public static OccassionItems getSelectedItemById(String id) {
        // Both conditions must hold. executeSingle gives the first such row or null, so an item
        // that exists but is not selected also yields null.
        return new Select().from(OccassionItems.class).where("occassionItemId=? AND selected=?", id, 1).executeSingle();
    }
}
