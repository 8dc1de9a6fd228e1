package com.obverix.bachatlist.home.openlist;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.obverix.bachatlist.home.createlist.Category;

import java.util.List;

/**
 * One row per item in a saved list. Rows are keyed by UserId plus ListTableId, and flag columns
 * mark the item's state.
 */
@Table(name = "CreatedListItemsModel")
public class CreatedListItemsModel extends Model {

	@Column(name = "TableName")
	private String TableName;

	@Column(name = "UserId")
	private String UserId = "";

	@Column(name = "ListTableId")
	private String ListTableId;

	@Column(name = "UnitId")
	private String UnitId = "";

	@Column(name = "ItemId")
	private String ItemId;

	// id is maintain for deleting interal enties.
	@Column(name = "FinalItemId")
	private String FinalItemId = "";

	@Column(name = "ItemName")
	private String ItemName;

	@Column(name = "ItemDescription")
	private String ItemDescription;

	@Column(name = "PhotoByteArray")
	private byte[] PhotoByteArray = null;

	@Column(name = "ItemPrice")
	private float ItemPrice;

	@Column(name = "ItemQuantity")
	private float ItemQuantity;

	@Column(name = "ItemSuperCategoryId")
	private String ItemSuperCategoryId;

	@Column(name = "ItemCategoryId")
	private String ItemCategoryId;

	@Column(name = "CreatedDate")
	private String CreatedDate;

	@Column(name = "ListItemStatus")
	private String ListItemStatus;

	@Column(name = "CustomId")
	private String CustomId;

