package com.ww.adas.bean;

import android.graphics.Color;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.ww.adas.widget.MapBubbleTextView;

/**
 * A vehicle marker on the Baidu map with its optional name bubble.
 */
public class MapMarkerBean {
    /**
     * Vehicle marker, its point and its name bubble, which is drawn from bubbleView.
     */
    private Marker vehicleMarker;
    private int index;
    private LatLng devPoint;
    private Marker bubbleMarker;
    private MapBubbleTextView bubbleView;

    public void setVehicleMarker(Marker vehicleMarker) {
        this.vehicleMarker = vehicleMarker;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public LatLng getDevPoint() {
        return devPoint;
    }

    public void setDevPoint(LatLng devPoint) {
        this.devPoint = devPoint;
    }

    public Marker getBubbleMarker() {
        return bubbleMarker;
    }

    public void setBubbleMarker(Marker bubbleMarker) {
        this.bubbleMarker = bubbleMarker;
    }

    public void setBubbleView(MapBubbleTextView bubbleView) {
        this.bubbleView = bubbleView;
    }

    /**
     * Recolours the bubble (#F4683D when checked, else the label's #3D93FB) and redraws its marker from the view.
     */
    public void setMarkerChecked(boolean checked) {
        // A no-op until both the view and its marker exist.
        if (bubbleView == null || bubbleMarker == null) {
            return;
        }
        bubbleView.setColor(checked ? Color.parseColor("#F4683D") : Color.parseColor("#3D93FB"));
        // fromView snapshots the view, so a later colour change needs another setIcon.
        bubbleMarker.setIcon(BitmapDescriptorFactory.fromView(bubbleView));
    }

    /**
     * Removes the bubble from the map; getBubbleMarker() is null afterwards, so it can be drawn again.
     */
    public void removeBubbleMarker() {
        // The guard makes a second call a no-op.
        if (bubbleMarker != null) {
            bubbleMarker.remove();
            bubbleMarker = null;
        }
    }
}
