// Stand-in for the AMap location SDK (com.amap.api:location): a location service that can't be had here.
package com.amap.api.location;

public class AMapLocation {
    private final String province;
    private final String city;
    private final double latitude;
    private final double longitude;

    public AMapLocation(String province, String city, double latitude, double longitude) {
        this.province = province;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
