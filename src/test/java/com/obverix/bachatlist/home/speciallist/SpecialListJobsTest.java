/*
 * Runs the logged-in special-list flow end to end under Robolectric. A test starts from
 * HomeActivity's special-list tile, builds SpecialListActivity from the intent that tile starts,
 * opens an occasion, picks items and moves into AddQuantityActivitySpecialList, whose name dialog
 * saves the list. The setup logs in a fresh user, and every check filters by that user's email:
 * local rows through CreatedListModel and CreatedListItemsModel, server rows through ParseQuery.
 * The helpers build on each other and run in the order openSpecialList, openDiwali, pick,
 * openQuantities, openNameDialog. Background work is awaited by polling with TestSupport.waitUntil
 * or by TestSupport.settle.
 */
package com.obverix.bachatlist.home.speciallist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.TestSupport;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.openlist.CreatedListItemsModel;
import com.obverix.bachatlist.home.openlist.CreatedListModel;
import com.obverix.bachatlist.home.savedlist.FinalListActivity;
import com.obverix.bachatlist.language.LanguageConversionModel;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.Constants;
import com.obverix.utility.Utility;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseSession;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import bolts.Task;

/** The special list, logged in: occasions, see all, an occasion's items, quantities, save. */
@RunWith(RobolectricTestRunner.class)
public class SpecialListJobsTest {

    /**
     * Email of the user logged in by the setup; saved lists are looked up with it as the user id,
     * and Parse rows with it as UserId.
     */
    private String email;
    /**
     * Set by openSpecialList; its started intents are read through the Robolectric shadow.
     */
    private HomeActivity home;

    @Before
    public void logInWithCatalogue() throws Exception {
        // Logging out first means the new user logged in below owns every row this test saves.
        ParseUser.logOut();
        TestSupport.installCatalogue(false);
        email = TestSupport.logInNewUser("Special");
        // The singleton outlives a single test, so its tableName is reset to keep an earlier
        // test's list name from leaking in.
        ParseSingleton.getInstance().tableName = "";
    }

