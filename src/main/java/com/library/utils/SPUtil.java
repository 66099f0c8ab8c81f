/*
 * Stores and reads string values by key in the private preferences file FILE_NAME; get returns the
 * stored string or the given default when the key is absent.
 */
package com.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps string values in the app's SharedPreferences.
 */
public class SPUtil {

    public static final String FILE_NAME = "sp_data";

    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A non-String object fails the cast with ClassCastException, and apply commits the write
        // in the background rather than blocking.
        sp.edit().putString(key, (String) object).apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, (String) defaultObject);
    }
}
