package com.dw.build_circle.server;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's own server: saving (as a draft or published) and reading
 * back the user's project demands and services, kept in Store.listings.
 */
class ProjectArea {

    private static final Gson GSON = new Gson();

    private final Store store;

    ProjectArea(Store store) {
        this.store = store;
    }

    void addTo(Map<String, ReplacementServer.Route> routes) {
        routes.put("member/app/project/save", call -> save(call, false));
        routes.put("member/app/service/save", call -> save(call, true));
        routes.put("member/app/project/info", call -> info(call, store.listings.projects));
        routes.put("member/app/service/info", call -> info(call, store.listings.services));
    }

    private Object save(Call call, boolean service) {
        Store.User user = call.user();
        Map<String, Listings.Listing> listings = service ? store.listings.services : store.listings.projects;
        String sendStatus = call.param("sendStatus");
        if (!sendStatus.equals("1") && !sendStatus.equals("2")) {
            throw ReplacementServer.Refusal.bad("发布状态错误");
        }
        boolean publish = sendStatus.equals("2");
        String title = call.param("title").trim();
        String provinceId = id(call.param("provinceId"));
        String address = call.param("address").trim();
        List<String> position = new ArrayList<>(Arrays.asList(call.param("categoryPosition").split(",", -1)));
        position.removeIf(String::isEmpty);
        List<Map<String, Object>> prices = json(call.param("categoryPrice"), new TypeToken<List<Map<String, Object>>>() {
        });
        String period = call.param("constructionPeriod");
        if (!service && !period.isEmpty() && !period.matches("\\d{1,4}")) {
            throw ReplacementServer.Refusal.bad("工期格式不正确");
        }
        if (!service && !period.isEmpty() && Integer.parseInt(period) == 0) {
            throw ReplacementServer.Refusal.bad("工期不能为0天");
        }
        if (publish) {
            if (title.isEmpty()) {
                throw ReplacementServer.Refusal.bad(service ? "请填写服务标题" : "请填写名称");
            }
            // A service without a province is offered everywhere.
            if (!service && provinceId.isEmpty() && address.isEmpty()) {
                throw ReplacementServer.Refusal.bad("请选择地点");
            }
            if (!service && period.isEmpty()) {
                throw ReplacementServer.Refusal.bad("请填写工期");
            }
            if (position.size() < 2 || ReferenceArea.category(position.get(position.size() - 1)) == null) {
                throw ReplacementServer.Refusal.bad(service ? "请选择服务类别" : "请选择需求类别");
            }
            if (prices == null || prices.isEmpty()) {
                throw ReplacementServer.Refusal.bad(service ? "请完善服务明细内容" : "请完善需求明细内容");
            }
        }
        if (call.param("descrition").length() > 500) {
            throw ReplacementServer.Refusal.bad("描述不能超过500字");
        }
        Listings.Listing listing;
        if (call.param("id").isEmpty()) {
            listing = new Listings.Listing(store.nextId(), user.id, service);
            listings.put(listing.id, listing);
        } else {
            listing = listings.get(call.param("id"));
            if (listing == null) {
                throw ReplacementServer.Refusal.bad("内容不存在");
            }
            if (!listing.userId.equals(user.id)) {
                throw ReplacementServer.Refusal.bad("无权修改该内容");
            }
            listing.updatedAt = System.currentTimeMillis();
        }
        listing.title = title;
        listing.provinceId = provinceId;
        listing.cityId = id(call.param("cityId"));
        listing.countyId = id(call.param("countyId"));
        listing.constructionPeriod = period.isEmpty() ? 0 : Integer.parseInt(period);
        listing.rootCategoryId = position.isEmpty() ? "" : position.get(0);
        listing.pathIds = position.isEmpty() ? new ArrayList<>() : new ArrayList<>(position.subList(1, position.size()));
        listing.columnIds = call.param("categoryId");
        listing.categoryPrice = prices == null ? new ArrayList<>() : prices;
        listing.descrition = call.param("descrition");
        listing.tel = call.param("tel");
        listing.sendStatus = sendStatus;
        List<String> images = json(call.param("images"), new TypeToken<List<String>>() {
        });
        listing.images = images == null ? new ArrayList<>() : images;
        listing.video = call.param("video");
        listing.cover = call.param("cover");
        listing.company = call.param(service ? "company" : "companyName");
        listing.isSubject = call.param("isSubject");
        listing.address = address;
        listing.longitude = call.param("longitude");
        listing.latitude = call.param("latitude");
        return listing.id;
    }

    /** The listing as ProjectDetailsBean / ServiceDetailsBean; another user's only once published. */
    private Object info(Call call, Map<String, Listings.Listing> listings) {
        Store.User user = call.user();
        Listings.Listing listing = listings.get(call.param("id"));
        if (listing == null || !listing.userId.equals(user.id) && !listing.sendStatus.equals("2")) {
            throw ReplacementServer.Refusal.bad("内容不存在");
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", listing.id);
        bean.put("categoryId", listing.rootCategoryId);
        List<Map<String, Object>> path = new ArrayList<>();
        for (String id : listing.pathIds) {
            ReferenceArea.Node node = ReferenceArea.category(id);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("id", id);
            entry.put("name", node == null ? "" : node.name);
            path.add(entry);
        }
        bean.put("categoryIds", path);
        bean.put("title", listing.title);
        bean.put("provinceId", listing.provinceId);
        bean.put("provinceName", ReferenceArea.regionName(listing.provinceId));
        bean.put("cityId", listing.cityId);
        bean.put("cityName", ReferenceArea.regionName(listing.cityId));
        bean.put("countyId", listing.countyId);
        bean.put("countyName", ReferenceArea.regionName(listing.countyId));
        if (listing.service && listing.provinceId.isEmpty()) {
            // Saved without a region: each level's id is the app's own for an unchosen one.
            bean.put("provinceId", "-1");
            bean.put("cityId", "-1");
            bean.put("countyId", "-1");
        }
        if (!listing.service) {
            bean.put("constructionPeriod", listing.constructionPeriod);
        }
        bean.put("descrition", listing.descrition);
        bean.put("imageList", listing.images);
        bean.put("tel", listing.tel);
        bean.put("video", listing.video);
        bean.put("cover", listing.cover);
        bean.put("categoryPrice", listing.categoryPrice);
        bean.put("address", listing.address);
        bean.put("longitude", listing.longitude);
        bean.put("latitude", listing.latitude);
        bean.put("sendStatus", listing.sendStatus);
        return bean;
    }

    /** An optional id: "", "null" and "-1" mean none. */
    private static String id(String value) {
        return value.equals("null") || value.equals("-1") ? "" : value;
    }

    private static <T> T json(String text, TypeToken<T> type) {
        if (text.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(text, type.getType());
        } catch (JsonParseException e) {
            throw ReplacementServer.Refusal.bad("数据格式错误");
        }
    }
}
