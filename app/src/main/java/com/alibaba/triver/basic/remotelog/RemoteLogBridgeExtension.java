/*
 * Handles the remoteLog bridge call from a mini app. The whole request is written to the monitor's
 * flow log under REMOTE_LOG, tagged with the app id. A request whose type field is "error" is also
 * sent to the monitor's error log as a JSError, along with the render's current URI. Any exception
 * is caught and logged, and the call returns success in every case, so a logging failure never
 * reaches the caller.
 */
package com.alibaba.triver.basic.remotelog;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class RemoteLogBridgeExtension implements BridgeExtension{
    private static final String TAG = "AriverAPI:RemoteLogBridgeExtension";

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IO)
    public BridgeResponse remoteLog(@BindingNode(App.class) App app, @BindingApiContext ApiContext apiContext, @BindingRequest JSONObject request) {
        try{
            if(request!=null && app!=null){
                // Both guards must pass or the flow log is skipped. The request is serialized
                // whole, so every field the caller sent is kept.
                RVProxy.get(RVMonitor.class).flowLog("REMOTE_LOG", request.toJSONString(), "REMOTE_LOG", app.getAppId(), null, null);
            }
            String type = request.getString("type");
            // TextUtils.equals handles null, so a request without a type simply skips the error
            // log.
            if (TextUtils.equals(type, "error")) {
                String errorMessage = request.toJSONString();
                // The URI falls back to an empty string when there is no API context or no render
                // page.
                String currentUri = apiContext!=null && apiContext.getRender()!=null ? apiContext.getRender().getCurrentUri() : "";
                RVProxy.get(RVMonitor.class).errorLog("RemoteLog", errorMessage, "JSError", apiContext.getAppId(), currentUri, null);
            }
        }catch (Throwable t){
            // Catching Throwable keeps monitor or JSON errors out of the bridge reply, so the
            // SUCCESS below is still returned.
            RVLogger.e(TAG, t);
        }
        return BridgeResponse.SUCCESS;
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
