package com.obverix.social;

import android.app.Activity;
import android.content.Intent;

import signin.GoogleSignIn;

/**
 * Google+ sign-in for the screens. The signed-in user is handed to the screen's
 * GoogleWrapperAuthenticable, then the status is reported; a failed sign-in reports false.
 */
public class GoogleWrapper {

    private static final String TAG = "GoogleWrapper";
    /**
     * One listener is shared by all screens. Each init replaces it, and signInWithGplus needs init
     * to have run first.
     */
    private static GoogleWrapperAuthenticable authenticable;
    /**
     * Holds the outcome of the last sign-in, and is null after a failed one.
     */
    private static User signedUser;

    public interface GoogleWrapperAuthenticable {
        void onGoogleStatusChanged(boolean g_available, String tag);

        void onGoogleUserAvailable(User user);
    }

    public static class User {
        private final String name;
        private final String emailId;
        private final String imageUrl;

        public User(String name, String emailId, String imageUrl) {
            this.name = name;
            this.emailId = emailId;
            this.imageUrl = imageUrl;
        }

        public String getEmailId() {
            return emailId;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * Only the listener is kept; the activity is not used.
     */
    public static void init(Activity activity, GoogleWrapperAuthenticable authenticable) {
        GoogleWrapper.authenticable = authenticable;
    }

    public static void signInWithGplus() {
        String email = GoogleSignIn.getAccountName();
        // No account name counts as a failed sign-in.
        if (email != null) {
            // The image URL is always left empty.
            signedUser = new User(GoogleSignIn.getDisplayName(), email, "");
            // The user is handed over before the true status, so the status handler can already
            // read it.
            authenticable.onGoogleUserAvailable(signedUser);
            authenticable.onGoogleStatusChanged(true, TAG);
        } else {
            signedUser = null;
            authenticable.onGoogleStatusChanged(false, TAG);
        }
    }

    public static User getProfileInformation() {
        return signedUser;
    }

    public static void onStart() {
        // The sign-in needs no client connection kept open with the activity.
    }

    public static void onStop() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The sign-in completes in signInWithGplus: no account picker sends a result back.
    }
}
