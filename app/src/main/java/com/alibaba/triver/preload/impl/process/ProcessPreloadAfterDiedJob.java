/*
 * Preload job that starts the child process ahead of use. It fetches the application context from
 * RVEnvironmentService and passes it with the value 5000 to AppManager.preLaunchProcess. It
 * produces no result.
 */
package com.alibaba.triver.preload.impl.process;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

/**
 * 子进程预启
 */
public class ProcessPreloadAfterDiedJob implements IPreloadJob<Void> {

    private static final String TAG = "ProcessPreloadAfterDiedJob";

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
        Dog.watch(4, "com.taobao.android:triver");
    }
    @Override
    public Void preLoad(Map<String, Object> map, PreloadScheduler.PointType pointType) {
        try {
            // Any exception, including a missing environment service or context, is swallowed
            // silently, so a failed pre-launch leaves no trace in the logs.
            AppManager.getInstance().preLaunchProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(),5000);
        }catch (Exception e){
        }
        return null;
    }

    @Override
    public String getJobName() {
        return "process-preload";
    }

    /**
     * Returns null instead of Void.class, so callers must not rely on a result class for this job.
     */
    @Override
    public Class<Void> getResultClazz() {
        return null;
    }

}
