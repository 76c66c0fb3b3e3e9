/*
 * Static check whose one method answers true on the local path, whatever SDK is running.
 */
package com.alibaba.wireless.mvvm.anim.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class VersionUtils {
    private static transient ISurgeon $surgeonFlag;

    /**
     * No SDK version is read; only a dispatched call can return false.
     */
    public static boolean hasJellyBean() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[0])).booleanValue();
        }
        return true;
    }
}
