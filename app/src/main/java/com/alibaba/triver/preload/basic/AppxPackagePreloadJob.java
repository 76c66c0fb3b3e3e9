/*
 * Makes sure a TriverAppxResourcePackage sits in the global package pool and returns it, so the
 * scheduler can cache it under that class. It gets the application context from
 * RVEnvironmentService. It returns null in the main process and in any process whose name is empty
 * or contains "wml1". Otherwise it reuses the pooled package stored under a fixed id, or creates a
 * new one and adds it to the pool.
 */
package com.alibaba.triver.preload.basic;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.Triver;
import com.alibaba.triver.preload.core.IPreloadJob;
import com.alibaba.triver.preload.core.PreloadScheduler;
import com.alibaba.triver.resource.TriverAppxResourcePackage;

import java.util.Map;

public class AppxPackagePreloadJob implements IPreloadJob<TriverAppxResourcePackage> {

    @Override
    public TriverAppxResourcePackage preLoad(Map<String, Object> bundle, PreloadScheduler.PointType pointType) {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        boolean isMainProcess = Triver.isMainProcess(context);
        if (isMainProcess) {
            return null;
        }

        String processName = ProcessUtils.getProcessName();
        if (TextUtils.isEmpty(processName) || processName.contains("wml1")) {
            return null;
        }
        ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage("66666692");
        // instanceof is also false for null, so a missing entry or one of another package type is
        // replaced by a new package built from an empty ResourceContext.
        if (!(resourcePackage instanceof TriverAppxResourcePackage)) {
            resourcePackage = new TriverAppxResourcePackage(new ResourceContext());
            GlobalPackagePool.getInstance().add(resourcePackage);
        }

        return (TriverAppxResourcePackage) resourcePackage;
    }

    @Override
    public Class<TriverAppxResourcePackage> getResultClazz() {
        return TriverAppxResourcePackage.class;
    }

    @Override
    public String getJobName() {
        return "appx-preload";
    }
}
