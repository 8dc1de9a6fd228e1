/*
 * Lets the user pick a language and rebuilds local data for it. The list shows English plus one
 * "English + name" row per LanguageNameModel entry. A tap stores the language id, change flag and
 * row position in shared preferences, then starts NewLanguageAsyncTask. The task replaces the
 * stored LanguageConversionModel rows with every page fetched from Parse and records the choice in
 * the user's UserPref object. When the isFirstRun snapshot taken in onCreateDialog is true, it
 * also downloads super categories, sub categories and items into local tables. onPostExecute
 * dismisses the progress dialog kept in a shared field, then closes registered screens.
 */
package com.obverix.bachatlist.language;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.createlist.Category;
import com.obverix.bachatlist.home.createlist.CategoryValue;
import com.obverix.bachatlist.home.createlist.ChildItem;
import com.obverix.bachatlist.home.createlist.ChildItemForReuse;
import com.obverix.bachatlist.home.createlist.ChildItemValue;
import com.obverix.bachatlist.home.createlist.SuperCategory;
import com.obverix.bachatlist.home.createlist.SuperCategoryValue;
import com.obverix.bachatlist.home.openlist.CreatedListItemsModel;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.Constants;
import com.obverix.utility.Utility;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p/>
 * Dialog fragment for selection language
 */
public class LanguageSelectionActivity extends DialogFragment {

    ListView listLanguage;
    /**
     * Parse rows for this dialog; the code in this class does not read it.
     */
    List<ParseObject> obParseList;
    // Progress Dialog
    ProgressDialog progressDialog ;
    /**
     * Adapters for the language list; only languageCustomAdapter is attached to listLanguage, in
     * onCreateView.
     */
    ArrayAdapter<String> LanguageArrayAdapter;
    LanguageListAdapter languageCustomAdapter;
    /**
     * Rows shown in the list: "English" first, then "English + " plus each name from
     * LanguageNameModel.getLanguageNames(), in that order, so a row's position matches its index
     * here.
     */
    ArrayList<String> languageArrayList ;
    final View v =null ;
    String[] languageNames;
    boolean isFirstRun = false;
    /**
     * Shared application context from Utility, captured in onCreateDialog; it stays null if
     * Utility has none, and the task then uses null for its preference reads.
     */
    Context ctx = null;
    /**
     * Nested map from super category to its categories to their child items, read by showData and
     * insertDataToLocalDataBase; it must be filled before either is called.
     */
    HashMap<SuperCategoryValue, HashMap<CategoryValue, ArrayList<ChildItemValue>>> superCategoryValues =  null;
    HashMap<CategoryValue, ArrayList<ChildItemValue>> categoryValues =  null;
    /**
     * Holds successive Parse query results inside the task: super categories, then sub categories,
     * then items, clearing the previous list between uses.
     */
    List<ParseObject> allCategories =  null;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog must exist before onCreateView runs, because onCreateView calls getDialog();
        // the title feature is requested here, before any content view is set, as
        // Dialog.requestWindowFeature requires.
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ctx = Utility.getContextShared();

        // With no shared context the snapshot keeps its default of false, so the task skips the
        // first-run catalog download.
        if(ctx != null){
            // isFirstRun mirrors the "isFirstRun" preference when the dialog is built. The task reads
            // this snapshot, not the current preference.
            isFirstRun = Utility.getBooleanDataFromsharedPrefences(ctx, "isFirstRun");
        }
        return d;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; DialogFragment places the returned view in the dialog.
        View v = inflater.inflate(R.layout.activity_language_selection, null);
        listLanguage = (ListView) v.findViewById(R.id.listView_laungage_selction);
        // Only outside touches are blocked from closing the dialog; cancelable state is left as
        // set elsewhere.
        getDialog().setCanceledOnTouchOutside(false);
        languageNames = new String[]{"English", "English + Hindi", "English + Kannada", "English + Tamil", "English + Malayalam", "English + Marathi", "English + Bengali", "English + Telgu"};

                listLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view, int position,
                                            long itemId) {
                        // Row text is the source of the language; for example "English + Hindi"
                        // contains " + ", so the substring after "+" is " Hindi", trimmed to
                        // "Hindi" for the lookup, while plain "English" is looked up as is.
                        String selectedLanguageFromList = listLanguage.getItemAtPosition(position).toString();
                      if (selectedLanguageFromList != null && !selectedLanguageFromList.isEmpty()) {
                          String languagetype = selectedLanguageFromList;
                          if(languagetype.contains(" + ")){
                              languagetype = selectedLanguageFromList.substring(selectedLanguageFromList.indexOf("+") + 1 , selectedLanguageFromList.length());
                          }
                          // A found model stores its language code as LANGUAGE_ID; a missing model
                          // stores an empty id, which the task then uses as its languageId filter.
                          // Either way IS_LANGUAGE_CHANGE becomes true, which onPostExecute later
                          // checks.
                          LanguageNameModel obj = LanguageNameModel.getLanguageIdByLanguageName(languagetype.trim());
                          if(  obj != null){
                              String id = obj.getLanguageCode();
                              if(id != null){
                                  Utility.saveDataTosharedPrefences(Utility.getContextShared(),Constants.LANGUAGE_ID,id);
                                  Utility.saveBooleanDataTosharedPrefences(ctx,Constants.IS_LANGUAGE_CHANGE,true);
                              }
                          }else{
                              Utility.saveDataTosharedPrefences(Utility.getContextShared(), Constants.LANGUAGE_ID, "");
                              Utility.saveBooleanDataTosharedPrefences(ctx,Constants.IS_LANGUAGE_CHANGE,true);
                          }
                          // Saves the tapped row index under "listPostion", so it stays tied to
                          // the row order built below.
                          Utility.saveintegerDataTosharedPrefences(Utility.contextShared,"listPostion",position);
                          // LANGUAGE_ID is saved above before this call because doInBackground
                          // reads it from preferences rather than from the argument; whitespace is
                          // stripped, so " Hindi" reaches the task as "Hindi".
                          configureLanguage(languagetype.replaceAll("\\s",""));
                        }else{
                          Utility.showToast(getActivity(), "Language can not be upadted");
                      }
                        // onPreExecute runs inside execute on this same thread and already
                        // dismisses the dialog, so this runs on an already dismissed dialog when a
                        // language was chosen.
                        getDialog().dismiss();
                    }
                });

        languageArrayList =    new ArrayList<>();
        languageArrayList.add("English");
        List<LanguageNameModel> mlist = LanguageNameModel.getLanguageNames();
        // A null name list means language data is not yet stored locally; the preference is set so
        // a later run is treated as first run. It does not change the isFirstRun field, which was
        // read in onCreateDialog.
        if(mlist != null){
            for(LanguageNameModel list : mlist){
                languageArrayList.add("English + "+list.getLanguageName());
            }
        }else{
            Utility.saveBooleanDataTosharedPrefences(Utility.contextShared, "isFirstRun", true);
            Utility.showToast(getActivity(),"Please go to Home page ");
        }

        // The adapter uses ctx, which may be null if onCreateDialog found no shared context.
        languageCustomAdapter = new LanguageListAdapter(ctx,languageArrayList);
        listLanguage.setAdapter(languageCustomAdapter);
        // Only when home shows this dialog and its handler is flagged as running is the flag
        // cleared and message 1 posted, so the message is sent at most once per running period.
        if(getActivity() == ParseSingleton.getInstance().homeActivity &&  ParseSingleton.getInstance().isHandlerRunning){
            ParseSingleton.getInstance().isHandlerRunning = false;
            ParseSingleton.getInstance().homeActivity.mHtHandler.sendEmptyMessage(1);
        }
        return v;
    }
    /**
     * Shows a toast with the name of each super category
     */
    public void showData() {
        for (Map.Entry<SuperCategoryValue, HashMap<CategoryValue, ArrayList<ChildItemValue>>> letterEntry : superCategoryValues
                .entrySet()) {
            SuperCategoryValue superCategoryData = letterEntry.getKey();

            Utility.showToast(getActivity(), "SuperCategory = "
                    + superCategoryData.getSuperCategoryName());
        }
    }
    /**
     * AsyncTask.execute must run on the main thread and an instance runs only once, so each
     * selection builds a new task.
     */
    public void configureLanguage(String languageType){

     NewLanguageAsyncTask async = new NewLanguageAsyncTask(languageType);
        async.execute();
    }
    /**
     * Copies superCategoryValues into the local tables, replacing earlier data. Super categories
     * and categories already stored with the same id are updated in place; child items are always
     * created new, after deletePreviousData has removed the old ones. It requires
     * superCategoryValues to be non-null, since the loop reads it even when the delete is skipped.
     * It ends by clearing the "isFirstRun" preference.
     */
    public void insertDataToLocalDataBase() {
        int totalFragment = 1;
        int j = 1, k = 0;
        if (superCategoryValues != null) {
            deletePreviousData();
        }
        CopyOnWriteArrayList<Category> list = new CopyOnWriteArrayList<>();
        for (Map.Entry<SuperCategoryValue, HashMap<CategoryValue, ArrayList<ChildItemValue>>> superCategoryValue : superCategoryValues
                .entrySet()) {

            HashMap<CategoryValue, ArrayList<ChildItemValue>> categoryList = superCategoryValue.getValue();
            SuperCategoryValue superCategoryData = superCategoryValue.getKey();
            // Looks up by id so an existing row is updated instead of duplicated.
            SuperCategory obj = SuperCategory.getSuperObjById(superCategoryData.getSuperCategoryId());
            SuperCategory superCategory;
           if(obj != null) superCategory = obj; else  superCategory = new SuperCategory();
            String id = superCategoryData.getSuperCategoryId();
            superCategory.setSuperCategoryId(superCategoryData.getSuperCategoryId());
            superCategory.setSuperCategoryName(superCategoryData.getSuperCategoryName());
            superCategory.save();
            for (Map.Entry<CategoryValue, ArrayList<ChildItemValue>> categoryData : categoryList
                    .entrySet()) {
                CategoryValue categoryDataValues = categoryData.getKey();
                Category objCat = Category.getCategoryObjById(categoryDataValues.getCategoryId());
                Category category;
                if(objCat != null) category = objCat; else category = new Category();
                categoryDataValues.getCategoryName();
                categoryDataValues.getCategoryId();
                category.setCategoryName(categoryDataValues.getCategoryName());
                category.setSuperCategoryId(superCategoryData.getSuperCategoryId());
                category.setSuperCategoryName(superCategoryData.getSuperCategoryName());
                category.setCategoryId(categoryDataValues.getCategoryId());
                ArrayList<ChildItemValue> itemValue = categoryData.getValue();
                CopyOnWriteArrayList<ChildItem> ch_list = new CopyOnWriteArrayList<>();
                for (int i = 0; i < itemValue.size(); i++) {

                    ChildItem ch = new ChildItem();
                    ch.setChildItemName(itemValue.get(i).getChildName());
                    ch.setItemId(itemValue.get(i).getItemId());
                    ch.setImageUrl(itemValue.get(i).getChildImageUrl());
                    // getLogoImage always returns null, so the stored byte array is null and the
                    // image is only fetched into Picasso's cache.
                    ch.setPhotoByteArray(getLogoImage(itemValue.get(i).getChildImageUrl()));
                    ch.setQuantityValue(itemValue.get(i).getQuantityValue());
                    ch.setSubCategoryId(itemValue.get(i).getSubCategoryId());
                    ch.setUnitId(itemValue.get(i).getUnitId());
                    ch.setPrice(itemValue.get(i).getPrice());
                    // Child rows take their category id from the saved category and their super
                    // category id from the outer entry, which keeps all three tables linked by the
                    // same ids.
                    ch.setItemCategoryId(category.getCategoryId());
                    ch.setSuperCategoryId(id);
                    ch.setQuantityUnit(itemValue.get(i).getQuantityUnit());
                    ch.setQuantityValue(itemValue.get(i).getQuantityValue());
                    ch.setNewItemQuantity(itemValue.get(i).getQuantityValue());
                    ch.setItemCategory(categoryDataValues.getCategoryName());
                    ch_list.add(ch);
                    ch.save();
                    k++;
                }

                j++;

                // The category is saved after all its children are saved, with the full child list
                // attached.
                category.setItems(ch_list);
                category.save();
                list.add(category);
            }

            list = new CopyOnWriteArrayList<>();
            totalFragment++;
        }
        Utility.saveBooleanDataTosharedPrefences(Utility.contextShared, "isFirstRun", false);
    }
    /**
     * Deletes every stored SuperCategory row one at a time; a null or empty result does nothing.
     */
    public  void deleteSuperCategoryData(){
        List<SuperCategory> superCategory = SuperCategory.getAll();
        if(superCategory != null && superCategory.size() > 0){
            for (int i =0 ; i < superCategory.size() ; i++){
                SuperCategory objSuperCategory = superCategory.get(i);
                objSuperCategory.delete();
            }
        }
    }

    /**
     * Deletes child items first, then categories, then super categories, so no child row outlives
     * the category it points to during the wipe.
     */
    public void deletePreviousData() {

        List<ChildItem> mListChild = ChildItem.getAll();
        if (mListChild != null && mListChild.size() > 0) {

            for (int i = 0; i < mListChild.size(); i++) {
                ChildItem objChild = mListChild.get(i);

                objChild.delete();

            }
        }
        List<Category> mListGroup = Category.getAll();
        if (mListGroup != null && mListGroup.size() > 0) {
            for (int i = 0; i < mListGroup.size(); i++) {

                Category objGroup = mListGroup.get(i);

                objGroup.delete();
            }
        }
        deleteSuperCategoryData();
    }
    /**
     * Picasso fetch() starts a download into its cache without a target; a failure is only logged,
     * and the method returns null whether or not the call succeeds.
     */
    private byte[] getLogoImage(String url) {
        try {
            Picasso.with(getActivity()).load(url).fetch();
        } catch (Exception e) {
            Log.d("ImageManager", "Error: " + e.toString());
        }
        return null;
    }
    /**
     * The Parse query runs in the background, so this returns its new list before any result
     * arrives. Languages found are shown as toasts and logged from the callback and are not added
     * to the returned list. When offline, only a toast is shown.
     */
    public ArrayList<String> getListOfLanguageFromParse(){
        ArrayList<String> m_languageList = new ArrayList<String>();
        try {
            if(Utility.isOnline(getActivity())){
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Language");
                query.findInBackground(new FindCallback<ParseObject>() {
                    public void done(List<ParseObject> languageList, ParseException e) {
                        if (e == null) {
                            for(int i =0; i < languageList.size() ; i++ ){
                                String languageName = languageList.get(i).getString("languageName");
                                Utility.showToast(getActivity(),languageName);
                                Log.d("score", "Retrieved " + languageList.size() + "  scores");
                            }
                        } else {
                            Log.d("score", "Error: " + e.getMessage());
                        }
                    }
                });
            }else{
                Utility.showToast(getActivity(),"Check the internet service");
            }

        }catch (Exception e){
            e.getMessage();
        }

        return m_languageList;
    }

    /**
     * Goes through Float.toString so rounding works on the printed decimal, not the binary value;
     * for example roundData(2.345f, 2) reads "2.345", rounds half up to 2.35 and returns 2.35f.
     */
    public static float roundData(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }
    /**
     * Removes every stored LanguageConversionModel row; a null list does nothing.
     */
    public  void deletePreviousLanguage(){
        List<LanguageConversionModel> languageList = LanguageConversionModel.getAll();
        if(languageList != null){
            for(LanguageConversionModel language : languageList){
                language.delete();
            }

        }
    }

    /**
     * Runs the language change: UI setup in onPreExecute, all Parse and database work in
     * doInBackground, and screen updates in onPostExecute. It uses the fragment's progressDialog,
     * ctx, isFirstRun and allCategories fields.
     */
    public class  NewLanguageAsyncTask extends AsyncTask<String, Void, String>{
        String languageType = "";
        public NewLanguageAsyncTask(String language){
            languageType = language;
        }
        @Override
        protected void onPreExecute() {
            // Assigned to the shared field so onPostExecute can find and dismiss it; it is not
            // cancelable, so it stays up until the task ends.
            progressDialog = new LanguageCustomProgressBar(getActivity(),"Configuring as per your preferred language");
            progressDialog.setTitle("Loading...");
            String msg = "Configuring as per your preferred language";
            progressDialog.setMessage(msg);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            // Stores the whitespace-free language name passed to the constructor, such as "Hindi"
            // or "English".
            Utility.saveDataTosharedPrefences(Utility.getContextShared(), "selectedLanguage", languageType);
            progressDialog.show();
            getDialog().dismiss();
        }

        @Override
        protected String doInBackground(String... params) {
            // Old conversions are deleted before any network call, so a failed download leaves the
            // local table empty.
            if(LanguageConversionModel.getAll().size() > 0) deletePreviousLanguage();
            int morePages = 0 ;
            // Parse returns at most 1000 rows per query here, so conversions are read in pages of
            // this size using skip.
            int limit = 1000;
            int skip = 0;
            String languageId =  Utility.getDataFromsharedPrefences(Utility.getContextShared(), Constants.LANGUAGE_ID);
            ParseQuery<ParseObject> queryLanguage = ParseQuery.getQuery("LanguageConversion");
            queryLanguage.setLimit(limit);
            queryLanguage.setSkip(skip);
            queryLanguage.include("language_id_pointer");
            queryLanguage.whereEqualTo("languageId", languageId);
            try {
                List<ParseObject> languageConversion = null ;
                List<List<ParseObject>> allObjects = new ArrayList<>();
                // fetch all pages of conversions for the selected language
                    do{
                        // Only the first pass runs the base query; later passes reuse the page
                        // fetched at the end of the previous pass.
                        if (languageConversion == null) {
                            languageConversion = queryLanguage.find();
                        }
                        // A full page means more rows may follow. For example, 2300 rows give
                        // pages of 1000, 1000 and 300: the first two are stored and each triggers
                        // the next fetch, and the 300-row page is stored and ends the loop. With
                        // exactly 2000 rows, the third fetch is empty, is not stored, and ends the
                        // loop.
                        if(languageConversion.size() == limit) {
                            allObjects.add(languageConversion);
                            ParseQuery<ParseObject> queryPages = ParseQuery.getQuery("LanguageConversion");
                            queryPages.setSkip(skip += limit);
                            queryPages.setLimit(limit);
                            queryPages.include("language_id_pointer");
                            queryPages.whereEqualTo("languageId", languageId);
                            languageConversion = queryPages.find();
                            morePages = 1;
                        }else {
                           if(languageConversion != null && languageConversion.size() > 0) {
                               allObjects.add(languageConversion);
                           }
                           morePages = 0;
                        }
                    } while (morePages != 0);

                // Rows are saved only after every page has been fetched, so a ParseException on
                // any page skips saving entirely.
                if(allObjects != null && allObjects.size() > 0){
                    for (List<ParseObject> objL : allObjects){

                        for(ParseObject lang : objL){
                            LanguageConversionModel languageConversionModel = new LanguageConversionModel();
                            languageConversionModel.setItemId(lang.getString("itemId"));
                            languageConversionModel.setLanguageId(lang.getString("languageId"));
                            languageConversionModel.setConversionItemText(lang.getString("conversionItemText"));
                            languageConversionModel.setConversionItemDescription(lang.getString("conversionItemDescription"));

                            // The included language pointer supplies the language code (its object
                            // id) and name saved with each conversion.
                            ParseObject languageType = lang.getParseObject("language_id_pointer");
                            languageConversionModel.setLanguageCode(languageType.getObjectId());
                            languageConversionModel.setLanguageName(languageType.getString("languageName"));
                            languageConversionModel.save();
                        }
                    }
                }

            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            // Records the chosen language in the user's UserPref object, updating the first match
            // for the username or creating one. saveEventually queues the save, so it does not
            // block this thread; with no stored userId this step is skipped.
            String currentUserId = Utility.getDataFromsharedPrefences(ctx,"userId");
            ParseQuery<ParseObject> query3 = new ParseQuery<>("UserPref");
            if(currentUserId != null && ! currentUserId.isEmpty()){
                try {
                    query3.whereEqualTo("username", currentUserId);
                    List<ParseObject> listSharePref = query3.find();
                    if(listSharePref != null && listSharePref.size() > 0){
                        ParseObject parseShareObj = listSharePref.get(0);
                        if(parseShareObj != null){
                            parseShareObj.put("username", currentUserId);
                            parseShareObj.put("languageid", Utility.getDataFromsharedPrefences(ctx, Constants.LANGUAGE_ID));
                            parseShareObj.saveEventually(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e == null) {
                                        Log.e("Language id-------------------", "data saved");
                                    }
                                }
                            });
                        }
                    }else{
                        ParseObject sharePref = new ParseObject("UserPref");
                        sharePref.put("username", currentUserId);
                        sharePref.put("languageid", Utility.getDataFromsharedPrefences(ctx, Constants.LANGUAGE_ID));
                        sharePref.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    Log.e("Language id-------------------", " new  data saved");
                                }
                            }
                        });
                    }
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }//----------this task of configuration data for Items
            // Uses the snapshot taken when the dialog was created, not the current preference.
            if(isFirstRun) {

                ParseQuery<ParseObject> childItems = new ParseQuery<>("Item");
                childItems.include("item_sub_category_id_pointer");
                childItems.include("unit_id_pointer");
                // Each of these three queries reads a single page of at most 1000 rows.
                childItems.setLimit(limit);

                ParseQuery<ParseObject> subCategory = new ParseQuery<>("SubCategory");
                subCategory.include("super_category_id_pointer");
                subCategory.setLimit(limit);

                ParseQuery<ParseObject> superCategory = new ParseQuery<>("SuperCategory");
                superCategory.setLimit(limit);

                try {
                    // Super and sub categories are fetched only when no super category is stored
                    // locally; items are fetched on every first run.
                    if (SuperCategory.getAll().size() == 0) {
                        allCategories = superCategory.find();
                        int m_size = 0;
                        if (allCategories != null) {
                            m_size = allCategories.size() - 1;
                        }
                        // Walks the result from the last index down to 0, so super categories are
                        // saved in reverse query order; an empty result gives m_size -1 and the
                        // loop is skipped.
                        while (m_size >= 0) {
                            ParseObject superCat = allCategories.get(m_size);

                            SuperCategory superCategoryItems = new SuperCategory();
                            superCategoryItems.setSuperCategoryId(superCat.getObjectId());
                            superCategoryItems.setSuperCategoryName(superCat.getString("super_category_name"));
                            superCategoryItems.save();
                            m_size--;
                        }
                        allCategories.clear();
                        allCategories = subCategory.find();
                        for (ParseObject subCat : allCategories) {
                            // Sub categories with no super category pointer are skipped, as in Home.
                            if (subCat.getParseObject("super_category_id_pointer") == null) continue;
                            Category subCategoryies = new Category();
                            subCategoryies.setCategoryId(subCat.getObjectId());
                            subCategoryies.setCategoryName(subCat.getString("sub_category_name"));
                            subCategoryies.setSuperCategoryId(subCat.getParseObject("super_category_id_pointer").getObjectId());
                            subCategoryies.setSuperCategoryName(subCat.getParseObject("super_category_id_pointer").getString("super_category_name"));
                            subCategoryies.save();
                        }
                    }
                    // When the category fetch was skipped, allCategories may still be null here,
                    // so it is checked before clearing.
                    if(allCategories != null && allCategories.size() > 0){
                        allCategories.clear();
                    }
                    allCategories = childItems.find();
                    for (ParseObject childs : allCategories) {
                        ChildItem child = new ChildItem();
                        // Each item is saved twice: as a ChildItem and as a ChildItemForReuse copy
                        // with the same values, so both tables hold the catalog.
                        ChildItemForReuse childReuse = new ChildItemForReuse();

                        child.setItemId(childs.getObjectId());
                        childReuse.setItemId(childs.getObjectId());
                        child.setChildItemName(childs.getString("name"));
                        childReuse.setChildItemName(childs.getString("name"));
                        // Parse numbers are read as doubles and narrowed to float for the local
                        // models.
                        float quantity = (float) childs.getDouble("quantity");
                        float price = (float) childs.getDouble("price");

                        child.setPrice(price);
                        childReuse.setPrice(price);
                        child.setQuantityValue(quantity);
                        childReuse.setQuantityValue(quantity);
                        child.setNewItemQuantity(quantity);
                        childReuse.setNewItemQuantity(quantity);
                        child.setImageUrl(childs.getString("image"));
                        childReuse.setImageUrl(childs.getString("image"));
                        child.setSuperCategoryId(childs.getString("supercategory_id"));
                        childReuse.setSuperCategoryId(childs.getString("supercategory_id"));
                        child.setSubCategoryId(childs.getString("sub_category_id"));
                        childReuse.setSubCategoryId(childs.getString("sub_category_id"));
                        child.setItemCategoryId(childs.getString("sub_category_id"));
                        childReuse.setItemCategoryId(childs.getString("sub_category_id"));
                        // The child and its reuse copy only get a category name when the pointer
                        // is present.
                        if (childs.getParseObject("item_sub_category_id_pointer") != null) {
                            child.setItemCategory(childs.getParseObject("item_sub_category_id_pointer").getString("sub_category_name"));
                            childReuse.setItemCategory(childs.getParseObject("item_sub_category_id_pointer").getString("sub_category_name"));
                        }

                        child.setUnitId(childs.getString("unit_id"));
                        // The changed unit id and name start equal to the item's own unit.
                        child.setChangedUnitId(childs.getString("unit_id"));
                        childReuse.setUnitId(childs.getString("unit_id"));
                        childReuse.setChangedUnitId(childs.getString("unit_id"));
                        // Unit names are set only when the unit pointer was included; otherwise
                        // both objects keep no quantity unit.
                        if (childs.getParseObject("unit_id_pointer") != null) {
                            child.setQuantityUnit(childs.getParseObject("unit_id_pointer").getString("unitName"));
                            child.setChangedQuantityUnit(childs.getParseObject("unit_id_pointer").getString("unitName"));

                            childReuse.setQuantityUnit(childs.getParseObject("unit_id_pointer").getString("unitName"));
                            childReuse.setChangedQuantityUnit(childs.getParseObject("unit_id_pointer").getString("unitName"));
                        }
                        child.save();
                        childReuse.save();
                        // Saved list entries that match this item's name, super category id and
                        // category id are relinked to the item id just downloaded.
                        List<CreatedListItemsModel> createdListModel = CreatedListItemsModel.getItemByName(child.getChildItemName(),child.getSuperCategoryId(),child.getItemCategoryId());
                        if( createdListModel != null &&  createdListModel.size() > 0)
                        {
                            for(CreatedListItemsModel obj: createdListModel)
                            {
                                obj.setItemId(child.getItemId());
                                obj.save();
                            }

                        }
                    }

                    allCategories.clear();
                    HomeActivity.units();
                    // Cleared only after every catalog step succeeds; a ParseException jumps past
                    // this, so the preference stays set for a later attempt.
                    Utility.saveBooleanDataTosharedPrefences(Utility.contextShared, "isFirstRun", false);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after the background work, including when a ParseException
            // was caught and printed there.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Screens registered in ParseSingleton are finished so they can be reopened with the
            // new language; the create screen reloads only if IS_LANGUAGE_CHANGE is still true,
            // which the row tap sets.
            if(ParseSingleton.getInstance().settingActivity != null){
                ParseSingleton.getInstance().settingActivity.finish();
                if(ParseSingleton.getInstance().addQuantityActivity != null){
                    ParseSingleton.getInstance().addQuantityActivity.finish();
                }
                if(ParseSingleton.getInstance().createActivity != null && Utility.getBooleanDataFromsharedPrefences(Utility.contextShared,Constants.IS_LANGUAGE_CHANGE)) {
                    ParseSingleton.getInstance().createActivity.callAsync();
                }

            }
        }
    }


}
