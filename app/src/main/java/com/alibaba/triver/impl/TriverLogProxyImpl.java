/*
 * Sends RVLogger output to TLog from a dedicated background thread. Each call wraps its TLog write
 * in a Runnable and posts it to a Handler bound to a HandlerThread started in the constructor.
 * Tags get the module prefix, so tag "Foo" is logged as "Triver.Foo". debug and d write the same
 * way.
 */
package com.alibaba.triver.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.taobao.tlog.adapter.AdapterForTLog;

public class TriverLogProxyImpl implements RVLogger.Proxy {
    public static final String TLOG_MODULE = "Triver";

    private Handler mLogHandler;
    private HandlerThread mLogHandlerThread;

    static {
        com.alibaba.wireless.belrevia.Dog.watch(454, "com.taobao.android:triver_logger");
        com.alibaba.wireless.belrevia.Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }
    public TriverLogProxyImpl() {
        if (mLogHandlerThread == null) {
            // Each instance starts its own thread, named with the process id.
            mLogHandlerThread = new HandlerThread("TriverLogHandlerThread-" + Process.myPid());
            mLogHandlerThread.start();
        }
        if (mLogHandler == null) {
            // HandlerThread.getLooper waits until the started thread has made its looper, so the
            // handler is ready before the constructor returns.
            mLogHandler = new Handler(mLogHandlerThread.getLooper());
        }
    }

    @Override
    public void debug(final String tag, final String msg) {
        runOnLogThread(new Runnable() {
            @Override
            public void run() {
                AdapterForTLog.logd(TLOG_MODULE + "." + tag, msg);
            }
        });
    }

    @Override
    public void e(final String tag, final String msg, final Throwable throwable) {
        runOnLogThread(new Runnable() {
            @Override
            public void run() {
                AdapterForTLog.loge(TLOG_MODULE + "." + tag, msg, throwable);
            }
        });
    }

    @Override
    public void w(final String tag, final String msg, final Throwable throwable) {
        runOnLogThread(new Runnable() {
            @Override
            public void run() {
                AdapterForTLog.logw(TLOG_MODULE + "." + tag, msg, throwable);
            }
        });
    }

    @Override
    public void d(final String tag, final String msg) {
        runOnLogThread(new Runnable() {
            @Override
            public void run() {
                AdapterForTLog.logd(TLOG_MODULE + "." + tag, msg);
            }
        });
    }

    /**
     * Posting keeps the TLog write off the caller's thread, and messages run one at a time in post
     * order. If the thread or handler is missing, the message is dropped and a fixed not-ready
     * error is logged at once instead.
     */
    private void runOnLogThread(Runnable runnable) {
        if (mLogHandlerThread == null || mLogHandler == null) {
            AdapterForTLog.loge(TLOG_MODULE, "TLog线程未准备好");
        } else {
            mLogHandler.post(runnable);
        }
    }
}
