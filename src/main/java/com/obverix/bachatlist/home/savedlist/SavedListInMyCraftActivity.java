/*
 * Shows one saved shopping list, identified by the "tableId" intent extra, as an expandable list
 * of groups, with a second list of rows for the same table shown below it. onCreate runs in a
 * fixed order. It finds the views, builds the popup menu from shared preferences and reads the
 * table id. It then calls setOpenData, which also sets the ParseSingleton flag
 * isFromCreateOrSpecial, checks that flag to show or hide Reuse, and finally fills the lower list.
 * A header popup menu and a navigation drawer share the header icons, and only one of them is
 * shown at a time. While the drawer is open, the bottom buttons are hidden and button clicks are
 * ignored.
 */
package com.obverix.bachatlist.home.savedlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.facebook.widget.WebDialog.OnCompleteListener;
import com.obverix.bachatlist.R;
import com.obverix.bachatlist.contact.ContactUsActivity;
import com.obverix.bachatlist.contact.PrivacyPolicyActivity;
import com.obverix.bachatlist.drawablelayout.UserProfileActivity;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.MenuListAdapter;
import com.obverix.bachatlist.home.SlidingMenuItem;
import com.obverix.bachatlist.home.createlist.Category;
import com.obverix.bachatlist.home.createlist.ChildItem;
import com.obverix.bachatlist.home.createlist.ChildItemSelecedListener;
import com.obverix.bachatlist.home.createlist.SuperCategory;
import com.obverix.bachatlist.home.openlist.CreatedListItemsModel;
import com.obverix.bachatlist.home.speciallist.TypeOfOccassion;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.social.FacebookWrapper;
import com.obverix.social.FacebookWrapper.FacebookWrapperAuthenticable;
import com.obverix.utility.Constants;
import com.obverix.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the listener for clicks, popup-menu items, child check changes, Facebook
 * callbacks and drawer events, so all these callbacks read and write the same fields.
 */
