/*
 * Wraps two platform calls as static helpers. One asks the launcher to pin a widget of the given
 * provider, with no extra options and the caller's callback intent. The other registers a receiver
 * flagged as not exported to other apps.
 */
package com.alibaba.wireless.im.util.manager;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Compat helper class for app widgets and receivers.
 */
public final class AppWidgetHelper {

    public static void requestPinAppWidget(AppWidgetManager appWidgetManager, ComponentName componentName, PendingIntent pendingIntent) {
        appWidgetManager.requestPinAppWidget(componentName, null, pendingIntent);
    }

    public static void registerReceiverWithFlags(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

}
