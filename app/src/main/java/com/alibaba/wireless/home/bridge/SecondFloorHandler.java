/*
 * Handles the WindVane bridge action goBackToHomePage by posting a GoBackToHomeEvent on the
 * default EventBus, and reports every other action as not handled.
 */
package com.alibaba.wireless.home.bridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.event.GoBackToHomeEvent;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import de.greenrobot.event.EventBus;

public class SecondFloorHandler extends BaseAliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callbackContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, action, params, callbackContext});
        }
        // TextUtils.equals accepts a null action, which simply falls through to returning false.
        if (TextUtils.equals(action, "goBackToHomePage")) {
            EventBus.getDefault().post(new GoBackToHomeEvent());
            // Returning true tells the caller the action was handled; no result is sent through
            // the callback.
            return true;
        }
        return false;
    }
}
