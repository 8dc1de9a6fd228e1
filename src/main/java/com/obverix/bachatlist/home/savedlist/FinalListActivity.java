/*
 * Shows the items of the list just finished, lets the user go shopping with it or share it, and
 * offers a drawer and a popup menu. A signed-in user's items come from
 * ParseSingleton.finalTableId, and a guest's from the complete local list. State is shared through
 * ParseSingleton: this instance registers itself there. Leaving by go-shopping, the header or back
 * clears listForReuseToCreate, sets isFromReuse to "no" and calls changeCreatedItems. Deleting an
 * item asks for confirmation, removes the matching ListItems objects on the server and the local
 * row, and removes the whole List when the last item goes. setMenuListItem builds the popup menu
 * from the login state and runs again on every onResume.
 */
package com.obverix.bachatlist.home.savedlist;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.contact.ContactUsActivity;
import com.obverix.bachatlist.contact.PrivacyPolicyActivity;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.MenuListAdapter;
import com.obverix.bachatlist.home.SlidingMenuItem;
import com.obverix.bachatlist.home.openlist.CreatedListItemsModel;
import com.obverix.bachatlist.home.openlist.CreatedListModel;
import com.obverix.bachatlist.home.openlist.OpenListActivity;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.Utility;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class FinalListActivity extends FragmentActivity implements View.OnClickListener, DrawerLayout.DrawerListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    ListView finalListView;
    Button btnGoForShoping, btnSharetheList;
    String[] options = null;
    ListPopupWindow listPopupWindow = null;
    ImageView imageViewMenu,searchItem;
    DrawerLayout drawableLayout = null;
    ImageView imageViewDrawable;
    Context ctx = null;
    FinalListAdapter finalListAdap;
    String userId = "";
    /**
     * Backing list shared with the adapter; deleteItemFromFinalList removes from it by index, so
     * indices here must match adapter positions.
     */
    ArrayList<CreatedListItemsModel> createdListItemModel = null;
	TextView tvHeader;
    boolean isDeleted = false;

    private MenuListAdapter adapter;
    private TypedArray icons;
    private ArrayList<SlidingMenuItem> slidingMenuItems;
    /**
     * False while the drawer is open; onClick ignores every click then.
     */
    boolean clickable;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_list);
        ctx = this;
        clickable = true;
        // Views must be looked up before anything below touches them.
        inIt();
        // A null or empty id marks a guest and picks the second branch.
        userId = Utility.getDataFromsharedPrefences(ctx, "userId");
        createdListItemModel = new ArrayList<CreatedListItemsModel>();
        List<CreatedListItemsModel> m_list_new;
        if (userId != null && !userId.isEmpty()) {
            // Signed-in users get the items of the list with id finalTableId for this user; guests
            // get the complete list without a user id. Both results are copied into
            // createdListItemModel.
            m_list_new = CreatedListItemsModel.getDataForSelectedNewList(ParseSingleton.getInstance().finalTableId, userId);
            if (m_list_new.size() > 0) {
                for (CreatedListItemsModel list : m_list_new) {
                    createdListItemModel.add(list);
                }
            }
        }else {
            m_list_new = CreatedListItemsModel.getCompleteListObjWithoutUserId();
            if (m_list_new.size() > 0) {
                for (CreatedListItemsModel list : m_list_new) {
                    createdListItemModel.add(list);
                }
            }
        }
        // With no items, the list view gets neither the footer nor an adapter.
        if (createdListItemModel != null && createdListItemModel.size() > 0) {
            finalListAdap = new FinalListAdapter(ctx, createdListItemModel);
            finalListAdap.setClickListener(this);

            // this is to stop the hiding the last row in listview
            View footer = new View(ctx);
            footer.setLayoutParams(new ListView.LayoutParams(
                    ListView.LayoutParams.MATCH_PARENT,
                    (int)getResources().getDimension(R.dimen.dimesions_below_final_listview)));
            // The footer is added before setAdapter, which older Android versions require for
            // footer views.
            finalListView.addFooterView(footer);

            finalListView.setAdapter(finalListAdap);
        }
        // This creates listPopupWindow, which onResume and the header_iv_detail click use.
        setMenuListItem();
        imageViewMenu.setOnClickListener(this);
        imageViewDrawable.setOnClickListener(this);
        drawableLayout.setDrawerListener(this);
        btnGoForShoping.setOnClickListener(this);
		tvHeader.setOnClickListener(this);
        btnSharetheList.setOnClickListener(this);

        searchItem.setVisibility(View.GONE);

        // Stores this instance in the shared singleton's finalListActivity field.
        ParseSingleton.getInstance().finalListActivity = this;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a popup or drawer left open, then rebuilds the menu so a login or logout done
        // elsewhere shows up.
        if (listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        }
        if (drawableLayout.isDrawerOpen(GravityCompat.START)) {
            drawableLayout.closeDrawer(GravityCompat.START);
        }
        setMenuListItem();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only action_settings is handled, by showing the frist_name string as a toast; any other
        // id returns false.
        if (id == R.id.action_settings) {
            String message = getString(R.string.frist_name);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks made while the drawer is open are dropped; onDrawerClosed turns them back on.
        if(clickable){
            switch (v.getId()) {
                case R.id.button_go_for_shoping:
                    // Opens OpenListActivity with finalTableId as the "tableId" extra, resets the
                    // reuse state in the singleton and closes this screen.
                    Intent in = new Intent(ctx, OpenListActivity.class);
                    in.putExtra("tableId",ParseSingleton.getInstance().finalTableId);
                    startActivity(in);
                    if(ParseSingleton.getInstance().listForReuseToCreate != null ){
                        ParseSingleton.getInstance().listForReuseToCreate.clear();
                    }
                    ParseSingleton.getInstance().isFromReuse = "no";
                    ParseSingleton.getInstance().changeCreatedItems();
                    finish();
                    break;
                case R.id.btn_share_list:
                    // The reset runs only for guests, whose userId is non-null and empty;
                    // signed-in users share without it. Sharing itself needs a non-empty
                    // finalTableId.
                    if(userId != null && userId.isEmpty()){
                        if(ParseSingleton.getInstance().listForReuseToCreate != null ){
                            ParseSingleton.getInstance().listForReuseToCreate.clear();
                        }
                        ParseSingleton.getInstance().isFromReuse = "no";
                        ParseSingleton.getInstance().changeCreatedItems();
                    }
                    if(ParseSingleton.getInstance().finalTableId != null && !ParseSingleton.getInstance().finalTableId.isEmpty()){
                        shareListUrl(ParseSingleton.getInstance().finalTableId);
                    }
                    break;
                case R.id.header_iv_setting:
                    if (drawableLayout.isDrawerOpen(GravityCompat.START)) {
                        drawableLayout.closeDrawer(GravityCompat.START);
                    } else {
                        drawableLayout.openDrawer(GravityCompat.START);
                    }
                    break;
                case R.id.header_textview:
                    Intent in1 = new Intent(ctx, HomeActivity.class);
                    // CLEAR_TOP clears the activities above an existing HomeActivity in the back
                    // stack and brings it to the front.
                    in1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in1);
                    if(ParseSingleton.getInstance().listForReuseToCreate != null ){
                        ParseSingleton.getInstance().listForReuseToCreate.clear();
                    }
                    ParseSingleton.getInstance().isFromReuse = "no";
                    ParseSingleton.getInstance().changeCreatedItems();
                    finish();
                    break;
                case R.id.header_iv_detail:
                    // Shows the popup built by setMenuList, anchored to this icon.
                    listPopupWindow.show();
                    break;
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the five entries built in setMenuListItem. For example, position 1 logs
        // a signed-in user out, but opens sign-up for a guest.
        if (position == 0) {
            if (userId != null && !userId.isEmpty()) {
                Utility.showToast(ctx, "Will go to user profile page");
            } else {
                Intent in = new Intent(FinalListActivity.this, LoginActivity.class);
                startActivity(in);
                finish();
            }

        }
        if (position == 1) {
            if (userId != null && !userId.isEmpty()) {
                // Storing empty strings is what the rest of the class reads as being signed out.
                Utility.saveDataTosharedPrefences(ctx, "userId", "");
                Utility.saveDataTosharedPrefences(ctx, "userName", "");
                Intent in = new Intent(FinalListActivity.this,HomeActivity.class);
                startActivity(in);
                finish();
                Utility.showToast(ctx, "You have been success fully logout");
            } else {
                Intent in = new Intent(FinalListActivity.this, SignUpActivity.class);
                startActivity(in);
                finish();
            }
        }
        if (position == 2) {
            shareTextUrl();
        }
        if(position == 3){
            Intent in = new Intent(ctx, PrivacyPolicyActivity.class);
            startActivity(in);
        }
        if(position == 4){
            Intent in = new Intent(ctx, ContactUsActivity.class);
            startActivity(in);
        }
    }

    /**
     * The popup's rows come from slidingMenuItems, which setMenuListItem fills before calling
     * this.
     */
    public void setMenuList(String[] options) {
        try {

            listPopupWindow = new ListPopupWindow(this);
            adapter = new MenuListAdapter(ctx, slidingMenuItems);
            listPopupWindow.setAdapter(adapter);
            listPopupWindow.setAnchorView(imageViewMenu);
            // Offset, width and height come from dimension resources. Modal means the popup takes
            // touch input while shown.
            listPopupWindow.setVerticalOffset((int)getResources().getDimension(R.dimen.offset_value));
            listPopupWindow.setWidth((int)getResources().getDimension(R.dimen.top_menu_list_layout_width));
            listPopupWindow.setHeight((int)getResources().getDimension(R.dimen.top_menu_list_layout_hight));
            listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            listPopupWindow.setModal(true);
            listPopupWindow.setAnimationStyle(R.style.Animation);
            // Menu row clicks are routed to onItemClick.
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
            finalListView = (ListView) findViewById(R.id.list_final_list);
            btnGoForShoping = (Button) findViewById(R.id.button_go_for_shoping);
            btnSharetheList = (Button) findViewById(R.id.btn_share_list);
            tvHeader=(TextView)findViewById(R.id.header_textview);
            searchItem = (ImageView) findViewById(R.id.header_iv_search);
        } catch (Exception e) {
            Log.e("", e.getMessage());

        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Closing the drawer turns clicks back on and shows the two buttons; onDrawerOpened does
        // the reverse.
        clickable = true;
        btnGoForShoping.setVisibility(View.VISIBLE);
        btnSharetheList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        clickable = false;
        btnGoForShoping.setVisibility(View.GONE);
        btnSharetheList.setVisibility(View.GONE);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    public void setMenuListItem() {
        try {

            // userId is read again here, so the field that onClick and onItemClick check follows
            // the current login state.
            userId = Utility.getDataFromsharedPrefences(ctx, "userId");
            String userName = Utility.getDataFromsharedPrefences(ctx, "userName");
            if (userId != null && !userId.isEmpty()) {
                icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_login);
                options = getResources().getStringArray(R.array.menuListWhenLogin);
                // A null or empty stored name keeps the array's first label.
                if(userName != null && !userName.isEmpty()){
                    options[0] = userName;
                }
            } else {
                icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_logout);
                options = getResources().getStringArray(R.array.menuListWhenLogout);
            }
            slidingMenuItems = new ArrayList<>();
            // Exactly five entries are built, so both the string array and the icon array need at
            // least five items. A shorter array throws, the exception is caught, and the popup is
            // not rebuilt. getResourceId yields -1 when an index holds no resource.
            slidingMenuItems.add(new SlidingMenuItem(options[0], icons.getResourceId(0, -1)));
            slidingMenuItems.add(new SlidingMenuItem(options[1], icons.getResourceId(1, -1)));
            slidingMenuItems.add(new SlidingMenuItem(options[2], icons.getResourceId(2, -1)));
            slidingMenuItems.add(new SlidingMenuItem(options[3], icons.getResourceId(3, -1)));
            slidingMenuItems.add(new SlidingMenuItem(options[4], icons.getResourceId(4, -1)));
            // The typed array is released once the ids are read; it is not used after this point.
            icons.recycle();
            setMenuList(options);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the singleton's reuse state, as the go-shopping and header exits do.
        if(ParseSingleton.getInstance().listForReuseToCreate != null ){
            ParseSingleton.getInstance().listForReuseToCreate.clear();
        }
        ParseSingleton.getInstance().isFromReuse = "no";
        ParseSingleton.getInstance().changeCreatedItems();
        finish();
    }

    private void shareTextUrl() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // NEW_DOCUMENT opens the chooser as a separate document task in the recents list.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        share.putExtra(Intent.EXTRA_SUBJECT, "Bachatlist");
        share.putExtra(Intent.EXTRA_TEXT, "I would like to share the Bachatlist app with you \n https://play.google.com/store/apps/details?id=com.obverix.bachatlist");
        startActivity(Intent.createChooser(share, "Share the App"));
    }

    private void shareListUrl(String m_tableId) {

        // The table id is appended as the listid query value to fixed share text.
        if((m_tableId != null) & (!m_tableId.isEmpty())){
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            share.putExtra(Intent.EXTRA_SUBJECT, "ShareList");
            share.putExtra(Intent.EXTRA_TEXT, "I would like to share my  list with you \n listshare.example/sharelist.php?listid="+m_tableId);
            startActivity(Intent.createChooser(share, "Bachatlist created list"));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * index is the item's position in createdListItemModel, and itemCount is how many items the
     * list has. For example, with itemCount 1 and index 0, the row is removed and the List itself
     * is then deleted through deletetable.
     */
    public void deleteItemFromFinalList(final CreatedListItemsModel objFinalistItem, final int index, final int itemCount){
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage("Are you sure you want to delete?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // If the item or one of its ids is null, nothing happens and the dialog just
                // closes.
                if(objFinalistItem != null && objFinalistItem.getItemId() != null && objFinalistItem.getTableId() != null ){
                    String itemId = objFinalistItem.getFinalItemId();
                    final String listId = objFinalistItem.getTableId();
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("ListItems");
                    // Both filters must match, so only the item with this id inside this list is
                    // selected.
                    query.whereEqualTo("objectId",itemId);
                    query.whereEqualTo("ListId",listId);
                    query.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> objList, ParseException e) {
                            if(e == null){
                                // Every matching server object is deleted; the local row is removed
                                // once, also when the server holds no match (a guest's or unsynced
                                // item).
                                for (ParseObject listObj : objList) {
                                    listObj.deleteInBackground();
                                }
                                // The local row and the list entry at index are removed only after
                                // the server query succeeds. This relies on index still matching
                                // the item's current position.
                                objFinalistItem.delete();
                                createdListItemModel.remove(index);
                                if (finalListAdap != null) {
                                    finalListAdap.notifyDataSetChanged();
                                }
                                // When the deleted item was the last one, its List is removed too.
                                if(itemCount == 1){
                                    deletetable(listId);
                                }
                                Utility.showToast(ctx, "Item deleted successfully");
                            }else{
                                // On a query error, nothing is removed on the server or locally.
                                Utility.showToast(ctx, "Unable to delete from server , Check your internet connection");
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    });
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog without deleting anything.
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    // go to server and delete respective table id
    public void deletetable(final String tableId){
        try {
            // Deletes every server List object with this id, then removes the local list model if
            // getTableByTableId finds one. The local removal happens only after a successful
            // query.
            ParseQuery<ParseObject> query = ParseQuery.getQuery("List");
            query.whereEqualTo("objectId", tableId);
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objList, ParseException e) {
                    if (e == null) {
                        for (ParseObject listObj : objList) {
                            listObj.deleteInBackground();
                        }
                        CreatedListModel m_objList = CreatedListModel.getTableByTableId(tableId);
                        if(m_objList != null){
                            m_objList.delete();
                        }
                    } else {
                        // On failure, neither the server list nor the local list is removed.
                        Utility.showToast(ctx, "Unable to delete from server , Check your internet connection");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }
            });

        }catch (Exception e){
            e.getMessage();
        }


    }


}
