/*
 * Declares the bridge contract for saveImageToPhotosAlbum. A subclass receives the filePath string
 * bound from the request plus the raw request JSON, and reports its result through the
 * BridgeCallback. The lifecycle hooks are empty defaults.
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

public abstract class SaveImageToAlbumBridgeExtension implements BridgeExtension {
    @Override
    public void onInitialized() {
        //default do nothing
    }

    @Override
    public void onFinalized() {
        //default do nothing
    }

    /**
     * Returns null, leaving any Permission object to a subclass override.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * filePath arrives exactly as bound from the request; no null or empty check happens at this
     * level.
     */
    @ActionFilter
    public abstract void saveImageToPhotosAlbum(@BindingParam(value = "filePath")
                                                        String filePath,
                                                @BindingRequest JSONObject request, @BindingCallback BridgeCallback callback);
}
