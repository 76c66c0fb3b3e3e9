/*
 * After a process dies, asks AppManager to pre-launch a process, passing the application context
 * and 5000. It produces no result for the scheduler to cache.
 */
package com.alibaba.triver.preload.basic;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.preload.core.IPreloadJob;
import com.alibaba.triver.preload.core.PreloadScheduler;

import java.util.Map;

/**
 * @Description 进程死亡后预加载进程
 */
public class ProcessPreloadAfterDiedJob implements IPreloadJob<Void> {

    private static final String TAG = "ProcessPreloadAfterDiedJob";

    @Override
    public Class<Void> getResultClazz() {
        // preLoad always returns null and swallows any exception from the pre-launch, so the
        // scheduler never caches anything for this job.
        return null;
    }

    @Override
    public Void preLoad(Map<String, Object> bundle, PreloadScheduler.PointType pointType) {
        try {
            AppManager.getInstance().preLaunchProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), 5000);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String getJobName() {
        return "process-preload";
    }
}
