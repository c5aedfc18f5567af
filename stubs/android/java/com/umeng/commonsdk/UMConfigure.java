// Stand-in for Umeng's UMConfigure: keeps the app key and push secret that PushAgent registers with.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey, pushSecret;

    private UMConfigure() {
    }

    /** Takes the key before privacy consent; nothing is collected or sent. */
    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        preInit(context, appKey, channel);
        UMConfigure.pushSecret = pushSecret;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getPushSecret() {
        return pushSecret;
    }
}
