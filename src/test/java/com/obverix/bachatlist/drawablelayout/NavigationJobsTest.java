/*
 * Robolectric tests of the header popup menu and side drawer shared by several screens. The menu's
 * entries depend on whether a "userId" and "userName" are stored in the preferences. Helpers open
 * the popup through the detail icon and read its SlidingMenuItem titles. They click rows by
 * position and check the intent each click starts: a screen, a share chooser or a link chooser.
 * Drawer tests open it from the setting icon and close it with a synthetic tap beside it. The
 * how-to test checks that its six sections open one at a time. Each test logs the Parse user out
 * first and clears the singleton's createActivity.
 */
package com.obverix.bachatlist.drawablelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.contact.ContactUsActivity;
import com.obverix.bachatlist.contact.PrivacyPolicyActivity;
import com.obverix.bachatlist.contact.ShareAppActivity;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.SlidingMenuItem;
import com.obverix.bachatlist.home.createlist.CreateListActivity;
import com.obverix.bachatlist.home.createlist.SuperCategory;
import com.obverix.bachatlist.settings.SettingActivity;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.bachatlist.signup.SignUpCloudActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.Utility;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The header menu and drawer, the how-to sections, and the screens nothing in the code starts. */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest {

    /**
     * Expected menu titles with no user stored. The positions used by the tests below index into
     * this order.
     */
    private static final List<String> LOGGED_OUT =
            Arrays.asList("Login", "Sign up", "Share app", "Privacy policy", "Contact us");
    /**
     * Expected titles once logged in. The first entry is the stored "userName" value, not a fixed
     * word.
     */
    private static final List<String> LOGGED_IN =
            Arrays.asList("Asha", "Logout", "Share app", "Privacy policy", "Contact us");

    @Before
    public void setUp() {
        // Logs out any user left by another test so that each test starts from the logged-out
        // menu.
        ParseUser.logOut();
        ParseSingleton.getInstance().createActivity = null;
    }

    /** On the home screen: the header menu for both states, then the drawer's rows. */
    @Test
    public void homeHeaderMenuAndDrawer() {
        ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();

        ListView menu = openMenu(home);
        assertEquals(LOGGED_OUT, titles(menu));
        assertStarts(home, menu, 0, LoginActivity.class);
        assertStarts(home, menu, 1, SignUpActivity.class);
        assertSharesApp(home, menu);
        assertStarts(home, menu, 3, PrivacyPolicyActivity.class);
        assertStarts(home, menu, 4, ContactUsActivity.class);

        // The popup is dismissed before the drawer is used, so its taps reach the home screen.
        latestPopup().dismiss(); // a tap outside the menu closes it
        DrawerLayout drawer = home.findViewById(R.id.drawble_layout_home);
        home.findViewById(R.id.header_iv_setting).performClick();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // "User Name" is what the drawer shows while nobody is stored.
        assertEquals("User Name", drawerName(home));
        home.findViewById(R.id.txtv_drawable_dairy_beverage).performClick();
        Intent createList = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateListActivity.class.getName(), createList.getComponent().getClassName());
        // -1 is returned if the extra is missing. The value indexes SuperCategory's list, which
        // must name the tapped group.
        int page = createList.getIntExtra("viewPagerPosition", -1);
        assertEquals("Dairy & Beverages", SuperCategory.getAll().get(page).getSuperCategoryName());
        home.findViewById(R.id.tableRow_how_to).performClick();
        assertEquals(HowToActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tableRow_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertOpensLink(home, R.id.tableRow_rate_us, R.string.rateUsLink);
        assertOpensLink(home, R.id.tXtv_drawable_facebook, R.string.faceBookLink);
        assertOpensLink(home, R.id.txtv_drawable_twitter, R.string.twitterLink);
        assertOpensLink(home, R.id.tableRow_web_link, R.string.webSiteLink);
        // A second tap on the same icon closes the drawer.
        home.findViewById(R.id.header_iv_setting).performClick();
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // A login made on another screen shows when the home screen comes back.
        Utility.saveDataTosharedPrefences(home, "userId", "asha@example.com");
        Utility.saveDataTosharedPrefences(home, "userName", "Asha");
        // Pausing and resuming makes the home screen read the newly stored login, as it would
        // after returning from another screen.
        controller.pause().resume();
        assertEquals("Asha", drawerName(home));
        menu = openMenu(home);
        assertEquals(LOGGED_IN, titles(menu));
        assertStarts(home, menu, 0, UserProfileActivity.class);
        UserProfileActivity profile =
                Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // The profile screen's menu shows the same logged-in entries.
        assertEquals(LOGGED_IN, titles(openMenu(profile)));
    }

    /**
     * On a second screen: Settings opens its drawer from the header icon;
     * while it is open the header ignores taps, and a tap beside it closes it. Its menu lists the
     * five entries logged out and logged in.
     */
    @Test
    public void settingsDrawerAndHeaderMenu() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        DrawerLayout drawer = settings.findViewById(R.id.drawble_layout);
        assertDrawerOpensAndCloses(settings, drawer);
        ListView menu = openMenu(settings);
        assertEquals(LOGGED_OUT, titles(menu));
        assertSharesApp(settings, menu);
        assertStarts(settings, menu, 3, PrivacyPolicyActivity.class);
        assertStarts(settings, menu, 4, ContactUsActivity.class);
        assertStarts(settings, menu, 0, LoginActivity.class);
        // In settings, the Login entry also finishes the screen.
        assertTrue(settings.isFinishing());

        Utility.saveDataTosharedPrefences(settings, "userId", "asha@example.com");
        Utility.saveDataTosharedPrefences(settings, "userName", "Asha");
        // A fresh settings screen is built so that it picks up the stored login.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        menu = openMenu(settings);
        assertEquals(LOGGED_IN, titles(menu));
        click(menu, 0);
        // In settings, the user's name entry only shows this toast and starts no profile screen.
        assertEquals("Will go to user profile page", ShadowToast.getTextOfLatestToast());
    }

    /** Tapping a section header opens that section and closes the others. */
    @Test
    public void howToOpensOneSectionAtATime() {
        HowToActivity howTo = Robolectric.buildActivity(HowToActivity.class).setup().get();
        int[] headers = {R.id.layout_header1, R.id.layout_header2, R.id.layout_header3,
                R.id.layout_header4, R.id.layout_header5, R.id.layout_header6};
        int[] contents = {R.id.layout_content1, R.id.layout_content2, R.id.layout_content3,
                R.id.layout_content4, R.id.layout_content5, R.id.layout_content6};
        int[] checks = {R.id.chk1, R.id.chk2, R.id.chk3, R.id.chk4, R.id.chk5, R.id.chk6};
        // The first pass clicks nothing and checks the initial state, with section 0 open. Section
        // 4, then section 1, are then opened, each closing the one before.
        for (int open : new int[] {0, 4, 1}) {
            if (open > 0) {
                howTo.findViewById(headers[open]).performClick();
            }
            for (int i = 0; i < headers.length; i++) {
                assertEquals(i == open ? View.VISIBLE : View.GONE,
                        howTo.findViewById(contents[i]).getVisibility());
                assertEquals(i == open, ((CheckBox) howTo.findViewById(checks[i])).isChecked());
            }
        }
    }

    /** ShareAppActivity and SignUpCloudActivity open by intent; header, menu, drawer work. */
    @Test
    public void shareAppAndSignUpCloudOpenByIntent() {
        List<Class<? extends Activity>> screens = new ArrayList<>();
        screens.add(ShareAppActivity.class);
        screens.add(SignUpCloudActivity.class);
        for (Class<? extends Activity> screen : screens) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            // Resolving the intent shows the screen is declared in the manifest and can be started
            // by intent.
            assertNotNull(intent.resolveActivityInfo(
                    RuntimeEnvironment.getApplication().getPackageManager(), 0));
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // The drawer is taken as the parent of the drawer fragment's view, so no separate
            // drawer id is needed.
            DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.fragment_drawable)
                    .getParent();
            assertDrawerOpensAndCloses(activity, drawer);
            drawer.openDrawer(Gravity.START);
            activity.findViewById(R.id.tableRow_how_to).performClick();
            assertEquals(HowToActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            tapBeside(drawer);
            ListView menu = openMenu(activity);
            assertEquals(LOGGED_OUT, titles(menu));
            click(menu, 2);
            // On these screens the share entry only shows a toast and starts no chooser.
            assertEquals("Share the app", ShadowToast.getTextOfLatestToast());
            assertStarts(activity, menu, 1, SignUpActivity.class);
        }
    }

    private static void assertDrawerOpensAndCloses(Activity activity, DrawerLayout drawer) {
        activity.findViewById(R.id.header_iv_setting).performClick();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ListPopupWindow shown = latestPopup();
        activity.findViewById(R.id.header_iv_detail).performClick();
        // The same popup object as before means the detail icon opened no new menu while the
        // drawer was open.
        assertSame(shown, latestPopup());
        tapBeside(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    /** Taps the screen to the right of the open drawer. */
    private static void tapBeside(DrawerLayout drawerLayout) {
        // Idling first lets layout finish, so the drawer view's right edge is its real position.
        shadowOf(Looper.getMainLooper()).idle();
        float x = drawerLayout.findViewById(R.id.fragment_drawable).getRight() + 10;
        // A down and an up at the same point form a tap. Here x is 10 pixels right of the drawer
        // and y is 50.
        drawerLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50, 0));
        drawerLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 50, 0));
    }

    private static ListView openMenu(Activity activity) {
        activity.findViewById(R.id.header_iv_detail).performClick();
        ListPopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        // The list inside the popup, used for reading titles and clicking rows.
        return popup.getListView();
    }

    private static ListPopupWindow latestPopup() {
        // Robolectric's shadow of the application records the most recently created
        // ListPopupWindow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
    }

    private static List<String> titles(ListView menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Every adapter item is expected to be a SlidingMenuItem. Any other type would fail
            // the cast.
            titles.add(((SlidingMenuItem) menu.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private static void click(ListView menu, int position) {
        // Clicks the row with a freshly built view, using the position as the id too.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
    }

    private static void assertStarts(Activity activity, ListView menu, int position,
            Class<? extends Activity> screen) {
        click(menu, position);
        assertEquals(screen.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertSharesApp(Activity activity, ListView menu) {
        click(menu, 2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("I would like to share the Bachatlist app with you"));
    }

    private static void assertOpensLink(Activity activity, int row, int link) {
        activity.findViewById(row).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link opened must equal the string resource for that row.
        assertEquals(activity.getString(link), view.getDataString());
    }

    private static String drawerName(Activity activity) {
        // Trimmed so that surrounding whitespace in the shown name does not affect the comparison.
        return ((TextView) activity.findViewById(R.id.txtv_drawable_name)).getText().toString()
                .trim();
    }
}
