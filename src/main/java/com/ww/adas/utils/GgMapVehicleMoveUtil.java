package com.ww.adas.utils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * 谷歌地图车辆平滑移动: the marker turns to the direction of travel and then slides from the old to
 * the new point in STEPS steps over DURATION ms; the way it went stays on the map as a line.
 */
public class GgMapVehicleMoveUtil extends MapVehicleMoveUtil {
    public static void handleVehicleMove(final Marker marker, final LatLng from, final LatLng to, GoogleMap map) {
        if (marker == null || to == null) return;
        // With no previous point, or the same point, the marker jumps there without a line or a
        // turn.
        if (from == null || from.equals(to)) {
            marker.setPosition(to);
            return;
        }
        // A segment is added for every move and stays on the map.
        if (map != null) map.addPolyline(new PolylineOptions().add(from, to).color(0xFF4286FF).width(8));
        // Google turns markers clockwise, as the bearing runs.
        marker.setRotation((float) getBearing(from.latitude, from.longitude, to.latitude, to.longitude));
        // Linear in both axes. At t = 0.5, the marker is midway between from and to.
        slide(t -> marker.setPosition(new LatLng(from.latitude + (to.latitude - from.latitude) * t,
                from.longitude + (to.longitude - from.longitude) * t)));
    }
}
