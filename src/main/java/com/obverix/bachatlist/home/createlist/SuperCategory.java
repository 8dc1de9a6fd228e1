/*
 * ActiveAndroid model for the SuperCategory table, with a string id column and a name column. Its
 * static queries return all rows, all rows except the "Other's" super category, the rows with a
 * given id, or a single row by id. The string SuperCategoryId is separate from the numeric row id
 * that ActiveAndroid's Model keeps.
 */
package com.obverix.bachatlist.home.createlist;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "SuperCategory")
public class SuperCategory extends Model{

    @Column(name = "SuperCategoryId")
    private String SuperCategoryId;

    @Column( name = "SuperCategoryName")
    private String SuperCategoryName;

    //Setters And Getters--------------------------------------
    public String getSuperCategoryId() {
        return SuperCategoryId;
    }

    public void setSuperCategoryId(String superCategoryId) {
        SuperCategoryId = superCategoryId;
    }

    public String getSuperCategoryName() {
        return SuperCategoryName;
    }

    public void setSuperCategoryName(String superCategoryName) {
        SuperCategoryName = superCategoryName;
    }


    /**
     * ActiveAndroid needs a public no-argument constructor that calls super() to build objects
     * from loaded rows.
     */
    public SuperCategory()
    {
        super();
    }

    //Get all supercategory----------------------------------------------
    public static List<SuperCategory> getAll()
    {
        return new Select().from(SuperCategory.class).execute();
    }

    public static List<SuperCategory> getAllWithoutOtherSuperCategory(){
        // Leaves out the "Other's" super category that NewItemAddDialog creates for user-added
        // items. The SQL comparison is case-sensitive under SQLite's default collation, and rows
        // whose name is NULL are also left out, because NULL != x is not true.
        return new Select().from(SuperCategory.class).where("SuperCategoryName!=?","Other's").execute();
    }
    public static List<SuperCategory> getSuperCategoryDataById(String id){
        return  new Select().from(SuperCategory.class)
                .where("SuperCategoryId=?", id)
                .execute();
    }

    public static SuperCategory getSuperObjById(String id)
    {
        // executeSingle returns the first matching row, or null when no row has that id.
        return new Select().from(SuperCategory.class).where("SuperCategoryId= ?",id).executeSingle();
    }


}
