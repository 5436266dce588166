/*
 * Drives the identity screens reached from Mine's 维护信息 button and checks each step both on screen
 * and through the server's identityList route. Each test logs in a fresh user, opens IdentityAty
 * with openFromMine and waits until its adapter holds two groups. Screens opened for a result are
 * built with nextForResult, and back(list, child) hands their result to the list only after the
 * child finishes. When a test needs an identity to exist already, it seeds one on the server with
 * operateIdentity instead of going through the picker.
 */
package com.dw.build_circle.ui.mine.identity;

import android.widget.EditText;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.dw.build_circle.TestSupport;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.ui.mine.realname.RealNameHintAty;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dw.build_circle.TestSupport.await;
import static com.dw.build_circle.ui.mine.VerificationSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Identities from Mine's 维护信息: list, add, hide, delete, certify, achievements. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    /**
     * Reads the identity array of the first element of identityList's data. The achievements test,
     * which seeds the second group, reads index 1 itself instead.
     */
    private static JsonArray identities(LoginBean user) {
        return call(user, "member/app/member/identityList").getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonArray("identity");
    }

    /**
     * The first identity of the first group. It throws on an empty array, so every caller first
     * awaits a non-empty list.
     */
    private static JsonObject identity(LoginBean user) {
        return identities(user).get(0).getAsJsonObject();
    }

    @Test
    public void addThroughThePickerThenHideAndDelete() {
        LoginBean me = TestSupport.loginNewUser();
        IdentityAty list = openFromMine(R.id.btn_maintain_info, IdentityAty.class);
        // Two groups exist before any identity is added. Because text() returns the first matching
        // view, the click below hits the first group's add button.
        await(() -> list.getAdapter().getCount() == 2);
        click(list, "添加身份"); // the first group, 人员
        // nextForResult records the intent that started the screen, so the later back() call can
        // route the add screen's result to the list.
        IdentityAddAty add = nextForResult(list, IdentityAddAty.class);
        await(() -> add.getThirdTypes().size() == 2); // 建造师 > 一级建造师 > its two
        click(add, "市政公用工程");
        // Picking a third-level item finishes the add screen by itself, with no save button.
        assertTrue(add.isFinishing());
        back(list, add);
        await(() -> identities(me).size() == 1);
        // The server stores the category id of the item that was picked.
        assertEquals("3122", identity(me).get("categoryId").getAsString());
        await(() -> list.getAdapter().getItem(0).getIdentity().size() == 1);

        click(list, "隐藏");
        confirm("确定");
        // The server's isView value and the list's own copy are awaited separately, because the
        // list's copy can lag behind the server's.
        await(() -> "1".equals(identity(me).get("isView").getAsString()));
        await(() -> "1".equals(list.getAdapter().getItem(0).getIdentity().get(0).getIsView()));
        click(list, "删除");
        confirm("确定");
        // Deleting leaves the first group with no identities.
        await(() -> identities(me).size() == 0);
    }

    @Test
    public void certifyAnIdentityOnlyAfterRealNameAndWithPictures() {
        LoginBean me = TestSupport.loginNewUser();
        // Seeds one identity directly on the server, so the list shows it without any picker step.
        call(me, "member/app/member/operateIdentity", "categoryId", "3114", "type", "add", "categoryPosition", "1,3102,3114");
        IdentityAty list = openFromMine(R.id.btn_maintain_info, IdentityAty.class);
        await(() -> list.getAdapter().getCount() == 2);
        click(list, "立即认证");
        confirm("立即认证"); // "完成实名认证才可认证身份": no verification yet
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        // With no verification yet, the dialog's button leads to the real-name intro screen.
        next(list, RealNameHintAty.class);

        // After the certified company is brought in by relogin, the same 立即认证 button opens the
        // certification form instead of the dialog.
        certifiedCompany(me, "重庆身份建设有限公司");
        relogin(me);
        click(list, "立即认证");
        IdentityAuthAty auth = nextForResult(list, IdentityAuthAty.class);
        view(auth, R.id.tv_commit).performClick();
        // Submitting with no pictures only shows a toast and keeps the form open.
        assertEquals("请上传资质图片", ShadowToast.getTextOfLatestToast());
        view(auth, R.id.itemImage_image_add).performClick();
        // Answers the picker with two one-pixel PNGs that carry no text.
        pick(auth, picture(null), picture(null));
        await(() -> ((TextView) view(auth, R.id.tv_count)).getText().toString().contains("4"));
        view(auth, R.id.tv_commit).performClick();
        await(auth::isFinishing);
        JsonObject saved = identity(me);
        assertEquals(1, saved.get("authStatus").getAsInt());
        // The saved pictures are URLs on the test server, which shows they were uploaded rather
        // than kept as local paths.
        assertTrue(saved.getAsJsonArray("authImages").get(0).getAsString().startsWith(TestSupport.server().url()));
        assertEquals(2, saved.getAsJsonArray("authImages").size());
        back(list, auth);
        await(() -> list.getAdapter().getItem(0).getIdentity().get(0).getAuthStatus() == 1);
    }

    @Test
    public void achievementsNeedAProjectName() {
        LoginBean me = TestSupport.loginNewUser();
        // Seeds an identity that the list shows in its second group, which is why the await checks
        // index 1.
        call(me, "member/app/member/operateIdentity", "categoryId", "3202", "type", "add", "categoryPosition", "2,3202,3202");
        IdentityAty list = openFromMine(R.id.btn_maintain_info, IdentityAty.class);
        await(() -> list.getAdapter().getCount() == 2 && list.getAdapter().getItem(1).getIdentity().size() == 1);
        click(list, "维护业绩");
        IdentityWorkAty work = nextForResult(list, IdentityWorkAty.class);
        view(work, R.id.tv_add).performClick();
        // Adding with empty fields is refused with a toast that names the first entry's project
        // name.
        assertEquals("请输入业绩1的项目名称", ShadowToast.getTextOfLatestToast());
        ((EditText) view(work, R.id.edt_name)).setText("渝中区安置房项目");
        ((EditText) view(work, R.id.edt_content)).setText("钢筋班组");
        view(work, R.id.tv_add).performClick();
        await(work::isFinishing);
        // Reads the first achievement of the first identity in the second group.
        JsonObject saved = call(me, "member/app/member/identityList").getAsJsonArray().get(1).getAsJsonObject()
                .getAsJsonArray("identity").get(0).getAsJsonObject().getAsJsonArray("achievement").get(0).getAsJsonObject();
        assertEquals("渝中区安置房项目", saved.get("name").getAsString());
        assertEquals("钢筋班组", saved.get("describe").getAsString());
    }
}
