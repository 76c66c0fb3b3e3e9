// Stand-in for the IM SDK class XPushHandlerThread (com.alibaba.tcms.notice.XPushHandlerThread): the one worker thread with a looper that the push notices use; init starts it, PushNotificationManager quits its looper when it is recycled.
package com.alibaba.tcms.notice;

import android.os.Handler;
import android.os.HandlerThread;

public class XPushHandlerThread extends HandlerThread {
    private static XPushHandlerThread instance;
    private Handler handler;

    private XPushHandlerThread() {
        super("XPushHandlerThread");
    }

    public static synchronized XPushHandlerThread getInstance() {
        if (instance == null || (instance.getState() == State.TERMINATED)) {
            instance = new XPushHandlerThread();
        }
        return instance;
    }

    /** Starts the thread, once, and makes the handler of its looper. */
    public synchronized void init() {
        if (getState() == State.NEW) {
            start();
        }
        if (handler == null && getLooper() != null) {
            handler = new Handler(getLooper());
        }
    }

    /** The handler of the thread's looper, or null before init. */
    public synchronized Handler getHandler() {
        return handler;
    }
}
