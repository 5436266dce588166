/*
 * Logs each message under one fixed tag at error or debug level; a null message is logged as
 * "null".
 */
package com.loper7.base.utils;

import android.util.Log;

/**
 * Log output under one tag.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
