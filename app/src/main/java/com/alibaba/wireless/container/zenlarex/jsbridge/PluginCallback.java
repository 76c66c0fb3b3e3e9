/*
 * Holds the WindVane callback that a plugin call should answer and reports the plugin's outcome to
 * it. Each method first offers the call to the hot-fix flag under its own id: "1" for success, "2"
 * for failure.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;

import plugin.request.PluginParams;

import wvutil.WVCallbackUtil;

/**
 * Adapts plugin results to the ZenlaRex callback. Failure sends "ERROR" and success sends no
 * payload; pluginParams is not used.
 */
public final class PluginCallback implements IPluginCallback {

    // 热修复分发标记
    private static transient ISurgeon $surgeonFlag;
    /**
     * Final and set once in the constructor, so both outcome methods answer the context given at
     * creation.
     */
    public final WVCallBackContext context;

    public PluginCallback(WVCallBackContext ctx) {
        context = ctx;
    }

    @Override
    public final void callFailed(PluginParams pluginParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, pluginParams});
            return;
        }
        // This is the same "ERROR" text that AlarmHandler sends when the call itself throws, so
        // the page cannot tell the two failures apart.
        WVCallbackUtil.error(context, "ERROR");
    }

    @Override
    public final void callSuccess(PluginParams pluginParams) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, pluginParams});
            return;
        }
        WVCallbackUtil.success(context, null);
    }
}
