/*
 * Lazily builds one shared pool of 16 threads from TBExecutors and caches it, handing it out
 * through a synchronized getter.
 */
package com.taobao.taobaoavsdk.util;

import com.taobao.android.tbexecutor.threadpool.TBExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public class AVSDKExecutorServiceUtils {
    private static ExecutorService avsdkExecutorHandle;

    /**
     * Creates the pool on the first call only, and later calls return the cached one.
     */
    public static synchronized ExecutorService getAVSDKExecutorService(){
        return avsdkExecutorHandle == null ? createAVSDKExecutorService() : avsdkExecutorHandle;
    }

    /**
     * Each direct call builds a new pool and replaces the stored one.
     */
    public static ExecutorService createAVSDKExecutorService(){
        avsdkExecutorHandle = TBExecutors.newFixedThreadPool(16, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Every thread gets the same name.
                return new Thread(r, "avsdk_common_thread_pool");
            }
        });
        return avsdkExecutorHandle;
    }
}
