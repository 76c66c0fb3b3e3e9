/*
 * Forwards every WindVane action and its raw params to the plugin manager's "calendar" plugin; the
 * outcome reaches the page through a PluginCallback wrapping the same callback.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.plugin3.PluginManager2;

import wvutil.WVCallbackUtil;

public class AlarmHandler extends WVApiPlugin {

    // 热修复分发标记
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback});
        }
        try {
            PluginManager2.getInstance().callPluginMethod(mContext, "calendar",
                action, params, new PluginCallback(callback));
            // True only means the call was handed off; success or failure is reported later by
            // PluginCallback.
            return true;
        } catch (Throwable throwable) {
            // Any Throwable during the call is reported as "ERROR".
            WVCallbackUtil.error(callback, "ERROR");
        }
        // Reached only after the catch, so the page has already received the error.
        return false;
    }
}
