/*
 * Runs the OAuth authorization RPCs for a mini-app. Each call converts its request model to a PB
 * request and builds an RPC config tagged with an app id and a "useh5" header. It then gets a PB
 * proxy of Oauth2AuthCodeFacade for that config and converts the PB reply back to a model. The
 * skip-check path takes the app id from the page's enclosing App and picks one of two facade
 * methods by a remote JSON config switch.
 */
package com.alibaba.ariver.rpc.biz.proxy;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.Oauth2AuthCodeService;
import com.alibaba.ariver.permission.openauth.model.request.AuthExecuteRequestModel;
import com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthExecuteResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;
import com.alibaba.ariver.rpc.biz.Oauth2AuthCodeFacade;
import com.alibaba.ariver.rpc.biz.RpcBeanConverter;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteRequestPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthSkipRequestPB;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class Oauth2AuthCodeServiceImpl implements Oauth2AuthCodeService {

    private static final String TAG = "Ariver:Oauth2AuthCodeServiceImpl";

    static {
        Dog.watch(419, "com.alibaba.ariver:ariver-rpc-biz");
        Dog.watch(24, "com.alibaba.ariver:ariver-permission");
    }

    /**
     * A fresh config is built for each call, and its header map always holds the single entry
     * "useh5" set to "true".
     */
    private RVRpcConfig initRpcConfig(String appId) {
        Map<String, String> configMap = new HashMap<>();
        configMap.put("useh5", "true");
        return new RVRpcConfig.Builder().tinyAppId(appId).requestHeader(configMap).build();
    }

    @Override
    public AuthExecuteResultModel executeAuth(AuthExecuteRequestModel request) {
        WalletAuthExecuteRequestPB requestPB = RpcBeanConverter.fromModel(request);
        // Here the app id comes straight from the request model, whereas getAuthSkipResult derives
        // it from the page.
        AuthExecuteResultModel resultModel = RpcBeanConverter.fromPB(getOauth2AuthCodeFacade(initRpcConfig(request.getAppId())).executeAuth(requestPB));
        RVLogger.d(TAG, "executeAuth");
        return resultModel;
    }

    @Override
    public AuthSkipResultModel getAuthSkipResult(String authorizePrepareOrQuickLoginJson, Page page, AuthSkipRequestModel request) {
        WalletAuthSkipRequestPB skipRequestPB = RpcBeanConverter.fromModel(request);
        App app = page.bubbleFindNode(App.class);
        // Falls back to an empty tinyAppId when no App is found above the page, so the RPC is
        // still made without one.
        String tinyAppId = "";
        if (app != null) {
            tinyAppId = app.getAppId();
        }
        RVRpcConfig rpcConfig = initRpcConfig(tinyAppId);

        // The switch is read again on every call, so a changed config applies from the next
        // request.
        AuthSkipResultModel resultModel = RpcBeanConverter.fromPB(enableNewGetAuthCode()
                ? getOauth2AuthCodeFacade(rpcConfig).getAuthPreDecision(skipRequestPB)
                : getOauth2AuthCodeFacade(rpcConfig).getAuthContentOrAutoAuth(skipRequestPB));
        RVLogger.d(TAG, "getAuthSkipResult");
        return resultModel;
    }

    /**
     * Returns true only when h5_newGetAuthCodeConfig parses to a non-empty object whose "enable"
     * is true. For example, {"enable":true} selects getAuthPreDecision, while an empty string, {}
     * or a missing "enable" key keep getAuthContentOrAutoAuth.
     */
    private boolean enableNewGetAuthCode() {
        String config = RVProxy.get(RVConfigService.class).getConfig("h5_newGetAuthCodeConfig", "");
        JSONObject configJson = JSONUtils.parseObject(config);
        if (configJson == null || configJson.isEmpty()) {
            return false;
        }
        return JSONUtils.getBoolean(configJson, "enable", false);
    }

    /**
     * A proxy is created for each call from the given config, so every request carries the
     * tinyAppId of its own call.
     */
    private Oauth2AuthCodeFacade getOauth2AuthCodeFacade(RVRpcConfig rpcConfig) {
        return RVProxy.get(RVRpcProxy.class).getPBRpcProxy(Oauth2AuthCodeFacade.class, rpcConfig);
    }
}
