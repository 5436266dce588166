/*
 * Gives the Sonic SDK the runtime services it needs, built on the X5 CookieManager and
 * WebResourceResponse. Several hooks give fixed answers: every URL counts as a Sonic URL, the
 * network always counts as valid, and no direct host address is given. Toasts and error notices do
 * nothing. The user account is the app's package name.
 */
package com.loper7.base.widget.bestwebview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    @Override
    public void showToast(CharSequence text, int duration) {

    }

    @Override
    public String getCurrentUserAccount() {
        // The account is the package name, so it is the same for every user of the app. It is null
        // when the lookup fails.
        return getPackageName(getContext());
    }

    @Override
    public void postTaskToThread(Runnable task, long delayMillis) {
        // Each task starts at once on its own new thread named "SonicThread".
        new Thread(task,"SonicThread").start();
    }

    @Override
    public void notifyError(SonicSessionClient client, String url, int errorCode) {

    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public boolean setCookie(String url, List<String> cookies) {
        // When the URL is empty or the list is null or empty, nothing is written and false is
        // returned. Otherwise each cookie string is set one by one for the URL.
        if (!TextUtils.isEmpty(url) && cookies != null && cookies.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (String cookie : cookies) {
                cookieManager.setCookie(url, cookie);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isNetworkValid() {
        return true;
    }

    @Override
    public String getHostDirectAddress(String originHost) {
        return null;
    }

    @Override
    public void log(String tag, int level, String message) {
        // INFO and ERROR keep their levels. DEBUG, WARN and any other level are all logged at
        // debug.
        switch (level) {
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
            case Log.DEBUG:
            case Log.WARN:
            default:
                Log.d(tag, message);
        }
    }

    @Override
    public String getUserAgent() {
        // Every Sonic request reports this one fixed mobile Chrome user agent.
        return "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 6 Build/LYZ28E) AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Chrome/61.0.3163.100 Mobile Safari/537.36";
    }

    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse response = new WebResourceResponse(mimeType, encoding, data);
        // Response headers are attached only on API 21 and above. Below that, the response carries
        // just the MIME type, encoding and data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            response.setResponseHeaders(headers);
        }
        return response;
    }

    @Override
    public File getSonicCacheDir() {
        return super.getSonicCacheDir();
    }

    @Override
    public boolean isSonicUrl(String url) {
        return true;
    }

    public static synchronized String getPackageName(Context ctx) {
        PackageInfo pi = null;
        try {
            pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // Any exception during the lookup is printed and the method returns null.
            return pi.packageName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
