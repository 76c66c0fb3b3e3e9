/*
 * Sends operation requests over the WebSocket from a single background HandlerThread, so sends
 * never run on the caller's thread. Requests run in time order, each after its delay. The thread
 * starts in the constructor and stops in quit.
 */
package com.alibaba.ariver.tools;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.message.OperationRequest;

class RequestDispatcher {

    private static final String TAG = RVToolsConstant.LOG_TAG_PREFIX + "dispatcher";

    private HandlerThread mHandlerThread = new HandlerThread("RequestDispatcher");

    private WebSocketWrapper mClient;

    private Handler mHandler;

    RequestDispatcher(WebSocketWrapper webSocketWrapper) {
        mHandlerThread.start();
        mClient = webSocketWrapper;
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    void dispatchRequest(OperationRequest request) {
        dispatchRequest(request, 0);
    }

    /**
     * A null request fails at once on the caller's thread rather than later on the background
     * thread. After quit the thread is no longer alive, so requests are logged and dropped instead
     * of posted.
     */
    void dispatchRequest(final OperationRequest request, long delayTimesInMills) {
        if (request == null) {
            throw new NullPointerException("request is null");
        }
        if (mHandlerThread != null && mHandlerThread.isAlive()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // recycle runs in finally even when sendMessage throws, so callers must not
                    // touch a request after dispatching it.
                    try {
                        mClient.sendMessage(request.toJSONString());
                    } finally {
                        request.recycle();
                    }
                }
            }, delayTimesInMills);
        } else {
            RVLogger.e(TAG, "HandlerThread was died");
        }
    }

    void quit() {
        mHandlerThread.quit();
        mHandlerThread.quit();
    }
}
