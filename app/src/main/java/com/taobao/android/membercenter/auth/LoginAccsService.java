/*
 * Receives login-confirmation pushes over the ACCS channel and forwards them to AuthComponent.
 * onCreate registers a broadcast receiver for the com.ali.user.sdk.login.notification action, and
 * onDestroy unregisters it. onData decodes each push as UTF-8 JSON into an AccsMessageModel and
 * passes it on; the other channel callbacks do nothing.
 */
package com.taobao.android.membercenter.auth;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.taobao.accs.base.TaoBaseService;

public class LoginAccsService extends TaoBaseService{
    private AccsLoginReceiver mAccsLoginReceiver;
    @Override
    public void onCreate() {
        super.onCreate();
        mAccsLoginReceiver = new AccsLoginReceiver();
        IntentFilter filter = new IntentFilter();  
        filter.addAction("com.ali.user.sdk.login.notification");
        registerReceiver(mAccsLoginReceiver, filter);
    }
    
    @Override
    public void onDestroy() {
        if (mAccsLoginReceiver != null) {
            unregisterReceiver(mAccsLoginReceiver);
        }
        super.onDestroy();
    }
    
    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {
        
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        if (data != null) {
            // Any failure in decoding, parsing or handling is caught and printed, so a malformed
            // push is dropped without stopping the service.
            try {
                String loginMessage = new String(data, "utf-8");
                AccsMessageModel loginMessageModel = JSON.parseObject(loginMessage, AccsMessageModel.class);
                if (loginMessageModel != null) {
                    // A missing or non-positive time is replaced by the receive time, so 0 becomes
                    // System.currentTimeMillis().
                    if (loginMessageModel.time <= 0) {
                        loginMessageModel.time = System.currentTimeMillis();
                    }
                    
                    AuthComponent.getInstance(getApplicationContext()).handleAccsMessage(getApplicationContext(), loginMessageModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        // No binder is offered, so Android clients cannot bind to this service.
        return null;
    }
}
