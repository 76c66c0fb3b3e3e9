// Stand-in for the Meizu push SDK class MinSdkChecker: Android version checks for notification
// features.
package com.meizu.cloud.pushsdk.util;

import android.os.Build;

public class MinSdkChecker {

    /** Notification channels exist from Android 8.0. */
    public static boolean isSupportNotificationChannel() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /** Notification.Builder.build() exists from Android 4.1. */
    public static boolean isSupportNotificationBuild() {
        return Build.VERSION.SDK_INT >= 16;
    }
}
