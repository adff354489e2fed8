/*
 * Static entry point for notification permission. It delegates to one ROM-specific implementation
 * that NotifyFactory picks when the class loads.
 */
package com.syrifen.liblibrary.ui.notification.permission;

import android.content.Context;

import com.syrifen.liblibrary.ui.notification.permission.iml.NotifyPermission;
import com.syrifen.liblibrary.utils.LibUtils;

public class NotifyPermissionHelper {
    /**
     * Created once, so ROM detection runs a single time per process.
     */
    private static NotifyPermission permission = NotifyFactory.create();

    public static boolean isNotificationEnabled() {
        // Uses the library-wide context from LibUtils, so callers need not pass one.
        return permission.isEnabled(LibUtils.getContext());
    }

    public static void openPermissionSettings(Context context) {
        permission.openPermissionSettings(context);
    }
}
