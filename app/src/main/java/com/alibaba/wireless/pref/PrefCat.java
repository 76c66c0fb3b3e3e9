/*
 * Loads the pref_cat native library for callers such as ArtStringOpt and PrefCatRuntimeVerifyMute,
 * which skip their native calls when load() returns false.
 */
package com.alibaba.wireless.pref;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class PrefCat {
    private static transient ISurgeon $surgeonFlag;

    public static volatile boolean loaded = false;

    private static native void enableLog(boolean enable);

    public static boolean load() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (!loaded) {
            synchronized (PrefCat.class) {
                try {
                    System.loadLibrary("pref_cat");
                    loaded = true;
                } catch (Throwable e) {
                    // Any error leaves loaded false, so the next call tries to load the library
                    // again.
                    loaded = false;
                }
            }
        }
        return loaded;
    }
}
