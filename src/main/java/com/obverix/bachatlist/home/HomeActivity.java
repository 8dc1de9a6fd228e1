/*
 * Runs the app's landing screen. It binds the tiles and header icons and builds a top popup menu
 * whose entries depend on whether a user id is stored in shared preferences. Taps are routed to
 * the list, card, profile, sharing and contact screens. On start, when online and no language name
 * is stored, it shows a progress dialog through a HandlerThread and uses blocking Parse queries to
 * fill the ActiveAndroid tables for languages, categories and units. The special-list tile
 * downloads occasion data the same way before opening its screen. Messages 0 and 1 on `mHtHandler`
 * show and dismiss the progress dialog, and the drawer listener toggles `clickable` to gate tile
 * taps.
 */
package com.obverix.bachatlist.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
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
import com.obverix.bachatlist.home.cardholder.CardHolderActivity;
import com.obverix.bachatlist.home.createlist.Category;
import com.obverix.bachatlist.home.createlist.ChildItem;
import com.obverix.bachatlist.home.createlist.CreateListActivity;
import com.obverix.bachatlist.home.createlist.SuperCategory;
import com.obverix.bachatlist.home.createlist.TabsViewPagerAdapter;
import com.obverix.bachatlist.home.createlist.UnitIdModel;
import com.obverix.bachatlist.home.openlist.CreatedListItemsModel;
import com.obverix.bachatlist.home.openlist.CreatedListModel;
import com.obverix.bachatlist.home.openlist.OpenListActivity;
import com.obverix.bachatlist.home.savedlist.SavedListActivity;
import com.obverix.bachatlist.home.speciallist.Occassion;
import com.obverix.bachatlist.home.speciallist.OccassionItems;
import com.obverix.bachatlist.home.speciallist.SpecialListActivity;
import com.obverix.bachatlist.home.speciallist.TypeOfOccassion;
import com.obverix.bachatlist.language.LanguageConversionModel;
import com.obverix.bachatlist.language.LanguageCustomProgressBar;
import com.obverix.bachatlist.language.LanguageNameModel;
import com.obverix.bachatlist.language.LanguageSelectionActivity;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.social.FacebookWrapper;
import com.obverix.social.FacebookWrapper.FacebookWrapperAuthenticable;
import com.obverix.utility.Utility;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends ActionBarActivity implements OnClickListener, OnItemClickListener, DrawerListener,
		FacebookWrapperAuthenticable, OnTouchListener {

	private MenuListAdapter adapter;
	/**
	 * Rebuilt by setMenuListItem on every call; holds five entries, one per index 0 to 4 of the
	 * chosen label and icon arrays.
	 */
	private ArrayList<SlidingMenuItem> slidingMenuItems;
	private TypedArray icons;
	private String[] titles;
	/**
	 * Menu labels loaded from the login or logout string array; index 0 is overwritten by the
	 * stored user name when one exists.
	 */
	String[] options = null;
	ImageView imageViewMenu;
	ImageView imageViewDrawable;
	LinearLayout imageViewSpecialList;
	EditText etxtSeach;
	ImageView searchItem;
	/**
	 * Recreated by setMenuList on every menu rebuild; onResume dismisses it, and the settings icon
	 * opens the drawer only while it isn't showing.
	 */
	ListPopupWindow listPopupWindow = null;
	DrawerLayout drawableLayout = null;
	LinearLayout imageViewCreateList;
	LinearLayout imageViewOpenList;
	LinearLayout imageViewSaveList;
	LinearLayout imageViewCardHolder;
	ImageView imageViewStoreLocator;
	LinearLayout parentLayout = null;
	RelativeLayout headerLayout;
	TextView txtvHeader;
	RelativeLayout midleLayout = null;
	Context ctx = null;
	/**
	 * Refreshed from shared preferences by setMenuListItem. Null or empty means no login, which
	 * selects the logout menu and the no-user branches of the tile and menu handlers.
	 */
	String userId = "";
	String iscalled = "";
	private PopupWindow pwindo;
	final boolean isFirst = true;
	final boolean ifFirstForSavedList = true;
	/**
	 * False from onDrawerOpened until onDrawerClosed; onClick ignores tile taps while it is false.
	 */
	boolean clickable;
	List<ParseObject> ob;
	TextView txtvUserName;
	/**
	 * Maps language name to Parse object id, collected across every page in getObjects. A name
	 * seen again keeps its latest id, so insertDataToLocal writes one row per distinct name.
	 */
	HashMap<String, String> languageName = new HashMap<String, String>();
	private List<LanguageConversionModel> langualist = null;
	/**
	 * Built and shown by message 0 of callback and dismissed by message 1, so a dismiss relies on
	 * an earlier show.
	 */
	LanguageCustomProgressBar mProgressDialog;
	/**
	 * Text handed to the progress dialog when message 0 builds it; set before each send.
	 */
	String progressMsg = "";
	/**
	 * Bound to the looper of ht, so callback runs on that thread; replaced each time a new
	 * HandlerThread is started.
	 */
	public Handler mHtHandler;
	public HandlerThread ht = new HandlerThread("ProgressBarHandler");
	/**
	 * Message 0 builds a non-cancelable dialog with progressMsg and a fixed title and message;
	 * message 1 dismisses it. Returning false lets the Handler's own handleMessage run as well.
	 */
	Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			if (msg.what == 0) {

				mProgressDialog = new LanguageCustomProgressBar(ctx, progressMsg);

				mProgressDialog.setTitle("Loading...");
				mProgressDialog
				.setMessage("Please wait  first time we are getting language data from server ");
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}else if(msg.what == 1){
				ht = null;
				mProgressDialog.dismiss();
			}
			return false;
		}

	};

	String message = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landing_page_second);
		if(getSupportActionBar()!=null){
			getSupportActionBar().hide();	
		}
		inIt();
		FacebookWrapper.init(HomeActivity.this);
		// Registers this instance on the singleton as homeActivity so other code can reach this
		// screen.
		ParseSingleton.getInstance().homeActivity = this;
		clickable = true;
		ctx = this;
		// Sets the context that Utility keeps as contextShared; insertDataToLocal and languages
		// later save preferences through it.
		Utility.setContextShared(ctx);
		// Runs after ctx is set, because it reads the user id and name through ctx.
		setMenuListItem();
		searchItem.setVisibility(View.GONE);
		imageViewMenu.setOnClickListener(this);
		imageViewDrawable.setOnClickListener(this);
		imageViewCreateList.setOnClickListener(this);
		imageViewOpenList.setOnClickListener(this);
		imageViewSaveList.setOnClickListener(this);
		imageViewCardHolder.setOnClickListener(this);
		imageViewSpecialList.setOnClickListener(this);
		imageViewStoreLocator.setOnClickListener(this);
		// Drawer open and close events reach onDrawerOpened and onDrawerClosed below, which toggle
		// clickable.
		drawableLayout.setDrawerListener(this);
		// These three icons get pressed-state tinting from onTouch; the tiles do not.
		imageViewStoreLocator.setOnTouchListener(this);
		imageViewMenu.setOnTouchListener(this);
		imageViewDrawable.setOnTouchListener(this);
		txtvHeader.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(drawableLayout.isDrawerOpen(Gravity.START)){
					drawableLayout.closeDrawer(Gravity.START);
				}

			}
		});
		// This local reads the boolean first-run flag; the final field of the same name is not
		// used in this method.
		boolean isFirst = Utility.getBooleanDataFromsharedPrefences(ctx, "isFirstRun");
		// Empties ActiveAndroid's in-memory model cache before the local language table is
		// counted.
		ActiveAndroid.clearCache();
		// The download runs only when online and no language name row exists. A fresh install
		// online shows the dialog and runs languages(); on a first run offline with an empty table
		// only a toast appears.
		if (Utility.isOnline(ctx) && LanguageNameModel.getLanguageNames().size() == 0) {
			// Flags on the singleton that the progress handler is in use.
			ParseSingleton.getInstance().isHandlerRunning = true;
			progressMsg = "Configuring as per your preferred language";
			ht = null;
			// A new thread each time: its looper exists only after start, so start must come
			// before getLooper builds mHtHandler.
			ht = new HandlerThread("ProgressBarHandler");
			ht.start();
			mHtHandler = new Handler(ht.getLooper(), callback);
			mHtHandler.sendEmptyMessage(0);
			// Blocking Parse queries for languages, categories and units run here, inside
			// onCreate.
			languages();
		} else if (isFirst && LanguageNameModel.getLanguageNames().size() == 0) {
			Utility.showToast(ctx, "Check your internet connection");
		}

		if(isFirst){
			// On first run the stored list position is reset to -1.
			Utility.saveintegerDataTosharedPrefences(Utility.contextShared, "listPostion", -1);
		}
		if (!Utility.isOnline(ctx)) {
			Utility.showToast(ctx, "Check your internet connection");

		}
		// Fullscreen hides the status bar for this window.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Replaces the listener set above. The settings icon closes an open drawer, and opens it
		// only while the popup menu is hidden, so these icons never open one over the other.
		imageViewDrawable.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(drawableLayout.isDrawerOpen(Gravity.START)){
					drawableLayout.closeDrawer(Gravity.START);
				}
				else if(!listPopupWindow.isShowing()){
					drawableLayout.openDrawer(Gravity.START);	
				}
			}
		});

		// Replaces the listener set above: the menu icon closes an open drawer first, and
		// otherwise shows the popup menu.
		imageViewMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(drawableLayout.isDrawerOpen(Gravity.START)){
					drawableLayout.closeDrawer(Gravity.START);
				}else if(!drawableLayout.isDrawerOpen(Gravity.START)){
					listPopupWindow.show();
				}

			}
		});
		// The singleton keeps this activity as its current `activity` reference, in addition to
		// `homeActivity`.
		ParseSingleton.getInstance().activity = this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(listPopupWindow.isShowing()){
			listPopupWindow.dismiss();
		}
		if(drawableLayout.isDrawerOpen(Gravity.START)){
			drawableLayout.closeDrawer(Gravity.START);
		}
		setMenuListItem();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.action_settings:

			// Toast to show that settings menu is selected
			Toast.makeText(this, getString(R.string.frist_name),
					Toast.LENGTH_SHORT).show();
			result = true;
			break;
		}
		return result;
	}



	/**
	 * Clears both local language tables, then fetches the first page of up to limit
	 * LanguageConversion rows in the background with the related Language object included. Each
	 * page goes to getObjects, which chains the following pages.
	 */
	public void languageData() {

		deleteLanguageData();
		ParseQuery<ParseObject> query = ParseQuery
				.getQuery("LanguageConversion");
		query.setLimit(limit);
		query.include("language_id_pointer");
		query.findInBackground(getObjects());
	}

	public void onClick(View landname) {
		// Tile taps are dropped while the drawer is open.
		if (clickable) {


			switch (landname.getId()) {


			case R.id.landing_page_iv_location:
				Utility.showToast(ctx, "Coming soon");
				break;

			case R.id.landing_page_iv_create_list:
				List<ChildItem> childItemList = ChildItem.getAll();
				// An empty ChildItem table means no item data is stored yet, so only a hint toast
				// is shown.
				if (childItemList.size() > 0) 
				{
					TabsViewPagerAdapter.unset();
					Intent in = new Intent(ctx, CreateListActivity.class);
					// CLEAR_TOP with SINGLE_TOP reuses an existing instance on the back stack
					// instead of stacking a new one.
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(in);
				} 
				else { 
					Utility.showToast(ctx, "Please go to setting and select the language first at first time"); 
				}

				break;

			case R.id.landing_page_iv_saved_list:
				// Without a login the saved list opens only if a list row without a user id
				// exists; with a login it needs at least one CreatedListModel for that id.
				if (userId == null || userId.isEmpty()) { 
					CreatedListItemsModel obj = CreatedListItemsModel.getListObjWithoutUserId();
					if (obj != null) { Intent in = new Intent(ctx, SavedListActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					} else{
						Utility.showToast(ctx, "You have not any saved list"); 
					} 
				}
				else{

					List<CreatedListModel> savedlist = CreatedListModel.getCreatedListByUserId(userId);
					if (savedlist != null && savedlist.size() > 0) 
					{
						Intent in = new Intent(ctx, SavedListActivity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
					}
					else{
						Utility.showToast(ctx, "You have not any saved list");
					}
				}
				break;

			case R.id.landing_page_iv_card_holder:
				Intent in = new Intent(ctx, CardHolderActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(in);
				break;

			case R.id.landing_page_iv_open_list:
				openListActivity();
				break;

			case R.id.landing_page_iv_special_list:    


				List<ChildItem> childItemList2 = ChildItem.getAll();
				// Checks run in order: item data present, then a login, then connectivity. Only
				// when all pass is the dialog shown, stored occasion items deleted and
				// getSpecialList started, which later sends message 1.
				if(childItemList2.size() == 0){

					Utility.showToast(ctx, "Please go to setting and select the language first at first time"); 


				}else if(!(userId != null && !userId.isEmpty())){
					Utility.showToast(ctx, "You are not login"); 
				}else if(Utility.isOnline(ctx)){

					message = "";
					message = "Please Wait......";
					progressMsg = "Please Wait...";
					ht = null;
					// A new HandlerThread for this dialog; mHtHandler is rebound to it so
					// getSpecialList's dismiss reaches this dialog.
					ht = new HandlerThread("ProgressBarHandler");
					ht.start();
					mHtHandler = new Handler(ht.getLooper(), callback);
					mHtHandler.sendEmptyMessage(0);
					deleteOccassionData();
					new getSpecialList().execute();
				}else{
					Utility.showToast(ctx, "No Internet Connection found");
				}

				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(position == 0){
			if(userId != null && !userId.isEmpty()){
				Intent in = new Intent(this,UserProfileActivity.class);
				startActivity(in);
			}else{
				Intent in = new Intent(this,LoginActivity.class);
				startActivity(in);
			}
		}if(position == 1){

			if(userId != null && !userId.isEmpty()){
				// Logout clears the stored id and name, drops the cached profile bitmap and the
				// Facebook session, then restarts this screen so the menu is rebuilt for a
				// logged-out user.
				Utility.saveDataTosharedPrefences(ctx, "userId", "");
				Utility.saveDataTosharedPrefences(ctx, "userName", "");
				Utility.fbUserBitMap =null;
				FacebookWrapper.logoutSesson();
				Intent in = new Intent(this,HomeActivity.class);
				startActivity(in);	
				// Finishing removes the logged-in instance, so Back does not return to it.
				finish();
				Utility.showToast(ctx, "You have been successfully logout");
			}else{
				Intent in = new Intent(this, SignUpActivity.class);
				startActivity(in);
			}
		}if(position == 2){
			shareTextUrl();
		}if(position == 3){
			Intent in = new Intent(ctx,PrivacyPolicyActivity.class);
			startActivity(in);

		}if(position == 4){
			Intent in = new Intent(ctx, ContactUsActivity.class);
			startActivity(in);
		}
	}



	/**
	 * Builds a new modal popup anchored to the menu icon, with offset, width and height taken from
	 * dimension resources, showing slidingMenuItems through MenuListAdapter. slidingMenuItems must
	 * be filled before this runs. Modal mode makes the popup take focus and touches until
	 * dismissed.
	 */
	public void setMenuList(String[] values) {
		try{
			listPopupWindow = new ListPopupWindow(this);
			adapter = new MenuListAdapter(ctx, slidingMenuItems);
			listPopupWindow.setAdapter(adapter);
			listPopupWindow.setAnchorView(imageViewMenu);
			listPopupWindow.setVerticalOffset((int)getResources().getDimension(R.dimen.offset_value));
			listPopupWindow.setWidth((int)getResources().getDimension(R.dimen.top_menu_list_layout_width));
			listPopupWindow.setHeight((int)getResources().getDimension(R.dimen.top_menu_list_layout_hight));
			listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			listPopupWindow.setModal(true);
			listPopupWindow.setAnimationStyle(R.style.Animation);
			listPopupWindow.setOnItemClickListener(this);
		}catch(Exception e){
			Log.e("",e.getMessage());
		}

	}

	/**
	 * Binds every view field; it must run after setContentView and before any listener is
	 * attached.
	 */
	private void inIt() {
		try{
			imageViewMenu = (ImageView) findViewById(R.id.header_iv_detail);
			imageViewDrawable = (ImageView) findViewById(R.id.header_iv_setting);
			drawableLayout = (DrawerLayout) findViewById(R.id.drawble_layout_home);
			imageViewCreateList = (LinearLayout) findViewById(R.id.landing_page_iv_create_list);
			imageViewOpenList = (LinearLayout) findViewById(R.id.landing_page_iv_open_list);
			imageViewSaveList = (LinearLayout) findViewById(R.id.landing_page_iv_saved_list);
			imageViewCardHolder = (LinearLayout) findViewById(R.id.landing_page_iv_card_holder);
			imageViewSpecialList = (LinearLayout) findViewById(R.id.landing_page_iv_special_list);
			imageViewStoreLocator = (ImageView) findViewById(R.id.landing_page_iv_location);
			parentLayout = (LinearLayout) findViewById(R.id.home_activity_parent_layout);
			midleLayout = (RelativeLayout) findViewById(R.id.midle_layout);
			txtvUserName = (TextView) findViewById(R.id.txtv_drawable_name);
			headerLayout = (RelativeLayout) findViewById(R.id.landing_page_header);
			txtvHeader = (TextView) findViewById(R.id.header_textview);
			searchItem = (ImageView) findViewById(R.id.header_iv_search);
			etxtSeach = (EditText) findViewById(R.id.editTextSearch);
		}catch(Exception e){
			Log.e("",e.getMessage());
		}
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		// Tile taps are allowed again once the drawer has fully closed.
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

	/**
	 * Picks the login or logout icon and label arrays by whether a user id is stored. It pairs
	 * options[i] with icon resource i for i from 0 to 4 (-1 when an icon entry has no resource)
	 * and passes them to setMenuList. Both arrays need at least five entries; otherwise indexing
	 * throws and the catch shows the message as a toast.
	 */
	public void setMenuListItem(){
		try{
			userId = Utility.getDataFromsharedPrefences(ctx, "userId");
			String userName = Utility.getDataFromsharedPrefences(ctx, "userName");
			if (userId != null && !userId.isEmpty()) {
				icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_login);
				options = getResources().getStringArray(R.array.menuListWhenLogin);

				// The first item shows the stored name; an empty name keeps the array's label.
				if(userName != null && !userName.isEmpty()){
					options[0] = userName;
				}
			} else {
				icons = getResources()
						.obtainTypedArray(R.array.nav_drawer_icons_when_logout);
				options = getResources().getStringArray(R.array.menuListWhenLogout);
			}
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



			// Recycle the typed array
			icons.recycle();
			// setMenuList reads slidingMenuItems, so it runs only after all five items are added.
			setMenuList(options);

		}catch(Exception ex){
			Utility.showToast(ctx, ex.getMessage().toString());
		}
	}
	/**
	 * Shows a dialog of six share targets; each branch builds its own intent and every branch
	 * dismisses the dialog.
	 */
	private void invitateFriends(){

		final CharSequence[] items = {"Facebook",
				"Twitter","Whatsapp","Mail", "SMS", "Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("SMS")) {
					// SMS branch: a VIEW intent with an sms_body extra and the SMS MIME type.
					Uri smsUri = Uri.parse("tel:" + "123456");
					Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
					intent.putExtra("sms_body", "Hi.....");
					intent.setType("vnd.android-dir/mms-sms");
					startActivity(intent);
					dialog.dismiss();
				} else if (items[item].equals("Mail")) {



					// Lists activities that take a text/html SEND. The first whose package ends in
					// .gm or whose class name contains the matched mail-client word is targeted
					// directly; with no match the system resolves the intent itself.
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/html");
					List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);

					ResolveInfo best = null;
					for (ResolveInfo info : matches)
						if (info.activityInfo.packageName.endsWith(".gm") ||
								info.activityInfo.name.toLowerCase().contains("gmail")) {
							best = info;
							break;
						}
					if (best != null)
						intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
					intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"team@mail.example"});
					intent.putExtra(Intent.EXTRA_SUBJECT, "BachatList Application");
					intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("BachatList Business ContactApplication."));
					startActivity(intent);
					dialog.dismiss();
				}
				else if (items[item].equals("Whatsapp")) {
					PackageManager pm = getPackageManager();
					try {

						// A plain-text SEND limited to the named messaging package and wrapped in
						// a chooser.
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = "YOUR TEXT HERE";

						PackageInfo info = pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
						//Check if package exists or not. If not then code 
						//in catch block will be called
						waIntent.setPackage("com.whatsapp");

						waIntent.putExtra(Intent.EXTRA_TEXT, text);
						startActivity(Intent.createChooser(waIntent, "Share with"));

					} catch (PackageManager.NameNotFoundException e) {
						Utility.showToast(getApplicationContext(), "WhatsApp not Installed");
					}
					dialog.dismiss();
				}
				else if (items[item].equals("Facebook")) {

					// Logs in when no Facebook session is available, and otherwise asks for the
					// profile; the interface callbacks below continue from there to the feed
					// dialog.
					if (!FacebookWrapper.isFb_available()) {


						FacebookWrapper.fb_login(HomeActivity.this);

					} else {
						FacebookWrapper.getProfile();
					}
					dialog.dismiss();
				}

				else if (items[item].equals("Twitter")){
					// Text SEND intent; resolution limited by MATCH_DEFAULT_ONLY to activities in
					// the default category.
					Intent tweetIntent = new Intent(Intent.ACTION_SEND);
					tweetIntent.putExtra(Intent.EXTRA_TEXT, "Hi..");
					tweetIntent.setType("text/plain");

					PackageManager packManager = getPackageManager();
					List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,  PackageManager.MATCH_DEFAULT_ONLY);

					boolean resolved = false;
					// The first activity whose package starts with the given prefix is targeted;
					// with none found, only a toast is shown.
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
				}
				else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * Shares a subject and store link as plain text through a chooser, so the user picks any app.
	 * CLEAR_WHEN_TASK_RESET removes the receiving screen from this task when the task is reset
	 * from the launcher.
	 */
	private void shareTextUrl() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		// Add data to the intent, the receiving app will decide
		// what to do with it.
		share.putExtra(Intent.EXTRA_SUBJECT, "Bachatlist");
		share.putExtra(Intent.EXTRA_TEXT, "I would like to share the Bachatlist app with you \n https://play.google.com/store/apps/details?id=com.obverix.bachatlist");

		startActivity(Intent.createChooser(share, "Share the App"));
	}

	/**
	 * Opens a feed dialog on the active Facebook session with fixed name, caption, description,
	 * link and picture. The completion callback tells four outcomes apart: a post id, no error but
	 * no id, a cancel exception, and any other error.
	 */
	private void publishFeedDialog() {
		Bundle params = new Bundle();
		params.putString("name", "Bachatlist Application for Android");
		params.putString("caption",
				"Build great Business Contact apps and get more installs.");
		params.putString(
				"description",
				"The Bachatlist Application for Android makes it easier and faster for Business Connect.");
		params.putString("link", "https://developers.facebook.com/android");
		params.putString("picture",
				"https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png");

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(HomeActivity.this,
				Session.getActiveSession(), params)).setOnCompleteListener(
						new OnCompleteListener() {

							@Override
							public void onComplete(Bundle values, FacebookException error) {
								if (error == null) {
									// When the story is posted, echo the success
									// and the post Id.
									final String postId = values.getString("post_id");
									if (postId != null) {
										Toast.makeText(HomeActivity.this, "Published",
												Toast.LENGTH_SHORT).show();
									} else {
										// User clicked the Cancel button
										Toast.makeText(HomeActivity.this, "Publish cancelled",
												Toast.LENGTH_SHORT).show();
									}
								} else if (error instanceof FacebookOperationCanceledException) {
									// User clicked the "x" button
									Utility.showToast(getApplicationContext(),
											"Publish cancelled");
								} else {
									// Generic, ex: network error
									Utility.showToast(getApplicationContext(),
											"Error posting story");
								}
							}

						}).build();

		feedDialog.show();
	}

	@Override
	public void onFacebookStatusChanged(boolean fb_available, String tag) {
		if (fb_available) {
			FacebookWrapper.getProfile();
		}
	}

	@Override
	public void onFacebookUserAvailable(GraphUser user) {
		if (user != null) {
			Log.d("", user.toString());
			publishFeedDialog();
		}

	}

	/**
	 * Reads the user id again from preferences rather than using the field. With a login it opens
	 * the last CreatedListModel in the returned order: for rows [A, B, C], C's table id is passed.
	 * Without a login it needs a complete list with no user id and passes the singleton's
	 * finalTableId. Exceptions are swallowed, so a failure leaves the screen as it was.
	 */
	public void openListActivity(){
		try{
			String userId = Utility.getDataFromsharedPrefences(ctx, "userId");

			if(userId != null && !userId.isEmpty() ){
				List<CreatedListModel> list=CreatedListModel.getCreatedListByUserId(userId);
				if(list != null && list.size()>0){
					Intent in = new Intent(ctx,OpenListActivity.class);

					in.putExtra("tableId",list.get(list.size()-1).getTableId());
					startActivity(in);
				}else {
					Utility.showToast(ctx, "You have not created any list");
				}
			}
			else{
				List<CreatedListItemsModel> arrayList = new ArrayList<CreatedListItemsModel>();
				arrayList = CreatedListItemsModel.getCompleteListObjWithoutUserId();
				if(arrayList != null && arrayList.size()>0)
				{
					Intent in = new Intent(ctx, OpenListActivity.class);
					in.putExtra("tableId", ParseSingleton.getInstance().finalTableId);
					startActivity(in);
				}else {
					Utility.showToast(ctx, "You have not created any list");
				}
			}
		}catch(Exception e){
			e.getMessage();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {


		switch (v.getId()) 
		{

		case R.id.landing_page_iv_create_list:
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{

			}
		case R.id.landing_page_iv_location:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			{
				ImageView view = (ImageView)v;
				// The color is ARGB: alpha 0x77 (119 of 255, about 47 percent) over black.
				// SRC_ATOP paints it only where the drawable itself is opaque.
				view.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
				view.invalidate();
			}
			break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				ImageView view = (ImageView)v;
				view.getDrawable().clearColorFilter();
				view.invalidate();
			}
			break;
			}

		case R.id.header_iv_detail:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			{
				ImageView view = (ImageView)v;
				view.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
				view.invalidate();
			}
			break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				ImageView view = (ImageView)v;
				view.getDrawable().clearColorFilter();
				view.invalidate();
			}
			break;
			}

		case R.id.header_iv_setting:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			{
				ImageView view = (ImageView)v;
				view.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
				view.invalidate();
			}
			break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				ImageView view = (ImageView)v;
				view.getDrawable().clearColorFilter();
				view.invalidate();
			}
			break;
			}

			break;
		}

		return false;
	}

	/* Saves the language conversion data to the local database, page by page. */

	int skip = 0;
	/**
	 * Page size shared by both paged downloads; getSpecialList resets it to 1000 and skip to 0.
	 */
	int limit = 1000;
	/**
	 * Mirrors skip after each page advance.
	 */
	int called = 0;
	/**
	 * Handles one page of LanguageConversion rows. A full page (exactly limit rows) first queues
	 * the next page at skip plus limit, and only then are the rows saved. Each row becomes a
	 * LanguageConversionModel, and its language's name and id go into languageName. With limit
	 * 1000 and 2500 rows, pages hold 1000, 1000 and 500, and only the 500-row page calls
	 * insertDataToLocal. With exactly 2000 rows, a third page of 0 rows is fetched and triggers
	 * it.
	 */
	FindCallback<ParseObject> getObjects() {
		return new FindCallback<ParseObject>() {

			public void done(List<ParseObject> listData, ParseException e) {

				if (e == null) {
					if (listData.size() == limit) {
						skip += limit;
						called = skip;
						ParseQuery<ParseObject> query = new ParseQuery<ParseObject>(
								"LanguageConversion");
						query.include("language_id_pointer");
						query.setSkip(skip);
						query.setLimit(limit);
						query.findInBackground(getObjects());
					}

					for (ParseObject lang : listData) {

						LanguageConversionModel languageConversionModel = new LanguageConversionModel();
						languageConversionModel
						.setItemId(lang.getString("itemId"));
						languageConversionModel
						.setLanguageId(lang
								.getString("languageId"));
						languageConversionModel
						.setConversionItemText(lang
								.getString("conversionItemText"));
						languageConversionModel
						.setConversionItemDescription(lang
								.getString("conversionItemDescription"));

						ParseObject languageType = lang
								.getParseObject("language_id_pointer");
						languageName.put(
								languageType.getString("languageName"),
								languageType.getObjectId());

						languageConversionModel.setLanguageCode(languageType.getObjectId());
						languageConversionModel
						.setLanguageName(languageType
								.getString("languageName"));
						languageConversionModel.save();
					}
					// A page of fewer than `limit` rows is the last one, so the names of every
					// page are collected when they are saved here.
					if (listData.size() < limit) {
						insertDataToLocal();
					}
				}
			}
		};
	}

	/**
	 * Makes insertDataToLocal write names and show the dialog at most once per activity instance.
	 */
	boolean isCalled = false;

	/* Saves the language names to the local database. */
	public void insertDataToLocal() {
		// Writes one LanguageNameModel per collected name, shows the language selection dialog,
		// and stores isFirstRun as the string false.
		if(!isCalled)
		{
			for (Map.Entry<String, String> lang : languageName.entrySet()) {
				LanguageNameModel m_obj = new LanguageNameModel();
				m_obj.setLanguageName(lang.getKey().toString());
				m_obj.setLanguageCode(lang.getValue().toString());
				m_obj.save();
			}
			LanguageSelectionActivity obj = new LanguageSelectionActivity();
			obj.show(getSupportFragmentManager(),"");
			Utility.saveDataTosharedPrefences(Utility.getContextShared(),
					"isFirstRun", "false");
			isCalled=true;
		}

	}
	/* Clears the previous language data. */
	public void deleteLanguageData() {
		// Loads both tables before deleting anything. Name rows are deleted first, then conversion
		// rows, each row with its own delete call; a null or empty list is skipped.
		List<LanguageConversionModel> languageConversion = LanguageConversionModel
				.getAll();
		List<LanguageNameModel> listLanguageName = LanguageNameModel
				.getLanguageNames();

		if (listLanguageName != null && listLanguageName.size() > 0) {
			for (int i = 0; i < listLanguageName.size(); i++) {
				LanguageNameModel languageName = listLanguageName.get(i);
				languageName.delete();
			}
		}

		if (languageConversion != null && languageConversion.size() > 0) {

			for (int i = 0; i < languageConversion.size(); i++) {
				LanguageConversionModel languageModel = languageConversion
						.get(i);
				languageModel.delete();
			}
		}
	}
	public void deleteOccassionData() {
		// Deletes every stored OccassionItems row one by one before fresh occasion data is
		// fetched.
		for(OccassionItems items : OccassionItems.getAll()){
			items.delete();
		}

	}


	/**
	 * Makes getItemObject's callback send the dismiss and open the special list only once.
	 */
	boolean isCalledSpecial  = false;
	/**
	 * Uses the same paging scheme as getObjects over OccassionItem rows. Each row is saved with
	 * its occasion and type names looked up in the local Occassion and TypeOfOccassion tables, so
	 * those must already hold the referenced ids.
	 */
	FindCallback<ParseObject> getItemObject() {
		return new FindCallback<ParseObject>() {

			public void done(List<ParseObject> listData, ParseException e) {

				if (e == null) {
					if (listData.size() == limit) {
						skip += limit;
						called = skip;
						ParseQuery<ParseObject> query = new ParseQuery<ParseObject>(
								"OccassionItem");
						query.setSkip(skip);
						query.setLimit(limit);
						query.findInBackground(getItemObject());
					}

					for (ParseObject occassionItem : listData) {

						OccassionItems occassionItemsData = new OccassionItems();

						occassionItemsData.setOccassionItemId(occassionItem.getObjectId());
						occassionItemsData.setOccassionItemName(occassionItem.getString("name"));
						// Stored as int: a fractional value such as 12.5 keeps its whole part.
						occassionItemsData.setOccassionItemPrice(occassionItem.getInt("price"));
						occassionItemsData.setOccassionItemQuantity(occassionItem.getInt("quantity"));
						occassionItemsData.setOccassionItemDescription(occassionItem.getString("description"));
						occassionItemsData.setOccassionItemImageUrl(occassionItem.getString("image"));
						occassionItemsData.setOccassionUnitId(occassionItem.getString("unit_id"));
						occassionItemsData.setOccassionId(occassionItem.getString("sub_category_id"));
						occassionItemsData.setOccassionName(Occassion.getOneRow(occassionItem.getString("sub_category_id")).getOccassionName());
						occassionItemsData.setTypeOfOccassionId(occassionItem.getString("supercategory_id"));
						occassionItemsData.setTypeOfOccassionName(TypeOfOccassion.getOneRow(occassionItem.getString("supercategory_id")).getTypeOfOccassionName());
						occassionItemsData.save();

					}
					// Starting from skip 0, the first callback always passes this test: a full
					// page leaves skip at 1000 (1000 - 1000 = 0) and a short page leaves 0.
					// Navigation therefore happens with the first page saved, while later pages
					// may still be loading.
					if (skip - limit <= 0 && !isCalledSpecial) {
						isCalledSpecial=true;
						mHtHandler.sendEmptyMessage(1);
						Intent in = new Intent(ctx, SpecialListActivity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(in);
					}
				}
			}
		};
	}



	/**
	 * Blocking fetch of all Language rows, storing only the row named Hindi (case-insensitive) as
	 * a LanguageNameModel. If no SuperCategory row is stored, it then fetches super categories
	 * newest first and sub categories with their parent included, and shows the language dialog
	 * once the language query has succeeded. It ends with units().
	 */
	public void languages(){
		ParseQuery<ParseObject> query = ParseQuery
				.getQuery("Language");
		try {
			List<ParseObject> languageList = query.find();
			if (languageList != null) {
				// Walks the list from the end; rows with any other name are skipped.
				for (int i = languageList.size() - 1; i >= 0; i--) {
					ParseObject language = languageList.get(i);

					if (language.getString("languageName").equalsIgnoreCase("Hindi")) {


						LanguageNameModel language_obj = new LanguageNameModel();
						language_obj
						.setLanguageName(language.getString("languageName"));

						language_obj.setLanguageCode(language.getObjectId());
						language_obj.save();

					}

				}
				List<SuperCategory> superCategoryList = SuperCategory.getAll();
				// Any stored super category, even one, skips both category downloads.
				if(superCategoryList.size() == 0){

					ParseQuery<ParseObject> query2 = new ParseQuery<ParseObject>("SuperCategory");
					query2.orderByDescending("createdAt");
					try {
						List<ParseObject> alltypeofOcassion = query2.find();
						for (ParseObject superCat : alltypeofOcassion) {
							SuperCategory superCategoryItems = new SuperCategory();
							superCategoryItems.setSuperCategoryId(superCat.getObjectId());
							superCategoryItems.setSuperCategoryName(superCat.getString("super_category_name"));
							superCategoryItems.save();
						}
						if(alltypeofOcassion!=null)
						{
							alltypeofOcassion.clear();	
						}

						ParseQuery<ParseObject> query3 = new ParseQuery<ParseObject>("SubCategory");
						query3.include("super_category_id_pointer");
						query2.orderByDescending("createdAt");
						List<ParseObject> allOccassionItems = query3.find();
						for (ParseObject subCat : allOccassionItems) {

							// Sub categories without a parent pointer are skipped, since the super
							// category id and name both come from that pointer.
							if(subCat.getParseObject("super_category_id_pointer") != null){
								Category subCategoryies = new Category();
								subCategoryies.setCategoryId(subCat.getObjectId());
								subCategoryies.setCategoryName(subCat.getString("sub_category_name"));
								subCategoryies.setSuperCategoryId(subCat.getParseObject("super_category_id_pointer").getObjectId());
								subCategoryies.setSuperCategoryName(subCat.getParseObject("super_category_id_pointer").getString("super_category_name"));
								subCategoryies.save();
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
				// The selection dialog is shown and the first-run flag is set to true (the Item
				// catalogue is still to come) whenever the language query succeeds, even if the
				// category download failed.
				LanguageSelectionActivity obj = new LanguageSelectionActivity();
				obj.show(getSupportFragmentManager(),"");
				Utility.saveBooleanDataTosharedPrefences(Utility.getContextShared(),
						"isFirstRun",
						true);
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}


		// Sits outside the try, so units are fetched even when the language query throws.
		units();
	}

	/** Stores Parse's units when none are stored; its `find()` blocks until Parse answers. */
	public static void units(){
		// Any stored unit row skips the download.
		List<UnitIdModel> unitObjList = UnitIdModel.getAll();
		if (unitObjList.size() == 0) {
			ParseQuery<ParseObject> query2 = ParseQuery.getQuery("Unit");
			try {
				List<ParseObject> parseunitList = query2.find();
				if (parseunitList != null) {

					// Walks the result from the end and skips null entries; each unit's object id
					// becomes its unit id.
					for (int i = parseunitList.size() - 1; i >= 0; i--) {
						ParseObject parseUnitObj = parseunitList.get(i);
						if (parseUnitObj != null) {
							UnitIdModel unitObj = new UnitIdModel();
							unitObj.setUnitName(parseUnitObj.getString("unitName"));
							unitObj.setUnitId(parseUnitObj.getObjectId());
							unitObj.save();
						}
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
	}


	@Override
	protected void onDestroy() {
		Utility.saveDataTosharedPrefences(ctx, "appLogic", "no");
		ParseSingleton.getInstance().changeCreatedItems();
		super.onDestroy();
	}

	/**
	 * Lets other code rerun the occasion download. It reuses whatever mHtHandler the last progress
	 * start created.
	 */
	public void callSpecialList(){
		
		new getSpecialList().execute();
	}

	/**
	 * Checks the ChildItem table off the UI thread. It then either starts
	 * TabsViewPagerAdapter.Unset and opens the create-list screen, or shows the language hint
	 * toast.
	 */
	public class CreateList extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... arg0) {

			List<ChildItem> childItemList = ChildItem.getAll();
			if (childItemList.size() > 0) 
			{
				new TabsViewPagerAdapter.Unset().execute();
			
				Intent in = new Intent(ctx, CreateListActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(in);
			} 
			else { 
				Utility.showToast(ctx, "Please go to setting and select the language first at first time"); 
			}
			return null;
		}

	}

	/**
	 * Resets the paging fields, then blocking-fetches every Occassion row, stored as
	 * TypeOfOccassion, and then up to 1000 OccassionName rows newest first, stored as Occassion.
	 * Types are stored first because each Occassion row looks up its type's name.
	 */
	private class getSpecialList extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... arg0) {
			
			limit = 1000;
			skip = 0;
			List<ParseObject> occassionItems = new ArrayList<ParseObject>();
			ParseQuery<ParseObject> queryOccassion = ParseQuery.getQuery("OccassionName");
			queryOccassion.orderByDescending("createdAt");
			queryOccassion.setLimit(limit);
			
			ParseQuery<ParseObject> queryTypeOfOccassion = ParseQuery.getQuery("Occassion");
			
			try 
			{
				occassionItems.clear();
				occassionItems = queryTypeOfOccassion.find();
				// Walks the type rows from the end.
				for(int i=occassionItems.size()-1; i>=0;i--) 
				{

					ParseObject typeOfOccassion = occassionItems.get(i);

					// Ids already stored are skipped, so repeated runs add only new types.
					if(typeOfOccassion != null && TypeOfOccassion.getOneRow(typeOfOccassion.getObjectId()) == null){
						TypeOfOccassion occassion_obj = new TypeOfOccassion();
						occassion_obj.setTypeOfOccassionId(typeOfOccassion.getObjectId());
						occassion_obj.setTypeOfOccassionName(typeOfOccassion.getString("OccassionName"));
						occassion_obj.save();
					}
					
				}
				occassionItems.clear();
				occassionItems = queryOccassion.find();
				for(ParseObject occassion : occassionItems){

					// Existing occasion ids are skipped in the same way.
					if(Occassion.getOneRow(occassion.getObjectId()) == null){
						Occassion occassionListOfData  = new Occassion();
						occassionListOfData.setOccassionId(occassion.getObjectId());
						occassionListOfData.setOccassionName(occassion.getString("OccassionTypeName"));
						occassionListOfData.setOccassionImageUrl(occassion.getString("OccassionImage"));
						occassionListOfData.setTypeOfOccassionId(occassion.getString("OccassionTypeId"));
						// Depends on the TypeOfOccassion row for OccassionTypeId, either stored by
						// the loop above or already present.
						occassionListOfData.setTypeOfOccassionName(TypeOfOccassion.getOneRow(occassion.getString("OccassionTypeId")).getTypeOfOccassionName());
						occassionListOfData.save();
					}
				}
				// The dismiss goes through `mHtHandler`, so a caller must have started the
				// HandlerThread and shown the dialog first. A ParseException skips the
				// navigation but still dismisses the dialog.
				mHtHandler.sendEmptyMessage(1);
				Intent in = new Intent(ctx, SpecialListActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(in);

				// Empties the list once navigation has been requested.
				occassionItems.clear();
			} catch (ParseException e) {
				e.printStackTrace();
				// On a Parse failure the dialog is still dismissed, but no screen is opened.
				mHtHandler.sendEmptyMessage(1);
			}


			return null;
		}

	}

}
