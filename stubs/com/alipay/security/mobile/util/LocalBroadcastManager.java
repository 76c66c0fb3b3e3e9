package com.alipay.security.mobile.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

// Stand-in for the payment SDK class com.alipay.security.mobile.util.LocalBroadcastManager: in-process
// broadcasts, handed on to AndroidX's LocalBroadcastManager.
public class LocalBroadcastManager {
    private static LocalBroadcastManager instance;
    private final androidx.localbroadcastmanager.content.LocalBroadcastManager delegate;

    private LocalBroadcastManager(Context context) {
        delegate = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        delegate.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        delegate.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        return delegate.sendBroadcast(intent);
    }
}
