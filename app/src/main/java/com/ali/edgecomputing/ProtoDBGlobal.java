package com.ali.edgecomputing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Process-wide state shared by the collector: the application context, app key, preferences and
 * worker thread.
 */
public class ProtoDBGlobal {
    public Context context;
    private Handler handler;
    public String appKey;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private ProtoDBGlobal() {
    }

    /**
     * Returns null until the context is set. After that, the first result is cached.
     */
    public SharedPreferences getSp() {
        if (this.sp != null) {
            return this.sp;
        }
        if (this.context != null) {
            this.sp = this.context.getSharedPreferences("DCDataCollector", Context.MODE_PRIVATE);
        }
        return this.sp;
    }

    /**
     * Also reloads sp from the context. It keeps a single editor instance, so edits accumulate
     * until commit.
     */
    public SharedPreferences.Editor getEditor() {
        if (this.editor != null) {
            return this.editor;
        }
        if (this.context != null) {
            this.sp = this.context.getSharedPreferences("DCDataCollector", Context.MODE_PRIVATE);
            this.editor = this.sp.edit();
        }
        return this.editor;
    }

    public static ProtoDBGlobal instance() {
        return Holder.INSTANCE;
    }

    /**
     * Lazily starts the "DCDataCollector" thread. The check is not synchronized, so concurrent
     * first calls could start two threads.
     */
    public Handler handler() {
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("DCDataCollector");
            handlerThread.start();
            handler = new TubeHandler(handlerThread.getLooper());
        }
        return handler;
    }

    private static class Holder {
        static final ProtoDBGlobal INSTANCE = new ProtoDBGlobal();
    }
}
