// Stand-in for Tencent VasSonic's SonicSessionClient (com.tencent.sonic:sdk): the WebView side of a
// session. The subclass loads the session's address into its WebView; the stand-in serves no page
// resources from a cache, so the WebView fetches them itself.
package com.tencent.sonic.sdk;

import android.os.Bundle;

public abstract class SonicSessionClient {
    private SonicSession session;

    void bindSession(SonicSession session) {
        this.session = session;
    }

    /** The WebView is ready: the session hands it its page. */
    public void clientReady() {
        if (session != null) {
            session.refresh();
        }
    }

    public void pageFinish(String url) {
    }

    /** Null: the WebView loads the resource itself. */
    public Object requestResource(String url) {
        return null;
    }

    public abstract void loadUrl(String url, Bundle extraData);
}
