package com.obverix.bachatlist;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.obverix.bachatlist.home.HomeActivity;
import com.obverix.bachatlist.home.createlist.ChildItem;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.Utility;
import com.parse.ParseException;
import com.parse.ParseUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Runs the main looper while the app's background work (Parse calls, AsyncTasks) finishes. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Idles the main looper until the condition holds; fails after 30 seconds. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        // The 30 seconds is wall-clock time; background threads keep running while the loop
        // sleeps.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Idling runs whatever background threads have posted to the main looper, then the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(50);
            } catch (Exception e) {
                throw new AssertionError(what, e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Idles the main looper for the given time, letting background work post its results. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The body runs at least once, even for 0 ms.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and settling stops early.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** A new e-mail address, so that each run signs up its own users. */
    public static String newEmail() {
        // nanoTime makes repeated calls differ, so a sign-up never meets an e-mail that is already
        // taken.
        return "user" + System.nanoTime() + "@example.com";
    }

    /**
     * Runs the app's first run: starts HomeActivity, picks "English" or "English + Hindi" in its
     * language dialog and waits until the Item catalogue is stored in ChildItem.
     */
    public static void installCatalogue(boolean withHindi) {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Waiting for this list, rather than for any dialog, skips a progress dialog that may show
        // first.
        waitUntil("the language dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.listView_laungage_selction) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView_laungage_selction);
        String choice = withHindi ? "English + Hindi" : "English";
        for (int i = 0; i < list.getCount(); i++) {
            if (choice.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        waitUntil("the Item catalogue", () -> {
            Dialog progress = ShadowDialog.getLatestDialog();
            // This is never null here, since a dialog was already shown. The catalogue also has to
            // hold at least one item.
            return !progress.isShowing() && ChildItem.getAll().size() > 0;
        });
    }

    /**
     * Signs a new user up on Parse and leaves them logged in as LoginActivity's email login does
     * (current user, "userId" = e-mail, "userName" = first name); returns the e-mail.
     */
    public static String logInNewUser(String firstName) throws ParseException {
        String email = newEmail();
        ParseUser user = new ParseUser();
        user.setUsername(email);
        user.setPassword("secret1");
        user.setEmail(email);
        user.put("firstname", firstName);
        // signUp is a blocking call to Parse and throws ParseException when it fails.
        user.signUp();
        // The singleton's current user and the two preference keys are what the screens read as
        // logged in.
        ParseSingleton.getInstance().currentUser = user;
        Utility.saveDataTosharedPrefences(RuntimeEnvironment.getApplication(), "userId", email);
        Utility.saveDataTosharedPrefences(RuntimeEnvironment.getApplication(), "userName", firstName);
        return email;
    }
}
