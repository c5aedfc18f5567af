/*
 * Holds the string keys for locally cached settings and account data, plus the on-disk cache
 * folders and one server path. The key strings are compile-time constants and get inlined into
 * callers. The directory fields are built from external storage when the class is initialized.
 */
package com.ww.adas.constans;

import android.os.Environment;

import java.io.File;

/**
 * 本地缓存字段相关
 */
public class Cache {

    public static final String ACCOUNT_ID = "accountId";
    public static final String ACCOUNT_NAME = "accountName";
    public static final String PASSWORD = "password";
    public static final String LOGIN_COOKIE = "loginCookie";
    public static final String IS_LOGIN = "isLogin";
    public static final String USER_ID = "realUserId";
    public static final String CHANGE_MAP = "chg_map";
    public static final String FIRST_CHECK_LANGUAGE = "first_check_language";
    public static final String THIRD_PLATFORM_TYPE = "third_platform_type";
    public static final String RING = "voice";
    public static final String VIBRATE = "vibrate";
    public static final String DEVICE_TOKEN = "deviceToken";
    public static final String DEVICE_TOKEN_FCM = "deviceToken_fcm";
    public static final String ALARM_LONG = "alarm_long";
    public static final String IS_READ_PRIVACY_PROTOCOL = "is_read__privacy_protocol";
    public static final String BIND_ACCOUNT_ID = "band_account_id";
    public static final String IS_DEVICE_LOGIN = "is_device_login";
    public static final String DEVICE_IMEI = "device_imei";
    public static final String ALARM_FILTER_CACHE = "alarm_filter_cache";
    public static final String IS_PRIVACY_AGREE = "IS_PRIVACY_AGREE";

    public static final String MAP_REFRESH = "map_refresh";
    public static final String MAP_SWITCH = "map_switch";
    public static final String LANGUAGE = "language";


    /**
     * 微信、Facebook登录相关信息
     */
    public static final String WX_USER_HEAD_PORTRAIT = "wx_user_head_portrait ";
    /**
     * The portrait and open-id keys on this and the neighbouring lines end in a space, and that
     * space is part of the key, so reads and writes must go through these constants rather than
     * retyped text.
     */
    public static final String WX_OPEN_ID = "wx_openid ";
    public static final String IS_BIND_WX = "is_band_wx";
    public static final String FACEBOOK_USER_HEAD_PORTRAIT = "facebook_user_head_portrait ";
    public static final String FACEBOOK_OPEN_ID = "facebook_openid ";
    public static final String IS_BIND_FACEBOOK = "is_band_facebook";
    public static final String SWITCH_ICON = "switch_icon";
    public static final String SWITCH_RING = "switch_ringtone";

    /**
     * 缓存目录
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "welrodor";
    /**
     * The cache root above is resolved once, at class initialization, from the external storage
     * root. If that root were /storage/emulated/0, the cache root would be
     * /storage/emulated/0/welrodor, and this line and the next append /apk and /log to it.
     */
    public static final String CACHE_APK_DIR = CACHE_DIR + File.separator + "apk";
    public static final String CACHE_LOG_DIR = CACHE_DIR + File.separator + "log";

    /**
     * 其他
     */
    public static final String APK_PATH = "/rest/app/latest/version?systemVersion=&appOS=&appId=2";
}
