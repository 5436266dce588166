package com.dw.build_circle.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's own server: the home feed,
 * the published project demands and services of Store.listings by province and city, paged, and
 * the home banners, seeded as reference data.
 */
class HomeArea {

    static final int PAGE_SIZE = 10;

    /** Position 1 (home): icon, type (2 a page address, 3-6 an id), parma. */
    private static final List<Map<String, Object>> BANNERS = Arrays.asList(
            banner("https://image-host.example/banner/resources.png", 2, "https://app.example/appPage/page1.html#/resources/resourcesStore"),
            banner("https://image-host.example/banner/wiki.png", 2, "https://app.example/appPage/page2.html#/index"));

    private final Store store;

    HomeArea(Store store) {
        this.store = store;
    }

    void addTo(Map<String, ReplacementServer.Route> routes) {
        routes.put("member/app/project/index", call -> list(call, store.listings.projects));
        routes.put("member/app/service/index", call -> list(call, store.listings.services));
        routes.put("member/app/advert/index", call -> "1".equals(call.param("position")) ? BANNERS : new ArrayList<>());
    }

    /** Published ones, newest first; a province or city given keeps those there or unbound to one. */
    private Object list(Call call, Map<String, Listings.Listing> listings) {
        int page;
        try {
            page = Integer.parseInt(call.param("page"));
        } catch (NumberFormatException e) {
            throw ReplacementServer.Refusal.bad("页码错误");
        }
        String province = call.param("provinceName");
        String city = call.param("cityName");
        List<Listings.Listing> found = new ArrayList<>();
        for (Listings.Listing listing : listings.values()) {
            String provinceName = ReferenceArea.regionName(listing.provinceId);
            String cityName = ReferenceArea.regionName(listing.cityId);
            if (listing.sendStatus.equals("2")
                    && (province.isEmpty() || provinceName.isEmpty() || province.equals(provinceName))
                    && (city.isEmpty() || cityName.isEmpty() || city.equals(cityName))) {
                found.add(0, listing);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = Math.max(page - 1, 0) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, found.size()); i++) {
            rows.add(row(found.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", rows);
        data.put("page", page);
        data.put("total", found.size());
        return data;
    }

    private Map<String, Object> row(Listings.Listing listing) {
        Store.User owner = store.users.get(listing.userId);
        ReferenceArea.Node root = ReferenceArea.category(listing.rootCategoryId);
        ReferenceArea.Node kind = listing.pathIds.isEmpty() ? null
                : ReferenceArea.category(listing.pathIds.get(listing.pathIds.size() - 1));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", listing.id);
        row.put("title", listing.title);
        row.put("firstCategoryName", root == null ? "" : root.name);
        row.put("showCategory", kind == null ? "" : kind.name);
        row.put("constructionPeriod", listing.constructionPeriod);
        row.put("memberName", !listing.company.isEmpty() ? listing.company : owner == null ? "" : owner.nickname);
        row.put("showTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(listing.createdAt)));
        row.put("isUrgent", listing.isUrgent);
        row.put("isMember", owner != null && owner.isMember);
        row.put("company", listing.company);
        row.put("categoryPrice", listing.categoryPrice);
        row.put("provinceName", ReferenceArea.regionName(listing.provinceId));
        row.put("cityName", ReferenceArea.regionName(listing.cityId));
        row.put("countyName", ReferenceArea.regionName(listing.countyId));
        if (listing.service) {
            // The first detail item with a price gives the row's price and unit.
            String price = "";
            String unit = "";
            for (Map<String, Object> item : listing.categoryPrice) {
                String value = String.valueOf(item.get("price"));
                if (value.matches("\\d+(\\.\\d+)?")) {
                    price = value;
                    unit = item.get("p_unit") == null ? "" : String.valueOf(item.get("p_unit"));
                    break;
                }
            }
            row.put("price", price);
            row.put("unit", unit);
        }
        return row;
    }

    private static Map<String, Object> banner(String icon, int type, String parma) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("icon", icon);
        banner.put("type", type);
        banner.put("parma", parma);
        return banner;
    }
}
