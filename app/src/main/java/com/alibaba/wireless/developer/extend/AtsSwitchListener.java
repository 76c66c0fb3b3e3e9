/*
 * Sends the switch state to AtsSwitch.setEnabled and returns it unchanged. The activity seeds this
 * switch from AtsSwitch.isEnabled() and labels it as taking effect after a restart.
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

import ats.AtsSwitch;

public final class AtsSwitchListener implements SettingModel.OnSettingChangeListener {
    /**
     * Static hook: when support reports id "1", the toggle goes to surgeon$dispatch and its
     * Boolean result is returned.
     */
    private static transient ISurgeon $surgeonFlag;

    public AtsSwitchListener() {
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        AtsSwitch.setEnabled(z);
        return z;
    }
}
