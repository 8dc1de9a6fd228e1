/*
 * Runs the create-list screen: a ViewPager of category pages whose child items the user ticks, a
 * header search that filters the same items, and a popup menu plus side drawer leading to account,
 * sharing and info screens. Shared state lives in ParseSingleton. Its isFromReuse flag chooses
 * between ChildItem and ChildItemForReuse data throughout, and its searchItems lists are filled by
 * background tasks and read by the search adapter. Ticks from the pager fragments reach
 * onChildItemClick through the listener given to the pager adapter, and search-list taps call it
 * directly; it animates the create button and updates the selected count. onCreate must call inIt
 * before any view is touched, and setMenuListItem must build the popup before the menu buttons can
 * show it.
 */
package com.obverix.bachatlist.home.createlist;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.obverix.bachatlist.R;
import com.obverix.bachatlist.contact.ContactUsActivity;
import com.obverix.bachatlist.contact.PrivacyPolicyActivity;
import com.obverix.bachatlist.drawablelayout.UserProfileActivity;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.MenuListAdapter;
import com.obverix.bachatlist.home.SlidingMenuItem;
import com.obverix.bachatlist.home.savedlist.SearchListAdapter;
import com.obverix.bachatlist.language.LanguageConversionModel;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.social.FacebookWrapper;
import com.obverix.utility.Constants;
import com.obverix.utility.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("deprecation")
public class CreateListActivity extends FragmentActivity implements ActionBar.TabListener,AdapterView.OnItemClickListener , View.OnClickListener,
	      ChildItemSelecedListener,DrawerLayout.DrawerListener,FacebookWrapper.FacebookWrapperAuthenticable{
		
	private ArrayList<Category> ExpListItems;
	public ViewPager viewPager;
	private TabsViewPagerAdapter tabsViewPagerAdapter;
	ImageView imageViewMenu,imageViewDrawable;
	/**
	 * Holds the rotate animation most recently started on the create button by onChildItemClick; a
	 * new one is loaded on each toggle.
	 */
	Animator set;
	public ExpandListAdapter ExpAdapter;
	Button btnCreateList;
	ImageButton btnLeft, btnRight;
	private MenuListAdapter adapter;
	/**
	 * Menu labels read by setMenuListItem from the logged-in or logged-out string array; index 0
	 * may be replaced by the stored user name.
	 */
	String[] options = null;
	/**
	 * Icon array paired index by index with options; it is recycled as soon as the five menu items
	 * are built.
	 */
	private TypedArray icons;
	private ArrayList<SlidingMenuItem> slidingMenuItems;
	ListPopupWindow listPopupWindow=null;
	DrawerLayout drawableLayout=null;
	TextView tvHeader;
	RelativeLayout headerLayout;
	ImageView searchItem,addButton;
	public SearchListAdapter searchAdapter;
	ListView searchList;
	/**
	 * Running count of ticked items, raised or lowered by onChildItemClick and seeded by
	 * setSelectedItemCount from the reuse list size or from the "itemCount" preference.
	 */
	int  countTotal=0;
	/**
	 * Set when the search toggle opens, so the list click and the search-close branch can hide the
	 * keyboard through it afterwards.
	 */
	InputMethodManager imm=null;
	/**
	 * True while the search UI replaces the header and pager; onClick and onBackPressed use it to
	 * decide whether to close search.
	 */
	private boolean isSearchSelected=false;
	EditText etxtSeach;
	Context ctx;
	/**
	 * Refreshed by setMenuListItem from preferences; an empty value means logged out and switches
	 * the meaning of menu rows 0 and 1.
	 */
	String userId="";
	RelativeLayout outerLayout;
	/**
	 * True once a search adapter has been built for the current search text, so later keystrokes
	 * only refilter it; cleared when the text empties, when search reopens and after the language
	 * task.
	 */
	private boolean isSearchCalled=false;
	/**
	 * False while the drawer is open; onClick ignores every view while it is false.
	 */
	boolean clickable;
	Toast t;
	public TabsViewPagerAdapter tabsViewPagerAdapter1;
	String languageId="";
	private String[] titles;
	/**
	 * Kept so delayForFixTime can replace the previous Handler before posting the delayed prompt.
	 */
	Handler handler = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_list_layout);
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		// When the shared mode string is blank, it is restored from preferences so the reuse state
		// survives a restart. ctx is assigned only a few lines below, so the activity itself is
		// passed here.
		if(ParseSingleton.getInstance().isFromReuse.trim().length()==0)
		{ParseSingleton.getInstance().isFromReuse=Utility.getDataFromsharedPrefences(this,"reuseLogic");}
		// The pager adapter gets this activity as its ChildItemSelecedListener, so ticks inside
		// the category fragments come back to onChildItemClick.
		tabsViewPagerAdapter = new TabsViewPagerAdapter(getSupportFragmentManager());
		tabsViewPagerAdapter.setChildItemSelecedListener(this);
		viewPager.setAdapter(tabsViewPagerAdapter);
		
		// Facebook setup runs with the activity before anything else can start a login through
		// FacebookWrapper.
		FacebookWrapper.init(this);
		ctx=this;
		
		// Binds every view field; searchList, etxtSeach and the buttons are used right below, so
		// this call must come before them.
		inIt();
		
		// A pending language change rebuilds the search lists with descriptions in the chosen
		// language; the task then clears the flag so this does not repeat.
		if(Utility.getBooleanDataFromsharedPrefences(ctx,Constants.IS_LANGUAGE_CHANGE))
		{
			callAsync();
		}
		// First entry in normal mode creates both shared lists and loads them; in any other case
		// only the reuse list is recreated before the same load task replaces the lists with fresh
		// query results.
		if(ParseSingleton.getInstance().searchItems==null && ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no"))
		{
			ParseSingleton.getInstance().searchItems=new CopyOnWriteArrayList<ChildItem>();
			ParseSingleton.getInstance().searchItemsReuse=new ArrayList<ChildItemForReuse>();
			new InsertIntoChildItems().execute();
		}else{
			{
				ParseSingleton.getInstance().searchItemsReuse=null;
				ParseSingleton.getInstance().searchItemsReuse=new ArrayList<ChildItemForReuse>();
				new InsertIntoChildItems().execute();
			}
		}
		
		// Attaching listener on search list item
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			// A row's tag holds its ChildItem or ChildItemForReuse, chosen by the same isFromReuse
			// flag that picked the adapter's list. The tick is toggled and saved, reported to
			// onChildItemClick for the count, and both the search list and the pager are refreshed
			// so the category pages show the same state.
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) 
			{
				imm.hideSoftInputFromWindow(etxtSeach.getWindowToken(),0);
				if(ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no"))
				{
					ChildItem item=(ChildItem)view.getTag();
					item.setSelected(!item.isSelected());
					item.save();
					CreateListActivity.this.onChildItemClick(item.isSelected());
					searchAdapter.notifyDataSetChanged();
					tabsViewPagerAdapter.notifyDataSetChanged();
				}
				else
				{
					ChildItemForReuse item=(ChildItemForReuse)view.getTag();
					item.setSelected(!item.isSelected());
					item.save();
					CreateListActivity.this.onChildItemClick(item.isSelected());
					searchAdapter.notifyDataSetChanged();
					tabsViewPagerAdapter.notifyDataSetChanged();
				}
			}
		});

		// The search list stays hidden until the search toggle in the header is opened.
		searchList.setVisibility(View.GONE);
		
		// Setting Count of item in Fragment
		viewPager.setOffscreenPageLimit(SuperCategory.getAll().size());
		
		clickable = true;
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//Settting Menu List on DrawableLayout
		setMenuListItem();
		
		// Settinng PageChange listener
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
			@Override
			public void onPageSelected(int position) 
			{
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {				
			}
			@Override
			public void onPageScrollStateChanged(int state) {				
			}
		});

		// A view holds one click listener, so the anonymous listeners set further down for
		// imageViewMenu, imageViewDrawable and tvHeader replace this activity as their handler;
		// onClick serves the nav buttons, the create button, search and add.
		imageViewMenu.setOnClickListener(this);
		imageViewDrawable.setOnClickListener(this);
		btnCreateList.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		
		drawableLayout.setDrawerListener(this);
		
		tvHeader.setOnClickListener(this);
		
		searchItem.setOnClickListener(this);
		addButton.setOnClickListener(this);
		
		imageViewDrawable.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The drawer button closes an open drawer; it opens the drawer only when the popup
				// menu is not showing, so the two never cover each other.
				if(drawableLayout.isDrawerOpen(Gravity.START))
				{
					// If Drawable is Open
					drawableLayout.closeDrawer(Gravity.START);
				}
				else 
				{
					if(!listPopupWindow.isShowing())
						drawableLayout.openDrawer(Gravity.START);
				}
			}
		});
		
		imageViewMenu.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The menu button first closes an open drawer; with the drawer closed it shows the
				// popup built by setMenuList.
				if(drawableLayout.isDrawerOpen(Gravity.START))
				{
					// If Drawable is Open
					drawableLayout.closeDrawer(Gravity.START);
				}
				else 
				{
					if(!(drawableLayout.isDrawerOpen(Gravity.START)))
						listPopupWindow.show();
				}
			}
		});
			
		// Returning false lets the list still scroll and take clicks after the keyboard is hidden.
		searchList.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if (imm!=null && imm.isActive()) {
				    imm.hideSoftInputFromWindow(etxtSeach.getWindowToken(),0);
				   
				}
				return false;
			}
		});
		
		// Settinng PageChange listener
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
			@Override
			public void onPageSelected(int position) 
			{
				
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {				
			}
			@Override
			public void onPageScrollStateChanged(int state) {		
				
				
			}
		});
		
		if(etxtSeach!=null)
		{
			// Typing swaps the search icon inside the field for no icon; afterTextChanged restores
			// it when the field empties and otherwise filters the search list.
			etxtSeach.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					etxtSeach.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
				        int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
							    // Empty text ends the current search session: the adapter is
							    // detached and isSearchCalled is cleared so the next typed
							    // character builds a fresh adapter from the current shared list.
							    if(etxtSeach.getText().toString().length()==0)
							    {
							    	etxtSeach.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
							    	isSearchCalled=false;
							    	searchList.setAdapter(null);
							    	if(searchAdapter!=null)
							    	{
							    		searchAdapter.notifyDataSetChanged();
							    	}
							    	
							    }
							    else
								if(!(etxtSeach.getText().toString().trim().length()==0))
								{
									if(ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no"))
									{
										// The adapter is built once per session from searchItems;
										// typing "r" then "ri" builds on "r" and only refilters on
										// "ri".
										if(!isSearchCalled){
											searchAdapter=new SearchListAdapter(ctx, ParseSingleton.getInstance().searchItems);
											searchList.setAdapter(searchAdapter);
											searchAdapter.notifyDataSetChanged();
											isSearchCalled = true;
										}
									}else{
											// Reuse mode builds the adapter over searchItemsReuse,
											// and the extra "yes" argument marks that mode for the
											// adapter.
											if(!isSearchCalled)
											{
												searchAdapter=new SearchListAdapter(ctx, ParseSingleton.getInstance().searchItemsReuse,"yes");
												searchList.setAdapter(searchAdapter);
												searchAdapter.notifyDataSetChanged();
											
												isSearchCalled = true;
											}
									}
									
									 if(searchAdapter!=null)
									 {
								    searchAdapter.filterData(etxtSeach.getText().toString());
								    searchAdapter.notifyDataSetChanged();
								    // sCount adds getCount once per row, so it equals count times
								    // count; only whether it is zero matters. With no matching
								    // rows it stays 0, the add button appears and isNewRecordCall
								    // is set, and any match hides the button.
								    int sCount=0;
								    for(int i=0;i<searchAdapter.getCount();i++)
								    {
								    	sCount+=searchAdapter.getCount();
								    }
								   
								    if(sCount <=0 )
								    {
								    	if(!ParseSingleton.getInstance().isNewRecordCall)
								    	{
								    	ParseSingleton.getInstance().isNewRecordCall=true;
								    	}
								    	addButton.setVisibility(View.VISIBLE);
								    }else
								    {
								    	addButton.setVisibility(View.GONE);
								    }
								    
									}
								}
				}
				
				
			});
		}
		
		if(outerLayout!=null){
			// Touching the outer layout hides the keyboard; returning false lets the touch
			// continue to the views beneath.
			outerLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideKeyboard(v);
					return false;
				}
			});
		}
	
		// The button must show the stored count before the first tick, since onChildItemClick only
		// adds or subtracts from countTotal.
		setSelectedItemCount(); 
		
		// Registers this screen in the singleton so other code can reach it; onDestroy clears the
		// reference.
		ParseSingleton.getInstance().createActivity=this;
		
		Bundle tabViewBundle=getIntent().getExtras();
		
		if(tabViewBundle!=null)
		{
			// Bundle.getInt returns 0 when the key is absent, so an intent with extras but no
			// position opens the first page.
			int position=tabViewBundle.getInt("viewPagerPosition");
			
		viewPager.setCurrentItem(position);
		closeDrawable();
		}
		
		// The header title leaves for HomeActivity, clearing activities above it, and resets the
		// reuse state before finishing so the next visit starts in normal mode.
		tvHeader.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent in = new Intent(ctx,HomeActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				if(ParseSingleton.getInstance().listForReuseToCreate!=null)
				ParseSingleton.getInstance().listForReuseToCreate.clear();
				
				ParseSingleton.getInstance().isFromReuse="no";
				ParseSingleton.getInstance().changeCreatedItems();
				
				finish();
			}
		});  
		
		etxtSeach.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				// Enter on key-down is consumed by returning true, so it does not reach the
				// field's default handling; other keys pass through.
				if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
				{
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							
						}
					}, 5);
					return true;
					
				}

				return false;
			}
		});
		
		
		} 
	public void expendGroup(int j)
	   {
		for(int i=0;i<j;i++){
			ExpListItems.size();
		}
	   }
	// Function For Closing Drawable
	public void closeDrawable()
	{
		if(drawableLayout.isDrawerOpen(Gravity.START))
		{
			// If Drawable is Open
			drawableLayout.closeDrawer(Gravity.START);
		}
	}
	
	// Function for Hiding Keyboard when Touch Outer layout
	protected void hideKeyboard( View view ) 
	{
		// HIDE_NOT_ALWAYS leaves up a keyboard opened with SHOW_FORCED, as the search toggle opens
		// it; the other hide calls pass 0.
		InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		in.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);				
	}
	
	public void delayForFixTime()
	 {
		try
		{
			handler = null;
			
	        // The Handler binds to the calling thread's looper, so this must be called from a
	        // thread with one, normally the UI thread; saveItem runs there 3000 ms later.
	        handler = new Handler();
	        handler.postDelayed(new Runnable() {
	            public void run() {
	                saveItem();
	            }
	        }, 3000);	
	        
		}catch(Exception ex)
		{
			/* Do Nothing */
		}
	 }
	
	public void saveItem()
	{
			// Both answers clear isNewRecordCall, which afterTextChanged sets when a search finds
			// nothing; "Yes" also opens NewItemAddDialog so the user can enter the new item.
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	        builder.setMessage(" Would you like to add this Item?");
	        // Not cancelable, so the dialog closes only through one of its two buttons and the
	        // flag is reset either way.
	        builder.setCancelable(false);
	        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {

	            	NewItemAddDialog newItemAddDialog = new NewItemAddDialog();
	            	newItemAddDialog.show(getSupportFragmentManager(), "");
	            	ParseSingleton.getInstance().isNewRecordCall=false;
	            	dialog.cancel();
	            }
	        });

	        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	ParseSingleton.getInstance().isNewRecordCall=false;
	            	dialog.cancel();
	            }
	        });     
	        
	        
	        AlertDialog alertDialog = builder.create();
	        alertDialog.show();
	}
	
	@Override
	protected void onResume() 
	{
		// Returning from another screen can change ticks or login state, so the pager is refreshed
		// and the menu rebuilt.
		super.onResume();
		if(tabsViewPagerAdapter!=null)
		{
			tabsViewPagerAdapter.notifyDataSetChanged();
		}
		
		   // setMenuListItem below replaces listPopupWindow with a new popup, so a showing popup
		   // is dismissed first while its reference is still held.
		   if(listPopupWindow.isShowing())
		   {
			   listPopupWindow.dismiss();
		   }
		   
		if(drawableLayout.isDrawerOpen(Gravity.START))
		{
			// If Drawable is Open
			drawableLayout.closeDrawer(Gravity.START);
		}
		
		setMenuListItem();
		  
	}
	
	private void inIt() 
	{
		try
		{
			// Any exception is only logged, so a missing or mistyped view leaves the remaining
			// fields unbound.
			imageViewMenu = (ImageView) findViewById(R.id.header_iv_detail);
			imageViewDrawable=(ImageView)findViewById(R.id.header_iv_setting);
			drawableLayout = (DrawerLayout)findViewById(R.id.drawble_layout);
			btnCreateList=(Button)findViewById(R.id.btn_createlist);
			btnLeft = (ImageButton)findViewById(R.id.button_createlist_back);
			btnRight = (ImageButton)findViewById(R.id.btn_creatlist_next);
			tvHeader=(TextView)findViewById(R.id.header_textview);
			headerLayout=(RelativeLayout)findViewById(R.id.landing_page_header);
			searchItem=(ImageView)findViewById(R.id.header_iv_search);
			etxtSeach=(EditText)findViewById(R.id.editTextSearch);
			outerLayout=(RelativeLayout)findViewById(R.id.creat_outer_layout);
			searchList = (ListView) findViewById(R.id.search_list_item);
			addButton=(ImageView)findViewById(R.id.header_iv_add_button);
		}catch(Exception ex)
		{
			Log.e("", ex.getMessage());
		}
	}
	
	public void setSelectedItemCount()
	{
		// A non-empty reuse list means the screen was opened to reuse a list: the count starts at
		// that list's size and the button shows how many reuse items are ticked. Otherwise the
		// count comes from the "itemCount" preference and the button shows ticked ChildItem rows.
		if(ParseSingleton.getInstance().listForReuseToCreate!=null && ParseSingleton.getInstance().listForReuseToCreate.size()!=0)
		{
			countTotal=ParseSingleton.getInstance().listForReuseToCreate.size();
			btnCreateList.setText(""+ChildItemForReuse.getSelectedItem().size());
		}else
		{
			countTotal=Utility.getIntergerDataFromsharedPrefences(ctx,"itemCount");
			btnCreateList.setText(""+ChildItem.getSelectedItem().size());
		}
		
	}
	
	
	//Menu List method
	public void setMenuList()

	{
		try
		{
		// A new popup is built on each call from slidingMenuItems, anchored under the menu icon
		// with sizes from dimension resources; its row clicks go to this activity's onItemClick.
		listPopupWindow=new ListPopupWindow(this);
		adapter=new MenuListAdapter(ctx,slidingMenuItems);
		listPopupWindow.setAdapter(adapter);
		listPopupWindow.setAnchorView(imageViewMenu);
		listPopupWindow.setVerticalOffset((int)getResources().getDimension(R.dimen.offset_value));
		listPopupWindow.setWidth((int)getResources().getDimension(R.dimen.top_menu_list_layout_width));
		listPopupWindow.setHeight((int)getResources().getDimension(R.dimen.top_menu_list_layout_hight));
		listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		listPopupWindow.setModal(true);
		listPopupWindow.setAnimationStyle(R.style.Animation);
		listPopupWindow.setOnItemClickListener(this);
		}catch(Exception e){
			Log.e("", e.getMessage());
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		// Positions match the five entries from setMenuListItem. Rows 0 and 1 depend on login:
		// profile or login, then logout or sign-up. Rows 2 to 4 share the app, show the privacy
		// policy and open contact.
		Intent in=null;
		if(position==0)
		{
			if(userId != null && !userId.isEmpty())
			{
				in = new Intent(this, UserProfileActivity.class);
				startActivity(in);
				finish();
			}
			else
			{
				in = new Intent(this, LoginActivity.class);
				startActivity(in);
			}
		}
		if(position==1)
		{
			if(userId != null && !userId.isEmpty())
			{
				// Logging out blanks the stored id and name, drops the cached profile picture and
				// ends the Facebook session before returning to HomeActivity.
				Utility.saveDataTosharedPrefences(ctx,"userId","");
				Utility.saveDataTosharedPrefences(ctx,"userName","");
				
				Utility.fbUserBitMap=null;
				FacebookWrapper.logoutSesson();
				in = new Intent(this,HomeActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				finish();
				Utility.showToast(ctx, "You have been successfully logout");
				
			}
			else
			{
				in = new Intent(this, SignUpActivity.class);
				startActivity(in);
			}
		}
		if(position==2)
		{
			shareTextUrl();
		}
		if(position==3)
		{
			in = new Intent(ctx, PrivacyPolicyActivity.class);
			startActivity(in);
		}
		if(position==4)
		{
			in = new Intent(ctx, ContactUsActivity.class);
			startActivity(in);
		}
		}

	@Override
	public void onClick(View v) 
	{
		// Without braces the switch is the whole body of the if, so nothing here runs while the
		// drawer is open.
		if(clickable)
		switch (v.getId()) {
		case R.id.button_createlist_back:
			// Back on the first page leaves the screen with the same reuse reset as onBackPressed,
			// calling the superclass directly; on later pages it only moves one page left.
			if(viewPager.getCurrentItem() == 0)
				{
				if(ParseSingleton.getInstance().listForReuseToCreate!=null)
				ParseSingleton.getInstance().listForReuseToCreate.clear();
				
				ParseSingleton.getInstance().isFromReuse="no";
				ParseSingleton.getInstance().changeCreatedItems();
				super.onBackPressed();
				}
			else
				viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
			break;
		case R.id.btn_creatlist_next :
			if(viewPager.getCurrentItem() < tabsViewPagerAdapter.getCount())
				viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
			
			break;
		case R.id.btn_createlist :
			
			// The create button moves on to AddQuantityActivity, and the activity is handed to
			// Utility before the start.
			Intent in = new Intent(ctx,AddQuantityActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Utility.setCreatListActivitPage(this);
			startActivity(in);
			break;
		case R.id.header_iv_add_button:
			saveItem();
			break;
		case R.id.header_iv_search :
			// Opening search hides the drawer layout and the nav and create buttons, disables both
			// header icons and forces the keyboard up. isSearchCalled is cleared so the first
			// keystroke builds a new adapter.
			if(!isSearchSelected)
			{
				Drawable d = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
				d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
				searchItem.setImageDrawable(d);
				tvHeader.setVisibility(View.GONE);
				etxtSeach.setVisibility(View.VISIBLE);
				etxtSeach.requestFocus();
				isSearchSelected=true;
				
				isSearchCalled=false;
				
				drawableLayout.setVisibility(View.GONE);
				searchList.setVisibility(View.VISIBLE);
				btnLeft.setVisibility(View.GONE);
				btnRight.setVisibility(View.GONE);
			
				btnCreateList.setVisibility(View.GONE);
				
				/*setting Drawable Clickable False*/
				imageViewDrawable.setEnabled(false);
				imageViewMenu.setEnabled(false);
				
				etxtSeach.setFocusableInTouchMode(true);
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etxtSeach, InputMethodManager.SHOW_FORCED);
				
				addButton.setVisibility(View.GONE);
				
				
			}
			else
			{
				// Closing search reverses the open branch; setText("") triggers afterTextChanged,
				// which detaches the adapter. imm is set here because this branch follows an open.
				Drawable d = getResources().getDrawable(android.R.drawable.ic_menu_search);
				d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
				searchItem.setImageDrawable(d);
				if(searchAdapter!=null)
				{
					searchAdapter.notifyDataSetChanged();
				}
				if(etxtSeach!=null)
				{
					etxtSeach.setText("");
					etxtSeach.setVisibility(View.GONE);
				}
				
				isSearchSelected=false;
				tvHeader.setVisibility(View.VISIBLE);
				searchList.setVisibility(View.GONE);
				drawableLayout.setVisibility(View.VISIBLE);
				btnLeft.setVisibility(View.VISIBLE);
				btnRight.setVisibility(View.VISIBLE);
				btnCreateList.setVisibility(View.VISIBLE);
				
				/*setting Drawable Clickable true*/
				imageViewDrawable.setEnabled(true);
				imageViewMenu.setEnabled(true);
				
				addButton.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(etxtSeach.getWindowToken(),0);
			}
			
			break;
				default:
			break;
		}
	}

	
	
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) 
	{
		
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab,
			FragmentTransaction ft) 
	{
		// Tab positions match pager pages one to one.
		viewPager.setCurrentItem( tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab,
			FragmentTransaction ft) 
	{
		
	}

	@Override
	public void onChildItemClick(boolean checked)
	{
		// Checking rotates the create button one way and raises the count, unchecking rotates it
		// back and lowers it.
		if(checked){
		set = AnimatorInflater.loadAnimator(this, R.anim.button_rotate);
		set.setTarget(btnCreateList);
		set.start();
		countTotal++;
		}else
		{
			set = AnimatorInflater.loadAnimator(this, R.anim.button_rotateleft);
			set.setTarget(btnCreateList);
			set.start();
			countTotal--;
		}
		// In normal mode the running count is saved under "itemCount" and mirrored in
		// Utility.countItem; reuse mode keeps it in memory. In both modes the label comes from a
		// fresh query of selected rows, not from countTotal.
		if(ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no"))
		{
			Utility.saveintegerDataTosharedPrefences(ctx,"itemCount",countTotal);
			btnCreateList.setText(""+ChildItem.getSelectedItem().size());
			Utility.countItem=countTotal;
		}else{
			btnCreateList.setText(""+ChildItemForReuse.getSelectedItem().size());
		}
		
	}

	 @Override
	    public void onDrawerClosed(View drawerView) 
	     {
		 // Closing the drawer re-enables this activity's clicks and the current page's fragment
		 // and list, and shows the nav buttons again.
		 clickable = true;
		 int currentPage=viewPager.getCurrentItem();
		 TabsViewPagerAdapter.fragments.get(currentPage).clickable = true;
		 TabsViewPagerAdapter.fragments.get(currentPage).ExpandList.setEnabled(true);
		btnCreateList.setVisibility(View.VISIBLE);
			btnLeft.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.VISIBLE);
	     }	    
	    @Override
	    public void onDrawerOpened(View drawerView) 
	    {
	    	// While the drawer is open, clicks here and in the current page's fragment are blocked
	    	// and its expandable list is disabled.
	    	clickable = false;
	    	int currentPage=viewPager.getCurrentItem();
	    	TabsViewPagerAdapter.fragments.get(currentPage).clickable = false;
	    	TabsViewPagerAdapter.fragments.get(currentPage).ExpandList.setEnabled(false);
	    	btnCreateList.setVisibility(View.GONE);
			btnLeft.setVisibility(View.GONE);
			btnRight.setVisibility(View.GONE);
	    }
	    @Override
	    public void onDrawerSlide(View drawerView, float slideOffset)       { }
	    @Override
	    public void onDrawerStateChanged(int newState)          {   }
	    
	    public void setMenuListItem(){
			
			try{
				
			/*Check User is login OR NOT*/
			userId = Utility.getDataFromsharedPrefences(ctx, "userId");
			// Login state is read again on each call, so a login or logout elsewhere changes the
			// menu on the next onResume.
			String userName = Utility.getDataFromsharedPrefences(ctx, "userName");
			
			// When logged in, the first menu entry is replaced by the stored user name, if any.
			if(userId != null && !userId.isEmpty()){
				icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_login);
				options = getResources().getStringArray(R.array.menuListWhenLogin);
				if(userName != null && !userName.isEmpty())
					options[0] = userName;
				
			}else{
				icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_logout);
				options = getResources().getStringArray(R.array.menuListWhenLogout);
				
			}
			
			slidingMenuItems = new ArrayList<SlidingMenuItem>();
			// Each array needs at least five entries; getResourceId gives -1 for an index with no
			// resource, and any exception ends the method quietly before setMenuList runs.
			slidingMenuItems.add(new SlidingMenuItem(options[0], icons.getResourceId(0, -1)));
			slidingMenuItems.add(new SlidingMenuItem(options[1], icons.getResourceId(1, -1)));
			slidingMenuItems.add(new SlidingMenuItem(options[2], icons.getResourceId(2, -1)));
			slidingMenuItems.add(new SlidingMenuItem(options[3], icons.getResourceId(3, -1)));
			slidingMenuItems.add(new SlidingMenuItem(options[4], icons.getResourceId(4, -1)));
			
			// The TypedArray returns to its pool here and must not be read afterwards.
			icons.recycle();
			setMenuList();
			
		}catch(Exception ex){
		}
		
		}
	    private void shareTextUrl() {
	        Intent share = new Intent(android.content.Intent.ACTION_SEND);
	        share.setType("text/plain");
	        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

	        // Add data to the intent, the receiving app will decide
	        // what to do with it.
	        share.putExtra(Intent.EXTRA_SUBJECT, "Bachatlist");
	        share.putExtra(Intent.EXTRA_TEXT, "I would like to share the Bachatlist app with you \n https://play.google.com/store/apps/details?id=com.obverix.bachatlist");

	        // The chooser lets the user pick the app that sends the plain-text share.
	        startActivity(Intent.createChooser(share, "Share the App"));
	    }

	    private void invitateFriends() 
	    {
	    	// The chosen label is matched by string in the handler, so a renamed entry needs the
	    	// same change in both places.
	    	final CharSequence[] items = { "Facebook", "Twitter", "Whatsapp", "Mail", "SMS", "Cancel" };
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setItems(items, new DialogInterface.OnClickListener() {
	    	    @SuppressWarnings("deprecation")
				@Override
	    	    public void onClick(DialogInterface dialog, int item) {
	    	        if(items[item].equals("SMS"))
	    	        {
	    	        	   Uri smsUri = Uri.parse("tel:"+"123456");
	    	    		   Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
	    	    		   intent.putExtra("sms_body", "Hi.....");
	    	    		   intent.setType("vnd.android-dir/mms-sms");
	    	    		   startActivity(intent);
	    	    		   dialog.dismiss();
	    	        }
	    	        else  if(items[item].equals("Mail"))
	    	        {
	    	        	
	    	 	       Intent emailIntent = new Intent(Intent.ACTION_SEND);
	    	 	      emailIntent.setType("text/html");

	    	    		// Among apps that take text/html sends, the first whose package ends in
	    	    		// ".gm" or whose activity name contains "gmail" is picked; if none
	    	    		// matches, the system resolves the intent.
	    	    		final PackageManager pm = getPackageManager();
	    	    		final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
	    	    		ResolveInfo best = null;
	    	    		for (final ResolveInfo info : matches)
	    	    			if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
	    	    			{
	    	    				best = info;
	    	    				break;
	    	    			}
	    	    		if (best != null)
	    	    			emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
	    	    		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"contact@shoplist.example"});
	    	    		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "BachatList Application");
	    	    		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("BachatList Business Contact"+"Application."));
	    	    		startActivity(emailIntent);
	    	    		dialog.dismiss();
	    	        }
	    	        else if(items[item].equals("Whatsapp"))
	    		 	{
	    		 		PackageManager pm = getPackageManager();
	    		 		try {

	    		    	    Intent waIntent = new Intent(Intent.ACTION_SEND);
	    		    	    waIntent.setType("text/plain");
	    		    	    String text = "YOUR TEXT HERE";

	    		    	    // getPackageInfo throws NameNotFoundException when WhatsApp is absent,
	    		    	    // which jumps to the toast before any intent is started.
	    		    	    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
	    		    	    waIntent.setPackage("com.whatsapp");

	    		    	    waIntent.putExtra(Intent.EXTRA_TEXT, text);
	    		    	    startActivity(Intent.createChooser(waIntent, "Share with"));

	    		    	} catch (PackageManager.NameNotFoundException e) {
	    		    		Utility.showToast(getApplicationContext(),"WhatsApp not Installed");
	    		    	}
	    		 		dialog.dismiss();
	    		 	}
	    	        
	    		 else if (items[item].equals("Facebook"))
	    	        {
	    			 // Without a ready session FacebookWrapper logs in and reports back through
	    			 // onFacebookStatusChanged; with one it fetches the profile, which arrives in
	    			 // onFacebookUserAvailable and opens the feed dialog.
	    			 if(!(FacebookWrapper.isFb_available()))
	    	       	  {
	    	         	 FacebookWrapper.fb_login(CreateListActivity.this);
	    	       	  }else{
	    	       	 	 FacebookWrapper.getProfile();	         	  	  
	    	       	  }
	    	       	  dialog.dismiss();
	    	        
	    	        }
	    		 else if (items[item].equals("Twitter"))
	     	        {
	    			 Intent tweetIntent = new Intent(Intent.ACTION_SEND);
	    	            tweetIntent.setType("text/plain");
	    	            tweetIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi.." );
	    	 
	    	            PackageManager packManager = getPackageManager();
	    	            // Only an activity whose package starts with the Twitter app's package
	    	            // receives the intent; otherwise a toast reports it is missing.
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
	    	            	Utility.showToast(getApplicationContext(),"Twitter app isn't found");
	    	            }
	    	 
	    	            dialog.dismiss(); 
	     	        }
	    		 
	    		 else if (items[item].equals("Facebook"))
	    	        {
	    			 if(!(FacebookWrapper.isFb_available()))
	    	       	  {
	    	         	 FacebookWrapper.fb_login(CreateListActivity.this);
	    	       	  }else{
	    	       	 	 FacebookWrapper.getProfile();	         	  	  
	    	       	  }
	    	       	  dialog.dismiss();
	    	        
	    	        }
	    		 else if(items[item].equals("Cancel")) {
	    	            dialog.dismiss();
	    	        }
	    	    }
	    	});
	    	builder.show();
		}
	    
	    private void publishFeedDialog() 
	    {
	        Bundle params = new Bundle();
	        params.putString("name", "Bachatlist Application for Android");
	        params.putString("caption", "Build great Business Contact apps and get more installs.");
	        params.putString("description", "The Bachatlist Application for Android makes it easier and faster for Business Connect.");
	        params.putString("link", "https://developers.facebook.com/android");
	        params.putString("picture", "https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png");

	        // The feed dialog uses the active Facebook session, so it should be opened only after
	        // login has completed.
	        WebDialog feedDialog = (
	            new WebDialog.FeedDialogBuilder(this,
	                Session.getActiveSession(),
	                params))
	            .setOnCompleteListener(new WebDialog.OnCompleteListener() {

	                @Override
	                public void onComplete(Bundle values,
	                    FacebookException error) 
	                {
	                    // A null error with a post_id means the story was posted; a null error
	                    // without one means the user cancelled inside the dialog.
	                    if (error == null) {
	                        // When the story is posted, echo the success
	                        final String postId = values.getString("post_id");
	                        if (postId != null) {
	                            Toast.makeText(CreateListActivity.this,
	                                "Published", 
	                                Toast.LENGTH_SHORT).show();
	                        } else {
	                            // User clicked the Cancel button
	                            Toast.makeText(CreateListActivity.this, 
	                                "Publish cancelled", 
	                                Toast.LENGTH_SHORT).show();
	                        }
	                    } else if (error instanceof FacebookOperationCanceledException) {
	                        // User clicked the "x" button
	                        Utility.showToast(getApplicationContext(),"Publish cancelled");
	                    } else {
	                        // Generic, ex: network error
	                        Utility.showToast(getApplicationContext(), "Error posting story");
	                    }
	                }

	            })
	            .build();
	        feedDialog.show();
	    }

		@Override
		public void onFacebookStatusChanged(boolean facebook_status, String tag) 
		{
			// A successful login leads to the profile request, whose result arrives in
			// onFacebookUserAvailable.
			if(facebook_status)
			{
				FacebookWrapper.getProfile();	
			}
		}
		
		@Override
		public void onFacebookUserAvailable(GraphUser fbuser) 
		{
			// A profile that arrives opens the feed dialog; a null user stops the chain.
			if(fbuser!=null)
			{
				Log.d("", fbuser.toString());
			publishFeedDialog();
			}
			
		}
		
		@Override
		protected void onDestroy() 
		{
			super.onDestroy();
			// Drops the singleton's reference so it no longer points at a destroyed activity.
			ParseSingleton.getInstance().createActivity=null;
		}
		
		@Override
		public void onBackPressed() 
		{
			
			/*If Back button Called after pressing search button */
			if(isSearchSelected)
			{
				// Back while searching closes search as the toggle does, but leaves the keyboard
				// and add button as they are; the activity stays open.
				Drawable d = getResources().getDrawable(android.R.drawable.ic_menu_search);
				d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
				searchItem.setImageDrawable(d);
				if(etxtSeach!=null)
				{
					etxtSeach.setText("");
					etxtSeach.setVisibility(View.GONE);
				}
				if(searchAdapter!=null)
				{
					searchAdapter.notifyDataSetChanged();
				}
				
				isSearchSelected=false;
				tvHeader.setVisibility(View.VISIBLE);
				searchList.setVisibility(View.GONE);
				drawableLayout.setVisibility(View.VISIBLE);
				btnLeft.setVisibility(View.VISIBLE);
				btnRight.setVisibility(View.VISIBLE);
				btnCreateList.setVisibility(View.VISIBLE);
				
				/*setting Drawable Clickable true*/
				imageViewDrawable.setEnabled(true);
				imageViewMenu.setEnabled(true);
			}
			else
			{
				// Otherwise back leaves the screen and returns the singleton to normal mode, so
				// the next visit reads ChildItem data.
				super.onBackPressed();
				if(ParseSingleton.getInstance().listForReuseToCreate!=null)
					ParseSingleton.getInstance().listForReuseToCreate.clear();
				
					ParseSingleton.getInstance().isFromReuse="no";
					
					ParseSingleton.getInstance().changeCreatedItems();
			}
			
		}
		
	/**
	 * Both shared lists are emptied first because the search-list task fills searchItems only when
	 * it is empty.
	 */
	public void callAsync(){
		if(ParseSingleton.getInstance().searchItems!=null && ParseSingleton.getInstance().searchItems.size() > 0)
			ParseSingleton.getInstance().searchItems.clear();
		
		if(ParseSingleton.getInstance().searchItemsReuse!=null && ParseSingleton.getInstance().searchItemsReuse.size()>0)
			ParseSingleton.getInstance().searchItemsReuse.clear();
		
			new AsyncataskSearchList().execute();
	}
	
	public void executeInsertData()
	{
		// Runs the same background load as onCreate, replacing the shared lists with fresh query
		// results in the current mode.
		new InsertIntoChildItems().execute();
	}
	
	// Loads the child items used by the search list in the background
	
	public class InsertIntoChildItems extends AsyncTask<String, Void, String> {
		
		/**
		 * Runs off the UI thread; the old lists are emptied, then the field for the current mode
		 * is replaced with a fresh getAll result, so the next search adapter uses the new list.
		 */
		protected String doInBackground(String... urls) {
			
			if(ParseSingleton.getInstance().searchItems!=null && ParseSingleton.getInstance().searchItems.size() > 0)
				ParseSingleton.getInstance().searchItems.clear();
			
			if(ParseSingleton.getInstance().searchItemsReuse!=null && ParseSingleton.getInstance().searchItemsReuse.size()>0)
				ParseSingleton.getInstance().searchItemsReuse.clear();
			
			{
			if(ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no"))
			{
				
				ParseSingleton.getInstance().searchItems=ChildItem.getAll();				
				
			}	else
			{
				
				ParseSingleton.getInstance().searchItemsReuse=ChildItemForReuse.getAll();
			}
			}
			return null;
			
		}
		
	}
	
		
	public class AsyncataskSearchList extends AsyncTask<String, Void, String> {

	protected String doInBackground(String... urls) {
			// The list is created here if the language task runs before any other code has created
			// it.
			if(ParseSingleton.getInstance().searchItems==null)
			{
			ParseSingleton.getInstance().searchItems=new CopyOnWriteArrayList<ChildItem>();
			}
			// ChildItemForReuse rows are paired with ChildItem rows by position, so this list must
			// hold at least as many rows in the same order, or get(i) throws.
			List<ChildItemForReuse> childReuse=ChildItemForReuse.getAll();

			{
			if(ChildItem.getAll()!=null && ParseSingleton.getInstance().searchItems.size() == 0)
			{
				
				languageId=Utility.getDataFromsharedPrefences(ctx, Constants.LANGUAGE_ID);
				ParseSingleton.getInstance().searchItems.clear();
				
				// With a language chosen, each item takes that language's description, or an empty
				// one when none exists. With no language, each description is the item's own name.
				// Both paired rows are saved and added to the two search lists.
				if(languageId!=null && !(languageId.isEmpty()))
				{
					int i=0;
					for(ChildItem ci:ChildItem.getAll())
					{
						ChildItemForReuse childReuseDesc=childReuse.get(i);
						LanguageConversionModel lcm=LanguageConversionModel.getItemDescription(ci.getItemId(),languageId);
						if(lcm!=null && lcm.getConversionItemDescription()!=null && !lcm.getConversionItemDescription().isEmpty())
						{
							ci.setDescription(lcm.getConversionItemDescription());
							childReuseDesc.setDescription(lcm.getConversionItemDescription());
							ci.save();
							childReuseDesc.save();
						}else
						{
							ci.setDescription("");
							childReuseDesc.setDescription("");
							ci.save();
							childReuseDesc.save();
						}
						ParseSingleton.getInstance().searchItems.add(ci);
						ParseSingleton.getInstance().searchItemsReuse.add(childReuseDesc);
					i++;
					}
				}else
				{
					int i=0;
					
					for(ChildItem ci:ChildItem.getAll())
					{
						ChildItemForReuse crd=childReuse.get(i++);
						ci.setDescription(ci.getChildItemName());
						
						crd.setDescription(ci.getChildItemName());
						
						ci.save();
						crd.save();
						
						ParseSingleton.getInstance().searchItems.add(ci);
						ParseSingleton.getInstance().searchItemsReuse.add(crd);
					}
				}
			}
			}
		
			// Clearing the flag stops onCreate from running this rebuild again until the language
			// changes.
			Utility.saveBooleanDataTosharedPrefences(ctx, Constants.IS_LANGUAGE_CHANGE,false);
			// The next typed text builds the search adapter again, from the rebuilt list.
			isSearchCalled=false;
			
			return null;
			
		}
		
	}
}
