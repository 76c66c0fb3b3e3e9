/*
 * Takes the new switch state z and, unless the dispatch hook handles it, writes z under
 * MTOP_SPDY_SWITCHER, then passes the same z to UrlReporter and MultiPathConfig. z is written as
 * given, so repeating a call with the same value changes nothing.
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.developer.extend.bean.SettingModel;
import com.alibaba.wireless.util.UrlReporter;

import netconfig.MultiPathConfig;

/**
 * Persists the MTOP SPDY switch and applies it to both UrlReporter and MultiPathConfig.
 */
public final class MtopSpdySwitchListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;

    public MtopSpdySwitchListener() {
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched result is cast to Boolean and unboxed, so the hook must return a
            // non-null Boolean.
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        InitDataPre.getInstance().setBoolean("MTOP_SPDY_SWITCHER", z);
        // Passing false here disables both HTTPS validation and, on the next line, SPDY.
        UrlReporter.enableHttpsValidation(z);
        // The order is persisted first, then applied. A throw here leaves the stored value already
        // updated.
        MultiPathConfig.setSpdyEnabled(z);
        return z;
    }
}
