/*
 * On vivo phones opens the phone's security app instead of the notification page, and falls back
 * to the general one.
 */
package com.syrifen.liblibrary.ui.notification.permission.iml;

import android.content.Context;
import android.content.Intent;

public class VivoNotifyPermission extends BaseNotifyPermission {

    @Override
    public void openPermissionSettings(Context context) {
        // vivo的i管家，没有或打不开时回到通用设置页
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
            // Null when that package is not installed.
            if (intent != null) {
                context.startActivity(intent);
                return;
            }
        } catch (Exception e) {
        }
        super.openPermissionSettings(context);
    }
}
