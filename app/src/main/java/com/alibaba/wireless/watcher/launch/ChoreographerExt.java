/*
 * Runs tasks at frame boundaries of the main thread's Choreographer. postFrameBegin registers the
 * task as a frame callback. postFrameEnd caches a reflective lookup of Choreographer.postCallback
 * in mPostCallback and invokes it with a callback type that depends on the SDK level. Both first
 * switch to the main thread through runOnMainThread, so ensureInit stores the main looper's
 * Choreographer in the shared static field before anything uses it.
 */
package com.alibaba.wireless.watcher.launch;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;

import java.lang.reflect.Method;

public class ChoreographerExt {

    public static final String TAG = "ChoreographerExt";
    public static Handler mUiHandler = new Handler(Looper.getMainLooper());
    public static volatile Method mPostCallback;
    public static Choreographer choreographer;

    /**
     * Choreographer.getInstance belongs to the calling thread's looper, so this is reached only
     * from main-thread work. A failure leaves the field null, and the next call retries.
     */
    public static void ensureInit(){
        if (choreographer == null){
            try {
                choreographer = Choreographer.getInstance();
            } catch (Exception e){
                Log.w(TAG,"Choreographer instance created failed "+ e.getMessage());
            }
        }
    }

    /**
     * Does nothing while the method lookup or the Choreographer is missing. Invocation errors are
     * logged and swallowed.
     */
    public static void invoke(Method method, Runnable runnable){
        if (method == null || choreographer == null){
            return;
        }

        // callback type passed to the hidden Choreographer.postCallback; its value depends on the API level
        int callbackType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callbackType = 4;
        } else {
            callbackType = 3;
        }

        try {
            method.invoke(choreographer, callbackType, runnable, null);
        } catch (Exception e){
            Log.w(TAG,"postCallback invoke failed");
        }
    }

    private static void runPostFrameEnd(Runnable runnable) {
        ChoreographerExt.ensureInit();
        ChoreographerExt.invoke(ChoreographerExt.mPostCallback, runnable);
    }

    public static void postFrameBegin(Runnable runnable){
        runOnMainThread(() -> runPostFrameBegin(runnable));
    }

    public static void postFrameEnd(Runnable runnable){
        if (mPostCallback == null){
            try {
                // A failed lookup leaves mPostCallback null, so the lookup is retried on every
                // later call.
                ChoreographerExt.mPostCallback = Choreographer.class.getMethod("postCallback",int.class,Runnable.class,Object.class);
                mPostCallback.setAccessible(true);
            } catch (NoSuchMethodException exception) {
                // method not available: invoke() then does nothing
            }
        }

        runOnMainThread(() -> runPostFrameEnd(runnable));
    }

    /**
     * Runs the task inline when already on the main thread; otherwise posts it ahead of messages
     * already queued.
     */
    private static void runOnMainThread(Runnable runnable){
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mUiHandler.postAtFrontOfQueue(runnable);
        }
    }

    private static void runPostFrameBegin(Runnable runnable) {
        ChoreographerExt.ensureInit();
        if (ChoreographerExt.choreographer != null){
            ChoreographerExt.choreographer.postFrameCallback(new RunnableFrameCallback(runnable));
        }
    }


}
