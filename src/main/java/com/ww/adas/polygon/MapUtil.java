/*
 * Decides whether a point is inside or on a polygon by casting a horizontal ray to the right and
 * counting edge crossings. The vertex list is treated as closed, so the last point joins back to
 * the first.
 */
package com.ww.adas.polygon;

import java.util.List;

public class MapUtil {
    /*
     * 判断点是否在多边形内的方法
     * 改方法能判断一个点是否在多边形上（包含了边界）
     */
    public static boolean isPointInPolygon(Point point, List<Point> pointList) {
        //射线与多边形边的交点个数
        int intersectCount = 0;

        for (int i = 0; i < pointList.size(); i++) {
            Point curPoint = pointList.get(i);
            Point prevPoint = i == 0 ? pointList.get(pointList.size() - 1) : pointList.get(i - 1);
            Point nextPoint;

            if (i == pointList.size() - 1) {
                nextPoint = pointList.get(0);
            } else {
                nextPoint = pointList.get(i + 1);
            }
            Line edge = new Line(curPoint, nextPoint);

            // A point lying on any edge counts as inside at once.
            if (edge.isContainsPoint(point)) {
                return true;
            }

            // The ray ends at X=999, so crossings are only looked for up to that x.
            Point ray = new Point(999d, point.Y); //射线终点
            Line ray_edge = new Line(point, ray);

            if (ray_edge.isIntersect(edge)) {
                if (curPoint.X > point.X && curPoint.Y.equals(point.Y) || nextPoint.X > point.X && nextPoint.Y.equals(point.Y)) {
                    //射线经过顶点时，前后两点分处射线两侧才计数
                    if ((prevPoint.Y - point.Y) * (nextPoint.Y - point.Y) < 0.0) {
                        intersectCount++;
                    }
                } else {
                    intersectCount++;
                }
            }
        }

        // An odd count means inside. For the square (0,0),(2,0),(2,2),(0,2) and the point (1,1),
        // only the edge at x=2 is crossed, giving 1. An empty list gives 0, so false.
        return intersectCount % 2 == 1;
    }
}
