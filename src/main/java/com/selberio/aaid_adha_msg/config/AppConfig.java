/*
 * Holds the app's fixed settings as static constants: database encryption switches and file name,
 * grid column counts, title and description length limits, font asset paths, ad switches and ad
 * identifiers, ad repeat interval, store links, detail text sizes, and a pair of string arrays.
 */
package com.selberio.aaid_adha_msg.config;

public class AppConfig {


    /*
        Now set true to crypt DB
 */
    public static final boolean CRYPT_DB = false;
    /**
     * Kept as a separate flag from CRYPT_DB, so showing the button and encrypting the database can
     * be set independently.
     */
    public static final boolean SHOW_CRYPT_BUTTON = false;


    /**
     * Categories and sub-categories each get their own column count, so the two grids can be
     * changed independently.
     */
    public static final int NUMBER_COLUMN_CATEGORIES = 2;
    public static final int NUMBER_COLUMN_SUB_CATEGORIES = 2;
    //database crypt password
    public static final String PCBD = "YOUR_DB_PASSWORD";
    public static final int LENGHT_POST_TITLE = 32;
    public static final int LENGHT_POST_DESCRIPTION = 50;
    //notification id
    public static final int NOTIFICATION_ID = 243132675;
    public static final int MAX_RESULT_IN_SEARCH = 128;
    public static final String FONT_BOLD = "fonts/Roboto-Bold.ttf";
    public static final String FONT_LIGHT = "fonts/Roboto-Light.ttf";
    public static final boolean SHOW_TITLE_IN_CONTENT = false;
    /**
     * This is the only field here that is not final, so any code can reassign it at runtime.
     */
    public static String DB_NAME="db_pregnant_crypt_1_latest.db";

    public static final boolean USE_ANIMATION_IN_IMAGE_CATEGORY = true;
    public static final boolean SHOW_IMAGE_CATEGORY_IF_IMAGE_POST_IS_NULL = false;
    public static final boolean USE_PUB = true;
    //facebook
    public static final String facebook_ban="YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static final String facebook_inter="YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
//admob
    public static final String admob_ban="YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String admob_inter="YOUR_ADMOB_INTERSTITIAL_UNIT_ID";



    public static final String admob_natif="YOUR_ADMOB_NATIVE_UNIT_ID";

    //how often the full screen pub repeats
    public static final int REPEAT_INTER_PUB = 7;
    /**
     * Despite its name, this holds the full store web address, not only the package id.
     */
    public static final String PACKAGE_APP = "https://play.google.com/store/apps/details?id=com.selberio.aaid_adha_msg";
    public static final String OTHER_APP = "https://play.google.com/store/apps/developer?id=example_developer";

    //size for text view for post details
    public static final int SIZE_LARGE = 20;
    public static final int SIZE_SMALL = 14;


    /**
     * This array and the one below each hold a single entry, so index 0 is their only position.
     */
    public static final String[] STRING_CHANGE={"#xxx"};

    public static final String[] STRING_TO_CHANGE={"#64b600"};
}
