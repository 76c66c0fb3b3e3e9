/*
 * Sends OperationRequests over a WebSocketWrapper, one at a time, on a private HandlerThread.
 * Requests and plain runnables are queued on that thread with optional delays. The connection
 * state is checked when each task runs, not when it is posted, and the time of the last sent
 * request is recorded. After quit(), new posts are ignored and the thread's looper stops.
 */
package com.alibaba.ariver.tools.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.wireless.belrevia.Dog;

import java.util.concurrent.atomic.AtomicLong;

@Keep
class RequestDispatcher {

    private static final String TAG = "RVTools_dispatcher";

    private WebSocketWrapper mClient;

    private Handler mHandler;

    /**
     * The thread is started in the constructor before its looper is read, because Handler needs a
     * prepared Looper.
     */
    private HandlerThread mHandlerThread = new HandlerThread("RequestDispatcher");

    /**
     * Volatile so that quit() on one thread is seen by posting threads without locking.
     */
    private volatile boolean mIsQuit;

    /**
     * Holds the scheduled send time in the elapsedRealtime clock, not the moment the socket write
     * finished; it is reset to 0 on quit.
     */
    private AtomicLong mLastMsgSendTime;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    RequestDispatcher(WebSocketWrapper client) {
        mHandlerThread.start();
        mClient = client;
        mHandler = new Handler(mHandlerThread.getLooper());
        mIsQuit = false;
        mLastMsgSendTime = new AtomicLong(0L);
    }

    void dispatchRequest(final OperationRequest request) {
        dispatchRequest(request, 0L);
    }

    void dispatchRequest(final OperationRequest request, long delay) {
        if (mIsQuit) {
            RVLogger.d(TAG, "dispatcher is quit");
            return;
        }
        if (request == null) {
            throw new NullPointerException("request is null");
        }

        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            RVLogger.e(TAG, "HandlerThread was died");
            return;
        }

        // A negative delay is clamped to 0, so the recorded send time is never earlier than the
        // moment of posting.
        if (delay < 0L) {
            delay = 0L;
        }
        // Computed when posting: if elapsedRealtime is 10000 and delay is 500, then 10500 is
        // stored once the task runs.
        final long lastMsgSendTime = SystemClock.elapsedRealtime() + delay;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked at run time, so a connection that closes during the delay drops the
                // request instead of sending it.
                if (mClient == null || !mClient.isConnectionOpened()) {
                    RVLogger.d("client is null or connection is closed");
                    return;
                }
                mLastMsgSendTime.set(lastMsgSendTime);
                try {
                    mClient.sendMessage(request.toJSONString());
                } catch (Throwable e) {
                    RVLogger.e(TAG, "send message error", e);
                } finally {
                    // The request is recycled after any send attempt, including one that throws,
                    // so it must not be reused by the caller.
                    request.recycle();
                }
            }
        }, delay);
    }

    boolean isQuit() {
        return  mIsQuit;
    }

    long getLastMsgSendTime() {
        return mLastMsgSendTime.get();
    }

    void dispatchRunnable(final Runnable runnable, long delay) {
        if (mIsQuit) {
            RVLogger.d(TAG, "dispatcher is quit");
            return;
        }
        if (runnable == null) {
            throw new NullPointerException("runnable is null");
        }

        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            RVLogger.e(TAG, "HandlerThread was died");
            return;
        }

        // Unlike dispatchRequest, the delay is passed through unclamped and there is no connection
        // check.
        mHandler.postDelayed(runnable, delay);
    }

    void dispatchRunnable(Runnable runnable) {
        dispatchRunnable(runnable, 0L);
    }

    void removeRunnable(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        mHandler.removeCallbacks(runnable);
    }

    void quit() {
        mLastMsgSendTime.set(0L);
        mIsQuit = true;
        mHandlerThread.quit();
        mHandlerThread.quit();
    }

    /**
     * True only while the client exists, its connection is open and quit() has not been called.
     */
    boolean canDispatchRequest() {
        return (mClient != null && mClient.isConnectionOpened()) && !isQuit();
    }

}
