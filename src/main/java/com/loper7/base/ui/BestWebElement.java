/*
 * Hosts a web page in an X5 WebView under a title bar with a back button, three menu slots and an
 * extra right-side menu view, optionally speeding loads through a Tencent Sonic session.
 * getContentViewId reads url, htmlData, title and id from the launching intent and opens a Sonic
 * session when url is non-empty. initView then binds that session to the web view, or loads the
 * url or inline HTML directly, and wraps the view in a LoadSir loading/timeout overlay. The web
 * and chrome clients share the flags isRedirect, isPageOk, isLoadError and isFirstFinished to
 * choose where a link opens, which overlay state to show, and which title to display. Builder
 * packs the same extras and starts the subclass chosen by getCls, either through a plain Context
 * or through a BackHelper.
 */
package com.loper7.base.ui;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.util.Log;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.loper7.base.R;
import com.loper7.base.utils.BackHelper;
import com.loper7.base.utils.HUtil;
import com.loper7.base.utils.Logger;
import com.loper7.base.utils.loadsir.LoadingCallback;
import com.loper7.base.utils.loadsir.TimeoutCallback;
import com.loper7.base.widget.bestwebview.SonicRuntimeImpl;
import com.loper7.base.widget.bestwebview.SonicSessionClientImpl;
import com.loper7.base.widget.bestwebview.X5WebView;
import com.ixvirel.basemvp.BaseMvpActivity;
import com.ixvirel.basemvp.BasePresenter;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

/**
 * Generic over the MVP view and presenter types of BaseMvpActivity; subclasses supply the activity
 * class used for followed links and the object exposed to page scripts.
 */
public abstract class BestWebElement<V, T extends BasePresenter<V>> extends BaseMvpActivity<V, T> {

    /**
     * Name under which getJavaScriptInterface's object is registered, so page scripts reach it as
     * the global app_bridge.
     */
    public static final String APP_BRIDGE = "app_bridge";
    private LinearLayout webFrame;
    private RelativeLayout relative_title;
    private TextView tv_title;
    private TextView btn_menu_1, btn_menu_2, btn_menu_3, tv_bar_menu_1_new;
    private ImageView btn_back;
    private View view_border;
    private X5WebView webView;
    private LoadService loadService;
    /**
     * Overwritten from the intent and may become null there; every check uses TextUtils.isEmpty,
     * which treats null and "" alike.
     */
    private String url = "";
    private String htmlData = "";
    private String title;
    /**
     * Set true by onPageStarted and cleared when a same-host link is intercepted; onPageFinished
     * copies it into isPageOk.
     */
    private boolean isRedirect = false;
    /**
     * True only after a load has finished; while it is false, same-host links load in place
     * instead of opening a new screen.
     */
    private boolean isPageOk = false;
    private boolean isLoadError = false;
    /**
     * Lets the first onPageFinished keep the menus and title that were set up before the page
     * loaded; every later finish clears them.
     */
    private boolean isFirstFinished = true;
    /**
     * Comes from the "id" extra and is -1 only when the extra is absent; Builder always sends an
     * id, defaulting to 0.
     */
    private int mId;

    private SonicSessionClientImpl sonicSessionClient;
    private SonicSession sonicSession;

    @Override
    protected int getContentViewId() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        /**
         * 初始化腾讯加速sonic，需要调用该方法。
         * SonicEngine是一个单例对象。
         */
        if (!SonicEngine.isGetInstanceAllowed()) {
            // The engine is created once per process, and later activities reuse it.
            SonicEngine.createInstance(new SonicRuntimeImpl(getApplication()), new SonicConfig.Builder().build());
        }
        url = getIntent().getStringExtra("url");
        // htmlData is only used when url is empty; see initView.
        htmlData = getIntent().getStringExtra("htmlData");
        title = getIntent().getStringExtra("title");
        mId = getIntent().getIntExtra("id", -1);
        Log.e("webdebug","新id "+mId);


