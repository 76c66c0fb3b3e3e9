/*
 * Declares the bridge contract for compressImage. A subclass receives the file paths, size limits,
 * compression settings, a business string and a data/dataType pair, each bound from the request
 * key named in its BindingParam, and reports its result through the BridgeCallback. The lifecycle
 * hooks are empty defaults.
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

public abstract class CompressImageBridgeExtension implements BridgeExtension {
    @Override
    public void onInitialized() {
        //default do nothing
    }

    @Override
    public void onFinalized() {
        //default do nothing
    }

    /**
     * Returns null rather than a Permission object; override it in a subclass to declare one.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * The int parameters maxWidth, maxHeight, compress and compressLevel get no range checks here,
     * so any validation of them falls to the implementation.
     */
    @ActionFilter
    public abstract void compressImage(@BindingParam(value = "apFilePaths") String[] apFilePaths,
                                       @BindingParam(value = "maxWidth") int maxWidth,
                                       @BindingParam(value = "maxHeight") int maxHeight,
                                       @BindingParam(value = "compress") int compress,
                                       @BindingParam(value = "compressLevel") int compressLevel,
                                       @BindingParam(value = "business") String business,
                                       @BindingParam(value = "data") String data,
                                       @BindingParam(value = "dataType") String dataType,
                                       @BindingRequest JSONObject request, @BindingCallback BridgeCallback callback);
}
