// Stand-in for the account-login SDK (com.ali.user.mobile) class BaseAccountActivity: the base of
// the SDK's account screens, an AppCompatActivity that shows the layout getLayoutContent names and
// then calls initViews; with isLoginObserver set before onCreate it closes once a sign-in succeeds
// (the login SDK's local broadcast), as the SDK's BaseFragmentActivity does.
package com.ali.user.mobile.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BaseAccountActivity extends AppCompatActivity {

    protected boolean isLoginObserver;
    private BroadcastReceiver mLoginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLoginObserver) {
            mLoginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finish();
                }
            };
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLoginReceiver, new IntentFilter("com.ali.user.sdk.login.SUCCESS"));
        }
        int layout = getLayoutContent();
        if (layout != 0) {
            setContentView(layout);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLoginReceiver);
        }
    }

    protected int getLayoutContent() {
        return 0;
    }

    public void initViews() {
    }
}
