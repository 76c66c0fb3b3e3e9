/*
 * Provides bridge calls for tiny apps. authorize forwards requested scopes to OpenAuthExtension,
 * and getTBCode fetches a login auth code over mtop. openSetting may push a native settings page
 * and then delegates to ProgramSettingExtension.getSetting, while the session-info pair stores and
 * reads a JSON string in per-app key-value storage. Official plugins, and apps for which
 * MtopHeadUtils.needAuth is false, skip authorization or send mtop requests without the auth flag.
 * getTBSessionInfo hands back session data only while the token entry that TBPermissionHelper also
 * reads is present and unexpired.
 */
package com.alibaba.ariver.jsapi.security;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.extension.OfficialAppPoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class TBAuthorizeBridge implements BridgeExtension {
    private static final String TAG;

    static {
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
        TAG = "AriverPermission" + TBAuthorizeBridge.class.getSimpleName();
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

    /**
     * Pages not started as tiny apps get FORBIDDEN_ERROR. Official plugins, and apps that need no
     * auth, get SUCCESS at once without any auth request.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void authorize(@BindingParam("platform") String platform, @BindingParam("scopeNicks") String scopeNicks,
            @BindingParam("appId") String appId, @BindingParam("isvAppId") String isvAppIdParam,
            @BindingNode(Page.class) Page page, @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback bridgeCallback) {
        Bundle startParams = page.getStartParams();
        boolean isTinyApp = BundleUtils.getBoolean(startParams, "isTinyApp", false);
        if (!isTinyApp) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }
        App app = page.getApp();
        AppModel appModel = app.getData(AppModel.class);
        OfficialAppPoint officialAppPoint = ExtensionPoint.as(OfficialAppPoint.class)
                .node(app)
                .create();
        if (officialAppPoint.isOfficial(apiContext.getPluginId()) ||
                !MtopHeadUtils.needAuth(app, appModel, apiContext.getPluginId(), null)) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
            return;
        }
        Map<String, String> ext = new HashMap<>();
        // Marks the request for OpenAuthExtension as coming from the authorize call.
        ext.put("callMethod", "authorize");
        if (!TextUtils.isEmpty(scopeNicks)) {

            JSONArray scopeArray;

            // scopeNicks is expected as a JSON array string such as ["a","b"]. If parsing throws,
            // the raw string becomes a one-element array, so "userInfo" is sent as ["userInfo"].
            try {
                scopeArray = JSONArray.parseArray(scopeNicks);
            } catch (Throwable e) {
                // 兼容传string数据结构
                scopeArray = new JSONArray();
                scopeArray.add(scopeNicks);
            }

            String isvAppId = isvAppIdParam;
            // A plugin id in the API context takes precedence over the isvAppId parameter.
            if (!TextUtils.isEmpty(apiContext.getPluginId())) {
                RVLogger.d(TAG, "getBusinessAuth get isvAppId from pluginId: " + apiContext.getPluginId());
                isvAppId = apiContext.getPluginId();
            }
            OpenAuthExtension authExtension = new OpenAuthExtension();
            // The callback is handed to OpenAuthExtension.auth, and this method sends no response
            // of its own on this path.
            authExtension.auth(platform, scopeArray, null, appId, isvAppId, false, ext, page, bridgeCallback, null);
        } else {
            // An empty scopeNicks means there is nothing to authorize, so the call is rejected.
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        }
    }

    /**
     * Requests the code asynchronously through IMtopProxy. The request always requires login. It
     * requires auth unless the plugin is official or MtopHeadUtils.needAuth returns false for this
     * API.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void getTBCode(@BindingNode(App.class) App app, @BindingNode(Page.class) Page page,
            @BindingApiContext ApiContext apiContext, @BindingCallback final BridgeCallback callback) {
        AppModel appModel = app.getData(AppModel.class);
        final JSONObject result = new JSONObject();

        SendMtopParams sendMtopParams = new SendMtopParams();
        sendMtopParams.sourceAppId = apiContext.getAppId();
        sendMtopParams.api = "mtop.taobao.openlink.fusionapp.login.auth.code";
        sendMtopParams.v = "1.0";

        Map<String, String> headers = MtopHeadUtils.genMtopHead(appModel, apiContext);
        boolean isOfficialPlugin = ExtensionPoint.as(OfficialAppPoint.class).node(app).create()
                .isOfficial(apiContext.getPluginId());
        sendMtopParams.needAuth = !isOfficialPlugin && MtopHeadUtils.needAuth(app, appModel, apiContext.getPluginId(),
                sendMtopParams.api);
        sendMtopParams.needLogin = true;
        sendMtopParams.setHeaders(headers);
        RVProxy.get(IMtopProxy.class).requestAsync(page, sendMtopParams, new IMtopProxy.Callback() {
            @Override
            public void onResult(SendMtopResponse response) {
                // On success the response's "data" object is sent back with success=true added. A
                // failed call, an empty body, a missing or empty data object, or a parse error all
                // fall through to code -1 with the response's errorMsg.
                if (response.success && response.data != null && response.data.length > 0) {
                    try {
                        String jsonStr = new String(response.data, Charset.forName("UTF-8"));
                        if (!TextUtils.isEmpty(jsonStr)) {
                            JSONObject jsonObject = JSON.parseObject(jsonStr);
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if (dataObject != null && !dataObject.isEmpty()) {
                                dataObject.put("success", true);
                                callback.sendJSONResponse(dataObject);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        RVLogger.e("TRVLink", "requestRecentlyApp onSuccess parseObject error", e);
                    }
                }

                result.put("code", -1);
                result.put("message", response.errorMsg);
                result.put("success", false);
                callback.sendJSONResponse(result);
            }
        });
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void openSetting(@BindingParam("platform") String platform, @BindingParam("withSubscriptions") boolean withSubscriptions,
            @BindingNode(App.class) App app, @BindingApiContext ApiContext apiContext,
            @BindingCallback final BridgeCallback callback) {
        AppModel appModel = app.getData(AppModel.class);
        OfficialAppPoint officialAppPoint = ExtensionPoint.as(OfficialAppPoint.class)
                .node(app)
                .create();
        // The native settings page is pushed only for non-official plugins that need auth. In
        // every case the callback is then answered by getSetting on a fresh
        // ProgramSettingExtension.
        if (!officialAppPoint.isOfficial(apiContext.getPluginId()) &&
                MtopHeadUtils.needAuth(app, appModel, apiContext.getPluginId(), null)) {
            app.pushPage("trvNative://authorize/settings", app.getStartParams(), app.getSceneParams());
        }
        ProgramSettingExtension programSettingExtension = new ProgramSettingExtension();
        programSettingExtension.getSetting(platform, withSubscriptions, app, apiContext, callback);

    }

    /**
     * Stores sessionInfo in the app's key-value namespace under appKey + "_skey_new_" + platform,
     * with the platform defaulting to "TB". For example, appKey "k1" gives the key
     * "k1_skey_new_TB". An empty appKey or data is rejected, and NOT_FOUND means no storage
     * service is registered.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    @AutoCallback
    public BridgeResponse setTBSessionInfo(@BindingParam(value = "sessionInfo") String data,
            @BindingParam(value = "platform") String platform,
            @BindingNode(App.class) App app) {
        AppModel appModel = app.getData(AppModel.class);
        String appKey = appModel.getAppInfoModel().getAppKey();
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(data)) {
            return BridgeResponse.INVALID_PARAM;
        }
        if (TextUtils.isEmpty(platform)) {
            platform = "TB";
        }
        String appId = app.getAppId();
        KVStorageProxy service = RVProxy.get(KVStorageProxy.class);
        if (service != null) {
            service.putString(appId, appKey + "_skey_new_" + platform, data);
            return new BridgeResponse.NamedValue("success", "true");
        }
        return BridgeResponse.NOT_FOUND;
    }

    /**
     * Reads the entry setTBSessionInfo wrote for the same platform, where empty means "TB". A
     * missing session entry or storage service yields NOT_FOUND. A stored session without a valid
     * token yields plain SUCCESS with no data.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    @AutoCallback
    public BridgeResponse getTBSessionInfo(@BindingParam(value = "platform") String platform,
            @BindingNode(App.class) App app) {
        AppModel appModel = app.getData(AppModel.class);
        String appKey = appModel.getAppInfoModel().getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            return BridgeResponse.INVALID_PARAM;
        }
        if (TextUtils.isEmpty(platform)) {
            platform = "TB";
        }
        String appId = app.getAppId();
        KVStorageProxy service = RVProxy.get(KVStorageProxy.class);
        if (service != null) {
            String data = service.getString(appId, appKey + "_skey_new_" + platform);
            if (!TextUtils.isEmpty(data)) {
                // The token lives under appKey + "token" in the same namespace, the entry
                // TBPermissionHelper parses into TBAccessToken.
                String tokenStr = service.getString(appId, appKey + "token");
                if (!TextUtils.isEmpty(tokenStr)) {
                    JSONObject jsonObject = JSONObject.parseObject(tokenStr);
                    String accessToken = jsonObject.getString("accessToken");
                    long expirationTime = jsonObject.getLong("expirationTime");
                    // Same test as TBAccessToken.isFailure, inverted. Only a non-empty token
                    // expiring after now releases the parsed session JSON.
                    if (!TextUtils.isEmpty(accessToken) && expirationTime > System.currentTimeMillis()) {
                        return new BridgeResponse(JSON.parseObject(data));
                    } else {
                        // token过期
                        return BridgeResponse.SUCCESS;
                    }
                }
                // token不存在
                return BridgeResponse.SUCCESS;
            }
        }
        return BridgeResponse.NOT_FOUND;
    }

}
