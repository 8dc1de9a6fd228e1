package signin;

import com.google.code.linkedinapi.schema.Person;
import com.google.code.linkedinapi.schema.impl.PersonImpl;

/**
 * Stand-in for the LinkedIn OAuth sign-in (request token, browser authorization, access token,
 * then LinkedInApiClient.getProfileForCurrentUser of linkedin-j). There is no LinkedIn here: it
 * signs in only the profile that a test or the start example hands in with
 * setProfile(id, firstName); with none, the sign-in fails.
 */
public class LinkedInSignIn {

    private static Person profile;

    /** Hands in the LinkedIn profile to sign in (called by tests and the start example only). */
    public static void setProfile(String id, String firstName) {
        PersonImpl person = new PersonImpl();
        person.setId(id);
        person.setFirstName(firstName);
        profile = person;
    }

    public static void clearProfile() {
        profile = null;
    }

    /** The signed-in member's profile, or null when the sign-in fails. */
    public static Person getProfileForCurrentUser() {
        return profile;
    }
}
