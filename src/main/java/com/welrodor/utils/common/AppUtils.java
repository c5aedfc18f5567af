package com.welrodor.utils.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads details of this app's own package.
 */
public class AppUtils {

    /** The versionName of the manifest, or "" when the package is not found. */
    public static String getVersionName(Context context) {
        try {
            // Flags 0: only the basic package info is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
