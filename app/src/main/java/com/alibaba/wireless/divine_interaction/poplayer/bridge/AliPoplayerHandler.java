/*
 * Handles JavaScript bridge calls for pop layers. A call goes to the instrumentation hook when it
 * claims id "1"; otherwise the base plugin must accept it first. A "show" action then turns its
 * params into a pop layer scheme and sends it with the application context.
 */
package com.alibaba.wireless.divine_interaction.poplayer.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;

public class AliPoplayerHandler extends BaseAliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, action, params, callback})).booleanValue();
        } else if (!super.execute(action, params, callback)) {
            return false;
        } else {
            if ("show".equals(action)) {
                try {
                    AliPopLayerUtil.sendPop(AppUtil.getApplication(), AliPopLayerUtil.toPopLayerScheme(params), "");
                } catch (Exception e) {
                    // A failure while converting or sending reports HY_PARAM_ERR through the
                    // callback, but the method still returns true, as it does for any action the
                    // base plugin accepted.
                    JSAPIUtil.callbackfail(callback, "HY_PARAM_ERR");
                }
            }
            return true;
        }
    }
}
