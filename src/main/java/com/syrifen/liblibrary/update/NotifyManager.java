/*
 * Lazily created singleton that shows one download-progress notification. It keeps a system
 * NotificationManager and a single reused NotificationCompat.Builder. A start call configures the
 * builder and posts it at 0 of 100. Later calls move the progress bar, and a value of 100 or more
 * removes the notification. On Android 8.0 and above, a channel named after the app, with the
 * package name as its id, is created when the singleton is built.
 */
package com.syrifen.liblibrary.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.utils.Utils;

class NotifyManager {
    /**
     * A fixed id means every post replaces the same notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 1234;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private static NotifyManager instance;

    private NotifyManager(Context context) {
        initNotification(context);
    }

    private void initNotification(Context context) {
        // Both the manager and the builder come from the application context, so the singleton
        // keeps no reference to the caller's context.
        Context appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(appContext, appContext.getPackageName());
        // This passes the package name as the channel id, matching the id given to the builder
        // above.
        NotifyCompat8.createNotificationChannel(notificationManager, builder, appContext.getPackageName(), appContext.getString(R.string.app_name));
    }

    static NotifyManager getInstance(Context context) {
        // Only the first caller's context is used. Contexts passed to later calls are ignored
        // here.
        if (instance == null) {
            synchronized (NotifyManager.class) {
                if (instance == null) {
                    instance = new NotifyManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 更新通知
     */
    void updateProgress(Context ctx, int progress, boolean isStart, int icon) {
        // The start path resets the builder's title, ticker, timestamp and flags and posts at
        // progress 0 before returning. Its progress argument is ignored.
        if (isStart) {
            if (builder == null) {
                initNotification(ctx);
            }
            builder.setContentTitle(Utils.getAppName(ctx));
            builder.setTicker(Utils.getAppName(ctx) + ctx.getString(R.string.update_loading));
            builder.setWhen(System.currentTimeMillis());
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            builder.setOnlyAlertOnce(true);
            builder.setDefaults(5);
            // An icon of 0 keeps whatever small icon the builder already has.
            if (icon != 0) {
                builder.setSmallIcon(icon);
            }
            builder.setVibrate(new long[]{0});
            builder.setProgress(100, 0, false);
            builder.setContentText(ctx.getString(R.string.downloading));
            notificationManager.notify(NOTIFICATION_ID, builder.build());
            return;
        }
        // Non-start calls do nothing unless the builder exists. For example, progress 42 reposts
        // the bar at 42/100, while 100 or 120 cancels the notification instead of posting it
        // again.
        if (builder != null) {
            if (progress >= 100) {
                builder.setContentText(ctx.getString(R.string.down_finish));
                builder.setProgress(100, 100, false);
                cancelNotification();
            } else {
                builder.setProgress(100, progress, false);
                notificationManager.notify(NOTIFICATION_ID, builder.build());
            }
        }
    }

    void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

    private static class NotifyCompat8 {
        /**
         * 8.0兼容
         */
        static void createNotificationChannel(NotificationManager notificationManager, NotificationCompat.Builder builder, String channelId, String channelName) {
            // Empty ids or names are only logged. Execution continues to the version check.
            if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
                Log.i("ExampleLog", "安卓8.0的通知兼容库中 channeId 与 channelName 不能为empty");
            }
            // Below Android 8.0 no channel is created, and the builder keeps the channel id it was
            // constructed with.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {//只有Android 8.0及以上版本才引用此库
                //创建一个通道
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                //是否绕过请勿打扰模式
                channel.canBypassDnd();
                //是否显示角标
                channel.canShowBadge();
                //闪光
                channel.enableLights(true);
                //是否允许震动
                channel.enableVibration(false);
                //绕过请勿打扰模式
                channel.setBypassDnd(true);
                //设置锁屏上的可见性
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                //设置通知出现时的闪灯（如果 android 设备支持的话）
                channel.setLightColor(Color.RED);

                channel.getAudioAttributes();
                //设置震动模式
                channel.setVibrationPattern(new long[]{0});
                channel.shouldShowLights();

                // Both null checks let the method run with either argument missing. It then
                // registers the channel or sets the builder's channel id only where possible.
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
                if (builder != null) {
                    builder.setChannelId(channelId);
                }
            }
        }
    }
}
