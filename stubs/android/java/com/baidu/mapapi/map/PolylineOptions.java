// Stand-in for the Baidu Map SDK's PolylineOptions (the SDK is not served).
package com.baidu.mapapi.map;

import android.graphics.Color;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int color = Color.BLACK, width = 5;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (points == null || points.size() < 2) throw new IllegalStateException("a polyline needs at least 2 points");
        Polyline p = new Polyline();
        p.points = new ArrayList<LatLng>(points);
        p.color = color;
        p.width = width;
        return p;
    }
}
