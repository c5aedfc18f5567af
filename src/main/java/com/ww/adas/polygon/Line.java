package com.ww.adas.polygon;

/**
 * Segment between two points, for the point-in-polygon test. Touching counts as containing and
 * as intersecting.
 */
public class Line {

    private static final double EPS = 1e-10;
    private final Point start;
    private final Point end;

    public Line(Point start, Point end) {
        this.start = start;
        this.end = end;
    }

    /** True when the point lies on this segment, ends included. */
    public boolean isContainsPoint(Point point) {
        return Math.abs(cross(start, end, point)) < EPS && inBox(point);
    }

    /** True when the two segments share at least one point. */
    public boolean isIntersect(Line other) {
        double d1 = cross(other.start, other.end, start);
        double d2 = cross(other.start, other.end, end);
        double d3 = cross(start, end, other.start);
        double d4 = cross(start, end, other.end);
        if (d1 * d2 < 0 && d3 * d4 < 0) {
            return true;
        }
        return other.isContainsPoint(start) || other.isContainsPoint(end)
                || isContainsPoint(other.start) || isContainsPoint(other.end);
    }

    /** Cross product of (b - a) and (c - a): its sign tells on which side of a-b the point c is. */
    private static double cross(Point a, Point b, Point c) {
        return (b.X - a.X) * (c.Y - a.Y) - (b.Y - a.Y) * (c.X - a.X);
    }

    private boolean inBox(Point p) {
        return p.X >= Math.min(start.X, end.X) - EPS && p.X <= Math.max(start.X, end.X) + EPS
                && p.Y >= Math.min(start.Y, end.Y) - EPS && p.Y <= Math.max(start.Y, end.Y) + EPS;
    }
}
