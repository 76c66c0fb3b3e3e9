/*
 * Applies the same exit-broadcast handling as FavoriteBaseActivity, but on a BaseRocActivity base.
 * Between onCreate and onDestroy the activity finishes on favorite_action_exit. Because the action
 * string matches, one broadcast closes activities built on both bases.
 */
package com.alibaba.wireless.v5.myali.favorite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.wireless.ioc.test.BaseRocActivity;

abstract class FavoriteBaseRocActivity extends BaseRocActivity {

    public static final String FAVORITE_ACTION_EXIT = "favorite_action_exit";
    private FavoriteExitReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new FavoriteExitReceiver();
        IntentFilter favoriteExitIntentFilter = new IntentFilter();
        favoriteExitIntentFilter.addAction(FAVORITE_ACTION_EXIT);
        registerReceiver(receiver, favoriteExitIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * The finish call dispatches to any subclass override, such as the animated close.
     */
    public class FavoriteExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    }
}