public class SavedListInMyCraftActivity  extends FragmentActivity implements OnClickListener,
									OnItemClickListener ,ChildItemSelecedListener,
									FacebookWrapperAuthenticable,DrawerListener
{

	ListView listInCraft;

	/**
	 * listLayout holds the lower list; setInMyCraftVisible shows it and
	 * getCategoryListWhichHaveSelecteItem hides it when no group has a selected row.
	 */
	RelativeLayout headerLayout,listLayout;
	String[] options = null;
	/**
	 * Stays null until setMenuList runs; the drawer icon listener and onResume call isShowing() on
	 * it, so setMenuListItem must have succeeded first.
	 */
	ListPopupWindow listPopupWindow = null;
	Button  btnBack,btnReuse;
	Context ctx;
	ImageView  searchItem,imageViewMenu,imageViewDrawable;
	public DrawerLayout  drawableLayout=null;
	private TypedArray icons;
    public ArrayList<Category> ExpListItems;
    private ArrayList<SlidingMenuItem> slidingMenuItems;
    private MenuListAdapter adapter;
    SavedListExpenListAdapter savedListExpendListAdapter;
    ExpandableListView openExpandList;
    int postion;
    /**
     * Running count kept by onChildItemClick: +1 per check and -1 per uncheck, with no lower
     * bound.
     */
    int countTotal = 0;
    TextView tvHeader;
    /**
     * False while the drawer is open; onClick does nothing in that state.
     */
    boolean clickable;
  	ArrayList<ChildItem> ch_list;
    /**
     * Copied from shared preferences by setMenuListItem; an empty or null value is treated as
     * signed out by the menu and by setInMyCraftVisible.
     */
    String userId="";
    String tableId="";
    public ChildItemSelecedListener childItemSelecedListener;
    ArrayList <ChildItem> childsItemForInMyCart =null;
    /**
     * setInMyCraftVisible appends to this list and never clears it, so each extra call adds the
     * same rows again.
     */
    ArrayList<CreatedListItemsModel> mArrayListValues;
	
   
	/**
	 * Re-applies the field defaults; mArrayListValues is the only object created here, so it
	 * exists before onCreate runs.
	 */
	public SavedListInMyCraftActivity()
   {
    options = null;
   	 listPopupWindow = null;
   	 drawableLayout=null;
   	 countTotal = 0;
   	mArrayListValues = new ArrayList<>();
   	userId=""; 
   	tableId="";
   	childsItemForInMyCart =null;
   }
  
 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saved_new_opne_list);
		ctx=this;
			// Must come first: every later step in onCreate uses views that inIt looks up.
			inIt();
			clickable=true;
			// Initialised before any menu or share path can call into FacebookWrapper.
			FacebookWrapper.init(this);
			openExpandList.setGroupIndicator(null);
			// Builds listPopupWindow, which the header icon listeners and onResume depend on.
			setMenuListItem();
			// The listeners set on the two header icons here are replaced by the anonymous ones
			// below, so onClick never sees their ids.
			imageViewMenu.setOnClickListener(this);
	     	imageViewDrawable.setOnClickListener(this);
	     	tvHeader.setOnClickListener(this);
	     	btnBack.setOnClickListener(this);
	     	btnReuse.setOnClickListener(this);
	     	// Routes drawer open and close events to onDrawerOpened and onDrawerClosed, which
	     	// toggle clickable and the bottom buttons.
	     	drawableLayout.setDrawerListener(this);
	     	getWindow().setFlags(
         	         WindowManager.LayoutParams.FLAG_FULLSCREEN ,
         	         WindowManager.LayoutParams.FLAG_FULLSCREEN);
	     	ParseSingleton obj= ParseSingleton.getInstance();
	     	obj.saveListInMyCraftActivity = this;
	    	childsItemForInMyCart=new ArrayList<>();
	    	// The starting intent must carry extras; if getExtras() returns null, this line throws
	    	// and the activity fails to start.
	    	tableId=this.getIntent().getExtras().getString("tableId");
	    	// Published globally so setInMyCraftVisible can query by the same table id.
	    	Constants.LIST_TABLE_ID = tableId;
	    	// setOpenData sets isFromCreateOrSpecial as a side effect, so the check below must
	    	// come after it. For example, a list with no super-category rows sets "special", and
	    	// Reuse is hidden.
	    	ExpListItems = setOpenData(tableId);
	    	if(obj.isFromCreateOrSpecial.equalsIgnoreCase("special"))
			{
				btnReuse.setVisibility(View.GONE);
			}
			else
			{
				btnReuse.setVisibility(View.VISIBLE);
			}
    			// The adapter reports each checkbox change back through this listener to
    			// onChildItemClick.
    			childItemSelecedListener=this;
    			// setting the nested expandable listview
    		   if(ExpListItems!=null && ExpListItems.size()>0)
    		   {
    	    		// Reset to 0 only when there is at least one group to show.
    	    		obj.totalChild = 0;
    	    		
    	    		savedListExpendListAdapter = new SavedListExpenListAdapter(ctx,ExpListItems, childItemSelecedListener);
    	    		// The footer is an empty view of height dimesions_below_listview, added as
    	    		// non-selectable with no data. It goes in before setAdapter, which older
    	    		// platform versions require for footers.
    	    		View footer=new View(ctx);
    	    		footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.dimesions_below_listview)));
    	    		openExpandList.addFooterView(footer, null, false);
    	    		openExpandList.setAdapter(savedListExpendListAdapter);
    	    		// Safe because the guard above ensures at least one group exists; the first
    	    		// group opens expanded.
    	    		openExpandList.expandGroup(0);
    			}
    		   
				
				imageViewDrawable.setOnClickListener
	 			(
	 					new OnClickListener()
	 					{
	
							@Override
							public void onClick(View v)
							{
								// The drawer toggles closed if open. It only opens when the popup
								// menu is not showing, so the two never overlap.
								if(drawableLayout.isDrawerOpen(Gravity.START))
								{
									drawableLayout.closeDrawer(Gravity.START);
								}
								else if(!listPopupWindow.isShowing())
								{
									drawableLayout.openDrawer(Gravity.START);
								}
							}
		 				}
	 			);
	 			
	 			
	 			imageViewMenu.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// If the drawer is open this tap only closes it; the popup is shown on a
						// later tap.
						if(drawableLayout.isDrawerOpen(Gravity.START))
						{ 
							drawableLayout.closeDrawer(Gravity.START);
						}
						else if(!drawableLayout.isDrawerOpen(Gravity.START))
	 					{
						listPopupWindow.show();
						}
					}
				} );
	 			searchItem.setVisibility(View.GONE);
	 			// Runs after the expandable adapter may have been set, because it notifies that
	 			// adapter when it exists.
	 			setInMyCraftVisible();
			 	// Registered a second time so the singleton still points at this instance when
			 	// onCreate ends.
			 	obj.saveListInMyCraftActivity = this;

	}
	/**
	 * Dismisses the popup and closes the drawer on every return. It then rebuilds the menu so its
	 * labels follow the current stored user, for example after LoginActivity or a logout.
	 */
	@Override
	protected void onResume() {
			super.onResume();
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
	
	
	/**
	 * Looks up all views from the layout; the views have to be found here before onCreate wires
	 * any listener.
	 */
	private void inIt()
    {
            try
            {
            	
    	 		   imageViewMenu =(ImageView)findViewById(R.id.header_iv_detail);
    	 		   imageViewDrawable =(ImageView)findViewById(R.id.header_iv_setting);
    	 		   drawableLayout=(DrawerLayout)findViewById(R.id.drawble_layout_open_list);
    	 		   btnBack=(Button)findViewById(R.id.btn_count_new_back);
    	 		   openExpandList=(ExpandableListView)findViewById(R.id.expandableList_open_new_list);
    			   listInCraft=(ListView)findViewById(R.id.listViewInMyCart_new);
    			   listLayout =(RelativeLayout)findViewById(R.id.in_cart_layout);
		  	   	   tvHeader=(TextView)findViewById(R.id.header_textview);
		  	   	   btnReuse=(Button)findViewById(R.id.btn_reuse_opentlist);
		  	   	   headerLayout=(RelativeLayout)findViewById(R.id.landing_page_header);
		  	   	   searchItem = (ImageView)findViewById(R.id.header_iv_search);
    			}
            catch (Exception e) 
            {
            	Log.e("", e.getMessage());
			}
        
    
    }

	
	
/**************************************List Popup Menu***************************************************************/	
	public void setMenuList(String[] options) 
	{	
		// Builds a new popup from the slidingMenuItems field, which setMenuListItem fills just
		// before calling this. Any earlier popup is replaced.
		try 
		{
			listPopupWindow=new ListPopupWindow(this);            
		    adapter = new MenuListAdapter(ctx, slidingMenuItems);
		    listPopupWindow.setAdapter(adapter);
		    listPopupWindow.setAnchorView( imageViewMenu );
		    listPopupWindow.setVerticalOffset((int)getResources().getDimension(R.dimen.offset_value));
		    listPopupWindow.setWidth((int)getResources().getDimension(R.dimen.top_menu_list_layout_width));
		    listPopupWindow.setHeight((int)getResources().getDimension(R.dimen.top_menu_list_layout_hight));
		    listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		    // As a modal popup it takes focus, and a touch outside dismisses it without reaching
		    // the views underneath.
		    listPopupWindow.setModal(true);
   		    listPopupWindow.setAnimationStyle(com.obverix.bachatlist.R.style.Animation);
		    // Item clicks arrive in onItemClick with positions 0 to 4, in the order
		    // setMenuListItem added the items.
		    listPopupWindow.setOnItemClickListener(this);
		} catch (Exception e) 
		{
			Log.e("",e.getMessage());
		}
		
	}
	   
		/**
		 * Each position is tested by its own if. With the signed-in arrays, 0 opens the profile
		 * and 1 logs out. When signed out, 0 opens login and 1 opens sign-up. 2 shares the app
		 * link, 3 opens privacy and 4 opens contact.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
		{	
			if(position==0)
			{
				// Uses the userId field as last read by setMenuListItem, not a fresh read of
				// preferences.
				if(userId!=null && !userId.isEmpty())
				{
					Intent in= new Intent(this,UserProfileActivity.class);
					startActivity(in);
					finish();
				}
				else
				{
					Intent in = new Intent(this, LoginActivity.class);
					// CLEAR_TOP with SINGLE_TOP brings an existing LoginActivity back to the front
					// instead of stacking a new one; this activity stays open underneath.
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(in);
				}
			}
			if(position==1)
			{
				if(userId!=null && !userId.isEmpty())
				{
					// Storing empty strings makes every userId check in this class treat the user
					// as signed out.
					Utility.saveDataTosharedPrefences(ctx, "userId", "");
    				Utility.saveDataTosharedPrefences(ctx, "userName", "");
    				Utility.fbUserBitMap=null;
    				FacebookWrapper.logoutSesson();
    				Intent in= new Intent(this,HomeActivity.class);
    				// CLEAR_TOP removes the activities above an existing HomeActivity, so Back
    				// does not lead back into this list.
    				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				startActivity(in);
    				finish();
					Utility.showToast(ctx,"You have been successfully logout");
				}
				else
				{
					Intent in= new Intent(this,SignUpActivity.class);
					startActivity(in);
				}
			}
			if(position==2)
			{
				shareTextUrl();
			}
			if (position==3) 
			{
				Intent in=new Intent(ctx,PrivacyPolicyActivity.class);
				startActivity(in);
			}
			if (position==4) 
			{
				Intent in=new Intent(ctx,ContactUsActivity.class);
				startActivity(in);
			}
		}
		@Override
		public void onClick(View v)
		{
			// While the drawer is open (clickable false), button and header clicks are dropped.
			if(clickable)
			{
				switch (v.getId())
				{
					case R.id.btn_reuse_opentlist:
						// Opens SelectListReuseDialog through the support fragment manager with an
						// empty tag.
						SelectListReuseDialog obj=new SelectListReuseDialog();
						obj.show(getSupportFragmentManager(), "");
						break;
						
					case R.id.btn_count_new_back:
						finish();
						break;
						
					case R.id.header_textview:
						// Tapping the header title returns to HomeActivity, clearing the stack
						// above it, and closes this screen.
						Intent in = new Intent(ctx,HomeActivity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						
					
	
				}
			}
		}
		public void bindInMyCraftListViewData() 
    	{
			
		
			
			
		}
		public void saveShopingWithAmountList()
		{
	
			
		}
		public void saveShopingWithoutAmountList() 
		{
	
		
		}
		/**
		 * Builds one Category per group that has rows for this table. It first tries super
		 * categories, then, if none matched, occasion types; the query takes either id in the same
		 * argument. For example, with three super categories and rows only under the second, it
		 * returns one group named after the second and sets the flag to "create". Any exception is
		 * swallowed, and the groups built up to that point are returned.
		 */
		public ArrayList<Category> setOpenData(String tableId) 
		{
			ArrayList<Category> list = new ArrayList<Category>();
			try 
			{
				List<CreatedListItemsModel> childItemList=null;
	
					// This local userId hides the field and is read fresh from preferences for
					// each call.
					String userId=Utility.getDataFromsharedPrefences(ctx, "userId");
			
					List<SuperCategory> superCat= SuperCategory.getAll();
					for(int i=0;i<superCat.size();i++)
					{
						// An empty or missing user id queries under the fixed key "customuserId".
						if(userId!=null && !userId.isEmpty())
						{
							childItemList=CreatedListItemsModel.getDataByTableIdSuperCatIdAndUserId(tableId,userId,superCat.get(i).getSuperCategoryId());
		
						}
						else
						{
							childItemList=CreatedListItemsModel.getDataByTableIdSuperCatIdAndUserId(tableId,"customuserId", superCat.get(i).getSuperCategoryId());
						}
						// Groups with no rows are left out, so the list holds only groups that
						// have at least one row.
						if(childItemList!=null && childItemList.size()>0)
						{
							Category newObjGroup=new Category();
							newObjGroup.setSuperCategoryName(superCat.get(i).getSuperCategoryName());
							newObjGroup.setListItem(childItemList);
							list.add(newObjGroup);
						}
	 				}
					if(list.size()>0)
					{
						ParseSingleton.getInstance().isFromCreateOrSpecial = "create";
					}
					// The flag is "special" exactly when no super-category group was found, and
					// onCreate and onDrawerClosed then keep Reuse hidden.
					if(list.size()==0)
					{
						ParseSingleton.getInstance().isFromCreateOrSpecial = "special";
						superCat.clear();
						// Reached only when no super-category group was added. If `getAll()`
						// returned an empty list, childItemList is still null here and this
						// throws, which the catch below swallows, so the method returns an empty
						// list.
						childItemList.clear();
						List<TypeOfOccassion> typeOf = TypeOfOccassion.getList();
						for (int j = 0; j < typeOf.size(); j++) 
						{
							// As above, rows of a signed-out user are read under "customuserId".
							if(userId!=null && !userId.isEmpty())
							{
								childItemList=CreatedListItemsModel.getDataByTableIdSuperCatIdAndUserId(tableId, userId,typeOf.get(j).getTypeOfOccassionId());
				
							}
							else
							{
								childItemList=CreatedListItemsModel.getDataByTableIdSuperCatIdAndUserId(tableId,"customuserId", typeOf.get(j).getTypeOfOccassionId());
							}
							// The same filter applies: an occasion group is added only if the
							// query returned rows.
							if(childItemList!=null && childItemList.size()>0)
							{
								
								Category newObjGroup=new Category();
								newObjGroup.setSuperCategoryName(typeOf.get(j).getTypeOfOccassionName());
								newObjGroup.setListItem(childItemList);
								list.add(newObjGroup);
			   					
							}
						}
					}
			
				
			} catch (Exception e) {
			
			}
			return list;
		}
	
		/**
		 * Called by the adapter on each checkbox change; one call moves countTotal by exactly one.
		 */
		@Override
		public void onChildItemClick(boolean checked) 
		{
			if(checked)
			{
				countTotal += 1; 
			}
			else
			{
				countTotal -= 1; 	
			}
		}
		
		/**
		 * Picks the signed-in or signed-out icon and label arrays, then builds exactly five menu
		 * items. Both arrays must hold at least five entries. If one is shorter, the index error
		 * is caught, setMenuList is skipped, and the previous popup, or null on the first call,
		 * stays in place.
		 */
		public void setMenuListItem() 
		{
			try 
			{
				String userName  = Utility.getDataFromsharedPrefences(ctx, "userName");
			    userId=Utility.getDataFromsharedPrefences(ctx, "userId");
			    
			    if(userId!=null && !userId.isEmpty()) 
	    		{
	    			icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_login);
		    		options = getResources().getStringArray(R.array.menuListWhenLogin);
		    		if(userName!=null && !userName.isEmpty())
					{
		    			// A stored name replaces row 0; an empty name keeps the array's text.
		    			options[0]=userName;
					}
					    
	    		}
	    		else
	    		{
	    			icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_logout);
	    			options = getResources().getStringArray(R.array.menuListWhenLogout);
		
	    		}
	    		 	slidingMenuItems = new ArrayList<SlidingMenuItem>();
	    	        
	    	        // getResourceId returns -1 for an entry with no resource.
	    	        slidingMenuItems.add(new SlidingMenuItem(options[0], icons.getResourceId(0, -1)));
	    	        slidingMenuItems.add(new SlidingMenuItem(options[1], icons.getResourceId(1, -1)));
	    	        slidingMenuItems.add(new SlidingMenuItem(options[2], icons.getResourceId(2, -1)));
	    	        slidingMenuItems.add(new SlidingMenuItem(options[3], icons.getResourceId(3, -1)));
	    	        slidingMenuItems.add(new SlidingMenuItem(options[4], icons.getResourceId(4, -1)));
	    	        // The typed array is released after the five reads and must not be read again.
	    	        icons.recycle();
	    	        // Called last so the popup is built from the items just created.
	    	        setMenuList(options);
			} catch (Exception e) {
			
				e.getMessage();
			
			}
	       
			
		}
	/**
	 * Shows a chooser dialog of share targets; each branch matches the tapped label text, so the
	 * items array and the branch strings must stay in step.
	 */
	private void invitateFriends() 
	{
	 	 	final CharSequence[] items = {"Facebook","Twitter","Whatsapp", "Mail","SMS","Cancel" };

	 	 	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 	 	builder.setItems(items, new DialogInterface.OnClickListener() {
	 	 	@Override
	 	 	public void onClick(DialogInterface dialog, int item) {
	 	 	if (items[item].equals("SMS")) 
	 	 	{
	 	 		Uri smsUri = Uri.parse("tel:123456");
	 	 		Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
	 	 		intent.putExtra("sms_body", "Hi.....");
	 	 		intent.setType("vnd.android-dir/mms-sms");
	 	 		startActivity(intent);
	 	 		dialog.dismiss();
	 	 	} else if (items[item].equals("Mail"))
	 	 	{
	 	 		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	 	 		intent.setType("text/html");
	 	 		// Looks among the ACTION_SEND handlers for the first one whose package ends in
	 	 		// ".gm" or whose class name contains "gmail". If one is found, the intent is
	 	 		// pinned to it; otherwise it stays implicit.
	 	 		final PackageManager pm = getPackageManager();
	 	 	    final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
	 	 	    ResolveInfo best = null;
	 	 	    for(final ResolveInfo info : matches)
	 	 	        if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
	 	 	        {
	 	 	            best = info;
	 	 	            break;
	 	 	        }
	 	 	    if (best != null)
	 	 	        intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
	 	 	    intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
	 	 	    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "BachatList Application");
	 	 	    intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("BachatList Business ContactApplication."));
	 	 		startActivity(intent);
	 	 		dialog.dismiss();

	 	 	} else if (items[item].equals("Whatsapp"))
	 	 	{
	 	 	  // getPackageInfo acts as an install check. If the package is missing, the catch
	 	 	  // shows a toast, and the dialog is closed either way.
	 	 	  PackageManager pm = getPackageManager();
	 	 	    try 
	 	 	    {
	 	 	        Intent waIntent = new Intent(Intent.ACTION_SEND);
	 	 	        waIntent.setType("text/plain");
	 	 	        String text = "YOUR TEXT HERE";
	 	 	        pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
	 	 	        //Check if package exists or not. If not then code 
	 	 	        //in catch block will be called
	 	 	         waIntent.setPackage("com.whatsapp");
	 	 	        waIntent.putExtra(Intent.EXTRA_TEXT, text);
	 	 	        startActivity(Intent.createChooser(waIntent, "Share with"));			

	 	 	    } catch (NameNotFoundException e) 
	 	 	    {
	 	 	       Utility.showToast(getApplicationContext(),"WhatsApp not Installed");
					
	 	 	    }
	 	 		dialog.dismiss();
	 	 		
	 	 	}else if (items[item].equals("Facebook")) 
	 	 	{
	 	 		// Logs in when no session is available, otherwise asks for the profile;
	 	 		// onFacebookStatusChanged also asks for the profile once a session becomes
	 	 		// available.
	 	 		if(!FacebookWrapper.isFb_available())
	    		{
	    			FacebookWrapper.fb_login(SavedListInMyCraftActivity.this);
	    		}
	    		else
	    		{
	    			FacebookWrapper.getProfile();
	    		}
	 	 		dialog.dismiss();
	 	 	} else if (items[item].equals("Twitter"))
	 	 	{
	 	 		Intent tweetIntent = new Intent(Intent.ACTION_SEND);
	 	 		tweetIntent.setType("text/plain");
	 	 		tweetIntent.putExtra(Intent.EXTRA_TEXT, "Hi..");

	 	 		PackageManager packManager = getPackageManager();
	 	 		// Only default-category activities are searched. The intent is pinned to the first
	 	 		// one whose package starts with the Twitter app's package name, and a toast is
	 	 		// shown when none matches.
	 	 		List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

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
	 	 		}else
	 	 		{
	 	 			Utility.showToast(getApplicationContext(),"Twitter app isn't found");
	 	 		}
	 	 		dialog.dismiss();
				      
	 	 		
	 	 	}else if(items[item].equals("Cancel"))
	 	 	{
	 	 		dialog.dismiss();
	 	 		
	 	 	}
	 	 	}
	 	 	});
	 	 	builder.show();
	 	}
	
	/**
	 * Sends the app's store link as plain text through a system chooser.
	 */
	private void shareTextUrl() 
	{
	    Intent share = new Intent(android.content.Intent.ACTION_SEND);
	    share.setType("text/plain");
	    // With this flag, the receiving app's activity is cleared from the task when the task is
	    // reset from the launcher.
	    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

	    // Add data to the intent, the receiving app will decide
	    // what to do with it.
	    share.putExtra(Intent.EXTRA_SUBJECT, "Bachatlist");
	    share.putExtra(Intent.EXTRA_TEXT, "I would like to share the Bachatlist app with you \n https://play.google.com/store/apps/details?id=com.obverix.bachatlist");

	    startActivity(Intent.createChooser(share, "Share link!"));
		}
	
	
	/**
	 * Posts a feed story through the active Facebook session. With no error and a post id it shows
	 * "Published". With no error and no id, or with a cancel exception, it shows "Publish
	 * cancelled"; any other error shows "Error posting story".
	 */
	@SuppressWarnings("deprecation")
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
	        .setOnCompleteListener(new OnCompleteListener() {

	            @Override
	            public void onComplete(Bundle values,
	                FacebookException error) {
	                if (error == null) {
	                    // When the story is posted, echo the success
	                    // and the post Id.
	                    final String postId = values.getString("post_id");
	                    if (postId != null) {
	                        Toast.makeText(SavedListInMyCraftActivity.this,
	                            "Published",
	                            Toast.LENGTH_SHORT).show();
	                    } else {
	                        // User clicked the Cancel button
	                        Toast.makeText(SavedListInMyCraftActivity.this, 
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
	 * Fetches the profile only when Facebook reports it is available; a false status is ignored.
	 */
	@Override
	public void onFacebookStatusChanged(boolean fb_available, String tag) {
		if(fb_available)
		{
			FacebookWrapper.getProfile();
		}
		
	}
	/**
	 * A non-null user opens the feed dialog; a null user does nothing.
	 */
	@Override
	public void onFacebookUserAvailable(GraphUser user) {
		if(user!=null)
		{
			Log.d("",user.toString());
			publishFeedDialog();
		}
		
	}
	
 /**
  * Returns, in input order, the categories that hold at least one selected row, skipping null
  * entries. For example, with three categories where only the second has a selected row, the
  * result is just the second. An empty result also hides listLayout. An exception is swallowed and
  * the categories found so far are returned.
  */
 public ArrayList<Category> getCategoryListWhichHaveSelecteItem(ArrayList<Category> list) 
	 {
		 ArrayList<Category> mList =new  ArrayList<Category>();
		try {
 
		if (list!=null && list.size()>0) 
		{
			for (int i = 0; i < list.size(); i++) 
			{
				boolean detectSubCat=false;
				Category objSub =list.get(i);
				if (objSub!=null) 
				{
					for (int j=0; j < objSub.getListItem().size(); j++) 
					{
						CreatedListItemsModel childObj= objSub.getListItem().get(j);
							if (childObj.isSelected()) 
							{
								detectSubCat=true;
								break;
							}
					}
					if (detectSubCat==true) 
					{
						mList.add(objSub);
						detectSubCat=false;
					}
				}
			}
		}
		if (mList.size() == 0) 
		{
			listLayout.setVisibility(View.GONE);
		}
	
	 
		} catch (Exception e) 
	 	{
			
		}
		 
		 return mList;
	}
	/**
	 * Re-enables button clicks and restores Back, and restores Reuse unless the list is "special".
	 */
	@Override
	public void onDrawerClosed(View arg0) 
	{
		clickable=true;
		// Reuse stays hidden for "special" lists, as onCreate left it.
		if(!ParseSingleton.getInstance().isFromCreateOrSpecial.equalsIgnoreCase("special"))
		{
			btnReuse.setVisibility(View.VISIBLE);
		}
		btnBack.setVisibility(View.VISIBLE);
	}
	/**
	 * Blocks onClick and hides both bottom buttons while the drawer covers the screen.
	 */
	@Override
	public void onDrawerOpened(View arg0) 
	{
		clickable=false;
		btnReuse.setVisibility(View.GONE);
		btnBack.setVisibility(View.GONE);
	}
	@Override
	public void onDrawerSlide(View arg0, float arg1) 
	{
		
	}
	@Override
	public void onDrawerStateChanged(int arg0) 
	{
		
	
	}
	
    /**
     * Fills the lower list from mArrayListValues. When signed in, it only sets the adapter and
     * shows the layout if the query returned rows. When signed out, it always sets the adapter,
     * adds a footer and shows the layout, even when there are no rows. Exceptions are swallowed.
     */
    public void setInMyCraftVisible()
    {
    	try 
    	{
    		
			if(userId!=null && !userId.isEmpty())
			{
				// The table id comes from Constants.LIST_TABLE_ID, which onCreate sets before
				// calling this.
				List<CreatedListItemsModel>mListItemsModel = CreatedListItemsModel.getDataByInMyCraftList(Constants.LIST_TABLE_ID,userId);
				if(mListItemsModel!=null && mListItemsModel.size()>0) 
				{
					for(int i=0;i<mListItemsModel.size();i++)
					{
						mArrayListValues.add(mListItemsModel.get(i));
					}
					InMyCraftListAdapterValues adapter = new InMyCraftListAdapterValues(ctx, mArrayListValues);
					listInCraft.setAdapter(adapter);
					if(savedListExpendListAdapter!=null)
					{
						savedListExpendListAdapter.notifyDataSetChanged();
					}
					listLayout.setVisibility(View.VISIBLE);
			    	// Clicks on the container itself are turned off; the rows inside the list
			    	// still receive their own touches.
			    	listLayout.setClickable(false);
				}	
			}
			else
			{
				List<CreatedListItemsModel>obj = CreatedListItemsModel.getCompleteListObjWithoutUserIdWithSelected();
				if(obj!=null && obj.size()>0) 
				{	
					for(int i=0;i<obj.size();i++)
					{
						mArrayListValues.add(obj.get(i));
					}
				}
				InMyCraftListAdapterValues adapter = new InMyCraftListAdapterValues(ctx, mArrayListValues);
				View footer=new View(ctx);
	    		footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.dimesions_below_open_inmycraft_listview)));
	    		// The footer pads the end of the list by dimesions_below_open_inmycraft_listview
	    		// and is added before setAdapter; unlike the upper footer it uses the default
	    		// selectable form.
	    		listInCraft.addFooterView(footer);
				listInCraft.setAdapter(adapter);
				if(savedListExpendListAdapter!=null)
				{
					savedListExpendListAdapter.notifyDataSetChanged();
				}
				listLayout.setVisibility(View.VISIBLE);
			}
		} 
    	catch (Exception e) 
    	{
    		e.getMessage();
		}
    }
 }
