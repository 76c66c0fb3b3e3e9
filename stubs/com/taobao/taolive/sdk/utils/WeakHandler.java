// Stand-in for the class com.taobao.taolive.sdk.utils.WeakHandler of the live-room SDK (com.taobao.taolive): a
// main-looper Handler that passes each message to an IHandler held weakly; once that is collected, messages are dropped.
package com.taobao.taolive.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private final WeakReference<IHandler> mHandler;

    public WeakHandler(IHandler handler) {
        super(Looper.getMainLooper());
        mHandler = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler realHandler = mHandler.get();
        if (realHandler != null) {
            realHandler.handleMessage(msg);
        }
    }
}
