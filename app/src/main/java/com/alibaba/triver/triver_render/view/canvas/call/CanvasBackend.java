/*
 * Contract for a canvas backend that runs one CanvasCommand and returns its result, or commits a
 * TinyCanvasCall; Callback receives results through onResult, and its run does nothing.
 */
package com.alibaba.triver.triver_render.view.canvas.call;

import com.alibaba.triver.triver_render.view.canvas.tinyapp.TinyCanvasCall;

public abstract class CanvasBackend {
    public abstract Object invokeCanvasCommand(CanvasCommand command);

    public abstract void commitTinyCanvasCall(TinyCanvasCall call);

    public static abstract class Callback implements Runnable {
        public abstract void onResult(Object result);

        public void run() {
        }
    }
}
