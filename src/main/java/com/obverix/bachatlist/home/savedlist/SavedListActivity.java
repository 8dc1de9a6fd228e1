/*
 * Shows the current user's saved shopping lists, or the single guest list, from the local
 * ActiveAndroid store, under a header that has a slide-out drawer and a popup menu. bindList
 * refills createdList newest-first and builds a SavedListAdapter; onResume rebinds whenever
 * isUpdated or the singleton's favouriteCall flag is set. Delete, picture and favourite buttons in
 * list rows arrive in onClick carrying their CreatedListModel as a view tag, and the clickable
 * flag, cleared while the drawer is open, gates every case. Deleting one list or all lists runs an
 * AsyncTask that removes the Parse "List" and "ListItems" objects while the matching local rows
 * are removed with ActiveAndroid. A list picture is captured into a temp file whose path is kept
 * in ParseSingleton, cropped by CropImage in onActivityResult, and saved under the list's table
 * id.
 */
package com.obverix.bachatlist.home.savedlist;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.obverix.bachatlist.InternalStorageContentProvider;
import com.obverix.bachatlist.R;
import com.obverix.bachatlist.contact.ContactUsActivity;
import com.obverix.bachatlist.contact.PrivacyPolicyActivity;
import com.obverix.bachatlist.drawablelayout.UserProfileActivity;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.MenuListAdapter;
import com.obverix.bachatlist.home.SlidingMenuItem;
import com.obverix.bachatlist.home.createlist.ChildItem;
import com.obverix.bachatlist.home.createlist.CreateListActivity;
import com.obverix.bachatlist.home.openlist.CreatedListItemsModel;
import com.obverix.bachatlist.home.openlist.CreatedListModel;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.social.FacebookWrapper;
import com.obverix.utility.CropImage;
import com.obverix.utility.Utility;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SavedListActivity extends FragmentActivity implements OnClickListener, DrawerListener,
        OnItemClickListener {
    protected static final int PICKER_ACTIVITY = 0;
    /**
     * CAMERA_ACTIVITY (2) equals REQUEST_CODE_TAKE_PICTURE (0x2) and CROP_ACTIVITY (3) equals
     * REQUEST_CODE_CROP_IMAGE (0x3), so a camera started with CAMERA_ACTIVITY is handled by the
     * take-picture branch of onActivityResult.
     */
    protected static final int CAMERA_ACTIVITY = 2;
    protected static final int CROP_ACTIVITY = 3;
    /**
     * False while the drawer is open (set in onDrawerOpened); onClick ignores every click until
     * onDrawerClosed sets it back to true.
     */
    boolean clickable;
    TextView tvHeader;
    SavedListAdapter adap;
    ImageView imageViewMenu;
    RelativeLayout headerLayout;
    Button newListCreate;
    /**
     * Set to true by the Yes button of the delete dialog and returned by deleteItemList.
     */
    boolean value;
    Button favourites;
    ImageView searchItem;
    private MenuListAdapter adapter;
    Button clearAll;
    private ArrayList<SlidingMenuItem> slidingMenuItems;
    private TypedArray icons;
    String[] options = null;
    ListPopupWindow listPopupWindow = null;
    public DrawerLayout drawableLayout = null;
    ImageView imageViewDrawable = null;
    ListView savedList = null;
    Context ctx = null;
    /**
     * Reloaded from shared preferences by each setMenuListItem call; an empty or null value means
     * no one is signed in, which selects the guest menu and the guest storage paths.
     */
    String userId = "";
    /**
     * Backing list handed to each new SavedListAdapter; bindList clears and refills it, and
     * deletions remove from it before calling notifyDataSetChanged.
     */
    ArrayList<CreatedListModel> createdList = null;
    List<CreatedListModel> list;
    CreatedListModel listModel;
    ProgressDialog progressDialog;
    /**
     * Subfolder of the public Pictures directory used by getOutputMediaFile.
     */
    private static final String IMAGE_DIRECTORY_NAME = "BachatList";
    private Bitmap tempProfileImage;
    Bitmap photo = null;
    ImageView imageViewUserShoppingPic;

    public static final int MEDIA_TYPE_IMAGE = 1;
    private Uri fileUri;
    /**
     * Request code used only by CaptureImage.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * True in onCreate and after a list is opened, so the next onResume calls bindList; bindList
     * clears it again only on the signed-in path.
     */
    boolean isUpdated = false;
    protected Uri mCapturedImageURI;

    private File mFileTemp;
    /**
     * The code of crop request from gallery
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

    /**
     * The code of pick request
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;

    /**
     * This code is returned when image was taken from camera
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;

    /**
     * The name of the image that will be cropped from camera
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_list);
        // Must run first, because every following line that sets a listener or visibility
        // dereferences the views inIt looks up.
        inIt();
        createdList = new ArrayList<CreatedListModel>();
        clickable = true;
        // ctx is assigned before setMenuListItem, which needs it to read shared preferences and to
        // build the popup adapter.
        ctx = this;
        isUpdated = true;
        // Creates listPopupWindow; the header icon listeners and onResume call isShowing or show
        // on it, so it has to exist before they can run.
        setMenuListItem();
        searchItem.setVisibility(View.GONE);
        imageViewMenu.setOnClickListener(this);
        imageViewDrawable.setOnClickListener(this);
        drawableLayout.setDrawerListener(this);
        tvHeader.setOnClickListener(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A row tap opens the list only after at least one ChildItem exists; otherwise the user is
        // told to pick a language in settings first.
        savedList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ChildItem.getAll().size() == 0) {
                    Utility.showToast(ctx, "Please go to setting and select the language first at first time");
                } else {
                    CreatedListModel objCreatedList = (CreatedListModel) savedList.getItemAtPosition(position);
                    String tableId = objCreatedList.getTableId();
                    if (objCreatedList != null && tableId != null && !tableId.isEmpty()) {
                        // Marks the screen stale, so coming back from the opened list makes
                        // onResume rebind.
                        isUpdated = true;
                        Intent in = new Intent(ctx, SavedListInMyCraftActivity.class);
                        in.putExtra("pos", position);
                        in.putExtra("tableId", tableId);
                        // The opened screen receives the table id both as an intent extra and
                        // through these two singleton fields, which are set to the same value.
                        ParseSingleton.getInstance().tableId = tableId;
                        ParseSingleton.getInstance().finalTableId = tableId;
                        startActivity(in);
                    } else {
                        Utility.showToast(ctx, "List can not be open, May be You are not login");
                    }
                }
            }
        });
        // These anonymous listeners replace the ones set to this above, so taps on the drawer and
        // menu icons go straight here and are not gated by clickable.
        imageViewDrawable.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The drawer opens only while the popup menu is hidden, so the two are never shown
                // together.
                if (drawableLayout.isDrawerOpen(Gravity.START)) {
                    drawableLayout.closeDrawer(Gravity.START);
                } else if (!listPopupWindow.isShowing()) {
                    drawableLayout.openDrawer(Gravity.START);
                }

            }
        });
        imageViewMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu icon first closes an open drawer; the popup is shown only on a tap made
                // while the drawer is already closed.
                if (drawableLayout.isDrawerOpen(Gravity.START)) {
                    drawableLayout.closeDrawer(Gravity.START);
                } else if (!drawableLayout.isDrawerOpen(Gravity.START)) {
                    listPopupWindow.show();
                }

            }
        });
        newListCreate.setOnClickListener(this);
        favourites.setOnClickListener(this);
        clearAll.setOnClickListener(this);
        // Stores this instance in the singleton's saveList field.
        ParseSingleton.getInstance().saveList = this;
    }

    /**
     * Returning to the screen dismisses the popup and closes the drawer, then rebuilds the menu
     * because the sign-in state in shared preferences may have changed in another activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        }
        if (drawableLayout.isDrawerOpen(Gravity.START)) {
            drawableLayout.closeDrawer(Gravity.START);
        }
        setMenuListItem();
        // bindList resets favouriteCall to false, so a favourite change set elsewhere triggers
        // exactly one rebind.
        if (isUpdated || ParseSingleton.getInstance().favouriteCall) {
            bindList();
        }
        // Row buttons report to this activity's onClick; the listener is set again here because
        // bindList may have created a new adapter.
        if (adap != null)
            adap.setClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean value = false;
        // Only action_settings shows a toast and returns true; every other item returns false so
        // the system keeps handling it.
        switch (item.getItemId()) {
            case R.id.action_settings:
                Toast.makeText(this, getString(R.string.frist_name), Toast.LENGTH_SHORT).show();
                value = true;
            default:
                break;
        }
        return value;
    }

    @Override
    public void onClick(View v) {
        // Every button and row action below is ignored while the drawer is open.
        if (clickable) {
            switch (v.getId()) {

                case R.id.btn_new:
                    // Records which action started the list screen before saveNewList switches to
                    // it and finishes this activity.
                    ParseSingleton.getInstance().activityName = "New";
                    saveNewList();
                    break;
                case R.id.btn_favorites:
                    // Uses the activity held in the singleton as the intent's context.
                    Intent in = new Intent(ParseSingleton.getInstance().activity, FavouriteActivity.class);
                    startActivity(in);
                    break;
                case R.id.btn_clear_all:
                    // Clear all asks for confirmation only when at least one list is shown.
                    if (createdList.size() > 0) {
                        clearAllList();
                    }
                    break;
                case R.id.header_textview:
                    Intent ine = new Intent(ctx, HomeActivity.class);
                    // CLEAR_TOP reuses an existing HomeActivity and removes the activities above
                    // it; this screen then finishes itself.
                    ine.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ine);
                    finish();
                    break;
                case R.id.imgv_change_quantity_list_delete_item:
                    if (v.getTag() instanceof CreatedListModel) {
                        CreatedListModel mList = (CreatedListModel) v.getTag();
                        // The row's delete view carries two tags: the list model as its plain tag
                        // and its list position under this view id as key.
                        int itemPosition = (Integer) v.getTag(R.id.imgv_change_quantity_list_delete_item);
                        deleteItemList(mList, itemPosition);

                    }
                    break;
                case R.id.imgv_saveld_list:
                    if (v.getTag() instanceof CreatedListModel) {
                        CreatedListModel objSavedList = (CreatedListModel) v.getTag();
                        if (objSavedList != null && objSavedList.getTableId() != null
                                && !objSavedList.getTableId().isEmpty()) {
                            // The table id and image view are left in the singleton so that
                            // onActivityResult, after the camera and crop round trip, knows which
                            // list's picture to save and which view to update.
                            ParseSingleton.getInstance().m_tableIdForUserPic = objSavedList.getTableId();
                            // findViewById on a view whose own id matches returns that same view,
                            // so this stores the clicked ImageView.
                            ParseSingleton.getInstance().imageViewUserShoppingPic = (ImageView) v
                                    .findViewById(R.id.imgv_saveld_list);
                            String state = Environment.getExternalStorageState();
                            // The temp photo goes to the external storage root when it is mounted
                            // and to the app's private files directory otherwise; takePicture
                            // chooses its capture URI with the same test.
                            if (Environment.MEDIA_MOUNTED.equals(state)) {
                                ParseSingleton.getInstance().mFileTemp = new File(
                                        Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
                            } else {
                                ParseSingleton.getInstance().mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
                            }

                            takePicture();
                            if (adap != null)
                                adap.notifyDataSetChanged();

                        }
                    }
                    break;
                case R.id.imgv_faviort_icon:
                    if (v.getTag() instanceof CreatedListModel) {
                        CreatedListModel objList = (CreatedListModel) v.getTag();
                        if (objList != null) {
                            // Toggles the favourite state: 0 becomes 1 and any other value becomes
                            // 0, then the row is saved locally and redrawn.
                            int value = objList.getListStatus();
                            if (value == 0) {
                                objList.setListStatus(1);
                            } else {
                                objList.setListStatus(0);
                            }
                            objList.save();
                            adap.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the singleton's temp file to CropImage with scaling and a 3:2 aspect ratio; the result
     * returns under REQUEST_CODE_CROP_IMAGE. mFileTemp must already be set.
     */
    private void startCropImage() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", ParseSingleton.getInstance().mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Goes to page 0 of the list-creation pager: an already registered CreateListActivity is
     * reused by switching its pager, otherwise a new one is started with viewPagerPosition 0. This
     * activity finishes in both cases.
     */
    public void saveNewList() {
        if (ParseSingleton.getInstance().createActivity != null) {
            ParseSingleton.getInstance().createActivity.viewPager.setCurrentItem(0);
        } else {
            Intent in = new Intent(ParseSingleton.getInstance().activity, CreateListActivity.class);
            in.putExtra("viewPagerPosition", 0);
            startActivity(in);
        }
        finish();
    }

    /**
     * Starts the system camera only when the device reports at least one camera, writing to the
     * fixed file from getOutputMediaFileUri; any exception ends the attempt without a message.
     */
    public void CaptureImage() {
        try {
            int numCameras = Camera.getNumberOfCameras();
            if (numCameras > 0) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // create a file to save the image
                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                // set the image file name
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                // start the image capture Intent
                startActivityForResult(intent, CAMERA_REQUEST);

            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Returning the Uri from the file
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Returning the image file in the public pictures directory
     */
    private static File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If the directory can't be created, no file is returned.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // The file name is fixed, so each capture overwrites the last one; a type other than
        // MEDIA_TYPE_IMAGE gets no file.
        if (type == MEDIA_TYPE_IMAGE) {
            return new File(mediaStorageDir.getPath() + File.separator + "IMG_LandMatrix.jpg");
        }
        return null;
    }

    /**
     * Asks for confirmation, then deletes on the server and locally. show() does not block, so the
     * returned value is whatever value held when the dialog opened; a Yes sets it only later.
     */
    public boolean deleteItemList(final CreatedListModel objList, final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Save List");
        builder.setMessage("List will be deleted, Are you sure want to delete this list?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // listModel must be set before the task starts, because its doInBackground
                        // reads the table id from this field.
                        listModel = objList;
                        // The server delete runs in the background while the list's local items
                        // and then its local list row are removed right away.
                        new DeletingAsyncTask().execute();
                        deleteListItemObject(objList.getTableId());
                        objList.delete();

                        // Removes the object that the list view holds at the tapped position from
                        // the backing list, then redraws.
                        createdList.remove(savedList.getItemAtPosition(pos));
                        adap.notifyDataSetChanged();
                        value = true;
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        return value;
    }

    /**
     * Deletes the local items of one list, matched by table id and the current userId; a null or
     * empty id does nothing, and exceptions stop the loop without a message.
     */
    public void deleteListItemObject(String m_tableId) {
        try {
            if (m_tableId != null && !m_tableId.isEmpty()) {
                List<CreatedListItemsModel> mList = CreatedListItemsModel.getDataByTableIdAndUserId(m_tableId, userId);
                if (mList != null && mList.size() > 0) {
                    for (CreatedListItemsModel objMListItem : mList) {
                        if (objMListItem != null)
                            objMListItem.delete();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles the popup menu: 0 opens the profile or the login screen, 1 logs out or opens
     * sign-up, 2 shares the app, 3 opens the privacy policy and 4 opens contact. The choice for 0
     * and 1 depends on whether userId is set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                // Logging out blanks the stored id and name and the cached Facebook bitmap and
                // ends the Facebook session before returning to HomeActivity.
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

            Intent in = new Intent(ctx, PrivacyPolicyActivity.class);
            startActivity(in);
        }
        if (position == 4) {
            Intent in = new Intent(ctx, ContactUsActivity.class);
            startActivity(in);
        }

    }

    /**
     * Opens a chooser for a plain-text share with a fixed subject and message;
     * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET keeps the chosen app out of this task when the task is
     * reset.
     */
    private void shareTextUrl() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT, "Bachatlist");
        share.putExtra(Intent.EXTRA_TEXT, "I would like to share the Bachatlist app with you \n "
                + "https://play.google.com/store/apps/details?id=com.obverix.bachatlist");

        startActivity(Intent.createChooser(share, "Share the App"));
    }

    /**
     * Builds a new ListPopupWindow each call, replacing the old field value; its rows come from
     * slidingMenuItems, so setMenuListItem must fill that list first. The popup is anchored under
     * the menu icon, sized from dimension resources, modal, and reports taps to onItemClick.
     */
    public void setMenuList(String[] options) {
        try {
            this.listPopupWindow = new ListPopupWindow(this);
            this.adapter = new MenuListAdapter(this.ctx, this.slidingMenuItems);
            listPopupWindow.setAdapter(this.adapter);
            listPopupWindow.setAnchorView(imageViewMenu);
            listPopupWindow.setVerticalOffset(((int) getResources().getDimension(R.dimen.offset_value)));
            listPopupWindow
                    .setWidth((int) getResources().getDimension(R.dimen.top_menu_list_layout_width));
            listPopupWindow
                    .setHeight((int) getResources().getDimension(R.dimen.top_menu_list_layout_hight));
            listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            listPopupWindow.setModal(true);
            listPopupWindow.setAnimationStyle(R.style.Animation);
            listPopupWindow.setOnItemClickListener(this);
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
    }

    /**
     * Looks up every header, list and button view used by the rest of the activity.
     */
    private void inIt() // this method is used to find ids
    {
        try {
            this.imageViewMenu = (ImageView) findViewById(R.id.header_iv_detail);
            this.imageViewDrawable = (ImageView) findViewById(R.id.header_iv_setting);
            this.drawableLayout = (DrawerLayout) findViewById(R.id.drawble_layout);
            this.savedList = (ListView) findViewById(R.id.listView_saved_list);
            this.tvHeader = (TextView) findViewById(R.id.header_textview);
            this.headerLayout = (RelativeLayout) findViewById(R.id.landing_page_header);
            this.searchItem = (ImageView) findViewById(R.id.header_iv_search);
            this.newListCreate = (Button) findViewById(R.id.btn_new);
            this.favourites = (Button) findViewById(R.id.btn_favorites);
            this.clearAll = (Button) findViewById(R.id.btn_clear_all);
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Re-enables the buttons handled by onClick once the drawer has fully closed.
        clickable = true;

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Blocks the buttons handled by onClick while the drawer is open.
        clickable = false;

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * set menu list items
     */

    public void setMenuListItem() {
        // Chooses the signed-in or signed-out icon and label arrays according to the stored
        // userId; when a user name is stored it replaces the first label, so the top item shows
        // that name.
        try {
            userId = Utility.getDataFromsharedPrefences(ctx, "userId");
            String userName = Utility.getDataFromsharedPrefences(ctx, "userName");
            if (userId != null && !userId.isEmpty()) {
                this.icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_login);
                options = getResources().getStringArray(R.array.menuListWhenLogin);
                if (userName != null && !userName.isEmpty()) {
                    options[0] = userName;
                }

            } else {
                this.icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_logout);
                options = getResources().getStringArray(R.array.menuListWhenLogout);
            }

            // Exactly five items are built, so both resource arrays need at least five entries; a
            // shorter array throws, the catch swallows it, and the popup keeps its previous items.
            // A missing icon resource gives -1.
            this.slidingMenuItems = new ArrayList<SlidingMenuItem>();
            this.slidingMenuItems.add(new SlidingMenuItem(options[0], icons.getResourceId(0, -1)));
            this.slidingMenuItems.add(new SlidingMenuItem(options[1], icons.getResourceId(1, -1)));
            this.slidingMenuItems.add(new SlidingMenuItem(options[2], icons.getResourceId(2, -1)));
            this.slidingMenuItems.add(new SlidingMenuItem(options[3], icons.getResourceId(3, -1)));
            this.slidingMenuItems.add(new SlidingMenuItem(options[4], icons.getResourceId(4, -1)));
            // The TypedArray is recycled as soon as the five resource ids have been read.
            this.icons.recycle();
            setMenuList(options);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Deletes one list from the server; the list's table id is read from listModel, which
     * deleteItemList sets first.
     */
    public class DeletingAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // The progress dialog is kept in the shared field and dismissed in onPostExecute.
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setTitle("Deleting...");
            String msg = "Deleting data from server";
            progressDialog.setMessage(msg);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Fetches every ListItems object whose ListId equals the table id, including the List
            // object each one points to.
            ParseQuery<ParseObject> query = ParseQuery.getQuery("ListItems");
            query.include("List_Id_Pointer");
            query.whereEqualTo("ListId", listModel.getTableId());
            // findInBackground returns at once, so onPostExecute dismisses the dialog before the
            // callback runs and before any delete has finished.
            query.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> listOfItems, ParseException e) {
                    if (e == null) {
                        // count counts from 1 up to the result size, so the parent is deleted
                        // while handling the last item; with 3 items it is deleted on the third
                        // pass, using the pointer from that third item.
                        int count = 1;
                        for (ParseObject listItem : listOfItems) {
                            ParseObject listTable = listItem.getParseObject("List_Id_Pointer");
                            listItem.deleteInBackground();

                            // the parent list is removed together with its last item
                            if (count == listOfItems.size()) {
                                if (listTable != null)
                                    listTable.deleteInBackground();
                            }
                            // An empty result skips the loop and reaches the branch below, which
                            // deletes the List by its object id without fetching it first.
                            count++;

                        }
                        // a list without items on the server is removed on its own
                        if (listOfItems.isEmpty())
                            ParseObject.createWithoutData("List", listModel.getTableId()).deleteInBackground();
                    }

                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(final String status) {

            // Only closes the dialog; the result string is always null here.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Deletes every List and ListItems object of the signed-in user on the server, then clears the
     * local lists unless the server query failed.
     */
    public class DeletingAllAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setTitle("Deleting...");
            String msg = "Deleting data from server";
            progressDialog.setMessage(msg);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Both queries match the userId stored in shared preferences at the moment the task
            // runs.
            ParseQuery<ParseObject> queryParent = ParseQuery.getQuery("List");
            queryParent.whereEqualTo("UserId",
                    Utility.getDataFromsharedPrefences(ctx, "userId"));

            ParseQuery<ParseObject> query1 = ParseQuery.getQuery("ListItems");
            query1.whereEqualTo("UserId",
                    Utility.getDataFromsharedPrefences(ctx, "userId"));
            try {
                // find() blocks, which is allowed here because doInBackground runs off the main
                // thread; a ParseException from either query returns "failed".
                List<ParseObject> itemList = query1.find();
                final List<ParseObject> parentList = queryParent.find();
                CreatedListItemsModel
                        .getAllDataByUserId(Utility.getDataFromsharedPrefences(ctx, "userId"));
                CreatedListModel.getCreatedListByUserId(Utility
                        .getDataFromsharedPrefences(ctx, "userId"));

                if (itemList != null) {

                    for (ParseObject item : itemList) {

                        // deleteEventually queues each delete and sends it when the network
                        // allows, so a success result means only that the deletes were queued.
                        item.deleteEventually();
                    }
                    // Parent lists are deleted only inside this null check on the item query's
                    // result.
                    for (ParseObject parent : parentList) {

                        parent.deleteEventually();
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return "failed";
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String status) {

            // null means the queries succeeded; "failed" reaches the else branch for a signed-in
            // user.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // a failed server query keeps a user's local lists; a guest's lists are local only
            if (status == null || userId == null || userId.isEmpty())
                deleteLocalLists();
            else
                Utility.showToast(ctx, "Unable to delete from server , Check your internet connection");
        }
    }

    /**
     * update adapter
     */
    public void bindList() {
        // Rebuilds the adapter from local storage each call; the local userId read here is taken
        // from shared preferences directly rather than from the field.
        try {
            adap = null;
            createdList.clear();
            String userId = Utility.getDataFromsharedPrefences(ctx, "userId");
            // Clearing favouriteCall here keeps onResume from rebinding again for the same change.
            ParseSingleton.getInstance().favouriteCall = false;
            if (userId != null && !userId.isEmpty()) {
                List<CreatedListModel> list = CreatedListModel.getCreatedListByUserId(userId);
                if (list != null && list.size() > 0) {
                    // Copies the stored lists in reverse order so the newest is shown first:
                    // stored [A, B, C] becomes [C, B, A].
                    for (int i = list.size(); i > 0; i--) {
                        createdList.add(list.get(i - 1));
                    }
                    adap = new SavedListAdapter(ctx, createdList);
                    // The adapter is also kept in the singleton's SavedUserPic field.
                    ParseSingleton.getInstance().SavedUserPic = adap;
                    savedList.setAdapter(adap);
                    adap.notifyDataSetChanged();
                } else {
                    // With no saved lists the list view gets no adapter.
                    savedList.setAdapter(null);
                    if (adap != null)
                        adap.notifyDataSetChanged();
                }

                isUpdated = false;
            } else {
                // A guest sees at most one list, the one stored without a user id; when there is
                // none, a toast says so.
                CreatedListModel obj = CreatedListModel.getListObjWithoutUserId();
                if (obj != null) {
                    createdList.add(obj);
                    adap = new SavedListAdapter(ctx, createdList);
                    savedList.setAdapter(adap);
                    adap.notifyDataSetChanged();
                } else {
                    savedList.setAdapter(null);
                    if (adap != null)
                        adap.notifyDataSetChanged();
                    Utility.showToast(ctx, "You have not any saved list");
                }

            }
        } catch (Exception e) {
            // Any exception stops the rebind and leaves the view as it was.
            e.getMessage();
        }
    }

    /**
     * super.onBackPressed already finishes the activity; afterwards the singleton's reuse list is
     * emptied, isFromReuse is set to "no" and changeCreatedItems is called.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (ParseSingleton.getInstance().listForReuseToCreate != null) {
            ParseSingleton.getInstance().listForReuseToCreate.clear();
        }
        ParseSingleton.getInstance().isFromReuse = "no";
        ParseSingleton.getInstance().changeCreatedItems();
        finish();
    }

    public void clearAllList() {

        try {
            // The confirmation is cancelable only through its buttons; Yes starts
            // DeletingAllAsyncTask.
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage("Are you sure you want to delete all the list?").setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            new DeletingAllAsyncTask().execute();

                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * A guest's rows are stored under the literal owner id "customuserId". Items are deleted
     * before lists, and both ActiveAndroid deletes filter on the UserId column.
     */
    public void deleteLocalLists() {
        try {
            // only the current user's (or the guest's) lists, as on the server
            String owner = userId != null && !userId.isEmpty() ? userId : "customuserId";
            new Delete().from(CreatedListItemsModel.class).where("UserId=?", owner).execute();
            new Delete().from(CreatedListModel.class).where("UserId=?", owner).execute();
        } catch (Exception e) {

        }
        // After the rows are gone the shown list is emptied and redrawn; createdList is never null
        // after onCreate.
        if (createdList != null) {
            createdList.clear();
            adap.notifyDataSetChanged();
        }
    }

    /**
     * Resets every ChildItem in one ActiveAndroid transaction: each is unselected and its new
     * quantity is set back to its quantity value, so an item with quantity value 2 gets new
     * quantity 2; the stored itemCount is then set to 0.
     */
    public void refreshDataBase() {
        ActiveAndroid.beginTransaction();
        try {
            List<ChildItem> list = ChildItem.getAll();
            for (int i = 0; i < list.size(); i++) {
                ChildItem item = list.get(i);
                if (item != null) {
                    item.setSelected(false);
                    item.setNewItemQuantity(item.getQuantityValue());
                    item.save();
                }
            }
            Utility.saveintegerDataTosharedPrefences(ctx, "itemCount", 0);
            // Marked successful only after every save and the preference write; if anything
            // throws, the finally block ends the transaction unmarked and ActiveAndroid rolls it
            // back.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            if (ActiveAndroid.inTransaction()) {
                ActiveAndroid.endTransaction();
            }
        }

    }

    /**
     * Starts the camera for the list picture with no check for an existing picture; output goes to
     * the singleton's temp file when external storage is mounted, or else through the app's
     * internal content provider. The result arrives as request code 2, which leads to cropping.
     */
    public void updatePic() {

        int numCameras = Camera.getNumberOfCameras();
        if (numCameras > 0) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri mImageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mImageCaptureUri = Uri.fromFile(ParseSingleton.getInstance().mFileTemp);
            } else {
                // without external storage the camera writes through the internal content provider
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, CAMERA_ACTIVITY);

        } else {
            Utility.showToast(ctx, "Camera is not available");
        }

    }

    /**
     * Needs a list table id in the singleton. A picture already saved for that id is shown in
     * ShowUserShopingPicDialog instead of starting the camera.
     */
    public void launchCamera() {
        try {
            if (ParseSingleton.getInstance().m_tableIdForUserPic != null
                    && !ParseSingleton.getInstance().m_tableIdForUserPic.isEmpty()) {
                Bitmap b = ParseSingleton.getInstance().getImageBitmap(ctx,
                        ParseSingleton.getInstance().m_tableIdForUserPic);
                if (b == null) {
                    int numCameras = Camera.getNumberOfCameras();
                    if (numCameras > 0) {

                        // The camera output goes to a new MediaStore row titled tmp_oo.jpg, whose
                        // URI is kept in mCapturedImageURI.
                        ContentValues values = new ContentValues();
                        values.put(Media.TITLE, "tmp_oo.jpg");
                        mCapturedImageURI = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                        Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intentPicture.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                        startActivityForResult(intentPicture, CAMERA_ACTIVITY);

                    } else {
                        Utility.showToast(ctx, "Camera is not available");
                    }
                } else {
                    ParseSingleton.getInstance().tempBitmapShoppingPic = b;
                    ShowUserShopingPicDialog obj = new ShowUserShopingPicDialog();
                    obj.show(getSupportFragmentManager(), "");
                }

            } else {
                Utility.showToast(ctx, "You are not login");
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Take image from the camera
     */
    private void takePicture() {
        // Called from the row picture button after mFileTemp is chosen: an existing picture for
        // the list opens the viewer dialog, otherwise the camera is started with the same URI
        // choice as updatePic. Only ActivityNotFoundException is caught.
        try {
            if (ParseSingleton.getInstance().m_tableIdForUserPic != null
                    && !ParseSingleton.getInstance().m_tableIdForUserPic.isEmpty()) {
                Bitmap b = ParseSingleton.getInstance().getImageBitmap(ctx,
                        ParseSingleton.getInstance().m_tableIdForUserPic);
                if (b == null) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri mImageCaptureUri = null;
                    String state = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        mImageCaptureUri = Uri.fromFile(ParseSingleton.getInstance().mFileTemp);
                    } else {
                        // without external storage the camera writes through the internal content provider
                        mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
                    }

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, CAMERA_ACTIVITY);
                } else {
                    // The dialog reads the bitmap through the singleton's tempBitmapShoppingPic
                    // field.
                    ParseSingleton.getInstance().tempBitmapShoppingPic = b;
                    ShowUserShopingPicDialog obj = new ShowUserShopingPicDialog();
                    obj.show(getSupportFragmentManager(), "");
                }
            }

        } catch (ActivityNotFoundException e) {
            e.getMessage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and super is then not called.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case REQUEST_CODE_TAKE_PICTURE:
                    // After a photo is taken it goes straight to cropping, which reads the same
                    // singleton temp file.
                    startCropImage();
                    break;
                case REQUEST_CODE_CROP_IMAGE:
                    // The path extra only signals that cropping produced a result; the bitmap is
                    // decoded from the singleton's temp file path.
                    String path = data.getStringExtra("image-path");
                    if (path != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(ParseSingleton.getInstance().mFileTemp.getPath());
                        if (ParseSingleton.getInstance().imageViewUserShoppingPic != null && bitmap != null) {
                            ParseSingleton.getInstance().tempBitmapShoppingPic = bitmap;
                            // The cropped bitmap is saved under the list's table id and shown in
                            // the image view stored before the camera started.
                            ParseSingleton.getInstance().saveImage(ctx, bitmap, ParseSingleton
                                    .getInstance().m_tableIdForUserPic);
                            ParseSingleton.getInstance().imageViewUserShoppingPic.setImageBitmap(bitmap);
                            adap.notifyDataSetChanged();

                        }
                    } else {
                        // Returns without calling super when the crop result carries no path.
                        return;
                    }
                    break;
                case REQUEST_CODE_GALLERY:

                    try {

                        // A gallery pick is copied byte for byte into the temp file so that
                        // CropImage can read it by path; any failure ends silently without
                        // cropping.
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(ParseSingleton.getInstance().mFileTemp);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();

                        startCropImage();

                    } catch (Exception e) {
                    }

                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setProfileImage(String path) {
        try {
            // decodeFile returns null for a missing or unreadable file, and then nothing is saved.
            tempProfileImage = BitmapFactory.decodeFile(path);
            if (tempProfileImage != null) {
                ParseSingleton.getInstance().tempBitmapShoppingPic = tempProfileImage;
                ParseSingleton.getInstance().saveImage(ctx, tempProfileImage,
                        ParseSingleton.getInstance().m_tableIdForUserPic);

                // Updates this activity's own image view field, which is separate from the
                // singleton's imageViewUserShoppingPic.
                if (imageViewUserShoppingPic != null) {
                    imageViewUserShoppingPic.setImageBitmap(tempProfileImage);
                    adap.notifyDataSetChanged();
                }

            }

        } catch (Exception e) {
            Toast.makeText(this, "Unable to select Image", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Refresh list after remove items
     */

    public void refreshList() {
        // Redraws the rows when an adapter exists; before the first bind, or after a bind that
        // found no lists, nothing happens.
        if (adap != null) {
            adap.notifyDataSetChanged();
        }
    }

    /**
     * Copies all bytes from the input stream to the output stream. Does not close or flush either stream.
     * 
     * @param input
     *            the input stream to read from
     * @param output
     *            the output stream to write to
     * @throws IOException
     *             if an I/O error occurs
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {

        // A 1 KB buffer; read returns -1 at end of stream, and only the bytes actually read are
        // written, so 2500 bytes go out as 1024, 1024 and 452.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

}
