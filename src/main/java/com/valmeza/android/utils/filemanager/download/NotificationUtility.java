package com.valmeza.android.utils.filemanager.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Notification helpers shared by the download and upload services.
 */
public class NotificationUtility {

    public static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * From Android O the channel is created on first use, named after its id.
     */
    public static Notification.Builder getSimpleNotificationBuilder(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getManager(context);
            if (manager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
            return new Notification.Builder(context, channelId);
        }
        return new Notification.Builder(context);
    }
}
