// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.RVLLevel. The engine itself is not here.
package com.taobao.android.riverlogger;

/** How grave a log entry is; each level writes to the Android log at its own priority. */
public enum RVLLevel {
    Error(android.util.Log.ERROR),
    Warn(android.util.Log.WARN),
    Info(android.util.Log.INFO),
    Debug(android.util.Log.DEBUG);

    final int priority;

    RVLLevel(int priority) {
        this.priority = priority;
    }
}
