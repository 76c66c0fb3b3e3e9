/*
 * Maps an integer notification type to the matching INotification builder and delegates
 * construction to it, so callers choose the style by passing a constant.
 */
package com.alibaba.wireless.wangwang.messagepush;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NotificationFactory {

    public final static int NOTIFICATION_TYPE_WW = 1;
    public final static int NOTIFICATION_TYPE_AGOO = 2;

    static {
        ReportUtil.addClassCallTime(-58720552);
    }

    public static Notification createNotifaction(Context context, CharSequence tickerText, CharSequence title, String pictureUrl, Intent intent, int type){
        INotification inotification;
        switch (type){
            case NOTIFICATION_TYPE_WW:
                inotification = new WWNotification();
                break;
            case NOTIFICATION_TYPE_AGOO:
                inotification = new AgooNotification();
                break;
            // Any type other than the two constants, such as 0, falls back to the WW style instead
            // of failing.
            default:
                inotification = new WWNotification();
                break;
        }

        return inotification.createNotification(context, tickerText, title, pictureUrl, intent);
    }
}
