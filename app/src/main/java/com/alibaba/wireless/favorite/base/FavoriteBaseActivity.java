/*
 * Base activity that closes itself when a broadcast with action "favorite_action_exit" arrives. It
 * registers its receiver in onCreate and unregisters it in onDestroy, after the parent's teardown.
 */
package com.alibaba.wireless.favorite.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.v5.V5BaseLibActivity;

public class FavoriteBaseActivity extends V5BaseLibActivity {

    private FavoriteExitReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new FavoriteExitReceiver();
        IntentFilter filter = new IntentFilter("favorite_action_exit");
        ReceiverAdapter.registerReceiver(this, receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Finishes the owning activity on any broadcast that matches the filter.
     */
    public class FavoriteExitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
