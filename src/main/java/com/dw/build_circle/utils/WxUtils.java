package com.dw.build_circle.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * WeChat helpers.
 */
public class WxUtils {

    /** Whether WeChat is installed on this device. */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
