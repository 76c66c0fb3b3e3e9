// Stand-in for the APM SDK class TBAPMAdapterLauncher: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.adapter;

import android.util.Log;
import java.util.HashMap;

public class TBAPMAdapterLauncher {
    public void init(Object value, HashMap map) {
        Log.d("TBAPMAdapterLauncher", "init: " + String.valueOf(value) + ", " + String.valueOf(map));
    }
}