	/**
	 * With CASCADE, deleting or updating the referenced Category row deletes or updates these rows
	 * too.
	 */
	@Column(name = "categoryItem", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
	private Category ParentId;

	@Column(name = "selected")
	public boolean selected = false;

	// is used for setting the quantity type.
	@Column(name = "QuantityUnitType")
	private String QuantityUnitType;

	@Column(name = "SuperCategoryName")
	private String SuperCategoryName;

	@Column(name = "imageUrl")
	private String imageUrl;

	// i have checked by this id is synced or not.
	@Column(name = "isSync")
	private boolean isSync = false;

	@Column(name = "SubCategoryId")
	private String SubCategoryId = "";

	// cretaed list quanittiy unit list unit that is inserted by user
	@Column(name = "chagnedQuantityUnit")
	public String changedQuantityUnit;

	// for changing the whe i will save the new list with changed quantity unlike my craft
	// where i need to change only into sqllite becuase of buisness logic
	@Column(name = "ChangedUnitId")
	private String ChangedUnitId = "";

	// for the my craft item
	@Column(name = "inMyCraft")
	public boolean inMyCraft = false;

	// for the new list selected Item.
	@Column(name = "ItemForNewList")
	public boolean ItemForNewList = false;

	// this is for getting the updated quanititu, if a item of any list exsist in another list then we will take the new quantity
	// where as it already present in a list, and that item set in MyCraft
	// otherwise the where the list name is diffrent and in the MyCraft the qantity will first taken by the MyCraft Table.
	@Column(name = "newItmeQuantity")
	private float newItemQuantity = 0;

	public String getChangedUnitId() {
		return ChangedUnitId;
	}

	public void setChangedUnitId(String changedUnitId) {
		ChangedUnitId = changedUnitId;
	}

	public String getChangedQuantityUnit() {
		return changedQuantityUnit;
	}

	public void setChangedQuantityUnit(String changedQuantityUnit) {
		this.changedQuantityUnit = changedQuantityUnit;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getTableName() {
		return TableName;
	}

	public void setTableName(String tableName) {
		TableName = tableName;
	}

	public String getTableId() {
		return ListTableId;
	}

	public void setTableId(String tableId) {
		ListTableId = tableId;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public String getCustomId() {
		return CustomId;
	}

	public void setCustomId(String customId) {
		CustomId = customId;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public String getItemDescription() {
		return ItemDescription;
	}

	public void setItemDescription(String itemDescription) {
		ItemDescription = itemDescription;
	}

	public byte[] getPhotoByteArray() {
		return PhotoByteArray;
	}

	public void setPhotoByteArray(byte[] photoByteArray) {
		PhotoByteArray = photoByteArray;
	}

	public float getItemPrice() {
		return ItemPrice;
	}

	public void setItemPrice(float itemPrice) {
		ItemPrice = itemPrice;
	}

	public float getItemQuantity() {
		return ItemQuantity;
	}

	public void setItemQuantity(float itemQuantity) {
		ItemQuantity = itemQuantity;
	}

	public String getItemSuperCategoryId() {
		return ItemSuperCategoryId;
	}

	public void setItemSuperCategoryId(String itemSuperCategoryId) {
		ItemSuperCategoryId = itemSuperCategoryId;
	}

	public String getItemCategoryId() {
		return ItemCategoryId;
	}

	public void setItemCategoryId(String itemCategoryId) {
		ItemCategoryId = itemCategoryId;
	}

	public String getListItemStatus() {
		return ListItemStatus;
	}

	public void setListItemStatus(String listItemStatus) {
		ListItemStatus = listItemStatus;
	}

	public String getItemUnitId() {
		return ItemUnitId;
	}

	public void setItemUnitId(String itemUnitId) {
		ItemUnitId = itemUnitId;
	}

	/**
	 * A field's place in the class does not affect its mapping; this column is stored like the
	 * others.
	 */
	@Column(name = "ItemUnitId")// this is is the unique foreign key created by api end
	private String ItemUnitId;

	public String getItemId() {
		return ItemId;
	}

	public void setItemId(String itemId) {
		ItemId = itemId;
	}

	public Category getParentId() {
		return ParentId;
	}

	public void setParentId(Category parentId) {
		ParentId = parentId;
	}

	public boolean isSelected() {
		return selected;
	}

	public String getFinalItemId() {
		return FinalItemId;
	}

	public void setFinalItemId(String finalItemId) {
		FinalItemId = finalItemId;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getSuperCategoryName() {
		return SuperCategoryName;
	}

	public void setSuperCategoryName(String superCategoryName) {
		SuperCategoryName = superCategoryName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean getIsSync() {
		return isSync;
	}

	public void setIsSync(boolean isSync) {
		this.isSync = isSync;
	}

	public String getQuantityUnitType() {
		return QuantityUnitType;
	}

	public void setQuantityUnitType(String quantityUnitType) {
		QuantityUnitType = quantityUnitType;
	}

	public String getSubCategoryId() {
		return SubCategoryId;
	}

	public String getUnitId() {
		return UnitId;
	}

	public void setSubCategoryId(String subCategoryId) {
		SubCategoryId = subCategoryId;
	}

	public void setUnitId(String unitId) {
		UnitId = unitId;
	}

	public boolean isInMyCraft() {
		return inMyCraft;
	}

	public boolean isItemForNewList() {
		return ItemForNewList;
	}

	public void setItemForNewList(boolean itemForNewList) {
		ItemForNewList = itemForNewList;
	}

	public void setInMyCraft(boolean inMyCraft) {
		this.inMyCraft = inMyCraft;
	}

	public float getNewItemQuantity() {
		return newItemQuantity;
	}

	public void setNewItemQuantity(float newItemQuantity) {
		this.newItemQuantity = newItemQuantity;
	}

	// get data using this function
	public static List<CreatedListItemsModel> getDataByTableIdAndUserId(String tableId, String userId) {
		// Matches on both the user and the list, so the same ListTableId under another user is not
		// returned.
		return new Select().from(CreatedListItemsModel.class).where("UserId=? AND ListTableId=?", userId, tableId).execute();
	}

	// for the selected items in my craft
	public static List<CreatedListItemsModel> getDataByInMyCraftList(String tableId, String userId) {
		// Boolean columns are stored as integers, so flags are compared with 1 and 0 rather than
		// true and false.
		return new Select().from(CreatedListItemsModel.class).where("UserId=? AND ListTableId=? AND selected=?", userId, tableId, 1).execute();
	}

	// the items of a list that are not selected yet
	public static List<CreatedListItemsModel> getOpenListItems(String tableId, String userId) {
		// This returns the unselected rows themselves; the count is the size of
		// the list.
		return new Select().from(CreatedListItemsModel.class).where("UserId=? AND ListTableId=? AND selected=?", userId, tableId, 0).execute();
	}

	// select data..it is used for change the table id that is selected
	public static CreatedListItemsModel getSelectedData(String tableId, String userId) {
		// Same filter as getDataByInMyCraftList, but only the first selected row comes back, or
		// null.
		return new Select().from(CreatedListItemsModel.class).where("UserId=? AND ListTableId=? AND selected=?", userId, tableId, 1).executeSingle();
	}

	// get the details that what product has been selected from myCraft
	public static CreatedListItemsModel getSelectedInMyCraftData(String tableId, String userId) {
		// Returns the first row flagged inMyCraft, or null when none is flagged.
		return new Select().from(CreatedListItemsModel.class).where("UserId=? AND ListTableId=? AND inMyCraft=?", userId, tableId, 1).executeSingle();
	}

	public static List<CreatedListItemsModel> getDataForNewList(String listTableId, String userId) {

		// "userId" matches the UserId column because SQLite column names ignore case.
		return new Select().from(CreatedListItemsModel.class).where("ListTableId=? AND ItemForNewList=? AND userId=?", listTableId, 1, userId).execute();
	}

	public static List<CreatedListItemsModel> getDataForSelectedNewList(String listTableId, String userId) {

		// Unlike getDataForNewList, this ignores the ItemForNewList flag and returns every row of
		// the list for the user.
		return new Select().from(CreatedListItemsModel.class).where("ListTableId=? AND userId=?", listTableId, userId).execute();
	}

	public static List<CreatedListItemsModel> getAllDataByUserId(String userId) {
		return new Select().from(CreatedListItemsModel.class).where("UserId=?", userId).execute();
	}

	// retrive all the selected item from CreatedListItems Model with respect to category id

	public static List<CreatedListItemsModel> getItemListByCategoryId(String categoryId) {
		// No user or list filter, so selected rows from every list with this category are
		// returned.
		return new Select().from(CreatedListItemsModel.class).where("ItemCategoryId=? AND selected=? ", categoryId, 1).execute();
	}

	// retrieving the data when we directly cancelled the myCraft thne
	public static CreatedListItemsModel getListObjWithoutUserId() {

		// "customuserId" is the fixed UserId on rows saved without a real user. Only the first
		// such row is returned.
		return new Select().from(CreatedListItemsModel.class).where("userId=?", "customuserId").executeSingle();

	}

	// retrieving the data when we directly cancelled the myCraft list then.
	public static List<CreatedListItemsModel> getCompleteListObjWithoutUserId() {

		return new Select().from(CreatedListItemsModel.class).where("userId=?", "customuserId").execute();
	}

	// this function retrive the data by the userId and ItemId and we just update that quantity

	public static CreatedListItemsModel getDataForNewItemQuantity(String userId, String itemId, String ListTableId) {

		// Returns the first match on user, item and list, or null when there is none.
		return new Select().from(CreatedListItemsModel.class).where("userId=? AND ItemId=? AND ListTableId=? ", userId, itemId, ListTableId).executeSingle();

	}

	// this function retrive the selectedItem from the list without user id

	public static CreatedListItemsModel getListObjWithoutUserIdWithSelected() {

		// Returns the first selected row among those stored under "customuserId", or null.
		return new Select().from(CreatedListItemsModel.class).where("userId=? AND selected=? ", "customuserId", 1).executeSingle();
	}

	// getting the list of items by $itemName from list for favourites
	public static List<CreatedListItemsModel> getItemByName(String itemName, String itemSuperCategoryId, String categoryId) {
		// Not filtered by user or list; the same item in several lists gives several rows.
		return new Select().from(CreatedListItemsModel.class).where("ItemName=? AND ItemSuperCategoryId= ? AND ItemCategoryId =? ", itemName, itemSuperCategoryId, categoryId).execute();
	}

	public static List<CreatedListItemsModel> getCompleteListObjWithoutUserIdWithSelected() {
		return new Select().from(CreatedListItemsModel.class).where("userId=? AND selected=? ", "customuserId", 1).execute();

	}

	// getting the items of a list that belong to the given super category

	public static List<CreatedListItemsModel> getDataByTableIdSuperCatIdAndUserId(String tableId, String userId, String superId) {
		return new Select().from(CreatedListItemsModel.class).where("UserId=? AND ListTableId=? AND ItemSuperCategoryId=?", userId, tableId, superId).execute();
	}

	// getting the item from my craft in the my craft
	public static List<CreatedListItemsModel> getDataForInMyCraft(String tableId, String userId) {
		return new Select().from(CreatedListItemsModel.class).where("UserId=? AND ListTableId=? AND inMyCraft=?", userId, tableId, 1).execute();
	}

	// getting the selected item of a list through the item name

	public static CreatedListItemsModel getDataByInMyCraft(String itemName, String tableId, String userId) {
		return new Select().from(CreatedListItemsModel.class).where("ItemName=? AND UserId=? AND ListTableId=? AND selected=?", itemName, userId, tableId, 1).executeSingle();
	}

	public static CreatedListItemsModel getDataOfSingleItem(String itemId) {
		// Matches on ItemId alone, so which list's row comes back is not fixed when the item is in
		// several lists.
		return new Select().from(CreatedListItemsModel.class).where("ItemId=?", itemId).executeSingle();
	}

	// getting the detailed table data by the item id and table id.
	public static CreatedListItemsModel getDataOfSingleItemByTableIdAndItemId(String itemId, String listtableId) {
		
		// A null or empty id returns null without querying, the same result as when no row
		// matches.
		if(itemId ==null || itemId.isEmpty())
			return null;
		if(listtableId ==null || listtableId.isEmpty())
			return null;
		
		return new Select().from(CreatedListItemsModel.class).where("ItemId=? AND ListTableId=?", itemId, listtableId).executeSingle();
	}

	// retriving all the selected items
	public static List<CreatedListItemsModel> getSelectedItem() {

		// Selected rows across all users and lists.
		return new Select().from(CreatedListItemsModel.class).where("selected=?", 1).execute();
	}

	public static List<CreatedListItemsModel> getAll() {
		return new Select().from(CreatedListItemsModel.class).execute();
	}

}
