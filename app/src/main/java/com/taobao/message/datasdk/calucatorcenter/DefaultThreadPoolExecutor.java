/*
 * Holds two shared static executors: a saturating pool named "dataSDk", and a one-thread scheduled
 * executor whose thread is a CMThread named "dataSdk-single".
 */
package com.taobao.message.datasdk.calucatorcenter;

import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;
import com.taobao.message.kit.threadpool.SaturativeExecutor;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultThreadPoolExecutor {

    public static ThreadPoolExecutor threadExecutor = new SaturativeExecutor(3,
            8, "dataSDk", 3);

    public static ScheduledThreadPoolExecutor singleThreadExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new CMThread(r, "dataSdk-single", "dataSdk-single");
        }
    });

    static {
        // Keep-alive applies only to threads above the core size of one, unless core thread
        // timeout is allowed.
        singleThreadExecutor.setKeepAliveTime(3000, TimeUnit.MILLISECONDS);
    }

}
