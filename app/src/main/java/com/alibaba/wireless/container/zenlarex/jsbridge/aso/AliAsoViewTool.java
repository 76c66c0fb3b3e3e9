/*
 * Handles the WindVane action "show" by raising an "ASO" event through the app's event service,
 * with a ShowCallback that reports success back to the page's callback context.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge.aso;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

public class AliAsoViewTool extends BaseAliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String action, String param, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, param, callback})).booleanValue();
        }
        // An empty action, a null callback or any action but "show" returns false, marking the
        // call unhandled; the callback is required because ShowCallback replies through it.
        if (TextUtils.isEmpty(action) || callback == null ||
                !"show".equals(action)) {
            return false;
        }

        EventService.getInstance().callEvent(this.getContext(), "ASO", action, param, new ShowCallback(callback));

        return true;
    }
}
