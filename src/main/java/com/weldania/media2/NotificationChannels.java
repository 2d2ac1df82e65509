package com.weldania.media2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.weldania.StringResourceIds;

public class NotificationChannels {


    public static void createNotificationChannel(Context context) {

        // Nothing happens for a logged-out user; the if has no braces, so only the version check
        // belongs to it.
        if (PrefsManager.INSTANCE.getBoolean("is_logged_in"))
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

                int importance = NotificationManager.IMPORTANCE_HIGH;
                // The id "10001" must match the one deleteNotificationChannel removes and that
                // notifications post to.
                NotificationChannel channel = new NotificationChannel("10001", context.getString(StringResourceIds.channel_name), importance);
                channel.setDescription(context.getString(StringResourceIds.channel_description));

                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }

            }

    }


    /**
     * Runs regardless of login state.
     */
    public static void deleteNotificationChannel(Context context) {

        // Delete the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

            if (notificationManager != null) notificationManager.deleteNotificationChannel("10001");
        }

    }

}
