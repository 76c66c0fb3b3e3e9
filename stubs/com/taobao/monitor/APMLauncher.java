// Stand-in for the APM SDK class APMLauncher: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor;

import android.app.Application;
import android.util.Log;
import java.util.Map;

public class APMLauncher {
    public static void init(Application application, Map<String,Object> map) {
        Log.d("APMLauncher", "init: " + String.valueOf(application) + ", " + String.valueOf(map));
    }
}
