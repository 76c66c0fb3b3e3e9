/*
 * Wraps the WindVane callback for a device event and answers it once EventService reports: an
 * error with the result value on failure, or success with the event's data map. Each override
 * first offers the call to the static hook under its own key.
 */
package com.alibaba.wireless.container.zenlarex;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;

import wvutil.WVCallbackUtil;

public final class HelperCallback extends IEventCallback {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set once in the constructor; both reply paths write to it.
     */
    public final WVCallBackContext callContext;

    public HelperCallback(WVCallBackContext context) {
        this.callContext = context;
    }

    @Override
    public final void callFailed(EventResult result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, result});
            return;
        }
        WVCallbackUtil.error(this.callContext, result.getResult());
    }

    @Override
    public final void callSuccess(EventResult result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, result});
            return;
        }
        WVCallbackUtil.success(this.callContext, result.getDataMap());
    }
}
