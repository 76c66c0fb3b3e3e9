/*
 * Drives a native transcoder through an opaque handle that is created against a native message
 * queue. Source and destination are handed over as absolute paths before start. A finish message
 * with what 0 reaches handleMessage, which records completion and passes arg1 to the client as the
 * result code. close frees the handle once, and finalize calls close as a fallback.
 */
package com.taobao.taopai.media;

import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.jni.MessageQueue;
import com.taobao.tixel.logging.Log;

import java.io.Closeable;
import java.io.File;

public class MediaTranscoder implements Closeable, Handler.Callback {

    public interface Client {
        void onFinish(MediaTranscoder transcoder, int code);
    }

    private static final String TAG = "MediaTranscoder";

    private static final int WHAT_FINISH = 0;


    /**
     * Native handle; becomes 0 after close.
     */
    private long nPtr;
    private final Client client;

    private boolean finished;

    /**
     * Unlike the other native methods, nInitialize is an instance method, so the native side
     * receives a reference to this object.
     */
    public MediaTranscoder(MessageQueue looper, final Client client) {
        this.client = client;
        this.nPtr = nInitialize(looper.getNativeHandle());
    }

    public boolean isFinished() {
        return finished;
    }

    public void setSourcePath(File dir) {
        nSetSourceURL(nPtr, dir.getAbsolutePath());
    }

    public void setDestPath(File dir) {
        nSetDestURL(nPtr, dir.getAbsolutePath());
    }

    /**
     * Only a zero return clears finished, so a failed start leaves the previous finished state
     * unchanged.
     */
    public int start() {
        int ret = nStart(nPtr);
        if (0 == ret) {
            finished = false;
        }
        return ret;
    }

    public void stop() {
        nStop(nPtr);
    }

    @Override
    public void close() {
        // Guard makes close idempotent, so finalize after an explicit close does not free the
        // handle twice.
        if (0L == nPtr) {
            return;
        }
        nClose(nPtr);
        nPtr = 0L;
    }

    @Override
    protected void finalize() {
        close();
    }

    /**
     * Sets finished before notifying, so the client sees isFinished() return true inside its
     * callback.
     */
    private void onFinish(int code) {

        finished = true;

        if (null != client) {
            client.onFinish(this, code);
        }

    }

    @Override
    public boolean handleMessage(Message message) {
        try {

            switch (message.what) {
            case WHAT_FINISH:
                onFinish(message.arg1);
                break;
            }

        } catch (Throwable e) {
            /** don't let exception get away */
            Log.e(TAG, "uncaught exception", e);
        }
        // Returns true for every message, marking it handled even when the what value is unknown
        // or the client threw.
        return true;
    }

    private native long nInitialize(long messageQueue);

    private static native void nSetSourceURL(long ptr, String url);

    private static native void nSetDestURL(long ptr, String url);

    private static native int nStart(long ptr);

    private static native void nStop(long ptr);

    private static native void nClose(long ptr);

}
