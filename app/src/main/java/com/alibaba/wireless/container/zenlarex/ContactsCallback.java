/*
 * Wraps the WindVane callback given to a contact event and turns EventService's success or failure
 * into a success or error reply on it. Each override first offers the call to the static hook
 * under its own key.
 */
package com.alibaba.wireless.container.zenlarex;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;

import wvutil.WVCallbackUtil;

/**
 * Bridges the result of a "contact" event back to the calling page through the ZenlaRex callback.
 */
public final class ContactsCallback extends IEventCallback {
    private static transient ISurgeon $surgeonFlag;
    public final WVCallBackContext callContext;

    public ContactsCallback(WVCallBackContext context) {
        this.callContext = context;
    }

    @Override
    public final void callFailed(EventResult result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, result});
            return;
        }
        // The failure reply carries the event's result value.
        WVCallbackUtil.error(this.callContext, result.getResult());
    }

    @Override
    public final void callSuccess(EventResult result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, result});
            return;
        }
        // Success sends no data, unlike HelperCallback, which forwards the data map.
        WVCallbackUtil.success(this.callContext, null);
    }
}
