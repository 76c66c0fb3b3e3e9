// Stand-in for the Huawei push SDK class PushManager: asks for a push token; no Huawei push
// service is present here, so none comes.
package com.huawei.android.pushagent.api;

import android.content.Context;
import android.util.Log;

public class PushManager {

    public static void requestToken(Context context) {
        Log.i("PushManager", "requestToken: no Huawei push service on this device");
    }
}
