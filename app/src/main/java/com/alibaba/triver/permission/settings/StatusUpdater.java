/*
 * Saves a user's changed permission switches for one mini app, both locally and on the server, and
 * reports the outcome through Callback. update splits the changed items. Local-API items go
 * straight to AuthenticationProxy, and the rest become lists of granted and revoked scopes. If
 * anything is granted, requestModifyAuthSettings either fetches a new access token for the granted
 * scopes or, with a usable stored token, posts a grant/revoke diff. Otherwise invalidAccessToken
 * revokes the stored token. All of them share the KV entry appKey + "token" and the per-scope
 * flags scope + "scope", both stored under the app id.
 */
package com.alibaba.triver.permission.settings;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.jsapi.security.TBAccessToken;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.wireless.belrevia.Dog;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusUpdater {

    /**
     * The app's id, appKey and template id are used in every storage key and request in this
     * class. It is set once by the constructor and dereferenced everywhere without a check.
     */
    TinyApp tinyApp;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public StatusUpdater(TinyApp tinyApp) {
        this.tinyApp = tinyApp;
    }

    /**
     * When success is false, error carries the response's errorMsg, which may itself be null.
     */
    public interface Callback {
        void onResult(boolean success, String error);
    }

    /**
     * A null list returns without ever calling the callback. A local-API item is written only when
     * both the proxy and a non-empty user id exist, and is skipped silently otherwise. Remote
     * items are split by hasAccess, so [a granted, b revoked] gives grant [a] and fail [b].
     */
    public void update(List<StatusItemEntity> changedList, final Callback callback) {
        if (changedList == null) {
            return;
        }
        List<String> grantAuthNicks = new ArrayList<>();
        List<String> failAuthNicks = new ArrayList<>();
        AuthenticationProxy permissionProxy = RVProxy.get(AuthenticationProxy.class);
        IUserInfoExtension userInfoExtension = ExtensionPoint.as(IUserInfoExtension.class).create();
        String userId = null;
        if (userInfoExtension != null) {
            userId = userInfoExtension.getUserId();
        }
        for (StatusItemEntity entity : changedList) {
            if (entity.isLocalApi) {
                if (permissionProxy != null && !TextUtils.isEmpty(userId)) {
                    permissionProxy.setPermissionState(userId, entity.appId, entity.scopeName, null, entity.hasAccess);
                }
            } else {
                if (entity.hasAccess) {
                    grantAuthNicks.add(entity.scopeName);
                } else {
                    failAuthNicks.add(entity.scopeName);
                }
            }
        }
        // With at least one grant, the server is asked to apply both lists. With only revocations,
        // or no remote items at all, the stored token is revoked and success is reported at once.
        // In that path invalidAccessToken's result is ignored, and no "false" scope flags are
        // written.
        if (!grantAuthNicks.isEmpty()) {
            requestModifyAuthSettings(grantAuthNicks, failAuthNicks, callback);
        } else {
            invalidAccessToken();
            callback.onResult(true, null);
        }
    }

    /**
     * Reads the stored token JSON and parses it with TBAccessToken. Returns
     * UNAUTHORIZED_USERINFO_ERROR when nothing is stored or the parsed accessToken field is empty.
     */
    public BridgeResponse invalidAccessToken() {
        // The key is appKey with "token" appended, under the app-id namespace; appKey "k1" gives
        // "k1token". requestModifyAuthSettings writes to this same key.
        String token = RVProxy.get(KVStorageProxy.class).getString(tinyApp.getAppId(), tinyApp.getAppKey() + "token");
        TBAccessToken accessToken = null;
        if (!TextUtils.isEmpty(token)) {
            accessToken = new TBAccessToken(token);
        }
        String accessTokenStr = accessToken != null ? accessToken.accessToken : null;
        if (TextUtils.isEmpty(accessTokenStr)) {
            return BridgeResponse.UNAUTHORIZED_USERINFO_ERROR;
        }
        // The body carries the token and the appKey. toMap builds the map when it is called,
        // capturing the effectively final accessTokenStr.
        RequestParams params = new RequestParams() {
            @Override
            public Map<String, Object> toMap() {
                Map<String, Object> data = new HashMap<>();
                data.put("accessToken", accessTokenStr);
                data.put("appKey", tinyApp.getAppKey());
                return data;
            }
        };
        params.api = "mtop.taobao.openlink.auth.accesstoken.invalid";
        params.version = "1.0";
        params.appId = tinyApp.getAppId();
        // Both listener methods are empty, so the server's answer is never looked at.
        RVProxy.get(INetworkProxy.class).executeAsync(params, new INetworkProxy.RequestListener() {
            @Override
            public void onSuccess(ResponseDO responseDO) {
            }

            @Override
            public void onFailure(ResponseDO responseDO) {
            }
        });
        // The token is removed locally right after the request is queued, whatever the server
        // later answers. SUCCESS therefore only means the revoke was started.
        RVProxy.get(KVStorageProxy.class).remove(tinyApp.getAppId(), tinyApp.getAppKey() + "token");
        return BridgeResponse.SUCCESS;
    }

    /**
     * The path depends on the stored token. If it is missing or isFailure() reports true, a new
     * token is requested for the granted scopes. If it is usable, a true/false diff covering both
     * lists is sent. Either way the callback fires later from the network listener.
     */
    public void requestModifyAuthSettings(final List<String> scopeNicks, final List<String> invalidScopeNicks, final Callback callback) {
        String token = RVProxy.get(KVStorageProxy.class).getString(tinyApp.getAppId(), tinyApp.getAppKey() + "token");
        TBAccessToken accessToken = null;
        if (!TextUtils.isEmpty(token)) {
            accessToken = new TBAccessToken(token);
        }
        if (accessToken == null || accessToken.isFailure()) {
            // invokerAppId falls back to the app id when the template id is empty. The revoked
            // scopes are not sent on this path.
            RequestParams params = new AuthorizeParams(tinyApp.getAppId(), !TextUtils.isEmpty(tinyApp.getTemplateId()) ? tinyApp.getTemplateId() : tinyApp.getAppId(), scopeNicks);
            params.api = "mtop.taobao.openlink.miniapp.auth.token.get";
            params.version = "1.0";
            params.appId = tinyApp.getAppId();
            RVProxy.get(INetworkProxy.class).executeAsync(params, new INetworkProxy.RequestListener() {
                @Override
                public void onSuccess(ResponseDO rdo) {
                    // Success needs rdo.success plus a non-empty "data" object in the UTF-8 JSON
                    // body. A parse error is swallowed and falls through to the failure callback
                    // below.
                    if (rdo != null && rdo.success) {
                        try {
                            byte[] data = rdo.data;
                            if (data != null && data.length > 0) {
                                String jsonString = new String(data, Charset.forName("UTF-8"));
                                if (!TextUtils.isEmpty(jsonString)) {
                                    JSONObject jsonObject = JSON.parseObject(jsonString);
                                    JSONObject accessToken = jsonObject.getJSONObject("data");
                                    if (accessToken != null && !accessToken.isEmpty()) {
                                        KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
                                        if (storageProxy != null) {
                                            // The "data" object is stored whole as the token JSON
                                            // that TBAccessToken later parses, and then each scope
                                            // flag is written "true" or "false". Returning here
                                            // stops the failure call below from also firing.
                                            storageProxy.putString(tinyApp.getAppId(), tinyApp.getAppKey() + "token", accessToken.toJSONString());
                                            for (String scopeNick : scopeNicks) {
                                                storageProxy.putString(tinyApp.getAppId(), scopeNick + "scope", "true");
                                            }
                                            for (String invalidScopeNick : invalidScopeNicks) {
                                                storageProxy.putString(tinyApp.getAppId(), invalidScopeNick + "scope", "false");
                                            }
                                            callback.onResult(true, null);
                                            return;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Reached for an unsuccessful or null response, an empty body, a missing or
                    // empty "data" object, a null storage proxy, or a thrown exception.
                    callback.onResult(false, rdo != null ? rdo.errorMsg : null);
                }

                @Override
                public void onFailure(ResponseDO rdo) {
                    callback.onResult(false, rdo != null ? rdo.errorMsg : null);
                }
            });
        } else {
            final String accessTokenStr = accessToken.accessToken;
            RequestParams params = new RequestParams() {
                @Override
                public Map<String, Object> toMap() {
                    // Granted scopes map to true and revoked ones to false. A name in both lists
                    // ends up false because the second loop overwrites it, and [a] with [b] gives
                    // {"a":true,"b":false}.
                    JSONObject scopeAuthDiffs = new JSONObject();
                    for (String scopeNick : scopeNicks) {
                        scopeAuthDiffs.put(scopeNick, true);
                    }
                    for (String invalidScopeNick : invalidScopeNicks) {
                        scopeAuthDiffs.put(invalidScopeNick, false);
                    }
                    Map<String, Object> data = new HashMap<>();
                    data.put("scopeAuthDiffs", scopeAuthDiffs.toJSONString());
                    data.put("accessToken", accessTokenStr);
                    data.put("mainAppId", tinyApp.getAppId());
                    data.put("invokerAppId", !TextUtils.isEmpty(tinyApp.getTemplateId()) ? tinyApp.getTemplateId() : tinyApp.getAppId());
                    return data;
                }
            };
            params.api = "mtop.taobao.miniapp.auth.change";
            params.version = "1.0";
            params.appId = tinyApp.getAppId();

            RVProxy.get(INetworkProxy.class).executeAsync(params, new INetworkProxy.RequestListener() {
                @Override
                public void onSuccess(ResponseDO rdo) {
                    // Any onSuccess counts as applied; the response body is not inspected before
                    // the scope flags are written.
                    for (String scopeNick : scopeNicks) {
                        RVProxy.get(KVStorageProxy.class).putString(tinyApp.getAppId(), scopeNick + "scope", "true");
                    }
                    for (String scopeNick : invalidScopeNicks) {
                        RVProxy.get(KVStorageProxy.class).putString(tinyApp.getAppId(), scopeNick + "scope", "false");
                    }
                    callback.onResult(true, null);
                }

                @Override
                public void onFailure(ResponseDO rdo) {
                    // An expired token is dropped, whether signalled by this error code or by the
                    // ret field, so the next call takes the token-fetch path. The callback still
                    // reports failure.
                    if (TextUtils.equals(rdo.errorCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
                        RVProxy.get(KVStorageProxy.class).remove(tinyApp.getAppId(), tinyApp.getAppKey() + "token");
                    }
                    if (rdo.data != null) {
                        String responseStr = new String(rdo.data);
                        JSONObject response = null;
                        try {
                            response = JSONObject.parseObject(responseStr);
                        } catch (Exception e) {
                        }
                        // ret is compared as its serialized string, so it must equal this exact
                        // one-element JSON array. An array with extra entries does not match.
                        if (response != null && TextUtils.equals("[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]", response.getString("ret"))) {
                            RVProxy.get(KVStorageProxy.class).remove(tinyApp.getAppId(), tinyApp.getAppKey() + "token");
                        }
                    }
                    callback.onResult(false, rdo.errorMsg);
                }
            });
        }
    }

    /**
     * Body for the token-fetch request. The scope list is copied into a JSONArray and sent as a
     * JSON string. appId is also set from mainAppId so the request is tagged with the app.
     */
    public static class AuthorizeParams extends RequestParams {

        private String mainAppId;
        private String invokerAppId;
        private JSONArray authScopes;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        public AuthorizeParams(String mainAppId, String invokerAppId, List<String> authScopes) {
            this.invokerAppId = invokerAppId;
            this.mainAppId = mainAppId;
            this.appId = mainAppId;
            this.authScopes = new JSONArray();
            this.authScopes.addAll(authScopes);
        }

        @Override
        public Map<String, Object> toMap() {
            Map<String, Object> data = new HashMap<>();
            data.put("mainAppId", mainAppId);
            data.put("invokerAppId", invokerAppId);
            data.put("authScopes", authScopes.toJSONString());
            return data;
        }
    }

}
