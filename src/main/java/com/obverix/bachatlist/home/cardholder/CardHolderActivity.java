/*
 * Lets the user photograph a card, crop it, name it and keep it, and shows the stored cards in a
 * grid. Add card sets ParseSingleton.mFileTemp and starts the camera. onActivityResult sends the
 * camera result on to CropImage and the crop result to ShowImagePicDialog through
 * ParseSingleton.tempBitmap. saveCardPicToLocal then takes the bitmap and ParseSingleton.cardName
 * from the same singleton. The header holds a popup menu whose five rows depend on whether a
 * userId is stored, and a drawer whose open state turns off header clicks.
 */
package com.obverix.bachatlist.home.cardholder;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.obverix.bachatlist.InternalStorageContentProvider;
import com.obverix.bachatlist.R;
import com.obverix.bachatlist.contact.ContactUsActivity;
import com.obverix.bachatlist.contact.PrivacyPolicyActivity;
import com.obverix.bachatlist.drawablelayout.UserProfileActivity;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.MenuListAdapter;
import com.obverix.bachatlist.home.SlidingMenuItem;
import com.obverix.bachatlist.home.savedlist.SavedListActivity;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.social.FacebookWrapper;
import com.obverix.utility.CropImage;
import com.obverix.utility.Utility;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Card holder: photographs a card, crops it, names it in ShowImagePicDialog, saves it (Parse
 * CardDetails when logged in, and the local CardDetailsModel) and lists the user's cards; a tap
 * shows the card in CardPicDialog.
 */
