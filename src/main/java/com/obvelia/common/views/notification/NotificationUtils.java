package com.obvelia.common.views.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Status-bar notices. TYPE_SHOW_S is a plain notice cleared on click, TYPE_SHOW_L also shows its
 * whole text, the FIXED types stay until the app removes them (the update one under its own id).
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "common_notice";
    private static final int ID_UPDATE_VERSION = 1;

    private final Context context;
    private final int icon;

    public NotificationUtils(Context context, int icon) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.icon = icon;
    }

    public void showNotification(NotiType type, String title, String text, NotiCallback callback) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        boolean fixed = type == NotiType.TYPE_SHOW_S_FIXED || type == NotiType.TYPE_SHOW_S_FIXED_UPDATE_VERSION;
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(text)
                .setWhen(System.currentTimeMillis()).setOngoing(fixed).setAutoCancel(!fixed);
        if (type == NotiType.TYPE_SHOW_L) {
            builder.setStyle(new Notification.BigTextStyle().bigText(text));
        }
        int id = type == NotiType.TYPE_SHOW_S_FIXED_UPDATE_VERSION ? ID_UPDATE_VERSION : (int) (System.currentTimeMillis() & 0x7fffffff);
        Intent intent = callback == null ? null : callback.OnClickCallBack();
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }
}
