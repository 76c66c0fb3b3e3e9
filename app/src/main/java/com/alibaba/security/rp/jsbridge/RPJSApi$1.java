package com.alibaba.security.rp.jsbridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class RPJSApi$1 extends BroadcastReceiver {
    final BaseJsApi api;
    final String action;
    final LocalBroadcastManager manager;

    RPJSApi$1(BaseJsApi baseJsApi, String str, LocalBroadcastManager localBroadcastManager) {
        this.api = baseJsApi;
        this.action = str;
        this.manager = localBroadcastManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored and leave the receiver registered.
        if (action.equals(intent.getAction())) {
            api.handleResult(intent);
            // Unregistering after the first matching broadcast makes this receiver one-shot, so
            // handleResult runs at most once per registration.
            manager.unregisterReceiver(this);
        }
    }
}
