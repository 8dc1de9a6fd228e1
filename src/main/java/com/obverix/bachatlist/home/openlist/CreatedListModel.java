/*
 * ActiveAndroid table holding one row per saved list with its name, owner, location, photo,
 * status, total price, like flag and sync flag. The static finders query by owner, table name,
 * table id or status. Those built on executeSingle return one matching row or null, and the others
 * return lists. Rows stored under the fixed user id "customuserId" are read back separately by
 * getListObjWithoutUserId.
 */
package com.obverix.bachatlist.home.openlist;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "CreatedListModel")
public class CreatedListModel extends Model {

	@Column(name = "TableName")
	private String TableName;

	@Column(name = "UserId")
	private String UserId = "";

	@Column(name = "ListTableId")
	private String ListTableId;

	@Column(name = "CreatedDate")
	private String CreatedDate;

	@Column(name = "LocationName")
	private String LocationName;

	/**
	 * Coordinates are stored as text and default to an empty string rather than null until set.
	 */
	@Column(name = "Longitude")
	private String Longitude = "";

	@Column(name = "Latitude")
	private String Latitude = "";

	@Column(name = "Listlike")
	private boolean Listlike = false;

	@Column(name = "PhotoByteArray")
	private byte[] PhotoByteArray = null;

	// that tells whether it is cursent list or Archived
	@Column(name = "ListStatus")
	private int ListStatus;

	/**
	 * The total is kept as text, starting as an empty string, so callers must parse it before
	 * doing arithmetic.
	 */
	@Column(name = "TotalPrice")
	private String TotalPrice = "";

	/**
	 * Starts false for every new row until setSync(true) is called and the row is saved.
	 */
	@Column(name = "isSync")
	private boolean isSync = false;

	@Column(name = "LastDigit")
	private int LastDigit = 0;// this is for completing the tableName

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

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public boolean isListlike() {
		return Listlike;
	}

	public void setListlike(boolean listlike) {
		Listlike = listlike;
	}

	public byte[] getPhotoByteArray() {
		return PhotoByteArray;
	}

	public void setPhotoByteArray(byte[] photoByteArray) {
		PhotoByteArray = photoByteArray;
	}

	public String getLocationName() {
		return LocationName;
	}

	public void setLocationName(String locationName) {
		LocationName = locationName;
	}

	public int getListStatus() {
		return ListStatus;
	}

	public void setListStatus(int listStatus) {
		ListStatus = listStatus;
	}

	public String getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		TotalPrice = totalPrice;
	}

	/**
	 * The getter is isSync and the setter setSync, unlike the getIsSync and setIsSync pair on
	 * CreatedListItemsModel.
	 */
	public boolean isSync() {
		return isSync;
	}

	public void setSync(boolean isSync) {
		this.isSync = isSync;
	}

	public int getLastDigit() {
		return LastDigit;
	}

	public void setLastDigit(int lastDigit) {
		LastDigit = lastDigit;
	}

	public static List<CreatedListModel> getCreatedListByUserId(String userId) {
		return new Select().from(CreatedListModel.class).where("UserId=?", userId).execute();

	}

	/**
	 * The name is matched together with the user id, so two users can each own a list with the
	 * same name and each gets only their own row.
	 */
	public static CreatedListModel getListByTableName(String tableName, String userId) {
		return new Select().from(CreatedListModel.class).where("TableName=? AND UserId=?", tableName, userId).executeSingle();

	}

	/**
	 * Matches on ListTableId alone, across all users, returning one row or null.
	 */
	public static CreatedListModel getTableByTableId(String listTableId) {
		return new Select().from(CreatedListModel.class).where("ListTableId=?", listTableId).executeSingle();

	}

	/**
	 * Only rows whose ListStatus equals 1 for this user are returned; any other status value is
	 * left out.
	 */
	public static List<CreatedListModel> getCreatedListByStatus(String userId) {
		return new Select().from(CreatedListModel.class).where("ListStatus=? AND UserId=?", 1, userId).execute();

	}

	/**
	 * Returns every row regardless of user.
	 */
	public static List<CreatedListModel> getCreatedListModelData() {
		return new Select().from(CreatedListModel.class).execute();
	}
	
	//get all the data for the same userId
	
	public static List<CreatedListModel> getSavedListWithoutUserId(String customUserId){
		// Runs the same query as getCreatedListByUserId with the given id passed through
		// unchanged.
		return new Select().from(CreatedListModel.class).where("UserId=?", customUserId).execute();
	}
	
	// retrieving the data when we directly cancelled the myCraft thne
	public static CreatedListModel getListObjWithoutUserId() {

		// The column is written as userId here; SQLite compares column names without regard to
		// case, so it matches the UserId column.
		return new Select().from(CreatedListModel.class).where("userId=?", "customuserId").executeSingle();
		
	}
}
