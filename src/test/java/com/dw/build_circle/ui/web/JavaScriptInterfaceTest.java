/*
 * Robolectric tests that call JavaScriptInterface methods directly, as a page would through
 * app_bridge, on containers opened with BestWebActivityTest's helpers. Each test checks the
 * visible effect of a call: toasts, dialogs, the title, intents started plainly or for a result,
 * and JavaScript evaluated in the page. Dialog buttons are tapped through submit and frame, which
 * first advance the main looper so that ButterKnife-bound clicks are accepted. One test makes the
 * calls from a separate thread, and the pay tests follow Alipay's PayTask answer and WeChat's
 * PayResp answer back into the page. tearDown idles the looper and logs out between tests.
 */
package com.dw.build_circle.ui.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.dw.build_circle.LoginManager;
import com.dw.build_circle.R;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.dialog.MapChooseDialog;
import com.dw.build_circle.ui.MainActivity;
import com.dw.build_circle.ui.home.project_demand.PublishDemandActivity;
import com.dw.build_circle.ui.home.project_service.PublishServiceActivity;
import com.dw.build_circle.ui.login.LoginActivity;
import com.dw.build_circle.ui.web.js_interface.JavaScriptInterface;
import com.dw.build_circle.ui.wiki.AddQuestionAty;
import com.dw.build_circle.ui.wiki.AnswerAty;
import com.dw.build_circle.wxapi.WXPayEntryActivity;
import com.loper7.base.ui.BestWebElement;
import com.loper7.base.ui.JSYVideoPlayer;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.time.Duration;

