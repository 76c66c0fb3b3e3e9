/*
 * Runs one-time workspace setup: the first main-thread call launches the stale process-cache sweep
 * on the AsyncTask thread pool and reports any failure through Trackers.
 */
package com.taobao.taopai.workspace;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import androidx.annotation.NonNull;

import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.exception.CalledFromWrongThreadException;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class Workspace {

    private static boolean sInitializeCalled = false;

    public static void initialize(@NonNull Context context) {
        // Limiting calls to the main thread keeps every read and write of the unsynchronized flag
        // on one thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new CalledFromWrongThreadException();
        }

        if (!sInitializeCalled) {
            // Set before the job is built, because the job's getCacheDirs calls initialize again
            // and must see true to avoid recursing.
            sInitializeCalled = true;

            Scheduler scheduler = Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR);

            DirectoryLayout
                    .createProcessCacheCleanUpJob(context)
                    .subscribeOn(scheduler)
                    .subscribe(
                            () -> {
                                // DO NOTHING
                            },
                            e -> {
                                Trackers.sendError(0, e);
                            }
                    );
        }
    }

}
