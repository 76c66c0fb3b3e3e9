/*
 * Toggles offer_detail_prefetch_on in InitDataPre by reading it and writing the opposite, then
 * hands z back to the caller unchanged. If the hook supports key "1", it takes over both the write
 * and the result.
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.developer.extend.bean.SettingModel;

/**
 * Flips the stored value instead of writing z, so it depends on the stored value matching the UI.
 */
public final class OdPrefetchListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;

    public OdPrefetchListener() {
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        // Stored false and z true gives stored true and returns true. A duplicate call with the
        // same z flips the store back to false.
        InitDataPre.getInstance().setBoolean("offer_detail_prefetch_on", !InitDataPre.getInstance().getBoolean("offer_detail_prefetch_on"));
        return z;
    }
}
