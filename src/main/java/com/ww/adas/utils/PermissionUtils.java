/*
 * Checks runtime permissions for two groups, storage read and write and the microphone, and asks
 * for the whole group when any of them is missing. The answer to a request reaches the activity's
 * onRequestPermissionsResult later, under the group's code. A returned value therefore reflects
 * only the state before asking.
 */
package com.ww.adas.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for the storage and microphone permissions the video screens need.
 */
public class PermissionUtils {

    /**
     * The code that the activity's onRequestPermissionsResult receives for each group.
     */
    private static final int REQUEST_STORAGE = 1;
    private static final int REQUEST_AUDIO = 2;
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] AUDIO = {Manifest.permission.RECORD_AUDIO};

    public static void verifyStoragePermissions(Activity activity) {
        request(activity, STORAGE, REQUEST_STORAGE);
    }

    public static void verifyAudioPermissions(Activity activity) {
        request(activity, AUDIO, REQUEST_AUDIO);
    }

    /** True when external storage may be written; otherwise asks for it and returns false. */
    public static boolean isGrantExternalRW(Activity activity) {
        return request(activity, STORAGE, REQUEST_STORAGE);
    }

    /**
     * Asks at the first missing permission and returns false; a null activity gives false without
     * asking.
     */
    private static boolean request(Activity activity, String[] permissions, int requestCode) {
        if (activity == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
