package com.ww.adas.utils;

import com.ww.adas.R;

public class AlarmUtils {
    public static int getAlarmStr(int alarmType) {
        int alarmStr = 0;
        switch (alarmType) {
            case 1:
                alarmStr = R.string.alarm_type_1;

                break;
            case 2:
                alarmStr = R.string.alarm_type_2;

                break;
            case 3:
                alarmStr = R.string.alarm_type_3;

                break;
            case 4:
                alarmStr = R.string.alarm_type_4;

                break;
            case 10:
                alarmStr = R.string.alarm_type_10;

                break;
            case 11:
                alarmStr = R.string.alarm_type_11;

                break;
            case 12:
                alarmStr = R.string.alarm_type_12;

                break;
            case 16:
                alarmStr = R.string.alarm_type_16;

                break;
            case 17:
                alarmStr = R.string.alarm_type_17;

                break;
            case 18:
                alarmStr = R.string.alarm_type_18;

                break;
            case 19:
                alarmStr = R.string.alarm_type_19;

                break;
            case 21:
                alarmStr = R.string.alarm_type_21;

                break;
            case 22:
            case 23:
                alarmStr = R.string.czd_alarm;

                break;
            case 27:
                alarmStr = R.string.alarm_type_107;

                break;
            case 28:
                alarmStr = R.string.alarm_type_108;

                break;
            case 29:
                alarmStr = R.string.alarm_type_109;

                break;
            case 32:
                alarmStr = R.string.alarm_type_102;

                break;
            case 33:
                alarmStr = R.string.alarm_type_103;

                break;
            case 34:
                alarmStr = R.string.alarm_type_104;

                break;
            case 35:
                alarmStr = R.string.alarm_type_105;

                break;
            case 36:
                alarmStr = R.string.alarm_type_106;

                break;
            case 44:
                alarmStr = R.string.alarm_type_100;

                break;
            case 45:
                alarmStr = R.string.alarm_type_101;

                break;
            case 804:
                alarmStr = R.string.alarm_type_804;

                break;
            case 805:
                alarmStr = R.string.alarm_type_805;

                break;
            case 901:
                alarmStr = R.string.alarm_type_901;

                break;
            case 902:
                alarmStr = R.string.alarm_type_902;

                break;
            case 903:
                alarmStr = R.string.alarm_type_903;

                break;
            case 904:
                alarmStr = R.string.alarm_type_904;

                break;
            case 905:
                alarmStr = R.string.alarm_type_905;

                break;
            case 906:
                alarmStr = R.string.alarm_type_906;

                break;
            case 99:
                alarmStr = R.string.alarm_type_99;

                break;
            case 1617:
                alarmStr = R.string.alarm_type_1617;

                break;
            case 1819:
                alarmStr = R.string.alarm_type_1819;

                break;
            case 802803:
                alarmStr = R.string.alarm_type_802803;

                break;
            case 800801:
                alarmStr = R.string.alarm_type_800801;

                break;
            default:
                alarmStr = 0;

                break;
        }
        return alarmStr;
    }
}
