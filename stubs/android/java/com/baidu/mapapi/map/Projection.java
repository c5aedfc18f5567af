// Stand-in for the Baidu Map SDK's Projection (the SDK is not served): Web-Mercator screen <-> LatLng by the map's centre, zoom and view size.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private static final double MAX_LAT = 85.05112878;
    private final double cx, cy, scale;
    private final int width, height;

    Projection(LatLng centre, float zoom, int width, int height) {
        scale = 256 * Math.pow(2, zoom);
        cx = worldX(centre.longitude) * scale;
        cy = worldY(centre.latitude) * scale;
        this.width = width;
        this.height = height;
    }

    /** Position on a world square of side 1, x from the antimeridian eastwards. */
    static double worldX(double lng) {
        return (lng + 180) / 360;
    }

    /** Position on a world square of side 1, y from the northern edge southwards. */
    static double worldY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, x * 360 - 180);
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(worldX(p.longitude) * scale - cx + width / 2.0),
                (int) Math.round(worldY(p.latitude) * scale - cy + height / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        return fromWorld((p.x - width / 2.0 + cx) / scale, (p.y - height / 2.0 + cy) / scale);
    }
}
