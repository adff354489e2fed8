/*
 * Checks whether the app may post notifications and opens the system page where the user can
 * change that.
 */
package com.syrifen.liblibrary.ui.notification.permission.iml;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通用实现：按NotificationManagerCompat判断，打开本应用的通知设置页（8.0以下打开应用详情页）
 */
public class BaseNotifyPermission implements NotifyPermission {

    @Override
    public boolean isEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @Override
    public void openPermissionSettings(Context context) {
        Intent intent;
        // Android 8.0 and later have a per-app notification page keyed by package name; earlier
        // versions open the app's details page from a package: uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        // Needed because the context passed in may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
