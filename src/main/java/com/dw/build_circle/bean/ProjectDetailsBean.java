/*
 * Holds a saved project as Gson reads it. Each location level has both an id and a name. The
 * category path is split between categoryId for the root and categoryIds for the levels below it,
 * each level carrying an id and a name. ServiceDetailsBean extends this class without adding
 * anything, so any field added here also appears in a parsed service.
 */
package com.dw.build_circle.bean;

import java.util.List;

/**
 * A project as saved (project/info), to edit it.
 */
public class ProjectDetailsBean {
    /**
     * The root category (1-6).
     */
    private String categoryId;
    private String title;
    /**
     * Each level's id and name are read independently, so nothing here keeps the two consistent.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String countyId;
    private String countyName;
    /**
     * Days.
     */
    private int constructionPeriod;
    /**
     * The path below the root.
     */
    private List<CategoryIdsBean> categoryIds;
    /**
     * The field is spelt descrition and Gson matches JSON keys by field name, so renaming it
     * without a SerializedName annotation would leave it null.
     */
    private String descrition;
    private List<String> imageList;
    private String tel;
    private String video;
    private String cover;
    private List<CategoryPriceBean> categoryPrice;
    private String address;
    /**
     * Coordinates are kept as strings as sent, so no number parsing happens here.
     */
    private String longitude;
    private String latitude;

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyId() {
        return countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public int getConstructionPeriod() {
        return constructionPeriod;
    }

    /**
     * Ordered as in the JSON array; null when the key is missing.
     */
    public List<CategoryIdsBean> getCategoryIds() {
        return categoryIds;
    }

    public String getDescrition() {
        return descrition;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getTel() {
        return tel;
    }

    public String getVideo() {
        return video;
    }

    public String getCover() {
        return cover;
    }

    public List<CategoryPriceBean> getCategoryPrice() {
        return categoryPrice;
    }

    public String getAddress() {
        return address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public static class CategoryIdsBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A detail column: number with its unit, price with its unit.
     */
    public static class CategoryPriceBean {
        private String id;
        private String name;
        private String number;
        private String n_unit;
        private String price;
        private String p_unit;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getN_unit() {
            return n_unit;
        }

        public String getPrice() {
            return price;
        }

        public String getP_unit() {
            return p_unit;
        }
    }
}
