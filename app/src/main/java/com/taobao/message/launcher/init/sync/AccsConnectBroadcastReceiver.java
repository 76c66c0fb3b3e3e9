package com.taobao.message.launcher.init.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.sync_sdk.MessageSyncFacade;

/**
 * Listens for the push channel's connection broadcasts; each time the channel (re)connects, the
 * current account's messages are synced, so what arrived while it was down is fetched.
 */
public class AccsConnectBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "AccsConnectReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"com.taobao.accs.intent.action.CONNECTINFO".equals(intent.getAction())) {
            return;
        }
        String identifier = TaoIdentifierProvider.getIdentifier();
        if (TextUtils.isEmpty(identifier) || !NewMessageSyncInit.isInitSuccess(identifier)) {
            return;
        }
        MessageLog.i(TAG, "connect info, sync " + identifier);
        MessageSyncFacade.getInstance().sync(identifier);
    }
}
