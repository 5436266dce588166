package com.dw.build_circle;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.nim.preference.Preferences;
import com.google.gson.Gson;
import com.ixvirel.interceptor.ParamsInterceptor;
import com.loper7.base.utils.AppManager;
import com.loper7.base.utils.SharedPreferencesUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * The logged-in user. The whole LoginBean is kept in the app's preferences, so the login
 * survives a restart; its token is kept beside it, where ParamsInterceptor reads it for every
 * request.
 */
public class LoginManager {

    private static final String LOGIN = "login_bean";
    private static final Gson GSON = new Gson();
    private static LoginManager instance;

    /** The city and province last reported by the location service (HomeFragment). */
    public static String mLocationCity;
    public static String mLocationProvince;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** The logged-in user, or null when no one is logged in. */
    public LoginBean getLogin() {
        String json = (String) SharedPreferencesUtils.getParam(LOGIN, "");
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, LoginBean.class);
    }

    public void setLogin(LoginBean login) {
        SharedPreferencesUtils.setParam(LOGIN, login == null ? "" : GSON.toJson(login));
        SharedPreferencesUtils.setParam(ParamsInterceptor.TOKEN,
                login == null || login.getToken() == null ? "" : login.getToken());
    }

    public boolean isLogin() {
        return getLogin() != null;
    }

    /** Also signs out of IM, and forgets the IM login the next start would restore. */
    public void loginOut() {
        setLogin(null);
        NIMClient.getService(AuthService.class).logout();
        Preferences.saveUserToken("");
    }

    /**
     * Stores fresh user data from the server (member/index, which carries the session's token).
     */
    public void syncLoginInfo(LoginBean login) {
        if (login != null) {
            setLogin(login);
        }
    }

    /**
     * Logs out, closes every screen and opens the login screen.
     */
    public void loginOutToLoginActivity() {
        loginOut();
        Activity current = AppManager.getAppManager().currentActivity();
        if (current == null) {
            return;
        }
        try {
            // Looked up by name, as BaseMvpActivity does.
            current.startActivity(new Intent(current,
                    Class.forName("com.dw.build_circle.ui.login.LoginActivity")));
            AppManager.getAppManager().finishAllActivity();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
