/*
 * Shows occassion types as a list. A "see all" tap on a type swaps in a grid of its occassions,
 * and a tap on an occassion loads its items from the Parse "OccassionItem" class into a second
 * list, where each item can be toggled selected. changeOfView hides and shows the type list, grid,
 * item list, back button and count button, and resetView puts them back. currentView ("", "list"
 * or "grid") records that the item list is open, so a back press returns to the level above it.
 * The header popup and the navigation drawer share the clickable flag, and a HandlerThread shows
 * and dismisses the progress dialog through messages 0 and 1.
 */
package com.obverix.bachatlist.home.speciallist;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.drawablelayout.UserProfileActivity;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.MenuListAdapter;
import com.obverix.bachatlist.home.SlidingMenuItem;
import com.obverix.bachatlist.home.createlist.ChildItemSelecedListener;
import com.obverix.bachatlist.language.LanguageCustomProgressBar;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.Utility;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as four listeners at once: header taps (onClick), drawer open and close (DrawerListener),
 * popup menu rows (onItemClick) and selection changes reported by onChildItemClick.
 */
public class SpecialListActivity extends FragmentActivity implements
        View.OnClickListener, DrawerLayout.DrawerListener, AdapterView.OnItemClickListener,
        ChildItemSelecedListener {

    public DrawerLayout drawableLayout = null;
    ImageView imageOnMain = null;
    ListView specialList = null;
    GridView seeAllGridView = null;
    ListView seeAllList = null;
    SpecialListOccassionAllItems specialListSeeAllOccassionItems = null;
    Context ctx = null;
    TextView seeAllTextView = null, closeTextView = null, textUper = null, tvHeader = null;
    ImageButton imageSpecialBack = null;
    ImageView imageViewMenu = null, imageViewDrawable = null, searchItem = null;
    ListPopupWindow listPopupWindow = null;
    /**
     * False while the drawer is open, so header text and menu icon taps are ignored until
     * onDrawerClosed sets it back.
     */
    boolean clickable;
    SpecialListAdapter specialAdapter = null;
    Button specialListAddquantity = null;
    String userId = "";
    /**
     * Running selection count, moved by one per toggle in onChildItemClick and mirrored to the
     * "itemCountSpecialList" preference and Utility.countItemSpecialList.
     */
    int countTotal = 0;
    private TypedArray icons;
    String[] options = null;
    private ArrayList<SlidingMenuItem> slidingMenuItems;
    private MenuListAdapter adapter;
    /**
     * Empty while the occassion type list or the occassion grid is showing; "list" or "grid" once
     * changeOfView opens an item list. resetView goes back to the type list for "list" and to the
     * grid for anything else.
     */
    String currentView = "";
    ChildItemSelecedListener childSelectListener;
    ArrayList<TypeOfOccassion> createdList = null;
    private List<Occassion> createdListOccassion = null;
    Animator set;
    LanguageCustomProgressBar mProgressDialog;
    public HandlerThread ht = new HandlerThread("ProgressBarHandler");
    public Handler mHtHandler;

    /**
     * Runs on the looper of ht, not the main thread. Message 0 builds and shows a new
     * non-cancelable dialog, and message 1 dismisses whichever dialog message 0 created last, so 0
     * must be sent before 1.
     */
    Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 0) {
                mProgressDialog = new LanguageCustomProgressBar(ctx, "Please wait......");
                mProgressDialog.setMessage("Please wait......");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            } else if (msg.what == 1) {
                mProgressDialog.dismiss();

            }
            // Returning false lets the Handler go on to its own handleMessage after this callback.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inIt, because inIt looks its views up with findViewById.
        setContentView(R.layout.activity_new_speciallist);
        currentView = "";
        inIt();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // Hide status bar

        clickable = true;
        // ctx has to be set before setMenuListItem and the preference calls below, which all read
        // it.
        ctx = SpecialListActivity.this;
        setMenuListItem();
        imageViewMenu.setOnClickListener(this);
        // This listener is replaced by the one set further down for the same view, so drawer
        // toggling is done there.
        imageViewDrawable.setOnClickListener(this);
        drawableLayout.setDrawerListener(this);
        tvHeader.setOnClickListener(this);
        searchItem.setVisibility(View.GONE);

        // countTotal is still 0 here, so each new instance of the screen resets the stored
        // selection count to 0.
        Utility.saveintegerDataTosharedPrefences(ctx, "itemCountSpecialList", countTotal);

        seeAllTextView.setVisibility(View.GONE);
        seeAllGridView.setVisibility(View.GONE);
        closeTextView.setVisibility(View.GONE);
        specialListAddquantity.setVisibility(View.GONE);
        imageSpecialBack.setVisibility(View.GONE);
        seeAllList.setVisibility(View.GONE);

        // A blank view whose height is the dimen dimesions_below_add_quantity_listview, appended
        // as a footer at the end of the item list. It is added here, before the list ever gets an
        // adapter.
        View footer = new View(ctx);
        footer.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, (int) getResources().getDimension(
                R.dimen.dimesions_below_add_quantity_listview)));
        seeAllList.addFooterView(footer);

        imageSpecialBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetView();
            }
        });
        // Closes the occassion grid and shows the type list again. currentView is already "" in
        // this state, so it is left as is.
        closeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                seeAllTextView.setVisibility(View.GONE);
                closeTextView.setVisibility(View.GONE);
                seeAllGridView.setVisibility(View.GONE);
                specialList.setVisibility(View.VISIBLE);
            }
        });
        specialListAddquantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(ctx, AddQuantityActivitySpecialList.class);
                // FLAG_ACTIVITY_CLEAR_TOP means that if the add-quantity screen is already in the
                // task, the activities above it are finished instead of a second copy being
                // stacked.
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Utility.setCreatListActivitPage(SpecialListActivity.this);
                startActivity(in);
            }
        });
        // Closes the drawer when it is open; otherwise opens it only if the popup menu is not
        // showing, so the two never stand open together.
        imageViewDrawable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (drawableLayout.isDrawerOpen(Gravity.START)) {

                    drawableLayout.closeDrawer(Gravity.START);

                } else if (!listPopupWindow.isShowing()) {
                    drawableLayout.openDrawer(Gravity.START);
                }

            }
        });

        // bindList calls clear() on this list before any null check, so it must exist first.
        createdList = new ArrayList<>();

        bindList();
        // The adapter stays null when there are no occassion types
        if (specialAdapter != null) {
            specialAdapter.setClickListener(new MyOnItemClickListener());
        }
        // Stores this instance in ParseSingleton's specialList field.
        ParseSingleton.getInstance().specialList = this;

    }

    /**
     * Undoes changeOfView. From "list" it returns to the type list; from "grid" or "" it returns
     * to the occassion grid with its heading and close link. In both cases it restores the
     * "Occassion Lists" title and clears currentView.
     */
    public void resetView() {
        if (currentView.equalsIgnoreCase("list")) {
            specialList.setVisibility(View.VISIBLE);
            seeAllTextView.setVisibility(View.GONE);
            seeAllGridView.setVisibility(View.GONE);
            imageOnMain.setVisibility(View.VISIBLE);
            specialListAddquantity.setVisibility(View.GONE);
            imageSpecialBack.setVisibility(View.GONE);
            seeAllList.setVisibility(View.GONE);

            textUper.setText("Occassion Lists");
            currentView = "";
        } else {
            specialList.setVisibility(View.GONE);
            seeAllTextView.setVisibility(View.VISIBLE);
            seeAllGridView.setVisibility(View.VISIBLE);
            imageOnMain.setVisibility(View.VISIBLE);
            closeTextView.setVisibility(View.VISIBLE);
            specialListAddquantity.setVisibility(View.GONE);
            imageSpecialBack.setVisibility(View.GONE);
            currentView = "";
            seeAllList.setVisibility(View.GONE);
            textUper.setText("Occassion Lists");

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses the old popup and closes the drawer before setMenuListItem rereads the login
        // state and builds a fresh popup.
        if (listPopupWindow.isShowing())
            listPopupWindow.dismiss();
        if (drawableLayout.isDrawerOpen(Gravity.START))
            drawableLayout.closeDrawer(Gravity.START);
        setMenuListItem();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed = false;
        switch (item.getItemId()) {
            // Only the settings item is consumed; any other id returns false so the platform keeps
            // handling it.
            case R.id.action_settings:

                Toast.makeText(this, getString(R.string.frist_name), Toast.LENGTH_SHORT)
                        .show();
                isConsumed = true;
                break;

            default:
                break;
        }
        return isConsumed;
    }

    /**
     * Needs getAllListView to have finished at least once, since the item adapter is null before
     * its onPostExecute runs.
     */
    public void refreshList() {
        specialListSeeAllOccassionItems.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Both header actions are ignored while clickable is false, that is while the drawer is
        // open. The title goes back to HomeActivity with CLEAR_TOP and finishes this screen.
        switch (v.getId()) {
            case R.id.header_textview:
                if (clickable) {
                    Intent in = new Intent(ctx, HomeActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                    finish();
                }
                break;

            case R.id.header_iv_detail:
                if (clickable) {
                    listPopupWindow.show();
                }
                break;


            default:
                break;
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows 0 and 1 depend on login state, judged by userId from setMenuListItem: logged out
        // they open login and sign-up, logged in they open the profile or log out. Rows 2 to 4
        // share the app or show a toast.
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
                // Logs out by writing empty strings, which setMenuListItem reads as logged out the
                // next time it builds the menu.
                Utility.saveDataTosharedPrefences(ctx, "userId", "");
                Utility.saveDataTosharedPrefences(ctx, "userName", "");

                Intent in = new Intent(this, HomeActivity.class);
                startActivity(in);
                finish();
                Utility.showToast(ctx,
                        "You have been success fully logout");
            }

        }
        if (position == 2) {
            shareTextUrl();
        }
        if (position == 3) {

            Utility.showToast(ctx,
                    "Will go to polocy");
        }

        if (position == 4) {

            Utility.showToast(ctx,
                    "Will go Contact us");
        }

    }

    /**
     * Sends a plain-text ACTION_SEND through a chooser, so the user picks the receiving app.
     * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET drops that app's activity from this task when the task
     * is reset.
     */
    private void shareTextUrl() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "Bachatlist");
        share.putExtra(Intent.EXTRA_TEXT, "I would like to share the Bachatlist app with you \n https://play.google.com/store/apps/details?id=com.obverix.bachatlist");
        startActivity(Intent.createChooser(share, "Share the App"));

    }

    /**
     * Builds a new modal popup on every call from slidingMenuItems, anchored under imageViewMenu
     * and sized from dimension resources. Row taps go to this activity's onItemClick, and any
     * exception is logged and the setup abandoned.
     */
    public void setMenuList(String[] options) {
        try {
            listPopupWindow = new ListPopupWindow(this);
            adapter = new MenuListAdapter(ctx, slidingMenuItems);
            listPopupWindow.setAdapter(adapter);
            listPopupWindow.setAnchorView(imageViewMenu);
            listPopupWindow.setVerticalOffset((int) getResources().getDimension(R.dimen.offset_value));
            listPopupWindow.setWidth((int) getResources()
                    .getDimension(R.dimen.top_menu_list_layout_width));
            listPopupWindow.setHeight((int) getResources()
                    .getDimension(R.dimen.top_menu_list_layout_hight));
            listPopupWindow.setBackgroundDrawable(new ColorDrawable(
                    Color.WHITE));
            listPopupWindow.setModal(true);
            listPopupWindow.setOnItemClickListener(this);
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }

    }

    /**
     * Finds every view the screen uses. An exception is logged, and the fields not yet assigned
     * stay null.
     */
    private void inIt() {
        try {
            imageSpecialBack = (ImageButton) findViewById(R.id.button_specialList_back);
            seeAllList = (ListView) findViewById(R.id.listView_list_allOccassion);
            specialListAddquantity = (Button) findViewById(R.id.btn_specialList_addquantity);
            specialList = (ListView) findViewById(R.id.listView_list_special);
            seeAllTextView = (TextView) findViewById(R.id.txtv_upper_seeall);
            closeTextView = (TextView) findViewById(R.id.close);
            textUper = (TextView) findViewById(R.id.txtv_upper_specialList);
            seeAllGridView = (GridView) findViewById(R.id.gridView1);
            imageOnMain = (ImageView) findViewById(R.id.landing_page_iv_upperimage_specialList);


            imageViewMenu = (ImageView) findViewById(R.id.header_iv_detail);
            imageViewDrawable = (ImageView) findViewById(R.id.header_iv_setting);


            drawableLayout = (DrawerLayout) findViewById(R.id.drawble_layout);
            tvHeader = (TextView) findViewById(R.id.header_textview);
            searchItem = (ImageView) findViewById(R.id.header_iv_search);
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }

    }

    /**
     * Rebuilds the type list from TypeOfOccassion.getList() in reverse order and attaches a new
     * SpecialListAdapter. For stored rows [A, B, C], i runs 3, 2, 1 and adds C, B, A. It also
     * clears favouriteCall, and any exception is caught and dropped.
     */
    public void bindList() {
        try {


            specialAdapter = null;
            createdList.clear();
            ParseSingleton.getInstance().favouriteCall = false;
            if (createdList != null) {
                List<TypeOfOccassion> list = TypeOfOccassion.getList();

                if (list != null && list.size() > 0) {
                    // Newest occassion types first
                    for (int i = list.size(); i > 0; i--) {
                        createdList.add(list.get(i - 1));
                    }
                    specialAdapter = new SpecialListAdapter(ctx, createdList);

                specialList.setAdapter(specialAdapter);
                specialAdapter.notifyDataSetChanged();

                } else {
                    specialList.setAdapter(null);
                    specialAdapter.notifyDataSetChanged();

                }
            } else {
                Utility.showToast(ctx,
                        "You have not any special list");

            }

        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Chosen by which tag is non-null, and id wins over the other two. For tags (null, "x", null)
     * the list branch runs with currentView "list". For ("t", …) the grid of type t's occassions
     * is shown and currentView stays unchanged.
     */
    public void changeOfView(String id, String occassionIdList, String occassionIdGrid) {
        if (id != null) {

            createdList = new ArrayList<TypeOfOccassion>();
            createdListOccassion = new ArrayList<Occassion>();
            createdListOccassion = Occassion.getAllByTypeOfOccassion(id);

            if (createdListOccassion != null) {
                seeAllTextView.setVisibility(View.VISIBLE);
                closeTextView.setVisibility(View.VISIBLE);
                seeAllGridView.setVisibility(View.VISIBLE);
                // Takes the heading from the first occassion, so the list returned for the type
                // must hold at least one row.
                seeAllTextView.setText(createdListOccassion.get(0)
                        .getTypeOfOccassionName());

                seeAllGridView = (GridView) findViewById(R.id.gridView1);
                // Each grid cell gets a new MyOnItemClickListener, so a tap on an occassion
                // returns here with occassionIdList or occassionIdGrid set.
                seeAllGridView.setAdapter(new SeeAllAdapter(this, createdListOccassion, new MyOnItemClickListener()));
            }
            specialList.setVisibility(View.GONE);
        } else {
            if (occassionIdList != null) {
                currentView = "list";
                // Hide special list
                specialList.setVisibility(View.GONE);
                // Show all items of the occassion
                seeAllList.setVisibility(View.VISIBLE);
                seeAllTextView.setVisibility(View.GONE);
                closeTextView.setVisibility(View.GONE);
                seeAllGridView.setVisibility(View.GONE);
                imageOnMain.setVisibility(View.GONE);
                // Reloads countTotal from preferences before the count button is shown, so later
                // toggles add to the stored value.
                setSelectedItemCount();
                specialListAddquantity.setVisibility(View.VISIBLE);
                imageSpecialBack.setVisibility(View.VISIBLE);
                // Occassion.getOneRow must find a row for this id, since its name is read straight
                // away for the title.
                textUper.setText(Occassion.getOneRow(occassionIdList).getOccassionName());
                getAllListView(occassionIdList);
            } else if (occassionIdGrid != null) {
                currentView = "grid";
                // Hide special list
                specialList.setVisibility(View.GONE);
                // Show all items of the occassion
                seeAllList.setVisibility(View.VISIBLE);
                seeAllTextView.setVisibility(View.GONE);
                closeTextView.setVisibility(View.GONE);
                seeAllGridView.setVisibility(View.GONE);
                imageOnMain.setVisibility(View.GONE);
                // Same layout as the list branch; the two differ only in the currentView value,
                // which decides where resetView returns.
                setSelectedItemCount();

                specialListAddquantity.setVisibility(View.VISIBLE);
                imageSpecialBack.setVisibility(View.VISIBLE);
                textUper.setText(Occassion.getOneRow(occassionIdGrid).getOccassionName());
                getAllListView(occassionIdGrid);
            }

        }
    }

    /**
     * One list shared by the background query and the main-thread onPostExecute. It is cleared at
     * the start of each load and handed to each new item adapter.
     */
    final List<OccassionItems> itemList = new ArrayList<OccassionItems>();

    public void getAllListView(final String occassionIdList) {
        if (itemList.size() > 0) {
            itemList.clear();
        }
        // When offline, the load is skipped after itemList has been emptied and only a toast is
        // shown.
        if (!Utility.isOnline(ctx)) {
            Utility.showToast(ctx, "Please check your internet connection.");
        } else {

            new AsyncTask<String, Void, List<OccassionItems>>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // A new HandlerThread per load. It must be started before getLooper, and the
                    // handler built on that looper then receives message 0 to show the dialog.
                    ht = null;
                    ht = new HandlerThread("ProgressBarHandler");
                    ht.start();
                    mHtHandler = null;
                    mHtHandler = new Handler(ht.getLooper(), callback);
                    mHtHandler.sendEmptyMessage(0);

                    // Detaches the item adapter while the new items load.
                    specialListSeeAllOccassionItems = null;
                    seeAllList.setAdapter(specialListSeeAllOccassionItems);
                }

                @Override
                protected List<OccassionItems> doInBackground(String... params) {
                    // Fetches up to 1000 OccassionItem rows whose sub_category_id equals the
                    // chosen occassion. find() blocks, which is why it runs in doInBackground.
                    ParseQuery<ParseObject> queryItems = ParseQuery.getQuery("OccassionItem");
                    queryItems.setLimit(1000);
                    queryItems.whereEqualTo("sub_category_id", occassionIdList);
                    try {
                        List<ParseObject> listOfItemsBySubCategory = queryItems.find();
                        if (listOfItemsBySubCategory != null && listOfItemsBySubCategory.size() > 0) {
                            for (ParseObject occassionItem : listOfItemsBySubCategory) {
                                OccassionItems occassionItemsData = new OccassionItems();

                                occassionItemsData.setOccassionItemId(occassionItem.getObjectId());

                                occassionItemsData.setOccassionItemName(occassionItem.getString("name"));

                                // Price and quantity are stored as int: a stored value like 12.5
                                // keeps its whole part, and a missing one reads as 0.
                                occassionItemsData.setOccassionItemPrice(occassionItem.getInt("price"));

                                occassionItemsData.setOccassionItemQuantity(occassionItem.getInt("quantity"));
                                occassionItemsData.setOccassionItemDescription(occassionItem.getString("description"));

                                occassionItemsData.setOccassionItemImageUrl(occassionItem.getString("image"));
                                occassionItemsData.setOccassionUnitId(occassionItem.getString("unit_id"));

                                occassionItemsData.setOccassionId(occassionItem.getString("sub_category_id"));
                                // The occassion and type names come from local lookups by the
                                // row's ids, so each lookup must find a row.
                                occassionItemsData.setOccassionName(Occassion.getOneRow(occassionItem.getString("sub_category_id")).getOccassionName());
                                occassionItemsData.setTypeOfOccassionId(occassionItem.getString("supercategory_id"));
                                occassionItemsData.setTypeOfOccassionName(TypeOfOccassion.getOneRow(occassionItem.getString("supercategory_id")).getTypeOfOccassionName());

                                itemList.add(occassionItemsData);
                                Log.i("homefindback", "homefindback");
                            }
                        }
                    } catch (ParseException e) {
                        // Rows read before a ParseException stay in itemList and are still shown.
                        e.printStackTrace();
                    }


                    // The result is always null; onPostExecute builds its adapter from itemList
                    // instead.
                    return null;
                }

                @Override
                protected void onPostExecute(List<OccassionItems> result) {
                    super.onPostExecute(result);

                    specialListSeeAllOccassionItems = new SpecialListOccassionAllItems(ctx, itemList);

                    seeAllList.setAdapter(specialListSeeAllOccassionItems);
                    specialListSeeAllOccassionItems.notifyDataSetChanged();
                    seeAllList
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {

                                    // A row tap toggles the tapped item. If a stored item with the
                                    // same id is selected, the tapped item flips and the stored
                                    // one is unselected; otherwise any stored copy is deleted and
                                    // the item flips. Both paths save, then onChildItemClick gets
                                    // the new state. Example: an unselected item with no stored
                                    // copy becomes selected, is saved, and adds one to the count.
                                    if (view.getTag() instanceof OccassionItems) {
                                        OccassionItems child = (OccassionItems) view
                                                .getTag();

                                        if (child.getOccassionItemId() != null) {
                                            OccassionItems occassionItem = OccassionItems.getSelectedItemById(child.getOccassionItemId());
                                            if (occassionItem != null && occassionItem.isSelected()) {
                                                child.setSelected(child.isSelected() ? false : true);
                                                occassionItem.setSelected(false);

                                                child.save();
                                                occassionItem.save();

                                            } else {
                                                if (occassionItem != null) {
                                                    occassionItem.delete();
                                                }

                                                child.setSelected((child.isSelected() ? false : true));
                                                child.save();

                                            }

                                            onChildItemClick(child.isSelected());
                                            specialListSeeAllOccassionItems.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                    // The dismiss message goes to the same handler only after the adapter and
                    // click listener are in place.
                    mHtHandler.sendEmptyMessage(1);
                }
            }.execute();
            // Logged right after execute(), before the background load has finished.
            Log.i("getAll", "getAllListView");
        }

    }

    /**
     * Reads the three string tags that SpecialListAdapter and SeeAllAdapter set on the tapped
     * view, keyed by view ids, and passes them unchanged to changeOfView.
     */
    public class MyOnItemClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            String id = (String) v.getTag(R.id.seeAll);
            String occassionIdList = (String) v.getTag(R.id.occassionHoli);
            String occassionIdGrid = (String) v.getTag(R.id.occassionBaisakhi);
            changeOfView(id, occassionIdList, occassionIdGrid);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared typeOfOccassionIndex to 0 when this screen is destroyed.
        ParseSingleton.getInstance().typeOfOccassionIndex = 0;
    }


    /**
     * This method used to set listItem in menu
     */
    public void setMenuListItem() {
        // A non-empty userId picks the logged-in arrays, whose first label becomes the user name
        // when one is stored; otherwise the logged-out arrays are used. getResourceId falls back
        // to -1 for entries without a resource.
        try {
            userId = Utility.getDataFromsharedPrefences(ctx, "userId");
            String userName = Utility.getDataFromsharedPrefences(ctx, "userName");

            if (userId != null && !userId.isEmpty()) {
                icons = getResources().obtainTypedArray(
                        R.array.nav_drawer_icons_when_login);
                options = getResources().getStringArray(
                        R.array.menuListWhenLogin);
                if (userName != null && !userName.isEmpty()) {
                    options[0] = userName;
                }

            } else {
                icons = getResources().obtainTypedArray(
                        R.array.nav_drawer_icons_when_logout);
                options = getResources()
                        .getStringArray(R.array.menuListWhenLogout);

            }

            slidingMenuItems = new ArrayList<SlidingMenuItem>();
            // Exactly five rows are built, so both arrays need at least five entries. A shorter
            // array throws, and the catch below swallows it, leaving the old popup in place.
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
            setMenuList(options);
        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    @Override
    public void onBackPressed() {
        // While an item list is open, back goes to the level above it through resetView instead of
        // leaving the screen.
        if (currentView.trim().length() > 0) {
            resetView();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onChildItemClick(boolean checked) {

        // Checking plays the right-rotate animation on the count button and adds one; unchecking
        // plays the left rotate and subtracts one. Example: countTotal 2 plus a check gives 3,
        // written to preferences and Utility.
        if (checked) {
            set = AnimatorInflater.loadAnimator(SpecialListActivity.this, R.anim.button_rotate);
            set.setTarget(specialListAddquantity);
            set.start();
            countTotal++;
        } else {
            set = AnimatorInflater.loadAnimator(SpecialListActivity.this, R.anim.button_rotateleft);
            set.setTarget(specialListAddquantity);
            set.start();
            countTotal--;
        }
        Utility.saveintegerDataTosharedPrefences(ctx, "itemCountSpecialList", countTotal);
        // The label shows how many items OccassionItems.getSelectedItem() returns, not countTotal,
        // so it follows the saved selections.
        specialListAddquantity.setText("" + OccassionItems.getSelectedItem().size());
        Utility.countItemSpecialList = countTotal;
        specialListSeeAllOccassionItems.notifyDataSetChanged();

    }

    /**
     * Loads countTotal from preferences and sets the button label to the current number of saved
     * selected items.
     */
    public void setSelectedItemCount() {
        countTotal = Utility.getIntergerDataFromsharedPrefences(ctx, "itemCountSpecialList");


        specialListAddquantity.setText("" + OccassionItems.getSelectedItem().size());

    }

    /**
     * Repeats bindList's steps inside doInBackground; its pre and post hooks do nothing and it
     * always returns null.
     */
    public class bindListAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {


                specialAdapter = null;
                createdList.clear();
                ParseSingleton.getInstance().favouriteCall = false;
                // As in bindList, clear() has already run, so createdList must be non-null by this
                // point.
                if (createdList != null) {
                    List<TypeOfOccassion> list = TypeOfOccassion.getList();

                    if (list != null && list.size() > 0) {
                        for (int i = list.size(); i > 0; i--) {
                            createdList.add(list.get(i - 1));
                        }
                        specialAdapter = new SpecialListAdapter(ctx, createdList);

                        specialList.setAdapter(specialAdapter);
                        specialAdapter.notifyDataSetChanged();

                    } else {
                        specialList.setAdapter(null);
                        specialAdapter.notifyDataSetChanged();

                    }
                } else {
                    Utility.showToast(ctx,
                            "You have not any special list");

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }


}
