/*
 * Persists the available languages as an ActiveAndroid table, each row holding a code, a display
 * name, a conversion text and an object id. LanguageConversionModel rows point to these rows
 * through a cascading reference. getLanguageNames returns every row. getLanguageIdByLanguageName
 * returns the whole entry whose LanguageName matches exactly, not just an id, or null when none
 * matches.
 */
package com.obverix.bachatlist.language;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "LanguageNameModel")
public class LanguageNameModel extends Model {

	private static final long serialVersionUID = 1L;
	@Column(name = "LanguageCode")
	private String LanguageCode;

	@Column(name = "LanguageName")
	private String LanguageName = "";

	@Column(name = "ConversionText")
	private String ConversionText = "";

	@Column(name = "ObjectId")
	private String ObjectId = "";

	public String getLanguageCode() {
		return LanguageCode;
	}

	public void setLanguageCode(String languageCode) {
		LanguageCode = languageCode;
	}

	public String getLanguageName() {
		return LanguageName;
	}

	public void setLanguageName(String languageName) {
		LanguageName = languageName;
	}

	public String getConversionText() {
		return ConversionText;
	}

	public void setConversionText(String conversionText) {
		ConversionText = conversionText;
	}

	public String getObjectId() {
		return ObjectId;
	}

	public void setObjectId(String objectId) {
		ObjectId = objectId;
	}

	/**
	 * get all the language names from DB.
	 */
	public static List<LanguageNameModel> getLanguageNames() {
		return new Select().from(LanguageNameModel.class).execute();
	}

	/**
	 * gets the language entry from the language name.
	 * 
	 * @param langUageName
	 */
	public static LanguageNameModel getLanguageIdByLanguageName(
			String langUageName) {
		// The comparison is exact, so differences in spacing or case in the name find no row.
		return new Select().from(LanguageNameModel.class).where("LanguageName=?", langUageName).executeSingle();

	}

}
