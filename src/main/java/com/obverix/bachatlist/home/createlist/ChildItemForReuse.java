/*
 * Keeps list items as rows of a separate ChildItemForReuse table through ActiveAndroid. It has the
 * same columns as ChildItem, minus the Category foreign key, plus a FinalItemId column. Each
 * instance is one row, saved by the inherited Model methods and read back by static finders built
 * on Select. Beyond the user, table, category, selection, name, description and unit filters, it
 * can look rows up by ItemId alone or by ItemId together with TableId. Its rows and queries never
 * touch the ChildItem table.
 */
package com.obverix.bachatlist.home.createlist;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "ChildItemForReuse")
public class ChildItemForReuse extends Model {

    private final static long serialVersionUID = 1L;
    /**
     * TableName, TableId and UserId group rows per user and per saved table;
     * getDataByTableIdAndUserId and getItemByIdAndTableId filter on them.
     */
    @Column(name = "TableName")
    private String TableName = "";
    @Column(name = "TableId")
    private String TableId;
    @Column(name = "UserId")
    private String UserId = "";
    @Column(name = "ChildItemImage")
    public int ChildItemImage;
    @Column(name = "ChildItemName")
    public String ChildItemName;
    @Column(name = "ChildItemSecondName")
    public String ChildItemSecondName;
    @Column(name = "QuantityValue")
    public float QuantityValue;
    @Column(name = "QuantityUnit")
    public String QuantityUnit;
    /**
     * Stored as 0 or 1; the selected finders compare it with 1, so only rows saved while this was
     * true are returned.
     */
    @Column(name = "selected")
    public boolean selected = false;
    @Column(name = "IsForOpenList")
    public boolean IsForOpenList = false;
    @Column(name = "ItemCategory")
    public String ItemCategory = "";
    @Column(name = "categoryId")
    public String categoryId;
    @Column(name = "ItemId")
    public String ItemId;
    @Column(name = "imageUrl")
    private String imageUrl;
    @Column(name = "Price")
    private float Price;
    @Column(name = "superCategoryId")
    private String superCategoryId;
    @Column(name = "Description")
    private String Description = "";
    /**
     * Raw image bytes stored in the row; null until setPhotoByteArray assigns them.
     */
    @Column(name = "PhotoByteArray")
    private byte[] PhotoByteArray = null;
    @Column(name = "SubCategoryId")
    private String SubCategoryId = "";
    @Column(name = "UnitId")
    private String UnitId = "";
    /**
     * The column is spelled newItmeQuantity, so a hand-written clause on this value must use that
     * spelling.
     */
    @Column(name = "newItmeQuantity")
    private float newItemQuantity = 0;
    /**
     * Starts as an empty string rather than null and is changed only through setFinalItemId.
     */
    @Column(name = "FinalItemId")
    private String FinalItemId ="";
    @Column(name = "ChangedUnitId")
    private String ChangedUnitId = "";
    /**
     * The stored column name is chagnedQuantityUnit, which differs from the field name.
     */
    @Column(name = "chagnedQuantityUnit")
    public String changedQuantityUnit;


    /**
     * Puts empty strings into QuantityUnit and ChildItemName so a new row never carries null
     * there; TableId and ItemId have no initialiser and start null.
     */
    public ChildItemForReuse() {
        super();
        this.UserId = "";
        this.TableName = "";
        this.QuantityUnit = "";
        this.ChildItemName = "";
    }

