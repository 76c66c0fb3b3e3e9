/*
 * Platform wrappers: one looks up a notification channel by a fixed id, the other enables uniform
 * text auto-sizing.
 */
package app.notification.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.util.TypedValue;
import android.widget.TextView;

public final class AgooNotificationHelper {
  public static NotificationChannel getAgooChannel(NotificationManager manager) {
    return manager.getNotificationChannel("alibaba_agoo_notification");
  }

  public static void setUniformAutoSizeText(final TextView tvNum, final int minTextSize,
                                            final int maxTextSize,
                                            final int granularity) {
    // Values are pixels: 20, 40, 2 lets text shrink from 40 px to 20 px in 2 px steps.
    tvNum.setAutoSizeTextTypeUniformWithConfiguration(minTextSize, maxTextSize, granularity,
        TypedValue.COMPLEX_UNIT_PX);
  }
}
