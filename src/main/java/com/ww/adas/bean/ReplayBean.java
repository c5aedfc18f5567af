package com.ww.adas.bean;

import java.util.List;

/**
 * A device's track (GET /rest/device/track/{imei}?startTime=&endTime= in epoch seconds, &mapType=
 * 1 Baidu / 0 Google): its points in time order.
 */
public class ReplayBean {
    /**
     * Null when the response has no track. The points are used in the order given and never
     * re-sorted here.
     */
    private List<TrackBean> trackBeanList;

    public List<TrackBean> getTrackBeanList() {
        return trackBeanList;
    }

    /**
     * gpsTime in ms, speed in km/h, course in degrees; stayTime > 0 (ms) marks a point where the
     * device stayed that long.
     */
    public static class TrackBean {
        private double lat;
        private double lng;
        private long gpsTime;
        private int speed;
        private int course;
        private long stayTime;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public long getGpsTime() {
            return gpsTime;
        }

        public int getSpeed() {
            return speed;
        }

        public int getCourse() {
            return course;
        }

        public long getStayTime() {
            return stayTime;
        }
    }
}
