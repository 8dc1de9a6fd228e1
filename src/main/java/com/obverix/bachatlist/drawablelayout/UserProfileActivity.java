/*
 * Shows the user profile screen with a side drawer and a top-right popup menu whose rows depend on
 * the login id stored in shared preferences. onCreate finds the views, sets ctx before building
 * the menu, and registers this activity for clicks and drawer events. onResume closes any open
 * popup or drawer and rebuilds the menu so a changed login state shows. The drawer callbacks flip
 * clickable, which gates both header icons. Menu picks log out, open login or sign-up, or show a
 * toast; when logged in, the first row only closes the popup.
 */
package com.obverix.bachatlist.drawablelayout;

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
import android.view.WindowManager;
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

public class UserProfileActivity extends FragmentActivity implements View.OnClickListener, DrawerLayout.DrawerListener, AdapterView.OnItemClickListener {

    ImageView imageViewMenu, imageViewDrawable;
    /**
     * Popup labels from string resources; a stored user name replaces the first one when logged
     * in.
     */
    String[] options = null;
    /**
     * Replaced on every setMenuListItem call.
     */
    ListPopupWindow listPopupWindow = null;
    DrawerLayout drawableLayout = null;
    Context ctx = null;
    // Clicks are ignored while the drawer is open
    boolean clickable;
    private ArrayList<SlidingMenuItem> slidingMenuItems;
    private MenuListAdapter adapter;
    private TypedArray icons;
    /**
     * Login id cached by setMenuListItem; null or empty means logged out, and that decides what
     * rows 0 and 1 do.
     */
    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before inIt so findViewById can find the header views.
        setContentView(R.layout.activity_user_profile);
        inIt();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        clickable = true;
        // Set before setMenuListItem, which uses ctx for the preference reads and the adapter.
        ctx = this;
        // Builds the popup before a tap on the menu icon can show it; onResume builds it again
        // right after.
        setMenuListItem();
        imageViewMenu.setOnClickListener(this);
        imageViewDrawable.setOnClickListener(this);
        // Drawer open and close events set clickable through the callbacks below.
        drawableLayout.setDrawerListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The popup and drawer are closed before the rebuild replaces the popup instance.
        if (listPopupWindow.isShowing())
            listPopupWindow.dismiss();
        if (drawableLayout.isDrawerOpen(Gravity.START))
            drawableLayout.closeDrawer(Gravity.START);
        // Picks up a login or logout that happened while another activity was in front.
        setMenuListItem();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Toast.makeText(this, getString(R.string.frist_name), Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the drawer icon and the menu icon have cases; any other view id falls through with
        // no effect.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            if (userId != null && !userId.isEmpty()) {
                // When logged in, row 0 only closes the popup, so this screen stays open.
                if (listPopupWindow.isShowing())
                    listPopupWindow.dismiss();
            } else {
                Intent in = new Intent(this, LoginActivity.class);
                startActivity(in);
                finish();
            }
        }
        if (position == 1) {
            if (userId != null && !userId.isEmpty()) {
                // Logout stores empty strings, which the isEmpty checks read as logged out;
                // HomeActivity then opens and this screen finishes.
                Utility.saveDataTosharedPrefences(ctx, "userId", "");
                Utility.saveDataTosharedPrefences(ctx, "userName", "");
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
        // Rows 2 to 4 only show toasts.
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
     * Builds a new modal popup over slidingMenuItems, which setMenuListItem fills first. Unlike
     * the help screen, it sets no vertical offset, so the popup sits at the anchor's default
     * position.
     */
    public void setMenuList(String[] options) {
        try {
            listPopupWindow = new ListPopupWindow(this);
            adapter = new MenuListAdapter(ctx, slidingMenuItems);
            listPopupWindow.setAdapter(adapter);
            listPopupWindow.setAnchorView(imageViewMenu);

            listPopupWindow.setWidth((int) getResources().getDimension(R.dimen.top_menu_list_layout_width));
            listPopupWindow.setHeight((int) getResources().getDimension(R.dimen.top_menu_list_layout_hight));
            listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            listPopupWindow.setModal(true);
            // Row taps go to onItemClick above.
            listPopupWindow.setOnItemClickListener(this);
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
    }


    /**
     * Finds only the two header icons and the drawer, which are the views the listeners need.
     */
    private void inIt() {

        try {
            imageViewMenu = (ImageView) findViewById(R.id.header_iv_detail);
            imageViewDrawable = (ImageView) findViewById(R.id.header_iv_setting);
            drawableLayout = (DrawerLayout) findViewById(R.id.drawble_layout);
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
    }


    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Set once the drawer is fully open; onDrawerClosed sets it back to true.
        clickable = false;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        clickable = true;
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Reads the login state, chooses the matching icon and label arrays, builds five rows and
     * passes them to setMenuList.
     */
    public void setMenuListItem() {
        try {

            userId = Utility.getDataFromsharedPrefences(ctx, "userId");
            String userName = Utility.getDataFromsharedPrefences(ctx, "userName");
            if (userId != null && !userId.isEmpty()) {
                icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_login);
                options = getResources().getStringArray(R.array.menuListWhenLogin);

                if (userName != null && !userName.isEmpty()) {
                    // The stored name replaces the first label only when logged in and the name is
                    // non-empty.
                    options[0] = userName;
                }
            } else {
                icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_logout);
                options = getResources().getStringArray(R.array.menuListWhenLogout);
            }

            // Both arrays need at least five entries; with fewer, indexing throws, the catch
            // absorbs it, and setMenuList is skipped.
            slidingMenuItems = new ArrayList<SlidingMenuItem>();
            slidingMenuItems.add(new SlidingMenuItem(options[0], icons.getResourceId(0, -1)));
            slidingMenuItems.add(new SlidingMenuItem(options[1], icons.getResourceId(1, -1)));
            slidingMenuItems.add(new SlidingMenuItem(options[2], icons.getResourceId(2, -1)));
            slidingMenuItems.add(new SlidingMenuItem(options[3], icons.getResourceId(3, -1)));
            slidingMenuItems.add(new SlidingMenuItem(options[4], icons.getResourceId(4, -1)));
            // 	Recycle the typed array
            icons.recycle();
            // Runs after recycle, because each icon id has already been copied into the rows.
            setMenuList(options);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; finish() then closes the activity.
        super.onBackPressed();
        finish();
    }
}
