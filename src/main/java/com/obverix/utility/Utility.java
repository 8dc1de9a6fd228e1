/*
 * Static helpers for the screens: toasts, an alert dialog, a connectivity check and keyboard
 * hiding. They also provide typed get and save wrappers over one private SharedPreferences file.
 * The class further holds static app-wide state (a shared context, a bitmap, item counters and an
 * activity reference) that other classes set and read. getTableUniqId uses the same preferences
 * file to hand out increasing list ids.
 */
package com.obverix.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obverix.bachatlist.home.openlist.CreatedListModel;

public class Utility {

    /**
     * Every preference helper here reads and writes this one file, so String, boolean and int keys
     * share a single namespace.
     */
    private static final String PREFS_NAME = "user_preferences";
    /**
     * The counter behind getTableUniqId. It lives beside the callers' own keys in the same file.
     */
    private static final String TABLE_UNIQ_ID = "tableUniqId";

    public static Context contextShared;
    public static Bitmap fbUserBitMap;
    public static int countItem;
    public static int countItemSpecialList;
    /**
     * Holds an Activity for as long as nothing replaces it through the setter.
     */
    private static Activity creatListActivitPage;

    public static Context getContextShared() {
        return contextShared;
    }

    public static void setContextShared(Context ctx) {
        contextShared = ctx;
    }

    public static Activity getCreatListActivitPage() {
        return creatListActivitPage;
    }

    public static void setCreatListActivitPage(Activity activity) {
        creatListActivitPage = activity;
    }

    public static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showCustomDialog(Context ctx, String title, String msg) {
        try {
            new AlertDialog.Builder(ctx)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton("OK", null)
                    .show();
        } catch (Exception e) {
            // Any exception from building or showing the dialog is swallowed. The caller then gets
            // neither a dialog nor an error.
            e.getMessage();
        }
    }

    public static boolean isOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is why null is
        // checked before isConnected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveDataTosharedPrefences(Context ctx, String key, String value) {
        // apply writes to disk in the background. A later read through the same preferences
        // already sees the new value.
        getPrefs(ctx).edit().putString(key, value).apply();
    }

    /**
     * Returns "" when the key is missing.
     */
    public static String getDataFromsharedPrefences(Context ctx, String key) {
        return getPrefs(ctx).getString(key, "");
    }

    public static void saveBooleanDataTosharedPrefences(Context ctx, String key, boolean value) {
        getPrefs(ctx).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns false when the key is missing or holds no boolean (e.g. the String "false").
     */
    public static boolean getBooleanDataFromsharedPrefences(Context ctx, String key) {
        try {
            return getPrefs(ctx).getBoolean(key, false);
        } catch (ClassCastException e) {
            return false;
        }
    }

    public static void saveintegerDataTosharedPrefences(Context ctx, String key, int value) {
        getPrefs(ctx).edit().putInt(key, value).apply();
    }

    /**
     * Returns 0 when the key is missing.
     */
    public static int getIntergerDataFromsharedPrefences(Context ctx, String key) {
        return getPrefs(ctx).getInt(key, 0);
    }

    /**
     * The number of lists saved locally.
     */
    public static int getsavedListSize(Context ctx) {
        // The count is the size of what CreatedListModel.getCreatedListModelData returns.
        return CreatedListModel.getCreatedListModelData().size();
    }

    /**
     * A new id for a list about to be saved: a counter kept in the preferences, "1", "2", ...
     */
    public static String getTableUniqId(Context ctx) {
        // Reads the last id, adds one and stores it before returning. On a fresh store the first
        // call gives "1" and the next gives "2".
        int id = getPrefs(ctx).getInt(TABLE_UNIQ_ID, 0) + 1;
        getPrefs(ctx).edit().putInt(TABLE_UNIQ_ID, id).apply();
        return String.valueOf(id);
    }
}
