package com.dw.build_circle.bean;

/**
 * A home banner. type says what parma is: 2 a page URL, 3 a member id, 4 a project id,
 * 5 a service id, 6 a question id.
 */
public class BannerBean {
    private String icon;
    private int type;
    private String parma;

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public String getParma() {
        return parma;
    }
}
