/*
 * Looks up the shared logger through the global proxy and then throttles silent update runs using
 * a timestamp kept in the update preferences. The timestamp is rewritten on every broadcast that
 * passes the proxy and logger checks, so broadcasts that keep arriving less than 10 seconds apart
 * keep suppressing updates.
 */
package com.alibaba.android.update.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxy;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update.UpdateManager;
import com.alibaba.android.update.UpdatePreference;

/**
 * Runs a silent update check when a broadcast arrives, unless the previous
 * broadcast was received less than 10 seconds ago.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        ServiceProxy serviceProxy = ServiceProxyFactory.getProxy();
        // Returning here, or at the logger check, skips the timestamp write, so such broadcasts
        // neither run an update nor delay the next one.
        if (serviceProxy == null) {
            return;
        }

        ILogger logger = (ILogger) serviceProxy.getService("common_logger");
        if (logger == null) {
           return;
        }
        logger.logd(TAG, "update->onReceive");

        long current = System.currentTimeMillis();
        SharedPreferences sharedPreferences = UpdatePreference.getInstance(context).getSharedPreferences();
        // The default of 0 lets the first broadcast pass. For example, with the last broadcast at
        // 1000 ms, one at 9000 gives 8000 and is skipped, while one at 12000 gives 11000 and runs.
        long lastChange = sharedPreferences.getLong("update_preference_change_timestamp", 0);
        if (current - lastChange > 10000) { // msec
            UpdateManager.getInstance().executeInSilent(context);
        }
        // log the change timestamp...
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("update_preference_change_timestamp", current);
        // commit writes synchronously on the receiver's thread, and its result is ignored.
        editor.commit();
    }
}
