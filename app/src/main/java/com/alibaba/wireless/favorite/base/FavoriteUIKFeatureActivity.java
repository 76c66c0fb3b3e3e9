/*
 * Abstract base activity that finishes when a "favorite_action_exit" broadcast arrives. The
 * receiver lives from onCreate to onDestroy and is unregistered before the parent's teardown runs.
 * Through finish, subclasses such as the animated activity get their closing behaviour.
 */
package com.alibaba.wireless.favorite.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.wireless.adapter.ReceiverAdapter;

/**
 * Activity基类 请继承该类
 */
public abstract class FavoriteUIKFeatureActivity extends V5UIKFeatureActivity {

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
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Calls the activity's finish, which subclasses may override, as the animated one does.
     */
    public class FavoriteExitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
