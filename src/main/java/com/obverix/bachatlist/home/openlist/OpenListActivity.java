/*
 * Shows one stored shopping list as an expandable list grouped by category, and moves tapped items
 * into a separate "in my cart" list below it. onCreate finds the views and builds the header popup
 * menu from the signed-in state. It then loads the groups for the table id taken from the intent,
 * or from ParseSingleton when the intent has none, and fills the cart list and the count button
 * from stored items. Item state lives on CreatedListItemsModel records: tapping a group child
 * marks it selected and in cart and saves it, and tapping it in the cart list undoes that, both
 * paths then calling onChildItemClick to refresh the count. When no userId is stored, queries use
 * the literal "customuserId" as the user key.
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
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
import com.facebook.widget.WebDialog.OnCompleteListener;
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
import com.obverix.bachatlist.home.createlist.SuperCategory;
import com.obverix.bachatlist.home.savedlist.EnterAmountDialog;
import com.obverix.bachatlist.home.speciallist.TypeOfOccassion;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.social.FacebookWrapper;
import com.obverix.social.FacebookWrapper.FacebookWrapperAuthenticable;
import com.obverix.utility.Constants;
import com.obverix.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own handler for several roles: header and save-button clicks, popup-menu item
 * clicks, the child-selection callback, the Facebook login callbacks and the drawer listener.
 */
