/*
 * Holds a single device alarm id as a long, read through its only getter.
 */
package com.ww.adas.bean;

public class PushInfoBean {
    private long deviceAlarmId;

    public long getDeviceAlarmId() {
        return deviceAlarmId;
    }
}
