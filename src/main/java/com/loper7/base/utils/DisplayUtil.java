/*
 * Reads screen sizes and the density from the context's display metrics.
 */
package com.loper7.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp to px.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getWindowHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
