/*
 * Drives the company management screens reached from Mine against the in-process server. Users,
 * companies and links are set up with direct server calls, and results are checked both on screen
 * and through further calls. Helpers in VerificationSteps open screens, find and click views by
 * their text and confirm dialogs. The private helpers here read company data, count list rows,
 * swipe a row open and retry a submit. Most steps are asynchronous, so each action is followed by
 * an await on a visible text, a dialog change or a server response.
 */
package com.dw.build_circle.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dw.build_circle.R;
import com.dw.build_circle.TestSupport;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.server.ReplacementServer;
import com.dw.build_circle.ui.CompanyAuthActivity;
import com.dw.build_circle.ui.SoonNumberActivity;
import com.dw.build_circle.ui.mine.identity.IdentityAddAty;
import com.dw.build_circle.ui.mine.identity.IdentityWorkAty;
import com.dw.build_circle.ui.mine.realname.AuthResultAty;
import com.dw.build_circle.widget.MyRelationDialog;
import com.google.gson.JsonArray;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static com.dw.build_circle.TestSupport.await;
import static com.dw.build_circle.ui.mine.VerificationSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Company management from Mine: my and linked companies, search and link, certification, sub-accounts. */
@RunWith(RobolectricTestRunner.class)
public class CompanyManagementTest {

    /**
     * Reads the user's own company as the first entry the server lists with type 1. Callers need
     * at least one company, or get(0) throws.
     */
    private static JsonObject myCompany(LoginBean user) {
        return call(user, "member/app/member/subjectCompanyList", "type", "1").getAsJsonArray().get(0).getAsJsonObject();
    }

    /**
     * Lists the links to the given company that the subject account sees with the given status, as
     * an array whose size the tests count.
     */
    private static JsonArray linked(LoginBean subject, String company, String status) {
        return call(subject, "member/app/member/sunCompanyList", "id", company, "status", status).getAsJsonArray();
    }

    /** Swipes the list row that shows the text to the left, as a finger does; that shows its actions. */
    private static void swipeLeft(Activity screen, String text) {
        // The found view is the text inside a row, and the loop climbs until its parent is the
        // RecyclerView, giving the row itself. The text must sit inside such a list, or the climb
        // runs past the window's root.
        View row = text(screen.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // A down at x 300, a move to 180 and an up at 180, all at y 10, make a 120-pixel leftward
        // drag on the row.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 180}, {MotionEvent.ACTION_UP, 180}}) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], step[1], 10, 0));
        }
    }

