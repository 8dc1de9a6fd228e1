/*
 * Runs the sign-in screen. A user signs in with a typed name and password, or through one of four
 * social wrappers, and each successful path ends with a Parse user session, saved preference
 * values and a local copy of that user's saved lists. Social logins use a provider identifier (an
 * email or an id) as both the Parse username and the password, and they sign up instead when that
 * login fails. After login, oldSaveList empties the local list tables and refills them from the
 * server, and it may start a task that downloads the user's cards. The progress dialog is shown
 * with message 0 and dismissed with message 1, both sent to a handler on a separately started
 * thread, while flags such as isFirst, isForShare and isOldListCall decide which callback acts and
 * which one dismisses.
 */
package com.obverix.bachatlist.signin;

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
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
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
import com.obverix.bachatlist.home.cardholder.CardDetailsModel;
import com.obverix.bachatlist.home.createlist.Category;
import com.obverix.bachatlist.home.createlist.ChildItem;
import com.obverix.bachatlist.home.createlist.SuperCategory;
import com.obverix.bachatlist.home.createlist.UnitIdModel;
import com.obverix.bachatlist.home.openlist.CreatedListItemsModel;
import com.obverix.bachatlist.home.openlist.CreatedListModel;
import com.obverix.bachatlist.home.savedlist.SavedListActivity;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.bachatlist.signup.UserLoginDetailsModel;
import com.obverix.database.ParseSingleton;
import com.obverix.social.FacebookWrapper;
import com.obverix.social.FacebookWrapper.FacebookWrapperAuthenticable;
import com.obverix.social.GoogleWrapper;
import com.obverix.social.GoogleWrapper.GoogleWrapperAuthenticable;
import com.obverix.social.LinkedInWrapper;
import com.obverix.social.LinkedInWrapper.LinkedInWrapperAuthenticable;
import com.obverix.social.TwitterWrapper;
import com.obverix.social.TwitterWrapper.TwitterWrapperAuthenticable;
import com.obverix.utility.Utility;
import com.parse.GetDataCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import twitter4j.User;

/**
 * The activity is registered as the status and profile listener of each social wrapper, so every
 * provider reports its result back through the on...StatusChanged and on...UserAvailable methods
 * below. It also listens for header clicks, menu popup item clicks and drawer open and close
 * events, and onCreate wires all of these to itself.
 */
