package com.theme.junky.pushnotificationlib;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the maker's local push library (not served by any registry): posts one
 * notification after the delay; tapping it opens the given activity with "isFromPush" true.
 */
public class a_2 {
    private static final int NOTIFICATION_ID = 1;

    public void a(Context context, boolean flag, final String title, final String text, final int icon, long delaySeconds,
                  long repeatSeconds, long unused, final String channel, final Class<?> activity) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManager manager = app.getSystemService(NotificationManager.class);
                manager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
                Intent open = new Intent(app, activity).putExtra("isFromPush", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                manager.notify(NOTIFICATION_ID, new Notification.Builder(app, channel).setSmallIcon(icon)
                        .setContentTitle(title).setContentText(text).setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(app, 0, open, PendingIntent.FLAG_IMMUTABLE)).build());
            }
        }, delaySeconds * 1000);
    }

    /** Called when the app was opened from the notification: clears it. */
    public void a(Activity activity) {
        activity.getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
    }
}
