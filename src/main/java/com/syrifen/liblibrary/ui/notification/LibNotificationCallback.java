/*
 * Hooks LibNotification calls once on the first build: the content view first, then builder
 * configuration.
 */
package com.syrifen.liblibrary.ui.notification;

import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

public interface LibNotificationCallback {
    void onConfigureBuilder(NotificationCompat.Builder notificationBuilder);

    RemoteViews createContentView();
}
