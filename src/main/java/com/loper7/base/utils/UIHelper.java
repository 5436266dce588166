/*
 * Both methods show msg as a short toast in the given context; the warning one shows it exactly as
 * the plain one does.
 */
package com.loper7.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts.
 */
public class UIHelper {

    public static void makeToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void makeWarringToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
