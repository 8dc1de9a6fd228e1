// Stand-in for android.support.v7.app.ActionBarActivity (appcompat-v7), which no registry serves
// here. A FragmentActivity from support-v4 r7 whose support action bar is the window's own.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

    /**
     * Returns null when the theme gives the window no action bar.
     */
    public ActionBar getSupportActionBar() {
        // This makes a new wrapper on every call. Appcompat returns the same instance each time.
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
