/*
 * Applies a batch of edited authorization switches for one app on a network-executor thread and
 * reports one combined result through Callback. updateSubscribe sorts the entries. Device items go
 * to AuthenticationProxy, user-info items become granted and revoked keys for
 * requestModifyAuthSettings or invalidAccessToken, and subscribe items become domain and resource
 * accept/reject records for updateDomain. Each helper makes a synchronous request and returns a
 * boolean. A failed user-info request rolls the entities' authed state back.
 */
package com.alibaba.triver.permission.settings;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.jsapi.security.TBAccessToken;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.SendMtopRequestClient;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusUpdaterNew {

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * Receives the combined result. updateSubscribe passes the same retry message as error whether
     * or not success is true.
     */
    public interface Callback {
        void onResult(boolean success, String error);
    }

    /**
     * The work runs on the NETWORK executor, so the entities are changed and the callback fires on
     * that thread. A null list returns without calling the callback. Any Throwable, including one
     * from a null proxy or user-info extension, ends in onResult(false).
     */
    void updateSubscribe(final App app, final List<AuthStatusEntity> changedList, final Callback callback) {
        ExecutorUtils.execute(ExecutorType.NETWORK, new Runnable() {
            @Override
            public void run() {
                try {
                    if (changedList != null) {

                        List<AuthStatusEntity> deviceList = new ArrayList<>();
                        List<AuthStatusEntity> subscribeList = new ArrayList<>();
                        List<AuthStatusEntity> userInfoChangedList = new ArrayList<>();
                        boolean userInfoChanged = false;
                        boolean subscribeChanged = false;
                        // Device and UserInfo entries have their changed flag cleared here, while
                        // Subscribe entries keep theirs until the domain loop. An entry of any
                        // type whose own flag is clear is still added to the subscribe list if any
                        // sub-entry changed. The break adds it only once.
                        for (AuthStatusEntity entity : changedList) {
                            if (entity.isChanged()) {
                                if (entity.getType() == AuthStatusEntity.AuthType.Device) {
                                    deviceList.add(entity);
                                    entity.setChanged(false);
                                } else if (entity.getType() == AuthStatusEntity.AuthType.UserInfo) {
                                    //Only need to update once
                                    entity.setChanged(false);
                                    userInfoChangedList.add(entity);
                                    userInfoChanged = true;
                                } else if (entity.getType() == AuthStatusEntity.AuthType.Subscribe) {
                                    subscribeList.add(entity);
                                    subscribeChanged = true;
                                }
                            } else if (entity.getSubAuthStatusList() != null && !entity.getSubAuthStatusList().isEmpty()){
                                for (AuthStatusEntity subAuthStatus : entity.getSubAuthStatusList()) {
                                    if (subAuthStatus.isChanged()) {
                                        subscribeList.add(entity);
                                        subscribeChanged = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // Device permissions are stored locally per user, keyed by the entity key,
                        // and never sent to the server.
                        if (!deviceList.isEmpty()) {
                            AuthenticationProxy permissionProxy = RVProxy.get(AuthenticationProxy.class);
                            IUserInfoExtension userInfoExtension = ExtensionPoint.as(IUserInfoExtension.class).create();
                            String userId = userInfoExtension.getUserId();
                            for (AuthStatusEntity device : deviceList) {
                                permissionProxy.setPermissionState(userId, app.getAppId(), device.getKey(), null, device.isAuthed());
                            }
                        }
                        // Starts true, so when no user-info entry changed only the domain request
                        // decides the result.
                        boolean success = true;
                        //如果用户之前没有授权，现在取消所有授权，则不调用接口，因为根本没有access token
                        List<String> grantAuthKeys = new ArrayList<>();
                        List<String> failAuthKeys = new ArrayList<>();
                        // Once any user-info entry changed, every UserInfo entry is sent, changed
                        // or not. A on (changed) plus B off (unchanged) gives grant [A] and fail
                        // [B].
                        if (userInfoChanged) {
                            for (AuthStatusEntity entity : changedList) {
                                if (entity.getType() == AuthStatusEntity.AuthType.UserInfo) {
                                    if (entity.isAuthed()) {
                                        grantAuthKeys.add(entity.getKey());
                                    } else {
                                        failAuthKeys.add(entity.getKey());
                                    }
                                }
                            }
                        }
                        // Any grant goes through requestModifyAuthSettings carrying both lists;
                        // revocations alone go through token invalidation instead.
                        if (!grantAuthKeys.isEmpty()) {
                            success = requestModifyAuthSettings(app, grantAuthKeys, failAuthKeys);
                            if (!success) {
                                //回退更改
                                for (AuthStatusEntity changed : userInfoChangedList) {
                                    // Only entries that actually changed are inverted back to
                                    // their state before the edit. Their changed flag stays
                                    // cleared.
                                    if (failAuthKeys.contains(changed.getKey())) {
                                        changed.setAuthed(true);
                                    } else if (grantAuthKeys.contains(changed.getKey())) {
                                        changed.setAuthed(false);
                                    }
                                }
                            }
                        } else if (!failAuthKeys.isEmpty()) {
                            // invalidAccessToken returns true when no token is stored, so revoking
                            // everything when nothing was ever granted succeeds without a request.
                            success = invalidAccessToken(app);
                            if (!success) {
                                for (AuthStatusEntity changed : userInfoChangedList) {
                                    // Only revocations reach this branch, so the reverted entries
                                    // go back to authed.
                                    if (failAuthKeys.contains(changed.getKey())) {
                                        changed.setAuthed(true);
                                    }
                                }
                            }
                        }
                        //post domain auth change request
                        JSONArray domainItems = new JSONArray();
                        if (subscribeChanged) {

                            // Each record is {domainKey, status} plus resourceItems for its
                            // sub-entries. Key d1 authed with sub r1 not authed gives
                            // {"domainKey":"d1","status":"accept","resourceItems":[{"resourceKey":"r1","status":"reject"}]}.
                            // Changed flags are cleared while the records are built, before the
                            // request result is known.
                            for (AuthStatusEntity changed : subscribeList) {
                                JSONObject domain = new JSONObject();
                                domain.put("domainKey", changed.getKey());
                                if (changed.isAuthed()) {
                                    domain.put("status", "accept");
                                } else {
                                    domain.put("status", "reject");
                                }
                                domainItems.add(domain);
                                if (changed.isChanged()) {
                                    changed.setChanged(false);
                                }
                                if (changed.getSubAuthStatusList() != null && !changed.getSubAuthStatusList().isEmpty()) {
                                    JSONArray resourceItems = new JSONArray();
                                    for (AuthStatusEntity subline : changed.getSubAuthStatusList()) {
                                        JSONObject resourceItem = new JSONObject();
                                        resourceItem.put("resourceKey", subline.getKey());
                                        if (subline.isAuthed()) {
                                            resourceItem.put("status", "accept");
                                        } else {
                                            resourceItem.put("status", "reject");
                                        }
                                        resourceItems.add(resourceItem);
                                        if (subline.isChanged()) {
                                            subline.setChanged(false);
                                        }
                                    }
                                    domain.put("resourceItems", resourceItems);
                                }
                            }
                        }
                        boolean domainSwitchSuc;
                        // With no records there is nothing to send, and that counts as success.
                        if (!domainItems.isEmpty()) {
                            domainSwitchSuc = updateDomain(app, domainItems);
                        } else {
                            domainSwitchSuc = true;
                        }
                        // The domain request runs even when the user-info step failed. The final
                        // result is true only if both steps succeeded.
                        success = success && domainSwitchSuc;
                        callback.onResult(success, RVProxy.get(RVEnvironmentService.class).getApplicationContext().getResources().getString(R.string.triver_system_error_and_retry));
                    }
                }catch (Throwable t){
                    RVLogger.w(Log.getStackTraceString(t));
                    callback.onResult(false, RVProxy.get(RVEnvironmentService.class).getApplicationContext().getResources().getString(R.string.triver_system_error_and_retry));
                }
            }
        });

    }


    /**
     * Sends every domain record in one login-required synchronous request and returns its success
     * flag. Empty input, a null app or a missing AppModel returns false without a request, which
     * is why the caller skips empty lists.
     */
    private boolean updateDomain(App app, JSONArray domainItems) {
        if (domainItems == null || domainItems.isEmpty() || app == null || app.getData(AppModel.class) == null) {
            return false;
        }
        SendMtopRequestClient.CommonParam params = new SendMtopRequestClient.CommonParam();
        params.addData("domainItems", domainItems.toJSONString());
        params.api = "mtop.taobao.openlink.miniapp.resource.authChange";
        params.v = "1.0";
        params.needLogin = true;

        SendMtopRequestClient.CommonResponse response = new SendMtopRequestClient().executeSync(
                app, null, params);
        return response.success;
    }

    /**
     * A missing AppModel fails. No stored token, or an empty accessToken field, returns true
     * because there is nothing to revoke. The token is removed locally only after the server
     * confirms, so a failed call keeps it.
     */
    private boolean invalidAccessToken(App app) {
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return false;
        }
        String token = RVProxy.get(KVStorageProxy.class).getString(appModel.getAppId(), appModel.getAppInfoModel().getAppKey() + "token");
        TBAccessToken accessToken = null;
        if (!TextUtils.isEmpty(token)) {
            accessToken = new TBAccessToken(token);
        }
        String accessTokenStr = accessToken != null ? accessToken.accessToken : null;
        if (TextUtils.isEmpty(accessTokenStr)) {
            return true;
        }
        SendMtopParams params = new SendMtopParams();
        params.sourceAppId = app.getAppId();
        params.addData("accessToken", accessTokenStr);
        params.addData("appKey", appModel.getAppInfoModel().getAppKey());
        params.api = "mtop.taobao.openlink.auth.accesstoken.invalid";
        params.needLogin = true;
        params.v = "1.0";
        Map<String, String> header = new HashMap<>();
        // The app id is also sent as a request header.
        header.put(MtopHeadUtils.KEY_APP_ID, app.getAppId());
        params.setHeaders(header);

        SendMtopResponse mtopResponse = RVProxy.get(IMtopProxy.class).requestInnerSync(params);
        if (mtopResponse != null && mtopResponse.success) {
            RVProxy.get(KVStorageProxy.class).remove(appModel.getAppId(), appModel.getAppInfoModel().getAppKey() + "token");
        }
        return mtopResponse != null && mtopResponse.success;
    }

    /**
     * A synchronous version of the two-path flow. Without a usable token it fetches one for the
     * granted scopes; otherwise it posts a diff signed with the stored token. Returns false when
     * AppModel is missing.
     */
    private boolean requestModifyAuthSettings(final App app, final List<String> scopeNicks, final List<String> invalidScopeNicks) {
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return false;
        }
        String token = RVProxy.get(KVStorageProxy.class).getString(app.getAppId(), appModel.getAppInfoModel().getAppKey() + "token");
        TBAccessToken accessToken = null;
        if (!TextUtils.isEmpty(token)) {
            accessToken = new TBAccessToken(token);
        }
        if (accessToken == null || accessToken.isFailure()) {
            SendMtopRequestClient.CommonParam params = new SendMtopRequestClient.CommonParam();
            JSONArray array = new JSONArray();
            // Only the granted scopes are requested, and the revoked ones are not written as
            // "false" on this path.
            array.addAll(scopeNicks);
            params.addData("authScopes", array.toJSONString());
            params.api = "mtop.taobao.openlink.miniapp.auth.token.get";
            params.needLogin = true;
            params.v = "1.0";
            SendMtopRequestClient.CommonResponse response = new SendMtopRequestClient().executeSync(
                    app, null, params);

            // response.data is cast to String, and the whole parsed object is stored as the token
            // JSON. A cast or parse failure propagates to updateSubscribe's catch.
            if (response.success && response.data != null) {
                JSONObject jsonObject = JSONObject.parseObject((String) response.data);
                JSONObject data = jsonObject;
                if (data != null && !data.isEmpty()) {
                    KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
                    if (storageProxy != null) {
                        storageProxy.putString(app.getAppId(), appModel.getAppInfoModel().getAppKey() + "token", data.toJSONString());
                        for (String scopeNick : scopeNicks) {
                            storageProxy.putString(app.getAppId(), scopeNick + "scope", "true");
                        }
                    }
                    // Returns true whenever the body parsed to a non-empty object, including when
                    // the storage proxy is null and nothing was saved.
                    return true;
                }
            }
            return false;
        } else {
            final String accessTokenStr = accessToken.accessToken;
            SendMtopRequestClient.CommonParam params = new SendMtopRequestClient.CommonParam();
            // Granted keys map to true and revoked ones to false. A key in both lists ends up
            // false because it is written last.
            JSONObject scopeAuthDiffs = new JSONObject();
            for (String scopeNick : scopeNicks) {
                scopeAuthDiffs.put(scopeNick, true);
            }
            for (String invalidScopeNick : invalidScopeNicks) {
                scopeAuthDiffs.put(invalidScopeNick, false);
            }
            params.addData("scopeAuthDiffs", scopeAuthDiffs.toJSONString());
            params.addData("accessToken", accessTokenStr);
            params.api = "mtop.taobao.miniapp.auth.change";
            params.needLogin = true;
            params.v = "1.0";
            SendMtopRequestClient.CommonResponse response = new SendMtopRequestClient().executeSync(
                    app, null, params);
            if (response.success) {
                for (String scopeNick : scopeNicks) {
                    RVProxy.get(KVStorageProxy.class).putString(app.getAppId(), scopeNick + "scope", "true");
                }
                for (String scopeNick : invalidScopeNicks) {
                    RVProxy.get(KVStorageProxy.class).putString(app.getAppId(), scopeNick + "scope", "false");
                }
            } else {
                // An expired token is removed, whether reported by this error code or by the exact
                // serialized ret array, so the next call fetches a new one. The method still
                // returns false.
                if (TextUtils.equals(response.errorCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
                    RVProxy.get(KVStorageProxy.class).remove(app.getAppId(), appModel.getAppInfoModel().getAppKey() + "token");
                }
                if (response.data != null) {
                    String responseStr = (String) response.data;
                    JSONObject responseObj = null;
                    try {
                        responseObj = JSONObject.parseObject(responseStr);
                    } catch (Exception e) {
                    }
                    if (responseObj != null && TextUtils.equals("[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]", responseObj.getString("ret"))) {
                        RVProxy.get(KVStorageProxy.class).remove(app.getAppId(), appModel.getAppInfoModel().getAppKey() + "token");
                    }
                }
            }
            return response.success;
        }
    }
}
