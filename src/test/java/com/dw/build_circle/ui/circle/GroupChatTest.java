/*
 * Exercises group chats end to end. Tests make users and a group through CircleSupport's API
 * helpers and switch the app's user with become. They then drive the team chat screen,
 * GroupChatInfoActivity and InvitationMemberActivity by clicks, checking both the UI and the local
 * team state in LocalTeamCloud. join is the shared setup for a second member: the owner invites,
 * the invited user accepts from his group messages, and the owner becomes the app's user again.
 * The info screen's member list shows one tile per member plus a final invite tile, so its counts
 * run one above the member count.
 */
package com.dw.build_circle.ui.circle;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dw.build_circle.R;
import com.dw.build_circle.bean.LoginBean;
import com.dw.build_circle.ui.MainActivity;
import com.dw.build_circle.ui.circle.invitation.InvitationMemberActivity;
import com.dw.build_circle.ui.home.FriendsFragment;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.LocalTeamCloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static com.dw.build_circle.CircleSupport.api;
import static com.dw.build_circle.CircleSupport.become;
import static com.dw.build_circle.CircleSupport.count;
import static com.dw.build_circle.CircleSupport.inDialog;
import static com.dw.build_circle.CircleSupport.row;
import static com.dw.build_circle.CircleSupport.vip;
import static com.dw.build_circle.TestSupport.await;
import static com.dw.build_circle.TestSupport.loginNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group chat: its session and info, managing it, inviting into it. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    private static final String ICON = "https://images.example/logo.png";

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The info screen of the group chat, as its chat screen's title-bar button opens it. */
    private static GroupChatInfoActivity info(String teamId) {
        // The info activity takes the team object in its "team" extra, so it is read here with
        // TeamService's blocking query.
        Intent intent = new Intent().putExtra("team", NIMClient.getService(TeamService.class).queryTeamBlock(teamId));
        GroupChatInfoActivity info = Robolectric.buildActivity(GroupChatInfoActivity.class, intent).setup().get();
        // More than one tile means at least one member tile has loaded next to the invite tile.
        await(() -> count(info.findViewById(R.id.recyclerView_member)) > 1);
        return info;
    }

    /** The user joins the group chat, invited by its owner, who is the app's user again after. */
    private static void join(LoginBean user, String teamId, LoginBean owner) {
        // The owner is still the app's user when he adds the member to the team. The member then
        // reads page 1 of his group messages and answers the first entry.
        api().addMember2Team(teamId, user.getId()).toBlocking().first();
        become(user);
        // "2" is the answer that puts him into the group, as the later membership checks in these
        // tests show.
        api().handleGroupMessage(api().getChatGroupMessage(1).toBlocking().first().getList().get(0).getId(), "2")
                .toBlocking().first();
        become(owner);
    }

    @Test
    public void ownerOpensGroupInfoFromChatAndRenames() {
        // vip lets the logged-in user create a group. The group is created through the API, so the
        // Circle tab only has to list it.
        vip(loginNewUser());
        String teamId = api().createChatGroup("三号楼项目部", ICON).toBlocking().first();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_circle).performClick();
        View teams = main.findViewById(R.id.recyclerView_team);
        await(() -> count(teams) == 1);
        row(teams, 0).performClick();
        TeamMessageActivity chat = Robolectric.buildActivity(TeamMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The info button has no id: it is the second child of the content view's first child, and
        // its group-avatar icon confirms that it is the right button.
        ImageButton toInfo = (ImageButton) ((ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(R.drawable.nim_avatar_group, shadowOf(toInfo.getDrawable()).getCreatedFromResId());
        toInfo.performClick();
        GroupChatInfoActivity info = Robolectric.buildActivity(GroupChatInfoActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        View screen = info.getWindow().getDecorView();
        View members = info.findViewById(R.id.recyclerView_member);
        // Two tiles, the owner and the invite tile. Because the viewer is the owner, his tile
        // carries the owner badge and the exit button offers to dissolve the group.
        await(() -> count(members) == 2);
        assertEquals("三号楼项目部", text(screen, R.id.tv_room_name));
        assertEquals("共1人", text(screen, R.id.tv_total_member));
        assertEquals("解散该群", text(screen, R.id.btn_exit));
        assertEquals(View.VISIBLE, row(members, 0).findViewById(R.id.tx_qun_zhu).getVisibility());
        assertEquals("邀请", text(row(members, 1), R.id.tvName));
        ((RecyclerView) members).getAdapter().notifyDataSetChanged(); // the tiles are bound again
        // After the adapter binds the tiles again, the owner's tile must still show the badge.
        assertEquals(View.VISIBLE, row(members, 0).findViewById(R.id.tx_qun_zhu).getVisibility());

        // The rename dialog's views are found with inDialog. The new name must reach both the
        // screen's header and the local team record.
        info.findViewById(R.id.btn_edit_room_name).performClick();
        ((EditText) inDialog(R.id.dialog_edit)).setText("四号楼项目部");
        inDialog(R.id.dialog_btn_submit).performClick();
        await(() -> text(screen, R.id.tv_room_name).equals("四号楼项目部"));
        assertEquals("四号楼项目部", LocalTeamCloud.team(teamId).getName());
    }

    @Test
    public void ownerInvitesFollowerButNotMember() {
        // loginNewUser logs the app in as each new user, so creating the owner last leaves him as
        // the app's user when the group is created. followed is followed by the owner; member
        // follows the owner and then joins.
        LoginBean followed = loginNewUser();
        LoginBean member = loginNewUser();
        LoginBean owner = vip(loginNewUser());
        api().saveFollow(followed.getId()).toBlocking().first();
        String teamId = api().createChatGroup("三号楼项目部", ICON).toBlocking().first();
        become(member);
        api().saveFollow(owner.getId()).toBlocking().first();
        become(owner);
        // member is now in the group and is the owner's fan, while followed is followed by the
        // owner but not in the group.
        join(member, teamId, owner);

        GroupChatInfoActivity info = info(teamId);
        // With the owner and member in the group, position 2 is the invite tile. The team id
        // travels to InvitationMemberActivity in "teamId".
        row(info.findViewById(R.id.recyclerView_member), 2).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(teamId, next.getStringExtra("teamId"));
        InvitationMemberActivity invite = Robolectric.buildActivity(InvitationMemberActivity.class, next).setup().get();
        Map<String, View> lists = new HashMap<>();
        // The invite screen holds FriendsFragment instances told apart by their "type" argument,
        // and each one's list is stored under that type.
        for (Fragment fragment : invite.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FriendsFragment) {
                lists.put(fragment.getArguments().getString("type"), fragment.getView().findViewById(R.id.easyRecyclerView));
            }
        }
        View follows = lists.get("follow");
        View fans = lists.get("fans");
        await(() -> count(follows) == 1 && count(fans) == 1);
        // The fan who is already in the group shows the in-group status and no invite button.
        assertEquals("已在群中", text(row(fans, 0), R.id.tv_status));
        assertEquals(View.GONE, row(fans, 0).findViewById(R.id.btn_submit).getVisibility());

        // Inviting the followed user switches his status to inviting. His newest group message is
        // an invitation with status 0, still unanswered.
        row(follows, 0).findViewById(R.id.btn_submit).performClick();
        await(() -> row(follows, 0).findViewById(R.id.tv_status).getVisibility() == View.VISIBLE);
        assertEquals("邀请中", text(row(follows, 0), R.id.tv_status));
        become(followed);
        assertEquals(0, api().getChatGroupMessage(1).toBlocking().first().getList().get(0).getStatus());
    }

    @Test
    public void memberLeavesAndOwnerDissolves() {
        LoginBean member = loginNewUser();
        LoginBean owner = vip(loginNewUser());
        String teamId = api().createChatGroup("三号楼项目部", ICON).toBlocking().first();
        join(member, teamId, owner);

        // join left the owner as the app's user, so the test switches to the member. His info
        // screen's button offers to leave rather than dissolve.
        become(member);
        GroupChatInfoActivity info = info(teamId);
        assertEquals("退出该群", text(info.getWindow().getDecorView(), R.id.btn_exit));
        // Confirming the dialog makes the member leave and finishes the screen, and the local team
        // no longer lists his mobile.
        info.findViewById(R.id.btn_exit).performClick();
        inDialog(R.id.dialog_btn_submit).performClick();
        await(info::isFinishing);
        assertFalse(LocalTeamCloud.members(teamId).contains(member.getMobile()));

        become(owner);
        // The owner's chat screen is opened first, so the test can see that dissolving the group
        // finishes it too.
        TeamMessageActivity chat = Robolectric.buildActivity(TeamMessageActivity.class,
                new Intent().putExtra(TeamMessageActivity.EXTRA_TEAM_ID, teamId)).setup().get();
        GroupChatInfoActivity ownInfo = info(teamId);
        ownInfo.findViewById(R.id.btn_exit).performClick();
        inDialog(R.id.dialog_btn_submit).performClick();
        await(ownInfo::isFinishing);
        assertTrue(chat.isFinishing());
        // After dissolving, both the local team record and TeamService's team list are empty.
        assertNull(LocalTeamCloud.team(teamId));
        assertTrue(NIMClient.getService(TeamService.class).queryTeamListBlock().isEmpty());
    }
}
