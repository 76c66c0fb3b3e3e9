/*
 * Answers getServerTime with an object whose time key holds the correction time reported by the
 * mtop SDK, multiplied by 1000.
 */
package com.alibaba.triver.basic.api;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.global.SDKUtils;

public class ServerTimeBridgeExtension implements BridgeExtension {
    private static final String TAG = "ServerTimeBridge";

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    @ActionFilter
    public void getServerTime(@BindingCallback BridgeCallback callback){
        try {
            long correctionTime = SDKUtils.getCorrectionTime();
            JSONObject timeData = new JSONObject();
            // The SDK value is scaled by 1000 before sending: a correction time of 5 is sent as
            // 5000.
            timeData.put("time", correctionTime*1000L);
            callback.sendJSONResponse(timeData);
        } catch (Exception e) {
            // A failure is only logged; no response is sent, so the caller receives no time value.
            RVLogger.e(TAG, "getServerTime :"+e);
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
