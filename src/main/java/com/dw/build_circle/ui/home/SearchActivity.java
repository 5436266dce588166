/*
 * Runs a keyword search by loading a portal web page, chosen by the "from" intent extra, into an
 * X5 web view. Pressing search builds the URL with getUrl and opens a new Sonic session for it.
 * When no session is created, it falls back to a plain loadUrl; otherwise the session serves
 * intercepted resource requests. A LoadSir overlay is empty until the first search, shows loading
 * while a search runs, and shows success or timeout when a page finishes, depending on the error
 * flags set by the client callbacks. Once a page has fully loaded, further http links open in a
 * separate web activity instead of in place.
 */
package com.dw.build_circle.ui.home;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dw.build_circle.App;
import com.dw.build_circle.R;
import com.dw.build_circle.bean.PlaceOrderBean;
import com.dw.build_circle.bean.WebFramesBean;
import com.dw.build_circle.ui.web.BestWebActivity;
import com.dw.build_circle.ui.web.view.WebDelegate;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.loper7.base.ui.BaseActivity;
import com.loper7.base.ui.BestWebElement;
import com.loper7.base.utils.HUtil;
import com.loper7.base.utils.Logger;
import com.loper7.base.utils.loadsir.EmptyCallback;
import com.loper7.base.utils.loadsir.LoadingCallback;
import com.loper7.base.utils.loadsir.TimeoutCallback;
import com.loper7.base.widget.bestwebview.SonicRuntimeImpl;
import com.loper7.base.widget.bestwebview.SonicSessionClientImpl;
import com.loper7.base.widget.bestwebview.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import org.jetbrains.annotations.NotNull;

public class SearchActivity extends BaseActivity implements WebDelegate {

    /**
     * Accepted values of the "from" extra; getUrl picks the page by comparing type against these.
     */
    public static final String DEMAND = "demand";
    public static final String SERVICE = "service";
    public static final String RESOURCE = "resource";
    public static final String HELP = "help";

