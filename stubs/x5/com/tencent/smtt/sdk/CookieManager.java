// Stand-in for Tencent X5's CookieManager (com.tencent.tbs:tbssdk): hands on to Android's own
// android.webkit.CookieManager, the cookie store of the WebView inside the X5 WebView stand-in.
package com.tencent.smtt.sdk;

public class CookieManager {
    private static CookieManager instance;

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager();
        }
        return instance;
    }

    private android.webkit.CookieManager cookies() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        cookies().setAcceptCookie(accept);
    }

    public void flush() {
        cookies().flush();
    }

    public String getCookie(String url) {
        return cookies().getCookie(url);
    }

    public void setCookie(String url, String value) {
        cookies().setCookie(url, value);
    }
}
