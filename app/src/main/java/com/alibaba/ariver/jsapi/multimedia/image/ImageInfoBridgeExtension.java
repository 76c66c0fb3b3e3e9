/*
 * Declares the bridge contract for getImageInfo. A subclass receives the src string bound from the
 * request, together with the whole request JSON, and answers through the BridgeCallback. The
 * lifecycle hooks are empty defaults.
 */
package com.alibaba.ariver.jsapi.multimedia.image;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import org.json.JSONObject;

public abstract class ImageInfoBridgeExtension implements BridgeExtension {
    @Override
    public void onInitialized() {
        //default do nothing
    }

    @Override
    public void onFinalized() {
        //default do nothing
    }

    /**
     * Returns null, so no Permission object comes from this class unless a subclass overrides it.
     */
    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    public abstract void getImageInfo(@BindingParam(value = "src") String src, @BindingRequest JSONObject request, @BindingCallback BridgeCallback callback);
}
