package com.alibaba.wireless.pref.cpu;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import com.alibaba.wireless.pref.cpu.boost.QCpuBoost;

/**
 * 提供锁核与CPU提频相关的能力
 */
public class PrefCatCpu {
    private static transient ISurgeon $surgeonFlag;

    public static QCpuBoost booster;

    private static native int autoBindBigCoreNative(String name);

    private static native int autoBindSmallCoreNative(String name);

    private static native int getCpuCountNative();

    private static native int getThreadRunningCpuNative();

    /**
     * 提升CPU运行频率，持续600
     */
    public static void boost(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{context, 600})).booleanValue();
            return;
        }
        if (booster == null) {
            booster = new QCpuBoost();
            booster.init(context);
        }
        booster.boostCpu(600);
    }

    /**
     * Raises the CPU frequency for duration ms; false when the booster could not do it.
     */
    public static boolean boostCpu(Context context, int duration) {
        if (booster == null) {
            booster = new QCpuBoost();
            booster.init(context);
        }
        return booster.boostCpu(duration);
    }

    /** Binds the thread of this name to the big cores; -1 when the native library is not there. */
    public static int autoBindBigCore(String threadName) {
        try {
            return autoBindBigCoreNative(threadName);
        } catch (UnsatisfiedLinkError e) {
            return -1;
        }
    }

    /** Binds the library's default thread (the calling one) to the big cores. */
    public static int autoBindBigCore() {
        return autoBindBigCore(null);
    }

    /**
     * The number of CPU cores, from the native library once it is loaded, else from the runtime.
     */
    public static int getCpuCount() {
        try {
            return getCpuCountNative();
        } catch (UnsatisfiedLinkError e) {
            return Runtime.getRuntime().availableProcessors();
        }
    }
}
