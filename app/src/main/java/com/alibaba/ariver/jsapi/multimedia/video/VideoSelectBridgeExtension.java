/*
 * Declares the bridge contract for chooseVideo. A subclass receives source types, camera choices,
 * edit and compression flags, a maximum duration and a time-indicator flag, each bound from the
 * request key named in its BindingParam, plus the raw request JSON, and replies through the
 * BridgeCallback. The lifecycle hooks are empty defaults.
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

public abstract class VideoSelectBridgeExtension implements BridgeExtension {
    @Override
    public void onInitialized() {
        //default do nothing
    }

    @Override
    public void onFinalized() {
        //default do nothing
    }

    /**
     * Returns null; a subclass overrides this to declare a Permission object.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * maxDuration is a plain int with no range check here, so its limits and units are left to the
     * implementation.
     */
    @ActionFilter
    public abstract void chooseVideo(@BindingParam(value = "sourceType")
                                             String[] sourceType,
                                     @BindingParam(value = "camera")
                                             String[] camera,
                                     @BindingParam(value = "enableEdit") boolean enableEdit,
                                     @BindingParam(value = "compressed") boolean compressed,
                                     @BindingParam(value = "maxDuration") int maxDuration,
                                     @BindingParam(value = "isShowVideoTimeIndicator")
                                             boolean isShowVideoTimeIndicator,
                                     @BindingRequest JSONObject request, @BindingCallback BridgeCallback callback);
}
