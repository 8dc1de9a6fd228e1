package com.obverix.social;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Session;
import com.facebook.model.GraphUser;

/**
 * Facebook login for the screens. The activity given to init is the screen that implements
 * FacebookWrapperAuthenticable: fb_login reports the session state to it, and getProfile hands
 * it the signed-in user.
 */
public class FacebookWrapper {

    private static final String TAG = "FacebookWrapper";
    /**
     * One listener is shared by all screens. Each init replaces it, and fb_login and getProfile
     * need init to have run first.
     */
    private static FacebookWrapperAuthenticable authenticable;

    public interface FacebookWrapperAuthenticable {
        void onFacebookStatusChanged(boolean fb_available, String tag);

        void onFacebookUserAvailable(GraphUser user);
    }

    public static void init(Activity activity) {
        // The activity must implement FacebookWrapperAuthenticable, or this cast throws
        // ClassCastException.
        authenticable = (FacebookWrapperAuthenticable) activity;
    }

    public static void fb_login(Activity activity) {
        // May show the login screen; the state is reported as it is right after the call.
        Session session = Session.openActiveSession(activity, true);
        authenticable.onFacebookStatusChanged(session != null && session.isOpened(), TAG);
    }

    public static boolean isFb_available() {
        Session session = Session.getActiveSession();
        return session != null && session.isOpened();
    }

    public static void getProfile() {
        // Without an open session, or with no user on it, a false status is reported instead.
        GraphUser user = isFb_available() ? Session.getActiveSession().getUser() : null;
        if (user != null) {
            authenticable.onFacebookUserAvailable(user);
        } else {
            authenticable.onFacebookStatusChanged(false, TAG);
        }
    }

    public static void logoutSesson() {
        Session session = Session.getActiveSession();
        if (session != null) {
            // Clears the cached token as well, so the next login starts without it.
            session.closeAndClearTokenInformation();
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data) {
        // The session opens at once in fb_login: no login screen sends a result back.
    }
}
