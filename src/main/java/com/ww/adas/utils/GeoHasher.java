/*
 * Gives the great-circle distance in kilometres between two latitude/longitude pairs in degrees.
 */
package com.ww.adas.utils;

/**
 * Great-circle distance between two coordinates.
 */
public class GeoHasher {

    private static final double EARTH_RADIUS_KM = 6378.137;

    /** Distance in kilometres (haversine). */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat1 - radLat2;
        double dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine on a sphere of radius 6378.137 km; two points one degree of latitude apart
        // come out at about 111.3 km.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2)));
        return s * EARTH_RADIUS_KM;
    }
}
