/*
 * Robolectric tests that drive the saved-list screens end to end. Each test either logs in a fresh
 * user or uses the guest id "customuserId", and seeds lists with saveList. It then clicks from
 * HomeActivity into the open-list, saved-list, favourites, reuse and photo screens, and checks
 * both the local models and the Parse classes "List" and "ListItems". Screens are chained by
 * taking the next started intent from the previous activity's shadow and building that activity
 * with follow or start. Parse results are polled with TestSupport.waitUntil rather than asserted
 * at once.
 */
package com.obverix.bachatlist.home.savedlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.TestSupport;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.createlist.AddQuantityReuseActivity;
import com.obverix.bachatlist.home.createlist.Category;
import com.obverix.bachatlist.home.createlist.ChildItem;
import com.obverix.bachatlist.home.openlist.CreatedListItemsModel;
import com.obverix.bachatlist.home.openlist.CreatedListModel;
import com.obverix.bachatlist.home.openlist.OpenListActivity;
import com.obverix.bachatlist.home.openlist.OpenListReuseActivity;
import com.obverix.bachatlist.home.speciallist.TypeOfOccassion;
import com.obverix.bachatlist.language.LanguageConversionModel;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.CropImage;
import com.obverix.utility.Utility;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Open list and amount paid, saved lists and favourites, reuse, shopping photo. */
@RunWith(RobolectricTestRunner.class)
public class SavedListJobsTest {

    /**
     * Address of the user logged in by the current test. Guest tests leave it as "", and the
     * queries by user id read it.
     */
    private String email = "";

    @Before
    public void setUp() {
        // Clears any session, so guest tests really run with nobody logged in.
        ParseUser.logOut();
        // These ParseSingleton fields are shared by the screens and live across tests in the same
        // JVM, so each test resets them.
        ParseSingleton.getInstance().SavedUserPic = null;
        ParseSingleton.getInstance().isFromCreateOrSpecial = "";
        ParseSingleton.getInstance().totalChild = 0;
        // Reloads the catalogue that saveList and the assertions look items up in by name (Apple,
        // Banana, Potato, Milk).
        TestSupport.installCatalogue(false);
    }

    /**
     * Three items start in the list, so the counter reads "3". Two taps move Apple and Banana into
     * the cart and leave "1". Tapping cart row 1 (Banana) sends it back and makes "2".
     */
    @Test
    public void j9OpenListMovesItemsIntoTheCartAndBackAndAddsTheAmountPaid() throws Exception {
        email = TestSupport.logInNewUser("Saver");
        String listId = saveList(email, "Weekly", "Apple", "Banana", "Potato");
        HomeActivity home = home();
        home.findViewById(R.id.landing_page_iv_open_list).performClick();
        OpenListActivity open = follow(home, OpenListActivity.class);
        ExpandableListView items = open.findViewById(R.id.expandableList_open_list);
        ListView cart = open.findViewById(R.id.listViewInMyCart);
        TextView count = open.findViewById(R.id.btn_count_opentlist);
        assertEquals("3", count.getText().toString());

        tapChild(items, "Apple");
        tapChild(items, "Banana");
        assertEquals("1", count.getText().toString());
        assertEquals(Arrays.asList("Apple", "Banana"), rowNames(cart));
        // Position 1 is Banana, the second cart row according to the assertion just above.
        cart.performItemClick(cart.getAdapter().getView(1, null, cart), 1, 0);
        assertEquals("2", count.getText().toString());
        assertEquals(Arrays.asList("Apple"), rowNames(cart));
        // The returned item appears among the remaining children again, ahead of Potato.
        assertEquals(Arrays.asList("Banana", "Potato"), childNames(items));

        open.findViewById(R.id.btn_save_opentlist).performClick();
        // Runs pending main-thread work so the amount dialog is showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.editText_enter_amount)).setText("250");
        amount.findViewById(R.id.btn_save_amount).performClick();
        assertEquals("List updated", ShadowToast.getTextOfLatestToast());
        // Saving the amount closes the open-list screen as well as storing the total.
        assertTrue(open.isFinishing());
        // Expects 450.0 rather than 250, so the entered amount is added to the total that saveList
        // stored.
        assertEquals("450.0", CreatedListModel.getTableByTableId(listId).getTotalPrice());
        // The cart state is written back into the local item rows, not just kept in the adapter.
        assertTrue(item(listId, "Apple").isInMyCraft());
        assertFalse(item(listId, "Potato").isInMyCraft());
        TestSupport.waitUntil("the amount on the Parse List",
                () -> "450.0".equals(ParseQuery.getQuery("List").get(listId).getString("TotalPrice")));
        // ListItemStatus 1 marks a bought item on Parse. Exactly one row must carry it, and the
        // next assertion checks that it is Apple.
        TestSupport.waitUntil("the bought item marked on Parse", () -> ParseQuery.getQuery("ListItems")
                .whereEqualTo("ListId", listId).whereEqualTo("ListItemStatus", 1).count() == 1);
        assertEquals("Apple", ParseQuery.getQuery("ListItems").whereEqualTo("ListId", listId)
                .whereEqualTo("ListItemStatus", 1).getFirst().getString("ItemName"));
    }

