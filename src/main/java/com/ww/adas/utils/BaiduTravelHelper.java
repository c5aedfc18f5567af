package com.ww.adas.utils;

import android.content.Context;

import com.baidu.mapapi.map.MapView;

/**
 * 行程帮助类: bound to the detail screen's map view.
 */
public class BaiduTravelHelper {
    private final Context context;
    private final MapView mapView;

    /**
     * Takes the context and map view from the caller and creates neither.
     */
    public BaiduTravelHelper(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }
}
