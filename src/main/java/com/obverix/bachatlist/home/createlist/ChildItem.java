/*
 * Keeps list items as rows of the ChildItem table through ActiveAndroid. Each instance is one row,
 * saved by the inherited Model methods and read back by the static finders. The annotated fields
 * are the columns and are reached through plain getters and setters. The finders build Select
 * queries that filter on user, table id, category, selection flag, name, description or unit. An
 * item can also point at its Category row through a cascading foreign key.
 */
package com.obverix.bachatlist.home.createlist;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "ChildItem")
public class ChildItem extends Model {

    private final static long serialVersionUID = 1L;
    /**
     * TableName, TableId and UserId group rows: getDataByTableIdAndUserId and getCretedList filter
     * on UserId and TableId.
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
     * Stored as 0 or 1; getSelectedItem and getItemListByCategoryId compare it with 1, so they
     * return only rows saved while this was true.
     */
    @Column(name = "selected")
    public boolean selected = false;
    @Column(name = "IsForOpenList")
    public boolean IsForOpenList = false;
    @Column(name = "ItemCategory")
    public String ItemCategory = "";
    /**
     * Stored in column categoryItem as a reference to a Category row, declared with ON UPDATE and
     * ON DELETE CASCADE, so changes to that Category row carry over where the database enforces
     * foreign keys; it is separate from the plain categoryId string below.
     */
    @Column(name = "categoryItem", onUpdate = Column.ForeignKeyAction.CASCADE
            , onDelete = Column.ForeignKeyAction.CASCADE)
    private Category ParentId;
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
     * Raw image bytes kept in the row itself; stays null until setPhotoByteArray is called.
     */
    @Column(name = "PhotoByteArray")
    private byte[] PhotoByteArray = null;
    @Column(name = "SubCategoryId")
    private String SubCategoryId = "";
    @Column(name = "UnitId")
    private String UnitId = "";
    /**
     * The stored column is spelled newItmeQuantity, so hand-written where clauses must use that
     * spelling rather than the field name.
     */
    @Column(name = "newItmeQuantity")
    private float newItemQuantity = 0;
    @Column(name = "ChangedUnitId")
    private String ChangedUnitId = "";
    /**
     * The column string here is chagnedQuantityUnit; any query on this value must use that exact
     * name.
     */
    @Column(name = "chagnedQuantityUnit")
    public String changedQuantityUnit;


    /**
     * Sets QuantityUnit and ChildItemName to empty strings so a freshly built item never holds
     * null there; String columns without an initialiser, such as TableId and ItemId, start null.
     */
    public ChildItem() {
        super();
        this.UserId = "";
        this.TableName = "";
        this.QuantityUnit = "";
        this.ChildItemName = "";
    }

    /**
     * Equality rests only on the database id: a non-ChildItem argument fails the cast, and a null
     * argument or one with a null id throws inside the try, so each of these returns false. Two
     * unsaved items are therefore never equal, even to themselves through a copy.
     */
    @Override
    public boolean equals(Object o) {
        try {
            ChildItem childItem = (ChildItem) o;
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
     * Returns the linked Category object held in column categoryItem, not a string id.
     */
    public Category getParentId() {
        return ParentId;
    }

    public void setParentId(Category parentId) {
        ParentId = parentId;

    }

    /**
     * Reads the categoryId column; setItemCategoryId below writes the same field.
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
     * Loads every ChildItem row for all users, with no filter and no ordering.
     */
    public static List<ChildItem> getAll() {
        return new Select().from(ChildItem.class).execute();

    }

    /**
     * Returns every row of one user, across all TableId values and both open-list flags.
     */
    public static List<ChildItem> getSavedItemListByUserId(String UserId) {
        return new Select()
                .from(ChildItem.class)
                .where("UserId=?", UserId)
                .execute();
    }

    /**
     * Booleans are stored and bound as 0 or 1, so the flag matches rows saved with the same
     * IsForOpenList value for this user.
     */
    public static List<ChildItem> getCretedList(String UserId, boolean IsForOpenListSave) {
        // The lowercase isForOpenList in the clause still matches the IsForOpenList column because
        // SQLite column names are case-insensitive.
        return new Select()
                .from(ChildItem.class)
                .where("UserId=? AND isForOpenList=?", UserId, IsForOpenListSave)
                .execute();
    }

    public static List<ChildItem> getItemListCategoryId(String CategoryId) {
        return new Select()
                .from(ChildItem.class)
                .where("categoryId=?", CategoryId)
                .execute();
    }

    /**
     * The placeholders run UserId then TableId, so the arguments follow that order even though the
     * method takes TableId first; swapping them would compare each value against the other column.
     */
    public static List<ChildItem> getDataByTableIdAndUserId(String TableId, String UserId) {
        return new Select()
                .from(ChildItem.class)
                .where("UserId=? AND TableId=?", UserId, TableId)
                .execute();
    }

    public static List<ChildItem> getItemBySuperCategoryId(int superCategoryId) {
        return new Select()
                .from(ChildItem.class)
                .where("superCategoryId=?", superCategoryId)
                .execute();
    }

    /**
     * Narrower than getItemListCategoryId: same category filter plus selected=1, so with two rows
     * in category 7 and one of them selected, this returns one row and the other finder returns
     * two.
     */
    public static List<ChildItem> getItemListByCategoryId(String categoryId) {
        return new Select()
                .from(ChildItem.class)
                .where("categoryId=? AND selected=? ", categoryId, 1)
                .execute();
    }

    public static List<ChildItem> getSelectedItem() {

        return new Select()
                .from(ChildItem.class)
                .where("selected=?", 1)
                .execute();

    }

    /**
     * executeSingle gives one matching row or null when none matches; if several rows share the
     * name, only one comes back and no ORDER BY decides which.
     */
    public static ChildItem getItemByName(String productName) {
        return new Select()
                .from(ChildItem.class)
                .where("ChildItemName=?", productName)
                .executeSingle();
    }
    /**
     * Matches on the Description column, not on ChildItemName, whatever the parameter is called.
     */
    public static ChildItem getItem(String productName) {
        return new Select()
                .from(ChildItem.class)
                .where("Description=?", productName)
                .executeSingle();
    }

    /**
     * Returns a single row using the given UnitId, or null; among rows that share that unit, which
     * one comes back is not fixed.
     */
    public static ChildItem getUnitData(String unitId) {
        return new Select()
                .from(ChildItem.class)
                .where("UnitId=?", unitId)
                .executeSingle();
    }


}
