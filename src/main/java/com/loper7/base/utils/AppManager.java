/*
 * One shared registry of live activities in the order they were added; the last one added counts
 * as current.
 */
package com.loper7.base.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities, newest on top; BaseActivity adds and removes itself.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activities = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity currentActivity() {
        // Null when no activity is registered.
        return activities.isEmpty() ? null : activities.lastElement();
    }

    /** Finishes the current activity. */
    public void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            // Removed at once, so the later removeActivity from BaseActivity's onDestroy finds
            // nothing and does nothing.
            activities.remove(activity);
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // finish() only schedules destruction, so onDestroy's removeActivity runs after this loop
        // and clear(), not while the stack is being iterated.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
