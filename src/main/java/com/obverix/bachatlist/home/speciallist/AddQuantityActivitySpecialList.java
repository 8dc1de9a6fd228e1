/*
 * Shows the occasion items selected on the previous screen and lets the user change quantities in
 * half steps, remove items, search them, and save them as a named shopping list. onCreate copies
 * OccassionItems.getSelectedItem() into childs and binds it to the adapter; the quantity and
 * delete buttons come back to onClick carrying their item in view tags. Saving shares instance
 * state: the entry points fill m_obj, tableId, tableName, m_userId, progressDialog and the
 * disabled save button before saveItemListIfConfirom writes local rows. When signed in and online,
 * saveListData first creates a Parse "List" row, and its object id becomes listId1; items are then
 * uploaded by insertingPointerValue. The activity registers itself in ParseSingleton, and
 * saveItemListIfConfirom reads its adapter back through that reference.
 */
package com.obverix.bachatlist.home.speciallist;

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
import android.view.WindowManager.LayoutParams;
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
import com.obverix.bachatlist.home.createlist.ChildItem;
import com.obverix.bachatlist.home.createlist.ChildItemSelecedListener;
import com.obverix.bachatlist.home.createlist.EnterLanguageAmount;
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

public class AddQuantityActivitySpecialList extends FragmentActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		FacebookWrapper.FacebookWrapperAuthenticable {

	ListView listChangeQuantiy;
	Button btnbackToSelectonList, btnSaveList;
	ImageView imageViewMenu, imageViewDrawable, searchItem;
	TextView tvHeader;
	String[] quantityUnit, quantityValue, itemName;
	int[] itemImage, increaseValueImage, decreaseValueImage,
			removeItemImage;
	public DrawerLayout drawableLayout;
	public ChildItemSelecedListener childItemSelecedListener;
	List<OccassionItems> childListSecond;
	AddQuantityListAdapterSpecialList listViewAdapter;
	EditText etxtSeach;
	private ProgressDialog progressDialog;
	private String[] titles;
	List<OccassionItems> childList = null;
	ArrayList<OccassionItems> childData = new ArrayList<OccassionItems>();
	private boolean isSearchSelected = false;
	Context ctx;
	
	/**
	 * Working copy of the selected items behind the list. It is a separate ArrayList, so the
	 * delete button's remove only changes this copy, not the list returned by getSelectedItem.
	 */
	ArrayList<OccassionItems> childs;
	String userId = "";
	// popup menu
	private MenuListAdapter adapter;
	private ArrayList<SlidingMenuItem> slidingMenuItems;
	private TypedArray icons;
	String[] options = null;
	ListPopupWindow listPopupWindow = null;
	
	/**
	 * Local list id from Utility.getTableUniqId, read by the save entry points.
	 * saveItemListIfConfirom refuses to save when it is null or empty, and it is the fallback list
	 * id when no Parse id was obtained.
	 */
	String tableId = "";
	/**
	 * Copied from ParseSingleton.tableName only when that is non-empty; otherwise it keeps its
	 * previous value, which is empty on a fresh activity.
	 */
	String tableName = "";
	/**
	 * Owner written on the list header and each item row. The save paths replace an empty value
	 * with "customuserId", and that placeholder later stops the per-item Parse upload.
	 */
	String m_userId = "";
	
	
	/**
	 * List header built by savedataWithListName or SaveDataWithoutUserId. saveItemListIfConfirom
	 * and saveListData's callback dereference it, so one of those must run first.
	 */
	CreatedListModel m_obj = null;
	/**
	 * Count of saved lists at save time, stored on the header as its last digit.
	 */
	int savedListSize = 0 ;

	/**
	 * Running sum of item prices during one save. It is reset to 0 after both success and failure,
	 * so the next save starts from zero.
	 */
	float totalPrice=0.0f;
	
	/**
	 * Id shared by the header and every item row. saveListData sets it to the Parse object id;
	 * otherwise the first item copies tableId into it while it still holds its initial value.
	 */
	String listId1 = "";
	
