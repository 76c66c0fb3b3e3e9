/*
 * Handles the appxrpc bridge action: it checks the caller, tags the request with mini-program
 * identity headers and re-dispatches it as the rpc bridge action on the same page. It rejects
 * calls that have no page, no operation type, or an operation type missing from a configured
 * whitelist. The app ID written to the headers is chosen from the page's start parameters. The
 * JSON result of the rpc action is passed back unchanged to the original callback.
 */
package com.alibaba.ariver.jsapi.rpc;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class TinyAppxRpcBridgeExtension implements BridgeExtension {
    static {
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
    }
    private static final String TAG = RVLogger.makeLogTag(TinyAppxRpcBridgeExtension.class.getName());

    private static final String HEAD_TINY_APP_ID = "TINY_APP_ID";
    private static final String HEAD_TINY_APP_PARENT_ID = "TINY_APP_PARENT_ID";
    private static final String PARAM_HEADERS = "headers";
    private static final String TINY_SOURCE_TYPE_TAG = "tinySource";
    private static final String MINI_SERVICE = "miniservice";

    @Override
    public Permission permit() {
        return null;
    }



    /**
     * Runs on the urgent executor, while rpc itself is bound to the network executor.
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void appxrpc(@BindingParam("operationType") final String operationType,
                        @BindingParam(PARAM_HEADERS) JSONObject headers,
                        @BindingRequest JSONObject param,
                        @BindingNode(App.class) App app,
                        @BindingNode(Page.class) Page page,
                        @BindingCallback final BridgeCallback callback,
                        @BindingApiContext ApiContext apiContext) {
        // Error code 3 marks a missing page; code 2 covers both a missing and a disallowed
        // operation type.
        if (page == null) {
            callback.sendBridgeResponse(new BridgeResponse.Error(3, "page is null"));
            RVLogger.d(TAG, "page is null");
            return;
        }
        if (TextUtils.isEmpty(operationType)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(2, "operationType is null"));
            RVLogger.d(TAG, "operationType is null");
            return;
        }
        // When the whitelist config is absent, every operation type is allowed; when it is
        // present, only listed names pass.
        JSONArray whiteList = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_appx_rpc_whitelist_cfg");
        if (whiteList != null && !whiteList.contains(operationType)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(2, "operationType is wrong"));
            RVLogger.d(TAG, "operationType is wrong");
            return;
        }

        //1. append TINY_APP_ID and TINY_APP_PARENT_ID headers
        String tinyAppId = null;
        // A miniservice launch uses parentAppId. Otherwise, if the web-view tag is set, appId is
        // used when present and the tag value only when appId is missing; with no tag, appId is
        // used. For example, tag X with appId Y sends Y, and tag X alone sends X.
        if (appIsMiniService(page.getStartParams())) {
            tinyAppId = BundleUtils.getString(page.getStartParams(), "parentAppId");
        } else {
            tinyAppId = BundleUtils.getString(page.getStartParams(), "MINI-PROGRAM-WEB-VIEW-TAG");
            if (!TextUtils.isEmpty(tinyAppId)) {
                String appId = BundleUtils.getString(page.getStartParams(), "appId");
                if (!TextUtils.isEmpty(appId)) {
                    tinyAppId = appId;
                }
            } else {
                tinyAppId = BundleUtils.getString(page.getStartParams(), "appId");
            }
        }
        String tinyAppParentId = BundleUtils.getString(page.getStartParams(), "parentAppId");
        // A missing headers object is created here, so TINY_APP_ID is always set, possibly to
        // null; the parent ID header is added only when it is non-empty.
        if (headers == null) {
            headers = new JSONObject();
        }
        headers.put(HEAD_TINY_APP_ID, tinyAppId);
        if (!TextUtils.isEmpty(tinyAppParentId)) {
            headers.put(HEAD_TINY_APP_PARENT_ID, tinyAppParentId);
        }

        if (param == null) {
            param = new JSONObject();
        }
        // The updated headers and the operation type are written back into the request, which is
        // then dispatched as a bridge call named rpc, the same name as RpcBridgeExtension's rpc
        // method, with the page as node and the page's render.
        param.put("headers", headers);
        param.put("operationType", operationType);

        //2. call rpc bridge
        apiContext.callBridgeApi(new NativeCallContext.Builder()
                .node(page)
                .name("rpc")
                .params(param)
                .render(page.getRender()).build(), new SendToNativeCallback() {
            @Override
            public void onCallback(JSONObject jsonObject, boolean b) {
                // Only the JSON result is forwarded to the original callback; the boolean argument
                // is not passed on.
                callback.sendJSONResponse(jsonObject);
            }
        }, false);

    }

    /**
     * True only when the start params give miniservice as tinySource; null params count as not a
     * miniservice.
     */
    private boolean appIsMiniService(Bundle startParams) {
        if (startParams == null) {
            return false;
        }
        return MINI_SERVICE.equals(BundleUtils.getString(startParams, TINY_SOURCE_TYPE_TAG));
    }


    @Override
    public void onFinalized() {

    }



    @Override
    public void onInitialized() {

    }
}
