package com.dw.build_circle.bean;

import java.util.List;

/**
 * A service as saved (service/info), to edit it; a project's shape without the period.
 */
public class ServiceDetailsBean {
    /**
     * The root category (1-6).
     */
    private String categoryId;
    private String title;
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String countyId;
    private String countyName;
    /**
     * The path below the root.
     */
    private List<ProjectDetailsBean.CategoryIdsBean> categoryIds;
    private String descrition;
    private List<String> imageList;
    private String tel;
    private String video;
    private String cover;
    private List<ProjectDetailsBean.CategoryPriceBean> categoryPrice;
    private String address;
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

    public List<ProjectDetailsBean.CategoryIdsBean> getCategoryIds() {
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

    public List<ProjectDetailsBean.CategoryPriceBean> getCategoryPrice() {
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
}
