/*
 * Shows the user agreement page in a WebView and hides the loading view once the page reports full
 * progress. All setup happens in initData, while initView and initListener are empty.
 */
package com.dw.build_circle.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dw.build_circle.R;
import com.dw.build_circle.widget.LollipopFixedWebView;
import com.loper7.base.ui.BaseActivity;
import com.loper7.layout.TitleBar;

public class PrivacyPolicyActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private LollipopFixedWebView mWebView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privacy_policy_layout;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mTitleBar = findViewById(R.id.about_title_bar);
        mTitleBar.setTitleText("用户协议");
        mWebView = findViewById(R.id.wv_webview_privacy_policy);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only the value 100 hides the loading view; earlier progress leaves it visible,
                // and hiding it again on a repeated report changes nothing.
                if (newProgress == 100) {
                    findViewById(R.id.about_privacy_policy_loading).setVisibility(View.GONE);
                }
            }

        });
        // Loading starts after the chrome client is set, so progress for this page reaches the
        // listener above.
        mWebView.loadUrl("https://app.example/appPage/page1.html#/agreement/privacy");
    }

    @Override
    protected void initListener() {

    }
}
