/*
 * Stores the Rehoboam gray switch under rehoboamDebugModel in InitDataPre, the key the activity
 * reads to seed it. It then shows or hides the debug buoy at once through
 * RHBDebugBuoy.showDebug(z).
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.developer.extend.bean.SettingModel;
import com.alibaba.wireless.rehoboam.debug.RHBDebugBuoy;

public final class RehoboamDebugListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;

    public RehoboamDebugListener() {
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        // The state is stored before the buoy is changed, so it is saved even if showDebug throws.
        InitDataPre.getInstance().setBoolean("rehoboamDebugModel", z);
        RHBDebugBuoy.showDebug(z);
        return z;
    }
}
