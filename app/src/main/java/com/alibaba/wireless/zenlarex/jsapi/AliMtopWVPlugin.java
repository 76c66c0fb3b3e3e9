/*
 * Wraps each Mtop bridge callback in a SafeWVCallBackContext before the parent plugin handles the
 * request. It keeps every wrapper so that onDestroy can destroy them all.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.zenlarex.jsapi.context.SafeWVCallBackContext;
import com.taobao.mtop.wvplugin.MtopWVPlugin;

import java.util.HashSet;
import java.util.Set;

/**
 * Mtop请求jsbridge定制
 */
public class AliMtopWVPlugin extends MtopWVPlugin {

    /**
     * Collects each wrapper made by execute and only empties on onDestroy.
     */
    private Set<SafeWVCallBackContext> callBackContextSet = new HashSet<SafeWVCallBackContext>();

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        SafeWVCallBackContext safeCallBackContext = new SafeWVCallBackContext(callbackContext);
        callBackContextSet.add(safeCallBackContext);
        return super.execute(action, params, safeCallBackContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for(SafeWVCallBackContext safeContext : callBackContextSet){
            safeContext.destroy();
        }
        // Clearing after the destroy loop drops the wrappers, so a later onDestroy has nothing
        // left to destroy.
        callBackContextSet.clear();
    }
}
