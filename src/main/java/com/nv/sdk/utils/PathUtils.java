package com.nv.sdk.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's working folder, named at start-up.
 */
public class PathUtils {

    private static String rootDir;

    public static void initPath(Context context, String dirName) {
        File dir = new File(context.getExternalFilesDir(null), dirName);
        dir.mkdirs();
        rootDir = dir.getAbsolutePath();
    }

    public static String getRootDir() {
        return rootDir;
    }
}
