/*
 * Answers the getAppToken bridge action with the device identifier that UTDevice.getUtdid reads
 * from the application context, which comes from RVEnvironmentService through RVProxy. The
 * identifier is sent under the key "appToken". If any step throws, the caller gets error code 5
 * instead.
 */
package com.alibaba.triver.alibaba.api;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.ut.device.UTDevice;

public class AliAppTokenBridgeExtension implements BridgeExtension {

    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(446, "com.taobao.android:triver_api_alibaba");
    }

    @ActionFilter
    public void getAppToken(@BindingParam("appName") String appName,
                            @BindingParam("appKey") String appKey,
                            @BindingCallback BridgeCallback callback) {
        JSONObject jsData = new JSONObject();
        try {
            // A null proxy result or a failure inside getUtdid lands in the catch below. A
            // response is sent either way, so the callback is never left unanswered.
            jsData.put("appToken", UTDevice.getUtdid(RVProxy.get(RVEnvironmentService.class).getApplicationContext()));
            callback.sendJSONResponse(jsData, false);
        } catch (Exception e) {
            // Only Exception is caught here; an Error thrown by the lookup propagates out of the
            // action.
            callback.sendBridgeResponse(BridgeResponse.newError(5, "get utdid fail"));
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
