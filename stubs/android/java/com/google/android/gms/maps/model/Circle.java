// Stand-in for Google Play services Maps' Circle: a circle held by a GoogleMap stand-in.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> owner;
    private LatLng center;
    private double radius;
    /**
     * Fixed at creation; the real Circle also has setters for these.
     */
    private final int strokeColor, fillColor;
    private final float strokeWidth;

    /** Made by GoogleMap.addCircle; owner is the map's circle list. */
    public Circle(List<Circle> owner, CircleOptions options) {
        this.owner = owner;
        center = options.getCenter();
        radius = options.getRadius();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        strokeWidth = options.getStrokeWidth();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /** Takes the circle off its map. */
    public void remove() {
        owner.remove(this);
    }
}
