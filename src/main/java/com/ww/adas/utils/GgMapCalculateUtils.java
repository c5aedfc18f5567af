/*
 * Gives the great-circle distance in metres between two Google map points.
 */
package com.ww.adas.utils;

import com.google.android.gms.maps.model.LatLng;

/**
 * 谷歌地图计算
 */
public class GgMapCalculateUtils {
    private static final double EARTH_RADIUS_M = 6371008.8;

    /** Great-circle distance in metres (haversine). */
    public static Double getGoogleDistance(LatLng from, LatLng to) {
        double dLat = Math.toRadians(to.latitude - from.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from.latitude))
                * Math.cos(Math.toRadians(to.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Math.min keeps the asin argument at most 1 when rounding pushes it over; one degree of
        // latitude gives about 111,195 m.
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
