/*
 * Holds a process-wide debug flag that any thread can set or read, and logs a warning on every
 * change.
 */
package com.taobao.barrier.util;

import android.util.Log;

import com.taobao.barrier.core.BarrierManager;

import pnf.this_.object.does.not.Exist;

public class HurdleDebug {
    /**
     * volatile so that a value set on one thread is seen by isDebuggable on others.
     */
    private volatile static boolean sDebuggable = false;
    public static void setHurdleDebuggable(boolean debuggable) {
        Exist.b(Exist.a() ? 1 : 0);
        // The warning is logged even when the value does not change.
        Log.w(BarrierManager.TAG, String.format("[caution] hurdle debuggable = %s", debuggable));
        sDebuggable = debuggable;
    }

    public static boolean isDebuggable() {
        Exist.b(Exist.a() ? 1 : 0);
        return sDebuggable;
    }
}
