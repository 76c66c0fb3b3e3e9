/*
 * Sets or clears the .isProfDetailEnable flag through ESFlag: put when z is true, remove when
 * false. It then returns z. The activity seeds the switch from GlobalFlags.isProfDetailEnabled()
 * and labels it as taking effect after a restart.
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.developer.extend.bean.SettingModel;
import com.alibaba.wireless.watcher.helper.ESFlag;

public final class ProfDetailListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;

    public ProfDetailListener() {
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        // The flag's presence, not a stored boolean, records the state, which is why true and
        // false call different methods.
        if (z) {
            ESFlag.putFlag(".isProfDetailEnable");
        } else {
            ESFlag.removeFlag(".isProfDetailEnable");
        }
        return z;
    }
}
