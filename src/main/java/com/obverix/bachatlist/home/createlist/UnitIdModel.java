/*
 * ActiveAndroid table pairing unit ids with unit names, with a finder for all rows and single-row
 * lookups in each direction.
 */
package com.obverix.bachatlist.home.createlist;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "UnitIdModel")
public class UnitIdModel extends Model {

	private static final long serialVersionUID = 1L;

	@Column(name = "UnitId")
	private String UnitId;

	@Column(name = "UnitName")
	private String UnitName = "";

	public String getUnitId() {
		return UnitId;
	}

	public void setUnitId(String unitId) {
		UnitId = unitId;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String unitName) {
		UnitName = unitName;
	}

	/**
	 * get the data.
	 */
	public static List<UnitIdModel> getAll() {
		return new Select().from(UnitIdModel.class).execute();
	}

	// retrive the unitId by unitName
	public static UnitIdModel getUnitIdByUnitName(String unitName) {
		// executeSingle returns one row, so if several rows share a unit name only one comes back,
		// and null when none matches.
		return new Select().from(UnitIdModel.class).where("UnitName=?", unitName).executeSingle();
	}

	// getting the quanitty name so that i can show in the spinner
	public static UnitIdModel getUnitNameByUnitId(String unitId) {
		return new Select().from(UnitIdModel.class).where("UnitId=?", unitId).executeSingle();
	}
}
