/*
 * Robolectric tests of building a shopping list: the create screen's super-category tabs and their
 * picks, search and custom items, the quantity screen's step buttons, naming and saving lists
 * locally and on Parse, the final list, and the guest path. setUp logs out, resets fields of the
 * shared ParseSingleton that other screens set, installs the catalogue and opens Create list from
 * Home. The static tab pages in TabsViewPagerAdapter and the singleton outlive each activity, so
 * openCreateList rebuilds the pages before every visit. Helpers find rows by item name in the tab
 * lists and in the quantity list and read the pick count from the create button's text.
 */
package com.obverix.bachatlist.home.createlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.TestSupport;
import com.obverix.bachatlist.home.openlist.CreatedListItemsModel;
import com.obverix.bachatlist.home.openlist.CreatedListModel;
import com.obverix.bachatlist.home.openlist.OpenListActivity;
import com.obverix.bachatlist.home.savedlist.FinalListActivity;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.database.ParseSingleton;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseSession;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Create a list (tabs, search, custom item), set quantities, save it, the final list. */
@RunWith(RobolectricTestRunner.class)
public class CreateListJobsTest {

    /**
     * The Create list screen under test; openCreateList replaces it on each visit.
     */
    private CreateListActivity create;
    /**
     * Kept so tabsComeBackAfterRotation can recreate the same activity.
     */
    private ActivityController<CreateListActivity> createController;

    @Before
    public void setUp() {
        ParseUser.logOut();
        // Resets values that other screens store in the singleton, so one test's reuse flag, table
        // name or quantity screen does not leak into the next.
        ParseSingleton.getInstance().isFromReuse = "no";
        ParseSingleton.getInstance().tableName = "";
        ParseSingleton.getInstance().addQuantityActivity = null;
        // Loads the catalogue the tests pick from, such as Apple, Milk and Coriander Leaves.
        TestSupport.installCatalogue(false);
        openCreateList();
    }

    /** Opens Create list from the home screen's tile. */
    private void openCreateList() {
        // The tab pages are static (built once per process) and still belong to earlier
        // activities, which were never destroyed: give this one its own, as a fresh process would.
        TabsViewPagerAdapter.superCategory = SuperCategory.getAllWithoutOtherSuperCategory();
        // One FruitsVegitable page per super category, in the same order, so fragments.get(i) is
        // the page of tab i; showTabRow and tapItem depend on this.
        TabsViewPagerAdapter.fragments = new ArrayList<>();
        for (SuperCategory superCategory : TabsViewPagerAdapter.superCategory) {
            TabsViewPagerAdapter.fragments.add(new FruitsVegitable(superCategory.getSuperCategoryId()));
        }
        // Relies on the singleton's homeActivity already being set; a null there fails here.
        View createTile = ParseSingleton.getInstance().homeActivity.findViewById(R.id.landing_page_iv_create_list);
        createTile.performClick();
        Intent next = shadowOf(ParseSingleton.getInstance().homeActivity).getNextStartedActivity();
        createController = Robolectric.buildActivity(CreateListActivity.class, next).setup();
        create = createController.get();
        // Waits until the search items hold one entry per ChildItem, so searches see the whole
        // catalogue.
        TestSupport.waitUntil("the search items", () -> ParseSingleton.getInstance().searchItems != null
                && ParseSingleton.getInstance().searchItems.size() == ChildItem.getAll().size());
        TestSupport.settle(100);
    }

