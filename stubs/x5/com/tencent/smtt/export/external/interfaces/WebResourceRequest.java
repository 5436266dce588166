// Stand-in for Tencent X5's WebResourceRequest (com.tencent.tbs:tbssdk): the request the X5 client is
// asked about, here a view of Android's own android.webkit.WebResourceRequest.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
