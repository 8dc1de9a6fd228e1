/*
 * Runs the settings screen: a header whose title returns to the home screen, a top-right popup
 * menu whose five entries change with login state, a navigation drawer, and a change-language row.
 * setMenuListItem reads the stored user id and name, builds the five menu items and hands them to
 * setMenuList, which rebuilds the popup. onCreate and every onResume call it, and onItemClick
 * reads the userId it caches. Header taps are ignored while the drawer is fully open, tracked by
 * the clickable flag that the drawer callbacks flip. When no language names are cached, the
 * change-language tap starts a background HandlerThread whose handler drives a progress dialog
 * through messages 0 and 1 while the shared singleton fetches the names.
 */
package com.obverix.bachatlist.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.contact.ContactUsActivity;
import com.obverix.bachatlist.contact.PrivacyPolicyActivity;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.MenuListAdapter;
import com.obverix.bachatlist.home.SlidingMenuItem;
import com.obverix.bachatlist.language.LanguageNameModel;
import com.obverix.bachatlist.language.LanguageSelectionActivity;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.Utility;

import java.util.ArrayList;

public class SettingActivity extends FragmentActivity implements View.OnClickListener,DrawerLayout.DrawerListener,AdapterView.OnItemClickListener {
    TextView txtvChangeLangu,tvHeader;
    ImageView imageViewMenu,imageViewDrawable, searchItem;
    String []options = null;
    ListPopupWindow listPopupWindow = null;
    private MenuListAdapter adapter;
    private ArrayList<SlidingMenuItem> slidingMenuItems;
    private TypedArray icons;
    public DrawerLayout drawableLayout=null;
    /**
     * True except while the drawer is fully open; onClick does nothing while it is false.
     */
    boolean clickable;
    /**
     * Stored user id, refreshed by setMenuListItem; null or empty means logged out for both the
     * menu labels and onItemClick.
     */
    String userId = "";
    Context ctx= null;
    ProgressDialog mProgressDialog;
    /**
     * Bound to ht's looper on each uncached language tap; its messages go to callback.
     */
    public Handler mHtHandler;
    /**
     * Started on the first uncached language tap and quit in onDestroy.
     */
    public HandlerThread ht = new HandlerThread("ProgressBarHandler");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Views must be found before listeners are set and before setMenuListItem anchors the
        // popup to imageViewMenu.
        inIt();
        // ctx must be set before setMenuListItem, which reads preferences and builds the adapter
        // through it.
        ctx = this;
        Utility.setContextShared(ctx);
        setMenuListItem();
        clickable=true;
        searchItem.setVisibility(View.GONE);
        // Stores this screen on the shared singleton so code holding the singleton can reach this
        // activity's public members.
        ParseSingleton.getInstance().settingActivity = SettingActivity.this;
        imageViewMenu.setOnClickListener(this);
        imageViewDrawable.setOnClickListener(this);
        drawableLayout.setDrawerListener(this);
        txtvChangeLangu.setOnClickListener(this);
        tvHeader.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Closes a popup or drawer left open when another screen was started from here, then
        // rebuilds the menu so a login or logout done elsewhere changes its labels.
        if(listPopupWindow.isShowing())
        {
            listPopupWindow.dismiss();
        }
        if(drawableLayout.isDrawerOpen(Gravity.START))
        {
            drawableLayout.closeDrawer(Gravity.START);
        }
        setMenuListItem();
    }
    @Override
    protected void onDestroy() {
        // The progress handler's thread, started by the first language fetch, ends with the screen.
        ht.quit();
        super.onDestroy();
    }

    public void inIt()
    {
       txtvChangeLangu   = (TextView)findViewById(R.id.txtv_seetting_change_language);
       imageViewMenu      =(ImageView) findViewById(R.id.header_iv_detail);
       imageViewDrawable  =(ImageView)findViewById(R.id.header_iv_setting);
       drawableLayout=(DrawerLayout)findViewById(R.id.drawble_layout);
       searchItem = (ImageView) findViewById(R.id.header_iv_search);
       tvHeader = (TextView)findViewById(R.id.header_textview);
    }
    public void finishSettingActivity()
    {
        finish();
    }

    @Override
    public void onClick(View v)
    {
      if(clickable){
        switch (v.getId())
        {
            case R.id.header_textview:
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing home screen in this task and
                // removes the screens above it instead of stacking a new one; finish then removes
                // this screen as well.
                Intent in = new Intent(ctx,HomeActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
                break;
            case R.id.txtv_seetting_change_language:
                if (!Utility.isOnline(ctx)) {
                    Utility.showToast(ctx,"No internet connection found");
                } else {
                    if (LanguageNameModel.getLanguageNames().size()==0) {
                        // A tap again while the names are still uncached reuses the started thread.
                        if (!ht.isAlive()) {
                            ht.start();
                        }
                        // The handler runs callback on ht's looper, not the main thread; message 0
                        // puts up the wait dialog.
                        mHtHandler = new Handler(ht.getLooper(), callback);
                        mHtHandler.sendEmptyMessage(0);
                        // Marks a fetch as pending on the singleton; the cached branch below
                        // clears the flag.
                        ParseSingleton.getInstance().isHandlerRunning = true;
                        // The languages are fetched here for the first time only when Home's first
                        // run could not: the language then picked downloads the catalogue.
                        Utility.saveBooleanDataTosharedPrefences(ctx, "isFirstRun", true);
                        ParseSingleton.getInstance().getDataForLanguage();
                    } else {
                        if(LanguageNameModel.getLanguageNames().size()==0)
                        {
                            ParseSingleton.getInstance().isHandlerRunning = false;
                            Utility.showToast(ctx,"no data found for language");
                        }
                        else
                        {
                            ParseSingleton.getInstance().isHandlerRunning = false;
                            // Names are already cached, so the picker opens at once without the
                            // wait dialog.
                            LanguageSelectionActivity obj = new LanguageSelectionActivity();
                            obj.show(getSupportFragmentManager(), "");
                        }
                    }
                }
                break;
            case R.id.header_iv_detail:
                // Shows the popup built by the most recent setMenuListItem call.
                listPopupWindow.show();
                break;
            case R.id.header_iv_setting:
                // Toggles the drawer on the start edge.
                if(drawableLayout.isDrawerOpen(Gravity.START))
                {
                    drawableLayout.closeDrawer(Gravity.START);
                }
                else
                {
                    drawableLayout.openDrawer(Gravity.START);
                }
                break;
        }
      }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions 0 to 4 match the five items built in setMenuListItem; what each does depends
        // on whether userId was non-empty at the last rebuild.
        if(position==0)
        {
            if (userId != null && !userId.isEmpty()) {
                Utility.showToast(ctx,"Will go to user profile page");
            } else {
                Intent in = new Intent(this, LoginActivity.class);
                startActivity(in);
                finish();
            }
        }
        if(position==1)
        {
            if (userId != null && !userId.isEmpty()) {
                // Logout stores empty strings for both values, which setMenuListItem and the
                // checks here then treat as logged out.
                Utility.saveDataTosharedPrefences(ctx,"userId", "");
                Utility.saveDataTosharedPrefences(ctx,"userName", "");
                Intent in = new Intent(this, HomeActivity.class);
                startActivity(in);
                finish();
                Utility.showToast(ctx,"You have been success fully logout");
            } else {
                Intent in = new Intent(this, SignUpActivity.class);
                startActivity(in);
                finish();
            }
        }
        if(position==2)
        {
            shareTextUrl();
        }
        if(position ==3){
            // The privacy and contact screens open without finishing this one, so back returns
            // here.
            Intent in = new Intent(ctx,PrivacyPolicyActivity.class);
            startActivity(in);
        }
        if(position ==4)
        {
            Intent in  = new Intent(ctx,ContactUsActivity.class);
            startActivity(in);
        }
    }
    private void shareTextUrl() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // The chosen app's screen is dropped from this task when the task is reset from the
        // launcher.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Add data to the intent, the receiving app will decide when to use it.
        share.putExtra(Intent.EXTRA_SUBJECT, "Bachatlist");
        share.putExtra(Intent.EXTRA_TEXT, "I would like to share the Bachatlist app with you \n"+" https://play.google.com/store/apps/details?id=com.obverix.bachatlist");
        // createChooser shows the app picker every time rather than a remembered default.
        startActivity(Intent.createChooser(share, "Share the App"));
    }
    public void setMenuList(String [] option)
    {
        try
        {
            // A fresh popup replaces the old one on every call. It reads the slidingMenuItems
            // field, so that list must be built first.
            listPopupWindow = new ListPopupWindow(this);
            adapter = new MenuListAdapter(ctx, slidingMenuItems);
            listPopupWindow.setAdapter(adapter);
            listPopupWindow.setAnchorView(imageViewMenu);
            listPopupWindow.setWidth((int)getResources().getDimension(R.dimen.top_menu_list_layout_width));
            listPopupWindow.setHeight((int)getResources().getDimension(R.dimen.top_menu_list_layout_hight));
            listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // Modal: a tap outside closes the popup and does not reach the screen beneath.
            listPopupWindow.setModal(true);
            listPopupWindow.setOnItemClickListener(this);
        }
        catch (Exception e)
        {
            Log.e("",e.getMessage());
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        clickable = false;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        clickable = true;
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
    public void setMenuListItem()
    {
        try
        {
            userId = Utility.getDataFromsharedPrefences(ctx,"userId");
            String userName = Utility.getDataFromsharedPrefences(ctx,"userName");
            if (userId != null && !userId.isEmpty())
            {
                // Logged-in and logged-out menus use separate label and icon arrays; with a stored
                // name the first label becomes that name.
                icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_login);
                options = getResources().getStringArray(R.array.menuListWhenLogin);
                if(userName!=null&&!userName.isEmpty())
                {
                    options[0] = userName;
                }

            }
            else
            {
                icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_logout);
                options = getResources().getStringArray(R.array.menuListWhenLogout);
            }

            slidingMenuItems = new ArrayList<SlidingMenuItem>();
            // Exactly indices 0 to 4 are read, and getResourceId returns -1 for an entry without a
            // resource. An array with fewer than five entries throws; the catch swallows it and
            // the previous popup stays.
            slidingMenuItems.add(new SlidingMenuItem(options[0], icons.getResourceId(0, -1)));
            slidingMenuItems.add(new SlidingMenuItem(options[1], icons.getResourceId(1, -1)));
            slidingMenuItems.add(new SlidingMenuItem(options[2], icons.getResourceId(2, -1)));
            slidingMenuItems.add(new SlidingMenuItem(options[3], icons.getResourceId(3, -1)));
            slidingMenuItems.add(new SlidingMenuItem(options[4], icons.getResourceId(4, -1)));
            // The TypedArray is recycled once all five ids are read and must not be used after
            // this.
            icons.recycle();
            setMenuList(options);
        }
        catch(Exception ex)
        {
            ex.getMessage();
        }
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    /**
     * Handler messages:
     * 0 shows the progress dialog while language data is loaded
     * 1 dismisses it and opens the language selection
     */
    Handler.Callback callback=new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg) {

            if(msg.what==0)
            {
                // A tap again while the fetch is pending keeps the dialog already shown.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    return false;
                }
                mProgressDialog = new ProgressDialog(SettingActivity.this);
                mProgressDialog.setTitle("Loading...");
                mProgressDialog.setMessage("Please wait  first time we are getting language data from server " );
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();

            }

            else if(msg.what==1)
            {
                // Message 1 relies on message 0 having been handled first, so mProgressDialog is
                // set.
                mProgressDialog.dismiss();
                LanguageSelectionActivity obj = new LanguageSelectionActivity();
                obj.show(getSupportFragmentManager(), "");
            }
            return false;
        }
    };

}