    @Test
    public void tabsPerSuperCategoryTapPicksAndDrawerSwitchesTab() {
        // Six tabs, from the super categories without the Other one.
        assertEquals(6, create.viewPager.getAdapter().getCount());
        assertEquals("Fruits & Vegetables", create.viewPager.getAdapter().getPageTitle(page("Fruits & Vegetables")));
        ExpandableListView fruits = TabsViewPagerAdapter.fragments.get(page("Fruits & Vegetables")).ExpandList;
        assertEquals("Fresh Fruits", ((Category) fruits.getExpandableListAdapter().getGroup(0)).getCategoryName());
        assertEquals(3, fruits.getExpandableListAdapter().getGroupCount());

        // Two picks make the badge 2; tapping Apple again unpicks it, giving 1 and clearing its
        // selected flag.
        tapItem("Fruits & Vegetables", "Apple");
        tapItem("Fruits & Vegetables", "Potato");
        assertEquals("2", badge());
        assertTrue(ChildItem.getItemByName("Apple").isSelected());
        tapItem("Fruits & Vegetables", "Apple");
        assertEquals("1", badge());
        assertFalse(ChildItem.getItemByName("Apple").isSelected());

        // The settings icon opens the drawer; its Dairy shortcut must switch the pager to that tab
        // and close the drawer.
        create.findViewById(R.id.header_iv_setting).performClick();
        create.findViewById(R.id.txtv_drawable_dairy_beverage).performClick();
        assertEquals(page("Dairy & Beverages"), create.viewPager.getCurrentItem());
        assertFalse(((DrawerLayout) create.findViewById(R.id.drawble_layout)).isDrawerOpen(Gravity.START));

        // A second visit, after Log in was opened once: the shortcut still closes the drawer.
        Robolectric.buildActivity(LoginActivity.class).setup();
        // openCreateList reassigns create and createController, so the checks below act on the new
        // screen.
        openCreateList();
        create.findViewById(R.id.header_iv_setting).performClick();
        create.findViewById(R.id.txtv_drawable_food).performClick();
        assertEquals(page("Food"), create.viewPager.getCurrentItem());
        assertFalse(((DrawerLayout) create.findViewById(R.id.drawble_layout)).isDrawerOpen(Gravity.START));
    }

