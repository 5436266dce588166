/*
 * Robolectric tests that drive BestWebActivity the way the app opens it. A plain host activity
 * starts the container through BestWebElement's builder, and the intent it recorded is replayed to
 * build the container. The helpers open, page and bridge reach the shadow of the inner WebView and
 * the JavaScriptInterface registered under "app_bridge", and the other test classes in the package
 * import them. Each test feeds the page's callbacks (titles, frames data, load errors, URL loads).
 * It then checks the title bar, the two menu buttons, the JavaScript evaluated in the page and the
 * intents started.
 */
package com.dw.build_circle.ui.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dw.build_circle.App;
import com.dw.build_circle.LoginManager;
import com.dw.build_circle.R;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.ui.home.SearchActivity;
import com.dw.build_circle.ui.login.LoginActivity;
import com.dw.build_circle.ui.web.js_interface.JavaScriptInterface;
import com.loper7.base.ui.BestWebElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

import static com.dw.build_circle.TestSupport.await;
import static com.dw.build_circle.TestSupport.loginNewUser;
import static com.dw.build_circle.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page container, its title-bar menus and the page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class BestWebActivityTest {

    /**
     * An app page with a hash route; the other test classes in this package also use it as their
     * default address.
     */
    static final String PAGE = "https://app.example/appPage/page2.html#/newsDetail?id=7";

    @After
    public void tearDown() {
        // Lets ButterKnife take clicks again (it re-enables them on the main looper).
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // LoginManager is reached through getInstance, so a login made by one test would otherwise
        // still be there in the next.
        LoginManager.getInstance().loginOut();
    }

    /** Opens the container as the app's screens do, through BestWebElement's builder. */
    static BestWebActivity open(String url, String title) {
        // The host exists only to call start on; its shadow records the intent the builder starts
        // instead of launching it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BestWebElement.getBuilder(host).setCls(BestWebActivity.class).setUrl(url).setTitle(title).start();
        // getNextStartedActivity pops that recorded intent, so the url and title extras set by the
        // builder reach the container just as they would in the app.
        return Robolectric.buildActivity(BestWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    static ShadowWebView page(BestWebActivity web) {
        // The cast relies on getWebView returning a group whose first child is the platform
        // WebView.
        return shadowOf((android.webkit.WebView) web.getWebView().getChildAt(0));
    }

    static JavaScriptInterface<?> bridge(BestWebActivity web) {
        // Returns the object the container registered under "app_bridge"; the cast fails if
        // something else was registered under that name.
        return (JavaScriptInterface<?>) page(web).getJavascriptInterface("app_bridge");
    }

    @Test
    public void loadsTheAddressShowsTheTitleAndGoesBackInThePageFirst() {
        // A null title leaves the title bar to whatever the page reports.
        BestWebActivity web = open(PAGE, null);
        ShadowWebView page = page(web);
        assertEquals(PAGE, page.getLastLoadedUrl());
        page.getWebChromeClient().onReceivedTitle(null, "行业资讯");
        assertEquals("行业资讯", web.getTv_title().getText().toString());

        // While the WebView can go back, a back press stays in the container and asks the page to
        // go back through its own goBack function.
        page.setCanGoBack(true);
        web.onBackPressed();
        assertEquals("javascript:goBack()", page.getLastEvaluatedJavascript());
        assertFalse(web.isFinishing());
        // Once there is no page history, the same back press finishes the container.
        page.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());

        // A title given through the builder is kept even when the page later reports its own.
        BestWebActivity titled = open(PAGE, "用户协议");
        page(titled).getWebChromeClient().onReceivedTitle(null, "行业资讯");
        assertEquals("用户协议", titled.getTv_title().getText().toString());

        // A member's page and its feedback history: one button each, calling the page's functions.
        bridge(titled).setFramesData("{\"title\":\"反馈详情\",\"name\":\"feedbackInfo\",\"operateList\":["
                + "{\"type\":\"homepage\",\"data\":{\"fcname\":\"toHome\"}},{\"type\":\"history\",\"data\":{\"fcname\":\"toHistory\"}}]}");
        // Buttons follow operateList order: the first entry fills btn_menu_1 with its fixed label
        // and the second fills btn_menu_2, whose click calls the fcname "toHistory" as
        // javascript:toHistory().
        assertEquals("TA的主页", titled.getBtn_menu_1().getText().toString());
        titled.getBtn_menu_2().performClick();
        assertEquals("javascript:toHistory()", page(titled).getLastEvaluatedJavascript());
    }

    @Test
    public void collectMenuSavesOnTheServerAndFlipsItsIcon() {
        // Collecting needs a logged-in user, whose id is part of the key the server stores.
        LoginBean user = loginNewUser();
        BestWebActivity web = open(PAGE, null);
        // Status false means the page starts as not collected; the oid 7 ends up in the stored
        // key.
        bridge(web).setFramesData("{\"title\":\"资讯详情\",\"name\":\"newsInfo\",\"oid\":\"7\",\"operateList\":["
                + "{\"type\":\"collect\",\"data\":{\"status\":false}},{\"type\":\"share\",\"data\":{\"url\":\"" + PAGE
                + "\",\"title\":\"资讯\",\"icon\":\"\",\"desc\":\"d\"}}]}");
        assertEquals("资讯详情", web.getTv_title().getText().toString());
        TextView collect = web.getBtn_menu_1();
        collect.performClick();
        // The icon flips at once on the click, before the server has answered.
        assertEquals(R.mipmap.ic_collect_focus, iconOf(collect));
        // The request runs in the background, so the test waits for the key, which joins the user
        // id, 1 and the oid 7 with colons.
        await(() -> server().store().collects.contains(user.getId() + ":1:7"));
        collect.performClick();
        assertEquals(R.mipmap.ic_collect_normal, iconOf(collect));
        // A second click undoes the first: icon back to normal and the key gone from the store.
        await(() -> !server().store().collects.contains(user.getId() + ":1:7"));

        // Share: the selector pops up; a platform hands the page to the share service and closes it.
        web.getBtn_menu_2().performClick();
        // The share selector is a PopupWindow, so it is found through the application's shadow
        // rather than as a dialog.
        PopupWindow selector = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(selector.isShowing());
        selector.getContentView().findViewById(R.id.extendShare_iv_wechat).performClick();
        assertFalse(selector.isShowing());
    }

    @Test
    public void searchMenuOpensSearchWhoseKeywordBuildsTheListAddress() {
        // Set before opening so that the result list address below ends in id=3.
        App.getInstance().home_options_id = "3";
        BestWebActivity web = open("https://app.example/appPage/page1.html#/index?id=3", null);
        bridge(web).setFramesData("{\"title\":\"机械设备\",\"name\":\"projectList\",\"operateList\":["
                + "{\"type\":\"search\",\"data\":{}},{\"type\":\"publish\",\"data\":{}}]}");
        web.getBtn_menu_1().performClick();
        Intent next = shadowOf(web).getNextStartedActivity();
        // The extra tells the search screen which list it was opened from.
        assertEquals("demand", next.getStringExtra("from"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        search.findViewById(R.id.btn_search).performClick();
        // An empty keyword only shows a toast; the next assertion shows that nothing was loaded.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        ShadowWebView results = shadowOf((android.webkit.WebView) ((android.view.ViewGroup) search.findViewById(R.id.x5WebView)).getChildAt(0));
        assertNull(results.getLastLoadedUrl());
        // Without idling, the second click on the search button in the same looper turn would be
        // ignored.
        shadowOf(search.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.edit_search)).setText("塔吊");
        search.findViewById(R.id.btn_search).performClick();
        // The keyword is appended as &keywords= after the list address, unencoded; with id 3 and
        // the keyword typed above this gives the address checked here.
        assertEquals("https://portal.example/appPage/page1.html#/index?id=3&keywords=塔吊", results.getLastLoadedUrl());

        // Publish while logged out asks for a login first.
        shadowOf(search.getMainLooper()).idle();
        web.getBtn_menu_2().performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals("您尚未登录筑圈，是否前往登录？", ((TextView) login.findViewById(R.id.dialog_tv_content)).getText().toString());
        // Lets the new dialog attach to its window so that the submit click is taken.
        JavaScriptInterfaceTest.frame(web);
        login.findViewById(R.id.dialog_btn_submit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedImageKeepsThePageAndOtherSitesOpenInTheBrowser() {
        BestWebActivity web = open(PAGE, null);
        android.webkit.WebView view = (android.webkit.WebView) web.getWebView().getChildAt(0);
        android.webkit.WebViewClient client = page(web).getWebViewClient();
        // A page start, an error for a picture, then a page finish, in the order a WebView reports
        // them.
        client.onPageStarted(view, PAGE, null);
        client.onReceivedError(view, new ImageRequest(), new android.webkit.WebResourceError() {
            public int getErrorCode() { return android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND; }
            public CharSequence getDescription() { return "not found"; }
        });
        client.onPageFinished(view, PAGE);
        // An error on a request that is not for the main frame does not hide the page.
        assertEquals(View.VISIBLE, web.getWebView().getVisibility());

        // An address under the app's own pages is not loaded in place: it returns true and opens
        // another BestWebActivity.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://app.example/appPage/page1.html#/detail?id=3"));
        assertEquals(BestWebActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // Any other host is also taken over, but handed to an implicit ACTION_VIEW intent with no
        // component, so a browser picks it up.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://elsewhere.example/news"));
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertNull(browser.getComponent());
    }

    /** A picture of the page (not the page itself) that fails to load. */
    static class ImageRequest implements WebResourceRequest {
        public Uri getUrl() { return Uri.parse("https://images.example/gone.png"); }
        /**
         * Returning false here is what marks the request as a subresource rather than the page.
         */
        public boolean isForMainFrame() { return false; }
        public boolean isRedirect() { return false; }
        public boolean hasGesture() { return false; }
        public String getMethod() { return "GET"; }
        public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
    }

    static int iconOf(TextView view) {
        // Index 0 of the compound drawables is the left one, where the collect icon is set.
        Drawable left = view.getCompoundDrawables()[0];
        // The shadow can only report the resource id if the drawable was created from a resource.
        return shadowOf(left).getCreatedFromResId();
    }
}
