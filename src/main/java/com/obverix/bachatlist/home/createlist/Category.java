/*
 * Stores a category row through ActiveAndroid: its id, its name and second name, the
 * super-category it belongs to, the owning user and whether it belongs to an open list. Three list
 * fields carry no @Column annotation, so they are not stored and only hold child items that
 * callers attach in memory. The static helpers select categories by user and open-list flag, by
 * category id, by super-category id or by name. Most of the lookups by id compare isForOpenList
 * with 0, which keeps them to rows not marked for an open list.
 */
package com.obverix.bachatlist.home.createlist;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;
import com.obverix.bachatlist.home.openlist.CreatedListItemsModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Category extends Model {

    /**
     * Fixed serialization version for this class.
     */
    private static final long serialVersionUID = 1L;

    @Column(name = "categoryId")
    private String categoryId;

    @Column(name = "categoryName")
    private String categoryName;

    @Column(name = "categorySecondName")
    private String categorySecondName;

    @Column(name = "superCategoryName")
    private String superCategoryName;

    @Column(name = "superCategoryId")
    private String superCategoryId;

    /**
     * Starts as "" for categories created in code; getCretedList matches this column against the
     * given user id.
     */
    @Column(name = "UserId")
    private String UserId = "";

    private CopyOnWriteArrayList<ChildItem> Items;

    /**
     * Also in memory only; it holds the created-list items attached to this category.
     */
    private List<CreatedListItemsModel> listItem;

    /**
     * Public stored flag, false by default. The id lookups below compare it with 0, which matches
     * rows where it is false.
     */
    @Column(name = "isForOpenList")
    public boolean isForOpenList = false;


    /**
     * In-memory reuse items, the counterpart of Items for ChildItemForReuse.
     */
    private CopyOnWriteArrayList<ChildItemForReuse> itemsRe;

    public CopyOnWriteArrayList<ChildItemForReuse> getItemsRe() {
        return itemsRe;
    }

    public void setItemsRe(CopyOnWriteArrayList<ChildItemForReuse> itemsRe) {
        this.itemsRe = itemsRe;
    }


    /**
     * Get category name
     *
     * @return name of category
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Get category id
     *
     * @return Id of category
     */
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Writes the same categoryId field as setCategoryId; no separate sub-category column exists.
     */
    public void setSubCategoryId(String subCategoryId) {
        this.categoryId = subCategoryId;
    }

    public void setCategoryName(String name) {
        this.categoryName = name;
    }

    /**
     * Reads and writes the categorySecondName column under the name "second group name".
     */
    public String getSecondGroupName() {
        return categorySecondName;
    }

    public void setSecondGroupName(String secondGroupName) {
        this.categorySecondName = secondGroupName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public boolean getIsForOpenList() {
        return this.isForOpenList;
    }

    public void setIsForOpenList(boolean isForOpenList) {
        this.isForOpenList = isForOpenList;
    }

    public String getSuperCategoryName() {
        return superCategoryName;
    }

    public void setSuperCategoryName(String superCategoryName) {
        this.superCategoryName = superCategoryName;
    }

    public String getSuperCategoryId() {
        return superCategoryId;
    }

    public void setSuperCategoryId(String SuperCategoryId) {
        this.superCategoryId = SuperCategoryId;
    }

    public CopyOnWriteArrayList<ChildItem> getItems() {
        return Items;
    }

    public void setItems(CopyOnWriteArrayList<ChildItem> Items) {
        this.Items = Items;
    }

    /**
     * Returns the rows for one user that have the given open-list flag.
     */
    public static List<Category> getCretedList(String userId, boolean isForOpenList) {
        return new Select()
                .from(Category.class)
                .where("UserId=? AND isForOpenList=?", userId, isForOpenList)
                .execute();
    }

    public static List<Category> getAll() {
        return new Select()
                .from(Category.class)
                .execute();
    }


    /**
     * Matches categories with this id whose open-list flag is false; "CategoryId" finds the
     * categoryId column because SQLite column names are case-insensitive.
     */
    public static List<Category> getItemByCategorId(int CategoryId) {
        return new Select()
                .from(Category.class)
                .where("CategoryId= ?AND isForOpenList=?", CategoryId, 0)
                .execute();
    }

    /**
     * Same as above but keyed by super-category, again leaving out rows flagged for an open list.
     */
    public static List<Category> getItemBySuperCategoryId(String SuperCategoryId) {
        return new Select()
                .from(Category.class)
                .where("superCategoryId= ?AND isForOpenList=?", SuperCategoryId, 0)
                .execute();
    }

    /**
     * Unlike getItemBySuperCategoryId, this applies no open-list filter, so rows of both flag
     * values are returned.
     */
    public static List<Category> getCategoryItemBySuperCategoryId(int superCategoryId) {
        return new Select()
                .from(Category.class)
                .where("superCategoryId=?", superCategoryId)
                .execute();
    }

    /**
     * Returns the first row with this name across all users and both flag values, or null when
     * none exists.
     */
    public static Category getCategoryItem(String categoryName) {
        return new Select()
                .from(Category.class)
                .where("categoryName=?", categoryName)
                .executeSingle();
    }

    public List<CreatedListItemsModel> getListItem() {
        return listItem;
    }

    public void setListItem(List<CreatedListItemsModel> listItem) {
        this.listItem = listItem;
    }

    /**
     * Matches only on the id, ignoring user and flag; when several rows share the id, only the
     * first is returned.
     */
    public static Category getCategoryObjById(String id) {
        return new Select()
                .from(Category.class)
                .where("categoryId= ?", id)
                .executeSingle();
    }
}
