package com.dw.build_circle.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement for the app's own server: the published and draft project demands and
 * services, saved by ProjectArea; lists read them from here.
 */
public class Listings {

    /** A project demand or a service; a service has no construction period. */
    public static class Listing {
        public final String id;
        public final String userId;
        public final boolean service;
        public String title = "";
        public String provinceId = "";
        public String cityId = "";
        public String countyId = "";
        public int constructionPeriod;
        /** The root category (1-6), then the chosen kinds below it. */
        public String rootCategoryId = "";
        public List<String> pathIds = new ArrayList<>();
        public String columnIds = "";
        public List<Map<String, Object>> categoryPrice = new ArrayList<>();
        public String descrition = "";
        public String tel = "";
        /** "1" draft, "2" published. */
        public String sendStatus = "1";
        public List<String> images = new ArrayList<>();
        public String video = "";
        public String cover = "";
        /** The company published as, "" for the user himself; isSubject "1" main, "2" linked account. */
        public String company = "";
        public String isSubject = "";
        public String address = "";
        public String longitude = "";
        public String latitude = "";
        public boolean isUrgent;
        public final long createdAt = System.currentTimeMillis();
        public long updatedAt = createdAt;

        Listing(String id, String userId, boolean service) {
            this.id = id;
            this.userId = userId;
            this.service = service;
        }
    }

    public final Map<String, Listing> projects = new LinkedHashMap<>();
    public final Map<String, Listing> services = new LinkedHashMap<>();
}
