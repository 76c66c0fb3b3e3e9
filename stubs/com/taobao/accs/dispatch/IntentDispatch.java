// Stand-in for the ACCS push-channel SDK class IntentDispatch: hands a channel intent to the
// app's registered service. The channel delivers nothing here, so such intents come only from
// the app; they go to the service that GlobalClientInfo names for their "serviceId".
package com.taobao.accs.dispatch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.taobao.accs.client.GlobalClientInfo;

public class IntentDispatch {

    public static void dispatchIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String serviceId = intent.getStringExtra("serviceId");
        String className = GlobalClientInfo.getInstance(context).getService(serviceId);
        if (className == null) {
            Log.w("IntentDispatch", "no service for " + serviceId);
            return;
        }
        intent.setComponent(new ComponentName(context.getPackageName(), className));
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            Log.w("IntentDispatch", "start " + className + " failed", e);
        }
    }
}
