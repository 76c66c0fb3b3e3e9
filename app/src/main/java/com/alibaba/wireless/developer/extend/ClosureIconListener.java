/*
 * Stores the switch state under isClosureDeveloperIcon in InitDataPre and returns it. The activity
 * reads the same key (default false) for the switch's first state, and nothing else is changed
 * here.
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

public final class ClosureIconListener implements SettingModel.OnSettingChangeListener {
    /**
     * Static hook: when support reports id "1", the toggle and its result go through
     * surgeon$dispatch instead.
     */
    private static transient ISurgeon $surgeonFlag;

    public ClosureIconListener() {
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        InitDataPre.getInstance().setBoolean("isClosureDeveloperIcon", z);
        return z;
    }
}
