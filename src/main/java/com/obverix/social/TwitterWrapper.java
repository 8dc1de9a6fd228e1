package com.obverix.social;

import android.app.Activity;
import android.app.ProgressDialog;

import signin.TwitterSignIn;
import twitter4j.User;

/**
 * Twitter sign-in for the screens. loginToTwitter closes the screen's progress dialog, then hands
 * the signed-in user to the screen's TwitterWrapperAuthenticable and reports the status; a failed
 * sign-in reports false.
 */
public class TwitterWrapper {

    private static final String TAG = "TwitterWrapper";
    private static TwitterWrapperAuthenticable authenticable;

    public interface TwitterWrapperAuthenticable {
        void onTwitterStatusChanged(boolean tw_available, String tag);

        void onTwitterUserAvailable(User user);
    }

    public static void init(Activity activity, TwitterWrapperAuthenticable authenticable) {
        TwitterWrapper.authenticable = authenticable;
    }

    /**
     * init must have run first, since authenticable is static and unset until then; the last init
     * wins for every screen. The progress dialog closes only after verifyCredentials has returned.
     */
    public static void loginToTwitter(ProgressDialog progressDialog) {
        User user = TwitterSignIn.verifyCredentials();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (user != null) {
            // The user goes out before the true status, so a screen already has it when it learns
            // that sign-in succeeded.
            authenticable.onTwitterUserAvailable(user);
            authenticable.onTwitterStatusChanged(true, TAG);
        } else {
            authenticable.onTwitterStatusChanged(false, TAG);
        }
    }
}
