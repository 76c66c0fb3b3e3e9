/*
 * HandlerThread that starts itself in every constructor and binds a Handler to its looper,
 * optionally with a Callback. getHandler is therefore usable as soon as construction returns.
 */
package com.taobao.av.common;

import android.os.Handler;
import android.os.HandlerThread;

public class TBAVThread extends HandlerThread {
    private Handler mHandler;

    public TBAVThread(String name) {
        super(name);
        // start has to come before getLooper, which waits until the started thread has prepared
        // its looper.
        start();
        mHandler = new Handler(getLooper());
    }

    public TBAVThread(String name, Handler.Callback callback) {
        super(name);
        start();
        mHandler = new Handler(getLooper(), callback);
    }

    public TBAVThread(String name, int priority, Handler.Callback callback) {
        super(name, priority);
        start();
        mHandler = new Handler(getLooper(), callback);
    }

    public TBAVThread(String name, int priority) {
        super(name, priority);
        start();
        mHandler = new Handler(getLooper());
    }

    public Handler getHandler() {
        return mHandler;
    }

    public boolean isWXThreadAlive() {
        return mHandler != null && getLooper() != null && isAlive();
    }

    @Override
    public boolean quit() {
        // Clears every queued message and callback on this handler, then quits the looper.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        return super.quit();
    }
}
