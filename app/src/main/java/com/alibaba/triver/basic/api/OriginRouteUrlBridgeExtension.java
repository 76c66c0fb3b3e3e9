/*
 * Answers originalRouteUrl with an object whose url key holds the ori_url value from the current
 * App's start parameters.
 */
package com.alibaba.triver.basic.api;

import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class OriginRouteUrlBridgeExtension implements BridgeExtension {

    private static final String ORI_URL_KEY = "ori_url";

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    @ActionFilter
    public void originalRouteUrl(@BindingNode(App.class)App app, @BindingCallback BridgeCallback callback) {
        JSONObject url = new JSONObject();
        String s = "";
        try {
            // A null app, missing start params or a read error each leave s as the empty string,
            // so the response still carries a url key.
            if (app != null && app.getStartParams() != null) {
                s = app.getStartParams().getString(ORI_URL_KEY, "");
            }
        } catch (Exception e) {
            // The exception is logged as a warning and the call goes on to reply with whatever s
            // holds.
            RVLogger.w(Log.getStackTraceString(e));
        }
        url.put("url", s);
        callback.sendJSONResponse(url);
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
