// Stand-in for the Baidu Navi SDK's internal LogUtil (the SDK is not served).
package com.baidu.navisdk.util.common;

import android.util.Log;

public class LogUtil {
    public static boolean LOGGABLE = false;

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
