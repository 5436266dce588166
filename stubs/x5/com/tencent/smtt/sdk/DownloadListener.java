// Stand-in for Tencent X5's DownloadListener (com.tencent.tbs:tbssdk): told by the X5 WebView
// stand-in when Android's WebView meets a download.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
