/*
 * Extends the inherited video loader's preview token with a device-dependent suffix; the
 * constructor only forwards its arguments to the parent.
 */
package com.alibaba.wireless.photopicker.ui;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.photopicker.view.PreViewVideoLoader;
import com.alibaba.wireless.util.DeviceUtils2;

import java.util.HashMap;

public final class PreViewPage extends PreViewVideoLoader {
    private static transient ISurgeon $surgeonFlag;

    public PreViewPage(PreViewActivity activity, String from, String token, HashMap param) {
        super(activity, from, token, param);
    }

    // Appends "pre" to the token on matching devices.
    @Override
    public final String buildToken() {
        ISurgeon surgeon = $surgeonFlag;
        // When the instrumentation hook supports this key, its dispatched result is returned
        // instead of running the body below.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        boolean isHuawei = DeviceUtils2.isHuaweiSpecialDevice(this.context);

        // For example, a parent token "abc" becomes "abcpre" on flagged devices and stays "abc"
        // elsewhere.
        return super.buildToken() + (isHuawei ? "pre" : "");
    }
}
