/*
 * Preload job that warms the appx resource package. It hands all of its work to
 * AppxLoadUtils.loadAppx2Global and reports TriverAppxResourcePackage as its result type, so the
 * scheduler receives the pooled package, or null when loading is off or fails.
 */
package com.alibaba.triver.preload.impl.appx;

import com.alibaba.triver.kit.api.preload.annotation.AppxJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.resource.TriverAppxResourcePackage;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

/**
 * 预加载appx资源包
 */
public class AppxPackagePreloadJob implements IPreloadJob<TriverAppxResourcePackage> {
    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
        Dog.watch(4, "com.taobao.android:triver");
    }
    @Override
    @AppxJob(true)
    public TriverAppxResourcePackage preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        return AppxLoadUtils.loadAppx2Global();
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
