/*
 * Registers a broadcast receiver on the application context and deletes a notification channel by
 * a fixed id.
 */
package app.notification.util;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class NotificationReceiverHelper {
    public static void registerReceiver(final Application context,
                                        final BroadcastReceiver receiver, final IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED keeps other apps from sending broadcasts to this receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void deleteWwChannel(final NotificationManager manager) {
        manager.deleteNotificationChannel("alibaba_ww_noitification");
    }
}
