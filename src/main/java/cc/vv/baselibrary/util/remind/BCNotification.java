/*
 * Posts a system notification whose id is derived from its title and text. postNotification builds
 * a pending intent and a NotificationCompat notification, adds defaults and flags, and hands it to
 * the NotificationManager; any exception is logged and swallowed, so the caller never sees a
 * failure.
 */
package cc.vv.baselibrary.util.remind;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.util.LKLogUtil;

public class BCNotification {
    private Context context;
    private static NotificationManager notificationManager;

    public BCNotification(Context context) {
        // Keeps the application context so a passed-in Activity is not held by this object.
        this.context = context.getApplicationContext();
    }

    public void postNotification(String ticker, String content) {
        try {
            // The same title and content give the same id, so only a repeated reminder replaces
            // its earlier one.
            int notifyId = (ticker + content).hashCode();// 以标题和内容的哈希值作为通知id
            Intent resultIntent = new Intent();
            notificationManager = (NotificationManager) context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Using notifyId as the request code gives each title and content pair its own pending
            // intent, and FLAG_CANCEL_CURRENT replaces an earlier one with the same code.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    context, notifyId, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT
            );
            Notification notification = new NotificationCompat.Builder(
                    context)
                    .setContentTitle(ticker)
                    .setContentText(content)
                    .setContentIntent(resultPendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher).setWhen(System.currentTimeMillis()) // 通知产生的时间
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT).setOngoing(true)
                    .setAutoCancel(true).build();
            // Assigning DEFAULT_ALL turns on the default sound, vibration and lights for this
            // notification.
            notification.defaults = Notification.DEFAULT_ALL;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动清除
            notificationManager.notify(notifyId, notification);
        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }

    }
}
