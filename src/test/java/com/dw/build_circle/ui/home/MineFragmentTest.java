/*
 * Exercises the Mine tab and the screens it opens against the test server. Each test logs in a new
 * user and keeps both the app's LoginBean and the server's Store.User record. It edits that record
 * directly to set up what the tab should show, or reads it after UI actions to check what was
 * saved. The activity controller is kept so a test can replay pause, stop and restart, the way the
 * tab is left and returned to. pick and position find rows by area name in the area pickers, and
 * the shared helpers open, finish and return from screens that were started for a result.
 */
package com.dw.build_circle.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dw.build_circle.LoginManager;
import com.dw.build_circle.R;
import com.dw.build_circle.TestSupport;
import com.dw.build_circle.bean.AreaBean;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.server.Store;
import com.dw.build_circle.server.Submissions;
import com.dw.build_circle.ui.MainActivity;
import com.dw.build_circle.ui.mine.VerificationSteps;
import com.dw.build_circle.ui.mine.adds.AddsRequestAty;
import com.dw.build_circle.ui.mine.adds.AddsRequestSuccessAty;
import com.dw.build_circle.ui.mine.userinfo.AreaListActivity;
import com.dw.build_circle.ui.mine.userinfo.AuthAreaListActivity;
import com.dw.build_circle.ui.mine.userinfo.EditDescActivity;
import com.dw.build_circle.ui.mine.userinfo.EditUserAgeActivity;
import com.dw.build_circle.ui.mine.userinfo.EditUserGenderActivity;
import com.dw.build_circle.ui.mine.userinfo.EditUserNameActivity;
import com.dw.build_circle.ui.mine.userinfo.EditWorkExperienceActivity;
import com.dw.build_circle.ui.mine.userinfo.UserInfoActivity;
import com.dw.build_circle.ui.web.BestWebActivity;
import com.dw.build_circle.wxapi.WXEntryActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.loper7.base.widget.prcturebrows.ImageBrowser;
import com.loper7.layout.TitleBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.dw.build_circle.TestSupport.await;
import static com.dw.build_circle.ui.web.QuestionAndReportTest.clickRow;
import static com.dw.build_circle.ui.web.QuestionAndReportTest.last;
import static com.dw.build_circle.ui.web.QuestionAndReportTest.openForResult;
import static com.dw.build_circle.ui.web.QuestionAndReportTest.returnTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and the user's own data, and the advertising request it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private LoginBean login;
    /**
     * The server's live record for the logged-in user; tests read and write its public fields
     * without going through the API.
     */
    private Store.User user;
    /**
     * Kept so lifecycle steps can be replayed on the same MainActivity, and so a test can destroy
     * it and build a new one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void login() {
        login = TestSupport.loginNewUser();
        // Looks the record up by the mobile number of the login just made, so it always belongs to
        // that test's user.
        user = TestSupport.server().store().userByMobile(login.getMobile());
    }

    /** Starts the main screen, lets the location fix arrive, and opens the Mine tab. */
    private void showMine() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Advances the main looper's clock by one second, so tasks posted with a delay of up to a
        // second run before the tab is opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.main_tab_mine).performClick();
    }

    private void openMine() {
        login();
        showMine();
        // Tests that start here begin with the address line already filled, because an empty
        // address line is filled in asynchronously after the tab opens.
        await(() -> !text(main, R.id.tv_address).isEmpty());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the Mine tab does on the way back from another screen. */
    private void comeBack() {
        // Replays a full leave-and-return cycle on the same activity;
        // overviewShowsWhatTheServerKnows relies on it to see a nickname changed on the server
        // after the first load.
        controller.pause().stop().restart().start().resume();
    }

    /** Taps the areas by name, one level after the other, in an area picker. */
    private static void pick(Activity picker, String... names) {
        EasyRecyclerView list = picker.findViewById(R.id.easyRecyclerView);
        RecyclerView rows = list.getRecyclerView();
        for (String name : names) {
            // Each level's rows load asynchronously after the previous click, so the helper waits
            // until the name appears before it taps.
            await(() -> position(list, name) >= 0);
            // Scrolls first so a row view exists at that position before clickRow taps it; the
            // position is looked up again each time because the list may change between steps.
            rows.scrollToPosition(position(list, name));
            clickRow(rows, position(list, name));
        }
    }

    private static int position(EasyRecyclerView list, String name) {
        // Every item is cast to AreaBean, so this only works on the area pickers' adapters.
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((AreaBean) adapter.getItem(i)).getName())) {
                // Returns the position in the RecyclerView and not in the adapter's data: with one
                // header, the item at index 2 is at position 3.
                return i + adapter.getHeaderCount();
            }
        }
        // -1 means the name is not in the list yet, which pick keeps waiting on.
        return -1;
    }

    @Test
    public void overviewShowsWhatTheServerKnows() {
        login();
        user.nickname = "老王";
        // Set before showMine, so the tab's first load already sees a member whose membership has
        // not expired.
        user.isMember = true;
        user.memberExpire = "2099-12-31";
        showMine();
        await(() -> "老王".equals(text(main, R.id.tv_name)));
        // For a member, the button text changes from joining to renewing.
        assertEquals("续费会员", text(main, R.id.btn_become_vip));
        assertEquals("未认证", text(main, R.id.tv_auth_status));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_wx).getVisibility());
        // The tab also writes the loaded profile back into LoginManager, not only onto the screen.
        assertEquals("老王", LoginManager.getInstance().getLogin().getNickname());

        // Changed on the server after the first load; only the return cycle below makes the tab
        // show it.
        user.nickname = "老李";
        comeBack();
        await(() -> "老李".equals(text(main, R.id.tv_name)));
    }

    @Test
    public void aMissingAddressIsFilledFromTheLocation() {
        openMine();
        // A new user has no address, so the tab fills it from the location fix at city level; the
        // county id stays an empty string and the third part of the display is the all-districts
        // text.
        assertEquals("重庆市-重庆市-全区", text(main, R.id.tv_address));
        assertFalse(user.provinceId.isEmpty());
        assertFalse(user.cityId.isEmpty());
        assertEquals("", user.countyId);
        assertEquals("重庆市-重庆市-全区", LoginManager.getInstance().getLogin().getAddressAll());
    }

    @Test
    public void theUnifiedAddressIsPickedAndKept() {
        openMine();
        main.findViewById(R.id.ll_address_title).performClick();
        // Tapping the title only explains the address in a dialog; the picker is opened by a
        // separate button.
        assertEquals("指您所有身份的统一地址，该地址展示在您的主页和资源库中供查阅。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_content)).getText().toString());

        main.findViewById(R.id.btn_address_info).performClick();
        AuthAreaListActivity picker = openForResult(main, AuthAreaListActivity.class);
        pick(picker, "四川省", "成都市", "武侯区");
        returnTo(main, picker);
        await(() -> !user.countyId.isEmpty());
        assertEquals("四川省-成都市-武侯区", text(main, R.id.tv_address));

        main.findViewById(R.id.btn_address_info).performClick();
        picker = openForResult(main, AuthAreaListActivity.class);
        // Choosing the all-cities row at the second level ends the pick there, so the city id is
        // cleared and the county shows as all districts.
        pick(picker, "四川省", "全市");
        returnTo(main, picker);
        await(() -> user.cityId.isEmpty());
        assertEquals("四川省-全市-全区", text(main, R.id.tv_address));

        // Started again, the tab keeps the address rather than the location's.
        controller.pause().stop().destroy();
        showMine();
        await(() -> "四川省-全市-全区".equals(text(main, R.id.tv_address)));
        assertEquals("", user.cityId);
    }

    @Test
    public void shortcutsOpenTheirPages() {
        openMine();
        main.findViewById(R.id.btn_project_manage).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BestWebActivity.class.getName(), page.getComponent().getClassName());
        // The project page carries the user's id as its did parameter, and the home page below
        // carries it as id; the wallet page takes no id.
        assertEquals("https://h5.example/appPage/page1.html#/mine/mineManage/mineManageProject?did=" + login.getId(),
                page.getStringExtra("url"));
        main.findViewById(R.id.btn_user_home).performClick();
        assertEquals("https://h5.example/appPage/page3.html#/index?id=" + login.getId(),
                shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        main.findViewById(R.id.btn_my_wallet).performClick();
        assertEquals("https://h5.example/appPage/page1.html#/mine/mineRecord",
                shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void sharingTellsTheShareServiceError() {
        openMine();
        main.findViewById(R.id.btn_share_app).performClick();
        // The share selector is a PopupWindow registered with the application, so it is looked up
        // there once it has been shown.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow selector = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        selector.getContentView().findViewById(R.id.extendShare_iv_wechat).performClick();
        // Sharing to WeChat shows the share service's error in a toast and closes the selector.
        assertEquals("分享失败 未接入分享服务", ShadowToast.getTextOfLatestToast());
        assertFalse(selector.isShowing());
    }

    @Test
    public void contactNumbersDialAndPicturesShow() {
        openMine();
        main.findViewById(R.id.tv_phone_mine).performClick();
        // Picking the second number in the contact dialog opens a second dialog to confirm the
        // call.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_number_002).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("000-00000001", ((TextView) call.findViewById(R.id.tv_number)).getText().toString());
        call.findViewById(R.id.tv_take_phone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent only opens the dialer with the number; the action is ACTION_DIAL, so no
        // call is placed.
        assertEquals("tel:000-00000001", dial.getDataString());

        main.findViewById(R.id.tv_Business_license).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageBrowser);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void weChatIsBoundThroughItsAnswer() {
        openMine();
        main.findViewById(R.id.btn_wx).performClick();
        // Without the WeChat package installed, binding stops at a toast.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package with that name is enough for the app to treat WeChat as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        main.findViewById(R.id.btn_wx).performClick();
        // Stops the main activity as if the user had left for WeChat; the answer then arrives
        // through WXEntryActivity, which is built from the bundled response.
        controller.pause().stop();
        SendAuth.Resp answer = new SendAuth.Resp();
        // The code is derived from the user's id, so the assertion below can tell that the server
        // stored this exact code as the union id.
        answer.code = "wx-" + login.getId();
        answer.state = "wx_login_zhuQuan";
        Bundle extras = new Bundle();
        answer.toBundle(extras);
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup();
        await(() -> "微信绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wx-" + login.getId(), user.unionId);

        // Coming back after a successful bind hides the bind button.
        controller.restart().start().resume();
        await(() -> main.findViewById(R.id.btn_wx).getVisibility() == View.GONE);
    }

    @Test
    public void avatarIsPickedUploadedAndSaved() {
        openMine();
        // Storage permission is granted before the portrait is tapped, because the picture step
        // needs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.iv_portrait).performClick();
        UserInfoActivity info = openForResult(main, UserInfoActivity.class);
        info.findViewById(R.id.iv_user_portrait).performClick();
        VerificationSteps.pick(info, VerificationSteps.picture(null));
        await(() -> !user.portrait.isEmpty());
        // The saved portrait must be a URL on the test server, so the upload has to finish before
        // the profile is saved.
        assertTrue(user.portrait.startsWith(TestSupport.server().url() + "/"));

        info.finish();
        returnTo(main, info);
        // Returning to the tab must refresh LoginManager with the new portrait from the server.
        await(() -> user.portrait.equals(LoginManager.getInstance().getLogin().getPortrait()));
    }

    @Test
    public void profileFieldsAreSavedAndShowBack() {
        openMine();
        main.findViewById(R.id.iv_portrait).performClick();
        UserInfoActivity info = openForResult(main, UserInfoActivity.class);

        info.findViewById(R.id.tv_user_name).performClick();
        EditUserNameActivity name = openForResult(info, EditUserNameActivity.class);
        TitleBar bar = name.findViewById(R.id.titleBar);
        ((EditText) name.findViewById(R.id.edit_user_name)).setText("  ");
        // Whitespace alone counts as empty, so the save menu stays disabled.
        assertFalse("an empty nickname can't be saved", bar.getMenuView().isEnabled());
        ((EditText) name.findViewById(R.id.edit_user_name)).setText("老张");
        bar.getMenuView().performClick();
        returnTo(info, name);
        assertEquals("老张", user.nickname);
        assertEquals("老张", text(info, R.id.tv_user_name));

        info.findViewById(R.id.tv_user_gender).performClick();
        EditUserGenderActivity gender = openForResult(info, EditUserGenderActivity.class);
        gender.findViewById(R.id.radio_female).performClick();
        // The gender screen sets RESULT_OK once a choice is saved; the test then finishes it by
        // hand before returning.
        await(() -> shadowOf(gender).getResultCode() == Activity.RESULT_OK);
        gender.finish();
        returnTo(info, gender);
        // Female is stored on the server as the string "3" and shown back as the female label.
        assertEquals("3", user.gender);
        assertEquals("女", text(info, R.id.tv_user_gender));

        info.findViewById(R.id.tv_user_age).performClick();
        EditUserAgeActivity age = openForResult(info, EditUserAgeActivity.class);
        ((EditText) age.findViewById(R.id.edit_user_name)).setText("35");
        ((TitleBar) age.findViewById(R.id.titleBar)).getMenuView().performClick();
        returnTo(info, age);
        // The age text is stored as the integer 35, not as a string.
        assertEquals(35, user.age);

        info.findViewById(R.id.tv_user_desc).performClick();
        EditDescActivity desc = openForResult(info, EditDescActivity.class);
        ((EditText) desc.findViewById(R.id.edit_content)).setText("十年施工经验");
        ((TitleBar) desc.findViewById(R.id.titleBar)).getMenuView().performClick();
        returnTo(info, desc);
        assertEquals("十年施工经验", user.description);
        // The description row shows a maintained status and not the text itself.
        assertEquals("已维护", text(info, R.id.tv_user_desc));

        info.findViewById(R.id.tv_user_work_experience).performClick();
        EditWorkExperienceActivity work = openForResult(info, EditWorkExperienceActivity.class);
        ((EditText) work.findViewById(R.id.edit_content)).setText("2010-2020 项目经理");
        ((TitleBar) work.findViewById(R.id.titleBar)).getMenuView().performClick();
        returnTo(info, work);
        assertEquals("2010-2020 项目经理", user.workExperience);

        info.finish();
        returnTo(main, info);
        // Back on the tab, the nickname saved on the profile screen is shown.
        await(() -> "老张".equals(text(main, R.id.tv_name)));
    }

    @Test
    public void personalRegionIsSaved() {
        openMine();
        main.findViewById(R.id.iv_portrait).performClick();
        UserInfoActivity info = openForResult(main, UserInfoActivity.class);
        info.findViewById(R.id.tv_user_address).performClick();
        AreaListActivity picker = openForResult(info, AreaListActivity.class);
        pick(picker, "四川省", "成都市", "武侯区");
        returnTo(info, picker);
        // The profile screen shows the picked region at once, while the server's county id is
        // saved asynchronously, hence the wait below.
        assertEquals("四川省-成都市-武侯区", text(info, R.id.tv_user_address));
        await(() -> !user.countyId.isEmpty());

        info.finish();
        returnTo(main, info);
        // The personal region picked here also becomes the address line on the Mine tab.
        await(() -> "四川省-成都市-武侯区".equals(text(main, R.id.tv_address)));
    }

    @Test
    public void advertisingRequestIsSent() {
        openMine();
        main.findViewById(R.id.btn_apply_advert).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        AddsRequestAty form = Robolectric.buildActivity(AddsRequestAty.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.edt_name)).setText("王经理");
        ((EditText) form.findViewById(R.id.edt_mobile)).setText("13900001111");
        form.findViewById(R.id.tv_commit).performClick();
        // With the content empty, commit stops at a toast and the form stays open.
        assertEquals("请填写申请内容", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.edt_content)).setText("首页横幅广告一个月");
        form.findViewById(R.id.tv_commit).performClick();
        // A successful submit finishes the form and starts the success screen.
        await(form::isFinishing);
        assertEquals("提交成功，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());
        assertEquals(AddsRequestSuccessAty.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The newest advert application on the server must carry the user's id; the name field is
        // stored as username and the content field as remarks.
        Submissions.AdvertApply apply = last(TestSupport.server().store().submissions.advertApplies);
        assertEquals(user.id, apply.userId);
        assertEquals("王经理", apply.username);
        assertEquals("13900001111", apply.mobile);
        assertEquals("首页横幅广告一个月", apply.remarks);
    }
}
