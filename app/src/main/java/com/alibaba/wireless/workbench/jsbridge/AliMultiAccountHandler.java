/*
 * A WindVane JS bridge plugin that opens the multi-account login page when the page calls
 * "openChangeAccountPage". The callback is never invoked, and outside the dispatch path every
 * action returns true, including unknown ones.
 */
package com.alibaba.wireless.workbench.jsbridge;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

public class AliMultiAccountHandler extends BaseAliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback})).booleanValue();
        }
        if ("openChangeAccountPage".equals(action)) {
            // The plugin's context is cast to Activity, so this action requires the plugin to be
            // attached to an Activity context; any other context throws ClassCastException.
            MemberServiceHolder.getInstance().openMultiLogin((Activity) this.mContext);
        }
        // True is returned even for unrecognized actions, and params is ignored for every action.
        return true;
    }
}
