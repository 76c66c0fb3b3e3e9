/*
 * Reports whether the calling thread runs the main Looper; a thread without a Looper of its own
 * counts as not main.
 */
package com.alibaba.wireless.spacex.util;

import android.os.Looper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ThreadUtils {
    private static transient ISurgeon $surgeonFlag;

    public static boolean isMainThread() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
    }
}
