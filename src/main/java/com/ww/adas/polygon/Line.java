package com.ww.adas.polygon;

/**
 * 线段, between two points.
 */
public class Line {
    /**
     * Tolerance for floating-point error: cross products and bound overshoots below 1e-10 count as
     * zero.
     */
    private static final double EPS = 1e-10;
    private final Point a;
    private final Point b;

    public Line(Point a, Point b) {
        this.a = a;
        this.b = b;
    }

    /** The point lies on the segment, ends included. */
    public boolean isContainsPoint(Point p) {
        return Math.abs(cross(a, b, p)) < EPS && within(p, a, b);
    }

    /** The two segments share at least one point. */
    public boolean isIntersect(Line other) {
        double d1 = cross(other.a, other.b, a), d2 = cross(other.a, other.b, b);
        double d3 = cross(a, b, other.a), d4 = cross(a, b, other.b);
        // A proper crossing: each segment's ends lie strictly on opposite sides of the other's
        // line.
        if (((d1 > EPS && d2 < -EPS) || (d1 < -EPS && d2 > EPS))
                && ((d3 > EPS && d4 < -EPS) || (d3 < -EPS && d4 > EPS))) {
            return true;
        }
        // Covers touching ends and collinear overlap. Example: (0,0)-(2,0) and (1,0)-(3,0) have
        // all cross products 0, and (1,0) lies on the first segment.
        return other.isContainsPoint(a) || other.isContainsPoint(b) || isContainsPoint(other.a) || isContainsPoint(other.b);
    }

    /** Cross product of (q - o) and (r - o): its sign tells on which side of o→q the point r lies. */
    private static double cross(Point o, Point q, Point r) {
        // Example: o=(0,0), q=(1,0), r=(0,1) gives 1·1 − 0·0 = 1, positive, so r is left of o→q.
        return (q.X - o.X) * (r.Y - o.Y) - (q.Y - o.Y) * (r.X - o.X);
    }

    private static boolean within(Point p, Point a, Point b) {
        return p.X >= Math.min(a.X, b.X) - EPS && p.X <= Math.max(a.X, b.X) + EPS
                && p.Y >= Math.min(a.Y, b.Y) - EPS && p.Y <= Math.max(a.Y, b.Y) + EPS;
    }
}
