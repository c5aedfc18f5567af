package com.ww.adas.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welrodor.google.map.ui.IconGenerator;
import com.welrodor.utils.common.CommonUtils;

import java.util.Map;

/**
 * 车辆分布(谷歌): the marker options of the vehicle list map.
 */
public class VehicleListGgMapUtil {
    /**
     * Half the vehicle icon's height in dp. The bubble anchor is lifted by this amount.
     */
    private static final float VEHICLE_HALF_DP = 16;
    private static final int CHECKED_COLOR = Color.parseColor("#F4683D");

    /** The vehicle icon for status and iconType at lat/lng, centred and turned to course. */
    public static MarkerOptions getVehicleMarkerOptions(Map<String, String> devInfo) {
        LatLng point = new LatLng(CommonUtils.getDoubleFromString(devInfo.get("lat")),
                CommonUtils.getDoubleFromString(devInfo.get("lng")));
        // status and iconType are parsed as doubles and truncated, so "2" and "2.0" pick the same
        // icon.
        int status = (int) CommonUtils.getDoubleFromString(devInfo.get("status"));
        int iconType = (int) CommonUtils.getDoubleFromString(devInfo.get("iconType"));
        // Anchor 0.5/0.5 puts the icon's centre on the point, so the course rotation turns it
        // about the vehicle's position and not about a corner.
        return new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(VehicleIconUtils.getResIdForMap(status, iconType)))
                .anchor(0.5f, 0.5f)
                .rotation((float) CommonUtils.getDoubleFromString(devInfo.get("course")));
    }

    /** A bubble with the name pointing at the vehicle; orange when checked, white otherwise. */
    public static MarkerOptions getBubbleOption(LatLng devPoint, String name, boolean isChecked, IconGenerator gen) {
        // The generator is shared, so its colours are set on every call. This keeps one bubble's
        // state from reaching the next.
        gen.setColor(isChecked ? CHECKED_COLOR : Color.WHITE);
        gen.setTextColor(isChecked ? Color.WHITE : Color.BLACK);
        Bitmap icon = gen.makeIcon(name);
        // The tip is lifted by half a vehicle icon, so the bubble stands above the vehicle.
        float lift = VEHICLE_HALF_DP * Resources.getSystem().getDisplayMetrics().density / icon.getHeight();
        // An anchor V above 1 lies below the bitmap, so the bubble is drawn higher than the point.
        // For example, 16 dp at density 3 is 48 px, which over a 60 px bubble gives a lift of 0.8.
        return new MarkerOptions().position(devPoint)
                .icon(BitmapDescriptorFactory.fromBitmap(icon))
                .anchor(gen.getAnchorU(), gen.getAnchorV() + lift);
    }
}
