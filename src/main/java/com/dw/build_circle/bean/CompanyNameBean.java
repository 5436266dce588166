package com.dw.build_circle.bean;

/**
 * The company of that name that already has a main account; id is empty when there is none.
 */
public class CompanyNameBean {
    private String id;
    private String name;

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
