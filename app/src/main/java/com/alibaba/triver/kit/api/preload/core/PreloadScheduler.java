/*
 * Runs registered preload jobs when the host reports a lifecycle point, and keeps their results so
 * callers can pick them up later by result type. registerPreLoadJob files job classes under a
 * PointType. preLoad then creates a fresh instance of each job, reads the thread and ordering
 * annotations on its preLoad method, and submits it to the matching executor. There doPreload
 * stores any non-null result in mLocalCache. Jobs marked AppxJob count down a shared latch when
 * they finish, and jobs marked RunningAfterAppxJob wait on that latch for at most 10 seconds
 * before running. getReadyResult and getAndRemoveReadyResult hand results back and also record the
 * producing job's name under an app start time.
 */
package com.alibaba.triver.kit.api.preload.core;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.preload.annotation.AppxJob;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PreloadScheduler {
    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    private static final String TAG = "PreloadScheduler";
    public static String UA;
    private static PreloadScheduler mInstance;

    /**
     * Job classes per point, in registration order. preLoad walks each list in this order, so it
     * is also the order in which jobs are submitted to their executors, though not necessarily the
     * order in which they finish.
     */
    private Map<PointType, List<Class<? extends IPreloadJob>>> mJobList = new HashMap<>();
    /**
     * Results keyed by class: doPreload uses the runtime class of the returned object, and
     * putReadyResult uses the class passed in. A new result for the same key replaces the old one.
     * doPreload writes here from executor threads while callers read, and the synchronized wrapper
     * guards each single put, get or remove.
     */
    private Map<Class, PreloadResultWrapper> mLocalCache =
            Collections.synchronizedMap(new HashMap<Class, PreloadResultWrapper>());
    /**
     * Latch that RunningAfterAppxJob jobs wait on. It starts at count 1, so waiters block until
     * the first AppxJob finishes or 10 seconds pass. Once a latch is at 0, the next AppxJob swaps
     * in a fresh one. Example: appx job A counts down the initial latch, and job B waiting after
     * that returns at once. A later appx job C installs a new latch, and waiters that read it
     * after that block until C ends.
     */
    private CountDownLatch mAppxJobLock = new CountDownLatch(1);

    /**
     * Names of jobs whose results were picked up, keyed by the appStartTime the caller passes. A
     * name is added once per successful read, so reading the same result twice lists it twice.
     */
    private Map<Long, List<String>> mSucceedPreloadList = new HashMap<>();

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static PreloadScheduler getInstance() {
        if (mInstance == null) {
            mInstance = new PreloadScheduler();
        }
        return mInstance;
    }

    /**
     * 向某些节点注册preload job
     *
     * @param type
     * @param clazz
     */
    public void registerPreLoadJob(PointType type, Class<? extends IPreloadJob> clazz) {
        // A class already registered for this point is skipped, so registering twice does not run
        // it twice. The same class may still be registered under several points.
        List<Class<? extends IPreloadJob>> jobs = mJobList.get(type);
        if (jobs != null) {
            if (!jobs.contains(clazz)) {
                jobs.add(clazz);
            }
        } else {
            jobs = new ArrayList<>();
            jobs.add(clazz);
            mJobList.put(type, jobs);
        }
    }

    /**
     * Submits each job registered for the point unless the global or per-point switch is off, and
     * does not wait for the jobs. Every job of one call receives the same data map. A failure to
     * create or inspect one job is logged, and the loop moves on to the next job.
     */
    public void preLoad(PointType type, Map<String, Object> data) {
        if (CommonUtils.closePreloadScheduler()) {
            RVLogger.d(TAG, "PreloadScheduler close");
            return;
        }

        if (CommonUtils.closePreloadSchedulerPoints(type)) {
            RVLogger.d(TAG, "PreloadScheduler " + type + " point preload close");
            return;
        }
        List<Class<? extends IPreloadJob>> jobList = mJobList.get(type);
        if (jobList == null) {
            return;
        }

        for (final Class<? extends IPreloadJob> job : jobList) {
            if (job == null) {
                continue;
            }
            final String clazzName = job.getSimpleName();
            RVLogger.d(TAG, clazzName + " preload start");
            try {
                // A new instance on every call, made through the public no-arg constructor. A
                // class without one throws, and the Throwable catch below logs it.
                final IPreloadJob instance = job.newInstance();
                if (instance == null) {
                    RVLogger.d(TAG, "PreloadScheduler this is a null job");
                    continue;
                }
                // The per-job switch is looked up by getJobName, not by class name.
                if (CommonUtils.closePreloadSchedulerJob(instance.getJobName())) {
                    RVLogger.d(TAG, "PreloadScheduler " + instance.getJobName() + " job close");
                    continue;
                }
                // Annotations are read from the public preLoad(Map, PointType) method of the job
                // class. If no such method exists, getMethod throws and the job is skipped.
                final Method preloadMethod = job.getMethod("preLoad", Map.class, PointType.class);
                PreloadThreadType threadType = preloadMethod.getAnnotation(PreloadThreadType.class);
                ExecutorType executorType = null;
                if (threadType != null) {
                    executorType = threadType.value();
                }
                // With no PreloadThreadType annotation the job runs on the IDLE executor.
                if (executorType == null) {
                    executorType = ExecutorType.IDLE;
                }
                // For any executor other than UI, the ordering annotations are handled inside the
                // submitted task, so any wait happens on that executor's thread.
                if (executorType != ExecutorType.UI) {
                    RVProxy.get(RVExecutorService.class)
                            .getExecutor(executorType)
                            .execute(new Runnable() {
                                @Override
                                public void run() {
                                    // appx任务执行完后放开等待中的任务，其余标记了RunningAfterAppxJob的任务最多等待10秒
                                    AppxJob appxJob = preloadMethod.getAnnotation(AppxJob.class);
                                    // An AppxJob takes the current latch, first replacing it if it
                                    // has already reached 0, so it always counts down a latch that
                                    // is still open. The same monitor guards the waiters' reads of
                                    // mAppxJobLock.
                                    if (appxJob != null && appxJob.value()) {
                                        final CountDownLatch appxLatch;
                                        synchronized (PreloadScheduler.this) {
                                            if (mAppxJobLock.getCount() == 0L) {
                                                mAppxJobLock = new CountDownLatch(1);
                                            }
                                            appxLatch = mAppxJobLock;
                                        }
                                        RVLogger.d(TAG, clazzName + " is appx job begin.");
                                        doPreload(instance, data, type);
                                        RVLogger.d(TAG, clazzName + " is appx job end.");
                                        // Counted down after doPreload, which catches the job's
                                        // Exceptions, so waiters are released even when the job
                                        // throws one.
                                        appxLatch.countDown();
                                    } else {
                                        RunningAfterAppxJob afterAppxJob =
                                                preloadMethod.getAnnotation(RunningAfterAppxJob.class);
                                        // The wait ends early once the latch hits 0. After 10
                                        // seconds it gives up and the job runs anyway, and an
                                        // interrupt is logged and likewise leads to the job
                                        // running.
                                        if (afterAppxJob != null && afterAppxJob.value()) {
                                            synchronized (this) {
                                                try {
                                                    RVLogger.d(TAG, "Sync job " + clazzName
                                                            + " waiting for appx preload.");
                                                    CountDownLatch appxLatch;
                                                    synchronized (PreloadScheduler.this) {
                                                        appxLatch = mAppxJobLock;
                                                    }
                                                    appxLatch.await(10L, TimeUnit.SECONDS);
                                                    RVLogger.d(TAG, "Sync job " + clazzName + " begin.");
                                                } catch (Exception e) {
                                                    RVLogger.e(TAG, "preLoad wait appx error", e);
                                                }
                                            }
                                        }
                                        doPreload(instance, data, type);
                                    }
                                }
                            });
                } else if (threadType.value() == ExecutorType.UI) {
                    RunningAfterAppxJob afterAppxJob = preloadMethod.getAnnotation(RunningAfterAppxJob.class);
                    if (afterAppxJob != null && afterAppxJob.value()) {
                        // 在IDLE线程等待appx任务，再切回UI线程执行
                        RVProxy.get(RVExecutorService.class)
                                .getExecutor(ExecutorType.IDLE)
                                .execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronized (this) {
                                            try {
                                                RVLogger.d(TAG, "Sync UI job " + clazzName
                                                        + " waiting for appx preload.");
                                                CountDownLatch appxLatch;
                                                synchronized (PreloadScheduler.this) {
                                                    appxLatch = mAppxJobLock;
                                                }
                                                appxLatch.await(10L, TimeUnit.SECONDS);
                                                RVLogger.d(TAG, "Sync UI job " + clazzName + " begin.");
                                            } catch (Exception e) {
                                                RVLogger.e(TAG, "preLoad wait appx error", e);
                                            }
                                        }
                                        // Switches to the UI executor only after the wait has
                                        // finished or timed out.
                                        RVProxy.get(RVExecutorService.class)
                                                .getExecutor(ExecutorType.UI)
                                                .execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        doPreload(instance, data, type);
                                                    }
                                                });
                                    }
                                });
                    } else {
                        // UI jobs without the ordering annotation go straight to the UI executor.
                        RVProxy.get(RVExecutorService.class)
                                .getExecutor(ExecutorType.UI)
                                .execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        doPreload(instance, data, type);
                                    }
                                });
                    }
                }
            } catch (Throwable t) {
                // Covers reflection and submission failures for this job only; exceptions thrown
                // by the job itself are handled in doPreload.
                RVLogger.e(TAG, clazzName + " invoke error", t);
            }
            // Logged for each job that got through the try block or failed inside it; jobs skipped
            // by continue do not reach this line.
            RVLogger.e(TAG, clazzName + " preload job commit.");
        }
    }

    /**
     * Runs one job and caches a non-null result under its runtime class, together with the job
     * name. A null result or an Exception leaves any earlier cached value for that class in place.
     */
    private void doPreload(IPreloadJob job, Map<String, Object> data, PointType type) {
        try {
            Object ret = job.preLoad(data, type);
            if (ret != null) {
                PreloadResultWrapper wp = new PreloadResultWrapper(job.getJobName(), ret);
                mLocalCache.put(ret.getClass(), wp);
                RVLogger.d(TAG, job.getJobName() + " preload finish with result.");
            } else {
                RVLogger.d(TAG, job.getJobName() + " preload finish with no result.");
            }
        } catch (Exception e) {
            RVLogger.e(TAG, job.getJobName() + " preload error", e);
        }
    }

    /**
     * Pairs a cached result with the name of the job that produced it; the read methods record
     * this name as succeeded.
     */
    private class PreloadResultWrapper {
        public String name;
        public Object obj;

        static {
            Dog.watch(3, "com.taobao.android:triver_kit_api");
        }

        public PreloadResultWrapper(String name, Object obj) {
            this.name = name;
            this.obj = obj;
        }
    }

    /**
     * 手动添加缓存数据，需要注意的是，这个缓存在使用完成以后需要手动清除，不然总是返回这个旧的数据
     *
     * @param clazz
     * @param obj
     * @param <T>
     */
    public <T> void putReadyResult(Class<T> clazz, IPreloadJob job, T obj) {
        // Stores under the given class rather than obj's runtime class, so a value can be filed
        // under a supertype or interface key. It stays until getAndRemoveReadyResult takes it or
        // another result for that key replaces it.
        mLocalCache.put(clazz, new PreloadResultWrapper(job.getJobName(), obj));
    }

    /**
     * 根据类型获取缓存
     *
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> T getReadyResult(long appStartTime, Class<T> clazz) {
        // Leaves the entry in the cache, so every later call returns the same object and records
        // the job name again.
        PreloadResultWrapper wp = mLocalCache.get(clazz);
        T ret = null;
        if (wp != null && wp.obj != null) {
            try {
                ret = (T) wp.obj;
                if (mSucceedPreloadList != null) {
                    List<String> succeedList = mSucceedPreloadList.get(appStartTime);
                    if (succeedList == null) {
                        List<String> newSucceedList = new ArrayList<>();
                        newSucceedList.add(wp.name);
                        mSucceedPreloadList.put(appStartTime, newSucceedList);
                    } else {
                        succeedList.add(wp.name);
                    }
                }
            } catch (Throwable t) {
                RVLogger.e(TAG, wp.name + " class cast error", t);
            }
        }
        return ret;
    }

    /**
     * 移除mLocalCache, 然后return
     *
     * @param appStartTime 记录成功预加载名称所用的键
     * @param clazz        预加载类
     * @param <T>
     * @return
     */
    public <T> T getAndRemoveReadyResult(long appStartTime, Class<T> clazz) {
        // Removes the entry first, so only one caller gets a given result; later calls return null
        // until a new one is stored. A missing entry returns null and records nothing.
        PreloadResultWrapper wp = mLocalCache.remove(clazz);
        T ret = null;
        if (wp != null && wp.obj != null) {
            try {
                ret = (T) wp.obj;
                if (mSucceedPreloadList != null) {
                    List<String> succeedList = mSucceedPreloadList.get(appStartTime);
                    if (succeedList == null) {
                        List<String> newSucceedList = new ArrayList<>();
                        newSucceedList.add(wp.name);
                        mSucceedPreloadList.put(appStartTime, newSucceedList);
                    } else {
                        succeedList.add(wp.name);
                    }
                }
            } catch (Throwable t) {
                RVLogger.e(TAG, wp.name + " class cast error", t);
            }
        }
        return ret;
    }

    /**
     * Returns the live list kept for that start time, or null if no result was read under it.
     */
    public List<String> getSucceedPreloadName(long appStartTime) {
        if (mSucceedPreloadList != null) {
            return mSucceedPreloadList.get(appStartTime);
        }
        return null;
    }

    /**
     * Lifecycle points passed to registerPreLoadJob and preLoad.
     */
    public enum PointType {
        PROCESS_CREATE,  // 进程创建
        PRELOAD_RESOURCE, // 资源预加载
        CREATE_ACTIVITY, // 页面创建
        CREATE_APP, // 应用开启
        CLOSE_APP, // 关闭应用
        AFTER_OPEN_PAGE, // 打开页面
        AFTER_APP_INFO, // 拉取应用信息
        AFTER_PARSE_PACKAGE, // 解析应用包
        PROCESS_DIED; // 进程终结

    }
}
