/*
 * Builds lists of a mini app's permission states for a settings screen. getAuthStatus reads the
 * app's stored setting through PermissionSettingPointImpl and merges three sources into
 * AuthStatusEntity records: device permissions from AuthenticationProxy, the remaining authSetting
 * keys, and subscription domains with their nested resource items. The deprecated get path
 * combines local API permissions with requestAuthCheck. requestAuthCheck calls the auth check
 * network API with a stored access token when one is valid, then lists any remaining scopes that
 * have a stored marker as not granted. Display names for every path come from
 * getLocalApiDisplayName, which searches the app config, bundled plugins and dynamic plugins
 * before falling back to a static string-resource map.
 */
package com.alibaba.triver.permission.settings;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.jsapi.security.TBAccessToken;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.extensions.PermissionSettingPointImpl;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.model.SubscribeDomainItemModel;
import com.alibaba.triver.kit.api.model.SubscribeResouceItemModel;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.utils.PermissionUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StatusGetter {

    /**
     * Fallback label table mapping API or scope keys to string resource ids. Several keys share
     * one resource: scope.scan and scope.camera both resolve to the camera label, and scope.album,
     * scope.saveImage and the video and token-image scopes all resolve to the photo label. It is
     * concurrent but only written in the static block. getLocalApiDisplayName reads it only when
     * no configured name is found or a lookup throws.
     */
    private static final ConcurrentHashMap<String, Integer> SHOW_PERMISSION_DIALOG_API_MAP = new ConcurrentHashMap<>();

    static {
        Dog.watch(4, "com.taobao.android:triver");
        SHOW_PERMISSION_DIALOG_API_MAP.put("getLocation", R.string.triver_location);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.location", R.string.triver_location);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.audioRecord", R.string.triver_microphone);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.scan", R.string.triver_camera);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.camera", R.string.triver_camera);

        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.album", R.string.triver_photo);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.saveImage", R.string.triver_photo);


        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.stopAudioRecord", R.string.triver_microphone);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.cancelAudioRecord", R.string.triver_microphone);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.saveVideoToPhotosAlbum", R.string.triver_photo);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.shareTokenImageSilent", R.string.triver_photo);
        

        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.userInfo", R.string.triver_userinfo);
        SHOW_PERMISSION_DIALOG_API_MAP.put("scope.addressList", R.string.triver_addresslist);


    }

    /**
     * Returns an empty list when the setting point yields no setting. Otherwise entries are
     * ordered as Device entries (one per getAllPermissions key), then UserInfo entries for
     * authSetting keys not already listed, then one Subscribe entry per subscriptionsSetting
     * element.
     */
    public static List<AuthStatusEntity> getAuthStatus(App app) {
        List<AuthStatusEntity> statusList = new ArrayList<>();
        PermissionSettingPointImpl permissionSettingPoint = new PermissionSettingPointImpl();
        // getSetting below reads through this node, so the app must be attached before that call.
        permissionSettingPoint.setNode(new WeakReference<>(app));
        JSONObject setting = permissionSettingPoint.getSetting("", false);
        if (setting != null) {
            JSONObject authSetting = setting.getJSONObject("authSetting");
            JSONArray subscribeSetting = setting.getJSONArray("subscriptionsSetting");
            // Device permission states for the current user, this app and its active page. Each
            // Boolean value becomes the entity's authed flag.
            Map<String, Boolean> allPermissions = RVProxy.get(AuthenticationProxy.class).getAllPermissions(RVProxy.get(RVAccountService.class).getUserId(), app.getAppId(), app.getData(AppModel.class), app.getActivePage());
            for (String key : allPermissions.keySet()) {
                AuthStatusEntity entity = new AuthStatusEntity();
                entity.setType(AuthStatusEntity.AuthType.Device);
                entity.setAuthed(allPermissions.get(key));
                entity.setKey(key);
                entity.setName(getLocalApiDisplayName(key, app.getData(AppModel.class), app.getData(DynamicPluginInfo.class)));
                statusList.add(entity);
            }

            if (authSetting != null) {
                for (String key : authSetting.keySet()) {
                    // A key already emitted as a Device entry is not repeated as a UserInfo entry,
                    // so on overlap the device value is the one shown.
                    if (allPermissions.containsKey(key)) {
                        continue;
                    }
                    AuthStatusEntity entity = new AuthStatusEntity();
                    entity.setType(AuthStatusEntity.AuthType.UserInfo);
                    // fastjson getBooleanValue turns a null or missing value into false.
                    entity.setAuthed(authSetting.getBooleanValue(key));
                    entity.setKey(key);
                    entity.setName(getLocalApiDisplayName(key, app.getData(AppModel.class), app.getData(DynamicPluginInfo.class)));
                    statusList.add(entity);
                }
            }

            if (subscribeSetting != null) {
                for (int i = 0, size = subscribeSetting.size(); i < size; i++) {
                    // Each array element is re-read as a JSON string and bound to
                    // SubscribeDomainItemModel, so elements are expected to be objects with that
                    // shape.
                    SubscribeDomainItemModel subscribeDomainItemModel = JSONObject.parseObject(subscribeSetting.getString(i), SubscribeDomainItemModel.class);
                    AuthStatusEntity entity = new AuthStatusEntity();
                    entity.setName(subscribeDomainItemModel.getDomainName());
                    entity.setType(AuthStatusEntity.AuthType.Subscribe);
                    entity.setKey(subscribeDomainItemModel.getDomainKey());
                    // Only a status equal to accept, ignoring case, counts as authed. For example,
                    // ACCEPT gives true, while reject or a null status gives false.
                    entity.setAuthed("accept".equalsIgnoreCase(subscribeDomainItemModel.getStatus()));
                    entity.setTitle(subscribeDomainItemModel.getTipLabel());

                    // Resource items become child entities using the same accept rule. A domain
                    // without items gets no sub-list, not an empty one.
                    if (subscribeDomainItemModel.getResourceItems() != null) {
                        List<AuthStatusEntity> subAuthStatusList = new ArrayList<>();
                        for (SubscribeResouceItemModel subscribeResouceItemModel : subscribeDomainItemModel.getResourceItems()) {
                            AuthStatusEntity subEntity = new AuthStatusEntity();
                            subEntity.setType(AuthStatusEntity.AuthType.Subscribe);
                            subEntity.setName(subscribeResouceItemModel.getName());
                            subEntity.setAuthed("accept".equalsIgnoreCase(subscribeResouceItemModel.getStatus()));
                            subEntity.setKey(subscribeResouceItemModel.getResourceKey());
                            subAuthStatusList.add(subEntity);
                        }
                        entity.setSubAuthStatusList(subAuthStatusList);
                    }
                    statusList.add(entity);
                }
            }
        }
        return statusList;
    }


    @Deprecated
    public static List<StatusItemEntity> get(AppModel appModel, @Nullable DynamicPluginInfo dynamicPluginInfo) {
        return get(appModel, dynamicPluginInfo, true);
    }

    /**
     * @param appModel          小程序模型
     * @param dynamicPluginInfo 动态插件信息
     * @param checkToken        是否检测 accesstoken
     * @return 状态列表
     */
    @Deprecated
    public static List<StatusItemEntity> get(AppModel appModel, @Nullable DynamicPluginInfo dynamicPluginInfo, boolean checkToken) {
        // Local API entries are added first and requestAuthCheck results are appended after them,
        // which fixes the display order.
        List<StatusItemEntity> statusList = new ArrayList<>();
        // 1. 本地API权限

        AuthenticationProxy proxy = RVProxy.get(AuthenticationProxy.class);
        // Without an AuthenticationProxy or a user info extension, the local section is skipped
        // and only the requestAuthCheck results are returned.
        if (proxy != null) {
            IUserInfoExtension userInfoExtension = ExtensionPoint.as(IUserInfoExtension.class).create();
            if (userInfoExtension != null) {
                // A null page is passed here, unlike getAuthStatus, which passes the app's active
                // page.
                Map<String, Boolean> allPermissions = proxy.getAllPermissions(userInfoExtension.getUserId(), appModel.getAppId(), appModel, (Page) null);

                if (allPermissions != null && allPermissions.size() > 0) {
                    for (String scopeName : allPermissions.keySet()) {
                        StatusItemEntity entity = new StatusItemEntity();
                        entity.isLocalApi = true;
                        entity.appId = appModel.getAppId();
                        entity.hasAccess = allPermissions.get(scopeName);
                        entity.scopeName = scopeName;
                        entity.displayName = getLocalApiDisplayName(scopeName, appModel, dynamicPluginInfo);
                        statusList.add(entity);
                    }
                }
            }
        }

        // 2. TOP DefaultScope API 权限
        statusList.addAll(requestAuthCheck(appModel, dynamicPluginInfo, checkToken));

        return statusList;
    }

    /**
     * Resolves a label in a fixed priority. It tries the name field of the app's
     * nativeApiScopeConfig entry, then the first bundled plugin whose permission config has the
     * scope, then the first dynamic plugin that does, and finally the static resource map. Any
     * exception thrown during these lookups goes straight to the same static-map fallback.
     */
    private static String getLocalApiDisplayName(String scopeName, AppModel appModel, DynamicPluginInfo dynamicPluginInfo) {
        try {
            String localApiDisplayName = null;
            if (appModel != null
                    && appModel.getPermissionModel() != null
                    && appModel.getPermissionModel().getNativeApiScopeConfig() != null
                    && appModel.getPermissionModel().getNativeApiScopeConfig().getJSONObject(scopeName) != null) {
                localApiDisplayName = appModel.getPermissionModel().getNativeApiScopeConfig().getJSONObject(scopeName).getString("name");
            }
            // Each plugin's permission JSON is parsed anew on every call. The loop stops at the
            // first plugin that defines the scope, so an earlier plugin's name wins over a later
            // one.
            if (localApiDisplayName == null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null) {
                for (PluginModel model : appModel.getAppInfoModel().getPlugins()) {
                    if (model != null && model.getPermission() != null) {
                        PermissionModel permissionModel = PermissionModel.generateFromJSON(model.getPermission());
                        if (permissionModel != null
                                && permissionModel.getNativeApiScopeConfig() != null
                                && permissionModel.getNativeApiScopeConfig().getJSONObject(scopeName) != null) {
                            localApiDisplayName = permissionModel.getNativeApiScopeConfig().getJSONObject(scopeName).getString("name");
                            break;
                        }
                    }
                }
            }
            if (localApiDisplayName == null && dynamicPluginInfo != null && dynamicPluginInfo.getPluginModels() != null) {
                for (PluginModel model : dynamicPluginInfo.getPluginModels()) {
                    if (model != null && model.getPermission() != null) {
                        PermissionModel permissionModel = PermissionModel.generateFromJSON(model.getPermission());
                        if (permissionModel != null
                                && permissionModel.getNativeApiScopeConfig() != null
                                && permissionModel.getNativeApiScopeConfig().getJSONObject(scopeName) != null) {
                            localApiDisplayName = permissionModel.getNativeApiScopeConfig().getJSONObject(scopeName).getString("name");
                            break;
                        }
                    }
                }
            }
            // For a scope that appears in no config, such as scope.camera, this returns the camera
            // string resource from the map.
            if (localApiDisplayName == null) {
                return InternationalUtil.getString(SHOW_PERMISSION_DIALOG_API_MAP.get(scopeName));
            } else {
                return localApiDisplayName;
            }
        } catch (Exception e) {
            return InternationalUtil.getString(SHOW_PERMISSION_DIALOG_API_MAP.get(scopeName));
        }
    }


    /**
     * @param appModel        小程序模型
     * @param checkAccessToken 是否检测 accesstoken
     * @deprecated 旧版本的 授权检查
     */
    @Deprecated
    public static List<StatusItemEntity> requestAuthCheck(AppModel appModel,
                                                          @Nullable DynamicPluginInfo dynamicPluginInfo,
                                                          boolean checkAccessToken) {

        // Collects server-answered scopes first, then appends locally marked scopes the server did
        // not answer.
        final List<StatusItemEntity> statusItemEntityList = new ArrayList<>();

        // Holds the scopes answered by the server. The final loop skips these, so each scope
        // appears at most once in the result.
        Set<String> checkedSet = new HashSet<>();

        final TBAccessToken tbAccessToken;

        String accessTokenStr;

        // The token is read from KV storage under the app id, using the app key followed by token
        // as the key. It is used only when checkAccessToken is true and the stored string is
        // non-empty; the assignment happens inside the condition.
        if (checkAccessToken && !TextUtils.isEmpty(
                accessTokenStr = RVProxy.get(KVStorageProxy.class).getString(
                        appModel.getAppId(), appModel.getAppInfoModel().getAppKey()
                                + "token"))) {
            tbAccessToken = new TBAccessToken(accessTokenStr);
        } else {
            tbAccessToken = null;
        }

        // A token whose isFailure is true skips the network call, leaving only the stored-scope
        // fallback below.
        if (tbAccessToken != null && !tbAccessToken.isFailure()) {
            RequestParams requestParams = new RequestParams() {

                @Override
                public Map<String, Object> toMap() {

                    // Sends only the scopes that have a non-empty value stored under the scope
                    // code followed by scope for this app. The list is serialized to a JSON string
                    // under the scopes key, next to the raw access token.
                    Map<String, Object> paramsMap = new HashMap<>();

                    JSONArray scopeCodeList = new JSONArray();

                    Set<String> scopeCodeSet = new HashSet<>();
                    scopeCodeSet.addAll(PermissionUtils.getAllScopes(appModel, dynamicPluginInfo));
                    for (String scopeCode : scopeCodeSet) {
                        if (!TextUtils.isEmpty(RVProxy.get(KVStorageProxy.class).getString(appModel.getAppId(), scopeCode + "scope"))) {
                            scopeCodeList.add(scopeCode);
                        }
                    }
                    paramsMap.put("scopes", scopeCodeList.toJSONString());
                    paramsMap.put("accessToken", tbAccessToken.accessToken);
                    return paramsMap;
                }
            };
            requestParams.api = "mtop.taobao.miniapp.auth.check";
            requestParams.version = "1.0";
            requestParams.appId = appModel.getAppId();

            // The response is returned directly, so the request completes on the calling thread
            // before parsing starts.
            ResponseDO responseDO = RVProxy.get(INetworkProxy.class).execute(requestParams);
            if (responseDO.success) {
                try {
                    // The expected body is data.authStatus, an object mapping scope names to
                    // booleans. A missing or empty level produces no entries, and any parse error
                    // is logged and otherwise ignored, which leaves the fallback loop to list
                    // those scopes.
                    if (responseDO.data != null && responseDO.data.length > 0) {
                        String response = new String(responseDO.data, Charset.forName("UTF-8"));
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject tempJSONObject = JSON.parseObject(response).getJSONObject("data");
                            if (tempJSONObject != null && !tempJSONObject.isEmpty()) {
                                JSONObject authStatus = tempJSONObject.getJSONObject("authStatus");
                                if (authStatus != null && !authStatus.isEmpty()) {
                                    for (String scopeName : authStatus.keySet()) {
                                        StatusItemEntity entity = new StatusItemEntity();
                                        entity.scopeName = scopeName;
                                        entity.displayName = getLocalApiDisplayName(scopeName, appModel, dynamicPluginInfo);
                                        entity.hasAccess = authStatus.getBoolean(scopeName);
                                        entity.isLocalApi = false;
                                        statusItemEntityList.add(entity);
                                        // Recording the scope here keeps the fallback loop from
                                        // adding a duplicate not-granted row for it.
                                        checkedSet.add(scopeName);
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception exception) {
                    RVLogger.e("StatusGetter", "requestRecentlyApp onSuccess parseObject error", exception);
                }
            } else {
                // 如果错误码表示 token 过期，清除 token
                if (TextUtils.equals(responseDO.errorCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
                    RVProxy.get(KVStorageProxy.class).remove(appModel.getAppId(), appModel.getAppInfoModel().getAppKey() + "token");
                }
                // 如果返回数据不为空，需要解析进行签名验证失败原因的判断。如果失败的确是 token 失效。此时清除 token
                if (responseDO.data != null) {
                    try {
                        // The failure body is decoded with the platform default charset. Its ret
                        // field is then compared as raw JSON array text rather than element by
                        // element.
                        JSONObject auth_check_JSONObject = JSONObject.parseObject(new String(responseDO.data));
                        String ret = auth_check_JSONObject != null ? auth_check_JSONObject.getString("ret") : null;
                        // getString returns the array serialized as text, so the match needs
                        // exactly this single element in this form.
                        if (TextUtils.equals("[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]", ret)) {
                            RVProxy.get(KVStorageProxy.class).remove(appModel.getAppId(), appModel.getAppInfoModel().getAppKey() + "token");
                        }
                    } catch (Exception exception) {
                        RVLogger.e("StatusGetter", "requestAuthCheck onFailure parseObject error", exception);
                    }
                }
            }
        }

        // Every scope of the app and its plugins that has a stored scope marker but no server
        // answer is listed with hasAccess false. When there is no valid token or checkAccessToken
        // is false, this loop produces the entire result.
        Set<String> scopeCodeSet = new HashSet<>();
        scopeCodeSet.addAll(PermissionUtils.getAllScopes(appModel, dynamicPluginInfo));

        for (String scopeCode : scopeCodeSet) {

            if (!checkedSet.contains(scopeCode)) {
                if (!TextUtils.isEmpty(RVProxy.get(KVStorageProxy.class).getString(appModel.getAppId(), scopeCode + "scope"))) {
                    StatusItemEntity entity = new StatusItemEntity();
                    entity.scopeName = scopeCode;
                    entity.displayName = getLocalApiDisplayName(scopeCode, appModel, dynamicPluginInfo);
                    entity.hasAccess = false;
                    entity.isLocalApi = false;
                    statusItemEntityList.add(entity);
                }
            }
        }
        return statusItemEntityList;
    }
}
