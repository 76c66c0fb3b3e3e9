/*
 * Wraps every callback passed to the Mtop plugin in a delegate and remembers the wrapper. When the
 * plugin is destroyed, each wrapper's link to the original callback is cleared.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.mtop.wvplugin.MtopWVPlugin;

import java.util.HashSet;
import java.util.Set;

import app.jsbridge.WVCallBackContextDelegate;

public class AliMtopWVPlugin extends MtopWVPlugin {
    /**
     * Grows by one wrapper per execute call and is emptied only in onDestroy.
     */
    private Set<WVCallBackContextDelegate> callBackContextSet = new HashSet<>();

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        WVCallBackContextDelegate delegateCallback = new WVCallBackContextDelegate(callback);
        callBackContextSet.add(delegateCallback);
        return super.execute(action, params, delegateCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (WVCallBackContextDelegate delegateCallback : callBackContextSet) {
            // Cuts each wrapper off from its original callback context, so a request that finishes
            // after destruction can't reach that context through the wrapper.
            delegateCallback.mDelegate = null;
        }
        callBackContextSet.clear();
    }
}
