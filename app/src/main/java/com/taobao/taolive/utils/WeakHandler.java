/*
 * Runs on the main looper and hands each message to an IHandler held only weakly, so queued
 * messages don't keep that target reachable; once it is collected, messages are dropped.
 */
package com.taobao.taolive.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<IHandler> mHandler;

    public WeakHandler(IHandler handler) {
        super(Looper.getMainLooper());
        mHandler = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mHandler != null) {
            IHandler realHandler = mHandler.get();
            if (realHandler != null) {
                realHandler.handleMessage(msg);
            }
        }

    }

}
