package com.dw.build_circle.bean;

import java.io.Serializable;

/**
 * A region (province, city or county) from location/getListByPid, or one made for a pick.
 */
public class AreaBean implements Serializable {
    private String id;
    private String name;

    public AreaBean() {
    }

    public AreaBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
