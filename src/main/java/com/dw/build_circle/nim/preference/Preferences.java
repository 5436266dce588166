/*
 * Stores the IM account and token in the private SharedPreferences file named nim.
 * DemoCache.setContext must run before any call here, since preferences() gets its context from
 * DemoCache and a null context would throw.
 */
package com.dw.build_circle.nim.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.dw.build_circle.nim.DemoCache;

/**
 * The IM account and token kept across starts, so the app can sign in to IM again.
 */
public class Preferences {

    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        // apply writes to disk in the background, but the next get sees the new value at once.
        preferences().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public static String getUserAccount() {
        // null until saveUserAccount has run.
        return preferences().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        preferences().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    public static String getUserToken() {
        return preferences().getString(KEY_USER_TOKEN, null);
    }

    /**
     * Package-private so that UserPreferences reads and writes the same file.
     */
    static SharedPreferences preferences() {
        return DemoCache.getContext().getSharedPreferences("nim", Context.MODE_PRIVATE);
    }
}
