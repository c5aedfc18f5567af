/*
 * A list of entries, each holding a wsUrl string, plus start and end times as longs.
 */
package com.ww.adas.bean;

import java.util.List;

public class SwitchOpenOrClose {
    private List<DataBean> data;
    /**
     * The two times can be set after reading; only startTime has a getter, and endTime has only a
     * setter.
     */
    private long startTime;
    private long endTime;

    public List<DataBean> getData() {
        return data;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public static class DataBean {
        private String wsUrl;

        public String getWsUrl() {
            return wsUrl;
        }
    }
}
