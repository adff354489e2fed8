/*
 * Guesses the phone's system from a case-insensitive substring match on Build.MANUFACTURER.
 */
package com.syrifen.liblibrary.ui.notification.permission;

import android.os.Build;

/**
 * 根据手机厂商判断系统ROM
 */
public class Rom {

    public static boolean isEmui() {
        return check("huawei") || check("honor");
    }

    public static boolean isMiui() {
        return check("xiaomi");
    }

    public static boolean isOppo() {
        return check("oppo");
    }

    public static boolean isVivo() {
        return check("vivo");
    }

    private static boolean check(String manufacturer) {
        // Lowercasing first means "HUAWEI" and "Huawei" both match; a null manufacturer matches
        // nothing.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(manufacturer);
    }
}