    /**
     * Equality uses only the database id: a different type fails the cast, and a null argument or
     * a null id throws inside the try, so all of these return false and unsaved rows never compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        try {
            ChildItemForReuse childItem = (ChildItemForReuse) o;
            return childItem.getId().equals(getId());
        } catch (Exception e) {
            return false;
        }

    }


    public byte[] getPhotoByteArray() {
        return PhotoByteArray;
    }

    public void setPhotoByteArray(byte[] photoByteArray) {
        PhotoByteArray = photoByteArray;
    }


    public String getSuperCategoryId() {
        return superCategoryId;
    }

    public void setSuperCategoryId(String superCategoryId) {
        this.superCategoryId = superCategoryId;
    }


    public String getTableId() {
        return TableId;
    }

    public void setTableId(String tableId) {
        TableId = tableId;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getChildItemName() {
        return ChildItemName;
    }

    public void setChildItemName(String Name) {
        this.ChildItemName = Name;
    }

    public String getChildItemSecondName() {
        return ChildItemSecondName;
    }

    public void setChildItemSecondName(String childItemSecondName) {
        this.ChildItemSecondName = childItemSecondName;
    }

    public int getChildItemImage() {
        return ChildItemImage;
    }

    public void setChildItemImage(int Image) {
        this.ChildItemImage = Image;
    }

    public float getQuantityValue() {
        return QuantityValue;
    }

    public void setQuantityValue(float quantityValue) {
        QuantityValue = quantityValue;
    }

    public String getQuantityUnit() {
        return QuantityUnit;
    }

    public void setQuantityUnit(String quantityUnit) {
        QuantityUnit = quantityUnit;
    }

    public boolean getIsForOpenList() {
        return IsForOpenList;
    }

    public void setIsForOpenList(boolean isForOpenList) {
        this.IsForOpenList = isForOpenList;
    }

    public String getItemCategory() {
        return ItemCategory;
    }

    public void setItemCategory(String itemCategory) {
        ItemCategory = itemCategory;
    }




    /**
     * Reads the categoryId column; setItemCategoryId writes it under a different parameter name.
     */
    public String getItemCategoryId() {
        return categoryId;
    }


    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public void setItemCategoryId(String itemSubCategoryId) {
        this.categoryId = itemSubCategoryId;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public float getNewItemQuantity() {
        return newItemQuantity;
    }

    public void setNewItemQuantity(float newItemQuantity) {
        this.newItemQuantity = newItemQuantity;
    }

    public String getFinalItemId() {
        return FinalItemId;
    }

    public void setFinalItemId(String finalItemId) {
        this.FinalItemId = finalItemId;
    }

    public String getChangedUnitId() {
        return ChangedUnitId;
    }

    public void setChangedUnitId(String changedUnitId) {
        this.ChangedUnitId = changedUnitId;
    }

    public String getChangedQuantityUnit() {
        return changedQuantityUnit;
    }

    public void setChangedQuantityUnit(String changedQuantityUnit) {
        this.changedQuantityUnit = changedQuantityUnit;
    }


    /**
     * Loads every row of this table for all users, unfiltered and unordered.
     */
    public static List<ChildItemForReuse> getAll() {
        return new Select()
                .from(ChildItemForReuse.class)
                .execute();

    }


    /**
     * Every row of one user, whatever its TableId or open-list flag.
     */
    public static List<ChildItemForReuse> getSavedItemListByUserId(String UserId) {
        return new Select()
                .from(ChildItemForReuse.class)
                .where("UserId=?", UserId)
                .execute();
    }

    /**
     * Booleans are stored and bound as 0 or 1, so the flag selects this user's rows saved with
     * the same IsForOpenList value.
     */
    public static List<ChildItemForReuse> getCretedList(String UserId, boolean IsForOpenListSave) {
        // isForOpenList is written in lower case here, yet it matches the IsForOpenList column
        // since SQLite compares column names case-insensitively.
        return new Select()
                .from(ChildItemForReuse.class)
                .where("UserId=? AND isForOpenList=?", UserId, IsForOpenListSave)
                .execute();
    }

    public static List<ChildItemForReuse> getItemListCategoryId(String CategoryId) {
        return new Select()
                .from(ChildItemForReuse.class)
                .where("categoryId=?", CategoryId)
                .execute();
    }

    /**
     * Placeholders are ordered UserId then TableId, which is why the arguments are passed in that
     * order despite the method signature listing TableId first.
     */
    public static List<ChildItemForReuse> getDataByTableIdAndUserId(String TableId, String UserId) {
        return new Select()
                .from(ChildItemForReuse.class)
                .where("UserId=? AND TableId=?", UserId, TableId)
                .execute();
    }

    public static List<ChildItemForReuse> getItemBySuperCategoryId(int superCategoryId) {
        return new Select()
                .from(ChildItemForReuse.class)
                .where("superCategoryId=?", superCategoryId)
                .execute();
    }

    /**
     * Adds selected=1 to the category filter, so of three rows in one category with one selected,
     * this returns one while getItemListCategoryId returns all three.
     */
    public static List<ChildItemForReuse> getItemListByCategoryId(String categoryId) {
        return new Select()
                .from(ChildItemForReuse.class)
                .where("categoryId=? AND selected=? ", categoryId, 1)
                .execute();
    }

    public static List<ChildItemForReuse> getSelectedItem() {

        return new Select()
                .from(ChildItemForReuse.class)
                .where("selected=?", 1)
                .execute();

    }

    /**
     * Returns one row whose ChildItemName matches, or null; with duplicate names only one is
     * returned and no ordering picks it.
     */
    public static ChildItemForReuse getItemByName(String productName) {
        return new Select()
                .from(ChildItemForReuse.class)
                .where("ChildItemName=?", productName)
                .executeSingle();
    }
    /**
     * Looks the row up by Description, not by name, despite the parameter name.
     */
    public static ChildItemForReuse getItem(String productName) {
        return new Select()
                .from(ChildItemForReuse.class)
                .where("Description=?", productName)
                .executeSingle();
    }

    /**
     * Matches on ItemId alone, so when the same item is saved under several TableId values, any
     * one of them may be returned; getItemByIdAndTableId narrows this to one table.
     */
    public static ChildItemForReuse getItemById(String itemId) {
        return new Select()
                .from(ChildItemForReuse.class)
                .where("ItemId=?", itemId)
                .executeSingle();
    }

    /**
     * One row using the given UnitId, or null when no row has it.
     */
    public static ChildItemForReuse getUnitData(String unitId) {
        return new Select()
                .from(ChildItemForReuse.class)
                .where("UnitId=?", unitId)
                .executeSingle();
    }

    /**
     * Both ids must be non-null and non-empty before any query runs; for example ("12", "")
     * returns null without reading the database, while ("12", "3") returns the row with ItemId 12
     * in table 3, or null if absent.
     */
    public static ChildItemForReuse getItemByIdAndTableId(String itemId, String tableId) {
        return  itemId != null && !itemId.isEmpty() && tableId!=null && !tableId.isEmpty()?new Select()
                .from(ChildItemForReuse.class)
                .where("ItemId=? AND TableId=?", itemId, tableId)
                .executeSingle():null;
    }
}
