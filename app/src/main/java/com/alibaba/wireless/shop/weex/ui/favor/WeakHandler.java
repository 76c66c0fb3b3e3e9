/*
 * Delivers messages on the main looper to an IHandler that is held only weakly, so a queued
 * message does not keep that target alive. Once the target has been collected, arriving messages
 * are dropped without any callback.
 */
package com.alibaba.wireless.shop.weex.ui.favor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.taolive.sdk.utils.IHandler;

import java.lang.ref.WeakReference;

/**
 * Handler 弱引用
 */
public class WeakHandler extends Handler {
    private WeakReference<IHandler> mHandler;

    public WeakHandler(IHandler handler) {
        super(Looper.getMainLooper());
        this.mHandler = new WeakReference<IHandler>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        // The target is read again for each message because it may be collected between two
        // deliveries.
        if (this.mHandler != null) {
            IHandler iHandler = this.mHandler.get();
            if (iHandler != null) {
                iHandler.handleMessage(msg);
            }
        }
    }
}
