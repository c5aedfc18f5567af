/*
 * Gathers the server base addresses, a timeout value, the agreement pages and the REST endpoint
 * paths the app requests. The production and new production base addresses hold the same value,
 * and the test address uses plain http on a fixed port. Paths are relative and meant to be joined
 * to a base address. Most begin with a slash but two do not, so the way the join treats a leading
 * slash decides their final URL.
 */
package com.ww.adas.constans;

/**
 * 网络请求相关接口，状态码，请求参数
 */

public class NetConfig {

    public static final String WEB_SOCKET_SCHEME = "";

    // *************************正式服地址

    public static final String BASE_URL = "https://www.fleet-portal.example/";

    // *************************测试服地址
    public static final String BASE_URL_TEST = "http://203.0.113.10:15600/";

    // *************************新正式服地址
    public static final String BASE_URL_IN = "https://www.fleet-portal.example/";

    public static final int DEFAULT_TIME = 30;    // 默认超时时间

    public static final String Privacy_cn = "https://www.fleet-portal.example/privacy/adas/ADAS专家隐私协议.html";

    /**
     * Unlike its neighbours, this field is not final, so it is not inlined into callers and can be
     * reassigned while the app runs; later reads see the new value.
     */
    public static String User_agree = "https://www.fleet-portal.example/privacy/adas/ADAS专家用户协议.html";

    public static final String LOGIN = "/login";  // 登录
    public static final String LOGIN_OUT = "/rest/auth/logout";  // 注销
    public static final String GET_DEV_LIST = "/rest/adas/monitor/v2/tree";  // 获取设备列表
    public static final String GET_VEHICLE_LIST = "/rest/device/status/list";// 获取车辆列表
    public static final String GET_DEV_LIST_COUNT = "/rest/app/device/count";  // 获取设备数(在线)
    public static final String GET_VEHICLE_LIST_BY_SEARCH_CONTENT = "/rest/device/search/device";  // 搜索框获取车辆列表

    public static final String GET_ACCOUNT_IFNO = "/rest/account";  // 获取账户信息
    public static final String GET_APP_PERMISSION = "/rest/account/roles";  // 获取应用模块的权限
    public static final String GET_PERSON = "/rest/vehicle/person";  // 获取人员信息

    public static final String GET_ACCOUNT_STORES = "/rest/account/subtree";  // 获取账户树
    public static final String GET_ALARM_TYPES = "/rest/app/company/alarmtypes";  // 获取报警类型
    public static final String GET_NEW_ALARM_TYPES = "/rest/app/adas/alarm/setting/get/all";  // 获取报警类型
    public static final String LONG_ALARM_TYPES = "/rest/app/company/longAlarmTypes";  // 获取长传报警类型
    /**
     * This path ends with a slash, as do the replay, fence-delete, city, instruction-list and
     * brief paths, so any text appended forms the next path segment.
     */
    public static final String GET_ALARM_INFO = "/rest/device/alarm/";  // 获取报警信息
    public static final String GET_ALARM_MSG_LIST = "/rest/app/adas/alarm/detail/list/v2";//获取报警信息列表

    /**
     * This path lacks the leading slash the others carry, as does the home alarm-type path further
     * down.
     */
    public static final String GET_RISK_LIST = "rest/adas/safe/monitor/detail";//待处理、已处理、已忽略
    public static final String GET_REPLAY_DATA = "/rest/device/track/";  // 获取回放数据
    public static final String GET_REPLAY_STAY_ADDRESS = "/rest/location/detail";  //回放长停显示地址
    /**
     * This is the same path as the fence list below, so the two requests can differ only in
     * method, body or parameters.
     */
    public static final String SAVE_FENCE = "/rest/device/fence";  // 保存栅栏
    public static final String GET_FENCE_LIST = "/rest/device/fence";  // 获取栅栏列表
    public static final String DELECT_FENCE = "/rest/device/fence/";  // 删除栅栏
    public static final String GET_CITY = "/rest/common/city/fence/";  // 获取车创建时所在的城市
    public static final String GET_PROVINCE = "/rest/common/city/province";  // 获取省份
    public static final String GET_INSTRUCTION_LIST = "/rest/instruction/";  // 获取指令列表
    public static final String SET_INSTRUCTION = "/rest/instruction";  // 设置、指令

    public static final String GET_VIDEO_INFO = "/rest/device/adas/statistics/videoReplay/statistic";  // 查询视频列表数量
    public static final String SET_SPEED_LIMIT = "/rest/device/alarm/speedlimit";  // 设置车速限制

    public static final String ADAS_HOME_STATISTICS = "/rest/app/adas/alarm/stats"; // adas首页报警信息统计
    public static final String NEW_ORG_USER_HOME_STATISTICS = "/rest/app/adas/account/info/stats";// adas首页车辆信息统计
    public static final String ORG_USER_HOME_ALARM_TYPE = "rest/app/enterprise/home/alarm/statistic";//adas首页报警统计
    ///网站
    public static final String SHARE_LINK = "/rest/device/locationshare"; // 分享接口

    ///定位
    public static final String GET_DEVICE_ADDRESS = "/rest/device/street"; // 获取设备解析的地址包括详细地址
    public static final String GET_DEVICE_INFO = "/rest/device/realtime/location"; // 获取设备信息
    public static final String GET_DEVICE_BRIEF = "/rest/device/brief/"; // 获取设备简要信息

}
