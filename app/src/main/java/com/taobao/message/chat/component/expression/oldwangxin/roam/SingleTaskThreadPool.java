/*
 * Runs submitted tasks one at a time, in submission order, on a single worker thread reached
 * through an eagerly created shared instance.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam;

import com.alibaba.wireless.belrevia.Dog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SingleTaskThreadPool {

    static {
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    private ThreadPoolExecutor threadPoolExecutor;

    public SingleTaskThreadPool() {
        super();
        // One core thread and an unbounded queue: extra tasks wait instead of being rejected, and
        // the 60-second keep-alive does not retire the core thread.
        threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    private static SingleTaskThreadPool instance = new SingleTaskThreadPool();

    public static SingleTaskThreadPool getInstance() {
        return instance;
    }

    public void execute(Runnable runnable){
        threadPoolExecutor.execute(runnable);
    }
}
