/*
 * Persists one saved card picture per row through ActiveAndroid, holding the owner's user id, name
 * and mobile number, two image URLs, a card name and a unique card id. The static helpers build a
 * Select with bound "?" parameters and return either every row for a user or the single row that
 * matches a unique id or card name within that user. executeSingle gives back the first matching
 * row, or null when nothing matches, so callers null-check the single-row lookups.
 */
package com.obverix.bachatlist.home.cardholder;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "CardDetailsModel")
public class CardDetailsModel extends Model {

    @Column(name = "UserID")
    private String UserID;
    @Column(name = "FirstName")
    private String FirstName = "";
    @Column(name = "LastName")
    private String LastName = "";
    @Column(name = "MobileNumber")
    private String MobileNumber = "";
    @Column(name = "LocationId")
    private int LocationId;
    @Column(name = "LastDigit")
    private int LastDigit = 0;
    @Column(name = "Status")
    private int Status;
    @Column(name = "imageUrl")
    private String imageUrl;
    @Column(name = "imageUrlSecond")
    private String imageUrlSecond;
    @Column(name = "cardName")
    private String cardName;
    /**
     * getSelectedCardPic matches on this column together with UserID; it starts as "" for new
     * objects.
     */
    @Column(name = "CardUniqeId")
    private String CardUniqeId = "";

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        this.FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        this.LastName = lastName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.MobileNumber = mobileNumber;
    }

    public int getLocationId() {
        return LocationId;
    }

    public void setLocationId(int locationId) {
        this.LocationId = locationId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrlSecond() {
        return imageUrlSecond;
    }

    public void setImageUrlSecond(String imageUrlSecond) {
        this.imageUrlSecond = imageUrlSecond;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getLastDigit() {
        return LastDigit;
    }

    public void setLastDigit(int lastDigit) {
        LastDigit = lastDigit;
    }

    public String getCardUniqeId() {
        return CardUniqeId;
    }

    public void setCardUniqeId(String cardUniqeId) {
        CardUniqeId = cardUniqeId;
    }

    @Override
    public String toString() {
        return this.FirstName;
    }

    /**
     * Returns every row whose UserID equals userId, in whatever order the query yields.
     */
    public static List<CardDetailsModel> getTotalPicSavedByThisUser(String userId) {
        return new Select().from(CardDetailsModel.class).where("UserID=?", userId).execute();
    }


    /**
     * Both the unique card id and the user must match; the result is null when the user has no
     * such card.
     */
    public static CardDetailsModel getSelectedCardPic(String cardUniqeId, String userId) {
        return new Select()
                .from(CardDetailsModel.class)
                .where("CardUniqeId=? AND UserID=?", cardUniqeId, userId)
                .executeSingle();
    }

    /**
     * Takes cardName first and userId second, the reverse of getCardobjByCardNameAndUserId.
     * "UserId" here still matches the UserID column because SQLite column names are
     * case-insensitive.
     */
    public static CardDetailsModel getCardObjByCardName(String cardName, String userId) {
        return new Select()
                .from(CardDetailsModel.class)
                .where("cardName=? AND UserId=?", cardName, userId)
                .executeSingle();
    }


    /**
     * Takes userId first and cardName second. Returns null when the user has no card with that
     * name, which isCardNameAlreadyExist relies on.
     */
    public static CardDetailsModel getCardobjByCardNameAndUserId(String userId, String cardName) {
        return new Select()
                .from(CardDetailsModel.class)
                .where("UserID=? AND cardName=?", userId, cardName)
                .executeSingle();
    }

}
