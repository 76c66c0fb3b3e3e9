/*
 * Static helpers for the "TB" platform. getTBJsApiInvoke merges stored permissions with the scopes
 * an mtop auth check reports as granted. getTBAccountInfo fetches user info over mtop and returns
 * either its data object or an error object. requestAuthCheck is the synchronous step that
 * getTBJsApiInvoke runs only for non-official plugins needing auth. It sends no request when the
 * stored token is missing or expired.
 */
package com.alibaba.ariver.jsapi.security;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.permission.api.extension.OfficialAppPoint;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.permission.openauth.model.request.JsApiInvokeRequestModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TBPermissionHelper {

    static {
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
    }

    /**
     * Returns only the scopes whose authStatus flag is true, so {"a":true,"b":false} gives ["a"].
     * A missing or expired token or a failed call leaves the list empty, and the method never
     * returns null.
     */
    private static List<String> requestAuthCheck(String appId, String appKey) {
        List<String> tbPublicScopeList = new ArrayList<>();
        KVStorageProxy service = RVProxy.get(KVStorageProxy.class);
        String tokenStr = service.getString(appId, appKey + "token");
        TBAccessToken tbAccessToken = null;
        if (!TextUtils.isEmpty(tokenStr)) {
            tbAccessToken = new TBAccessToken(tokenStr);
        }

        if (tbAccessToken == null || tbAccessToken.isFailure()) {
            return tbPublicScopeList;
        }

        SendMtopParams sendMtopParams = new SendMtopParams();
        sendMtopParams.sourceAppId = appId;
        sendMtopParams.addData("accessToken", tbAccessToken.accessToken);
        sendMtopParams.api = "mtop.taobao.miniapp.auth.check";
        sendMtopParams.v = "1.0";
        sendMtopParams.needLogin = true;
        // Only the app id header is set here, unlike the calls in this package that build headers
        // with genMtopHead.
        Map<String, String> headers = new HashMap<>();
        headers.put(MtopHeadUtils.KEY_APP_ID, appId);
        sendMtopParams.setHeaders(headers);
        SendMtopResponse response = RVProxy.get(IMtopProxy.class).requestInnerSync(sendMtopParams);
        if (response.success && response.data != null && response.data.length > 0) {
            String jsonStr = null;
            try {
                jsonStr = new String(response.data, Charset.forName("UTF-8"));
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject jsonObject = JSON.parseObject(jsonStr);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject != null && !dataObject.isEmpty()) {
                        JSONObject authResultObject = dataObject.getJSONObject("authStatus");
                        if (authResultObject != null && !authResultObject.isEmpty()) {
                            for (String scope : authResultObject.keySet()) {
                                boolean status = authResultObject.getBoolean(scope);
                                if (status) {
                                    tbPublicScopeList.add(scope);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        return tbPublicScopeList;

    }

    /**
     * Blocks on requestSync. Error objects carry success=false and an error code: 2 for a null
     * response, -1 for a failed call with its errorMsg, and 6 when parsing throws. A successful
     * response returns its "data" object directly. A successful but empty body returns the bare
     * empty result object.
     */
    public static JSONObject getTBAccountInfo(Page page, AppModel appModel, ApiContext apiContext) {
        // 返回给JS的JSON对象
        JSONObject result = new JSONObject();
        SendMtopParams sendMtopParams = new SendMtopParams();
        sendMtopParams.sourceAppId = apiContext.getAppId();
        sendMtopParams.api = "mtop.taobao.openlink.fusionapp.user.get";
        sendMtopParams.v = "1.0";

        Map<String, String> headers = MtopHeadUtils.genMtopHead(appModel, apiContext);
        boolean isOfficialPlugin = (ExtensionPoint.as(OfficialAppPoint.class)
                .node(page.getApp())
                .create()).isOfficial(apiContext.getPluginId());
        sendMtopParams.needAuth = !isOfficialPlugin && MtopHeadUtils.needAuth(page.getApp(), appModel,
                apiContext.getPluginId(), sendMtopParams.api);
        sendMtopParams.needLogin = true;
        sendMtopParams.setHeaders(headers);
        SendMtopResponse response = RVProxy.get(IMtopProxy.class).requestSync(page, sendMtopParams);

        if (null == response) {
            result.put("success", false);
            result.put("error", 2);
            result.put("message", "invalid parameter!");
            result.put("errorMessage", "invalid parameter!");
            return result;
        }

        if (response.success) {
            try {
                if (response.data != null && response.data.length > 0) {
                    String jsonStr = new String(response.data, Charset.forName("UTF-8"));
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject jsonObject = JSON.parseObject(jsonStr);
                        return jsonObject.getJSONObject("data");
                    }
                }
            } catch (Exception e) {
                result.put("success", false);
                result.put("error", 6);
                result.put("message", e.getMessage());
                result.put("errorMessage", e.getMessage());
            }
        } else {
            result.put("success", false);
            result.put("error", -1);
            result.put("message", response.errorMsg);
            result.put("errorMessage", response.errorMsg);
        }

        return result;
    }

    /**
     * Starts from AuthenticationProxy.getAllPermissions for the current user and the request's app
     * id. For non-official plugins that need auth for the auth-check API, every scope from
     * requestAuthCheck is then set to true, overriding a stored false. The map from
     * getAllPermissions is itself modified and returned.
     */
    public static Map<String, Boolean> getTBJsApiInvoke(App app, JsApiInvokeRequestModel paramVO, String pluginId) {
        AppModel appModel = app.getData(AppModel.class);
        AuthenticationProxy service = RVProxy.get(AuthenticationProxy.class);
        RVAccountService accountService = RVProxy.get(RVAccountService.class);
        Map<String, Boolean> authraw = service.getAllPermissions(accountService.getUserId(), paramVO.getAppId(),
                appModel, app.getActivePage());
        OfficialAppPoint officialAppPoint = ExtensionPoint.as(OfficialAppPoint.class)
                .node(app)
                .create();
        if (!officialAppPoint.isOfficial(pluginId) &&
                MtopHeadUtils.needAuth(app, appModel, pluginId, "mtop.taobao.miniapp.auth.check")) {
            List<String> publicScopes = requestAuthCheck(paramVO.getAppId(), appModel.getAppInfoModel().getAppKey());
            if (publicScopes != null && publicScopes.size() > 0) {
                for (String publicScope : publicScopes) {
                    authraw.put(publicScope, true);
                }
            }
        }
        return authraw;
    }
}
