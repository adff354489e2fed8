package com.syrifen.liblibrary.crash;

import com.syrifen.liblibrary.utils.LogUtils;

/**
 * Where caught exceptions are reported: they are logged and the app goes on.
 */
public class LibCrashHelper {

    public static void handleException(Throwable e) {
        report(e);
    }

    public static void report(Throwable e) {
        LogUtils.error("LibCrashHelper : " + android.util.Log.getStackTraceString(e));
    }
}
