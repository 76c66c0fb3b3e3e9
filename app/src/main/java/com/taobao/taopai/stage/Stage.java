/*
 * Wraps a native stage created against a native message queue and an asset manager, with this
 * object passed as the native listener. Scene, time, size and renderer settings are forwarded to
 * the native handle, and render draws to the given connection. Ready and rendered notifications
 * arrive as Handler messages and are relayed to an optional Callback. release frees the handle
 * once, and finalize logs if it was never released.
 */
package com.taobao.taopai.stage;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.jni.MessageQueue;
import com.taobao.tixel.logging.Log;

public class Stage implements Handler.Callback {
    private static final String TAG = "Stage";

    private static final int WHAT_ON_RENDERED = 1;
    private static final int WHAT_ON_READY = 2;

    public interface Callback {
        void onReady(Stage sender);
        void onRendered(Stage sender);
    }

    private long nPtr;
    private Callback callback;
    /**
     * Keeps a Java reference to the scene whose native handle was last set on the stage.
     */
    private SceneElement scene;

    public static final int RENDERER_SIMPLE = 0x01;

    public Stage(MessageQueue queue, AssetManager assetManager) {
        nPtr = nInitialize(queue.getNativeHandle(), this, assetManager);
    }

    public void setRenderer(int renderer){
        nSetRenderer(nPtr, renderer);
    }

    /**
     * Zeroes the handle after freeing it, so a second call returns early.
     */
    public void release() {
        if (0 == nPtr) {
            // double release?
            return;
        }

        nRelease(nPtr);
        nPtr = 0;
    }

    @Override
    protected void finalize() {
        if (0 != nPtr) {
            Log.e(Stage.TAG, "leaking " + this);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Passing null clears the native scene by sending handle zero.
     */
    public void setScene(SceneElement value) {
        scene = value;
        nSetScene(nPtr, (null != value) ? value.getNativeHandle() : 0);
    }

    public void setTime(float timestamp) {
        nSetTime(nPtr, timestamp);
    }

    public void render(int conn) {
        nRender(nPtr, conn);
    }

    public void setSize(int width, int height) {
        nSetSize(nPtr, width, height);
    }

    public boolean isReady() {
        return nIsReady(nPtr);
    }

    private void invokeOnReady() {
        if (null != callback) {
            callback.onReady(this);
        }
    }

    private void invokeOnRendered() {
        if (null != callback) {
            callback.onRendered(this);
        }
    }

    /**
     * Dispatches on msg.what: 2 calls onReady, 1 calls onRendered, and other values are ignored.
     * Any Throwable from the callback is logged, not propagated, and every message is reported as
     * handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case WHAT_ON_READY: {
                    this.invokeOnReady();
                }
                break;

                case WHAT_ON_RENDERED: {
                    this.invokeOnRendered();
                }
                break;
            }
        } catch (Throwable e) {
            Log.e(Stage.TAG, "uncaught exception", e);
        }

        return true;
    }
    private static native void nSetRenderer(long nPtr, int renderer);

    private static native long nInitialize(long nQueue, Stage listener, AssetManager assetManager);
    private static native void nRelease(long nPtr);
    private static native boolean nIsReady(long nPtr);

    private static native void nSetTime(long nPtr, float value);
    private static native void nSetScene(long nPtr, long nScene);
    private static native void nRender(long nPtr, int outbuf);
    private static native void nSetSize(long nPtr, int width, int height);
}
