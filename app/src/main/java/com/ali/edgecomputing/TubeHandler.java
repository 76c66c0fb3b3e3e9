/*
 * Dispatches messages on the looper it is built with. Foreground and background messages switch
 * SensorTracker listening on or off, while open and close page messages are accepted and ignored
 * here. Callback messages carry a Callback in msg.obj and invoke it with the message's data Bundle
 * and the message code.
 */
package com.ali.edgecomputing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

class TubeHandler extends Handler {
    public static final int FOREGOURND_MSG = 2;
    public static final int BACKGOURND_MSG = 3;
    public static final int OPEN_PAGE_MSG = 4;
    public static final int CLOSE_PAGE_MSG = 5;
    public static final int CALLBACK_MSG = 101;
    public static final int CALLBACK_ITEM_MSG = 102;

    /**
     * Generic hook: handleMessage passes the message's Bundle as the plugin argument and msg.what
     * as the type.
     */
    public interface Callback<T> {
        public void invoke(T plugin, int type);
    }

    public TubeHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(android.os.Message msg) {

        if ( msg.what == FOREGOURND_MSG
                || msg.what == BACKGOURND_MSG
                || msg.what == OPEN_PAGE_MSG
                || msg.what == CLOSE_PAGE_MSG) {
            try {
                if (msg.what == FOREGOURND_MSG) {
                    SensorTracker.instance().onForeground();
                } else if (msg.what == BACKGOURND_MSG) {
                    SensorTracker.instance().onBackground();
                }

                return;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (msg.what == CALLBACK_MSG
                || msg.what == CALLBACK_ITEM_MSG) {
            Callback callback = (Callback)msg.obj;
            Bundle bundle = msg.getData();
            callback.invoke(bundle, msg.what);
        }
    }
}
