/*
 * Exercises the login screen end to end against the in-process server: password and SMS login, the
 * input rules that keep the login button disabled, a failed follow-up IM sign-in, and the redirect
 * when a stored session stops being accepted. Each test builds screens with Robolectric and types
 * into fields by id. It waits on asynchronous work with await before checking the server's store,
 * LoginManager and Preferences. type and awaitStarted are shared with the account-screen tests.
 */
package com.dw.build_circle.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dw.build_circle.LoginManager;
import com.dw.build_circle.R;
import com.dw.build_circle.nim.preference.Preferences;
import com.dw.build_circle.server.Store;
import com.dw.build_circle.ui.MainActivity;
import com.dw.build_circle.ui.mine.userinfo.UserInfoActivity;
import com.ixvirel.basemvp.BaseMvpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.dw.build_circle.TestSupport.await;
import static com.dw.build_circle.TestSupport.loginNewUser;
import static com.dw.build_circle.TestSupport.newMobile;
import static com.dw.build_circle.TestSupport.register;
import static com.dw.build_circle.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password and SMS login, the IM login after them, and the expired session. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() {
        // The flag is a static field, so a value left by one test would carry into every later
        // test in the same run. It is cleared after each test.
        BaseMvpActivity.LOGIN_PUSH_OUT = false;
    }

    /**
     * A successful password login stores the session in LoginManager. It also writes the IM
     * account and token to Preferences, matching what the server holds for that user.
     */
    @Test
    public void passwordLoginFromMainSignsInToImAndOpensMain() {
        String mobile = register();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // Tapping Mine here starts the login screen, and building it from that very intent gives
        // it whatever main passed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        type(login, R.id.edit_mobile2, mobile);
        type(login, R.id.edit_password2, "secret1");
        login.findViewById(R.id.btn_login).performClick();

        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        // The login screen finishes itself after starting main, so back does not return to it.
        assertTrue(login.isFinishing());
        String token = LoginManager.getInstance().getLogin().getToken();
        assertEquals(mobile, server().store().userByToken(token).mobile);
        assertEquals(mobile, Preferences.getUserAccount());
        assertEquals(server().store().userByMobile(mobile).imToken, Preferences.getUserToken());
    }

    /**
     * The code button counts down for exactly 60 seconds: it is still disabled after 59 and
     * enabled with its retry label at 60.
     */
    @Test
    public void smsLoginWithTheServersCodeAfterA60SecondCountdown() {
        String mobile = register();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tx_code_login).performClick();
        type(login, R.id.edit_mobile2, mobile);
        TextView getCode = login.findViewById(R.id.tx_login_get_code);
        getCode.performClick();
        await(() -> !getCode.isEnabled());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertEquals("60s后重新获取", getCode.getText().toString());
        // idleFor runs the main looper's delayed messages up to the given virtual time, so the
        // countdown advances without real waiting.
        shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(getCode.isEnabled());
        shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(getCode.isEnabled());
        assertEquals("重新获取", getCode.getText().toString());

        // Kind 5 is where the SMS-login code is expected to be stored, and logging in with it
        // marks it used on the server.
        type(login, R.id.edt_sms_code, server().store().latestCode(mobile, 5).code);
        login.findViewById(R.id.btn_login).performClick();

        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertEquals(mobile, server().store().userByToken(LoginManager.getInstance().getLogin().getToken()).mobile);
        assertTrue(server().store().latestCode(mobile, 5).used);

        // A fresh login screen starts in password mode again, so a mobile and a password alone
        // enable the button.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.edit_mobile2, mobile);
        type(again, R.id.edit_password2, "secret1");
        assertTrue("a new login screen takes a password again", again.findViewById(R.id.btn_login).isEnabled());
    }

    /**
     * The button stays disabled for a seven-digit mobile, a five-character password and a
     * four-digit SMS code. A mobile not starting with 1 is refused with a toast before any code is
     * stored.
     */
    @Test
    public void inputIsCheckedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView button = login.findViewById(R.id.btn_login);
        assertFalse(button.isEnabled());
        type(login, R.id.edit_mobile2, "1390000");
        type(login, R.id.edit_password2, "secret1");
        assertFalse(button.isEnabled());
        String mobile = newMobile();
        type(login, R.id.edit_mobile2, mobile);
        // With a valid mobile the same password enables the button, so the earlier refusal came
        // from the mobile alone.
        assertTrue(button.isEnabled());
        type(login, R.id.edit_password2, "short");
        assertFalse(button.isEnabled());

        login.findViewById(R.id.tx_code_login).performClick();
        // Swapping only the first digit keeps the length valid, which isolates the leading-digit
        // rule.
        String bad = "2" + mobile.substring(1);
        type(login, R.id.edit_mobile2, bad);
        login.findViewById(R.id.tx_login_get_code).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(server().store().latestCode(bad, 5));

        type(login, R.id.edit_mobile2, mobile);
        type(login, R.id.edt_sms_code, "1234");
        assertFalse(button.isEnabled());
        // The disabled button guards the presenter's own check for a missing code.
        login.presenter.smslogin(mobile, "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedImLoginKeepsTheUserOnLogin() {
        String mobile = register();
        server().store().userByMobile(mobile).imToken = "";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_mobile2, mobile);
        type(login, R.id.edit_password2, "secret1");
        login.findViewById(R.id.btn_login).performClick();

        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LoginManager.getInstance().getLogin());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /**
     * Revoking the user's tokens on the server invalidates the saved session. The first screen
     * that loads user data then sends the user to login with a toast and closes.
     */
    @Test
    public void anExpiredSessionSendsToLoginAndBackGoesToMain() {
        Store store = server().store();
        store.revokeTokens(store.userByMobile(loginNewUser().getMobile()));

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Intent next = awaitStarted(info);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNull(LoginManager.getInstance().getLogin());
        // No session remains, so back starts main instead of returning to the closed screen, and
        // the login screen finishes.
        login.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    /**
     * A single setText fires the field's text watchers just as typing would, so the screen's
     * enable rules run again.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the activity to start another one, and gives its intent. */
    public static Intent awaitStarted(Activity activity) {
        // peek leaves the intent in place, so the wait does not consume it. The get below then
        // removes it, so each call returns the next new start.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
