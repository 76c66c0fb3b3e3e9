// Stand-in for the IM SDK class WxThreadHandler (com.alibaba.mobileim.channel.WxThreadHandler): the SDK's one background thread with a Handler on it.
package com.alibaba.mobileim.channel;

import android.os.Handler;
import android.os.HandlerThread;

public class WxThreadHandler {
    private static volatile WxThreadHandler sInstance;
    private final Handler handler;

    private WxThreadHandler() {
        HandlerThread thread = new HandlerThread("WxThreadHandler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static WxThreadHandler getInstance() {
        if (sInstance == null) {
            synchronized (WxThreadHandler.class) {
                if (sInstance == null) {
                    sInstance = new WxThreadHandler();
                }
            }
        }
        return sInstance;
    }

    public Handler getHandler() {
        return handler;
    }
}
