package com.taobao.artc.accs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.artc.utils.ArtcLog;

/**
 * Takes ACCS's connection broadcasts ("com.taobao.accs.intent.action.CONNECTINFO", registered by
 * ArtcAccsHandler.initAccs) and keeps the state that ArtcAccsHandler waits on: 0 while unknown,
 * 1 when the in-app connection is up, 2 when it failed.
 */
public class AccsConnectionBroadcastReceiver extends BroadcastReceiver {

    public static volatile int connected = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null) {
            return;
        }
        TaoBaseService.ConnectInfo info = (TaoBaseService.ConnectInfo) bundle.get("connect_info");
        if (info == null || !info.isInapp) {
            return;
        }
        ArtcLog.i("ArtcAccsHandler", "accs connect info, connected: " + info.connected + ", errorCode: " + info.errorCode);
        connected = info.connected ? 1 : 2;
    }
}
