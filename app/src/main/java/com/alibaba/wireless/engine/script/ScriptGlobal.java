/*
 * Holds one process-wide instance that owns a started HandlerThread named JSEngineThread, so work
 * posted to handler() runs there in order. context() returns null until setContext is called.
 */
package com.alibaba.wireless.engine.script;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * worker 运行时 handler、context... 的缓存、获取。
 */
public class ScriptGlobal {
    private Handler mHandler;
    private Context mContext;

    public static ScriptGlobal instance() {
        return SingleHolder.INSTANCE;
    }

    public Handler handler() {
        return mHandler;
    }

    public Context context() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    private ScriptGlobal() {
        HandlerThread putHandlerThread = new HandlerThread("JSEngineThread");
        putHandlerThread.start();
        mHandler = new Handler(putHandlerThread.getLooper());
    }

    /**
     * Construction waits until instance() first reads INSTANCE, and class loading makes that first
     * initialization thread-safe.
     */
    private final static class SingleHolder {
        public final static ScriptGlobal INSTANCE = new ScriptGlobal();
    }
}
