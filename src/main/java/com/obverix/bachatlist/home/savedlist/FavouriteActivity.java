/*
 * Shows the signed-in user's favourite lists in a ListView, newest first, read from the local
 * model by CreatedListModel.getCreatedListByStatus. A row's favourite icon toggles its status and
 * drops the row from the list. Its delete icon asks for confirmation, then removes the list and
 * its items locally and, through DeletingAsyncTask, on the Parse server. A side drawer and a top
 * popup menu share one set of five menu items. Their labels, icons and actions depend on whether a
 * userId is stored in shared preferences. While the drawer is open, the activity's onClick ignores
 * row clicks via the clickable flag. onCreate registers the activity in ParseSingleton so other
 * screens can reach it.
 */
package com.obverix.bachatlist.home.savedlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.contact.ContactUsActivity;
import com.obverix.bachatlist.contact.PrivacyPolicyActivity;
import com.obverix.bachatlist.drawablelayout.UserProfileActivity;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.MenuListAdapter;
import com.obverix.bachatlist.home.SlidingMenuItem;
import com.obverix.bachatlist.home.openlist.CreatedListItemsModel;
import com.obverix.bachatlist.home.openlist.CreatedListModel;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.social.FacebookWrapper;
import com.obverix.utility.Utility;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FavouriteActivity extends FragmentActivity implements
		OnClickListener,DrawerListener, OnItemClickListener {

	/* Application variable */
	ImageView imageViewDrawable;
	ImageView imageViewMenu;
	public DrawerLayout drawableLayout = null;
	Context ctx = null;
	/**
	 * False while the drawer is open, so row buttons do nothing until it closes again.
	 */
	boolean clickable;
	TextView tvHeader;
	RelativeLayout headerLayout;
	ListView savedList;
	/**
	 * Holds the lists shown by the adapter; entries are removed from it directly when a list is
	 * unfavourited or deleted.
	 */
	List<CreatedListModel> list;
	FavouriteListAdapter adap;
	ImageView searchItem;
	/**
	 * The list picked for deletion, read by DeletingAsyncTask because execute() passes it no
	 * argument.
	 */
	CreatedListModel listModel;
	ProgressDialog progressDialog;

	private static final int CAMERA_REQUEST = 1888;
	private MenuListAdapter adapter;
	private TypedArray icons;
	private ArrayList<SlidingMenuItem> slidingMenuItems;
	String[] options = null;
	String userId = "";

	ArrayList<CreatedListModel> createdList = null;
	ListPopupWindow listPopupWindow = null;
	Bitmap photo = null;
	private static final String IMAGE_DIRECTORY_NAME = "BachatList";
	public static final int MEDIA_TYPE_IMAGE = 1;
	/**
	 * Set by CaptureImage and read again in onActivityResult to decode the photo taken.
	 */
	private Uri fileUri; // file url to store image
	boolean value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourites_list);
		// Views are looked up first because every later step uses them.
		inIt();
		// Must exist before bindList, which appends to it.
		createdList = new ArrayList<CreatedListModel>();
		clickable = true;
		// Assigned before setMenuListItem and bindList, both of which read preferences through
		// ctx.
		ctx = this;
		// Also creates listPopupWindow, which the menu listeners and onResume use.
		setMenuListItem();
		bindList();
		if (adap != null) {
			adap.setClickListener(this);
		}
		searchItem.setVisibility(View.GONE);
		imageViewMenu.setOnClickListener(this);
		imageViewDrawable.setOnClickListener(this);
		drawableLayout.setDrawerListener(this);
		tvHeader.setOnClickListener(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		savedList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {

				

			}

		});
		// Replaces the activity as this view's listener. The drawer opens only while the popup
		// menu is hidden, so the two menus never show together.
		imageViewDrawable.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (FavouriteActivity.this.drawableLayout
						.isDrawerOpen(Gravity.START)) {
					FavouriteActivity.this.drawableLayout
							.closeDrawer(Gravity.START);
				} else {
					if (!FavouriteActivity.this.listPopupWindow.isShowing()) {
						FavouriteActivity.this.drawableLayout
								.openDrawer(Gravity.START);
					}
				}
			}
		});

		// Shows the popup menu only when the drawer is closed; with the drawer open, a tap just
		// closes it.
		imageViewMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (FavouriteActivity.this.drawableLayout
						.isDrawerOpen(Gravity.START)) {
					FavouriteActivity.this.drawableLayout
							.closeDrawer(Gravity.START);
				} else {
					if (!FavouriteActivity.this.drawableLayout
							.isDrawerOpen(Gravity.START)) {
						FavouriteActivity.this.listPopupWindow.show();
					}
				}
			}
		});
		ParseSingleton.getInstance().favouriteActivity = this;
		ParseSingleton.getInstance().favouriteCall = true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listPopupWindow.isShowing()) {
			listPopupWindow.dismiss();
		}
		if (drawableLayout.isDrawerOpen(Gravity.START)) {
			drawableLayout.closeDrawer(Gravity.START);
		}
		// Rebuilds the menu each time the screen returns, since login state may have changed on
		// another screen.
		setMenuListItem();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			Toast.makeText(this, getString(R.string.frist_name),
					Toast.LENGTH_SHORT).show();
			return true;
		default:
			return false;
		}
	}

	@Override
	public void onClick(View v) {

		// Ignores clicks while the drawer is open.
		if (clickable) {
			switch (v.getId()) {
			case R.id.header_textview:
				Intent in = new Intent(ctx, HomeActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				// FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomeActivity and drops the
				// screens above it; this one is finished as well.
				finish();
				break;
			case R.id.imgv_change_quantity_list_delete_item:

				// Row buttons carry the list model as their default tag and the row position under
				// their own id as a second tag.
				if (v.getTag() instanceof CreatedListModel) {
					CreatedListModel mList = (CreatedListModel) v.getTag();
					int itemPosition = (Integer) v
							.getTag(R.id.imgv_change_quantity_list_delete_item);
					deleteItemList(mList, itemPosition);
				}

				break;
			
			case R.id.imgv_faviort_icon:
				if (v.getTag() instanceof CreatedListModel) {
					CreatedListModel objList = (CreatedListModel) v
							.getTag();
					int value;
					if (objList != null) {
						value = objList.getListStatus();
						// Toggles the status: 0 becomes 1, and any other value becomes 0.
						if (value == 0) {
							objList.setListStatus(1);
						} else {
							objList.setListStatus(0);
						}
						// The row leaves this screen at once, and the change is stored locally.
						createdList.remove(objList);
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

	public void CaptureImage() {

		try {
			// if device support camera?
			int numCameras = Camera.getNumberOfCameras();
			// The camera is launched only if the device reports at least one camera.
			if (numCameras > 0) {

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The photo is written to a fixed file name, so each capture replaces the previous
				// one.
				fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

				startActivityForResult(intent, CAMERA_REQUEST);
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Creating file uri to store image
	 */
	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * returning image file, or null for other types
	 */
	private static File getOutputMediaFile(int type) {

		// External sdcard location
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// If the folder cannot be created, no file is returned.
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}

		File mediaFile;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_LandMatrix.jpg");
		} else {
			return null;
		}
		return mediaFile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any cancelled result is treated as a cancelled camera, whatever the request code.
		if (resultCode == Activity.RESULT_CANCELED) {
			Toast.makeText(this, "Camera was cancelled by user...",
					Toast.LENGTH_LONG).show();

		} else if (requestCode == CAMERA_REQUEST
				&& resultCode == Activity.RESULT_OK) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at 1/8 of the width and height, e.g. a 4000x3000 photo becomes 500x375.
			options.inSampleSize = 8;
			photo = BitmapFactory.decodeFile(fileUri.getPath(), options);
		}
	}
	
	public boolean deleteItemList(final CreatedListModel objList,
			final int pos) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle("Save List");
		builder.setMessage("List will be deleted, Are you sure want to delete this list?");

		builder.setCancelable(false);
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Must be set before the task runs, because its background step reads the
						// model from this field.
						listModel = objList;
						new DeletingAsyncTask().execute();
						// Local item rows go before the list row itself.
						deleteListItemObject(objList.getTableId());
						objList.delete();
						// Removes the entry by the row position stored when the view was tagged.
						createdList.remove(savedList
								.getItemAtPosition(pos));
						adap.notifyDataSetChanged();

						value = true;
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

		return value;
	}

	public class DeletingAsyncTask extends AsyncTask<String, Void, String> {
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

			ParseQuery<ParseObject> query = ParseQuery.getQuery("ListItems");
			query.include("List_Id_Pointer");
			// Matches the server items by the local table id of the list chosen for deletion.
			query.whereEqualTo("ListId", listModel.getTableId());
			query.findInBackground(new FindCallback<ParseObject>() {
				public void done(List<ParseObject> listOfItems, ParseException e) {
					if (e == null) {
						// Counts from 1, so with three items it reaches listOfItems.size() on the
						// third pass.
						int count = 1;

						for (ParseObject listItem : listOfItems) {
							ParseObject listTable = listItem
									.getParseObject("List_Id_Pointer");
							listItem.deleteInBackground();
							// the parent list goes together with its last item
							if (count == listOfItems.size() && listTable != null)
								listTable.deleteInBackground();
							count++;
						}
					}
				}
			});

			// findInBackground returns immediately, so this returns before the server deletions
			// finish.
			return null;
		}

		@Override
		protected void onPostExecute(String status) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	public void deleteListItemObject(final String m_tableId) {
		try {

			// Nothing is deleted for a null or empty id.
			if (m_tableId != null && !m_tableId.isEmpty()) {
				List<CreatedListItemsModel> mList = CreatedListItemsModel
						.getDataByTableIdAndUserId(m_tableId, userId);
				if (mList != null && mList.size() > 0) {
					for (CreatedListItemsModel objMListItem : mList) {
						if (objMListItem != null) {
							objMListItem.delete();
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 to 4 match the five menu items built in setMenuListItem, so each action
		// depends on whether a userId is stored.
		if (position == 0) {

			if (userId == null || userId.isEmpty()) {
				Intent in = new Intent(this, LoginActivity.class);
				startActivity(in);
				finish();
			} else {
				Intent in = new Intent(this, UserProfileActivity.class);
				startActivity(in);
				finish();
			}

		}
		if (position == 1) {
			if (userId == null || userId.isEmpty()) {
				Intent in = new Intent(this, SignUpActivity.class);
				startActivity(in);
				finish();
			} else {
				// Logging out clears the stored id and name, the cached Facebook picture and the
				// Facebook session before going home.
				Utility.saveDataTosharedPrefences(ctx, "userId", "");
				Utility.saveDataTosharedPrefences(ctx, "userName", "");
				Utility.fbUserBitMap = null;
				FacebookWrapper.logoutSesson();
				Intent in = new Intent(this, HomeActivity.class);
				startActivity(in);
				finish();
				Utility.showToast(ctx, "You have been success fully logout");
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

	private void shareTextUrl() {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		// Add data to the intent, the receiving app will decide
		// what to do with it.
		share.putExtra(Intent.EXTRA_SUBJECT, "Bachatlist");
		share.putExtra(Intent.EXTRA_TEXT,
				"I would like to share the Bachatlist app with you");

		startActivity(Intent.createChooser(share, "Share the App"));

	}

	public void setMenuList(String[] options) {
		try {
			// list of application menus
			listPopupWindow = new ListPopupWindow(this);
			adapter = new MenuListAdapter(ctx, slidingMenuItems);
			listPopupWindow.setAdapter(adapter);
			listPopupWindow.setAnchorView(imageViewMenu);
			listPopupWindow.setVerticalOffset((int) getResources().getDimension(
					R.dimen.offset_value));
			listPopupWindow.setWidth((int) getResources().getDimension(
					R.dimen.top_menu_list_layout_width));
			listPopupWindow.setHeight((int) getResources().getDimension(
					R.dimen.top_menu_list_layout_hight));

			listPopupWindow.setBackgroundDrawable(new ColorDrawable(
					android.graphics.Color.WHITE));
			// Modal so taps outside close the popup instead of reaching the screen.
			listPopupWindow.setModal(true);
			listPopupWindow.setAnimationStyle(R.style.Animation);
			// Menu taps go to this activity's onItemClick.
			listPopupWindow.setOnItemClickListener(this);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
	}

	private void inIt() {
		try {
			imageViewMenu = (ImageView) findViewById(R.id.header_iv_detail);
			imageViewDrawable = (ImageView) findViewById(R.id.header_iv_setting);
			drawableLayout = (DrawerLayout) findViewById(R.id.drawble_layout);
			savedList = (ListView) findViewById(R.id.listView_saved_list);
			tvHeader = (TextView) findViewById(R.id.header_textview);
			headerLayout = (RelativeLayout) findViewById(R.id.landing_page_header);
			searchItem = (ImageView) findViewById(R.id.header_iv_search);

		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
	}

	@Override
	public void onDrawerClosed(View arg0) {
		clickable = true;
	}

	@Override
	public void onDrawerOpened(View arg0) {
		clickable = false;
	}

	@Override
	public void onDrawerSlide(View arg0, float arg1) {

	}

	@Override
	public void onDrawerStateChanged(int arg0) {

	}

	public void setMenuListItem() {
		try {
			userId = Utility.getDataFromsharedPrefences(ctx, "userId");
			String userName = Utility.getDataFromsharedPrefences(ctx, "userName");
			if (userId != null && !userId.isEmpty()) {
				icons = getResources().obtainTypedArray(
						R.array.nav_drawer_icons_when_login);
				options = getResources().getStringArray(R.array.menuListWhenLogin);
				if (userName != null && !userName.isEmpty()) {
					// With a stored user name, the first entry shows that name instead of the
					// fixed label.
					options[0] = userName;
				}
			} else {
				icons = getResources().obtainTypedArray(
						R.array.nav_drawer_icons_when_logout);
				options = getResources().getStringArray(R.array.menuListWhenLogout);
			}
			slidingMenuItems = new ArrayList<SlidingMenuItem>();
			// Exactly five entries are built; a shorter string or icon array throws and is caught
			// below, leaving the previous menu in place.
			slidingMenuItems.add(new SlidingMenuItem(options[0], icons
					.getResourceId(0, -1)));
			slidingMenuItems.add(new SlidingMenuItem(options[1], icons
					.getResourceId(1, -1)));
			slidingMenuItems.add(new SlidingMenuItem(options[2], icons
					.getResourceId(2, -1)));
			slidingMenuItems.add(new SlidingMenuItem(options[3], icons
					.getResourceId(3, -1)));
			slidingMenuItems.add(new SlidingMenuItem(options[4], icons
					.getResourceId(4, -1)));
			// Resource ids were already copied, so the TypedArray can be released here.
			icons.recycle();
			setMenuList(options);
		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	public void bindList() {
		try {

			String userId = Utility.getDataFromsharedPrefences(ctx, "userId");

			// Without a stored userId nothing is loaded and the list stays empty.
			if (userId == null || userId.isEmpty()) {
				Utility.showToast(ctx, "You are not login");
				return;
			}
			List<CreatedListModel> list = CreatedListModel
					.getCreatedListByStatus(userId);

			if (list != null && list.size() > 0) {
				// newest first
				for (int i = list.size(); i > 0; i--) {

					// With three lists this adds indices 2, 1, 0, reversing the order returned by
					// the query.
					createdList.add(list.get(i - 1));

				}
				adap = new FavouriteListAdapter(ctx, createdList);
				savedList.setAdapter(adap);
			} else {
				Utility.showToast(ctx, "You do not have favourite");
				savedList.setAdapter(null);
				adap.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	
}
