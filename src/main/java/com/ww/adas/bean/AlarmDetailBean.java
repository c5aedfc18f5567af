/*
 * Holds one alarm's details: where and when it fired (lat and lng as strings, an address, a long
 * alarm time, a speed), nested device and alarm-type holders, and a fence name, remark, judge type
 * and imei. Nothing in the class sets the fields, so they keep Java defaults (null or 0) unless
 * filled from outside.
 */
package com.ww.adas.bean;

public class AlarmDetailBean {
    private String remark;
    private int judgeType;
    private String lat;
    private String lng;
    private DeviceBean deviceBean;
    private AlarmTypeBean alarmTypeBean;
    private int speed;
    private String address;
    private long alarmTime;
    private String fenceName;
    private String imei;

    public String getRemark() {
        return remark;
    }

    public int getJudgeType() {
        return judgeType;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public AlarmTypeBean getAlarmTypeBean() {
        return alarmTypeBean;
    }

    public int getSpeed() {
        return speed;
    }

    public String getAddress() {
        return address;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public String getFenceName() {
        return fenceName;
    }

    public String getImei() {
        return imei;
    }

    /**
     * The device's icon id and display name.
     */
    public static class DeviceBean {
        private int iconId;
        private String name;

        public int getIconId() {
            return iconId;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The alarm type id and name; AlarmInfo declares its own class with the same shape.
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
