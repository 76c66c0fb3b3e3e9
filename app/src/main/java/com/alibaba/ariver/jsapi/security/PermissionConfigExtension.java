/*
 * Answers getPermissionConfig by saying whether the calling app or plugin counts as inner, and by
 * listing the JS APIs its permission model allows. A context id other than "app" is treated as a
 * plugin id. That id drives both the inner-app checks and the choice of permission model.
 * getPermissionModelForAppId looks in the main app, then its static plugins, then its dynamic
 * plugins, and getPermissionArray turns the chosen model into a JSON array.
 */
package com.alibaba.ariver.jsapi.security;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.service.TinyAppInnerProxy;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.extension.OfficialAppPoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;
import java.util.Set;

/**
 * Bridge api related to permission config.
 */
public class PermissionConfigExtension implements BridgeExtension {

    private static final String TAG = "AriverAPI:PermissionConfigExtension";

    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
    }

    @ActionFilter
    @AutoCallback
    public BridgeResponse getPermissionConfig(@BindingNode(value = App.class) App app,
                                              @BindingApiContext ApiContext context) {
        if (app == null) {
            RVLogger.d(TAG, "getPermissionConfig app is null !");
            return BridgeResponse.UNKNOWN_ERROR;
        }

        // The context id "app" means the host app, so pluginAppId stays null. Any other id, such
        // as a plugin's, is used as pluginAppId.
        String tinyAppId = "app";
        String appId = context.getContextId();
        String pluginAppId = null;
        if (!TextUtils.equals(tinyAppId, appId)) {
            pluginAppId = appId;
        }

        // Short-circuit OR. The official-app check and the needAuth check run only when an earlier
        // check is false. The app counts as inner when the proxy says so, when it is official, or
        // when needAuth reports that no auth is required.
        boolean isInnerApp = isInnerApp(app)
                || ExtensionPoint.as(OfficialAppPoint.class)
                .node(app).create().isOfficial(pluginAppId)
                || !MtopHeadUtils.needAuth(app, app.getData(AppModel.class), pluginAppId, null);

        JSONObject result = new JSONObject();
        result.put("isInnerApp", isInnerApp);

        // The jsapiConfig key is left out, not set to null, when there is no model or its list is
        // empty.
        JSONArray jsonArray = getPermissionModelForAppId(app, pluginAppId);
        if (jsonArray != null) {
            result.put("jsapiConfig", jsonArray);
        }
        RVLogger.d(TAG, "getPermissionConfig result: " + result);
        return new BridgeResponse(result);
    }

    /**
     * Returns false when no TinyAppInnerProxy is registered.
     */
    private boolean isInnerApp(App app) {
        TinyAppInnerProxy proxy = RVProxy.get(TinyAppInnerProxy.class);
        return proxy != null && proxy.isInner(app);
    }

    /**
     * get pluginModel with appId,
     * Return permission models of the plugin when the appId belongs to a plugin,
     * otherwise return the permission models of the real app
     * @param app
     * @param appId
     */
    @Nullable
    private JSONArray getPermissionModelForAppId(App app, String appId) {
        // Returns null without an AppModel. An empty appId, or one equal to the main app id, uses
        // the app's own model. Otherwise the first matching static plugin wins, then the first
        // matching dynamic plugin.
        AppModel appModel = app.getData(AppModel.class);
        if (appModel != null) {
            if (TextUtils.equals(appModel.getAppId(), appId) ||
                    TextUtils.isEmpty(appId)) {
                return getPermissionArray(appModel.getPermissionModel());
            }

            List<PluginModel> pluginModels = appModel.getAppInfoModel().getPlugins();
            PermissionModel permissionModel = null;
            if (pluginModels != null) {
                for (PluginModel pluginModel : pluginModels) {
                    if (TextUtils.equals(pluginModel.getAppId(), appId)) {
                        permissionModel = PermissionModel.generateFromJSON(pluginModel.getPermission());
                        return getPermissionArray(permissionModel);
                    }
                }
            }
            DynamicPluginInfo dynamicPluginInfo = app.getData(DynamicPluginInfo.class);
            if (dynamicPluginInfo != null && dynamicPluginInfo.getPluginModels() != null) {
                for (PluginModel pluginModel : dynamicPluginInfo.getPluginModels()) {
                    if (TextUtils.equals(pluginModel.getAppId(), appId)) {
                        permissionModel = PermissionModel.generateFromJSON(pluginModel.getPermission());
                        return getPermissionArray(permissionModel);
                    }
                }
            }
            // An id that matches no plugin falls back to the host app's permission model.
            return getPermissionArray(appModel.getPermissionModel());
        }
        return null;
    }

    /**
     * Returns null for a null model or an empty API set, so the caller omits the key. The array
     * order follows the set's iteration order.
     */
    private JSONArray getPermissionArray(PermissionModel permissionModel) {
        if (permissionModel != null) {
            Set<String> jsapis = permissionModel.getJsapiList();
            if (jsapis != null && jsapis.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (String jsapi : jsapis) {
                    jsonArray.add(jsapi);
                }
                return jsonArray;
            }
        }
        return null;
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
