/*
 * Shows a dropdown notification for a push message. doNotify first runs createIntent with the
 * incoming data and then defers to the base DropdownNotifyAction. createPendingIntent wraps the
 * notificationIntent field as an activity PendingIntent.
 */
package com.alibaba.wireless.wangwang.sysmsg.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.notify.NotifyData;
import com.alibaba.wireless.notify.support.DropdownNotifyAction;

public class PushMessageDropdownNotifyAction extends DropdownNotifyAction {
    private Intent notificationIntent;
    public PushMessageDropdownNotifyAction(Context context) {
        super(context);
        init();
    }

    public void init() {

    }

    @Override
    public void doNotify(NotifyData notifyData) {
        // createIntent runs before the base class so that any intent it prepares for this message
        // is in place when the base class builds the notification.
        createIntent(notifyData);
        super.doNotify(notifyData);
    }

    private void createIntent(NotifyData notifyData) {

    }

    @Override
    public PendingIntent createPendingIntent() {
        // FLAG_UPDATE_CURRENT with request code 0 makes a matching existing PendingIntent take the
        // extras of notificationIntent instead of keeping its old ones.
        return PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
