/*
 * Holds process-wide debug switches: debugMode and taobaoDebug are seeded from InitDataPre when
 * the class loads, defaulting to false when a key is absent. debugMode can later be changed
 * through setDebugMode and read through isDebugMode. Each accessor first lets the ISurgeon hook
 * take over when InstrumentAPI reports support for that accessor's id.
 */
package com.alibaba.wireless.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.InitDataPre;

public final class AppDebugFlags {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Volatile so that a value written by setDebugMode on one thread is seen by isDebugMode on
     * others.
     */
    public static volatile boolean debugMode = InitDataPre.getInstance().getBoolean("SYS_IS_DEBUG", false);
    public static boolean taobaoDebug;
    /** On while the gray (pre-release) environment is chosen; requests pass it to the server. */
    public static boolean isGray;
    public static String debugConfig;
    public static String debugExtra;

    static {
        InitDataPre.getInstance().getBoolean("TOAST_CLICK_LOG", false);
        taobaoDebug = InitDataPre.getInstance().getBoolean("TAOBAO_IS_DEBUG", false);
        debugConfig = null;
        debugExtra = null;
    }

    public static void setDebugMode(boolean value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{Boolean.valueOf(value)});
            return;
        }
        debugMode = value;
    }

    public static boolean isDebugMode() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "5") ? ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[0])).booleanValue() : debugMode;
    }
}
