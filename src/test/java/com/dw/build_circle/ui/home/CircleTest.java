/*
 * Runs the Circle tab of MainActivity on users made through TestSupport and CircleSupport. Follows
 * are set up through the API while the app is logged in as one user, become switches to another,
 * and then the tab, its fans list and the group-creation screen are driven by clicks. Counts and
 * lists come from the server, so each check waits with await until the loaded values show.
 * Creating a group needs a VIP user, a name and an icon; the tests check the full path and the
 * refusals in that order.
 */
package com.dw.build_circle.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.ui.MainActivity;
import com.dw.build_circle.ui.circle.AddGroupChatActivity;
import com.dw.build_circle.ui.circle.friends.FriendsActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.loper7.layout.TitleBar;
import com.luck.picture.lib.PictureSelectorActivity;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static com.dw.build_circle.CircleSupport.api;
import static com.dw.build_circle.CircleSupport.become;
import static com.dw.build_circle.CircleSupport.count;
import static com.dw.build_circle.CircleSupport.row;
import static com.dw.build_circle.CircleSupport.vip;
import static com.dw.build_circle.TestSupport.await;
import static com.dw.build_circle.TestSupport.loginNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The Circle tab: counts, follows and fans, making a group chat. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds MainActivity and opens the Circle tab by clicking it, as a user would.
     */
    private static MainActivity circleTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_circle).performClick();
        return main;
    }

    @Test
    public void fanIsFollowedBackFromFansList() {
        // loginNewUser logs the app in as each new user, so each saveFollow right after it is made
        // by that user: two users follow me, and me then follows mutual back. That gives me 2 fans
        // and 1 follow.
        LoginBean me = loginNewUser();
        loginNewUser();
        api().saveFollow(me.getId()).toBlocking().first();
        LoginBean mutual = loginNewUser();
        api().saveFollow(me.getId()).toBlocking().first();
        become(me);
        api().saveFollow(mutual.getId()).toBlocking().first();

        MainActivity main = circleTab();
        // The fans count is loaded after the tab is shown, so it is awaited; the follow count is
        // checked only once it has arrived.
        await(() -> text(main, R.id.tv_fans).equals("2"));
        assertEquals("1", text(main, R.id.tv_focus));

        main.findViewById(R.id.linear_fans).performClick();
        FriendsActivity fans = Robolectric.buildActivity(FriendsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        EasyRecyclerView list = fans.findViewById(R.id.easyRecyclerView);
        await(() -> count(list) == 2);
        // Row 0 must be mutual, shown as a mutual follow; row 1 is the fan that me does not
        // follow, and offers to follow.
        TextView button = row(list, 1).findViewById(R.id.btnSubmit);
        assertEquals("互相关注", ((TextView) row(list, 0).findViewById(R.id.btnSubmit)).getText().toString());
        assertEquals("+ 关注", button.getText().toString());

        // Following back shows a toast and reloads the list with both rows mutual. The server then
        // counts 2 follows for me.
        button.performClick();
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> count(list) == 2
                && ((TextView) row(list, 1).findViewById(R.id.btnSubmit)).getText().toString().equals("互相关注"));
        assertEquals(2, api().bcircle().toBlocking().first().getFollowNum());
    }

    @Test
    public void vipMakesGroupChatThatOpensAndIsListed() throws Exception {
        vip(loginNewUser());
        // The controller is kept so the activity can be paused and resumed later, which makes the
        // tab reload its team list.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_tab_circle).performClick();
        ((TitleBar) main.findViewById(R.id.titleBar)).getMenuView().performClick();
        // For a VIP user, the title bar's menu view starts AddGroupChatActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        AddGroupChatActivity add = Robolectric.buildActivity(AddGroupChatActivity.class, next).setup().get();

        add.findViewById(R.id.iv_room_logo).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // A temporary file beginning with the PNG signature is returned as both the picked and the
        // compressed path, as the picture selector's result would carry them.
        File picture = File.createTempFile("logo", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(picture.getPath()));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT_PATHS, paths)
                .putStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT_COMPRESS_PATHS, paths));
        // getImageLogo becomes non-empty only once the picked image has been handled, so the test
        // waits for it before submitting.
        await(() -> !add.getImageLogo().isEmpty());

        ((EditText) add.findViewById(R.id.et_room_name)).setText("三号楼项目部");
        // Submitting creates the group, finishes the add screen and starts the team chat with the
        // new team's id.
        add.findViewById(R.id.btn_submit).performClick();
        await(add::isFinishing);
        Intent chat = shadowOf(add).getNextStartedActivity();
        assertEquals(TeamMessageActivity.class.getName(), chat.getComponent().getClassName());

        // After the pause and resume, the list holds the new group with one member, and its item
        // id matches the id the chat screen received.
        controller.pause().resume();
        EasyRecyclerView teams = main.findViewById(R.id.recyclerView_team);
        await(() -> count(teams) == 1);
        assertEquals("三号楼项目部", ((TextView) row(teams, 0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("共1人", ((TextView) row(teams, 0).findViewById(R.id.tv_tag)).getText().toString());
        assertEquals(chat.getStringExtra(TeamMessageActivity.EXTRA_TEAM_ID),
                ((Team) ((RecyclerArrayAdapter<?>) teams.getAdapter()).getItem(0)).getId());
    }

    @Test
    public void groupChatNeedsVipNameAndIcon() {
        // A non-VIP user gets a dialog instead of the add screen, and no activity is started.
        loginNewUser();
        MainActivity main = circleTab();
        ((TitleBar) main.findViewById(R.id.titleBar)).getMenuView().performClick();
        assertEquals("VIP才可创建群聊", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_content))
                .getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        // As a VIP, submitting with no name and then with a name but no icon is refused each time
        // by a toast, and nothing is started.
        vip(loginNewUser());
        AddGroupChatActivity add = Robolectric.buildActivity(AddGroupChatActivity.class).setup().get();
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写群聊名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_room_name)).setText("三号楼项目部");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择群聊头像", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
    }
}
