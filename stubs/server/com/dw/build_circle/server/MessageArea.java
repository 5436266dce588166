package com.dw.build_circle.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's own server: the message tab:
 * the summary of the user's system messages and group notices, and the system messages listed,
 * read and deleted.
 */
class MessageArea {

    private final Store store;
    private final CircleArea circle;

    MessageArea(Store store, CircleArea circle) {
        this.store = store;
        this.circle = circle;
    }

    void addTo(Map<String, ReplacementServer.Route> routes) {
        routes.put("member/app/message/index", this::index);
        routes.put("member/app/message/list", this::list);
        routes.put("member/app/message/info", this::info);
        routes.put("member/app/message/delete", this::delete);
    }

    private Object index(Call call) {
        Store.User me = call.user();
        List<Messages.Message> messages = store.messages.of(me.id);
        int unread = 0;
        for (Messages.Message message : messages) {
            unread += message.viewed ? 0 : 1;
        }
        List<CircleArea.Notice> notices = circle.noticesOf(me);
        int pending = 0;
        for (CircleArea.Notice notice : notices) {
            pending += notice.status == 0 ? 1 : 0;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("system", messages.isEmpty() ? summary("", 0, unread)
                : summary(messages.get(0).title, messages.get(0).createdAt, unread));
        data.put("chatgroup", notices.isEmpty() ? summary("", 0, pending)
                : summary(CircleArea.name(notices.get(0).group) + "：" + notices.get(0).text, notices.get(0).createdAt, pending));
        return data;
    }

    private Object list(Call call) {
        List<Object> rows = new ArrayList<>();
        for (Messages.Message message : CircleArea.page(store.messages.of(call.user().id), call)) {
            rows.add(row(message));
        }
        return CircleArea.list(rows);
    }

    private Object info(Call call) {
        Messages.Message message = mine(call);
        message.viewed = true;
        Map<String, Object> row = row(message);
        row.put("contentWeb", message.html);
        return row;
    }

    private Object delete(Call call) {
        mine(call).deleted = true;
        return "删除成功";
    }

    private Messages.Message mine(Call call) {
        for (Messages.Message message : store.messages.of(call.user().id)) {
            if (message.id.equals(call.param("id"))) {
                return message;
            }
        }
        throw ReplacementServer.Refusal.bad("消息不存在");
    }

    private static Map<String, Object> row(Messages.Message message) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", message.id);
        row.put("title", message.title);
        row.put("addtime", Messages.time(message.createdAt));
        row.put("abstract", message.summary);
        row.put("viewed", message.viewed);
        row.put("isViewed", message.viewed);
        return row;
    }

    private static Map<String, Object> summary(String title, long time, int number) {
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("title", title);
        summary.put("showTime", time == 0 ? "" : Messages.time(time));
        summary.put("number", number);
        return summary;
    }
}