public class CardHolderActivity extends FragmentActivity implements OnClickListener, DrawerListener,
        OnItemClickListener {
    /**
     * This code is returned when image was taken from camera
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;

    /**
     * The code of crop request
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

    /**
     * Set to false while the drawer is open by the drawer callbacks; while false, onClick ignores
     * every header and button tap.
     */
    boolean clickable;
    TextView tvHeader;
    ImageView imageViewMenu;
    ImageView imageViewDrawable;
    ImageView searchItem;
    Button btnAddCard;
    GridView gridCards;
    /**
     * bindList replaces this adapter with a new one each time it runs.
     */
    CardHolderAdapter adap;
    private MenuListAdapter adapter;
    private ArrayList<SlidingMenuItem> slidingMenuItems;
    private TypedArray icons;
    /**
     * Menu titles for the current login state; when logged in, the first entry is overwritten with
     * the user name.
     */
    String[] options = null;
    /**
     * Every setMenuListItem call creates a new popup, so onCreate and each onResume each build a
     * fresh one.
     */
    ListPopupWindow listPopupWindow = null;
    public DrawerLayout drawableLayout = null;
    /**
     * Points to this activity; toasts, preferences and the shared dialog context all go through
     * it.
     */
    Context ctx = null;
    /**
     * setMenuListItem, bindList and saveCardPicToLocal read this again from shared preferences.
     * Null or empty means a guest. onItemClick uses whatever value was read last.
     */
    String userId = "";
    /**
     * CardSaveAsyncTask shows this while it uploads and dismisses it when the upload ends.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_holder);
        // inIt must run first, because the listener setup below calls methods on the views it
        // finds.
        inIt();
        clickable = true;
        // ctx must be set before setMenuListItem, which reads preferences and builds the menu
        // adapter through it.
        ctx = this;
        // the dialogs of this screen take their context from here
        Utility.setContextShared(ctx);
        // This builds listPopupWindow, which must exist before onResume calls isShowing on it.
        setMenuListItem();
        searchItem.setVisibility(View.GONE);
        imageViewMenu.setOnClickListener(this);
        imageViewDrawable.setOnClickListener(this);
        drawableLayout.setDrawerListener(this);
        tvHeader.setOnClickListener(this);
        btnAddCard.setOnClickListener(this);
        gridCards.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's adapter is CardHolderAdapter, so the item at a position is that
                // card's CardDetailsModel.
                CardDetailsModel objCard = (CardDetailsModel) gridCards.getItemAtPosition(position);
                if (objCard != null) {
                    // The dialog is created without arguments, so the chosen card's id and image
                    // URL go through ParseSingleton for CardPicDialog to read.
                    ParseSingleton.getInstance().selectedCardUniqeId = objCard.getCardUniqeId();
                    ParseSingleton.getInstance().cardImageUrl = objCard.getImageUrl();
                    CardPicDialog cardPicDialog = new CardPicDialog();
                    cardPicDialog.show(getSupportFragmentManager(), "");
                }
            }
        });
        // Registers this screen with the singleton, so other code that holds the singleton can
        // reach this activity.
        ParseSingleton.getInstance().cardHolder = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning from another screen, a popup or drawer left open on leaving is closed.
        if (listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        }
        if (drawableLayout.isDrawerOpen(Gravity.START)) {
            drawableLayout.closeDrawer(Gravity.START);
        }
        // Another screen may have set its own shared context, or changed login state in
        // preferences. So the context is set again here, and the menu and card grid are rebuilt on
        // every resume.
        Utility.setContextShared(ctx);
        setMenuListItem();
        bindList();
    }

    private void inIt() {
        try {
            this.imageViewMenu = (ImageView) findViewById(R.id.header_iv_detail);
            this.imageViewDrawable = (ImageView) findViewById(R.id.header_iv_setting);
            this.drawableLayout = (DrawerLayout) findViewById(R.id.drawble_layout);
            this.tvHeader = (TextView) findViewById(R.id.header_textview);
            this.searchItem = (ImageView) findViewById(R.id.header_iv_search);
            this.btnAddCard = (Button) findViewById(R.id.btn_add_card);
            this.gridCards = (GridView) findViewById(R.id.gridView_card_holder);
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // While the drawer is open, every tap handled here is dropped.
        if (clickable) {
            switch (v.getId()) {
                case R.id.header_textview:
                    Intent in = new Intent(ctx, HomeActivity.class);
                    // CLEAR_TOP brings back an existing HomeActivity and closes the screens above
                    // it; finish also removes this screen.
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                    finish();
                    break;
                case R.id.header_iv_detail:
                    listPopupWindow.show();
                    break;
                case R.id.header_iv_setting:
                    if (drawableLayout.isDrawerOpen(Gravity.START)) {
                        drawableLayout.closeDrawer(Gravity.START);
                    } else {
                        drawableLayout.openDrawer(Gravity.START);
                    }
                    break;
                case R.id.btn_add_card:
                    // The temp photo goes on external storage when it is mounted, otherwise in the
                    // app's files directory. takePicture repeats the same check, so the camera
                    // output and mFileTemp point at the same file.
                    String state = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        ParseSingleton.getInstance().mFileTemp = new File(
                                Environment.getExternalStorageDirectory(), SavedListActivity.TEMP_PHOTO_FILE_NAME);
                    } else {
                        ParseSingleton.getInstance().mFileTemp = new File(getFilesDir(),
                                SavedListActivity.TEMP_PHOTO_FILE_NAME);
                    }
                    takePicture();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Take image from the camera
     */
    private void takePicture() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri mImageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mImageCaptureUri = Uri.fromFile(ParseSingleton.getInstance().mFileTemp);
            } else {
                // without external storage the camera writes through the internal content provider
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }
            // With EXTRA_OUTPUT the camera writes the full image to the given location, so
            // onActivityResult does not need the returned data for this step.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles the capture intent.
            Utility.showToast(ctx, "Camera is not available");
        }
    }

    private void startCropImage() {
        // CropImage receives the temp photo path and a 3 by 2 aspect, for example a 300 by 200
        // crop. Its result comes back under REQUEST_CODE_CROP_IMAGE.
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", ParseSingleton.getInstance().mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed camera or crop result skips both steps, so the flow ends with
        // nothing saved.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    // The camera has already written into mFileTemp, so the crop starts from that
                    // file rather than from data.
                    startCropImage();
                    break;
                case REQUEST_CODE_CROP_IMAGE:
                    // The crop result carries the cropped file path under the same "image-path"
                    // key. If the path is missing or fails to decode, no dialog opens.
                    String path = data.getStringExtra("image-path");
                    if (path != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null) {
                            // The naming dialog is created without arguments, so the bitmap
                            // reaches it and saveCardPicToLocal through ParseSingleton.
                            ParseSingleton.getInstance().tempBitmap = bitmap;
                            ShowImagePicDialog showImagePicDialog = new ShowImagePicDialog();
                            showImagePicDialog.show(getSupportFragmentManager(), "");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Saves the picture in ParseSingleton.tempBitmap under the name in ParseSingleton.cardName.
     * Logged in, the card goes to Parse CardDetails first and its objectId becomes the local id;
     * a guest's card is kept locally only.
     */
    public void saveCardPicToLocal() {
        // userId is read again here, so a login or logout since the last resume decides where the
        // card goes.
        userId = Utility.getDataFromsharedPrefences(ctx, "userId");
        Bitmap bitmap = ParseSingleton.getInstance().tempBitmap;
        String cardName = ParseSingleton.getInstance().cardName;
        // With no pending bitmap, nothing is saved. For example, after a successful save clears
        // tempBitmap, a second call returns here.
        if (bitmap == null) {
            return;
        }
        if (userId != null && !userId.isEmpty()) {
            // When logged in, the upload runs off the UI thread. The local row is written only in
            // onPostExecute, using the server objectId as the card id.
            new CardSaveAsyncTask(cardName, bitmap).execute();
        } else {
            // A guest's card id is the current time in milliseconds as a string, for example
            // 1234567890123 becomes "1234567890123". The URL is empty, so the grid can show only
            // the stored file or the placeholder.
            saveCardToLocal(String.valueOf(System.currentTimeMillis()), cardName, "", bitmap);
        }
    }

    /**
     * Writes the CardDetailsModel row and stores the bitmap under the same id, which
     * CardHolderAdapter later uses to load it. Clearing tempBitmap makes further saves return
     * early until a new photo is cropped. bindList then redraws the grid with the new card.
     */
    private void saveCardToLocal(String cardUniqeId, String cardName, String imageUrl, Bitmap bitmap) {
        CardDetailsModel card = new CardDetailsModel();
        card.setUserID(userId);
        card.setCardName(cardName);
        card.setImageUrl(imageUrl);
        card.setCardUniqeId(cardUniqeId);
        card.save();
        ParseSingleton.getInstance().saveImage(ctx, bitmap, cardUniqeId);
        ParseSingleton.getInstance().tempBitmap = null;
        bindList();
        Utility.showToast(ctx, "Card saved");
    }

    /**
     * The execute arguments are not used; the result is the new CardDetails objectId, or null when
     * a ParseException occurs.
     */
    public class CardSaveAsyncTask extends AsyncTask<String, Void, String> {
        String cardName;
        Bitmap bitmap;
        String imageUrl = "";

        public CardSaveAsyncTask(String cardName, Bitmap bitmap) {
            this.cardName = cardName;
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setTitle("Saving...");
            progressDialog.setMessage("Saving card to server");
            progressDialog.setIndeterminate(false);
            // A non-cancelable dialog keeps the user on this screen until the upload finishes.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Encodes the cropped bitmap as JPEG at quality 90 to form the uploaded file
                // bytes.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                ParseFile pf = new ParseFile("card.jpg", stream.toByteArray());
                // The file is saved first so that its URL exists and the object below can store
                // both the URL and the file reference.
                pf.save();
                imageUrl = pf.getUrl();
                ParseObject po = new ParseObject("CardDetails");
                po.put("UserId", userId);
                po.put("CardName", cardName);
                po.put("imageUrl", imageUrl);
                po.put("ImageFile", pf);
                // This blocking save is allowed because doInBackground runs on a worker thread.
                po.save();
                return po.getObjectId();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String objectId) {
            // The progress dialog is dismissed in both the success and failure outcomes.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On failure nothing is stored locally and tempBitmap stays set, so calling
            // saveCardPicToLocal again retries with the same picture and name.
            if (objectId != null) {
                saveCardToLocal(objectId, cardName, imageUrl, bitmap);
            } else {
                Utility.showToast(ctx, "Card could not be saved, please try again");
            }
        }
    }

    /**
     * update adapter
     */
    public void bindList() {
        userId = Utility.getDataFromsharedPrefences(ctx, "userId");
        // Cards come from CardDetailsModel.getTotalPicSavedByThisUser for the current userId. A
        // new adapter replaces the old one, so the grid always reflects the database after a save.
        List<CardDetailsModel> cardList = CardDetailsModel.getTotalPicSavedByThisUser(userId);
        adap = new CardHolderAdapter(ctx, cardList);
        gridCards.setAdapter(adap);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Menu rows by position: 0 opens the profile or login, 1 logs out or opens sign-up, 2
        // shares, 3 shows privacy, 4 shows contact. Rows 0 and 1 decide by the userId from the
        // last setMenuListItem.
        if (position == 0) {
            if (userId != null && !userId.isEmpty()) {
                Intent in = new Intent(this, UserProfileActivity.class);
                startActivity(in);
                finish();
            } else {
                Intent in = new Intent(this, LoginActivity.class);
                startActivity(in);
                finish();
            }
        }
        if (position == 1) {
            if (userId != null && !userId.isEmpty()) {
                // Logging out clears the stored id and name, the cached Facebook picture and the
                // Facebook session, then returns to HomeActivity.
                Utility.saveDataTosharedPrefences(ctx, "userId", "");
                Utility.saveDataTosharedPrefences(ctx, "userName", "");
                Utility.fbUserBitMap = null;
                FacebookWrapper.logoutSesson();
                Intent in = new Intent(this, HomeActivity.class);
                startActivity(in);
                finish();
                Utility.showToast(ctx, "You have been success fully logout");
            } else {
                Intent in = new Intent(this, SignUpActivity.class);
                startActivity(in);
                finish();
            }
        }
        if (position == 2) {
            shareTextUrl();
        }
        if (position == 3) {
            // Privacy and contact do not call finish, so pressing back on those screens returns
            // here.
            Intent in = new Intent(ctx, PrivacyPolicyActivity.class);
            startActivity(in);
        }
        if (position == 4) {
            Intent in = new Intent(ctx, ContactUsActivity.class);
            startActivity(in);
        }
    }

    private void shareTextUrl() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // CLEAR_WHEN_TASK_RESET means the chosen sharing app is dropped from this task when the
        // app is relaunched from the launcher.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT, "Bachatlist");
        share.putExtra(Intent.EXTRA_TEXT, "I would like to share the Bachatlist app with you \n "
                + "https://play.google.com/store/apps/details?id=com.obverix.bachatlist");
        startActivity(Intent.createChooser(share, "Share the App"));
    }

    /**
     * Builds a new popup anchored to the menu icon, sized by dimension resources, that shows
     * slidingMenuItems and sends row taps to onItemClick. It must run after slidingMenuItems has
     * been filled.
     */
    public void setMenuList(String[] options) {
        try {
            this.listPopupWindow = new ListPopupWindow(this);
            this.adapter = new MenuListAdapter(this.ctx, this.slidingMenuItems);
            listPopupWindow.setAdapter(this.adapter);
            listPopupWindow.setAnchorView(imageViewMenu);
            listPopupWindow
                    .setWidth((int) getResources().getDimension(R.dimen.top_menu_list_layout_width));
            listPopupWindow
                    .setHeight((int) getResources().getDimension(R.dimen.top_menu_list_layout_hight));
            listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // A modal popup takes outside touches to dismiss itself, so those touches do not reach
            // the screen.
            listPopupWindow.setModal(true);
            listPopupWindow.setOnItemClickListener(this);
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
    }

    /**
     * set menu list items
     */
    public void setMenuListItem() {
        try {
            userId = Utility.getDataFromsharedPrefences(ctx, "userId");
            String userName = Utility.getDataFromsharedPrefences(ctx, "userName");
            if (userId != null && !userId.isEmpty()) {
                // Login state picks both the icon array and the title array, so row icons and
                // titles stay in step with the positions onItemClick expects.
                this.icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_login);
                options = getResources().getStringArray(R.array.menuListWhenLogin);
                options[0] = userName;
            } else {
                this.icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_logout);
                options = getResources().getStringArray(R.array.menuListWhenLogout);
            }

            this.slidingMenuItems = new ArrayList<SlidingMenuItem>();
            // Exactly five rows are read, from indices 0 to 4, so both arrays need at least five
            // entries. A shorter array throws, the catch swallows it, and setMenuList is skipped,
            // so the previous popup stays in place.
            this.slidingMenuItems.add(new SlidingMenuItem(options[0], icons.getResourceId(0, -1)));
            this.slidingMenuItems.add(new SlidingMenuItem(options[1], icons.getResourceId(1, -1)));
            this.slidingMenuItems.add(new SlidingMenuItem(options[2], icons.getResourceId(2, -1)));
            this.slidingMenuItems.add(new SlidingMenuItem(options[3], icons.getResourceId(3, -1)));
            this.slidingMenuItems.add(new SlidingMenuItem(options[4], icons.getResourceId(4, -1)));
            // Recycled after the last read; the five resource ids are already copied into the menu
            // items as ints.
            this.icons.recycle();
            setMenuList(options);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Header taps work again once the drawer is fully closed.
        clickable = true;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        clickable = false;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * One cell per saved card: its picture (stored file, else its URL) and its name.
     */
    public class CardHolderAdapter extends BaseAdapter {
        /**
         * One cell per CardDetailsModel, in the order bindList loaded them.
         */
        Context context;
        List<CardDetailsModel> cards;
        LayoutInflater inflater;

        public CardHolderAdapter(Context context, List<CardDetailsModel> cards) {
            this.context = context;
            this.cards = cards;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled cell keeps its old picture, so every branch below sets the image.
                convertView = inflater.inflate(R.layout.row_card_holder, parent, false);
            }
            ImageView imgvCard = (ImageView) convertView.findViewById(R.id.imgv_row_card);
            TextView txtvCardName = (TextView) convertView.findViewById(R.id.txtv_row_card_name);
            CardDetailsModel objCard = cards.get(position);
            txtvCardName.setText(objCard.getCardName());
            // The picture comes first from the stored file for this card id. If there is none, it
            // loads from the server URL via Picasso, with the placeholder on error. With no URL
            // either, the placeholder is shown.
            Bitmap cardBitmap = ParseSingleton.getInstance().getImageBitmap(context, objCard.getCardUniqeId());
            if (cardBitmap != null) {
                imgvCard.setImageBitmap(cardBitmap);
            } else if (objCard.getImageUrl() != null && !objCard.getImageUrl().isEmpty()) {
                Picasso.with(context).load(objCard.getImageUrl()).error(R.drawable.no_image_found).into(imgvCard);
            } else {
                imgvCard.setImageResource(R.drawable.no_image_found);
            }
            return convertView;
        }
    }
}
