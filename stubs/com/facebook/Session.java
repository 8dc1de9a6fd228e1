package com.facebook;

import android.app.Activity;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook Android SDK 3.x Session and its "/me" request. There is no Facebook
 * here: a session opens only for the profile that a test or the start example hands in with
 * setProfile(id, name, email); with none, openActiveSession opens nothing (the login fails).
 */
public class Session {

    private static GraphUser profile;
    private static Session activeSession;

    /** Hands in the Facebook profile to sign in (called by tests and the start example only). */
    public static void setProfile(String id, String name, String email) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("name", name);
            json.put("email", email);
            profile = new GraphUser(json);
        } catch (JSONException e) {
            profile = null;
        }
    }

    /** Removes the handed-in profile and closes the open session. */
    public static void clearProfile() {
        profile = null;
        activeSession = null;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    /** Opens the session at once for the handed-in profile; returns null when there is none. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI) {
        // Ignores allowLoginUI and opens at once; the SDK shows login UI only when allowed and
        // opens asynchronously.
        if (profile != null) {
            activeSession = new Session();
        }
        return activeSession;
    }

    public boolean isOpened() {
        return this == activeSession && profile != null;
    }

    /** The user of this session, as the "/me" request would return it. */
    public GraphUser getUser() {
        return isOpened() ? profile : null;
    }

    public void closeAndClearTokenInformation() {
        if (this == activeSession) {
            activeSession = null;
        }
    }
}
