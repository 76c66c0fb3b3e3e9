/*
 * On a broadcast, logs a keep-alive tracking event, builds the fixed notification and, when the
 * receiving context is a JobService, promotes that service to the foreground with notification id
 * 100.
 */
package com.alibaba.wireless.wangwang.messagepush;

import android.app.Notification;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.wireless.ut.UTLog;

public class TCMSKeepAliveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Below Lollipop the receiver returns at once, so not even the tracking event is logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        UTLog.customEvent("TCMSKeepAlive", "","");

        // A failure while building the notification or starting the foreground is caught and
        // logged as a separate TCMSKeepAliveError event. A null notification or a context that is
        // not a JobService just skips the foreground call.
        try {
            Notification notification = WWNotifyUtils.updateFixedNotification();
            if (notification != null && context instanceof JobService) {
                ((JobService) context).startForeground(100, notification);
            }
        } catch (Exception e) {
            UTLog.customEvent("TCMSKeepAliveError", "", "");
        }
    }
}
