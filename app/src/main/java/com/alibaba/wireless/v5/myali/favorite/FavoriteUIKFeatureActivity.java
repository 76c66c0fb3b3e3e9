/*
 * Closes the favorites activities when a broadcast with the action favorite_action_exit arrives.
 * Each instance registers its own receiver in onCreate and unregisters it in onDestroy, so one
 * broadcast reaches every such activity that is alive at that time.
 */
package com.alibaba.wireless.v5.myali.favorite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.wireless.v5.V5UIKFeatureActivity;

abstract class FavoriteUIKFeatureActivity extends V5UIKFeatureActivity {

    private static final String FAVORITE_ACTION_EXIT = "favorite_action_exit";

    private FavoriteExitReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.receiver = new FavoriteExitReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(FAVORITE_ACTION_EXIT);
        registerReceiver(receiver, filter);
    }

    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private class FavoriteExitReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            // finish() dispatches to any subclass override, so the animated activity slides closed
            // instead of closing at once.
            finish();
        }
    }
}
