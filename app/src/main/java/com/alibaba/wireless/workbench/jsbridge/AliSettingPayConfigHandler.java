/*
 * A WindVane JS bridge plugin with one action: "guideToReplace" posts an EmptyPayload on the
 * default EventBus and reports success to the page. Any other action reports an error that names
 * the action.
 */
package com.alibaba.wireless.workbench.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import de.greenrobot.event.EventBus;

import app.event2.EmptyPayload;

public class AliSettingPayConfigHandler extends BaseAliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback})).booleanValue();
        }
        // params is not read for any action.
        if ("guideToReplace".equals(action)) {
            EventBus.getDefault().post(new EmptyPayload());
            callback.success();
        } else {
            // For example, action "foo" produces the error "Unknown action: foo".
            callback.error("Unknown action: " + action);
        }
        // True is returned after the error too, so the page learns of the failure only through the
        // callback.
        return true;
    }
}
