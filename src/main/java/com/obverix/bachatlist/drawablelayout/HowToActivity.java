/*
 * Shows a full-screen help screen made of six collapsible sections, with a side drawer and a
 * top-right popup menu whose rows depend on whether a user id is stored in shared preferences.
 * onCreate finds the views, sets ctx, builds the menu and registers this activity as the click and
 * drawer listener. onResume then resets the screen to its first section and rebuilds the menu. A
 * header tap shows that section, checks its box and hides the other five, and the clickable flag,
 * flipped by the drawer callbacks, gates every tap. Popup picks open login or sign-up, log out
 * back to HomeActivity, or show a toast.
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
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.MenuListAdapter;
import com.obverix.bachatlist.home.SlidingMenuItem;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.Utility;

import java.util.ArrayList;

public class HowToActivity extends FragmentActivity implements View.OnClickListener, DrawerLayout.DrawerListener, AdapterView.OnItemClickListener {

    ImageView imageViewMenu, imageViewDrawable;
    /**
     * Labels of the popup rows, reloaded from string resources by setMenuListItem; when a user
     * name is stored, it replaces the first label.
     */
    String[] options = null;
    /**
     * Replaced by a new instance on every setMenuListItem call, so onResume dismisses the current
     * one before the rebuild.
     */
    ListPopupWindow listPopupWindow = null;
    /**
     * Its open and close events reach the DrawerListener callbacks below, which set clickable.
     */
    public DrawerLayout drawableLayout = null;
    /**
     * Set in onCreate before the menu is built; inIt runs earlier but does not use it.
     */
    Context ctx = null;
    // Clicks are ignored while the drawer is open
    boolean clickable;
    /**
     * Checkbox n marks section n as the open one; onClick and setVisibilityFirst keep exactly one
     * checked.
     */
    CheckBox chkbox1, chkbox2, chkbox3, chkbox4, chkbox5, chkbox6;
    /**
     * Tappable section titles; each one's view id selects its own case in onClick.
     */
    RelativeLayout relativeHeader1, relativeHeader2, relativeHeader3, relativeHeader4, relativeHeader5, relativeHeader6;
    /**
     * Section bodies; exactly one is VISIBLE at a time and the other five are GONE.
     */
    RelativeLayout relativeContent1, relativeContent2, relativeContent3, relativeContent4, relativeContent5, relativeContent6;
    TextView tvHeader;
    ExpandableListView exList;
    public ArrayList<String> howToItemList;

    private ArrayList<SlidingMenuItem> slidingMenuItems;
    private MenuListAdapter adapter;
    private TypedArray icons;
    /**
     * Login id cached by setMenuListItem; null or empty means no one is logged in, and that
     * decides what popup rows 0 and 1 do.
     */
    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inIt, because findViewById only finds views in the current
        // content view.
        setContentView(R.layout.activity_how_to_final);
        inIt();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Starts true because the drawer is closed when the screen opens.
        clickable = true;
        // Must come before setMenuListItem, which passes ctx to the preference reads and to the
        // adapter.
        ctx = this;
        // Creates the popup before any tap can call listPopupWindow.show(); onResume runs right
        // after and builds it again.
        setMenuListItem();
        imageViewMenu.setOnClickListener(this);
        imageViewDrawable.setOnClickListener(this);
        drawableLayout.setDrawerListener(this);
        tvHeader.setOnClickListener(this);
        // All six headers share one handler that branches on view id.
        relativeHeader1.setOnClickListener(this);
        relativeHeader2.setOnClickListener(this);
        relativeHeader3.setOnClickListener(this);
        relativeHeader4.setOnClickListener(this);
        relativeHeader5.setOnClickListener(this);
        relativeHeader6.setOnClickListener(this);
        // Publishes this instance on the shared singleton so code holding that singleton can reach
        // this activity.
        ParseSingleton.getInstance().howtoActivity = this;


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both checks run before the rebuild so a popup or drawer left open earlier is not left on
        // screen.
        if (listPopupWindow.isShowing())
            listPopupWindow.dismiss();
        if (drawableLayout.isDrawerOpen(Gravity.START))
            drawableLayout.closeDrawer(Gravity.START);
        // Coming back to the screen always reopens the first section.
        setVisibilityFirst();
        // Rebuilt because the stored login state may have changed while another activity was in
        // front; for example, after logging in, row 0 switches from the logged-out label to the
        // user name.
        setMenuListItem();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_settings is handled, with a toast; returning false lets normal menu handling
        // go on for any other item.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Toast.makeText(this, getString(R.string.frist_name), Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        if (clickable) {
            switch (v.getId()) {
                case R.id.layout_middle:

                    Utility.showToast(ctx, "How to create list");
                    break;
                // Each header case shows its own body, hides the other five and checks only its
                // own box. For example, tapping header 3 leaves content3 VISIBLE, contents 1, 2,
                // 4, 5 and 6 GONE, and only chk3 checked. Adding a section means adding its
                // header, body and checkbox to every case and to setVisibilityFirst.
                case R.id.layout_header1:
                    relativeContent1.setVisibility(View.VISIBLE);
                    relativeContent2.setVisibility(View.GONE);
                    relativeContent3.setVisibility(View.GONE);
                    relativeContent4.setVisibility(View.GONE);
                    relativeContent5.setVisibility(View.GONE);
                    relativeContent6.setVisibility(View.GONE);
                    chkbox1.setChecked(true);
                    chkbox2.setChecked(false);
                    chkbox3.setChecked(false);
                    chkbox4.setChecked(false);
                    chkbox5.setChecked(false);
                    chkbox6.setChecked(false);
                    break;
                case R.id.layout_header2:
                    relativeContent1.setVisibility(View.GONE);
                    relativeContent2.setVisibility(View.VISIBLE);
                    relativeContent3.setVisibility(View.GONE);
                    relativeContent4.setVisibility(View.GONE);
                    relativeContent5.setVisibility(View.GONE);
                    relativeContent6.setVisibility(View.GONE);
                    chkbox1.setChecked(false);
                    chkbox2.setChecked(true);
                    chkbox3.setChecked(false);
                    chkbox4.setChecked(false);
                    chkbox5.setChecked(false);
                    chkbox6.setChecked(false);
                    break;
                case R.id.layout_header3:
                    relativeContent1.setVisibility(View.GONE);
                    relativeContent2.setVisibility(View.GONE);
                    relativeContent3.setVisibility(View.VISIBLE);
                    relativeContent4.setVisibility(View.GONE);
                    relativeContent5.setVisibility(View.GONE);
                    relativeContent6.setVisibility(View.GONE);
                    chkbox1.setChecked(false);
                    chkbox2.setChecked(false);
                    chkbox3.setChecked(true);
                    chkbox4.setChecked(false);
                    chkbox5.setChecked(false);
                    chkbox6.setChecked(false);
                    break;
                case R.id.layout_header4:
                    relativeContent1.setVisibility(View.GONE);
                    relativeContent2.setVisibility(View.GONE);
                    relativeContent3.setVisibility(View.GONE);
                    relativeContent4.setVisibility(View.VISIBLE);
                    relativeContent5.setVisibility(View.GONE);
                    relativeContent6.setVisibility(View.GONE);
                    chkbox1.setChecked(false);
                    chkbox2.setChecked(false);
                    chkbox3.setChecked(false);
                    chkbox4.setChecked(true);
                    chkbox5.setChecked(false);
                    chkbox6.setChecked(false);
                    break;
                case R.id.layout_header5:
                    relativeContent1.setVisibility(View.GONE);
                    relativeContent2.setVisibility(View.GONE);
                    relativeContent3.setVisibility(View.GONE);
                    relativeContent4.setVisibility(View.GONE);
                    relativeContent5.setVisibility(View.VISIBLE);
                    relativeContent6.setVisibility(View.GONE);
                    chkbox1.setChecked(false);
                    chkbox2.setChecked(false);
                    chkbox3.setChecked(false);
                    chkbox4.setChecked(false);
                    chkbox5.setChecked(true);
                    chkbox6.setChecked(false);
                    break;
                case R.id.layout_header6:
                    relativeContent1.setVisibility(View.GONE);
                    relativeContent2.setVisibility(View.GONE);
                    relativeContent3.setVisibility(View.GONE);
                    relativeContent4.setVisibility(View.GONE);
                    relativeContent5.setVisibility(View.GONE);
                    relativeContent6.setVisibility(View.VISIBLE);
                    chkbox1.setChecked(false);
                    chkbox2.setChecked(false);
                    chkbox3.setChecked(false);
                    chkbox4.setChecked(false);
                    chkbox5.setChecked(false);
                    chkbox6.setChecked(true);
                    break;
                case R.id.header_iv_setting:
                    // Toggles the start drawer; the open or close event that follows updates
                    // clickable.
                    if (drawableLayout.isDrawerOpen(Gravity.START))
                        drawableLayout.closeDrawer(Gravity.START);
                    else
                        drawableLayout.openDrawer(Gravity.START);
                    break;
                case R.id.header_textview:
                    Intent in = new Intent(ctx, HomeActivity.class);
                    // CLEAR_TOP removes any activities above an existing HomeActivity in the task.
                    // finish() then drops this screen, so pressing back from home does not return
                    // here.
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                    finish();

                    break;
                case R.id.header_iv_detail:
                    // Relies on setMenuListItem having created and configured the popup.
                    listPopupWindow.show();
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are indexes into the five rows of slidingMenuItems; rows 0 and 1 act
        // differently depending on whether userId is empty.
        if (position == 0) {
            if (userId != null && !userId.isEmpty()) {
                Utility.showToast(ctx, "Will go to user profile page");
            } else {
                // With no one logged in, row 0 opens the login screen and closes this one.
                Intent in = new Intent(this, LoginActivity.class);
                startActivity(in);
                finish();
            }
        }
        if (position == 1) {
            if (userId != null && !userId.isEmpty()) {
                // Logging out stores empty strings, which every isEmpty check here reads as logged
                // out.
                Utility.saveDataTosharedPrefences(ctx, "userId", "");
                Utility.saveDataTosharedPrefences(ctx, "userName", "");
                Intent in = new Intent(this, HomeActivity.class);
                startActivity(in);
                finish();

                Utility.showToast(ctx, "You have been success fully logout");
            } else {
                // With no one logged in, row 1 opens sign-up instead of logging out.
                Intent in = new Intent(this, SignUpActivity.class);
                startActivity(in);
                finish();
            }

        }
        // Rows 2 to 4 only show toasts, whatever the login state.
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
     * Builds a fresh modal popup over slidingMenuItems, which setMenuListItem must fill first. The
     * popup is anchored to the menu icon and sized from dimension resources.
     */
    public void setMenuList(String[] options) {
        try {
            listPopupWindow = new ListPopupWindow(this);
            adapter = new MenuListAdapter(ctx, slidingMenuItems);
            listPopupWindow.setAdapter(adapter);
            listPopupWindow.setAnchorView(imageViewMenu);
            // getDimension returns pixels as a float, and the int casts truncate it; for example,
            // 12.75 becomes 12.
            listPopupWindow.setVerticalOffset((int) getResources().getDimension(R.dimen.offset_value));
            listPopupWindow.setWidth((int) getResources().getDimension(R.dimen.top_menu_list_layout_width));
            listPopupWindow.setHeight((int) getResources().getDimension(R.dimen.top_menu_list_layout_hight));
            listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // While shown, a modal popup receives the touch and key input.
            listPopupWindow.setModal(true);
            // Row taps go to onItemClick above.
            listPopupWindow.setOnItemClickListener(this);
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
    }


    /**
     * Looks up every view the handlers use. It must run after setContentView and before any
     * listener is attached to these fields.
     */
    private void inIt() {

        try {
            imageViewMenu = (ImageView) findViewById(R.id.header_iv_detail);
            imageViewDrawable = (ImageView) findViewById(R.id.header_iv_setting);
            drawableLayout = (DrawerLayout) findViewById(R.id.drawble_layout);

            tvHeader = (TextView) findViewById(R.id.header_textview);

            relativeHeader1 = (RelativeLayout) findViewById(R.id.layout_header1);
            relativeHeader2 = (RelativeLayout) findViewById(R.id.layout_header2);
            relativeHeader3 = (RelativeLayout) findViewById(R.id.layout_header3);
            relativeHeader4 = (RelativeLayout) findViewById(R.id.layout_header4);
            relativeHeader5 = (RelativeLayout) findViewById(R.id.layout_header5);
            relativeHeader6 = (RelativeLayout) findViewById(R.id.layout_header6);

            relativeContent1 = (RelativeLayout) findViewById(R.id.layout_content1);
            relativeContent2 = (RelativeLayout) findViewById(R.id.layout_content2);
            relativeContent3 = (RelativeLayout) findViewById(R.id.layout_content3);
            relativeContent4 = (RelativeLayout) findViewById(R.id.layout_content4);
            relativeContent5 = (RelativeLayout) findViewById(R.id.layout_content5);
            relativeContent6 = (RelativeLayout) findViewById(R.id.layout_content6);

            chkbox1 = (CheckBox) findViewById(R.id.chk1);
            chkbox2 = (CheckBox) findViewById(R.id.chk2);
            chkbox3 = (CheckBox) findViewById(R.id.chk3);
            chkbox4 = (CheckBox) findViewById(R.id.chk4);
            chkbox5 = (CheckBox) findViewById(R.id.chk5);
            chkbox6 = (CheckBox) findViewById(R.id.chk6);
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
    }


    /**
     * Required by DrawerListener; sliding and state changes need no action here.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Called once the drawer is fully open; onDrawerClosed sets clickable back to true once it
        // is fully closed.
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
     * Reads the login state, picks the icon and label arrays that match it, builds the five popup
     * rows, then hands them to setMenuList.
     */
    public void setMenuListItem () {
        try {


            // Also refreshes the userId field that onItemClick tests.
            userId = Utility.getDataFromsharedPrefences(ctx, "userId");
            String userName = Utility.getDataFromsharedPrefences(ctx, "userName");
            if (userId != null && !userId.isEmpty()) {
                icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_login);
                options = getResources().getStringArray(R.array.menuListWhenLogin);

                if (userName != null && !userName.isEmpty()) {
                    // Only when logged in and a name is stored: the name takes the place of the
                    // first resource label.
                    options[0]=userName;
                }
            } else {
                icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_logout);
                options = getResources().getStringArray(R.array.menuListWhenLogout);
            }

            // Exactly five rows are built, so both arrays need at least five entries. With fewer,
            // indexing throws, the catch below absorbs it, and setMenuList is skipped.
            slidingMenuItems = new ArrayList<SlidingMenuItem>();
            // getResourceId gives -1 as the icon id when an entry holds no resource.
            slidingMenuItems.add(new SlidingMenuItem(options[0], icons.getResourceId(0, -1)));
            slidingMenuItems.add(new SlidingMenuItem(options[1], icons.getResourceId(1, -1)));
            slidingMenuItems.add(new SlidingMenuItem(options[2], icons.getResourceId(2, -1)));
            slidingMenuItems.add(new SlidingMenuItem(options[3], icons.getResourceId(3, -1)));
            slidingMenuItems.add(new SlidingMenuItem(options[4], icons.getResourceId(4, -1)));
            // 	Recycle the typed array
            icons.recycle();
            // Runs after icons is recycled, because every id it needs has already been copied into
            // the rows.
            setMenuList(options);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; finish() then closes this activity.
        super.onBackPressed();
        finish();
    }

    /**
     * Resets the accordion to its starting state: section 1 open and checked, the other five
     * hidden and unchecked. onResume calls it so every return shows the first section.
     */
    public void setVisibilityFirst(){
        relativeContent1.setVisibility(View.VISIBLE);
        relativeContent2.setVisibility(View.GONE);
        relativeContent3.setVisibility(View.GONE);
        relativeContent4.setVisibility(View.GONE);
        relativeContent5.setVisibility(View.GONE);
        relativeContent6.setVisibility(View.GONE);
        chkbox1.setChecked(true);
        chkbox2.setChecked(false);
        chkbox3.setChecked(false);
        chkbox4.setChecked(false);
        chkbox5.setChecked(false);
        chkbox6.setChecked(false);
    }
}
