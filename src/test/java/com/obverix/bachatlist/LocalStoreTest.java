/*
 * Tests local storage through the ActiveAndroid models and DataBaseUtils. They cover saving a
 * ChildItem with its Category and reading it back, listing per user, deleting all lists, rolling
 * back an uncommitted transaction, and raw SQL inserts with row deletes. Each test counts rows
 * from scratch, so each relies on empty tables at its start.
 */
package com.obverix.bachatlist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.obverix.bachatlist.home.createlist.Category;
import com.obverix.bachatlist.home.createlist.ChildItem;
import com.obverix.bachatlist.home.openlist.CreatedListModel;
import com.obverix.database.DataBaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Local storage through the models' own helpers; each test starts with the app's fresh database. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void childItemIsFoundWithItsFieldsAndCategory() {
        Category category = new Category();
        category.setCategoryId("7");
        category.setCategoryName("Fruits");
        // The category is saved first so the item can refer to a stored row through setParentId.
        category.save();
        ChildItem item = new ChildItem();
        item.setChildItemName("Apple");
        item.setItemCategoryId("7");
        item.setSelected(true);
        item.setPrice(2.5f);
        item.setPhotoByteArray(new byte[]{1, 2, 3});
        item.setParentId(category);
        item.save();
        // A second item in category "7" that is neither named nor selected. The single result
        // expected below shows that the category query also leaves it out.
        ChildItem unselected = new ChildItem();
        unselected.setItemCategoryId("7");
        unselected.save();

        List<ChildItem> found = ChildItem.getItemListByCategoryId("7");
        assertEquals(1, found.size());
        ChildItem back = found.get(0);
        assertEquals(item.getId(), back.getId());
        assertEquals("Apple", back.getChildItemName());
        assertEquals(2.5f, back.getPrice(), 0f);
        assertTrue(back.isSelected());
        assertArrayEquals(new byte[]{1, 2, 3}, back.getPhotoByteArray());
        // The parent reference resolves to the same row and loads its name.
        assertEquals(category.getId(), back.getParentId().getId());
        assertEquals("Fruits", back.getParentId().getCategoryName());
        assertEquals(1, ChildItem.getSelectedItem().size());
        // The selected-item query must return the very item saved above, compared with the model's
        // equals.
        assertEquals(item, ChildItem.getSelectedItem().get(0));
    }

    @Test
    public void listsAreKeptPerUserAndDeleteEmptiesTheTable() {
        saveList("Weekly", "u1");
        saveList("Party", "u2");
        List<CreatedListModel> lists = CreatedListModel.getCreatedListByUserId("u1");
        assertEquals(1, lists.size());
        assertEquals("Weekly", lists.get(0).getTableName());

        // A Delete with no where clause removes every row of the table.
        new Delete().from(CreatedListModel.class).execute();
        assertTrue(CreatedListModel.getCreatedListModelData().isEmpty());
    }

    @Test
    public void rolledBackTransactionSavesNothing() {
        // The transaction is never marked successful, so endTransaction rolls back the save inside
        // it.
        ActiveAndroid.beginTransaction();
        saveList("Weekly", "u1");
        ActiveAndroid.endTransaction();
        assertTrue(CreatedListModel.getCreatedListModelData().isEmpty());
    }

    @Test
    public void dataBaseUtilsInsertsPercentSignsAndDeletesOnlyTheGivenRow() throws Exception {
        // Creates "utils.db" with a single table t and opens it.
        DataBaseUtils db = new DataBaseUtils(RuntimeEnvironment.getApplication(), "utils.db",
                new String[][]{{"t", "_id INTEGER PRIMARY KEY, name TEXT"}}).open("utils.db");
        // One statement inserts three rows. The third has a percent sign in its text.
        assertTrue(db.insertData("INSERT INTO t(name) VALUES('a'), ('b'), ('50%')"));

        // Two rows match the where clause, yet the call is expected to delete just one. deleteAll
        // then removes the two that remain.
        assertEquals(1, db.deleteRow("t", 1, "name=? OR name=?", new String[]{"a", "b"}));
        assertEquals(2, db.deleteAll("t"));
    }

    private static void saveList(String name, String userId) {
        CreatedListModel list = new CreatedListModel();
        list.setTableName(name);
        list.setUserId(userId);
        list.save();
    }
}
