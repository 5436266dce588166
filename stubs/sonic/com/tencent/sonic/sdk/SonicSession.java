// Stand-in for Tencent VasSonic's SonicSession (com.tencent.sonic:sdk): one page. It fetches and caches
// nothing itself; when its client is ready, and on refresh, it hands the address to the client's
// WebView.
package com.tencent.sonic.sdk;

public class SonicSession {
    private final String url;
    private SonicSessionClient client;
    private boolean destroyed;

    SonicSession(String url) {
        this.url = url;
    }

    public void bindClient(SonicSessionClient client) {
        this.client = client;
        client.bindSession(this);
    }

    public SonicSessionClient getSessionClient() {
        return client;
    }

    public void refresh() {
        if (!destroyed && client != null) {
            client.loadUrl(url, null);
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
