/*
 * Saves the IM channel switch through IMDataPreferences.setABType and returns it. The activity
 * shows the switch as on only when getABType() is non-null and true.
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.developer.extend.bean.SettingModel;
import com.alibaba.wireless.im.storage.IMDataPreferences;

public final class ImAbTypeListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;

    public ImAbTypeListener() {
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        // Nothing else is called, so any effect on the IM channel depends on code that reads this
        // AB type.
        IMDataPreferences.setABType(z);
        return z;
    }
}
