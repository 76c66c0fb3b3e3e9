/*
 * Keeps a per-trigger-point list of preload jobs and runs them. preLoad instantiates each
 * registered class, checks the switches in CommonUtils and submits the job to the NORMAL or UI
 * executor, chosen by its PreloadThreadType annotation. A non-null result goes into a five-entry
 * LRU cache keyed by its runtime class. Consumers take results from that cache, and each hit
 * records the job name under the caller's id, which getSucceedPreloadName returns.
 */
package com.alibaba.triver.preload.core;

import android.util.LruCache;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.preload.annotation.PreloadExecutorType;
import com.alibaba.triver.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreloadScheduler {

    private static final String TAG = "PreloadScheduler";

    /**
     * Written by WVRenderPreLoadJob and required by V8WorkerPreLoadJob before it builds a worker.
     */
    public static String UA;

    public enum PointType {
        PROCESS_CREATE,
        PRELOAD_RESOURCE,
        CREATE_ACTIVITY,
        CREATE_APP,
        CLOSE_APP,
        AFTER_OPEN_PAGE,
        AFTER_APP_INFO,
        AFTER_PARSE_PACKAGE,
        PROCESS_DIED,
    }

    private static PreloadScheduler mInstance;

    /**
     * Jobs are submitted in registration order, and a class appears at most once per point.
     */
    private Map<PointType, List<Class<? extends IPreloadJob>>> mJobList = new HashMap<>();

    /**
     * Holds at most five results, one per class key. A newer result of the same class replaces the
     * older one, and a sixth class evicts the least recently used entry.
     */
    private LruCache<Class, PreloadResultWrapper> mLocalCache = new LruCache<>(5);

    /**
     * Maps a caller id to the names of jobs whose results it took; a name is appended again on
     * every hit.
     */
    private Map<Long, List<String>> mSucceedPreloadList = new HashMap<>();

    public static PreloadScheduler getInstance() {
        if (null == mInstance) {
            mInstance = new PreloadScheduler();
        }
        return mInstance;
    }

    public void registerPreLoadJob(PointType PointType, Class<? extends IPreloadJob> job) {
        List<Class<? extends IPreloadJob>> jobList = mJobList.get(PointType);
        if (null != jobList) {
            if (!jobList.contains(job)) {
                jobList.add(job);
            }
        } else {
            jobList = new ArrayList<>();
            jobList.add(job);
            mJobList.put(PointType, jobList);
        }
    }

    public void preLoad(final PointType pointType, final Map<String, Object> bundle) {
        // A global switch and a per-point switch can each stop this call before any job is
        // created.
        if (CommonUtils.closePreloadScheduler()) {
            RVLogger.d(TAG, "PreloadScheduler close");
            return;
        }

        if (CommonUtils.closePreloadSchedulerPoints(pointType)) {
            RVLogger.d(TAG, "PreloadScheduler " + pointType + " point preload close");
            return;
        }

        List<Class<? extends IPreloadJob>> jobList = mJobList.get(pointType);
        if (null != jobList) {
            for (Class<? extends IPreloadJob> jobClass : jobList) {
                if (null == jobClass) {
                    continue;
                }

                String jobname = jobClass.getSimpleName();
                RVLogger.d(TAG, jobname + " preload start");

                try {

                    // newInstance needs an accessible no-argument constructor. Failing that, or if
                    // the class is not an IPreloadJob, the Throwable catch logs the error and only
                    // this job is skipped.
                    final IPreloadJob job = jobClass.newInstance();
                    if (null == job || CommonUtils.closePreloadSchedulerJob(job.getJobName())) {
                        RVLogger.d(TAG, "PreloadScheduler " + job.getJobName() + " job close");
                        continue;
                    }

                    // The job class must declare preLoad itself, because getDeclaredMethod does
                    // not search superclasses; otherwise the lookup throws and the job is skipped.
                    PreloadThreadType annotation = jobClass.getDeclaredMethod("preLoad", Map.class, PointType.class).getAnnotation(PreloadThreadType.class);
                    PreloadExecutorType threadTypeValue = null == annotation ? null : annotation.value();
                    // A missing annotation or DEFAULT goes to the NORMAL executor and UI goes to
                    // the UI executor; any other value is not run.
                    if (null == threadTypeValue || threadTypeValue == PreloadExecutorType.DEFAULT) {
                        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
                            @Override
                            public void run() {
                                doPreload(job, bundle, pointType);
                            }
                        });
                    } else if (threadTypeValue == PreloadExecutorType.UI) {
                        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                            @Override
                            public void run() {
                                doPreload(job, bundle, pointType);
                            }
                        });
                    }
                } catch (Throwable e) {
                    RVLogger.e(TAG, jobname + " invoke error", e);
                }

                // Submission is asynchronous, so this marks dispatch, not completion.
                RVLogger.e(TAG, jobname + " preload end");
            }
        }
    }

    private void doPreload(IPreloadJob job, Map<String, Object> bundle, PointType pointType) {
        Object ret = job.preLoad(bundle, pointType);
        // Results are keyed by runtime class, so a WMLTRWebView result is found only with
        // WMLTRWebView.class. A null result leaves any earlier entry in place.
        if (null != ret) {
            PreloadResultWrapper preloadResultWrapper = new PreloadResultWrapper(job.getJobName(), ret);
            mLocalCache.put(ret.getClass(), preloadResultWrapper);
            RVLogger.d(TAG, job.getJobName() + " preload success");
        }
    }

    /**
     * Stores a result under an explicit class key instead of the result's runtime class.
     */
    public <T> void putReadyResult(Class<T> clazz, IPreloadJob job, T result) {
        mLocalCache.put(clazz, new PreloadResultWrapper(job.getJobName(), result));
    }

    /**
     * The entry stays cached, so several callers can get the same object; each hit still appends
     * the job name under id.
     */
    public <T> T getReadyResult(long id, Class<T> clazz) {
        PreloadResultWrapper wrapper = mLocalCache.get(clazz);
        T ret = null;
        if (null != wrapper && null != wrapper.obj) {
            try {
                ret = (T) wrapper.obj;
                if (null != mSucceedPreloadList) {
                    List<String> list = mSucceedPreloadList.get(id);
                    if (null == list) {
                        list = new ArrayList<>();
                        list.add(wrapper.name);
                        mSucceedPreloadList.put(id, list);
                    } else {
                        list.add(wrapper.name);
                    }
                }
            } catch (Throwable e) {
                RVLogger.e(TAG, wrapper.name + " class cast error", e);
            }
        }
        return ret;
    }

    public <T> T getAndRemoveReadyResult(long id, Class<T> clazz) {
        // Removing first means only one caller gets the result. The worker and web view jobs call
        // this with id -1 to clear a stale object.
        PreloadResultWrapper wrapper = mLocalCache.remove(clazz);
        T ret = null;
        if (null != wrapper && null != wrapper.obj) {
            try {
                ret = (T) wrapper.obj;
                if (null != mSucceedPreloadList) {
                    List<String> list = mSucceedPreloadList.get(id);
                    if (null == list) {
                        list = new ArrayList<>();
                        list.add(wrapper.name);
                        mSucceedPreloadList.put(id, list);
                    } else {
                        list.add(wrapper.name);
                    }
                }
            } catch (Throwable e) {
                RVLogger.e(TAG, wrapper.name + " class cast error", e);
            }
        }

        return ret;
    }


    /**
     * Returns null for an id that has never taken a result.
     */
    public List<String> getSucceedPreloadName(long id) {
        if (null != mSucceedPreloadList) {
            return mSucceedPreloadList.get(id);
        } else {
            return null;
        }
    }

    private class PreloadResultWrapper {
        public String name;
        public Object obj;

        public PreloadResultWrapper(String name, Object obj) {
            this.name = name;
            this.obj = obj;
        }
    }
}
