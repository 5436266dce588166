/*
 * Stores single values in one private preferences file and reads them back, choosing the typed put
 * or get call from the runtime class of the value or default. init must run before setParam or
 * getParam, because both use the static field it sets.
 */
package com.loper7.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across starts in the app's preferences; init(Context) is called once by the app.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_data";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Boolean, Integer, Long and Float each get their own put call. Anything else, null
        // included, is stored as its String.valueOf text, so null is stored as "null". apply
        // writes without waiting for the disk.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** Reads the value stored under key, as the type of the default. */
    public static Object getParam(String key, Object defaultValue) {
        // The default's class chooses the getter, so a key must be read with a default of the type
        // it was stored as; otherwise the preferences throw ClassCastException.
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        // Any other default reads a string; with a null default, a missing key returns null.
        return preferences.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
