// Stand-in for Baidu location SDK BDLocation: one location fix.
package com.baidu.location;

public class BDLocation {
    /** Location type of a satellite fix. */
    public static final int TypeGpsLocation = 61;
    /** Location type of a fix from the network. */
    public static final int TypeNetWorkLocation = 161;
    /** Location type of a fix from the offline cache. */
    public static final int TypeOffLineLocation = 66;
    /** Location type of a cached fix. */
    public static final int TypeCacheLocation = 65;
    /** Location type of an offline fix made when the network failed. */
    public static final int TypeOffLineLocationNetworkFail = 68;
    /** Location type when no fix could be made. */
    public static final int TypeCriteriaException = 62;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String coorType;
    private final int locType;
    private final String city;

    BDLocation(double latitude, double longitude, float radius, String coorType, int locType, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.coorType = coorType;
        this.locType = locType;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCoorType() {
        return coorType;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }
}
