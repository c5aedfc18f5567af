package com.ww.adas.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConvertUtils {

    /**
     * Time passed since time (epoch milliseconds) in whole "days", "hours" or "minutes".
     */
    public static int getPeriodTime(long time, String unit) {
        // A time in the future gives a negative result.
        long period = System.currentTimeMillis() - time;
        if ("days".equals(unit)) {
            // Integer division drops the remainder, so 90 minutes gives 1 hour.
            return (int) (period / 86400000L);
        } else if ("hours".equals(unit)) {
            return (int) (period / 3600000L);
        }
        // Any other unit, null included, counts minutes.
        return (int) (period / 60000L);
    }

    /**
     * A JSON array of flat objects as maps of their values in text, e.g. [{"id":3}] gives
     * [{id=3}].
     */
    public static List<Map<String, String>> jsonArrayStrToListMap(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Numbers, booleans and nested objects are stored as their text. Any element that
                // is not an object makes getJSONObject throw.
                map.put(key, object.getString(key));
            }
            list.add(map);
        }
        return list;
    }
}
