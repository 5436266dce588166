package com.dw.build_circle.nim;

import android.content.Context;

import com.dw.build_circle.ui.MainActivity;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The IM side's shared state: the app context and the signed-in IM account.
 */
public class DemoCache {

    private static Context context;
    private static String account;

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static String getAccount() {
        return account;
    }

    /** The default status-bar notification: a tap opens the main screen. */
    public static StatusBarNotificationConfig getNotificationConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MainActivity.class;
        return config;
    }
}
