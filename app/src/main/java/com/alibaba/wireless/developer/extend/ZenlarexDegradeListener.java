/*
 * Handles the SPDY-to-HTTP degrade switch. It sets both MultiPathConfig.spdyEnabled and sslEnabled
 * to the same value, so turning it off clears both flags, not just the SPDY one.
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

import netconfig.MultiPathConfig;

public final class ZenlarexDegradeListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;

    public ZenlarexDegradeListener() {
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        // The activity seeds this switch from spdyEnabled, so the SSL switch's label and state
        // change only the next time the list is built.
        MultiPathConfig.setSpdyEnabled(z);
        MultiPathConfig.setSslEnabled(z);
        return z;
    }
}