        Logger.e("getContentViewId："+url);
        //腾讯加速
        SonicSessionConfig.Builder builder = new SonicSessionConfig.Builder();
        // This builder only matters when a session is created below.
        builder.setSupportLocalServer(true);
        //初始化腾讯加速sonic
        sonicSessionClient = null;
        sonicSession = null;
        // if it's sonic mode , startup sonic session at first time
        if (!TextUtils.isEmpty(url)) {
            sonicSession = SonicEngine.getInstance().createSession(url, builder.build());
            if (null != sonicSession) {
                // The assignment inside the call makes sonicSessionClient non-null only when a
                // session exists, which initView relies on to choose Sonic or a direct load.
                sonicSession.bindClient(sonicSessionClient = new SonicSessionClientImpl());
            }
        }
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        // Depends on url, htmlData and mId having been read in getContentViewId, so that method
        // has to run before this one.
        webFrame = findViewById(R.id.web_frame);
        relative_title = findViewById(R.id.relative_title);
        tv_title = findViewById(R.id.tv_bar_title);
        btn_menu_1 = findViewById(R.id.tv_bar_menu_1);
        btn_menu_2 = findViewById(R.id.tv_bar_menu_2);
        btn_menu_3 = findViewById(R.id.tv_bar_menu_3);
        btn_back = findViewById(R.id.btn_bar_back);
        view_border = findViewById(R.id.tv_bar_border);
        tv_bar_menu_1_new = findViewById(R.id.tv_bar_menu_1_new);
        webView = findViewById(R.id.x5WebView);
        btn_menu_1.setVisibility(View.GONE);
        btn_menu_2.setVisibility(View.GONE);
        btn_menu_3.setVisibility(View.GONE);

        // The clients are installed before any load starts, so the first page's callbacks already
        // update the shared flags.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(downloadListener);
        webView.addJavascriptInterface(getJavaScriptInterface(mId), APP_BRIDGE);

