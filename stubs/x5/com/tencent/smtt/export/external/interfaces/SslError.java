// Stand-in for Tencent X5's SslError (com.tencent.tbs:tbssdk): the SSL error the X5 client is told of
// (its callers only pass it along).
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
