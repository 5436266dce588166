// Stand-in for Tencent X5's ValueCallback (com.tencent.tbs:tbssdk): receives the result of
// WebView.evaluateJavascript from Android's WebView.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
