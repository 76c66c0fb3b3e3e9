// Stand-in for the APM SDK class TBAPMAdapterLauncherPart2: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.adapter;

import android.app.Application;
import android.util.Log;
import com.taobao.application.common.ApmState;
import java.util.HashMap;

public class TBAPMAdapterLauncherPart2 {
    // Starts activity tracking for the APM answers (top activity, foreground and background).
    public void init(Application application, HashMap<String,Object> map) {
        ApmState.INSTANCE.attach(application);
    }
}
