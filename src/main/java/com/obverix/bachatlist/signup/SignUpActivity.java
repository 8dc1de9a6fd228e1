/*
 * Registers a new account on the Parse backend, either from the typed name, email and password or
 * from a profile that one of four social sign-in wrappers returns, and also hosts the header popup
 * menu and the navigation drawer. Each social button shows a progress dialog and starts that
 * wrapper's login. The wrapper then calls back one of the on...UserAvailable methods, which passes
 * the profile to a signUp... method that builds a ParseUser and calls signUpInBackground. On
 * success every path stores the user on ParseSingleton, writes userId and userName to shared
 * preferences and finishes. The clickable flag, which the drawer sets and clears, gates onClick,
 * and one progressDialog field is reused by all flows.
 */
package com.obverix.bachatlist.signup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.google.code.linkedinapi.schema.Person;
import com.obverix.bachatlist.R;
import com.obverix.bachatlist.contact.ContactUsActivity;
import com.obverix.bachatlist.contact.PrivacyPolicyActivity;
import com.obverix.bachatlist.drawablelayout.UserProfileActivity;
import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.MenuListAdapter;
import com.obverix.bachatlist.home.SlidingMenuItem;
import com.obverix.bachatlist.signin.LoginActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.social.FacebookWrapper;
import com.obverix.social.GoogleWrapper;
import com.obverix.social.LinkedInWrapper;
import com.obverix.social.TwitterWrapper;
import com.obverix.utility.Utility;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import twitter4j.User;

/**
 * Acts as the callback target for all four social wrappers, the popup menu's item clicks and the
 * drawer's open and close events, so the state below is shared by those callbacks.
 */
