// Stand-in for the login4android login SDK class LoginBroadcastHelper: registers receivers for the login broadcasts (every LoginAction name) and sends them.
package com.taobao.login4android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class LoginBroadcastHelper {
    private static final String TAG = "LoginBroadcastHelper";

    public static void registerLoginReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (LoginAction action : LoginAction.values()) {
            filter.addAction(action.name());
        }
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    public static void unregisterLoginReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "receiver was not registered", e);
        }
    }

    /** Sends the broadcast of {@code action} to this app's receivers. */
    public static void sendLoginBroadcast(Context context, LoginAction action) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action.name());
        intent.setPackage(context.getPackageName());
        Log.i(TAG, "send " + action.name());
        context.sendBroadcast(intent);
    }
}
