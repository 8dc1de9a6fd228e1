/*
 * Holds one shared instance of app-wide state: references to open screens, list and card
 * selections, temporary bitmaps and string flags that screens read and write between each other.
 * It also reads, writes and empties images in app-private storage. Its language sync works in
 * steps: getDataForLanguage asks Parse for the first page of LanguageConversion rows, and each
 * page's callback may request the next page and save its rows locally. After the last page, or
 * after an error, insertDataToLocal stores the collected language names and sends message 1 to the
 * settings screen's handler. The paging fields and the name map are shared across all of these
 * callbacks.
 */
package com.obverix.database;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.obverix.bachatlist.drawablelayout.HowToActivity;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.cardholder.CardHolderActivity;
import com.obverix.bachatlist.home.createlist.AddQuantityActivity;
import com.obverix.bachatlist.home.createlist.AddQuantityReuseActivity;
import com.obverix.bachatlist.home.createlist.ChildItem;
import com.obverix.bachatlist.home.createlist.ChildItemForReuse;
import com.obverix.bachatlist.home.createlist.CreateListActivity;
import com.obverix.bachatlist.home.openlist.CreatedListItemsModel;
import com.obverix.bachatlist.home.openlist.OpenListActivity;
import com.obverix.bachatlist.home.openlist.OpenListReuseActivity;
import com.obverix.bachatlist.home.savedlist.FavouriteActivity;
import com.obverix.bachatlist.home.savedlist.FinalListActivity;
import com.obverix.bachatlist.home.savedlist.SavedListActivity;
import com.obverix.bachatlist.home.savedlist.SavedListAdapter;
import com.obverix.bachatlist.home.savedlist.SavedListInMyCraftActivity;
import com.obverix.bachatlist.home.speciallist.AddQuantityActivitySpecialList;
import com.obverix.bachatlist.home.speciallist.SpecialListActivity;
import com.obverix.bachatlist.language.LanguageConversionModel;
import com.obverix.bachatlist.language.LanguageNameModel;
import com.obverix.bachatlist.settings.SettingActivity;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.utility.Utility;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseSingleton {

	private static ParseSingleton parseSingleton = null;

	public boolean isHandlerRunning = false;

	public HowToActivity howtoActivity;

	public HomeActivity homeActivity;

	public AddQuantityReuseActivity addQuantityReuseActivity;

	public SavedListInMyCraftActivity saveListInMyCraftActivity;

	public CardHolderActivity cardHolder;

	public SavedListActivity saveList;

	public Activity activity;

	public SignUpActivity signUp;

	public LoginActivity loginActivity;

	public AddQuantityActivity addQuantityActivity;

	public AddQuantityActivitySpecialList addQuantityActivitySpecialList;

	public SpecialListActivity specialList;

	public SettingActivity settingActivity;

	public OpenListActivity openList;

	public OpenListReuseActivity openListReuseActivity;

	public CreateListActivity createActivity;

	public FinalListActivity finalListActivity;

	final boolean isFirst = true;

	public String tableName = "";

	public String activityName = null;

	public String tableId = "";

	public String finalTableId = "";
	
	public int totalChild = 0;

	private ParseSingleton(){
	}

	/**
	 * Builds the instance on the first call and returns that same object on every later call, so
	 * all screens see the same fields.
	 */
	@SuppressWarnings("static-access")
	public static ParseSingleton getInstance(){
		if(parseSingleton == null){
			parseSingleton = new ParseSingleton();
			return parseSingleton;
		}
		else{
			return parseSingleton;
		}

	}

	public FavouriteActivity favouriteActivity;

	public boolean favouriteCall = false;

	public List<ChildItem> searchItems = null;

	public List<ChildItemForReuse> searchItemsReuse = null;

	public Context ctx;

	/**
	 * Writes to filesDir/userProfilePic/<userId>.png, using the context from
	 * Utility.getContextShared rather than a passed one. mkdirs creates the folder on first use.
	 * The quality value of 90 has no effect on PNG output. Any failure, including a null bitmap,
	 * is swallowed without a trace.
	 */
	public void saveProfilePicToFile(Bitmap bt, String userId){
		FileOutputStream fos;
		try {
			File file = new File(Utility.getContextShared().getFilesDir() + java.io.File.separator +"userProfilePic/" + userId + ".png");
			file.getParentFile().mkdirs();
			fos = new FileOutputStream(file);
			if(fos!=null ){
				bt.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.close();
			}
		} catch (Exception e) {
		}

	}
	/**
	 * Replaces any existing private file named imageName with a JPEG at quality 90. A null bitmap
	 * leaves the file untouched.
	 */
	public void saveImage(Context context, Bitmap b, String imageName) {
		FileOutputStream foStream;
		try {
			if(b != null)
			{
				foStream = context.openFileOutput(imageName, Context.MODE_PRIVATE);
				b.compress(Bitmap.CompressFormat.JPEG, 90, foStream);
				foStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty name does nothing. Otherwise the file is not removed but left at zero
	 * length, so getImageBitmap then yields null for it.
	 */
	public void deleteImageBitmap(Context context, Bitmap b, String imageName) {
		FileOutputStream foStream;
		try {
			if(imageName != null && !imageName.isEmpty())
			{
				// opening the file in private mode truncates it to empty
				foStream = context.openFileOutput(imageName, Context.MODE_PRIVATE);
				foStream.flush();
				foStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file is missing or reading fails. BitmapFactory also returns null for
	 * data it cannot decode, such as an emptied file.
	 */
	public Bitmap getImageBitmap(Context context, String imageName) {
		Bitmap bitmap;
		try {
			FileInputStream fiStream    = context.openFileInput(imageName);
			bitmap  = BitmapFactory.decodeStream(fiStream);
			fiStream.close();
		} catch (Exception e) {
			bitmap =  null;
		}  

		return bitmap;
	}
	
	public List<CreatedListItemsModel> m_list_new = new ArrayList<CreatedListItemsModel>();

	public ImageView imageViewUserShoppingPic = null;

	public Bitmap tempBitmap = null;

	public Bitmap tempBitmapShoppingPic = null;

	public String cardName = "";

	public String selectedCardUniqeId = "";

	public int typeOfOccassionIndex = 0;

	public String isFromCreateOrSpecial = "";

	public String isFromReuse = "no";

	public List<String> listForReuseToCreate = null;

	public String isSpecialCallFromSaveList = "no";

	public String m_tableIdForUserPic = "";

	public ArrayList<CreatedListItemsModel> createdListItemModel = null;

	public String listTableId = "";

	public String cardImageUrl = "";

	public ParseUser currentUser = null;

	public boolean isNewRecordCall = false;

	public File mFileTemp = null;

	public Uri mCapturedImageURI = null;

	public SavedListAdapter SavedUserPic = null;

	public String totalPrice = "";
	
	/**
	 * skip is the offset of the next page to request and limit is the page size. called is set to
	 * skip after each full page.
	 */
	int skip = 0;
	int limit = 1000;
	int called = 0;
	/**
	 * Clearing isCalled lets insertDataToLocal run once more for this sync. The first page sets no
	 * skip, so it starts at the first row.
	 */
	public void getDataForLanguage(){
		isCalled = false;
		ParseQuery<ParseObject> query = ParseQuery.getQuery("LanguageConversion");
		query.setLimit(limit);
		// Including the pointer brings back the linked language row's fields, such as
		// languageName, with each result.
		query.include("language_id_pointer");
		query.findInBackground(getObjects());
	}
	boolean isCalled = false;
	HashMap<String,String> languageName = new HashMap<String, String>();
	
	/**
	 * A new callback is built for each page, but every callback updates the same skip,
	 * languageName and isCalled fields of this instance.
	 */
	FindCallback<ParseObject> getObjects(){
		return new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> listData, ParseException e) {
				// Worked example with 2500 rows: pages of 1000, 1000 and 500 arrive, and skip
				// becomes 1000 and then 2000. The 500-row page is the only one under limit, so it
				// triggers insertDataToLocal. With exactly 2000 rows, a third page of 0 rows
				// triggers it instead.
				if(e==null){
					// a full page means more rows may follow, so fetch the next page
					if(listData.size() == limit){
						skip = skip + limit;
						called = skip;
						// The next page is requested before this page's rows are saved, so pages
						// can be processed while others are still in flight.
						ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("LanguageConversion");
						query.include("language_id_pointer");
						query.setSkip(skip);
						query.setLimit(limit);
						query.findInBackground(getObjects());
					}

					for(ParseObject lang :listData){
						LanguageConversionModel languageConversionModel = new LanguageConversionModel();
						languageConversionModel.setItemId(lang.getString("itemId"));
						languageConversionModel.setLanguageId(lang.getString("languageId"));
						languageConversionModel.setConversionItemText(lang.getString("conversionItemText"));
						languageConversionModel.setConversionItemDescription(lang.getString("conversionItemDescription"));
						ParseObject languageType = lang.getParseObject("language_id_pointer"); //(Parse Table)
						// Keyed by the language's objectId, so repeated rows for one language
						// collapse to one entry; the value is its name.
						languageName.put(languageType.getObjectId(), languageType.getString("languageName"));
						languageConversionModel.setLanguageCode(languageType.getObjectId());
						languageConversionModel.setLanguageName(languageType.getString("languageName"));
						// Each conversion row is saved locally as soon as its page arrives, not at
						// the end of the sync.
						languageConversionModel.save();
					}
					// A page under limit rows is the last one, so the names of every page are
					// collected when insertDataToLocal runs after it.
					if(listData.size() < limit){
					  insertDataToLocal();
					}
				}
				else{
					// On a query error, the names gathered so far are still stored and the
					// settings screen is still signalled.
					insertDataToLocal();
				}
			}
		};
	}
	/**
	 * Runs only once per getDataForLanguage call because of isCalled, then signals
	 * settingActivity's handler with message 1; settingActivity must be set or this throws.
	 */
	public void insertDataToLocal(){
		if(!isCalled){
			// Writes one LanguageNameModel for each distinct language objectId collected across
			// all pages.
			for (Map.Entry<String, String> lang : languageName.entrySet()) {
				LanguageNameModel m_obj  = new LanguageNameModel();
				m_obj.setLanguageName(lang.getValue().toString());
				m_obj.setLanguageCode(lang.getKey().toString());
				m_obj.save();				
			}
			isCalled = true;
		    getInstance().settingActivity.mHtHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Resets quantities after a reuse selection. For each selected reuse item, the matching
	 * created-list item gets its new quantity set back to its stored quantity. The reuse item is
	 * then deselected and its new quantity set to its quantity value. Finally, every item in
	 * createdListItemModel has its new quantity set to 0.
	 */
	public void changeCreatedItems(){
		List<ChildItemForReuse> selectedItem = ChildItemForReuse.getSelectedItem();
		for(ChildItemForReuse childRe : selectedItem){
			CreatedListItemsModel obj = CreatedListItemsModel.getDataOfSingleItem(childRe.getItemId());
			if(obj!=null){
				obj.setNewItemQuantity(obj.getItemQuantity());
				obj.save();
			}
			if(childRe!=null){
				childRe.setSelected(false);
				childRe.setNewItemQuantity(childRe.getQuantityValue());
				childRe.save();
			}
		}
		// This loop runs only when a created-list selection exists and is non-empty. A null list
		// is skipped.
		if(ParseSingleton.getInstance().createdListItemModel!=null && ParseSingleton.getInstance().createdListItemModel.size()>0){
			for(CreatedListItemsModel createListItems : ParseSingleton.getInstance().createdListItemModel){
				createListItems.setNewItemQuantity((float) 0.0);
				createListItems.save();
			}
		
		}
		
	}
}
