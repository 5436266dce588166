// Part of the NetEase IM SDK stand-in: group chats kept in memory for this process, so whatever asks for
// a group chat again gets the same one. The app's server makes group chats, puts members in and dismisses
// them through LocalTeamCloud. A group chat also comes into being when the signed-in account joins one
// this process does not know yet; that account is then its owner, its name is its id until it is renamed,
// and it has no icon until one is set.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LocalTeamService implements TeamService {
    private final Map<String, LocalTeam> teams = new LinkedHashMap<>();

    @Override
    public InvocationFuture<List<Team>> queryTeamList() {
        return LocalFuture.success(queryTeamListBlock());
    }

    @Override
    public synchronized List<Team> queryTeamListBlock() {
        List<Team> mine = new ArrayList<>();
        for (LocalTeam team : teams.values()) {
            if (team.members.containsKey(NIMClient.account)) {
                mine.add(team);
            }
        }
        return mine;
    }

    @Override
    public synchronized Team queryTeamBlock(String teamId) {
        return teams.get(teamId);
    }

    @Override
    public synchronized InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        String account = NIMClient.account;
        if (account == null || teamId == null) {
            return LocalFuture.failed(403);
        }
        LocalTeam team = teams.get(teamId);
        if (team == null) {
            team = new LocalTeam(teamId);
            team.members.put(account, TeamMemberType.Owner);
            teams.put(teamId, team);
        } else if (!team.members.containsKey(account)) {
            team.members.put(account, TeamMemberType.Normal);
        }
        return LocalFuture.<Team>success(team);
    }

    @Override
    public synchronized InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        List<TeamMember> members = new ArrayList<>();
        LocalTeam team = teams.get(teamId);
        if (team != null) {
            for (Map.Entry<String, TeamMemberType> member : team.members.entrySet()) {
                members.add(new LocalTeamMember(member.getKey(), member.getValue()));
            }
        }
        return LocalFuture.success(members);
    }

    @Override
    public synchronized InvocationFuture<Void> quitTeam(String teamId) {
        LocalTeam team = teams.get(teamId);
        if (team == null || team.members.remove(NIMClient.account) == null) {
            return LocalFuture.failed(404);
        }
        return LocalFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        LocalTeam team = teams.get(teamId);
        if (team == null) {
            return LocalFuture.failed(404);
        }
        if (field == TeamFieldEnum.Name) {
            team.name = String.valueOf(value);
        } else if (field == TeamFieldEnum.ICON) {
            team.icon = String.valueOf(value);
        }
        return LocalFuture.success(null);
    }

    /** The cloud's side (see LocalTeamCloud): a group chat made by the app's server. */
    synchronized void create(String teamId, String owner, String name, String icon) {
        LocalTeam team = new LocalTeam(teamId);
        team.name = name;
        team.icon = icon;
        team.members.put(owner, TeamMemberType.Owner);
        teams.put(teamId, team);
    }

    synchronized void add(String teamId, String account) {
        LocalTeam team = teams.get(teamId);
        if (team != null && !team.members.containsKey(account)) {
            team.members.put(account, TeamMemberType.Normal);
        }
    }

    synchronized void dismiss(String teamId) {
        teams.remove(teamId);
    }

    synchronized List<String> members(String teamId) {
        LocalTeam team = teams.get(teamId);
        return team == null ? new ArrayList<String>() : new ArrayList<>(team.members.keySet());
    }

    private static final class LocalTeam implements Team {
        private final String id;
        private String name;
        private String icon;
        /** Account to role, the owner first. */
        private final LinkedHashMap<String, TeamMemberType> members = new LinkedHashMap<>();

        LocalTeam(String id) {
            this.id = id;
            this.name = id;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getIcon() {
            return icon;
        }

        @Override
        public int getMemberCount() {
            return members.size();
        }
    }

    private static final class LocalTeamMember implements TeamMember {
        private final String account;
        private final TeamMemberType type;

        LocalTeamMember(String account, TeamMemberType type) {
            this.account = account;
            this.type = type;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public TeamMemberType getType() {
            return type;
        }
    }
}
