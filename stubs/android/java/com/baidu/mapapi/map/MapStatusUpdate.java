// Stand-in for the Baidu Map SDK's MapStatusUpdate (the SDK is not served): a camera change.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
