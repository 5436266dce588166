/*
 * Drives the login screen's register and forgot-password buttons through Robolectric. Each child
 * screen is built from the intent the login screen started, and its result is fed back by hand.
 * Codes are read from the in-process server's store instead of an SMS, and the assertions check
 * both the screens and the stored user. One test also checks that a destroyed register screen can
 * be garbage-collected.
 */
package com.dw.build_circle.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dw.build_circle.LoginManager;
import com.dw.build_circle.R;
import com.dw.build_circle.ui.MainActivity;
import com.dw.build_circle.wxapi.WxBindingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;

import static com.dw.build_circle.TestSupport.await;
import static com.dw.build_circle.TestSupport.newMobile;
import static com.dw.build_circle.TestSupport.register;
import static com.dw.build_circle.TestSupport.server;
import static com.dw.build_circle.ui.login.LoginActivityTest.awaitStarted;
import static com.dw.build_circle.ui.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration and password reset, reached from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * The agreement box gates submission even when every field is filled. Only after it is ticked
     * does the server get a user and the binding screen open with the mobile.
     */
    @Test
    public void registerWithCodeAndAgreementThenWxBindingPageAndMobileOnLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        // Request code 0 is what the login screen uses for registration, and the result is fed
        // back through this same request below.
        ShadowActivity.IntentForResult asked = asked(login);
        assertEquals(0, asked.requestCode);
        // The child screen is built from the exact intent the login screen sent, so it sees the
        // same extras.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, asked.intent).setup().get();

        String mobile = newMobile();
        type(register, R.id.edit_mobile, mobile);
        TextView sendCode = register.findViewById(R.id.btn_send_code);
        sendCode.performClick();
        // Waiting for the button to disable lets the asynchronous request and the countdown start
        // before its label is read.
        await(() -> !sendCode.isEnabled());
        assertEquals("60s后重新获取", sendCode.getText().toString());
        // The latest code the server stored for this mobile under kind 1 is typed in, so no SMS is
        // involved.
        type(register, R.id.edit_code, server().store().latestCode(mobile, 1).code);
        type(register, R.id.edit_password, "secret1");
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());

        register.findViewById(R.id.btn_register).performClick();
        assertEquals("请阅读并同意《筑圈APP注册协议》", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request is made, so no user exists for the mobile.
        assertNull(server().store().userByMobile(mobile));

        ((CheckBox) register.findViewById(R.id.check_agreement)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        // Registration is asynchronous, and waiting for the next started activity orders the toast
        // and store checks after it.
        Intent next = awaitStarted(register);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server().store().userByMobile(mobile).passwordIs("secret1"));
        assertEquals(WxBindingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mobile, next.getStringExtra("mobile"));
        // Arriving from registration, the binding screen gets an empty user-info extra rather than
        // an absent one.
        assertEquals("", next.getStringExtra("WxUserInfo"));
        assertTrue(register.isFinishing());
        // Results are not delivered between separately built activities, so the register screen's
        // result code and intent are handed to the login screen by hand. The login screen then
        // fills its mobile field from them.
        shadowOf(login).receiveResult(asked.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(mobile, ((EditText) login.findViewById(R.id.edit_mobile2)).getText().toString());

        WxBindingActivity binding = Robolectric.buildActivity(WxBindingActivity.class, next).setup().get();
        // Opened from registration, the binding screen hides its bind button, and its login button
        // only closes the screen.
        assertFalse(binding.findViewById(R.id.btn_wx_bind).isShown());
        binding.findViewById(R.id.btn_wx_login).performClick();
        assertTrue(binding.isFinishing());
    }

    /**
     * The weak reference clears only if nothing still reachable holds the destroyed register
     * screen.
     */
    @Test
    public void aClosedRegisterScreenIsLetGo() {
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        WeakReference<RegisterActivity> closed = new WeakReference<>(screen.get());
        screen.pause().stop().destroy();
        // The controller keeps a strong reference to the activity, so it is dropped too.
        screen = null;
        // System.gc is only a hint, so it is asked up to 20 times, stopping as soon as the
        // reference clears.
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            System.gc();
        }
        assertNull(closed.get());
    }

    /**
     * After a reset, the old password fails with the generic wrong-credentials toast and leaves no
     * login. The new password opens the main screen.
     */
    @Test
    public void resetPasswordRefusesTheOldOneAndLogsInWithTheNew() {
        // Later steps treat secret1 as the password register() gave this user.
        String mobile = register();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_forget_password).performClick();
        ShadowActivity.IntentForResult asked = asked(login);
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, asked.intent).setup().get();

        type(forget, R.id.edit_mobile1, mobile);
        TextView sendCode = forget.findViewById(R.id.btn_send_code);
        sendCode.performClick();
        await(() -> !sendCode.isEnabled());
        assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
        // Kind 2 is where the forgot-password code request is expected to be stored.
        type(forget, R.id.edit_code1, server().store().latestCode(mobile, 2).code);
        type(forget, R.id.edit_password1, "secret2");
        forget.findViewById(R.id.btn_submit).performClick();
        await(forget::isFinishing);
        assertEquals("找回密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());

        // As in registration, the result is delivered by hand, and the login screen fills the
        // mobile from it.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(forget).getResultIntent());
        assertEquals(mobile, ((EditText) login.findViewById(R.id.edit_mobile2)).getText().toString());
        type(login, R.id.edit_password2, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Login fails asynchronously, so the wait is on the toast rather than an immediate check.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LoginManager.getInstance().getLogin());

        type(login, R.id.edit_password2, "secret2");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertEquals(mobile, server().store().userByToken(LoginManager.getInstance().getLogin().getToken()).mobile);
    }

    /** The screen the login screen asked for a result, taken off both of Robolectric's lists. */
    private static ShadowActivity.IntentForResult asked(LoginActivity login) {
        // Starting for a result puts the intent on both the plain list and the for-result list.
        // The plain one is discarded first, so later awaitStarted calls on this login screen see
        // only new starts.
        shadowOf(login).getNextStartedActivity();
        return shadowOf(login).getNextStartedActivityForResult();
    }
}