public class SignUpActivity extends ActionBarActivity implements View.OnClickListener,
		FacebookWrapper.FacebookWrapperAuthenticable, LinkedInWrapper.LinkedInWrapperAuthenticable,
		GoogleWrapper.GoogleWrapperAuthenticable, TwitterWrapper.TwitterWrapperAuthenticable,
		AdapterView.OnItemClickListener, DrawerLayout.DrawerListener {
	Button btnSignUp;
	EditText txtFirstName;
	EditText txtLastName;
	EditText txtPassword;
	EditText txtEmailAddress;
	ImageView imgv_facebookLogin, imgv_googleLogin, imgv_linkedinLogin, imgv_twitterLogin;
	TextView tvHeader;
	RelativeLayout headerLayout;
	/**
	 * False while the drawer is open; onClick ignores every click until onDrawerClosed sets it
	 * back.
	 */
	boolean clickable;
	String[] options = null;
	/**
	 * Rebuilt by each setMenuList call, so any reference to it is replaced whenever the menu is
	 * refreshed.
	 */
	ListPopupWindow listPopupWindow = null;
	private TypedArray icons;
	private String[] titles;
	public DrawerLayout drawableLayout = null;
	ImageView imageViewMenu, imageViewDrawable, searchItem;
	Context ctx = null;
	private MenuListAdapter adapter;
	/**
	 * Cached copy of the "userId" preference read in setMenuListItem; an empty or null value means
	 * no one is logged in, which decides what menu positions 0 and 1 do.
	 */
	String userId = "";
	/**
	 * Holds the form values between SignUpCloud and the asynchronous callback in signupUser, which
	 * reads and then re-saves it.
	 */
	UserLoginDetailsModel m_objUserDetails = null;
	/**
	 * Single dialog shared by every sign-up flow; each flow either replaces it or reuses it, and
	 * the Parse callbacks dismiss whichever one is current.
	 */
	private ProgressDialog progressDialog;
	private ArrayList<SlidingMenuItem> slidingMenuItems;
	private Handler handler;
	/**
	 * Set by the Google, Twitter and LinkedIn buttons and cleared once a profile is handled, so a
	 * wrapper that reports the same user more than once triggers at most one sign-up per tap.
	 */
	boolean isFirst = false;
	/**
	 * Set only by the Facebook choice in invitateFriends; when true, the next Facebook profile
	 * opens the feed dialog instead of signing up.
	 */
	boolean isForShare = false;
	/**
	 * Email of the Google user, set just before LoadProfileImage starts so that onPostExecute can
	 * save the picture under that id.
	 */
	String gUserId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		// Views must be looked up before any listener is attached to them below.
		inIt();
		// ctx has to be set before setMenuListItem, which reads shared preferences and builds the
		// adapter through it.
		ctx = this;
		setMenuListItem();
		clickable = true;
		handler = new Handler();
		// The layout supplies its own header, so the action bar is hidden when one exists.
		if(getSupportActionBar()!=null)
		 getSupportActionBar().hide();
		
		// Each wrapper receives this activity so that it can report status and profile results
		// through the interface methods below.
		FacebookWrapper.init(this);
		GoogleWrapper.init(this, this);
		LinkedInWrapper.init(this, this);
		TwitterWrapper.init(this, this);
		btnSignUp.setOnClickListener(this);
		imageViewMenu.setOnClickListener(this);
		imageViewDrawable.setOnClickListener(this);
		imgv_googleLogin.setOnClickListener(this);
		imgv_facebookLogin.setOnClickListener(this);
		imgv_linkedinLogin.setOnClickListener(this);
		imgv_twitterLogin.setOnClickListener(this);
		drawableLayout.setDrawerListener(this);
		tvHeader.setOnClickListener(this);
		searchItem.setVisibility(View.GONE);
		
		
		// Full screen with the keyboard hidden on entry, so the form is not covered until a field
		// is tapped.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  
		// This listener replaces the one set on the same view above, so clicks here toggle the
		// drawer directly rather than going through onClick.
		imageViewDrawable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawableLayout.isDrawerOpen(Gravity.START)) {
					drawableLayout.closeDrawer(Gravity.START);
				} else {
					// The drawer opens only when the popup menu is not showing, so the two never
					// appear at the same time.
					if (!listPopupWindow.isShowing()) {
						drawableLayout.openDrawer(Gravity.START);
						Utility.hideKeyboard(SignUpActivity.this);
					}
				}

			}
		});
		// Likewise replaces the earlier listener; the popup is shown only when the drawer is
		// closed, and a click while the drawer is open just closes it.
		imageViewMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (drawableLayout.isDrawerOpen(Gravity.START)) {
					drawableLayout.closeDrawer(Gravity.START);
				} else {
					if (!drawableLayout.isDrawerOpen(Gravity.START)) {
						listPopupWindow.show();
					}
				}
			}
		});

		// Registers this instance on the shared singleton so that other code can reach the sign-up
		// screen.
		ParseSingleton.getInstance().signUp = this;
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The old popup is dismissed before setMenuListItem creates a new one; once the field is
		// replaced, the old instance could no longer be dismissed through it.
		if (listPopupWindow.isShowing()) {
			listPopupWindow.dismiss();
		}
		if (drawableLayout.isDrawerOpen(Gravity.START)) {
			drawableLayout.closeDrawer(Gravity.START);
		}
		// Rebuilds the menu so that a login or logout done on another screen changes the first two
		// items.
		setMenuListItem();
	}
	
	
	

	/**
	 * Binds every view field; if a lookup throws, the error is logged and the remaining fields
	 * after that point stay null.
	 */
	private void inIt() {
		try {
			imgv_facebookLogin = (ImageView) findViewById(R.id.login_signup_facebook);
			imgv_googleLogin = (ImageView) findViewById(R.id.login_signup_google);
			imgv_linkedinLogin = (ImageView) findViewById(R.id.login_signup_linkedin);
			imgv_twitterLogin = (ImageView) findViewById(R.id.login_signup_twitter);
			btnSignUp = (Button) findViewById(R.id.signup_bt_signup);
			txtFirstName = (EditText) findViewById(R.id.signup_et_fname);
			txtLastName = (EditText) findViewById(R.id.signup_et_lname);
			txtEmailAddress = (EditText) findViewById(R.id.signup_et_email);
			txtPassword = (EditText) findViewById(R.id.signup_et_password);
			imageViewMenu = (ImageView) findViewById(R.id.header_iv_detail);
			imageViewDrawable = (ImageView) findViewById(R.id.header_iv_setting);
			drawableLayout = (DrawerLayout) findViewById(R.id.drawble_sign_uplayout);
			tvHeader = (TextView) findViewById(R.id.header_textview);
			headerLayout = (RelativeLayout) findViewById(R.id.signup_header);
			searchItem = (ImageView) findViewById(R.id.header_iv_search);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		// While the drawer is open, clickable is false and all of these actions are ignored.
		if (clickable) {
			switch (v.getId()) {
			case R.id.signup_bt_signup:
				SignUpCloud();
				break;
			case R.id.login_signup_google:
				// Every social login first checks connectivity and shows a toast instead of
				// starting the login when offline.
				if(Utility.isOnline(ctx)){
				// Arms the one-shot guard that onGoogleStatusChanged and onGoogleUserAvailable
				// check.
				isFirst = true;
				progressDialog = ProgressDialog.show(ctx, "", "Loading...");
				GoogleWrapper.signInWithGplus();
				}else{
					Toast.makeText(ctx, "Check the internet service", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.login_signup_facebook:
				if(Utility.isOnline(ctx)){
				// Without an open session, fb_login runs first and onFacebookStatusChanged later
				// fetches the profile; with a session, the profile is fetched at once. Neither
				// path sets isFirst, because the Facebook callbacks do not check it.
				if ((FacebookWrapper.isFb_available() == false)) {
					progressDialog = ProgressDialog.show(ctx, "", "Loading...");
					FacebookWrapper.fb_login(this);
				} else{
					progressDialog = ProgressDialog.show(ctx, "", "Loading...");
					FacebookWrapper.getProfile();
				}
				}else{
					Toast.makeText(ctx, "Check the internet service", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.login_signup_twitter:
				if(Utility.isOnline(ctx)){
					isFirst = true;
				progressDialog = ProgressDialog.show(ctx, "", "Loading...");
				// The dialog is passed to the wrapper so that the Twitter login flow can use it.
				TwitterWrapper.loginToTwitter(progressDialog);
				}else{
					Toast.makeText(ctx, "Check the internet service", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.login_signup_linkedin:
				if(Utility.isOnline(ctx)){
					isFirst = true;
				// Disables the LinkedIn button and starts the login through the handler.
				loginLinkedInByHandler();
				}else{
					Toast.makeText(ctx, "Check the internet service", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.header_iv_setting:
				 drawableLayout.openDrawer(Gravity.START);
				break;
				
				// Tapping the header title returns to the home screen, clearing the activities
				// above it, and closes this one.
				case R.id.header_textview:
					Intent in = new Intent(ctx , HomeActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();
				
			break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the order in which setMenuListItem adds items: 0 profile or login, 1
		// logout or sign-up, 2 share, 3 privacy policy, 4 contact.
		if (position == 0) {
			if (userId != null && !userId.isEmpty()) {
				Intent in = new Intent(this, UserProfileActivity.class);
				startActivity(in);
				finish();
			} else {
				Intent in = new Intent(this, LoginActivity.class);
				startActivity(in);
				finish();
			}
		}
		if (position == 1) {
			// When logged in, item 1 logs out. It writes empty strings rather than removing the
			// keys, because setMenuListItem and this method treat an empty userId as logged out.
			if (userId != null && !userId.isEmpty()) {
				Utility.saveDataTosharedPrefences(ctx, "userId", "");
				Utility.saveDataTosharedPrefences(ctx, "userName", "");
				Utility.fbUserBitMap = null;
				FacebookWrapper.logoutSesson();
				Intent in = new Intent(this, HomeActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				Utility.showToast(ctx, "You have been successfully logout");

			} else {
				// When logged out, item 1 restarts this sign-up screen fresh.
				Intent in = new Intent(this, SignUpActivity.class);
				startActivity(in);
				finish();
			}
		}
		if (position == 2) {
			shareTextUrl();
		}
		if (position == 3) {
			Intent in = new Intent(ctx , PrivacyPolicyActivity.class);
			startActivity(in);
		}
		if (position == 4) {
			Intent in = new Intent(ctx , ContactUsActivity.class);
			startActivity(in);
		}
	}

	/**
	 * Sends a plain-text invitation with a store link through the system chooser.
	 */
	private void shareTextUrl() {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		// Asks the system to open the share target as a separate document in recents.
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

		share.putExtra(Intent.EXTRA_SUBJECT, "Bachatlist");
		String url= "https://play.google.com/store/apps/details?id=com.obverix.bachatlist";
		share.putExtra(Intent.EXTRA_TEXT, "I would like to share the Bachatlist app with you \n "+url);

		startActivity(Intent.createChooser(share, "Share the App"));

	}

	/**
	 * Builds a new popup from slidingMenuItems, not from the options argument, so slidingMenuItems
	 * must be filled before this call, as setMenuListItem does.
	 */
	public void setMenuList(String[] options) {
		try {
			listPopupWindow = new ListPopupWindow(this);
			adapter = new MenuListAdapter(ctx, slidingMenuItems);
			listPopupWindow.setAdapter(adapter);
			// The popup is anchored under the header menu icon, and its offset and size come from
			// dimension resources.
			listPopupWindow.setAnchorView(imageViewMenu);
			listPopupWindow.setVerticalOffset((int) getResources().getDimension(R.dimen.offset_value));
			listPopupWindow.setWidth((int)getResources().getDimension(R.dimen.top_menu_list_layout_width));
			listPopupWindow.setHeight((int)getResources().getDimension(R.dimen.top_menu_list_layout_hight));
			listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			// A modal popup takes input focus, so a touch outside dismisses it before anything
			// underneath reacts.
			listPopupWindow.setModal(true);
			listPopupWindow.setAnimationStyle(R.style.Animation);
			// Item clicks go to onItemClick on this activity.
			listPopupWindow.setOnItemClickListener(this);
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The Google wrapper is tied to this activity's start and stop, presumably to connect and
		// disconnect its client.
		GoogleWrapper.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		try{
		// Each new intent delivered to this activity is handed to the LinkedIn wrapper; any
		// exception it throws is printed and otherwise ignored.
		LinkedInWrapper.onNewIntent(intent);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleWrapper.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to both the Google and the Facebook wrapper, whatever its
		// requestCode.
		GoogleWrapper.onActivityResult(requestCode, resultCode, data);
		FacebookWrapper.onActivityResult(this,requestCode, resultCode, data);
	}

	@Override
	public void onTwitterStatusChanged(boolean tw_available, String tag) {

		// This callback only clears the guard; if it arrives before onTwitterUserAvailable, that
		// later call will not sign up.
		if(isFirst){
			isFirst = false;
		}
	}

	@Override
	public void onTwitterUserAvailable(User user) {

		// Only the first profile delivered after a Twitter button press is signed up.
		if(isFirst){
		signUpTwitter(user);
		isFirst = false;
		}
	}

	@Override
	public void onGoogleStatusChanged(boolean g_available, String tag) {
		// When connected, the current profile is read and signed up once. When not connected, the
		// dialog is dismissed so that the screen does not stay blocked.
		if (g_available) {
			GoogleWrapper.User signedGoogleUser = GoogleWrapper.getProfileInformation();
			if (signedGoogleUser != null && isFirst) {
				signUpGooglePlusData(signedGoogleUser);
				isFirst = false;
			}
		} else if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	@Override
	public void onGoogleUserAvailable(GoogleWrapper.User user) {

		// Google may report the user both here and through onGoogleStatusChanged; the isFirst
		// check lets only the first of them sign up. A null user leaves the guard armed.
		if (user != null){
			if(isFirst){
			signUpGooglePlusData(user);
			}
			isFirst = false;
		}
	}

	@Override
	public void onLinkedInStatusChanged(boolean ld_available, String tag) {

	}

	@Override
	public void onLinkedInUserAvailable(Person user) {
		
		// Re-enables the button that loginLinkedInByHandler disabled. No isFirst check is made
		// here, so every delivered profile starts a sign-up.
		imgv_linkedinLogin.setEnabled(true);
			
			signUpLinkedIn(user);

	}

	@Override
	public void onFacebookStatusChanged(boolean fb_available, String tag) {
		// An available session leads to getProfile, whose result arrives in
		// onFacebookUserAvailable.
		if (fb_available) {
			FacebookWrapper.getProfile();
		} else if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onFacebookUserAvailable(GraphUser user) {
		
		if(user!=null){
			// The same profile callback serves both sign-up and sharing; isForShare decides which
			// one runs.
			if(isForShare){
				publishFeedDialog();
			}else{
				signUpFaceBook(user);
			}
		}
	}

	/**
	 * Copies the trimmed form values into a new model and leaves any blank field unset;
	 * ValidateSignupDetails later reports what is missing. It returns null only if creating the
	 * model throws.
	 */
	public UserLoginDetailsModel setValueToFields() {
		 UserLoginDetailsModel objUserDetails = null;
		try {
			 objUserDetails = new UserLoginDetailsModel();
			if(txtFirstName!=null && !txtFirstName.getText().toString().trim().isEmpty()){
				objUserDetails.setFirstName(txtFirstName.getText().toString().trim());
			}
			if(txtLastName!=null && !txtLastName.getText().toString().trim().isEmpty()){
				objUserDetails.setLastName(txtLastName.getText().toString().trim());
			}
			if(txtEmailAddress!=null && !txtEmailAddress.getText().toString().isEmpty()){
				objUserDetails.setEmailID(txtEmailAddress.getText().toString().trim());
			}
			if(txtPassword!=null && !txtPassword.getText().toString().trim().isEmpty()){
				objUserDetails.setPassword(txtPassword.getText().toString().trim());
			}
		} catch (Exception e) {
			Log.e("error while set value to fields", e.getMessage());
			
		}
	return objUserDetails;
	}

	public void setMenuListItem() {
		try {
			 // The login state comes from the same preference keys that setValuesInPreferences
			 // writes after a successful sign-up.
			 String userName = Utility.getDataFromsharedPrefences(ctx, "userName");
			 userId = Utility.getDataFromsharedPrefences(ctx, "userId");
			if (userId != null && !userId.isEmpty()) {
				icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_login);
				options = getResources().getStringArray(R.array.menuListWhenLogin);
				// When logged in, the first menu label is replaced by the stored user name, so
				// position 0 shows the user's name and leads to the profile.
				if (userName != null && !userName.isEmpty()) {
					options[0] = userName;
				}
			} else {
				icons = getResources().obtainTypedArray(R.array.nav_drawer_icons_when_logout);
				options = getResources().getStringArray(R.array.menuListWhenLogout);
			}
			// Exactly five items are built, so each string and icon array must hold at least five
			// entries; a missing icon id yields -1.
			slidingMenuItems = new ArrayList<SlidingMenuItem>();
			slidingMenuItems.add(new SlidingMenuItem(options[0], icons.getResourceId(0, -1)));
			slidingMenuItems.add(new SlidingMenuItem(options[1], icons.getResourceId(1, -1)));
			slidingMenuItems.add(new SlidingMenuItem(options[2], icons.getResourceId(2, -1)));
			slidingMenuItems.add(new SlidingMenuItem(options[3], icons.getResourceId(3, -1)));
			slidingMenuItems.add(new SlidingMenuItem(options[4], icons.getResourceId(4, -1)));
			// The TypedArray is recycled only after every icon id has been read.
			icons.recycle();
			setMenuList(options);
		} catch (Exception ex) {
			// Any failure here is swallowed, leaving the earlier menu and popup in place.
			ex.getMessage();
		}
	}
	
	public void SignUpCloud() {
		try {
			if(Utility.isOnline(ctx)){
				m_objUserDetails = setValueToFields();
				if (m_objUserDetails != null) {
					// An empty validation message means the details are valid; otherwise the
					// message is shown in an alert and nothing is sent.
					String validateMsg = ValidateSignupDetails.ValidateSignUpDetails(m_objUserDetails);
					if (validateMsg.isEmpty()) {
						signupUser();
					} else {
						Utility.showCustomDialog(ctx, "Alert", validateMsg);
					}
				} else {
					Toast.makeText(ctx, "Unable to signup", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(ctx, "Check the internet service", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}
	
	/**
	 * The email serves as both username and email address; first and last names are stored as
	 * custom fields on the Parse user.
	 */
	public void signupUser() {
		progressDialog = ProgressDialog.show(ctx, "", "Loading...");
		final ParseUser parsUser = new ParseUser();
		parsUser.setUsername(m_objUserDetails.getEmailID().toString());
		parsUser.setPassword(m_objUserDetails.getPassword().toString());
		parsUser.setEmail(m_objUserDetails.getEmailID().toString());
		parsUser.put("firstname", m_objUserDetails.getFirstName());
		parsUser.put("lastname", m_objUserDetails.getLastName());
		parsUser.signUpInBackground(new SignUpCallback() {

			@Override
			public void done(ParseException e) {
				if (e == null) {
					ParseSingleton.getInstance().currentUser = parsUser;
					// The email becomes the stored userId and the first name the userName shown in
					// the menu.
					setValuesInPreferences(m_objUserDetails.getEmailID(), m_objUserDetails.getFirstName());
					// The model's password is replaced by hashPassword(email, password) before the
					// model is saved, so the saved model holds the hashed value rather than the
					// typed one.
					m_objUserDetails.setPassword(UserLoginDetailsModel.hashPassword(m_objUserDetails.getEmailID(), m_objUserDetails.getPassword()));
					m_objUserDetails.save();
					if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
					}
					Utility.showToast(ctx, "Registration completed successfully ," + " " + " You are log in now ");
					finish();
				} else {
					progressDialog.dismiss();
					Utility.showCustomDialog(ctx, "Alert", e.getMessage());
				}
			}
		});
	}

	/**
	 * The Google email is used as username, password and email; the display name goes into
	 * firstname.
	 */
	public void signUpGooglePlusData(final GoogleWrapper.User gUser) {
		try {
			// A new dialog is shown only when a dialog exists but is not showing; the one created
			// when the Google button was pressed is otherwise reused.
			if(progressDialog!=null && !progressDialog.isShowing()){
			progressDialog = ProgressDialog.show(ctx, "", "Loading...");
			}
			final ParseUser parsUser = new ParseUser();
			parsUser.setUsername(gUser.getEmailId().toString());
			parsUser.setPassword(gUser.getEmailId().toString());
			parsUser.setEmail(gUser.getEmailId().toString());
			parsUser.put("firstname", gUser.getName().toString());
			parsUser.signUpInBackground(new SignUpCallback() {

				@Override
				public void done(ParseException e) {
					if (e == null) {
						ParseSingleton.getInstance().currentUser = parsUser;
						setValuesInPreferences(gUser.getEmailId(), gUser.getName());
						// gUserId must be set before the image task starts, because onPostExecute
						// reads it to key the saved picture.
						gUserId = gUser.getEmailId();
						// The picture is downloaded in the background and may finish after this
						// activity has closed.
						new LoadProfileImage().execute(gUser.getImageUrl());
						if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
						}
						Utility.showToast(ctx, "Registration completed successfully ," + " " + " You are log in now ");
						finish();
					} else {
						if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
						}
						Utility.showCustomDialog(ctx, "Alert", e.getMessage());
					}
				}
			});
		} catch (Exception e) {
			e.getMessage();
		}
	}

	public void signUpFaceBook(final GraphUser fUser) {
		try {
			if(progressDialog!=null && !progressDialog.isShowing()){
			progressDialog = ProgressDialog.show(ctx, "", "Loading...");
			}
			final ParseUser parsUser = new ParseUser();
			// The email is read from the raw profile JSON. If that JSON has no email key,
			// getString throws and the outer catch ends the method with no sign-up attempt.
			String email = fUser.getInnerJSONObject().getString("email");
			if (email != null && !email.isEmpty()) {
				parsUser.setUsername(email.toString());
				parsUser.setPassword(email.toString());
				parsUser.setEmail(email.toString());
				parsUser.put("firstname", fUser.getName().toString());
			}
			parsUser.signUpInBackground(new SignUpCallback() {

				@Override
				public void done(ParseException e) {
					if (e == null) {
						ParseSingleton.getInstance().currentUser = parsUser;
						// Unlike the email and Google paths, the Facebook numeric id, not the
						// email, is stored as userId.
						setValuesInPreferences(fUser.getId(), fUser.getName());
						getFaceBookUserpic(fUser);
						progressDialog.dismiss();
						Utility.showToast(ctx, "Registration completed successfully ," + " " + " You are log in now ");
						finish();
					} else {
						progressDialog.dismiss();
						Utility.showCustomDialog(ctx, "Alert", e.getMessage());
						// After a failed sign-up the Facebook session is closed, so the next tap
						// starts a full login again.
						FacebookWrapper.logoutSesson();
					}
				}
			});
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Twitter supplies no email, so the numeric id, converted to a string, serves as both username
	 * and password; for an id of 12345 both would be "12345".
	 */
	public void signUpTwitter(final User tUser) {
		try {
			progressDialog = ProgressDialog.show(ctx, "", "Loading...");
			final ParseUser parsUser = new ParseUser();
			parsUser.setUsername(String.valueOf(tUser.getId()));
			parsUser.setPassword(String.valueOf(tUser.getId()));
			parsUser.put("firstname", tUser.getName().toString());
			parsUser.signUpInBackground(new SignUpCallback() {

				@Override
				public void done(ParseException e) {
					if (e == null) {
						ParseSingleton.getInstance().currentUser = parsUser;
						setValuesInPreferences(String.valueOf(tUser.getId()), tUser.getName());
						// The profile image is fetched inside the success callback and saved under
						// the same id string as the username; getBitmapFromURL returns null on
						// failure, in which case nothing is saved.
						String url = tUser.getProfileImageURL();
						if(url!=null && !url.isEmpty()){
						Bitmap bmp = getBitmapFromURL(url);
						if(bmp!=null){
						ParseSingleton.getInstance().saveImage(ctx, bmp, String.valueOf(tUser.getId()));
						}
						}
						if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
						}
						Utility.showToast(ctx, "Registration completed successfully ," + " " + " You are log in now ");
						finish();
					} else {
						if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
						}
						Utility.showCustomDialog(ctx, "Alert", e.getMessage());
					}
				}
			});
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * The LinkedIn id string serves as both username and password, and the first name goes into
	 * firstname.
	 */
	public void signUpLinkedIn(final Person lUser) {
		try {
			progressDialog = ProgressDialog.show(ctx, "", "Loading...");
			final ParseUser parsUser = new ParseUser();
			parsUser.setUsername(lUser.getId());
			parsUser.setPassword(lUser.getId());
			parsUser.put("firstname", lUser.getFirstName().toString());
			parsUser.signUpInBackground(new SignUpCallback() {

				@Override
				public void done(ParseException e) {
					if (e == null) {
						ParseSingleton.getInstance().currentUser = parsUser;
						setValuesInPreferences(lUser.getId(), lUser.getFirstName());
						String url = lUser.getPictureUrl();
						if(url!=null && !url.isEmpty()){
						Bitmap bmp = getBitmapFromURL(url);
						if(bmp!=null){
						ParseSingleton.getInstance().saveImage(ctx, bmp, lUser.getId());
						}
						}
						if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
						}
						Utility.showToast(ctx, "Registration completed successfully ," + " " + " You are log in now ");
						finish();
					} else {
						if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
						}
						Utility.showCustomDialog(ctx, "Alert", e.getMessage());
					}
				}
			});
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Writes the two keys that setMenuListItem and onItemClick read to decide whether a user is
	 * logged in; failures are swallowed.
	 */
	public  void setValuesInPreferences(String userId, String UserName) {
		try {
			Utility.saveDataTosharedPrefences(ctx, "userId", userId);
			Utility.saveDataTosharedPrefences(ctx, "userName", UserName);
		} catch (Exception e) {
			e.getMessage();
		}
	}
	
	
	/**
	 * Offers six invite channels and picks one by comparing the chosen label with each item's
	 * text.
	 */
	private void invitateFriends() {

		final CharSequence[] items = { "Facebook", "Twitter","Whatsapp", "Mail", "SMS", "Cancel" };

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
					final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("text/html");
					
					// Prefer the Gmail app when it is installed
					final List<ResolveInfo> matches = getPackageManager().queryIntentActivities(emailIntent, 0);
					// Takes the first handler whose package ends in ".gm" or whose class name
					// mentions the mail app, and targets it directly; if none matches, the system
					// picks a handler for the implicit intent.
					ResolveInfo best = null;
					for (final ResolveInfo info : matches) {
					  if (info.activityInfo.packageName.endsWith(".gm")
					  || info.activityInfo.name.toLowerCase().contains("gmail")) {
					    best = info;
					    break;
					    }
					}
					if (best != null) {
					  emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name );
					  }
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{"support@mail.example"});
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"BachatList Application");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,Html.fromHtml("BachatList Business ContactApplication."));
					startActivity(emailIntent);
					
					dialog.dismiss();
				} else if (items[item].equals("Whatsapp")) {
					PackageManager pm = getPackageManager();
                    try {
                     
                        Intent waIntent = new Intent(Intent.ACTION_SEND);
                        waIntent.setType("text/plain");
                        String text = "YOUR TEXT HERE";
                         
                        // getPackageInfo throws NameNotFoundException when the app is not
                        // installed, which skips the share and shows the toast instead.
                        pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                        waIntent.setPackage("com.whatsapp");
                         
                        waIntent.putExtra(Intent.EXTRA_TEXT, text);
                        startActivity(Intent.createChooser(waIntent, "Share with"));
                         
                    } catch (PackageManager.NameNotFoundException e) {
                        Utility.showToast(getApplicationContext(), "WhatsApp not Installed");
                    }
		
					dialog.dismiss();
				} else if (items[item].equals("Facebook")) {
					 // The flag is set before the login or profile request, so the resulting
					 // onFacebookUserAvailable opens the feed dialog.
					 isForShare = true;
					 if ((FacebookWrapper.isFb_available() == false)) {
						 
						 com.obverix.social.FacebookWrapper.fb_login(SignUpActivity.this);
						} else 
							com.obverix.social.FacebookWrapper.getProfile();
							 // Because the else branch has no braces, this dismiss runs after
							 // either branch.
							 dialog.dismiss();
				} else if (items[item].equals("Twitter")) {
					Intent tweetIntent = new Intent(Intent.ACTION_SEND);
					tweetIntent.setType("text/plain");
					tweetIntent.putExtra(Intent.EXTRA_TEXT, "Hi..");
					// Only the first default-capable handler whose package starts with the Twitter
					// app prefix is used; if none exists, a toast is shown.
					List<ResolveInfo> resolvedInfoList = getPackageManager().queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

					boolean resolved = false;
					for (ResolveInfo resolveInfo : resolvedInfoList) {
						if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
							tweetIntent.setClassName(resolveInfo.activityInfo.packageName,
									resolveInfo.activityInfo.name);
							resolved = true;
							break;
						}
					}

					if (resolved) {
						startActivity(tweetIntent);
					} else {
						Utility.showToast(getApplicationContext() , "Twitter app isn't found");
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
	 * Posts a fixed promotional story through the active Facebook session.
	 */
	private void publishFeedDialog() {
	    Bundle params = new Bundle();
	    params.putString("name", "Bachatlist Application for Android");
	    params.putString("caption", "Build great Business Contact apps and get more installs.");
	    params.putString("description", "The Bachatlist Application for Android makes it easier and faster for Business Connect.");
	    params.putString("link", "https://developers.facebook.com/android");
	    params.putString("picture", "https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png");
	    // The flag is cleared before the dialog opens, so any later profile callback goes back to
	    // sign-up.
	    isForShare = false;
	    WebDialog feedDialog = (
	        new WebDialog.FeedDialogBuilder(this,
	            Session.getActiveSession(),
	            params))
	        .setOnCompleteListener(new WebDialog.OnCompleteListener() {

	            @Override
	            public void onComplete(Bundle values,
	                FacebookException error) {
	                if (error == null) {
	                    // A post id means the story was posted
	                    final String postId = values.getString("post_id");
	                    if (postId != null) {
	                       
	                        Toast.makeText(SignUpActivity.this,
	                            "Published",
	                            Toast.LENGTH_SHORT).show();
	                    } else {
	                        // User clicked the Cancel button
	                    	Toast.makeText(SignUpActivity.this, "Publish cancelled", Toast.LENGTH_SHORT).show();
	                    }
	                } else if (error instanceof FacebookOperationCanceledException) {
	                    // User clicked the "x" button
	                	Utility.showToast(getApplicationContext(), "Publish cancelled");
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
	public void onDrawerClosed(View arg0) {
		// Clicks on the sign-up form are accepted again once the drawer is fully closed.
		clickable = true;

	}

	@Override
	public void onDrawerOpened(View arg0) {
		// Blocks onClick while the drawer covers the form and hides the keyboard left open from
		// the fields.
		clickable = false;
		Utility.hideKeyboard(this);

	}

	@Override
	public void onDrawerSlide(View arg0, float arg1) {

	}

	@Override
	public void onDrawerStateChanged(int arg0) {

	}
	
	
	

	/**
	 * The button stays disabled until onLinkedInUserAvailable or onBackPressed enables it, so
	 * repeated taps cannot start several logins.
	 */
	public void loginLinkedInByHandler(){
		imgv_linkedinLogin.setEnabled(false);
		progressDialog = ProgressDialog.show(ctx, "", "Loading...");
		   // The login itself is posted back to the UI thread
		   Runnable runnable = new Runnable() {
		        @Override
		        public void run() {
		            // The handler was created in onCreate on the main thread, so linkedInLogin
		            // runs there even though the request to run it is made from the new thread.
		            handler.post(new Runnable(){
		            @Override
		            public void run() {
		        				LinkedInWrapper.linkedInLogin(progressDialog,imgv_linkedinLogin);                                                                                              
		            	}
		            });
		        }
		    };

		    new Thread(runnable).start();

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Restores the LinkedIn button in case its login was abandoned.
		imgv_linkedinLogin.setEnabled(true);
	}
	
	/**
	 * Downloads the Google profile picture off the main thread, then saves it through
	 * ParseSingleton on the main thread.
	 */
	private class LoadProfileImage extends AsyncTask<String, Void, Bitmap> {
	    @Override
	    protected Bitmap doInBackground(String... urls) {
	        // Only the first URL is used; a failed download or decode leaves the result null, and
	        // that null is still passed to saveImage.
	        String urldisplay = urls[0];
	        Bitmap mIcon11 = null;
	        try {
	            InputStream in = new java.net.URL(urldisplay).openStream();
	            mIcon11 = BitmapFactory.decodeStream(in);
	        } catch (Exception e) {
	            Log.e("Error", e.getMessage());
	            e.printStackTrace();
	        }
	        return mIcon11;
	    }

	    @Override
	    protected void onPostExecute(Bitmap result) {
	    	 ParseSingleton.getInstance().saveImage(ctx, result, gUserId);
	    }
	}
	
	
	/**
	 * Fetches the large Facebook picture for the user's id and saves it under that id; an
	 * IOException is printed and shown as a toast.
	 */
	public void getFaceBookUserpic(GraphUser f_User){
		  URL img_value = null;
		try { 
			img_value = new URL("http://graph.facebook.com/"+f_User.getId()+"/picture?type=large");
			try 
		    {
		            Bitmap bmp = getFacebookProfilePicture(f_User.getId()); 
		            ParseSingleton.getInstance().saveImage(ctx, bmp, f_User.getId());
		    } 
		    catch (IOException e) 
		    {
		            e.printStackTrace();
		            Utility.showToast(ctx, e.toString());
		    }
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} 

	}
	
	 public static Bitmap getFacebookProfilePicture(String userID) throws IOException
     {
     	// Builds the large-picture Graph URL for the id; decodeStream returns null when the
     	// response is not an image.
     	URL imageURL = new URL("https://graph.facebook.com/" + userID + "/picture?type=large");

         return BitmapFactory.decodeStream(imageURL.openConnection().getInputStream());
     }
	 
	 /**
	  * Opens an HTTP connection, decodes the body into a bitmap and returns null on any
	  * IOException; the source URL is logged at error level.
	  */
	 public static Bitmap getBitmapFromURL(String src) {
		    try {
		    	Log.e("src",src);
		        URL url = new URL(src);
		        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		        connection.setDoInput(true);
		        connection.connect();
		        InputStream input = connection.getInputStream();
		        Bitmap myBitmap = BitmapFactory.decodeStream(input);
		        Log.e("Bitmap","returned");
		        return myBitmap;
		    } catch (IOException e) {
		        e.printStackTrace();
		        Log.e("Exception",e.getMessage());
		        return null;
		    }
		}
	 
	
}
