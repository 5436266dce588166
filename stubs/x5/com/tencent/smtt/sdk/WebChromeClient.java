// Stand-in for Tencent X5's WebChromeClient (com.tencent.tbs:tbssdk): the X5 WebView stand-in hands
// it the page title that Android's WebView reports.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }
}
