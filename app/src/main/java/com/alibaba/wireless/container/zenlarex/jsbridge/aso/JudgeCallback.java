/*
 * Relays the result of the "ASO" judge event to the page: success calls notifySuccess with no
 * payload and failure calls error on the stored context, so the page learns only which outcome
 * occurred.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge.aso;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;

import wvutil.WVCallbackUtil;

public final class JudgeCallback extends IEventCallback {
    private static transient ISurgeon $surgeonFlag;
    public final WVCallBackContext callbackContext;

    @Override
    public final void callFailed(EventResult event) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the surgeon reports support for id "2", the failure goes to surgeon$dispatch with
        // this and the event, and no error reply is sent.
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, event});
        } else {
            this.callbackContext.error();
        }
    }

    @Override
    public final void callSuccess(EventResult event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, event});
        } else {
            WVCallbackUtil.notifySuccess(this.callbackContext, null);
        }
    }

    public JudgeCallback(WVCallBackContext wVCallBackContext) {
        this.callbackContext = wVCallBackContext;
    }
}
