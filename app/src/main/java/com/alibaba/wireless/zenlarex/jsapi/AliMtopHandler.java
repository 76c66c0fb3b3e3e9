/*
 * WindVane bridge plugin whose execute hands each call, unchanged, to the base plugin.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 *  mtop RPC 请求
 */
public class AliMtopHandler extends BaseAliWvApiPlugin{
    
    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // The base plugin's result is returned as is; no action is handled here.
        return super.execute(action, params, wvCallBackContext);
    }
}
