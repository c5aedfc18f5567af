/*
 * Maps a numeric alarm type from AlarmType to the string resource that names it, so callers can
 * show a label for an alarm. The lookup is a single switch with no stored state. Unknown types
 * come back as 0 instead of throwing, so the caller must check for 0 before passing the result to
 * anything that resolves resource ids.
 */
package com.ww.adas.utils;

import com.ww.adas.R;
import com.ww.adas.constans.AlarmType;

public class AlarmUtils {
    /**
     * Returns an R.string id for the given alarm type, or 0 when the type matches no case. Android
     * never assigns 0 to a resource, so getString(0) would throw Resources.NotFoundException;
     * check for 0 before using the result.
     */
    public static int getAlarmStr(int alarmType) {
        int alarmStr = 0;
        switch (alarmType) {
            // Every case assigns and then breaks, so the cases never run into each other. A new
            // alarm type needs its own case and break here, or it falls to the default and yields
            // 0.
            case AlarmType.REMOVE:
                alarmStr = R.string.alarm_type_1;

                break;
            case AlarmType.LOW_POWER:
                alarmStr = R.string.alarm_type_2;

                break;
            case AlarmType.VIBRATE:
                alarmStr = R.string.alarm_type_3;

                break;
            case AlarmType.DISPLACE:
                alarmStr = R.string.alarm_type_4;

                break;
            case AlarmType.LIGHT_SENSATION:
                alarmStr = R.string.alarm_type_10;

                break;
            case AlarmType.OUTAGE:
                alarmStr = R.string.alarm_type_11;

                break;
            case AlarmType.SPEED:
                alarmStr = R.string.alarm_type_12;

                break;
            case AlarmType.FENCE_OUT:
                alarmStr = R.string.alarm_type_16;

                break;
            case AlarmType.FENCE_IN:
                alarmStr = R.string.alarm_type_17;

                break;
            case AlarmType.REGION_OUT:
                alarmStr = R.string.alarm_type_18;

                break;
            case AlarmType.REGION_IN:
                alarmStr = R.string.alarm_type_19;

                break;
            case AlarmType.ER_YA:
                alarmStr = R.string.alarm_type_21;

                break;
            // RESIDENT_1 and RESIDENT_2 deliberately share one case, so both show the same
            // czd_alarm text.
            case AlarmType.RESIDENT_1:
            case AlarmType.RESIDENT_2:
                alarmStr = R.string.czd_alarm;

                break;
            case AlarmType.ALARM_OFFLINE_TIMEOUT:
                alarmStr = R.string.alarm_type_107;

                break;
            case AlarmType.ALARM_PARK_TIMEOUT:
                alarmStr = R.string.alarm_type_108;

                break;
            case AlarmType.DEVICE_PARK_TIMEOUT:
                alarmStr = R.string.alarm_type_109;

                break;
            case AlarmType.ALARM_TURNOVER:
                alarmStr = R.string.alarm_type_102;

                break;
            case AlarmType.ALARM_HIT:
                alarmStr = R.string.alarm_type_103;

                break;
            case AlarmType.ALARM_SPEED_UP:
                alarmStr = R.string.alarm_type_104;

                break;
            case AlarmType.ALARM_SLOW_DOWN:
                alarmStr = R.string.alarm_type_105;

                break;
            case AlarmType.ALARM_TURN_AROUND:
                alarmStr = R.string.alarm_type_106;

                break;
            case AlarmType.ACC_ON:
                alarmStr = R.string.alarm_type_100;

                break;
            case AlarmType.ACC_OFF:
                alarmStr = R.string.alarm_type_101;

                break;
            case AlarmType.corner_driving:
                alarmStr = R.string.alarm_type_804;

                break;
            case AlarmType.off_light:
                alarmStr = R.string.alarm_type_805;

                break;
            case AlarmType.front_crash:
                alarmStr = R.string.alarm_type_901;

                break;
            case AlarmType.car_to_close:
                alarmStr = R.string.alarm_type_902;

                break;
            case AlarmType.tired_drive:
                alarmStr = R.string.alarm_type_903;

                break;
            case AlarmType.two_god_drive:
                alarmStr = R.string.alarm_type_904;

                break;
            case AlarmType.take_phone:
                alarmStr = R.string.alarm_type_905;

                break;
            case AlarmType.smoking:
                alarmStr = R.string.alarm_type_906;

                break;
            case AlarmType.SOS:
                alarmStr = R.string.alarm_type_99;

                break;
            case AlarmType.area_notice:
                alarmStr = R.string.alarm_type_1617;

                break;
            case AlarmType.round_notice:
                alarmStr = R.string.alarm_type_1819;

                break;
            case AlarmType.corner_high_speed:
                alarmStr = R.string.alarm_type_802803;

                break;
            case AlarmType.high_speed:
                alarmStr = R.string.alarm_type_800801;

                break;
            // Any value not listed above, including negative or newly added types, gives 0 rather
            // than a resource.
            default:
                alarmStr = 0;

                break;
        }
        return alarmStr;
    }
}
