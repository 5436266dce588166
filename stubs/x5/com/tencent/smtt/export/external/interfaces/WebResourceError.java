// Stand-in for Tencent X5's WebResourceError (com.tencent.tbs:tbssdk): a load error, here a view of
// Android's own android.webkit.WebResourceError.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
    CharSequence getDescription();
}