        //腾讯加速
        if (!TextUtils.isEmpty(url)) {
            if (null != sonicSessionClient) {
                // With Sonic, the session client drives the load once clientReady marks the web
                // view bound, so loadUrl is not called here.
                sonicSessionClient.bindWebView(webView);
                sonicSessionClient.clientReady();
            } else { // default mode
                webView.loadUrl(url);
            }
        } else {
            webView.loadDataWithBaseURL("android://", htmlData, "text/html", "utf-8", null);
        }
        // Retry from the overlay shows loading again and reloads through Sonic when a session
        // exists; the reset flags in onPageStarted let onPageFinished pick the new overlay state.
        loadService = LoadSir.getDefault().register(webView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                if (sonicSession != null) {
                    sonicSession.refresh();
                } else {
                    webView.reload();
                }
            }
        });
        // The overlay stays in the loading state until onPageFinished switches it to success or
        // timeout.
        loadService.showCallback(LoadingCallback.class);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar's back button shares goBack with the hardware back key: web history
                // first, then leave the screen.
                goBack();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (null != sonicSession) {
            // Nulling the field makes later client callbacks, which all check for null, stop using
            // the destroyed session.
            sonicSession.destroy();
            sonicSession = null;
        }
        super.onDestroy();
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Logger.e("shouldOverrideUrlLoading："+url);
            if (TextUtils.isEmpty(url)) {
                // An empty url is consumed, so nothing loads.
                return true;
            }
            // The "http" prefix also matches https; other schemes fall through to the default
            // handling.
            if (url.startsWith("http")) {
                // 如果是http开头的，用BestWebView打开，不放在外部浏览器中；别的网站的页面拿不到app_bridge，在外部浏览器中打开
                String host = TextUtils.isEmpty(BestWebElement.this.url) ? null : Uri.parse(BestWebElement.this.url).getHost();
                // For example, a link to host B on a page opened on host A has a different host.
                // It goes to downloadListener, which hands it to an outside app, and returning
                // true keeps the WebView from loading it.
                if (!TextUtils.equals(Uri.parse(url).getHost(), host)) {
                    downloadListener.onDownloadStart(url, null, null, null, 0);
                    return true;
                }
                isRedirect = false;
                // Once a page has finished, a same-host link opens a new instance of the getCls
                // activity through backHelper. Until then it is treated as a redirect and followed
                // in place by returning false.
                if (isPageOk) {
                    // The new screen gets no title or id from here, so its title comes from the
                    // page and its mId becomes Builder's default of 0.
                    BestWebElement.getBuilder(backHelper)
                            .setCls(getCls())
                            .setUrl(url).start();
                    return true;
                } else {
                    return false;
                }
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // Resets the per-load flags, so an error or redirect from a previous load does not
            // carry over.
            isRedirect = true;
            isPageOk = false;
            isLoadError = false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Later finishes, such as in-page navigation or a reload, hide menus 1 and 2 and blank
            // the title. Menu 3 and the right-side menu view are left alone. Because setTitle also
            // stores "", an intent title no longer overrides page titles after this.
            if (!isFirstFinished){
                hideMenu1();
                hideMenu2();
                setTitle("");
            }
            isFirstFinished =false;
            // Cookies are accepted and persisted after every load, with sync before Lollipop and
            // flush from Lollipop on.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
            super.onPageFinished(webView, url);
            // Stays true only if no intercepted same-host navigation cleared isRedirect since the
            // last onPageStarted.
            isPageOk = isRedirect;

            if (sonicSession != null) {
                // Tells the Sonic session the page is done.
                sonicSession.getSessionClient().pageFinish(url);
            }
            // Any error flagged during this load, including an "error" page title, turns the
            // overlay to the timeout view instead of showing the page.
            if (!isLoadError) {
                loadService.showSuccess();
            } else {
                loadService.showCallback(TimeoutCallback.class);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // This older callback flags every error it receives, while the overload below flags
            // only main-frame failures, so a failed subresource does not trigger the timeout view
            // there.
            super.onReceivedError(webView, errorCode, description, failingUrl);
            Logger.e( "onReceivedError:"+description);
            isLoadError = true;
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            Logger.e("webResourceError.getDescription():" + webResourceError.getDescription());
            if (webResourceRequest.isForMainFrame()) {
                isLoadError = true;
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            // Forwards to the string overload so that both callback paths are served by Sonic.
            return this.shouldInterceptRequest(webView, webResourceRequest.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            if (sonicSession != null) {
                // A null return lets the WebView fetch the resource itself; otherwise the session
                // client's response is cast to the X5 response type.
                return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
            }
            return null;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Certificate errors always cancel the request rather than proceeding.
            sslErrorHandler.cancel();
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView webView, String pageTitle) {
            super.onReceivedTitle(webView, pageTitle);
            // A page title containing "error" in any letter case counts as a failed load.
            if (!TextUtils.isEmpty(pageTitle) && pageTitle.toLowerCase().contains("error")) {
                isLoadError = true;
            }
                // With neither a page title nor a preset title there is nothing to show, and the
                // current text stays.
                if (TextUtils.isEmpty(pageTitle) && TextUtils.isEmpty(title)) return;

                // Titles ending in "cannot open" or "cannot use" in simplified or traditional
                // Chinese are never shown as the title.
                if (!TextUtils.isEmpty(pageTitle) && (pageTitle.endsWith("无法打开") || pageTitle.endsWith("无法使用")
                        || pageTitle.endsWith("無法打開") || pageTitle.endsWith("無法使用"))) {
                    return;
                }
                // A non-empty title set from the intent or by setTitle takes precedence over the
                // page's own title.
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                } else {
                    setTitle(TextUtils.isEmpty(pageTitle) ? "" : pageTitle);
                }
        }

    };

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Serves both real downloads and off-host links: the url goes to any app that can view
            // it, in a new task.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            try {
                // When no app can handle the url, the exception is swallowed and nothing happens.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有能打开的应用
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Hardware back follows the same web-history-first rule as the bar button.
        goBack();
    }

    //    ============== 对外方法 ==================

    public void setTitle(String title) {
        // Storing the text in the field makes it win over page titles in onReceivedTitle.
        this.title = title;
        tv_title.setText(title);
    }


    public void setBackListener(int resId, View.OnClickListener listener) {
        // Replaces both the icon and the click handling, so goBack no longer runs from this button
        // unless the new listener calls it.
        btn_back.setImageResource(resId);
        btn_back.setOnClickListener(listener);
    }

    public void showMenu1(int drawRes, View.OnClickListener listener) {
        // showRepotMenu1 below differs only in passing 2 instead of 0 as the fourth HUtil
        // argument.
        btn_menu_1.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        HUtil.setTextViewDrawable(context, btn_menu_1, drawRes, 0, 0);
        btn_menu_1.setText("");
        btn_menu_1.setOnClickListener(listener);
        btn_menu_1.setVisibility(View.VISIBLE);
    }

    public void showRepotMenu1(int drawRes, View.OnClickListener listener) {
        btn_menu_1.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        HUtil.setTextViewDrawable(context, btn_menu_1, drawRes, 2, 0);
        btn_menu_1.setText("");
        btn_menu_1.setOnClickListener(listener);
        btn_menu_1.setVisibility(View.VISIBLE);
    }


    /**
     * A labelled button on a drawable background, 50x30 dp with 12sp white text. The cast requires
     * btn_menu_1 to sit in a LinearLayout. The size is written into the view's own layout params,
     * so it persists through later showMenu1 calls.
     */
    public void showNewMenu1(int drawRes,
                             String label, View.OnClickListener listener) {

        btn_menu_1.setText(label);
        btn_menu_1.setBackgroundDrawable(getResources().getDrawable(drawRes));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn_menu_1.getLayoutParams();
        layoutParams.width=dp2px(context,50);
        layoutParams.height=dp2px(context,30);
        layoutParams.gravity=Gravity.LEFT| Gravity.CENTER;
        btn_menu_1.setPadding(0,0,0,0);
        btn_menu_1.setLayoutParams(layoutParams);
        btn_menu_1.setTextSize(12);
        btn_menu_1.setTextColor(Color.WHITE);
        btn_menu_1.setOnClickListener(listener);
        btn_menu_1.setVisibility(View.VISIBLE);
    }


    public void showRightNewMenu1(int drawRes,
                             String label, View.OnClickListener listener) {

        // Same pattern for the separate right-side view, whose parent must be a RelativeLayout.
        tv_bar_menu_1_new.setText(label);
        tv_bar_menu_1_new.setBackgroundDrawable(getResources().getDrawable(drawRes));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_bar_menu_1_new.getLayoutParams();
        layoutParams.width=dp2px(context,50);
        layoutParams.height=dp2px(context,30);
        tv_bar_menu_1_new.setLayoutParams(layoutParams);
        tv_bar_menu_1_new.setTextSize(12);
        tv_bar_menu_1_new.setTextColor(Color.WHITE);
        tv_bar_menu_1_new.setOnClickListener(listener);
        tv_bar_menu_1_new.setVisibility(View.VISIBLE);
    }

    public void showRightNewMenu2(int drawRes,
                                  String label, View.OnClickListener listener) {

        tv_bar_menu_1_new.setText(label);
        tv_bar_menu_1_new.setBackgroundDrawable(getResources().getDrawable(drawRes));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_bar_menu_1_new.getLayoutParams();
        layoutParams.width=dp2px(context,50);
        layoutParams.height=dp2px(context,35);
        // Because the params object is the view's own, the 21dp right margin and 35dp height
        // remain when showRightNewMenu1 is called later, and that method only resets the height.
        layoutParams.setMargins(0,0,dip2px(context,21),0);
        tv_bar_menu_1_new.setLayoutParams(layoutParams);
        tv_bar_menu_1_new.setTextSize(12);
        tv_bar_menu_1_new.setTextColor(Color.WHITE);
        tv_bar_menu_1_new.setOnClickListener(listener);
        tv_bar_menu_1_new.setVisibility(View.VISIBLE);
    }


    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel, so 21dp at density 1.5 gives 31.5 + 0.5 = 32.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void showMenu1(int drawRes) {
        // Keeps whatever click listener btn_menu_1 already had.
        HUtil.setTextViewDrawable(context, btn_menu_1, drawRes, 0, 0);
        btn_menu_1.setText("");
        btn_menu_1.setVisibility(View.VISIBLE);
    }

    public void showMenu1(String text, View.OnClickListener listener) {
        // Clears the icon so that only the text shows.
        HUtil.setTextViewDrawable(context, btn_menu_1, 0, 0, 0);
        btn_menu_1.setText(text);
        btn_menu_1.setOnClickListener(listener);
        btn_menu_1.setVisibility(View.VISIBLE);
    }


    public static int dp2px(Context context, int dp) {
        // Truncates instead of rounding, so 21dp at density 1.5 gives 31, one pixel less than
        // dip2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void showMenu2(int drawRes, View.OnClickListener listener) {
        HUtil.setTextViewDrawable(context, btn_menu_2, drawRes, 0, 0);
        btn_menu_2.setText("");
        btn_menu_2.setOnClickListener(listener);
        btn_menu_2.setVisibility(View.VISIBLE);
    }


    /**
     * A 25x25 dp icon-only button on the right-side view. The label is cleared, but the text style
     * and margins from earlier calls are kept.
     */
    public void showReprotMen3(int drawRes, View.OnClickListener listener) {
        tv_bar_menu_1_new.setText("");
        tv_bar_menu_1_new.setBackgroundDrawable(getResources().getDrawable(drawRes));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_bar_menu_1_new.getLayoutParams();
        layoutParams.width=dp2px(context,25);
        layoutParams.height=dp2px(context,25);
        tv_bar_menu_1_new.setLayoutParams(layoutParams);
        tv_bar_menu_1_new.setOnClickListener(listener);
        tv_bar_menu_1_new.setVisibility(View.VISIBLE);
    }

    public void showNewMenu2(int drawRes,
                             String label, View.OnClickListener listener) {

        btn_menu_2.setText(label);
        btn_menu_2.setBackgroundDrawable(getResources().getDrawable(drawRes));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn_menu_2.getLayoutParams();
        layoutParams.width=dp2px(context,50);
        layoutParams.height=dp2px(context,30);
        layoutParams.gravity=Gravity.LEFT| Gravity.CENTER;
        // These margins are 10 raw pixels, not dp, so their visible size varies with screen
        // density.
        layoutParams.leftMargin=10;
        layoutParams.rightMargin=10;
        btn_menu_2.setPadding(0,0,0,0);
        btn_menu_2.setLayoutParams(layoutParams);
        btn_menu_2.setTextSize(12);
        btn_menu_2.setTextColor(Color.WHITE);
        btn_menu_2.setOnClickListener(listener);
        btn_menu_2.setVisibility(View.VISIBLE);
    }


    public void showMenu2(int drawRes) {
        // Resets the background and keeps the existing listener; use showMenu2 with a listener to
        // change the click handling.
        btn_menu_2.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        HUtil.setTextViewDrawable(context, btn_menu_2, drawRes, 0, 0);
        btn_menu_2.setText("");
        btn_menu_2.setVisibility(View.VISIBLE);
    }


    public void showMenu2(String text, View.OnClickListener listener) {
        HUtil.setTextViewDrawable(context, btn_menu_2, 0, 0, 0);
        btn_menu_2.setText(text);
        btn_menu_2.setOnClickListener(listener);
        btn_menu_2.setVisibility(View.VISIBLE);
    }

    public void showMenu3(int drawRes, View.OnClickListener listener) {
        HUtil.setTextViewDrawable(context, btn_menu_3, drawRes, 0, 0);
        btn_menu_3.setText("");
        btn_menu_3.setOnClickListener(listener);
        btn_menu_3.setVisibility(View.VISIBLE);
    }

    public void showMenu3(int drawRes) {
        HUtil.setTextViewDrawable(context, btn_menu_3, drawRes, 0, 0);
        btn_menu_3.setText("");
        btn_menu_3.setVisibility(View.VISIBLE);
    }

    public void showMenu3(String text, View.OnClickListener listener) {
        HUtil.setTextViewDrawable(context, btn_menu_3, 0, 0, 0);
        btn_menu_3.setText(text);
        btn_menu_3.setOnClickListener(listener);
        btn_menu_3.setVisibility(View.VISIBLE);
    }

    public void showBorder(boolean isShow) {
        view_border.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setBarBackgroundColor(@ColorRes int resId) {
        // Takes a color resource id, not a color value.
        relative_title.setBackgroundColor(ContextCompat.getColor(context, resId));
    }

    public void hideMenu1() {
        // The text is left as it was; only the icon, listener and visibility are cleared.
        HUtil.setTextViewDrawable(context, btn_menu_1, 0, 0, 0);
        btn_menu_1.setOnClickListener(null);
        btn_menu_1.setVisibility(View.GONE);
    }

    public void hideMenu2() {
        HUtil.setTextViewDrawable(context, btn_menu_2, 0, 0, 0);
        btn_menu_2.setOnClickListener(null);
        btn_menu_2.setVisibility(View.GONE);
    }

    public void hideMenu3() {
        HUtil.setTextViewDrawable(context, btn_menu_3, 0, 0, 0);
        btn_menu_3.setOnClickListener(null);
        btn_menu_3.setVisibility(View.GONE);
    }

    public void showTitleBar(boolean isShow) {
        relative_title.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    public void goBack() {
        // Walks back through web history first and leaves the screen only when no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            backHelper.backward();
        }
    }


    public void reLoad() {
        // Same reload path as the overlay's retry, but without switching the overlay to loading.
        if (sonicSession != null) {
            sonicSession.refresh();
        } else {
            webView.reload();
        }
    }

    public void exit() {
        // Leaves the screen regardless of web history.
        backHelper.backward();
    }

    //    ============== get ==================


    public X5WebView getWebView() {
        return webView;
    }

    /**
     * This and the view getters return null until initView has run.
     */
    public LoadService getLoadService() {
        return loadService;
    }

    public RelativeLayout getRelative_title() {
        return relative_title;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public TextView getBtn_menu_1() {
        return btn_menu_1;
    }

    public TextView getBtn_menu_2() {
        return btn_menu_2;
    }

    public TextView getBtn_menu_3() {
        return btn_menu_3;
    }

    public ImageView getBtn_back() {
        return btn_back;
    }

    public View getView_border() {
        return view_border;
    }


    public static Builder getBuilder(Context context) {
        // Launches through context.startActivity.
        return new Builder(context);
    }

    public static Builder getBuilder(BackHelper backHelper) {
        // Launches through backHelper.forward; shouldOverrideUrlLoading uses this form.
        return new Builder(backHelper);
    }

    /**
     * Collects the extras read by getContentViewId; setCls must be called before start.
     */
    public static class Builder<T extends BestWebElement> {

        private Context context;
        private BackHelper backHelper;
        private Intent intent;
        private Class<T> cls;
        private String url;
        private String htmlData;
        private String title;

        private int id;
        /**
         * Only reaches the page through setUrl, which appends it to the url.
         */
        private String cityName;


        public Builder(Context context) {
            this.context = context;
        }


        public Builder(BackHelper backHelper) {
            this.backHelper = backHelper;
            // The context is taken from the helper, which start needs in order to build the
            // intent.
            this.context = backHelper.getContext();
        }

        public Builder setCls(Class<T> cls) {
            this.cls = cls;
            return this;
        }

        public Builder setUrl(String url) {
            // cityName is appended only if setCityName was called before setUrl. For example,
            // setCityName("X").setUrl("u?a=1") stores "u?a=1&cityName=X", while the reverse order
            // stores just "u?a=1". The "&" is added even when the url has no query.
            if(!TextUtils.isEmpty(cityName)){
                this.url = url+"&cityName="+cityName;
            }else {
                this.url = url;
            }
            // Logs the url as passed, without the appended city.
            Log.d("webdebug", "网页URL " + url);
            return this;
        }

        public int getId() {
            return id;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setCityName(String cityName) {
            this.cityName = cityName;
            return this;
        }

        public Builder setHtmlData(String htmlData) {
            this.htmlData = htmlData;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public void start() {
            if (null == cls) {
                // A missing target class fails here, before any intent is sent.
                throw new IllegalStateException("cls can't be empty");
            }
            intent = new Intent(context, cls);
            intent.putExtra("url", url);
            intent.putExtra("htmlData", htmlData);
            intent.putExtra("title", title);
            intent.putExtra("id",id);
            // All extras are always sent, including null strings and an id of 0 when setId was not
            // called.
            intent.putExtra("cityName",cityName);
            // Without a BackHelper the plain context launches the screen; otherwise the helper's
            // forward performs the launch.
            if (backHelper == null) {
                context.startActivity(intent);
            } else {
                backHelper.forward(intent);
            }
        }
    }

    /**
     * 继承需要实现的方法，返回一个类对象
     * 用于整个项目打开其他的android原生中间加入的页面
     */
    protected abstract Class<?> getCls();

    /**
     * 设置H5和APP互通的接口
     *
     * @param id 根据id去做查询
     */
    protected abstract Object getJavaScriptInterface(int id);

}