    private static int count(View list) {
        // Counts the adapter's items rather than the rows laid out, so rows not on screen still
        // count.
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** Clicks submit until the form stops refusing it for a missing upload. */
    private static void submitOnceUploaded(CompanyAuthActivity form) {
        // Each attempt clears the last toast and clicks. A click that raises no toast ends the
        // wait, while any refusal toast, such as one for an upload still running, makes await try
        // again.
        await(() -> {
            ShadowToast.reset();
            view(form, R.id.tv_commit).performClick();
            return ShadowToast.getTextOfLatestToast() == null;
        });
    }

    /**
     * Sets up another user's company, linked to mine and moved to status 2 by that user. It then
     * hides my company, adds an achievement and a qualification from its card, and works the
     * linked company's card through unlink, contact and re-apply.
     */
    @Test
    public void myCompanyIsHiddenAndGetsAchievementsAndAQualificationAndALinkedCompanyIsManagedFromItsCard() {
        LoginBean subject = TestSupport.loginNewUser();
        String other = certifiedCompany(subject, "重庆关联建设有限公司");
        LoginBean me = TestSupport.loginNewUser();
        certifiedCompany(me, "重庆自有建设有限公司");
        // My account applies to link to the other company, and the subject then finds that pending
        // link and updates it.
        call(me, "member/app/member/relationCompany", "relation_id", other);
        call(subject, "member/app/member/changeSunRelation", "id",
                linked(subject, other, "1").get(0).getAsJsonObject().get("id").getAsString(), "status", "2");

        CompanyManageActivity manage = openFromMine(R.id.btn_company_manage, CompanyManageActivity.class);
        await(() -> shows(manage, "重庆自有建设有限公司"));
        assertTrue(shows(manage, "已认证"));
        swipeLeft(manage, "重庆自有建设有限公司");
        click(manage, "隐藏");
        confirm("确定");
        // Hiding is checked on the server, where the company's is_hidden field turns to 2.
        await(() -> myCompany(me).get("is_hidden").getAsString().equals("2"));

        click(manage, "添加业绩");
        IdentityWorkAty work = nextForResult(manage, IdentityWorkAty.class);
        // A dialog shows while the categories load, and its closing is the sign they have arrived.
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the categories have come
        ((EditText) view(work, R.id.edt_name)).setText("江北区厂房项目");
        view(work, R.id.tv_add).performClick();
        // Without a category, the form refuses to submit.
        assertEquals("请输入业绩1的项目类别", ShadowToast.getTextOfLatestToast());
        view(work, R.id.tx_work_type).performClick();
        confirm("确定"); // the picker's first items: 房屋建筑, 施工总承包
        view(work, R.id.tv_add).performClick();
        await(work::isFinishing);
        // The picker's first choices are stored as category id 1-11 on the first achievement.
        assertEquals("1-11", myCompany(me).getAsJsonArray("achievement").get(0).getAsJsonObject().get("achCategoryId").getAsString());
        click(manage, "添加资质");
        IdentityAddAty add = nextForResult(manage, IdentityAddAty.class);
        await(() -> add.getThirdTypes().size() == 2); // 施工总承包 > 建筑工程 > 一级, 二级
        click(add, "一级");
        // Going back from the qualification screen hands the pick to the management screen. The
        // server then lists one qualification, with category id 3621.
        back(manage, add);
        await(() -> myCompany(me).getAsJsonArray("list").size() == 1);
        assertEquals("3621", myCompany(me).getAsJsonArray("list").get(0).getAsJsonObject().get("categoryId").getAsString());

        view(manage, R.id.relation_layout).performClick();
        await(() -> shows(manage, "重庆关联建设有限公司"));
        click(manage, "已关联");
        await(() -> ShadowDialog.getLatestDialog() instanceof MyRelationDialog);
        // Finding this text checks that the dialog describes a linked main account before it is
        // confirmed.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关联主账号-已关联");
        confirm("取消关联");
        await(() -> linked(subject, other, "4").size() == 1);
        await(() -> shows(manage, "未关联"));

        // Each later dialog is awaited as a different object from the last, so confirm acts on the
        // new dialog and not on one already closed.
        Dialog cancelled = ShadowDialog.getLatestDialog();
        click(manage, "未关联");
        await(() -> ShadowDialog.getLatestDialog() != cancelled);
        confirm("联系TA"); // the one-to-one chat with the company's main account
        // The chat is opened with the subject's mobile as its account.
        assertEquals(subject.getMobile(), shadowOf(manage).getNextStartedActivity().getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        Dialog contacted = ShadowDialog.getLatestDialog();
        click(manage, "未关联");
        await(() -> ShadowDialog.getLatestDialog() != contacted);
        confirm("申请关联");
        // Applying again creates a fresh link with status 1.
        await(() -> linked(subject, other, "1").size() == 1);
    }

    @Test
    public void searchOffersToCreateAnUnknownCompanyAndToApplyToACertifiedOne() {
        LoginBean subject = TestSupport.loginNewUser();
        String company = certifiedCompany(subject, "重庆搜索建设有限公司");
        // The screens below act as this newer user, not the subject.
        TestSupport.loginNewUser();
        CompanyManageActivity manage = openFromMine(R.id.btn_company_manage, CompanyManageActivity.class);
        view(manage, R.id.tx_add_company).performClick();
        AssociationCompanyActivity search = next(manage, AssociationCompanyActivity.class);
        view(search, R.id.rl_search_btn).performClick();
        // An empty search is refused with a toast.
        assertEquals("请输入公司名", ShadowToast.getTextOfLatestToast());

        ((EditText) view(search, R.id.edit_search_view)).setText("重庆全新"); // typing on while it is searched
        ((EditText) view(search, R.id.edit_search_view)).setText("重庆全新建设有限公司");
        // For a name no company has, the list shows a single row offering to create it.
        await(() -> count(view(search, R.id.rv_search_company_list)) == 1);
        click(view(search, R.id.rv_search_company_list), "重庆全新建设有限公司");
        confirm("立即创建");
        CompanyAuthActivity create = next(search, CompanyAuthActivity.class);
        assertEquals("重庆全新建设有限公司", ((EditText) view(create, R.id.edit_company_name)).getText().toString());

        ((EditText) view(search, R.id.edit_search_view)).setText("搜索建设");
        await(() -> shows(search, "重庆搜索建设有限公司"));
        click(view(search, R.id.rv_search_company_list), "重庆搜索建设有限公司");
        confirm("申请关联");
        await(search::isFinishing);
        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(AuthResultAty.class.getName(), result.getComponent().getClassName());
        assertEquals(5, result.getIntExtra("status", 0));
        assertEquals(1, linked(subject, company, "1").size());
    }

    @Test
    public void certifyACompanyThenResubmitAfterARefusalAndDownloadTheTemplate() {
        LoginBean me = TestSupport.loginNewUser();
        CompanyAuthActivity form = Robolectric.buildActivity(CompanyAuthActivity.class,
                new Intent().putExtra("isAgain", false).putExtra("Company", "重庆复审建设有限公司")).setup().get();
        view(form, R.id.tv_commit).performClick();
        // The phone is checked first, before any upload.
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
        ((EditText) view(form, R.id.edit_company_moble)).setText("02361234567");
        view(form, R.id.tv_upload).performClick();
        pick(form, picture(null));
        view(form, R.id.tv_upload1).performClick();
        pick(form, picture(null));
        // Uploads run in the background, so submit is retried until it is no longer refused.
        submitOnceUploaded(form);
        await(form::isFinishing);
        // A first submission ends on the result screen with status 6 and leaves the company in
        // review.
        assertEquals(6, shadowOf(form).getNextStartedActivity().getIntExtra("status", 0));
        assertEquals("认证中", myCompany(me).get("status").getAsString());

        // Setting review status 3 on the server makes the card show the failure label.
        review("company", myCompany(me).get("id").getAsString(), "3");
        CompanyManageActivity manage = openFromMine(R.id.btn_company_manage, CompanyManageActivity.class);
        await(() -> shows(manage, "认证失败"));
        click(manage, "认证失败");
        confirm("重新认证");
        CompanyAuthActivity again = nextForResult(manage, CompanyAuthActivity.class);
        // Waits until the earlier phone has been loaded into the form, so that load does not
        // overwrite the edit below.
        await(() -> "02361234567".equals(((EditText) view(again, R.id.edit_company_moble)).getText().toString()));
        ((EditText) view(again, R.id.edit_company_moble)).setText("02369999999");
        view(again, R.id.tv_commit).performClick();
        await(again::isFinishing);
        assertEquals("认证中", myCompany(me).get("status").getAsString());
        assertEquals("02369999999", call(me, "member/app/member/companyInfo", "id",
                myCompany(me).get("id").getAsString()).getAsJsonObject().get("tel").getAsString());

        // The template is written to external storage, which needs this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CompanyAuthActivity template = Robolectric.buildActivity(CompanyAuthActivity.class).setup().get();
        view(template, R.id.bt_append).performClick();
        // Advancing the looper two seconds runs the delayed work behind the save.
        shadowOf(template.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> "已保存至相册".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file lands in DCIM, and it has real content of more than 100 bytes.
        File[] saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 100);
    }

    @Test
    public void deletingTheLastCompanyEmptiesTheList() {
        LoginBean me = TestSupport.loginNewUser();
        call(me, "member/app/member/memberCompany", "name", "重庆删除建设有限公司", "tel", "023",
                "businessLicense", "http://x/l.png", "powerAttorney", "http://x/p.png");
        review("company", myCompany(me).get("id").getAsString(), "3");
        CompanyManageActivity manage = openFromMine(R.id.btn_company_manage, CompanyManageActivity.class);
        await(() -> shows(manage, "重庆删除建设有限公司"));
        swipeLeft(manage, "重庆删除建设有限公司");
        click(manage, "删除");
        // The empty view appears only once the list has no rows left.
        await(() -> view(manage, R.id.ll_no_data).isShown());
        assertFalse(shows(manage, "重庆删除建设有限公司"));
    }

    @Test
    public void categoriesThatFailedToLoadLeaveTheAchievementWithoutOne() {
        TestSupport.loginNewUser();
        String path = "member/app/member/categoryList";
        // The current handler is kept so the finally block can restore it, since later tests in
        // the run share this server.
        ReplacementServer.Route served = TestSupport.server().route(path);
        // Every category request now fails with a refusal carrying a message.
        TestSupport.server().route(path, call -> {
            throw ReplacementServer.Refusal.bad("服务暂不可用");
        });
        try {
            IdentityWorkAty work = Robolectric.buildActivity(IdentityWorkAty.class,
                    new Intent().putExtra("isCompany", true).putExtra("name", "查看业绩")).setup().get();
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            view(work, R.id.tx_work_type).performClick();
            confirm("确定");
            ((EditText) view(work, R.id.edt_name)).setText("渝北区仓库项目");
            view(work, R.id.tv_add).performClick();
            assertEquals("请输入业绩1的项目类别", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.server().route(path, served);
        }
    }

    @Test
    public void aTemplateThatCannotBeStoredIsNotReportedSaved() throws Exception {
        TestSupport.loginNewUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dcim = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        // delete succeeds only on a file or an empty folder, and the assertion below confirms the
        // path was free for the new file.
        dcim.delete();
        assertTrue(dcim.createNewFile()); // a file where the pictures folder should be
        CompanyAuthActivity template = Robolectric.buildActivity(CompanyAuthActivity.class).setup().get();
        view(template, R.id.bt_append).performClick();
        shadowOf(template.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The wait needs a dialog that has been shown and closed again, meaning the save attempt
        // has ended.
        await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subAccountsOpenedWithoutACompanyRequestNothingOnATab() {
        TestSupport.loginNewUser();
        SoonNumberActivity accounts = Robolectric.buildActivity(SoonNumberActivity.class).setup().get();
        ((TabLayout) view(accounts, R.id.tab_layout)).getTabAt(1).select();
        assertEquals(0, count(view(accounts, R.id.soon_RecyclerView)));
    }

    @Test
    public void subAccountsAreApprovedRefusedCancelledAndDeleted() {
        LoginBean first = TestSupport.loginNewUser();
        LoginBean second = TestSupport.loginNewUser();
        LoginBean me = TestSupport.loginNewUser();
        String company = certifiedCompany(me, "重庆子账号建设有限公司");
        call(first, "member/app/member/relationCompany", "relation_id", company);
        call(second, "member/app/member/relationCompany", "relation_id", company);
        CompanyManageActivity manage = openFromMine(R.id.btn_company_manage, CompanyManageActivity.class);
        await(() -> shows(manage, "有2申请未处理"));
        click(manage, "前往查看");
        SoonNumberActivity accounts = next(manage, SoonNumberActivity.class);
        await(() -> shows(accounts, "同意"));
        click(accounts, "同意"); // the newest application: the second user's
        await(() -> linked(me, company, "2").size() == 1);
        // The approved link belongs to the second user.
        assertEquals(second.getId(), linked(me, company, "2").get(0).getAsJsonObject().get("member_id").getAsString());
        await(() -> count(view(accounts, R.id.soon_RecyclerView)) == 1);
        click(accounts, "拒绝");
        await(() -> linked(me, company, "1").size() == 0 && count(view(accounts, R.id.soon_RecyclerView)) == 0); // and the tab reloaded

        ((TabLayout) view(accounts, R.id.tab_layout)).getTabAt(1).select();
        // The next tab offers cancelling the approved link. Cancelling moves it to status 4 and
        // empties that list.
        await(() -> shows(accounts, "取消关联"));
        click(accounts, "取消关联");
        await(() -> linked(me, company, "4").size() == 1 && count(view(accounts, R.id.soon_RecyclerView)) == 0);
        ((TabLayout) view(accounts, R.id.tab_layout)).getTabAt(2).select();
        // Deleting here goes through a confirm dialog, after which the server has no link with
        // status 4.
        await(() -> shows(accounts, "删除"));
        click(accounts, "删除");
        confirm("删除");
        await(() -> linked(me, company, "4").size() == 0 && count(view(accounts, R.id.soon_RecyclerView)) == 0);
        ((TabLayout) view(accounts, R.id.tab_layout)).getTabAt(3).select();
        // After all of this, the last tab lists two entries.
        await(() -> count(view(accounts, R.id.soon_RecyclerView)) == 2);
    }
}