public class LoginActivity extends ActionBarActivity implements
        OnClickListener, FacebookWrapperAuthenticable,
        LinkedInWrapperAuthenticable, GoogleWrapperAuthenticable,
        TwitterWrapperAuthenticable, OnItemClickListener, DrawerListener {

    EditText username;
    EditText password;
    TextView txtvForgotPassword;
    TextView txtvOR;
    TextView txtvSignup;
    Button btnLogin;
    ImageView imgv_facebookLogin;
    ImageView imgv_googleLogin;
    ImageView imgv_linkedinLogin;
    ImageView imgv_twitterLogin;
    /**
     * Adapter for the header popup. setMenuList creates a new one from slidingMenuItems each time
     * the menu is rebuilt.
     */
    private MenuListAdapter adapter;
    /**
     * Stays null until setMenuList succeeds. The drawer button, the menu button and onResume all
     * call isShowing or show on it, so setMenuListItem must have completed before any of them
     * runs.
     */
    ListPopupWindow listPopupWindow = null;
    /**
     * Public so that code holding this activity can open or close the side drawer.
     */
    public DrawerLayout drawableLayout = null;
    ImageView imageViewMenu;
    ImageView imageViewDrawable;
    ImageView searchItem;
    TextView drawableTextViewUserName;
    RelativeLayout headerLayout;
    /**
     * Set in onCreate after the wrappers are initialised. It is the context for preference
     * helpers, toasts and every ProgressDialog created here, including the one the handler thread
     * builds.
     */
    Context ctx = null;
    private ArrayList<SlidingMenuItem> slidingMenuItems;
    private TypedArray icons;
    String[] options;
    TextView tvHeader;
    /**
     * Cleared while the drawer is open and restored when it closes. onClick ignores every tap
     * while it is false, so controls under the drawer cannot start a login.
     */
    boolean clickable;
    /**
     * Local copy of the "userId" preference, refreshed by setMenuListItem. An empty value means
     * nobody is logged in: it selects the logged-out menu arrays and changes what menu positions 0
     * and 1 do in onItemClick.
     */
    String userId = "";
    /**
     * Created on the main thread in onCreate. loginLinkedInByHandler posts to it so the wrapper's
     * login call runs back on the main thread.
     */
    private Handler handler;
    /**
     * Set to true when the Google or Twitter icon is tapped, and cleared by the first callback
     * that acts on it. Later repeat callbacks from the same provider therefore do not start a
     * second login.
     */
    boolean isFirst = false;
    /**
     * Set to true after a social sign-up succeeds. loginFaceBookData reads it after calling
     * signUpFaceBook.
     */
    boolean isLoginSuccess = false;
    /**
     * When true, the next Facebook profile callback opens the feed dialog instead of logging in.
     * The Facebook share option sets it, and publishFeedDialog clears it before building its
     * dialog.
     */
    boolean isForShare = false;
    /**
     * Read from the "isFirstRunSavedList" preference at start-up. oldSaveList writes false to that
     * preference once a restore completes.
     */
    boolean isFirstSavedList;
    /**
     * Key under which LoadProfileImage saves the downloaded Google picture. It is read when the
     * task finishes, not when it starts.
     */
    String gUserId = "";
    /**
     * Empty until oldSaveList receives a query result, when it becomes "running". While it is
     * non-empty, the login callbacks skip their own dismiss message and leave dismissal to
     * oldSaveList and cardInsertAsyncTask. No code in this class resets it to empty.
     */
    public String isOldListCall = "";
    /**
     * Identifier of the account that has just logged in. Every caller sets it before calling
     * oldSaveList, and cardInsertAsyncTask uses it to query the card rows.
     */
    String mUserIdForcurrent = "";
    public HandlerThread ht = new HandlerThread("ProgressBarHandler");
    /**
     * Stays null until startProgressHandler runs. Every sendEmptyMessage call on it requires that
     * method to have run first in the current login flow.
     */
    public Handler mHtHandler;
    /**
     * Shared by several owners: the handler callback (messages 0 and 1), the Twitter flows, the
     * LinkedIn wrapper and cardInsertAsyncTask. Message 1 dismisses whichever dialog the field
     * refers to at that moment.
     */
    private ProgressDialog progressDialog;
    /**
     * Runs on the looper of ht, because startProgressHandler binds mHtHandler to that thread with
     * this callback.
     */
    Callback callback = new Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                // Each 0 message creates a new, non-cancelable dialog and puts it in the shared
                // field, replacing any earlier one.
                progressDialog = new ProgressDialog(ctx);
                progressDialog.setMessage("Login...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else if (msg.what == 1) {
                // A 1 message that arrives before any dialog exists would dereference null here,
                // so message 1 is only meaningful after a 0 or after a flow has created a dialog
                // directly.
                progressDialog.dismiss();
            }
            // Returning false lets the Handler's own handleMessage run as well. The plain Handler
            // built in startProgressHandler does nothing there.
            return false;
        }
    };

    /**
     * Holds the card rows fetched by cardInsertAsyncTask. It is overwritten on each run.
     */
    List<ParseObject> obParseList;
    /**
     * Input for saveImageToLocalFileInPut, which downloads each card's image and then empties the
     * list.
     */
    List<CardDetailsModel> mCardList = new ArrayList<CardDetailsModel>();

    /**
     * The setup order matters. Wrappers are initialised first, then inIt binds the views, and only
     * then does setMenuListItem build the popup, which anchors to imageViewMenu. The listeners
     * installed after that rely on both the views and the popup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        FacebookWrapper.init(this);
        GoogleWrapper.init(this, this);
        LinkedInWrapper.init(this, this);
        TwitterWrapper.init(this, this);
        ctx = this;
        if (getSupportActionBar() != null)
            this.getSupportActionBar().hide();
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Cached at start-up. oldSaveList later writes false to the same key after restoring
        // lists.
        isFirstSavedList = Utility.getBooleanDataFromsharedPrefences(ctx,
                "isFirstRunSavedList");
        // Binds every view field. Each setOnClickListener call below would throw if its view were
        // still null.
        inIt();

        handler = new Handler();
        // Creates listPopupWindow. If this fails, the exception is swallowed and the popup stays
        // null for the button listeners and onResume.
        setMenuListItem();
        searchItem.setVisibility(View.GONE);
        clickable = true;
        txtvSignup.setOnClickListener(this);
        txtvForgotPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        imgv_facebookLogin.setOnClickListener(this);
        imgv_googleLogin.setOnClickListener(this);
        imgv_linkedinLogin.setOnClickListener(this);
        imgv_twitterLogin.setOnClickListener(this);
        drawableLayout.setDrawerListener(this);
        tvHeader.setOnClickListener(this);
        imageViewMenu.setOnClickListener(this);
        imageViewDrawable.setOnClickListener(this);
        // Replaces the listener set on the line above. Taps on this view come here, not to the
        // header_iv_setting case of onClick.
        imageViewDrawable.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Works as a toggle: an open drawer is closed, and a closed drawer opens only when
                // the menu popup is not showing, so the two never appear together.
                if (drawableLayout.isDrawerOpen(Gravity.START)) {
                    drawableLayout.closeDrawer(Gravity.START);
                } else {
                    if (!listPopupWindow.isShowing()) {
                        drawableLayout.openDrawer(Gravity.START);
                        Utility.hideKeyboard(LoginActivity.this);
                    }
                }
            }
        });
        // Replaces the earlier setOnClickListener(this) on this view. A tap while the drawer is
        // open only closes the drawer, and the popup shows only when the drawer is already closed.
        imageViewMenu.setOnClickListener(new OnClickListener() {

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
        // Registers this instance with the singleton so code outside the activity can reach it.
        ParseSingleton.getInstance().loginActivity = this;
    }

    /**
     * Builds a new popup from the slidingMenuItems field, so setMenuListItem must fill that list
     * first. Width, height and vertical offset come from dimension resources. Because the popup is
     * modal, a touch outside it dismisses it. Any exception is logged, which can leave
     * listPopupWindow partly configured.
     */
    public void setMenuList(String[] options) {
        try {
            listPopupWindow = new ListPopupWindow(this);
            adapter = new MenuListAdapter(ctx, slidingMenuItems);
            listPopupWindow.setAdapter(adapter);
            listPopupWindow.setAnchorView(imageViewMenu);
            listPopupWindow.setVerticalOffset((int) getResources()
                    .getDimension(R.dimen.offset_value));
            listPopupWindow.setWidth((int) getResources().getDimension(
                    R.dimen.top_menu_list_layout_width));
            listPopupWindow.setHeight((int) getResources().getDimension(
                    R.dimen.top_menu_list_layout_hight));
            listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            listPopupWindow.setModal(true);
            listPopupWindow.setAnimationStyle(R.style.Animation);
            listPopupWindow.setOnItemClickListener(this);
        } catch (Exception ex) {
            Log.e("", ex.getMessage());
        }
    }

    /**
     * Binds the layout's views and styles three labels. A lookup that throws is logged and
     * swallowed, leaving the remaining fields null for onCreate to trip over.
     */
    private void inIt() {
        try {
            username = (EditText) findViewById(R.id.login_et_email);
            password = (EditText) findViewById(R.id.login_et_password);
            txtvForgotPassword = (TextView) findViewById(R.id.login_tv_forgot_password);
            txtvForgotPassword.setTypeface(null, Typeface.ITALIC);
            txtvOR = (TextView) findViewById(R.id.login_tv_or);
            txtvOR.setTypeface(null, Typeface.BOLD);
            txtvSignup = (TextView) findViewById(R.id.login_tv_signup);
            txtvSignup.setTypeface(null, Typeface.ITALIC);
            btnLogin = (Button) findViewById(R.id.login_bt_login);
            imgv_facebookLogin = (ImageView) findViewById(R.id.login_iv_facebook);
            imgv_googleLogin = (ImageView) findViewById(R.id.login_iv_google);
            imgv_linkedinLogin = (ImageView) findViewById(R.id.login_iv_linkedin);
            imgv_twitterLogin = (ImageView) findViewById(R.id.login_iv_twitter);
            imageViewMenu = (ImageView) findViewById(R.id.header_iv_detail);
            imageViewDrawable = (ImageView) findViewById(R.id.header_iv_setting);
            drawableLayout = (DrawerLayout) findViewById(R.id.drawble_layout);
            drawableTextViewUserName = (TextView) findViewById(R.id.txtv_drawable_name);
            tvHeader = (TextView) findViewById(R.id.header_textview);
            headerLayout = (RelativeLayout) findViewById(R.id.login_header);
            searchItem = (ImageView) findViewById(R.id.header_iv_search);

        } catch (Exception ex) {
            Log.e("", ex.getMessage());
        }
    }

    /**
     * What each position does depends on userId. Position 0 opens the profile when logged in and
     * otherwise restarts this screen. Position 1 logs out when logged in and otherwise opens
     * sign-up. Positions 2 to 4 share the app, open the privacy policy and open contact us in
     * either state.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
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
            if (userId != null && !userId.isEmpty()) {
                // Both keys are cleared so that any screen reading them afterwards builds the
                // logged-out menu. The cached Facebook bitmap and the Facebook session are dropped
                // too.
                Utility.saveDataTosharedPrefences(ctx, "userId", "");
                Utility.saveDataTosharedPrefences(ctx, "userName", "");
                Utility.fbUserBitMap = null;
                FacebookWrapper.logoutSesson();
                Intent in = new Intent(this, HomeActivity.class);
                // CLEAR_TOP makes the home screen reuse its existing instance and removes the
                // activities above it.
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
                Utility.showToast(ctx, "You have been successfully logout");
            } else {
                Intent in = new Intent(this, SignUpActivity.class);
                startActivity(in);
                finish();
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

    /**
     * Every tap is dropped while clickable is false, which is the whole time the drawer is open.
     */
    @Override
    public void onClick(View v) {
        if (clickable) {
            switch (v.getId()) {
                case R.id.login_bt_login:
                    loginToParse();
                    break;
                case R.id.login_tv_forgot_password:
                    // The forgot-password dialog opens only when nobody is logged in.
                    if (userId.isEmpty()) {
                        ForgotPasswordDialog obj = new ForgotPasswordDialog();
                        obj.show(getSupportFragmentManager(), "");
                    }
                    break;
                case R.id.login_tv_signup:
                    Intent in = new Intent(getBaseContext(), SignUpActivity.class);
                    // SINGLE_TOP together with CLEAR_TOP reuses a sign-up screen already on the
                    // stack. This screen then finishes, so going back does not return here.
                    in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                    finish();
                    break;
                case R.id.login_iv_google:
                    if (Utility.isOnline(ctx)) {
                        // isFirst is raised before sign-in so that only one of the Google
                        // callbacks performs the Parse login.
                        isFirst = true;
                        startProgressHandler();
                        GoogleWrapper.signInWithGplus();
                    } else {
                        Toast.makeText(ctx, "Check the internet service",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.login_iv_facebook:
                    if (Utility.isOnline(ctx)) {
                        // Without an open session, a full login runs, and onFacebookStatusChanged
                        // later asks for the profile. With a session, the profile is requested
                        // directly. Both routes end in onFacebookUserAvailable.
                        if (!FacebookWrapper.isFb_available()) {
                            startProgressHandler();
                            FacebookWrapper.fb_login(this);
                        } else {
                            startProgressHandler();
                            FacebookWrapper.getProfile();
                        }
                    } else {
                        Toast.makeText(ctx, "Check the internet service",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.login_iv_twitter:
                    if (Utility.isOnline(ctx)) {
                        isFirst = true;
                        // The Twitter flow does not use the handler thread. It shows the dialog
                        // here on the main thread and hands it to the wrapper, and loginTwiterData
                        // and signUpTwitter dismiss it directly.
                        progressDialog = ProgressDialog.show(ctx, "",
                                "Loading...");
                        TwitterWrapper.loginToTwitter(progressDialog);
                    } else {
                        Toast.makeText(ctx, "Check the internet service",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.login_iv_linkedin:
                    if (Utility.isOnline(ctx)) {
                        loginLinkedInByHandler();
                    } else {
                        Toast.makeText(ctx, "Check the internet service",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.header_iv_setting:
                    drawableLayout.openDrawer(Gravity.START);
                    break;
                case R.id.header_textview:
                    // The header title leads home, reusing the existing home screen through
                    // CLEAR_TOP.
                    Intent in1 = new Intent(ctx, HomeActivity.class);
                    in1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in1);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks the typed credentials against the local model through checkUser, not against the
     * server. On a match, it stores the first name found for that email and closes the screen.
     * Otherwise it shows an alert. Exceptions are logged.
     */
    public void LoginCheck() {
        try {
            String m_username = username.getText().toString();
            String m_password = password.getText().toString();
            boolean bool = checkUser(m_username, m_password);
            if (bool) {
                UserLoginDetailsModel objuserName = UserLoginDetailsModel
                        .getUserNameByEmailId(m_username);
                if (objuserName != null && objuserName.getFirstName() != null
                        && !objuserName.getFirstName().toString().isEmpty()) {
                    Utility.saveDataTosharedPrefences(ctx, "userName",
                            objuserName.getFirstName());
                }
                finish();
                Utility.showToast(ctx, "You are login now");
            } else {
                Utility.showCustomDialog(ctx, "Alert",
                        "PLEASE  ENTER THE CORRECT USER NAME AND PASSWORD");
            }
        } catch (Exception ex) {
            Log.e("", ex.getMessage());
        }
    }

    /**
     * Returns true when validateUser finds a matching local record. As a side effect, a match
     * stores that record's email as the "userId" preference.
     */
    public boolean checkUser(String userName, String pass) {
        boolean bool = false;

        UserLoginDetailsModel objUserDetails = new UserLoginDetailsModel();

        UserLoginDetailsModel obj = objUserDetails
                .validateUser(userName, pass);

        if (obj != null) {
            Utility.saveDataTosharedPrefences(this, "userId",
                    obj.getEmailID());
            bool = true;
        }
        return bool;
    }

    /**
     * Forwards the start of the visible lifetime to the Google wrapper. onStop forwards its end.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleWrapper.onStart();
    }

    /**
     * Passes incoming intents to the LinkedIn wrapper. Any exception it throws is printed and
     * otherwise ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        try {
            LinkedInWrapper.onNewIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleWrapper.onStop();
    }

    /**
     * Both wrappers receive every activity result. Matching requestCode to a provider is left to
     * the wrappers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        GoogleWrapper.onActivityResult(requestCode, resultCode, data);
        FacebookWrapper.onActivityResult(this, requestCode, resultCode, data);

    }

    /**
     * On failure, only the progress dialog is dismissed. This relies on loginLinkedInByHandler
     * having started the handler thread.
     */
    @Override
    public void onLinkedInStatusChanged(boolean ld_available, String tag) {
        if (!ld_available) mHtHandler.sendEmptyMessage(1);
    }

    /**
     * Re-enables the LinkedIn icon, which loginLinkedInByHandler disabled to block repeated taps,
     * and then logs in with the profile.
     */
    @Override
    public void onLinkedInUserAvailable(Person user) {
        imgv_linkedinLogin.setEnabled(true);
        loginLinkedData(user);
    }

    /**
     * A session that becomes available leads to a profile request. A failed session only dismisses
     * the dialog started in onClick.
     */
    @Override
    public void onFacebookStatusChanged(boolean fb_available, String tag) {
        if (fb_available) {
            FacebookWrapper.getProfile();
        } else mHtHandler.sendEmptyMessage(1);
    }

    /**
     * A null user is ignored. isForShare decides whether the profile is used to post to the feed
     * or to log in.
     */
    @Override
    public void onFacebookUserAvailable(GraphUser user) {
        if (user != null) {
            Log.d("", user.toString());
            if (isForShare) {
                publishFeedDialog();

            } else {
                loginFaceBookData(user);
            }
        }
    }

    /**
     * Only clears isFirst. A user reported after a status change is therefore not logged in; only
     * a user delivered while isFirst is still true is.
     */
    @Override
    public void onTwitterStatusChanged(boolean tw_available, String tag) {
        if (isFirst) {
            isFirst = false;
        }
    }

    /**
     * The isFirst guard allows at most one Parse login per tap, even if the wrapper reports the
     * user more than once.
     */
    @Override
    public void onTwitterUserAvailable(User user) {
        if (isFirst) {

            loginTwiterData(user);
            isFirst = false;
        }
    }

    /**
     * When connected, the profile is read directly and logged in once, under the isFirst guard
     * shared with onGoogleUserAvailable. When not connected, the dialog is dismissed.
     */
    @Override
    public void onGoogleStatusChanged(boolean g_available, String tag) {
        if (g_available) {

            GoogleWrapper.User user = GoogleWrapper.getProfileInformation();
            if (user != null) {
                if (isFirst) {
                    loginUpGooglePlusData(user);
                    isFirst = false;
                }
            }
        } else mHtHandler.sendEmptyMessage(1);
    }

    /**
     * isFirst is cleared whenever a non-null user arrives, even when no login happens, so
     * whichever Google callback arrives first is the only one that acts.
     */
    @Override
    public void onGoogleUserAvailable(GoogleWrapper.User user) {
        if (user != null) {
            if (isFirst)
                loginUpGooglePlusData(user);
            isFirst = false;
        }
    }

    /**
     * Opens the saved-lists screen, reusing an existing instance through SINGLE_TOP and CLEAR_TOP.
     * Unlike the login paths, it does not finish this screen.
     */
    public void goToNextActivity() {
        try {
            Intent in = new Intent(getBaseContext(), SavedListActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        } catch (Exception ex) {
            Log.e("", ex.getMessage());
        }
    }

    /**
     * Runs on every return to the screen. It empties the password field, closes the popup and the
     * drawer, and rebuilds the menu so a login or logout made elsewhere shows up. listPopupWindow
     * must already exist.
     */
    @Override
    protected void onResume() {
        super.onResume();
        password.setText("");
        if (listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        }
        if (drawableLayout.isDrawerOpen(Gravity.START)) {
            drawableLayout.closeDrawer(Gravity.START);
        }
        setMenuListItem();

    }

    // Drawer methods
    @Override
    public void onDrawerClosed(View arg0) {
        // Reopens the screen's controls to taps once the drawer has fully closed.
        clickable = true;
    }

    @Override
    public void onDrawerOpened(View arg0) {
        // onClick is blocked while the drawer is open, and the keyboard is hidden so it does not
        // cover the drawer.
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
     * Chooses the logged-in or logged-out arrays from the stored "userId", then builds exactly
     * five menu items and a new popup. When logged in with a stored user name, the first entry
     * shows that name instead of the array's first string. Both arrays need at least five entries;
     * fewer causes an index exception, which is swallowed, and the popup is not rebuilt.
     */
    public void setMenuListItem() {
        try {
            userId = Utility.getDataFromsharedPrefences(ctx, "userId");
            String userName = Utility.getDataFromsharedPrefences(ctx, "userName");
            if (userId != null && !userId.isEmpty()) {
                icons = getResources().obtainTypedArray(
                        R.array.nav_drawer_icons_when_login);
                options = getResources().getStringArray(R.array.menuListWhenLogin);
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
            // getResourceId returns -1 when an icon slot is not a resource, and that value is
            // passed to SlidingMenuItem unchanged.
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
            // The TypedArray is released here, after its last read, and must not be touched again
            // until it is obtained anew.
            icons.recycle();
            setMenuList(options);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Logs in against the server with the trimmed field values. On success it records the session
     * and preferences, wipes and restores the local lists, and closes the screen. On failure it
     * tells the user whether the account exists. Offline, or with an empty field, it only shows a
     * message.
     */
    public void loginToParse() {
        try {
            if (Utility.isOnline(ctx)) {
                final String m_username = username.getText().toString().trim();
                final String m_password = password.getText().toString().trim();

                // Trimming happens first, so an input of only spaces counts as empty and produces
                // the "can not be empty" message with no network call.
                if (m_username != null && !m_username.isEmpty()
                        && !m_password.isEmpty()) {
                    startProgressHandler();
                    ParseUser.logInInBackground(m_username, m_password,
                            new LogInCallback() {
                                @Override
                                public void done(ParseUser user, ParseException e) {

                                    if (user != null) {
                                        // The typed name is stored first. setValuesInPreferences
                                        // below then overwrites it with the account's "username"
                                        // field and stores "firstname" as the display name.
                                        Utility.saveDataTosharedPrefences(ctx,
                                                "userId", m_username);
                                        ParseSingleton.getInstance().currentUser = user;

                                        String userName = user
                                                .getString("firstname");
                                        String emailId = user.getString("username");
                                        setValuesInPreferences(emailId,
                                                userName);
                                        mUserIdForcurrent = emailId;

                                        try {
                                            // The local list tables are emptied before restoring,
                                            // so lists from a previously logged-in account do not
                                            // remain. An exception from the restore is swallowed,
                                            // which can leave the tables partly filled.
                                            new Delete().from(
                                                    CreatedListItemsModel.class)
                                                    .execute();
                                            new Delete().from(
                                                    CreatedListModel.class)
                                                    .execute();
                                            oldSaveList(m_username);
                                        } catch (Exception exception) {
                                        }
                                        drawableTextViewUserName
                                                .setText(userName);
                                        Utility.showToast(ctx,
                                                "You are login now");
                                        // This dismisses only when oldSaveList did not reach its
                                        // query result. Once it has, oldSaveList has already sent
                                        // message 1 itself.
                                        if (progressDialog != null
                                                && progressDialog.isShowing()
                                                && isOldListCall.trim().length() == 0) {
                                            mHtHandler.sendEmptyMessage(1);
                                        }
                                        finish();

                                    } else {
                                        if (progressDialog != null
                                                && progressDialog.isShowing()
                                                && isOldListCall.trim().length() == 0) {
                                            mHtHandler.sendEmptyMessage(1);
                                        }
                                        char[] msg = e.getMessage()
                                                .toCharArray();
                                        char message = msg[0];
                                        String strError = (String
                                                .valueOf(Character
                                                        .valueOf(message))
                                                .toUpperCase() + String
                                                .valueOf(msg).substring(1,
                                                        msg.length));
                                        // A blocking count query on usernames picks the message.
                                        // An existing username means the password was wrong;
                                        // otherwise the account is reported as missing.
                                        boolean isUserNameExist = queryCredentials(m_username);
                                        if (isUserNameExist) {
                                            Utility.showToast(ctx,
                                                    "Incorrect Password");
                                        } else {
                                            Utility.showToast(ctx,
                                                    "Account does not exist. Sign up");
                                        }

                                    }
                                }
                            });
                } else {
                    Utility.showToast(ctx,
                            "User name and password can not be empty");
                }
            } else {
                Toast.makeText(ctx, "Check the internet service", Toast.LENGTH_SHORT).show();
                Utility.showToast(ctx, "Check the internet service");
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Logs in to Parse with the Google email as both username and password. Any failed login, for
     * whatever reason, falls through to signUpGooglePlusData. A success restores lists and
     * preferences, starts the picture download and closes the screen.
     */
    public void loginUpGooglePlusData(final GoogleWrapper.User gUser) {
        try {
            // The dialog is re-shown only when one exists but was dismissed. With a null dialog,
            // no message is sent.
            if (progressDialog != null && !progressDialog.isShowing()) {
                mHtHandler.sendEmptyMessage(0);
            }
            ParseUser.logInInBackground(gUser.getEmailId(),
                    gUser.getEmailId(), new LogInCallback() {

                        @Override
                        public void done(ParseUser user, ParseException e) {

                            if (user != null) {
                                ParseSingleton.getInstance().currentUser = user;
                                mUserIdForcurrent = gUser.getEmailId();

                                try {
                                    new Delete().from(CreatedListItemsModel.class)
                                            .execute();
                                    new Delete().from(CreatedListModel.class)
                                            .execute();
                                    oldSaveList(gUser.getEmailId());

                                } catch (Exception exception) {
                                }
                                setValuesInPreferences(gUser.getEmailId(),
                                        gUser.getName());
                                gUserId = gUser.getEmailId();
                                // doInBackground reads only the first argument. The save key comes
                                // from gUserId, which is assigned on the line above.
                                new LoadProfileImage()
                                        .execute(gUser.getImageUrl(),
                                                gUser.getEmailId());
                                Utility.showToast(ctx, "You are log in now");
                                // Rebuilds the menu with the newly stored id and name before the
                                // screen closes.
                                setMenuListItem();
                                if (progressDialog != null
                                        && progressDialog.isShowing()
                                        && isOldListCall.trim().length() == 0) {
                                    mHtHandler.sendEmptyMessage(1);
                                }
                                finish();

                            } else {

                                signUpGooglePlusData(gUser);

                            }

                        }

                    });

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Creates a Parse account whose username, password and email are all the Google email, with
     * the display name in "firstname". Success follows the same steps as a login. Failure shows
     * the server's error text in an alert. A null email or name throws at toString and is
     * swallowed, so nothing further happens.
     */
    public void signUpGooglePlusData(final GoogleWrapper.User gUser) {

        try {

            if (progressDialog != null && !progressDialog.isShowing()) {
                mHtHandler.sendEmptyMessage(0);
            }

            final ParseUser parsUser = new ParseUser();
            parsUser.setUsername(gUser.getEmailId().toString());
            parsUser.setPassword(gUser.getEmailId().toString());
            parsUser.setEmail(gUser.getEmailId().toString());
            parsUser.put("firstname", gUser.getName().toString());

            parsUser.signUpInBackground(new SignUpCallback() {
                public void done(ParseException e) {
                    if (e == null) {
                        ParseSingleton.getInstance().currentUser = parsUser;

                        mUserIdForcurrent = gUser.getEmailId();
                        try {
                            new Delete().from(CreatedListItemsModel.class)
                                    .execute();
                            new Delete().from(CreatedListModel.class)
                                    .execute();
                            oldSaveList(gUser.getEmailId());

                        } catch (Exception exception) {
                        }

                        setValuesInPreferences(gUser.getEmailId(),
                                gUser.getName());
                        gUserId = gUser.getEmailId();
                        // The picture is saved under gUserId when the task completes.
                        new LoadProfileImage().execute(gUser.getImageUrl());
                        if (progressDialog != null
                                && progressDialog.isShowing()
                                && isOldListCall.trim().length() == 0) {
                            mHtHandler.sendEmptyMessage(1);
                        }
                        isLoginSuccess = true;
                        Utility.showToast(ctx, " You are login now ");
                        finish();
                    } else {
                        if (progressDialog != null
                                && progressDialog.isShowing()
                                && isOldListCall.trim().length() == 0) {
                            mHtHandler.sendEmptyMessage(1);
                        }
                        Utility.showCustomDialog(ctx, "Alert",
                                e.getMessage());
                    }
                }
            });

        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Reads "email" from the profile's raw JSON and uses it as both username and password.
     * getString throws when the key is absent, and that is swallowed here, leaving the dialog up.
     * Unlike the other providers, preferences and the list restore are keyed by the Facebook id,
     * not by the email.
     */
    public void loginFaceBookData(final GraphUser fUser) {

        try {

            String email = fUser.getInnerJSONObject().getString("email");

            final ParseUser parsUser = new ParseUser();

            if (email != null && !email.isEmpty()) {
                parsUser.setUsername(email);
                parsUser.setPassword(email);
                parsUser.setEmail(email);
            }

            ParseUser.logInInBackground(email, email, new LogInCallback() {

                @Override
                public void done(ParseUser user, ParseException e) {

                    if (user != null) {

                        // The id, not the email, becomes the key for the restored lists, the card
                        // query and the saved profile picture.
                        mUserIdForcurrent = fUser.getId();
                        ParseSingleton.getInstance().currentUser = user;

                        try {
                            new Delete().from(CreatedListItemsModel.class)
                                    .execute();
                            new Delete().from(CreatedListModel.class)
                                    .execute();
                            oldSaveList(fUser.getId());

                        } catch (Exception exception) {
                        }

                        setValuesInPreferences(fUser.getId(), fUser.getName());
                        Utility.showToast(ctx, "You are login now");
                        setMenuListItem();
                        // Downloads the large profile picture synchronously before the screen
                        // closes and stores it under the Facebook id.
                        getFaceBookUserpic(fUser);
                        if (progressDialog != null
                                && progressDialog.isShowing()
                                && isOldListCall.trim().length() == 0) {
                            mHtHandler.sendEmptyMessage(1);
                        }
                        finish();

                    } else {

                        signUpFaceBook(fUser);

                        // signUpFaceBook returns as soon as the sign-up request is queued; its own
                        // callback is what closes the screen on success.
                        if (isLoginSuccess) {
                            finish();
                        }

                    }

                }

            });

        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Signs up with the email as username, password and email, and the profile name as
     * "firstname". These fields are set only when an email is present; otherwise the ParseUser is
     * sent without them. Success restores lists, stores the id and name, and saves the profile
     * picture. Failure shows the server's message in an alert.
     */
    public void signUpFaceBook(final GraphUser fUser) {

        try {

            if (progressDialog != null && !progressDialog.isShowing()) {
                mHtHandler.sendEmptyMessage(0);
            }
            final ParseUser parsUser = new ParseUser();
            String email = fUser.getInnerJSONObject().getString("email");

            if (email != null && !email.isEmpty()) {
                parsUser.setUsername(email);
                parsUser.setPassword(email);
                parsUser.setEmail(email);
                parsUser.put("firstname", fUser.getName().toString());
            }
            parsUser.signUpInBackground(new SignUpCallback() {
                public void done(ParseException e) {
                    if (e == null) {

                        mUserIdForcurrent = fUser.getId();
                        ParseSingleton.getInstance().currentUser = parsUser;

                        try {
                            new Delete().from(CreatedListItemsModel.class)
                                    .execute();
                            new Delete().from(CreatedListModel.class)
                                    .execute();
                            oldSaveList(fUser.getId());

                        } catch (Exception exception) {
                        }

                        setValuesInPreferences(fUser.getId(), fUser.getName());
                        getFaceBookUserpic(fUser);

                        if (progressDialog != null
                                && progressDialog.isShowing()
                                && isOldListCall.trim().length() == 0) {
                            mHtHandler.sendEmptyMessage(1);
                        }
                        Utility.showToast(ctx, "You are login now ");
                        finish();
                        isLoginSuccess = true;
                    } else {
                        if (progressDialog != null
                                && progressDialog.isShowing()
                                && isOldListCall.trim().length() == 0) {
                            mHtHandler.sendEmptyMessage(1);
                        }
                        Utility.showCustomDialog(ctx, "Alert",
                                e.getMessage());

                    }
                }
            });

        } catch (Exception ex) {
            try {
                ex.getMessage();
            } catch (Exception ex1) {
                ex1.getMessage();
            }
        }

    }

    /**
     * Logs in with the Twitter numeric id, written as decimal text, as both username and password.
     * For example, id 12345 gives username "12345" and password "12345". Failure falls through to
     * signUpTwitter. This path shows and dismisses its own dialog directly and ignores
     * isOldListCall.
     */
    public void loginTwiterData(final User tUser) {

        try {

            // A replacement dialog is shown only when the previous one exists but is no longer
            // visible.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog = ProgressDialog.show(ctx, "",
                        "Loading...");
            }
            ParseUser.logInInBackground(
                    (String.valueOf(tUser.getId())),
                    String.valueOf(tUser.getId()),
                    new LogInCallback() {

                        @Override
                        public void done(ParseUser user, ParseException e) {

                            if (user != null) {

                                mUserIdForcurrent = String.valueOf(tUser
                                        .getId());
                                ParseSingleton.getInstance().currentUser = user;
                                try {
                                    new Delete().from(CreatedListItemsModel.class)
                                            .execute();
                                    new Delete().from(CreatedListModel.class)
                                            .execute();
                                    oldSaveList(String.valueOf(tUser.getId()));
                                } catch (Exception exception) {
                                }
                                setValuesInPreferences(
                                        String.valueOf(tUser.getId()),
                                        tUser.getName());
                                // The profile image is fetched synchronously and saved under the
                                // id only if it decodes to a bitmap. An empty or null URL skips
                                // the fetch.
                                String url = tUser.getProfileImageURL();
                                if (url != null && !url.isEmpty()) {
                                    Bitmap bmp = getBitmapFromURL(url);
                                    if (bmp != null)
                                        ParseSingleton.getInstance()
                                                .saveImage(ctx, bmp,
                                                        String.valueOf(tUser
                                                                .getId()));
                                }
                                Utility.showToast(ctx, "You are login now");
                                setMenuListItem();
                                if (progressDialog != null
                                        && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                finish();
                            } else {

                                signUpTwitter(tUser);

                            }

                        }

                    });

        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Creates an account keyed by the numeric id with no email, storing the display name as
     * "firstname". A null name throws at toString, and that is swallowed. Success and failure both
     * dismiss the dialog directly, and failure shows the server message.
     */
    public void signUpTwitter(final User tUser) {

        try {

            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog = ProgressDialog.show(ctx, "",
                        "Loading...");
            }

            final ParseUser parsUser = new ParseUser();
            parsUser.setUsername(String.valueOf(tUser.getId()));
            parsUser.setPassword(String.valueOf(tUser.getId()));
            parsUser.put("firstname", tUser.getName().toString());

            parsUser.signUpInBackground(new SignUpCallback() {
                public void done(ParseException e) {
                    if (e == null) {

                        mUserIdForcurrent = String.valueOf(tUser.getId());
                        ParseSingleton.getInstance().currentUser = parsUser;
                        try {
                            new Delete().from(CreatedListItemsModel.class)
                                    .execute();
                            new Delete().from(CreatedListModel.class)
                                    .execute();
                            oldSaveList(String.valueOf(tUser.getId()));
                        } catch (Exception exception) {
                        }
                        setValuesInPreferences(
                                String.valueOf(tUser.getId()),
                                tUser.getName());
                        String url = tUser.getProfileImageURL();
                        if (url != null && !url.isEmpty()) {
                            Bitmap bmp = getBitmapFromURL(url);
                            if (bmp != null)
                                ParseSingleton.getInstance().saveImage(ctx,
                                        bmp, String.valueOf(tUser.getId()));
                        }
                        if (progressDialog != null
                                && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        isLoginSuccess = true;
                        Utility.showToast(ctx, "You are login succussfully ");
                        finish();
                    } else {
                        if (progressDialog != null
                                && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Utility.showCustomDialog(ctx, "Alert",
                                e.getMessage());
                    }
                }
            });

        } catch (Exception ex) {
            try {
                ex.getMessage();
            } catch (Exception ex1) {
                ex1.getMessage();
            }
        }

    }

    /**
     * Logs in with the LinkedIn id as both username and password, and signs up when that fails. A
     * null id never reaches the server: it dismisses the dialog and asks for correct credentials
     * instead.
     */
    public void loginLinkedData(final Person lUser) {

        try {

            if (progressDialog != null && !progressDialog.isShowing()) {
                mHtHandler.sendEmptyMessage(0);
            }

            if (lUser.getId() != null) {
                ParseUser.logInInBackground(lUser.getId(),
                        lUser.getId(),
                        new LogInCallback() {

                            @Override
                            public void done(ParseUser user, ParseException e) {

                                if (user != null) {

                                    mUserIdForcurrent = lUser.getId();
                                    ParseSingleton.getInstance().currentUser = user;
                                    try {
                                        new Delete()
                                                .from(CreatedListItemsModel.class)
                                                .execute();
                                        new Delete().from(
                                                CreatedListModel.class)
                                                .execute();
                                        oldSaveList(lUser.getId());
                                    } catch (Exception exception) {
                                    }
                                    // Unlike the Google and Facebook paths, the stored display
                                    // name is only the first name.
                                    setValuesInPreferences(
                                            lUser.getId(), lUser.getFirstName());
                                    String url = lUser.getPictureUrl();
                                    if (url != null && !url.isEmpty()) {
                                        Bitmap bmp = getBitmapFromURL(url);
                                        if (bmp != null)
                                            ParseSingleton.getInstance()
                                                    .saveImage(ctx, bmp,
                                                            lUser.getId());
                                    }
                                    Utility.showToast(ctx, "You are login now");
                                    setMenuListItem();
                                    if (progressDialog != null
                                            && progressDialog.isShowing()
                                            && isOldListCall.trim().length() == 0) {
                                        mHtHandler.sendEmptyMessage(1);
                                    }
                                    finish();
                                } else {

                                    signUpLinkedIn(lUser);
                                }

                            }

                        });
            } else {
                if (progressDialog != null && progressDialog.isShowing()
                        && isOldListCall.trim().length() == 0) {
                    mHtHandler.sendEmptyMessage(1);
                }
                Utility.showToast(ctx,
                        "Please enter the correct user name and Password");
            }

        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Creates an account keyed by the LinkedIn id, with the first name in "firstname". As in the
     * other sign-ups, success restores lists and saves the picture under the id, and failure shows
     * the server's message.
     */
    public void signUpLinkedIn(final Person lUser) {

        try {

            if (progressDialog != null && !progressDialog.isShowing()) {
                mHtHandler.sendEmptyMessage(0);
            }

            final ParseUser parsUser = new ParseUser();
            parsUser.setUsername(lUser.getId());
            parsUser.setPassword(lUser.getId());
            parsUser.put("firstname", lUser.getFirstName().toString());

            parsUser.signUpInBackground(new SignUpCallback() {
                public void done(ParseException e) {
                    if (e == null) {
                        mUserIdForcurrent = lUser.getId();
                        ParseSingleton.getInstance().currentUser = parsUser;
                        try {
                            new Delete().from(CreatedListItemsModel.class)
                                    .execute();
                            new Delete().from(CreatedListModel.class)
                                    .execute();
                            oldSaveList(lUser.getId());
                        } catch (Exception exception) {
                        }

                        setValuesInPreferences(lUser.getId(),
                                lUser.getFirstName());
                        String url = lUser.getPictureUrl();
                        if (url != null && !url.isEmpty()) {
                            Bitmap bmp = getBitmapFromURL(url);
                            if (bmp != null)
                                ParseSingleton.getInstance().saveImage(ctx,
                                        bmp, lUser.getId());
                        }
                        if (progressDialog != null
                                && progressDialog.isShowing()
                                && isOldListCall.trim().length() == 0) {
                            mHtHandler.sendEmptyMessage(1);
                        }
                        Utility.showToast(ctx, "You are login now ");
                        isLoginSuccess = true;
                        finish();
                    } else {
                        if (progressDialog != null
                                && progressDialog.isShowing()
                                && isOldListCall.trim().length() == 0) {
                            mHtHandler.sendEmptyMessage(1);
                        }
                        Utility.showCustomDialog(ctx, "Alert",
                                e.getMessage());
                    }
                }
            });

        } catch (Exception ex) {

            ex.getMessage();
        }

    }

    /**
     * Both keys are rewritten together. The "userId" value is whatever identifier the login path
     * uses (an email, a Facebook id, a Twitter id or a LinkedIn id), and "userName" becomes the
     * first menu entry on the next rebuild.
     */
    public void setValuesInPreferences(String userId, String UserName) {

        try {
            Utility.saveDataTosharedPrefences(ctx, "userId", userId);
            Utility.saveDataTosharedPrefences(ctx, "userName", UserName);
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Offers several share targets in an alert list. Each branch matches the label text, so
     * reordering the labels changes only what is displayed.
     */
    private void invitateFriends() {
        final CharSequence[] items = {"Facebook", "Twitter", "Whatsapp",
                "Mail", "SMS", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Opens the messaging app with a prepared body, using the MMS-SMS content type.
                if (items[item].equals("SMS")) {

                    Uri smsUri = Uri.parse("tel:123456");
                    Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
                    intent.putExtra("sms_body", "Hi.....");
                    intent.setType("vnd.android-dir/mms-sms");
                    startActivity(intent);
                    dialog.dismiss();
                } else if (items[item].equals("Mail")) {

                    // Lists the activities that accept an HTML send intent. The first one whose
                    // package ends in ".gm" or whose name contains "gmail" is chosen explicitly;
                    // if none matches, the intent stays implicit and the system resolves it.
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/html");
                    List<ResolveInfo> matches = getPackageManager()
                            .queryIntentActivities(emailIntent, 0);
                    ResolveInfo best = null;
                    for (ResolveInfo info : matches) {
                        if (info.activityInfo.packageName.endsWith(".gm")
                                || info.activityInfo.name.toLowerCase().contains(
                                "gmail")) {
                            best = info;
                            break;
                        }
                    }
                    if (best != null) {
                        emailIntent.setClassName(best.activityInfo.packageName,
                                best.activityInfo.name);
                    }
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                            "BachatList Application");
                    emailIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            Html.fromHtml("BachatList Business ContactApplication."));
                    startActivity(emailIntent);
                    dialog.dismiss();
                } else if (items[item].equals("Whatsapp")) {

                    // getPackageInfo throws NameNotFoundException when the messaging app is
                    // absent, which jumps to the catch and shows a toast. Either way, the dialog
                    // is then dismissed.
                    PackageManager pm = getPackageManager();
                    try {

                        Intent waIntent = new Intent(Intent.ACTION_SEND);
                        waIntent.setType("text/plain");
                        String text = "YOUR TEXT HERE";

                        pm.getPackageInfo("com.whatsapp",
                                PackageManager.GET_META_DATA);
                        //Check if package exists or not. If not then code
                        //in catch block will be called
                        waIntent.setPackage("com.whatsapp");

                        waIntent.putExtra(Intent.EXTRA_TEXT, text);
                        startActivity(Intent.createChooser(waIntent, "Share with"));

                    } catch (PackageManager.NameNotFoundException e) {
                        Utility.showToast(getApplicationContext(),
                                "WhatsApp not Installed");
                    }
                    dialog.dismiss();

                } else if (items[item].equals("Facebook")) {
                    // isForShare makes the next profile callback open the feed dialog, whether a
                    // login is still needed or the profile can be requested at once.
                    isForShare = true;
                    if (!FacebookWrapper.isFb_available()) {
                        FacebookWrapper.fb_login(LoginActivity.this);
                    } else {
                        FacebookWrapper.getProfile();
                    }
                    dialog.dismiss();
                } else if (items[item].equals("Twitter")) {
                    // Only activities able to be default handlers of a plain-text send intent are
                    // checked. The first whose package starts with the Twitter prefix is targeted
                    // explicitly; with no match, only a toast appears.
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
     * Shares a fixed subject and message through the system chooser, so the user picks the target
     * app.
     */
    private void shareTextUrl() {

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        share.putExtra(Intent.EXTRA_SUBJECT, "Bachatlist");
        share.putExtra(
                Intent.EXTRA_TEXT,
                "I would like to share the Bachatlist app with you \n"
                        + " https://play.google.com/store/apps/details?id=com.obverix.bachatlist");

        startActivity(Intent.createChooser(share, "Share the App"));

    }

    /**
     * Posts a fixed story through the feed web dialog of the active Facebook session. isForShare
     * is cleared first so the next profile callback logs in again. A returned post id means the
     * story was published; no id, or a cancellation error, both mean the user cancelled.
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
        isForShare = false;
        WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this,
                Session.getActiveSession(), params)).setOnCompleteListener(
                new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values,
                                           FacebookException error) {
                        if (error == null) {
                            // When the story is posted, report success.
                            final String postId = values.getString("post_id");
                            if (postId != null) {
                                Toast.makeText(LoginActivity.this, "Published",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // User clicked the Cancel button
                                Toast.makeText(LoginActivity.this,
                                        "Publish cancelled", Toast.LENGTH_SHORT)
                                        .show();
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

                }).build();

        feedDialog.show();
    }

    /**
     * Disables the LinkedIn icon to stop repeated taps; onLinkedInUserAvailable and onBackPressed
     * enable it again. The new thread only posts back to the main handler, so the wrapper's login
     * still runs on the main thread, a little after this method returns.
     */
    public void loginLinkedInByHandler() {
        startProgressHandler();
        imgv_linkedinLogin.setEnabled(false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LinkedInWrapper.linkedInLogin(progressDialog,
                                imgv_linkedinLogin);
                    }
                });
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Downloads an image on a background thread and then saves it under gUserId on the main
     * thread.
     */
    private class LoadProfileImage extends AsyncTask<String, Void, Bitmap> {

        public LoadProfileImage() {
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used. A bad URL or a failed download is logged, and null is
            // returned and passed on to saveImage.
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

        /**
         * Uses the value gUserId has when the download finishes. A later Google login that changed
         * it in the meantime would decide the key.
         */
        protected void onPostExecute(Bitmap result) {
            ParseSingleton.getInstance().saveImage(ctx, result, gUserId);
        }
    }

    /**
     * The icon is enabled again after the default back handling, covering a back press during the
     * LinkedIn login that left it disabled.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        imgv_linkedinLogin.setEnabled(true);
    }

    /**
     * Fetches the user's large profile picture and saves it under the Facebook id. A download
     * failure prints the error and shows its text as a toast.
     */
    public void getFaceBookUserpic(GraphUser f_User) {
        try {
            URL imageURL;
            imageURL = new URL("http://graph.facebook.com/" + f_User.getId()
                    + "/picture?type=large");
            try {
                Bitmap bmp = getFacebookProfilePicture(f_User.getId());
                if (bmp != null)
                    ParseSingleton.getInstance().saveImage(ctx, bmp, f_User.getId());
            } catch (IOException e) {
                e.printStackTrace();
                Utility.showToast(ctx, e.toString());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads and decodes the large Graph API profile picture for the given id. I/O failures
     * propagate to the caller, and a stream that does not decode yields null.
     */
    public static Bitmap getFacebookProfilePicture(String userID)
            throws IOException {
        URL imageURL = new URL("https://graph.facebook.com/" + userID
                + "/picture?type=large");
        return BitmapFactory.decodeStream(imageURL.openConnection()
                .getInputStream());
    }

    /**
     * Fetches a URL and decodes the response into a bitmap. It returns null on any I/O failure,
     * and BitmapFactory also returns null for data it cannot decode, so callers check for null
     * before saving.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap bitmap = null;
        try {
            Log.e("src", src);
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            Log.e("Bitmap", "returned");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
            bitmap = null;
        }
        return bitmap;
    }

    // Save List
    public void oldSaveList(String userId) {
        // Restores the user's saved lists from the server into the local tables, using blocking
        // queries. It first caches categories when the local SuperCategory table is empty, then
        // rebuilds list rows and item rows from up to 1000 ListItems. It finishes by dismissing
        // the dialog and possibly starting the card download. Only ParseException is caught here;
        // any other exception rises to the caller, whose catch is empty.
        List<ParseObject> saveList = null;

        // The category cache is filled only once, when the local table is empty. Item rows later
        // resolve super-category names from this cache.
        if (SuperCategory.getAll().size() == 0) {
            ParseQuery<ParseObject> superCategory = ParseQuery
                    .getQuery("SuperCategory");
            superCategory.orderByDescending("createdAt");
            try {
                List<ParseObject> al = superCategory.find();
                for (ParseObject superCat : al) {
                    SuperCategory superCategoryItems = new SuperCategory();
                    superCategoryItems.setSuperCategoryId(superCat
                            .getObjectId());
                    superCategoryItems.setSuperCategoryName(superCat
                            .getString("super_category_name"));
                    superCategoryItems.save();
                }

                if (al != null)
                    al.clear();

                ParseQuery<ParseObject> subCategory = ParseQuery
                        .getQuery("SubCategory");
                // The pointer is included so getParseObject returns the loaded super-category row.
                // A sub-category missing that pointer would throw a NullPointerException, which is
                // not caught here.
                subCategory.include("super_category_id_pointer");
                superCategory.orderByDescending("createdAt");
                al = subCategory.find();
                for (ParseObject subCat : al) {
                    Category subCategoryies = new Category();
                    subCategoryies.setCategoryId((subCat.getObjectId()));
                    subCategoryies.setCategoryName(subCat
                            .getString("sub_category_name"));
                    subCategoryies.setSuperCategoryId((subCat.getParseObject(
                            "super_category_id_pointer").getObjectId()));
                    subCategoryies.setSuperCategoryName((subCat.getParseObject(
                            "super_category_id_pointer").getString(
                            "super_category_name")));
                    subCategoryies.save();
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        ParseQuery<ParseObject> query = ParseQuery.getQuery("ListItems");
        query.orderByDescending("createdAt");
        query.include("List_Id_Pointer");
        // At most 1000 rows are returned, newest first, so a user with more items gets only the
        // 1000 most recent.
        query.setLimit(1000);
        query.whereEqualTo("UserId", userId);
        try {
            saveList = query.find();
            if (saveList != null) {
                // Set as soon as the query returns, even with no rows. From then on, the login
                // callbacks leave dismissing the dialog to this method and the card task.
                isOldListCall = "running";
                // Collects the ids of lists already written to CreatedListModel, so each list is
                // saved once even though many items point to it.
                List<String> table = null;
                for (ParseObject saveListItems : saveList) {
                    ChildItem obj = ChildItem.getItemByName(saveListItems
                            .getString("ItemName"));
                    ParseObject tableData = saveListItems
                            .getParseObject("List_Id_Pointer");
                    CreatedListItemsModel cLIM = new CreatedListItemsModel();
                    cLIM.setImageUrl(saveListItems.getString("ItemImage"));
                    cLIM.setItemName(saveListItems.getString("ItemName"));
                    // When the item name matches a local ChildItem, that item's local id is used
                    // so the restored row links to the local catalogue; otherwise the server
                    // object id is used.
                    if (obj != null) {
                        String id = ChildItem.getItemByName(
                                saveListItems.getString("ItemName"))
                                .getItemId();
                        cLIM.setItemId(id);
                    } else {
                        cLIM.setItemId((saveListItems.getObjectId())
                                .toString());
                    }
                    Number saveInMyCraft = saveListItems
                            .getNumber("ListItemStatus");

                    // Any status other than zero restores the item as both selected and in the
                    // cart.
                    if (saveInMyCraft != null && !saveInMyCraft.equals(0)) {
                        cLIM.setSelected(true);
                        cLIM.setInMyCraft(true);
                    }

                    cLIM.setItemPrice(saveListItems.getLong("ItemPrice"));
                    Number num = saveListItems
                            .getNumber("ItemQuantity");
                    if (num != null) {
                        // The quantity goes through its text form into a float. For example, 2
                        // gives "2" and 2.0f, and 1.5 gives 1.5f.
                        float f = Float.valueOf(num.toString());
                        cLIM.setItemQuantity(f);
                    }

                    // Assumes the cached categories hold this id, because the lookup result is
                    // dereferenced directly.
                    cLIM.setSuperCategoryName(SuperCategory
                            .getSuperObjById(
                                    saveListItems
                                            .getString("ItemSuperCategoryId"))
                            .getSuperCategoryName());
                    cLIM.setItemSuperCategoryId(saveListItems
                            .getString("ItemSuperCategoryId"));
                    cLIM.setItemCategoryId(saveListItems
                            .getString("ItemCategoryId"));
                    cLIM.setSubCategoryId(saveListItems
                            .getString("ItemSubCategoryId"));
                    // The same server unit id fills the original, changed and item unit fields, so
                    // a restored item starts with no unit change.
                    cLIM.setUnitId(saveListItems.getString("ItemUnitId"));
                    cLIM.setChangedUnitId(saveListItems
                            .getString("ItemUnitId"));
                    cLIM.setItemUnitId(saveListItems.getString("ItemUnitId"));

                    UnitIdModel objUnit = UnitIdModel
                            .getUnitNameByUnitId(cLIM.getUnitId());
                    // The unit name is copied only when the local item catalogue is non-empty and
                    // the unit lookup finds a non-empty name.
                    if (ChildItem.getAll().size() > 0 && objUnit != null
                            && objUnit.getUnitName() != null
                            && !objUnit.getUnitName().isEmpty()) {
                        cLIM.setQuantityUnitType(objUnit.getUnitName());
                        cLIM.setChangedQuantityUnit(objUnit.getUnitName());
                    }
                    cLIM.setUserId(saveListItems.getString("UserId"));
                    if (tableData != null) {
                        cLIM.setTableName(tableData.getString("ListName"));
                        cLIM.setTableId(tableData.getObjectId());
                    }
                    // The first item creates the id list and saves its own list row. This branch
                    // reads tableData without a null check, so the first item must carry a list
                    // pointer.
                    if (table == null) {
                        table = new ArrayList<String>();
                        CreatedListModel clm = new CreatedListModel();

                        Date createData = tableData.getCreatedAt();
                        // Builds a day-month-year label. For a list created on 7 March 2015,
                        // getYear gives 115, dropping its first character gives "15", and the
                        // result is "7-Mar-2015".
                        String date = createData.getDate()
                                + "-"
                                + new DateFormatSymbols().getMonths()[createData
                                .getMonth()].substring(0, 3)
                                + "-20"
                                + (String.valueOf(createData.getYear()))
                                .substring(
                                        1,
                                        String.valueOf(createData.getYear())
                                                .length());
                        clm.setCreatedDate(date);
                        clm.setTableId(tableData.getObjectId());
                        clm.setTableName(tableData.getString("ListName"));
                        clm.setUserId(tableData.getString("UserId"));
                        clm.setTotalPrice(tableData.getString("TotalPrice"));
                        clm.save();
                        table.add(tableData.getObjectId());
                    }
                    if (table != null) {
                        // Later items save a list row only for a list id not seen yet. The first
                        // item's list is already in the list, so it is skipped here.
                        if (tableData != null && !table.contains(tableData
                                .getObjectId())) {

                            CreatedListModel clm = new CreatedListModel();
                            clm.setTableId(tableData.getObjectId());
                            Date createData = tableData.getCreatedAt();
                            String date = createData.getDate()
                                    + "-"
                                    + new DateFormatSymbols()
                                    .getMonths()[createData.getMonth()]
                                    .substring(0, 3)
                                    + "-20"
                                    + (String.valueOf(createData.getYear()))
                                    .substring(1, String.valueOf(
                                            createData.getYear()).length());
                            clm.setCreatedDate(date);
                            clm.setTableName(tableData.getString("ListName"));
                            clm.setUserId(tableData.getString("UserId"));
                            clm.setTotalPrice(tableData
                                    .getString("TotalPrice"));
                            clm.save();
                            table.add(tableData.getObjectId());
                        }
                    }
                    cLIM.save();
                }
                // Dismisses the dialog the login callbacks left open once isOldListCall was set.
                if (mHtHandler != null) {
                    mHtHandler.sendEmptyMessage(1);
                }
                // The server card download starts only when no cards are stored locally for this
                // user.
                List<CardDetailsModel> cardlist = CardDetailsModel.getTotalPicSavedByThisUser(userId);
                if (cardlist !=null && cardlist.size() == 0) {
                    new cardInsertAsyncTask().execute();
                }

                Utility.saveBooleanDataTosharedPrefences(ctx,
                        "isFirstRunSavedList", false);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads the card rows of mUserIdForcurrent. Each card's image bytes are fetched in a
     * separate background call and saved under the card's object id when they arrive, while the
     * card record is saved at once. The dialog can therefore be dismissed before every image is
     * stored.
     */
    public class cardInsertAsyncTask extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("CardDetails");
            query.whereEqualTo("UserId", mUserIdForcurrent);

            try {
                // Blocking query, allowed here because doInBackground runs off the main thread.
                // Each row must carry an "ImageFile", since getDataInBackground is called on it
                // without a null check.
                obParseList = query.find();
                if (obParseList != null && obParseList.size() > 0) {
                    for (final ParseObject parseObj : obParseList) {

                        final ParseFile pf = parseObj
                                .getParseFile("ImageFile");

                        pf.getDataInBackground(new GetDataCallback() {
                            public void done(byte[] data, ParseException e) {
                                if (e == null) {

                                    // On success, the bytes are decoded, and only a bitmap that
                                    // decodes is saved.
                                    Bitmap bmp = BitmapFactory
                                            .decodeByteArray(data, 0,
                                                    data.length);
                                    if (bmp != null)
                                        ParseSingleton.getInstance().saveImage(
                                                ctx, bmp, parseObj.getObjectId());
                                }
                            }
                        });
                        CardDetailsModel obj = new CardDetailsModel();
                        obj.setUserID((parseObj.getString("UserId")));
                        obj.setCardName((parseObj.getString("CardName")));
                        obj.setImageUrl((parseObj.getString("imageUrl")));
                        obj.setCardUniqeId(parseObj.getObjectId());
                        obj.save();
                    }
                    // The result is not used; both paths return null.
                    return null;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Dismisses the dialog directly on the main thread, whichever flow created it.
         */
        protected void onPostExecute(String status) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Counts users with this username in a blocking query. A query error also returns false, so a
     * network failure is reported to the user as a missing account.
     */
    public boolean queryCredentials(String username) {
        boolean exists = false;
        ParseQuery<ParseUser> queryuserlist = ParseUser.getQuery();
        queryuserlist.whereEqualTo("username", username);
        try {
            if (queryuserlist.count() != 0)
                exists = true;
        } catch (ParseException e) {
        }
        return exists;
    }

    /**
     * Downloads the image of each card in mCardList that has a non-empty unique id, saves it under
     * that id, and then empties the list.
     */
    public void saveImageToLocalFileInPut() {
        try {
            Bitmap bitMap = null;
            if (mCardList != null && mCardList.size() > 0) {
                for (CardDetailsModel objCard : mCardList) {
                    if (objCard != null && objCard.getCardUniqeId() != null
                            && !objCard.getCardUniqeId().toString().isEmpty()) {
                        bitMap = getBitmapFromURL(objCard.getImageUrl());
                    }
                    if (bitMap != null)
                        ParseSingleton.getInstance().saveImage(ctx, bitMap,
                                objCard.getCardUniqeId().toString());
                }
                mCardList.clear();
            }

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Starts a new handler thread on each call and binds mHtHandler to its looper with the
     * show-and-dismiss callback. Message 0 is sent at once to show the dialog. The previous thread
     * is replaced here but not stopped, and every later message 1 in the flow goes to the newest
     * handler.
     */
    public void startProgressHandler() {

        try {
            ht = null;
            ht = new HandlerThread("ProgressBarHandler");
            ht.start();
            mHtHandler = new Handler(ht.getLooper(), callback);
            mHtHandler.sendEmptyMessage(0);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    public void saveParseFile(ParseFile pf) {

    }
}
