package com.obverix.social;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ImageView;

import com.google.code.linkedinapi.schema.Person;

import signin.LinkedInSignIn;

/**
 * LinkedIn sign-in for the screens. linkedInLogin closes the screen's progress dialog, then hands
 * the member's profile to the screen's LinkedInWrapperAuthenticable; a failed sign-in enables the
 * login button again and reports false.
 */
public class LinkedInWrapper {

    private static final String TAG = "LinkedInWrapper";
    /**
     * One listener is shared by all screens. Each init replaces it, and linkedInLogin needs init
     * to have run first.
     */
    private static LinkedInWrapperAuthenticable authenticable;

    public interface LinkedInWrapperAuthenticable {
        void onLinkedInStatusChanged(boolean ld_available, String tag);

        void onLinkedInUserAvailable(Person user);
    }

    /**
     * Only the listener is kept; the activity is not used.
     */
    public static void init(Activity activity, LinkedInWrapperAuthenticable authenticable) {
        LinkedInWrapper.authenticable = authenticable;
    }

    public static void linkedInLogin(ProgressDialog progressDialog, ImageView loginButton) {
        Person person = LinkedInSignIn.getProfileForCurrentUser();
        // The dialog is closed before either outcome is reported.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (person != null) {
            authenticable.onLinkedInUserAvailable(person);
            authenticable.onLinkedInStatusChanged(true, TAG);
        } else {
            // On failure the login button is enabled again, so loginButton must not be null then.
            loginButton.setEnabled(true);
            authenticable.onLinkedInStatusChanged(false, TAG);
        }
    }

    public static void onNewIntent(Intent intent) {
        // The sign-in completes in linkedInLogin: no browser calls back with a verifier.
    }
}
