package com.zenvivik.audioext.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where edited music is saved: AudioExtraction/edit on the phone's shared storage, which its media
 * index covers.
 */
public class FileNameUtils {

    public static String editDir;

    public static void initDirs(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), "AudioExtraction/edit");
        dir.mkdirs();
        editDir = dir.getAbsolutePath();
    }

    /**
     * name.m4a in the edit folder, made first when mkdirs is true.
     */
    public static String getM4aPath(String name, boolean mkdirs) {
        return getPath(name + ".m4a", mkdirs);
    }

    public static String getMp3Path(String name, boolean mkdirs) {
        return getPath(name + ".mp3", mkdirs);
    }

    private static String getPath(String fileName, boolean mkdirs) {
        if (mkdirs) {
            new File(editDir).mkdirs();
        }
        return new File(editDir, fileName).getAbsolutePath();
    }
}
