package com.welrodor.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value cache kept in SharedPreferences. Every value is stored as text, so a value written
 * as one type can be read back as another (an int id read as a String, and so on).
 */
public class Acache {

    private static final Acache INSTANCE = new Acache();
    /**
     * Null until init; every method throws a NullPointerException before then.
     */
    private SharedPreferences preferences;

    public static Acache get() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("acache", Context.MODE_PRIVATE);
    }

    public void setCache(String key, Object value) {
        // A null value is stored as the text "null".
        preferences.edit().putString(key, String.valueOf(value)).apply();
    }

    /** The stored text, or "" when the key was never stored. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /** The stored number, or -1 when the key was never stored or holds no number. */
    public int getInt(String key) {
        try {
            // Trimmed, so " 42 " reads as 42. A missing key gives -1, so a stored -1 cannot be
            // told from no value.
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** True only when "true" was stored. */
    public boolean getBoolean(String key) {
        // Case-insensitive, so "TRUE" counts too.
        return Boolean.parseBoolean(getString(key));
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
