package com.dw.build_circle.server;

import java.util.Map;

/**
 * Part of the replacement for the app's own server: collecting a web page's item,
 * type 1 a wiki or news item, 2 a help question. The same call collects and uncollects.
 */
class CollectArea {

    private final Store store;

    CollectArea(Store store) {
        this.store = store;
    }

    void addTo(Map<String, ReplacementServer.Route> routes) {
        routes.put("member/app/user/saveCollect", this::saveCollect);
    }

    private Object saveCollect(Call call) {
        Store.User user = call.user();
        String type = call.param("type");
        if (!type.equals("1") && !type.equals("2") || call.param("relatedId").isEmpty()) {
            throw ReplacementServer.Refusal.bad("参数错误");
        }
        String key = user.id + ":" + type + ":" + call.param("relatedId");
        if (store.collects.remove(key)) {
            return "已取消收藏";
        }
        store.collects.add(key);
        return "收藏成功";
    }
}
