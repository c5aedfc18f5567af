/*
 * Collects the integer alarm-type codes as static final constants, grouped loosely by the
 * comments, with a source-only marker annotation beside them. Every value in the class is
 * distinct, so all of them can serve as case labels in one switch without clashes. Being
 * compile-time constants, they are inlined into any class that reads them.
 */
package com.ww.adas.constans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 报警类型
 */

public class AlarmType {

    /**
     * Retained only in source, so it is discarded at compile time and cannot be found by
     * reflection at runtime. It has no members, and nothing in this class applies it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Alarm {
    }

    public static final int REMOVE = 1;
    public static final int LOW_POWER = 2;
    public static final int VIBRATE = 3;
    public static final int DISPLACE = 4;
    public static final int LIGHT_SENSATION = 10;
    public static final int OUTAGE = 11;
    public static final int SPEED = 12;
    public static final int ALARM_HIT = 33;
    public static final int ALARM_SPEED_UP = 34;
    public static final int ALARM_SLOW_DOWN = 35;
    public static final int ALARM_TURN_AROUND = 36;
    public static final int ALARM_TURNOVER = 32;
    public static final int ALARM_OFFLINE_TIMEOUT = 27;
    public static final int ALARM_PARK_TIMEOUT = 28;
    public static final int DEVICE_PARK_TIMEOUT = 29;
    public static final int ACC_ON = 44;
    public static final int ACC_OFF = 45;
    public static final int ER_YA = 21;
    public static final int RESIDENT_1 = 22;
    public static final int RESIDENT_2 = 23;
    public static final int SOS = 99;
    public static final int FENCE_OUT = 16;
    public static final int FENCE_IN = 17;
    public static final int REGION_OUT = 18;
    public static final int REGION_IN = 19;

    /**
     * These values are far larger than the others but still fit easily in an int.
     */
    public static final int high_speed = 800801;
    public static final int corner_high_speed = 802803;
    public static final int corner_driving = 804;
    public static final int off_light = 805;
    public static final int wmb = 60;

    /**
     * adas
     */
    public static final int front_crash = 901;
    public static final int car_to_close = 902;
    public static final int tired_drive = 903;
    public static final int two_god_drive = 904;
    public static final int take_phone = 905;
    public static final int smoking = 906;

    /**
     * 区域通知
     */
    public static final int area_notice = 1617;

    /**
     * 画圈通知
     */
    public static final int round_notice = 1819;
}
