/*
 * Tests the account screens under Robolectric against a running Parse backend: sign-up, login with
 * restore, the forgot-password dialog, logout from HomeActivity's header menu, and the error
 * messages of each. Every test starts logged out and with Utility's shared context cleared. Users
 * are made either through the screens or directly with ParseUser.signUp, and helpers write Parse
 * rows in the shapes the app's own saves use, so that login has something to restore. Results are
 * read from the userId and userName preferences, from toasts and dialogs through Robolectric
 * shadows, and from local models and Parse queries, with waitUntil polling for background answers.
 */
package com.obverix.bachatlist.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.TestSupport;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.cardholder.CardDetailsModel;
import com.obverix.bachatlist.home.cardholder.CardHolderActivity;
import com.obverix.bachatlist.home.openlist.CreatedListItemsModel;
import com.obverix.bachatlist.home.openlist.CreatedListModel;
import com.obverix.bachatlist.home.savedlist.SavedListActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.bachatlist.signup.UserLoginDetailsModel;
import com.obverix.utility.Utility;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/** Sign up, log in and restore, forgot password, log out, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * One password shared by all test users. It has nine characters, so it passes the length rule
     * that rejects "abc".
     */
    private static final String PASSWORD = "secret123";

    @Before
    public void loggedOut() {
        // Clears any Parse session left by an earlier test, so each screen starts with no current
        // user.
        ParseUser.logOut();
        // A fresh process: no screen has stored its context yet.
        Utility.setContextShared(null);
    }

    @Test
    public void signUpWithEmailCreatesTheUserAndLogsIn() throws ParseException {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        String email = TestSupport.newEmail();
        fillSignUp(activity, "Asha", "Rao", email, PASSWORD);
        activity.findViewById(R.id.signup_bt_signup).performClick();

        // The activity finishes once sign-up and login are done, and that is the condition waited
        // for.
        TestSupport.waitUntil("sign-up toast", () -> activity.isFinishing());
        assertEquals("Registration completed successfully ,  You are log in now ",
                ShadowToast.getTextOfLatestToast());
        // After sign-up the userId preference holds the email, and userName holds the first name.
        assertEquals(email, pref("userId"));
        assertEquals("Asha", pref("userName"));
        ParseUser user = ParseUser.getQuery().whereEqualTo("username", email).getFirst();
        assertEquals("Asha", user.getString("firstname"));
        assertEquals("Rao", user.getString("lastname"));
        assertEquals(email, user.getEmail());
        UserLoginDetailsModel local = UserLoginDetailsModel.getUserNameByEmailId(email);
        // The local copy of the password is not the plain text, yet validateUser still accepts the
        // plain password.
        assertNotEquals(PASSWORD, local.getPassword());
        assertNotNull(local.validateUser(email, PASSWORD));
    }

    @Test
    public void logInWithEmailRestoresListsAndCardsSavedOnParse() throws ParseException {
        // newUser leaves the client logged in as this user, so the List, ListItems and CardDetails
        // rows below are written under that session. The logout that follows makes LoginActivity
        // do a real login.
        String email = newUser("Meera");
        saveListOnParse(email, "Weekly", "Apple", 2);
        saveCardOnParse(email, "Grocer");
        ParseUser.logOut();

        LoginActivity activity = logIn(email, PASSWORD);
        // The test waits until the activity has finished and the card has also been stored
        // locally.
        TestSupport.waitUntil("card restored",
                () -> activity.isFinishing() && CardDetailsModel.getTotalPicSavedByThisUser(email).size() == 1);
        assertEquals("You are login now", ShadowToast.getTextOfLatestToast());
        assertEquals(email, pref("userId"));
        assertEquals("Meera", pref("userName"));
        List<CreatedListModel> lists = CreatedListModel.getCreatedListByUserId(email);
        assertEquals(1, lists.size());
        assertEquals("Weekly", lists.get(0).getTableName());
        List<CreatedListItemsModel> items = CreatedListItemsModel.getAllDataByUserId(email);
        assertEquals(1, items.size());
        assertEquals("Apple", items.get(0).getItemName());
        assertEquals(2f, items.get(0).getItemQuantity(), 0f);
        assertEquals("Grocer", CardDetailsModel.getTotalPicSavedByThisUser(email).get(0).getCardName());

        // The restored list and card must also appear on the saved-list and card-holder screens.
        SavedListActivity saved = Robolectric.buildActivity(SavedListActivity.class).setup().get();
        ListView savedList = saved.findViewById(R.id.listView_saved_list);
        assertEquals(1, savedList.getAdapter().getCount());
        assertTrue(shows(savedList.getAdapter().getView(0, null, savedList), "Weekly"));
        CardHolderActivity cards = Robolectric.buildActivity(CardHolderActivity.class).setup().get();
        GridView grid = cards.findViewById(R.id.gridView_card_holder);
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(shows(grid.getAdapter().getView(0, null, grid), "Grocer"));
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        String email = newUser("Kiran");
        ParseUser.logOut();
        // The controller is kept so the same activity can be recreated later to stand in for a
        // rotation.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();

        Dialog dialog = openForgotPassword(activity);
        EditText address = dialog.findViewById(R.id.editText_enter_emaild_id);
        // A freshly generated address has no account, so the server answers with an error.
        address.setText(TestSupport.newEmail());
        dialog.findViewById(R.id.btn_send_mail_forgot).performClick();
        TestSupport.waitUntil("unknown email", () -> "A user with that email does not exist."
                .equals(ShadowToast.getTextOfLatestToast()));
        // On that error the dialog stays open so the address can be corrected.
        assertTrue(dialog.isShowing());

        address.setText(email);
        dialog.findViewById(R.id.btn_send_mail_forgot).performClick();
        TestSupport.waitUntil("reset sent", () -> !dialog.isShowing());
        assertEquals("Mail has been sent to your register email addres", ShadowToast.getTextOfLatestToast());
        // The running backend writes its mails to the file its config.json names.
        Path config = Paths.get("backend/config.json");
        // The mail log's path is read from the mailFile key and taken relative to the working
        // directory.
        Path mailLog = Paths.get(new JSONObject(new String(Files.readAllBytes(config), StandardCharsets.UTF_8))
                .getString("mailFile"));
        TestSupport.waitUntil("mail written", () -> Files.exists(mailLog)
                && new String(Files.readAllBytes(mailLog), StandardCharsets.UTF_8).contains("To: " + email));

        // The screen rotates while a reset runs: the answer still comes, and no wait dialog is left.
        Dialog again = openForgotPassword(activity);
        ((EditText) again.findViewById(R.id.editText_enter_emaild_id)).setText(email);
        again.findViewById(R.id.btn_send_mail_forgot).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        // Toasts are counted before the recreate, so any later toast proves the answer arrived
        // after the rotation.
        int toasts = ShadowToast.shownToastCount();
        controller.recreate();
        TestSupport.waitUntil("reset sent after a rotation", () -> ShadowToast.shownToastCount() > toasts);
        TestSupport.settle(200);
        // The wait dialog captured before the recreate must no longer be showing.
        assertFalse(wait.isShowing());
    }

    @Test
    public void logOutFromTheHeaderMenu() throws Exception {
        String email = newUser("Dev");
        // Writing these preferences directly makes HomeActivity treat the user as logged in.
        Utility.saveDataTosharedPrefences(RuntimeEnvironment.getApplication(), "userId", email);
        Utility.saveDataTosharedPrefences(RuntimeEnvironment.getApplication(), "userName", "Dev");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.settle(500);

        home.findViewById(R.id.header_iv_detail).performClick();
        // The header menu is held in a private field, so it is read by reflection.
        ListPopupWindow menu = popupMenu(home);
        assertTrue(menu.isShowing());
        ListView rows = menu.getListView();
        // Position 1 of the menu is the Logout entry.
        assertTrue(shows(rows.getAdapter().getView(1, null, rows), "Logout"));
        menu.performItemClick(1);
        // Running the main looper lets the work that the logout posts complete.
        shadowOf(Looper.getMainLooper()).idle();

        // Logging out writes the empty string to both keys.
        assertEquals("", pref("userId"));
        assertEquals("", pref("userName"));
        assertEquals("You have been successfully logout", ShadowToast.getTextOfLatestToast());
        // Logging out restarts HomeActivity and finishes the current instance.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void signUpShowsTheMessageOfEachMissingField() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Each row holds first name, last name, email, password and the expected alert message,
        // with exactly one field left empty or too short.
        String[][] cases = {
                {"", "Rao", "a@b.c", PASSWORD, "First name is required fields for registration"},
                {"Asha", "", "a@b.c", PASSWORD, "Last name is required fields for registration"},
                {"Asha", "Rao", "", PASSWORD, "Email id is required fields for registration"},
                {"Asha", "Rao", "a@b.c", "", "Please fill the password"},
                {"Asha", "Rao", "a@b.c", "abc", "Password length should be 6 digit"},
        };
        for (String[] c : cases) {
            // The same activity is reused for every case; dismissing each alert makes the next one
            // the latest.
            fillSignUp(activity, c[0], c[1], c[2], c[3]);
            activity.findViewById(R.id.signup_bt_signup).performClick();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(c[4], shadowOf(alert).getMessage().toString());
            alert.dismiss();
        }
        // Since no case gets past validation, no user is stored.
        assertEquals("", pref("userId"));
    }

    @Test
    public void logInAndForgotPasswordShowTheirErrorMessages() throws ParseException {
        String email = newUser("Ravi");
        ParseUser.logOut();

        // Empty fields are rejected before any server call, so the toast is checked without
        // waiting.
        logIn("", "");
        assertEquals("User name and password can not be empty", ShadowToast.getTextOfLatestToast());
        // The server decides whether the password is wrong, so that toast is polled for.
        logIn(email, "wrong-password");
        TestSupport.waitUntil("wrong password", () -> "Incorrect Password".equals(ShadowToast.getTextOfLatestToast()));
        // This activity is returned and kept, so the forgot-password dialog can be opened on it
        // next.
        LoginActivity activity = logIn(TestSupport.newEmail(), PASSWORD);
        TestSupport.waitUntil("unknown email",
                () -> "Account does not exist. Sign up".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", pref("userId"));

        Dialog forgot = openForgotPassword(activity);
        // Sending with an empty address gives a toast at once and leaves the dialog open.
        forgot.findViewById(R.id.btn_send_mail_forgot).performClick();
        assertEquals("Please enter the email id ", ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.isShowing());
    }

    private static void fillSignUp(SignUpActivity activity, String first, String last, String email, String password) {
        ((EditText) activity.findViewById(R.id.signup_et_fname)).setText(first);
        ((EditText) activity.findViewById(R.id.signup_et_lname)).setText(last);
        ((EditText) activity.findViewById(R.id.signup_et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.signup_et_password)).setText(password);
    }

    /**
     * Every call builds a new LoginActivity, fills it in and clicks login; any result from the
     * server comes in later.
     */
    private static LoginActivity logIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_et_password)).setText(password);
        activity.findViewById(R.id.login_bt_login).performClick();
        return activity;
    }

    private static Dialog openForgotPassword(LoginActivity activity) {
        activity.findViewById(R.id.login_tv_forgot_password).performClick();
        // Running the main looper lets the dialog be shown before it is read as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Signs a user up through the Parse client; the client stays logged in as that user. */
    private static String newUser(String firstName) throws ParseException {
        String email = TestSupport.newEmail();
        ParseUser user = new ParseUser();
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword(PASSWORD);
        user.put("firstname", firstName);
        user.signUp();
        return email;
    }

    /** Writes a List and one ListItems row as AddQuantityActivity's save does, for a catalogue item. */
    private static void saveListOnParse(String email, String listName, String itemName, int quantity)
            throws ParseException {
        // The catalogue Item with this name supplies the image, price and ids that are copied into
        // the ListItems row.
        ParseObject catalogueItem = ParseQuery.getQuery("Item").whereEqualTo("name", itemName).getFirst();
        ParseObject list = new ParseObject("List");
        list.put("ListName", listName);
        list.put("UserId", email);
        // The total is a fixed string and is not worked out from the item's price.
        list.put("TotalPrice", "240.0");
        list.save();
        ParseObject item = new ParseObject("ListItems");
        item.put("ListId", list.getObjectId());
        item.put("ItemName", itemName);
        item.put("ItemImage", catalogueItem.getString("image"));
        item.put("UserId", email);
        item.put("CustomItem", 0);
        // The row refers to its list twice: by objectId string in ListId and by pointer in
        // List_Id_Pointer.
        item.put("List_Id_Pointer", ParseObject.createWithoutData("List", list.getObjectId()));
        item.put("ItemDescription", "");
        item.put("ItemPrice", catalogueItem.getNumber("price").floatValue());
        item.put("ItemSuperCategoryId", catalogueItem.getString("supercategory_id"));
        item.put("ItemCategoryId", catalogueItem.getString("sub_category_id"));
        item.put("ItemSubCategoryId", catalogueItem.getString("sub_category_id"));
        item.put("ItemUnitId", catalogueItem.getString("unit_id"));
        item.put("ItemQuantity", (float) quantity);
        item.save();
    }

    /** Writes a CardDetails row with its photo as CardHolderActivity's save does. */
    private static void saveCardOnParse(String email, String cardName) throws ParseException {
        // An 8 by 8 bitmap compressed to JPEG gives a small photo. The file is saved first so that
        // its URL can be stored with the card.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        ParseFile file = new ParseFile("card.jpg", stream.toByteArray());
        file.save();
        ParseObject card = new ParseObject("CardDetails");
        card.put("UserId", email);
        card.put("CardName", cardName);
        card.put("imageUrl", file.getUrl());
        card.put("ImageFile", file);
        card.save();
    }

    private static ListPopupWindow popupMenu(HomeActivity home) throws Exception {
        Field field = HomeActivity.class.getDeclaredField("listPopupWindow");
        field.setAccessible(true);
        return (ListPopupWindow) field.get(home);
    }

    /**
     * Reads a preference from the application's storage; after a logout, userId and userName read
     * back as "".
     */
    private static String pref(String key) {
        return Utility.getDataFromsharedPrefences(RuntimeEnvironment.getApplication(), key);
    }

    /**
     * Searches the view tree depth-first for any TextView whose text exactly equals the given
     * string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
