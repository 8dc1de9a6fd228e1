/*
 * Hosts a header with two icons over a DrawerLayout: one icon toggles the start drawer, and the
 * other shows a ListPopupWindow whose five entries depend on whether a non-empty "userId" is
 * stored in shared preferences. setMenuListItem reads that state, fills slidingMenuItems and then
 * calls setMenuList to rebuild the popup from that list, so the list must be filled before the
 * popup is built. onItemClick maps popup positions to profile, login, logout, sign-up or toast
 * actions, and the drawer callbacks flip the clickable flag that gates header taps.
 * invitateFriends shows a dialog that sends a share intent to a chosen mail, messaging or social
 * app.
 */
package com.obverix.bachatlist.contact;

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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.MenuListAdapter;
import com.obverix.bachatlist.home.SlidingMenuItem;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class ShareAppActivity extends FragmentActivity implements
		View.OnClickListener, DrawerLayout.DrawerListener, AdapterView.OnItemClickListener {

	String[] options =null;
	ListPopupWindow listPopupWindow = null;
	DrawerLayout drawableLayout = null;
	Context ctx = null;
	ImageView imageViewDrawable, imageViewMenu;
	/**
	 * False while the drawer is open; onClick ignores both header icons until onDrawerClosed sets
	 * it back to true.
	 */
	boolean clickable;
	private ArrayList<SlidingMenuItem> slidingMenuItems;
	private MenuListAdapter adapter;
	/**
	 * Copy of the stored id, refreshed by setMenuListItem; onItemClick uses it to decide whether
	 * positions 0 and 1 mean the logged-in or the logged-out actions.
	 */
	String userId = "";
	/**
	 * Icons for the current menu, read by the same index as options and recycled right after use,
	 * so it cannot be read again until setMenuListItem obtains a new one.
	 */
	private TypedArray icons;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_app);
		// Views must be found before the listeners below are attached; a missing id leaves a field
		// null and the later setOnClickListener call throws.
		inIt();
		clickable = true;
		// ctx must be set before setMenuListItem, which passes it to the preference reads and the
		// adapter.
		ctx = this;
		setMenuListItem();
		imageViewMenu.setOnClickListener(this);
		imageViewDrawable.setOnClickListener(this);
		drawableLayout.setDrawerListener(this);
	}
	
	/**
	 * Another screen may have changed the stored id, for example through login or logout, so any
	 * open popup and drawer are closed and the menu is rebuilt from the current preferences.
	 * setMenuListItem replaces listPopupWindow, which is why the old popup is dismissed first.
	 */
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
		int id = item.getItemId();

		switch (id) {
		// Only the settings item is handled; any other id returns false so the framework continues
		// its own handling.
		case R.id.action_settings:
			Toast.makeText(this, getString(R.string.frist_name),
					Toast.LENGTH_SHORT).show();

			return true;

		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (clickable) {
			switch (v.getId()) {
			case R.id.header_iv_setting:
				if (drawableLayout.isDrawerOpen(Gravity.START))
					drawableLayout.closeDrawer(Gravity.START);
				else
					drawableLayout.openDrawer(Gravity.START);
				break;
			case R.id.header_iv_detail:
				listPopupWindow.show();
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position 0 only shows a toast when an id is stored; without one it opens the login
		// screen and finishes this one.
		if(position == 0){
			if(userId != null && !userId.isEmpty()){
				Utility.showToast(ctx, "Will go to user profile page");
			}else{
				Intent in = new Intent(this, LoginActivity.class);
				startActivity(in);
				finish();
			}
		}
		// Position 1 when logged in is logout: clearing both keys to empty strings makes the next
		// setMenuListItem call pick the logged-out arrays, and then the home screen is opened.
		if(position == 1){
			if(userId != null && !userId.isEmpty()){
				Utility.saveDataTosharedPrefences(ctx,"userId","");
				Utility.saveDataTosharedPrefences(ctx, "userName", "");
				Intent in = new Intent(this, HomeActivity.class);
				startActivity(in);
				finish();
				Utility.showToast(ctx, "You have been success fully logout");
			}else{
				Intent in = new Intent(this, SignUpActivity.class);
				startActivity(in);
				finish();
			}
		}
		// Positions 2 to 4 behave the same in both states and only show toasts.
		if(position == 2){
        	Utility.showToast(ctx, "Share the app");
        }
        if(position == 3){
        	Utility.showToast(ctx, "Will go to polocy");
        }
        if(position == 4){
        	Utility.showToast(ctx, "Will go Contact us");
        }
	}
	
	/**
	 * Builds a new popup from the slidingMenuItems field, anchored to the menu icon and sized from
	 * dimension resources, with this activity as its item listener. It is set modal so it takes
	 * input focus while shown. Any exception is only logged.
	 */
	public void setMenuList(String [] options) {
		try {
			listPopupWindow = new ListPopupWindow(this);
			adapter = new MenuListAdapter(ctx, slidingMenuItems);
			listPopupWindow.setAdapter(adapter);
			listPopupWindow.setAnchorView(imageViewMenu);
			listPopupWindow.setWidth((int) getResources().getDimension(R.dimen.top_menu_list_layout_width));
			listPopupWindow.setHeight((int)getResources().getDimension(R.dimen.top_menu_list_layout_hight));
			listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			listPopupWindow.setModal(true);
			listPopupWindow.setOnItemClickListener(this);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
	}

	private void inIt() {
		try {
		imageViewMenu =	(ImageView) findViewById(R.id.header_iv_detail);
		imageViewDrawable = (ImageView) findViewById(R.id.header_iv_setting);
		drawableLayout = (DrawerLayout) findViewById(R.id.drawble_layout);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
	}

	@Override
	public void onDrawerClosed(View drawerView) {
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
	 * Chooses the logged-in or logged-out string and icon arrays by whether the stored id is
	 * non-empty, then pairs entry i of each for i from 0 to 4. Both arrays need at least five
	 * entries; a shorter one throws, the catch swallows it, and setMenuList is skipped, so the
	 * popup keeps its previous adapter. getResourceId returns -1 for an index with no resource.
	 */
	public void setMenuListItem(){
		try{
			userId = Utility.getDataFromsharedPrefences(ctx, "userId");
	    	String userName = Utility.getDataFromsharedPrefences(ctx, "userName");
			if(userId != null && !userId.isEmpty()){
				icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_login);
				options = getResources().getStringArray(R.array.menuListWhenLogin);
				if(userName != null && !userName.isEmpty()){
					// The first entry is replaced by the stored user name; an empty or null name
					// keeps the label.
					options[0]=userName;
				}
			}else{
				icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_logout);
				options = getResources().getStringArray(R.array.menuListWhenLogout);
			}
	    		
	    		slidingMenuItems = new ArrayList<SlidingMenuItem>();
	    		slidingMenuItems.add(new SlidingMenuItem(options[0], icons.getResourceId(0, -1)));
	            slidingMenuItems.add(new SlidingMenuItem(options[1], icons.getResourceId(1, -1)));
	            slidingMenuItems.add(new SlidingMenuItem(options[2], icons.getResourceId(2, -1)));
	            slidingMenuItems.add(new SlidingMenuItem(options[3], icons.getResourceId(3, -1)));
	            slidingMenuItems.add(new SlidingMenuItem(options[4], icons.getResourceId(4, -1)));
	            // Recycled before setMenuList runs; by then the items hold only the resolved
	            // resource ids.
	            icons.recycle();
	            setMenuList(options);
        }catch(Exception ex){
        	ex.getMessage();
        }
	 }
	
	/**
	 * Each branch matches on the label text of the chosen entry, so renaming a label in items
	 * without changing the matching equals call leaves that choice doing nothing.
	 */
	private void invitateFriends() {
		final CharSequence[] items = {"Facebook","Twitter","Whatsapp","Mail","SMS","Cancel"};
		AlertDialog.Builder builder = new AlertDialog.Builder(ShareAppActivity.this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	if(items[item].equals("SMS")){
		    		// The SMS choice opens a view intent with the messaging directory type and a
		    		// prefilled body.
		    		Uri smsUri = Uri.parse("tel:"+"123456");
		    		Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
		    		intent.putExtra("sms_body", "Hi.....");
		    		intent.setType("vnd.android-dir/mms-sms");
		    		startActivity(intent);
		        	dialog.dismiss();
		    	}else if(items[item].equals("Mail")){
		    		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		    		emailIntent.setType("text/html");
		    		// Lists every activity that handles a text/html send and targets the first one
		    		// whose package ends in ".gm" or whose class name contains "gmail". If none
		    		// matches, the intent stays implicit and the system resolves it.
		    		List<ResolveInfo> matches = getPackageManager().queryIntentActivities(emailIntent, 0);
		    		ResolveInfo best = null;
		    	    for (final ResolveInfo info : matches)
		    	    	if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")){
		    	    		best = info;
		    	    		break;
		    	    	}
		    	    if (best != null)
		    	    	emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
		    	    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example"});
		    	    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "LibyaBook Application");
		    	    emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("LibyaBook Business ContactApplication."));
						startActivity(emailIntent);
						dialog.dismiss();
				} else if (items[item].equals("Whatsapp")) {
						PackageManager pm = getPackageManager();
						try {
							
							Intent waIntent = new Intent(Intent.ACTION_SEND);
							waIntent.setType("text/plain");
							String text = "YOUR TEXT HERE";
							// Throws NameNotFoundException when WhatsApp is not installed
							pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
							// Restricting the intent to the package makes the chooser offer only
							// that app's targets.
							waIntent.setPackage("com.whatsapp");
							waIntent.putExtra(Intent.EXTRA_TEXT, text);
							startActivity(Intent.createChooser(waIntent, "Share with"));

						} catch (PackageManager.NameNotFoundException e) {
							Utility.showToast(getApplicationContext(), "WhatsApp not Installed");
						}
					dialog.dismiss();
				} else if (items[item].equals("Facebook")) {
						                  	
					
					dialog.dismiss();
				} else if (items[item].equals("Twitter")) {
					Intent tweetIntent = new Intent(Intent.ACTION_SEND);
					tweetIntent.setType("text/plain");
					tweetIntent.putExtra(Intent.EXTRA_TEXT, "Hi..");
					PackageManager packManager = getPackageManager();
					// Only activities that match default intents are listed, and the first whose
					// package starts with the Twitter prefix is targeted explicitly. If none
					// matches, a toast is shown and no share is started.
					List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);
					boolean resolved = false;
					for (ResolveInfo resolveInfo : resolvedInfoList) {
						if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
							tweetIntent.setClassName(
									resolveInfo.activityInfo.packageName,
									resolveInfo.activityInfo.name);
							resolved = true;
							break;
						}
					}
					if (resolved) {
						startActivity(tweetIntent);
					} else {
						Utility.showToast(getApplicationContext(), "Twitter app isn't found");
					}
					dialog.dismiss();
				}else if(items[item].equals("Cancel")){
					dialog.dismiss();
			    }		    	
		    }
		});
		builder.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
