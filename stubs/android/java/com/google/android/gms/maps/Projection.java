// Stand-in for Google Play services Maps' Projection: Web Mercator between LatLng and view pixels.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    /** Width of the world in dp at zoom 0. */
    static final double TILE = 256;

    private final CameraPosition camera;
    private final int width, height;
    private final double worldPx;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.worldPx = TILE * density * Math.pow(2, camera.zoom);
    }

    public Point toScreenLocation(LatLng latLng) {
        double x = (mercX(latLng.longitude) - mercX(camera.target.longitude)) * worldPx + width / 2.0;
        double y = (mercY(latLng.latitude) - mercY(camera.target.latitude)) * worldPx + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = mercX(camera.target.longitude) + (point.x - width / 2.0) / worldPx;
        double y = mercY(camera.target.latitude) + (point.y - height / 2.0) / worldPx;
        return toLatLng(x, y);
    }

    /**
     * Only latLngBounds is filled here; the real VisibleRegion also gives the four corner points.
     */
    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)),
                fromScreenLocation(new Point(width, 0))));
    }

    /** Longitude as a fraction of the world width, 0 at -180. */
    static double mercX(double lng) {
        return (lng + 180) / 360;
    }

    /** Latitude as a fraction of the world height, 0 at the top. */
    static double mercY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng toLatLng(double x, double y) {
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, x * 360 - 180);
    }
}
