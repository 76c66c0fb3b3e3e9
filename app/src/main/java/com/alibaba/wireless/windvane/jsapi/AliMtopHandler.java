/*
 * Keeps the base plugin's gate and handles no actions of its own, so it reports only whatever the
 * base plugin decided.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

public class AliMtopHandler extends BaseAliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callBackContext) {
        if (!super.execute(action, params, callBackContext)) {
            return false;
        }
        return true;
    }
}
