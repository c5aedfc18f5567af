/*
 * Turns a page position into a newly built fragment, with the map kind decided by region and a
 * cached boolean.
 */
package com.ww.adas.utils;

import com.welrodor.utils.common.Acache;
import com.ww.adas.base.BaseFragment;
import com.ww.adas.fragment.VehicleGoogleMapFragment;
import com.ww.adas.fragment.VehicleListChildFragment;
import com.ww.adas.fragment.VehicleMapFragment;
import com.ww.adas.through.EnvUtil;

/**
 * 车辆列表页：0 列表，1 地图（国内且未切换地图为百度地图，否则谷歌地图），每次新建
 */
public class VehicleListFragmentFactory {

    public static BaseFragment createFragment(int position) {
        if (position == 0) {
            return new VehicleListChildFragment();
        }
        // Every non-zero position, negatives included, reaches this choice; a true cached
        // map_switch forces the Google map.
        if (EnvUtil.isDomestic() && !Acache.get().getBoolean("map_switch")) {
            return new VehicleMapFragment();
        }
        return new VehicleGoogleMapFragment();
    }
}
