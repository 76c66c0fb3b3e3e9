/*
 * Registers broadcast receivers through a Context, adding the not-exported flag on API 26 and
 * later. Each method first offers the call to the static surgeon hook under its own key, and falls
 * through to the platform call only when the hook declines.
 */
package com.alibaba.wireless.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ReceiverAdapter {
    private static transient ISurgeon $surgeonFlag;

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Read once into a local so the support check and the dispatch use the same hook even if
        // the field changes in between.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Intent) surgeon.surgeon$dispatch("1", new Object[]{context, receiver, filter});
        }
        // Below API 26 the overload without flags is used, leaving export behavior to the platform
        // default.
        if (Build.VERSION.SDK_INT >= 26) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
                                          @Nullable String broadcastPermission, @Nullable Handler scheduler) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Intent) surgeon.surgeon$dispatch("2", new Object[]{context, receiver, filter, broadcastPermission, scheduler});
        }
        if (Build.VERSION.SDK_INT >= 26) {
            return context.registerReceiver(receiver, filter, broadcastPermission, scheduler, Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }
}
