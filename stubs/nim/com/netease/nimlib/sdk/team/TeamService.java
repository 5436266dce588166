// Stand-in for the NetEase IM SDK's TeamService (com.netease.nimlib.sdk.team): group chats. The
// stand-in keeps them in memory for this process (see LocalTeamService).
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.List;

public interface TeamService {
    /** The signed-in account's group chats. */
    InvocationFuture<List<Team>> queryTeamList();

    List<Team> queryTeamListBlock();

    /** The group chat with this id, or null when there is none. */
    Team queryTeamBlock(String teamId);

    /** Puts the signed-in account into the group chat (made with it as owner when there is none yet). */
    InvocationFuture<Team> applyJoinTeam(String teamId, String postscript);

    InvocationFuture<List<TeamMember>> queryMemberList(String teamId);

    InvocationFuture<Void> quitTeam(String teamId);

    InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value);
}
