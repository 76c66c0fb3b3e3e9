/*
 * Provides two static helpers: a single 20 ms vibration at amplitude 255, the highest
 * createOneShot accepts, and a pass-through that sets a Notification.Builder's group alert
 * behavior.
 */
package com.alibaba.wireless.workbench.myali;

import android.app.Notification;
import android.os.VibrationEffect;

public final class NotificationVibrationUtil {
    public static VibrationEffect createShortVibration() {
        return VibrationEffect.createOneShot(20L, 255);
    }

    public static void setGroupAlertBehavior(Notification.Builder builder, int behavior) {
        builder.setGroupAlertBehavior(behavior);
    }
}
