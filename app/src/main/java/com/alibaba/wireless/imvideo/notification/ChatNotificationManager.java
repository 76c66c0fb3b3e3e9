/*
 * Builds and posts the video-chat system notifications that reopen the call screen when tapped,
 * and cancels them. Both public notify methods share one builder, with the same channel, icons,
 * visibility and max priority, and differ only in the notification id they post under. Posting
 * again under the same id replaces the earlier notification.
 */
package com.alibaba.wireless.imvideo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.msg.util.NotifyUtils;
import com.alibaba.wireless.util.AppUtil;

public class ChatNotificationManager {
    /**
     * The two ids keep the normal and lock-screen notifications in separate slots, so each can be
     * shown or replaced without affecting the other.
     */
    public static final int NOTIFICATION_IM_VIDEO_ID = 333;
    public static final int NOTIFICATION_IM_VIDEO_LOCK_ID = 444;
    public static final int REQUEST_CODE = 1;
    private static Notification createNotification(Context context, CharSequence title,
                                                   CharSequence message, Intent intent) {
        // Every notification uses the same request code with FLAG_CANCEL_CURRENT, so a matching
        // earlier PendingIntent is cancelled and replaced, and only the newest intent stays
        // active.
        PendingIntent localPendingIntent = PendingIntent.getActivity(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "alibaba_im_noitification");
        builder.setTicker(message).setContentTitle(title).setContentText(message)
            .setVisibility(Notification.VISIBILITY_PRIVATE)
            .setSmallIcon(NotifyUtils.getSmallNotificationIcon()).setColor(NotifyUtils.getNotifySmallIconBackgroundColor())
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), NotifyUtils.getLargeNotificationIcon()))
            .setContentIntent(localPendingIntent)
            .setFullScreenIntent(null, true)
            .setAutoCancel(true);
        // Priority is set only on Jelly Bean and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_MAX);
        }

        return builder.build();
    }

    public static void notify(Context context, CharSequence contentTitle, CharSequence message, Intent intent) {
        Notification notification = createNotification(context, contentTitle, message, intent);
        // The NotificationManager comes from the application object, not from the passed context,
        // which is used only for the PendingIntent and the icon resources. Failures while posting
        // are logged and not rethrown.
        NotificationManager notificationManager = (NotificationManager)AppUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            notificationManager.notify(NOTIFICATION_IM_VIDEO_ID, notification);
        } catch (Exception ex) {
            Log.d("IMVideoLogger", ex.getMessage());
        }
    }

    public static void notifyLockNotification(Context context, CharSequence contentTitle, CharSequence message, Intent intent) {
        Notification notification = createNotification(context, contentTitle, message, intent);
        NotificationManager notificationManager = (NotificationManager)AppUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            notificationManager.notify(NOTIFICATION_IM_VIDEO_LOCK_ID, notification);
        } catch (Exception ex) {
            Log.d("IMVideoLogger", ex.getMessage());
        }
    }

    /**
     * Cancels only NOTIFICATION_IM_VIDEO_ID; a notification posted by notifyLockNotification is
     * not removed. Errors from cancel and from the service lookup are caught at two levels and
     * logged.
     */
    public static void cancelNotification() {
        try {
            NotificationManager localNotificationManager = (NotificationManager) AppUtil.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            if (localNotificationManager != null) {
                try {
                    localNotificationManager.cancel(NOTIFICATION_IM_VIDEO_ID);
                } catch (RuntimeException re) {
                    Log.w("IMVideoLogger", "cancelNotifyInternal", re);
                }
            }
        } catch (Throwable e) {
            Log.e("IMVideoLogger", e.getMessage(), e);
        }
    }
}
