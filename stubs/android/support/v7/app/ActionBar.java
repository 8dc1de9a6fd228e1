// Stand-in for android.support.v7.app.ActionBar (appcompat-v7), which no registry serves here.
// Wraps the window's framework action bar.
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar mActionBar;

    ActionBar(android.app.ActionBar actionBar) {
        mActionBar = actionBar;
    }

    public void hide() {
        mActionBar.hide();
    }
}
