package com.dw.build_circle.ui.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dw.build_circle.LoginManager;
import com.dw.build_circle.R;
import com.dw.build_circle.bean.LoginBean;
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
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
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

/** What a page reaches through the app_bridge interface (jobs 71-78). */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptInterfaceTest {

    @After
    public void tearDown() {
        // Lets ButterKnife take clicks again (it re-enables them on the main looper).
        shadowOf(android.os.Looper.getMainLooper()).idle();
        LoginManager.getInstance().loginOut();
        System.clearProperty("alipay.resultStatus");
    }

    @Test
    public void pageHelpersLoginInfoAndNavigation() {
        BestWebActivity web = open(PAGE, null);
        JavaScriptInterface<?> js = bridge(web);
        js.showMessage("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        js.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        js.hideLoading();
        assertFalse(loading.isShowing());
        js.setWebTitle("项目详情");
        assertEquals("项目详情", web.getTv_title().getText().toString());
        js.toNewWebPage("https://app.example/appPage/page3.html#/index?id=8");
        assertEquals("https://app.example/appPage/page3.html#/index?id=8", shadowOf(web).getNextStartedActivity().getStringExtra("url"));

        assertEquals("", js.getLoginSession());
        assertEquals("", js.getLoginUserId());
        js.toLogin();
        submit(web, "您尚未登录筑圈，是否前往登录？");
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        LoginBean user = loginNewUser();
        assertEquals(user.getToken(), js.getLoginSession());
        assertEquals(user.getId(), js.getLoginUserId());

        js.backToHome();
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    @Test
    public void callPhoneAndChat() {
        LoginBean user = loginNewUser();
        BestWebActivity web = open(PAGE, null);
        JavaScriptInterface<?> js = bridge(web);
        js.callPhone("13800000000");
        submit(web, "即将前往拨打 13800000000");
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());

        js.toChat("p2p", user.getMobile());
        assertNull(shadowOf(web).getNextStartedActivity());
        js.toChat("p2p", "13800000000");
        Intent chat = shadowOf(web).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000000", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    @Test
    public void publishEditAndAnswerOpenTheirScreens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BestWebElement.getBuilder(host).setCls(BestWebActivity.class).setUrl(PAGE).setId(2).start();
        BestWebActivity web = Robolectric.buildActivity(BestWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        JavaScriptInterface<?> js = bridge(web);
        js.toPublish("1");
        submit(web, "您尚未登录筑圈，是否前往登录？");
        while (shadowOf(web).getNextStartedActivityForResult() != null) {
            // what the login dialog started
        }
        loginNewUser();
        js.toPublish("1");
        assertNull("no frames data yet", shadowOf(web).getNextStartedActivityForResult());
        js.setFramesData("{\"title\":\"工人\",\"name\":\"projectList\",\"operateList\":[]}");
        String[] screens = {PublishDemandActivity.class.getName(), PublishServiceActivity.class.getName(), AddQuestionAty.class.getName()};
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
        assertEquals("toProjectInfo", edit.intent.getStringExtra("toProjectInfo"));
        js.toEditService("32");
        edit = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(PublishServiceActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("toServiceList", edit.intent.getStringExtra("toServiceList"));
        js.toAnswer("33", "怎么办");
        ShadowActivity.IntentForResult answer = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(AnswerAty.class.getName(), answer.intent.getComponent().getClassName());
        assertEquals(10001, answer.requestCode);
        assertEquals("怎么办", answer.intent.getStringExtra("title"));
    }

    @Test
    public void previewPicturesAndVideo() {
        BestWebActivity web = open(PAGE, null);
        JavaScriptInterface<?> js = bridge(web);
        js.previewPicture("[\"https://images.example/1.png\",\"https://images.example/2.png\",\"https://images.example/3.png\"]", 1);
        Dialog browser = ShadowDialog.getLatestDialog();
        assertTrue(browser.isShowing());
        assertEquals("2 / 3", ((TextView) browser.findViewById(R.id.tv_image_index)).getText().toString());

        js.previewVideo("https://images.example/v.mp4", "");
        assertNull(shadowOf(web).getNextStartedActivity());
        js.previewVideo("https://images.example/v.mp4", "施工视频");
        Intent video = shadowOf(web).getNextStartedActivity();
        assertEquals(JSYVideoPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals("https://images.example/v.mp4", video.getStringExtra(JSYVideoPlayer.URL));
    }

    @Test
    public void openMapAppNavigatesWithAnInstalledMapApp() {
        BestWebActivity web = open(PAGE, null);
        bridge(web).openMapApp("{\"latitude\":\"29.56\",\"longitude\":\"106.55\",\"address\":\"解放碑\"}");
        Dialog maps = ShadowDialog.getLatestDialog();
        maps.findViewById(R.id.tx_map_gaode).performClick();
        assertEquals("未安装高德地图", ShadowToast.getTextOfLatestToast());
        assertTrue(maps.isShowing());

        // The dialog looks for the app's folder in /data/data, as on a device.
        File baidu = new File("/data/data/com.baidu.BaiduMap");
        Assume.assumeTrue("needs a device's /data/data", baidu.getParentFile().isDirectory() && (baidu.exists() || baidu.mkdir()));
        try {
            maps.findViewById(R.id.tx_map_baidu).performClick();
        } finally {
            baidu.delete();
        }
        assertFalse(maps.isShowing());
        assertEquals("baidumap://map/direction?mode=driving&destination=name:解放碑|latlng:29.56,106.55&coord_type=gcj02&src=com.dw.build_circle",
                shadowOf(web).getNextStartedActivity().getDataString());
    }

    @Test
    public void payAnswersUnpaidUntilPaidThenCallsThePage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BestWebElement.getBuilder(host).setCls(BestWebActivity.class).setUrl(PAGE).start();
        ActivityController<BestWebActivity> controller = Robolectric.buildActivity(BestWebActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        BestWebActivity web = controller.get();
        String order = "{\"payPrice\":\"¥98.00\",\"callbackfc\":\"paid\",\"alipayInfo\":\"order=1\",\"wxpayInfo\":"
                + "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pre\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"paysign\":\"s\"}}";

        bridge(web).toPay(order);
        assertEquals("¥98.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_price)).getText().toString());
        frame(web);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_pay).performClick();
        await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));

        System.setProperty("alipay.resultStatus", "9000");
        bridge(web).toPay(order);
        frame(web);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_pay).performClick();
        await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("javascript:paid()", page(web).getLastEvaluatedJavascript());

        // WeChat: nothing is paid until WeChat's answer comes back through WXPayEntryActivity.
        ShadowToast.reset();
        bridge(web).toPay(order);
        Dialog pay = ShadowDialog.getLatestDialog();
        frame(web);
        pay.findViewById(R.id.btn_wechat).performClick();
        frame(web);
        pay.findViewById(R.id.btn_to_pay).performClick();
        controller.pause().resume();
        assertNull(ShadowToast.getTextOfLatestToast());
        bridge(web).toPay(order);
        pay = ShadowDialog.getLatestDialog();
        frame(web);
        pay.findViewById(R.id.btn_wechat).performClick();
        frame(web);
        pay.findViewById(R.id.btn_to_pay).performClick();
        PayResp paid = new PayResp();
        Bundle answer = new Bundle();
        paid.toBundle(answer);
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(answer)).setup();
        controller.pause().resume();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the submit button of the alert dialog showing the message. */
    private static void submit(BestWebActivity web, String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.dialog_tv_content)).getText().toString());
        frame(web);
        dialog.findViewById(R.id.dialog_btn_submit).performClick();
    }

    /**
     * Draws a frame: a dialog just shown is attached to its window, which ButterKnife's click
     * handling needs (it takes clicks again through the view's handler).
     */
    static void frame(Activity activity) {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
