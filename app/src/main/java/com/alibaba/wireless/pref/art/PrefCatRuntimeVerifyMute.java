/*
 * Turns off runtime verification through the native library, calling disableVerifyNative only when
 * PrefCat.load() reports the library loaded; the boolean it returns is dropped, as is the
 * dispatcher's result.
 */
package com.alibaba.wireless.pref.art;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.pref.PrefCat;

public class PrefCatRuntimeVerifyMute {
    private static transient ISurgeon $surgeonFlag;

    public static void disableVerify() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            ((Boolean) surgeon.surgeon$dispatch("1", new Object[0])).booleanValue();
            return;
        }
        if (PrefCat.load()) {
            disableVerifyNative();
        }
    }

    private static native boolean isVerifyEnableNative();

    private static native boolean disableVerifyNative();
}
