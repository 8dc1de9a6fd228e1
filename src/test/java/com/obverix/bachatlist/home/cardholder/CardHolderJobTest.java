/*
 * Robolectric tests that drive the card-holder screen as a freshly logged-in user would, starting
 * each time from Home's card-holder tile. photographCard plays the camera and the crop screen: it
 * writes a PNG to the file ParseSingleton holds as mFileTemp, returns a camera result with no
 * data, runs CropImage and passes its result back, which leaves the card-name dialog open. The
 * tests then check the local CardDetailsModel rows and the Parse CardDetails rows for this user,
 * the grid and its image dialog, refusal toasts, and the menu's navigation.
 */
package com.obverix.bachatlist.home.cardholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.TestSupport;
import com.obverix.bachatlist.contact.ContactUsActivity;
import com.obverix.bachatlist.contact.PrivacyPolicyActivity;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.CropImage;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** The card holder, logged in: photograph a card, name it, list it, view it. */
@RunWith(RobolectricTestRunner.class)
public class CardHolderJobTest {

    /**
     * Email of the user logged in before each test; it is the user id for local card queries and
     * for Parse's UserId column.
     */
    private String email;

    @Before
    public void logIn() throws Exception {
        // Logging out first keeps a user from an earlier test from carrying over; logInNewUser
        // returns the new user's email.
        ParseUser.logOut();
        email = TestSupport.logInNewUser("Card");
    }

    @Test
    public void photographedCardIsSavedListedAndShown() throws Exception {
        CardHolderActivity holder = openCardHolder();
        photographCard(holder);
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.editText_card_name)).setText("Library card");
        nameDialog.findViewById(R.id.btn_save_pic).performClick();
        // The test polls until exactly one local row exists for this user rather than asserting
        // right after the click.
        TestSupport.waitUntil("the local card row",
                () -> CardDetailsModel.getTotalPicSavedByThisUser(email).size() == 1);

        CardDetailsModel card = CardDetailsModel.getTotalPicSavedByThisUser(email).get(0);
        assertEquals("Library card", card.getCardName());
        // The cloud row must hold the same name, its objectId must equal the local row's unique
        // id, and it must carry an image file.
        ParseObject row = ParseQuery.getQuery("CardDetails").whereEqualTo("UserId", email).getFirst();
        assertEquals("Library card", row.getString("CardName"));
        assertEquals(row.getObjectId(), card.getCardUniqeId());
        assertNotNull(row.getParseFile("ImageFile"));

        GridView grid = holder.findViewById(R.id.gridView_card_holder);
        // Lets pending UI work run before the grid's count is read.
        TestSupport.settle(100);
        assertEquals(1, grid.getCount());
        // Clicks the first cell with a freshly built view; the dialog that opens must show a
        // bitmap.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        TestSupport.settle(100);
        ImageView shown = ShadowDialog.getLatestDialog().findViewById(R.id.img_view_card);
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void emptyCardNameIsRefused() throws Exception {
        CardHolderActivity holder = openCardHolder();
        photographCard(holder);
        // Save is pressed with the name field left untouched.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_pic).performClick();
        TestSupport.settle(100);
        assertEquals("Please enter the card name", ShadowToast.getTextOfLatestToast());
        // Nothing is stored locally after the refusal.
        assertEquals(0, CardDetailsModel.getTotalPicSavedByThisUser(email).size());
    }

    @Test
    public void cardWithNeitherPictureNorUrlOpensNoDialog() {
        // A local row with a name and an id but no picture and no URL.
        CardDetailsModel card = new CardDetailsModel();
        card.setUserID(email);
        card.setCardName("Old card");
        card.setCardUniqeId("no-picture");
        card.save();
        CardHolderActivity holder = openCardHolder();
        GridView grid = holder.findViewById(R.id.gridView_card_holder);
        // Taps the user's only card, so position 0 is this row.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        TestSupport.settle(100);
        assertEquals("No image found", ShadowToast.getTextOfLatestToast());
        // Other dialogs may still be showing; only a showing dialog that holds the card image view
        // fails the test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && shown.findViewById(R.id.img_view_card) != null);
        }
    }

    @Test
    public void menuOpensPrivacyPolicyAndContactUs() {
        CardHolderActivity holder = openCardHolder();
        // The header icon opens the popup menu; it is reopened before each pick, and items 3 and 4
        // must start privacy policy and contact us.
        holder.findViewById(R.id.header_iv_detail).performClick();
        holder.listPopupWindow.performItemClick(3);
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(holder).getNextStartedActivity().getComponent().getClassName());
        holder.findViewById(R.id.header_iv_detail).performClick();
        holder.listPopupWindow.performItemClick(4);
        assertEquals(ContactUsActivity.class.getName(),
                shadowOf(holder).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps Home's card-holder tile and starts the screen it asks for. */
    private CardHolderActivity openCardHolder() {
        // A clicked tile only records the intent under Robolectric, so the card holder is built
        // from that recorded intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.landing_page_iv_card_holder).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CardHolderActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CardHolderActivity.class, started).setup().get();
    }

    /** Add card: the camera's result is a photo at the asked path, then CropImage crops it. */
    private void photographCard(CardHolderActivity holder) throws Exception {
        holder.findViewById(R.id.btn_add_card).performClick();
        // Add card must ask the camera for a result.
        ShadowActivity.IntentForResult camera = shadowOf(holder).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 60 by 60 single-colour bitmap stands for the photo and is written as PNG to the path
        // the camera was meant to fill.
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(ParseSingleton.getInstance().mFileTemp)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, so the screen must read the photo from that file.
        shadowOf(holder).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The screen must next start CropImage; its save button's own result code and intent are
        // handed back to the holder.
        ShadowActivity.IntentForResult crop = shadowOf(holder).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        cropImage.findViewById(R.id.btn_crop_save).performClick();
        shadowOf(holder).receiveResult(crop.intent, shadowOf(cropImage).getResultCode(),
                shadowOf(cropImage).getResultIntent());
        TestSupport.settle(100);
        // The flow ends with the card-name dialog showing.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.editText_card_name));
    }
}
