package com.alibaba.wireless.pick.widget.favour;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Passes the message to a IHandler as a weak reference to
 * avoid leaks when using anonymous classes.
 *
 */
public class WeakHandler extends Handler {
    private WeakReference<IHandler> mHandler;

    public WeakHandler(IHandler inHandler) {
        // Messages are always delivered on the main thread, whichever thread builds this handler
        // or posts to it.
        super(Looper.getMainLooper());
        mHandler = new WeakReference<IHandler>(inHandler);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mHandler != null){
            IHandler handler = mHandler.get();
            // Once the target has been collected, messages are dropped without error.
            if (handler != null) {
                handler.handleMessage(msg);
            }
        }
    }
}
