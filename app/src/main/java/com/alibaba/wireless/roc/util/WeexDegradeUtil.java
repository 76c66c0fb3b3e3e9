/*
 * Decides whether a Weex bundle should fall back to its degrade URL. Unless the surgeon flag
 * supports id "1" and dispatches the call, autoDegrade returns true and does not read host,
 * activity or either URL.
 */
package com.alibaba.wireless.roc.util;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * weex资源包降级工具
 */

public class WeexDegradeUtil {
    private static transient ISurgeon $surgeonFlag;

    public static boolean autoDegrade(String host, Activity activity, String bundleUrl, String degradeUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{host, activity, bundleUrl, degradeUrl});
        }
        return true;
    }
}
