/*
 * Drives the Settings screen opened from Mine and the flows behind its buttons. Effects are
 * checked in LoginManager, in the NIM SDK services and in the server's Store. openSettings logs in
 * a fresh user and stores both its LoginBean and its Store.User in fields, so each test must call
 * it before reading them. Before a button is pressed, server state such as a newer version or
 * revoked tokens is set directly.
 */
package com.dw.build_circle.ui.mine.setting;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dw.build_circle.LoginManager;
import com.dw.build_circle.R;
import com.dw.build_circle.TestSupport;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.nim.preference.Preferences;
import com.dw.build_circle.server.Store;
import com.dw.build_circle.ui.MainActivity;
import com.dw.build_circle.ui.login.LoginActivity;
import com.dw.build_circle.ui.web.BestWebActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.team.TeamService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.dw.build_circle.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and its pages, password change, update check, log out, account cancellation. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The login and the server's record of the same user, both set by openSettings. The
     * cancellation test opens Settings twice, which replaces both.
     */
    private LoginBean login;
    private Store.User user;

    /** Logs a new user in and opens Settings from the Mine tab. */
    private SettingActivity openSettings() {
        login = TestSupport.loginNewUser();
        // The server-side record that the tests later check for password changes and deletion.
        user = TestSupport.server().store().userByMobile(login.getMobile());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // Runs queued main-thread work so the Mine tab's views are ready before its settings
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_setting_app).performClick();
        // Builds Settings from the intent that Main started, so any extras Main set reach it.
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Text of a view in the latest dialog. It throws if no dialog has been shown.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Taps the dialog's submit button once the dialog is on screen. */
    private static void confirm() {
        // The first idle lets the dialog be shown before the click. The second runs work the click
        // posts.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * After logging out, no login remains and the login screen is the next one started.
     */
    private static void assertSentToLogin(SettingActivity settings) {
        assertNull(LoginManager.getInstance().getLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowTheVersionAndOpenTheirPages() {
        SettingActivity settings = openSettings();
        assertEquals("v1.0.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        settings.findViewById(R.id.btn_about_us).performClick();
        // About-us starts a screen with that page's address in the url extra.
        assertEquals("https://app.example/appPage/page1.html#/mine/mineSet/aboutUs",
                shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        settings.findViewById(R.id.btn_user_privacy_web).performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(BestWebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("title"));
    }

    @Test
    public void passwordChangeNeedsTheOldOneThenLogsOut() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.btn_update_password).performClick();
        EditPasswordActivity edit = Robolectric.buildActivity(EditPasswordActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        EditText old = edit.findViewById(R.id.edit_old_password);
        EditText fresh = edit.findViewById(R.id.edit_new_password);
        EditText again = edit.findViewById(R.id.edit_re_password);
        old.setText("wrong12");
        fresh.setText("newpass1");
        again.setText("new");
        // With the re-entry set to "new", the submit button is disabled. With a full but different
        // re-entry it is enabled, and pressing it toasts the mismatch.
        assertFalse(edit.findViewById(R.id.btn_submit).isEnabled());
        again.setText("newpass2");
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("输入的密码不一致", ShadowToast.getTextOfLatestToast());

        again.setText("newpass1");
        edit.findViewById(R.id.btn_submit).performClick();
        // The server refuses a wrong old password, and the stored password stays secret1.
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(user.passwordIs("secret1"));

        old.setText("secret1");
        edit.findViewById(R.id.btn_submit).performClick();
        // The correct old password changes the stored password and logs the app out.
        await(() -> LoginManager.getInstance().getLogin() == null);
        assertEquals("修改密码成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(user.passwordIs("newpass1"));
        assertFalse(user.passwordIs("secret1"));
    }

    @Test
    public void updateCheckTellsNoUpdateThenOffersANewerVersion() throws IOException {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.btn_check_version).performClick();
        // With no newer version on the server, the check shows the up-to-date dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && "当前已是最新版本，感谢您的支持。".equals(dialogText(R.id.dialog_tv_content)));

        // Posts versionCode 2, versionName 1.1.0 to the server's admin version route, so the next
        // check finds a newer version.
        FormBody version = new FormBody.Builder().add("versionCode", "2").add("versionName", "1.1.0")
                .add("downloadUrl", "https://app.example/download/build_circle-1.1.0.apk").add("content", "修复了已知问题")
                .add("isForce", "false").build();
        new OkHttpClient().newCall(new Request.Builder().url(TestSupport.server().url() + "/stub/admin/version")
                .post(version).build()).execute().close();
        settings.findViewById(R.id.btn_check_version).performClick();
        await(() -> "发现新版本 v1.1.0".equals(dialogText(R.id.dialog_tv_title)));
        assertEquals("修复了已知问题", dialogText(R.id.dialog_tv_content));
        // Confirming the update dialog starts ACTION_VIEW on the download URL.
        confirm();
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://app.example/download/build_circle-1.1.0.apk", download.getDataString());
    }

    @Test
    public void logOutEndsTheSessionAndTheImLogin() {
        SettingActivity settings = openSettings();
        // Logs into NIM, saves the token and joins one team, so that logging out has state to
        // clear.
        NIMClient.getService(AuthService.class).login(new LoginInfo(login.getMobile(), login.getImToken()));
        Preferences.saveUserToken(login.getImToken());
        NIMClient.getService(TeamService.class).applyJoinTeam("team" + login.getId(), null);
        assertEquals(1, NIMClient.getService(TeamService.class).queryTeamListBlock().size());

        settings.findViewById(R.id.btn_login_out).performClick();
        assertEquals("您确认要退出当前账号吗？", dialogText(R.id.dialog_tv_content));
        confirm();
        assertSentToLogin(settings);
        // Logging out leaves no teams and an empty saved token.
        assertTrue(NIMClient.getService(TeamService.class).queryTeamListBlock().isEmpty());
        assertEquals("", Preferences.getUserToken());
    }

    @Test
    public void cancellationRemovesTheAccountAndAFailureKeepsTheLogin() {
        SettingActivity settings = openSettings();
        Store store = TestSupport.server().store();
        // With the user's tokens revoked, the cancellation request fails, so the account and the
        // app's login both stay.
        store.revokeTokens(user);
        settings.findViewById(R.id.btn_Account_cancellation).performClick();
        assertEquals("一旦确认，该帐户所含信息无法恢复", dialogText(R.id.dialog_tv_content));
        confirm();
        await(() -> "账号注销失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(user, store.userByMobile(login.getMobile()));
        assertEquals(login.getId(), LoginManager.getInstance().getLogin().getId());

        // The app's login is cleared before a second, fresh user opens Settings.
        LoginManager.getInstance().setLogin(null);
        settings = openSettings();
        settings.findViewById(R.id.btn_Account_cancellation).performClick();
        confirm();
        await(() -> "账号已注销".equals(ShadowToast.getTextOfLatestToast()));
        assertSentToLogin(settings);
        // The cancelled account can no longer be found either by mobile or by its old token.
        assertNull(store.userByMobile(login.getMobile()));
        assertNull(store.userByToken(login.getToken()));
    }
}
