/*
 * Stores the touch highlight switch under touchHighlightEnable in InitDataPre and returns it. The
 * activity reads the same key (default false) and labels the switch as taking effect after a
 * restart.
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

public final class TouchHighlightListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;

    public TouchHighlightListener() {
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        // Only the flag is written, so nothing changes on screens already open.
        InitDataPre.getInstance().setBoolean("touchHighlightEnable", z);
        return z;
    }
}
