/*
 * Holds the process-wide Android context, the app key and a shared thread pool. It also starts
 * initialization either synchronously or asynchronously. init must set the context before either
 * init task runs.
 */
package com.alibaba.sdk.android.media.core;

import android.content.Context;

import com.alibaba.sdk.android.media.utils.ExecutorFactory;

import java.util.concurrent.ExecutorService;

public class MediaContext {
    public volatile static Context context = null;
    public static String appKey = null;
    public static ExecutorService executorService = ExecutorFactory.createExecutor(5, 5);

    public static void init(Context context) {
        MediaContext.context = context;
    }

    /**
     * Runs on the caller's thread with no callback, so the outcome is only logged.
     */
    public static void doSyncInitTask() {
        new InitMediaTask(null).run();
    }

    public static void doAsyncInitTask(final InitMediaCallback callback) {
        executorService.execute(new InitMediaTask(callback));
    }
}
