/*
 * Holds one row of an alarm list: alarm id and device name as strings, a nested alarm type, a long
 * alarm time, an address and a fence name. Every field has only a getter, so values come from
 * outside the class.
 */
package com.ww.adas.bean;

public class AlarmInfo {
    private String deviceAlarmId;
    private String deviceName;
    private AlarmTypeBean alarmTypeBean;
    private long alarmTime;
    private String address;
    private String fenceName;

    public String getDeviceAlarmId() {
        return deviceAlarmId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public AlarmTypeBean getAlarmTypeBean() {
        return alarmTypeBean;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public String getAddress() {
        return address;
    }

    public String getFenceName() {
        return fenceName;
    }

    /**
     * A separate class from AlarmDetailBean's, though both hold an int type id and a name.
     */
    public static class AlarmTypeBean {
        private int alarmTypeId;
        private String name;

        public int getAlarmTypeId() {
            return alarmTypeId;
        }

        public String getName() {
            return name;
        }
    }
}