	/**
	 * Builds the screen: finds views, copies the selection, builds the popup menu, then wires the
	 * adapter and click handlers. setMenuListItem must run before any click on the menu icon,
	 * because that is where listPopupWindow is created; onResume also calls isShowing on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_quantity);
		
		ctx = this;
		inIt();
		FacebookWrapper.init(this);
		
		childs = new ArrayList<OccassionItems>();
		for(OccassionItems item : OccassionItems.getSelectedItem())
		{
			childs.add(item);
		}
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
		setMenuListItem();
		// Adds an empty 160-pixel footer, so the list can scroll that far past its last row.
		View footer = new View(ctx);
		footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 160));
		listChangeQuantiy.addFooterView(footer);
		listViewAdapter = new AddQuantityListAdapterSpecialList(ctx, childs,this );
		listViewAdapter.setClickListener(AddQuantityActivitySpecialList.this);
		listChangeQuantiy.setAdapter(listViewAdapter);
		imageViewMenu.setOnClickListener(this);
		imageViewDrawable.setOnClickListener(this);
		btnbackToSelectonList.setOnClickListener(this);
		btnSaveList.setOnClickListener(this);
		tvHeader.setOnClickListener(this);
		searchItem.setOnClickListener(this);
		
		
		// Live search. Typing removes the search icon inside the field, and the icon comes back
		// once the text is empty. Every change re-filters the adapter with the current text and
		// refreshes it.
		etxtSeach.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
				etxtSeach.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if(etxtSeach.getText().length() == 0)
				{
					etxtSeach.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
				}
				
				listViewAdapter.filterData(etxtSeach.getText().toString());
				listViewAdapter.notifyDataSetChanged();
				
				
			}
		});
		// Publishes this instance through the singleton; saveItemListIfConfirom reaches
		// listViewAdapter through this reference rather than through the field.
		ParseSingleton.getInstance().addQuantityActivitySpecialList = AddQuantityActivitySpecialList.this;
	}
	
	/**
	 * Reloads the stored user id and closes the popup and drawer if they are open. It then
	 * rebuilds the menu, so the labels follow any login or logout done on another screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		userId = Utility.getDataFromsharedPrefences(ctx, "userId");
		if(listPopupWindow.isShowing()){
			listPopupWindow.dismiss();
			
		}
		if(drawableLayout.isDrawerOpen(Gravity.START)){
			drawableLayout.closeDrawer(Gravity.START);
			
		}
		setMenuListItem();
	}


	/**
	 * Initilization of different views 
	 */

