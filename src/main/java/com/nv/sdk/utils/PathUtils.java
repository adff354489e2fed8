package com.nv.sdk.utils;

import android.content.Context;

import java.io.File;

/**
 * The SDK's working folders, under the app's external files folder (or its files folder when
 * there is no external storage), in a folder named by initPath.
 */
public class PathUtils {
    private static File root;

    public static void initPath(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        root = new File(base == null ? context.getFilesDir() : base, name);
        root.mkdirs();
    }

    public static String getWatermarkDir() {
        File dir = new File(root, "WaterMark");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }
}
