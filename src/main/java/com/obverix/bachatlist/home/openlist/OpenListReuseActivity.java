/*
 * Shows one stored shopping list, chosen by the "tableId" intent extra, as expandable groups built
 * by setOpenData from consecutive rows that share a super category id. Tapping a child row marks
 * it selected and in-cart, saves it, and appends it to the in-cart ListView below. The count
 * button is refreshed from a fresh CreatedListItemsModel query after each change. A popup menu and
 * a side drawer share the header. The userId field, reloaded from shared preferences by
 * setMenuListItem, picks both the menu labels and which stored rows are loaded. The drawer
 * callbacks toggle the clickable flag so that onClick ignores taps while the drawer is open.
 */
package com.obverix.bachatlist.home.openlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.obverix.bachatlist.R;
import com.obverix.bachatlist.contact.ContactUsActivity;
import com.obverix.bachatlist.contact.PrivacyPolicyActivity;
import com.obverix.bachatlist.drawablelayout.UserProfileActivity;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.MenuListAdapter;
import com.obverix.bachatlist.home.SlidingMenuItem;
import com.obverix.bachatlist.home.createlist.Category;
import com.obverix.bachatlist.home.createlist.ChildItem;
import com.obverix.bachatlist.home.createlist.ChildItemSelecedListener;
import com.obverix.bachatlist.home.savedlist.EnterAmountDialog;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.social.FacebookWrapper;
import com.obverix.utility.Constants;
import com.obverix.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for header clicks, popup menu items, child selection, Facebook
 * callbacks and drawer events, so all of these routes end in methods of this one activity.
 */