    /**
     * Covers the row's date and total, the favourite toggle in both directions, the favourites
     * screen, and a confirmed single delete that must leave the other list's Parse rows alone.
     */
    @Test
    public void j10SavedListsShowDateAndTotalToggleFavouritesAndDeleteOne() throws Exception {
        email = TestSupport.logInNewUser("Saver");
        String weekly = saveList(email, "Weekly", "Apple", "Potato");
        String party = saveList(email, "Party", "Milk");
        SavedListActivity saved = openSavedLists();
        ListView lists = saved.findViewById(R.id.listView_saved_list);
        // Party, saved second, is expected ahead of Weekly.
        assertEquals(Arrays.asList("Party", "Weekly"), rowNames(lists));
        View row = row(saved, "Weekly");
        // Uses the same dd-MMM-yyyy pattern saveList writes, so this only matches when the test
        // runs within one day.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime()),
                ((TextView) row.findViewById(R.id.txtv_saved_list_date)).getText().toString());
        // The stored total is String.valueOf(float), for example "150.0". The row shows it with
        // two decimals as "150.00".
        assertEquals("150.00", ((TextView) row.findViewById(R.id.txtv_total_amount)).getText().toString());

        row.findViewById(R.id.imgv_faviort_icon).performClick();
        assertEquals(1, CreatedListModel.getTableByTableId(weekly).getListStatus());
        // row() rebuilds the view from the adapter, so the icon reflects the saved ListStatus and
        // not only the clicked view.
        assertTrue(showsIcon(row(saved, "Weekly"), R.drawable.vis_lik));
        saved.findViewById(R.id.btn_favorites).performClick();
        FavouriteActivity favourites = follow(saved, FavouriteActivity.class);
        // Only the list whose ListStatus is 1 appears among the favourites.
        assertEquals(Arrays.asList("Weekly"), rowNames(favourites.findViewById(R.id.listView_saved_list)));
        row(saved, "Weekly").findViewById(R.id.imgv_faviort_icon).performClick();
        // A second tap clears the favourite, resetting ListStatus to 0 and showing the invis_lik
        // icon.
        assertEquals(0, CreatedListModel.getTableByTableId(weekly).getListStatus());
        assertTrue(showsIcon(row(saved, "Weekly"), R.drawable.invis_lik));