public class OpenListActivity extends FragmentActivity implements OnClickListener,
		OnItemClickListener, ChildItemSelecedListener,
		FacebookWrapperAuthenticable, DrawerListener {
	
	/**
	 * Loaded in setMenuListItem and recycled there once the five icon ids are read, so it is only
	 * usable inside that call.
	 */
	private TypedArray icons;
	private ArrayList<SlidingMenuItem> slidingMenuItems;
	/**
	 * Menu labels for the popup; when a user is signed in, entry 0 is replaced with the stored
	 * user name.
	 */
	String[] options = null;
	private MenuListAdapter adapter;
	ImageView imageViewMenu, imageViewDrawable, searchItem;
	/**
	 * Created anew by every setMenuListItem call, so onCreate and each onResume install a fresh
	 * popup; the click handlers dereference it, so it must be built before they run.
	 */
	ListPopupWindow listPopupWindow = null;
	public DrawerLayout drawableLayout = null;
	Button totalItemCount;
	/**
	 * Groups returned by setOpenData; the expandable adapter is created only when this holds at
	 * least one group.
	 */
	public ArrayList<Category> ExpListItems;
	ExpandableListView openExpandList;
	Context ctx;
	/**
	 * Points back at this activity; both the group-child click and the cart-item click call it
	 * after saving an item.
	 */
	public ChildItemSelecedListener childItemSelecedListener;
	/**
	 * Decremented when an item is selected and incremented when one is cleared; the count button
	 * shows a fresh query result, not this value.
	 */
	int countTotal = 0;
	Button btnSaveShopingList;
	RelativeLayout headerLayout,listLayout;
	EditText etxtSeach;
	ListView listInCraft;
	TextView tvHeader;
	/**
	 * Refreshed from shared preferences by setMenuListItem; an empty or null value is treated as
	 * signed out.
	 */
	String userId = "";
	/**
	 * The list being shown: the "tableId" intent extra, or ParseSingleton's finalTableId when that
	 * extra is null or empty.
	 */
	String tableId = "";
	/**
	 * Set to false while the drawer is open; onClick then ignores every click.
	 */
	boolean clickable;
	ArrayList<ChildItem> childsItemForInMyCart,ch_list;
	OpenListExpenListAdapter openExpendListAdapter;
	private boolean isSearchSelected = false;
	/**
	 * Backing list of the cart ListView: setInMyCraftVisible and group-child taps append to it,
	 * and cart-item taps remove from it.
	 */
	ArrayList<CreatedListItemsModel> mListValues = new ArrayList<CreatedListItemsModel>();
	/**
	 * Replaced by a new adapter each time an item is added to the cart.
	 */
	InMyCraftListValues craftadapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before inIt, because findViewById only finds views in the content
		// view.
		setContentView(R.layout.activity_open_list);
		
		ctx = this;
		inIt();
		clickable = true;
		FacebookWrapper.init(this);
		openExpandList.setGroupIndicator(null);
		// Builds listPopupWindow and loads userId; both are needed by the listeners and the cart
		// setup further down.
		setMenuListItem();

		imageViewMenu.setOnClickListener(this);
		imageViewDrawable.setOnClickListener(this);
		tvHeader.setOnClickListener(this);
		btnSaveShopingList.setOnClickListener(this);
		searchItem.setVisibility(View.GONE);
		drawableLayout.setDrawerListener(this);
		// Hides the status bar so the activity runs full screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		childsItemForInMyCart = new ArrayList<ChildItem>();
		
		// getExtras() assumes the starting intent carries extras; only the string extra "tableId"
		// is read.
		tableId = getIntent().getExtras().getString("tableId");
		if(tableId == null || tableId.isEmpty()){
			tableId = ParseSingleton.getInstance().finalTableId;
		}
		// setInMyCraftVisible reads the table id from this constant, not from the field, so this
		// assignment must come before it.
		Constants.LIST_TABLE_ID = tableId;
		ExpListItems = setOpenData(tableId);
		childItemSelecedListener = this;
		// With no groups, openExpendListAdapter stays null and the expandable list gets no
		// adapter.
		if (ExpListItems != null && ExpListItems.size() > 0) {
			openExpendListAdapter = new OpenListExpenListAdapter(ctx,ExpListItems, childItemSelecedListener);
			// An empty view sized by a dimension resource adds blank space after the last group;
			// its no-op click listener makes taps on that spacer do nothing.
			View footer = new View(ctx);
			footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.dimesions_below_open_listview)));
			footer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			openExpandList.addFooterView(footer);
			openExpandList.setAdapter(openExpendListAdapter);
			// Opens only the first group when the list is shown.
			openExpandList.expandGroup(0);
		}
		openExpandList.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
				// The adapter is expected to tag each child row with its CreatedListItemsModel;
				// rows without a tag are ignored.
				CreatedListItemsModel child = (CreatedListItemsModel) v.getTag();
				if (child != null) {
					// The flags are saved before onChildItemClick runs, because the count it shows
					// is re-queried from storage.
					child.setSelected(true);
					child.setInMyCraft(true);
					child.save();
					childItemSelecedListener.onChildItemClick(child.isSelected());
					openExpendListAdapter.notifyDataSetChanged();
					bindInMyCraftListViewDataValues(child);
				}
				// Returning true reports the child click as handled.
				return true;
			}
		});

		
		// This replaces the listener set above, so the drawer toggle here is what runs, not
		// onClick(). The drawer only opens while the popup menu is hidden.
		imageViewDrawable.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (drawableLayout.isDrawerOpen(Gravity.START)) {
					drawableLayout.closeDrawer(Gravity.START);
				}else {
					if(!listPopupWindow.isShowing()){
						drawableLayout.openDrawer(Gravity.START);
						
					}
				}

			}
		});
		imageViewMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts as a toggle: if the drawer is open the tap only closes it, otherwise it
				// shows the popup menu, so the two never show together.
				if (drawableLayout.isDrawerOpen(Gravity.START)) {
					drawableLayout.closeDrawer(Gravity.START);
					
				}
				else if (!drawableLayout.isDrawerOpen(Gravity.START)) {
					listPopupWindow.show();
				}
			}
		});
		etxtSeach.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Removes the search icon from the field while text is being typed.
				etxtSeach.setCompoundDrawablesWithIntrinsicBounds(0,0,0, 0);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int count = 0;
				// When the field is emptied, the search icon is shown again on its left.
				if (etxtSeach.getText().length() == 0) {
					etxtSeach.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search,0, 0, 0);
					for (int i = 0; i < openExpendListAdapter.getGroupCount(); i++) {
					}
				}
				openExpendListAdapter.notifyDataSetChanged();
				// Sums the children of every group after the refresh; a total of zero shows the
				// "No record found" toast.
				for (int i = 0; i < openExpendListAdapter.getGroupCount(); i++) {
					count = count + openExpendListAdapter.getChildrenCount(i);
				}
				if (count == 0) {
					Utility.showToast(ctx, "No record found");
				}
			}
		});

		// Runs after setMenuListItem above, which loads userId. Both calls below pick the
		// logged-in or "customuserId" path from that value.
		setInMyCraftItemCount();
		setInMyCraftVisible();
		
		// Stores this instance on the shared singleton's openList field.
		ParseSingleton.getInstance().openList = OpenListActivity.this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The old popup is dismissed before setMenuListItem replaces it, otherwise it would stay
		// on screen with no reference left to close it.
		if (listPopupWindow.isShowing()) {
			listPopupWindow.dismiss();
		}
		if (drawableLayout.isDrawerOpen(Gravity.START) == true)
			drawableLayout.closeDrawer(Gravity.START);
		// Rebuilds the menu so labels reflect any sign-in or sign-out done in another activity; on
		// first launch the menu is therefore built twice, once in onCreate and once here.
		setMenuListItem();
	}

	private void inIt() {
		// Any failure while finding views is only logged, and the fields it did not reach stay
		// null.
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
			etxtSeach = (EditText) findViewById(R.id.editTextSearch);
			searchItem = (ImageView) findViewById(R.id.header_iv_search);

		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
	}

	
	/**
	 * Builds a modal popup anchored to the menu icon, with offset, width and height from dimension
	 * resources and a white background; this activity receives its item clicks.
	 */
	public void setMenuList(String[] options) {
		try {
			listPopupWindow = new ListPopupWindow(this);
			adapter = new MenuListAdapter(ctx,slidingMenuItems);
			listPopupWindow.setAdapter(adapter);
			listPopupWindow.setAnchorView(imageViewMenu);
			listPopupWindow.setVerticalOffset((int) getResources().getDimension(R.dimen.offset_value));
			listPopupWindow.setWidth((int) getResources().getDimension(R.dimen.top_menu_list_layout_width));
			listPopupWindow.setHeight((int) getResources().getDimension(R.dimen.top_menu_list_layout_hight));
			listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			listPopupWindow.setModal(true);
			listPopupWindow.setAnimationStyle(R.style.Animation);
			listPopupWindow.setOnItemClickListener(this);
			
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Positions follow the five menu items built in setMenuListItem; for example, when signed
		// in, position 1 signs out, and when signed out it opens sign-up.
		if (position == 0) {
			if(userId != null && !userId.isEmpty()){
				Intent in = new Intent(this,UserProfileActivity.class);
				startActivity(in);
				finish();
			}else{
				Intent in = new Intent(this,LoginActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already on the back stack
				// instead of stacking a new one.
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(in);
			}
		}
		if (position == 1) {
			if(userId != null && !userId.isEmpty()){
				// Writing empty strings makes the next setMenuListItem treat the user as signed
				// out.
				Utility.saveDataTosharedPrefences(ctx, "userId", "");
				Utility.saveDataTosharedPrefences(ctx, "userName", "");
				Utility.fbUserBitMap =null;
				FacebookWrapper.logoutSesson();
				Intent in = new Intent(this,HomeActivity.class);
				// CLEAR_TOP brings back an existing HomeActivity and removes the activities above
				// it.
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				finish();
				Utility.showToast(ctx, "You have been successfully logout");
			}else{
				Intent in = new Intent(this,SignUpActivity.class);
				startActivity(in);
			}
		}
		
		// Position 2 opens the system share chooser with the app link.
		if(position == 2){
			shareTextUrl();
		}
		if (position == 3) {
			Intent in = new Intent(ctx,PrivacyPolicyActivity.class);
			startActivity(in);
		}
		if (position == 4) {
			Intent in = new Intent(ctx,ContactUsActivity.class);
			startActivity(in);
		}
	}

	@Override
	public void onClick(View v) {
		// When the drawer is open, clickable is false and every case below is skipped.
		if (clickable) {
			switch (v.getId()) {
			case R.id.btn_save_opentlist:
				// The save button goes straight to the amount dialog.
				EnterAmountDialog enterAmountDialog = new EnterAmountDialog();
				enterAmountDialog.show(getSupportFragmentManager(), "");
				break;
			case R.id.header_textview:
				Intent in = new Intent(ctx,HomeActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				finish();
				break;
			case R.id.header_iv_search:
				// isSearchSelected toggles between showing the search field with a close icon and
				// showing the header title with a search icon.
				if (isSearchSelected == false) {
					Drawable closeImage = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
					closeImage.setBounds(0, 0,closeImage.getIntrinsicWidth(),closeImage.getIntrinsicHeight());
					searchItem.setImageDrawable(closeImage);
					tvHeader.setVisibility(View.GONE);
					etxtSeach.setVisibility(View.VISIBLE);
					etxtSeach.requestFocus();
					isSearchSelected = true;
				} else {
					Drawable searchImage = getResources().getDrawable(android.R.drawable.ic_menu_search);
					searchImage.setBounds(0, 0,searchImage.getIntrinsicWidth(),searchImage.getIntrinsicHeight());
					searchItem.setImageDrawable(searchImage);
					// Clearing the text fires the TextWatcher before the field is hidden.
					etxtSeach.setText("");
					tvHeader.setVisibility(View.VISIBLE);
					etxtSeach.setVisibility(View.GONE);
					isSearchSelected = false;
					// Restores the default view: group 0 expanded and every other group collapsed.
					for (int i = 0; i < openExpendListAdapter.getGroupCount(); i++) {
						if (i == 0) {
							openExpandList.expandGroup(i);
						} else {
							openExpandList.collapseGroup(i);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * For each SuperCategory, queries this table's items for the user and that category id, and
	 * keeps each non-empty result as a Category group. For example, with three super-categories
	 * and items only under the second, the result has one group. If no group is found, it sets the
	 * mode to "special" and repeats with TypeOfOccassion ids. Any exception is swallowed, and the
	 * groups built so far are returned.
	 */
	public ArrayList<Category> setOpenData(String tableId) {
		ArrayList<Category> list = new ArrayList<Category>();
		try {
			// Reads the user id from preferences itself, not from the field, with the same
			// empty-means-signed-out rule.
			String userId = Utility.getDataFromsharedPrefences(ctx, "userId");
			List<CreatedListItemsModel> childItemList = null;
				List<SuperCategory> superCat = SuperCategory.getAll();
				for (int i = 0; i < superCat.size(); i++) {
					if (userId != null && !userId.isEmpty()) {
						childItemList = CreatedListItemsModel.getDataByTableIdSuperCatIdAndUserId(tableId, userId, superCat.get(i).getSuperCategoryId());
					}else{
						childItemList = CreatedListItemsModel.getDataByTableIdSuperCatIdAndUserId(tableId,"customuserId", superCat.get(i).getSuperCategoryId());
					}
					if (childItemList != null && childItemList.size() > 0) {
						Category newObjGroup = new Category();
						newObjGroup.setSuperCategoryName(superCat.get(i).getSuperCategoryName());
						newObjGroup.setListItem(childItemList);
						list.add(newObjGroup);
					}
				}
				if(list.size() > 0){
					// Records on the singleton whether the groups came from categories ("create")
					// or occasions ("special").
					ParseSingleton.getInstance().isFromCreateOrSpecial = "create";
				}
				// No regular category items: group the list by occasion type instead
				if (list.size() == 0) {
					ParseSingleton.getInstance().isFromCreateOrSpecial = "special";
					superCat.clear();
					childItemList.clear();
					List<TypeOfOccassion> typeOf = TypeOfOccassion.getList();
					for (int i = 0; i < typeOf.size(); i++) {
						if (userId != null && !userId.isEmpty()) {
							childItemList = CreatedListItemsModel.getDataByTableIdSuperCatIdAndUserId(tableId, userId, typeOf.get(i).getTypeOfOccassionId());
						}else{
							childItemList = CreatedListItemsModel.getDataByTableIdSuperCatIdAndUserId(tableId,"customuserId", typeOf.get(i).getTypeOfOccassionId());
						}
						if (childItemList != null && childItemList.size() > 0) {
							Category newObjGroup = new Category();
							newObjGroup.setSuperCategoryName(typeOf.get(i).getTypeOfOccassionName());
							newObjGroup.setListItem(childItemList);
							list.add(newObjGroup);
						}
					}
				}
		} catch (Exception ex) {
			
		}
		return list;

	}

	@Override
	public void onChildItemClick(boolean checked) {
		// checked is true right after an item goes into the cart, so the running total goes down
		// by one then and up by one on removal.
		if (checked){
			countTotal--;
		} else {
			countTotal++;
		}
		// The label is the size of a fresh getOpenListItems query for this table and user, so
		// callers must save the item first for the number to include the change.
		if (userId != null && !userId.trim().isEmpty()){
			totalItemCount.setText(""+ CreatedListItemsModel.getOpenListItems(tableId, userId).size());
		}else{
			totalItemCount.setText(""+ CreatedListItemsModel.getOpenListItems(tableId, "customuserId").size());
		}
		
	}

	public void setMenuListItem(){
		try{
			// Both values are read from shared preferences on every call, so the menu follows the
			// current sign-in state.
			String userName = Utility.getDataFromsharedPrefences(ctx,"userName");
			userId = Utility.getDataFromsharedPrefences(ctx, "userId");
			if(userId != null && !userId.isEmpty()){
				icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_login);
				options = getResources().getStringArray(R.array.menuListWhenLogin);
				if(userName != null && !userName.isEmpty()){
					// Only a non-empty stored name replaces the first label.
					options[0] = userName;
				}
			}else{
				icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_logout);
				options = getResources().getStringArray(R.array.menuListWhenLogout);
			}
			slidingMenuItems = new ArrayList<SlidingMenuItem>();
			// Exactly five entries are read, so both string arrays and both icon arrays need at
			// least five items; a shorter array throws, which the catch below swallows. A missing
			// icon id comes back as -1.
			slidingMenuItems.add(new SlidingMenuItem(options[0], icons.getResourceId(0, -1)));
			slidingMenuItems.add(new SlidingMenuItem(options[1], icons.getResourceId(1, -1)));
			slidingMenuItems.add(new SlidingMenuItem(options[2], icons.getResourceId(2, -1)));
			slidingMenuItems.add(new SlidingMenuItem(options[3], icons.getResourceId(3, -1)));
			slidingMenuItems.add(new SlidingMenuItem(options[4], icons.getResourceId(4, -1)));
			
			// Recycling frees the typed array once the ids have been copied into the menu items.
			icons.recycle();
			setMenuList(options);
			
		}catch(Exception ex){
			ex.getMessage();
		}
	}
	private void invitateFriends() {

		// Each choice builds its own intent; every branch, Cancel included, dismisses the dialog.
		final CharSequence[] items = { "Facebook", "Twitter", "Whatsapp","Mail", "SMS", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(OpenListActivity.this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("SMS")) {
					Uri smsUri = Uri.parse("tel:123456");
					Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
					intent.putExtra("sms_body", "Hi.....");
					intent.setType("vnd.android-dir/mms-sms");
					startActivity(intent);
					dialog.dismiss();
				} else if (items[item].equals("Mail")) {
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/html");
					// Searches the activities that can send the message for one whose package ends
					// in ".gm" or whose name matches; if none matches, the intent stays open for
					// the system to resolve.
					List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
					ResolveInfo best = null;
					for (final ResolveInfo info : matches) {
						if (info.activityInfo.packageName.endsWith(".gm")
								|| info.activityInfo.name.toLowerCase()
										.contains("gmail")) {
							best = info;
							break;
						}
					}
					if (best != null)
						intent.setClassName(best.activityInfo.packageName,
								best.activityInfo.name);
					intent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { "support@mail.example" });
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"BachatList Application");
					intent.putExtra(android.content.Intent.EXTRA_TEXT,	Html.fromHtml("BachatList Business ContactApplication."));
					startActivity(intent);
					dialog.dismiss();
				} else if (items[item].equals("Whatsapp")) {
					PackageManager pm = getPackageManager();
					try {
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = "YOUR TEXT HERE";
						// getPackageInfo throws NameNotFoundException when the package is absent,
						// which skips to the "not Installed" toast.
						pm.getPackageInfo("com.whatsapp",PackageManager.GET_META_DATA);
						waIntent.setPackage("com.whatsapp");
						waIntent.putExtra(Intent.EXTRA_TEXT, text);
						startActivity(Intent.createChooser(waIntent, "Share with"));
					} catch (PackageManager.NameNotFoundException e) {
						Utility.showToast(getApplicationContext(),"WhatsApp not Installed");
					}
					dialog.dismiss();
				} else if (items[item].equals("Facebook")) {
					// Not logged in starts the Facebook login; otherwise the profile is fetched,
					// and onFacebookUserAvailable then opens the feed dialog.
					if (!FacebookWrapper.isFb_available()) {
						FacebookWrapper.fb_login(OpenListActivity.this);
					} else {
						FacebookWrapper.getProfile();
					}
					dialog.dismiss();
				} else if (items[item].equals("Twitter")) {
					final Intent tweetIntent = new Intent(Intent.ACTION_SEND);
					tweetIntent.setType("text/plain");
					tweetIntent.putExtra(Intent.EXTRA_TEXT, "Hi..");
					final PackageManager packManager = getPackageManager();
					final List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,PackageManager.MATCH_DEFAULT_ONLY);

					boolean resolved = false;
					for (final ResolveInfo resolveInfo : resolvedInfoList) {
						// Targets the first activity whose package name matches, so the intent
						// goes straight to that app; with no match, only a toast is shown.
						if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
							tweetIntent.setClassName(resolveInfo.activityInfo.packageName,resolveInfo.activityInfo.name);
							resolved = true;
							break;
						}
					}
					if (resolved) {
						startActivity(tweetIntent);
					} else {
						Utility.showToast(getApplicationContext(),"Twitter app isn't found");
					}
					dialog.dismiss();
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	private void shareTextUrl() {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		// Adding this flag means the launched share activity is cleared from the task when the
		// task is reset from the launcher.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		share.putExtra(Intent.EXTRA_SUBJECT, "Bachatlist");
		share.putExtra(Intent.EXTRA_TEXT, "I would like to share the Bachatlist app with you \n https://play.google.com/store/apps/details?id=com.obverix.bachatlist");
		startActivity(Intent.createChooser(share, "Share link!"));
	}

	private void publishFeedDialog() {
		Bundle params = new Bundle();

		params.putString("name", "Bachatlist Application for Android");
		params.putString("caption","Build great Business Contact apps and get more installs.");
		params.putString("description","The Bachatlist Application for Android makes it easier and faster for Business Connect.");
		params.putString("link", "https://developers.facebook.com/android");
		params.putString("picture",	"https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png");

		// The feed dialog uses the active Facebook session. The outcome is reported in one of
		// three ways: a post_id means it was published, no error and no post_id or a cancel
		// exception means it was cancelled, and any other error gives the error toast.
		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(OpenListActivity.this,Session.getActiveSession(),params)).setOnCompleteListener(new OnCompleteListener() {

					public void onComplete(Bundle values,FacebookException error) {
						if (error == null) {

							final String postId = values.getString("post_id");
							if (postId != null) {
								Toast.makeText(OpenListActivity.this, "Published", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(OpenListActivity.this,"Publish cancelled", Toast.LENGTH_SHORT).show();
							}
						} else if (error instanceof FacebookOperationCanceledException) {
							Utility.showToast(getApplicationContext(),"Publish cancelled");
						} else {
							Utility.showToast(getApplicationContext(),"Error posting story");
						}
					}

				}).build();
		feedDialog.show();
	}

	@Override
	public void onFacebookStatusChanged(boolean fb_available, String tag) {
		// Part of the login chain from invitateFriends: once Facebook becomes available, the
		// profile is requested.
		if (fb_available)
			FacebookWrapper.getProfile();
	}

	@Override
	public void onFacebookUserAvailable(GraphUser user) {
		// Only a non-null user leads on to the feed dialog.
		if (user != null) {
			Log.d("", user.toString());
			publishFeedDialog();
		}
	}

	public void bindInMyCraftListViewData(){
		
	}

	public void saveShopingList(){
		try{
			// The dialog is not cancelable, so one of the two buttons must be chosen: Yes opens
			// the amount dialog and No calls saveShopingWithoutAmountList.
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage("Would you like to enter the amount paid for this shopping");
			builder.setCancelable(false);
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							EnterAmountDialog enterAmountDialog = new EnterAmountDialog();
							enterAmountDialog.show(getSupportFragmentManager(), "");
						}
					});

			builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							saveShopingWithoutAmountList();
							dialog.cancel();
						}
					});

			AlertDialog alert = builder.create();
			alert.show();
		}catch(Exception ex){
			ex.getMessage();
		}
		
	}
	
	
	/*** TODO SaveList **/
	
	public void saveShopingWithAmountList(){
		
	}
	public void saveShopingWithoutAmountList(){
		
	}

	
	/*** Create List Array @****/
	public ArrayList<Category> getCategoryListWhichHaveSelecteItem(ArrayList<Category> list) {
		// Returns the groups that have at least one selected child, in their original order; for
		// example, groups A with none selected and B with one selected give [B]. When none
		// qualify, the cart layout is hidden. Exceptions are swallowed, and the groups collected
		// so far are returned.
		ArrayList<Category> mList = new ArrayList<Category>();
		try {
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					boolean isContain = false;
					Category objSub = list.get(i);
					if (objSub != null) {
						for (int j = 0; j < objSub.getListItem().size(); j++) {
							if (objSub.getListItem().get(j).isSelected()) {
								isContain = true;
								break;
							}
						}
						if (isContain) {
							mList.add(objSub);
							isContain = false;
						}
					}
				}
			}
			if (mList.size() == 0) {
				listLayout.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
		}
		return mList;
	}
	@Override
	public void onDrawerClosed(View arg0) {
		// Closing the drawer re-enables clicks and shows the save and count buttons again.
		clickable = true;
		btnSaveShopingList.setVisibility(View.VISIBLE);
		totalItemCount.setVisibility(View.VISIBLE);
		
	}
	@Override
	public void onDrawerOpened(View arg0) {
		// While the drawer is open, onClick is disabled and the save and count buttons are hidden.
		clickable = false;
		btnSaveShopingList.setVisibility(View.GONE);
		totalItemCount.setVisibility(View.GONE);
		
	}
	@Override
	public void onDrawerSlide(View arg0, float arg1) {
		
	}
	@Override
	public void onDrawerStateChanged(int arg0) {
		
	}
	
	
	/***InMyCraftList****/
	public void bindInMyCraftListViewDataValues(CreatedListItemsModel child) {
		try{
			
				// Appends the item, shows the cart area and attaches a new adapter over the whole
				// list each time.
				mListValues.add(child);
				listLayout.setVisibility(View.VISIBLE);
				craftadapter = new InMyCraftListValues(ctx, mListValues);
				View footer = new View(ctx);
				footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.dimesions_below_open_inmycraft_listview)));
				footer.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				// The footer spacer is added only at the moment the cart reaches exactly two
				// items.
				if(mListValues.size() == 2){
					listInCraft.removeFooterView(footer);
					listInCraft.addFooterView(footer);
				}
				listInCraft.setAdapter(craftadapter);
				// A cart-row tap removes the item at that position, clears and saves its flags,
				// refreshes the count, redraws both lists, and hides the cart area once it is
				// empty.
				listInCraft.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CreatedListItemsModel m_child = mListValues.get(position);
						if (m_child != null) {
							mListValues.remove(position);
							m_child.setSelected(false);
							m_child.setInMyCraft(false);
							m_child.save();
							childItemSelecedListener.onChildItemClick(m_child.isSelected());
							craftadapter.notifyDataSetChanged();
							if(openExpendListAdapter != null){
								openExpendListAdapter.notifyDataSetChanged();
							}
							if(mListValues.size() == 0){
								listLayout.setVisibility(View.GONE);
							}
						}
					}
				});
				
		}catch(Exception ex){
			ex.getMessage();
		}
	}
	
	public void setInMyCraftVisible(){
		try{
			// When signed in, this loads the items marked in cart for Constants.LIST_TABLE_ID and
			// this user; when signed out, it loads the items from
			// getCompleteListObjWithoutUserIdWithSelected. It appends rather than replaces, so
			// each call adds the stored items to mListValues again, which is why it runs once from
			// onCreate.
			if (userId != null && !userId.isEmpty()) {
				List<CreatedListItemsModel> mListItemsModel = CreatedListItemsModel.getDataByInMyCraftList(Constants.LIST_TABLE_ID,userId);
				if (mListItemsModel != null && mListItemsModel.size() > 0) {
					for(int i=0 ;i<mListItemsModel.size() ;i++){
						mListValues.add(mListItemsModel.get(i));
					}
					InMyCraftListValues adapter = new InMyCraftListValues(ctx,mListValues);
					View footer = new View(ctx);
					footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.dimesions_below_open_inmycraft_listview)));
					// As in bindInMyCraftListViewDataValues, the spacer is added only when the
					// list holds exactly two items.
					if(mListValues.size() == 2){
						listInCraft.removeFooterView(footer);
						listInCraft.addFooterView(footer);
					}
					listInCraft.setAdapter(adapter);
					openExpendListAdapter.notifyDataSetChanged();
					listLayout.setVisibility(View.VISIBLE);
				}
			}else{
				List<CreatedListItemsModel> selectedItemsWithoutUser = CreatedListItemsModel.getCompleteListObjWithoutUserIdWithSelected();
				if(selectedItemsWithoutUser != null && selectedItemsWithoutUser.size() > 0){
					for(int i=0;i<selectedItemsWithoutUser.size();i++){
						mListValues.add(selectedItemsWithoutUser.get(i));
					}
				}
				// The cart area is shown only when at least one item was loaded.
				if(mListValues != null && mListValues.size() >0){
					InMyCraftListValues adapter = new InMyCraftListValues(ctx,mListValues);
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
					listInCraft.setAdapter(adapter);
					if(openExpendListAdapter != null){
						openExpendListAdapter.notifyDataSetChanged();
					}
					listLayout.setVisibility(View.VISIBLE);
				}
				
			}
			
		}catch(Exception ex){
			ex.getMessage();
		}
	}
	
	
	public void setInMyCraftItemCount(){
		// A userId that is only whitespace counts as signed out here, so the count is queried
		// under "customuserId".
		if(userId != null && !userId.trim().isEmpty()){
			totalItemCount.setText(""+CreatedListItemsModel.getOpenListItems(tableId,userId).size());
		}else{
			totalItemCount.setText(""+CreatedListItemsModel.getOpenListItems(tableId,"customuserId").size());
		}
	}
	
}