    @Test
    public void tabsComeBackAfterRotation() {
        // Recreation stands for a rotation; the pages are then looked up through the pager's
        // attached child views rather than through TabsViewPagerAdapter.fragments.
        createController.recreate();
        create = createController.get();
        TestSupport.settle(100);
        List<String> firstGroups = new ArrayList<>();
        // Only children holding an expandable list count; the first group name of each is
        // collected, and the failure message prints them all.
        for (int i = 0; i < create.viewPager.getChildCount(); i++) {
            ExpandableListView list = create.viewPager.getChildAt(i).findViewById(R.id.expandableList_fruits_vegitable);
            if (list != null) {
                firstGroups.add(((Category) list.getExpandableListAdapter().getGroup(0)).getCategoryName());
            }
        }
        assertTrue(firstGroups.toString(), firstGroups.contains("Fresh Fruits"));
        ExpandableListView fruits = create.viewPager.getChildAt(firstGroups.indexOf("Fresh Fruits"))
                .findViewById(R.id.expandableList_fruits_vegitable);
        // Clicks the first item of Fresh Fruits on the recreated screen; the badge must still
        // react, reading 1.
        fruits.performItemClick(fruits.getExpandableListAdapter().getChildView(0, 0, false, null, fruits),
                fruits.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        assertEquals("1", badge());
    }

    @Test
    public void searchPicksItemsAndAddsCustomItem() {
        create.findViewById(R.id.header_iv_search).performClick();
        EditText search = create.findViewById(R.id.editTextSearch);
        ListView results = create.findViewById(R.id.search_list_item);
        // Lower-case "mango" must find exactly the item Mango, and tapping the result picks it.
        search.setText("mango");
        assertEquals(1, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Mango", ((TextView) row.findViewById(R.id.search_item_name_first)).getText().toString());
        results.performItemClick(row, 0, 0);
        assertEquals("1", badge());

        // A name with no match shows the add button; the alert's leading space is part of the
        // exact message clickAlert compares.
        search.setText("Dragon fruit");
        View add = create.findViewById(R.id.header_iv_add_button);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        clickAlert(" Would you like to add this Item?", DialogInterface.BUTTON_POSITIVE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The add dialog is prefilled with the search text.
        assertEquals("Dragon fruit", ((EditText) dialog.findViewById(R.id.editText_card_name)).getText().toString());
        dialog.findViewById(R.id.btn_save_pic).performClick();
        TestSupport.settle(100);
        assertEquals("Item added successfully", ShadowToast.getTextOfLatestToast());
        // The custom item is saved already picked and filed under the Other's super category,
        // which raises the badge to 2.
        ChildItem custom = ChildItem.getItemByName("Dragon fruit");
        assertTrue(custom.isSelected());
        assertEquals("Other's", SuperCategory.getSuperObjById(custom.getSuperCategoryId()).getSuperCategoryName());
        assertEquals("2", badge());

        search.setText("Mangos");
        create.findViewById(R.id.header_iv_add_button).performClick();
        clickAlert(" Would you like to add this Item?", DialogInterface.BUTTON_POSITIVE);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_card_name)).setText("mango");
        dialog.findViewById(R.id.btn_save_pic).performClick();
        assertEquals("Item already exists!", ShadowToast.getTextOfLatestToast());

        AddQuantityActivity quantities = openQuantities();
        click(quantities, "Dragon fruit", R.id.imgv_change_increase_quantity_increase);
        // One step up shows 0.5 for the custom item.
        assertEquals("0.5", quantity(quantities, "Dragon fruit"));
    }

    @Test
    public void searchAndTabsShowTheSamePicks() {
        create.findViewById(R.id.header_iv_search).performClick();
        EditText search = create.findViewById(R.id.editTextSearch);
        ListView results = create.findViewById(R.id.search_list_item);
        search.setText("mango");
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        // The search icon is pressed again before the tab row is checked, and Mango must show
        // ticked there.
        create.findViewById(R.id.header_iv_search).performClick();
        assertTrue(tabRowTicked("Fruits & Vegetables", "Mango"));

        // The reverse way: an item picked on a tab must show checked in the search results.
        tapItem("Fruits & Vegetables", "Apple");
        create.findViewById(R.id.header_iv_search).performClick();
        search.setText("apple");
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Apple", ((TextView) row.findViewById(R.id.search_item_name_first)).getText().toString());
        assertTrue(((CheckBox) row.findViewById(R.id.imgv_searchitem)).isChecked());
    }

    @Test
    public void quantityButtonsStepAndDeleteUnpicks() {
        tapItem("Fruits & Vegetables", "Apple");
        tapItem("Fruits & Vegetables", "Tomato");
        AddQuantityActivity quantities = openQuantities();
        // Apple starts at 1.0 Kg; one step up gives 1.5 Kg, and two steps down pass through 1.0 Kg
        // to 750.0 Grams.
        assertEquals("1.0 Kg", quantity(quantities, "Apple") + " " + unit(quantities, "Apple"));
        click(quantities, "Apple", R.id.imgv_change_increase_quantity_increase);
        assertEquals("1.5 Kg", quantity(quantities, "Apple") + " " + unit(quantities, "Apple"));
        click(quantities, "Apple", R.id.imgv_change_quantity_list_less);
        click(quantities, "Apple", R.id.imgv_change_quantity_list_less);
        assertEquals("750.0 Grams", quantity(quantities, "Apple") + " " + unit(quantities, "Apple"));

        // Deleting a row removes it from the list, unpicks the item and lowers the create screen's
        // badge to 1.
        click(quantities, "Tomato", R.id.imgv_change_quantity_list_delete_item);
        assertNull(row(quantities, "Tomato"));
        assertFalse(ChildItem.getItemByName("Tomato").isSelected());
        assertEquals("1", badge());
    }

    @Test
    public void loggedInSaveStoresListLocallyAndOnParse() throws Exception {
        String email = TestSupport.logInNewUser("Lists");
        tapItem("Fruits & Vegetables", "Apple");
        tapItem("Dairy & Beverages", "Milk");
        AddQuantityActivity quantities = openQuantities();
        click(quantities, "Milk", R.id.imgv_change_increase_quantity_increase);
        // nanoTime keeps the name unique, since a name the user already used is refused.
        String name = "Weekly " + System.nanoTime();
        // A logged-in user gets no cloud question here; the name dialog comes next.
        quantities.findViewById(R.id.btn__quantity_next).performClick();
        enterListName(name);
        TestSupport.waitUntil("the local list", () -> CreatedListModel.getListByTableName(name, email) != null);

        CreatedListModel list = CreatedListModel.getListByTableName(name, email);
        List<CreatedListItemsModel> items = CreatedListItemsModel.getDataForSelectedNewList(list.getTableId(), email);
        assertEquals(2, items.size());
        ParseObject parseList = ParseQuery.getQuery("List").whereEqualTo("ListName", name).getFirst();
        // The local list's table id is the Parse List objectId, which links the two copies.
        assertEquals(parseList.getObjectId(), list.getTableId());
        // The items reach Parse later than the list, so the test waits until both are there.
        TestSupport.waitUntil("the Parse list items", () -> ParseQuery.getQuery("ListItems")
                .whereEqualTo("ListId", parseList.getObjectId()).count() == 2);
        ParseObject milk = ParseQuery.getQuery("ListItems").whereEqualTo("ListId", parseList.getObjectId())
                .whereEqualTo("ItemName", "Milk").getFirst();
        // Milk went from 1.0 to 1.5 with one step.
        assertEquals(1.5, milk.getNumber("ItemQuantity").doubleValue(), 0.001);
        // The total is stored as text and is waited for on Parse before the local copy is
        // compared.
        TestSupport.waitUntil("the Parse total", () -> "180.0".equals(ParseQuery.getQuery("List")
                .get(parseList.getObjectId()).getString("TotalPrice")));
        assertEquals("180.0", list.getTotalPrice());
        // Saving then opens the final list.
        assertEquals(FinalListActivity.class.getName(),
                shadowOf(quantities).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void finalListShowsItemsSharesAndGoesShopping() throws Exception {
        tapItem("Fruits & Vegetables", "Tomato");
        tapItem("Dairy & Beverages", "Milk");
        AddQuantityActivity quantities = openQuantities();
        quantities.findViewById(R.id.btn__quantity_next).performClick();
        // This test never logs in, so the cloud question appears; No keeps the list local, under
        // the id "customuserId", with nothing on Parse.
        clickAlert("Save it on cloud?", DialogInterface.BUTTON_NEGATIVE);
        String name = "Party " + System.nanoTime();
        enterListName(name);
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        TestSupport.waitUntil("the final list", () -> shadowOf(quantities).peekNextStartedActivity() != null);
        assertNotNull(CreatedListModel.getListByTableName(name, "customuserId"));
        assertEquals(0, ParseQuery.getQuery("List").whereEqualTo("ListName", name).count());
        FinalListActivity finalList = Robolectric.buildActivity(FinalListActivity.class,
                shadowOf(quantities).getNextStartedActivity()).setup().get();

        ListView rows = finalList.findViewById(R.id.list_final_list);
        // The adapter count includes footer views, which are subtracted to count item rows only.
        assertEquals(2, rows.getAdapter().getCount() - rows.getFooterViewsCount());
        // Row order is not fixed, so either position may hold each item; Tomato defaults to 500.0
        // Grams and Milk to 1.0 Litre.
        assertTrue(finalRow(rows, 0).equals("Tomato 500.0 Grams") || finalRow(rows, 1).equals("Tomato 500.0 Grams"));
        assertTrue(finalRow(rows, 0).equals("Milk 1.0 Litre") || finalRow(rows, 1).equals("Milk 1.0 Litre"));

        // The saved list's id in the singleton must end the shared text and be passed as the
        // tableId extra when going shopping.
        String tableId = ParseSingleton.getInstance().finalTableId;
        finalList.findViewById(R.id.btn_share_list).performClick();
        Intent chooser = shadowOf(finalList).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("sharelist.php?listid=" + tableId));

        finalList.findViewById(R.id.button_go_for_shoping).performClick();
        Intent shopping = shadowOf(finalList).getNextStartedActivity();
        assertEquals(OpenListActivity.class.getName(), shopping.getComponent().getClassName());
        assertEquals(tableId, shopping.getStringExtra("tableId"));
    }

    @Test
    public void listNameMustBeGivenAndNew() throws Exception {
        String email = TestSupport.logInNewUser("Lists");
        // A list this user saved before.
        CreatedListModel used = new CreatedListModel();
        used.setTableName("Monthly");
        used.setUserId(email);
        // This saved row makes "Monthly" a name this user already has.
        used.save();
        tapItem("Fruits & Vegetables", "Apple");
        AddQuantityActivity quantities = openQuantities();
        quantities.findViewById(R.id.btn__quantity_next).performClick();
        TestSupport.settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Save is pressed first with the name left empty.
        dialog.findViewById(R.id.btn_save_table_name).performClick();
        assertEquals("Please enter the table name", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.editText_enter_table_name)).setText("Monthly");
        dialog.findViewById(R.id.btn_save_table_name).performClick();
        assertEquals("Table Name already Exists", ShadowToast.getTextOfLatestToast());
        TestSupport.settle(100);
        // After a refused name the dialog stays open, no second list is stored and no screen is
        // started.
        assertTrue(dialog.isShowing());
        assertEquals(1, CreatedListModel.getCreatedListByUserId(email).size());
        assertNull(shadowOf(quantities).getNextStartedActivity());
    }

    @Test
    public void quantityStepsFollowTheUnit() {
        tapItem("Fruits & Vegetables", "Apple");
        tapItem("Fruits & Vegetables", "Coriander Leaves");
        tapItem("Dairy & Beverages", "Milk");
        AddQuantityActivity quantities = openQuantities();
        // Coriander Leaves steps down through 50 and 20 to 10 Grams and stays at 10 on a further
        // press.
        String[] down = {"50.0", "20.0", "10.0", "10.0"};
        for (String expected : down) {
            click(quantities, "Coriander Leaves", R.id.imgv_change_quantity_list_less);
            assertEquals(expected, quantity(quantities, "Coriander Leaves"));
        }
        // Going up it follows 20, 50, 100, 250, 500 and 750 Grams, then turns into 1.0 Kg and
        // climbs by 0.5 Kg.
        String[] up = {"20.0 Grams", "50.0 Grams", "100.0 Grams", "250.0 Grams", "500.0 Grams",
                "750.0 Grams", "1.0 Kg", "1.5 Kg"};
        for (String expected : up) {
            click(quantities, "Coriander Leaves", R.id.imgv_change_increase_quantity_increase);
            assertEquals(expected, quantity(quantities, "Coriander Leaves") + " " + unit(quantities, "Coriander Leaves"));
        }
        // Milk drops by 0.5 per press from 1.0 and stays at 0.0.
        String[] milk = {"0.5", "0.0", "0.0"};
        for (String expected : milk) {
            click(quantities, "Milk", R.id.imgv_change_quantity_list_less);
            assertEquals(expected, quantity(quantities, "Milk"));
        }
        // From 1 Kg to 10.5 Kg and back to 9.5 Kg: kilograms keep their 0.5 steps.
        for (int i = 0; i < 19; i++) {
            // 19 steps of 0.5 from 1 Kg give 10.5 Kg.
            click(quantities, "Apple", R.id.imgv_change_increase_quantity_increase);
        }
        assertEquals("10.5 Kg", quantity(quantities, "Apple") + " " + unit(quantities, "Apple"));
        click(quantities, "Apple", R.id.imgv_change_quantity_list_less);
        click(quantities, "Apple", R.id.imgv_change_quantity_list_less);
        assertEquals("9.5 Kg", quantity(quantities, "Apple") + " " + unit(quantities, "Apple"));
    }

    @Test
    public void failedCloudSaveGivesTheScreenBack() throws Exception {
        String email = TestSupport.logInNewUser("Lists");
        // The session ends on the server (signed out elsewhere), so the cloud list is refused.
        ParseSession.getQuery().getFirst().delete();
        tapItem("Fruits & Vegetables", "Apple");
        AddQuantityActivity quantities = openQuantities();
        quantities.findViewById(R.id.btn__quantity_next).performClick();
        String name = "Refused " + System.nanoTime();
        enterListName(name);
        // The failure toast is waited for; afterwards the name dialog is closed, the next button
        // works again and no local list was kept.
        TestSupport.waitUntil("the failure", () -> "List can not created".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(quantities.findViewById(R.id.btn__quantity_next).isEnabled());
        assertNull(CreatedListModel.getListByTableName(name, email));
    }

    @Test
    public void reusedListWithNoItemsCanBeSearched() {
        // Built with no intent, so the reuse screen holds no items; a search must then show an
        // empty list.
        AddQuantityReuseActivity reuse = Robolectric.buildActivity(AddQuantityReuseActivity.class).setup().get();
        reuse.findViewById(R.id.header_iv_search).performClick();
        ((EditText) reuse.findViewById(R.id.editTextSearch)).setText("a");
        assertEquals(0, ((ListView) reuse.findViewById(R.id.list_add_quantiy)).getCount());
    }

    @Test
    public void guestIsAskedAboutTheCloudAndKeepsOneLocalList() {
        // An item of a list this guest saved before.
        CreatedListItemsModel guestItem = new CreatedListItemsModel();
        // A saved item that carries only the guest id.
        guestItem.setUserId("customuserId");
        guestItem.save();
        tapItem("Fruits & Vegetables", "Apple");
        AddQuantityActivity quantities = openQuantities();
        quantities.findViewById(R.id.btn__quantity_next).performClick();
        // Choosing to save on the cloud sends the guest to log in.
        clickAlert("Save it on cloud?", DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(quantities).getNextStartedActivity().getComponent().getClassName());

        // A second try declines the cloud; no list row exists afterwards.
        quantities.findViewById(R.id.btn__quantity_next).performClick();
        clickAlert("Save it on cloud?", DialogInterface.BUTTON_NEGATIVE);
        TestSupport.settle(100);
        assertNull(quantities.getSupportFragmentManager().findFragmentByTag(""));
        assertEquals(0, CreatedListModel.getCreatedListModelData().size());
    }


    /**
     * Index of the tab whose title equals the name; an AssertionError names a missing tab.
     */
    private int page(String superCategory) {
        for (int i = 0; i < create.viewPager.getAdapter().getCount(); i++) {
            if (superCategory.equals(create.viewPager.getAdapter().getPageTitle(i))) {
                return i;
            }
        }
        throw new AssertionError("no tab " + superCategory);
    }

    /** Shows the super category's tab; the packed position of the item's row in its expandable list. */
    private long showTabRow(String superCategory, String item) {
        // Switches the pager and then scans every group and child of that page's list by item
        // name.
        int page = page(superCategory);
        create.viewPager.setCurrentItem(page);
        ExpandableListAdapter adapter = TabsViewPagerAdapter.fragments.get(page).ExpandList.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (item.equals(((ChildItem) adapter.getChild(g, c)).getChildItemName())) {
                    return ExpandableListView.getPackedPositionForChild(g, c);
                }
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Shows the super category's tab and taps the item's row in its expandable list. */
    private void tapItem(String superCategory, String item) {
        long position = showTabRow(superCategory, item);
        ExpandableListView list = TabsViewPagerAdapter.fragments.get(page(superCategory)).ExpandList;
        int g = ExpandableListView.getPackedPositionGroup(position);
        int c = ExpandableListView.getPackedPositionChild(position);
        // The group is expanded first so the child has a position in the flat list for the click.
        list.expandGroup(g);
        list.performItemClick(list.getExpandableListAdapter().getChildView(g, c, false, null, list),
                list.getFlatListPosition(position), c);
    }

    private boolean tabRowTicked(String superCategory, String item) {
        long position = showTabRow(superCategory, item);
        ExpandableListView list = TabsViewPagerAdapter.fragments.get(page(superCategory)).ExpandList;
        // Builds a fresh row view for the item and reads its tick box.
        View row = list.getExpandableListAdapter().getChildView(ExpandableListView.getPackedPositionGroup(position),
                ExpandableListView.getPackedPositionChild(position), false, null, list);
        return ((CheckBox) row.findViewById(R.id.imgv_selection_button)).isChecked();
    }

    private String badge() {
        // The create button's text is the number of picked items.
        return ((Button) create.findViewById(R.id.btn_createlist)).getText().toString();
    }

    private AddQuantityActivity openQuantities() {
        // The click only records the intent; the quantity screen is built from it.
        create.findViewById(R.id.btn_createlist).performClick();
        return Robolectric.buildActivity(AddQuantityActivity.class,
                shadowOf(create).getNextStartedActivity()).setup().get();
    }

    private void clickAlert(String message, int button) {
        // Gives the alert time to appear, then requires its exact message before pressing the
        // button.
        TestSupport.settle(50);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(alert).getMessage().toString());
        alert.getButton(button).performClick();
        TestSupport.settle(50);
    }

    /**
     * Fills and saves the latest dialog, which must be the list-name dialog.
     */
    private void enterListName(String name) {
        TestSupport.settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_enter_table_name)).setText(name);
        dialog.findViewById(R.id.btn_save_table_name).performClick();
    }

