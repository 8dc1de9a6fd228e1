/*
 * Shows the items of a list being reused, lets the user raise, lower or drop each quantity, and
 * saves the result as a new list. onCreate resets the reuse state kept in ParseSingleton, loads
 * the chosen list's rows into createdListItemModel, and wires the header, search field, popup menu
 * and drawer to this activity. Each quantity step is written at once to the local ActiveAndroid
 * models and mirrored on the matching ChildItemForReuse. savedataWithListName or
 * saveListWithoutUserId builds the list header in m_obj. Online, saveListData first creates a
 * Parse "List" row and uses its id; offline, saveItemListIfConfirom uses the local table id.
 * Either way the local rows are written, items are uploaded when online, selections are reset and
 * FinalListActivity opens.
 */
package com.obverix.bachatlist.home.createlist;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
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
import com.obverix.bachatlist.home.openlist.CreatedListItemsModel;
import com.obverix.bachatlist.home.openlist.CreatedListModel;
import com.obverix.bachatlist.home.savedlist.FinalListActivity;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.social.FacebookWrapper;
import com.obverix.utility.Utility;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddQuantityReuseActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		FacebookWrapper.FacebookWrapperAuthenticable, View.OnTouchListener, DrawerLayout.DrawerListener {

	Context ctx = null;
	ImageView imageViewMenu = null;
	ImageView imageViewDrawable = null;
	String[] options = null;
	ListPopupWindow listPopupWindow = null;
	public DrawerLayout drawableLayout = null;
	ListView listChangeQuantiy = null;
	Button btnbackToSelectonList = null;
	String itemNewQuantity = "";
	/**
	 * Rows shown by the adapter. Delete removes from this list by position, and both save paths
	 * copy from it.
	 */
	List<CreatedListItemsModel> cretedListItemList = null;
	ArrayList<CreatedListItemsModel> createdListItemModel = null;
	/**
	 * Re-read from shared preferences in onCreate, onResume and setMenuListItem. An empty or null
	 * value means no user is logged in.
	 */
	String userId = "";
	List<Category> categoryList = null;
	String tableId = "";
	String tableName = "";
	String m_userId = "";
	CreatedListModel m_obj = null;
	ArrayList<CreatedListItemsModel> childData = new ArrayList<CreatedListItemsModel>();
	Button btnSaveList = null;
	private TypedArray icons;
	TextView tvHeader;
	EditText etxtSeach;
	ImageView searchItem;
	RelativeLayout outerLayout;
	/**
	 * Tracks whether the header shows the search field (true) or the title (false). The search
	 * icon toggles it.
	 */
	private boolean isSearchSelected = false;
	int savedListSize = 0;
	private ArrayList<SlidingMenuItem> slidingMenuItems;
	private MenuListAdapter adapter;
	private String[] titles;
	public ChildItemSelecedListener childItemSelecedListener = null;

	String[] itemName = null;
	int[] itemImage = null;
	String[] quantityUnit = null;
	String[] quantityValue = null;
	int[] removeItemImage = null;
	int[] decreaseValueImage = null;
	int[] increaseValueImage = null;
	List<CreatedListItemsModel> childListSecond = null;
	/**
	 * Sum of item prices built up during the local save. It is reset to 0 once the header record
	 * has taken the value.
	 */
	float totalPrice = 0;
	/**
	 * Id under which the new list's rows are stored. It holds the Parse object id after an online
	 * header save, or the local table id when it still holds its initial empty value at local save
	 * time.
	 */
	String listId1 = "";
	private ProgressDialog progressDialog = null;
	NewAddQuantityListAdapter newAddQuantityAdapter = null;

	/**
	 * Order matters here. inIt must find the views before setMenuListItem anchors the popup to
	 * imageViewMenu, and the popup must exist before onResume checks whether it is showing.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_quantity_new_reuse);
		ctx = this;
		FacebookWrapper.init(this);
		inIt();

		userId = Utility.getDataFromsharedPrefences(ctx, "userId");
		createdListItemModel = new ArrayList<CreatedListItemsModel>();
		setMenuListItem();
		// Shared reuse state is created if absent and then emptied, so nothing from an earlier
		// visit carries over.
		if(ParseSingleton.getInstance().createdListItemModel == null){
			ParseSingleton.getInstance().createdListItemModel = new ArrayList<CreatedListItemsModel>();
		}
		if(ParseSingleton.getInstance().createdListItemModel.size() > 0){
			ParseSingleton.getInstance().createdListItemModel.clear();
		}
		if(ParseSingleton.getInstance().listForReuseToCreate == null){
			ParseSingleton.getInstance().listForReuseToCreate = new ArrayList<String>();
		}
			ParseSingleton.getInstance().listForReuseToCreate.clear();
		ParseSingleton.getInstance().listTableId = "";
		List<CreatedListItemsModel> m_list_new;		
			if (userId != null && !userId.isEmpty()) {
				// When a user is logged in, loads the rows of the list whose id is in
				// ParseSingleton.tableId for that user. When no one is logged in, every stored row
				// is loaded instead.
				m_list_new = CreatedListItemsModel.getDataForSelectedNewList(ParseSingleton.getInstance().tableId, userId);
				if (m_list_new.size() > 0) {
					for (CreatedListItemsModel list : m_list_new) {
						createdListItemModel.add(list);
						
						ChildItemForReuse childRe = ChildItemForReuse.getItemById(list.getItemId());
						if (childRe != null) {
							childRe.setSelected(true);		
							// The reuse item keeps the edited amount if there is one, otherwise
							// the original. For example, newItemQuantity 0 with itemQuantity 2
							// gives 2.
							childRe.setNewItemQuantity(list.getNewItemQuantity() == 0 ? list.getItemQuantity() : list.getNewItemQuantity());											 
							childRe.save();
						}
						
						// Only the first row's table id is kept as listTableId.
						if(ParseSingleton.getInstance().listTableId.trim().length() == 0){
							ParseSingleton.getInstance().listTableId = list.getTableId();
						}						
						// Item ids are recorded once each, so a duplicate row does not add a
						// second entry.
						if(!ParseSingleton.getInstance().listForReuseToCreate.contains(list.getItemId())){
							ParseSingleton.getInstance().listForReuseToCreate.add(list.getItemId());
						}
						// Seeds the editable quantity from the stored amount, so the steppers
						// start from it. Rows with quantity 0 keep their current newItemQuantity.
						if (list.getItemQuantity() != 0) {
							list.setNewItemQuantity(list.getItemQuantity());
							list.save();
						}						
					}
				}
			} else {
				m_list_new = CreatedListItemsModel.getCompleteListObjWithoutUserId();				
				if (m_list_new != null && m_list_new.size() > 0) {
					for (CreatedListItemsModel list : m_list_new) {						
						createdListItemModel.add(list);
					}
				}
			}		

		// The footer and adapter are set up only when there are rows. The footer is added before
		// setAdapter because older ListView versions reject footers added afterward. The footer's
		// height leaves room below the last row for the buttons.
		if (createdListItemModel != null && createdListItemModel.size() > 0) {
			View footer = new View(ctx);
			footer.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, (int) getResources()
							.getDimension(R.dimen.dimesions_below_add_quantity_listview)));
			listChangeQuantiy.addFooterView(footer);
			newAddQuantityAdapter = new NewAddQuantityListAdapter(ctx,
					createdListItemModel);
			newAddQuantityAdapter.setClickListener(this);
			listChangeQuantiy.setAdapter(newAddQuantityAdapter);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		imageViewMenu.setOnClickListener(this);
		imageViewDrawable.setOnClickListener(this);
		btnbackToSelectonList.setOnClickListener(this);
		btnSaveList.setOnClickListener(this);
		tvHeader.setOnClickListener(this);
		searchItem.setOnClickListener(this);
		drawableLayout.setDrawerListener(this);

		etxtSeach.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Removes the search icon while text is being typed. afterTextChanged puts it back
				// once the field is empty.
				etxtSeach.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				if (etxtSeach.getText().length() == 0) {
					etxtSeach.setCompoundDrawablesWithIntrinsicBounds(
							android.R.drawable.ic_menu_search, 0, 0, 0);
				}

				// Every edit re-filters the adapter; with no items there is none to filter.
				if (newAddQuantityAdapter != null) {
					newAddQuantityAdapter.filterData(etxtSeach.getText()
							.toString());
					newAddQuantityAdapter.notifyDataSetChanged();
				}

			}
		});
		// A touch anywhere on the outer layout hides the keyboard. Returning false lets the touch
		// continue to the child views.
		outerLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent ev) {
				hideKeyboard(view);
				return false;
			}
		});
		// Publishes this instance through the singleton so other code can reach it.
		ParseSingleton.getInstance().addQuantityReuseActivity = this;

	}
	
	
	/**
	 * Besides the normal back navigation, clears the reuse selection and sets isFromReuse to "no".
	 * It then asks the singleton to rebuild the created items.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(ParseSingleton.getInstance().listForReuseToCreate != null){
			ParseSingleton.getInstance().listForReuseToCreate.clear();
		}
		ParseSingleton.getInstance().isFromReuse = "no";
		ParseSingleton.getInstance().changeCreatedItems();
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		userId = Utility.getDataFromsharedPrefences(ctx, "userId");
		if (listPopupWindow.isShowing())
			listPopupWindow.dismiss();
		if (drawableLayout.isDrawerOpen(Gravity.START | Gravity.LEFT))
			drawableLayout.closeDrawer(Gravity.START | Gravity.LEFT);
		if (listChangeQuantiy != null)
			listChangeQuantiy.setOnTouchListener(this);

		setMenuListItem();

	}

	/**
	 * Looks up every view used by this activity. A failure is logged with an empty tag, and any
	 * view not yet assigned stays null.
	 */
	private void inIt() {
		try {
			imageViewMenu = (ImageView) findViewById(R.id.header_iv_detail);
			imageViewDrawable = (ImageView) findViewById(R.id.header_iv_setting);
			drawableLayout = (DrawerLayout) findViewById(R.id.drawble_layout);
			listChangeQuantiy = (ListView) findViewById(R.id.list_add_quantiy);
			btnbackToSelectonList = (Button) findViewById(R.id.button_quantity_back);
			btnSaveList = (Button) findViewById(R.id.btn__quantity_next_reuse);
			tvHeader = (TextView) findViewById(R.id.header_textview);
			etxtSeach = (EditText) findViewById(R.id.editTextSearch);
			searchItem = (ImageView) findViewById(R.id.header_iv_search);
			outerLayout = (RelativeLayout) findViewById(R.id.outer_layout);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
	}

	/**
	 * Builds a new popup on each call, anchored under the menu icon and using slidingMenuItems.
	 * The options parameter is not read; the rows come from slidingMenuItems. The popup is modal,
	 * so it takes touches until it is dismissed.
	 */
	public void setMenuList(String[] options) {
		try {
			listPopupWindow = new ListPopupWindow(this);
			adapter = new MenuListAdapter(ctx, slidingMenuItems);
			listPopupWindow.setAdapter(adapter);
			listPopupWindow.setAnchorView(imageViewMenu);
			listPopupWindow.setVerticalOffset((int) getResources().getDimension(R.dimen.offset_value));
			listPopupWindow.setWidth((int) (getResources().getDimension(R.dimen.top_menu_list_layout_width)));
			listPopupWindow.setHeight((int) (getResources().getDimension(R.dimen.top_menu_list_layout_hight)));
			listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			listPopupWindow.setModal(true);
			listPopupWindow.setAnimationStyle(R.style.Animation);
			listPopupWindow.setOnItemClickListener(this);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
	}

	/**
	 * Handles taps on popup menu rows, whose positions follow the five entries built in
	 * setMenuListItem. Rows tagged with a ChildItem are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (view.getTag() instanceof ChildItem) {

		} else {
			if (position == 0) {
				// Row 0 opens the profile when a user is logged in and closes this screen.
				// Otherwise it opens login and keeps this screen.
				if (userId != null && !userId.isEmpty()) {
					Intent in = new Intent(this, UserProfileActivity.class);
					startActivity(in);
					finish();
				} else {
					Intent in = new Intent(this, LoginActivity.class);
					startActivity(in);
				}

			}
			if (position == 1) {
				
				// Row 1 logs out by blanking userId and userName in preferences. It then returns
				// to HomeActivity with CLEAR_TOP and closes the create-list page, if one is
				// registered, and this one. With no user logged in, the same row opens sign-up.
				if (userId != null && !userId.isEmpty()) {
					Utility.saveDataTosharedPrefences(ctx, "userId", "");
					Utility.saveDataTosharedPrefences(ctx, "userName", "");
					Intent in = new Intent(this, HomeActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(in);
					if (Utility.getCreatListActivitPage() != null)
						Utility.getCreatListActivitPage().finish();
					finish();
					Utility.showToast(ctx,
							"You have been success fully logout");
				} else {
					Intent in = new Intent(this, SignUpActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_quantity_back:
			// Back from a special list asks HomeActivity to show the special list again, with
			// isSpecialCallFromSaveList set to "yes". Any other origin sets isFromReuse to "yes",
			// resets the tab adapter and reopens CreateListActivity on top of the stack.
			if(ParseSingleton.getInstance().isFromCreateOrSpecial.equalsIgnoreCase("special")){
				if (ParseSingleton.getInstance().homeActivity != null) {
					ParseSingleton.getInstance().isSpecialCallFromSaveList = "yes";
					ParseSingleton.getInstance().homeActivity.callSpecialList();
				}
				Utility.showToast(ctx, "specialList");
			}else{
				ParseSingleton.getInstance().isFromReuse = "yes";
				TabsViewPagerAdapter.unset();
				Intent intent = new Intent(ctx, CreateListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);				
				finish();
			}
			break;

		case R.id.btn__quantity_next_reuse:
			String userid = Utility.getDataFromsharedPrefences(ctx, "userId");
			// Saving needs a logged-in user. activityName is set to "AddReuse" before the amount
			// dialog is shown.
			if (userid != null && !userid.isEmpty()) {
				ParseSingleton.getInstance().activityName = "AddReuse";
				EnterLanguageAmount nameDialog = new EnterLanguageAmount();
				nameDialog.show(getSupportFragmentManager(), "");
			} else {
				Utility.showToast(ctx, "You are not login");
			}

			break;

		case R.id.header_iv_setting:
			if (drawableLayout.isDrawerOpen(Gravity.START | Gravity.LEFT)) {
				drawableLayout.closeDrawer(Gravity.START | Gravity.LEFT);
			} else
				drawableLayout.openDrawer(Gravity.START | Gravity.LEFT);

			break;
			
		case R.id.header_textview:
			// Going home also clears the reuse selection and rebuilds the created items, the same
			// cleanup onBackPressed does.
			Intent in = new Intent(ctx, HomeActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			if(ParseSingleton.getInstance().listForReuseToCreate != null){
				ParseSingleton.getInstance().listForReuseToCreate.clear();
			}
			ParseSingleton.getInstance().isFromReuse = "no";
			ParseSingleton.getInstance().changeCreatedItems();
			finish();

		case R.id.header_iv_search:
			// Swaps the title for the search field. Closing search clears the text, which runs
			// afterTextChanged with an empty query and so re-filters the adapter with it.
			if (!isSearchSelected) {
				Drawable closeImage = getResources().getDrawable(
						android.R.drawable.ic_menu_close_clear_cancel);
				closeImage.setBounds(0, 0, closeImage.getIntrinsicWidth(),
						closeImage.getIntrinsicHeight());
				searchItem.setImageDrawable(closeImage);
				tvHeader.setVisibility(View.GONE);
				etxtSeach.setVisibility(View.VISIBLE);
				etxtSeach.requestFocus();
				isSearchSelected = true;
			} else {
				Drawable searchImage = getResources().getDrawable(
						android.R.drawable.ic_menu_search);
				searchImage.setBounds(0, 0, searchImage.getIntrinsicWidth(),
						searchImage.getIntrinsicHeight());
				searchItem.setImageDrawable(searchImage);
				etxtSeach.setText("");
				tvHeader.setVisibility(View.VISIBLE);
				etxtSeach.setVisibility(View.GONE);
				isSearchSelected = false;
			}
			break;

		case R.id.header_iv_detail:
			listPopupWindow.show();
			break;

		/* Manage the Increase and decrease quntity */

		case R.id.imgv_change_quantity_list_less_reuse:
			// The model behind a row comes from the view tag. A tag of any other type does
			// nothing.
			if (v.getTag() instanceof CreatedListItemsModel) {
				CreatedListItemsModel m_objChild = (CreatedListItemsModel) v
						.getTag();
				if (m_objChild != null) {
					float value = 0;
					// A newItemQuantity of 0 means the amount was never edited, so the stored
					// itemQuantity is used as the starting value.
					if(m_objChild.getNewItemQuantity() == 0){
						value = m_objChild.getItemQuantity();
					}else{
						value = m_objChild.getNewItemQuantity();
					}				

					// Kg and Grams use the stepped table in decreaseItemValue. Other units go down
					// by 0.5.
					if (value > 0) {
						if(m_objChild.getChangedQuantityUnit().equalsIgnoreCase("Kg") || m_objChild.getChangedQuantityUnit().equalsIgnoreCase("Grams")){
							float dValue = decreaseItemValue(value, m_objChild.getChangedQuantityUnit());
							// The matching reuse item gets the same new amount, so both records
							// stay in step.
							ChildItemForReuse childReuse = ChildItemForReuse.getItemById(m_objChild.getItemId());
							m_objChild.setNewItemQuantity(dValue);
							if(childReuse != null){
								childReuse.setNewItemQuantity(dValue);
								childReuse.save();
							}
							// Going down from 1 Kg yields 750 grams. The unit name and unit id
							// are switched to match.
							if(m_objChild.getChangedQuantityUnit().equalsIgnoreCase("Kg")){
								if(value == 1){
									m_objChild.setChangedQuantityUnit("Grams");
									String changedunitId = getUnitIdByUnitName("Grams");
									if (changedunitId != null && !changedunitId.isEmpty()) {
										m_objChild.setChangedUnitId(changedunitId);
									}
								}
							}							
						}else{
							// Other units stop at 0.5. For example, 2 becomes 1.5. At exactly 0.5
							// the break leaves without saving or refreshing.
							if (value != 0.5) {
								value -= 0.5;
								m_objChild.setNewItemQuantity(value);
							} else {
								break;
							}
						}
						m_objChild.save();
						newAddQuantityAdapter.notifyDataSetChanged();
					}

				}
			}
			break;

		case R.id.imgv_change_increase_quantity_increase_reuse:
			if (v.getTag() instanceof CreatedListItemsModel) {
				CreatedListItemsModel m_objChild_i = (CreatedListItemsModel) v
						.getTag();
				if (m_objChild_i != null) {
					float value = 0;
					// Uses the same starting value rule as the decrease case.
					if(m_objChild_i.getNewItemQuantity() == 0){
						value = m_objChild_i.getItemQuantity();
					}else{
						value = m_objChild_i.getNewItemQuantity();
					}
					if(m_objChild_i.getChangedQuantityUnit().equalsIgnoreCase("Kg") || m_objChild_i.getChangedQuantityUnit().equalsIgnoreCase("Grams")){
						// Kg and Grams use inCreaseItemValue. Other units go up by 0.5 with no
						// upper limit.
						float incV = inCreaseItemValue(value, m_objChild_i.getChangedQuantityUnit());
						m_objChild_i.setNewItemQuantity(incV);
						ChildItemForReuse childReuse = ChildItemForReuse.getItemById(m_objChild_i.getItemId());
						if(childReuse != null){
							childReuse.setNewItemQuantity(incV);
							childReuse.save();
						}
						if(m_objChild_i.getChangedQuantityUnit().equalsIgnoreCase("Grams")){
							// inCreaseItemValue returns 1 when grams reach 1000. For example, 750
							// Grams becomes 1, and the unit and unit id are switched to Kg.
							if(incV == 1){
								m_objChild_i.setChangedQuantityUnit("Kg");
								String changedunitId = getUnitIdByUnitName("Kg");
								if (changedunitId != null && !changedunitId.isEmpty()) {
									m_objChild_i.setChangedUnitId(changedunitId);
								}
							}
						}
					}else{
						value += 0.5;
						m_objChild_i.setNewItemQuantity(value);
					}					
				
					m_objChild_i.save();
					newAddQuantityAdapter.notifyDataSetChanged();
				}

			}
			break;

		case R.id.imgv_change_quantity_list_delete_item_reuse:
			// The delete button carries two tags: the row model under one id key and the row
			// position under another.
			CreatedListItemsModel m_objChild_r = (CreatedListItemsModel) v
					.getTag(R.id.txtv_change_quantitiy_value_reuse);
			Integer index = (Integer) v
					.getTag(R.id.imgv_change_increase_quantity_increase_reuse);
			// The row is unselected in storage before being removed from the list shown on screen.
			m_objChild_r.setSelected(false);
			m_objChild_r.save();
			
			// intValue() makes this List.remove(int), which removes by position. Passing the
			// Integer itself would call remove(Object) instead.
			createdListItemModel.remove(index.intValue());
			newAddQuantityAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	/**
	 * Prepares the header record for a logged-in user and locks the save button behind a progress
	 * dialog that cannot be cancelled. The list name is taken from the singleton only when it is
	 * non-empty; otherwise tableName keeps its earlier value.
	 */
	public void savedataWithListName() {
		categoryList = new ArrayList<Category>();
		savedListSize = Utility.getsavedListSize(ctx);
		tableId = Utility.getTableUniqId(ctx);
		if (ParseSingleton.getInstance().tableName.length() > 0) {
			tableName = ParseSingleton.getInstance().tableName;
		}
		m_userId = Utility.getDataFromsharedPrefences(ctx, "userId");
		childListSecond = new ArrayList<CreatedListItemsModel>();
		m_obj = new CreatedListModel();
		m_obj.setTableName(tableName);
		m_obj.setUserId(m_userId);
		btnSaveList.setEnabled(false);
		progressDialog = ProgressDialog.show(ctx, "", "Saving list...");
		progressDialog.setCancelable(false);
		// Online, the Parse header is created first and its id becomes listId1. Offline, the local
		// save runs at once and uses tableId.
		if (Utility.isOnline(ctx)) {
			saveItemListAfterConfirom();
		} else {
			saveItemListIfConfirom();
		}
	}

	
	/**
	 * Sets newItemQuantity back to 0 on every shown row, which means "not edited" for the quantity
	 * steppers.
	 */
	public void refreshList() {
		if (createdListItemModel != null && createdListItemModel.size() > 0) {
			for (CreatedListItemsModel createListItems : createdListItemModel) {
				createListItems.setNewItemQuantity(0);
				createListItems.save();

			}
		}
	}

	/**
	 * Opens the system chooser to share a fixed text about the app.
	 */
	private void shareTextUrl() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		share.putExtra(Intent.EXTRA_SUBJECT, "Bachatlist");
		share.putExtra(Intent.EXTRA_TEXT,
				"I would like to share the Bachatlist app with you \n https://play.google.com/store/apps/details?id=com.obverix.bachatlist");
		startActivity(Intent.createChooser(share, "Share the App"));
	}

	/**
	 * Offers sign-up so lists can be kept in the cloud. "Yes" opens login; "No" just closes the
	 * dialog.
	 */
	public void saveItemListForConfirmation() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle("Save List");
		builder.setMessage("We can help you by saving your shopping list on cloud so that you would never lose your data. To get this feature free of cost, please signup");
		builder.setCancelable(false);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent in = new Intent(ctx, LoginActivity.class);
				startActivity(in);
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	/**
	 * Like savedataWithListName, but the name is built as "List" plus two spaces plus the table
	 * id. For example, table id 7 gives "List  7". With no logged-in user, the header's user id is
	 * the fixed "customuserId".
	 */
	public void saveListWithoutUserId() {
		try {			
			categoryList = new ArrayList<Category>();
			savedListSize = Utility.getsavedListSize(ctx);
			tableId = Utility.getTableUniqId(ctx);
			tableName = "List"+"  "+tableId;
 			m_userId = Utility.getDataFromsharedPrefences(ctx, "userId");
 			childListSecond = new ArrayList<CreatedListItemsModel>();
			m_obj = new CreatedListModel();
			m_obj.setTableName(tableName);
			if (m_userId != null &&  !m_userId.isEmpty() ) {
				m_obj.setUserId(m_userId);
			}else{
				m_obj.setUserId("customuserId");
			}			
			btnSaveList.setEnabled(false);
			progressDialog = ProgressDialog.show(ctx, "", "Saving list...");
			progressDialog.setCancelable(false);
			if(Utility.isOnline(ctx)){
				saveItemListAfterConfirom();		
			}else{
				saveItemListIfConfirom();		
			}
						
		} catch (Exception e) {
			e.getMessage();
		}
	}
	
	public void saveItemListAfterConfirom(){
		try {
			saveListData(m_obj);
		} catch (Exception e) {
			e.getMessage();
		}	
	}
	
	/**
	 * Does the local save. Each shown row is copied into a new CreatedListItemsModel stored under
	 * listId1, with the edited amount as its quantity and the changed unit as both unit type and
	 * unit ids. A header is then written, and the app moves to the final list.
	 */
	public void saveItemListIfConfirom() {		
		try {			
			// Does nothing beyond a toast when no local table id exists.
			if(tableId != null && !tableId.isEmpty()){		
				if (createdListItemModel != null) {
					for (CreatedListItemsModel child : createdListItemModel) {
						childData.add(child);						
						childListSecond.add(child);
						CreatedListItemsModel obj = new CreatedListItemsModel();
						obj.setItemCategoryId(child.getItemCategoryId());						
						obj.setItemName(child.getItemName());
						obj.setItemPrice(child.getItemPrice());
						obj.setQuantityUnitType(child.getChangedQuantityUnit());
						// The new row's quantity is the edited amount, not the original one.
						obj.setItemQuantity(child.getNewItemQuantity());
						obj.setItemId(child.getItemId());
						obj.setSuperCategoryName(child.getSuperCategoryName());
						if(listId1 == ""){
							listId1 = tableId;
						}				
						obj.setTableId(listId1);
						obj.setUserId(m_userId);
						obj.setQuantityUnitType(child.getChangedQuantityUnit());
						obj.setChangedQuantityUnit(child.getChangedQuantityUnit());						
						obj.setPhotoByteArray(child.getPhotoByteArray());
						obj.setItemDescription(child.getItemDescription());
						obj.setItemQuantity(child.getNewItemQuantity());
						obj.setTableName(tableName);
						obj.setSubCategoryId(child.getSubCategoryId());
						obj.setUnitId(child.getChangedUnitId());
						obj.setChangedUnitId(child.getChangedUnitId());
						obj.setItemUnitId(child.getChangedUnitId());
						obj.setItemSuperCategoryId(child.getItemSuperCategoryId());
						obj.setImageUrl(child.getImageUrl());
						
						// Adds each item's price once, whatever its quantity. Prices 20 and 35.5
						// give a total of 55.5.
						totalPrice += child.getItemPrice();						

						// Rows saved while online are marked as synced, since their items are
						// uploaded below.
						if (Utility.isOnline(ctx)) {
							obj.setIsSync(true);
						}
						obj.save();						
						
						// tableName in the singleton is blanked on each pass, so a later list does
						// not reuse this name.
						ParseSingleton.getInstance().tableName="";						
						child.setSelected(false);
					}
					Calendar c = Calendar.getInstance();
				       System.out.println("Current time => "+c.getTime());
				       // The creation date is stored as text such as 05-Mar-2021.
				       SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
				       String formattedDate = df.format(c.getTime());
					m_obj.setTableId(listId1);
					m_obj.setLastDigit(savedListSize);
					m_obj.setCreatedDate(formattedDate);
					m_obj.setTotalPrice(String.valueOf(totalPrice));
					if (Utility.isOnline(ctx)) {
						m_obj.setSync(true);
					}					
					m_obj.save();					

					// insertingPointerValue reads each row's amount when it builds its upload, so
					// the refreshList reset further down does not change what is sent.
					if (Utility.isOnline(ctx)) {
						insertingPointerValue(listId1,
								createdListItemModel, userId);
					}					
					ParseSingleton.getInstance().finalTableId = listId1;
			
					// The shared item tables are reset before leaving, so the next list starts
					// with nothing selected.
					refreshDataBase();
					// totalPrice goes back to 0 after the header has stored it, so the next save
					// starts from zero.
					totalPrice = 0;
					Utility.showToast(ctx, "Your list has been saved succussfully");
					progressDialog.dismiss();
					Intent in = new Intent(ctx, FinalListActivity.class);
					startActivity(in);
					finish();				
					refreshList();
					btnSaveList.setEnabled(true);
					ParseSingleton.getInstance().tableName="";
				}
			}else{
				Utility.showToast(ctx, "List can not created");
			}
			
		} catch (Exception e) {
		}

	}


	/**
	 * Creates the Parse "List" row. Only on success is the object id taken as listId1 and the
	 * local save run. On failure the progress dialog closes and the save button is enabled again.
	 */
	public void saveListData(CreatedListModel obj) {
		obj.getUserId();
		final ParseObject po = new ParseObject("List");
		po.put("ListName", ParseSingleton.getInstance().tableName);		
		po.put("UserId", obj.getUserId());
		// totalPrice is still 0 here; the local save adds it up and the total is sent again below.
		po.put("TotalPrice", String.valueOf(totalPrice));
		po.saveInBackground(new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if (e == null) {
					// The Parse id is stored first so that the local rows and the uploaded items
					// use the same list id.
					listId1 = po.getObjectId().toString();
					saveItemListIfConfirom();
					// Reads the total from m_obj, because the local save has already reset the
					// totalPrice field to 0.
					po.put("TotalPrice", m_obj.getTotalPrice());
					po.saveInBackground();
				} else {
					progressDialog.dismiss();
					btnSaveList.setEnabled(true);
					Utility.showToast(ctx, "List can not created");
				}
			}
		});
	}

	/**
	 * Shows a message that cannot be dismissed without pressing OK. OK opens HomeActivity and
	 * closes this screen and the registered create-list screen.
	 */
	public void showAlertForSendHomePage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								Intent in = new Intent(ctx, HomeActivity.class);
								startActivity(in);
								finish();	
								Utility.getCreatListActivitPage().finish();							
							}
						});
		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Chooses the menu labels and icons by login state. When logged in, the first label is
	 * replaced by the user's name if one is stored. Both arrays need at least five entries for
	 * indices 0 to 4, and a shorter array ends in the catch with no menu rebuilt.
	 */
	public void setMenuListItem() {
		try {
			userId = Utility.getDataFromsharedPrefences(ctx, "userId");
			String userName = Utility.getDataFromsharedPrefences(ctx, "userName");
			if(userId != null && !userId.isEmpty()){
				icons = getResources()
						.obtainTypedArray(R.array.nav_drawer_icons_when_login);
				options = getResources().getStringArray(R.array.menuListWhenLogin);
				if(userName != null && !userName.isEmpty()){
					options[0] = userName;
				}
			}else{
				icons = getResources()
						.obtainTypedArray(R.array.nav_drawer_icons_when_logout);
				options = getResources().getStringArray(R.array.menuListWhenLogout);
			}

			// nav draw menu items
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
			setMenuList(options);
		} catch (Exception ex) {
			ex.getMessage();
		}
	}
	
	/**
	 * Lets the user pick a sharing channel from a fixed list. Each branch builds its own intent
	 * and closes the dialog.
	 */
	private void invitateFriends() {
		final CharSequence[] items = { "Facebook", "Twitter","Whatsapp","Mail", "SMS","Cancel" };
		 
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
		        	Intent intent=new Intent(Intent.ACTION_SEND);
		        	intent.setType("text/html"); 
		        	
		        	// Uses the first mail handler whose package ends in ".gm" or whose class name
		        	// contains "gmail". If none matches, the intent stays unspecific and the
		        	// system picks a handler.
		        	List<ResolveInfo> matches = AddQuantityReuseActivity.this.getPackageManager().queryIntentActivities(intent, 0);
					ResolveInfo best = null;
					for (final ResolveInfo info : matches) {
					    if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
					        best = info;
					        break;
					    }
					}
					if (best != null)
					    intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
		        	
		        	intent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { "contact@mail.example" });
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "BachatList Application");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("BachatList Business ContactApplication."));
		        	startActivity(intent);
		        	dialog.dismiss();
		          } else if (items[item].equals("Whatsapp")) {
		        	  PackageManager pm=AddQuantityReuseActivity.this.getPackageManager();
		              try {
		                  Intent waIntent = new Intent(Intent.ACTION_SEND);
		                  waIntent.setType("text/plain");
		                  String text = "YOUR TEXT HERE";
		                  // getPackageInfo throws NameNotFoundException when the package is not
		                  // installed, which jumps to the toast in the catch.
		                  pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
		                  //Check if package exists or not. If not then code 
		                  //in catch block will be called
		                  waIntent.setPackage("com.whatsapp");

		                  waIntent.putExtra(Intent.EXTRA_TEXT, text);
		                  AddQuantityReuseActivity.this.startActivity(Intent.createChooser(waIntent, "Share with"));

		                } catch (PackageManager.NameNotFoundException e) {
		                    Utility.showToast(AddQuantityReuseActivity.this.getApplicationContext(), "WhatsApp not Installed");
		                }
		        	  dialog.dismiss();
		          } else if (items[item].equals("Facebook")) {		  
		        		// Without a usable session this starts login; otherwise it asks the
		        		// wrapper for the profile. The feed dialog opens from
		        		// onFacebookUserAvailable.
		        		if(!FacebookWrapper.isFb_available()){
		        			FacebookWrapper.fb_login(AddQuantityReuseActivity.this);
		        		}else{
		        			FacebookWrapper.getProfile();
		        		}	  
		            dialog.dismiss();
		        }else if (items[item].equals("Twitter")) {
		        	Intent tweetIntent = new Intent(
		    				android.content.Intent.ACTION_SEND);
		    		tweetIntent.setType("text/plain");
		    		tweetIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi..");

		    		PackageManager packManager = getPackageManager();
		    		List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(
		    				tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

		    		boolean resolved = false;
		    		// Sends only to the first activity whose package starts with the given prefix;
		    		// if none is found, a toast is shown.
		    		for (ResolveInfo resolveInfo : resolvedInfoList) {
		    			if (resolveInfo.activityInfo.packageName
		    					.startsWith("com.twitter.android")) {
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
		    			Utility.showToast(AddQuantityReuseActivity.this.getApplicationContext(), "Twitter app isn't found");
		    		}
		        	 dialog.dismiss();
		          } else if (items[item].equals("Cancel")) {
		              dialog.dismiss();
		          }
		    }
		});
		builder.show();
	}
	/**
	 * Opens a feed dialog with fixed text for the active session. A returned post id means the
	 * story was published.
	 */
	private void publishFeedDialog() {
		Bundle params = new Bundle();
		params.putString("name", "Bachatlist Application for Android");
		params.putString("caption", "Build great Business Contact apps and get more installs.");
		params.putString("description", "The Bachatlist Application for Android makes it easier and faster for Business Connect.");
		params.putString("link", "https://developers.facebook.com/android");
		params.putString("picture", "https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png");
	 
		WebDialog feedDialog = (
			new WebDialog.FeedDialogBuilder(this,
				Session.getActiveSession(),
				params))
			.setOnCompleteListener(new WebDialog.OnCompleteListener() {
	 
				@Override
				public void onComplete(Bundle values,
					FacebookException error) {
					if (error == null) {
						// When the story is posted, confirm it
						final String postId = values.getString("post_id");
						// A completion with no error and no post id is reported as cancelled.
						if (postId != null) {
							Toast.makeText(AddQuantityReuseActivity.this,
								"Published",
								Toast.LENGTH_SHORT).show();
						} else {
							// User clicked the Cancel button
							Toast.makeText(AddQuantityReuseActivity.this, 
								"Publish cancelled", 
								Toast.LENGTH_SHORT).show();
						}
					} else if (error instanceof FacebookOperationCanceledException) {
						// User clicked the "x" button
						Utility.showToast(AddQuantityReuseActivity.this.getApplicationContext(), "Publish cancelled");
					} else {
						// Generic, ex: network error
						Utility.showToast(AddQuantityReuseActivity.this.getApplicationContext(), "Error posting story");
					}
				}
	 
			})
			.build();
		feedDialog.show();
	}
	/**
	 * Once the wrapper reports a usable session, the profile is requested.
	 */
	@Override
	public void onFacebookStatusChanged(boolean fb_available, String tag) {
		if (fb_available) {
			FacebookWrapper.getProfile();
		}		
	}
	@Override
	public void onFacebookUserAvailable(GraphUser user) {
		if(user != null){
			Log.d("",user.toString());
			publishFeedDialog();
		}
	}  
	/**
	 * In one transaction, unselects every ChildItem and resets its edited amount to its base
	 * quantity. It also unselects every CreatedListItemsModel and restores its original unit and
	 * unit id, then sets the item count preference to 0. If anything throws,
	 * setTransactionSuccessful is never reached and ending the transaction in finally rolls all of
	 * these changes back.
	 */
	public void refreshDataBase() {		
		ActiveAndroid.beginTransaction();
		  try {
		    List<ChildItem> list =  ChildItem.getAll();
		    for (int i = 0; i < list.size(); i++) {
		      ChildItem item =  list.get(i);
		      if (item != null) {
		    	  item.setSelected(false);
		    	  item.setNewItemQuantity(item.getQuantityValue());
		    	  item.save();
		      }
		    }
		    List<CreatedListItemsModel> m_list =  CreatedListItemsModel.getAll();
		    for (int i = 0; i < m_list.size(); i++) {
		    	CreatedListItemsModel item =  m_list.get(i);
		      if (item != null) {
		    	  item.setSelected(false);
		    	  item.setChangedQuantityUnit(item.getQuantityUnitType());
		    	  item.setChangedUnitId(item.getUnitId());
		    	  item.save();
		      }
		    }
		    Utility.saveintegerDataTosharedPrefences(ctx, "itemCount", 0);
		    ActiveAndroid.setTransactionSuccessful();
		  }
		  finally {
		    if(ActiveAndroid.inTransaction())
		    	ActiveAndroid.endTransaction();
		  }
	}
	
	/**
	 * Uploads each row as a Parse "ListItems" object linked to the list both by the ListId string
	 * and by a pointer to the "List" row with that id. Uploads run in the background, and the loop
	 * does not wait for them.
	 */
	public void insertingPointerValue(String listId1, List<CreatedListItemsModel> childData, String userId){
		LocationManager locationManager = (LocationManager) ctx
			.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		
		Location location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (isNetworkEnabled) {
			Log.d("Network", "Network");
			if (locationManager != null && location != null) {
				location.getLatitude();
				location.getLongitude();
			}
		}	
		if (isGPSEnabled) {
			if (location == null) {
				Log.d("GPS Enabled", "GPS Enabled");
				if (locationManager != null) {
					location = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (location != null) {
						location.getLatitude();
						location.getLongitude();
					}
				}
			}
		}	
		
		for(CreatedListItemsModel childItem : childData){			
			final ParseObject item = new ParseObject("ListItems");
			ParseObject category = ParseObject.createWithoutData("List", listId1);
			item.put("ListId", listId1);
			item.put("ItemName", childItem.getItemName());
			item.put("ItemImage", childItem.getImageUrl());
			item.put("UserId", userId);
			item.put("List_Id_Pointer", category);
			 // A description is sent only when the row has one.
			 if(childItem.getItemDescription() != null){
				 item.put("ItemDescription", childItem.getItemDescription());
			 }		
			item.put("ItemPrice", childItem.getItemPrice());
			item.put("ItemSuperCategoryId", childItem.getItemSuperCategoryId());
			item.put("ItemCategoryId", childItem.getItemCategoryId());
			item.put("ItemSubCategoryId", childItem.getSubCategoryId());
			item.put("ItemUnitId", childItem.getChangedUnitId());
			// Sends the edited amount as the item's quantity.
			Number pr = childItem.getNewItemQuantity();
			item.put("ItemQuantity", pr);
			
			item.saveInBackground(new SaveCallback() {
				@Override
				public void done(ParseException e) {
					if (e == null) {		
						// On success, the local row matching this item and list id gets the server
						// object id as finalItemId. A failed upload leaves that row unchanged.
						CreatedListItemsModel objCretedListItem = CreatedListItemsModel.getDataOfSingleItemByTableIdAndItemId(childItem.getItemId(), listId1);
						if(objCretedListItem != null){
							objCretedListItem.setFinalItemId(item.getObjectId());
							objCretedListItem.save();
						}
					}
				}
			});
		}
	}
	
	/**
	 * Returns the next amount in the Kg/Grams table. Kg goes up by 0.5. Grams go 10 to 20 to 50 to
	 * 100 to 250 to 500 to 750 and then to 1. Other gram values of 1 or more go up by 0.5, and a
	 * value below 1 returns 0.
	 */
	public float inCreaseItemValue(float mvalue, String unit){
		float chValue = 0;
		// Kg always grows by 0.5; the gram steps below would read 10 Kg and more as grams.
		if(unit.equalsIgnoreCase("Kg")){
			chValue = (float) (mvalue + 0.5);
		}else if( mvalue >= 250 && mvalue < 1000){
			chValue = mvalue + 250;
			// 750 plus 250 gives 1000, which is returned as 1 for the caller to relabel as Kg.
			if(chValue == 1000){
				chValue = 1;
			}
		}else if( mvalue == 10){
			chValue = mvalue + 10;
		}else if( mvalue == 20){
			chValue = mvalue + 30;
		}else if( mvalue == 50){
			chValue = mvalue + 50;
		}else if( mvalue == 100){
			chValue = mvalue + 150;
		}else if( mvalue == 1000 || mvalue >= 1){
			chValue = (float) (mvalue + 0.5);
		}
		return chValue;
		
	}
	
	/**
	 * Returns the previous amount in the same table. Kg above 1 goes down by 0.5. Grams go 750 to
	 * 500 to 250 to 100 to 50 to 20 to 10, and 10 stays at 10. A value of exactly 1 becomes 750.
	 * Other values above 1 drop by 0.5, and a value below 1 returns 0.
	 */
	public float decreaseItemValue(float mvalue, String unit){
		float chValue = 0;
		// Kg above 1 steps down by 0.5; the gram steps below would read 10 Kg and more as grams.
		if(unit.equalsIgnoreCase("Kg") && mvalue > 1){
			chValue = (float) (mvalue - 0.5);
		}else if(mvalue > 250 && mvalue < 1000){
			// For example, 500 becomes 250. Exactly 250 is handled by the next branch and becomes
			// 100.
			chValue = mvalue - 250;			
		}else if(mvalue == 250){
			chValue = mvalue - 150;
		}
		else if( mvalue == 10){
			chValue = 10;
		}else if( mvalue == 20){
			chValue = mvalue - 10;
		}else if( mvalue == 50){
			chValue = mvalue - 30;
		}else if( mvalue == 100){
			chValue = mvalue - 50;
		}else if( mvalue > 1){
			chValue = (float) (mvalue - 0.5);
		}else if(mvalue == 1){
			chValue = 1000 - 250;
		}
		
		return chValue;
	}

	/**
	 * Registered on the list in onResume, so touching the list hides the keyboard. Returning false
	 * lets scrolling and clicks go on.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideKeyboard(v);
		return false;
	}	
	
	/**
	 * HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
	 */
	public void hideKeyboard(View view) {
		InputMethodManager in = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		in.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * The back and save buttons reappear when the drawer closes, after being hidden while it was
	 * open.
	 */
	@Override
	public void onDrawerClosed(View arg0) {
		btnbackToSelectonList.setVisibility(View.VISIBLE);
		btnSaveList.setVisibility(View.VISIBLE);		
		
	}

	@Override
	public void onDrawerOpened(View arg0) {
		
		btnbackToSelectonList.setVisibility(View.GONE);
		btnSaveList.setVisibility(View.GONE);
	}

	@Override
	public void onDrawerSlide(View arg0, float arg1) {
		
	}

	@Override
	public void onDrawerStateChanged(int arg0) {
		
	}
	
	/**
	 * Returns "" when no unit with that name is stored, and callers keep the old unit id in that
	 * case.
	 */
	public String getUnitIdByUnitName(String unitName){
		String unitId = "";
		UnitIdModel objUnit = UnitIdModel.getUnitIdByUnitName(unitName);
		if(objUnit != null){
			unitId = objUnit.getUnitId();
		}
		return unitId;
	}
}
