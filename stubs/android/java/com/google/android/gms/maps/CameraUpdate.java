// Stand-in for Google Play services Maps' CameraUpdate: a move of the camera, applied by GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, for a map view of width x height px. */
    CameraPosition apply(CameraPosition current, int width, int height, float density) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        if (bounds != null) {
            double west = Projection.mercX(bounds.southwest.longitude);
            double east = Projection.mercX(bounds.northeast.longitude);
            double north = Projection.mercY(bounds.northeast.latitude);
            double south = Projection.mercY(bounds.southwest.latitude);
            newTarget = Projection.toLatLng((west + east) / 2, (north + south) / 2);
            int w = width - 2 * padding, h = height - 2 * padding;
            // Too little room after padding keeps the current zoom here; Google Maps throws
            // IllegalStateException for newLatLngBounds before the map view has a size.
            if (w > 0 && h > 0) {
                double zx = Math.log(w / (density * Projection.TILE) / Math.max(east - west, 1e-12)) / Math.log(2);
                double zy = Math.log(h / (density * Projection.TILE) / Math.max(south - north, 1e-12)) / Math.log(2);
                newZoom = (float) Math.min(zx, zy);
            }
        }
        return new CameraPosition(newTarget, Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, newZoom)));
    }
}
