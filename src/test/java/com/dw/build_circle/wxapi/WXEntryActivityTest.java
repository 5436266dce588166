/*
 * Two Robolectric tests of WeChat sign-in. The first checks that the login button only builds the
 * WeChat API once a package named com.tencent.mm is installed. The second feeds the entry screen a
 * faked WeChat answer for an unknown account and follows the redirect to registration. It
 * registers with the SMS code read from the test server's store, binds on the binding screen, then
 * sends the same answer again and expects the login screen to open the main screen.
 */
package com.dw.build_circle.wxapi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.CheckBox;

import com.dw.build_circle.LoginManager;
import com.dw.build_circle.R;
import com.dw.build_circle.ui.MainActivity;
import com.dw.build_circle.ui.login.LoginActivity;
import com.dw.build_circle.ui.login.RegisterActivity;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static com.dw.build_circle.TestSupport.await;
import static com.dw.build_circle.TestSupport.newMobile;
import static com.dw.build_circle.TestSupport.server;
import static com.dw.build_circle.ui.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** WeChat login: an unbound WeChat registers and binds, then logs in. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatLoginNeedsWeChatInstalled() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn_weixin).performClick();
        // With no WeChat package, the click only shows the "未安装微信" toast and leaves the API
        // unbuilt.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(login.getApi());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(login.getPackageManager()).installPackage(weChat);
        ShadowToast.reset();
        login.findViewById(R.id.login_btn_weixin).performClick();
        assertNotNull(login.getApi());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void unboundWeChatRegistersBindsAndThenLogsIn() {
        String code = UUID.randomUUID().toString();
        // The login screen stays alive for the whole test, because the final sign-in is observed
        // through the activities it starts.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();

        WXEntryActivity entry = answer(code);
        // The entry screen works asynchronously and finishes once it has chosen where to go, so
        // the started intent is read only after that.
        await(entry::isFinishing);
        Intent toRegister = shadowOf(entry).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        assertEquals(code, new JsonParser().parse(toRegister.getStringExtra("WxUserInfo")).getAsJsonObject().get("unionId").getAsString());

        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup();
        RegisterActivity screen = register.get();
        String mobile = newMobile();
        type(screen, R.id.edit_mobile, mobile);
        screen.findViewById(R.id.btn_send_code).performClick();
        // The code is sent in the background, so the store is polled until it holds one for this
        // number before it is typed.
        await(() -> server().store().latestCode(mobile, 1) != null);
        type(screen, R.id.edit_code, server().store().latestCode(mobile, 1).code);
        type(screen, R.id.edit_password, "secret1");
        ((CheckBox) screen.findViewById(R.id.check_agreement)).setChecked(true);
        screen.findViewById(R.id.btn_register).performClick();
        await(screen::isFinishing);
        // The intent the register screen started is carried into the binding screen as its
        // starting intent.
        Intent toBinding = shadowOf(screen).getNextStartedActivity();
        register.pause().stop().destroy();

        ActivityController<WxBindingActivity> binding = Robolectric.buildActivity(WxBindingActivity.class, toBinding).setup();
        binding.get().findViewById(R.id.btn_wx_bind).performClick();
        await(binding.get()::isFinishing);
        // Binding ends with the "微信绑定成功，请登录" toast and the user's stored union id set to the code.
        assertEquals("微信绑定成功，请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(code, server().store().userByMobile(mobile).unionId);
        binding.pause().stop().destroy();

        // The returned entry screen is not needed, because the outcome is checked on the login
        // screen.
        answer(code);
        await(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
        // The token the login manager now holds must belong, on the server, to the number just
        // registered.
        assertEquals(mobile, server().store().userByToken(LoginManager.getInstance().getLogin().getToken()).mobile);
    }

    /** WeChat's sign-in answer carrying the code, as it reaches the entry screen. */
    private static WXEntryActivity answer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wx_login_zhuQuan";
        Bundle extras = new Bundle();
        // The response writes its fields into the bundle the way the SDK delivers them, so the
        // entry screen reads them from its intent extras.
        resp.toBundle(extras);
        // Only create() is run, so the answer is handled in onCreate without resuming the screen.
        return Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).create().get();
    }
}
