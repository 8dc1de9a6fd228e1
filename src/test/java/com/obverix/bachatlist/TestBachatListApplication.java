package com.obverix.bachatlist;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * The application Robolectric starts in tests (it picks "Test" + the manifest's application class):
 * the app as installed, holding the normal permission ACCESS_NETWORK_STATE before Parse starts. Parse
 * runs saveEventually/deleteEventually only when it has that permission at initialisation.
 */
public class TestBachatListApplication extends BachatListApplication {

    @Override
    public void onCreate() {
        // The permission has to be granted before super.onCreate, because Parse checks for it only
        // while it initialises.
        shadowOf(this).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
    }
}
