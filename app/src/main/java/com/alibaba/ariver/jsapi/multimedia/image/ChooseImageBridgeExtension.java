/*
 * Declares the bridge contract for a chooseImage call. A subclass implements chooseImage, which
 * receives the source types, size types and count, each taken from the request key named in its
 * BindingParam, plus the raw request JSON, and replies through the BridgeCallback. The lifecycle
 * hooks do nothing, so subclasses need not override them.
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

public abstract class ChooseImageBridgeExtension implements BridgeExtension {
    @Override
    public void onInitialized() {
        //default do nothing
    }

    @Override
    public void onFinalized() {
        //default do nothing
    }

    /**
     * Returns null, so this class provides no Permission object; a subclass overrides this to
     * supply one.
     */
    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    public abstract void chooseImage(@BindingParam(value = "sourceType")
                                             String[] sourceType,
                                     @BindingParam(value = "sizeType")
                                             String[] sizeType,
                                     @BindingParam(value = "count")
                                             int count,
                                     @BindingRequest JSONObject request, @BindingCallback BridgeCallback callback);

}
