/*
 * JS bridge handler that accepts only "order" and "addCart" and forwards them, with the raw param,
 * as an event to the plugin named AliSkuPlugin.NAME through EventService. The anonymous
 * IEventCallback later relays the event's data map on success, or its result on failure, to the
 * same page callback, so the page is answered asynchronously.
 */
package com.alibaba.wireless.plugin;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;

public class AliSkuHandler extends AliWvApiPlugin {

    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String action, String param, WVCallBackContext wvCallBackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, param, wvCallBackContext})).booleanValue();
        }
        // Returning false marks any other action as not handled here.
        if (!"order".equals(action) && !"addCart".equals(action)) {
            return false;
        }
        // The callback captures wvCallBackContext, so each dispatch answers the page call that
        // started it.
        EventService.getInstance().callEvent(this.mContext, AliSkuPlugin.NAME, action, param, new IEventCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void callSuccess(EventResult result) {
                // This inner class has its own hook flag; ids "1" and "2" here refer to its
                // methods, not to the outer execute.
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, result});
                    return;
                }
                JSAPIUtil.callbackSucess(wvCallBackContext, result.getDataMap());
            }

            @Override
            public void callFailed(EventResult result) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, result});
                    return;
                }
                JSAPIUtil.callbackfail(wvCallBackContext, result.getResult());
            }
        });
        // Returns true once dispatched; the callback answers the page.
        return true;
    }
}
