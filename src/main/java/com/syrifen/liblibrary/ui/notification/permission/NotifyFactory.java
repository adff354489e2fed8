/*
 * Chooses which notification-permission implementation to use for the device ROM. Checks run Vivo,
 * then Oppo, then MIUI, and the first match wins. When no check matches, BaseNotifyPermission is
 * used.
 */
package com.syrifen.liblibrary.ui.notification.permission;

import com.syrifen.liblibrary.ui.notification.permission.iml.BaseNotifyPermission;
import com.syrifen.liblibrary.ui.notification.permission.iml.MiuiNotifyPermission;
import com.syrifen.liblibrary.ui.notification.permission.iml.NotifyPermission;
import com.syrifen.liblibrary.ui.notification.permission.iml.OppoNotifyPermission;
import com.syrifen.liblibrary.ui.notification.permission.iml.VivoNotifyPermission;

class NotifyFactory {
    public static NotifyPermission create() {
        if (Rom.isVivo()) {
            return new VivoNotifyPermission();
        }
        if (Rom.isOppo()) {
            return new OppoNotifyPermission();
        }
        if (Rom.isMiui()) {
            return new MiuiNotifyPermission();
        }
        return new BaseNotifyPermission();
    }
}
