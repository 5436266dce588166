// Stand-in for Tencent X5's WebSettings (com.tencent.tbs:tbssdk): hands each setting on to the
// android.webkit.WebSettings of the WebView inside the X5 WebView stand-in.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }
}
