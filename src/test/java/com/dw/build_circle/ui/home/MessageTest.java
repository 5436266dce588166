/*
 * Drives the Message tab end to end under Robolectric against the test server. Each test first
 * builds data through api() calls made while other freshly logged-in users are current, then calls
 * become for the user under test and checks the screens. The static helpers read a view's text,
 * open the tab on a fresh MainActivity, and fetch page 1 of the message list from the API.
 * Assertions then compare what the screens show with what the server holds.
 */
package com.dw.build_circle.ui.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.bean.MessageInfo;
import com.dw.build_circle.ui.MainActivity;
import com.dw.build_circle.ui.message.GroupMessageActivity;
import com.dw.build_circle.ui.message.MessageListAty;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

import static com.dw.build_circle.CircleSupport.api;
import static com.dw.build_circle.CircleSupport.become;
import static com.dw.build_circle.CircleSupport.count;
import static com.dw.build_circle.CircleSupport.row;
import static com.dw.build_circle.CircleSupport.vip;
import static com.dw.build_circle.TestSupport.await;
import static com.dw.build_circle.TestSupport.loginNewUser;
import static com.dw.build_circle.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Message tab, system messages and group notices. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static MainActivity messageTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        return main;
    }

    private static List<MessageInfo> messages() {
        // Blocks on the first emission of the observable, so callers get the server's state as it
        // is at that moment, not a cached list.
        return api().msgList(Collections.<String, Object>singletonMap("page", 1)).toBlocking().first().getList();
    }

    /**
     * An invitation into a new group chat of a new VIP owner, who is the app's user after: the
     * owner's id and the group chat's.
     */
    private static String[] invite(LoginBean user, String name) {
        // After this call the new owner is the logged-in user, so the createChatGroup and
        // addMember2Team calls below run as the owner and not as the invited user.
        LoginBean owner = vip(loginNewUser());
        String teamId = api().createChatGroup(name, "https://images.example/logo.png").toBlocking().first();
        api().addMember2Team(teamId, user.getId()).toBlocking().first();
        return new String[]{owner.getId(), teamId};
    }

    @Test
    public void tabSumsUpMessagesAndNoticesAndBadgesTab() {
        LoginBean me = loginNewUser();
        // The returned ids are not needed here; only the invitation notice matters.
        invite(me, "三号楼项目部");
        // Runs while the invite's owner is still current, so the invited user gains a follower,
        // which the system row below expects as its latest content.
        api().saveFollow(me.getId()).toBlocking().first();
        become(me);

        MainActivity main = messageTab();
        View screen = main.getWindow().getDecorView();
        await(() -> text(screen, R.id.tv_system_content).equals("新的粉丝"));
        assertEquals("三号楼项目部：邀请你加入群聊", text(screen, R.id.tv_group_content));
        MessageFragment tab = null;
        // Keeps the last MessageFragment the manager holds; if none is found, tab stays null and
        // the badge assertions fail with a NullPointerException.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            tab = fragment instanceof MessageFragment ? (MessageFragment) fragment : tab;
        }
        assertEquals(1, tab.getBadgeViewSystem().getBadgeNumber());
        assertEquals(1, tab.getBadgeViewGroup().getBadgeNumber());
        // The main activity's tab badge is read by reflection and is expected to be the sum of the
        // two row badges, 1 + 1 = 2.
        assertEquals(2, ReflectionHelpers.<QBadgeView>getField(main, "messageBadge").getBadgeNumber());
    }

    @Test
    public void systemMessageIsReadThenDeleted() {
        LoginBean me = loginNewUser();
        // A second user logs in, so the follow below comes from someone other than the user under
        // test.
        loginNewUser();
        api().saveFollow(me.getId()).toBlocking().first();
        become(me);
        MainActivity main = messageTab();
        main.findViewById(R.id.linear_system).performClick();
        // Robolectric only records started activities, so the intent from the click is used to
        // build the list screen by hand.
        MessageListAty list = Robolectric.buildActivity(MessageListAty.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View rows = list.findViewById(R.id.easyRecyclerView);
        await(() -> count(rows) == 1);
        assertEquals("新的粉丝", text(row(rows, 0), R.id.message_tv_title));

        row(rows, 0).findViewById(R.id.linear_content).performClick();
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("消息详情", detail.getStringExtra("title"));
        assertTrue(detail.getStringExtra("htmlData").contains("关注了你"));
        // Checked through the API after become, so it reads the user under test's list; opening
        // the detail must have marked the message viewed on the server.
        assertTrue(messages().get(0).isViewed());

        row(rows, 0).findViewById(R.id.message_tv_delete).performClick();
        await(() -> count(rows) == 0);
        assertTrue(messages().isEmpty());
    }

    @Test
    public void groupNoticesAgreedRefusedAndDeleted() {
        LoginBean me = loginNewUser();
        String agreed = invite(me, "一号楼")[1];
        String refusingOwner = invite(me, "二号楼")[0];
        // The third group is removed right after its invitation, so its notice remains while the
        // group itself no longer exists.
        api().removeChatGroup(invite(me, "三号楼")[1]).toBlocking().first();
        become(me);
        MainActivity main = messageTab();
        main.findViewById(R.id.linear_group).performClick();
        GroupMessageActivity notices = Robolectric.buildActivity(GroupMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View rows = notices.findViewById(R.id.easyRecyclerView);
        // The list comes newest first: row 0 is the removed third group, row 1 the second group
        // and row 2 the first group, whose id is agreed.
        await(() -> count(rows) == 3);
        assertEquals("二号楼", text(row(rows, 1), R.id.tv_group_name));
        assertTrue(text(row(rows, 1), R.id.tv_initiator).startsWith("邀请人："));

        row(rows, 2).findViewById(R.id.btn_agree).performClick();
        await(() -> text(row(rows, 2), R.id.tv_status).equals("已同意"));
        List<String> mine = new ArrayList<>();
        // Only teams the chat SDK reports for this client count, so agreeing must have joined the
        // group and not merely changed the row's status.
        for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
            mine.add(team.getId());
        }
        assertEquals(Collections.singletonList(agreed), mine);

        row(rows, 1).findViewById(R.id.btn_refused).performClick();
        await(() -> text(row(rows, 1), R.id.tv_status).equals("已拒绝"));
        // A refusal must leave a message for the owner who sent that invitation.
        assertTrue(server().store().messages.of(refusingOwner).get(0).summary.contains("拒绝"));

        row(rows, 0).findViewById(R.id.btn_agree).performClick();
        await(() -> "该群已解散".equals(ShadowToast.getTextOfLatestToast()));
        // Agreeing to a dissolved group fails, so the agree button stays visible and the notice
        // can still be deleted.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.btn_agree).getVisibility());
        row(rows, 0).findViewById(R.id.btn_delete).performClick();
        await(() -> count(rows) == 2);
        assertEquals(2, api().getChatGroupMessage(1).toBlocking().first().getList().size());
    }
}