public class OpenListReuseActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ChildItemSelecedListener,
		FacebookWrapper.FacebookWrapperAuthenticable, DrawerLayout.DrawerListener {

	Button btnSaveShopingList;
	/** menu layout initialize **/
	private MenuListAdapter adapter;
	/**
	 * Rebuilt on every setMenuListItem call with exactly five entries, matching the five positions
	 * handled in onItemClick.
	 */
	private ArrayList<SlidingMenuItem> slidingMenuItems;
	/**
	 * Read once per setMenuListItem call and recycled right after, so it must not be used outside
	 * that method.
	 */
	private TypedArray icons;
	/**
	 * Holds the label array for the current sign-in state; index 0 may be overwritten with the
	 * stored user name.
	 */
	String[] options = null;
	ImageView imageViewMenu,imageViewDrawable,searchItem;
	/**
	 * open list items initialized
	 */

	public ArrayList<Category> ExpListItems;
	OpenListExpenListAdapter openExpendListAdapter;
	ExpandableListView openExpandList;
	Context ctx;
	ArrayList<ChildItem> ch_list;
	/**
	 * Stays null until setMenuList builds it. The header click handlers call it, so
	 * setMenuListItem in onCreate must run before they can fire. Each onResume replaces it with a
	 * new popup.
	 */
	ListPopupWindow listPopupWindow = null;
	/**
	 * Set to this activity in onCreate; child clicks report through it to onChildItemClick.
	 */
	public ChildItemSelecedListener childItemSelecedListener;
	public DrawerLayout drawableLayout = null;
	/**
	 * Used as a label for the item count rather than as a button that acts on clicks.
	 */
	Button totalItemCount;
	Toast t;

	ListView listInCraft;
	RelativeLayout listLayout;

	/**
	 * Cleared by onDrawerOpened and set again by onDrawerClosed; onClick does nothing while it is
	 * false.
	 */
	boolean clickable;
	RelativeLayout headerLayout;
	TextView tvHeader;
	/**
	 * Changed by onChildItemClick, but the displayed count comes from a database query instead.
	 */
	int countTotal = 0;

	/**
	 * Reloaded from shared preferences by setMenuListItem; an empty value means no user is signed
	 * in.
	 */
	String userId = "";
	/**
	 * Taken from the launching intent and reused by every count query.
	 */
	String tableId = "";
	ArrayList<ChildItem> childsItemForInMyCart = null;

	/**
	 * Backing list for the in-cart ListView. Entries are only ever appended here, both from stored
	 * data at startup and from each child tap.
	 */
	ArrayList<CreatedListItemsModel> mListValues = new ArrayList<CreatedListItemsModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_list);
		ctx = this;
		// All view fields are found here, so this must run before any line below touches a view.
		inIt();

		clickable = true;

		// Prepares the Facebook wrapper before the Facebook share path in invitateFriends can use
		// it.
		FacebookWrapper.init(this);
		
		// Removes the default expand/collapse arrow from each group row.
		openExpandList.setGroupIndicator(null);
		/*******************************************************
		 * Method initialize all the menu lists values
		 **************************************************/
		setMenuListItem();

		/********** Onclik for layout **********/
		imageViewMenu.setOnClickListener(this);
		// These two registrations are replaced by the anonymous listeners set later in onCreate.
		// As a result, only the header text and the save button reach onClick.
		imageViewDrawable.setOnClickListener(this);
		tvHeader.setOnClickListener(this);
		btnSaveShopingList.setOnClickListener(this);
		// Lets the drawer callbacks below toggle clickability and hide the bottom buttons.
		drawableLayout.setDrawerListener(this);

		/** hide notification bar ***/
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		childsItemForInMyCart = new ArrayList<ChildItem>();

		/***** Get Table ID through Intent from previous screen *****/
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras with "tableId". getExtras returns null when there
		// are none.
		tableId = bundle.getString("tableId");

		/***** Method call for setting data to open list ***/
		ExpListItems = setOpenData(tableId);

		childItemSelecedListener = this;
		// The adapter is set only when at least one group exists, because expandGroup(0) needs a
		// first group. With an empty list, openExpendListAdapter stays null.
		if (ExpListItems != null && ExpListItems.size() > 0) {
			openExpendListAdapter = new OpenListExpenListAdapter(ctx,
					ExpListItems, childItemSelecedListener);
			openExpandList.setAdapter(openExpendListAdapter);
			//expands the first group by default
			openExpandList.expandGroup(0);
		}

		openExpandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Relies on the adapter tagging each child row view with its
				// CreatedListItemsModel.
				CreatedListItemsModel child = (CreatedListItemsModel) v.getTag();
				child.setSelected(true);
				child.setInMyCraft(true);
				// Persists the selected and in-cart flags, so the row is found by the in-cart
				// queries when the screen is opened again.
				child.save();
				// Always passes true here, so onChildItemClick takes its increment branch and
				// refreshes the count label.
				childItemSelecedListener.onChildItemClick(child.isSelected());
				
				openExpendListAdapter.notifyDataSetChanged();
				
				/** adds the clicked item to the in my cart list **/
				bindInMyCraftListViewDataValues(child);
				// Returning true marks the click as handled.
				return true;
			}
		});

		

		// Toggles the drawer. It opens only when the popup menu is not showing, so the two never
		// appear together.
		imageViewDrawable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (drawableLayout.isDrawerOpen(Gravity.START)) {
					drawableLayout.closeDrawer(Gravity.START);
				} else if (!listPopupWindow.isShowing()) {
					drawableLayout.openDrawer(Gravity.START);
				}

			}
		});

		// When the drawer is open, a tap only closes it. Otherwise the popup menu is shown.
		imageViewMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (drawableLayout.isDrawerOpen(Gravity.START)) {
					drawableLayout.closeDrawer(Gravity.START);
				} else if (!drawableLayout.isDrawerOpen(Gravity.START)) {
					listPopupWindow.show();
				}
			}

		});
		
		searchItem.setVisibility(View.GONE);
		// Both calls read the userId field, which setMenuListItem has already loaded earlier in
		// onCreate.
		setInMyCraftVisible();
		setInMyCraftItemCount();
		
		// Publishes this instance through ParseSingleton so that code outside the activity can
		// reach it.
		ParseSingleton.getInstance().openListReuseActivity=this;

	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any popup or drawer left open before the activity was paused. The menu is then
		// rebuilt so that a sign-in or sign-out done on another screen changes its labels.
		if (listPopupWindow.isShowing()) {
			listPopupWindow.dismiss();
		}
		if (drawableLayout.isDrawerOpen(Gravity.START)) {
			drawableLayout.closeDrawer(Gravity.START);
		}
		setMenuListItem();
	}

	private void inIt() {
		// Any failure during lookup is only logged, which leaves the affected field null.
		try {
			imageViewMenu = (ImageView) findViewById(R.id.header_iv_detail);
			imageViewDrawable = (ImageView) findViewById(R.id.header_iv_setting);
			drawableLayout = (DrawerLayout) findViewById(R.id.drawble_layout_open_list);
			totalItemCount = (Button) findViewById(R.id.btn_count_opentlist);
			openExpandList = (ExpandableListView) findViewById(R.id.expandableList_open_list);
			listInCraft = (ListView) findViewById(R.id.listViewInMyCart);
			listLayout = (RelativeLayout) findViewById(R.id.in_cart_layout);
			tvHeader = (TextView) findViewById(R.id.header_textview);
			btnSaveShopingList = (Button) findViewById(R.id.btn_save_opentlist);
			headerLayout = (RelativeLayout) findViewById(R.id.landing_page_header);
			searchItem=(ImageView)findViewById(R.id.header_iv_search);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
	}

	/*******************************************************************
	 * Method set menu list
	 ***************************************************************************/
	public void setMenuList(String[] options) {
		// Builds a new popup on each call, using the slidingMenuItems already prepared by
		// setMenuListItem. It is anchored under the menu icon and sized from dimension resources.
		// Because it is modal, a touch outside dismisses it. Item clicks go to onItemClick.
		try {
			listPopupWindow = new ListPopupWindow(this);
			adapter = new MenuListAdapter(ctx, slidingMenuItems);
			listPopupWindow.setAdapter(adapter);
			listPopupWindow.setAnchorView(imageViewMenu);
			listPopupWindow.setVerticalOffset((int) getResources()
					.getDimension(R.dimen.offset_value));
			listPopupWindow
					.setWidth((int) getResources().getDimension(
							R.dimen.top_menu_list_layout_width));
			listPopupWindow
					.setHeight((int) getResources().getDimension(
							R.dimen.top_menu_list_layout_hight));
			listPopupWindow.setBackgroundDrawable(new ColorDrawable(
					Color.WHITE));
			listPopupWindow.setModal(true);
			listPopupWindow.setAnimationStyle(R.style.Animation);
			listPopupWindow.setOnItemClickListener(this);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order of the five entries built in setMenuListItem. Positions 0 and
		// 1 act differently depending on whether userId is empty.
		if (position == 0) {
			if (userId != null && !userId.isEmpty()) {
				Intent in = new Intent(this, UserProfileActivity.class);
				startActivity(in);
				finish();
			} else {
				Intent in = new Intent(this, LoginActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(in);
			}
		}

		// Signing out clears the stored id and name, drops the cached profile bitmap and ends the
		// Facebook session. It then returns to home with CLEAR_TOP. Because userId is now stored
		// as "", the next setMenuListItem call picks the logged-out arrays.
		if (position == 1) {
			if (userId != null && !userId.isEmpty()) {
				Utility.saveDataTosharedPrefences(ctx, "userId", "");
				Utility.saveDataTosharedPrefences(ctx, "userName", "");
				Utility.fbUserBitMap=null;
				FacebookWrapper.logoutSesson();
				Intent in = new Intent(this, HomeActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				finish();
				Utility.showToast(ctx, "You have been successfully logout");
			} else {
				Intent in = new Intent(this, SignUpActivity.class);
				startActivity(in);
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

	/*******************************************************************
	 * Method call on click of any view
	 ***************************************************************************/

	@Override
	public void onClick(View v) {
		// Every tap is ignored while the drawer is open.
		if (clickable) {
			switch (v.getId()) {
			case R.id.btn_save_opentlist:
				
					// The save button opens the amount dialog directly, without the yes/no prompt
					// that saveShopingList shows.
					EnterAmountDialog enterAmountDialog = new EnterAmountDialog();
					enterAmountDialog.show(getSupportFragmentManager(), "");
				
				break;

			case R.id.header_textview:
				// CLEAR_TOP together with finish returns to an existing home screen instead of
				// stacking a new one.
				Intent in = new Intent(ctx, HomeActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				finish();
				break;
			default:
				break;
			}
		}

	}

	/*********************************
	 * In this method we manage data according to their
	 * 
	 * SuperCategoryId for open List*
	 * 
	 * @return :- Category List
	 *********/

	public ArrayList<Category> setOpenData(String tableId) {
		// Groups only consecutive rows that share a super category id, so the query is expected to
		// return rows ordered by that id. A repeated id that is not adjacent starts a separate
		// group.
		ArrayList<Category> list = new ArrayList<Category>();
		String previousCategoryId = "";
		CreatedListItemsModel objChild = null;
		String priviousSuperCategoryName="";
		try {
			// This local copy shadows the userId field and is read fresh from preferences.
			String userId = Utility.getDataFromsharedPrefences(ctx, "userId");
			List<CreatedListItemsModel> childItemList;
			// Signed-in users load rows for this table. Constants.cameFromLanguge chooses between
			// the two queries. Signed-out users load getCompleteListObjWithoutUserId, which does
			// not take tableId.
			if (userId != null && !userId.isEmpty()) {
				if(Constants.cameFromLanguge){
					childItemList = CreatedListItemsModel
							.getDataForNewList(tableId,userId);
				}else{
					childItemList = CreatedListItemsModel.getDataByTableIdAndUserId(tableId,userId);
					Constants.cameFromLanguge=false;
				}
			} else {
				childItemList = CreatedListItemsModel
						.getCompleteListObjWithoutUserId();
			}

			ArrayList<CreatedListItemsModel> ch_list = null;
			if (childItemList != null && childItemList.size() > 0) {
				int i;
				for (i = 0; i < childItemList.size(); i++) {
					objChild = childItemList.get(i);
					// Before each row, the previous row's id and name are remembered. When a new
					// id appears, the group that closes is named after its own last row.
					if (i > 0) {
						previousCategoryId = childItemList.get(i - 1)
								.getItemSuperCategoryId();
						priviousSuperCategoryName=childItemList.get(i-1).getSuperCategoryName();
					}
					if (objChild != null) {
						String superCategoryId = objChild
								.getItemSuperCategoryId();
						// Rows with an empty super category id are left out of every group.
						if (!superCategoryId.isEmpty()) {

							// The first kept row starts the first group.
							if (ch_list == null) {
								ch_list = new ArrayList<CreatedListItemsModel>();
								previousCategoryId = objChild.getItemSuperCategoryId();
								ch_list.add(objChild);

							} else {
								// The id comparison ignores case. For example, "ab" and "AB" fall
								// into the same group.
								if (superCategoryId
										.equalsIgnoreCase(previousCategoryId)) {
									previousCategoryId = objChild.getItemSuperCategoryId();
									ch_list.add(objChild);

								} else {

									// Example with ids A, A, B: at B the open group [r0, r1] is
									// closed under r1's name, and a new group [r2] begins.
									Category newObjGroup = new Category();
									
									newObjGroup.setSuperCategoryName(priviousSuperCategoryName);
									newObjGroup.setListItem(ch_list);
									list.add(newObjGroup);
									ch_list = new ArrayList<CreatedListItemsModel>();
									ch_list.add(objChild);
									previousCategoryId = objChild
											.getItemSuperCategoryId();
								}
							}

						}
					}

				}

				// Flushes the last open group under the last row's name; in the A, A, B example
				// this adds group [r2].
				Category newObjGroup = new Category();
				if (i == 1) {
					newObjGroup.setSuperCategoryName(objChild.getSuperCategoryName());
				} else {
					newObjGroup.setSuperCategoryName(objChild.getSuperCategoryName());
				}
				newObjGroup.setListItem(ch_list);
				list.add(newObjGroup);
			}
		} catch (Exception e) {
			// Any exception is swallowed, and the groups added so far are still returned.
			e.getMessage();
		}
		return list;
	}

	/*******************************************************************
	 * Method call when child list item click
	 ***************************************************************************/
	@Override
	public void onChildItemClick(boolean check) {
		// Adjusts countTotal, but the label shows the size of a fresh getOpenListItems result for
		// this table.
		if (check) {
			countTotal++;
		} else {
			countTotal--;
		}
		if (userId != null && !userId.trim().isEmpty()) {
			totalItemCount.setText(""
					+ CreatedListItemsModel.getOpenListItems(tableId,
							userId).size());
		} else {
			// Signed-out users are counted under the literal id "customuserId".
			totalItemCount.setText("" + CreatedListItemsModel.getOpenListItems(tableId,"customuserId").size());
		}
		

	}

	/*******************************************************************
	 * Set slide menu items
	 ***************************************************************************/
	public void setMenuListItem() {

		// Reads the stored name and id, and chooses label and icon arrays for the signed-in or
		// signed-out state.
		try {
			String userName = Utility.getDataFromsharedPrefences(ctx,
					"userName");
			userId = Utility.getDataFromsharedPrefences(ctx, "userId");
			if (userId != null && !userId.isEmpty()) {
				icons = getResources().obtainTypedArray(
						R.array.nav_drawer_icons_when_login);
				options = getResources().getStringArray(R.array.menuListWhenLogin);
				
				
					// A logged-in user sees their stored name as the first menu label; an empty or
					// null name keeps the array's label.
					if (userName != null && !userName.isEmpty()) {
						// A logged-in user sees their stored name as the first menu label; an
						// empty or null name keeps the array's label.
						options[0] = userName;
					}
				
				
				}
			 else {
				icons = getResources().obtainTypedArray(
						R.array.nav_drawer_icons_when_logout);
				options = getResources().getStringArray(R.array.menuListWhenLogout);
			}

			// Exactly indices 0 to 4 are read, so both label arrays and both icon arrays need at
			// least five entries. getResourceId gives -1 for a missing icon.
			slidingMenuItems = new ArrayList<SlidingMenuItem>();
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
			icons.recycle();
			// If an exception is thrown earlier in this method, this call is skipped and the
			// previous popup remains in place.
			setMenuList(options);
		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	/*****************************************************************
	 * Shows a chooser for inviting friends through other apps
	 ********************************************************************/
	private void invitateFriends() {
		// Each branch below is chosen by comparing the label text, so any change to a label must
		// be matched in the comparisons. Every branch dismisses the dialog.
		final CharSequence[] items = { "Facebook", "Twitter", "Whatsapp",
				"Mail", "SMS", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("SMS")) {
					Uri smsUri = Uri.parse("tel:123456");
					Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
					intent.putExtra("sms_body", "Hi.....");
					intent.setType("vnd.android-dir/mms-sms");
					startActivity(intent);
					dialog.dismiss();
				} else if (items[item].equals("Mail")) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/html");
					// Asks the package manager for activities that accept a text/html send. It
					// prefers one whose package name ends in ".gm" or whose activity name contains
					// "gmail". Without a match, the system chooses the handler.
					final PackageManager pm = getPackageManager();
					final List<ResolveInfo> matches = pm
							.queryIntentActivities(intent, 0);
					ResolveInfo best = null;
					for (final ResolveInfo info : matches)
						if (info.activityInfo.packageName.endsWith(".gm")
								|| info.activityInfo.name.toLowerCase()
										.contains("gmail")) {
							best = info;
							break;
						}
					if (best != null)
						intent.setClassName(best.activityInfo.packageName,
								best.activityInfo.name);
					intent.putExtra(Intent.EXTRA_EMAIL,
							new String[] { "team@mail.example" });
					intent.putExtra(Intent.EXTRA_SUBJECT,
							"BachatList Application");
					intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("BachatList Business Contact"+"Application."));
					startActivity(intent);
					dialog.dismiss();
				} else if (items[item].equals("Whatsapp")) {
					final PackageManager pm = getPackageManager();
					try {
						Intent intent;
						intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("text/plain");
						String text = "YOUR TEXT HERE";

						// getPackageInfo throws NameNotFoundException when the package is not
						// installed, which skips the send and shows the toast instead.
						pm.getPackageInfo("com.whatsapp",
								PackageManager.GET_META_DATA);
						// Check if package exists or not. If not then code
						// in catch block will be called
						intent.setPackage("com.whatsapp");

						intent.putExtra(Intent.EXTRA_TEXT, text);
						Intent chooser = Intent.createChooser(intent,
								"Share with");
						startActivity(chooser);

					} catch (PackageManager.NameNotFoundException e) {
						Utility.showToast(getApplicationContext(),
								"WhatsApp not Installed");
					}
					dialog.dismiss();

				} else if (items[item].equals("Facebook")) {
					
					// Logs in first when Facebook is not available; otherwise it requests the
					// profile directly. A non-null profile that reaches onFacebookUserAvailable
					// then opens the feed dialog.
					if(!FacebookWrapper.isFb_available())
					{
						FacebookWrapper.fb_login(OpenListReuseActivity.this);
					}
					else
					{
						FacebookWrapper.getProfile();
					}
					
					dialog.dismiss();
					
				} else if (items[item].equals("Twitter")) {
				
			        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
			        tweetIntent.putExtra(Intent.EXTRA_TEXT, "Hi..");
			        tweetIntent.setType("text/plain");

			        PackageManager packManager = getPackageManager();
			        // Only default-category handlers are listed. The first one whose package
			        // starts with the given prefix is targeted explicitly; if none match, a toast
			        // is shown instead.
			        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,  PackageManager.MATCH_DEFAULT_ONLY);

			         boolean resolved = false;
			        for(ResolveInfo resolveInfo: resolvedInfoList){
			            if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
			                tweetIntent.setClassName(
			                        resolveInfo.activityInfo.packageName, 
			                        resolveInfo.activityInfo.name );
			                resolved = true;
			                break;
			            }
			        }
			        if(resolved){
			            startActivity(tweetIntent);
			        }else{
			            
			        	Utility.showToast(getApplicationContext(), "Twitter app isn't found");
			        }
			        dialog.dismiss();
									
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}
	
	
	/****************************************
	 * 
	 *   These  method for share text as well as Url.
	 *****************************************/
	  
	 private void shareTextUrl() {
		    // Sends a plain-text subject and store link through a system chooser, so the user
		    // picks the receiving app.
		    Intent share = new Intent(android.content.Intent.ACTION_SEND);
		    share.setType("text/plain");
		    // With this flag, the chosen share activity is cleared from this task when the task is
		    // reset.
		    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		    // Add data to the intent, the receiving app will decide
		    // what to do with it.
		    share.putExtra(Intent.EXTRA_SUBJECT, "Bachatlist");
		    share.putExtra(Intent.EXTRA_TEXT, "I would like to share the Bachatlist app with you \n https://play.google.com/store/apps/details?id=com.obverix.bachatlist");

		    startActivity(Intent.createChooser(share, "Share link!"));
		  }
	 
	 private void publishFeedDialog() {
		    Bundle params = new Bundle();
		    params.putString("name", "Bachatlist Application for Android");
		    params.putString("caption", "Build great Business Contact apps and get more installs.");
		    params.putString("description", "The Bachatlist Application for Android makes it easier and faster for Business Connect.");
		    params.putString("link", "https://developers.facebook.com/android");
		    params.putString("picture", "https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png");

		    // Uses the current active Facebook session and the prepared params.
		    WebDialog feedDialog = (
		        new WebDialog.FeedDialogBuilder(this,
		            Session.getActiveSession(),
		            params))
		        .setOnCompleteListener(new WebDialog.OnCompleteListener() {

		            @Override
		            public void onComplete(Bundle values,
		                FacebookException error) {
		                // Results map as follows: no error with a post_id means published, and no
		                // error without one means cancelled. A FacebookOperationCanceledException
		                // also means cancelled. Any other error shows a generic failure toast.
		                if (error == null) {
		                    // When the story is posted, a post id is returned.
		                    final String postId = values.getString("post_id");
		                    if (postId != null) {
		                        Toast.makeText(OpenListReuseActivity.this,
		                            "Published",
		                            Toast.LENGTH_SHORT).show();
		                    } else {
		                        // User clicked the Cancel button                                 
		                        Toast.makeText(OpenListReuseActivity.this, 
		                            "Publish cancelled", 
		                            Toast.LENGTH_SHORT).show();
		                    }
		                } else if (error instanceof FacebookOperationCanceledException) {
		                    // User clicked the "x" button 
		                   
		                    Utility.showToast(getApplicationContext(), "Publish cancelled");
		                } else {
		                    // Generic, ex: network error
		                    Utility.showToast(getApplicationContext(),"Error posting story");
		                }
		            }

		        })
		        .build();
		    
		    feedDialog.show();   
		}

	@Override
	public void onFacebookStatusChanged(boolean fb_available, String tag) {
		// A false status is ignored; only a true status fetches the profile.
		if(fb_available)
		{
			
			FacebookWrapper.getProfile();		
			
		}
	}

	@Override
	public void onFacebookUserAvailable(GraphUser user) {
		if(user!=null){
			Log.d("",""+user.toString());
			publishFeedDialog();
			
		}
	}
	public void bindInMyCraftListViewData(){
		
	}
	
	public void saveShopingList(){
		try{
			
			// Not cancelable, so the user must answer. "Yes" opens the amount dialog; "No" runs
			// saveShopingWithoutAmountList and then closes the prompt.
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage("Would you like to enter the amount paid for this shopping");
			builder.setCancelable(false);
			builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					
			 EnterAmountDialog enterAmountDialog=new EnterAmountDialog();
			 enterAmountDialog.show(getSupportFragmentManager(), "");
			 }
			});
			builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
			int which) {
			saveShopingWithoutAmountList();
			dialog.cancel();
			}
			});
			 AlertDialog alert = builder.create();
			 alert.show();
			 
			
			
		}catch(Exception e){
			e.getMessage();
		}
	}
	
	public void saveShopingWithAmountList(){
	}
	
	public void saveShopingWithoutAmountList(){
	}
	
	public ArrayList<Category> getCategoryListWhichHaveSelecteItem(ArrayList<Category> list){
		// Keeps each category that has at least one selected child, in input order. The break
		// after the first match prevents a category from being added twice.
		ArrayList<Category> mList = new ArrayList<Category>();
		try{
			if(list!=null && list.size()>0){
				for(int i=0;i<list.size();i++){	
					Category objSub = list.get(i);
					if(objSub!=null){
						for(int j=0;j<objSub.getListItem().size();j++){	
							if(objSub.getListItem().get(j).isSelected()==true){
								
								mList.add(objSub);
								break;
							}
						}
						
					}
					
				}
			}
			// Hides the in-cart area when no category qualifies. For example, one category with no
			// selected child gives an empty result and hides the layout.
			if(mList.size()==0){
				listLayout.setVisibility(View.GONE);
			}
			
			
			
		}catch(Exception e){
			
		}
		return mList;
	}

	@Override
	public void onDrawerClosed(View arg0) {
		
		clickable = true;
		btnSaveShopingList.setVisibility(View.VISIBLE);
		totalItemCount.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onDrawerOpened(View arg0) {
		
		// Blocks onClick and hides the save button and count while the drawer covers the screen;
		// onDrawerClosed undoes all three.
		clickable=false;
		btnSaveShopingList.setVisibility(View.GONE);
		totalItemCount.setVisibility(View.GONE);
		
	}

	@Override
	public void onDrawerSlide(View arg0, float arg1) {
		
		
	}

	@Override
	public void onDrawerStateChanged(int arg0) {
		
		
	}
	
	/**** Method call when bind value to in my cart list ***/
	
	public void bindInMyCraftListViewDataValues(CreatedListItemsModel child){
		// Appends the tapped child and rebuilds the adapter over the whole list. Tapping the same
		// child again appends it a second time, because no duplicate check is made.
		try{
			mListValues.add(child);
			listLayout.setVisibility(View.VISIBLE);
			InMyCraftListValues adapter = new InMyCraftListValues(ctx,
					mListValues);
			
			View footer = new View(ctx);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
			        AbsListView.LayoutParams.MATCH_PARENT,
			        (int) getResources().getDimension(R.dimen.dimesions_below_open_inmycraft_listview));
			footer.setLayoutParams(params);
			// The spacer footer is added once, not again on every tap.
			if (listInCraft.getFooterViewsCount() == 0) {
				listInCraft.addFooterView(footer);
			}
				
			
			// The footer is added before setAdapter; before KitKat, ListView accepted footers only
			// before an adapter was set.
			listInCraft.setAdapter(adapter);
		
		
		
		}catch(Exception e){
			e.getMessage();
		}
	}
	
	
	public void setInMyCraftVisible(){
		try{
			// Signed-in users load in-cart rows by Constants.LIST_TABLE_ID, not by this screen's
			// tableId. Signed-out users load the selected rows that are stored without a user id.
			if(userId!=null && !userId.isEmpty()){
			
			List<CreatedListItemsModel> mListItemsModel = CreatedListItemsModel.getDataByInMyCraftList(Constants.LIST_TABLE_ID, userId);
			if(mListItemsModel!=null && mListItemsModel.size()>0)
			{
				for(int i=0;i<mListItemsModel.size();i++){
					mListValues.add(mListItemsModel.get(i));
				}
					InMyCraftListValues adapter = new InMyCraftListValues(ctx,
							mListValues);
					
					View footer = new View(ctx);
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					        AbsListView.LayoutParams.MATCH_PARENT,
					        (int) getResources().getDimension(R.dimen.dimesions_below_open_inmycraft_listview));
					footer.setLayoutParams(params);
					// The footer is added here only on the signed-in path. A later
					// bindInMyCraftListViewDataValues call finds it and skips adding another.
					listInCraft.addFooterView(footer);
						
					
					listInCraft.setAdapter(adapter);
					// Refreshes the expandable list so it reflects the in-cart state just loaded;
					// the null check covers a table with no groups.
					if(openExpendListAdapter!=null){
						openExpendListAdapter.notifyDataSetChanged();
					}
					listLayout.setVisibility(View.VISIBLE);
					
			}
		  }else{
			  List<CreatedListItemsModel> selectedItemsWithoutUser = CreatedListItemsModel.getCompleteListObjWithoutUserIdWithSelected();
			  if(selectedItemsWithoutUser!=null && selectedItemsWithoutUser.size()>0){
					for(int i=0;i<selectedItemsWithoutUser.size();i++){
						mListValues.add(selectedItemsWithoutUser.get(i));
					}
			  }
			  // In the signed-out path, the list is shown only when at least one entry exists;
			  // otherwise the in-cart area keeps its layout default.
			  if(mListValues!=null && mListValues.size()>0){
			
				InMyCraftListValues adapter = new InMyCraftListValues(ctx,mListValues);
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				listInCraft.setAdapter(adapter);
				if(openExpendListAdapter!=null){
					openExpendListAdapter.notifyDataSetChanged();
				}
				listLayout.setVisibility(View.VISIBLE);
			  }
		  }
			
		}
		catch(Exception e){
			e.getMessage();
		}
		 
	}
	
	public void setInMyCraftItemCount(){
		// Uses trim, so a whitespace-only id counts as signed out and is queried under
		// "customuserId", the same rule onChildItemClick follows.
		if(userId!=null && !userId.trim().isEmpty()){
			totalItemCount.setText(""+CreatedListItemsModel.getOpenListItems(tableId, userId).size());	
		}
		else{
			totalItemCount.setText(""+CreatedListItemsModel.getOpenListItems(tableId,"customuserId").size());
		}
		
	}
	
	
	

}
