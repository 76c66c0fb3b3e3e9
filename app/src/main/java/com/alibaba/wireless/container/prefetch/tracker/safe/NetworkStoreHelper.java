/*
 * Runs tasks on one dedicated background looper thread that starts when the class loads. Each task
 * is wrapped so that an Exception it throws is caught and dropped, which keeps the thread running
 * for later tasks. Both post methods share this one thread, so tasks run one at a time in order.
 */
package com.alibaba.wireless.container.prefetch.tracker.safe;

import android.os.Handler;
import android.os.HandlerThread;

public class NetworkStoreHelper {

    private static HandlerThread userActionHandlerThread = new HandlerThread("NetworkStoreHelperHandlerThread");

    private static Handler trackCenterHandler;

    static {
        // The thread must be started before getLooper, which blocks until the thread's looper is
        // ready.
        userActionHandlerThread.start();
        trackCenterHandler = new Handler(userActionHandlerThread.getLooper());
    }

    public static void postRunnable(final Runnable runnable) {
        Runnable safeRunnable = new Runnable() {
            @Override
            public void run() {
                // Only Exception is caught, so an Error thrown by the task still reaches the
                // looper thread.
                try {
                    runnable.run();
                } catch (Exception ex) {

                }
            }
        };

        trackCenterHandler.post(safeRunnable);
    }

    /**
     * The delay is in milliseconds and counts from the moment of posting.
     */
    public static void postRunnableDelayed(final Runnable runnable, long delay) {
        Runnable safeRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception ex) {

                }
            }
        };

        trackCenterHandler.postDelayed(safeRunnable, delay);
    }

}
