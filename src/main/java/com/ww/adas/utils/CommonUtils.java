package com.ww.adas.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.welrodor.utils.common.Acache;
import com.ww.adas.App;
import com.ww.adas.constans.MapType;
import com.ww.adas.through.EnvUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonUtils {

    public static Context getContext() {
        return App.getContext();
    }

    public static String getString(int id) {
        return getContext().getResources().getString(id);
    }

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static int dip2px(int dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 2 dp at density 1.75 is 3.5 and
        // gives 4, and 3 dp at 2.75 is 8.25 and gives 8.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen density found when the app started. */
    public static int getDensityDpi() {
        return App.getOriDensityDpi();
    }

    /**
     * Adds a time parameter so no cache answers the request; the url already holds a query.
     */
    public static String getNoCacheURL(String url) {
        // "a?b=1" gets "&_t=…" and "a" gets "?_t=…". Each call gives a new value.
        return url + (url.contains("?") ? "&" : "?") + "_t=" + System.currentTimeMillis();
    }

    /** Baidu at home unless the user switched to Google ("map_switch"), Google abroad. */
    public static int getMapType() {
        // Abroad the switch is not read, so Google is used whatever it holds.
        return EnvUtil.isDomestic() && !Acache.get().getBoolean("map_switch") ? MapType.BaiDu : MapType.Google;
    }

    /** Runs at once on the main thread, else posts there. */
    public static void runOnUiThead(Runnable runnable) {
        // Running at once on the main thread keeps the work in order with the caller. A post would
        // run it only after the current message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** count different random numbers from min to max (all of them when the range is smaller). */
    public static int[] randomDistinctNumbers(int min, int max, int count) {
        List<Integer> numbers = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            numbers.add(i);
        }
        Collections.shuffle(numbers);
        // Fewer numbers than count when the range is small. For example, 1..3 with count 5 gives 3
        // numbers, and min > max gives an empty array.
        int[] result = new int[Math.min(count, numbers.size())];
        for (int i = 0; i < result.length; i++) {
            result[i] = numbers.get(i);
        }
        return result;
    }

    public static <T> T getObjFromJsonStr(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
