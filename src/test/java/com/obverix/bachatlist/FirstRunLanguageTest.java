/*
 * Robolectric tests that drive HomeActivity and SettingActivity through the first run. They cover
 * downloading the base data, the language dialog, storing the catalogue in the chosen language,
 * switching language from settings, and a first run made offline. Each test starts by clearing the
 * activity references and handler flag that ParseSingleton keeps. The helpers find the language
 * dialog's list, click entries by their text, collect visible texts from a view tree and open
 * settings through the home drawer row. Waits go through TestSupport.waitUntil and settle, which
 * idle the main looper while background work posts its results.
 */
package com.obverix.bachatlist;

import static com.obverix.bachatlist.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.createlist.AddQuantityActivity;
import com.obverix.bachatlist.home.createlist.Category;
import com.obverix.bachatlist.home.createlist.ChildItem;
import com.obverix.bachatlist.home.createlist.ChildItemForReuse;
import com.obverix.bachatlist.home.createlist.CreateListActivity;
import com.obverix.bachatlist.home.createlist.SuperCategory;
import com.obverix.bachatlist.home.createlist.UnitIdModel;
import com.obverix.bachatlist.language.LanguageConversionModel;
import com.obverix.bachatlist.language.LanguageCustomProgressBar;
import com.obverix.bachatlist.language.LanguageNameModel;
import com.obverix.bachatlist.settings.SettingActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.Constants;
import com.obverix.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The first run, choosing the language and changing it in the settings. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunLanguageTest {

    /**
     * The application context. Preference assertions read through Utility with this context.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The singleton outlives each test's activities, so these fields are reset to keep an earlier
     * test's activities and handler state out of this one.
     */
    @Before
    public void freshSingleton() {
        ParseSingleton.getInstance().homeActivity = null;
        ParseSingleton.getInstance().settingActivity = null;
        ParseSingleton.getInstance().createActivity = null;
        ParseSingleton.getInstance().isHandlerRunning = false;
    }

    @Test
    public void firstRunDownloadsTheBaseDataAndOffersTheLanguages() {
        // setup takes HomeActivity through create, start and resume, which starts the first-run
        // download.
        Robolectric.buildActivity(HomeActivity.class).setup();

        // These numbers come from the downloaded base data: Hindi first among the languages, 6
        // super categories, at least 12 categories and 7 units.
        assertEquals("Hindi", LanguageNameModel.getLanguageNames().get(0).getLanguageName());
        assertEquals(6, SuperCategory.getAll().size());
        assertTrue(Category.getAll().size() >= 12);
        assertEquals(7, UnitIdModel.getAll().size());
        waitUntil("the language dialog", () -> languageList() != null);
        // Position 1 of the language dialog is the combined choice used by the later tests.
        assertEquals("English + Hindi", languageList().getItemAtPosition(1));
        Dialog progress = null;
        // Keeps the last LanguageCustomProgressBar among all shown dialogs. That one must exist
        // and later close.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LanguageCustomProgressBar) {
                progress = d;
            }
        }
        assertNotNull(progress);
        // progress is reassigned in the loop, so the lambda needs this final copy.
        Dialog shown = progress;
        waitUntil("the progress to close", () -> !shown.isShowing());
    }

    @Test
    public void choosingHindiStoresTheCatalogueAndShowsHindiNames() {
        // true picks "English + Hindi" in the first-run dialog and waits for the catalogue.
        TestSupport.installCatalogue(true);

        assertEquals("Hindi", Utility.getDataFromsharedPrefences(app, "selectedLanguage"));
        // The stored language id must equal the code of Hindi's language entry, not its name.
        assertEquals(LanguageNameModel.getLanguageIdByLanguageName("Hindi").getLanguageCode(),
                Utility.getDataFromsharedPrefences(app, Constants.LANGUAGE_ID));
        assertTrue(ChildItem.getAll().size() >= 30);
        // Every ChildItem is expected to have a matching row in ChildItemForReuse.
        assertEquals(ChildItem.getAll().size(), ChildItemForReuse.getAll().size());
        HomeActivity home = ParseSingleton.getInstance().homeActivity;
        home.findViewById(R.id.landing_page_iv_create_list).performClick();
        // The intent is captured so that the built CreateListActivity receives exactly what the
        // home screen sent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateListActivity.class.getName(), next.getComponent().getClassName());
        Activity create = Robolectric.buildActivity(CreateListActivity.class, next).setup().get();
        // Gives the screen half a second to load its items before its texts are read.
        TestSupport.settle(500);
        List<String> texts = texts(create.getWindow().getDecorView());
        // Both the English and the Hindi name must be on screen. The collected texts form the
        // failure message.
        assertTrue(texts.toString(), texts.contains("Apple") && texts.contains("सेब"));
    }

    @Test
    public void settingsSwitchTheLanguage() {
        // false picks plain "English", so Apple starts with no second-language name.
        TestSupport.installCatalogue(false);
        String apple = itemId("Apple");
        assertEquals("English", Utility.getDataFromsharedPrefences(app, "selectedLanguage"));
        assertNull(LanguageConversionModel.getItemSecondName(apple, "English"));

        SettingActivity settings = openSettings(ParseSingleton.getInstance().homeActivity);
        settings.findViewById(R.id.txtv_seetting_change_language).performClick();
        waitUntil("the language dialog", () -> languageList() != null);
        pick("English + Hindi");
        // Settings finishing is the sign that the language change has been applied.
        waitUntil("the settings to close", settings::isFinishing);

        assertEquals("Hindi", Utility.getDataFromsharedPrefences(app, "selectedLanguage"));
        // After the switch, Apple's second name comes from the Hindi conversion.
        assertEquals("सेब", LanguageConversionModel.getItemSecondName(apple, "Hindi").getConversionItemText());
    }

    @Test
    public void offlineFirstRunStoresNothingUntilSettingsFetchTheLanguages() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be restored halfway through the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, Utility.isOnline returns false for the rest of the first run.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
        // Nothing from the base data is stored while offline.
        assertEquals(0, LanguageNameModel.getLanguageNames().size());
        assertEquals(0, SuperCategory.getAll().size());
        assertEquals(0, UnitIdModel.getAll().size());
        home.findViewById(R.id.landing_page_iv_create_list).performClick();
        assertEquals("Please go to setting and select the language first at first time",
                ShadowToast.getTextOfLatestToast());
        // Create list is refused, so no activity is started.
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(network);
        SettingActivity settings = openSettings(home);
        View entry = settings.findViewById(R.id.txtv_seetting_change_language);
        entry.performClick();
        // The second click tests that a repeated tap while the fetch is pending leaves no
        // ProgressDialog showing.
        entry.performClick(); // again while the fetch is pending
        waitUntil("the language dialog", () -> languageList() != null);
        assertEquals("English + Hindi", languageList().getItemAtPosition(1));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(!(d instanceof ProgressDialog) || !d.isShowing());
        }
        // Back closes the dialog without a choice. The next click must open it again.
        ShadowDialog.getLatestDialog().onBackPressed();
        entry.performClick();
        waitUntil("the language dialog again", () -> languageList() != null);
        pick("English");
        waitUntil("the settings to close", settings::isFinishing);

        // The catalogue of an online first run: Create list opens and a quantity has its unit.
        assertEquals(7, UnitIdModel.getAll().size());
        home.findViewById(R.id.landing_page_iv_create_list).performClick();
        assertEquals(CreateListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ChildItem apple = ChildItem.getItemByName("Apple");
        // Apple is saved as selected so that AddQuantityActivity has an item to show with its
        // unit.
        apple.setSelected(true);
        apple.save();
        Activity quantities = Robolectric.buildActivity(AddQuantityActivity.class).setup().get();
        TestSupport.settle(500);
        List<String> texts = texts(quantities.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Apple") && texts.contains("Kg"));
    }

    /**
     * Opens settings through the home drawer row and builds the activity from the intent that row
     * started.
     */
    private static SettingActivity openSettings(HomeActivity home) {
        home.findViewById(R.id.tableRow_setting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
    }

    /**
     * Linear scan by name. A missing item fails with an AssertionError carrying the name.
     */
    private static String itemId(String name) {
        for (ChildItem item : ChildItem.getAll()) {
            if (name.equals(item.getChildItemName())) {
                return item.getItemId();
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Null unless the latest dialog is showing. Otherwise the result is its language list, which
     * may itself be null in another kind of dialog.
     */
    private static ListView languageList() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.findViewById(R.id.listView_laungage_selction);
    }

    /**
     * Clicks every position whose text equals the choice. A fresh row view is passed, with the
     * position also used as the id.
     */
    private static void pick(String choice) {
        ListView list = languageList();
        for (int i = 0; i < list.getCount(); i++) {
            if (choice.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
    }

    /**
     * Depth-first over the tree, taking only shown TextViews. Buttons count too, since they extend
     * TextView.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
