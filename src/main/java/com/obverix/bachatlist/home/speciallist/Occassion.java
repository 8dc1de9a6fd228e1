/*
 * Maps the Occassion table through ActiveAndroid. Each row is one occasion with its id, name,
 * image URL, a free-form data string, and the id and name of the occasion type it belongs to. The
 * static helpers run Select queries on the table: they return every row, one row by occasion id,
 * or the rows of one type. SpecialListAdapter uses the last of these to fill each type's picture
 * slots.
 */
package com.obverix.bachatlist.home.speciallist;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "Occassion")
public class Occassion extends Model {

    @Column(name = "TypeOfOccassionName")
    private String TypeOfOccassionName;

    /**
     * Defaults to the empty string, while the other columns start out null.
     */
    @Column(name = "occassionId")
    private String occassionId = "";
    @Column(name = "occassionName")
    private String occassionName;

    @Column(name = "occassionImageUrl")
    private String occassionImageUrl;

    @Column(name = "TypeOfOccassionId")
    private String TypeOfOccassionId;

    @Column(name = "occassionData")
    private String occassionData;

    public String getTypeOfOccassionName() {
        return TypeOfOccassionName;
    }

    public void setTypeOfOccassionName(String typeOfOccassionName) {
        TypeOfOccassionName = typeOfOccassionName;
    }

    public String getOccassionId() {
        return occassionId;
    }


    public String getOccassionName() {
        return occassionName;
    }

    public String getOccassionImageUrl() {
        return occassionImageUrl;
    }

    public String getTypeOfOccassionId() {
        return TypeOfOccassionId;
    }

    public void setOccassionId(String occassionId) {
        this.occassionId = occassionId;
    }

    public void setOccassionName(String occassionName) {
        this.occassionName = occassionName;
    }

    public void setOccassionImageUrl(String occassionImageUrl) {
        this.occassionImageUrl = occassionImageUrl;
    }

    public void setTypeOfOccassionId(String typeOfOccassionId) {
        TypeOfOccassionId = typeOfOccassionId;
    }

    public String getOccassionData() {
        return occassionData;
    }

    public void setOccassionData(String occassionData) {
        this.occassionData = occassionData;
    }

    public static List<Occassion> getAll() {
        return new Select().from(Occassion.class).execute();
    }

    /**
     * executeSingle gives the first matching row, or null when no occasion has this id.
     */
    public static Occassion getOneRow(String occassionId) {
        return new Select().from(Occassion.class).where("occassionId=?", occassionId).executeSingle();
    }

    public static List<Occassion> getAllByTypeOfOccassion(String typeOfOccassionid) {
        // Matches the type id exactly; SpecialListAdapter shows at most the first three rows this
        // returns.
        return new Select().from(Occassion.class).where("TypeOfOccassionId=?", typeOfOccassionid).execute();
    }
}
