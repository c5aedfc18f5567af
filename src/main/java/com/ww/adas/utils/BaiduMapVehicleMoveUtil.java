package com.ww.adas.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;

/**
 * 百度地图车辆平滑移动: the marker turns to the direction of travel and then slides from the old to
 * the new point in STEPS steps over DURATION ms; the way it went stays on the map as a line.
 */
public class BaiduMapVehicleMoveUtil extends MapVehicleMoveUtil {
    public static void handleVehicleMove(final Marker marker, final LatLng from, final LatLng to, BaiduMap map) {
        if (marker == null || to == null) return;
        // With no previous point, or the same point, the marker jumps there without a line or a
        // turn.
        if (from == null || from.equals(to)) {
            marker.setPosition(to);
            return;
        }
        // A segment is added for every move and stays until the map is cleared.
        if (map != null) map.addOverlay(new PolylineOptions().points(Arrays.asList(from, to)).color(0xFF4286FF).width(8));
        // Baidu turns markers counter-clockwise, the bearing runs clockwise from north.
        marker.setRotate((float) ((360 - getBearing(from.latitude, from.longitude, to.latitude, to.longitude)) % 360));
        // Linear in both axes. At t = 0.5, latitude 30.0 to 30.2 puts the marker at 30.1.
        slide(t -> marker.setPosition(new LatLng(from.latitude + (to.latitude - from.latitude) * t,
                from.longitude + (to.longitude - from.longitude) * t)));
    }
}
