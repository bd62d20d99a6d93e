/*
 * Stand-in for Baidu's location SDK (not served by any registry): one location fix, its
 * coordinates and, when the geocoder answered, its address line. Own code, written from the app's
 * callers.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The address line, or null when there is none.
     */
    public String getAddrStr() {
        return addrStr;
    }
}
