// Stand-in for the PrefetchX SDK class com.alibaba.android.prefetchx.PFLog: its log, written to android.util.Log.
package com.alibaba.android.prefetchx;

import android.util.Log;

public class PFLog {
    public static void w(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }
}
