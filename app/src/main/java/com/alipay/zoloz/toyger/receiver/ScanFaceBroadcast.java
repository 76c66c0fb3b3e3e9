/*
 * Receiver that relays a face-scan broadcast inside the process: it copies the "action" and "data"
 * string extras into a new intent with a fixed action and an explicit component, then sends it
 * through LocalBroadcastManager rather than the system.
 */
package com.alipay.zoloz.toyger.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.security.bio.utils.BioLog;

public class ScanFaceBroadcast extends BroadcastReceiver {
    static {
        Dog.watch(442, "com.alipay.android.phone.securitycommon:biometric");
    }

    public ScanFaceBroadcast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BioLog.d("zface", "scanface onReceive");
        // A null intent is ignored; absent extras are forwarded as null values rather than
        // skipped.
        if (null != intent) {
            String action = intent.getStringExtra("action");
            String data = intent.getStringExtra("data");
            Intent forwardIntent = new Intent("android.intent.alipay.auto.SCAN_FACE");
            forwardIntent.putExtra("action", action);
            forwardIntent.putExtra("data", data);
            forwardIntent.setComponent(new ComponentName(context, "com.alipay.android.auto.receiver.ScanFaceBroadcastReceiver"));
            // LocalBroadcastManager delivers by matching registered IntentFilters against the
            // action, so a receiver must be registered locally for this action for anything to
            // arrive.
            LocalBroadcastManager.getInstance(context).sendBroadcast(forwardIntent);
        }
    }
}
