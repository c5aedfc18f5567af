package com.ww.adas.bean;

/**
 * One cell of a home grid: a device count (type, count, background colour) or an alarm count.
 */
public class HomeDevTjBean {
    public String type;
    public int count;
    public int bg;
    public int alarmCount;
    public String alarmType;

    /**
     * Sets only the device-count fields; alarmCount and alarmType stay 0 and null until assigned.
     */
    public HomeDevTjBean(String type, int count, int bg) {
        this.type = type;
        this.count = count;
        this.bg = bg;
    }
}
