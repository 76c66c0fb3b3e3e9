// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.monitor.MUSExceptionMonitor. The engine itself is not here.
// Exceptions recorded are written to the log under their stage name.
package com.taobao.android.weex_framework.monitor;

import android.util.Log;

public class MUSExceptionMonitor {
    private static final MUSExceptionMonitor INSTANCE = new MUSExceptionMonitor();

    public static MUSExceptionMonitor getInstance() { return INSTANCE; }

    public void record(String stage, Throwable error) {
        Log.e("MUSExceptionMonitor", stage, error);
    }
}
