/*
 * Robolectric tests of social sign-in on the login screen: for each of Facebook, Google, LinkedIn
 * and Twitter a provider profile is set, then signIn taps that provider's icon on two fresh
 * LoginActivity instances, the first tap creating the Parse user and the second logging that same
 * user in. signIn checks the outcome through three stores: the userId and userName shared
 * preferences, the current ParseUser, and the toasts Robolectric recorded. setUp logs out of Parse
 * and clears every provider profile before each test, and the failure test depends on this because
 * it sets no profile.
 */
package com.obverix.bachatlist.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.facebook.Session;
import com.obverix.bachatlist.R;
import com.obverix.bachatlist.TestSupport;
import com.obverix.bachatlist.signup.SignUpActivity;
import com.obverix.utility.Utility;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import signin.GoogleSignIn;
import signin.LinkedInSignIn;
import signin.TwitterSignIn;

import java.util.concurrent.atomic.AtomicBoolean;

/** Logging in (signing up the first time) with Facebook, Google, LinkedIn and Twitter. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    @Before
    public void setUp() {
        // Each test starts logged out with no provider profile, so a test sees only the profile it
        // sets itself.
        ParseUser.logOut();
        Session.clearProfile();
        GoogleSignIn.clearProfile();
        LinkedInSignIn.clearProfile();
        TwitterSignIn.clearProfile();
    }

    @Test
    public void facebookSignsUpThenLogsIn() {
        // nanoTime gives an id no earlier run has used, so the first signIn has to sign up and the
        // second has to find that same user and log in.
        String id = "fb" + System.nanoTime();
        Session.setProfile(id, "Farah", TestSupport.newEmail());
        // The two calls expect different toast texts, compared exactly with spaces included: the
        // first is the new-user message and the second the returning-user one.
        signIn(R.id.login_iv_facebook, id, "Farah", "You are login now ");
        signIn(R.id.login_iv_facebook, id, "Farah", "You are login now");
    }

    @Test
    public void googleSignsUpThenLogsIn() {
        String email = TestSupport.newEmail();
        GoogleSignIn.setProfile("Gita", email);
        signIn(R.id.login_iv_google, email, "Gita", " You are login now ");
        signIn(R.id.login_iv_google, email, "Gita", "You are log in now");
    }

    @Test
    public void linkedInSignsUpThenLogsIn() {
        String id = "li" + System.nanoTime();
        LinkedInSignIn.setProfile(id, "Lata");
        signIn(R.id.login_iv_linkedin, id, "Lata", "You are login now ");
        signIn(R.id.login_iv_linkedin, id, "Lata", "You are login now");
    }

    @Test
    public void twitterSignsUpThenLogsIn() {
        long id = System.nanoTime();
        TwitterSignIn.setProfile(id, "Tara");
        // Twitter ids are longs, and the stored userId is compared as their decimal text, so 12345
        // is expected as "12345".
        signIn(R.id.login_iv_twitter, String.valueOf(id), "Tara", "You are login succussfully ");
        signIn(R.id.login_iv_twitter, String.valueOf(id), "Tara", "You are login now");
    }

    /** On the login screen, then on the sign-up screen. */
    @Test
    public void failedSignInLeavesUserLoggedOutAndNoDialogSpinning() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int[] icons = {R.id.login_iv_facebook, R.id.login_iv_google, R.id.login_iv_linkedin,
                R.id.login_iv_twitter};
        for (int icon : icons) {
            // ShadowDialog keeps every dialog ever shown, dismissed ones included, so a count
            // above this one proves the tap showed a dialog, and noDialogShowing then proves it
            // was dismissed.
            final int shown = ShadowDialog.getShownDialogs().size();
            login.findViewById(icon).performClick();
            // The "Login..." dialog is shown and dismissed on the screen's HandlerThread.
            TestSupport.settle(500);
            AtomicBoolean handled = new AtomicBoolean();
            // The handler runs its queue in order, so once this runnable has run, any dismiss
            // posted to the same thread before it has run too.
            login.mHtHandler.post(() -> handled.set(true));
            TestSupport.waitUntil("the progress dialog thread", handled::get);
            assertTrue(ShadowDialog.getShownDialogs().size() > shown);
            assertTrue(noDialogShowing());
            assertFalse(login.isFinishing());
            assertNull(ParseUser.getCurrentUser());
            // An empty userId means the failed attempt saved no user id.
            assertEquals("", Utility.getDataFromsharedPrefences(login, "userId"));
        }

        // The sign-up screen's Facebook and Google icons.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // No handler is drained on this screen, so the checks follow the settle wait alone.
        for (int icon : new int[]{R.id.login_signup_facebook, R.id.login_signup_google}) {
            final int shown = ShadowDialog.getShownDialogs().size();
            signUp.findViewById(icon).performClick();
            TestSupport.settle(500);
            assertTrue(ShadowDialog.getShownDialogs().size() > shown);
            assertTrue(noDialogShowing());
            assertNull(ParseUser.getCurrentUser());
        }
    }

    /** Taps the icon on a fresh login screen, waits until the screen closes, checks the user. */
    private static void signIn(int icon, String userId, String name, String toast) {
        // Clears the Parse session and the stored userId so each fresh screen starts logged out,
        // including on the second call, right after the first has logged in.
        ParseUser.logOut();
        Utility.saveDataTosharedPrefences(RuntimeEnvironment.getApplication(), "userId", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(icon).performClick();
        // The screen finishing is taken as the sign that sign-in completed and saved its data.
        TestSupport.waitUntil("the login screen closing", login::isFinishing);
        assertEquals(userId, Utility.getDataFromsharedPrefences(login, "userId"));
        assertEquals(name, Utility.getDataFromsharedPrefences(login, "userName"));
        assertEquals(name, ParseUser.getCurrentUser().getString("firstname"));
        // The expected text doubles as the assertion message, so a failure names the missing
        // toast.
        assertTrue(toast, ShadowToast.showedToast(toast));
    }

    private static boolean noDialogShowing() {
        // Returns true for an empty list, as when no dialog was ever shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }
}
