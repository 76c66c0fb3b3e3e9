/*
 * Deletes one fixed notification channel through the given NotificationManager, which must be
 * non-null; the call needs API level 26 or higher.
 */
package notification.cleanup;

import android.app.NotificationManager;

public final class NotificationChannelCleaner {
    public static void deleteImChannel(NotificationManager nm) {
        nm.deleteNotificationChannel("alibaba_im_notification");
    }
}
