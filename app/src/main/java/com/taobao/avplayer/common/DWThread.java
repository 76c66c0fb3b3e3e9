/*
 * Starts itself in every constructor and offers a Handler bound to its own looper; quit discards
 * queued messages and drops that handler.
 */
package com.taobao.avplayer.common;

import android.os.Handler;
import android.os.HandlerThread;

public class DWThread extends HandlerThread {
    private Handler mHandler;

    public DWThread(String name) {
        super(name);
        // start must come before getLooper, which waits for the started thread's looper; on an
        // unstarted thread it would give null.
        start();
        this.mHandler = new Handler(getLooper());
    }

    public DWThread(String name, Handler.Callback callback) {
        super(name);
        start();
        this.mHandler = new Handler(getLooper(), callback);
    }

    public DWThread(String name, int priority, Handler.Callback callback) {
        super(name, priority);
        start();
        this.mHandler = new Handler(getLooper(), callback);
    }

    public DWThread(String name, int priority) {
        super(name, priority);
        start();
        this.mHandler = new Handler(getLooper());
    }

    public Handler getHandler() {
        return this.mHandler;
    }

    public boolean isWXThreadAlive() {
        return this.mHandler != null && getLooper() != null && isAlive();
    }

    @Override
    public boolean quit() {
        // After quit, getHandler returns null and isWXThreadAlive is false, so callers must check
        // before posting.
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
        return super.quit();
    }
}
