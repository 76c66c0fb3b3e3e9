/*
 * Runs registered preload jobs on a background pool when preLoad is called for a PointType, and
 * keeps their results for later pickup. registerPreLoadJob maps each point to job classes; preLoad
 * creates each class on the pool, runs it, and caches a non-null result keyed by its runtime class
 * in a five-entry LRU cache. Callers take results with getReadyResult or getAndRemoveReadyResult,
 * which also record the job name under a caller-given start time so getSucceedPreloadName can
 * report which preloads were used.
 */
package com.alibaba.triver.preload;

import android.util.LruCache;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PreloadScheduler {

    private static final String TAG = "PreloadScheduler";

    public enum PointType {
        PROCESS_CREATE,// 进程创建时
        CREATE_APP,// AppContext创建时
        CLOSE_APP,// App关闭时
        AFTER_OPEN_PAGE,// 获取到openPage后
        AFTER_APP_INFO,// 获取到配置信息后
        PROCESS_DIED// 进程杀死时
    }

    private static PreloadScheduler mInstance;

    /**
     * Job classes per trigger point, in registration order; each list holds a given class at most
     * once.
     */
    private Map<PointType, List<Class<? extends AbsPreloadJob>>> mJobList = new HashMap<>();

    /**
     * Results keyed by class; with LruCache's default size of one per entry it keeps at most five,
     * evicting the least recently used.
     */
    private LruCache<Class, PreloadResultWrapper> mLocalCache = new LruCache<>(5);

    private ThreadPoolExecutor mThreadPoolExecutor;

    /**
     * Bounded to 64 tasks: with a core size of 1, a second thread starts only when the queue is
     * full, and execute throws RejectedExecutionException once both threads are busy and 64 tasks
     * wait.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(64);

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            // Threads are numbered from 1, giving TriverPreloadScheduler #1, #2 and so on.
            return new Thread(r, "TriverPreloadScheduler #" + mCount.getAndIncrement());
        }
    };

    /**
     * Start time to names of jobs whose results a caller took; each successful fetch appends a
     * name, so repeated fetches add duplicates.
     */
    private Map<Long, List<String>> mSucceedPreloadList;

    private PreloadScheduler() {
        // The thread above the core size ends after 15 idle seconds.
        mThreadPoolExecutor = new ThreadPoolExecutor(1, 2, 15, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
        mSucceedPreloadList = new HashMap<>();
    }

    public static PreloadScheduler getInstance() {
        if (mInstance == null) {
            mInstance = new PreloadScheduler();
        }
        return mInstance;
    }

    /**
     * 注册预取任务
     * @param type
     * @param clazz
     */
    public void registerPreLoadJob(PointType type, Class<? extends AbsPreloadJob> clazz) {
        List<Class<? extends AbsPreloadJob>> list = mJobList.get(type);
        if (list != null) {
            // Registering the same class twice for one point is ignored.
            if (!list.contains(clazz)) {
                list.add(clazz);
            }
        } else {
            list = new ArrayList<>();
            list.add(clazz);
            mJobList.put(type, list);
        }
    }

    /**
     * 执行预取任务
     * @param type
     * @param extInfo
     */
    public void preLoad(PointType type, Map<String, Object> extInfo) {
        // A global switch, then a per-point switch, can turn preloading off before any work is
        // queued.
        if (CommonUtils.closePreloadScheduler()) {
            RVLogger.d(TAG, "PreloadScheduler close");
            return;
        }

        if (CommonUtils.closePreloadSchedulerPoints(type)) {
            RVLogger.d(TAG, "PreloadScheduler " + type + " point preload close");
            return;
        }

        // A point with no registered jobs queues nothing.
        List<Class<? extends AbsPreloadJob>> list = mJobList.get(type);
        if (list != null) {
            // All jobs of one point run one after another inside a single pool task.
            mThreadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    for (Class<? extends AbsPreloadJob> clazz : list) {
                        if (clazz != null) {
                            RVLogger.d(TAG, clazz.getSimpleName() + " preload start");
                            try {
                                // Each run builds a fresh job through its no-arg constructor; an
                                // exception here or inside the job is logged and the loop moves on
                                // to the next class.
                                AbsPreloadJob preloadJob = clazz.newInstance();
                                if (preloadJob != null) {
                                    // A per-job switch keyed by getJobName skips just that job.
                                    if (CommonUtils.closePreloadSchedulerJob(preloadJob.getJobName())) {
                                        RVLogger.d(TAG, "PreloadScheduler " + preloadJob.getJobName() + " job close");
                                        continue;
                                    }
                                    Object object = preloadJob.preLoad(extInfo, type);
                                    if (object != null) {
                                        PreloadResultWrapper resultWrapper = new PreloadResultWrapper(preloadJob.getJobName(), object);
                                        // Keyed by the result's runtime class, so a caller must
                                        // ask for that exact class; a later result of the same
                                        // class overwrites the earlier one, and a null result is
                                        // never cached.
                                        mLocalCache.put(object.getClass(), resultWrapper);
                                        RVLogger.d(TAG, preloadJob.getJobName() + " preload success");
                                    }
                                }
                            } catch (Exception e) {
                                RVLogger.e(TAG, clazz.getSimpleName() + " invoke error", e);
                            }
                            RVLogger.d(TAG, clazz.getSimpleName() + " preload end");
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores a result produced elsewhere under the given class, tagged with the job's name,
     * replacing any entry for that class.
     */
    public <T> void putReadyResult(Class<T> tClass, AbsPreloadJob preloadJob, T obj) {
        mLocalCache.put(tClass, new PreloadResultWrapper(preloadJob.getJobName(), obj));
    }

    /**
     * Returns the cached result for the class, or null, leaving it in the cache; on a hit it
     * appends the job's name to the list for startTime, creating that list on first use. Example:
     * two hits with startTime 100 leave two names under 100.
     */
    public <T> T getReadyResult(long startTime, Class<T> tClass) {
        T t = null;
        PreloadResultWrapper resultWrapper = mLocalCache.get(tClass);
        if (resultWrapper != null && resultWrapper.obj != null) {
            try {
                t = (T) resultWrapper.obj;

                if (mSucceedPreloadList != null) {
                    List<String> stringList = mSucceedPreloadList.get(startTime);
                    if (stringList == null) {
                        stringList = new ArrayList<>();
                        stringList.add(resultWrapper.name);
                        mSucceedPreloadList.put(startTime, stringList);
                    } else {
                        stringList.add(resultWrapper.name);
                    }
                }
            } catch (Throwable e) {
                RVLogger.e(TAG, resultWrapper.name + " class cast error", e);
            }
        }
        return t;
    }

    /**
     * Same as getReadyResult but removes the entry, so a second call for the same class returns
     * null until a job caches it again.
     */
    public <T> T getAndRemoveReadyResult(long startTime, Class<T> tClass) {
        T t = null;
        PreloadResultWrapper resultWrapper = mLocalCache.remove(tClass);
        if (resultWrapper != null && resultWrapper.obj != null) {
            try {
                t = (T) resultWrapper.obj;

                if (mSucceedPreloadList != null) {
                    List<String> stringList = mSucceedPreloadList.get(startTime);
                    if (stringList == null) {
                        stringList = new ArrayList<>();
                        stringList.add(resultWrapper.name);
                        mSucceedPreloadList.put(startTime, stringList);
                    } else {
                        stringList.add(resultWrapper.name);
                    }
                }
            } catch (Throwable e) {
                RVLogger.e(TAG, resultWrapper.name + " class cast error", e);
            }
        }
        return t;
    }

    /**
     * Null when no result was taken under that start time.
     */
    public List<String> getSucceedPreloadName(long startTime) {
        if (mSucceedPreloadList != null) {
            return mSucceedPreloadList.get(startTime);
        }
        return null;
    }

    /**
     * Pairs a job name with its result so the getters can record which job supplied it.
     */
    private class PreloadResultWrapper {

        public String name;
        public Object obj;

        public PreloadResultWrapper(String name, Object obj) {
            this.name = name;
            this.obj = obj;
        }
    }
}
