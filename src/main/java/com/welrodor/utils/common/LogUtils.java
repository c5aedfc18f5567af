/*
 * Thin wrappers over Android Log; String.valueOf turns a null message into the text "null" before
 * it is logged.
 */
package com.welrodor.utils.common;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "welrodor";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
