package com.dw.build_circle;

import android.app.Application;
import android.text.TextUtils;

import com.dw.build_circle.nim.DemoCache;
import com.dw.build_circle.nim.preference.Preferences;
import com.kingja.loadsir.core.LoadSir;
import com.loper7.base.utils.SharedPreferencesUtils;
import com.loper7.base.utils.loadsir.EmptyCallback;
import com.loper7.base.utils.loadsir.LoadingCallback;
import com.loper7.base.utils.loadsir.TimeoutCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;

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
        DemoCache.setContext(this);
        NIMClient.init(this, loginInfo());
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new TimeoutCallback())
                .commit();
    }

    /** The IM account saved by the last login, to sign in again; null when there is none. */
    private LoginInfo loginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return null;
        }
        DemoCache.setAccount(account);
        return new LoginInfo(account, token);
    }
}
