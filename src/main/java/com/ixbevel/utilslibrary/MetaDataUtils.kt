/*
 * Reads a string meta-data value from the application entry of the app's own manifest through
 * PackageManager.
 */
package com.ixbevel.utilslibrary

import android.content.Context
import android.content.pm.PackageManager

class MetaDataUtils {
    companion object {
        /**
         * 获取 Manifest 中 application下的meta-data
         */
        fun  getMetaDataString(context: Context, key: String?): String? {
            // This stays the result when there is no meta-data bundle or the lookup throws; a
            // missing or non-string key yields null instead.
            var value: String? = ""
            try {
                val ai = context.applicationContext.packageManager
                        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                val metaData = ai.metaData
                if (null != metaData) {
                    value = metaData.getString(key)
                } else return value
            } catch (e: Exception) {
            }
            return value
        }
    }
}
