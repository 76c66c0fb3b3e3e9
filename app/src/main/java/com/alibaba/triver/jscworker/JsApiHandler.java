package com.alibaba.triver.jscworker;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.EngineRouter;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

/**
 * Dispatches the JSC worker's async JSAPI calls: postMessage goes to the render named by viewId,
 * any other call goes to the engine's bridge and its answer back to the worker under the call's
 * callbackId.
 */
public class JsApiHandler {

    private static final String TAG = "AriverEngine:JSC_JsApiHandler";
    private final JSCWorker mWorker;
    private final EngineRouter mEngineRouter;

    public JsApiHandler(JSCWorker worker, EngineRouter engineRouter) {
        mWorker = worker;
        mEngineRouter = engineRouter;
    }

    public void handleAsyncJsapiRequest(JSONObject json) {
        if (json == null || json.isEmpty()) {
            RVLogger.e(TAG, "invalid param, handleAsyncJsapiRequest");
            return;
        }
        String action = json.getString("handlerName");
        JSONObject data = JSONUtils.getJSONObject(json, "data", null);
        if (TextUtils.isEmpty(action) || data == null) {
            RVLogger.e(TAG, "invalid param, handleAsyncJsapiRequest action = " + action);
            return;
        }
        Render render = mEngineRouter.getRenderById(JSONUtils.getString(data, "viewId", null));
        if ("postMessage".equals(action)) {
            if (render != null) {
                render.getRenderBridge().sendToRender(
                    RenderCallContext.newBuilder(render).action("message").type("call").param(json).build(), null);
            }
            return;
        }
        final String callbackId = json.getString("callbackId");
        if (TextUtils.isEmpty(callbackId)) {
            RVLogger.e(TAG, "invalid callbackId");
            return;
        }
        NativeCallContext context = new NativeCallContext.Builder().name(action).params(data)
            .node(mWorker.getmApp().getActivePage()).id("worker_" + NativeCallContext.generateUniqueId())
            .render(render).source("fromWorker").build();
        mWorker.getmApp().getEngineProxy().getBridge().sendToNative(context, new SendToNativeCallback() {
            @Override
            public void onCallback(JSONObject ret, boolean invokeOnceOnly) {
                JSONObject respObj = new JSONObject();
                respObj.put("responseId", callbackId);
                respObj.put("responseData", ret);
                mWorker.sendMessageToWorker(respObj.toJSONString());
            }
        });
    }
}
