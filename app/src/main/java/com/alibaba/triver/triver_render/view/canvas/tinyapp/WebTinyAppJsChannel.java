/*
 * Bridges canvas output back to JavaScript. Call results are answered through the BridgeCallback
 * passed as the request context, and events go to the embedded canvas view. Both directions send
 * only maps that are fastjson JSONObjects, and any other map is dropped.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.tinycanvas.misc.BaseJsChannel;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;
import java.util.Map;

public class WebTinyAppJsChannel extends BaseJsChannel {
    /**
     * Held weakly, so once the view has been collected, events are silently dropped.
     */
    private WeakReference<EmbedGCanvasView> mRef;

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
    }

    public WebTinyAppJsChannel(WeakReference<EmbedGCanvasView> mRef) {
        this.mRef = mRef;
    }

    @Override
    public void sendResultToJs(Object o, Map<String, Object> map) {
        if (o != null && o instanceof BridgeCallback) {
            BridgeCallback bridgeCallback = (BridgeCallback) o;
            if (map instanceof JSONObject) {
                bridgeCallback.sendJSONResponse((JSONObject) map);
            }
        }
    }

    @Override
    public void sendEventToJs(String eventName, Map<String, Object> map) {
        EmbedGCanvasView embedGCanvasView = mRef.get();
        if (embedGCanvasView != null && (map instanceof JSONObject)) {
            embedGCanvasView.sendEvent(eventName, (JSONObject) map, null);
        }
    }
}
