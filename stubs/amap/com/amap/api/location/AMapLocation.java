// Stand-in for the AMap location SDK (com.amap.api:location): a location service that can't be had here.
package com.amap.api.location;

public class AMapLocation {
    private final String province;
    private final String city;

    public AMapLocation(String province, String city) {
        this.province = province;
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
