/*
 * Packs an action name, its argument, optional extra data and a callback into a TinyCanvasCall and
 * commits it to the CanvasBackend given through setBackEnd.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.text.TextUtils;

import com.alibaba.triver.triver_render.view.canvas.call.CanvasBackend;
import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;

public class CanvasCallBroker {
    private CanvasBackend backend;

    public void setBackEnd(CanvasBackend backend) {
        this.backend = backend;
    }

    /**
     * An empty action or a missing backend makes the call a logged no-op, and the callback is then
     * never invoked.
     */
    public void dispatchSingleApi(String action, Object argument, Object maybeExt, CanvasBackend.Callback callback) {
        if (TextUtils.isEmpty(action)) {
            LogUtils.i("NCanvas", "dispatchCanvasCall fail: action is not allowed empty");
            return;
        }
        if (backend == null) {
            LogUtils.i("NCanvas", "dispatchCanvasCall fail: backend is null");
            return;
        }
        TinyCanvasCall canvasCall = new TinyCanvasCall();
        canvasCall.name = action;
        canvasCall.data = argument;
        canvasCall.extData = maybeExt;
        canvasCall.callback = callback;
        backend.commitTinyCanvasCall(canvasCall);
    }
}
