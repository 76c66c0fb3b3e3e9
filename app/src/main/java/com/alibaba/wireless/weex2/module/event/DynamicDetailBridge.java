/*
 * Handles the "ready" and "enableSwipe" bridge actions by forwarding each to the hosting
 * Weex2TransActivity. Any other action, or a context that is not that activity, returns false, so
 * the call is reported as unhandled.
 */
package com.alibaba.wireless.weex2.module.event;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.weex2.container.Weex2TransActivity;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

public class DynamicDetailBridge extends AliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // When the instrumentation hook supports id "1", the whole call is delegated to it and its
        // Boolean result is returned unchanged, skipping the action handling below.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback})).booleanValue();
        } else if (action.equals("ready")) {
            Context context = this.mContext;
            if (!(context instanceof Weex2TransActivity)) {
                return false;
            }
            ((Weex2TransActivity) context).onPageReady();
            return true;
        } else if (!action.equals("enableSwipe")) {
            return false;
        } else {
            Context context2 = this.mContext;
            if (!(context2 instanceof Weex2TransActivity)) {
                return false;
            }
            ((Weex2TransActivity) context2).enableSwipe();
            return true;
        }
    }
}
