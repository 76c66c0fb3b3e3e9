/*
 * Declares the bridge contract for saveVideoToPhotosAlbum. A subclass receives the src string from
 * the request and the raw request JSON, and replies through the BridgeCallback. It has the same
 * shape as the image album extension, except that it binds the key src instead of filePath.
 */
package com.alibaba.ariver.jsapi.multimedia.video;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import org.json.JSONObject;

public abstract class SaveVideoToAlbumBridgeExtension implements BridgeExtension {
    @Override
    public void onInitialized() {
        //default do nothing
    }

    @Override
    public void onFinalized() {
        //default do nothing
    }

    /**
     * Returns null; a subclass overrides this to supply a Permission object when one is needed.
     */
    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    public abstract void saveVideoToPhotosAlbum(@BindingParam(value = "src")
                                                        String src,
                                                @BindingRequest JSONObject request, @BindingCallback BridgeCallback callback);
}
