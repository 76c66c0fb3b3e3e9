/*
 * Reverses the stored od_perf_use_local_config flag through a read and then a write on the
 * InitDataPre singleton, and returns the incoming z unchanged. The hook check runs first and can
 * replace all of this.
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

/**
 * Flips the stored value instead of writing z, so it depends on the stored value matching the UI.
 */
public final class OdPerfLocalConfigListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;

    public OdPerfLocalConfigListener() {
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        // Stored true and z false gives stored false and returns false. If the stored value is
        // already false, it becomes true while false is returned.
        InitDataPre.getInstance().setBoolean("od_perf_use_local_config", !InitDataPre.getInstance().getBoolean("od_perf_use_local_config"));
        return z;
    }
}
