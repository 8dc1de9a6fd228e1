package com.obverix.bachatlist;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.parse.Parse;

/**
 * Opens the local database and connects Parse to the server named in res/values/settings.xml.
 */
public class BachatListApplication extends Application {

    // Parse can be initialised only once per process (a test run creates the application again).
    private static boolean sParseInitialized = false;

    /**
     * ActiveAndroid is set up before anything else runs so that models can be saved from the first
     * screen.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
        // The static flag lives as long as the process, so a second onCreate in the same process
        // skips Parse setup.
        if (!sParseInitialized) {
            Parse.initialize(new Parse.Configuration.Builder(this)
                    .applicationId(getString(R.string.parse_application_id))
                    .clientKey(getString(R.string.parse_client_key))
                    .server(getString(R.string.parse_server_url))
                    .build());
            sParseInitialized = true;
        }
    }
}
