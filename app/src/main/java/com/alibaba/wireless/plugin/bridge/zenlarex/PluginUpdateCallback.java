/*
 * Adapts the package manager's update callback to a web-view bridge context, turning success and
 * failure into WVCallbackUtil replies on the stored WVCallBackContext.
 */
package com.alibaba.wireless.plugin.bridge.zenlarex;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.plugin.pkg.IPkgMgr;

import app.velsaro.WVCallbackUtil;

public final class PluginUpdateCallback implements IPkgMgr.UpdateCallback {
    private static transient ISurgeon $surgeonFlag;

    public final WVCallBackContext callbackContext;

    public PluginUpdateCallback(WVCallBackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public final void onSuccess(Object t) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, t});
            return;
        }
        // The result object t is ignored; the page only learns that the update succeeded.
        WVCallbackUtil.successWithMap(callbackContext, null);
    }

    @Override
    public final void onFaile(int errorCode, String errorMessage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, errorCode, errorMessage});
            return;
        }
        // The two literals join with no separator before the message, so errorMessage "timeout"
        // becomes "HY_FAILEDtimeout", and a null message becomes "HY_FAILEDnull".
        errorMessage = "HY_" + "FAILED" + errorMessage;
        WVCallbackUtil.errorWithMessage(callbackContext, errorMessage);
    }
}
