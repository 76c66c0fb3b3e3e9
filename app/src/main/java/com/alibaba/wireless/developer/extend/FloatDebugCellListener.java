/*
 * Stores the switch state under float_debug_cell_on in InitDataPre and returns it. The activity
 * seeds the switch from that key and labels it as taking effect after a restart, and nothing else
 * is changed here.
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

public final class FloatDebugCellListener implements SettingModel.OnSettingChangeListener {
    /**
     * Static hook: when support reports id "1", the toggle and its result go through
     * surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;

    public FloatDebugCellListener() {
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        InitDataPre.getInstance().setBoolean("float_debug_cell_on", z);
        return z;
    }
}