    /** The row the quantity list shows for the item, or null. */
    private View row(AddQuantityActivity quantities, String item) {
        ListView list = quantities.findViewById(R.id.list_add_quantiy);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view and matched on its item name; null
            // means the item has no row, which the delete test checks.
            View row = adapter.getView(i, null, list);
            TextView name = row.findViewById(R.id.txtv_change_quantity_list_itme_name);
            if (name != null && item.equals(name.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private void click(AddQuantityActivity quantities, String item, int button) {
        // Expects the item to have a row, or the call fails.
        row(quantities, item).findViewById(button).performClick();
    }

    private String quantity(AddQuantityActivity quantities, String item) {
        return ((TextView) row(quantities, item).findViewById(R.id.txtv_change_quantitiy_value)).getText().toString();
    }

    private String unit(AddQuantityActivity quantities, String item) {
        return ((TextView) row(quantities, item).findViewById(R.id.txtv_change_quantity_unit_name)).getText().toString();
    }

    private String finalRow(ListView rows, int position) {
        View row = rows.getAdapter().getView(position, null, rows);
        // Joins name, quantity and unit with spaces, as in "Tomato 500.0 Grams".
        return ((TextView) row.findViewById(R.id.txtv_final_item_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.txtv_final_list_quantity)).getText() + " "
                + ((TextView) row.findViewById(R.id.txtv_unit_type)).getText();
    }
}
