// Stand-in for the Agoo push SDK class MiPushRegistar: registers Xiaomi push; no Xiaomi push
// service is present here.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "register: no Xiaomi push service on this device");
    }
}
