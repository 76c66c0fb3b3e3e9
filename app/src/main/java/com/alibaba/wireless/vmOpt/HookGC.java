/*
 * Loads the "hookVM" native library once, when the class is initialized, after setting up
 * ShadowHook in shared mode. It exposes two static delay methods that pass an integer to native
 * code. Each method first lets an installed ISurgeon handler take the call. If the library failed
 * to load, it returns false. Otherwise it calls the matching native method.
 */
package com.alibaba.wireless.vmOpt;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bytedance.shadowhook.ShadowHook;

public class HookGC {

    /**
     * When InstrumentAPI reports support for a method's key, that method returns this handler's
     * Boolean result and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    public static boolean loaded = false;

    static {
        ShadowHook.ILibLoader defaultLibLoader = ShadowHook.defaultLibLoader;
        int defaultMode = ShadowHook.defaultMode;
        ShadowHook.b_2 init = new ShadowHook.b_2();
        init.a = defaultLibLoader;
        init.b = ShadowHook.Mode.SHARED.getValue();
        init.c = false;
        init.d = false;
        init.e = false;
        ShadowHook.init(init);
        // A failed load is caught, so class initialization does not throw; loaded stays false and
        // both delay methods then return false.
        try {
            System.loadLibrary("hookVM");
            loaded = true;
        } catch(Throwable throwable) {
            loaded = false;
        }
    }

    public static boolean gcDelay(int time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{Integer.valueOf(time)})).booleanValue();
        }
        if (!loaded) {
            return false;
        }
        return gcDelayNative(time);
    }

    public static boolean jitDelay(int time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{Integer.valueOf(time)})).booleanValue();
        }
        if (!loaded) {
            return false;
        }
        return jitDelayNative(time);
    }

    private static native boolean gcDelayNative(int time);

    private static native boolean jitDelayNative(int time);

    private static native boolean startGCHookNative(int mode);

    private static native void stopGCHookNative();
}