    @BindView(R.id.x5WebView)
    X5WebView webView;

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.btn_search)
    ImageView btnSearch;

    /**
     * onPageStarted sets isRedirect and clears the other two flags, shouldOverrideUrlLoading
     * clears isRedirect for http links, and onPageFinished copies isRedirect into isPageOk. So
     * isPageOk is true only when a page finished with no http override since it started.
     */
    private boolean isRedirect = false;
    private boolean isPageOk = false;
    /**
     * Set by either onReceivedError overload or by a title containing "error"; onPageFinished uses
     * it to choose between the success and timeout overlays.
     */
    private boolean isLoadError = false;
    private boolean isFirstFinished = true;

    /**
     * Last URL built by getUrl; it keeps its previous value when type matches none of the four
     * cases.
     */
    private String url = "";
    private String type = "";

    private LoadService loadService;

    /**
     * Session for the current search; it is replaced on each search and destroyed in onDestroy.
     */
    private SonicSession sonicSession;
    private SonicSessionClientImpl sonicSessionClient;
    private SonicSessionConfig.Builder sessionConfigBuilder;

    @Override
    protected int getContentViewId() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The Sonic engine is created only if it does not exist yet; later activities reuse the
        // same instance.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(getApplication()), new SonicConfig.Builder().build());
        }

        // Read before any search, because getUrl switches on it.
        type = getIntent().getStringExtra("from");
        sessionConfigBuilder = new SonicSessionConfig.Builder();
        sessionConfigBuilder.setSupportLocalServer(true);
        sonicSessionClient = null;
        sonicSession = null;
        if (!TextUtils.isEmpty(url)) {
            sonicSession = SonicEngine.getInstance().createSession(getUrl(HUtil.ValueOf(editSearch)), sessionConfigBuilder.build());
            if (null != sonicSession) {
                sonicSession.bindClient(sonicSessionClient = new SonicSessionClientImpl());
            }
        }


        return R.layout.activity_search;
    }

    @Override
    public void setFramesData(@NotNull WebFramesBean webFramesBean) {

    }

    @Override
    public void setWebTitle(@NotNull String s) {

    }

    @Override
    public void toPay(@NotNull PlaceOrderBean placeOrderBean) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Clients and cache mode are set before any search loads a page; LOAD_NO_CACHE makes every
        // load fetch from the network.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Registering wraps webView in the LoadSir container. Retry refreshes the Sonic session
        // when there is one, and otherwise reloads the web view.
        loadService = LoadSir.getDefault().register(webView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                if (null != sonicSession) {
                    sonicSession.refresh();
                } else {
                    webView.reload();
                }
            }
        });
        // Empty state stays until the first search replaces it with loading.
        loadService.showCallback(EmptyCallback.class);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.btn_back, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                backHelper.backward();
                break;
            case R.id.btn_search:
                // A blank keyword stops here with a prompt and leaves the current page and session
                // untouched.
                if (TextUtils.isEmpty(HUtil.ValueOf(editSearch))) {
                    showMessage("请输入搜索关键字");
                    return;
                }

                // Each search creates a new session keyed by the URL for the current keyword,
                // after destroying the previous one.
                if (null != sonicSession) {
                    sonicSession.destroy();
                }
                sonicSession = SonicEngine.getInstance().createSession(getUrl(HUtil.ValueOf(editSearch)), sessionConfigBuilder.build());
                if (null != sonicSession) {
                    sonicSession.bindClient(sonicSessionClient = new SonicSessionClientImpl());
                    if (sonicSessionClient != null) {
                        sonicSessionClient.bindWebView(webView);
                        sonicSessionClient.clientReady();
                    } else { // default mode
                        webView.loadUrl(getUrl(HUtil.ValueOf(editSearch)));
                    }
                } else { // default mode
                    webView.loadUrl(getUrl(HUtil.ValueOf(editSearch)));
                }
                //延迟500ms后重新加载页面

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.reload();
                    }
                },500);

                // The loading overlay covers the web view until onPageFinished shows success or
                // timeout.
                loadService.showCallback(LoadingCallback.class);
                // url here holds the value getUrl just stored.
                Logger.e("shouldOverrideUrlLoading:" + url);

                break;
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        // Empty URLs are swallowed. An http URL is followed in place while the page is still
        // loading (isPageOk false); once the page has finished cleanly, it opens in
        // BestWebActivity and this view stays put. Other schemes get the default handling.
        // Example: a redirect during the search page's load returns false, and a later tap on a
        // result starts the new activity and returns true.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.e("shouldOverrideUrlLoading:" + url);

            if (TextUtils.isEmpty(url)) return true;
            if (url.startsWith("http")) {
                isRedirect = false;
                if (isPageOk) {
                    BestWebElement.getBuilder(backHelper)
                            .setCls(BestWebActivity.class)
                            .setUrl(url)
                            .start();
                    return true;
                } else {
                    return false;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isRedirect = true;
            isPageOk = false;
            isLoadError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Cookies are accepted and persisted on every page finish: through CookieSyncManager
            // below Lollipop, and through CookieManager.flush from Lollipop on.
            isFirstFinished = false;
            //设置接受cookie
            CookieManager.getInstance().setAcceptCookie(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            } //同步cookie操作
            super.onPageFinished(view, url);
            // Stays false if an http override cleared isRedirect after onPageStarted; this value
            // decides whether later links open in a new activity.
            isPageOk = isRedirect;
            if (null != sonicSession) {
                // Reports the finished URL to the current session's client.
                sonicSession.getSessionClient().pageFinish(url);
            }
            if (!isLoadError) {
                loadService.showSuccess();
            } else {
                //请求错误时显示超时页面
                loadService.showCallback(TimeoutCallback.class);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.e("onReceivedError:" + description);
            // Both error overloads only set the flag; the overlay switches when onPageFinished
            // runs.
            isLoadError = true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError webResourceError) {
            super.onReceivedError(view, request, webResourceError);
            Logger.e("webResourceError.getDescription():" + webResourceError.getDescription());
            isLoadError = true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            // This Lollipop-and-later overload passes the URL to the string version, so both paths
            // share the same session lookup.
            return shouldInterceptRequest(webView, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
            // With a session, its client supplies the response; a null return lets the web view
            // fetch the resource itself.
            if (null != sonicSession) {
                return (WebResourceResponse) sonicSession.getSessionClient().requestResource(s);
            }

            return null;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书错误时停止加载
            handler.cancel();
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            //标题含有 error 时视为加载失败
            if (!TextUtils.isEmpty(title)) {
                // The title is compared in lower case, so titles such as "Error 404" or "ERROR"
                // both mark the load as failed.
                if (title.toLowerCase().contains("error")) {
                    isLoadError = true;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The session is destroyed and cleared before the base class tears down the activity.
        if (null != sonicSession) {
            sonicSession.destroy();
            sonicSession = null;
        }

        super.onDestroy();
    }

    /**
     * Builds the search URL for type and appends the keyword, unencoded, as the keywords
     * parameter; the demand and service pages also pass App's home_options_id as id. The result is
     * stored in url as well as returned. type must not be null, since a switch on a null String
     * throws NullPointerException. Example: type "help" with keyword "pump" selects the help page
     * and ends in keywords=pump.
     */
    public String getUrl(String keyWord) {
        switch (type) {
            case DEMAND:
                url = "https://portal.example/appPage/page1.html#/index?id=" + App.getInstance().home_options_id + "&keywords=" + keyWord;
                break;
            case SERVICE:
                url = "https://portal.example/appPage/page1.html#/service/serviceList?id=" + App.getInstance().home_options_id + "&keywords=" + keyWord;
                break;
            case RESOURCE:
                url = "https://portal.example/appPage/page1.html#/resources/resourcesStore?keywords=" + keyWord;
                break;
            case HELP:
                url = "https://portal.example/appPage/page2.html#/siteHelp?keywords=" + keyWord;
                break;
        }

        Log.e("ok", "url = " + url);
        return url;
    }
}
