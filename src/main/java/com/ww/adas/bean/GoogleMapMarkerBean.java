/*
 * Keeps one vehicle's Google map markers together: the vehicle marker, the device's position and
 * list index, and an optional name bubble. The bubble is drawn from an IconGenerator with the
 * device name, so setIconGenerator, setDevName and setBubbleMarker must all be called before
 * setMarkerChecked can repaint it.
 */
package com.ww.adas.bean;

import android.graphics.Color;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.welrodor.google.map.ui.IconGenerator;

/**
 * A vehicle marker on the Google map with its optional name bubble.
 */
public class GoogleMapMarkerBean {
    private Marker vehicleMarker;
    private LatLng devPoint;
    private int index;
    private Marker bubbleMarker;
    private IconGenerator iconGenerator;
    private String devName;

    public void setVehicleMarker(Marker vehicleMarker) {
        this.vehicleMarker = vehicleMarker;
    }

    public LatLng getDevPoint() {
        return devPoint;
    }

    public void setDevPoint(LatLng devPoint) {
        this.devPoint = devPoint;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Marker getBubbleMarker() {
        return bubbleMarker;
    }

    public void setBubbleMarker(Marker bubbleMarker) {
        this.bubbleMarker = bubbleMarker;
    }

    public void setIconGenerator(IconGenerator iconGenerator) {
        this.iconGenerator = iconGenerator;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    /**
     * Redraws the bubble with its own generator, #F4683D when checked.
     */
    public void setMarkerChecked(boolean checked) {
        // Without either a bubble or a generator there is nothing to repaint, so the call does
        // nothing; this is also the state after removeBubbleMarker.
        if (bubbleMarker == null || iconGenerator == null) {
            return;
        }
        // The colour must be set before makeIcon, because the icon is rendered from the
        // generator's current settings; unchecked bubbles are white.
        iconGenerator.setColor(checked ? Color.parseColor("#F4683D") : Color.WHITE);
        bubbleMarker.setIcon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(devName)));
    }

    public void removeBubbleMarker() {
        if (bubbleMarker != null) {
            bubbleMarker.remove();
            // Clearing the field makes a second removal, and any later setMarkerChecked, a no-op.
            bubbleMarker = null;
        }
    }
}