	private void inIt() {
		
		
		// If any lookup throws, the error is logged and the remaining view fields stay null.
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
	 * set list item for Pop Up option item
	 * @param options
	 */
	public void setMenuList(String[] options) {
		// Creates a new modal popup on every call, anchored to the menu icon and sized from
		// dimension resources. It is backed by slidingMenuItems, which setMenuListItem must fill
		// first, and its taps arrive in onItemClick.
		try {
			
			listPopupWindow = new ListPopupWindow(this);
			adapter = new MenuListAdapter(ctx, slidingMenuItems);
			listPopupWindow.setAdapter(adapter);
			listPopupWindow.setAnchorView(imageViewMenu);
			listPopupWindow.setVerticalOffset((int)getResources().getDimension(R.dimen.offset_value));
			listPopupWindow.setWidth((int) getResources().getDimension(R.dimen.top_menu_list_layout_width));
			listPopupWindow.setHeight((int) getResources().getDimension(R.dimen.top_menu_list_layout_hight));
			listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			listPopupWindow.setModal(true);
			listPopupWindow.setAnimationStyle(R.style.Animation);
			listPopupWindow.setOnItemClickListener(this);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
		
	}
/**
 * For Item click for Pop Up item
 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
	
		// Rows tagged with a ChildItem are ignored. Other rows are popup positions 0 to 4, whose
		// meaning follows the login-dependent arrays loaded in setMenuListItem.
		if(view.getTag() instanceof ChildItem)
		{
			
		}
		else
		{
			
			// Position 0 opens the profile and closes this screen when a user id is stored;
			// otherwise it opens login and keeps this screen.
			if(position == 0)
			{
				if ((userId != null) && (!userId.isEmpty())) 
				{
					Intent in = new Intent(this, UserProfileActivity.class);
					startActivity(in);
					finish();
				}
				else
				{
					Intent in = new Intent(this, LoginActivity.class);
					startActivity(in);
				}
				
			}
			// Position 1 logs out when signed in: it clears the stored id and name, returns to
			// HomeActivity with CLEAR_TOP and SINGLE_TOP, and finishes both the create-list page
			// and this one. When signed out, the same slot opens sign-up.
			if(position == 1)
			{
				
				if ((userId != null) && (!userId.isEmpty()))
				{
					
					Utility.saveDataTosharedPrefences(ctx, "userId", "");
					Utility.saveDataTosharedPrefences(ctx, "userName", "");
					
					
					
					Intent in = new Intent(this, HomeActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(in);
					Utility.getCreatListActivitPage().finish();
					finish();
					
					Utility.showToast(ctx, "You have been success fully logout");
				}
				else
				{
					Intent in = new Intent(this, SignUpActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					
					startActivity(in);
				
				}
			}
			
			if(position == 2)
			{
				shareTextUrl();
			}
			if(position == 3)
			{
				Intent in = new Intent(ctx,PrivacyPolicyActivity.class);
				startActivity(in);
				
			}
			if(position == 4)
			{
				
				
				Intent in = new Intent(ctx,ContactUsActivity.class);
				startActivity(in);
				
			}			
		}
		
	}
	/**
	 *OnClick Event for every buttons  
	 
	 */
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Asks the special-list screen to refresh its rows, so removals and quantity changes show
		// there, and then closes.
		case R.id.button_quantity_back:
			ParseSingleton.getInstance().specialList.refreshList();
			finish();
			break;
		// Signed-in users with a list name already in ParseSingleton save at once. Without a name,
		// "specialListActivity" is set as the caller marker and the name dialog is shown. Users
		// with no stored id get the sign-in-or-save-locally dialog.
		case R.id.btn__quantity_next:
			String userid = Utility.getDataFromsharedPrefences(ctx, "userId");
			if(userid != null && !userid.isEmpty()){
				if(ParseSingleton.getInstance().tableName.length()>0){
					savedataWithListName();
				}else{
					ParseSingleton.getInstance().activityName = "specialListActivity";
					EnterLanguageAmount listNameDialog = new EnterLanguageAmount();
					listNameDialog.show(getSupportFragmentManager(), "");
				}
				
			}else{
				saveItemListForConfirmation();
			}
			
			
			
			break;

		case R.id.header_iv_setting:
			if (drawableLayout.isDrawerOpen(Gravity.START))
				drawableLayout.closeDrawer(Gravity.START);
			else
				drawableLayout.openDrawer(Gravity.START);
			break;
		// The header title goes home, clearing the activities above HomeActivity.
		case R.id.header_textview:
			
			Intent in = new Intent(ctx, HomeActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			AddQuantityActivitySpecialList.this.finish();
			
			break;
		// Toggles search mode. The first tap swaps the icon to a close icon, hides the title and
		// focuses the field. The second tap restores the icon, and clearing the text fires the
		// TextWatcher, which filters with an empty string.
		case R.id.header_iv_search:
			
			
			
			if (!isSearchSelected) {
				
				Drawable searchImage = getResources().getDrawable(
						android.R.drawable.ic_menu_close_clear_cancel);
				searchImage.setBounds(0, 0, searchImage.getIntrinsicWidth(),
						searchImage.getIntrinsicHeight());
				searchItem.setImageDrawable(searchImage);
				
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
		// Lowers the quantity by 0.5 only while it is above zero, then saves the item and redraws.
		// For example, 1.0 becomes 0.5 and then 0.0, and after that taps change nothing.
		case R.id.imgv_change_quantity_list_less:
			if(v.getTag() instanceof OccassionItems)
			{
				
				OccassionItems m_objChild = (OccassionItems) v.getTag();
				if (m_objChild != null) {
					
					float value = m_objChild.getOccassionItemNewQuantity();
					float dValue = 0;
					if(value > 0.0){
						if(value > 0.0d)
						{
						
							 dValue = (float) (value - 0.5);
							m_objChild.setOccassionItemNewQuantity(dValue);
							m_objChild.save();
							listViewAdapter.notifyDataSetChanged();
						}
						
					}
				}
				
			}
			break;
	
		// Raises the quantity by 0.5 with no upper limit, for example 2.0 to 2.5, saving the item
		// on every tap.
		case R.id.imgv_change_increase_quantity_increase:
			if(v.getTag() instanceof OccassionItems)
			{
				
				OccassionItems m_objChild_i = (OccassionItems) v.getTag();
				if(m_objChild_i != null)
				{
					float value = m_objChild_i.getOccassionItemNewQuantity();
					
						// each step adds 0.5
						value = (float) (value + 0.5);
						
						m_objChild_i.setOccassionItemNewQuantity(value);
						m_objChild_i.save();
						listViewAdapter.notifyDataSetChanged();
					
				}
				
			}
			break;
		// The delete button carries two keyed tags: the item under txtv_change_quantitiy_value and
		// its row index in childs under imgv_change_increase_quantity_increase. The item is
		// unselected and saved, and the special-list screen is told to update before the row
		// leaves this list.
		case R.id.imgv_change_quantity_list_delete_item:
			
			OccassionItems m_objChild_r = (OccassionItems) v.getTag(R.id.txtv_change_quantitiy_value);
			Integer index = (Integer) v.getTag(R.id.imgv_change_increase_quantity_increase);
			m_objChild_r.setSelected(false);
			
			m_objChild_r.save();
			
			ParseSingleton.getInstance().specialList.onChildItemClick(m_objChild_r.isSelected());
			ParseSingleton.getInstance().specialList.specialListSeeAllOccassionItems.notifyDataSetInvalidated();
		
			
			// intValue() selects List.remove(int index); passing the Integer object would call
			// remove(Object) and remove nothing.
			childs.remove(index.intValue());
			listViewAdapter.notifyDataSetChanged();
						
			break;
		default:
			break;
		}

	}
/**
 * Asks whether to sign in so the list can be saved on the cloud; otherwise asks for a list name to save it locally
 */
public void saveItemListForConfirmation() {
		
		// A non-cancellable dialog. "Yes" opens login and leaves this screen in place. "No" sets
		// the "saveWithoutUserIdSpecialActivity" caller marker, and it shows the list-name dialog
		// only when no list without a user id exists yet.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle("Save List");
		
			builder.setMessage("We can help you by saving your shopping list on cloud so that you would never lose your data. To get this feature free of cost, please signup");
			builder.setCancelable(false);
			builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) 
							{
								Intent in = new Intent(ctx, LoginActivity.class);
								startActivity(in);
							}
			});
			
			builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									
									CreatedListItemsModel itemWithoutUserId = CreatedListItemsModel.getListObjWithoutUserId();
									ParseSingleton.getInstance().activityName ="saveWithoutUserIdSpecialActivity";
									if(itemWithoutUserId == null)
									{
										EnterLanguageAmount listNameDialog = new EnterLanguageAmount();
										listNameDialog.show(getSupportFragmentManager(), "");
									}
									
									dialog.cancel();
								}
			});
	
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		
		
		
	}
/**
 * Use for save list without UserId on Local Database
 */

public void SaveDataWithoutUserId()
{
	// Local-only save for users without an account. It prepares the header as savedataWithListName
	// does, but with the "customuserId" owner. It never creates a Parse list, so listId1 falls
	// back to tableId.
	savedListSize = Utility.getsavedListSize(ctx);
	tableId = Utility.getTableUniqId(ctx);
	if(ParseSingleton.getInstance().tableName.length()>0){
		tableName = ParseSingleton.getInstance().tableName;
	}
	m_obj = new CreatedListModel();
	m_obj.setTableName(tableName);
	if(m_userId.isEmpty()){
		m_userId="customuserId";
	}
	m_obj.setUserId(m_userId);
	btnSaveList.setEnabled(false);
	progressDialog = ProgressDialog.show(ctx, "", "Saving list...");
	progressDialog.setCancelable(false);
	
	
	saveItemListIfConfirom();
	Utility.showToast(ctx, "called");

	
}
/**
 * For share Text message on message 
 */
