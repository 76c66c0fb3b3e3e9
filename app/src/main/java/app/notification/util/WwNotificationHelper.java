/*
 * Looks up the channel whose id deleteWwChannel deletes; the manager returns null when it is
 * absent.
 */
package app.notification.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class WwNotificationHelper {
    public static NotificationChannel getWwChannel(final NotificationManager manager) {
        return manager.getNotificationChannel("alibaba_ww_noitification");
    }
}
