/*
 * Static helpers for navigation: one opens NaviSettingActivity from an Activity, the other returns
 * the app ID that BaiduNavHelper passes to TTS initialization.
 */
package com.ww.adas.nav;

import android.app.Activity;
import android.content.Intent;

/**
 * 通用方法
 *
 */

public class NormalUtils {


    public static void gotoSettings(Activity context) {
        Intent intent = new Intent(context, NaviSettingActivity.class);
        context.startActivity(intent);
    }



    /**
     * TTS 授权使用的 AppID
     */
    public static String getTTSAppID() {
        return "YOUR_TTS_APP_ID";
    }
}
