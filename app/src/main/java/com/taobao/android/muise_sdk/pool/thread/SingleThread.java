/*
 * An executor-backed pooled worker. A one-thread ScheduledThreadPoolExecutor runs tasks in order.
 * Token cancellation works through per-token CancelFlag objects that ICancellable tasks check
 * themselves.
 */
package com.taobao.android.muise_sdk.pool.thread;

import android.os.Looper;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class SingleThread implements IMUSAsyncThread {

    /**
     * Maps each token to its current CancelFlag; an entry is created on first use and dropped when
     * the token is cleared.
     */
    private Map<Object, CancelFlag> flagMap;
    private ScheduledThreadPoolExecutor threadPool;
    private int threadId;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public SingleThread() {
        flagMap = new ConcurrentHashMap<>();
        threadPool = new ScheduledThreadPoolExecutor(1);
        threadPool.setMaximumPoolSize(1);
        // Rejected tasks, such as those submitted after shutdown, are logged rather than thrown,
        // replacing the default policy that throws RejectedExecutionException.
        threadPool.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                if (MUSLog.isOpen()) {
                    MUSLog.d("ThreadPool reject: " + threadId);
                }
            }
        });
        // With core timeout allowed, the single worker thread exits after 3 idle seconds and is
        // recreated for the next task.
        threadPool.setKeepAliveTime(3, TimeUnit.SECONDS);
        threadPool.allowCoreThreadTimeOut(true); // 允许核心线程空闲超时后回收
    }

    @Override
    public int getThreadId() {
        return threadId;
    }

    @Override
    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    @Override
    public void destroyThread() {
        threadPool.shutdown();
        // Clearing the field makes post, postAtTime and postDelayed silently drop tasks afterward.
        threadPool = null;
    }

    @Override
    public void post(Runnable runnable) {
        // Reading the field once keeps a concurrent destroyThread from nulling it between the
        // check and the call.
        ScheduledThreadPoolExecutor threadPool = this.threadPool;
        if (threadPool != null) {
            threadPool.execute(runnable);
        }
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        // The token must be non-null because ConcurrentHashMap rejects null keys. Removing the
        // entry afterwards gives later posts under this token a fresh, uncancelled flag.
        CancelFlag flag = getFlag(token);
        flag.cancel();
        flagMap.remove(token);
    }

    private CancelFlag getFlag(Object token) {
        CancelFlag cancelFlag = flagMap.get(token);
        if (cancelFlag == null) {
            cancelFlag = new CancelFlag();
            flagMap.put(token, cancelFlag);
        }
        return cancelFlag;
    }

    @Override
    public void postAtTime(Runnable runnable, Object token, long executeTime) {
        if (runnable instanceof ICancellable) {
            ICancellable cancellable = (ICancellable) runnable;
            cancellable.setFlag(getFlag(token));
        }
        ScheduledThreadPoolExecutor threadPool = this.threadPool;
        if (threadPool != null) {
            threadPool.execute(runnable);
        }
    }

    @Override
    public void postDelayed(Runnable runnable, long delay) {
        ScheduledThreadPoolExecutor threadPool = this.threadPool;
        if (threadPool != null) {
            // The delay is in milliseconds.
            threadPool.schedule(runnable, delay, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        // Callers must not use this method on an executor-backed worker, because it always throws.
        throw new RuntimeException("unsupported operation");
    }

    @Override
    public void release() {
    }

    @Override
    public Looper getLooper() {
        // No Looper sits behind an executor, so callers get null.
        return null;
    }
}
