package com.loper7.base.widget.bestwebview;

import android.os.Bundle;

import com.tencent.sonic.sdk.SonicSessionClient;

/**
 * Loads the Sonic session's page into the bound web view.
 */
public class SonicSessionClientImpl extends SonicSessionClient {

    private X5WebView webView;

    public void bindWebView(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        webView.loadUrl(url);
    }
}
