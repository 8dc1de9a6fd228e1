/*
 * Stores translations for items: each row ties an item id to its translated text and description
 * in one language, identified by name, code and id, plus a reference to the parent language entry.
 * Static lookups find a row by item id alone, by item id and language name, or by item id and
 * language code. Each single lookup returns one matching row or null.
 */
package com.obverix.bachatlist.language;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;

public class LanguageConversionModel extends Model {

	private static final long serialVersionUID = 1L;
	/**
	 * Reference to the parent language row; deleting or updating that row cascades to this one.
	 */
	@Column(name = "LanguageNameModel", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
	private LanguageNameModel ParentId;
	@Column(name = "LanguageId")
	private String LanguageId = "";

	@Column(name = "itemId")
	private String itemId;

	@Column(name = "ConversionItemText")
	private String ConversionItemText = "";

	@Column(name = "ConversionItemDescription")
	private String ConversionItemDescription = "";

	@Column(name = "LanguageName")
	private String LanguageName = "";

	@Column(name = "LanguageCode")
	private String LanguageCode = "";

	public LanguageNameModel getParentId() {
		return ParentId;
	}

	public void setParentId(LanguageNameModel parentId) {
		ParentId = parentId;
	}
	
	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getLanguageId() {
		return LanguageId;
	}

	public void setLanguageId(String languageId) {
		LanguageId = languageId;
	}

	public String getConversionItemText() {
		return ConversionItemText;
	}

	public void setConversionItemText(String conversionItemText) {
		ConversionItemText = conversionItemText;
	}

	public String getConversionItemDescription() {
		return ConversionItemDescription;
	}

	public void setConversionItemDescription(String conversionItemDescription) {
		ConversionItemDescription = conversionItemDescription;
	}

	public String getLanguageName() {
		return LanguageName;
	}

	public void setLanguageName(String languageName) {
		LanguageName = languageName;
	}

	public String getLanguageCode() {
		return LanguageCode;
	}

	public void setLanguageCode(String languageCode) {
		LanguageCode = languageCode;
	}

	/**
	 * return all conversion entries.
	 */
	public static List<LanguageConversionModel> getAll() {
		return new Select().from(LanguageConversionModel.class).execute();
	}
	
	/**
	 * return the text of the particular item in the given language.
	 */
	public static LanguageConversionModel getItemSecondName(String id,String languageName) {
		// Matches on LanguageName, the display name, rather than the code or id.
		return new Select().from(LanguageConversionModel.class).where("itemId=? AND LanguageName=?", id,languageName).executeSingle();
	}
	
	/**
	 * return particular item .
	 */
	public static LanguageConversionModel getItemDescription(String itemId) {
		// Matches on item id only, so when several languages are stored for the item, whichever
		// matching row the query yields first is returned.
		return new Select().from(LanguageConversionModel.class).where("itemId=?",itemId).executeSingle();
	}

	public static LanguageConversionModel getItemDescription(String occassionItemId, String languageCode) {
		// The second argument is compared with LanguageCode, not with LanguageId.
		return new Select().from(LanguageConversionModel.class).where("itemId=? AND LanguageCode=?",occassionItemId,languageCode).executeSingle();
	}

}
