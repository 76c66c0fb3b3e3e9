// Stand-in for the APM SDK class APMLauncher: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor;

import android.app.Application;
import android.util.Log;
import com.taobao.application.common.ApmState;
import java.util.Map;

public class APMLauncher {
    // Starts activity tracking for the APM answers (top activity, foreground and background).
    public static void init(Application application, Map<String,Object> map) {
        ApmState.INSTANCE.attach(application);
    }
}
