// Stand-in for the Agoo push SDK class AssistManager: picks the phone maker's push channel for
// this device and registers it. No maker's push service is present here, so none is chosen and
// the callback is not called.
package org.android.agoo.assist;

import android.content.Context;
import android.util.Log;

public class AssistManager {

    private static volatile AssistCallback callback;

    public static void init(Context context, AssistCallback cb) {
        callback = cb;
        Log.i("AssistManager", "init: no phone maker's push service on this device");
    }
}
