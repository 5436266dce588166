package com.dw.build_circle.bean;

/**
 * A place the H5 page asks to navigate to (openMapApp).
 */
public class MapBean {

    public String latitude;
    public String longitude;
    public String address;
}