        row(saved, "Party").findViewById(R.id.imgv_change_quantity_list_delete_item).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("List will be deleted, Are you sure want to delete this list?",
                shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the delete posted by the positive button run before the local tables are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CreatedListModel.getTableByTableId(party));
        assertEquals(0, CreatedListItemsModel.getDataByTableIdAndUserId(party, email).size());
        // The same ListView instance now shows one row, so the adapter is refreshed in place.
        assertEquals(Arrays.asList("Weekly"), rowNames(lists));
        TestSupport.waitUntil("the deleted list's Parse rows gone", () ->
                ParseQuery.getQuery("List").whereEqualTo("objectId", party).count() == 0
                        && ParseQuery.getQuery("ListItems").whereEqualTo("ListId", party).count() == 0);
        // Weekly's two Parse items survive, so the delete is limited to the chosen list id.
        assertEquals(2, ParseQuery.getQuery("ListItems").whereEqualTo("ListId", weekly).count());
    }

    /**
     * Apple is marked selected and in the cart before the screen opens. The detail screen must
     * therefore split the list into leftovers and cart.
     */
    @Test
    public void j11SavedListShowsLeftoversAndCartAndIsReusedAsANewList() throws Exception {
        email = TestSupport.logInNewUser("Saver");
        String weekly = saveList(email, "Weekly", "Apple", "Banana", "Potato");
        CreatedListItemsModel bought = item(weekly, "Apple");
        bought.setSelected(true);
        bought.setInMyCraft(true);
        bought.save();
        SavedListActivity saved = openSavedLists();
        ListView lists = saved.findViewById(R.id.listView_saved_list);
        // Only one list exists, so position 0 is Weekly.
        lists.performItemClick(lists.getAdapter().getView(0, null, lists), 0, 0);
        // The intent is kept so that a second detail screen can be built from it after the first
        // one finishes.
        Intent detail = shadowOf(saved).getNextStartedActivity();
        SavedListInMyCraftActivity inMyCraft = start(detail, SavedListInMyCraftActivity.class);
        assertEquals(Arrays.asList("Banana", "Potato"),
                childNames(inMyCraft.findViewById(R.id.expandableList_open_new_list)));
        assertEquals(Arrays.asList("Apple"), rowNames(inMyCraft.findViewById(R.id.listViewInMyCart_new)));

        // "As new list" carries only the leftover items and finishes the detail screen.
        reuseChoice(inMyCraft, R.id.txt_as_new_list);
        OpenListReuseActivity asNew = follow(inMyCraft, OpenListReuseActivity.class);
        assertTrue(inMyCraft.isFinishing());
        assertEquals(Arrays.asList("Banana", "Potato"),
                childNames(asNew.findViewById(R.id.expandableList_open_list)));

        // A fresh instance is needed because the first one is finishing.
        SavedListInMyCraftActivity again = start(detail, SavedListInMyCraftActivity.class);
        reuseChoice(again, R.id.txtV_as_reuse);
        AddQuantityReuseActivity reuse = follow(again, AddQuantityReuseActivity.class);
        ListView quantities = reuse.findViewById(R.id.list_add_quantiy);
        // All three items are offered for quantities, the bought one included. Footer rows are
        // subtracted from the count.
        assertEquals(3, quantities.getCount() - quantities.getFooterViewsCount());
        reuse.findViewById(R.id.btn__quantity_next_reuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.editText_enter_table_name)).setText("Weekly again");
        name.findViewById(R.id.btn_save_table_name).performClick();
        // The copy is saved off the test thread, so this waits until the named list shows up
        // locally.
        TestSupport.waitUntil("the reused list", () -> CreatedListModel.getListByTableName("Weekly again", email) != null);

        CreatedListModel copy = CreatedListModel.getListByTableName("Weekly again", email);
        // The copy's total and its three item rows cover every item of Weekly, the one already in
        // the cart included.
        assertEquals("200.0", copy.getTotalPrice());
        assertEquals(3, CreatedListItemsModel.getDataByTableIdAndUserId(copy.getTableId(), email).size());
        assertEquals(FinalListActivity.class.getName(),
                shadowOf(reuse).getNextStartedActivity().getComponent().getClassName());
        // Read without waiting: the local copy's table id is used directly as the Parse List
        // objectId. Its total and items are polled separately below.
        assertEquals("Weekly again", ParseQuery.getQuery("List").get(copy.getTableId()).getString("ListName"));
        TestSupport.waitUntil("the reused list's total on Parse",
                () -> "200.0".equals(ParseQuery.getQuery("List").get(copy.getTableId()).getString("TotalPrice")));
        TestSupport.waitUntil("the reused list's items on Parse", () -> ParseQuery.getQuery("ListItems")
                .whereEqualTo("ListId", copy.getTableId()).count() == 3);
    }

    /**
     * The first tap on a list without a photo starts the camera. Later taps open the photo dialog,
     * whose buttons update or delete the picture.
     */
    @Test
    public void j12ShoppingPhotoIsStoredShownUpdatedAndDeletedWhileTheListsStay() throws Exception {
        email = TestSupport.logInNewUser("Saver");
        String weekly = saveList(email, "Weekly", "Apple");
        saveList(email, "Party", "Milk");
        // Registers one camera so the saved-list screen finds a camera to use.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        SavedListActivity saved = openSavedLists();
        row(saved, "Weekly").findViewById(R.id.imgv_saveld_list).performClick();
        photograph(saved, Color.RED);
        // The stored photo is looked up by list id, so Weekly's picture is kept apart from
        // Party's.
        assertEquals(Color.RED, dominant(ParseSingleton.getInstance().getImageBitmap(saved, weekly)));
        ImageView thumb = row(saved, "Weekly").findViewById(R.id.imgv_saveld_list);
        // After the photo is saved the row thumbnail holds a bitmap rather than the default image.
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);

        Dialog shown = tapPhoto(saved);
        ImageView big = shown.findViewById(R.id.img_user_shoping_pic);
        assertEquals(Color.RED, dominant(((BitmapDrawable) big.getDrawable()).getBitmap()));
        shown.findViewById(R.id.btn_update_pic).performClick();
        // "Update" goes back through the same camera and crop steps, and the new colour replaces
        // the old one.
        photograph(saved, Color.BLUE);
        assertEquals(Color.BLUE, dominant(ParseSingleton.getInstance().getImageBitmap(saved, weekly)));

        tapPhoto(saved).findViewById(R.id.btn_delete_pic).performClick();
        assertEquals("Image deleted", ShadowToast.getTextOfLatestToast());
        // File.length() is 0 both for an emptied file and for a missing one, so either outcome
        // passes.
        assertEquals(0, new File(saved.getFilesDir(), weekly).length());
        // Deleting the photo leaves both lists and their rows in place.
        assertEquals(2, CreatedListModel.getCreatedListByUserId(email).size());
        assertEquals(Arrays.asList("Party", "Weekly"), rowNames(saved.findViewById(R.id.listView_saved_list)));
    }

    @Test
    public void deleteCanBeCancelledAndClearAllRemovesTheUsersListsLocallyAndOnParse() throws Exception {
        email = TestSupport.logInNewUser("Saver");
        String weekly = saveList(email, "Weekly", "Apple", "Potato");
        saveList(email, "Party", "Milk");
        // A guest list among the user's lists, which must survive "clear all".
        String guest = saveList("customuserId", "Guest list", "Banana");
        SavedListActivity saved = openSavedLists();
        row(saved, "Weekly").findViewById(R.id.imgv_change_quantity_list_delete_item).performClick();
        // The negative button must leave the list untouched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(CreatedListModel.getTableByTableId(weekly));

        saved.findViewById(R.id.btn_clear_all).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete all the list?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing is polled because the local rows are removed after the click returns.
        TestSupport.waitUntil("the local lists gone", () -> CreatedListModel.getCreatedListByUserId(email).isEmpty());
        assertEquals(0, CreatedListItemsModel.getAllDataByUserId(email).size());
        // "Clear all" only removes rows whose user id is the logged-in email. The guest list and
        // its single item stay.
        assertNotNull(CreatedListModel.getTableByTableId(guest));
        assertEquals(1, CreatedListItemsModel.getDataByTableIdAndUserId(guest, "customuserId").size());
        // The screen's list is emptied in place once the rows are gone.
        assertEquals(0, ((ListView) saved.findViewById(R.id.listView_saved_list)).getCount());
        TestSupport.waitUntil("the user's Parse lists gone", () ->
                ParseQuery.getQuery("List").whereEqualTo("UserId", email).count() == 0
                        && ParseQuery.getQuery("ListItems").whereEqualTo("UserId", email).count() == 0);
    }

    /**
     * setUp logged everyone out, so this list belongs to the guest id. The photo flow must still
     * work for it, while reuse must be refused.
     */
    @Test
    public void guestListGetsAPhotoButCannotBeReusedWithoutLogin() throws Exception {
        String id = saveList("customuserId", "Guest list", "Apple", "Banana");
        SavedListActivity saved = openSavedLists();
        assertEquals(Arrays.asList("Guest list"), rowNames(saved.findViewById(R.id.listView_saved_list)));
        row(saved, "Guest list").findViewById(R.id.imgv_saveld_list).performClick();
        photograph(saved, Color.GREEN);
        assertEquals(Color.GREEN, dominant(ParseSingleton.getInstance().getImageBitmap(saved, id)));

        SavedListInMyCraftActivity inMyCraft = openFirstList(saved);
        assertEquals(Arrays.asList("Apple", "Banana"),
                childNames(inMyCraft.findViewById(R.id.expandableList_open_new_list)));
        // Drops any queued intents, so the null check below sees only what the reuse choice
        // started.
        shadowOf(inMyCraft).clearNextStartedActivities();
        reuseChoice(inMyCraft, R.id.txtV_as_reuse);
        assertEquals("You are not login", ShadowToast.getTextOfLatestToast());
        // No screen may be started when the user is not logged in.
        assertNull(shadowOf(inMyCraft).getNextStartedActivity());
    }

    /**
     * Only Apple gets a Hindi name, and Hindi is stored as the selected language. Potato, saved
     * first, therefore binds with no second name, and reusing its view for Apple shows whether the
     * adapter restores visibility.
     */
    @Test
    public void reusedRowsShowTheSecondNameOfAnItemThatHasOne() throws Exception {
        email = TestSupport.logInNewUser("Saver");
        saveList(email, "Weekly", "Potato", "Apple");
        LanguageConversionModel hindi = new LanguageConversionModel();
        hindi.setItemId(ChildItem.getItemByName("Apple").getItemId());
        hindi.setLanguageName("Hindi");
        hindi.setConversionItemText("Seb");
        hindi.save();
        // Stores the language choice the adapters read when looking up a second name.
        Utility.saveDataTosharedPrefences(RuntimeEnvironment.getApplication(), "selectedLanguage", "Hindi");
        SavedListActivity saved = openSavedLists();
        SavedListInMyCraftActivity inMyCraft = openFirstList(saved);
        // Checks the saved-list detail adapter first, then the open-list adapter with its own
        // second-name view id.
        assertSecondNameOnReuse(inMyCraft.findViewById(R.id.expandableList_open_new_list),
                R.id.txtv_exp_child_new_item_second_name);
        HomeActivity home = home();
        home.findViewById(R.id.landing_page_iv_open_list).performClick();
        OpenListActivity open = follow(home, OpenListActivity.class);
        assertSecondNameOnReuse(open.findViewById(R.id.expandableList_open_list), R.id.txtv_exp_child_item_second_name);
    }

    /**
     * Apple's super-category id is blanked locally. The "as new list" screen is then expected to
     * drop that row and leave one group holding Banana.
     */
    @Test
    public void asNewListLeavesOutARowWithoutSuperCategory() throws Exception {
        email = TestSupport.logInNewUser("Saver");
        String weekly = saveList(email, "Weekly", "Apple", "Banana");
        CreatedListItemsModel apple = item(weekly, "Apple");
        apple.setItemSuperCategoryId("");
        apple.save();
        SavedListActivity saved = openSavedLists();
        SavedListInMyCraftActivity inMyCraft = openFirstList(saved);
        reuseChoice(inMyCraft, R.id.txt_as_new_list);
        OpenListReuseActivity asNew = follow(inMyCraft, OpenListReuseActivity.class);
        ExpandableListView groups = asNew.findViewById(R.id.expandableList_open_list);
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
        assertEquals(Arrays.asList("Banana"), childNames(groups));
    }

    /**
     * The guest's Milk row is re-tagged with the occasion id "diwali", which matches the stored
     * TypeOfOccassion. Both the saved detail and the open list must still show it.
     */
    @Test
    public void guestSpecialListShowsItsOccasionInTheSavedAndOpenList() throws Exception {
        TypeOfOccassion diwali = new TypeOfOccassion();
        diwali.setTypeOfOccassionId("diwali");
        diwali.setTypeOfOccassionName("Diwali");
        diwali.save();
        String id = saveList("customuserId", "Guest party", "Milk");
        CreatedListItemsModel milk = item(id, "Milk");
        milk.setItemSuperCategoryId("diwali");
        milk.save();
        SavedListActivity saved = openSavedLists();
        SavedListInMyCraftActivity inMyCraft = openFirstList(saved);
        assertEquals(Arrays.asList("Milk"), childNames(inMyCraft.findViewById(R.id.expandableList_open_new_list)));
        HomeActivity home = home();
        home.findViewById(R.id.landing_page_iv_open_list).performClick();
        OpenListActivity open = follow(home, OpenListActivity.class);
        assertEquals(Arrays.asList("Milk"), childNames(open.findViewById(R.id.expandableList_open_list)));
    }


    /**
     * Stores a list as AddQuantityActivity's save writes it: for a user the Parse List first (its
     * objectId is the table id), then the CreatedListItemsModel rows, the CreatedListModel row and
     * the Parse ListItems; for "customuserId" a local table id and local rows only.
     */
    private String saveList(String userId, String name, String... itemNames) throws Exception {
        // The guest id selects the local-only path: no Parse List and no Parse ListItems.
        boolean guest = userId.equals("customuserId");
        // Read before the header is saved, and stored as the header's last digit.
        int savedListSize = Utility.getsavedListSize(RuntimeEnvironment.getApplication());
        // The total is the sum of catalogue prices. It is kept as a float, so String.valueOf gives
        // forms like "150.0".
        float total = 0;
        for (String itemName : itemNames) {
            total += ChildItem.getItemByName(itemName).getPrice();
        }
        String listId;
        if (guest) {
            // Guests get a table id generated on the device, since there is no Parse objectId to
            // use.
            listId = Utility.getTableUniqId(RuntimeEnvironment.getApplication());
        } else {
            ParseObject list = new ParseObject("List");
            list.put("ListName", name);
            list.put("UserId", userId);
            list.put("TotalPrice", String.valueOf(total));
            // A synchronous save, so the objectId is assigned before it becomes the table id
            // below.
            list.save();
            listId = list.getObjectId();
        }
        for (String itemName : itemNames) {
            ChildItem child = ChildItem.getItemByName(itemName);
            CreatedListItemsModel obj = new CreatedListItemsModel();
            obj.setItemCategoryId(child.getItemCategoryId());
            obj.setItemName(child.getChildItemName());
            obj.setItemPrice(child.getPrice());
            obj.setQuantityUnitType(child.getChangedQuantityUnit());
            obj.setChangedQuantityUnit(child.getChangedQuantityUnit());
            obj.setItemQuantity(child.getNewItemQuantity());
            obj.setItemId(child.getItemId());
            // The super-category name is copied from the item's category, which must exist for
            // every catalogue item used.
            obj.setSuperCategoryName(Category.getCategoryObjById(child.getItemCategoryId()).getSuperCategoryName());
            obj.setTableId(listId);
            obj.setParentId(new Category());
            obj.setUserId(userId);
            obj.setPhotoByteArray(child.getPhotoByteArray());
            obj.setTableName(name);
            obj.setSubCategoryId(child.getSubCategoryId());
            obj.setUnitId(child.getChangedUnitId());
            obj.setChangedUnitId(child.getChangedUnitId());
            obj.setItemUnitId(child.getChangedUnitId());
            obj.setItemSuperCategoryId(child.getSuperCategoryId());
            obj.setImageUrl(child.getImageUrl());
            // The rows are flagged as synced, matching the Parse rows this method writes itself.
            obj.setIsSync(true);
            obj.save();
        }
        CreatedListModel header = new CreatedListModel();
        header.setTableName(name);
        header.setUserId(userId);
        header.setTableId(listId);
        header.setLastDigit(savedListSize);
        // Same pattern the saved-list rows are checked against in j10.
        header.setCreatedDate(new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime()));
        header.setTotalPrice(String.valueOf(total));
        header.setSync(true);
        header.save();
        // The Parse items are written only after the local rows exist, because each objectId is
        // then stored back into its matching local row.
        if (!guest) {
            for (String itemName : itemNames) {
                ChildItem child = ChildItem.getItemByName(itemName);
                ParseObject item = new ParseObject("ListItems");
                item.put("ListId", listId);
                item.put("ItemName", child.getChildItemName());
                item.put("ItemImage", child.getImageUrl());
                item.put("UserId", userId);
                item.put("CustomItem", 0);
                // Points at the parent List as well as storing its id as a string in ListId.
                item.put("List_Id_Pointer", ParseObject.createWithoutData("List", listId));
                item.put("ItemDescription", child.getDescription());
                item.put("ItemPrice", child.getPrice());
                item.put("ItemSuperCategoryId", child.getSuperCategoryId());
                item.put("ItemCategoryId", child.getItemCategoryId());
                item.put("ItemSubCategoryId", child.getSubCategoryId());
                item.put("ItemUnitId", child.getChangedUnitId());
                item.put("ItemQuantity", child.getNewItemQuantity());
                item.save();
                // Finds the local row by item id and list id. If the same name were passed twice,
                // both Parse items would update the same row.
                CreatedListItemsModel row = CreatedListItemsModel
                        .getDataOfSingleItemByTableIdAndItemId(child.getItemId(), listId);
                row.setFinalItemId(item.getObjectId());
                row.save();
            }
        }
        return listId;
    }

    /**
     * Scans every item row and returns the first with this list id and name. It throws when none
     * matches, so a typo fails loudly.
     */
    private CreatedListItemsModel item(String listId, String name) {
        for (CreatedListItemsModel row : CreatedListItemsModel.getAll()) {
            if (listId.equals(row.getTableId()) && name.equals(row.getItemName())) {
                return row;
            }
        }
        throw new AssertionError("no item " + name);
    }

    private HomeActivity home() {
        // setup() runs create, start and resume, so the tiles are laid out and clickable.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private <T extends Activity> T start(Intent intent, Class<T> screen) {
        // Fails clearly when navigation went to a different screen, before the activity is built
        // from that intent and its extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Takes the next queued started intent from the shadow. Each call consumes one, so calls
        // must follow the order the screens were started in.
        return start(shadowOf(from).getNextStartedActivity(), screen);
    }

    /** Home's "saved list" tile. */
    private SavedListActivity openSavedLists() {
        HomeActivity home = home();
        home.findViewById(R.id.landing_page_iv_saved_list).performClick();
        // The saved-list screen is built from the intent the tile click queued on HomeActivity.
        return follow(home, SavedListActivity.class);
    }

    /** Taps the first saved list; its items open in SavedListInMyCraftActivity. */
    private SavedListInMyCraftActivity openFirstList(SavedListActivity saved) {
        ListView lists = saved.findViewById(R.id.listView_saved_list);
        // Clicks with a freshly bound view for position 0, the same way j11 opens Weekly.
        lists.performItemClick(lists.getAdapter().getView(0, null, lists), 0, 0);
        return follow(saved, SavedListInMyCraftActivity.class);
    }

    /**
     * Binds each row afresh with no convertView and returns the first whose table name matches.
     * Clicks on the returned view therefore run the adapter's own listeners against current model
     * state.
     */
    private View row(SavedListActivity saved, String name) {
        ListView lists = saved.findViewById(R.id.listView_saved_list);
        for (int i = 0; i < lists.getCount(); i++) {
            View row = lists.getAdapter().getView(i, null, lists);
            if (name.equals(((TextView) row.findViewById(R.id.txtv_table_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no saved list " + name);
    }

    /** The names of the list or item models a ListView shows, footers left out. */
    private List<String> rowNames(ListView list) {
        List<String> names = new ArrayList<>();
        // With footers the adapter is a wrapper whose count includes them. Their items are not
        // models, so the instanceof checks skip them. A null adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof CreatedListModel) {
                names.add(((CreatedListModel) row).getTableName());
            } else if (row instanceof CreatedListItemsModel) {
                names.add(((CreatedListItemsModel) row).getItemName());
            }
        }
        return names;
    }

    /**
     * Walks groups in order and each group's children, reading the CreatedListItemsModel that each
     * child view carries as its tag.
     */
    private List<String> childNames(ExpandableListView list) {
        List<String> names = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                names.add(((CreatedListItemsModel) adapter.getChildView(g, c, false, null, list).getTag()).getItemName());
            }
        }
        return names;
    }

    private void tapChild(ExpandableListView list, String name) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, list);
                if (name.equals(((CreatedListItemsModel) row.getTag()).getItemName())) {
                    // performItemClick needs the flat position, so the group and child indexes are
                    // packed first and then converted.
                    list.performItemClick(row,
                            list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return;
                }
            }
        }
        // Reached only when no child carries the name.
        fail("no item " + name);
    }

    /** Binds a row without a second name, then reuses its view for "Apple", which has one. */
    private void assertSecondNameOnReuse(ExpandableListView list, int secondName) {
        View potato = childRow(list, "Potato", null);
        assertEquals(View.GONE, potato.findViewById(secondName).getVisibility());
        View apple = childRow(list, "Apple", potato);
        assertEquals("Seb", ((TextView) apple.findViewById(secondName)).getText().toString());
        assertEquals(View.VISIBLE, apple.findViewById(secondName).getVisibility());
    }

    /**
     * Finds the child by binding with no convertView. It then binds the same child again into the
     * given view, so a recycled view can be tested.
     */
    private View childRow(ExpandableListView list, String name, View convertView) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (name.equals(((CreatedListItemsModel) adapter.getChildView(g, c, false, null, list).getTag()).getItemName())) {
                    return adapter.getChildView(g, c, false, convertView, list);
                }
            }
        }
        throw new AssertionError("no item " + name);
    }

    private boolean showsIcon(View row, int icon) {
        // Drawables from the same resource share one ConstantState, so identity here means the row
        // shows that icon.
        return ((ImageView) row.findViewById(R.id.imgv_faviort_icon)).getDrawable().getConstantState()
                == RuntimeEnvironment.getApplication().getDrawable(icon).getConstantState();
    }

    /**
     * Opens the reuse dialog and taps one of its choices: "as new list" or "reuse".
     */
    private void reuseChoice(SavedListInMyCraftActivity screen, int choice) {
        screen.findViewById(R.id.btn_reuse_opentlist).performClick();
        // Lets the dialog appear before it is fetched as the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    /** Taps the photo of "Weekly" again: the stored photo opens ShowUserShopingPicDialog. */
    private Dialog tapPhoto(SavedListActivity saved) {
        row(saved, "Weekly").findViewById(R.id.imgv_saveld_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Makes sure the tap opened the photo dialog and did not start the camera again.
        assertNotNull(dialog.findViewById(R.id.img_user_shoping_pic));
        return dialog;
    }

    /** The camera's result is a photo at the asked path; CropImage then crops it. */
    private void photograph(SavedListActivity saved, int colour) throws Exception {
        // The camera request must be the next activity-for-result the screen started.
        ShadowActivity.IntentForResult camera = shadowOf(saved).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A uniform 90×60 bitmap, so any crop or scale still has the test colour at its centre.
        Bitmap photo = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        // Writes the picture to the file the screen handed the camera, standing in for the camera
        // app's output.
        try (FileOutputStream out = new FileOutputStream(ParseSingleton.getInstance().mFileTemp)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An OK camera result makes the screen start CropImage for a result.
        shadowOf(saved).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(saved).getNextStartedActivityForResult();
        CropImage cropImage = start(crop.intent, CropImage.class);
        cropImage.findViewById(R.id.btn_crop_save).performClick();
        // Forwards CropImage's own result code and intent back to the saved-list screen.
        shadowOf(saved).receiveResult(crop.intent, shadowOf(cropImage).getResultCode(),
                shadowOf(cropImage).getResultIntent());
        // Gives the photo save and the thumbnail refresh time to finish before the caller asserts.
        TestSupport.settle(100);
    }

    /** The pure colour (red, green or blue) closest to the photo's centre pixel. */
    private int dominant(Bitmap bitmap) {
        // For a 90×60 image the sampled pixel is (45, 30).
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        // Ties fall through: equal red and green with less blue yields GREEN. A pure red pixel
        // (255, 0, 0) yields RED.
        return r > g && r > b ? Color.RED : g > b ? Color.GREEN : Color.BLUE;
    }
}
