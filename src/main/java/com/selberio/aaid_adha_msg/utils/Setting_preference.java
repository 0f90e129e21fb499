/*
 * Wraps one private SharedPreferences file that holds the last chosen category id and a large-text
 * flag. The constructor opens the file and a single editor, which each update method reuses.
 */
package com.selberio.aaid_adha_msg.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Setting_preference {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "com.selberio.aaid_adha_msg";

    private static final String LAST_CATEGORY = "last_category";
    private static final String LARGE_TEXT = "large_text";



    public Setting_preference(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void updateLastCategory(int val) {
        editor.putInt(LAST_CATEGORY, val);
        // commit() writes to disk synchronously and blocks the calling thread until the write
        // finishes.
        editor.commit();
    }

    public int getLastCategory() {
        // Returns 0 until updateLastCategory has been called.
        return pref.getInt(LAST_CATEGORY, 0);
    }

    public void updateLargeText(boolean val) {
        editor.putBoolean(LARGE_TEXT, val);
        editor.commit();
    }

    public boolean isLargeText() {
        // Defaults to true, so large text stays on until updateLargeText(false) is stored.
        return pref.getBoolean(LARGE_TEXT, true);
    }

}
