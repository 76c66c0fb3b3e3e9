/*
 * Handles the new_order_list switch. It reads the stored boolean from the InitDataPre singleton
 * and writes back its negation, then returns z as given.
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

/**
 * Flips the stored value instead of writing z. The returned z may differ from what was persisted.
 */
public final class NewOrderListListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;

    public NewOrderListListener() {
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        // Stored true and z false gives stored false and returns false. Stored false and z false
        // gives stored true while false is returned.
        InitDataPre.getInstance().setBoolean("new_order_list", !InitDataPre.getInstance().getBoolean("new_order_list"));
        return z;
    }
}
