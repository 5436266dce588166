package com.dw.build_circle;

import android.app.Application;

import com.loper7.base.utils.SharedPreferencesUtils;

/**
 * The application: sets up what the screens use without setting it up themselves.
 */
public class App extends Application {

    private static App instance;

    /** The home category chosen last ("1" to "6", see HomeCategoryBean). */
    public String home_options_id = "";

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharedPreferencesUtils.init(this);
    }
}