import static com.dw.build_circle.TestSupport.await;
import static com.dw.build_circle.TestSupport.loginNewUser;
import static com.dw.build_circle.ui.web.BestWebActivityTest.PAGE;
import static com.dw.build_circle.ui.web.BestWebActivityTest.bridge;
import static com.dw.build_circle.ui.web.BestWebActivityTest.open;
import static com.dw.build_circle.ui.web.BestWebActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a page reaches through the app_bridge interface. */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptInterfaceTest {

    @After
    public void tearDown() {
        // Lets ButterKnife take clicks again (it re-enables them on the main looper).
        shadowOf(android.os.Looper.getMainLooper()).idle();
        LoginManager.getInstance().loginOut();
    }

    @Test
    public void pageHelpersLoginInfoAndNavigation() {
        BestWebActivity web = open(PAGE, null);
        JavaScriptInterface<?> js = bridge(web);
        js.showMessage("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // showLoading and hideLoading act on the same dialog, so the one captured here is the one
        // that gets hidden.
        js.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        js.hideLoading();
        assertFalse(loading.isShowing());
        js.setWebTitle("项目详情");
        assertEquals("项目详情", web.getTv_title().getText().toString());
        // toNewWebPage opens another container and passes the address as the "url" extra.
        js.toNewWebPage("https://app.example/appPage/page3.html#/index?id=8");
        assertEquals("https://app.example/appPage/page3.html#/index?id=8", shadowOf(web).getNextStartedActivity().getStringExtra("url"));

        // When nobody is logged in, both getters return empty strings, not null.
        assertEquals("", js.getLoginSession());
        assertEquals("", js.getLoginUserId());
        // toLogin does not open the login screen directly; it first asks through an alert that
        // submit confirms.
        js.toLogin();
        submit(web, "您尚未登录筑圈，是否前往登录？");
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        LoginBean user = loginNewUser();
        // After login the session the page reads is the user's token.
        assertEquals(user.getToken(), js.getLoginSession());
        assertEquals(user.getId(), js.getLoginUserId());

        // backToHome both starts MainActivity and finishes the container.
        js.backToHome();
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    @Test
    public void callPhoneAndChat() {
        LoginBean user = loginNewUser();
        BestWebActivity web = open(PAGE, null);
        JavaScriptInterface<?> js = bridge(web);
        // The number is shown in a confirmation first; only after submit is a dialer intent
        // started.
        js.callPhone("13800000000");
        submit(web, "即将前往拨打 13800000000");
        Intent dial = shadowOf(web).getNextStartedActivity();
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without placing
        // the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());

        // Chatting with the logged-in user's own mobile starts nothing.
        js.toChat("p2p", user.getMobile());
        assertNull(shadowOf(web).getNextStartedActivity());
        // Any other account opens a P2P chat and passes the account as EXTRA_ACCOUNT.
        js.toChat("p2p", "13800000000");
        Intent chat = shadowOf(web).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000000", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    @Test
    public void publishEditAndAnswerOpenTheirScreens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // setId(2) gives the container an id, which it passes on to every publish screen as the
        // "mID" extra.
        BestWebElement.getBuilder(host).setCls(BestWebActivity.class).setUrl(PAGE).setId(2).start();
        BestWebActivity web = Robolectric.buildActivity(BestWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        JavaScriptInterface<?> js = bridge(web);
        js.toPublish("1");
        submit(web, "您尚未登录筑圈，是否前往登录？");
        // getNextStartedActivityForResult pops one entry per call, so the empty loop drains what
        // the login dialog started and the later assertNull sees only new starts.
        while (shadowOf(web).getNextStartedActivityForResult() != null) {
            // what the login dialog started
        }
        loginNewUser();
        // Logged in, but the page has not sent frames data yet, so toPublish opens nothing.
        js.toPublish("1");
        assertNull("no frames data yet", shadowOf(web).getNextStartedActivityForResult());
        js.setFramesData("{\"title\":\"工人\",\"name\":\"projectList\",\"operateList\":[]}");
        String[] screens = {PublishDemandActivity.class.getName(), PublishServiceActivity.class.getName(), AddQuestionAty.class.getName()};
        // Types 1 to 3 map in order to the three screens; for example, type 2 opens
        // PublishServiceActivity, each with request code 1 and mID 2.
        for (int type = 1; type <= 3; type++) {
            js.toPublish(String.valueOf(type));
            ShadowActivity.IntentForResult publish = shadowOf(web).getNextStartedActivityForResult();
            assertEquals(screens[type - 1], publish.intent.getComponent().getClassName());
            assertEquals(1, publish.requestCode);
            assertEquals(2, publish.intent.getIntExtra("mID", -1));
        }

        js.toEditDemand("31");
        ShadowActivity.IntentForResult edit = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(PublishDemandActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("31", edit.intent.getStringExtra("id"));
        // The edit screens get a marker extra whose key and value are the same string.
        assertEquals("toProjectInfo", edit.intent.getStringExtra("toProjectInfo"));
        js.toEditService("32");
        edit = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(PublishServiceActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("toServiceList", edit.intent.getStringExtra("toServiceList"));
        js.toAnswer("33", "怎么办");
        ShadowActivity.IntentForResult answer = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(AnswerAty.class.getName(), answer.intent.getComponent().getClassName());
        // Answering uses its own request code, 10001, not the publish code 1.
        assertEquals(10001, answer.requestCode);
        assertEquals("怎么办", answer.intent.getStringExtra("title"));
    }

    @Test
    public void previewPicturesAndVideo() {
        BestWebActivity web = open(PAGE, null);
        JavaScriptInterface<?> js = bridge(web);
        // Index 1 of three addresses selects the second picture, so the counter reads "2 / 3".
        js.previewPicture("[\"https://images.example/1.png\",\"https://images.example/2.png\",\"https://images.example/3.png\"]", 1);
        Dialog browser = ShadowDialog.getLatestDialog();
        assertTrue(browser.isShowing());
        assertEquals("2 / 3", ((TextView) browser.findViewById(R.id.tv_image_index)).getText().toString());

        // An empty title starts no player.
        js.previewVideo("https://images.example/v.mp4", "");
        assertNull(shadowOf(web).getNextStartedActivity());
        js.previewVideo("https://images.example/v.mp4", "施工视频");
        Intent video = shadowOf(web).getNextStartedActivity();
        assertEquals(JSYVideoPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals("https://images.example/v.mp4", video.getStringExtra(JSYVideoPlayer.URL));
    }

    @Test
    public void openMapAppSaysWhenNoMapAppIsInstalled() {
        BestWebActivity web = open(PAGE, null);
        // The place arrives as a JSON string whose latitude, longitude and address are all
        // strings.
        bridge(web).openMapApp("{\"latitude\":\"29.56\",\"longitude\":\"106.55\",\"address\":\"解放碑\"}");
        Dialog maps = ShadowDialog.getLatestDialog();
        // Gaode is not installed here, so the option shows a toast and the dialog stays open.
        maps.findViewById(R.id.tx_map_gaode).performClick();
        assertEquals("未安装高德地图", ShadowToast.getTextOfLatestToast());
        assertTrue(maps.isShowing());
    }

    @Test
    public void openMapAppNavigatesInAnInstalledMapApp() {
        BestWebActivity web = open(PAGE, null);
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Installing a package with Gaode's name is enough for the app to find it through the
        // package manager.
        shadowOf(web.getPackageManager()).installPackage(gaode);
        bridge(web).openMapApp("{\"latitude\":\"29.56\",\"longitude\":\"106.55\",\"address\":\"解放碑\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_map_gaode).performClick();
        Intent navigate = shadowOf(web).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navigate.getPackage());
        // The navigation intent targets that package and carries the latitude as the dlat query
        // parameter.
        assertEquals("29.56", navigate.getData().getQueryParameter("dlat"));

        // A page that gives no place: the option closes the dialog and opens nothing.
        bridge(web).openMapApp("");
        Dialog maps = ShadowDialog.getLatestDialog();
        maps.findViewById(R.id.tx_map_gaode).performClick();
        assertFalse(maps.isShowing());
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    /** The page calls the bridge on its own thread: what the calls show still appears. */
    @Test
    public void bridgeCallsFromThePageThreadShowTheirDialogs() throws InterruptedException {
        BestWebActivity web = open(PAGE, null);
        JavaScriptInterface<?> js = bridge(web);
        onPageThread(web, () -> js.showMessage("已保存"));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        onPageThread(web, js::showLoading);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        onPageThread(web, () -> js.callPhone("13800000000"));
        submit(web, "即将前往拨打 13800000000");
        onPageThread(web, js::toLogin);
        submit(web, "您尚未登录筑圈，是否前往登录？");
        onPageThread(web, () -> js.toPublish("1"));
        submit(web, "您尚未登录筑圈，是否前往登录？");
        onPageThread(web, () -> js.openMapApp("{\"latitude\":\"29.56\",\"longitude\":\"106.55\",\"address\":\"解放碑\"}"));
        // Each call above ran on another thread, yet its dialog, toast or alert is found after
        // idling the main looper.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MapChooseDialog);
    }

    private static void onPageThread(BestWebActivity web, Runnable call) throws InterruptedException {
        // A one-element array because the lambda can only capture effectively final locals.
        Throwable[] failure = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                // An exception on another thread would not fail the test by itself, so it is kept
                // and checked after join.
                failure[0] = t;
            }
        });
        thread.start();
        thread.join();
        assertNull(failure[0]);
        // Runs whatever the call posted to the main thread, so its dialogs and toasts exist once
        // this returns.
        shadowOf(web.getMainLooper()).idle();
    }

    @Test
    public void payAnswersUnpaidAndWeChatOnlyThroughItsAnswer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BestWebElement.getBuilder(host).setCls(BestWebActivity.class).setUrl(PAGE).start();
        ActivityController<BestWebActivity> controller = Robolectric.buildActivity(BestWebActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        BestWebActivity web = controller.get();
        // payPrice is shown in the pay dialog, callbackfc names the page function called after
        // payment, and alipayInfo and wxpayInfo carry each platform's order.
        String order = "{\"payPrice\":\"¥98.00\",\"callbackfc\":\"paid\",\"alipayInfo\":\"order=1\",\"wxpayInfo\":"
                + "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pre\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"paysign\":\"s\"}}";

        bridge(web).toPay(order);
        assertEquals("¥98.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_price)).getText().toString());
        frame(web);
        // Without choosing WeChat, btn_to_pay pays through Alipay; here PayTask's answer is not a
        // paid one, so the cancel toast is shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_pay).performClick();
        await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));

        // WeChat: nothing is paid until WeChat's answer comes back through WXPayEntryActivity.
        ShadowToast.reset();
        bridge(web).toPay(order);
        Dialog pay = ShadowDialog.getLatestDialog();
        frame(web);
        pay.findViewById(R.id.btn_wechat).performClick();
        frame(web);
        pay.findViewById(R.id.btn_to_pay).performClick();
        // Coming back to the container without an answer from WeChat shows no toast at all.
        controller.pause().resume();
        assertNull(ShadowToast.getTextOfLatestToast());
        bridge(web).toPay(order);
        pay = ShadowDialog.getLatestDialog();
        frame(web);
        pay.findViewById(R.id.btn_wechat).performClick();
        frame(web);
        pay.findViewById(R.id.btn_to_pay).performClick();
        // A fresh PayResp, written into the bundle as the WeChat SDK does, is the answer this test
        // expects to count as paid.
        PayResp paid = new PayResp();
        Bundle answer = new Bundle();
        paid.toBundle(answer);
        // WXPayEntryActivity receives the answer and the container shows the result on its next
        // resume.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(answer)).setup();
        controller.pause().resume();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /** Alipay's answer for a paid order, set by this test alone (the stand-in answers unpaid). */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            return result;
        }
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void paidAlipayOrderCallsThePage() {
        BestWebActivity web = open(PAGE, null);
        bridge(web).toPay("{\"payPrice\":\"¥98.00\",\"callbackfc\":\"paid\",\"alipayInfo\":\"order=1\"}");
        frame(web);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_pay).performClick();
        await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The callbackfc "paid" from the order is called in the page as javascript:paid().
        assertEquals("javascript:paid()", page(web).getLastEvaluatedJavascript());
    }

    /** Taps the submit button of the alert dialog showing the message. */
    private static void submit(BestWebActivity web, String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking the message first makes the test fail on the wrong alert instead of tapping it.
        assertEquals(message, ((TextView) dialog.findViewById(R.id.dialog_tv_content)).getText().toString());
        frame(web);
        dialog.findViewById(R.id.dialog_btn_submit).performClick();
    }

    /**
     * Draws a frame: a dialog just shown is attached to its window, which ButterKnife's click
     * handling needs (it takes clicks again through the view's handler).
     */
    static void frame(Activity activity) {
        // idleFor advances the looper clock by 20 ms and runs every task due within that time, not
        // only those already due.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
