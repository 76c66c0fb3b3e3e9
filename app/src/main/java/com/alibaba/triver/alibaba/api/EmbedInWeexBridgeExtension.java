/*
 * Answers the embedInWeex bridge action with a JSON object holding a single boolean, taken from
 * the "embedInWeex" entry in the bound App's scene parameters.
 */
package com.alibaba.triver.alibaba.api;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class EmbedInWeexBridgeExtension implements BridgeExtension {

    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(446, "com.taobao.android:triver_api_alibaba");
    }

    @ActionFilter
    public void embedInWeex(@BindingNode(App.class) App app,
                            @BindingCallback BridgeCallback callback) {
        JSONObject jsData = new JSONObject();
        // Only the App node's scene parameters are read; nothing the caller passes affects the
        // answer.
        if (app.getSceneParams().getBoolean("embedInWeex")) {
            jsData.put("embedInWeex", true);
        } else {
            jsData.put("embedInWeex", false);
        }
        // The key is present in every reply, as true or false.
        callback.sendJSONResponse(jsData);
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
