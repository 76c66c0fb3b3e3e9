/*
 * Base activity that closes itself when the favorite_action_exit broadcast arrives. The receiver
 * is registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
 * activity.
 */
package com.alibaba.wireless.v5.myali.favorite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.wireless.v5.V5BaseActivity;

public class FavoriteBaseActivity extends V5BaseActivity {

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
     * Calls the enclosing activity's finish, so a subclass that overrides finish gets its own
     * closing behavior.
     */
    public class FavoriteExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    }
}