    @Test
    public void occasionItemsArePickedQuantifiedAndSavedAsList() throws Exception {
        SpecialListActivity special = openSpecialList();
        openDiwali(special);
        // The occasion's item list shows only after openDiwali has waited for Diwali's items to
        // load.
        ListView items = special.findViewById(R.id.listView_list_allOccassion);
        pick(items, "Clay Diya");
        pick(items, "Sweets");
        Button addQuantity = special.findViewById(R.id.btn_specialList_addquantity);
        // The add-quantity button shows how many items are picked, so two picks give "2".
        assertEquals("2", addQuantity.getText().toString());

        AddQuantityActivitySpecialList quantities = openQuantities(special);
        ListView rows = quantities.findViewById(R.id.list_add_quantiy);
        // The adapter holds one row past the picked items, so two picked items give a count of 3.
        assertEquals(2, rows.getAdapter().getCount() - 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Piece", ((TextView) row.findViewById(R.id.txtv_change_quantity_unit_name)).getText().toString());
        // Two increases and one decrease on the first row must leave it at 0.5. The saved Clay
        // Diya later carries 0.5 in the unit "Piece".
        row.findViewById(R.id.imgv_change_increase_quantity_increase).performClick();
        row.findViewById(R.id.imgv_change_increase_quantity_increase).performClick();
        row.findViewById(R.id.imgv_change_quantity_list_less).performClick();
        // The row is rebuilt from the adapter, so the shown value comes from the adapter's data
        // and not from the views that were just clicked.
        row = rows.getAdapter().getView(0, null, rows);
        assertEquals("0.5", ((TextView) row.findViewById(R.id.txtv_change_quantitiy_value)).getText().toString());

        Dialog nameDialog = openNameDialog(quantities);
        ((EditText) nameDialog.findViewById(R.id.editText_enter_table_name)).setText("Diwali shopping");
        nameDialog.findViewById(R.id.btn_save_table_name).performClick();
        // The save runs in the background. Peeking leaves the intent in place and only waits until
        // FinalListActivity has been started.
        TestSupport.waitUntil("FinalListActivity", () -> {
            Intent next = shadowOf(quantities).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(FinalListActivity.class.getName());
        });

        CreatedListModel list = CreatedListModel.getListByTableName("Diwali shopping", email);
        // The total is stored as a String, so it is compared in its string form "560.0".
        assertEquals("560.0", list.getTotalPrice());
        List<CreatedListItemsModel> saved = CreatedListItemsModel.getDataByTableIdAndUserId(list.getTableId(), email);
        assertEquals(2, saved.size());
        // The order of the saved items is not fixed, so the Clay Diya entry is chosen by its name.
        CreatedListItemsModel diya = saved.get(0).getItemName().equals("Clay Diya") ? saved.get(0) : saved.get(1);
        assertEquals(0.5f, diya.getItemQuantity(), 0f);
        assertEquals("Piece", diya.getChangedQuantityUnit());

        // The Parse List can land after the local save, so its TotalPrice is polled until it
        // matches the local total.
        TestSupport.waitUntil("the Parse List with its total", () -> "560.0".equals(ParseQuery
                .getQuery("List").whereEqualTo("UserId", email).getFirst().getString("TotalPrice")));
        ParseObject parseList = ParseQuery.getQuery("List").whereEqualTo("UserId", email).getFirst();
        assertEquals("Diwali shopping", parseList.getString("ListName"));
        // The local list's table id is the Parse List's objectId, which links the two stores.
        assertEquals(parseList.getObjectId(), list.getTableId());
        // Each ListItems row points to its list through ListId; the two picked items give exactly
        // two rows.
        TestSupport.waitUntil("the Parse ListItems", () -> ParseQuery.getQuery("ListItems")
                .whereEqualTo("ListId", parseList.getObjectId()).count() == 2);
    }

    @Test
    public void listNameMustBeGivenAndNew() throws Exception {
        AddQuantityActivitySpecialList quantities = openQuantitiesForDiwaliSweets();
        Dialog nameDialog = openNameDialog(quantities);
        // With no name entered, the dialog refuses to save and shows a toast.
        nameDialog.findViewById(R.id.btn_save_table_name).performClick();
        assertEquals("Please enter the table name", ShadowToast.getTextOfLatestToast());

        // A local list named "Festive" already owned by this user makes that name taken for the
        // duplicate check.
        CreatedListModel used = new CreatedListModel();
        used.setTableName("Festive");
        used.setUserId(email);
        used.save();
        ((EditText) nameDialog.findViewById(R.id.editText_enter_table_name)).setText("Festive");
        nameDialog.findViewById(R.id.btn_save_table_name).performClick();
        assertEquals("Table Name already Exists", ShadowToast.getTextOfLatestToast());
        // The pause gives any late start a chance to happen, so the null check below really shows
        // that neither rejection moved on.
        TestSupport.settle(200);
        assertNull(shadowOf(quantities).peekNextStartedActivity());
    }

    @Test
    public void cloudSaveFailureReleasesTheSaveScreen() throws Exception {
        AddQuantityActivitySpecialList quantities = openQuantitiesForDiwaliSweets();
        // The server revokes the session (e.g. a sign-out elsewhere), so saving the List fails.
        Task<ParseSession> session = ParseSession.getCurrentSessionInBackground();
        // The test waits for the task so that getResult returns the session before it is deleted.
        session.waitForCompletion();
        session.getResult().delete();
        Dialog nameDialog = openNameDialog(quantities);
        ((EditText) nameDialog.findViewById(R.id.editText_enter_table_name)).setText("Lost list");
        nameDialog.findViewById(R.id.btn_save_table_name).performClick();
        // Read right after the click, the latest dialog is the progress dialog shown while saving.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil("the failure toast", () -> "List can not created".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress dialog must be dismissed and the next button enabled
        // again, so the screen can be used once more.
        assertTrue(!progress.isShowing() && quantities.findViewById(R.id.btn__quantity_next).isEnabled());
        assertNull(shadowOf(quantities).peekNextStartedActivity());
    }

    @Test
    public void reusedRowsShowWhatTheirOwnEntryHas() throws Exception {
        SpecialListActivity special = openSpecialList();
        ListView types = special.findViewById(R.id.listView_list_special);
        // The two occasion types come back in no fixed order. The Festivals index is 0 or 1, and
        // the other type sits at 1 minus that index.
        int festivals = ((TypeOfOccassion) types.getAdapter().getItem(0)).getTypeOfOccassionName().equals("Festivals") ? 0 : 1;
        TypeOfOccassion family = (TypeOfOccassion) types.getAdapter().getItem(1 - festivals);
        // The other type gets a third occasion, one without a picture; Festivals' row has two.
        Occassion third = new Occassion();
        third.setOccassionId("anniversary");
        third.setOccassionName("Anniversary");
        third.setTypeOfOccassionId(family.getTypeOfOccassionId());
        third.setTypeOfOccassionName(family.getTypeOfOccassionName());
        // After this save the other type has three occasions, while Festivals still has two.
        third.save();
        View row = types.getAdapter().getView(festivals, null, types);
        // The Festivals row is passed in as the recycled view, so the third-occasion slot must
        // turn visible even though the view last showed a row with two occasions.
        row = types.getAdapter().getView(1 - festivals, row, types);
        assertEquals(View.VISIBLE, row.findViewById(R.id.beshakhi_special).getVisibility());

        row.findViewById(R.id.seeAll).performClick();
        GridView grid = special.findViewById(R.id.gridView1);
        View cell = grid.getAdapter().getView(0, null, grid);
        ImageView picture = cell.findViewById(R.id.imageView1);
        // The picture loads in the background, so the test polls until the first cell has a
        // drawable.
        TestSupport.waitUntil("the occasion's picture", () -> picture.getDrawable() != null);
        // The cell that now holds a picture is reused for position 2, which has no picture, and it
        // must come back with no drawable.
        assertNull(((ImageView) grid.getAdapter().getView(2, cell, grid).findViewById(R.id.imageView1)).getDrawable());

        // The occasion's first item has no picture and no Hindi text; its second has both.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView1).performClick();
        ListView items = special.findViewById(R.id.listView_list_allOccassion);
        // Four adapter entries mean three items plus the extra last row.
        TestSupport.waitUntil("the occasion's items", () -> items.getAdapter() != null && items.getAdapter().getCount() == 4);
        OccassionItems bare = (OccassionItems) items.getAdapter().getItem(0);
        OccassionItems full = (OccassionItems) items.getAdapter().getItem(1);
        pick(items, full.getOccassionItemName());
        // Picking the second item records exactly one entry under its occasion id.
        assertEquals(1, OccassionItems.getItemsBySubCategoryId(full.getOccassionId()).size());
        // The image URL is cleared on the adapter's own item object and is not saved, so the first
        // row has no picture.
        bare.setOccassionItemImageUrl("");
        // Switching the language to "hi" and saving a conversion for the second item gives that
        // row a Hindi text to show.
        Utility.saveDataTosharedPrefences(special, Constants.LANGUAGE_ID, "hi");
        LanguageConversionModel hindi = new LanguageConversionModel();
        hindi.setItemId(full.getOccassionItemId());
        hindi.setLanguageCode("hi");
        hindi.setConversionItemText("\u0939\u093f\u0928\u094d\u0926\u0940");
        hindi.save();
        // The first row's view is recycled for the second row, so the alternate title, the expand
        // icon and the selection mark must all be switched back on.
        row = items.getAdapter().getView(1, items.getAdapter().getView(0, null, items), items);
        assertEquals(View.VISIBLE, row.findViewById(R.id.unit_title_alternate).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgv_expendable).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgv_selection_button).getVisibility());
    }

    /** Home's special-list tile downloads the occasions and starts SpecialListActivity. */
    private SpecialListActivity openSpecialList() {
        // setup() runs the activity through create, start and resume, so its views and click
        // listeners exist.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.landing_page_iv_special_list).performClick();
        // Peeking waits for the start without using it up; getNextStartedActivity then takes the
        // intent out.
        TestSupport.waitUntil("SpecialListActivity", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SpecialListActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built with the started intent, so it gets whatever extras the home tile
        // put in.
        return Robolectric.buildActivity(SpecialListActivity.class, started).setup().get();
    }

    /** "See all" of the type Festivals, then Diwali in its grid; waits for Diwali's items. */
    private void openDiwali(SpecialListActivity special) {
        ListView types = special.findViewById(R.id.listView_list_special);
        View festivals = null;
        // Each type row is built fresh and checked by its title. If several rows were titled
        // Festivals, the last one would be kept.
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            View row = types.getAdapter().getView(i, null, types);
            if ("Festivals".equals(((TextView) row.findViewById(R.id.festive)).getText().toString())) {
                festivals = row;
            }
        }
        // The two occasion text views of the Festivals row show Diwali and Holi in either order,
        // so both are checked against the joined text.
        String shown = ((TextView) festivals.findViewById(R.id.occassionHoli)).getText() + ","
                + ((TextView) festivals.findViewById(R.id.occassionEid)).getText();
        assertTrue(shown, shown.contains("Diwali") && shown.contains("Holi"));
        festivals.findViewById(R.id.seeAll).performClick();
        GridView grid = special.findViewById(R.id.gridView1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Festivals has exactly two occasions in its grid.
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // Only a click on Diwali's picture opens its items.
            if ("Diwali".equals(((TextView) cell.findViewById(R.id.textView1)).getText().toString())) {
                cell.findViewById(R.id.imageView1).performClick();
            }
        }
        ListView items = special.findViewById(R.id.listView_list_allOccassion);
        // Items load in the background; a count of 4 means Diwali's three items plus the extra
        // last row.
        TestSupport.waitUntil("Diwali's items", () -> items.getAdapter() != null && items.getAdapter().getCount() == 4);
        assertEquals("Diwali", ((TextView) special.findViewById(R.id.txtv_upper_specialList)).getText().toString());
    }

    /**
     * Clicks every item whose name matches. It stops before the last adapter position because that
     * position is not an OccassionItems entry.
     */
    private void pick(ListView items, String name) {
        for (int i = 0; i < items.getAdapter().getCount() - 1; i++) {
            if (((OccassionItems) items.getAdapter().getItem(i)).getOccassionItemName().equals(name)) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, 0);
            }
        }
    }

    private AddQuantityActivitySpecialList openQuantities(SpecialListActivity special) {
        special.findViewById(R.id.btn_specialList_addquantity).performClick();
        // getNextStartedActivity takes the intent out, so later checks in the same test see only
        // activities started after this one.
        Intent started = shadowOf(special).getNextStartedActivity();
        assertEquals(AddQuantityActivitySpecialList.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AddQuantityActivitySpecialList.class, started).setup().get();
    }

    private AddQuantityActivitySpecialList openQuantitiesForDiwaliSweets() {
        SpecialListActivity special = openSpecialList();
        openDiwali(special);
        pick((ListView) special.findViewById(R.id.listView_list_allOccassion), "Sweets");
        return openQuantities(special);
    }

    private Dialog openNameDialog(Activity quantities) {
        quantities.findViewById(R.id.btn__quantity_next).performClick();
        // The short settle lets the dialog appear; the dialog is then recognised as the name
        // dialog by its table-name field.
        TestSupport.settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.editText_enter_table_name) != null);
        return dialog;
    }
}
