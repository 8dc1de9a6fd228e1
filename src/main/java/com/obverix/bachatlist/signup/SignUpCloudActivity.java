/*
 * Runs the sign-up screen's header, where one icon toggles a navigation drawer and the other opens
 * a popup menu with five entries. The entries depend on whether a user id is stored in shared
 * preferences. setMenuListItem reads the stored id and name, picks the logged-in or logged-out
 * labels and icons, and then calls setMenuList, which creates the popup. onResume repeats this so
 * the menu follows login changes. The drawer callbacks flip the clickable flag that onClick
 * checks, so header taps are ignored while the drawer is open.
 */
package com.obverix.bachatlist.signup;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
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
import com.obverix.utility.Utility;

import java.util.ArrayList;

public class SignUpCloudActivity extends FragmentActivity implements
		View.OnClickListener, DrawerLayout.DrawerListener, AdapterView.OnItemClickListener {
	ImageView imageViewMenu, imageViewDrawable;
	String[] options = null;
	ListPopupWindow listPopupWindow = null;
	DrawerLayout drawableLayout = null;
	Context ctx = null;
	private ArrayList<SlidingMenuItem> slidingMenuItems;
	private MenuListAdapter adapter;
	private TypedArray icons;
	/**
	 * False while the drawer is open. onDrawerOpened and onDrawerClosed set it, and onClick reads
	 * it.
	 */
	boolean clickable;
	/**
	 * Refreshed by setMenuListItem. A null or empty value means no user is logged in, which
	 * changes what popup positions 0 and 1 do.
	 */
	String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		inIt();
		clickable = true;
		// ctx must be set before setMenuListItem, which passes it to the preference reads and to
		// the popup adapter.
		ctx = this;
		setMenuListItem();
		imageViewMenu.setOnClickListener(this);
		imageViewDrawable.setOnClickListener(this);
		drawableLayout.setDrawerListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Closes any popup or drawer left open when the activity went to the background. It then
		// rebuilds the menu so its labels match the current login state.
		if (listPopupWindow.isShowing())
			listPopupWindow.dismiss();
		if (drawableLayout.isDrawerOpen(Gravity.START))
			drawableLayout.closeDrawer(Gravity.START);
       setMenuListItem();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Shows the first-name string resource as a toast. Any other item returns false, so it is
		// reported as not handled here.
		case R.id.action_settings:
			Toast.makeText(this, getString(R.string.frist_name),
					Toast.LENGTH_SHORT).show();
			return true;

		default:
			return false;
		}
	}

	@SuppressWarnings("deprecation")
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order in which setMenuListItem adds the items. With a stored user
		// id, position 0 only shows a toast and position 1 clears the stored id and name and
		// returns to HomeActivity. Without one, position 0 opens LoginActivity and position 1
		// opens SignUpActivity. Each of these navigations finishes this activity.
		if (position == 0) {
			if(userId!=null&&!userId.isEmpty()){
			Utility.showToast(ctx, "Will go to user profile page");
		}else{
			Intent in = new Intent(this, LoginActivity.class);
			startActivity(in);
			finish();
			}
		}
		if (position == 1) {
			if(userId!=null&&!userId.isEmpty()){
			Utility.saveDataTosharedPrefences(ctx,"userId", "");
			Utility.saveDataTosharedPrefences(ctx,"userName", "");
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
		if (position == 2) {
			Utility.showToast(ctx, "Share the app");
		}
		if (position == 3) {
			Utility.showToast(ctx, "Will go to polocy");
		}
		if (position == 4) {
			Utility.showToast(ctx, "Will go Contact us");
		}
	}

	/**
	 * Each call builds a new modal popup anchored to the menu icon. It is backed by an adapter
	 * over slidingMenuItems, so that list must be filled first. Width and height come from
	 * dimension resources.
	 */
	public void setMenuList(String[] options) {
		try {
			listPopupWindow = new ListPopupWindow(this);

			adapter = new MenuListAdapter(ctx,
					slidingMenuItems);
			listPopupWindow.setAdapter(adapter);
			listPopupWindow.setAnchorView(imageViewMenu);
			listPopupWindow.setWidth((int) getResources().getDimension(R.dimen.top_menu_list_layout_width));
			listPopupWindow.setHeight((int) getResources().getDimension(R.dimen.top_menu_list_layout_hight));
			listPopupWindow.setBackgroundDrawable(new ColorDrawable(
					Color.WHITE));
			listPopupWindow.setModal(true);
			listPopupWindow.setOnItemClickListener(this);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
	}
	private void inIt() {
		try {

			imageViewMenu = (ImageView) findViewById(R.id.header_iv_detail);
			imageViewDrawable = (ImageView) findViewById(R.id.header_iv_setting);
			drawableLayout = (DrawerLayout) findViewById(R.id.drawble_sign_uplayout);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
	}

	@Override
	public void onDrawerClosed(View arg0) {
		clickable = true;
	}

	@Override
	public void onDrawerSlide(View arg0, float arg1) {

	}

	@Override
	public void onDrawerStateChanged(int arg0) {

	}

	@Override
	public void onDrawerOpened(View arg0) {
		clickable = false;
	}
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
		finish();
       	
    }
	public void setMenuListItem() {
		try {
        	// The stored id decides which label and icon arrays are used. When a user is logged
        	// in, a non-empty stored name replaces the first label.
        	userId = Utility.getDataFromsharedPrefences(ctx,"userId");
    		String userName = Utility.getDataFromsharedPrefences(ctx,"userName");
        	if(userId!=null&&!userId.isEmpty()){
        		icons = getResources().obtainTypedArray(
    					R.array.nav_drawer_icons_when_login);
        		options = getResources().getStringArray(
				R.array.menuListWhenLogin);
        		if(userName!=null&&!userName.isEmpty()){
        			options[0]=userName;
        		}
        	}else{
        		icons = getResources().obtainTypedArray(
    					R.array.nav_drawer_icons_when_logout);
        		options = getResources().getStringArray(
				R.array.menuListWhenLogout);
        		}
			// Exactly five items are built, so every label and icon array needs at least five
			// entries. A shorter array throws, the catch below swallows the exception, and the
			// popup from the previous call stays in place. getResourceId gives -1 for an index
			// with no resource.
			slidingMenuItems = new ArrayList<SlidingMenuItem>();

			// Adding nav drawer items to array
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

			// Released once its ids have been copied into the items.
			icons.recycle();
			setMenuList(options);
		} catch (Exception ex) {
			ex.getMessage();
		}
	}

}
