/*
 * Keeps the IM notification toggle and the status-bar entrance activity in the same nim
 * preferences file as Preferences. The entrance is stored by class name and turned back into a
 * class with reflection.
 */
package com.dw.build_circle.nim.preference;

import android.app.Activity;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The user's IM notification settings, kept across starts.
 */
public class UserPreferences {

    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_ENTRANCE = "status_entrance";

    public static boolean getNotificationToggle() {
        // Defaults to true, so notifications count as on until false is stored.
        return Preferences.preferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /** The stored status-bar config, or null when none is stored yet. */
    @SuppressWarnings("unchecked")
    public static StatusBarNotificationConfig getStatusConfig() {
        String entrance = Preferences.preferences().getString(KEY_STATUS_ENTRANCE, null);
        if (entrance == null) {
            return null;
        }
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        try {
            // A stored name that no longer resolves throws ClassNotFoundException and yields null,
            // the same as nothing stored.
            config.notificationEntrance = (Class<? extends Activity>) Class.forName(entrance);
        } catch (ClassNotFoundException e) {
            return null;
        }
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // Only notificationEntrance is stored, so getStatusConfig restores no other setting from
        // config; a null entrance would throw here.
        Preferences.preferences().edit().putString(KEY_STATUS_ENTRANCE, config.notificationEntrance.getName()).apply();
    }
}
