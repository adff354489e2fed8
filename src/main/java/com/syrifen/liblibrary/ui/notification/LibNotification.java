/*
 * Posts notifications on a channel id through NotificationCompat. getBuilder builds the builder
 * lazily from the LibUtils context, and showNotification calls it when needed. The first build
 * gets the NotificationManager, creates the channel on Android 8.0+ and applies defaults. The
 * optional callback can then supply a custom content view and change any setting. showNotification
 * and cancelNotification return without doing anything when the user has disabled notifications
 * for the app.
 */
package com.syrifen.liblibrary.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.utils.LibUtils;

public class LibNotification {

    /**
     * Null until getBuilder runs, then reused for every later notification, so changes made
     * through getBuilder carry over to later showNotification calls.
     */
    private NotificationCompat.Builder builder;
    private NotificationManagerCompat notificationManagerCompat;
    private LibNotificationCallback callback;
    private String channelId;

    /**
     * Assigned only in initNotificationChannel, which means on the first getBuilder call.
     */
    private NotificationManager notificationManager;

    public LibNotification(String channelId) {
        this(channelId, null);
    }

    public LibNotification(String channelId, LibNotificationCallback callback) {
        this.channelId = channelId;
        this.callback = callback;
        // Only the compat manager is created here; it is used just to check whether notifications
        // are enabled.
        notificationManagerCompat = NotificationManagerCompat.from(LibUtils.getContext());
    }

    private void setupBuilderDefaults() {
        // The timestamp is taken when the builder is set up, not at each showNotification call,
        // because the builder is reused.
        builder.setWhen(System.currentTimeMillis());

        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // Tapping the notification removes it, it can be swiped away, and it alerts again on every
        // update.
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setOnlyAlertOnce(false);
        builder.setDefaults(5);

        long[] pattern = {80};
        builder.setVibrate(pattern);
    }

    /***
     * 初始化通知栏 并依据版本配置Builder
     */
    private void initNotificationChannel(Context context) {
        context = context.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder starts with the package name as its channel id; createChannel replaces that
        // with channelId on Android 8.0+.
        builder = new NotificationCompat.Builder(context, context.getPackageName());
        NotifyCompat8.createChannel(notificationManager, builder, channelId, context.getString(R.string.app_name));
    }

    /**
     * 显示通知
     */
    public void showNotification(int id) {
        if (!areNotificationsEnabled()) {
            return;
        }
        if (builder == null) {
            getBuilder();
        }
        // Posting again with the same id replaces the earlier notification instead of adding
        // another.
        notificationManager.notify(id, builder.build());
    }

    /***
     * Android 8.0 及以上版本 创建通知渠道
     */
    private static class NotifyCompat8 {

        static void createChannel(NotificationManager notificationManager, NotificationCompat.Builder builder, String channelId, String channelName) {
            // An empty id or name is only logged; execution continues.
            if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
                Log.i("LibNotification", "安卓8.0的通知兼容库中 channeId 与 channelName 不能为empty");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.canBypassDnd();
                notificationChannel.canShowBadge();
                //启用灯光闪烁效果
                notificationChannel.enableLights(true);

                notificationChannel.setBypassDnd(true);
                // VISIBILITY_SECRET keeps this channel's notifications off the secure lock screen.
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

                notificationChannel.setLightColor(Color.RED);      //设置通知灯的颜色
                notificationChannel.getAudioAttributes();          //获取系统通知响铃声音配置
                notificationChannel.setVibrationPattern(new long[]{80});
                //关闭震动效果；设置震动模式会重新开启震动，所以放在其后
                notificationChannel.enableVibration(false);
                notificationChannel.shouldShowLights();
                //通知渠道, 创建并注册Notification Channel
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                if (builder != null) {
                    builder.setChannelId(channelId);
                }
            }
        }
    }

    public NotificationCompat.Builder getBuilder() {
        // Order on first use: the channel and builder are set up, then the defaults, then the
        // custom view, then onConfigureBuilder last. Because the callback runs last, its settings
        // win; for example, a callback that sets auto-cancel to false overrides the default of
        // true.
        if (builder == null) {
            initNotificationChannel(LibUtils.getContext());
            setupBuilderDefaults();
            //使用自定义布局
            if (callback != null) {
                RemoteViews remoteViews = callback.createContentView();
                // A null view keeps the standard notification layout.
                if (remoteViews != null) {
                    builder.setCustomContentView(remoteViews);
                }
                setupBuilderDefaults();
                callback.onConfigureBuilder(builder);
            } else {
                setupBuilderDefaults();
            }
        }
        return builder;
    }

    /**
     * Package-private; relies on notificationManager having been set by an earlier getBuilder or
     * showNotification call.
     */
    void cancelNotification(int id) {
        if (!areNotificationsEnabled()) {
            return;
        }
        notificationManager.cancel(id);
    }

    private boolean areNotificationsEnabled() {
        return notificationManagerCompat.areNotificationsEnabled();
    }

}
