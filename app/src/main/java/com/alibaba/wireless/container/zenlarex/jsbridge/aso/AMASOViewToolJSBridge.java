/*
 * Bridges the WindVane action "judgeShowASOView" to the app's event service: execute checks the
 * action, then raises an "ASO" event whose outcome reaches the page through a JudgeCallback
 * wrapping the page's callback context.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge.aso;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

public class AMASOViewToolJSBridge extends BaseAliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String action, String param, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, param, callback})).booleanValue();
        } else if (!super.execute(action, param, callback)) {
            return false;
        } else {
            if (!"judgeShowASOView".equals(action)) {
                return false;
            }

            EventService.getInstance().callEvent(getContext(), "ASO", action, param, new JudgeCallback(callback));
            return true;
        }
    }
}
