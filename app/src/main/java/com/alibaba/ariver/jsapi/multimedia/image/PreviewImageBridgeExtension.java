/*
 * Declares two bridge actions that a subclass implements to show items. imageViewer takes an array
 * bound from the images key and mediaBrowser one bound from the medias key, and each also takes an
 * int init value, the request JSON and a BridgeCallback for the reply. The lifecycle hooks are
 * empty defaults.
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

public abstract class PreviewImageBridgeExtension implements BridgeExtension {
    @Override
    public void onInitialized() {
        //default do nothing
    }

    @Override
    public void onFinalized() {
        //default do nothing
    }

    /**
     * Returns null; a subclass overrides this if it needs a Permission object.
     */
    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    public abstract void imageViewer(@BindingParam(value = "images") String[] images,
                                     @BindingParam(value = "init") int init,
                                     @BindingRequest JSONObject request, @BindingCallback BridgeCallback callback);

    /**
     * Mirrors imageViewer but reads its array from the medias key instead of images; both read
     * init from the same key name.
     */
    @ActionFilter
    public abstract void mediaBrowser(@BindingParam(value = "medias") String[] medias,
                                      @BindingParam(value = "init") int init,
                                      @BindingRequest JSONObject request, @BindingCallback BridgeCallback callback);
}
