/*
 * Answers the getSetting bridge call with the scopes the current user has granted to the running
 * app, as a JSON object under "authSetting", or with a subscription setting object instead. It
 * settles the platform and the app id on the calling thread, and the call ends with INVALID_PARAM
 * when the user id or the app id is missing. The lookups then run on an IO thread. The "TB"
 * platform goes through PermissionSettingPoint or TBPermissionHelper. Other platforms merge stored
 * permissions with the scope nicks returned by a gateway jsApiInvoke call.
 */
package com.alibaba.ariver.jsapi.security;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.common.service.rpc.api.MobilegwInvokeService;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.extension.PermissionSettingPoint;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.permission.openauth.model.request.JsApiInvokeRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.JsApiInvokeResultModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class ProgramSettingExtension implements BridgeExtension {

    private static final String TAG = "ProgramSettingExtension";
    /**
     * Value of the tinySource start parameter that marks the app as a mini service, whose settings
     * are looked up under parentAppId instead of appId.
     */
    private static final String MINI_SERVICE = "miniservice";
    private static final String TINY_SOURCE_TYPE_TAG = "tinySource";

    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
    }

    /**
     * A null bundle counts as an ordinary app; otherwise the tinySource entry must equal
     * "miniservice" exactly.
     */
    private boolean appIsMiniService(Bundle startParams) {
        if (startParams == null) {
            return false;
        }

        return MINI_SERVICE.equals(BundleUtils.getString(startParams, TINY_SOURCE_TYPE_TAG));

    }

    public void onInitialized() {

    }

    public void onFinalized() {

    }

    /**
     * Returns null, so this extension declares no Permission object of its own.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Runs on the UI thread, as its ThreadType annotation requests, and
     * TBAuthorizeBridge.openSetting also calls it directly with the same arguments. An empty
     * platform is derived here. It becomes "AP" when no environment service is registered.
     * Otherwise it is the converted origin from the app info, falling back to the service's
     * default platform.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getSetting(@BindingParam("platform") String platform, @BindingParam("withSubscriptions") boolean withSubscriptions,
            @BindingNode(App.class) App app, @BindingApiContext ApiContext apiContext,
            @BindingCallback final BridgeCallback callback) {
        RVEnvironmentService enviromentService = RVProxy.get(RVEnvironmentService.class);
        if (TextUtils.isEmpty(platform)) {
            AppModel appModel = app.getData(AppModel.class);
            if (enviromentService == null) {
                platform = "AP";
            } else if (appModel != null && appModel.getAppInfoModel() != null) {
                // If convertPlatform yields an empty string, or the app has no info model, the
                // default platform check below fills it in.
                platform = enviromentService.convertPlatform(appModel.getAppInfoModel().getOrigin());
            }

            if (TextUtils.isEmpty(platform)) {
                platform = enviromentService.defaultPlatform();
            }
        }

        // Copied into a final local so the IO Runnable can capture the resolved platform.
        final String finalPlatFrom = platform;

        RVAccountService service = RVProxy.get(RVAccountService.class);
        final String userId = service.getUserId();

        RVLogger.d(TAG, "[getSetting] enter.");
        // A missing user id is tolerated only when the environment's default platform is "TB".
        // With no environment service registered, an empty user id always ends the call here.
        if (TextUtils.isEmpty(userId) && (enviromentService == null || !"TB".equals(enviromentService.defaultPlatform()))) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            RVLogger.d(TAG, "[getSetting] userId is null");
            return;
        }

        // mini services are resolved against their parent app
        final String appId = appIsMiniService(app.getStartParams()) ? BundleUtils.getString(app.getStartParams(), "parentAppId")
                : BundleUtils.getString(app.getStartParams(), "appId");

        // Either start-param lookup can come back empty, for example a mini service without
        // parentAppId, and that also ends the call as INVALID_PARAM.
        if (TextUtils.isEmpty(appId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            RVLogger.d(TAG, "[getSetting] userId is null");
            return;
        }

        RVLogger.d(TAG, "[getSetting] userId = " + userId + ", appId = " + appId);
        // The permission lookups run on an IO executor through runNotOnMain, and the callback is
        // answered from that thread rather than the UI thread.
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                AuthenticationProxy service = RVProxy.get(AuthenticationProxy.class);

                // Without an AuthenticationProxy neither branch can run, so the call is rejected
                // before any lookup.
                if (null == service) {
                    callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                    RVLogger.d(TAG, "getSetting,service is null");
                    return;
                }

                // 返回给JS的JSON对象
                JSONObject result = new JSONObject();
                // Maps scope names to granted flags for non-"TB" platforms, with the "scope."
                // prefix removed from stored keys.
                Map<String, Boolean> scopeSetting = new HashMap<String, Boolean>();
                try {
                    // 获取用户授权的Json串
                    JsApiInvokeRequestModel paramVO = new JsApiInvokeRequestModel();
                    paramVO.setAppId(appId);
                    paramVO.setMethod("getAuthSetting");
                    // For "TB" a non-null subscription setting, fetched only when
                    // withSubscriptions is true, replaces the whole result object. Otherwise
                    // TBPermissionHelper's merged map becomes authSetting.
                    if ("TB".equals(finalPlatFrom)) {
                        String authResult;
                        JSONObject subSetting = null;
                        if (withSubscriptions) {
                            PermissionSettingPoint point = ExtensionPoint.as(PermissionSettingPoint.class).node(app).create();
                            subSetting = point.getSetting(apiContext.getPluginId());
                        }
                        if (subSetting != null) {
                            result = subSetting;
                        } else {
                            Map<String, Boolean> resultModel = TBPermissionHelper.getTBJsApiInvoke(app, paramVO, apiContext.getPluginId());
                            // The round trip through a JSON string turns the Map into a JSONObject
                            // that can be nested in the result.
                            authResult = JSON.toJSONString(resultModel);
                            result.put("authSetting", JSONObject.parseObject(authResult));
                        }
                    } else {
                        // Stored permissions are read first. For example, {"scope.userInfo":
                        // false, "location": true} becomes userInfo=false and location=true.
                        Map<String, Boolean> authraw = service.getAllPermissions(userId, appId, null, app.getActivePage());
                        if (null != authraw && !authraw.isEmpty()) {
                            for (Map.Entry<String, Boolean> element : authraw.entrySet()) {
                                String key = element.getKey();
                                Boolean value = element.getValue();
                                if (key.startsWith("scope.")) {
                                    key = key.substring("scope.".length());
                                }
                                scopeSetting.put(key, value);
                            }
                        }
                        // The gateway call with method getAuthSetting runs after the stored map is
                        // copied. Each nick in response.validScopeNicks therefore overwrites an
                        // earlier entry with true: a stored userInfo=false plus the nick
                        // "userInfo" ends as true.
                        JsApiInvokeResultModel resultModel = RVProxy.get(MobilegwInvokeService.class).jsApiInvoke(paramVO);

                        if (null != resultModel) {
                            if (!TextUtils.isEmpty(resultModel.getResponse())) {
                                JSONObject resourceObject = null;
                                resourceObject =  JSONObject.parseObject(resultModel.getResponse());
                                if (null != resourceObject) {
                                    resourceObject = resourceObject.getJSONObject("response");
                                    if (null != resourceObject) {
                                        JSONArray validScopeNicks = resourceObject.getJSONArray("validScopeNicks");
                                        if (null != validScopeNicks) {
                                            int size = validScopeNicks.size();
                                            for (int index = 0; index < size; index++) {
                                                scopeSetting.put(validScopeNicks.getString(index), true);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Set even when both sources gave nothing, so the caller then sees an
                        // empty authSetting object.
                        result.put("authSetting", JSONObject.parseObject(JSON.toJSONString(scopeSetting)));

                    }
                } catch (Throwable e) {
                    // Failures are only logged. The result built so far, possibly empty or without
                    // authSetting, is still sent below.
                    RVLogger.e(TAG, "[handleEvent] openSetting Exception: " + e.toString(), e);
                }

                RVLogger.d(TAG, "[getSetting] result= " + result.toString());
                callback.sendJSONResponse(result);
            }
        });

    }
}
