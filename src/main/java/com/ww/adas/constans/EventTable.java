/*
 * Lists integer codes that name navigation and UI events, each with a comment naming the screen
 * transition or action it stands for. All values inside this table are distinct. Several coincide
 * with codes in the alarm-type table, so an int alone does not show which table it came from.
 */
package com.ww.adas.constans;

/**
 * 全局事件表
 */

public class EventTable {
    /**
     * Zero is also the default of an uninitialised int field, so such a field reads as this event.
     */
    public static final int INS_2_SET = 0;                      //设置相关的跳转
    public static final int VEHICLE_LIST_2_DETAIL = 1;         //车辆列表2车辆详情
    public static final int VEHICLE_DETAIL_2_SETTING = 2;      //车辆详情2设置页

    public static final int VEHICLE_SETTING_2_INSTRUCTION_LIST = 3;    //车辆设置2指令列表
    public static final int VEHICLE_SETTING_2_ELECTRIC_FENCE = 4;      //车辆设置2电子栅栏
    public static final int VEHICLE_SETTING_2_FEGIONAL_FENCE = 5;      //车辆设置2区域通知
    public static final int ELECTRIC_FENCE_2_CHECK_FENCE = 6;       //查看电子栅栏
    public static final int FEGIONAL_FENCE_2_CHOICE_FENCE = 7;      //区域通知设置
    public static final int REFRESH = 8;                           //刷新

    public static final int IMAG_PREVIEW = 9999;                    //图片预览

    public static final int REALTIME_VIDEO_PLAY = 2210;           //实时视频播放
    /**
     * This code is lower than the play code above it, so the codes are not in numeric order and
     * are best matched by name.
     */
    public static final int REALTIME_VIDEO_RECORD_VOICE = 2200;   //实时视频录音权限

    public static final int VEHICLE_DETAIL_2_TRACING = 21;          //车辆详情跳转到实时跟踪
    public static final int VEHICLE_DETAIL_2_REPLAY = 22;            //车辆详情2车辆回放
    public static final int VEHICLE_LIST_2_MAP = 23;                //车辆列表2地图
    public static final int ALARM_LIST_2_INFO = 24;                //报警列表2报警信息
    public static final int VEHICLE_DETAIL_2_ALARM_LIST = 25;      //车辆详情2报警列表

    /**
     * This code and the next carry the same comment but different values, so a handler that treats
     * them alike must test for both.
     */
    public static final int VEHICLE_DETAIL_2_VIDEO = 211;          //车辆详情2视频列表
    public static final int VEHICLE_DETAIL_3_VIDEO = 2111;          //车辆详情2视频列表

    public static final int LOGIN_2_BIND = 26;                          //登陆页面2绑定手机或邮箱页面操作
    public static final int VEHICLE_SETTING_2_SWITCH_ICON = 27;      //车辆设置2切换车辆图标
    public static final int PUSH_2_INFO = 28;                              //推送2报警详情
    public static final int PUSH_2_MAIN = 29;                              //推送2首页
    public static final int INSTRUCTION_2_HISTORY = 30;              //指令2历史指令
    public static final int HOME_2_ALARMINFO = 31;                   //首页跳转2报警详情
    public static final int MODIFY_PWD_2_LOGIN = 32;                 //修改密码页面2登陆
    public static final int SWITCH_SOUND = 33;                           //切换视频通话声音

}
