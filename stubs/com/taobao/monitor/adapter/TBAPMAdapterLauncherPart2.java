// Stand-in for the APM SDK class TBAPMAdapterLauncherPart2: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.adapter;

import android.app.Application;
import android.util.Log;
import java.util.HashMap;

public class TBAPMAdapterLauncherPart2 {
    public void init(Application application, HashMap<String,Object> map) {
        Log.d("TBAPMAdapterLauncherPart2", "init: " + String.valueOf(application) + ", " + String.valueOf(map));
    }
}
