package signin;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.TwitterException;
import twitter4j.TwitterObjectFactory;
import twitter4j.User;

/**
 * Stand-in for the Twitter OAuth sign-in (request token, browser authorization, access token,
 * then verifyCredentials of twitter4j). There is no Twitter here: it signs in only the profile
 * that a test or the start example hands in with setProfile(id, name); with none, the sign-in
 * fails. The user is a real twitter4j User built from its JSON form.
 */
public class TwitterSignIn {

    private static User profile;

    /** Hands in the Twitter profile to sign in (called by tests and the start example only). */
    public static void setProfile(long id, String name) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("name", name);
            profile = TwitterObjectFactory.createUser(json.toString());
        } catch (JSONException e) {
            profile = null;
        } catch (TwitterException e) {
            profile = null;
        }
    }

    public static void clearProfile() {
        profile = null;
    }

    /** The signed-in user, or null when the sign-in fails. */
    public static User verifyCredentials() {
        // Returns null when no profile is set, where twitter4j's verifyCredentials throws
        // TwitterException.
        return profile;
    }
}
