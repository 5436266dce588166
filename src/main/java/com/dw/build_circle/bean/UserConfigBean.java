/*
 * Holds server-sent settings: the unit choices for a detail column's number and for its price, and
 * a share URL. All three stay null when they are absent from the response.
 */
package com.dw.build_circle.bean;

import java.util.List;

/**
 * App settings from the server (user/config).
 */
public class UserConfigBean {
    private List<String> categoryNumberUnitList;
    private List<String> categoryPriceUnitList;
    private String shareUrl;

    public List<String> getCategoryNumberUnitList() {
        return categoryNumberUnitList;
    }

    public List<String> getCategoryPriceUnitList() {
        return categoryPriceUnitList;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
