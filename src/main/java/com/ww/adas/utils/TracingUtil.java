/*
 * Builds the status line of the tracking screen from a device's status code, its speed and the
 * time its status began. The line is a localised status word, plus the speed for a moving device,
 * then the elapsed time from duration.
 */
package com.ww.adas.utils;

import android.content.Context;

import com.ww.adas.R;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.constans.VehicleConfig;

/**
 * Status line of the tracking screen.
 */
public class TracingUtil {

    /**
     * The status text (with the speed when moving) and how long the status has lasted, as the
     * detail screen hands it to the tracking screen: e.g. "moving 40km/h 1hour5minute".
     */
    public static String getStatus(DeviceDetailBean bean, Context context) {
        DeviceDetailBean.DeviceStatusBean status = bean.getDeviceStatusBean();
        String text;
        switch (status.getStatus()) {
            case VehicleConfig.MOTIONLESS:
                text = context.getString(R.string.device_status_0);
                break;
            case VehicleConfig.MOVE:
                text = context.getString(R.string.device_status_1) + " " + status.getSpeed() + "km/h";
                break;
            case VehicleConfig.OFFLINE:
                text = context.getString(R.string.device_status_2);
                break;
            case VehicleConfig.UNUSED:
                text = context.getString(R.string.device_status_3);
                break;
            case VehicleConfig.EXPIRED:
                text = context.getString(R.string.device_status_4);
                break;
            // An unknown status code leaves only the elapsed time after a leading space.
            default:
                text = "";
        }
        return text + " " + duration(status.getStatusTime(), context);
    }

    /**
     * Shows the two largest units of the whole seconds since the given time. 3900 s gives 1, the
     * hour string, 5 and the minute string; 90000 s gives 1 day and 1 hour; 45 s gives only
     * seconds. A status time at or after now gives an empty text.
     */
    private static String duration(long since, Context context) {
        long gap = (System.currentTimeMillis() - since) / 1000;
        if (gap <= 0) {
            return "";
        }
        long hour = gap / 3600;
        long min = gap % 3600 / 60;
        long second = gap % 60;
        if (hour / 24 > 0) {
            return hour / 24 + context.getString(R.string.day) + hour % 24 + context.getString(R.string.hour);
        } else if (hour > 0) {
            return hour + context.getString(R.string.hour) + min + context.getString(R.string.minute);
        } else if (min > 0) {
            return min + context.getString(R.string.minute) + second + context.getString(R.string.second);
        }
        return second + context.getString(R.string.second);
    }
}
