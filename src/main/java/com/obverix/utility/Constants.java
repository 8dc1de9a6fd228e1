package com.obverix.utility;

public class Constants {

    // Preference keys
    public static final String LANGUAGE_ID = "languageId";
    public static final String IS_LANGUAGE_CHANGE = "isLanguageChange";

    // The saved list whose in-my-cart items are shown; set by the open-list screens.
    public static String LIST_TABLE_ID = "";
    /**
     * Static and never saved, so it is false again in every new process.
     */
    public static boolean cameFromLanguge = false;
}
