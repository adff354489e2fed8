/*
 * Process-wide static settings for permission prompts. They hold a callback that supplies dialog
 * text per permission, a stored flag saying the prompt was cancelled, and the activity class and
 * permission list that callers set.
 */
package com.syrifen.liblibrary.helper;

import android.app.Activity;

import com.syrifen.liblibrary.db.sp.SpUtil;

public class NoPermissionHelper {
    //*****************  检测权限提示类  *****************//

    public static PermissionDialogCallback callback;

    public static void setCallback(PermissionDialogCallback callback) {
        NoPermissionHelper.callback = callback;
    }

    public interface PermissionDialogCallback {
        String getDialogText(String authority);
    }

    public static void cancelPermission() {
        // The flag persists through SpUtil, and nothing in this class sets it back to false.
        SpUtil.putBoolean("libNoPermission", "canclePermission", true);
    }

    public static boolean isPermissionCancelled() {
        return SpUtil.getBoolean("libNoPermission", "canclePermission", false);
    }

    //*****************  检测权限提示类  *****************//

    //*****************  检测权限类  *****************//
    public static Class<? extends Activity> activityClass; //检测权限跳转类
    public static String[] permissions;

    //*****************  检测权限类  *****************//
}
