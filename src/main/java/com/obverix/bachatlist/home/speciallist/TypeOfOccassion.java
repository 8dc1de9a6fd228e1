/*
 * Persists occasion types as an ActiveAndroid table, each with a string id and a name, and offers
 * two queries over it. getList returns every row. getOneRow returns one row whose
 * TypeOfOccassionId equals the argument, or null when none does.
 */
package com.obverix.bachatlist.home.speciallist;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "TypeOfOccassion")
public class TypeOfOccassion extends Model {

	private static final long serialVersionUID = 1L;

	/**
	 * The column name given here is the one the where clause in getOneRow refers to.
	 */
	@Column(name = "TypeOfOccassionId")
	private String TypeOfOccassionId;

	@Column(name = "TypeOfOccassionName")
	private String TypeOfOccassionName;

	

	public String getTypeOfOccassionId() {
		return TypeOfOccassionId;
	}

	public String getTypeOfOccassionName() {
		return TypeOfOccassionName;
	}

	public void setTypeOfOccassionId(String typeOfOccassionId) {
		this.TypeOfOccassionId = typeOfOccassionId;
	}

	public void setTypeOfOccassionName(String typeOfOccassionName) {
		this.TypeOfOccassionName = typeOfOccassionName;
	}

	public static List<TypeOfOccassion> getList() {
		return new Select().from(TypeOfOccassion.class).execute();
	}

	/**
	 * Matching is exact string equality on the id column; with duplicate ids, only one row is
	 * returned.
	 */
	public static TypeOfOccassion getOneRow(String typeOfId) {
		return new Select().from(TypeOfOccassion.class)
				.where("TypeOfOccassionId=?", typeOfId).executeSingle();
	}
}
