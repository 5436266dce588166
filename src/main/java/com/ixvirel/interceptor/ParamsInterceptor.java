package com.ixvirel.interceptor;

import android.text.TextUtils;

import com.loper7.base.utils.SharedPreferencesUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the logged-in user's token to every request as the header "Authorization: <token>", the
 * way the server expects it. The app keeps the token in SharedPreferencesUtils under TOKEN while
 * a user is logged in (LoginManager).
 */
public class ParamsInterceptor implements Interceptor {

    public static final String TOKEN = "token";

    private ParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = (String) SharedPreferencesUtils.getParam(TOKEN, "");
        if (!TextUtils.isEmpty(token) && request.header("Authorization") == null) {
            request = request.newBuilder().header("Authorization", token).build();
        }
        return chain.proceed(request);
    }

    public static class Builder {

        public ParamsInterceptor build() {
            return new ParamsInterceptor();
        }
    }
}
