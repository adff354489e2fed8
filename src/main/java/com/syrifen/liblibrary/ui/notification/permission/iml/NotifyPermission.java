/*
 * Contract for checking the notification permission and opening the system settings for it.
 */
package com.syrifen.liblibrary.ui.notification.permission.iml;

import android.content.Context;

public interface NotifyPermission {

    /**
     * 通知栏权限是否开启
     */
    boolean isEnabled(Context context);

    /**
     * 跳转到系统权限设置
     */
    void openPermissionSettings(Context context);
}
