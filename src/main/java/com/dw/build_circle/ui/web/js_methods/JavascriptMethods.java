package com.dw.build_circle.ui.web.js_methods;

import com.loper7.base.widget.bestwebview.X5WebView;

/**
 * Calls the page's own JavaScript functions.
 */
public class JavascriptMethods {

    private final X5WebView webView;

    private JavascriptMethods(X5WebView webView) {
        this.webView = webView;
    }

    public static JavascriptMethods newInstance(X5WebView webView) {
        return new JavascriptMethods(webView);
    }

    /** Calls the page's function of that name without arguments. */
    public void callMethods(String fnName) {
        callParamsMethods(fnName + "()");
    }

    /** Runs a whole call, with its arguments, such as "refresh(1)". */
    public void callParamsMethods(String fnCall) {
        webView.evaluateJavascript("javascript:" + fnCall, null);
    }

    /** Goes back in the page's own history. */
    public void goBack() {
        callMethods("goBack");
    }
}
