package com.alibaba.wireless.wangwang.messagepush;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

/**
 * Builds the system notification for one kind of message: its ticker text, title, picture and
 * the intent that a tap starts.
 */
public interface INotification {

    Notification createNotification(Context context, CharSequence tickerText, CharSequence title, String pictureUrl, Intent intent);
}
