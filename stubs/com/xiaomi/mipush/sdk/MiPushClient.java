// Stand-in for the Xiaomi push SDK class MiPushClient: registers for Xiaomi push; no Xiaomi push
// service is present here, so no registration result comes.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Log.i("MiPushClient", "registerPush: no Xiaomi push service on this device");
    }
}
