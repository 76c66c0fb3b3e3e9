/*
 * Routes messages at four levels to Log under the fixed tag "AliWeexMonitor", so callers pass only
 * the message text.
 */
package com.alibaba.wireless.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;

public class ResLogger {


    private static final String TAG = "AliWeexMonitor";

    public static void v(String msg) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // Dispatch keys "1" to "4" correspond to v, d, i and e. When a key is supported, the
            // message goes to surgeon$dispatch instead of Log.
            Object[] args = new Object[]{msg};
            $surgeonFlag.surgeon$dispatch("1", args);
            return;
        }
        // The level is chosen by the Log method called, and the tag is always TAG.
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            Object[] args = new Object[]{msg};
            $surgeonFlag.surgeon$dispatch("2", args);
            return;
        }
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            Object[] args = new Object[]{msg};
            $surgeonFlag.surgeon$dispatch("3", args);
            return;
        }
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            Object[] args = new Object[]{msg};
            $surgeonFlag.surgeon$dispatch("4", args);
            return;
        }
        Log.e(TAG, msg);
    }

    private static transient ISurgeon $surgeonFlag;
}
