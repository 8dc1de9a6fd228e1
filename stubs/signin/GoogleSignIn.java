package signin;

/**
 * Stand-in for the Google+ sign-in of Google Play services (GoogleApiClient with the Plus API:
 * account name and current person). There is no Google account here: it signs in only the
 * profile that a test or the start example hands in with setProfile(name, email); with none,
 * the sign-in fails.
 */
public class GoogleSignIn {

    private static String name;
    private static String email;

    /** Hands in the Google profile to sign in (called by tests and the start example only). */
    public static void setProfile(String name, String email) {
        GoogleSignIn.name = name;
        GoogleSignIn.email = email;
    }

    public static void clearProfile() {
        setProfile(null, null);
    }

    /** The signed-in account's e-mail, or null when the sign-in fails. */
    public static String getAccountName() {
        return email;
    }

    public static String getDisplayName() {
        return name;
    }
}
