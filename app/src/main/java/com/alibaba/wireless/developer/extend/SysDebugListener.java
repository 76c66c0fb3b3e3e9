/*
 * Handles the system debug switch. It sets AppDebugFlags debug mode and GlobalFlags profiling to
 * the same value, stores it under SYS_IS_DEBUG in InitDataPre, and returns it. The activity seeds
 * the switch from AppDebugFlags.isDebugMode().
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.developer.extend.bean.SettingModel;
import com.alibaba.wireless.util.AppDebugFlags;

import logging.GlobalFlags;

public final class SysDebugListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;

    public SysDebugListener() {
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        // All three updates use the same z, so debug mode and profiling always change together
        // here.
        AppDebugFlags.setDebugMode(z);
        GlobalFlags.setProfiling(z);
        InitDataPre.getInstance().setBoolean("SYS_IS_DEBUG", z);
        return z;
    }
}
