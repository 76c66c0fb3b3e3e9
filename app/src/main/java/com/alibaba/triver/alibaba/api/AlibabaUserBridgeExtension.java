/*
 * Answers getUserInfo with the current account's nick, userId and avatar URL, read from
 * RVAccountService. The bridge action sends whatever the protected getUserInfo() returns, and
 * subclasses can override that method. On any exception it logs and returns null, which is then
 * what the bridge action sends. onInitialized stores the application context from
 * RVEnvironmentService in mContext.
 */
package com.alibaba.triver.alibaba.api;

import android.content.Context;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class AlibabaUserBridgeExtension implements BridgeExtension {

    private static final String TAG = "AlibabaUserBridgeExtension";

    private Context mContext;

    /**
     * Protected, so subclasses building their own user JSON can use the same key names.
     */
    protected static final String NICK_KEY = "nick";
    protected static final String ICON_URL_KEY = "iconUrl";
    protected static final String USER_ID_KEY = "userId";

    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(446, "com.taobao.android:triver_api_alibaba");
    }

    @ActionFilter
    public void getUserInfo(@BindingCallback BridgeCallback callback) {
        callback.sendJSONResponse(getUserInfo());
    }

    protected JSONObject getUserInfo() {
        try {
            JSONObject userJson = new JSONObject();
            // Each field looks up the account service again. A failure on any one of the three
            // discards the whole object and returns null, never a partial result.
            userJson.put(NICK_KEY, RVProxy.get(RVAccountService.class).getNick());
            userJson.put(USER_ID_KEY, RVProxy.get(RVAccountService.class).getUserId());
            userJson.put(ICON_URL_KEY, RVProxy.get(RVAccountService.class).getUserAvatar());
            return userJson;
        } catch (Exception e) {
            RVLogger.e(TAG, "getUserInfo exception:", e);
            return null;
        }
    }

    @Override
    public void onInitialized() {
        // Runs when the extension is initialised; until then mContext is null.
        mContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
