// Part of the NetEase IM SDK stand-in: the IM cloud's server side of its group chats, which the app's own
// server reaches (in the real service, through the cloud's server API) to make a group chat with its owner,
// name and icon, put an account into one, dismiss one, and read one (as renamed in the app) and its members'
// accounts. It works on the same in-memory group chats as TeamService.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public final class LocalTeamCloud {

    private LocalTeamCloud() {
    }

    private static LocalTeamService teams() {
        return (LocalTeamService) NIMClient.getService(TeamService.class);
    }

    public static void create(String teamId, String owner, String name, String icon) {
        teams().create(teamId, owner, name, icon);
    }

    public static void add(String teamId, String account) {
        teams().add(teamId, account);
    }

    public static void dismiss(String teamId) {
        teams().dismiss(teamId);
    }

    /** The group chat, or null when there is none. */
    public static Team team(String teamId) {
        return teams().queryTeamBlock(teamId);
    }

    /** The members' accounts, the owner first; empty when there is no such group chat. */
    public static List<String> members(String teamId) {
        return teams().members(teamId);
    }
}
