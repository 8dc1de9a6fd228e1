/*
 * Shows the items picked on the previous screen with their quantities. The user can step each
 * quantity up or down, remove an item or filter the rows, and then save everything as a new list.
 * In onCreate the rows come from ChildItem or ChildItemForReuse, chosen by
 * ParseSingleton.isFromReuse, and every change is written straight back to that row. Saving starts
 * in savedataWithListName or SaveDataWithoutUserId, which set up m_obj, tableId and the progress
 * dialog. When the user is online and signed in, saveListData first creates the cloud List row and
 * then calls saveItemListIfConfirom; otherwise the local save runs at once, and afterwards the
 * picked items are reset and FinalListActivity opens.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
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

/**
 * Handles its own header and row-button clicks, popup-menu item clicks, Facebook login callbacks
 * and drawer movement.
 */
public class AddQuantityActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		FacebookWrapper.FacebookWrapperAuthenticable,
		DrawerLayout.DrawerListener {
	// this class use to show the add child item screen
	Button btnSaveList, btnbackToSelectonList;
	ImageView imageViewMenu, imageViewDrawable;
	ListView listChangeQuantiy;
	private MenuListAdapter adapter;
	/**
	 * Taken from a fragment in onCreate and told about each deletion, so the selection screen can
	 * update its state.
	 */
	public ChildItemSelecedListener childItemSelecedListener;
	AddQuantityListAdapter listViewAdapter;
	/**
	 * Labels of the popup menu, rebuilt by setMenuListItem each time the login state is read.
	 */
	String options[] = null;
	/**
	 * Replaced by a new window on every setMenuListItem call; onResume and the menu icon use
	 * whichever window is current.
	 */
	ListPopupWindow listPopupWindow = null;
	public DrawerLayout drawableLayout = null;
	Context ctx;
	/**
	 * Rows shown when isFromReuse is "no"; the delete case removes entries from this list by
	 * position.
	 */
	ArrayList<ChildItem> childs = null;
	/**
	 * Rows shown on the reuse path, kept the same way as childs.
	 */
	ArrayList<ChildItemForReuse> childReuse = null;
	private ProgressDialog progressDialog;
	/**
	 * Refreshed from shared preferences in onResume and setMenuListItem; an empty value means no
	 * user is signed in.
	 */
	String userId = "";
	TextView tvHeader;
	List<Category> categoryList = null;
	List<ChildItem> childList = null;
	List<ChildItem> childListSecond;
	List<ChildItemForReuse> childListSecondRe;
	List<ChildItemForReuse> childSecondReuse = null;
	/**
	 * Local list id from Utility.getTableUniqId; when it is empty saveItemListIfConfirom refuses
	 * to save.
	 */
	String tableId = "";
	String tableName = "";
	/**
	 * Holds "customuserId" for lists saved without a login; saveItemListIfConfirom skips the item
	 * upload for that value.
	 */
	String m_userId = "";
	/**
	 * Header row of the list being saved; it is created before each save and completed and stored
	 * in saveItemListIfConfirom.
	 */
	CreatedListModel m_obj = null;
	ArrayList<ChildItem> childData = new ArrayList<ChildItem>();
	/**
	 * Reuse rows collected during the local save and handed to insertingPointerValueForAddReuse.
	 */
	ArrayList<ChildItemForReuse> childDataReuse = new ArrayList<ChildItemForReuse>();
	EditText etxtSeach;
	ImageView searchItem;
	/**
	 * True while the search field replaces the header title; each tap on the search icon flips it.
	 */
	private boolean isSearchSelected = false;
	String itemName[];
	String quantityUnit[];
	String quantityValue[];
	int increaseValueImage[];
	int itemImage[];
	int decreaseValueImage[];
	/**
	 * Read from Utility.getsavedListSize before a save and stored on the list header as its last
	 * digit.
	 */
	int savedListSize = 0;
	float totalPrice = 0f;
	int removeItemImage[];
	/**
	 * Empty until a save sets it, either to the cloud object id in saveListData or to tableId
	 * during the local save.
	 */
	String listId1 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before inIt, because inIt looks up the views from this layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_quantity);
		ctx = this;
		inIt();
		FacebookWrapper.init(this);
		List<ChildItem> selectedItems = new ArrayList<>();
		List<ChildItemForReuse> selectedReuseItems = new ArrayList<ChildItemForReuse>();
		childs = new ArrayList<ChildItem>();
		childReuse = new ArrayList<ChildItemForReuse>();
		// After the loop the field holds the listener of the last fragment in
		// TabsViewPagerAdapter.fragments; with no fragments it stays null.
		for (MyFragment list : TabsViewPagerAdapter.fragments) {
			childItemSelecedListener = list.childItemSelecedListener;
		}
		// Any isFromReuse value other than "no", ignoring case, takes the reuse path, so only one
		// of childs and childReuse is filled.
		if (ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no")) {
			selectedItems = ChildItem.getSelectedItem();
			for (ChildItem list : selectedItems) {
				childs.add(list);
			}

		} else {
			selectedReuseItems = ChildItemForReuse.getSelectedItem();
			for (ChildItemForReuse list : selectedReuseItems) {
				childReuse.add(list);
			}

		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setMenuListItem();
		// Adds a blank footer as high as the dimension resource after the last row.
		View footer = new View(ctx);
		footer.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int) getResources()
						.getDimension(
								R.dimen.dimesions_below_add_quantity_listview)));
		listChangeQuantiy.addFooterView(footer);
		// The three-argument constructor with "yes" builds the adapter over ChildItemForReuse rows
		// instead of ChildItem rows.
		if (ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no")) {
			listViewAdapter = new AddQuantityListAdapter(ctx, childs);

		} else {
			listViewAdapter = new AddQuantityListAdapter(ctx, childReuse, "yes");
		}
		// The row buttons report to onClick of this activity, which tells them apart by view id.
		listViewAdapter.setClickListener(this);
		listChangeQuantiy.setAdapter(listViewAdapter);
		imageViewMenu.setOnClickListener(this);
		imageViewDrawable.setOnClickListener(this);
		btnbackToSelectonList.setOnClickListener(this);
		drawableLayout.setDrawerListener(this);
		btnSaveList.setOnClickListener(this);
		tvHeader.setOnClickListener(this);
		searchItem.setOnClickListener(this);
		etxtSeach.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any typed change removes the search icon drawn inside the field.
				etxtSeach.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field gets its search icon back; the filter with "" runs right after.
				if (etxtSeach.getText().length() == 0) {
					etxtSeach.setCompoundDrawablesWithIntrinsicBounds(
							android.R.drawable.ic_menu_search, 0, 0, 0);
				}
				// Filtering runs on each edit, and the notify call redraws the list with the
				// filtered rows.
				listViewAdapter
						.filterData(etxtSeach.getText().toString());
				listViewAdapter.notifyDataSetChanged();

			}
		});
		// Puts this instance into the shared ParseSingleton so other code can reach it through
		// that object.
		ParseSingleton.getInstance().addQuantityActivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		userId = Utility.getDataFromsharedPrefences(ctx, "userId");
		// The old popup must be dismissed before setMenuListItem replaces the field with a new
		// window; after that it could no longer be reached.
		if (listPopupWindow.isShowing()) {
			listPopupWindow.dismiss();
		}
		if (drawableLayout.isDrawerOpen(Gravity.START)) {
			drawableLayout.closeDrawer(Gravity.START);
		}
		// Rebuilds the menu because a login or logout on another screen changes both the labels
		// and the icons.
		setMenuListItem();
	}

	/**
	 * Looks up every view that onCreate and the click handlers use. A failure is only logged, so
	 * the fields can stay null.
	 */
	private void inIt() {
		try {
			imageViewMenu = (ImageView) findViewById(R.id.header_iv_detail);
			imageViewDrawable = (ImageView) findViewById(R.id.header_iv_setting);
			drawableLayout = (DrawerLayout) findViewById(R.id.drawble_layout);
			listChangeQuantiy = (ListView) findViewById(R.id.list_add_quantiy);
			btnbackToSelectonList = (Button) findViewById(R.id.button_quantity_back);
			btnSaveList = (Button) findViewById(R.id.btn__quantity_next);
			tvHeader = (TextView) findViewById(R.id.header_textview);
			etxtSeach = (EditText) findViewById(R.id.editTextSearch);
			searchItem = (ImageView) findViewById(R.id.header_iv_search);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
	}

	/**
	 * Builds a new modal popup anchored to the menu icon from slidingMenuItems, so setMenuListItem
	 * must fill that list first.
	 */
	public void setMenuList(String[] options) {
		try {
			listPopupWindow = new ListPopupWindow(this);
			adapter = new MenuListAdapter(ctx, slidingMenuItems);
			listPopupWindow.setAdapter(adapter);
			listPopupWindow.setAnchorView(imageViewMenu);
			listPopupWindow.setVerticalOffset((int) getResources().getDimension(
					R.dimen.offset_value));
			listPopupWindow.setWidth((int) getResources().getDimension(
					R.dimen.top_menu_list_layout_width));
			listPopupWindow.setHeight((int) getResources().getDimension(
					R.dimen.top_menu_list_layout_hight));
			listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			listPopupWindow.setModal(true);
			listPopupWindow.setAnimationStyle(R.style.Animation);
			// Item clicks in the popup go to onItemClick of this activity.
			listPopupWindow.setOnItemClickListener(this);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
	}

	/**
	 * Positions 0 to 4 match the five entries built in setMenuListItem. Their labels depend on the
	 * login state, but each position keeps its action. Clicks on views tagged with a ChildItem are
	 * ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// this method use to perform the click operation on the pop menu items
		if (!(view.getTag() instanceof ChildItem)) {
			if (position == 0) {
				// When signed in, entry 0 opens the profile and closes this screen; otherwise it
				// opens login and keeps this screen on the back stack.
				if (userId != null && !userId.isEmpty()) {
					Intent in = new Intent(AddQuantityActivity.this,
							UserProfileActivity.class);
					startActivity(in);
					finish();
				} else {
					Intent in = new Intent(AddQuantityActivity.this,
							LoginActivity.class);
					startActivity(in);
				}

			}
			if (position == 1) {
				if (userId != null && !userId.isEmpty()) {
					// Logging out empties the stored userId and userName, which makes every login
					// check in this class read as signed out.
					Utility.saveDataTosharedPrefences(ctx, "userId", "");
					Utility.saveDataTosharedPrefences(ctx, "userName", "");
					Intent in = new Intent(AddQuantityActivity.this,
							HomeActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(in);
					// The create-list screen stored in Utility is finished too, so going back
					// cannot return to a list started under the old login.
					Utility.getCreatListActivitPage().finish();
					finish();
					Utility.showToast(ctx, "You have been success fully logout");
				} else {
					// When signed out, entry 1 opens sign-up instead.
					Intent in = new Intent(AddQuantityActivity.this,
							SignUpActivity.class);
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

		// One handler serves both the header icons and the row buttons, which the adapter
		// registers through setClickListener.
		switch (v.getId()) {
		case R.id.button_quantity_back:
			finish();
			break;
		case R.id.btn__quantity_next:
			// Reads userId fresh from preferences, not from the field.
			String userid = Utility.getDataFromsharedPrefences(ctx, "userId");
			if (userid != null && !userid.isEmpty()) {
				// When a list name is already set in ParseSingleton the save starts at once;
				// otherwise the EnterLanguageAmount dialog is shown with activityName set to
				// "Create".
				if (ParseSingleton.getInstance().tableName.length() > 0) {
					savedataWithListName();
				} else {
					ParseSingleton.getInstance().activityName = "Create";
					EnterLanguageAmount nameDialog = new EnterLanguageAmount();
					nameDialog.show(getSupportFragmentManager(), "");

				}

			} else {
				// Without a login the user is first asked whether to save to the cloud.
				saveItemListForConfirmation();
			}
			break;
		case R.id.header_iv_setting:
			if (drawableLayout.isDrawerOpen(Gravity.START)) {
				drawableLayout.closeDrawer(Gravity.START);
			} else {
				drawableLayout.openDrawer(Gravity.START);
			}
			break;
		case R.id.header_textview:
			// CLEAR_TOP brings an existing HomeActivity forward and removes the screens above it.
			Intent in = new Intent(ctx, HomeActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			finish();
			break;
		case R.id.header_iv_search:

			// The first tap swaps the title for the search field and shows the close icon; the
			// second tap reverses this.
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
				// Clearing the text runs afterTextChanged, which restores the icon and removes the
				// filter before the field is hidden.
				etxtSeach.setText("");
				tvHeader.setVisibility(View.VISIBLE);
				etxtSeach.setVisibility(View.GONE);
				isSearchSelected = false;

			}

			break;

		case R.id.header_iv_detail:
			// Shows the popup built by the latest setMenuListItem call.
			listPopupWindow.show();
			break;
		case R.id.imgv_change_quantity_list_less:
			// The minus button carries the row object as its plain tag.
			if (ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no")) {
				if (v.getTag() instanceof ChildItem) {
					ChildItem m_objChild = (ChildItem) v.getTag();
					if (m_objChild != null) {

						float value = m_objChild.getNewItemQuantity();
						// A quantity of 0 or less is left alone, so it never goes below zero
						// through this button.
						if (value > 0) {
							// Kg and Grams use the stepped values of decreaseItemValue; every
							// other unit moves in steps of 0.5.
							if (m_objChild.getChangedQuantityUnit()
									.equalsIgnoreCase("Kg")
									|| m_objChild.getChangedQuantityUnit()
											.equalsIgnoreCase("Grams")) {
								// For example, 1.5 Kg becomes 1.0 Kg, and 250 Grams becomes 100
								// Grams.
								float dValue = decreaseItemValue(value, m_objChild.getChangedQuantityUnit());
								m_objChild.setNewItemQuantity(dValue);
								// decreaseItemValue returns 750 for 1 Kg, so this is where the
								// unit flips to Grams.
								if (m_objChild.getChangedQuantityUnit()
										.equalsIgnoreCase("Kg")
										&& value == 1) {
									m_objChild.setChangedQuantityUnit("Grams");

									String unitId = getUnitIdByUnitName("Grams");
									if (unitId != null && !unitId.isEmpty()) {
										m_objChild.setChangedUnitId(unitId);
									}
								}

							} else {
								// For example, a quantity of 2 in any other unit becomes 1.5, and
								// 0.5 becomes 0, which stops further taps.
								value = (float) (value - 0.5);
								m_objChild.setNewItemQuantity(value);
							}

							// Each step is saved to the row at once, so saveItemListIfConfirom
							// later reads the new quantity from the database.
							m_objChild.save();
							listViewAdapter.notifyDataSetChanged();
						}
					}
				}
			} else {
				// The same steps are applied to reuse rows.
				if (v.getTag() instanceof ChildItemForReuse) {
					ChildItemForReuse m_objChild = (ChildItemForReuse) v
							.getTag();
					if (m_objChild != null) {

						float value = m_objChild.getNewItemQuantity();
						if (value > 0) {
							if (m_objChild.getChangedQuantityUnit()
									.equalsIgnoreCase("Kg")
									|| m_objChild.getChangedQuantityUnit()
											.equalsIgnoreCase("Grams")) {
								float dValue = decreaseItemValue(value, m_objChild.getChangedQuantityUnit());
								m_objChild.setNewItemQuantity(dValue);
								// The same flip from 1 Kg to Grams as in the branch above.
								if (m_objChild.getChangedQuantityUnit()
										.equalsIgnoreCase("Kg")
										&& value == 1) {
									m_objChild.setChangedQuantityUnit("Grams");

									String unitId = getUnitIdByUnitName("Grams");
									if (unitId != null && !unitId.isEmpty()) {
										m_objChild.setChangedUnitId(unitId);
									}
								}

							} else {
								value = (float) (value - 0.5);
								m_objChild.setNewItemQuantity(value);
							}

							m_objChild.save();
							listViewAdapter.notifyDataSetChanged();
						}
					}
				}

			}
			break;
		case R.id.imgv_change_increase_quantity_increase:
			// The plus button has no upper limit except the unit flip from Grams to Kg.
			if (ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no")) {
				if (v.getTag() instanceof ChildItem) {
					ChildItem m_objChild = (ChildItem) v.getTag();
					if (m_objChild != null) {
						float value = m_objChild.getNewItemQuantity();
						if (m_objChild.getChangedQuantityUnit()
								.equalsIgnoreCase("Kg")
								|| m_objChild.getChangedQuantityUnit()
										.equalsIgnoreCase("Grams")) {
							// For example, 500 Grams becomes 750, and 750 Grams becomes 1, which
							// the check below turns into 1 Kg.
							float incV = inCreaseItemValue(value, m_objChild.getChangedQuantityUnit());
							m_objChild.setNewItemQuantity(incV);
							// The check reads the unit before it is changed, so only a Grams step
							// that lands on 1 flips the unit; a Kg quantity of 1 stays in Kg.
							if (m_objChild.getChangedQuantityUnit()
									.equalsIgnoreCase("Grams") && incV == 1) {
								m_objChild.setChangedQuantityUnit("Kg");

								String unitId = getUnitIdByUnitName("Kg");
								if (unitId != null && !unitId.isEmpty()) {
									m_objChild.setChangedUnitId(unitId);
								}
							}

						} else {
							// For example, 1.5 in a unit other than Kg or Grams becomes 2.0.
							value = (float) (value + 0.5);
							m_objChild.setNewItemQuantity(value);
						}

						m_objChild.save();
						listViewAdapter.notifyDataSetChanged();
					}
				}
			} else {
				if (v.getTag() instanceof ChildItemForReuse) {
					ChildItemForReuse m_objChild = (ChildItemForReuse) v
							.getTag();
					if (m_objChild != null) {
						float value = m_objChild.getNewItemQuantity();
						if (m_objChild.getChangedQuantityUnit()
								.equalsIgnoreCase("Kg")
								|| m_objChild.getChangedQuantityUnit()
										.equalsIgnoreCase("Grams")) {
							// The same stepping and flip as the branch above.
							float incV = inCreaseItemValue(value, m_objChild.getChangedQuantityUnit());
							m_objChild.setNewItemQuantity(incV);
							if (m_objChild.getChangedQuantityUnit()
									.equalsIgnoreCase("Grams") && incV == 1) {
								m_objChild.setChangedQuantityUnit("Kg");

								String unitId = getUnitIdByUnitName("Kg");
								if (unitId != null && !unitId.isEmpty()) {
									m_objChild.setChangedUnitId(unitId);
								}
							}

						} else {
							value = (float) (value + 0.5);
							m_objChild.setNewItemQuantity(value);
						}

						m_objChild.save();
						listViewAdapter.notifyDataSetChanged();
					}
				}

			}
			break;
		case R.id.imgv_change_quantity_list_delete_item:
			// The delete button carries two keyed tags: the row object and its position in the
			// list.
			if (ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no")) {
				ChildItem m_objChild = (ChildItem) v
						.getTag(R.id.txtv_change_quantitiy_value);
				Integer index = (Integer) v
						.getTag(R.id.imgv_change_increase_quantity_increase);
				// The row is unselected and saved before the listener runs, so the listener always
				// receives false.
				m_objChild.setSelected(false);
				m_objChild.save();
				childItemSelecedListener.onChildItemClick(m_objChild
						.isSelected());
				// The intValue call makes this remove by position, not by object; the tagged
				// position must match the row's place in childs.
				childs.remove(index.intValue());
				listViewAdapter.notifyDataSetChanged();
			} else {
				ChildItemForReuse m_objChild = (ChildItemForReuse) v
						.getTag(R.id.txtv_change_quantitiy_value);
				Integer index = (Integer) v
						.getTag(R.id.imgv_change_increase_quantity_increase);
				m_objChild.setSelected(false);
				m_objChild.save();
				childItemSelecedListener.onChildItemClick(m_objChild
						.isSelected());
				// On the reuse path the row is removed from childReuse the same way.
				childReuse.remove(index.intValue());
				listViewAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}

	}

	/*
	 * This function use to return the unit id on the bases of the name passed
	 * as argument
	 */
	public String getUnitIdByUnitName(String unitName) {
		// Starts as "", so an unknown unit name returns an empty id, and the callers then keep the
		// old unit id.
		String unitId = "";
		UnitIdModel objUnit = UnitIdModel.getUnitIdByUnitName(unitName);
		if (objUnit != null) {
			unitId = objUnit.getUnitId();
		}
		return unitId;
	}

	/**
	 * The dialog can only be closed with one of its buttons: Yes opens login, No goes on without
	 * an account.
	 */
	public void saveItemListForConfirmation() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage("Save it on cloud?");

		builder.setCancelable(false);
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent in = new Intent(AddQuantityActivity.this,
								LoginActivity.class);
						startActivity(in);
					}
				});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				CreatedListItemsModel obj;
				// The name dialog is offered only when no list without a user id exists yet; in
				// every case this dialog is closed.
				obj = CreatedListItemsModel.getListObjWithoutUserId();

				// Marks for later code that this save has no user id.
				ParseSingleton.getInstance().activityName = "saveWithoutUserId";
				if (obj == null) {

					EnterLanguageAmount nameDialog = new EnterLanguageAmount();
					nameDialog.show(getSupportFragmentManager(), "");

				}
				dialog.cancel();
			}

		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Prepares a save for a user who is not signed in. It never creates the cloud List row and
	 * goes straight to the local save.
	 */
	public void SaveDataWithoutUserId() {
		categoryList = new ArrayList<Category>();
		childList = new ArrayList<ChildItem>();
		savedListSize = Utility.getsavedListSize(ctx);
		tableId = Utility.getTableUniqId(ctx);
		// Keeps the previous tableName when the shared name is empty.
		if (ParseSingleton.getInstance().tableName.length() > 0) {
			tableName = ParseSingleton.getInstance().tableName;
		}

		childListSecond = new ArrayList<ChildItem>();
		m_obj = new CreatedListModel();

		m_obj.setTableName(tableName);
		// The marker value makes saveItemListIfConfirom skip the item upload later.
		if (m_userId.isEmpty()) {
			m_userId = "customuserId";
		}
		m_obj.setUserId(m_userId);
		// The save button stays disabled and the progress dialog stays open until
		// saveItemListIfConfirom finishes.
		btnSaveList.setEnabled(false);
		progressDialog = ProgressDialog.show(ctx, "", "Saving list...");
		progressDialog.setCancelable(false);
		saveItemListIfConfirom();
	}

	/**
	 * Opens the system chooser with a plain-text invitation message.
	 */
	private void shareTextUrl() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		share.putExtra(Intent.EXTRA_SUBJECT, "Bachatlist");
		share.putExtra(Intent.EXTRA_TEXT,
				"I would like to share the Bachatlist app with you \n "
						+ "https://play.google.com/store/apps/details?id=com.obverix.bachatlist");
		startActivity(Intent.createChooser(share, "Share the App"));

	}

	/**
	 * Shows the given message under a fixed "Save List" title. The close button opens login and
	 * then dismisses the dialog, the image only dismisses it, and any exception is ignored.
	 */
	public void showCustomDialog(Context ctx, String title, String msg) {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
			View customalert = LayoutInflater.from(ctx).inflate(
					R.layout.alterdialogbox_row, null);
			dialog.setView(customalert);
			final AlertDialog alertdialog = dialog.create();

			TextView txtviw = (TextView) customalert
					.findViewById(R.id.txtvalert);
			txtviw.setText("Save List");
			TextView txtviwmsg = (TextView) customalert
					.findViewById(R.id.txtvalert_msg);
			txtviwmsg.setText(msg);
			alertdialog.show();

			Button closebutton = (Button) customalert
					.findViewById(R.id.btnalert_Close);
			ImageView img = (ImageView) customalert
					.findViewById(R.id.imgvalert_alert);
			closebutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(getApplicationContext(),
							LoginActivity.class);
					startActivity(in);
					alertdialog.dismiss();
				}
			});

			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertdialog.dismiss();

				}
			});

		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	/**
	 * Entry point for an online save; exceptions from starting the cloud save are ignored.
	 */
	public void saveItemListAfterConfirom() {
		try {
			saveListData(m_obj);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Writes the list to the local database and then leaves the screen. It needs m_obj, tableName
	 * and the progress dialog already set by savedataWithListName or SaveDataWithoutUserId, and on
	 * the non-reuse path childListSecond as well. Every exception is ignored by the catch at the
	 * end.
	 */
	public void saveItemListIfConfirom() {
		try {
			// Items are gathered per category, so rows come out grouped in the order of
			// Category.getAll.
			categoryList = Category.getAll();
			if (ParseSingleton.getInstance().isFromReuse
					.equalsIgnoreCase("no")) {
				if (tableId != null && !tableId.isEmpty()) {
					// Each item returned for a category becomes one CreatedListItemsModel row tied
					// to listId1.
					for (Category group : categoryList) {
						Category m_objCategory = new Category();

						childList = ChildItem.getItemListByCategoryId(group
								.getCategoryId());

						if (childList != null) {
							for (ChildItem child : childList) {
								childData.add(child);
								childListSecond.add(child);
								CreatedListItemsModel obj = new CreatedListItemsModel();

								obj.setItemCategoryId(child.getItemCategoryId());
								obj.setItemName(child.getChildItemName());
								obj.setItemPrice(child.getPrice());
								obj.setQuantityUnitType(child
										.getChangedQuantityUnit());
								obj.setChangedQuantityUnit(child
										.getChangedQuantityUnit());

								obj.setItemQuantity(child.getNewItemQuantity());
								obj.setItemId(child.getItemId());
								obj.setSuperCategoryName(group
										.getSuperCategoryName());
								// Keeps the cloud object id when saveListData set listId1;
								// otherwise the first row sets it to tableId and every later row
								// reuses it.
								if (listId1 == "") {
									listId1 = tableId;
								}
								obj.setTableId(listId1);
								obj.setParentId(m_objCategory);
								// A save without a login still gets a user id here, the
								// "customuserId" marker.
								if (m_userId.isEmpty()) {
									m_userId = "customuserId";
								}
								obj.setUserId(m_userId);
								obj.setQuantityUnitType(child
										.getChangedQuantityUnit());
								obj.setPhotoByteArray(child.getPhotoByteArray());
								obj.setItemQuantity(child.getNewItemQuantity());
								obj.setTableName(tableName);
								obj.setSubCategoryId(child.getSubCategoryId());
								obj.setUnitId(child.getChangedUnitId());
								obj.setChangedUnitId(child.getChangedUnitId());
								obj.setItemUnitId(child.getChangedUnitId());
								obj.setChangedUnitId(child.getChangedUnitId());
								obj.setItemSuperCategoryId(child
										.getSuperCategoryId());
								obj.setImageUrl(child.getImageUrl());
								// totalPrice is a running field; it is reset to 0 only after a
								// successful save, and saveListData sends the summed TotalPrice
								// once this save is done.
								totalPrice += child.getPrice();
								// Rows written while online are marked as synced.
								if (Utility.isOnline(ctx)) {
									obj.setIsSync(true);
								}
								obj.save();
								child.setSelected(false);
							}
						}

					}
					// The header gets the current day in day, month-abbreviation, year form, and
					// the summed price as a string; prices of 20 and 30 give "50.0".
					Calendar c = Calendar.getInstance();
					System.out.println("Current time => " + c.getTime());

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
					// The items go to the cloud only when the device is online and a real user id
					// is set; rows saved under the marker stay local.
					if (Utility.isOnline(ctx)) {
						if (m_userId.equalsIgnoreCase("customuserId")) {

						} else {

							// Runs after every local row has been saved, so the upload callbacks
							// can find their rows by item id and list id.
							insertingPointerValue(listId1, childListSecond,
									userId);

						}
					}

					// FinalListActivity reads this id to show the list just saved.
					ParseSingleton.getInstance().finalTableId = listId1;
					// The picked items must be reset before this screen and the create-list screen
					// close; otherwise they would stay selected for the next list.
					refreshDataBase();
					totalPrice = 0f;
					Utility.showToast(ctx,
							"Your list has been saved successfully");
					progressDialog.dismiss();
					Intent in = new Intent(ctx, FinalListActivity.class);
					startActivity(in);
					Utility.getCreatListActivitPage().finish();
					finish();
					btnSaveList.setEnabled(true);
					// Clearing the shared name makes the next save ask for a name again.
					ParseSingleton.getInstance().tableName = "";
				} else {
					Utility.showToast(ctx, "List can not created");
				}
			} else {
				// Same flow for reuse rows. Items are collected in childDataReuse instead of
				// childListSecond, and the upload goes through insertingPointerValueForAddReuse.
				if (tableId != null && !tableId.isEmpty()) {
					for (Category group : categoryList) {
						Category m_objCategory = new Category();

						childSecondReuse = ChildItemForReuse
								.getItemListByCategoryId(group.getCategoryId());

						if (childSecondReuse != null) {
							for (ChildItemForReuse child : childSecondReuse) {
								childDataReuse.add(child);
								CreatedListItemsModel obj = new CreatedListItemsModel();

								obj.setItemCategoryId(child.getItemCategoryId());
								obj.setItemName(child.getChildItemName());
								obj.setItemPrice(child.getPrice());
								obj.setQuantityUnitType(child
										.getChangedQuantityUnit());
								obj.setChangedQuantityUnit(child
										.getChangedQuantityUnit());

								obj.setItemQuantity(child.getNewItemQuantity());
								obj.setItemId(child.getItemId());
								obj.setSuperCategoryName(group
										.getSuperCategoryName());
								if (listId1 == "") {
									listId1 = tableId;
								}
								obj.setTableId(listId1);
								obj.setParentId(m_objCategory);
								if (m_userId.isEmpty()) {
									m_userId = "customuserId";
								}
								obj.setUserId(m_userId);
								obj.setQuantityUnitType(child
										.getChangedQuantityUnit());
								obj.setPhotoByteArray(child.getPhotoByteArray());
								obj.setItemQuantity(child.getNewItemQuantity());
								obj.setTableName(tableName);
								obj.setSubCategoryId(child.getSubCategoryId());
								obj.setUnitId(child.getChangedUnitId());
								obj.setChangedUnitId(child.getChangedUnitId());
								// Unlike the branch above, the item unit id here comes from the
								// row's original unit id, not from the changed one.
								obj.setItemUnitId(child.getUnitId());
								obj.setItemSuperCategoryId(child
										.getSuperCategoryId());
								obj.setImageUrl(child.getImageUrl());
								totalPrice += child.getPrice();
								if (Utility.isOnline(ctx)) {
									obj.setIsSync(true);
								}
								obj.save();
								child.setSelected(false);
							}
						}

					}
					Calendar c = Calendar.getInstance();
					System.out.println("Current time => " + c.getTime());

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
					if (Utility.isOnline(ctx)) {
						if (m_userId.equalsIgnoreCase("customuserId")) {

						} else {

							insertingPointerValueForAddReuse(listId1,
									childDataReuse, userId);

						}
					}

					ParseSingleton.getInstance().finalTableId = listId1;
					refreshDataBase();
					totalPrice = 0f;
					Utility.showToast(ctx,
							"Your list has been saved successfully");
					progressDialog.dismiss();
					Intent in = new Intent(ctx, FinalListActivity.class);
					startActivity(in);
					Utility.getCreatListActivitPage().finish();
					finish();
					btnSaveList.setEnabled(true);
					ParseSingleton.getInstance().tableName = "";
				} else {
					Utility.showToast(ctx, "List can not created");
				}
			}

		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Creates the cloud "List" row asynchronously. Only on success is the local save run, using
	 * the returned object id as the list id; on failure the progress dialog closes and the save
	 * button is enabled again, and nothing is saved.
	 */
	public void saveListData(CreatedListModel obj) {
		// Only the name, user id and running total go into the first cloud save.
		final ParseObject po = new ParseObject("List");
		po.put("ListName", ParseSingleton.getInstance().tableName);
		po.put("UserId", obj.getUserId());
		po.put("TotalPrice", String.valueOf(totalPrice));
		po.saveInBackground(new SaveCallback() {
			public void done(ParseException e) {
				if (e == null) {
					// Set before the local save so that the local rows and the uploaded items all
					// use the cloud object id as their list id.
					listId1 = po.getObjectId().toString();
					saveItemListIfConfirom();
					// po already has its object id from the first save, so this second save
					// updates the same List row with the total stored in the header.
					po.put("TotalPrice", obj.getTotalPrice());
					po.saveInBackground();
				} else {
					// On failure nothing local has been written yet, so the user can tap save
					// again.
					progressDialog.dismiss();
					btnSaveList.setEnabled(true);
					Utility.showToast(ctx, "List can not created");
				}

			}
		});

	}

	/**
	 * Shows a dialog that can only be closed with OK; OK goes home and finishes this screen and
	 * the create-list screen.
	 */
	public void showAlertForSendHomePage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent in = new Intent(ctx, HomeActivity.class);
						startActivity(in);
						finish();
						Utility.getCreatListActivitPage().finish();

					}
				});
		// show can throw once the activity's window is gone; the error is only printed.
		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the icon and label arrays by login state and builds exactly five menu entries, so
	 * each array needs at least five items. Then it rebuilds the popup.
	 */
	public void setMenuListItem() {
		try {
			userId = Utility.getDataFromsharedPrefences(ctx, "userId");
			String userName = Utility.getDataFromsharedPrefences(ctx, "userName");
			if (userId != null && !userId.isEmpty()) {
				icons = getResources().obtainTypedArray(
						R.array.nav_drawer_icons_when_login);
				options = getResources().getStringArray(
						R.array.menuListWhenLogin);
				if (userName != null && !userName.isEmpty()) {
					// When signed in, the first entry shows the user name instead of its fixed
					// label.
					options[0] = userName;
				}

			} else {
				icons = getResources().obtainTypedArray(
						R.array.nav_drawer_icons_when_logout);
				options = getResources().getStringArray(
						R.array.menuListWhenLogout);
			}
			// A new list is built on every call, so repeated onResume calls do not add duplicate
			// entries.
			slidingMenuItems = new ArrayList<SlidingMenuItem>();
			slidingMenuItems
					.add(new SlidingMenuItem(options[0], icons.getResourceId(0,
							-1)));
			slidingMenuItems
					.add(new SlidingMenuItem(options[1], icons.getResourceId(1,
							-1)));
			slidingMenuItems
					.add(new SlidingMenuItem(options[2], icons.getResourceId(2,
							-1)));
			slidingMenuItems
					.add(new SlidingMenuItem(options[3], icons.getResourceId(3,
							-1)));
			slidingMenuItems
					.add(new SlidingMenuItem(options[4], icons.getResourceId(4,
							-1)));

			// Recycle the typed array
			icons.recycle();
			// Must come after slidingMenuItems is filled, because setMenuList reads it.
			setMenuList(options);
		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	private String[] titles;
	// nav drawer icons from resources
	private TypedArray icons;

	/**
	 * Read by setMenuList to build the popup adapter.
	 */
	private ArrayList<SlidingMenuItem> slidingMenuItems;

	private void invitateFriends() {
		final CharSequence[] items = { "Facebook", "Twitter", "Whatsapp",
				"Mail", "SMS", "Cancel" };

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
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/html");
					final PackageManager pm = getPackageManager();
					final List<ResolveInfo> matches = pm
							.queryIntentActivities(intent, 0);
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
					intent.putExtra(Intent.EXTRA_EMAIL,
							new String[] { "support@mail.example" });
					intent.putExtra(Intent.EXTRA_SUBJECT,
							"BachatList Application");
					intent.putExtra(
							Intent.EXTRA_TEXT,
							Html.fromHtml("BachatList Business ContactApplication."));

					startActivity(intent);

					dialog.dismiss();
				} else if (items[item].equals("Whatsapp")) {
					PackageManager pm = getPackageManager();
					try {

						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						String text = "YOUR TEXT HERE";

						// Check if package exists or not. If not then code
						// in catch block will be called
						pm.getPackageInfo("com.whatsapp",
								PackageManager.GET_META_DATA);
						waIntent.setPackage("com.whatsapp");

						waIntent.putExtra(Intent.EXTRA_TEXT, text);
						startActivity(Intent.createChooser(waIntent,
								"Share with"));

					} catch (PackageManager.NameNotFoundException e) {
						Utility.showToast(getApplicationContext(),
								"WhatsApp not Installed");
					}
					dialog.dismiss();

				} else if (items[item].equals("Facebook")) {
					if (!FacebookWrapper.isFb_available()) {
						FacebookWrapper.fb_login(AddQuantityActivity.this);
					} else {
						FacebookWrapper.getProfile();
					}
					dialog.dismiss();
				} else if (items[item].equals("Twitter")) {

					Intent tweetIntent = new Intent(Intent.ACTION_SEND);
					tweetIntent.setType("text/plain");
					tweetIntent.putExtra(Intent.EXTRA_TEXT, "Hi..");

					PackageManager packManager = getPackageManager();
					List<ResolveInfo> resolvedInfoList = packManager
							.queryIntentActivities(tweetIntent,
									PackageManager.MATCH_DEFAULT_ONLY);

					boolean resolved = false;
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
						Utility.showToast(getApplicationContext(),
								"Twitter app isn't found");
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
	 * Opens the Facebook feed dialog for the active session, and reports the outcome in a toast.
	 */
	private void publishFeedDialog() {
		Bundle params = new Bundle();
		params.putString("name", "Bachatlist Application for Android");
		params.putString("caption",
				"Build great Business Contact apps and get more installs.");
		params.putString("description",
				"The Bachatlist Application for Android makes it easier and faster for Business Connect.");
		params.putString("link", "https://developers.facebook.com/android");
		params.putString("picture",
				"https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png");

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(
				AddQuantityActivity.this, Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values, FacebookException error) {
						// With no error, a missing post_id means the user closed the dialog
						// without posting.
						if (error == null) {
							final String postId = values.getString("post_id");
							if (postId != null) {
								Toast.makeText(AddQuantityActivity.this,
										"Published", Toast.LENGTH_SHORT).show();
							} else {

								Toast.makeText(AddQuantityActivity.this,
										"Publish cancelled",
										Toast.LENGTH_SHORT).show();
							}
						} else if (error instanceof FacebookOperationCanceledException) {

							Utility.showToast(getApplicationContext(),
									"Publish cancelled");
						} else {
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

	/*
	 * This function is use to reset the value of child before transaction
	 * commit
	 */
	public void refreshDataBase() {
		// Only lists that do not come from reuse are reset; a trimmed "yes" skips the whole
		// method.
		if (!ParseSingleton.getInstance().isFromReuse.trim()
				.equalsIgnoreCase("yes")) {
			ActiveAndroid.beginTransaction();
			try {
				if (ParseSingleton.getInstance().isFromReuse.trim()
						.equalsIgnoreCase("yes")) {

				} else {
					// Each selected item gets back its unselected state and its original quantity,
					// unit and unit id, so the next list starts from the defaults.
					List<ChildItem> list = ChildItem.getSelectedItem();
					for (int i = 0; i < list.size(); i++) {
						ChildItem item = list.get(i);
						if (item != null) {
							item.setSelected(false);
							item.setNewItemQuantity(item.getQuantityValue());
							item.setChangedQuantityUnit(item.getQuantityUnit());
							item.setChangedUnitId(item.getUnitId());
							item.save();
						}
					}
					// Uses the create-list activity stored in ParseSingleton, so that activity
					// must have been registered there before a save.
					ParseSingleton.getInstance().createActivity
							.executeInsertData();
					// Both stored item counters go back to zero together with the reset items.
					Utility.saveintegerDataTosharedPrefences(ctx, "itemCount",
							0);
					Utility.saveintegerDataTosharedPrefences(ctx,
							"inmycraftItemCount", 0);
					// The changes are committed only if this line is reached; an exception before
					// it leaves them uncommitted when the transaction ends.
					ActiveAndroid.setTransactionSuccessful();
				}
			} finally {
				if (ParseSingleton.getInstance().isFromReuse.trim()
						.equalsIgnoreCase("yes")) {

				} else {
					// The check avoids ending a transaction that is no longer open.
					if (ActiveAndroid.inTransaction())
						ActiveAndroid.endTransaction();
				}
			}
		}

	}

	/**
	 * Uploads every item to the cloud ListItems class in the background. The parameters hide the
	 * fields of the same names, so the loop uses the list id, items and user id that the caller
	 * passes in.
	 */
	public void insertingPointerValue(String listId1,
			List<ChildItem> childData, String userId) {
		Location location; // location
		double latitude; // latitude
		double longitude; // longitude
		LocationManager locationManager = (LocationManager) ctx
				.getSystemService(LOCATION_SERVICE);
		boolean isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (isNetworkEnabled) {
			Log.d("Network", "Network");
			if (locationManager != null) {
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				}
			}
		}

		// Fall back to the GPS provider when the network gave no location
		if (isGPSEnabled) {
			if (location == null) {

				Log.d("GPS Enabled", "GPS Enabled");
				if (locationManager != null) {
					location = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (location != null) {
						latitude = location.getLatitude();
						longitude = location.getLongitude();
					}
				}
			}
		}

		// Each item is saved on its own without waiting, so the callbacks can run in any order
		// after the loop ends.
		for (final ChildItem childItem : childData) {
			int isCustomItem = 0;
			// Items in a category named "other", ignoring case, are flagged as custom items with
			// 1.
			if (childItem.getItemCategory().equalsIgnoreCase("other")) {
				isCustomItem = 1;
			}
			final ParseObject item = new ParseObject("ListItems");
			// Creates a pointer to the existing List row by its id, without fetching it.
			ParseObject category = ParseObject.createWithoutData("List",
					listId1);
			item.put("ListId", listId1);
			item.put("ItemName", childItem.getChildItemName());
			item.put("ItemImage", childItem.getImageUrl());
			item.put("UserId", userId);
			item.put("CustomItem", isCustomItem);
			item.put("List_Id_Pointer", category);
			item.put("ItemDescription", childItem.getDescription());
			item.put("ItemPrice", childItem.getPrice());
			item.put("ItemSuperCategoryId", childItem.getSuperCategoryId());
			item.put("ItemCategoryId", childItem.getItemCategoryId());
			item.put("ItemSubCategoryId", childItem.getSubCategoryId());
			item.put("ItemUnitId", childItem.getChangedUnitId());

			// The quantity is sent as a number, keeping fractions such as 1.5.
			Number pr = childItem.getNewItemQuantity();
			item.put("ItemQuantity", pr);
			// On success the cloud object id is stored on the matching local row; on failure the
			// local row stays without it.
			item.saveInBackground(new SaveCallback() {
				public void done(ParseException e) {
					if (e == null) {
						CreatedListItemsModel objCretedListItem = CreatedListItemsModel
								.getDataOfSingleItemByTableIdAndItemId(
										childItem.getItemId(), listId1);
						if (objCretedListItem != null) {
							objCretedListItem.setFinalItemId(item.getObjectId());
							objCretedListItem.save();
						}

					}

				}
			});

			Log.e("lkjl", "lkjkl");
		}
	}

	/**
	 * Same upload as insertingPointerValue, for reuse rows.
	 */
	public void insertingPointerValueForAddReuse(String listId1,
			List<ChildItemForReuse> childData, String userId) {
		Location location; // location
		double latitude; // latitude
		double longitude; // longitude
		LocationManager locationManager = (LocationManager) ctx
				.getSystemService(LOCATION_SERVICE);
		boolean isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (isNetworkEnabled) {
			Log.d("Network", "Network");
			if (locationManager != null) {
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				}
			}
		}

		// Fall back to the GPS provider when the network gave no location
		if (isGPSEnabled) {
			if (location == null) {

				Log.d("GPS Enabled", "GPS Enabled");
				if (locationManager != null) {
					location = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (location != null) {
						latitude = location.getLatitude();
						longitude = location.getLongitude();
					}
				}
			}
		}

		for (final ChildItemForReuse childItem : childData) {
			int isCustomItem = 0;
			if (childItem.getItemCategory().equalsIgnoreCase("other")) {
				isCustomItem = 1;
			}
			final ParseObject item = new ParseObject("ListItems");
			ParseObject category = ParseObject.createWithoutData("List",
					listId1);
			item.put("ListId", listId1);
			item.put("ItemName", childItem.getChildItemName());
			item.put("ItemImage", childItem.getImageUrl());
			item.put("UserId", userId);
			item.put("CustomItem", isCustomItem);
			item.put("List_Id_Pointer", category);
			item.put("ItemDescription", childItem.getDescription());
			item.put("ItemPrice", childItem.getPrice());
			item.put("ItemSuperCategoryId", childItem.getSuperCategoryId());
			item.put("ItemCategoryId", childItem.getItemCategoryId());
			item.put("ItemSubCategoryId", childItem.getSubCategoryId());
			item.put("ItemUnitId", childItem.getChangedUnitId());

			Number pr = childItem.getNewItemQuantity();
			item.put("ItemQuantity", pr);
			item.saveInBackground(new SaveCallback() {
				public void done(ParseException e) {
					if (e == null) {
						CreatedListItemsModel objCretedListItem = CreatedListItemsModel
								.getDataOfSingleItemByTableIdAndItemId(
										childItem.getItemId(), listId1);
						if (objCretedListItem != null) {
							objCretedListItem.setFinalItemId(item.getObjectId());
							objCretedListItem.save();
						}

					}

				}
			});

		}
	}

	/**
	 * Returns the quantity after one tap on plus. For Grams the chain is 10, 20, 50, 100, 250,
	 * 500, 750, then 1. Any other value of 1 or more gets 0.5 added, and a value below 1 that is
	 * not on the chain returns 0.
	 */
	public float inCreaseItemValue(float mvalue, String unit) {
		float chValue = 0;
		// Kg always grows by 0.5; the gram steps below would read 10 Kg and more as grams.
		// Values from 250 up to but not including 1000 are grams in steps of 250; the result 1000
		// is folded to 1 (kilogram).
		if (unit.equalsIgnoreCase("Kg")) {
			chValue = (float) (mvalue + 0.5);
		} else if (mvalue >= 250 && mvalue < 1000) {
			chValue = mvalue + 250;
			if (chValue == 1000) {
				chValue = 1;
			}

		} else if (mvalue == 10) {
			// The steps below 250 are 10 to 20, 20 to 50, 50 to 100 and 100 to 250.
			chValue = mvalue + 10;

		} else if (mvalue == 20) {
			chValue = mvalue + 30;
		} else if (mvalue == 50) {
			chValue = mvalue + 50;
		} else if (mvalue == 100) {
			chValue = mvalue + 150;
		} else if (mvalue == 1000 || mvalue >= 1) {
			chValue = (float) (mvalue + 0.5);
		}
		return chValue;

	}

	/* Function for decrese the quantity item Value */
	public float decreaseItemValue(float mvalue, String unit) {
		float chValue = 0;
		// Kg above 1 steps down by 0.5; the gram steps below would read 10 Kg and more as grams.
		// 10 is the lowest gram step, so it is returned unchanged and the quantity never drops
		// below it.
		if (unit.equalsIgnoreCase("Kg") && mvalue > 1) {
			chValue = (float) (mvalue - 0.5);
		} else if (mvalue == 10) {
			chValue = 10;
		} else if (mvalue > 250 && mvalue < 1000) {
			chValue = mvalue - 250;
		} else if (mvalue == 250) {
			// 250 drops to 100, not 0, to join the smaller steps.
			chValue = mvalue - 150;
		}

		else if (mvalue == 20) {
			chValue = mvalue - 10;
		} else if (mvalue == 50) {
			chValue = mvalue - 30;
		} else if (mvalue == 100) {
			chValue = mvalue - 50;
		} else if (mvalue > 1) {
			chValue = (float) (mvalue - 0.5);
		} else if (mvalue == 1) {
			chValue = 1000 - 250;
		}
		return chValue;

	}

	/**
	 * Prepares m_obj and the progress dialog for a signed-in user and starts the save; it does
	 * nothing when the userId field is empty. Online it goes through saveListData, offline it
	 * writes locally with listId1 taken from tableId.
	 */
	public void savedataWithListName() {
		if (ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no")) {
			if (userId != null && !userId.isEmpty()) {
				categoryList = new ArrayList<Category>();
				childList = new ArrayList<ChildItem>();
				savedListSize = Utility.getsavedListSize(ctx);
				tableId = Utility.getTableUniqId(ctx);
				if (ParseSingleton.getInstance().tableName.length() > 0) {
					tableName = ParseSingleton.getInstance().tableName;
				}
				m_userId = Utility.getDataFromsharedPrefences(ctx, "userId");
				childListSecond = new ArrayList<ChildItem>();
				m_obj = new CreatedListModel();

				m_obj.setTableName(tableName);
				m_obj.setUserId(m_userId);
				btnSaveList.setEnabled(false);
				progressDialog = ProgressDialog.show(ctx, "", "Saving list...");
				progressDialog.setCancelable(false);
				// Offline the local rows are saved without a cloud id, and the online check in
				// saveItemListIfConfirom also skips the item upload.
				if (Utility.isOnline(ctx)) {
					saveItemListAfterConfirom();
				} else {
					saveItemListIfConfirom();
				}
			}
		} else {
			if (userId != null && !userId.isEmpty()) {
				categoryList = new ArrayList<Category>();
				// The reuse path empties childSecondReuse and also creates childListSecond, so the
				// later save never finds either list null.
				childSecondReuse = new ArrayList<ChildItemForReuse>();
				savedListSize = Utility.getsavedListSize(ctx);
				tableId = Utility.getTableUniqId(ctx);
				if (ParseSingleton.getInstance().tableName.length() > 0) {
					tableName = ParseSingleton.getInstance().tableName;
				}
				m_userId = Utility.getDataFromsharedPrefences(ctx, "userId");
				childListSecond = new ArrayList<ChildItem>();
				m_obj = new CreatedListModel();

				m_obj.setTableName(tableName);
				m_obj.setUserId(m_userId);
				btnSaveList.setEnabled(false);
				progressDialog = ProgressDialog.show(ctx, "", "Saving list...");
				progressDialog.setCancelable(false);
				if (Utility.isOnline(ctx)) {
					saveItemListAfterConfirom();
				} else {
					saveItemListIfConfirom();
				}

			}
		}
	}

	/**
	 * The bottom buttons come back once the drawer is fully closed.
	 */
	@Override
	public void onDrawerClosed(View arg0) {
		btnSaveList.setVisibility(View.VISIBLE);
		btnbackToSelectonList.setVisibility(View.VISIBLE);
	}

	/**
	 * The save and back buttons are hidden while the drawer is open, so they cannot be tapped
	 * through it.
	 */
	@Override
	public void onDrawerOpened(View arg0) {
		btnSaveList.setVisibility(View.GONE);
		btnbackToSelectonList.setVisibility(View.GONE);
	}

	@Override
	public void onDrawerSlide(View arg0, float arg1) {
	}

	@Override
	public void onDrawerStateChanged(int arg0) {
	}
}
