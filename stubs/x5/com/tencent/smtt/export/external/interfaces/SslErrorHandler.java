// Stand-in for Tencent X5's SslErrorHandler (com.tencent.tbs:tbssdk): hands the answer on to
// Android's own android.webkit.SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
