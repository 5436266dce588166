// Stand-in for Tencent X5's CookieSyncManager (com.tencent.tbs:tbssdk): sync() writes the cookies of
// Android's own android.webkit.CookieManager to storage.
package com.tencent.smtt.sdk;

public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
