/*
 * Holds one shared set of three thread pools: a two-thread scheduled pool for priority work, a
 * pool for network requests and a CPU-sized pool for work that may block. getInstance builds the
 * single instance and calls init under a class lock, and the getters then hand out the pools init
 * created. Tasks passed to submit(Runnable) on the priority and network pools are wrapped so any
 * Throwable is logged through BaseLog instead of escaping. destory empties the waiting queues of
 * the network and may-block pools and shuts all three down.
 */
package com.alibaba.wxlib.thread.priority;

import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.SysUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池
 */
public class WxDefaultExecutorService implements WxExecutorService {

    /**
     * Keep-alive in seconds for idle may-block threads above the core count.
     */
    private static final int KEEP_ALIVE = 1;
    private static final int CORE_POOL_SIZE;
    private static final int MAXIMUM_POOL_SIZE;
    private static final int CPU_COUNT;

    /**
     * volatile lets the unlocked first check in getInstance see a reference set by another thread.
     */
    private static volatile WxDefaultExecutorService executor;
    /**
     * 优先线程池
     */
    private ScheduledExecutorService priorityExecutorService;
    /**
     * http线程池
     */
    private ThreadPoolExecutor httpExecutorService;
    /**
     * Kept as a field so destory can drop tasks still waiting.
     */
    private LinkedBlockingQueue<Runnable> httpBlockingQueue;

    /**
     * 可能block线程池
     */
    public ThreadPoolExecutor mayBlockThreadPoolExecutor;
    private BlockingQueue<Runnable> mayBlockThreadPoolWorkQueue;


    public static WxDefaultExecutorService getInstance() {
        if (executor == null) {
            synchronized (WxDefaultExecutorService.class) {
                if (executor == null) {
                    executor = new WxDefaultExecutorService();
                    executor.init();
                }
            }
        }
        return executor;
    }

    /**
     * 初始化线程池
     */
    public void init() {
        //优先线程池，线程命名为：priority-thread
        priorityExecutorService =
                new ScheduledThreadPoolExecutor(2, new ThreadFactory() {
                    public Thread newThread(Runnable r) {
                        // Every thread of this pool gets the same name.
                        return new Thread(r, "priority-thread");
                    }
                }) {
                    // Only submit(Runnable) is wrapped; execute and schedule calls reach the pool
                    // unchanged. Because the wrapper catches, the returned Future completes
                    // normally even when the task throws.
                    public Future<?> submit(final Runnable r) {
                        return super.submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    r.run();
                                } catch (Throwable e) {
                                    String error = SysUtil.getErrorInfoFromException(e);
                                    BaseLog.e("priorityExecutorService", error);
                                }
                            }

                        });
                    }
                };
        //线程池处理网络请求，核心6个线程，最多30个线程
        httpBlockingQueue = new LinkedBlockingQueue<java.lang.Runnable>();
        httpExecutorService = new ThreadPoolExecutor(6, 30,
                30L, TimeUnit.SECONDS,
                httpBlockingQueue,
                new ThreadFactory() {
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "http-thread");
                    }
                }) {
            @Override
            public Future<?> submit(final Runnable r) {
                return super.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            r.run();
                        } catch (Throwable e) {
                            String error = SysUtil.getErrorInfoFromException(e);
                            BaseLog.e("httpExecutorService", error);
                        }
                    }

                });
            }
        };


        ThreadFactory sThreadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                return new Thread(r, "mayBlockAsyncTask #" + mCount.getAndIncrement());
            }
        };
        // Threads beyond the core count start only when all 128 slots are taken. With 4 CPUs, 5
        // core threads run, up to 9 once the queue is full, so 137 tasks can be held and the next
        // is rejected by the default policy with RejectedExecutionException.
        mayBlockThreadPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);
        mayBlockThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
                mayBlockThreadPoolWorkQueue, sThreadFactory);
    }

    static {
        // The static block runs when the class initializes, before any instance exists, so init
        // sees these sizes despite its place below.
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
        CORE_POOL_SIZE = CPU_COUNT + 1;
        MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    }

    @Override
    public void destory() {
        if (priorityExecutorService != null) {
            // This pool's queue is not cleared, only shut down.
            priorityExecutorService.shutdown();
        }

        // Clearing first drops queued tasks, so shutdown then lets only the tasks already running
        // finish.
        if (httpBlockingQueue != null) {
            httpBlockingQueue.clear();
        }
        if ( httpExecutorService != null) {
            httpExecutorService.shutdown();
        }

        if (mayBlockThreadPoolWorkQueue != null) {
            mayBlockThreadPoolWorkQueue.clear();
        }

        if (mayBlockThreadPoolExecutor != null) {
            mayBlockThreadPoolExecutor.shutdown();
        }

    }

    @Override
    public ExecutorService getHttpExecutorService() {
        // Same pool as getHttpExecutorService_2, which exposes it as ThreadPoolExecutor for
        // callers needing its pool methods.
        return getHttpExecutorService_2();
    }

    public ThreadPoolExecutor getHttpExecutorService_2() {
        return httpExecutorService;
    }

    @Override
    public ScheduledExecutorService getPriorityExecutorService() {
        return priorityExecutorService;
    }

    public ThreadPoolExecutor getMayBlockThreadPoolExecutor() {
        return mayBlockThreadPoolExecutor;
    }
}
