/*
 * Collects vehicle constants in four groups: integer status codes, icon names, numeric icon codes,
 * and animation names for the list and for the map. A status code has to be translated into a list
 * name or a map name separately. The two animation groups spell moving and sleeping differently
 * but share "static" and "offline".
 */
package com.ww.adas.constans;

/**
 * 该类存放车辆的常量
 */

public class VehicleConfig {

    //******************************** 车辆状态 ********************************//


    public static final int MOTIONLESS = 0;         //静止
    /**
     * The motionless code above is 0, the default of an unset int, so a status field that was
     * never assigned reads as motionless.
     */
    public static final int MOVE = 1;               //移动
    public static final int DORMANCY = 2;           //休眠
    /**
     * The offline, unused and expired codes step by ten and stay clear of 0 to 2, so every status
     * value is distinct.
     */
    public static final int OFFLINE = 10;           //离线
    public static final int UNUSED = 20;            //未使用
    public static final int EXPIRED = 30;           //已过期


    //******************************** 车辆图标 ********************************//


    public static final String VEHICLE_CAR = "car";          //小车
    public static final String VEHICLE_TRUNK = "trunk";        //大车
    public static final String VEHICLE_TRICYCLE = "tricycle";    //电动车
    public static final String VEHICLE_BUS = "bus";          //公交车
    public static final String VEHICLE_NORMAL = "normal";      //通用车

    public static final String VEHICLE_BOAT = "boat";         //船
    public static final String VEHICLE_PET = "pet";          //宠
    public static final String VEHICLE_FORK = "fork";         //叉车
    public static final String VEHICLE_OLDMAN = "oldman";      //老人
    public static final String VEHICLE_CHILD = "child";        //儿童
    public static final String VEHICLE_GOODS = "goods";        //货物

    public static final String VEHICLE_EXCAVATOR = "excavator";//挖掘机
    public static final String VEHICLE_EMCAR = "emcar";        //急救车

    /**
     * The icon codes are listed out of numeric order and are all distinct. The emcar name has no
     * code constant, and VEHICLE_BATTERY_CAE_CODE has no name constant.
     */
    public static final int VEHICLE_CAR_CODE = 1;          //小车code
    public static final int VEHICLE_TRUNK_CODE = 3;        //大车code
    public static final int VEHICLE_BATTERY_CAE_CODE = 2;    //车code
    public static final int VEHICLE_BUS_CODE = 4;          //公交车code
    public static final int VEHICLE_COMMON_CODE = 5;      //通用车code

    public static final int VEHICLE_BOAT_CODE = 7;         //船code
    public static final int VEHICLE_PET_CODE = 13;          //宠code
    public static final int VEHICLE_FORK_CODE = 16;         //叉车code
    public static final int VEHICLE_OLDMAN_CODE = 12;      //老人code
    public static final int VEHICLE_CHILD_CODE = 14;        //儿童code
    public static final int VEHICLE_GOODS_CODE = 17;        //货物code

    public static final int VEHICLE_EXCAVATOR_CODE = 15;      //挖掘机code
    public static final int VEHICLE_TRICYCLE_CODE = 18;      //电动车code


    //******************************** 列表动画 ********************************//


    public static final String LIST_STATIC = "static";           //静止
    public static final String LIST_MOVE = "moving";              //移动
    public static final String LIST_DORMANCY = "dormancy";         //休眠
    public static final String LIST_OFFLINE = "offline";          //离线


    //******************************** 地图动画 ********************************//


    public static final String MAP_DRIVE = "driving";     //移动
    /**
     * This has the same text as the list's static name, so comparing strings cannot tell which
     * group a value came from.
     */
    public static final String MAP_STATIC = "static";     //静止
    public static final String MAP_SLEEP = "sleep";      //休眠
    public static final String MAP_OFFLINE = "offline";    //离线


}
