/*
 * Turns off the notification light for the given channel.
 */
package app.security.util;

import android.app.NotificationChannel;

public final class NotificationChannelHelper {
    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }
}
