/*
 * Registers MibeZoModule with the Weex engine under the module name "MibeZo". isInit is set before
 * the attempt, so any later init returns early, even if the first registerModule threw and was
 * only printed.
 */
package com.alibaba.wireless.container.adapter.weexadapter;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class WeexAdapterInitializer {
    private static transient ISurgeon $surgeonFlag;
    private static boolean isInit = false;

    public static void init(Application application) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{application});
            return;
        }
        if (isInit) {
            return;
        }
        isInit = true;
        try {
            WXSDKEngine.registerModule("MibeZo", MibeZoModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
}
