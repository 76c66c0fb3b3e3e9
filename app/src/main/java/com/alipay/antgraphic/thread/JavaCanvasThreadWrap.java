/*
 * Runs canvas work on its own Android HandlerThread and pairs it with a native wrapper made at
 * construction, whose handle lives in the base class. Call start before posting: before start, and
 * after the thread ends, every post variant drops its task without notice. run executes inline
 * when already on the canvas thread and otherwise posts, optionally waiting. quit ends the thread
 * behind pending work and then destroys the native wrapper, and native code reaches the thread
 * through the FromNative methods.
 */
package com.alipay.antgraphic.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.log.ALog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JavaCanvasThreadWrap extends BaseCanvasThreadWrap {
    private HandlerThread handlerThread;
    private Handler mHandler;
    private String name;
    private String sessionId;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    public JavaCanvasThreadWrap() {
        init("CRT_" + hashCode());
    }

    public JavaCanvasThreadWrap(String name) {
        // An empty or null name gets the same CRT_ plus hash code name as the no-argument
        // constructor.
        init(TextUtils.isEmpty(name) ? "CRT_" + hashCode() : name);
    }

    private void init(String name) {
        this.name = name;
        handlerThread = new HandlerThread(name);
        // Hands this object to native code and stores the returned handle, which quit later passes
        // to nDestroyJavaCanvasThreadWrap.
        long shipNativeHandle = nCreateJavaCanvasThreadWrap(this);
        setShipNativeHandle(shipNativeHandle);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void start() {
        // Repeated calls while running do nothing; a HandlerThread can be started only once, so
        // calling start after the thread has ended throws.
        if (handlerThread.isAlive()) {
            return;
        }
        handlerThread.start();
        // getLooper blocks until the new thread has prepared its looper, so the handler is bound
        // to the canvas thread before start returns.
        mHandler = new Handler(handlerThread.getLooper());
    }

    @Override
    public void post(Runnable runnable) {
        if (!handlerThread.isAlive()) {
            return;
        }
        // mHandler is set only by start, after the thread is already alive, so it can still be
        // null briefly.
        if (null != mHandler) {
            mHandler.post(runnable);
        }
    }

    public void postAtFront(Runnable runnable) {
        if (!handlerThread.isAlive()) {
            return;
        }
        if (null != mHandler) {
            mHandler.postAtFrontOfQueue(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delay) {
        if (!handlerThread.isAlive()) {
            return;
        }
        if (null != mHandler) {
            mHandler.postDelayed(runnable, delay);
        }
    }

    public void run(Runnable runnable) {
        run(runnable, false);
    }

    public void runBlocked(Runnable runnable) {
        run(runnable, true);
    }

    private void run(final Runnable runnable, boolean block) {
        if (isOnCanvasThread()) {
            runnable.run();
        } else {
            if (block) {
                // The latch is counted down only after the task has run, so the caller waits for
                // completion, not just queuing.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                post(new Runnable() {
                    @Override
                    public void run() {
                        runnable.run();
                        countDownLatch.countDown();
                    }
                });

                try {
                    // Waits at most 2000 ms, then the caller goes on while the task may still run
                    // later; if the thread is not alive, the task was dropped and the wait lasts
                    // the full timeout.
                    countDownLatch.await(getBlockTimeout(), TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    ALog.i("AntGfx", "JavaCanvasThreadWrap run block timeout!");
                }
            } else {
                post(runnable);
            }
        }
    }

    public void removeCallback(Runnable runnable) {
        if (!handlerThread.isAlive()) {
            return;
        }
        if (null != mHandler) {
            mHandler.removeCallbacks(runnable);
        }
    }

    @Override
    public boolean isOnCanvasThread() {
        // This is false before start and after quit, because getLooper returns null then.
        Looper looper = handlerThread.getLooper();
        return looper != null && Looper.myLooper() == looper;
    }

    public void quit() {
        try {
            // Quitting is queued behind pending work, so earlier posts run before the thread
            // stops. If the thread was never started, the native wrapper is destroyed here directly.
            if (handlerThread.getState() == Thread.State.NEW) {
                nDestroyJavaCanvasThreadWrap(getShipNativeHandle());
                ALog.i("AntGfx", "JavaCanvasThreadWrap quit:" + this);
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    // quitSafely, available from API 18, lets messages already due finish first;
                    // older releases use quit, which discards the rest of the queue.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        handlerThread.quitSafely();
                    } else {
                        handlerThread.quit();
                    }
                    nDestroyJavaCanvasThreadWrap(getShipNativeHandle());
                    ALog.i("AntGfx", "JavaCanvasThreadWrap quit:" + this);
                }
            });
        } catch (Exception e) {
            Log.w("AntGfx", e);
        }
    }

    public String getName() {
        return name;
    }

    private int getBlockTimeout() {
        return 2000;
    }

    public boolean isOnCanvasThreadFromNative() {
        return isOnCanvasThread();
    }

    /**
     * The opaque handle from native code is run on the canvas thread through nExecCallback, and is
     * dropped like any other post when the thread is not alive.
     */
    public void postFromNative(final long callbackHandle) {
        post(new Runnable() {
            @Override
            public void run() {
                nExecCallback(callbackHandle);
            }
        });
    }

    private static native long nCreateJavaCanvasThreadWrap(Object canvasThread);

    private static native void nDestroyJavaCanvasThreadWrap(long canvasThreadWrap);

    private static native void nExecCallback(long callbackHandle);
}
