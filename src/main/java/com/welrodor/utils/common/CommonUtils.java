package com.welrodor.utils.common;

import android.os.Handler;
import android.os.Looper;

public class CommonUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The number in the text, or 0 when there is none. */
    public static double getDoubleFromString(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    /** True when the text is empty or reads as the number zero. */
    public static boolean isStringZero(String value) {
        // So null, blank, "abc" and "0.0" all count as zero.
        return getDoubleFromString(value) == 0;
    }

    public static void runOnUiThead(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable never runs inline.
        MAIN.post(runnable);
    }
}
