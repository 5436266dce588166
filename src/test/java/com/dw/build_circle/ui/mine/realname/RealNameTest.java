/*
 * Walks the real-name screens reached from Mine or launched directly: the intro article, the
 * personal form with ID card pictures read by OCR and a captcha dialog, the company form, and the
 * result and data screens. Card pictures are one-pixel PNGs that carry the card's printed text,
 * made with picture(FRONT) or picture(BACK) and returned through pick. Saved state is checked
 * through the authInfo route. Earlier states, such as an approved company or a refused review, are
 * set up with call, review and relogin before the screen opens.
 */
package com.dw.build_circle.ui.mine.realname;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.dw.build_circle.TestSupport;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.server.ReplacementServer;
import com.dw.build_circle.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dw.build_circle.TestSupport.await;
import static com.dw.build_circle.ui.mine.VerificationSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name verification from Mine: intro, personal with OCR and captcha, company, result, viewing. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /**
     * Front-side text carried in the PNG for the OCR step to read. The form is expected to fill
     * its name field with 张三 and its id field with ID_CARD_NO.
     */
    private static final String FRONT = "姓名 张三\n性别 男\n民族 汉\n出生 1990年3月7日\n住址 重庆市渝中区解放碑\n公民身份号码 " + ID_CARD_NO;
    /**
     * Back-side text. A picture carrying it is needed before the form records the back image's
     * URL.
     */
    private static final String BACK = "签发机关 重庆市公安局渝中分局\n有效期限 2015.03.07-2035.03.07";

    /**
     * Returns null when the part comes back as JSON null, as it does when nothing was submitted.
     * The route is asked twice, once to test the part and once to read it.
     */
    private static JsonObject authInfo(LoginBean user, String part) {
        return call(user, "member/app/member/authInfo").getAsJsonObject().get(part).isJsonNull() ? null
                : call(user, "member/app/member/authInfo").getAsJsonObject().getAsJsonObject(part);
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** Both sides through the picker, upload and OCR; the captcha dialog, shown. */
    private static Dialog cardsAndCaptcha(RealNameCommitAty commit, PersonalAuthFragment personal, LoginBean me) {
        View form = personal.getView();
        form.findViewById(R.id.img_card_front).performClick();
        // The name field filled by OCR is awaited before the back side is picked.
        pick(commit, picture(FRONT));
        await(() -> "张三".equals(text(form, R.id.edt_real_name)));
        form.findViewById(R.id.img_card_behind).performClick();
        pick(commit, picture(BACK));
        // The back side counts as done once its uploaded URL is set.
        await(() -> !personal.getBehindUrl().isEmpty());
        form.findViewById(R.id.tv_commit).performClick();
        // The submit opens the captcha dialog at once, so the dialog is taken right after the
        // click.
        Dialog captcha = ShadowDialog.getLatestDialog();
        // Waits until the server holds a captcha for this member, which shows that the dialog's
        // request reached it.
        await(() -> !call(null, "stub/captcha", "member_id", me.getId()).getAsString().isEmpty());
        return captcha;
    }

    @Test
    public void introThenPersonalVerificationWithCardsAndCaptcha() {
        LoginBean me = TestSupport.loginNewUser();
        RealNameHintAty hint = openFromMine(R.id.btn_auth_real, RealNameHintAty.class);
        WebView article = hint.findViewById(R.id.webView);
        // The article is awaited before its loaded content is checked for 实名认证说明.
        await(() -> shadowOf(article).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(article).getLastLoadDataWithBaseURL().data.contains("实名认证说明"));
        hint.findViewById(R.id.tv_commit).performClick();
        RealNameCommitAty commit = next(hint, RealNameCommitAty.class);
        PersonalAuthFragment personal = fragment(commit, PersonalAuthFragment.class);

        Dialog captcha = cardsAndCaptcha(commit, personal, me);
        assertEquals(ID_CARD_NO, text(personal.getView(), R.id.edt_id_code));
        ((EditText) captcha.findViewById(R.id.edt_code)).setText(
                call(null, "stub/captcha", "member_id", me.getId()).getAsString());
        // The captcha read back from the server is the correct one. Submitting it finishes the
        // form and saves a personal verification with status 1.
        captcha.findViewById(R.id.dialog_btn_submit).performClick();
        await(commit::isFinishing);
        JsonObject saved = authInfo(me, "personal");
        assertEquals(1, saved.get("status").getAsInt());
        assertEquals("张三", saved.get("realname").getAsString());
        assertEquals(ID_CARD_NO, saved.get("idCardNo").getAsString());
        // The second card image is a server URL, which shows the back side was uploaded.
        assertTrue(saved.getAsJsonArray("idCardImage").get(1).getAsString().startsWith(TestSupport.server().url()));
    }

    @Test
    public void realNameTappedBeforeTheProfileArrivesGoesByTheStoredLogin() {
        TestSupport.loginNewUser();
        // The main looper is never idled here, so the real-name button is clicked before any
        // queued work runs. The intro screen still starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        main.findViewById(R.id.btn_auth_real).performClick();
        assertEquals(RealNameHintAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingOrUnreadableCardsAndAWrongCaptchaAreRefused() {
        LoginBean me = TestSupport.loginNewUser();
        // The form is launched directly rather than from Mine.
        RealNameCommitAty commit = Robolectric.buildActivity(RealNameCommitAty.class).setup().get();
        PersonalAuthFragment personal = fragment(commit, PersonalAuthFragment.class);
        View form = personal.getView();
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.img_card_front).performClick();
        // A picture with no card text gives the OCR failure toast and leaves the front URL empty.
        pick(commit, picture(null));
        await(() -> "未识别到身份证信息,请重新上传图片".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", personal.getFrontUrl());
        // Saves the route the server has under this key and replaces it with one that refuses
        // every call with an error reply. The finally block restores it because cardsAndCaptcha
        // below needs it working.
        ReplacementServer.Route ocr = TestSupport.server().route("");
        TestSupport.server().route("", call -> {
            throw ReplacementServer.Refusal.bad("服务暂不可用"); // a reply without Response
        });
        try {
            // The reset stops the await from passing on the identical toast left by the previous
            // failure.
            ShadowToast.reset();
            form.findViewById(R.id.img_card_front).performClick();
            pick(commit, picture(FRONT));
            await(() -> "未识别到身份证信息,请重新上传图片".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestSupport.server().route("", ocr);
        }
        // While the route refuses, even a card carrying text is rejected, and the front URL stays
        // empty.
        assertEquals("", personal.getFrontUrl());

        Dialog captcha = cardsAndCaptcha(commit, personal, me);
        ((EditText) captcha.findViewById(R.id.edt_code)).setText("x");
        captcha.findViewById(R.id.dialog_btn_submit).performClick();
        // A wrong captcha keeps the form open and saves no personal verification, so authInfo
        // returns null for that part.
        await(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(commit.isFinishing());
        assertNull(authInfo(me, "personal"));
    }

    @Test
    public void companyVerificationNeedsNameLicenceAndPowerOfAttorney() {
        LoginBean me = TestSupport.loginNewUser();
        RealNameCommitAty commit = Robolectric.buildActivity(RealNameCommitAty.class).setup().get();
        ((ViewPager) commit.findViewById(R.id.viewPager)).setCurrentItem(1);
        // With the pager on page 1, the company fragment is the one whose view gets made and
        // found.
        CompanyAuthFragment company = fragment(commit, CompanyAuthFragment.class);
        View form = company.getView();
        form.findViewById(R.id.rl_down_book_layout).performClick(); // the template, storage refused
        ShadowActivity.PermissionsRequest asked = shadowOf(commit).getLastRequestedPermission();
        // The storage permission is refused by passing a denial back to the activity. After that
        // the latest dialog must exist and must not be showing.
        commit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        form.findViewById(R.id.tv_commit).performClick();
        // Validation checks the company name first and the business licence second, each with its
        // own toast.
        assertEquals("请填写公司名称", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_company_name)).setText("重庆实名建设有限公司");
        ((EditText) form.findViewById(R.id.edt_company_mobile)).setText("02366668888");
        form.findViewById(R.id.tv_commit).performClick();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_upload).performClick();
        pick(commit, picture(null));
        form.findViewById(R.id.tv_upload1).performClick();
        pick(commit, picture(null));
        // tv_upload and tv_upload1 each open the picker. Both URLs are awaited because the uploads
        // finish after pick returns.
        await(() -> !company.getPowerAttorneyUrl().isEmpty() && !company.getBussniessUrl().isEmpty());

        // A complete submit finishes the form and starts AuthResultAty with status 1 in its
        // extras.
        form.findViewById(R.id.tv_commit).performClick();
        await(commit::isFinishing);
        Intent result = shadowOf(commit).getNextStartedActivity();
        assertEquals(AuthResultAty.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("status", 0));
        JsonObject saved = authInfo(me, "company");
        assertEquals(1, saved.get("status").getAsInt());
        assertEquals("重庆实名建设有限公司", saved.get("name").getAsString());
        // The saved power of attorney is the same URL the fragment holds.
        assertEquals(company.getPowerAttorneyUrl(), saved.get("powerAttorney").getAsString());
    }

    @Test
    public void approvedResultOpensTheVerifiedData() {
        LoginBean me = TestSupport.loginNewUser();
        certifiedCompany(me, "重庆认证建设有限公司");
        relogin(me);
        // With an approved company, Mine's real-name button opens the result screen rather than
        // the intro.
        AuthResultAty result = openFromMine(R.id.btn_auth_real, AuthResultAty.class);
        click(result, "查看我的认证资料");
        AuthInfoAty info = next(result, AuthInfoAty.class);
        await(() -> "重庆认证建设有限公司".equals(text(info.getWindow().getDecorView(), R.id.edt_company_name)));
        click(info, "法人身份证正面（点击查看）"); // none was given
        // Clicking this label opens a dialog even though no card picture was given.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resultAfterARefusalLeadsBackToTheFormAndVerifiedDataIsShown() {
        LoginBean me = TestSupport.loginNewUser();
        verifiedPerson(me);
        // The company is submitted directly instead of through certifiedCompany, so that it can be
        // refused with status 3 rather than approved.
        call(me, "member/app/member/memberCompany", "name", "重庆被拒建设有限公司", "tel", "023",
                "businessLicense", "http://x/l.png", "powerAttorney", "http://x/p.png");
        String companyId = call(me, "member/app/member/subjectCompanyList", "type", "1")
                .getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        review("company", companyId, "3");
        relogin(me);

        AuthResultAty result = openFromMine(R.id.btn_auth_real, AuthResultAty.class);
        assertEquals("很抱歉，您的审核未通过", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        // The description shows the remarks that review() sends with every review.
        assertEquals("资料不清晰", ((TextView) result.findViewById(R.id.tv_desc)).getText().toString());
        click(result, "重新提交认证");
        RealNameCommitAty commit = next(result, RealNameCommitAty.class);
        View personal = fragment(commit, PersonalAuthFragment.class).getView();
        // The resubmit form is prefilled from the approved personal verification, and its submit
        // button is disabled.
        assertEquals("李四", text(personal, R.id.edt_real_name));
        assertFalse(personal.findViewById(R.id.tv_commit).isEnabled());

        // AuthInfoAty launched with type 0 shows the personal data.
        AuthInfoAty info = Robolectric.buildActivity(AuthInfoAty.class, new Intent().putExtra("type", 0)).setup().get();
        await(() -> ID_CARD_NO.equals(((TextView) info.findViewById(R.id.edt_id_code)).getText().toString()));
        assertEquals("李四", ((TextView) info.findViewById(R.id.edt_real_name)).getText().toString());

        // NewAuthInfoActivity receives the refreshed LoginBean as an extra and shows the same
        // personal data.
        NewAuthInfoActivity view = Robolectric.buildActivity(NewAuthInfoActivity.class,
                new Intent().putExtra("LoginBean", relogin(me))).setup().get();
        View shown = fragment(view, NewPersonalAuthFragment.class).getView();
        assertEquals(ID_CARD_NO, text(shown, R.id.et_id_code));
        assertEquals("李四", text(shown, R.id.et_realName));
    }
}
