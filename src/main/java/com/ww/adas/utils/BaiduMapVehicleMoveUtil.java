package com.ww.adas.utils;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;

/**
 * 百度地图车辆平滑移动: the marker turns to the direction of travel and then slides from the old to
 * the new point in STEPS steps over DURATION ms; the way it went stays on the map as a line.
 */
public class BaiduMapVehicleMoveUtil {
    static final int STEPS = 50;
    static final long DURATION = 2000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void handleVehicleMove(final Marker marker, final LatLng from, final LatLng to, BaiduMap map) {
        if (marker == null || to == null) return;
        if (from == null || from.equals(to)) {
            marker.setPosition(to);
            return;
        }
        if (map != null) map.addOverlay(new PolylineOptions().points(Arrays.asList(from, to)).color(0xFF4286FF).width(8));
        // Baidu turns markers counter-clockwise, the bearing runs clockwise from north.
        marker.setRotate((float) ((360 - getBearing(from, to)) % 360));
        for (int i = 1; i <= STEPS; i++) {
            final double t = (double) i / STEPS;
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    marker.setPosition(new LatLng(from.latitude + (to.latitude - from.latitude) * t,
                            from.longitude + (to.longitude - from.longitude) * t));
                }
            }, DURATION * i / STEPS);
        }
    }

    /** Initial great-circle bearing in degrees clockwise from north, 0..360. */
    private static double getBearing(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude), lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
