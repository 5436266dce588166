// Stand-in for the NetEase IM UIKit's NimUIKit (com.netease.nim.uikit, the app's modified copy of the
// source module): sign-in through the IM SDK stand-in and the chat screens. Opening a group chat puts
// the signed-in account into it (see TeamService.applyJoinTeam), as the IM cloud would know it is there.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.team.TeamService;

public final class NimUIKit {
    private static SessionCustomization teamSessionCustomization;

    private NimUIKit() {
    }

    public static void login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }

    /** What every group chat screen adds (buttons in its title bar). */
    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        teamSessionCustomization = customization;
    }

    public static SessionCustomization getCommonTeamSessionCustomization() {
        return teamSessionCustomization;
    }

    public static void startP2PSession(Context context, String account) {
        start(context, new Intent(context, P2PMessageActivity.class).putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account));
    }

    public static void startTeamSession(Context context, String teamId) {
        NIMClient.getService(TeamService.class).applyJoinTeam(teamId, null);
        start(context, new Intent(context, TeamMessageActivity.class).putExtra(TeamMessageActivity.EXTRA_TEAM_ID, teamId));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
