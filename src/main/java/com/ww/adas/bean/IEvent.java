package com.ww.adas.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * EventBus payload: a type code and a map of values. Posters put either typed values or their
 * text (map pages post Map&lt;String,String&gt;), so the number readers also parse text, and
 * getList also reads a JSON array given as text. A missing key reads as null, 0 or false.
 */
public class IEvent {

    private final int type;
    private final Map<String, ?> data;

    public IEvent(int type, Map<String, ?> data) {
        this.type = type;
        // A null map becomes an empty one, so every reader can call get without a null check.
        this.data = data == null ? Collections.<String, Object>emptyMap() : data;
    }

    public int getType() {
        return type;
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(String key) {
        // Narrowing cast: values outside int range wrap, e.g. 4294967297 reads as 1.
        return (int) getLong(key);
    }

    public long getLong(String key) {
        Object value = data.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                // Decimal text is truncated, e.g. "12.9" reads as 12. Any other text reads as 0.
                try {
                    return (long) Double.parseDouble(text);
                } catch (NumberFormatException e2) {
                    return 0;
                }
            }
        }
        return 0;
    }

    public boolean getBoolean(String key) {
        Object value = data.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Only "true" in any case counts, so "yes" or 1 read as false.
        return value != null && Boolean.parseBoolean(String.valueOf(value).trim());
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key, Class<T> cls) {
        Object value = data.get(key);
        if (value instanceof List) {
            // Unchecked: the elements are not tested against cls.
            return (List<T>) value;
        }
        if (value instanceof String) {
            try {
                return new Gson().fromJson((String) value, TypeToken.getParameterized(List.class, cls).getType());
            } catch (RuntimeException e) {
                // Malformed JSON reads as null, the same as a missing key.
                return null;
            }
        }
        return null;
    }

    public <T> T getObject(String key, Class<T> cls) {
        Object value = data.get(key);
        // No conversion is done, so a value of another type reads as null.
        return cls.isInstance(value) ? cls.cast(value) : null;
    }
}
