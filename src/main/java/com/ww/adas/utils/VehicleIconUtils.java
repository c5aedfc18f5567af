/*
 * Turns a status code and an icon type code into a drawable id by building a resource name and
 * looking it up by name at run time. The list and map methods share typeName and find and differ
 * only in the four state names they pass to state. find falls back to the normal type for the same
 * state, so a type needs its own drawables only for the states it draws differently.
 */
package com.ww.adas.utils;

import com.ww.adas.App;
import com.ww.adas.constans.VehicleConfig;

/**
 * Vehicle icons by status and icon type. An icon is the drawable named "&lt;type&gt;_&lt;state&gt;"
 * with the names of VehicleConfig (list states: static, moving, dormancy, offline; map states:
 * static, driving, sleep, offline), e.g. "car_moving" or "trunk_sleep". Unknown types use
 * "normal", states other than static/moving/dormant use "offline", and a type without its own
 * drawable uses normal's, e.g. "normal_moving".
 */
public class VehicleIconUtils {

    public static int getResIdForVehicleList(int status, int iconType) {
        // For example, a moving bus gives VEHICLE_BUS + "_" + LIST_MOVE.
        return find(typeName(iconType) + "_" + state(status, VehicleConfig.LIST_STATIC,
                VehicleConfig.LIST_MOVE, VehicleConfig.LIST_DORMANCY, VehicleConfig.LIST_OFFLINE));
    }

    public static int getResIdForMap(int status, int iconType) {
        return find(typeName(iconType) + "_" + state(status, VehicleConfig.MAP_STATIC,
                VehicleConfig.MAP_DRIVE, VehicleConfig.MAP_SLEEP, VehicleConfig.MAP_OFFLINE));
    }

    /**
     * The four names are taken in the order motionless, moving, dormant, offline, and every other
     * status code maps to the last.
     */
    private static String state(int status, String motionless, String move, String dormancy, String offline) {
        switch (status) {
            case VehicleConfig.MOTIONLESS:
                return motionless;
            case VehicleConfig.MOVE:
                return move;
            case VehicleConfig.DORMANCY:
                return dormancy;
            default:
                return offline;
        }
    }

    private static String typeName(int iconType) {
        switch (iconType) {
            case VehicleConfig.VEHICLE_CAR_CODE:
                return VehicleConfig.VEHICLE_CAR;
            case VehicleConfig.VEHICLE_TRUNK_CODE:
                return VehicleConfig.VEHICLE_TRUNK;
            case VehicleConfig.VEHICLE_BUS_CODE:
                return VehicleConfig.VEHICLE_BUS;
            case VehicleConfig.VEHICLE_BOAT_CODE:
                return VehicleConfig.VEHICLE_BOAT;
            case VehicleConfig.VEHICLE_OLDMAN_CODE:
                return VehicleConfig.VEHICLE_OLDMAN;
            case VehicleConfig.VEHICLE_PET_CODE:
                return VehicleConfig.VEHICLE_PET;
            case VehicleConfig.VEHICLE_CHILD_CODE:
                return VehicleConfig.VEHICLE_CHILD;
            case VehicleConfig.VEHICLE_EXCAVATOR_CODE:
                return VehicleConfig.VEHICLE_EXCAVATOR;
            case VehicleConfig.VEHICLE_FORK_CODE:
                return VehicleConfig.VEHICLE_FORK;
            case VehicleConfig.VEHICLE_GOODS_CODE:
                return VehicleConfig.VEHICLE_GOODS;
            case VehicleConfig.VEHICLE_TRICYCLE_CODE:
                return VehicleConfig.VEHICLE_TRICYCLE;
            default:
                return VehicleConfig.VEHICLE_NORMAL;
        }
    }

    private static int find(String name) {
        // getIdentifier returns 0 when no drawable has that name. The fallback keeps everything
        // from the first underscore on and puts VEHICLE_NORMAL in front of it, and it also yields
        // 0 when that drawable is missing too.
        int id = App.getContext().getResources().getIdentifier(name, "drawable", App.getContext().getPackageName());
        return id != 0 ? id : App.getContext().getResources().getIdentifier(VehicleConfig.VEHICLE_NORMAL
                + name.substring(name.indexOf('_')), "drawable", App.getContext().getPackageName());
    }
}
