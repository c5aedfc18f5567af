package com.ixbevel.utilslibrary

import android.content.Context
import android.content.SharedPreferences

/**
 * App-wide SharedPreferences, opened once under the given name.
 */
object SharedPreferenceHelper {
    /**
     * Null until init; every accessor throws a NullPointerException before then.
     */
    private var preferences: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context, name: String) {
        preferences = context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences!!.getBoolean(key, defValue)

    /** Stores a Boolean, Int, Long or Float as that type, anything else as its text. */
    @JvmStatic
    fun put(key: String, value: Any) {
        val editor = preferences!!.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk asynchronously; the new value is readable at once.
        editor.apply()
    }
}
