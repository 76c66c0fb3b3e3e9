/*
 * Moves work between the main thread and background threads. A handler bound to the main looper
 * queues work on the UI thread, and AsyncTask instances run work off it. post chains background
 * work to a main-thread follow-up.
 */
package com.alibaba.wireless.video.tool.practice.common.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    /**
     * Created when the class loads, and bound to the main looper whichever thread loads the class.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static boolean isInMainThread() {
        // Threads without a looper have a null myLooper, so they count as not main.
        return  Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runInMainThread(Runnable runnable) {
        if(runnable == null) {
            return;
        }
        if(isInMainThread()) {
            // On the main thread the runnable runs synchronously before this call returns; from
            // any other thread it runs later, when the main queue reaches it.
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void runInBackgroundThread(final Runnable runnable) {
        if(runnable == null) {
            return;
        }
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                runnable.run();
                return null;
            }
        };
        // execute uses AsyncTask's default serial executor, so background runnables from this
        // class run one at a time in submission order.
        task.execute();
    }

    public static void post(final Runnable workRunnable, final Runnable mainRunnable) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                workRunnable.run();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread only after doInBackground returns, so if
                // workRunnable throws, mainRunnable never runs. Both runnables must be non-null.
                mainRunnable.run();
            }
        };
        task.execute();
    }

    public static void postInMainThread(Runnable runnable) {
        if(runnable == null) {
            return;
        }
        // Always queues, even when called on the main thread, so the runnable runs after the
        // current message finishes, unlike runInMainThread.
        sMainHandler.post(runnable);
    }

    public static void postInMainThread(Runnable runnable, long delayMills) {
        if(runnable == null) {
            return;
        }
        // delayMills is in milliseconds.
        sMainHandler.postDelayed(runnable, delayMills);
    }

    public static void run(Runnable runnable, boolean runInBackgroundThread) {
        if(runnable == null) {
            return;
        }
        if(runInBackgroundThread) {
            ThreadUtil.runInBackgroundThread(runnable);
        } else {
            ThreadUtil.runInMainThread(runnable);
        }
    }
}
