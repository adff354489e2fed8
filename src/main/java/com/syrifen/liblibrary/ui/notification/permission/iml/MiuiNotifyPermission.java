/*
 * On MIUI phones opens the system's own permission editor for this app, and falls back to the
 * general settings page.
 */
package com.syrifen.liblibrary.ui.notification.permission.iml;

import android.content.Context;
import android.content.Intent;

public class MiuiNotifyPermission extends BaseNotifyPermission {

    @Override
    public void openPermissionSettings(Context context) {
        // MIUI的应用权限编辑页，打不开时回到通用设置页
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Returns so the general page does not also open once the editor has started.
            return;
        } catch (Exception e) {
        }
        super.openPermissionSettings(context);
    }
}
