/*
 * Preload job asking AppManager to pre-launch a process with the application context and 5000; it
 * returns null, so nothing is cached.
 */
package com.alibaba.triver.preload;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.container.AppManager;

import java.util.Map;

public class ProcessPreloadAfterDiedJob extends AbsPreloadJob<Void> {

    private static final String TAG = "ProcessPreloadAfterDiedJob";

    @Override
    Void preLoad(Map<String, Object> extInfo, PreloadScheduler.PointType type) {
        try {
            AppManager.getInstance().preLaunchProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(),
                5000);
        } catch (Exception e) { }
        return null;
    }

    @Override
    Class<Void> getResultClazz() {
        return null;
    }

    @Override
    String getJobName() {
        return "process-preload";
    }
}
