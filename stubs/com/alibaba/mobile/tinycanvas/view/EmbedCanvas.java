// Stand-in for the outside class EmbedCanvas (com.alibaba.mobile.tinycanvas.view, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.view;

import android.content.Context;
import com.alibaba.mobile.tinycanvas.widget.TinyCanvasListener;

public class EmbedCanvas {
    public EmbedCanvas() {
    }

    public EmbedCanvas(Context context, Object a1) {
    }

    private com.alibaba.mobile.canvas.misc.CanvasDataTrace canvasDataTrace;

    /** The canvas object behind the widget; here the canvas itself. */
    public EmbedCanvas getGCanvasObject() {
        return this;
    }

    public void setCanvasDataTrace(com.alibaba.mobile.canvas.misc.CanvasDataTrace dataTrace) {
        this.canvasDataTrace = dataTrace;
    }

    /** No canvas engine is here: a message from the page is answered with an error. */
    public void onReceivedMessage(String type, com.alibaba.fastjson.JSONObject data, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse.newError(3, "canvas engine not available"));
        }
    }

    /** No canvas engine is here: the render parameters are not drawn. */
    public void onReceivedRender(com.alibaba.fastjson.JSONObject params, com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
    }

    public EmbedCanvas getTinyCanvasWidget() {
        return this;
    }

    public android.view.View getView(Object a0) {
        return null;
    }

    public void onWebViewDestory() {
    }

    public void onWebViewPause() {
    }

    public void onWebViewResume() {
    }

    public void setListener(TinyCanvasListener a0) {
    }
}