private void shareTextUrl() 
{
    // Opens a chooser for sharing a plain-text invitation with a store link; the receiving app
    // decides how to use the subject and text.
    Intent share = new Intent(Intent.ACTION_SEND);
    share.setType("text/plain");
    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

    // Add data to the intent, the receiving app will decide
    // what to do with it.
    share.putExtra(Intent.EXTRA_SUBJECT, "Bachatlist");
    share.putExtra(Intent.EXTRA_TEXT,
    		"I would like to share the Bachatlist app with you \n https://play.google.com/store/apps/details?id=com.obverix.bachatlist");

    startActivity(Intent.createChooser(share, "Share the App"));
}


	/**
	 * Shows the custom alert layout. Its close button opens login and dismisses the dialog, while
	 * the image only dismisses it. Exceptions are swallowed.
	 */
	public void showCustomDialog(Context ctx, String title, String msg) 
	{
		try {
			
			android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(ctx);
			View customalert = LayoutInflater.from(ctx).inflate(R.layout.alterdialogbox_row, null);	
			dialog.setView(customalert);
			final android.app.AlertDialog alertdialog = dialog.create();
			TextView txtviw = (TextView) customalert.findViewById(R.id.txtvalert);
			txtviw.setText("Save List");
			TextView txtviwmsg = (TextView) customalert.findViewById(R.id.txtvalert_msg);
			txtviwmsg.setText(msg);
			alertdialog.show();	
			Button closebutton = (Button) customalert.findViewById(R.id.btnalert_Close);
			ImageView img = (ImageView) customalert.findViewById(R.id.imgvalert_alert);
			
			
			closebutton.setOnClickListener( 
					new View.OnClickListener() {
						public void onClick(View v) 
						{
							Intent in = new Intent(getApplicationContext(),LoginActivity.class);
							startActivity(in);
							alertdialog.dismiss();
						}
					});
			
			img.setOnClickListener( 
					new View.OnClickListener() {
						public void onClick(View v) 
						{
							alertdialog.dismiss();
						}
					});

		} catch (Exception ex) {

			ex.getMessage();
		}

	}
	/**
	 * Save lisdata after confirmation on cloud 
	 */
	
	public void saveItemListAfterConfirom() 
	{
		// Cloud-first path used when online; it relies on m_obj having been built by
		// savedataWithListName.
		try {
			saveListData(m_obj);
		
		} catch (Exception e) {
			e.getMessage();
		}
		
	}

	
	/**
	 * Writes the list locally. Each selected item becomes a CreatedListItemsModel row under
	 * listId1. The header then gets the date, total and last digit, the Parse item upload runs,
	 * selection state is reset, and the app moves to FinalListActivity. Both the success path and
	 * the catch block dismiss the progress dialog and re-enable the save button.
	 */
	public void saveItemListIfConfirom() 
	{
		try {
			
			
			if ((tableId != null) && (!tableId.isEmpty())) 
			{
			
				ParseSingleton.getInstance().addQuantityActivitySpecialList.listViewAdapter.notifyDataSetChanged();
				
			 if(ParseSingleton.getInstance().addQuantityActivitySpecialList.listViewAdapter.selectedChildList != null){
				for (OccassionItems child : ParseSingleton.getInstance().addQuantityActivitySpecialList.listViewAdapter.selectedChildList) 
				{
					// Prices go through String.valueOf and Float.parseFloat. The unit type starts
					// as the item's original quantity in text form and is replaced by the unit's
					// name when a non-blank unit id exists.
					CreatedListItemsModel obj = new CreatedListItemsModel();
					obj.setItemCategoryId(child.getOccassionId());
					obj.setItemName(child.getOccassionItemName());
					obj.setItemPrice(Float.parseFloat(String.valueOf(child
							.getOccassionItemPrice())));
					obj.setQuantityUnitType(String.valueOf(child.getOccassionItemQuantity()));
					obj.setItemQuantity(child.getOccassionItemNewQuantity());
					obj.setItemId(child.getOccassionItemId());
					obj.setSuperCategoryName(child.getTypeOfOccassionName());
					
					if (listId1 == "") 
					{
						listId1 = tableId;
						
					}
					obj.setTableId(listId1);
					if(m_userId.isEmpty()){
						m_userId="customuserId";
					}
					obj.setUserId(m_userId);
					
					if(child.getOccassionUnitId() != null && child.getOccassionUnitId().trim().length() > 0 ){
						obj.setQuantityUnitType(ChildItem.getUnitData(child.getOccassionUnitId()).getQuantityUnit());
						obj.setChangedQuantityUnit(obj.getQuantityUnitType());
					}
					
					obj.setTableName(tableName);
					obj.setSubCategoryId(child.getOccassionId());
					obj.setUnitId(child.getOccassionUnitId());
					
					obj.setItemSuperCategoryId(child.getTypeOfOccassionId());
					
					obj.setImageUrl(child.getOccassionItemImageUrl());
					
					// The total adds each item's price once, whatever its quantity. For example,
					// items priced 20 and 35.5 give 55.5 even if the first has a quantity of 3.
					totalPrice = totalPrice + Float.parseFloat(String.valueOf(child.getOccassionItemPrice()));
					// The sync flag records only whether the device was online at save time.
					if(Utility.isOnline(ctx)){
						obj.setIsSync(true);
					}
					obj.save();
					
					// Unselects the item in memory only; this object is not saved here.
					child.setSelected(false);
				}
				 Calendar c = Calendar.getInstance(); 
				System.out.println("Current time => "+c.getTime());
	
				// Formats the creation date as a two-digit day, abbreviated month name and
				// four-digit year.
				SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
				String formattedDate = df.format(c.getTime());
				
				
				m_obj.setTableId(listId1);
				m_obj.setLastDigit(savedListSize);
				
				m_obj.setCreatedDate(formattedDate);
				m_obj.setTotalPrice(String.valueOf(totalPrice));
				if(Utility.isOnline(ctx)){
					m_obj.setSync(true);
				}
				m_obj.save();
		    	
		    	// Items are uploaded only when online and the owner is a real user id. The userId
		    	// field from preferences is passed, not m_userId.
		    	if(Utility.isOnline(ctx)){
		    		if(!m_userId.equalsIgnoreCase("customuserId")){
		    			insertingPointerValue(listId1,ParseSingleton.getInstance().addQuantityActivitySpecialList.listViewAdapter.selectedChildList,userId);
		    		}
		    	}
				
				// Publishes the saved list id in the singleton before leaving for
				// FinalListActivity.
				ParseSingleton.getInstance().finalTableId = listId1;
				refreshDataBase();
				totalPrice = 0;
				Utility.showToast(ctx, "Your list has been saved successfully");
				// The dialog and the disabled save button were set up by the caller. Both are
				// released here, or in the catch below when the save fails.
				progressDialog.dismiss();
				Intent in = new Intent(ctx,FinalListActivity.class);
				startActivity(in);
				Utility.getCreatListActivitPage().finish();
				 finish();
				
				btnSaveList.setEnabled(true);
				// Clearing the shared name makes the next save from the Save button ask for a new
				// name.
				ParseSingleton.getInstance().tableName="";
			 }
			
			}else{
				Utility.showToast(ctx, "List can not created");
			}
			

		} catch (Exception e) {
			// Any exception in the loop leaves the rows saved so far in place. Only the running
			// total and the UI state are reset.
			totalPrice = 0;
			progressDialog.dismiss();
			btnSaveList.setEnabled(true);
			Utility.showToast(ctx, "List can not created");
		}
		
	}
	/**
	 * Saves the list on Parse, then saves its items under the returned object id.
	 * @param obj
	 */
	public void saveListData(CreatedListModel obj){
		
		// Creates the Parse "List" row first, so its object id can serve as the local list id.
		// TotalPrice is sent with the current field value, which is normally 0 because each save
		// resets it. On success the id goes into listId1, and the local save runs, which stores
		// the real total in m_obj and resets the field. The row is then re-saved with m_obj's
		// total, which is why the total is read from m_obj and not from the field.
		final ParseObject po = new ParseObject("List");
		
		po.put("ListName", ParseSingleton.getInstance().tableName);
		po.put("UserId", obj.getUserId());
		po.put("TotalPrice", String.valueOf(totalPrice));
		
		po.saveInBackground(new SaveCallback() {
			
			@Override
			public void done(ParseException e) {
				if(e == null){
					 listId1 = po.getObjectId().toString();
					 saveItemListIfConfirom();
					 po.put("TotalPrice", m_obj.getTotalPrice());
					 po.saveInBackground();
				}else{
					progressDialog.dismiss();
					btnSaveList.setEnabled(true);
					Utility.showToast(ctx, "List can not created");
				}
			}
		});
		
	}
	
	/**
	 * Non-cancellable message whose OK button opens HomeActivity and finishes both this page and
	 * the create-list page. Failures to show are only printed.
	 */
	public void showAlertForSendHomePage(String message) 
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(message).setCancelable(false)
		.setPositiveButton(android.R.string.ok,

				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int id) {

						Intent in = new Intent(ctx,HomeActivity.class);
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

		return;

	}
	public void setMenuListItem()
	{
		try {
				
			// Chooses the icon and label arrays by login state and puts the stored user name in
			// the first label when there is one. Exactly five items are built from indices 0 to 4,
			// so both arrays need at least five entries. The TypedArray is recycled only after
			// every read, and then the popup is rebuilt over the new items.
			userId = Utility.getDataFromsharedPrefences(ctx, "userId");
			String userName = Utility.getDataFromsharedPrefences(ctx, "userName");
			if((userId != null) && (!userId.isEmpty()))
			{
				icons = getResources()
						.obtainTypedArray(
								R.array.nav_drawer_icons_when_login);
				options = getResources().getStringArray(R.array.menuListWhenLogin);
				if((userName != null) && (!userName.isEmpty()))
				{
					options[0] = userName;
				}
			}
			else
			{
				icons = getResources()
						.obtainTypedArray(
								R.array.nav_drawer_icons_when_logout);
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
			icons.recycle();
			setMenuList(options);
		} catch (Exception ex) {
			ex.getMessage();
		}
	
		
	}
	
	/**
	 * Share menu. Mail prefers an app whose package ends in ".gm" or whose activity name contains
	 * "gmail", and otherwise falls back to the default handler. For WhatsApp, getPackageInfo
	 * throws NameNotFoundException when the package is missing, which shows the toast. Twitter
	 * uses the first resolver whose package starts with "com.twitter.android". Facebook logs in
	 * first when no session is available, and otherwise requests the profile.
	 */
	private void invitateFriends() 
	{
		 final CharSequence[] items = { "Facebook", "Twitter", "Whatsapp",
				    "Mail", "SMS" , "Cancel"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int item) 
	    {
	    	
	           if(items[item].equals("SMS"))
	           {
	        	   Uri smsUri = Uri.parse("tel:123456");
	        	   Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
	        	   intent.putExtra("sms_body", "Hi.....");
	        	   intent.setType("vnd.android-dir/mms-sms");
	        	   startActivity(intent);
	        	   dialog.dismiss();
	           }
	           else if(items[item].equals("Mail"))
	           {
	        	   final Intent intent = new Intent(Intent.ACTION_SEND);
				   intent.setType("text/html");
				   final PackageManager pm = getPackageManager();
				   final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);  
				   ResolveInfo best = null;
				   for(final ResolveInfo info : matches)
				   {
				    if (info.activityInfo.packageName.endsWith(".gm") ||
				        info.activityInfo.name.toLowerCase().contains("gmail"))
				    {
				            best = info;
				            break;
				    }
				   }

				   if (best != null)
				        intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
				   intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"contact@mail.example"});
				   intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "BachatList Application");
				   intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("BachatList Business Contact" +"Application."));
				   startActivity(intent);
				   dialog.dismiss();
	           }
	           else if(items[item].equals("Whatsapp"))
	           {
	        	   PackageManager pm = getPackageManager();
	        	   try {
	        	       Intent waIntent = new Intent(Intent.ACTION_SEND);
	        	       waIntent.setType("text/plain");
	        	       String text = "YOUR TEXT HERE";

	        	       pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
	        	       //Check if package exists or not. If not then code 
	        	       //in catch block will be called
	        	       waIntent.setPackage("com.whatsapp");

	        	       waIntent.putExtra(Intent.EXTRA_TEXT, text);
	        	       startActivity(Intent.createChooser(waIntent, "Share with"));

	        	       } catch (PackageManager.NameNotFoundException e) 
	        	       {
	        	           Utility.showToast(getApplicationContext(), "WhatsApp not Installed");
	        	       }
	        	   dialog.dismiss();
	           }
	           else if(items[item].equals("Facebook"))
	           {
	        	   
	        	   if(!FacebookWrapper.isFb_available()){
	   					FacebookWrapper.fb_login(AddQuantityActivitySpecialList.this);
	   				}else{
	   					FacebookWrapper.getProfile();
		   					
	   				}
	   				dialog.dismiss();
	           }
	           else if(items[item].equals("Twitter")){
	        	   Intent tweetIntent = new Intent(Intent.ACTION_SEND);
	        	      tweetIntent.putExtra(Intent.EXTRA_TEXT,"Hi..");
	        	      tweetIntent.setType("text/plain");

	        	      PackageManager packManager = getPackageManager();
	        	      List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,  PackageManager.MATCH_DEFAULT_ONLY);

	        	      boolean resolved = false;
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
	           else if(items[item].equals("Cancel")){
	        	   dialog.dismiss();
	           }
	    }
	});
	   builder.show();
		
	
	}
	
	/**
	 * Opens a Facebook feed dialog on the active session. On completion, a returned post_id means
	 * it was published; no id, or a cancellation exception, means it was cancelled; any other
	 * error is reported as a failed post.
	 */
	private void publishFeedDialog() 
	{
	    Bundle params = new Bundle();
	    params.putString("name", "Bachatlist Application for Android");
	    params.putString("caption", "Build great Business Contact apps and get more installs.");
	    params.putString("description", "The Bachatlist Application for Android makes it easier and faster for Business Connect.");
	    params.putString("link", "https://developers.facebook.com/android");
	    params.putString("picture", "https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png");

	    WebDialog feedDialog = (
	        new WebDialog.FeedDialogBuilder(this,
	            Session.getActiveSession(),
	            params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

	            @Override
	            public void onComplete(Bundle values,
	                FacebookException error) {
	                if (error == null) {
	                    // When the story is posted, echo the success
	                    // and the post Id.
	                    final String postId = values.getString("post_id");
	                    if (postId != null) {
	                        Toast.makeText(AddQuantityActivitySpecialList.this,
	                            "Published", 
	                            Toast.LENGTH_SHORT).show();
	                    } else {
	                        // User clicked the Cancel button
	                        Toast.makeText(AddQuantityActivitySpecialList.this, 
	                            "Publish cancelled", 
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
	        })
	        .build();
	    feedDialog.show();
	}
	/**
	 * Once Facebook becomes available, the profile is requested; a non-null user then reaches
	 * onFacebookUserAvailable, which opens the feed dialog.
	 */
	@Override
	public void onFacebookStatusChanged(boolean fb_available , String tag) {
		if(fb_available)
		{
			FacebookWrapper.getProfile();
		}
	}
	@Override
	public void onFacebookUserAvailable(GraphUser user) {
		if(user != null)
		{
			Log.d("", user.toString());
			
			publishFeedDialog();
		}
	}
	
	public void refreshDataBase() {

		// Resets every ChildItem in one ActiveAndroid transaction: each is unselected and its new
		// quantity is set back to its quantity value, then the stored item count is set to 0. If
		// anything throws before setTransactionSuccessful, the finally block ends the transaction
		// without success and SQLite rolls all of it back.
		ActiveAndroid.beginTransaction();
		try {
			List<ChildItem> list = ChildItem.getAll();
			for (int i = 0; i < list.size(); i++) 
			{
				ChildItem item = list.get(i);
				if (item != null) 
				{
					item.setSelected(false);
						item.setNewItemQuantity(item.getQuantityValue());
					
					item.save();

				}
			}
			Utility.saveintegerDataTosharedPrefences(ctx, "itemCount", 0);

			ActiveAndroid.setTransactionSuccessful();

		}
		finally
		{
			if(ActiveAndroid.inTransaction())
				ActiveAndroid.endTransaction();

		}
	}
	// Uploads each item to Parse with a pointer to its list and stores the returned object id locally
	
	public void insertingPointerValue(final String listId1 , List<OccassionItems> childData, String userId) {
		
		 LocationManager locationManager;
		 double latitude = 0.0;
		 double longitude = 0.0;
		
		locationManager = (LocationManager) ctx.getSystemService(LOCATION_SERVICE);

	    	// getting GPS status
	    	boolean isGPSEnabled = locationManager
	    			.isProviderEnabled(LocationManager.GPS_PROVIDER);

	    	// getting network status
	    	boolean isNetworkEnabled = locationManager
	    			.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

	    	Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

	    	if (isNetworkEnabled) {
	    		Log.d("Network", "Network");
	    		if (locationManager != null) {
	    			if (location != null) {
	    				latitude = location.getLatitude();
	    				longitude = location.getLongitude();
	    			}
	    		}
	    	}
	    	// if GPS Enabled get lat/long using GPS Services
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
		// Each selected item becomes a Parse "ListItems" row holding the list id both as text and
		// as a pointer to the "List" object. Saves run independently. On success the matching
		// local row, found by item id and list id, stores the Parse object id as its final item
		// id; a failed save leaves that row without one.
		for (final OccassionItems childItem : childData) {
			final ParseObject item = new ParseObject("ListItems");
			ParseObject listPointer=ParseObject.createWithoutData("List", listId1);
			item.put("ListId", listId1);
			item.put("ItemName",childItem.getOccassionItemName());
			item.put("ItemImage",	childItem.getOccassionItemImageUrl());
			item.put("UserId", userId);
			item.put("List_Id_Pointer", listPointer);
			item.put("ItemDescription", childItem.getOccassionItemDescription());
			item.put("ItemPrice", childItem.getOccassionItemPrice());
			item.put("ItemSuperCategoryId", childItem.getTypeOfOccassionId());
			item.put("ItemCategoryId", childItem.getOccassionId());
			item.put("ItemSubCategoryId", childItem.getOccassionId());
			item.put("ItemUnitId", childItem.getOccassionUnitId());
			// The quantity is rounded to a whole number for the cloud, for example 2.5 becomes 3
			// and 0.5 becomes 1, while the local row keeps 2.5.
			item.put("ItemQuantity", Math.round(childItem.getOccassionItemNewQuantity()));
			
			item.saveInBackground(new SaveCallback() {
				
				@Override
				public void done(ParseException e) {
					if(e ==null){
						CreatedListItemsModel objCretedListItem = CreatedListItemsModel.getDataOfSingleItemByTableIdAndItemId(childItem.getOccassionItemId(), listId1);
						if (objCretedListItem != null) {
							objCretedListItem.setFinalItemId(item.getObjectId().toString());
							objCretedListItem.save();
						}
					}
				}
			});

			
		}
		
		
		
	}
	
	/**
	 * Step table for increasing quantities. From 250 to 999 it adds 250, and reaching exactly 1000
	 * wraps to 1 (250→500→750→1). The values 10, 20, 50 and 100 step to 20, 50, 100 and 250; 0
	 * becomes 0.5; 1000 or any other value of at least 1 adds 0.5. Other values below 1, such as
	 * 0.5, return 0.
	 */
	public float inCreaseItemValue(float mvalue){
		float chValue = 0;
		
				if(mvalue >= 250 && mvalue < 1000){
					chValue = mvalue + 250;
					if(chValue == 1000){
						chValue = 1;
					}
				}else if(mvalue == 10){
					chValue = mvalue + 10;
				}else if(mvalue == 20){
					chValue = mvalue + 30;
				}else if(mvalue == 50){
					chValue = mvalue + 50;
				}else if(mvalue == 100){
					chValue = mvalue + 150;
				}else if(mvalue == 0){
					chValue = (float) (mvalue + 0.5);
				}
				else if(mvalue ==1000 || mvalue >= 1){
					chValue = (float) (mvalue + 0.5);
				}
		
		
		return chValue;
	}
	
	/**
	 * Step table for decreasing quantities, mirroring the increase steps. Values above 250 and
	 * below 1000 drop by 250; 250 goes to 100, 100 to 50, 50 to 20 and 20 to 10, while 10 stays
	 * 10. Other values above 1 drop by 0.5, so 1000 gives 999.5. Exactly 1 jumps to 750, and
	 * anything below 1 returns 0.
	 */
	public float  decreaseItemValue(float mvalue){
		float chValue = 0;
		if(mvalue == 10){
			chValue = 10;
		}else if(mvalue > 250 && mvalue < 1000){
			chValue = mvalue - 250;
		}else if(mvalue == 250){
			chValue = mvalue - 150;
		}else if(mvalue == 20){
			chValue = mvalue - 10;
		}else if(mvalue == 50){
			chValue = mvalue - 30;
		}else if(mvalue == 100){
			chValue = mvalue - 50;
		}else if(mvalue> 1){
			chValue = (float) (mvalue - 0.5 );
		}
		
		else if(mvalue == 1){
			chValue = (float) ((1000 - 250));
		}
		return chValue;
	}
	/**
	 * Save entry for signed-in users; it does nothing when the userId field is empty. It fills the
	 * shared save state, disables the button and shows a non-cancellable progress dialog. Online
	 * it goes through saveListData for a Parse list id; offline it saves locally under tableId.
	 */
	public void savedataWithListName(){
		 
		 if((userId != null) && (!userId.isEmpty()))
		 {
			savedListSize = Utility.getsavedListSize(ctx);
			tableId = Utility.getTableUniqId(ctx);
			if(ParseSingleton.getInstance().tableName.length()>0){
				tableName = ParseSingleton.getInstance().tableName;
			}
			m_userId = Utility.getDataFromsharedPrefences(ctx, "userId");
			m_obj = new CreatedListModel();
			m_obj.setTableName(tableName);
			m_obj.setUserId(m_userId);
			btnSaveList.setEnabled(false);
			progressDialog = ProgressDialog.show(ctx, "", "Saving list...");
			progressDialog.setCancelable(false);
			
			 if(Utility.isOnline(ctx)){
				 saveItemListAfterConfirom();
			 }else{
			        saveItemListIfConfirom();
			 }
		 }
	}
}
