// Stand-in for the app's IM notification channel lookup (which the build it comes from moved
// into this package): the channel "alibaba_im_notification", if it exists.
package com.huawei.hms.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class ImChannelLookup {

    private ImChannelLookup() {
    }

    public static NotificationChannel getImChannel(NotificationManager nm) {
        if (nm == null || android.os.Build.VERSION.SDK_INT < 26) {
            return null;
        }
        return nm.getNotificationChannel("alibaba_im_notification");
    }
}
