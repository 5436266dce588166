/*
 * Wraps the NetEase IM UI kit's chat launchers. One-to-one chats pass straight through. Group
 * chats first install a shared customization whose single title-bar button opens
 * GroupChatInfoActivity with the group's record.
 */
package com.dw.build_circle.nim.session;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dw.build_circle.R;
import com.dw.build_circle.ui.circle.GroupChatInfoActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;

import java.util.ArrayList;

/**
 * Opens IM chats: one-to-one with an account, or a group chat whose title bar leads to the
 * group's info screen.
 */
public class SessionHelper {

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    public static void startTeamSession(Context context, String teamId) {
        // Installed again on every call and replaces whatever common customization was set before;
        // it must come before startTeamSession so that the opened chat uses it.
        NimUIKit.setCommonTeamSessionCustomization(teamCustomization());
        NimUIKit.startTeamSession(context, teamId);
    }

    private static SessionCustomization teamCustomization() {
        SessionCustomization customization = new SessionCustomization();
        customization.buttons = new ArrayList<>();
        customization.buttons.add(new SessionCustomization.OptionsButton() {
            {
                iconId = R.drawable.nim_avatar_group;
            }

            @Override
            public void onClick(Context context, View view, String sessionId) {
                // The session id is passed as the group id, the group is looked up on the calling
                // thread, and the result goes in the team extra.
                context.startActivity(new Intent(context, GroupChatInfoActivity.class)
                        .putExtra("team", NIMClient.getService(TeamService.class).queryTeamBlock(sessionId)));
            }
        });
        return customization;
    }
}
