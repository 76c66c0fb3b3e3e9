/*
 * Exposes a bridge action, tinyRpc, that lets a page request a server RPC by a short alias instead
 * of the real operation type. It checks for a page and a non-empty alias, then asks the
 * authentication proxy about the caller's app id. It resolves the alias through a remote config
 * first and the static table second. Finally it stamps app-id headers into the request and
 * re-dispatches it as the native "rpc" bridge call, relaying that call's JSON reply to the
 * original callback.
 */
package com.alibaba.ariver.jsapi.rpc;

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
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.StringUtils;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class TinyRpcBridgeExtension implements BridgeExtension {

    static {
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
    }

    private static final String TAG = RVLogger.makeLogTag(TinyRpcBridgeExtension.class.getName());
    /**
     * Built-in alias-to-operation-type table, consulted only when the remote config has no entry
     * for the alias; filled once in the static block below and only read afterwards.
     */
    private static final Map<String, String> RPC_API_CONFIG = new HashMap<>();

    static {
        RPC_API_CONFIG.put(
                "qrcode",
                "alipay.mobilecodec.shakeCode.encode"
        );
        RPC_API_CONFIG.put(
                "add2Favorite",
                "alipay.openservice.mini.miniapp.keep"
        );

        RPC_API_CONFIG.put(
                "queryIsFavorite",
                "alipay.openservice.mini.miniapp.iskeep.query"
        );
        RPC_API_CONFIG.put(
                "undoFavorite",
                "alipay.openservice.mini.miniapp.keep.cancel"
        );

        RPC_API_CONFIG.put(
                "queryContacts",
                "alipay.antmember.biz.rpc.invite.queryContacts"
        );
        RPC_API_CONFIG.put(
                "inviteFriend",
                "com.alipay.antmember.biz.rpc.invite.h5.InviteFriend"
        );

        RPC_API_CONFIG.put(
                "industryLogisticQuery",
                "alipay.shopminiapp.industry.logistic.query"
        );
        RPC_API_CONFIG.put(
                "industryExpressInfoQuery",
                "alipay.shopminiapp.industry.express.query"
        );
        RPC_API_CONFIG.put(
                "industrySendMessage",
                "alipay.shopminiapp.industry.send.message"
        );
        RPC_API_CONFIG.put(
                "industryWriteExpress",
                "alipay.shopminiapp.industry.write.express"
        );
        RPC_API_CONFIG.put(
                "industryShopInfoQuery",
                "alipay.shopminiapp.open.shopinfo.query"
        );

        RPC_API_CONFIG.put(
                "faceVerifyInit",
                "com.zoloz.zhub.zim.initflow"
        );

        RPC_API_CONFIG.put(
                "zmCreditRiskEvaluate",
                "com.alipay.creditexprod.biz.rpc.api.CreditRiskEvaluateRpcService.evaluate"
        );

        RPC_API_CONFIG.put(
                "riskgo",
                "com.alipay.rigkpluscore.mini.customerrisk.query"
        );
    }

    /**
     * Returns null instead of a Permission object; the permission decision is made inside tinyRpc
     * through the authentication proxy.
     */
    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void tinyRpc(
        @BindingParam("type") String operationType, 
        @BindingParam("headers") JSONObject headers, 
        @BindingRequest JSONObject request, 
        @BindingNode(App.class) App app, 
        @BindingNode(Page.class) Page page,
        @BindingApiContext ApiContext apiContext, 
        @BindingCallback final BridgeCallback bridgeCallback) {
        // The page is needed later as the call's node and render source, so a missing page fails
        // fast with error code 3 before any other check.
        if (null == page) {
            BridgeResponse errorResponse = new BridgeResponse.Error(
                3, 
                "page is null");
            bridgeCallback.sendBridgeResponse(errorResponse);
            RVLogger.d(TAG, "page is null");
            return;
        }

        // Empty or null alias is rejected with code 2, the same code used below for an alias that
        // resolves to nothing.
        if (TextUtils.isEmpty(operationType)) {
            BridgeResponse errorResponse = new BridgeResponse.Error(
                2, 
                "operationType is null");
            bridgeCallback.sendBridgeResponse(errorResponse);
            RVLogger.d(TAG, "operationType is null");
            return;
        }

        // Both ids start empty, so with no app the permission check runs with an empty app id and
        // no parent header is added.
        String appId = "";
        String parentId = "";
        if (null != app) {
            appId = app.getAppId();
            parentId = BundleUtils.getString(app.getStartParams(), "parentAppId");
            // When the app reports no id, the start parameter tagged for web views is used
            // instead, but only if it is non-empty, so appId never becomes null through this
            // branch.
            if(TextUtils.isEmpty(appId)) {
                String potentialAppId =
                    BundleUtils.getString(app.getStartParams(), "MINI-PROGRAM-WEB-VIEW-TAG");
                appId = TextUtils.isEmpty(potentialAppId) ? appId : potentialAppId;
                }
        }

        // The call proceeds only when the proxy answers IGNORE; any other result ends it with
        // error code 4.
        if (ApiPermissionCheckResult.IGNORE !=  
            RVProxy.get(AuthenticationProxy.class).hasPermission(
                appId,
                operationType,
                "JSAPI_SP_Config",
                page)) {
            BridgeResponse errorResponse = new BridgeResponse.Error(
                4, 
                "has no permission");
            bridgeCallback.sendBridgeResponse(errorResponse);
            RVLogger.d(TAG, "has no permission");
            return;
        }
        
        // The remote config string is parsed as a JSON object and read by alias, so the config can
        // override the built-in table. For example, alias "add2Favorite" with no config entry
        // falls back to its table entry.
        String realOperationType = JSONUtils.getString(
            JSONUtils.parseObject(RVProxy.get(
                RVConfigService.class).getConfigWithProcessCache(
                "ta_rpc_api_cfg", 
                null)), 
            operationType);
        // An alias found in neither source fails with code 2 and no RPC is sent.
        if (StringUtils.isEmpty(realOperationType)) {
            realOperationType = RPC_API_CONFIG.get(operationType);
            if (StringUtils.isEmpty(realOperationType)) {
                BridgeResponse errorResponse = new BridgeResponse.Error(
                    2, 
                    "operationType is wrong");
                bridgeCallback.sendBridgeResponse(errorResponse);
                RVLogger.d(TAG, "operationType is wrong");
                return;
            }
        }

        RVLogger.d(TAG, "real op :" + realOperationType);

        // A missing request body becomes an empty object so the operation type can still be
        // written into it.
        if (null == request) {
            request = new JSONObject();
        }

        // With no headers supplied, a fresh object is created and attached under "headers", so the
        // app-id header still travels with the request.
        if (null == headers) {
            headers = new JSONObject();
            request.put(PARAM_HEADERS, headers);
        }

        // The app id is always written, even when empty; the parent id header is added only when
        // non-empty.
        headers.put(HEAD_TINY_APP_ID, appId);
        if (!TextUtils.isEmpty(parentId)) {
            headers.put(HEAD_TINY_APP_PARENT_ID, parentId);
        }

        // The resolved operation type overwrites any "operationType" field the page sent.
        request.put("operationType", realOperationType);
        NativeCallContext nativeCallContext = 
        new NativeCallContext.Builder()
        .node(page)
        .name("rpc")
        .params(request)
        .render(page.getRender())
        .build();
        // The nested "rpc" call runs against the same page and render; its JSON result is passed
        // back unchanged and the boolean flag is not used.
        apiContext.callBridgeApi(nativeCallContext, new SendToNativeCallback() {
                @Override
                public void onCallback(JSONObject jsonObject, boolean b) {
                    bridgeCallback.sendJSONResponse(jsonObject);
                }
            }, false);
    }

    /**
     * No setup or teardown is needed because the extension keeps no instance state.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * Header and parameter keys are declared after tinyRpc but are compile-time constants, so
     * their position does not affect their use above.
     */
    private static final String HEAD_TINY_APP_ID = "TINY_APP_ID";
    private static final String HEAD_TINY_APP_PARENT_ID = "TINY_APP_PARENT_ID";
    private static final String PARAM_HEADERS = "headers";

}
