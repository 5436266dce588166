/*
 * Describes one achievement work: an achievement category id and name, a title, a description and
 * a list of image strings. It is Serializable and is held in the achievement lists of
 * IdentityInfoBean and UserAllNumberBean.
 */
package com.dw.build_circle.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class IdentityWorkBean implements Serializable {
    /**
     * name : 名称
     * describe : 描述
     * images : [""]
     */
    private String achCategoryId;
    private String achCategory;
    private String name;
    private String describe;
    /**
     * Starts as an empty list, so getImgs on a fresh object returns a list, but setImgs can still
     * replace it with null.
     */
    private ArrayList<String> images = new ArrayList<>();

    public String getAchCategoryId() {
        return achCategoryId;
    }

    public void setAchCategoryId(String achCategoryId) {
        this.achCategoryId = achCategoryId;
    }

    public String getAchCategory() {
        return achCategory;
    }

    public void setAchCategory(String achCategory) {
        this.achCategory = achCategory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The desc and imgs accessors map onto the fields describe and images, and those field names
     * match the keys in the sample above.
     */
    public String getDesc() {
        return describe;
    }

    public void setDesc(String desc) {
        this.describe = desc;
    }

    public ArrayList<String> getImgs() {
        return images;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.images = imgs;
    }
}
