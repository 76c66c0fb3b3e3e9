/*
 * Eagerly created singleton that owns one background HandlerThread named TCMS_Handler and a
 * Handler bound to its Looper. getHandler starts the thread on first use; quit stops it and clears
 * the handler so the next getHandler starts a new thread.
 */
package com.alibaba.tcms.service;

import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LocalHandlerManager {
    private static LocalHandlerManager instance;
    private Handler handler;
    private HandlerThread handlerThread;

    static {
        ReportUtil.addClassCallTime(-1673733829);
        instance = new LocalHandlerManager();
    }

    public static LocalHandlerManager getInstance() {
        return instance;
    }

    public void initHandler() {
        handlerThread = new HandlerThread("TCMS_Handler");
        handlerThread.start();
        // getLooper blocks until the just-started thread has prepared its Looper, so the Handler
        // is bound to that thread's Looper.
        handler = new Handler(handlerThread.getLooper());
    }

    public Handler getHandler() {
        if (handler == null) {
            initHandler();
        }
        return handler;
    }

    public void quit() {
        if (handlerThread != null) {
            handlerThread.quit();
            handler = null;
        }
    }
}
