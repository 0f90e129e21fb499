/*
 * Holds the table and column names for the category and post tables, plus two mutable static
 * fields shared across the process. The post keys match Post's sixteen fields one for one, and the
 * category keys cover eleven columns, including separate counts of all posts and read posts.
 */
package com.selberio.aaid_adha_msg.utils;

public class Variables {

    public static final String TABLE_CATEGORY = "category";
    public static final String KEY_CATEGORY_ID = "cat_id";
    public static final String KEY_CATEGORY_TITLE = "cat_title";
    public static final String KEY_CATEGORY_ORDER = "cat_order";
    public static final String KEY_CATEGORY_COUNT_ALL_POST = "cat_count_all_post";
    public static final String KEY_CATEGORY_COUNT_READ_POST = "cat_count_read_post";
    public static final String KEY_CATEGORY_PARENT = "cat_parent";
    public static final String KEY_CATEGORY_ISMAIN = "cat_ismain";
    public static final String KEY_CATEGORY_IMAGE = "cat_image";
    public static final String KEY_CATEGORY_THUMBNAIL = "cat_thumbnail";
    public static final String KEY_CATEGORY_NOTE = "cat_note";
    public static final String KEY_CATEGORY_CONTENT = "cat_content";

    public static final String TABLE_POST = "post";
    public static final String KEY_POST_ID = "po_id";
    public static final String KEY_POST_TITLE = "po_title";
    public static final String KEY_POST_CONTENT = "po_content";
    public static final String KEY_POST_ISREAD = "po_isread";
    public static final String KEY_POST_ISFAVORITE = "po_isfavorite";
    public static final String KEY_POST_INTEGER = "po_integer";
    /**
     * Post's categeryId field maps to this key, and childCategeryId maps to
     * KEY_POST_CHILD_CATEGORY_ID below.
     */
    public static final String KEY_POST_CATEGORY_ID = "po_category_id";
    public static final String KEY_POST_IMAGE = "po_image";
    public static final String KEY_POST_THUMBNAIL = "po_thumbnail";
    public static final String KEY_POST_AUDIO = "po_audio";
    public static final String KEY_POST_NOTE = "po_note";
    public static final String KEY_POST_ISHTML = "po_ishtml";
    public static final String KEY_POST_CHILD_CATEGORY_ID = "po_child_category_id";
    public static final String KEY_POST_TAGS = "po_tags";
    public static final String KEY_POST_AUTOPLAY = "po_autoplay";
    public static final String KEY_POST_BOOKMARK = "po_bookmark";

    /**
     * Not final and not saved anywhere, so any class can change it, and it returns to 0 whenever
     * the process restarts.
     */
    public static int INTER_PUB_INC = 0;
    /**
     * Also held only in memory: it starts as true in each new process, whatever value it held
     * before.
     */
    public static boolean LAST_PUB_DISPLAY_IS_ADMOB = true;

}
