/*
 * Mutable pair of coordinates; the constructor turns null into 0.0, and equals compares both
 * coordinates.
 */
package com.ww.adas.polygon;

public class Point {

    public Double X;
    public Double Y;


    public Point(Double x, Double y) {
        x = (x == null) ? 0 : x;
        y = (y == null) ? 0 : y;

        X = x;
        Y = y;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (obj instanceof Point) {
            Point point = (Point) obj;
            // Double.equals treats 0.0 and -0.0 as different, but NaN as equal to NaN.
            return point.X.equals(this.X) && point.Y.equals(this.Y);
        }
        return false;
    }
}
