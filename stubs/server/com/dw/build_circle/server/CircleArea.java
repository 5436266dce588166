package com.dw.build_circle.server;

import com.netease.nimlib.sdk.LocalTeamCloud;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's own server: the circle:
 * follows between users, group chats and the notices that invite users into them. A group chat's
 * id is its IM group chat id: the server makes, fills and dismisses it on the IM cloud
 * (LocalTeamCloud, the IM stand-in's server side), which holds its members.
 */
class CircleArea {

    static final int PAGE_SIZE = 20;

    static class Follow {
        final String fromId;
        final String toId;

        Follow(String fromId, String toId) {
            this.fromId = fromId;
            this.toId = toId;
        }
    }

    static class Group {
        final String id;
        final String name;
        final String icon;
        final String ownerId;
        boolean dissolved;

        Group(String id, String name, String icon, String ownerId) {
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.ownerId = ownerId;
        }
    }

    /** An invitation (type 1) into a group; status 0 pending, 1 refused, 2 agreed. */
    static class Notice {
        final String id;
        final Group group;
        final String toId;
        final String fromId;
        final String text = "邀请你加入群聊";
        final long createdAt = System.currentTimeMillis();
        int status;
        boolean deleted;

        Notice(String id, Group group, String toId, String fromId) {
            this.id = id;
            this.group = group;
            this.toId = toId;
            this.fromId = fromId;
        }
    }

    private final Store store;
    /** Oldest first. */
    private final List<Follow> follows = new ArrayList<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    /** Oldest first. */
    private final List<Notice> notices = new ArrayList<>();

    CircleArea(Store store) {
        this.store = store;
    }

    void addTo(Map<String, ReplacementServer.Route> routes) {
        routes.put("member/app/user/follow", this::follow);
        routes.put("member/app/user/saveFollow", this::saveFollow);
        routes.put("member/app/user/bcircle", this::bcircle);
        routes.put("member/app/chatGroup/create", this::create);
        routes.put("member/app/chatGroup/remove", this::remove);
        routes.put("member/app/chatGroup/teamAdd", this::teamAdd);
        routes.put("member/app/chatGroupMessage/list", this::noticeList);
        routes.put("member/app/chatGroupMessage/handle", this::handle);
        new MessageArea(store, this).addTo(routes);
    }

    private Object follow(Call call) {
        Store.User me = call.user();
        boolean fans = "fans".equals(call.param("type"));
        if (!fans && !"follow".equals(call.param("type"))) {
            throw ReplacementServer.Refusal.bad("类型错误");
        }
        Group group = call.param("tencentCode").isEmpty() ? null : memberGroup(call.param("tencentCode"), me);
        List<Store.User> users = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            Follow follow = follows.get(i);
            if ((fans ? follow.toId : follow.fromId).equals(me.id)) {
                users.add(store.users.get(fans ? follow.fromId : follow.toId));
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Store.User user : page(users, call)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("memberId", user.id);
            row.put("memberName", user.nickname);
            row.put("portrait", user.portrait);
            row.put("isMember", user.isMember);
            row.put("isMutual", follows(me, user) && follows(user, me));
            String showText = group == null ? "" : members(group).contains(user.mobile) ? "已在群中"
                    : pending(group, user) != null ? "邀请中" : "";
            row.put("canInvite", group != null && showText.isEmpty());
            row.put("showText", showText);
            rows.add(row);
        }
        return list(rows);
    }

    private Object saveFollow(Call call) {
        Store.User me = call.user();
        Store.User user = store.users.get(call.param("uid"));
        if (user == null || user == me) {
            throw ReplacementServer.Refusal.bad("用户不存在");
        }
        for (Follow follow : follows) {
            if (follow.fromId.equals(me.id) && follow.toId.equals(user.id)) {
                follows.remove(follow);
                return "已取消关注";
            }
        }
        follows.add(new Follow(me.id, user.id));
        store.messages.send(user.id, "新的粉丝", me.nickname + "关注了你");
        return "关注成功";
    }

    private Object bcircle(Call call) {
        Store.User me = call.user();
        int followNum = 0;
        int fansNum = 0;
        for (Follow follow : follows) {
            followNum += follow.fromId.equals(me.id) ? 1 : 0;
            fansNum += follow.toId.equals(me.id) ? 1 : 0;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("followNum", followNum);
        data.put("fansNum", fansNum);
        return data;
    }

    private Object create(Call call) {
        Store.User me = call.user();
        String name = call.param("name").trim();
        if (name.isEmpty()) {
            throw ReplacementServer.Refusal.bad("请填写群聊名称");
        }
        if (call.param("icon").isEmpty()) {
            throw ReplacementServer.Refusal.bad("请选择群聊头像");
        }
        if (!me.isMember) {
            throw ReplacementServer.Refusal.bad("VIP才可创建群聊");
        }
        Group group = new Group(store.nextId(), name, call.param("icon"), me.id);
        groups.put(group.id, group);
        LocalTeamCloud.create(group.id, me.mobile, group.name, group.icon);
        return group.id;
    }

    private Object remove(Call call) {
        Store.User me = call.user();
        Group group = memberGroup(call.param("tencentCode"), me);
        if (!group.ownerId.equals(me.id)) {
            throw ReplacementServer.Refusal.bad("只有群主可以解散该群");
        }
        group.dissolved = true;
        LocalTeamCloud.dismiss(group.id);
        return "群已解散";
    }

    private Object teamAdd(Call call) {
        Store.User me = call.user();
        Group group = memberGroup(call.param("tencentCode"), me);
        Store.User user = store.users.get(call.param("mid"));
        if (user == null) {
            throw ReplacementServer.Refusal.bad("用户不存在");
        }
        if (members(group).contains(user.mobile)) {
            throw ReplacementServer.Refusal.bad("该用户已在群中");
        }
        if (pending(group, user) != null) {
            throw ReplacementServer.Refusal.bad("已邀请该用户");
        }
        notices.add(new Notice(store.nextId(), group, user.id, me.id));
        return "邀请已发送";
    }

    private Object noticeList(Call call) {
        List<Object> rows = new ArrayList<>();
        for (Notice notice : page(noticesOf(call.user()), call)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", notice.id);
            row.put("icon", icon(notice.group));
            row.put("name", name(notice.group));
            row.put("addtime", Messages.time(notice.createdAt));
            row.put("text", notice.text);
            row.put("type", 1);
            row.put("fromMemberName", store.users.get(notice.fromId).nickname);
            row.put("status", notice.status);
            rows.add(row);
        }
        return list(rows);
    }

    private Object handle(Call call) {
        Store.User me = call.user();
        Notice notice = null;
        for (Notice one : noticesOf(me)) {
            notice = one.id.equals(call.param("id")) ? one : notice;
        }
        if (notice == null) {
            throw ReplacementServer.Refusal.bad("通知不存在");
        }
        String status = call.param("status");
        if (status.isEmpty()) {
            notice.deleted = true;
            return "已删除";
        }
        if (!"1".equals(status) && !"2".equals(status)) {
            throw ReplacementServer.Refusal.bad("状态错误");
        }
        if (notice.status != 0) {
            throw ReplacementServer.Refusal.bad("该通知已处理");
        }
        if ("2".equals(status)) {
            if (notice.group.dissolved) {
                throw ReplacementServer.Refusal.bad("该群已解散");
            }
            LocalTeamCloud.add(notice.group.id, me.mobile);
        }
        notice.status = Integer.parseInt(status);
        String answer = notice.status == 2 ? "已同意" : "已拒绝";
        store.messages.send(notice.fromId, "群聊邀请", me.nickname + answer + "加入群聊" + name(notice.group));
        return answer;
    }

    /** The user's notices that are not deleted, newest first. */
    List<Notice> noticesOf(Store.User user) {
        List<Notice> mine = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice notice = notices.get(i);
            if (notice.toId.equals(user.id) && !notice.deleted) {
                mine.add(notice);
            }
        }
        return mine;
    }

    /** The living group with the id, of which the user is a member; else refused. */
    private Group memberGroup(String id, Store.User user) {
        Group group = groups.get(id);
        if (group == null || group.dissolved) {
            throw ReplacementServer.Refusal.bad("群聊不存在");
        }
        if (!members(group).contains(user.mobile)) {
            throw ReplacementServer.Refusal.bad("您不在该群中");
        }
        return group;
    }

    /** The name as the IM cloud has it (the owner renames it there), or as made. */
    static String name(Group group) {
        Team team = LocalTeamCloud.team(group.id);
        return team == null ? group.name : team.getName();
    }

    private static String icon(Group group) {
        Team team = LocalTeamCloud.team(group.id);
        return team == null ? group.icon : team.getIcon();
    }

    private static List<String> members(Group group) {
        return LocalTeamCloud.members(group.id);
    }

    private Notice pending(Group group, Store.User user) {
        for (Notice notice : notices) {
            if (notice.group == group && notice.toId.equals(user.id) && notice.status == 0 && !notice.deleted) {
                return notice;
            }
        }
        return null;
    }

    private boolean follows(Store.User from, Store.User to) {
        for (Follow follow : follows) {
            if (follow.fromId.equals(from.id) && follow.toId.equals(to.id)) {
                return true;
            }
        }
        return false;
    }

    /** The page the call asks for (from 1), PAGE_SIZE rows. */
    static <T> List<T> page(List<T> all, Call call) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(call.param("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    static Map<String, Object> list(List<Object> rows) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", rows);
        return data;
    }
}
