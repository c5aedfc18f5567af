package com.welrodor.utils.common;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /** Creates the folder and its parents; true when it exists afterwards. */
    public static boolean createDir(Context context, String path) {
        File dir = new File(path);
        // isDirectory comes first because mkdirs returns false when the folder already exists.
        return dir.isDirectory() || dir.mkdirs();
    }
}
