package com.ww.adas.utils;

import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.welrodor.utils.common.CommonUtils;
import com.ww.adas.bean.MapMarkerBean;
import com.ww.adas.widget.MapBubbleTextView;

import java.util.Map;

/**
 * 车辆分布(百度): the marker options of the vehicle list map. Each carries the device's list index
 * as "index" in its extra info, which the marker click reads.
 */
public class VehicleListBMapUtil {
    private static final float VEHICLE_HALF_DP = 16;

    /** The vehicle icon for status and iconType at lat/lng, centred and turned to course. */
    public static OverlayOptions getVehicleMarkerOptions(int index, Map<String, String> dev) {
        // The values come as strings in the map under "lat", "lng", "status", "iconType" and
        // "course".
        LatLng point = new LatLng(CommonUtils.getDoubleFromString(dev.get("lat")),
                CommonUtils.getDoubleFromString(dev.get("lng")));
        // These values are parsed as doubles and truncated, so "2.0" and "2.7" both give 2.
        int status = (int) CommonUtils.getDoubleFromString(dev.get("status"));
        int iconType = (int) CommonUtils.getDoubleFromString(dev.get("iconType"));
        int course = (int) CommonUtils.getDoubleFromString(dev.get("course"));
        // The centre anchor makes the icon turn about its middle. Baidu rotates counterclockwise,
        // while course runs clockwise from north: course 90 gives 270, 0 gives 0, and -90 gives
        // 90. The "index" extra lets a click find the device.
        return new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(VehicleIconUtils.getResIdForMap(status, iconType)))
                .anchor(0.5f, 0.5f)
                .rotate((360 - course % 360) % 360)
                .extraInfo(indexBundle(index));
    }

    /** The bubble view drawn above its vehicle; a tap on it selects that vehicle. */
    public static OverlayOptions getBubbleOption(MapMarkerBean bean, MapBubbleTextView view) {
        // The icon is a picture of the view at this moment. Later changes to the view do not reach
        // the marker.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
        // The bottom is lifted by half a vehicle icon, so the bubble stands above the vehicle.
        float lift = VEHICLE_HALF_DP * view.getResources().getDisplayMetrics().density
                / Math.max(1, view.getMeasuredHeight());
        // Example: 16dp at density 2 is 32 px; over a 64 px tall bubble the lift is 0.5, so the
        // anchor is 1.5. An unmeasured view counts as 1 px tall, which avoids a division by zero.
        // zIndex 1 draws the bubble above markers with a lower zIndex.
        return new MarkerOptions().position(bean.getDevPoint())
                .icon(icon)
                .anchor(0.5f, 1f + lift)
                .zIndex(1)
                .extraInfo(indexBundle(bean.getIndex()));
    }

    /**
     * The vehicle and its bubble use the same "index" key, so one click handler serves both.
     */
    private static Bundle indexBundle(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        return bundle;
    }
}
